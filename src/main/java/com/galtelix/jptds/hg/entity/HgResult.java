/*
 * Stores one result record as a JPA entity made of twenty text fields, with id handled through
 * accessors that override BaseEntity. HgHead rows point to it through their hgResult column, while
 * this class keeps no reference back, so it can be saved and loaded on its own. It carries no
 * logic; every method reads or writes a single field.
 */
package com.galtelix.jptds.hg.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Entity;

@Entity
public class HgResult extends BaseEntity {

	private String dataType = null;
	/**
	 * Several names repeat fields elsewhere: tradeCode, copEmsNo, systemId, emsNo, dataType,
	 * declareType, note and ownerCode appear in HgHead, and returnGuid, orgCode, applType and
	 * returnTime appear in ApplyHgMessage. Nothing here copies or syncs them, so keeping the
	 * copies consistent is up to callers.
	 */
	private String returnGuid = null;
	private String orgCode = null;
	private String tradeCode = null;
	private String copEmsNo = null;
	private String systemId = null;
	private String emsNo = null;
	private String ptsType = null;
	private String applType = null;
	private String declareType = null;
	private String chkMark = null;
	/**
	 * returnTime and inputTime are text. Ordering by them compares characters, so it matches time
	 * order only when every value uses the same fixed-width pattern.
	 */
	private String returnTime = null;
	private String note = null;
	private String transSecdata = null;
	private String emsGuid = null;
	private String emsSeqNo = null;
	private String appGuid = null;
	private String inputTime = null;
	private String ownerCode = null;
	private String ownerOrgCode = null;
	
	
	
	/**
	 * The accessors do no conversion or checks; null is accepted and returned as is.
	 */
	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public String getOwnerOrgCode() {
		return ownerOrgCode;
	}

	public void setOwnerOrgCode(String ownerOrgCode) {
		this.ownerOrgCode = ownerOrgCode;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getAppGuid() {
		return appGuid;
	}

	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}

	public String getApplType() {
		return applType;
	}

	public void setApplType(String applType) {
		this.applType = applType;
	}

	public String getChkMark() {
		return chkMark;
	}

	public void setChkMark(String chkMark) {
		this.chkMark = chkMark;
	}

	public String getCopEmsNo() {
		return copEmsNo;
	}

	public void setCopEmsNo(String copEmsNo) {
		this.copEmsNo = copEmsNo;
	}

	public String getDeclareType() {
		return declareType;
	}

	public void setDeclareType(String declareType) {
		this.declareType = declareType;
	}

	public String getEmsGuid() {
		return emsGuid;
	}

	public void setEmsGuid(String emsGuid) {
		this.emsGuid = emsGuid;
	}

	public String getEmsNo() {
		return emsNo;
	}

	public void setEmsNo(String emsNo) {
		this.emsNo = emsNo;
	}

	public String getEmsSeqNo() {
		return emsSeqNo;
	}

	public void setEmsSeqNo(String emsSeqNo) {
		this.emsSeqNo = emsSeqNo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getPtsType() {
		return ptsType;
	}

	public void setPtsType(String ptsType) {
		this.ptsType = ptsType;
	}

	public String getReturnGuid() {
		return returnGuid;
	}

	public void setReturnGuid(String returnGuid) {
		this.returnGuid = returnGuid;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTransSecdata() {
		return transSecdata;
	}

	public void setTransSecdata(String transSecdata) {
		this.transSecdata = transSecdata;
	}

	/**
	 * Returns the inherited id field directly, which requires BaseEntity to keep that field
	 * visible to subclasses.
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * Assigns the inherited id field with no check, so null or any string is accepted.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}
}
