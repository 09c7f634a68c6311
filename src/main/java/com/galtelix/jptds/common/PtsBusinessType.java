/*
 * Business-type codes, digits and lowercase letters, with a lookup giving Chinese labels for some
 * of them.
 */
package com.galtelix.jptds.common;

public class PtsBusinessType {
	/**
	 * Codes are one-character strings, compared exactly and case-sensitively.
	 */
	public static final String IMG_CREDENCE = "0";
	public static final String EXG_CREDENCE = "1";
	public static final String UNIT_WASTE_CREDENCE = "u";
	public static final String CONTRACT = "2";
	public static final String CANCEL_AFTER_VERIFICA = "3";
	public static final String SALEIN = "4";
	public static final String DOWNLOAD_DATA = "d";
	public static final String MAIL_NOTICE = "t";
	public static final String CONPANY = "c";
	public static final String USER_KEY = "k";

	/**
	 * Seven of the ten codes have labels; "u", "d", "k", any other string and null return the
	 * empty string, never null.
	 */
	public static String getPtsBusinessTypeDesc(String type){
		if(IMG_CREDENCE.equals(type)){
			return "凭证料件备案";
		}else if(EXG_CREDENCE.equals(type)){
			return "凭证成品备案";
		}else if(CONTRACT.equals(type)){
			return "合同备案";
		}else if(CANCEL_AFTER_VERIFICA.equals(type)){
			return "合同核销";
		}else if(SALEIN.equals(type)){
			return "内销";
		}else if(MAIL_NOTICE.equals(type)){
			return "企业通知";
		}else if(CONPANY.equals(type)){
			return "企业资料";
		}else{
			return "";
		}
	}
}
