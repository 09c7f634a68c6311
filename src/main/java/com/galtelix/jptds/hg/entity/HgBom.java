/*
 * Stores one line record as a JPA entity: thirteen text fields plus a many-to-one link to HgExg
 * through the hgExg join column. Many lines may point to the same HgExg, and HgExg keeps no
 * reference back, so finding the lines for one HgExg takes a query. Each method reads or writes a
 * single field, and nothing here checks exgNo or imgNo against the linked entity.
 */
package com.galtelix.jptds.hg.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class HgBom extends BaseEntity {

	/**
	 * The foreign key lives in this entity's hgExg column. JPA fetches a many-to-one eagerly by
	 * default, so loading a line also loads its HgExg.
	 */
	@ManyToOne
	@JoinColumn(name = "hgExg")
	private HgExg hgExg = null;

	/**
	 * Every value is kept as the text it was given. decCm, decDm, otherCm and otherDm must be
	 * parsed before any arithmetic, and comparing them as text puts "10" before "9".
	 */
	private String exgNo = null;
	private String exgVersion = null;
	private String imgNo = null;
	private String decCm = null;
	private String decDm = null;
	private String otherCm = null;
	private String otherDm = null;
	private String cmMark = null;
	private String productMark = null;
	private String productType = null;
	private String modifyMark = null;
	private String controlMark = null;
	private String note = null;

	/**
	 * Overrides the inherited accessor by returning the inherited id field directly, which
	 * requires BaseEntity to keep that field visible to subclasses.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getCmMark() {
		return cmMark;
	}

	public void setCmMark(String cmMark) {
		this.cmMark = cmMark;
	}

	public String getControlMark() {
		return controlMark;
	}

	public void setControlMark(String controlMark) {
		this.controlMark = controlMark;
	}

	public String getDecCm() {
		return decCm;
	}

	public void setDecCm(String decCm) {
		this.decCm = decCm;
	}

	public String getDecDm() {
		return decDm;
	}

	public void setDecDm(String decDm) {
		this.decDm = decDm;
	}

	public String getExgNo() {
		return exgNo;
	}

	public void setExgNo(String exgNo) {
		this.exgNo = exgNo;
	}

	public String getExgVersion() {
		return exgVersion;
	}

	public void setExgVersion(String exgVersion) {
		this.exgVersion = exgVersion;
	}

	public HgExg getHgExg() {
		return hgExg;
	}

	/**
	 * Stores the reference as given, and null clears the hgExg column. No cascade is declared, so
	 * a new HgExg must be persisted on its own before flush, or JPA rejects the relationship.
	 */
	public void setHgExg(HgExg hgExg) {
		this.hgExg = hgExg;
	}

	public String getImgNo() {
		return imgNo;
	}

	public void setImgNo(String imgNo) {
		this.imgNo = imgNo;
	}

	public String getModifyMark() {
		return modifyMark;
	}

	public void setModifyMark(String modifyMark) {
		this.modifyMark = modifyMark;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOtherCm() {
		return otherCm;
	}

	public void setOtherCm(String otherCm) {
		this.otherCm = otherCm;
	}

	public String getOtherDm() {
		return otherDm;
	}

	public void setOtherDm(String otherDm) {
		this.otherDm = otherDm;
	}

	public String getProductMark() {
		return productMark;
	}

	public void setProductMark(String productMark) {
		this.productMark = productMark;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

}
