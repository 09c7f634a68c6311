/*
 * Mapped superclass for the material and finished-product detail rows of a customs filing. Each
 * row points to its HgHead through the column hgHead and stores the record number, commodity code,
 * name, model, origin, unit and currency as plain code strings. Subclasses inherit these columns
 * into their own tables.
 */
package com.galtelix.jptds.hg.entity;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import com.galtelix.jptds.common.BaseEntity;

/**
 * 海关备案资料库表体（料件/成品）基类
 */
@MappedSuperclass
public class BaseDetail extends BaseEntity {

	// 备案表头
	@ManyToOne
	@JoinColumn(name = "hgHead")
	private HgHead hgHead = null;

	// 海关编号（备案序号）
	private String gno = null;

	// 商品编码
	private String codeTs = null;

	// 商品名称
	private String gname = null;

	// 型号规格
	private String gmodel = null;

	// 原产地代码
	private String countryCode = null;

	// 单位代码
	private String unit = null;

	// 币制代码
	private String curr = null;

	public HgHead getHgHead() {
		return hgHead;
	}

	/**
	 * This side owns the hgHead foreign key, so setting it is what places the row under its filing
	 * head when saved.
	 */
	public void setHgHead(HgHead hgHead) {
		this.hgHead = hgHead;
	}

	public String getGno() {
		return gno;
	}

	public void setGno(String gno) {
		this.gno = gno;
	}

	public String getCodeTs() {
		return codeTs;
	}

	public void setCodeTs(String codeTs) {
		this.codeTs = codeTs;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getGmodel() {
		return gmodel;
	}

	public void setGmodel(String gmodel) {
		this.gmodel = gmodel;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Unit and currency here are code strings, so they are matched by value, not joined to the
	 * Unit or Curr tables.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCurr() {
		return curr;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}
}
