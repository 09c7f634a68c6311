/*
 * Entity that adds no fields or methods to BaseDetail; HgBom rows reference it.
 */
package com.galtelix.jptds.hg.entity;

import javax.persistence.Entity;

@Entity
public class HgExg extends BaseDetail {
	
}
