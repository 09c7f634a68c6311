package com.galtelix.jptds.custombase.entity;

public class IOFlag {

	/**
	 * 进口
	 */
	public static final String IMPORT = "I";
	/**
	 * 出口
	 */
	public static final String EXPORT = "O";

	/**
	 * Case-sensitive: "I" gives 进口, "O" gives 出口, and null, "i" or any other value gives "".
	 */
	public static final String getImpExpFlagSpec(String wareImpexpFlag) {
		String returnValue = "";
		if (IOFlag.IMPORT.equals(wareImpexpFlag)) {
			returnValue = "进口";
		} else if (IOFlag.EXPORT.equals(wareImpexpFlag)) {
			returnValue = "出口";
		}
		return returnValue;
	}
}
