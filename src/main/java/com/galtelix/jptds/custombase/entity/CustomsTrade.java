/*
 * Persists an enterprise that deals with customs, adding the consignor or consignee full name to
 * the inherited code and name.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 
 * 海关交往企业<br>
 */
@Entity
public class CustomsTrade extends CustomBaseEntity{

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
	/**
	 * 收发货人全称
	 */
	private String tradeFname;

	public String getTradeFname() {
		return tradeFname;
	}

	public void setTradeFname(String tradeFname) {
		this.tradeFname = tradeFname;
	}

}
