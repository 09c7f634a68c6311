/*
 * Holds the string codes for material and product movement kinds and turns a code into its short
 * Chinese declaration label.
 */
package com.galtelix.jptds.client.common;

public class ImgExgType {
	public static final String Img_Direct_In = "0";//直接进口
	public static final String Img_Trans_In = "1";//转厂进口
	public static final String Img_Bu_In = "2";//内贸购买
	public static final String Exg_Direct_Out = "4";//直接出口
	public static final String Exg_Trans_Out = "5";//转厂出口

	/**
	 * The constants call equals, so a null flag is fine; for example "5" gives 转出, and null or any
	 * code not listed gives an empty string.
	 */
	public static String getDeclareState(String flag) {
		String declareType = "";
		if (Img_Direct_In.equals(flag)) {
			declareType = "进口";
		} else if (Img_Trans_In.equals(flag)) {
			declareType = "转进";
		} else if (Img_Bu_In.equals(flag)) {
			declareType = "内购";
		} else if (Exg_Direct_Out.equals(flag)) {
			declareType = "出口";
		} else if (Exg_Trans_Out.equals(flag)) {
			declareType = "转出";
		} else {
			declareType = "";
		}
		return declareType;
	}
}
