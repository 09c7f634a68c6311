/*
 * JPA entity for a corporate entry user. It extends BaseAclUser with the company code, company
 * name, mail address, a string flag isUpdateUser and a district. The district is a many-to-one
 * reference to District, stored in the join column named "distinctCode", so this entity holds the
 * District object rather than a raw code.
 */
package com.galtelix.jptds.acluser.entity;

import com.galtelix.jptds.custombase.entity.District;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 企业录入用户
 * 
 * */
@Entity
public class CorpAclUser extends BaseAclUser {
	/**
	 * 企业代码
	 */
	private String companyCode;

	/**
	 * 企业名称
	 */
	private String companyName;

	/**
	 * 企业电子邮件地址
	 */
	private String mailAdress;

	/**
	 * 所属地区
	 */
	@ManyToOne
	@JoinColumn(name = "distinctCode")
	private District distinctCode;

	/**
	 * Kept as a plain String with no default and no check on its value.
	 */
	private String isUpdateUser;

	public String getIsUpdateUser() {
		return isUpdateUser;
	}

	public void setIsUpdateUser(String isUpdateUser) {
		this.isUpdateUser = isUpdateUser;
	}

	public District getDistinctCode() {
		return distinctCode;
	}

	public void setDistinctCode(District distinctCode) {
		this.distinctCode = distinctCode;
	}

	public String getMailAdress() {
		return mailAdress;
	}

	public void setMailAdress(String mailAdress) {
		this.mailAdress = mailAdress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

}
