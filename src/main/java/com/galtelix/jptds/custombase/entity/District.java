/*
 * Supervising-region code-table entity that adds no fields to those it inherits.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 地区（录入部门）
 */
@Entity
public class District extends CustomBaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

}
