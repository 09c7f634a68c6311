/*
 * Data access for customs base tables; it adds a restriction-category query that returns every row
 * or only those with one ioFlag, in code order either way.
 */
package com.galtelix.jptds.custombase.dao;

import com.galtelix.jptds.common.BaseDaoImpl;

import java.util.List;

/**
 * 海关基础资料的数据访问
 */
public class CustomBaseDao extends BaseDaoImpl {

	/**
	 * 管制类别，ioFlag 为空时取全部
	 */
	public List findRestrictions(String ioFlag) {
		if (ioFlag == null) {
			return find("select a from Restrictions a order by a.code");
		}
		return find("select a from Restrictions a where a.ioFlag = ? order by a.code", ioFlag);
	}
}
