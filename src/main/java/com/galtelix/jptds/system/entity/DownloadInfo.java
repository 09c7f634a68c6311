/*
 * A JPA entity built on BaseScmEntity that stores four plain string columns describing a download,
 * read and written through accessors that do no checks.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseScmEntity;

import javax.persistence.Entity;

@Entity
public class DownloadInfo extends BaseScmEntity {

	/**
	 * downloadType and declareState are free strings, and no set of allowed values is defined
	 * here.
	 */
	private String downloadType;
	
	private String keyCode;
	
	private String declareState;
	
	private String sendId; 

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public String getDeclareState() {
		return declareState;
	}

	public void setDeclareState(String declareState) {
		this.declareState = declareState;
	}
}
