/*
 * Server-side implementation that hands each customs-base query to CustomBaseDao. It covers code
 * tables by entity name, restriction categories by import/export flag, and paged lists and counts
 * of restricted goods and commodity codes. The filters are passed as parallel arrays of property
 * names, values and like flags that line up by index.
 */
package com.galtelix.jptds.custombase.action;

import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.custombase.dao.CustomBaseDao;
import com.galtelix.jptds.custombase.entity.IOFlag;

import java.util.List;

import javax.ejb.EJB;

public class CustomBaseActionImpl implements CustomBaseAction {

	@EJB
	private CustomBaseDao customBaseDao;

	public List findCustomBase(Request request, String entityName) {
		return customBaseDao.findCustomsBase(entityName);
	}

	public List findRestrictions(Request request) {
		// A null flag makes the DAO return every category, ordered by code.
		return customBaseDao.findRestrictions(null);
	}

	public List findImpRestrictions(Request request) {
		return customBaseDao.findRestrictions(IOFlag.IMPORT);
	}

	public List findExpRestrictions(Request request) {
		return customBaseDao.findRestrictions(IOFlag.EXPORT);
	}

	public List findRestrictedByRestrictionsCode(Request request, int index,
			int length, String property, Object value, boolean like,
			String restrictionsCode) {
		// Index 0 carries the caller's property, value and like flag; index 1 matches
		// restrictions.code against restrictionsCode exactly, because its flag is false.
		return customBaseDao.findPageListByClazz("Restricted", index, length,
				new String[] { property, "restrictions.code" }, new Object[] {
						value, restrictionsCode }, new Boolean[] { like, false });
	}

	public int findRestrictedCountByRestrictionsCode(Request request,
			String property, Object value, boolean like, String restrictionsCode) {
		// Counting passes -1 for both index and length and uses the same filter arrays as the
		// paged query; the DAO's numeric result is narrowed with intValue().
		return customBaseDao.findPageListByClazzCount("Restricted", -1, -1,
				new String[] { property, "restrictions.code" }, new Object[] {
						value, restrictionsCode }, new Boolean[] { like, false })
				.intValue();
	}

	public List findComplex(Request request, int index, int length,
			String property, Object value, boolean isLike) {
		// Uses the single-condition overload, so only the caller's one property filter applies.
		return customBaseDao.findPageListByClazz("Complex", index, length,
				property, value, isLike);
	}

	public int findComplexCountByCode(Request request, String property,
			Object value, boolean isLike, String code) {
		// Adds an exact match on code as a second condition next to the caller's filter.
		return customBaseDao.findPageListByClazzCount("Complex", -1, -1,
				new String[] { property, "code" }, new Object[] { value, code },
				new Boolean[] { isLike, false }).intValue();
	}
}
