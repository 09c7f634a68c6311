package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.custombase.entity.Country;

import java.io.Serializable;

/**
 * @功能描述：外发加工合同进口临时类
 */
public class TempImportContractExg implements Serializable{

	/**
	 * 序号
	 */
	private Integer seqNum;
	//证件编号
	private Integer credenceNoExg;
	//成交数量
	private Double amount;
	//单价
	private Double unitPrice;
	//工缴费单价
	private Double processingPrice;
	//进出口类别
	private Integer impExpType;
	//国别
	private com.galtelix.jptds.custombase.entity.Country coutry;
	//错误信息
	private String errinfo;
	/**
	 * 总金额
	 */
	private Double totalMoney;
	//修改标记状态
	private String modifyMarkState;
	
	
	
	/**
	 * 功能描述: 查询总金额 
	 * @return the totalMoney
	 */
	public Double getTotalMoney() {
		return totalMoney;
	}
	/**
	 * 功能描述: 设置总金额   
	 * @param totalMoney the totalMoney to set
	 */
	public void setTotalMoney(Double totalMoney) {
		// Stored as given; nothing here derives it from amount and unitPrice, so the two can
		// disagree unless the caller keeps them in step.
		this.totalMoney = totalMoney;
	}
	/**
	 * 功能描述: 查询修改标记状态   
	 * @return the modifyMarkState
	 */
	public String getModifyMarkState() {
		return modifyMarkState;
	}
	/**
	 * 功能描述: 设置修改标记状态   
	 * @param modifyMarkState the modifyMarkState to set
	 */
	public void setModifyMarkState(String modifyMarkState) {
		this.modifyMarkState = modifyMarkState;
	}
	public Double getProcessingPrice() {
		return processingPrice;
	}
	public void setProcessingPrice(Double processingPrice) {
		this.processingPrice = processingPrice;
	}
	public Integer getSeqNum() {
		return seqNum;
	}
	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
	public Integer getCredenceNoExg() {
		return credenceNoExg;
	}
	public void setCredenceNoExg(Integer credenceNoExg) {
		// An Integer, so leading zeros in a certificate number cannot survive.
		this.credenceNoExg = credenceNoExg;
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
		// The field, getter and setter all use the spelling coutry, so bean-style access sees a
		// property named coutry; renaming any one of them splits the property.
		return coutry;
	}
	/**
	 * 功能描述: 设置国别   
	 * @param coutry the coutry to set
	 */
	public void setCoutry(Country coutry) {
		// Holds the Country reference itself; null means no country was set.
		this.coutry = coutry;
	}
	/**
	 * 功能描述: 查询成交数量   
	 * @return the amount
	 */
	public Double getAmount() {
		return amount;
	}
	/**
	 * 功能描述: 设置成交数量   
	 * @param amount the amount to set
	 */
	public void setAmount(Double amount) {
		this.amount = amount;
	}

}
