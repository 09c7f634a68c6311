/*
 * Two data-origin codes and a lookup that turns them into Chinese labels.
 */
package com.galtelix.jptds.common;

public class DataOriginType {
	//QP导入
	public static final String ORIGIN_QP = "1";
	//手工录入
	public static final String ORIGIN_INPUT = "2";
	
	
	public static String getDataOriginType(String declareState){
		String state = "";
		if (ORIGIN_QP.equals(declareState)) {
			state = "QP导入";
		}else if(ORIGIN_INPUT.equals(declareState)){
			state = "手工录入";
		}else{
			state = declareState;
		}
		
		return state;
	}
	
}
