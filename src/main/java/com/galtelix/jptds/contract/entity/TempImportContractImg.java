package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.custombase.entity.Country;

import java.io.Serializable;

/**
 * @功能描述：用于进口合同临时处理类
 */
public class TempImportContractImg implements Serializable{

	/*
	 * 序号
	 */
	private Integer seqNum;
	//成交数量
	private Double amount;
	//进出口类别
	private Integer impExpType;
	//成交单价
	private Double unitPrice;
	//证件编号
	private Integer credenceNoImg;
	//错误信息
	private String errinfo;
	//修改标记状态
	private String modifyMarkState;
	//国别
	private com.galtelix.jptds.custombase.entity.Country coutry;
	
	//总金额
	private Double totalMoney;
	
	
	
	/**
	 * 功能描述: 查询总金额 
	 * @return the totalMoney
	 */
	public Double getTotalMoney() {
		// Stored as given, not computed from amount times unitPrice; the caller keeps these
		// consistent.
		return totalMoney;
	}
	/**
	 * 功能描述: 设置总金额   
	 * @param totalMoney the totalMoney to set
	 */
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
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
	/**
	 * 功能描述: 序号   
	 * @return the seqNum
	 */
	public Integer getSeqNum() {
		return seqNum;
	}
	/**
	 * 功能描述: 设置序号   
	 * @param seqNum the seqNum to set
	 */
	public void setSeqNum(Integer seqNum) {
		// Boxed, so null means no sequence number was assigned.
		this.seqNum = seqNum;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Integer getImpExpType() {
		return impExpType;
	}
	public void setImpExpType(Integer impExpType) {
		this.impExpType = impExpType;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * 功能描述: 查询证件编号   
	 * @return the credenceNoImg
	 */
	public Integer getCredenceNoImg() {
		return credenceNoImg;
	}
	/**
	 * 功能描述: 设置证件编号   
	 * @param credenceNoImg the credenceNoImg to set
	 */
	public void setCredenceNoImg(Integer credenceNoImg) {
		// An Integer, so leading zeros in a certificate number cannot survive; null means no
		// number.
		this.credenceNoImg = credenceNoImg;
	}
	
	public String getErrinfo() {
		return errinfo;
	}
	/**
	 * 功能描述: 设置错误信息   
	 * @param error the errinfo to set
	 */
	public void setErrinfo(String error) {
		// Parameter is named error but stores into errinfo; null clears the message.
		this.errinfo = error;
	}
	/**
	 * 功能描述: 查询国别   
	 * @return the coutry
	 */
	public Country getCoutry() {
		// Property name follows the field spelling coutry; getter, setter and field must be
		// renamed together.
		return coutry;
	}
	/**
	 * 功能描述: 设置国别   
	 * @param coutry the coutry to set
	 */
	public void setCoutry(Country coutry) {
		this.coutry = coutry;
	}

}
