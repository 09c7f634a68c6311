/*
 * String codes for user roles: administrator "0", enterprise "1" and entry point "2". getDesc
 * returns the Chinese label, or the unknown-type label for null or any other value.
 */
package com.galtelix.jptds.common;

import java.io.Serializable;

/**
 * 用户权限
 */
public class AuthorityUserType implements Serializable {

	/** 管理员 */
	public static final String ADMIN_USER = "0";
	
	/** 企业端 */
	public static final String ENTP_USER = "1";
	
	/** 录入点 */
	public static final String LRD_USER = "2";
	
	/**
	 * 得到用户描述
	 * @param userType 用户类型
	 * @return	用户类型描述
	 */
	public static String getDesc(String userType) {
		if (ADMIN_USER.equals(userType))
			return "管理员用户";
		else if (ENTP_USER.equals(userType))
			return "企业端用户";
		else if (LRD_USER.equals(userType))
			return "录入点用户";	
		else return "未知类型用户";
	}
	
}
