/*
 * JPA entity for an admin user: it adds two permission flags, haveCorp and haveLrd, to
 * BaseAclUser. Both default to false, and both getters return false instead of null.
 */
package com.galtelix.jptds.acluser.entity;

import javax.persistence.Entity;

/**
 * 系统管理员用户
 * 
 * */
@Entity
public class AdminAclUser extends BaseAclUser {
	/**
	 * 是否有企业管理权限
	 */
	private Boolean haveCorp = false;

	/**
	 * 是否有集中录入管理权限
	 */
	private Boolean haveLrd = false;

	public Boolean getHaveCorp() {
		return haveCorp == null ? false : haveCorp;
	}

	public void setHaveCorp(Boolean haveCorp) {
		this.haveCorp = haveCorp;
	}

	public Boolean getHaveLrd() {
		return haveLrd == null ? false : haveLrd;
	}

	public void setHaveLrd(Boolean haveLrd) {
		this.haveLrd = haveLrd;
	}

}
