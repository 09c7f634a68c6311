/*
 * Persists a unit of measure with a conversion ratio beside the inherited code and name.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 计量单位
 */
@Entity
public class Unit extends CustomBaseEntity{

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
	
	/**
	 * 单位换算率
	 */
	private Double unitRatio;

	public Double getUnitRatio() {
		return unitRatio;
	}

	/**
	 * Boxed, so an unset ratio is null, not 0.
	 */
	public void setUnitRatio(Double unitRatio) {
		this.unitRatio = unitRatio;
	}
	
	
}
