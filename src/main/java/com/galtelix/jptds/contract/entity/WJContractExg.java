/*
 * JPA entity for one export line of a WJContract, holding quantity, prices, costs, unit, country
 * and declaration flags. Each row links many-to-one to its WJContract, Unit and Country through
 * the join columns wjContract, unit and country. Every Double field starts at 0.0 and limitType
 * starts at false, so a freshly built row reads as zero and not limited until setters overwrite
 * them. Setters store values unchanged and nothing here derives one field from another.
 * getLimitTypeForDeclare turns the limit flag into the text "1" or "0".
 */
package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Unit;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 外加工合同出口成品信息
 */
@Entity
public class WJContractExg extends BaseEntity {

	/**
	 * Owning contract: many lines can point at one contract, and the foreign key lives in this
	 * table's wjContract column.
	 */
	@ManyToOne
	@JoinColumn(name = "wjContract")
	private WJContract wjContract;

	// 序号
	private Integer seqNum;

	// 上报的电子手册版本号
	private Integer voucherCode;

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
	
	//单位测算单耗
	private Double unitCost = Double.valueOf("0.0");

	// 总金额
	private Double totalMoney = Double.valueOf("0.0");

	// 加工费成本
	private Double processingPrice = Double.valueOf("0.0");

	// 加工费
	private Double processingMoney = Double.valueOf("0.0");

	// 经销国
	@ManyToOne
	@JoinColumn(name = "country")
	private Country country;

	// 备注
	private String reMark;

	// 进出口类型
	private Integer impExpType;

	// 限制类商品
	private Boolean limitType = false;

	// 是否作废
	private String cancleState;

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

	/**
	 * Returns 0.0 for a new row, but returns null after setAmount(null), because the setter does
	 * not guard against null.
	 */
	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Integer getImpExpType() {
		return impExpType;
	}

	public void setImpExpType(Integer impExpType) {
		this.impExpType = impExpType;
	}

	public String getCancleState() {
		return cancleState;
	}

	public void setCancleState(String cancleState) {
		this.cancleState = cancleState;
	}

	/**
	 * May return null despite the false default, because setLimitType accepts null; callers that
	 * need a definite answer use getLimitTypeForDeclare.
	 */
	public Boolean getLimitType() {
		return limitType;
	}

	public void setLimitType(Boolean limitType) {
		this.limitType = limitType;
	}

	public Double getProcessingMoney() {
		return processingMoney;
	}

	public void setProcessingMoney(Double processingMoney) {
		this.processingMoney = processingMoney;
	}

	public Double getProcessingPrice() {
		return processingPrice;
	}

	public void setProcessingPrice(Double processingPrice) {
		this.processingPrice = processingPrice;
	}

	public String getReMark() {
		return reMark;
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
	 * Not recomputed from amount and unitPrice here; the value is whatever was last set, and 0.0
	 * by default.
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

	public void setWjContract(WJContract wjContract) {
		this.wjContract = wjContract;
	}

	public String getComplexCode() {
		return complexCode;
	}

	public void setComplexCode(String complexCode) {
		this.complexCode = complexCode;
	}

	/**
	 * Null and false both give "0", and only TRUE gives "1". For example, a new row (false) yields
	 * "0", and after setLimitType(null) it still yields "0".
	 */
	public String getLimitTypeForDeclare() {
		if (this.getLimitType() != null && this.getLimitType()) {
			return "1";
		}

		return "0";
	}

	/**
	 * Has the same 0.0 default and the same unguarded setter as the other Double fields.
	 */
	public Double getUnitCost() {
		return unitCost;
	}

	public void setUnitCost(Double unitCost) {
		this.unitCost = unitCost;
	}
	
	
}
