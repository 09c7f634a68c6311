/*
 * JPA mapped superclass that holds the login fields shared by the concrete user entities: user
 * code, stored password, role flag, entry mode, lock and registration flags, and a key pair. It
 * has no table of its own; each subclass maps these columns into its own table. AclUserLogic
 * compares the stored password with encryptData of the typed one and fills the key pair the first
 * time a registration file is exported. isSelected is transient and is never written to the
 * database.
 */
package com.galtelix.jptds.acluser.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 用户基类：系统管理员、企业录入用户、集中录入用户
 */
@MappedSuperclass
public abstract class BaseAclUser extends BaseEntity {

	/** 用户编码 */
	private String userId;

	/** 口令，按 encryptData 加密存放 */
	private String password;

	/** 用户标志：A 超级管理员，G 普通管理员，S 市录入员，Z 镇录入员 */
	private String userFlag;

	/** 录入方式：1 企业录入点，2 集中录入点 */
	private String modeType;

	/** 是否停用 */
	private Boolean isLock = false;

	/** 是否已导出注册文件 */
	private Boolean isRegist = false;

	/** 公钥 */
	@Column(length = 4000)
	private String publicKey;

	/** 私钥 */
	@Column(length = 4000)
	private String privateKey;

	/** 列表中是否勾选 */
	@Transient
	private Boolean isSelected;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	/**
	 * May return null if a caller sets it so; login uses Boolean.TRUE.equals, so null counts as
	 * not locked.
	 */
	public Boolean getIsLock() {
		return isLock;
	}

	public void setIsLock(Boolean isLock) {
		this.isLock = isLock;
	}

	public Boolean getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(Boolean isRegist) {
		this.isRegist = isRegist;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * This value is written verbatim into the registration text that declareCompanyKey builds.
	 */
	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * Unlike the other flags it has no default, so it is null until a list sets it.
	 */
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
}
