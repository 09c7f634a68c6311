/*
 * Persists one exchange-rate record that links a local and a remote Curr, each through its own
 * join column, together with a Double rate and a date-only creation stamp. It extends BaseEntity
 * rather than CustomBaseEntity, so it does not take the code key or the code-based equality of the
 * lookup entities.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.common.CommonUtils;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class CurrRate extends BaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * Many rates can point at the same Curr row; the join column holds that currency's code key.
	 */
	@ManyToOne()
	@JoinColumn(name = "localCurr")
	private Curr localCurr;

	@ManyToOne()
	@JoinColumn(name = "remoteCurr")
	private Curr remoteCurr;

	/**
	 * Boxed, so an unset rate stays null rather than 0.
	 */
	private Double rate;
	/**
	 * 制单日期
	 */
	@Temporal(TemporalType.DATE)
	private Date createCurrDate;

	

	public void setRemoteCurr(Curr remoteCurr) {
		this.remoteCurr = remoteCurr;
	}

	public Curr getLocalCurr() {
		return localCurr;
	}

	public Curr getRemoteCurr() {
		return remoteCurr;
	}

	public void setLocalCurr(Curr localCurr) {
		this.localCurr = localCurr;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public Date getCreateCurrDate() {
		return createCurrDate;
	}

	public void setCreateCurrDate(Date createCurrDate) {
		this.createCurrDate = createCurrDate;
	}

}
