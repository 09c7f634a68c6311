/*
 * Concrete persisted detail row: adds a @ManyToOne link to its SaleIn header, stored in the saleIn
 * column, to the inherited line fields.
 */
package com.galtelix.jptds.salein.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class SaleInDetail extends BaseSaleInDetail {
	/**
	 * 内销
	 */
	@ManyToOne
	@JoinColumn(name="saleIn")
	private SaleIn saleIn;

	public SaleIn getSaleIn() {
		return saleIn;
	}

	public void setSaleIn(SaleIn saleIn) {
		this.saleIn = saleIn;
	}
	
}
