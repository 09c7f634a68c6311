/*
 * String codes "1" to "6" for user-administration operations, with getDesc mapping each code to
 * its Chinese label.
 */
package com.galtelix.jptds.common;

import java.io.Serializable;

/**
 * 用户权限操作类型
 *  1、创建用户
 *  2、删除用户
 *  3、修改用户
 */
public class AuthorityOperateType implements Serializable {

	/** 创建用户 */
	public static final String CREATE_USER = "1";
	
	/** 删除用户 */
	public static final String DELETE_USER = "2";
	
	/** 修改用户 */
	public static final String UPDATE_USER = "3";
	
	/** 锁定用户*/
	public static final String LOCKED_USER = "4";
	
	/** 解锁用户 */
	public static final String UNLOCKED_USER = "5";
	
	/** 导出用户注册文件 */
	public static final String EXPORT_USER_KEY = "6";
	
	/**
	 * 得到操作类型描述
	 * @param operateType 权限操作类型
	 * @return 权限操作类型描述
	 */
	public static String getDesc(String operateType) {
		// Each test calls equals on the constant, so a null code falls through to the unknown-type
		// label instead of throwing, as any unmatched string does.
		if (CREATE_USER.equals(operateType))
			return "创建用户";
		else if (DELETE_USER.equals(operateType))
			return "删除用户";
		else if (UPDATE_USER.equals(operateType))
			return "修改用户";	
		else if (LOCKED_USER.equals(operateType)){
			return "锁定用户";
		}
		else if (UNLOCKED_USER.equals(operateType)){
			return "解锁用户";
		}
		else if (EXPORT_USER_KEY.equals(operateType)){
			return "导出用户注册文件";
		}
		else return "未知类型用户";
	}
	
}
