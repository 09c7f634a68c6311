/*
 * Persists a trading enterprise row that adds a full name to the inherited code and name.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

@Entity
public class Trade extends CustomBaseEntity{

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
	
	private String tradeFname;

	public String getTradeFname() {
		return tradeFname;
	}

	public void setTradeFname(String tradeFname) {
		this.tradeFname = tradeFname;
	}
	

}
