/*
 * Persists a business-unit category row; all columns, including the code key, come from
 * CustomBaseEntity.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 
 * 经营单位类别<br>
 */
@Entity
public class BusinessType extends CustomBaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
}
