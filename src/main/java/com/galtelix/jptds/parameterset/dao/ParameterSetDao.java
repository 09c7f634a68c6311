/*
 * HQL lookups of ParameterSet rows, limited to the company code of CommonUtils.getCompany() at
 * call time.
 */
package com.galtelix.jptds.parameterset.dao;

import com.galtelix.jptds.common.BaseDaoImpl;
import com.galtelix.jptds.common.CommonUtils;

import java.util.List;

/**
 * 申报参数的数据访问（当前企业）
 */
public class ParameterSetDao extends BaseDaoImpl {

	/**
	 * Sorted by parameterType, so callers get the parameters in type order.
	 */
	public List findParameterSet() {
		return find("select a from ParameterSet a where a.companyCode = ? order by a.parameterType",
				CommonUtils.getCompany().getCode());
	}

	/**
	 * The int type is boxed to Integer in the parameter array, in the same order as the
	 * placeholders.
	 */
	public List findParameterSetByType(int type) {
		return find("select a from ParameterSet a where a.companyCode = ? and a.parameterType = ?",
				new Object[] { CommonUtils.getCompany().getCode(), type });
	}
}
