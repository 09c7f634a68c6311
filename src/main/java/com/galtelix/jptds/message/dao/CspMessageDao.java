/*
 * Tells whether a given name belongs to an entity known to the JPA metamodel.
 */
package com.galtelix.jptds.message.dao;

import com.galtelix.jptds.common.BaseDaoImpl;

import javax.persistence.metamodel.EntityType;

/**
 * 报文与回执的数据访问
 */
public class CspMessageDao extends BaseDaoImpl {

	/**
	 * 该实体名是否已映射（回执只更新已有的实体）
	 */
	public boolean isEntity(String entityName) {
		// Linear scan with exact, case-sensitive name matching; a null name matches nothing and
		// returns false.
		for (EntityType<?> type : em.getMetamodel().getEntities()) {
			if (type.getName().equals(entityName)) {
				return true;
			}
		}
		return false;
	}
}
