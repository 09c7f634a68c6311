/*
 * JPA entity for a Lrd user. It adds only a many-to-one District to BaseAclUser, joined through
 * the column "distinctCode".
 */
package com.galtelix.jptds.acluser.entity;

import com.galtelix.jptds.custombase.entity.District;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 集中录入用户
 * 
 * */
@Entity
public class LrdAclUser extends BaseAclUser {
	/**
	 * 所属地区
	 */
	@ManyToOne
	@JoinColumn(name = "distinctCode")
	private District distinctCode;

	public District getDistinctCode() {
		return distinctCode;
	}

	public void setDistinctCode(District distinctCode) {
		this.distinctCode = distinctCode;
	}

}
