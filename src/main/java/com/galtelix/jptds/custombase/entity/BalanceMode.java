/*
 * Persists a code-keyed lookup row whose columns all come from CustomBaseEntity.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

@Entity
public class BalanceMode extends CustomBaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
}
