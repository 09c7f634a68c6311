/*
 * Persists one item row tied to a WJContract through the wjContract join column. Each row holds
 * seqNum, complexCode, name, sepce, a Unit link, unitPrice and ediTrNum, and every accessor simply
 * reads or writes its field without checks.
 */
package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class WJContractEdiTrImg extends BaseEntity {

	/**
	 * 修改合同
	 */
	@ManyToOne
	@JoinColumn(name="wjContract")
	private WJContract wjContract;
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
	 * New rows start at 0.0 rather than null, but a row loaded from the database takes the stored
	 * column value.
	 */
	private Double unitPrice=0.0;
	
	private Integer ediTrNum;
	
	public Integer getEdiTrNum() {
		return ediTrNum;
	}
	public void setEdiTrNum(Integer ediTrNum) {
		this.ediTrNum = ediTrNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSepce() {
		return sepce;
	}
	public void setSepce(String sepce) {
		this.sepce = sepce;
	}
	public Integer getSeqNum() {
		return seqNum;
	}
	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
	public Unit getUnit() {
		return unit;
	}
	public void setUnit(Unit unit) {
		this.unit = unit;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public WJContract getWjContract() {
		return wjContract;
	}
	public String getComplexCode() {
		return complexCode;
	}
	public void setComplexCode(String complexCode) {
		this.complexCode = complexCode;
	}
	/**
	 * WJContract declares no collection of these rows, so this setter is the only side of the
	 * link.
	 */
	public void setWjContract(WJContract wjContract) {
		this.wjContract = wjContract;
	}
}
