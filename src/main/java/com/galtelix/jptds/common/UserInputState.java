/*
 * Four one-letter user-role codes with a lookup to their Chinese role names.
 */
package com.galtelix.jptds.common;

public class UserInputState {
	//超级管理员
	public static final String USER_SUPER = "A";
	//普通管理员
	public static final String USER_GENERAL_SUPER = "G";
	//市录入员
	public static final String USER_SHI = "S";
	//镇录入员
	public static final String USER_ZHENG = "Z";
	
	/**
	 * Case-sensitive match, so "a" or null gets the empty string rather than a label.
	 */
	public static String getDeclareStateName(String flag) {
		String desc = "";
		if (USER_SUPER.equals(flag)) {
			desc = "超级管理员";
		} else if(USER_GENERAL_SUPER.equals(flag)){
			desc = "普通管理员";
		}else if(USER_SHI.equals(flag)){
			desc = "市录入员";
		}else if(USER_ZHENG.equals(flag)){
			desc = "镇录入员";
		}
		return desc;
	}
	
	
	
}
