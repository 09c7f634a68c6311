package com.galtelix.jptds.common;

/**
 * Import and export direction codes. The codes run 0, 1, 2, 4, 5 and no 3 is defined, so "3" gets
 * an empty label.
 */
public class ImgExgType {
	/***************************************************************************
	 * 进出类型 0 进口 Img Direct In Img Bu In --->IMP
	 **************************************************************************/
	public static final String Img_Direct_In = "0";
	/***************************************************************************
	 * 进出类型 1 转进 Img Trans In Img Bu In --->IMP
	 **************************************************************************/
	public static final String Img_Trans_In = "1";
	/***************************************************************************
	 * 进出类型 2 内购 Img Bu In
	 **************************************************************************/
	public static final String Img_Bu_In = "2";
	/***************************************************************************
	 * 进出类型 4 出口 Exg Direct Out --->EXP
	 **************************************************************************/
	public static final String Exg_Direct_Out = "4";
	/***************************************************************************
	 * 进出类型 5 转出 Exg Trans Out Exg Trans Out
	 **************************************************************************/
	public static final String Exg_Trans_Out = "5";

	/**
	 * Returns the direction label for one of the codes above.
	 */
	public static String getDeclareState(String declareState) {
		String state = "";
		if (Img_Direct_In.equals(declareState)) {
			state = "进口";
		} else if (Img_Trans_In.equals(declareState)) {
			state = "转进";
		} else if (Img_Bu_In.equals(declareState)) {
			state = "内购";
		} else if (Exg_Direct_Out.equals(declareState)) {
			state = "出口";
		} else if (Exg_Trans_Out.equals(declareState)) {
			state = "转出";
		}
		// Unknown codes and null give an empty string, not the input, unlike
		// DeclareState.getDeclareState.
		return state;
	}
}
