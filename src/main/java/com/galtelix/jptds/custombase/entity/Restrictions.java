/*
 * Persists a restriction type, adding an import/export flag, a description and a restriction
 * direction to the inherited code and name. Restricted rows point at it by its code.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 限制类型
 */
@Entity
public class Restrictions extends CustomBaseEntity {
	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 进出口标志
	 */
	private String ioFlag;

	/**
	 * 限制描述
	 */
	private String restrictionsDescription;

	/**
	 * 限制方向
	 */
	private String restriction;

	public String getIoFlag() {
		return ioFlag;
	}

	public void setIoFlag(String ioFlag) {
		this.ioFlag = ioFlag;
	}

	public String getRestrictionsDescription() {
		return restrictionsDescription;
	}

	public void setRestrictionsDescription(String restrictionsDescription) {
		this.restrictionsDescription = restrictionsDescription;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

}
