/*
 * Converts between the stored codes "1", "2" and "3" and the labels 主料, 辅料 and 消耗料, in both
 * directions.
 */
package com.galtelix.jptds.common;

public class CredenceImgKindState {

	public static final String ZHULIAO = "1";// 主料

	public static final String FULIAO = "2";// 辅料

	public static final String XIAOHAOLIAO = "3";// 消耗料

	/**
	 * Unknown or null input returns an empty string, here and in getImgKindStateName.
	 */
	public static String getImgKindState(String flag) {
		if (ZHULIAO.equals(flag)) {
			return "主料";
		} else if (FULIAO.equals(flag)) {
			return "辅料";
		} else if (XIAOHAOLIAO.equals(flag)) {
			return "消耗料";
		}

		else {
			return "";
		}

	}

	public static String getImgKindStateName(String flag) {
		if ("主料".equals(flag)) {
			return ZHULIAO;
		} else if ("辅料".equals(flag)) {
			return FULIAO;
		} else if ("消耗料".equals(flag)) {
			return XIAOHAOLIAO;
		}
		else {
			return "";
		}

	}
}
