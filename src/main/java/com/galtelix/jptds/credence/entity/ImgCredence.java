/*
 * Material credence entity that adds, with plain accessors, the names, phones and opinions of the
 * handling officer and the section chief, plus an enterprise contact and phone. It has no
 * fullEquals override, so these fields take part only in whatever comparison the base class makes.
 */
package com.galtelix.jptds.credence.entity;

import javax.persistence.Entity;

/**
 * 料件审批凭证
 */
@Entity
public class ImgCredence extends BaseImgExgCredence {

	// 经办人
	private String jinbanUser;

	// 经办电话
	private String jinbanPhone;

	// 经办审批意见
	private String jinbanAppNotion;

	// 科长
	private String kezhangUser;

	// 科长电话
	private String kezhangPhone;

	// 科长审批意见
	private String kezhangAppNotion;

	// 企业联系人
	private String linkman;

	// 联系电话
	private String phone;

	/**
	 * Each pair of accessors reads or writes its field directly, with no validation, so any
	 * string, including null, is stored as given.
	 */
	public String getJinbanUser() {
		return jinbanUser;
	}

	public void setJinbanUser(String jinbanUser) {
		this.jinbanUser = jinbanUser;
	}

	public String getJinbanPhone() {
		return jinbanPhone;
	}

	public void setJinbanPhone(String jinbanPhone) {
		this.jinbanPhone = jinbanPhone;
	}

	public String getJinbanAppNotion() {
		return jinbanAppNotion;
	}

	public void setJinbanAppNotion(String jinbanAppNotion) {
		this.jinbanAppNotion = jinbanAppNotion;
	}

	public String getKezhangUser() {
		return kezhangUser;
	}

	public void setKezhangUser(String kezhangUser) {
		this.kezhangUser = kezhangUser;
	}

	public String getKezhangPhone() {
		return kezhangPhone;
	}

	public void setKezhangPhone(String kezhangPhone) {
		this.kezhangPhone = kezhangPhone;
	}

	public String getKezhangAppNotion() {
		return kezhangAppNotion;
	}

	public void setKezhangAppNotion(String kezhangAppNotion) {
		this.kezhangAppNotion = kezhangAppNotion;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
