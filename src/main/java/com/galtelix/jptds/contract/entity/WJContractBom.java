/*
 * Maps one material line of a finished good's unit consumption in an outsourcing contract as a JPA
 * entity. Each row belongs to one WJContractExg and refers to shared Unit and Country entities.
 * CredenceActionImpl reaches these rows through the finished good's contract, finds them by their
 * credence number and copies selected credence values into them.
 */
package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 外加工合同成品单耗（BOM）
 */
@Entity
public class WJContractBom extends BaseEntity {

	// 所属成品
	@ManyToOne
	@JoinColumn(name = "wjContractExg")
	private WJContractExg wjContractExg;

	// 料件序号
	private Integer seqNum;

	// 凭证序号
	private Integer voucherCode;

	// 商品编码
	private String complexCode;

	// 商品名称
	private String name;

	// 规格型号
	private String sepce;

	// 计量单位
	@ManyToOne
	@JoinColumn(name = "unit")
	private Unit unit;

	// 原产国
	@ManyToOne
	@JoinColumn(name = "country")
	private Country country;

	// 单价
	private Double unitPrice;

	// 单耗
	private Double unitWaste;

	// 损耗率%
	private Double waste;

	// 单项用量
	private Double unitUsed;

	// 改证标记
	private String modifyMark;

	/**
	 * The owning finished good, joined by the wjContractExg column; queries reach the contract and
	 * its company code through this link.
	 */
	public WJContractExg getWjContractExg() {
		return wjContractExg;
	}

	public void setWjContractExg(WJContractExg wjContractExg) {
		this.wjContractExg = wjContractExg;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * voucherCode holds a material credence number; the credence service matches rows to credences
	 * on this value, not on seqNum.
	 */
	public Integer getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(Integer voucherCode) {
		this.voucherCode = voucherCode;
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

	/**
	 * The property is spelled sepce; the sync table in CredenceActionImpl writes a credence's spec
	 * into this name, so renaming it would break that copy.
	 */
	public String getSepce() {
		return sepce;
	}

	public void setSepce(String sepce) {
		this.sepce = sepce;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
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

	/**
	 * waste is a percentage, per the field comment; it is stored beside unitWaste and unitUsed and
	 * nothing is computed from it here.
	 */
	public void setWaste(Double waste) {
		this.waste = waste;
	}

	public Double getUnitUsed() {
		return unitUsed;
	}

	public void setUnitUsed(Double unitUsed) {
		this.unitUsed = unitUsed;
	}

	public String getModifyMark() {
		return modifyMark;
	}

	public void setModifyMark(String modifyMark) {
		this.modifyMark = modifyMark;
	}
}
