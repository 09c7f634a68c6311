/*
 * Persists a bank code lookup row; every column is inherited from CustomBaseEntity.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 银行代码
 */
@Entity
public class BankCode extends CustomBaseEntity {
	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
}
