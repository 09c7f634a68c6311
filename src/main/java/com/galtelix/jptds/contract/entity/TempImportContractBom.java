package com.galtelix.jptds.contract.entity;

import java.io.Serializable;

/**
 * Every field is a boxed type, so null means not supplied rather than zero. No serialVersionUID is
 * declared, so adding or removing fields changes the computed one and breaks reading older
 * serialized instances.
 */
public class TempImportContractBom implements Serializable{
	//出口合同编号
	private Integer contractNoExg;
	//进口合同编号
	private Integer contractNoImg;
	//出口单耗
	private Double unitUsed;
	//出口废料料件耗用
	private Double unitWaste;
	//出口耗废
	private Double waste;
	//错误信息
	private String errinfo;
	//修改标记状态
	private String modifyMarkState;
	
	
	
	public Double getUnitUsed() {
		return unitUsed;
	}
	public void setUnitUsed(Double unitUsed) {
		this.unitUsed = unitUsed;
	}
	/**
	 * 功能描述: 查询标记状态 
	 * @return the modifyMarkState
	 */
	public String getModifyMarkState() {
		return modifyMarkState;
	}
	/**
	 * 功能描述: 设置标记状态   
	 * @param modifyMarkState the modifyMarkState to set
	 */
	public void setModifyMarkState(String modifyMarkState) {
		this.modifyMarkState = modifyMarkState;
	}
	public Double getUnitWaste() {
		return unitWaste;
	}
	public void setUnitWaste(Double unitWaste) {
		this.unitWaste = unitWaste;
	}
	public Double getWaste() {
		return waste;
	}
	public void setWaste(Double waste) {
		this.waste = waste;
	}
	public String getErrinfo() {
		return errinfo;
	}
	/**
	 * 功能描述: 设置错误信息   
	 * @param error the errinfo to set
	 */
	public void setErrinfo(String error) {
		// Parameter is named error but stores into errinfo.
		this.errinfo = error;
	}
	
	public Integer getContractNoExg() {
		return contractNoExg;
	}
	public void setContractNoExg(Integer contractNoExg) {
		this.contractNoExg = contractNoExg;
	}
	public Integer getContractNoImg() {
		return contractNoImg;
	}
	/**
	 * 功能描述: 设置进口合同编号
	 * @param contractNoImg the contractNoImg to set
	 */
	public void setContractNoImg(Integer contractNoImg) {
		this.contractNoImg = contractNoImg;
	}

}
