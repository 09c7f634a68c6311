/*
 * Electronic-declaration sale-in frame that only sets isEms to true.
 */
package com.galtelix.jptds.salein.client;

/**
 * 电子申报的内销
 * 
 */
public class FmEmsSaleIn extends FmBaseSaleIn {
	public FmEmsSaleIn(){
		isEms=true;
	}
}
