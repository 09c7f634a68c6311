/*
 * A JPA entity that records one dated period for a Company: a sequence number, three date-only
 * columns, a month count and a Double amount. Each field is set and read through plain accessors,
 * and none of the fields is derived from another.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class CompanyUseredDate extends BaseEntity {

	/**
	 * Many rows may reference one Company through the company column; no cascade is declared, so
	 * the Company must already be persistent when this row is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "company")
	private Company company;
	private Integer seqNum;
	/**
	 * Each date keeps only the day; maturityDate is stored as given and is not computed here from
	 * usedDate and monthNum.
	 */
	@Temporal(TemporalType.DATE)
	private Date usedDate;
	@Temporal(TemporalType.DATE)
	private Date stopDate;
	@Temporal(TemporalType.DATE)
	private Date maturityDate;
	private Integer monthNum; 
	private Double moneny;

	public Double getMoneny() {
		return moneny;
	}

	public void setMoneny(Double moneny) {
		this.moneny = moneny;
	}

	public Integer getMonthNum() {
		return monthNum;
	}

	public void setMonthNum(Integer monthNum) {
		this.monthNum = monthNum;
	}

	public Date getMaturityDate() {
		return maturityDate;
	}

	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public Date getStopDate() {
		return stopDate;
	}

	public void setStopDate(Date stopDate) {
		this.stopDate = stopDate;
	}

	public Date getUsedDate() {
		return usedDate;
	}

	public void setUsedDate(Date usedDate) {
		this.usedDate = usedDate;
	}
	
}
