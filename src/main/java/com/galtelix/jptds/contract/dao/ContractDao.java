/*
 * Builds JPQL queries for contract heads, material and product rows, and unit consumption, and
 * passes positional parameters to the inherited find. findOfCompany puts the current company's
 * code in front of the caller's parameters, so its query must have that placeholder first.
 * findHeads relies on this by filtering on companyCode before the caller's where text.
 */
package com.galtelix.jptds.contract.dao;

import com.galtelix.jptds.common.BaseDaoImpl;
import com.galtelix.jptds.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 外经合同的数据访问
 */
public class ContractDao extends BaseDaoImpl {

	/** 未标记删除的行 */
	public static final String LIVE = " and (a.modifyMark is null or a.modifyMark <> '2')";

	/**
	 * 本企业的合同表头，where 以 and 开头
	 */
	public List findHeads(String where, Object... params) {
		return findOfCompany("select a from WJContract a where a.companyCode = ? "
				+ where + " order by a.applyNo", params);
	}

	/**
	 * 本企业的数据，jpql 的第一个参数为企业编码
	 */
	public List findOfCompany(String jpql, Object... params) {
		List p = new ArrayList();
		p.add(CommonUtils.getCompany().getCode());
		p.addAll(Arrays.asList(params));
		return find(jpql, p.toArray());
	}

	/**
	 * 料件或成品（entity 为 WJContractImg、WJContractExg），按序号
	 */
	public List findRows(String entity, String where, Object... params) {
		// Here where is the whole condition with no leading and, unlike findHeads.
		return query("select a from " + entity + " a where " + where
				+ " order by a.seqNum", params);
	}

	/**
	 * 单耗，按成品序号、料件序号
	 */
	public List findBoms(String where, Object... params) {
		// Rows are grouped by product sequence number first, then ordered by material sequence
		// number within each product.
		return query("select a from WJContractBom a where " + where
				+ " order by a.wjContractExg.seqNum, a.seqNum", params);
	}

	/**
	 * 按位置参数查询
	 */
	public List query(String jpql, Object... params) {
		return find(jpql, params);
	}

	/**
	 * 查询结果的第一个，没有时为空
	 */
	public Object first(List list) {
		return list.isEmpty() ? null : list.get(0);
	}
}
