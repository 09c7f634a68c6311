/*
 * Holds one-character declaration status codes, digits plus lowercase letters, and a lookup that
 * renders a code as its Chinese status label.
 */
package com.galtelix.jptds.common;

public class DeclareState {
	/**
	 * 0 全部
	 */
	public static final String ALL = "0";
	/**
	 * 1 未申报(未审核)
	 */
	public static final String DECLARE_NOT = "1";

	/**
	 * 2 等待审批
	 */
	public static final String DECLARE_WAIT = "2";

	/**
	 * 3 审批通过
	 */
	public static final String DECLARE_PASS = "3";

	/**
	 * 4 审批不通过
	 */
	public static final String DECLARE_NO_PASS = "4";

	/**
	 * 8 申请退单
	 */
	public static final String BACK_WAIT = "8";

	/**
	 * 9 已退单
	 */
	public static final String BACK_YES = "9";

	/**
	 * m 已注销
	 */
	public static String OBSOLETE = "m";

	/**
	 * t 已撤单
	 */
	public static String YI_CHE_DAN = "t";

	/**
	 * 5 变更申请
	 */
	public static final String DECLARE_CHANG = "5";

	/**
	 * h 海关数据错误
	 */
	public static final String HG_DATA_ERROR = "h";

	/**
	 * Tests the codes in sequence with equals, which is case-sensitive, so "M" does not match
	 * OBSOLETE; a code with no branch is returned as given, e.g. "7" yields "7" and null yields
	 * null.
	 */
	public static String getDeclareState(String declareState) {
		String state = "";
		// The ALL code "0" is matched first and gets the label 全部 like any record status.
		if (ALL.equals(declareState)) {
			state = "全部";
		} else if (DECLARE_NOT.equals(declareState)) {
			state = "未申报";
		} else if (DECLARE_PASS.equals(declareState)) {
			state = "审批通过";
		} else if (DECLARE_NOT.equals(declareState)) {
			state = "未审核";
		} else if (DECLARE_NO_PASS.equals(declareState)) {
			state = "审批不通过";
		} else if (DECLARE_WAIT.equals(declareState)) {
			state = "等待审批";
		} else if (BACK_WAIT.equals(declareState)) {
			state = "申请退单";
		} else if (BACK_YES.equals(declareState)) {
			state = "已退单";
		} else if (OBSOLETE.equals(declareState)) {
			state = "已注销";
		} else if (DECLARE_CHANG.equals(declareState)) {
			state = "变更申请";
		} else if (YI_CHE_DAN.equals(declareState)) {
			state = "已撤单";
		} else if (HG_DATA_ERROR.equals(declareState)) {
			state = "海关数据错误";
		} else
			state = declareState;

		// Non-null for every non-null input, since the fallback copies the argument.
		return state;
	}
}
