/*
 * Data access for system management; it adds a lookup from an entity name in the persistence
 * metamodel to its Java class.
 */
package com.galtelix.jptds.system.dao;

import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.BaseDaoImpl;

import javax.persistence.metamodel.EntityType;

/**
 * 系统管理的数据访问
 */
public class SystemDao extends BaseDaoImpl {

	/**
	 * 实体名对应的类
	 */
	public Class getEntityClass(String entityName) {
		// Scans every managed entity. When nothing matches, including for a null name, it throws
		// AppException.
		for (EntityType<?> type : em.getMetamodel().getEntities()) {
			if (type.getName().equals(entityName)) {
				return type.getJavaType();
			}
		}
		throw new AppException("未知的实体：" + entityName);
	}
}
