/*
 * Two entry-point type codes and a lookup returning their Chinese labels, or "" for anything else,
 * including null.
 */
package com.galtelix.jptds.common;

public class PtsUnderlingCompanyType {
	public static String UNDERLING_CPMPANY = "1";
	public static String UNDERTAKING_COMPANY = "2";

	public static String getDeclareStateName(String flag) {
		String desc = "";
		if (UNDERTAKING_COMPANY.equals(flag)) {
			desc = "集中录入点";
		} else if (UNDERLING_CPMPANY.equals(flag)) {
			desc = "企业录入点";
		} 
		return desc;
	}

}
