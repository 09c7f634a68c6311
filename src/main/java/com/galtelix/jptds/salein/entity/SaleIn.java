package com.galtelix.jptds.salein.entity;

import javax.persistence.Entity;

/**
 * 内销
 */
@Entity
public class SaleIn extends BaseSaleIn {
	
}
