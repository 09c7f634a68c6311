/*
 * Country/region code-table entity that adds an English country name to the inherited code and
 * name fields.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 国别地区
 */
@Entity
public class Country extends CustomBaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 英文国名
	 */
	private String countryEnname;

	public String getCountryEnname() {
		return countryEnname;
	}

	public void setCountryEnname(String countryEnname) {
		this.countryEnname = countryEnname;
	}
}
