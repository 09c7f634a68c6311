/*
 * Defines integer parameter codes grouped by range, 1 and 2 for credence, 11 to 20 for contract
 * and 41 to 43 for sales-in, and three lookups giving each code a default, a maximum and a minimum
 * as strings. The three methods are independent chains of comparisons over the same codes, and an
 * unknown code gives "0" from each of them.
 */
package com.galtelix.jptds.common;

import java.io.Serializable;

/**
 * Only static constants are declared, so serializing an instance carries no values.
 */
public class ParameterSetType implements Serializable{
	/**
	 * 申请单进口单价 imgPrice
	 */
	public static final int CREDENCE_IMG_PRICE = 1;
	/**
	 * 申请单出口单价 exgPrice
	 */
	public static final int CREDENCE_EXG_PRICE = 2;
	/**
	 * 合同进口单价 imgPrice
	 */
	public static final int CONTRACT_IMG_PRICE = 11;
	/**
	 * 合同出口单价 exgPrice
	 */
	public static final int CONTRACT_EXG_PRICE = 12;
	/**
	 * 合同进口数量 IMG_AMOUNT
	 */
	public static final int CONTRACT_IMG_AMOUNT = 13;
	/**
	 * 合同出口数量 EXG_AMOUNT
	 */
	public static final int CONTRACT_EXG_AMOUNT = 14;
	/**
	 * 合同进口金额 IMG_MONEY
	 */
	public static final int CONTRACT_IMG_MONEY = 15;
	/**
	 * 合同出口金额 EXG_MONEY
	 */
	public static final int CONTRACT_EXG_MONEY = 16;
	/**
	 * BOM中单耗设置
	 */
	public static final int CONTRACT_BOM_UNIT_USED = 17;
	/**
	 * BOM中耗损率
	 */
	public static final int CONTRACT_BOM_WASTE_RATE = 18;
	/**
	 * BOM中单位损耗
	 */
	public static final int CONTRACT_BOM_UNIT_WASTE = 19;
	/**
	 * 台帐数量
	 */
	public static final int CONTRACT_ACOUNT_NUMBER = 20;
	
	/**
	 * 内销进口单价 imgPrice
	 */
	public static final int SALEIN_IMG_PRICE = 41;
	/**
	 * 内销进口数量 IMG_AMOUNT
	 */
	public static final int SALEIN_IMG_AMOUNT = 42;
	/**
	 * 内销进口金额 IMG_MONEY
	 */
	public static final int SALEIN_IMG_MONEY = 43;
	
	/**
	 * Codes 1, 2, 11 to 16, 20 and 41 to 43 give "5"; the BOM codes 17, 18 and 19 give "9", "2"
	 * and "9".
	 */
	public static final String getDefaultValueByType(int type){
		// Codes are ints compared with ==, so no null case can arise.
		if(type==ParameterSetType.CREDENCE_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CREDENCE_EXG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_MONEY){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_MONEY){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_USED){
			return "9";
		}else if(type==ParameterSetType.CONTRACT_BOM_WASTE_RATE){
			return "2";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_WASTE){
			return "9";
		}else if(type==ParameterSetType.CONTRACT_ACOUNT_NUMBER){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_MONEY){
			return "5";
		}else{
			return "0";
		}
	}
	
	/**
	 * Returns exactly what getDefaultValueByType returns for every input, branch for branch, so
	 * each default sits at the top of its allowed range; a change to one table alone makes them
	 * differ.
	 */
	public static final String getMaxValueByType(int type){
		if(type==ParameterSetType.CREDENCE_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CREDENCE_EXG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_PRICE){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_IMG_MONEY){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_EXG_MONEY){
			return "5";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_USED){
			// The BOM rows are the only ones whose maximum is not "5": "9", "2" and "9" for codes
			// 17, 18 and 19.
			return "9";
		}else if(type==ParameterSetType.CONTRACT_BOM_WASTE_RATE){
			return "2";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_WASTE){
			return "9";
		}else if(type==ParameterSetType.CONTRACT_ACOUNT_NUMBER){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_PRICE){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_AMOUNT){
			return "5";
		}else if(type==ParameterSetType.SALEIN_IMG_MONEY){
			return "5";
		}else{
			return "0";
		}
	}
	
	/**
	 * Every branch and the fallback return "0", so the range for a known code runs from "0" to its
	 * maximum, e.g. 0 to 2 for CONTRACT_BOM_WASTE_RATE (18).
	 */
	public static final String getMinValueByType(int type){
		if(type==ParameterSetType.CREDENCE_IMG_PRICE){
			return "0";
		}else if(type==ParameterSetType.CREDENCE_EXG_PRICE){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_IMG_PRICE){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_EXG_PRICE){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_IMG_AMOUNT){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_EXG_AMOUNT){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_IMG_MONEY){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_EXG_MONEY){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_USED){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_BOM_WASTE_RATE){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_BOM_UNIT_WASTE){
			return "0";
		}else if(type==ParameterSetType.CONTRACT_ACOUNT_NUMBER){
			return "0";		
			}else if(type==ParameterSetType.SALEIN_IMG_PRICE){
				return "0";
		}else if(type==ParameterSetType.SALEIN_IMG_AMOUNT){
			return "0";
		}else if(type==ParameterSetType.SALEIN_IMG_MONEY){
			return "0";
		}else{
			return "0";
		}
	}
}
