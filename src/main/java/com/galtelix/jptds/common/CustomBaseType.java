/*
 * Defines sixteen one-letter codes for base lookup tables, A to H and J to Q, and maps each code
 * back to its Chinese label through a single chain of string comparisons.
 */
package com.galtelix.jptds.common;

public class CustomBaseType {
	/**
	 * 单位='A'
	 */
	public static final String UNIT = "A";
	/**
	 * 币制='B'
	 */
	public static final String CURR = "B";
	/**
	 * 国别='C'
	 */
	public static final String COUNTRY = "C";
	/**
	 * 汇率='D'
	 */
	public static final String CURR_RATE = "D";
	/**
	 * 商品编码='E'
	 */
	public static final String COMPLEX = "E";
	/**
	 * 经济性质(企业性质)='F'
	 */
	public static final String CO_TYPE = "F";
	/**
	 * 经济类型(企业类型)='G'
	 */
	public static final String BUSINESS_TYPE = "G";
	/**
	 *海关关区='H'
	 */
	public static final String CUSTOMS = "H";
	/**
	 * 'J' 地区编码
	 */
	public static final String DISTRICT = "J";
	/**
	 * 外经贸方式='K'
	 */
	public static final String TRADE = "K";
	/**
	 * 限制类别='L'
	 */
	public static final String RESTRICTIONS = "L";
	/**
	 * 发票种类='M'
	 */
	public static final String INVOICE_CATEGORY = "M";
	/**
	 * 行业类型='N'
	 */
	public static final String INDUSTRY = "N";
	/**
	 * 结汇方式='O'
	 */
	public static final String BALANCEMODE = "O";
	/**
	 * 海关贸易方式='P'
	 */
	public static final String CUSTOMS_TRADE = "P";
	
	/**
	 * 限制类商品='Q'
	 */
	public static final String RESTRICTED = "Q";
	

	/**
	 * Compares the argument against each constant with equals, so null or any unmatched code,
	 * including a lowercase letter such as "a", falls through every branch and yields the empty
	 * string.
	 */
	public static String getDescName(String modelType) {
		// Stays empty unless one branch below assigns a label, so the result is never null.
		String des = "";
		if (UNIT.equals(modelType)) {
			des = "单位";
		} else if (CURR.equals(modelType)) {
			des = "币制";
		} else if (COUNTRY.equals(modelType)) {
			des = "国别";
		} else if (CURR_RATE.equals(modelType)) {
			des = "汇率";
		} else if (COMPLEX.equals(modelType)) {
			des = "商品编码";
		} else if (CO_TYPE.equals(modelType)) {
			// For F and G the label is the text in parentheses of the field doc, e.g. "F" gives
			// 企业性质, not the longer form.
			des = "企业性质";
		} else if (BUSINESS_TYPE.equals(modelType)) {
			des = "企业类型";
		} else if (CUSTOMS.equals(modelType)) {
			des = "海关关区";
		}else if (DISTRICT.equals(modelType)) {
			des = "地区代码";
		} else if (TRADE.equals(modelType)) {
			des = "外经贸方式";
		} else if (RESTRICTIONS.equals(modelType)) {
			des = "限制类别";
		} else if (INVOICE_CATEGORY.equals(modelType)) {
			des = "发票类别";
		} else if (INDUSTRY.equals(modelType)) {
			des = "行业信息";
		} else if (BALANCEMODE.equals(modelType)) {
			des = "结汇方式";
		} else if (CUSTOMS_TRADE.equals(modelType)) {
			des = "海关贸易方式";
		}else if (RESTRICTED.equals(modelType)) {
			des = "限制类商品";
	}

		return des;
	}
}
