/*
 * JPA entity for one import line of a WJContract, shaped like the export line but without unit
 * cost or processing fields and with an extra isBuyIn flag. It links many-to-one to WJContract,
 * Unit and Country, with the country foreign key in a column named country_code. The Doubles
 * default to 0.0 and both Boolean flags to false, and setters store values unchanged. Two helpers,
 * getIsDomesticBuy and getLimitTypeForDeclare, turn those flags into the text "1" or "0".
 */
package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 外加工合同进口料件信息
 */
@Entity
public class WJContractImg extends BaseEntity {

	/**
	 * Owning contract, stored in the wjContract join column; many lines may share one contract.
	 */
	@ManyToOne
	@JoinColumn(name = "wjContract")
	private WJContract wjContract;

	// 序号
	private Integer seqNum;

	// 上报的电子手册版本号
	private Integer voucherCode;

	// 编码
	private String complexCode;

	// 商品名称
	private String name;

	// 规格型号
	private String sepce;

	// 数量
	private Double amount = Double.valueOf("0.0");

	// 计量单位
	@ManyToOne
	@JoinColumn(name = "unit")
	private Unit unit;

	// 单位单价
	private Double unitPrice = Double.valueOf("0.0");

	// 总金额
	private Double totalMoney = Double.valueOf("0.0");

	// 经销国
	@ManyToOne
	@JoinColumn(name = "country_code")
	private Country country;

	// 备注
	private String reMark;

	// 进出口类型
	private Integer impExpType;

	// 限制类商品
	private Boolean limitType = false;

	// 是否国内购买
	private Boolean isBuyIn = false;

	// 改证标记
	private String modifyMark;

	// 监管条件
	private String restrictions;

	public String getRestrictions() {
		return restrictions;
	}

	public void setRestrictions(String restrictions) {
		this.restrictions = restrictions;
	}

	public String getModifyMark() {
		return modifyMark;
	}

	public void setModifyMark(String modifyMark) {
		this.modifyMark = modifyMark;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	/**
	 * The Country here is joined through country_code, unlike the export line's country column, so
	 * queries on the two tables must use different column names.
	 */
	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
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

	public Integer getImpExpType() {
		return impExpType;
	}

	public void setImpExpType(Integer impExpType) {
		this.impExpType = impExpType;
	}

	/**
	 * Can return null after setIsBuyIn(null); getIsDomesticBuy maps that case to "0".
	 */
	public Boolean getIsBuyIn() {
		return isBuyIn;
	}

	public void setIsBuyIn(Boolean isBuyIn) {
		this.isBuyIn = isBuyIn;
	}

	public String getReMark() {
		return reMark;
	}

	public Boolean getLimitType() {
		return limitType;
	}

	public void setLimitType(Boolean limitType) {
		this.limitType = limitType;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * Holds whatever was last set, and 0.0 by default; nothing here multiplies amount by
	 * unitPrice.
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

	public Integer getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(Integer voucherCode) {
		this.voucherCode = voucherCode;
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

	public void setWjContract(WJContract wjContract) {
		this.wjContract = wjContract;
	}

	/**
	 * Reads the field directly rather than through the getter. Null or false gives "0" and TRUE
	 * gives "1", so a new row yields "0".
	 */
	public String getIsDomesticBuy() {
		if (this.isBuyIn != null && this.isBuyIn) {
			return "1";
		}

		return "0";
	}

	/**
	 * Uses the same null-tolerant mapping as getIsDomesticBuy: only a non-null TRUE limitType
	 * produces "1".
	 */
	public String getLimitTypeForDeclare() {
		if (this.limitType != null && this.limitType) {
			return "1";
		}

		return "0";
	}

}
