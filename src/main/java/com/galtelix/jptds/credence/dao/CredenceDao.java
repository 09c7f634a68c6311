/*
 * Adds the credence queries the service shares: company-scoped lookups with optional extra
 * conditions, and the next free credence number.
 */
package com.galtelix.jptds.credence.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.galtelix.jptds.common.BaseDaoImpl;
import com.galtelix.jptds.common.CommonUtils;

/**
 * 审批凭证的数据访问
 */
public class CredenceDao extends BaseDaoImpl {

	/**
	 * 本企业的凭证（entityName 为 ImgCredence/ExgCredence），按凭证序号排序；where 为附加条件
	 */
	public List findCredence(String entityName, String where, Object... params) {
		// The company code is always the first parameter, so where must be empty or start with "
		// and", and its placeholders follow in order.
		List<Object> ps = new ArrayList<Object>();
		ps.add(CommonUtils.getCompany().getCode());
		ps.addAll(Arrays.asList(params));
		return find("select a from " + entityName + " a where a.companyCode = ?" + where
				+ " order by a.credenceNo", ps.toArray());
	}

	/**
	 * 下一个凭证序号：最大序号加一
	 */
	public Integer getNextCredenceNo(String entityName) {
		List list = find("select max(a.credenceNo) from " + entityName
				+ " a where a.companyCode = ?", CommonUtils.getCompany().getCode());
		// max returns a single row whose value is null when the company has no credences;
		// otherwise a max of 7 gives 8.
		Integer max = (Integer) list.get(0);
		return max == null ? 1 : max + 1;
	}
}
