/*
 * Holds the fields that material and finished-good credences share: goods description, price,
 * approval state, modify mark, data origin, send id and the customs record link. As a mapped
 * superclass, it passes these columns to each subclass entity. clone and fullEquals let the
 * service copy a row and tell whether its editable values changed.
 */
package com.galtelix.jptds.credence.entity;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Unit;

/**
 * 料件/成品审批凭证基类
 */
@MappedSuperclass
public class BaseImgExgCredence extends BaseScmEntity implements Cloneable {

	// 凭证序号
	private Integer credenceNo;

	// 商品编码
	private String complexCode;

	// 商品名称
	private String name;

	// 型号规格
	private String spec;

	// 原产国
	@ManyToOne
	@JoinColumn(name = "country")
	private Country country;

	// 计量单位
	@ManyToOne
	@JoinColumn(name = "unit")
	private Unit unit;

	// 币制
	@ManyToOne
	@JoinColumn(name = "curr")
	private Curr curr;

	// 单价
	private Double unitPrice;

	// 备注
	private String note;

	// 审批状态 DeclareState
	private String appState;

	// 修改标志 ModifyMarkState
	private String modifyMark;

	// 数据来源 DataOriginType
	private String dataOriginType;

	// 申报报文号
	private String sendId;

	// 海关备案序号
	private String gNo;

	// 海关备案资料库编号
	private String emsNo;

	// 是否选中
	@Transient
	private Boolean isSelected;

	/**
	 * Numbered per company; CredenceDao computes new numbers as the maximum plus one.
	 */
	public Integer getCredenceNo() {
		return credenceNo;
	}

	public void setCredenceNo(Integer credenceNo) {
		this.credenceNo = credenceNo;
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

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public Curr getCurr() {
		return curr;
	}

	public void setCurr(Curr curr) {
		this.curr = curr;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Holds a DeclareState code; the service sets DECLARE_NOT and DECLARE_WAIT and reacts to
	 * DECLARE_PASS and DECLARE_NO_PASS.
	 */
	public String getAppState() {
		return appState;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	/**
	 * A derived display name from DeclareState.getDeclareState for the stored code, with no field
	 * behind it.
	 */
	public String getAppStateName() {
		return DeclareState.getDeclareState(appState);
	}

	public String getModifyMark() {
		return modifyMark;
	}

	public void setModifyMark(String modifyMark) {
		this.modifyMark = modifyMark;
	}

	public String getDataOriginType() {
		return dataOriginType;
	}

	public void setDataOriginType(String dataOriginType) {
		this.dataOriginType = dataOriginType;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	/**
	 * gNo and emsNo link a credence to a customs record; downloadCustomToWJ keys credences by
	 * "emsNo/gNo".
	 */
	public String getgNo() {
		return gNo;
	}

	public void setgNo(String gNo) {
		this.gNo = gNo;
	}

	public String getEmsNo() {
		return emsNo;
	}

	public void setEmsNo(String emsNo) {
		this.emsNo = emsNo;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Object.clone copies every field shallowly, including the id, lock and dates from the base
	 * classes and the shared Country, Unit and Curr objects. Callers that want a new row reset
	 * these themselves; because the class implements Cloneable, the catch is only a formality.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 比较界面可编辑的各项是否都相同
	 */
	public boolean fullEquals(Object obj) {
		// Returns false for null or for any object that is not a credence.
		if (!(obj instanceof BaseImgExgCredence)) {
			return false;
		}
		BaseImgExgCredence o = (BaseImgExgCredence) obj;
		// Compares only these nine values, in position; state, marks, send id and customs fields
		// are ignored. Country, unit and curr are compared with their own equals, and
		// Arrays.equals counts two nulls as equal.
		Object[] a = { credenceNo, complexCode, name, spec, country, unit, curr, unitPrice, note };
		Object[] b = { o.credenceNo, o.complexCode, o.name, o.spec, o.country, o.unit, o.curr, o.unitPrice, o.note };
		return java.util.Arrays.equals(a, b);
	}
}
