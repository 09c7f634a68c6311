/*
 * HQL lookups, counts and deletes for SaleIn headers and details, contracts and restricted goods,
 * all run through BaseDaoImpl with positional parameters. Most queries are limited to the current
 * company code. The detail, complex, maximum-line and restricted-goods queries filter only by
 * SaleIn id or flag. Results come back as raw lists that callers cast.
 */
package com.galtelix.jptds.salein.dao;

import com.galtelix.jptds.common.BaseDaoImpl;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.DeclareState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

/**
 * 内销的数据访问，按当前企业过滤
 */
public class SaleInDao extends BaseDaoImpl {

	/**
	 * Read on every call, so each query uses whichever company is current at that moment.
	 */
	private String companyCode() {
		return CommonUtils.getCompany().getCode();
	}

	/**
	 * 内销表头：状态（空为全部）、申请日期、申请号范围、纸质/帐册，是否含已注销
	 */
	public List findSaleIn(String status, Date beginDate, Date endDate,
			String copNoS, String copNoE, boolean isContractUt,
			boolean containsLog) {
		// Each optional clause appends its "?" and its value together, keeping the parameter order
		// aligned with the placeholders.
		List<Object> params = new ArrayList<Object>();
		StringBuilder hql = new StringBuilder(
				"select a from SaleIn a where a.companyCode = ?");
		params.add(companyCode());
		if (status != null && !status.trim().equals("")) {
			hql.append(" and a.declareState = ?");
			params.add(status);
		}
		if (beginDate != null) {
			hql.append(" and a.applyDate >= ?");
			// The begin date is cut to midnight and is inclusive.
			params.add(DateUtils.truncate(beginDate, Calendar.DATE));
		}
		if (endDate != null) {
			hql.append(" and a.applyDate < ?");
			// The end date is moved to the next midnight and is exclusive, so any time on the end
			// day is included; an end time of 15:30 becomes "before 00:00 of the next day".
			params.add(DateUtils.addDays(DateUtils.truncate(endDate, Calendar.DATE), 1));
		}
		// The application number range uses string comparison on trimmed values, inclusive at both
		// ends.
		if (copNoS != null && !copNoS.trim().equals("")) {
			hql.append(" and a.applyNo >= ?");
			params.add(copNoS.trim());
		}
		if (copNoE != null && !copNoE.trim().equals("")) {
			hql.append(" and a.applyNo <= ?");
			params.add(copNoE.trim());
		}
		hql.append(isContractUt ? " and (a.isEms is null or a.isEms = false)"
				: " and a.isEms = true");
		// OBSOLETE rows are excluded unless containsLog is set.
		if (!containsLog) {
			hql.append(" and a.declareState <> ?");
			params.add(DeclareState.OBSOLETE);
		}
		return find(hql.append(" order by a.applyNo").toString(), params.toArray());
	}

	public List findSaleInDetailByHead(String saleInId) {
		// The fetch join loads each detail's header in the same query; ties in lsNum are ordered
		// by creation time.
		return find("select a from SaleInDetail a left join fetch a.saleIn"
				+ " where a.saleIn.id = ? order by a.lsNum, a.createDate", saleInId);
	}

	/**
	 * 申请号以 prefix 开头的内销申请号，大的在前
	 */
	public List findApplyNoByPrefix(String prefix) {
		// Any % or _ in prefix also acts as a wildcard. The descending string order puts the
		// highest number first, which createApplyyNo relies on.
		return find("select a.applyNo from SaleIn a where a.companyCode = ?"
				+ " and a.applyNo like ? order by a.applyNo desc", new Object[] {
				companyCode(), prefix + "%" });
	}

	public List findSaleInByAppNo(String applyNo) {
		return find("select a from SaleIn a where a.companyCode = ? and a.applyNo = ?",
				new Object[] { companyCode(), applyNo });
	}

	public List findSaleInByContractApplyNo(String contractApplyNo) {
		return find("select a from SaleIn a where a.companyCode = ? and a.contractApplyNo = ?",
				new Object[] { companyCode(), contractApplyNo });
	}

	/**
	 * 审批通过的合同表头
	 */
	public List findWJContractHead() {
		return find("select a from WJContract a where a.companyCode = ?"
				+ " and a.approveState = ? order by a.applyNo", new Object[] {
				companyCode(), DeclareState.DECLARE_PASS });
	}

	public List findWJContractByApproveNo(String approveNo) {
		return find("select a from WJContract a where a.companyCode = ? and a.approveNo = ?",
				new Object[] { companyCode(), approveNo });
	}

	public List findWJContractByApplyNo(String applyNo) {
		return find("select a from WJContract a where a.companyCode = ? and a.applyNo = ?",
				new Object[] { companyCode(), applyNo });
	}

	/**
	 * 合同料件，去掉该内销已有的合同序号
	 */
	public List findWJContractImg(String contractApplyNo, String saleInId) {
		// Null seqNums are kept out of the subquery because a NOT IN list that contains a NULL
		// matches no rows under SQL's three-valued logic.
		return find("select a from WJContractImg a where a.wjContract.companyCode = ?"
				+ " and a.wjContract.applyNo = ? and a.seqNum not in"
				+ " (select b.seqNum from SaleInDetail b where b.saleIn.id = ? and b.seqNum is not null)"
				+ " order by a.seqNum", new Object[] { companyCode(),
				contractApplyNo, saleInId });
	}

	/**
	 * 商品编码，去掉该内销已有的
	 */
	public List findComplexForEmsSaleIn(String saleInId) {
		// Nulls are excluded for the same NOT IN reason; the Complex list itself is not limited by
		// company.
		return find("select a from Complex a where a.code not in"
				+ " (select b.complexCode from SaleInDetail b where b.saleIn.id = ? and b.complexCode is not null)"
				+ " order by a.code", saleInId);
	}

	public Integer findMaxLsNum(String saleInId) {
		List list = find("select max(a.lsNum) from SaleInDetail a where a.saleIn.id = ?",
				saleInId);
		// max() returns one null row when there are no details, which becomes 0.
		return list.isEmpty() || list.get(0) == null ? 0 : (Integer) list.get(0);
	}

	/**
	 * 合同某序号已内销的数量合计
	 */
	public Double findSaleInDetailAmount(String contractApplyNo, Integer seqNum) {
		List list = find("select sum(a.amount) from SaleInDetail a where a.saleIn.companyCode = ?"
				+ " and a.saleIn.contractApplyNo = ? and a.seqNum = ?", new Object[] {
				companyCode(), contractApplyNo, seqNum });
		// sum() returns null when nothing matches, which becomes 0.0.
		return list.isEmpty() || list.get(0) == null ? 0.0 : (Double) list.get(0);
	}

	/**
	 * 进(I)/出(O)口受限商品，管制类别名称 like restrictionsName
	 */
	public List findRestricted(String inOutFlag, String restrictionsName) {
		// Not limited by company; restrictionsName is used as a LIKE pattern.
		return find("select a from Restricted a where a.inOutFlag = ?"
				+ " and a.restrictions.name like ?", new Object[] { inOutFlag,
				restrictionsName });
	}

	public int deleteSaleInDetails(String saleInId) {
		// A bulk HQL delete returning the number of rows removed; SaleInDetail instances already
		// loaded in the persistence context are not updated by it.
		return executeUpdate("delete from SaleInDetail a where a.saleIn.id = ?",
				new Object[] { saleInId });
	}
}
