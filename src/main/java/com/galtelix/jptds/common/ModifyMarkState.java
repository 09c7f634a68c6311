/*
 * Maps the one-character modify-mark codes stored on contract rows to their display names, and
 * back again.
 */
package com.galtelix.jptds.common;

/**
 * 修改标志：0 未修改，1 已修改，2 已删除，3 新增
 */
public class ModifyMarkState {
	public static final String UNCHANGE = "0";
	public static final String MODIFIED = "1";
	public static final String DELETED = "2";
	public static final String ADDED = "3";

	/**
	 * Each pair is a code followed by its name, and both lookups scan the pairs in order, so the
	 * first match wins.
	 */
	private static final String[][] MARKS = { { UNCHANGE, "未修改" },
			{ MODIFIED, "已修改" }, { DELETED, "已删除" }, { ADDED, "新增" } };

	/**
	 * 代码→名称，未知代码原样返回
	 */
	public static String getModifyMarkSpec(String modifyMark) {
		for (String[] m : MARKS) {
			if (m[0].equals(modifyMark)) {
				return m[1];
			}
		}
		return modifyMark;
	}

	/**
	 * Despite the name, this returns the display name, not the code: it simply delegates to
	 * getModifyMarkSpec.
	 */
	public static String getModifyMark(String modifyMark) {
		return getModifyMarkSpec(modifyMark);
	}

	/**
	 * 名称→代码，未知名称返回 null
	 */
	public static String getModifyMarkValue(String spec) {
		for (String[] m : MARKS) {
			if (m[1].equals(spec)) {
				return m[0];
			}
		}
		return null;
	}
}
