/*
 * Persists a customs office row, adding a customs serial number to the inherited code and name
 * columns.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 
 * 海关<br>
 */
@Entity
public class Customs extends CustomBaseEntity{

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
	/**
	 * 海关编号
	 */
	private String customsSerial;

	public String getCustomsSerial() {
		return customsSerial;
	}

	public void setCustomsSerial(String customsSerial) {
		this.customsSerial = customsSerial;
	}

}
