/*
 * Paper-declaration sale-in frame that only sets isEms to false.
 */
package com.galtelix.jptds.salein.client;

/**
 * 纸质申报的内销
 * 
 */
public class FmSaleIn extends FmBaseSaleIn {
	public FmSaleIn(){
		isEms=false;
	}
}
