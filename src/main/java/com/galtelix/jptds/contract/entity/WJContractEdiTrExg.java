package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Line row of a WJContract. Many rows share one contract through the wjContract join column, and
 * the row holds a reference to a Unit through the unit column. This class has the same fields as
 * WJContractEdiTrImg but maps to its own table.
 */
@Entity
public class WJContractEdiTrExg extends BaseEntity {

	/**
	 * 修改合同
	 */
	@ManyToOne
	@JoinColumn(name="wjContract")
	private WJContract wjContract;
	
	private Integer ediTrNum;
	/**
	 * 项号
	 */
	private Integer seqNum;
	/**
	 * 商品编码
	 */
	private String complexCode;
	/**
	 * 品名
	 */
	private String name;
	/**
	 * 规格
	 */
	private String sepce;
	/**
	 * 单位
	 */
	@ManyToOne
	@JoinColumn(name = "unit")
	private Unit unit;
	
	/**
	 * New rows start at 0.0, so price arithmetic does not unbox a null. setUnitPrice(null) or a
	 * null column still leaves it null.
	 */
	private Double unitPrice=0.0;
	
	/**
	 * @return the ediTrNum
	 */
	public Integer getEdiTrNum() {
		return ediTrNum;
	}
	/**
	 * @param ediTrNum the ediTrNum to set
	 */
	public void setEdiTrNum(Integer ediTrNum) {
		this.ediTrNum = ediTrNum;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the sepce
	 */
	public String getSepce() {
		return sepce;
	}
	/**
	 * @param sepce the sepce to set
	 */
	public void setSepce(String sepce) {
		this.sepce = sepce;
	}
	/**
	 * @return the seqNum
	 */
	public Integer getSeqNum() {
		return seqNum;
	}
	/**
	 * @param seqNum the seqNum to set
	 */
	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
	/**
	 * @return the unit
	 */
	public Unit getUnit() {
		return unit;
	}
	/**
	 * @param unit the unit to set
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}
	/**
	 * @return the unitPrice
	 */
	public Double getUnitPrice() {
		return unitPrice;
	}
	/**
	 * @param unitPrice the unitPrice to set
	 */
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * @return the wjContract
	 */
	public WJContract getWjContract() {
		return wjContract;
	}
	/**
	 * @return the complexCode
	 */
	public String getComplexCode() {
		return complexCode;
	}
	/**
	 * @param complexCode the complexCode to set
	 */
	public void setComplexCode(String complexCode) {
		this.complexCode = complexCode;
	}
	/**
	 * @param wjContract the wjContract to set
	 */
	public void setWjContract(WJContract wjContract) {
		this.wjContract = wjContract;
	}
	
}
