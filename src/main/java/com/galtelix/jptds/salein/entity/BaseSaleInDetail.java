/*
 * Holds one goods line of a sale-in: sequence and list numbers, commodity code, name and spec,
 * import and handbook quantities, a Unit reference, unit price, total money and a license flag.
 * All values are set and read through plain accessors with no arithmetic between them;
 * getIsXKZForDeclare alone converts the flag to a "1" or "0" string.
 */
package com.galtelix.jptds.salein.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * As a mapped superclass it has no table of its own; its fields become columns of each entity
 * subclass such as SaleInDetail.
 */
@MappedSuperclass
public class BaseSaleInDetail extends BaseEntity {
	
	/**
	 * 序号
	 */
	private Integer seqNum;
	/**
	 * 列示序号
	 */
	private Integer lsNum;
	/**
	 *  商品编码
	 */
	private String complexCode;
	/**
	 *  商品名称
	 */
	private String name;
	/**
	 * 规格属性
	 */
	private String sepce;
	/**
	 * 进口数量
	 */
	private Double amount;
	/**
	 * 手册数量
	 */
	private Double contractAmount;
	/**
	 * 单位
	 */
	@ManyToOne
	@JoinColumn(name="unit")
	private Unit unit;
	/**
	 * 单价
	 */
	private Double unitPrice;
	/**
	 * 合计金额
	 */
	private Double totalMoney;
	/**
	 * 许可证
	 */
	private Boolean isXKZ;
	
	
	public Boolean getIsXKZ() {
		return isXKZ;
	}
	public void setIsXKZ(Boolean isXKZ) {
		this.isXKZ = isXKZ;
	}
	public Integer getLsNum() {
		return lsNum;
	}
	public void setLsNum(Integer lsNum) {
		this.lsNum = lsNum;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public String getComplexCode() {
		return complexCode;
	}
	public void setComplexCode(String complexCode) {
		this.complexCode = complexCode;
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
	/**
	 * amount, unitPrice and totalMoney are stored independently; no method here multiplies amount
	 * by unitPrice to set totalMoney.
	 */
	public Double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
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
	public Double getContractAmount() {
		return contractAmount;
	}
	public void setContractAmount(Double contractAmount) {
		this.contractAmount = contractAmount;
	}
	/**
	 * Returns "1" only when isXKZ is non-null and true; isXKZ has no initializer, so a new line
	 * yields "0".
	 */
	public String getIsXKZForDeclare() {
		if (this.isXKZ!=null&&this.isXKZ)
			return "1";
		else 
			return "0";
	}
	
	
}
