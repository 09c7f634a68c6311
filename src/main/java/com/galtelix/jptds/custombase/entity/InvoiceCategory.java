/*
 * Persists an invoice category lookup row; all columns come from CustomBaseEntity.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

@Entity
public class InvoiceCategory extends CustomBaseEntity{

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
}
