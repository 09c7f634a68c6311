/*
 * Persists a business-unit agent row with the inherited code and name plus four string columns.
 * Two columns pair a company abbreviation with its code, and two pair a processing company's code
 * with its name. Each field starts null and has a plain getter and setter with no checks.
 */
package com.galtelix.jptds.custombase.entity;

import javax.persistence.Entity;

/**
 * 经营单位代理<br>
 * 
 */
@Entity
public class BusinessAgent extends CustomBaseEntity{

	private String companyAbbreviation = null;
	
	private String companyCode = null;
	
	/**
	 * The processing company columns are set independently of the company columns; nothing here
	 * keeps the two pairs consistent.
	 */
	private String processingCompanyCode = null;
	
	private String processingCompanyName = null;

	public String getCompanyAbbreviation() {
		return companyAbbreviation;
	}

	public void setCompanyAbbreviation(String companyAbbreviation) {
		this.companyAbbreviation = companyAbbreviation;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getProcessingCompanyCode() {
		return processingCompanyCode;
	}

	public void setProcessingCompanyCode(String processingCompanyCode) {
		this.processingCompanyCode = processingCompanyCode;
	}

	public String getProcessingCompanyName() {
		return processingCompanyName;
	}

	public void setProcessingCompanyName(String processingCompanyName) {
		this.processingCompanyName = processingCompanyName;
	}
	
}
