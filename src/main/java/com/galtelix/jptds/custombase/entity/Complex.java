/*
 * Commodity (HS) code entity: the inherited code-table fields plus references to two Unit rows,
 * stored in the columns firstUnit and secondUnit, that serve as the first and second legal units.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 商品编码（HS编码）
 */
@Entity
public class Complex extends CustomBaseEntity {

	/**
	 * The value comes from a method call at class initialisation, not from a compile-time literal.
	 */
	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 第一法定单位
	 */
	@ManyToOne
	@JoinColumn(name = "firstUnit")
	private Unit firstUnit;

	/**
	 * 第二法定单位
	 */
	@ManyToOne
	@JoinColumn(name = "secondUnit")
	private Unit secondUnit;

	public Unit getFirstUnit() {
		return firstUnit;
	}

	public void setFirstUnit(Unit firstUnit) {
		this.firstUnit = firstUnit;
	}

	public Unit getSecondUnit() {
		return secondUnit;
	}

	public void setSecondUnit(Unit secondUnit) {
		this.secondUnit = secondUnit;
	}
}
