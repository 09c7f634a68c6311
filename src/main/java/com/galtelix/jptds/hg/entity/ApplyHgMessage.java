/*
 * Stores an application message as a JPA entity with eight text fields on top of BaseScmEntity. It
 * overrides neither getId nor setId and links to no other entity, so its identity comes from that
 * base class.
 */
package com.galtelix.jptds.hg.entity;

import com.galtelix.jptds.common.BaseScmEntity;

import javax.persistence.Entity;

@Entity
public class ApplyHgMessage extends BaseScmEntity {

	/**
	 * These fields share names with fields of HgResult, but nothing here copies values between the
	 * two. A field left unset is null by Java default and persists as null. returnTime is text, so
	 * no time format is enforced.
	 */
	private String returnGuid;
	private String orgCode;
	private String tradeCode;
	private String copEmsNo;
	private String systemId;
	private String applType;
	private String note;
	private String returnTime;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getApplType() {
		return applType;
	}

	public void setApplType(String applType) {
		this.applType = applType;
	}

	public String getCopEmsNo() {
		return copEmsNo;
	}

	public void setCopEmsNo(String copEmsNo) {
		this.copEmsNo = copEmsNo;
	}


	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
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

}
