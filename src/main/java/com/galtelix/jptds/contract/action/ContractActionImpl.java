/*
 * Serves contract maintenance end to end: it finds, adds, edits, deletes, recalculates, checks,
 * declares and versions contract heads (WJContract), their img and exg rows, the boms tied to img
 * seqNum, and the EdiTr scope rows, all stored through the injected ContractDao. Versions of one
 * contract share an applyNo that differs only in its last two digits. changeWJContract makes the
 * next version, and beforeApplyNo steps back to the previous one. Each row's modifyMark records
 * how it differs from the previous version, and edited, reMark, restore and changeModifyMark keep
 * it up to date. Head totals and exg unit costs are derived from live rows and have to be
 * recalculated after rows change.
 */
package com.galtelix.jptds.contract.action;

import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.common.CheckIsEmpty;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.KeyLock;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.dao.ContractDao;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.TempImportContractBom;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.contract.entity.WJContractUnitWasteTemp;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.CurrRate;
import com.galtelix.jptds.custombase.entity.Restricted;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.hg.entity.ApplyHgMessage;
import com.galtelix.jptds.hg.entity.BaseDetail;
import com.galtelix.jptds.hg.entity.HgBom;
import com.galtelix.jptds.hg.entity.HgHead;
import com.galtelix.jptds.system.entity.Company;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.ejb.EJB;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 外经合同管理
 */
public class ContractActionImpl implements ContractAction {

	/**
	 * IMG and EXG are entity names spliced straight into query text, so they must match the mapped
	 * entity names exactly.
	 */
	private static final String IMG = "WJContractImg";
	private static final String EXG = "WJContractExg";
	/**
	 * Row filter on the owning head; it takes exactly one parameter, the head id, which must come
	 * first in the parameter list.
	 */
	private static final String OF_HEAD = "a.wjContract.id = ?";
	/**
	 * Appended right after another condition by every query here that should skip rows marked
	 * deleted.
	 */
	private static final String LIVE = ContractDao.LIVE;
	/** 美元、人民币的币制代码 */
	private static final String USD = "502", RMB = "142";
	/** 复制、比较行时不动的属性 */
	private static final List<String> KEEP = Arrays.asList("id", "optLock",
			"createDate", "modifyDate", "wjContract", "wjContractExg",
			"modifyMark", "class");

	/**
	 * Every read and write in this class goes through contractDao.
	 */
	@EJB
	private ContractDao contractDao;

	@EJB
	private CredenceAction credenceAction;

	public Object saveOrUpdateObject(Request request, Object o) {
		contractDao.saveOrUpdate(o);
		return o;
	}

	public List saveOrUpdateObjects(Request request, List list) {
		contractDao.saveAll(list);
		return list;
	}

	public void deleteObject(Request request, Object o) {
		contractDao.delete(o);
	}

	public void deleteObjects(Request request, List list) {
		contractDao.deleteAll(list);
	}

	public Date getNowTime() {
		return contractDao.getNowTime();
	}

	/**
	 * ownerCodeTS 为经营企业编码；isAll 为 false 时只查当前版本
	 */
	public List findWJContract(Request request, String ownerCode, Date beginDate,
			Date endDate, String ownerCodeTS, String applyNo, boolean isAll) {
		// When isAll is true the clause starts empty, and each criterion below either adds its own
		// " and …" or nothing.
		String where = isAll ? "" : " and a.isCurrContract = true";
		List params = new ArrayList();
		Object[][] conds = { { " and a.ownerCode = ?", ownerCode },
				{ " and a.applyDate >= ?", beginDate },
				{ " and a.applyDate <= ?", endDate },
				{ " and a.buCode = ?", ownerCodeTS },
				{ " and a.applyNo = ?", applyNo } };
		// Each non-null criterion appends its condition and its parameter together, which keeps
		// the placeholders and parameters in step. Example: ownerCode "A", endDate set, all others
		// null gives " and a.isCurrContract = true and a.ownerCode = ? and a.applyDate <= ?" with
		// params [A, endDate].
		for (Object[] c : conds) {
			if (c[1] != null) {
				where += c[0];
				params.add(c[1]);
			}
		}
		return contractDao.findHeads(where, params.toArray());
	}

	public WJContract findWJContract(Request request, String applyNO,
			String TSOwnerCode, String tradeMethod) {
		// A null filter accepts any value. The method returns the first head, in findHeads order,
		// that passes both filters, or null. A head with no trade fails any non-null tradeMethod.
		for (Object o : findWJContractByApplyNo(request, applyNO)) {
			WJContract w = (WJContract) o;
			if ((TSOwnerCode == null || TSOwnerCode.equals(w.getBuCode()))
					&& (tradeMethod == null || (w.getTrade() != null && tradeMethod
							.equals(w.getTrade().getCode())))) {
				return w;
			}
		}
		return null;
	}

	public WJContract findWJContractByID(Request request, String id) {
		return (WJContract) contractDao.load(WJContract.class, id);
	}

	public List findWJContractByApplyNo(Request request, String applyNo) {
		return contractDao.findHeads(" and a.applyNo = ?", applyNo);
	}

	public WJContract findWJContractByApproveNo(Request request, String approveNo) {
		return (WJContract) contractDao.first(contractDao.findHeads(
				" and a.approveNo = ?", approveNo));
	}

	public List findWJContractIDByApplyNo(Request request, String applyNo) {
		// Queries passed to findOfCompany begin with a.companyCode = ? and supply only the later
		// parameters; here that is just applyNo.
		return contractDao.findOfCompany("select a.id from WJContract a where a.companyCode = ? and a.applyNo = ?",
				applyNo);
	}

	public Object findObjectById(Request request, String id, String classNmae) {
		// classNmae is concatenated into the query text, so it must be an entity name; the result
		// is the first match.
		return contractDao.first(contractDao.query("select a from " + classNmae
				+ " a where a.id = ?", id));
	}

	// ---------------------------------------------------------------- 表体查询

	public List findWJContractImg(Request request, WJContract wjContract) {
		return contractDao.findRows(IMG, OF_HEAD, wjContract.getId());
	}

	/**
	 * 调用方传的是申请文号
	 */
	public List findWJContractImg(Request request, String applyNo) {
		return findWJContractImgByApplyNo(request, applyNo);
	}

	public List findWJContractImgByApplyNo(Request request, String applyNo) {
		return rowsOfApplyNo(IMG, applyNo);
	}

	public List findWJContractExg(Request request, WJContract contract) {
		return contractDao.findRows(EXG, OF_HEAD, contract.getId());
	}

	public List findWJContractExgByApplyNo(Request request, String applyNoID) {
		return rowsOfApplyNo(EXG, applyNoID);
	}

	private List rowsOfApplyNo(String entity, String applyNo) {
		// Filters on the logged-in company's code as well as the apply number, so rows of another
		// company's contract with the same apply number are left out.
		return contractDao.findRows(entity,
				"a.wjContract.applyNo = ? and a.wjContract.companyCode = ?",
				applyNo, CommonUtils.getCompany().getCode());
	}

	public List findWJContractBom(Request request, WJContractExg exg) {
		// Boms are found through their exg. Their own seqNum is the seqNum of the img they
		// consume, not a bom counter.
		return contractDao.findBoms("a.wjContractExg.id = ?", exg.getId());
	}

	public List findWJContractBom(Request request, WJContract contract) {
		return contractDao.findBoms("a.wjContractExg.wjContract.id = ?",
				contract.getId());
	}

	/**
	 * 调用方传的是申请文号
	 */
	public List findWJContractBom(Request request, String applyNo) {
		return contractDao.findBoms(
				"a.wjContractExg.wjContract.applyNo = ? and a.wjContractExg.wjContract.companyCode = ?",
				applyNo, CommonUtils.getCompany().getCode());
	}

	public List findWJContractBomByImgSeqNum(Request request, WJContract wjC,
			Integer seqNum) {
		// seqNum here is the img seqNum, so this returns every bom in the contract that uses that
		// img, across all of its exgs.
		return contractDao.findBoms(
				"a.wjContractExg.wjContract.id = ? and a.seqNum = ?", wjC
						.getId(), seqNum);
	}

	/**
	 * 成品 id → 其单耗
	 */
	public Map<String, List<WJContractBom>> findWJContractBomMapByExgList(
			Request request, List listExg) {
		// Runs one bom query per exg; an exg that appears twice just overwrites its own entry.
		Map<String, List<WJContractBom>> map = new HashMap<String, List<WJContractBom>>();
		for (Object o : listExg) {
			map.put(((WJContractExg) o).getId(), findWJContractBom(request,
					(WJContractExg) o));
		}
		return map;
	}

	/**
	 * 可加入该成品单耗的合同料件：未删除、且不在其单耗中
	 */
	public List findWJContractImgByBom(Request request, WJContractExg exg) {
		// Boms point at imgs by seqNum, so the subquery drops every img whose seqNum already
		// appears among this exg's boms. The parameters are the head id, then the exg id, in
		// placeholder order.
		return contractDao.findRows(IMG, OF_HEAD + LIVE
				+ " and a.seqNum not in (select b.seqNum from WJContractBom b where b.wjContractExg.id = ?)",
				exg.getWjContract().getId(), exg.getId());
	}

	public List findContractExgByModifyMark(Request request, WJContract contract,
			String modifyMark) {
		// modifyMark is compared as the stored code, e.g. ModifyMarkState.ADDED, not the display
		// name.
		return contractDao.findRows(EXG, OF_HEAD + " and a.modifyMark = ?",
				contract.getId(), modifyMark);
	}

	public List findContractImgByModifyMark(Request request, WJContract contract,
			String modifyMark) {
		return contractDao.findRows(IMG, OF_HEAD + " and a.modifyMark = ?",
				contract.getId(), modifyMark);
	}

	public int findMaxContractExgSeqNumExceptAdd(Request request, WJContract contract) {
		return maxSeq(EXG, contract.getId(), true);
	}

	public int findMaxContractImgSeqNumExceptAdd(Request request, WJContract contract) {
		return maxSeq(IMG, contract.getId(), true);
	}

	public Integer findMaxSeqNo(Request request, WJContract wjContract, boolean isImp) {
		return maxSeq(isImp ? IMG : EXG, wjContract.getId(), false);
	}

	private int maxSeq(String entity, String headId, boolean exceptAdd) {
		// With exceptAdd, rows marked '3' (ADDED) are excluded, which gives the highest seqNum
		// inherited from earlier versions.
		Object max = contractDao.first(contractDao.query("select max(a.seqNum) from " + entity
				+ " a where " + OF_HEAD + (exceptAdd ? " and (a.modifyMark is null or a.modifyMark <> '3')" : ""),
				headId));
		// An empty table gives a null max, which becomes 0, so the first added row is numbered 1.
		return max == null ? 0 : (Integer) max;
	}

	public List findWJContractImgSeq(Request request, String contractId) {
		// Returns bare seqNum values in the order the query yields them, including rows marked
		// deleted.
		return contractDao.query("select a.seqNum from WJContractImg a where "
				+ OF_HEAD, contractId);
	}

	public List findWJContractExgSeq(Request request, String contractId) {
		return contractDao.query("select a.seqNum from WJContractExg a where "
				+ OF_HEAD, contractId);
	}

	public List findWJContractImgSeq(Request request, WJContract wc) {
		return findWJContractImgSeq(request, wc.getId());
	}

	public List findWJContractExgSeq(Request request, WJContract wc) {
		return findWJContractExgSeq(request, wc.getId());
	}

	public WJContractExg findWJContractExgBySeqNum(Request request, String applyNoID,
			Integer SeqNum) {
		// Callers name this argument applyNoID, but rowBySeq matches it against the head id.
		return (WJContractExg) rowBySeq(EXG, applyNoID, SeqNum);
	}

	public Boolean findIsExistWJContractExgBySeqNum(Request request, String applyNoID,
			Integer SeqNum) {
		return rowBySeq(EXG, applyNoID, SeqNum) != null;
	}

	public WJContractImg findWJContractImgBySeqNum(Request request, String applyNoID,
			Integer SeqNum) {
		return (WJContractImg) rowBySeq(IMG, applyNoID, SeqNum);
	}

	public Boolean findIsExistWJContractImgBySeqNum(Request request, String applyNoID,
			Integer SeqNum) {
		return rowBySeq(IMG, applyNoID, SeqNum) != null;
	}

	private Object rowBySeq(String entity, String headId, Integer seqNum) {
		// Uses the first row with this head and seqNum, whatever its modifyMark.
		return contractDao.first(contractDao.findRows(entity, OF_HEAD
				+ " and a.seqNum = ?", headId, seqNum));
	}

	public Boolean findIsExistBomBySeqNum(Request request, String applyNo,
			Integer exgNo, Integer bomNo) {
		// Loads every bom of every version of this apply number for the current company, then
		// scans them; a hit needs both the exg seqNum and the bom (img) seqNum to match.
		for (Object o : findWJContractBom(request, applyNo)) {
			WJContractBom b = (WJContractBom) o;
			if (exgNo.equals(b.getWjContractExg().getSeqNum())
					&& bomNo.equals(b.getSeqNum())) {
				return true;
			}
		}
		return false;
	}

	public List findContractExgBySeqNum(Request request, WJContract contract, Integer num) {
		// Returns a list rather than one row, so callers can tell from its size whether a seqNum
		// is duplicated.
		return contractDao.findRows(EXG, OF_HEAD + " and a.seqNum = ?", contract.getId(), num);
	}

	public List findContractImgBySeqNum(Request request, WJContract contract, Integer num) {
		return contractDao.findRows(IMG, OF_HEAD + " and a.seqNum = ?", contract.getId(), num);
	}

	/**
	 * 按页取合同料件，pageIndex 从 0 起
	 */
	public List getDataSource(Request request, int pageSize, int pageIndex,
			WJContract wjContract, String applyNo, String currId,
			Object transCurr, boolean needBom) {
		// Delegates with only the head id; the remaining arguments are passed through unchanged.
		return getDataSource(request, pageSize, pageIndex, wjContract.getId(),
				applyNo, currId, transCurr, needBom);
	}

	public List getDataSource(Request request, int pageSize, int pageIndex,
			String contractId, String applyNo, String currId, Object transCurr,
			boolean needBom) {
		// The offset is pageIndex * pageSize. Example: page 2 of size 50 returns rows 100 to 149
		// in seqNum order.
		return contractDao.findPageList("select a from WJContractImg a where "
				+ OF_HEAD + " order by a.seqNum", new Object[] { contractId },
				pageIndex * pageSize, pageSize);
	}

	/**
	 * 按页取成品的单耗
	 */
	public List getDataSource(Request request, int pageSize, int pageIndex,
			WJContractExg wjContractExg, String applyNo, String currId,
			Object transCurr, boolean needBom) {
		// Same paging arithmetic as the img page, with the boms ordered by their img seqNum.
		return contractDao.findPageList("select a from WJContractBom a where a.wjContractExg.id = ? order by a.seqNum",
				new Object[] { wjContractExg.getId() }, pageIndex * pageSize, pageSize);
	}

	// ---------------------------------------------------------------- 金额、数量

	public Double findWJContractImgMoneyAmountBuyIn(Request request, WJContract contract) {
		// The buy-in and not-buy-in sums split live imgs by isBuyIn (true versus null or false),
		// so together they cover every live img exactly once.
		return sum("WJContractImg a where a.isBuyIn = true and " + OF_HEAD, contract.getId());
	}

	public Double findWJContractImgMoneyAmountBuyNotIn(Request request, WJContract contract) {
		return sum("WJContractImg a where (a.isBuyIn is null or a.isBuyIn = false) and "
				+ OF_HEAD, contract.getId());
	}

	public Double findWJContractExgMoneyAmount(Request request, WJContract contract) {
		return sum("WJContractExg a where " + OF_HEAD, contract.getId());
	}

	/**
	 * 未删除行的总价之和
	 */
	private Double sum(String from, String headId) {
		// SQL sum over no rows yields null, which is returned as 0 so the callers' arithmetic
		// never sees null.
		Object s = contractDao.first(contractDao.query("select sum(a.totalMoney) from "
				+ from + LIVE, headId));
		return s == null ? 0d : (Double) s;
	}

	public Double findCountOfContractImgTotal(Request request, String imgId, boolean isImp) {
		// isImp picks the entity class for the id. The result is null when no row loads; otherwise
		// it is the raw amount, which may itself be null.
		BaseEntity row = (BaseEntity) contractDao.load(isImp ? WJContractImg.class
				: WJContractExg.class, imgId);
		return row == null ? null : (Double) prop(row, "amount");
	}

	public Double findCountOfContractExgTotal(Request request, String exgID) {
		return findCountOfContractImgTotal(request, exgID, false);
	}

	/**
	 * 成品的单耗料件全为国内购买时为 1，否则 0
	 */
	public Integer checkAllWJContractBomsIsBuInByExgID(Request request,
			String exgID, String appNo) {
		WJContractExg exg = (WJContractExg) contractDao.load(WJContractExg.class, exgID);
		// Uses the live imgs of the exg's own head as the lookup table for its boms.
		return allBuyIn(exg, imgsBySeq(exg.getWjContract().getId())) ? 1 : 0;
	}

	/**
	 * 单耗料件全为国内购买的成品序号
	 */
	public List checkAllWJContractBomsIsBuInByHeadID(Request request, String hID) {
		// Builds the img lookup once and reuses it for every live exg instead of querying per exg.
		Map<Integer, WJContractImg> imgs = imgsBySeq(hID);
		List seqs = new ArrayList();
		for (Object o : contractDao.findRows(EXG, OF_HEAD + LIVE, hID)) {
			if (allBuyIn((WJContractExg) o, imgs)) {
				seqs.add(((WJContractExg) o).getSeqNum());
			}
		}
		return seqs;
	}

	private boolean allBuyIn(WJContractExg exg, Map<Integer, WJContractImg> imgs) {
		// Only live boms are considered.
		List boms = contractDao.findBoms("a.wjContractExg.id = ?" + LIVE, exg.getId());
		for (Object o : boms) {
			WJContractImg img = imgs.get(((WJContractBom) o).getSeqNum());
			// A bom whose img seqNum has no live img counts as not bought in.
			if (img == null || !Boolean.TRUE.equals(img.getIsBuyIn())) {
				return false;
			}
		}
		// An exg with no live boms returns false, so it never appears as all bought in.
		return !boms.isEmpty();
	}

	/**
	 * 单耗中用到该料件的成品
	 */
	public List checkContractExgHasBom(Request request, String imgID) {
		WJContractImg img = (WJContractImg) contractDao.load(WJContractImg.class, imgID);
		// Matches on the img's head and seqNum, because boms do not reference img ids. distinct
		// keeps an exg with several matching boms to a single entry.
		return contractDao.query("select distinct a.wjContractExg from WJContractBom a where a.wjContractExg.wjContract.id = ? and a.seqNum = ?"
				+ LIVE, img.getWjContract().getId(), img.getSeqNum());
	}

	// ---------------------------------------------------------------- 凭证

	/**
	 * 本企业的料件（isImp）或成品凭证
	 */
	public List findCredemce(Request request, WJContract wjContract, boolean isImp) {
		// Returns every credence of the company, not only those used by this contract.
		return contractDao.findOfCompany("select a from " + (isImp ? "ImgCredence" : "ExgCredence")
				+ " a where a.companyCode = ? order by a.credenceNo");
	}

	/**
	 * 成品凭证单耗中的料件凭证
	 */
	public List findCredemceImg(Request request, WJContractExg exg) {
		// The img credences are chosen through UnitWasteCredence rows whose exg credence number
		// equals this exg's voucherCode within the same company.
		return contractDao.findOfCompany("select a from ImgCredence a where a.companyCode = ? and a.credenceNo in "
				+ "(select u.credenceNo from UnitWasteCredence u where u.exgCredence.credenceNo = ? and u.exgCredence.companyCode = a.companyCode) order by a.credenceNo",
				exg.getVoucherCode());
	}

	/**
	 * 审批通过的凭证：凭证序号 → 单价
	 */
	public Hashtable<Integer, Double> getCredemcePrice(Request request, boolean isImp) {
		// Only approved credences are listed, keyed by credenceNo. A null unit price is stored as
		// 0, so a missing key means the credence is not approved, not that it has no price.
		Hashtable<Integer, Double> map = new Hashtable<Integer, Double>();
		for (Object o : contractDao.findOfCompany("select a from "
				+ (isImp ? "ImgCredence" : "ExgCredence")
				+ " a where a.companyCode = ? and a.appState = ?", DeclareState.DECLARE_PASS)) {
			BaseImgExgCredence c = (BaseImgExgCredence) o;
			map.put(c.getCredenceNo(), c.getUnitPrice() == null ? 0d : c.getUnitPrice());
		}
		return map;
	}

	private BaseImgExgCredence credence(boolean isImp, Integer credenceNo) {
		// Any approval state matches here, unlike getCredemcePrice; the result is the first
		// credence of the company with that number.
		return (BaseImgExgCredence) contractDao.first(contractDao.findOfCompany(
				"select a from " + (isImp ? "ImgCredence" : "ExgCredence")
						+ " a where a.companyCode = ? and a.credenceNo = ?", credenceNo));
	}

	public List getDataFormImgCredence(Request request, List ctrImgList,
			Map<String, Boolean> hashtable) {
		return synFromCredence(ctrImgList, hashtable, true);
	}

	public List getDataFormExgCredence(Request request, List ctrExgList,
			Map<String, Boolean> hashmap) {
		return synFromCredence(ctrExgList, hashmap, false);
	}

	/**
	 * 按选中的属性（complex、price、name、spec、unit、country）从凭证同步合同行
	 */
	private List synFromCredence(List rows, Map<String, Boolean> map, boolean isImp) {
		// Each entry gives the option key in map, the row property and the credence property. For
		// example, "spec" writes the row's "sepce" from the credence's "spec".
		String[][] names = { { "complex", "complexCode", "complexCode" },
				{ "price", "unitPrice", "unitPrice" }, { "name", "name", "name" },
				{ "spec", "sepce", "spec" }, { "unit", "unit", "unit" },
				{ "country", "country", "country" } };
		List result = new ArrayList();
		for (Object o : rows) {
			// Each row is reloaded by the DAO, and its voucherCode selects the credence.
			BaseEntity row = (BaseEntity) contractDao.load(o);
			BaseImgExgCredence c = credence(isImp, (Integer) prop(row, "voucherCode"));
			if (c != null) {
				for (String[] n : names) {
					// Only keys explicitly mapped to TRUE copy anything; missing, null or false
					// keys leave that property alone.
					if (Boolean.TRUE.equals(map.get(n[0]))) {
						setProp(row, n[1], prop(c, n[2]));
					}
				}
				// The total is recomputed even when neither amount nor price was selected.
				// Example: amount 3 × unitPrice 0.125 = 0.375, which rounds HALF_UP to 0.38.
				setProp(row, "totalMoney", round(d(prop(row, "amount")) * d(prop(row, "unitPrice")), 2));
				edited(row);
				contractDao.saveOrUpdate(row);
			}
			// A row whose voucherCode matches no credence is still returned, but it is not changed
			// or saved.
			result.add(row);
		}
		return result;
	}

	// ---------------------------------------------------------------- 新增表体

	public List addContractImg(Request request, List imgList, WJContract wjC) {
		return addRows(imgList, wjC, true);
	}

	public List addContractExg(Request request, List contractExgs, WJContract wjC) {
		return addRows(contractExgs, wjC, false);
	}

	/**
	 * 由凭证新增料件或成品，序号接最大序号，修改标志为新增
	 */
	private List addRows(List credences, WJContract w, boolean isImp) {
		// Numbering continues from the highest seqNum, counting added rows too. Example: max 7 and
		// two credences give seqNums 8 and 9.
		int seq = maxSeq(isImp ? IMG : EXG, w.getId(), false);
		List rows = new ArrayList();
		for (Object o : credences) {
			BaseEntity row = isImp ? new WJContractImg() : new WJContractExg();
			setProp(row, "wjContract", w);
			setProp(row, "seqNum", ++seq);
			// impExpType is 0 for imgs and 4 for exgs. checkData falls back to the same values
			// when a row's type is null.
			setProp(row, "impExpType", isImp ? 0 : 4);
			fromCredence(row, (BaseImgExgCredence) o);
			// country and unitPrice come from the credence here because fromCredence does not set
			// them.
			setProp(row, "country", prop(o, "country"));
			setProp(row, "unitPrice", prop(o, "unitPrice"));
			// The new row has no id yet, so edited marks it ADDED.
			edited(row);
			contractDao.saveOrUpdate(row);
			rows.add(row);
		}
		return rows;
	}

	private void fromCredence(Object row, BaseImgExgCredence c) {
		// A null credence leaves every field of the row as it was.
		if (c == null) {
			return;
		}
		setProp(row, "voucherCode", c.getCredenceNo());
		setProp(row, "complexCode", c.getComplexCode());
		setProp(row, "name", c.getName());
		// The credence's spec is stored in the row's property named sepce.
		setProp(row, "sepce", c.getSpec());
		setProp(row, "unit", c.getUnit());
	}

	public List addContractBomFromContractImg(Request request, List contractImgs,
			WJContractExg exg) {
		List boms = new ArrayList();
		for (Object o : contractImgs) {
			// Each img gives one bom with zero usage values, to be filled in later.
			WJContractBom bom = newBom(exg, (WJContractImg) o);
			contractDao.saveOrUpdate(bom);
			boms.add(bom);
		}
		return boms;
	}

	/**
	 * 由料件凭证新增单耗，合同中没有的料件一并新增；返回 [单耗, 新增的料件]，单耗取自凭证单耗
	 */
	public List addContractBomFromCredenceImg(Request request, List contractImgs,
			WJContract wjC, WJContractExg exg) {
		List boms = new ArrayList(), imgs = new ArrayList();
		for (Object o : contractImgs) {
			ImgCredence c = (ImgCredence) o;
			// Looks for a live contract img that already uses this img credence.
			WJContractImg img = (WJContractImg) contractDao.first(contractDao.findRows(IMG,
					OF_HEAD + LIVE + " and a.voucherCode = ?", wjC.getId(), c.getCredenceNo()));
			if (img == null) {
				// An img missing from the contract is added first, with the next seqNum, and is
				// reported in the second returned list.
				img = (WJContractImg) addRows(Arrays.asList(c), wjC, true).get(0);
				imgs.add(img);
			} else if (!contractDao.findBoms("a.wjContractExg.id = ? and a.seqNum = ?",
					exg.getId(), img.getSeqNum()).isEmpty()) {
				continue;
			}
			WJContractBom bom = newBom(exg, img);
			// Usage values come from the unit-waste credence that pairs this exg's voucherCode
			// with the img credence number in the same company. When none exists the bom keeps the
			// zeros newBom set.
			UnitWasteCredence u = (UnitWasteCredence) contractDao.first(contractDao.query(
					"select a from UnitWasteCredence a where a.exgCredence.companyCode = ? and a.exgCredence.credenceNo = ? and a.credenceNo = ?",
					c.getCompanyCode(), exg.getVoucherCode(), c.getCredenceNo()));
			if (u != null) {
				bom.setUnitWaste(u.getUnitWaste());
				bom.setWaste(u.getWaste());
				bom.setUnitUsed(u.getUnitDosage());
			}
			contractDao.saveOrUpdate(bom);
			boms.add(bom);
		}
		// Returns a two-element list: index 0 holds the new boms and index 1 the imgs added along
		// the way.
		return Arrays.asList(boms, imgs);
	}

	private WJContractBom newBom(WJContractExg exg, WJContractImg img) {
		// Starting from zeros means later sums through d() do not depend on nulls. edited marks
		// the bom ADDED because it has no id yet.
		WJContractBom bom = new WJContractBom();
		bom.setWjContractExg(exg);
		bom.setUnitWaste(0d);
		bom.setWaste(0d);
		bom.setUnitUsed(0d);
		bomFromImg(bom, img);
		edited(bom);
		return bom;
	}

	private void bomFromImg(WJContractBom bom, WJContractImg img) {
		// The bom's seqNum must equal the img seqNum, since every lookup between boms and imgs
		// joins on it.
		bom.setSeqNum(img.getSeqNum());
		bom.setVoucherCode(img.getVoucherCode());
		bom.setComplexCode(img.getComplexCode());
		bom.setName(img.getName());
		bom.setSepce(img.getSepce());
		bom.setUnit(img.getUnit());
		bom.setCountry(img.getCountry());
		bom.setUnitPrice(img.getUnitPrice());
	}

	// ---------------------------------------------------------------- 经营范围

	public List findWJContractEdiTrImg(Request request, String id) {
		return contractDao.query("select a from WJContractEdiTrImg a where " + OF_HEAD
				+ " order by a.ediTrNum", id);
	}

	public List findWJContractEdiTrExg(Request request, String id) {
		return contractDao.query("select a from WJContractEdiTrExg a where " + OF_HEAD
				+ " order by a.ediTrNum", id);
	}

	/**
	 * 调用方传的是合同 id
	 */
	public List findWJContractImgForEdiTrImg(Request request, String id) {
		return contractDao.findRows(IMG, OF_HEAD + LIVE, id);
	}

	public List findWJContractExgForEdiTrExg(Request request, String id) {
		return contractDao.findRows(EXG, OF_HEAD + LIVE, id);
	}

	public List addContractEdiTrImgFromContractImg(Request request, List eetiList,
			WJContract wjC) {
		return addEdiTr(eetiList, wjC, findWJContractEdiTrImg(request, wjC.getId()));
	}

	public List addContractEdiTrExgFromContractExg(Request request, List eetList,
			WJContract wjC) {
		return addEdiTr(eetList, wjC, findWJContractEdiTrExg(request, wjC.getId()));
	}

	/**
	 * 由合同行新增经营范围，项号接在已有项号后
	 */
	private List addEdiTr(List rows, WJContract w, List old) {
		// Numbering continues from the count of existing scope rows, not from the largest
		// ediTrNum. Example: three existing rows number the new ones 4 and 5.
		int num = old.size();
		List result = new ArrayList();
		for (Object o : rows) {
			// The scope type follows each source row's runtime class: WJContractImg gives an img
			// scope row, and anything else gives an exg scope row.
			BaseEntity e = o instanceof WJContractImg ? new WJContractEdiTrImg()
					: new WJContractEdiTrExg();
			// Each of these properties is copied by the same name from the source row.
			for (String n : new String[] { "seqNum", "complexCode", "name", "sepce", "unit", "unitPrice" }) {
				setProp(e, n, prop(o, n));
			}
			setProp(e, "wjContract", w);
			setProp(e, "ediTrNum", ++num);
			contractDao.saveOrUpdate(e);
			result.add(e);
		}
		return result;
	}

	public List innerMergeContractEdiTrExg(Request request, String appId) {
		return mergeEdiTr(findWJContractEdiTrExg(request, appId));
	}

	public List innerMergeContractEdiTrImg(Request request, String appId) {
		return mergeEdiTr(findWJContractEdiTrImg(request, appId));
	}

	/**
	 * 同一序号只留一项，项号重排为 1、2、3…
	 */
	private List mergeEdiTr(List rows) {
		// Rows arrive ordered by ediTrNum. The first row seen for each seqNum is kept and
		// renumbered, and later ones are deleted. Example: seqNums [5, 2, 5, 7] keep 5 as 1, 2 as
		// 2 and 7 as 3, and delete the second 5.
		List kept = new ArrayList(), seqs = new ArrayList();
		for (Object o : rows) {
			Object seq = prop(o, "seqNum");
			if (seqs.contains(seq)) {
				contractDao.delete(o);
			} else {
				seqs.add(seq);
				setProp(o, "ediTrNum", kept.size() + 1);
				contractDao.saveOrUpdate(o);
				kept.add(o);
			}
		}
		return kept;
	}

	// ---------------------------------------------------------------- 保存、删除、撤消删除

	public List saveContract(Request request, WJContract wjContract) {
		String error = "";
		// Compares with equals against every head holding this applyNo, so any other head with the
		// number blocks the save.
		for (Object o : findWJContractByApplyNo(request, wjContract.getApplyNo())) {
			if (!o.equals(wjContract)) {
				error = "申请文号[" + wjContract.getApplyNo() + "]已存在！";
			}
		}
		// An empty error means the head was saved; the result is [head, error].
		if (error.equals("")) {
			contractDao.saveOrUpdate(wjContract);
		}
		return Arrays.asList(wjContract, error);
	}

	public List saveContractImg(Request request, WJContractImg img) {
		// The parent filter and its id are passed in so the same seqNum check serves imgs, exgs
		// and boms.
		return saveRow(img, IMG, OF_HEAD, img.getWjContract().getId());
	}

	public List saveContractExg(Request request, WJContractExg exg) {
		return saveRow(exg, EXG, OF_HEAD, exg.getWjContract().getId());
	}

	public List saveContractBom(Request request, WJContractBom bom) {
		// For boms the uniqueness scope is one exg, so the same img seqNum may appear under
		// different exgs.
		return saveRow(bom, "WJContractBom", "a.wjContractExg.id = ?", bom.getWjContractExg().getId());
	}

	/**
	 * 保存一行：序号在同一表头（单耗为同一成品）内不得重复；返回 [行, 错误信息]
	 */
	private List saveRow(BaseEntity row, String entity, String parent, String parentId) {
		Object seq = prop(row, "seqNum");
		// A null seqNum stays an error unless a duplicate found below overwrites the message;
		// either way nothing is saved.
		String error = seq == null ? "序号不能为空！" : "";
		for (Object o : contractDao.query("select a from " + entity + " a where " + parent
				+ " and a.seqNum = ?", parentId, seq)) {
			// Compared with equals, so for a new row any stored row with the same seqNum counts as
			// a duplicate.
			if (!o.equals(row)) {
				error = "序号[" + seq + "]已存在！";
			}
		}
		if (error.equals("")) {
			edited(row);
			contractDao.saveOrUpdate(row);
		}
		return Arrays.asList(row, error);
	}

	public WJContractImg editWJContractImg(Request request, WJContractImg contractImg) {
		// Returns only the row; the error message from saveContractImg is dropped.
		return (WJContractImg) saveContractImg(request, contractImg).get(0);
	}

	/**
	 * 保存排序后的料件，单耗中的料件序号随之改为新序号（contractSeqNum：新序号 → 旧序号）
	 */
	public List editWJContractImg(Request request, List list,
			Map<Integer, Integer> contractSeqNum) {
		if (!list.isEmpty()) {
			// All boms of the first img's head are loaded, so every img in list must belong to
			// that one head.
			List boms = findWJContractBom(request, ((WJContractImg) list.get(0)).getWjContract());
			Map<Integer, Integer> newSeq = new HashMap<Integer, Integer>();
			// Inverts the map to old → new. Example: {1→3, 3→1} becomes {3→1, 1→3}, so a bom at
			// seqNum 3 moves to 1 and one at 1 moves to 3.
			for (Map.Entry<Integer, Integer> e : contractSeqNum.entrySet()) {
				newSeq.put(e.getValue(), e.getKey());
			}
			// Each bom is read once against the inverted map, so a swap does not cascade into a
			// second renumbering.
			for (Object o : boms) {
				WJContractBom bom = (WJContractBom) o;
				Integer seq = newSeq.get(bom.getSeqNum());
				if (seq != null && !seq.equals(bom.getSeqNum())) {
					bom.setSeqNum(seq);
					contractDao.saveOrUpdate(bom);
				}
			}
		}
		return saveOrUpdateObjects(request, list);
	}

	public List reMarkContractImg(Request request, WJContractImg img) {
		return reMark(img);
	}

	public List reMarkContractExg(Request request, WJContractExg exg) {
		return reMark(exg);
	}

	public List reMarkContractBom(Request request, WJContractBom bom) {
		return reMark(bom);
	}

	/**
	 * 撤消删除：上一版本没有此行为新增，与上一版本相同为未修改，否则为已修改
	 */
	private List reMark(BaseEntity row) {
		// Only rows marked deleted can be restored; any other row comes back unchanged with a
		// message.
		if (!ModifyMarkState.DELETED.equals(prop(row, "modifyMark"))) {
			return Arrays.asList(row, "修改标记不是已删除！");
		}
		Object before = rowBefore(row);
		// No row in the previous version gives ADDED; an equal row in the previous version gives
		// UNCHANGE; otherwise the result is MODIFIED.
		setProp(row, "modifyMark", before == null ? ModifyMarkState.ADDED
				: copyRow(row, before, false) ? ModifyMarkState.UNCHANGE
						: ModifyMarkState.MODIFIED);
		contractDao.saveOrUpdate(row);
		return Arrays.asList(row, "");
	}

	/**
	 * 上一版本合同中同序号的行（单耗为同成品序号、同料件序号）
	 */
	private Object rowBefore(Object row) {
		// A bom is matched by its exg's seqNum and its own img seqNum in the previous version,
		// because ids differ between versions.
		if (row instanceof WJContractBom) {
			WJContractExg exg = ((WJContractBom) row).getWjContractExg();
			return contractDao.first(contractDao.findBoms(
					"a.wjContractExg.wjContract.applyNo = ? and a.wjContractExg.wjContract.companyCode = ? and a.wjContractExg.seqNum = ? and a.seqNum = ?",
					beforeApplyNo(exg.getWjContract().getApplyNo()), exg
							.getWjContract().getCompanyCode(), exg.getSeqNum(),
					prop(row, "seqNum")));
		}
		WJContract w = (WJContract) prop(row, "wjContract");
		// Imgs and exgs are matched by seqNum in the previous version of the same company. A null
		// previous apply number is passed to the query as it stands.
		return contractDao.first(contractDao.findRows(row instanceof WJContractImg ? IMG : EXG,
				"a.wjContract.applyNo = ? and a.wjContract.companyCode = ? and a.seqNum = ?",
				beforeApplyNo(w.getApplyNo()), w.getCompanyCode(), prop(row, "seqNum")));
	}

	/**
	 * 上一版本的申请文号：末两位减一，如 …-05 → …-04
	 */
	private static String beforeApplyNo(String applyNo) {
		// Replaces the last two characters with their value minus one, formatted to two places by
		// CommonUtils.convertIntToStr.
		try {
			int n = applyNo.length() - 2;
			return applyNo.substring(0, n)
					+ CommonUtils.convertIntToStr(Integer.parseInt(applyNo.substring(n)) - 1, 2);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void deleteWJContractExg(Request request, WJContractExg exg) {
		// Boms go first so that no bom still references the exg when it is deleted.
		contractDao.deleteAll(findWJContractBom(request, exg));
		contractDao.delete(exg);
	}

	public void deleteWJContractExgs(Request request, List exgs) {
		for (Object o : exgs) {
			deleteWJContractExg(request, (WJContractExg) o);
		}
	}

	/**
	 * 删除新增的料件；单耗中仍在用的料件不删，返回提示
	 */
	public String deleteWJContractImg(Request request, List list) {
		String message = deleteWJContractImgForChange(request, list);
		// Deletion is all or nothing: if any img is still used by a live bom, none of the list is
		// deleted.
		if (message.equals("")) {
			contractDao.deleteAll(list);
		}
		return message;
	}

	/**
	 * 料件能否标记删除：单耗中仍在用的料件不能删
	 */
	public String deleteWJContractImgForChange(Request request, List list) {
		String message = "";
		for (Object o : list) {
			WJContractImg img = (WJContractImg) o;
			// Only live boms in the same head whose seqNum matches the img count as using it; the
			// message gets one line per blocking img.
			if (!contractDao.findBoms("a.wjContractExg.wjContract.id = ? and a.seqNum = ?" + LIVE,
					img.getWjContract().getId(), img.getSeqNum()).isEmpty()) {
				message += "料件[" + img.getSeqNum() + "]在单耗中使用，请先删除其单耗！\n";
			}
		}
		return message;
	}

	// ---------------------------------------------------------------- 还原

	/**
	 * 还原为上一版本的内容（调用方传的是申请文号）
	 */
	public List repaiyWJContractImg(Request request, String applyNo, List ctrImgList) {
		return restore(ctrImgList);
	}

	public List repaiyWJContractExg(Request request, String applyNo, List ctrExgList) {
		return restore(ctrExgList);
	}

	public List repaiyWJContractBom(Request request, String applyNo,
			WJContractExg exg, List ctrBomList) {
		return restore(ctrBomList);
	}

	private List restore(List rows) {
		List result = new ArrayList();
		for (Object o : rows) {
			// Each row is reloaded so the copy starts from its stored state.
			Object row = contractDao.load(o);
			Object before = rowBefore(row);
			if (before != null) {
				// Copies every writable property not named in KEEP from the previous version's
				// row, then marks the row UNCHANGE.
				copyRow(row, before, true);
				setProp(row, "modifyMark", ModifyMarkState.UNCHANGE);
				contractDao.saveOrUpdate(row);
			}
			// Rows with no previous version are returned untouched.
			result.add(row);
		}
		return result;
	}

	// ---------------------------------------------------------------- 重新计算

	/**
	 * 表头汇总：进口总值（非国内购买料件）、国内购买总值、出口总值、加工费及折美元，
	 * 增值率 =（出口总值 − 进口总值）/ 进口总值 × 100
	 */
	public WJContract reCountWJContract(Request request, WJContract w) {
		// Import total covers the imgs not bought in; buy covers those bought in. Both come from
		// live rows only.
		double imp = findWJContractImgMoneyAmountBuyNotIn(request, w);
		double buy = findWJContractImgMoneyAmountBuyIn(request, w);
		double exp = findWJContractExgMoneyAmount(request, w);
		double charge = 0;
		for (Object o : contractDao.findRows(EXG, OF_HEAD + LIVE, w.getId())) {
			// A null processingMoney counts as 0.
			charge += d(((WJContractExg) o).getProcessingMoney());
		}
		w.setImporTotalMoney(round(imp, 2));
		w.setDomesticBuy(round(buy, 2));
		w.setExporTotalMoney(round(exp, 2));
		w.setProcessingCharge(round(charge, 2));
		Double rate = w.getDollarRate();
		// The dollar amounts are computed from the unrounded sums and are null when the head has
		// no dollarRate.
		w.setImporTotalMoneyDollar(rate == null ? null : round(imp * rate, 2));
		w.setDomesticBuyDollar(rate == null ? null : round(buy * rate, 2));
		w.setExporTotalMoneyDollar(rate == null ? null : round(exp * rate, 2));
		// A zero import total gives rate 0 rather than a division by zero. Example: imp 100, exp
		// 130 gives (130 − 100) / 100 × 100 = 30.0.
		w.setAppreciationRate(imp == 0 ? 0d : round((exp - imp) / imp * 100, 2));
		contractDao.saveOrUpdate(w);
		return w;
	}

	/**
	 * 成品单位成本 = Σ 单耗行的单项用量 × 料件单价
	 */
	public WJContractExg reCountExgUnitCost(Request req, WJContractExg exg) {
		// Reloads the exg so the cost is computed and saved on its stored state; the reloaded
		// object is returned.
		exg = (WJContractExg) contractDao.load(exg);
		exg.setUnitCost(round(unitCost(exg, imgsBySeq(exg.getWjContract().getId())), 5));
		contractDao.saveOrUpdate(exg);
		return exg;
	}

	public List reCountAllExgUnitCost(Request req, String wjContractID) {
		// Every exg of the head gets a cost here, including rows marked deleted, because this
		// query has no LIVE filter.
		List exgs = contractDao.findRows(EXG, OF_HEAD, wjContractID);
		Map<Integer, WJContractImg> imgs = imgsBySeq(wjContractID);
		for (Object o : exgs) {
			WJContractExg exg = (WJContractExg) o;
			exg.setUnitCost(round(unitCost(exg, imgs), 5));
			contractDao.saveOrUpdate(exg);
		}
		return exgs;
	}

	private double unitCost(WJContractExg exg, Map<Integer, WJContractImg> imgs) {
		double cost = 0;
		// Only live boms count toward the cost.
		for (Object o : contractDao.findBoms("a.wjContractExg.id = ?" + LIVE, exg.getId())) {
			WJContractBom bom = (WJContractBom) o;
			WJContractImg img = imgs.get(bom.getSeqNum());
			// The price comes from the live img with the bom's seqNum, falling back to the bom's
			// own copied price. Example: 2 × 1.5 + 0.5 × 4 = 5.0.
			cost += d(bom.getUnitUsed()) * d(img == null ? bom.getUnitPrice() : img.getUnitPrice());
		}
		return cost;
	}

	/**
	 * 未删除料件：序号 → 料件
	 */
	private Map<Integer, WJContractImg> imgsBySeq(String headId) {
		Map<Integer, WJContractImg> map = new HashMap<Integer, WJContractImg>();
		// If two live imgs share a seqNum, the one read later replaces the earlier one.
		for (Object o : contractDao.findRows(IMG, OF_HEAD + LIVE, headId)) {
			map.put(((WJContractImg) o).getSeqNum(), (WJContractImg) o);
		}
		return map;
	}

	/**
	 * 未删除料件：序号 → Σ 成品数量 × 单项用量
	 */
	private Map<Integer, Double> amountsFromBom(String headId) {
		Map<Integer, Double> map = new HashMap<Integer, Double>();
		// Uses live boms whose exg is not marked '2' (DELETED), so a deleted exg adds nothing to
		// any img.
		for (Object o : contractDao.findBoms("a.wjContractExg.wjContract.id = ?" + LIVE
				+ " and (a.wjContractExg.modifyMark is null or a.wjContractExg.modifyMark <> '2')", headId)) {
			WJContractBom bom = (WJContractBom) o;
			Double old = map.get(bom.getSeqNum());
			// Adds exg amount × unitUsed into the img's entry. Example: exg A amount 100 uses 0.2
			// and exg B amount 50 uses 1, so the img gets 70.
			map.put(bom.getSeqNum(), d(old) + d(bom.getWjContractExg().getAmount()) * d(bom.getUnitUsed()));
		}
		return map;
	}

	/**
	 * 按单耗重算料件数量（isImp 实为是否取整）并重算表头；返回 [提示, 改过的料件]
	 */
	public List reCountContractImg(Request request, WJContract WJC, List ctrList, boolean isImp) {
		Map<Integer, Double> amounts = amountsFromBom(WJC.getId());
		List messages = new ArrayList(), rows = new ArrayList();
		for (Object o : ctrList) {
			WJContractImg img = (WJContractImg) contractDao.load(o);
			// Deleted imgs are left out of both the recount and the returned rows.
			if (ModifyMarkState.DELETED.equals(img.getModifyMark())) {
				continue;
			}
			Double amount = amounts.get(img.getSeqNum());
			// An img no bom uses keeps its amount, and a message names it.
			if (amount == null) {
				messages.add("料件[" + img.getSeqNum() + "]没有对应的单耗，数量未重算！\n");
				continue;
			}
			// isImp picks whole numbers or 5 places. Example: 70.4 becomes 70.0 with isImp true
			// and stays 70.4 otherwise.
			amount = round(amount, isImp ? 0 : 5);
			// Double.equals treats a null stored amount as different, so such an img is always
			// updated and saved.
			if (!amount.equals(img.getAmount())) {
				img.setAmount(amount);
				img.setTotalMoney(round(amount * d(img.getUnitPrice()), 2));
				edited(img);
				contractDao.saveOrUpdate(img);
			}
			rows.add(img);
		}
		// The head is reloaded by id before its totals are recounted from the saved rows.
		reCountWJContract(request, findWJContractByID(request, WJC.getId()));
		// Returns [messages, imgs]; the imgs include unchanged ones as well as those just updated.
		return Arrays.asList(messages, rows);
	}

	// ---------------------------------------------------------------- 导入

	/**
	 * 导入一批 TempImportContractImg/Exg/Bom（str 为 img、exg、bom）；已有同序号的行在 isCover 时覆盖
	 */
	public WJContract importDataFromFile(Request request, List lines, WJContract wj,
			boolean isCover, String str) {
		for (Object t : lines) {
			Object row;
			// "bom" lines go through importBom. For the rest, "img" means imgs and any other value
			// means exgs.
			if ("bom".equals(str)) {
				row = importBom(wj, (TempImportContractBom) t, isCover);
			} else {
				boolean isImp = "img".equals(str);
				row = rowBySeq(isImp ? IMG : EXG, wj.getId(), (Integer) prop(t, "seqNum"));
				if (row == null) {
					row = isImp ? new WJContractImg() : new WJContractExg();
					setProp(row, "wjContract", wj);
				} else if (!isCover) {
					continue;
				}
				Integer no = (Integer) prop(t, isImp ? "credenceNoImg" : "credenceNoExg");
				// A credence number of null or 0 skips the credence lookup, so the line's own
				// values stand alone.
				if (no != null && no != 0) {
					fromCredence(row, credence(isImp, no));
				}
				// These values are copied by name from the import line, overwriting what an
				// existing row held.
				for (String n : new String[] { "seqNum", "amount", "unitPrice", "totalMoney", "impExpType" }) {
					setProp(row, n, prop(t, n));
				}
				// The import line's country is read from its property named coutry.
				setProp(row, "country", prop(t, "coutry"));
				if (isImp) {
					// isBuyIn is true only when the line's impExpType equals Integer 2.
					setProp(row, "isBuyIn", Integer.valueOf(2).equals(prop(t, "impExpType")));
				} else {
					double price = d(prop(t, "processingPrice"));
					setProp(row, "processingPrice", price);
					// processingMoney = processingPrice × amount, rounded to 2. Example: 0.5 × 30
					// gives 15.0.
					setProp(row, "processingMoney", round(price * d(prop(t, "amount")), 2));
				}
			}
			// importBom returns null for lines it skips.
			if (row == null) {
				continue;
			}
			// Any value other than "修改" marks the row ADDED, replacing whatever mark an existing
			// row had.
			setProp(row, "modifyMark", "修改".equals(prop(t, "modifyMarkState"))
					? ModifyMarkState.MODIFIED : ModifyMarkState.ADDED);
			contractDao.saveOrUpdate(row);
		}
		return wj;
	}

	/**
	 * 导入单耗行：成品、料件按序号取；已有的单耗行只在 isCover 时覆盖，否则返回空
	 */
	private Object importBom(WJContract wj, TempImportContractBom t, boolean isCover) {
		// The exg and img are found by their seqNum within this head; a line naming either one
		// missing is skipped.
		WJContractExg exg = (WJContractExg) rowBySeq(EXG, wj.getId(), t.getContractNoExg());
		WJContractImg img = (WJContractImg) rowBySeq(IMG, wj.getId(), t.getContractNoImg());
		if (exg == null || img == null) {
			return null;
		}
		WJContractBom bom = (WJContractBom) contractDao.first(contractDao.findBoms(
				"a.wjContractExg.id = ? and a.seqNum = ?", exg.getId(), img.getSeqNum()));
		if (bom == null) {
			bom = newBom(exg, img);
		} else if (!isCover) {
			return null;
		}
		// Usage values from the line overwrite newBom's zeros or the existing bom's values; saving
		// is left to the caller.
		bom.setUnitWaste(t.getUnitWaste());
		bom.setWaste(t.getWaste());
		bom.setUnitUsed(t.getUnitUsed());
		return bom;
	}

	/**
	 * 导入后：改过的料件（contractSeqNum 的序号）写回单耗，重算成品单位成本与表头
	 */
	public WJContract synContractWhenImportFromFile(Request request, WJContract wj,
			Map<Integer, Integer> contractSeqNum) {
		if (contractSeqNum != null) {
			// Live imgs keyed by seqNum, so each bom is refreshed from its img's current data.
			Map<Integer, WJContractImg> imgs = imgsBySeq(wj.getId());
			for (Integer seq : contractSeqNum.keySet()) {
				for (Object o : findWJContractBomByImgSeqNum(request, wj, seq)) {
					// A seqNum with no live img leaves its boms unchanged.
					if (imgs.get(seq) != null) {
						bomFromImg((WJContractBom) o, imgs.get(seq));
						contractDao.saveOrUpdate(o);
					}
				}
			}
		}
		// Boms are refreshed first so that the fallback price unitCost reads from a bom is already
		// current. The head is recounted last.
		reCountAllExgUnitCost(request, wj.getId());
		return reCountWJContract(request, wj);
	}

	// ---------------------------------------------------------------- 企业、币制、管制

	public List findCompanyByCode(Request request, String comC) {
		return contractDao.query("select a from Company a where a.code = ?", comC);
	}

	/**
	 * 1 单位该币制折美元的汇率（CurrRate：localCurr 为该币制，remoteCurr 为美元）
	 */
	public Double findCurrRateOfDollar(Request request, Curr curr) {
		return rate(curr, USD);
	}

	public Double findCurrRateOfRMB(Request request, Curr curr) {
		return rate(curr, RMB);
	}

	private Double rate(Curr curr, String to) {
		// Null currency gives null, and a currency already in the target gives 1. Otherwise the
		// newest rate by createCurrDate is used.
		if (curr == null || to.equals(curr.getCode())) {
			return curr == null ? null : 1d;
		}
		return (Double) contractDao.first(contractDao.query(
				"select a.rate from CurrRate a where a.localCurr.code = ? and a.remoteCurr.code = ? order by a.createCurrDate desc",
				curr.getCode(), to));
	}

	/**
	 * 本币制代码/外币制代码 → 汇率
	 */
	public Map<String, Double> findCurrRateMap(Request request) {
		Map<String, Double> map = new HashMap<String, Double>();
		// Rates are read oldest first, so a later put overwrites the earlier one and each key ends
		// up with the newest rate.
		for (Object o : contractDao.query("select a from CurrRate a order by a.createCurrDate")) {
			CurrRate r = (CurrRate) o;
			map.put(r.getLocalCurr().getCode() + "/" + r.getRemoteCurr().getCode(), r.getRate());
		}
		return map;
	}

	public Curr findCurrByName(Request request, String CurrName) {
		return (Curr) contractDao.first(contractDao.query(
				"select a from Curr a where a.name = ?", CurrName));
	}

	public List findRestrictions(Request request, String curCode) {
		return contractDao.query("select a from Restrictions a where a.ioFlag = ? order by a.code", curCode);
	}

	public Map<String, String> findRestricted(Request request, String i) {
		// An empty kind matches every restriction through like '%%'.
		return restricted(i, "");
	}

	public Map<String, String> findRestrictedForXZ(Request request, String i) {
		return restricted(i, "限制");
	}

	public Map<String, String> findRestrictedForBS(Request request, String i) {
		return restricted(i, "报省");
	}

	public Map<String, String> findRestrictedForJZ(Request request, String i) {
		return restricted(i, "禁止");
	}

	/**
	 * 商品编码 → 管制名称；kind 为管制类别的限制方向（限制、禁止…），空为全部
	 */
	private Map<String, String> restricted(String io, String kind) {
		Map<String, String> map = new HashMap<String, String>();
		// A code that falls under several categories keeps only the name read last.
		for (Object o : restrictedList(io, kind)) {
			map.put(((Restricted) o).getCode(), ((Restricted) o).getName());
		}
		return map;
	}

	private List restrictedList(String io, String kind) {
		// kind is matched as a substring of the restriction text, e.g. "限制" matches any
		// restriction containing it.
		return contractDao.query("select a from Restricted a where a.inOutFlag = ? and a.restrictions.restriction like ?",
				io, "%" + kind + "%");
	}

	/**
	 * 商品编码 → 所属管制类别（限制方向 + 类别名称，如“限制进口许可证”）
	 */
	public Map<String, List<String>> findRestrictedMap(Request request, String i) {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		for (Object o : restrictedList(i, "")) {
			Restricted r = (Restricted) o;
			// Unlike restricted(), every category of a code is kept in its list.
			if (map.get(r.getCode()) == null) {
				map.put(r.getCode(), new ArrayList<String>());
			}
			map.get(r.getCode()).add(r.getRestrictions().getRestriction()
					+ r.getRestrictions().getName());
		}
		return map;
	}

	/**
	 * 合同中属该管制类别的料件（strCode 为 I）或成品（O）；类别无代码（“全部”）时为所有管制商品
	 */
	public List findWJContractImgExgInGuanZhi(Request request, WJContract wjC,
			Restrictions res, String strCode) {
		// Parameters follow placeholder order: head id, inOutFlag, then the category code only
		// when one is set.
		List params = new ArrayList(Arrays.asList(wjC.getId(), strCode));
		if (res.getCode() != null) {
			params.add(res.getCode());
		}
		// "I" selects imgs and any other value selects exgs.
		return contractDao.findRows("I".equals(strCode) ? IMG : EXG, OF_HEAD
				+ " and a.complexCode in (select b.code from Restricted b where b.inOutFlag = ?"
				+ (res.getCode() == null ? "" : " and b.restrictions.code = ?") + ")",
				params.toArray());
	}

	// ---------------------------------------------------------------- 工具

	/**
	 * 修改标志：新行为新增，未修改的改为已修改
	 */
	private void edited(Object row) {
		Object mark = prop(row, "modifyMark");
		// A row without an id, or with no mark yet, is ADDED. An UNCHANGE row becomes MODIFIED.
		// MODIFIED, ADDED and DELETED rows keep their mark.
		if (((BaseEntity) row).getId() == null || mark == null) {
			setProp(row, "modifyMark", ModifyMarkState.ADDED);
		} else if (ModifyMarkState.UNCHANGE.equals(mark)) {
			setProp(row, "modifyMark", ModifyMarkState.MODIFIED);
		}
	}

	/**
	 * copy 时把 from 的内容复制到 to，否则比较两者是否相同；不涉及主键、版本、所属和修改标志
	 */
	private static boolean copyRow(Object to, Object from, boolean copy) {
		boolean same = true;
		// Walks the properties of from, so to must expose the same names. Only writable properties
		// not in KEEP are copied or compared.
		for (PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(from)) {
			String n = p.getName();
			if (p.getWriteMethod() != null && !KEEP.contains(n)) {
				Object v = prop(from, n);
				if (copy) {
					setProp(to, n, v);
				} else if (v == null ? prop(to, n) != null : !v.equals(prop(to, n))) {
					same = false;
				}
			}
		}
		return same;
	}

	private static Object prop(Object bean, String name) {
		// Reflection failures, such as a misspelt property name, surface as AppException at run
		// time, not at compile time.
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	private static void setProp(Object bean, String name, Object value) {
		try {
			PropertyUtils.setProperty(bean, name, value);
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	private static double d(Object value) {
		// Null counts as 0; a value that is not a Number throws ClassCastException.
		return value == null ? 0d : ((Number) value).doubleValue();
	}

	private static Double round(double value, int scale) {
		// BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 rounds
		// HALF_UP to 2.68.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	// ---------------------------------------------------------------- 检查

	/**
	 * 服务端的合同检查（与 ContractChecker 同样的规则）；isAllowApply 为 false 的错误阻止申报
	 */
	public List checkData(Request req, WJContract wj) {
		// isNew is taken from the passed object before reloading; an apply number ending in "00"
		// marks the first version.
		boolean isNew = wj.getApplyNo() != null && wj.getApplyNo().endsWith("00");
		// The rest of the check uses the stored head, not the caller's copy.
		wj = findWJContractByID(req, wj.getId());
		List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
		Company company = (Company) contractDao.first(findCompanyByCode(req, wj.getOwnerCode()));
		if (company == null) {
			// Without the owner company nothing else can be checked, so this single blocking error
			// is returned alone.
			error(errors, "公司资料", "未能找对应的公司资料", false);
			return errors;
		}
		// Loads the same keyed data that ContractChecker reads, so both apply identical inputs.
		HashMap m = getListOfContractCheck(req, wj);
		List<WJContractImg> imgs = (List) m.get("listimg");
		List<WJContractExg> exgs = (List) m.get("listexg");
		String head = "合同表头", trade = wj.getTrade() == null ? "" : wj.getTrade().getName();
		boolean isBs = Boolean.TRUE.equals(wj.getIsBsContract()), isEdiTr = Boolean.TRUE.equals(wj.getIsEdiTr());
		List checks = new ArrayList();
		// A trade name containing "进料" also requires both contract numbers; one containing "来料"
		// requires the copartner.
		checks.add(new CheckIsEmpty(wj, head, fields("applyNo,申请文号,approveState,审批状态,buCode,经营企业编码,buName,经营企业名称,buDetal,经营企业地址,"
				+ "ownerCode,加工企业编码,ownerName,加工企业名称,ownerDetal,加工企业地址,ownerTypeCode,加工企业性质,trade,贸易方式,curr,币制,applyDate,申请日期,"
				+ "effectiveDate,合同有效期,ownerCustoms,加工地主管海关,buBankNumber,经营企业银行帐号"
				+ (trade.contains("进料") ? ",importContractNo,进口合同号,exportContractNo,出口合同号" : "")
				+ (trade.contains("来料") ? ",copartner,合作外商" : ""))));
		// Catches what CheckIsEmpty lets through, notably a Double that is zero.
		missing(errors, head, wj, "dollarRate,兑美元汇率,imporTotalMoney,进口总金额,exporTotalMoney,出口总金额,appreciationRate,增值率");
		// The list includes this head itself, so a size above 1 means another head shares the
		// apply number.
		error(errors, head, "申请文号重复", ((List) m.get("doubleApplyNo")).size() > 1, false);
		for (String s : new String[] { "ownerCode,buCode,加工企业编码与经营企业编码不一致", "ownerName,buName,加工企业编码与经营企业名称不一致",
				"ownerDetal,buDetal,加工企业地址与经营企业地址不一致", "ownerTypeCode,buTypeCode,加工企业编码与经营企业性质不一致" }) {
			// Each entry holds an owner property, the matching bu property and the message; an
			// error is raised only when both values are present and differ.
			String[] p = s.split(",");
			Object a = prop(wj, p[0]), b = prop(wj, p[1]);
			error(errors, head, p[2], a != null && b != null && !a.equals(b), false);
		}
		// The three date checks run only when an effective date is set.
		if (wj.getEffectiveDate() != null) {
			error(errors, "企业资料", "企业资料经营期限不能为空", company.getManageTime() == null, false);
			error(errors, head, "合同有效期不能超过企业经营期限", company.getManageTime() != null
					&& wj.getEffectiveDate().after(company.getManageTime()), false);
			error(errors, head, "合同有效期不能小于或等于申报日期", wj.getApplyDate() != null
					&& !wj.getEffectiveDate().after(wj.getApplyDate()), false);
		}
		String tel = wj.getOwnerBanliRenTel() == null ? "" : wj.getOwnerBanliRenTel();
		// A non-empty number whose trimmed length is not 11 fails the first check; one of length
		// 11 that is not all digits fails the second. Example: "12345" fails the first.
		error(errors, head, "经办联系人手机需为11位手机号.", !tel.equals("") && tel.trim().length() != 11, false);
		error(errors, head, "经办联系人手机需为11位数字手机号.", tel.trim().length() == 11 && !tel.trim().matches("\\d+"), false);
		error(errors, head, "备注栏位不能超过255个符", wj.getRemark() != null && wj.getRemark().trim().length() > 255, false);
		// The company's minimum appreciation rate defaults to 17 when unset; a null contract rate
		// is reported too. The warning does not block.
		double zzl = company.getIncrementContract() == null ? 17 : company.getIncrementContract();
		error(errors, head, "合同增值率[" + wj.getAppreciationRate() + "]低于企业资料最小增值率[" + zzl + "]",
				wj.getAppreciationRate() == null || wj.getAppreciationRate() < zzl, true);
		double expD = d(wj.getExporTotalMoneyDollar());
		// Applies only to trades containing "来料". Example: expD 1000, imports 600, buy 100, charge
		// 250 at rate 1 gives |1000 − 950| / 1000 = 0.05, within 0.1.
		error(errors, head, "加工费总值与合同增值额度偏差超出10%", trade.contains("来料") && Math.abs((expD
				- d(wj.getImporTotalMoneyDollar()) - d(wj.getDomesticBuyDollar()) - d(wj.getProcessingCharge()) * d(wj.getDollarRate())) / expD) > 0.1, true);
		// 生产能力证明日期取登录企业的（同 ContractChecker）
		Date ratio = CommonUtils.getCompany().getProductRatioDate();
		error(errors, head, "企业资料生产能力证明日期为空", ratio == null, true);
		// Raised when the apply date falls after the production-ratio date plus one year.
		error(errors, head, "合同申报日期(相比企业生产能力证明日期)已超过一年,须核对本系统中公司设置资料.", ratio != null
				&& wj.getApplyDate() != null && DateUtils.addYears(ratio, 1).before(wj.getApplyDate()), true);
		List count = findWJContractCountByOwnerCode(req);
		// The company counts as first when the count is missing or at most 1; the trial flag must
		// then be set, and must not be set otherwise.
		boolean first = count.isEmpty() || count.get(0) == null || Integer.parseInt(count.get(0).toString()) <= 1;
		boolean isTry = Boolean.TRUE.equals(wj.getIsTry());
		error(errors, "合同料件", "不为首本合同，不需勾选试产合同.", !first && isTry, true);
		error(errors, "合同料件", "首本合同，请勾选试产合同.", first && !isTry, true);
		error(errors, "合同料件", "合同中没有料件", imgs.isEmpty(), false);
		error(errors, "合同成品", "合同中没有成品", exgs.isEmpty(), false);
		// isM and isP are false unless the seqNums run 1, 2, 3… in list order.
		error(errors, "合同料件", "料件序号不连续", !(Boolean) m.get("isM"), false);
		error(errors, "合同成品", "成品序号不连续", !(Boolean) m.get("isP"), false);
		error(errors, "企业资料", "企业资料未审批通过", !DeclareState.DECLARE_PASS.equals(company.getAppState()), false);
		double imp = d(wj.getImporTotalMoney()), buy = d(wj.getDomesticBuy()), exp = d(wj.getExporTotalMoney());
		// Export must reach imports plus purchases within a tolerance of 1. Example: imp 500, buy
		// 100, exp 599.5 differ by 0.5 and pass.
		error(errors, head, "合同的出口成品总值(" + exp + ")小于进料总值与国内购料总值之和(" + (imp + buy) + ")",
				imp + buy - exp > 1, false);
		// Each stored head total must match the fresh sum of the rows, rounded to 2, within 1.
		error(errors, head, "进口料件总值(" + imp + ")不等于各进口料件的总价之和(" + m.get("imgd") + ")",
				Math.abs(imp - round(d(m.get("imgd")), 2)) > 1, false);
		error(errors, head, "国内购买总值(" + buy + ")不等于各国内购买料件的总价之和(" + m.get("exgdbuin") + ")",
				Math.abs(buy - round(d(m.get("exgdbuin")), 2)) > 1, false);
		error(errors, head, "出口成品总值(" + exp + ")不等于各出口成品料的总价之和(" + m.get("exgd") + ")",
				Math.abs(exp - round(d(m.get("exgd")), 2)) > 1, false);

		// 表体：[0] 料件，[1] 成品
		List base = getBaseListOfContractCheck(req);
		// Province-reported codes are loaded only for such contracts; otherwise empty maps make
		// every containsKey false.
		Map[] bs = { isBs ? findRestrictedForBS(req, "I") : new HashMap(), isBs ? findRestrictedForBS(req, "O") : new HashMap() };
		// Approved credences keyed by credenceNo, compared against each row's voucherCode.
		Map[] credences = { bySeq((List) m.get("imglist"), "credenceNo"), bySeq((List) m.get("exglist"), "credenceNo") };
		Map[] before = { (Map) m.get("beforePrice"), (Map) m.get("beforePriceExg") };
		// Material quantity computed from boms per img seqNum, unit material cost per exg seqNum,
		// and approved credence price per credence number.
		Map<Integer, Double> amounts = (Map) m.get("mapLjDeclareNum"), costs = (Map) m.get("mapCpDeclarePrice"),
				credencePrice = (Map) m.get("mapCredemcePrice");
		String control = company.getIsControlCostPrice() == null ? "" : company.getIsControlCostPrice();
		// 成品增值率：企业增值率 >= 15 时按 5%，否则按企业增值率 / 3
		double rzzl = (zzl >= 15 ? 5 : round(zzl / 3, 5)) / 100;
		// Imgs come first, then exgs. k picks index 0 or 1 in the paired arrays above, and k + 2
		// in base. rzzl above: zzl 20 gives 0.05, and zzl 12 gives 4 / 100 = 0.04.
		for (Object o : concat(imgs, exgs)) {
			boolean isImg = o instanceof WJContractImg;
			int k = isImg ? 0 : 1;
			Integer seq = (Integer) prop(o, "seqNum"), voucher = (Integer) prop(o, "voucherCode"),
					type = (Integer) prop(o, "impExpType");
			// A null impExpType falls back to 0 for imgs and 4 for exgs, matching addRows.
			int t = type == null ? (isImg ? 0 : 4) : type;
			String title = (isImg ? "合同料件[" : "合同成品[") + (seq == null ? "" : seq) + "]";
			String mark = (String) prop(o, "modifyMark"), code = (String) prop(o, "complexCode");
			boolean isAdd = ModifyMarkState.ADDED.equals(mark), isMod = ModifyMarkState.MODIFIED.equals(mark),
					unchanged = ModifyMarkState.UNCHANGE.equals(mark);
			double price = d(prop(o, "unitPrice")), amount = d(prop(o, "amount"));
			checks.add(new CheckIsEmpty(o, title, fields("seqNum,序号,complexCode,商品编码,name,商品名称,modifyMark,修改标记,unit,单位")));
			// Added rows must also carry amount, price and total.
			missing(errors, title, o, "seqNum,序号,voucherCode,凭证序号" + (isAdd ? ",amount,数量,unitPrice,单价,totalMoney,总价" : ""));
			// Imgs with impExpType 2 are exempt from the province check; every exg is checked.
			error(errors, title, "属报省商品", (!isImg || t != 2) && bs[k].containsKey(code), true);
			if (isMod) {
				// A modified row's price, rounded to 2, may not fall below its previous-version
				// price; a seqNum missing from the previous version counts as 0.
				double old = round(d(before[k].get(seq)), 2);
				error(errors, title, "申报单价小于变更前单价,变更后单价：" + round(price, 2) + "更前单价：" + old,
						round(price, 2) < old, true);
			} else if (isImg && !unchanged) {
				// For imgs that are neither modified nor unchanged, the credence price is the
				// floor. A lower price blocks only on a first version, where !isNew is false.
				double c = round(d(credencePrice.get(voucher)), 2);
				error(errors, title, "单价低于凭证单价料件单价为：" + round(price, 2) + " 凭证单价为：" + c,
						round(price, 2) < c, !isNew);
			}
			// Skipped for EdiTr contracts and zero amounts, which also avoids dividing by zero.
			// Example: declared 100 against computed 98.5 gives 1.5%, above 1%, and blocks unless
			// the row is unchanged.
			if (isImg && !isEdiTr && amount != 0) {
				double a = round(amount, 5), calc = round(d(amounts.get(seq)), 5), rate = Math.abs((a - calc) / a);
				error(errors, title, "申报数量与计算数量有差异,申报数量为：" + a + " 计算数量为：" + calc + "差异率为："
						+ round(rate * 100, 5) + "%", rate > 0.01, unchanged);
			}
			// The difference is amount × price − total, rounded to 2; more than 1 either way is
			// reported.
			double dif = round(amount * price - d(prop(o, "totalMoney")), 2);
			error(errors, title, (isImg ? "料件" : "成品") + "总价与(数量*单价)有差异，相差" + dif, Math.abs(dif) > 1, unchanged);
			if (!isImg) {
				// cost is the unit material cost, sum adds the processing price, and floor is the
				// price giving the required rate. Example: cost 9.5 and rzzl 0.05 give floor 10.0,
				// so price 9.98 falls 0.02 short and fails.
				double cost = round(d(costs.get(seq)), 5), sum = round(d(costs.get(seq))
						+ d(((WJContractExg) o).getProcessingPrice()), 2), floor = cost / (1 - rzzl);
				// This check applies only to trade code "L".
				error(errors, title, "成品单价(" + round(price, 2) + ")小于料件值与加工费单价之和(" + sum + ")",
						wj.getTrade() != null && "L".equals(wj.getTrade().getCode()) && round(price, 2) < sum, true);
				error(errors, title, "该项成品增值率低于" + rzzl * 100 + "% 要求申报单价>=" + round(floor, 5),
						(isAdd || isMod && amount != 0) && floor - price > 0.01, true);
				// A price below cost is only a warning for modified rows; for added rows it blocks
				// unless the company's control setting contains "A".
				error(errors, title, "该项成品单价低于成本单价，要求申报单价>=" + cost, (isAdd || isMod)
						&& cost - price > 0.01, isMod || control.contains("A"));
			}
			BaseImgExgCredence c = (BaseImgExgCredence) credences[k].get(voucher);
			// A currency mismatch blocks, but only when the credence, both currencies and the
			// contract's currency are present.
			error(errors, title, "所对应的凭证币制与合同币制不一致", c != null && c.getCurr() != null && wj.getCurr() != null
					&& !c.getCurr().getCode().equals(wj.getCurr().getCode()), false);
			// 未修改、已删除的不查凭证；修改的成品不查，修改的料件凭证序号为 0 时不查
			if (!unchanged && !ModifyMarkState.DELETED.equals(mark) && (isImg || !isMod)) {
				// A missing or unapproved credence blocks, except for a modified row whose
				// voucherCode is 0.
				error(errors, title, "所对应的凭证未审批通过或不存在", c == null
						&& !(isMod && Integer.valueOf(0).equals(voucher)), false);
				String diff = "";
				// Each entry gives the row path, the credence path and the label. text() turns
				// nulls anywhere on a path into "", so two missing units compare equal.
				for (String p : new String[] { "complexCode,complexCode,编码", "name,name,名称", "sepce,spec,规格",
						"unit.code,unit.code,单位" }) {
					String[] s = p.split(",");
					// Builds the list of differing labels. Example: ",编码,单位" is reported as
					// "编码,单位"; a bare ",编码" is not reported.
					diff += c == null || text(o, s[0]).equals(text(c, s[1])) ? "" : "," + s[2];
				}
				// 只是编码不同时不提示
				error(errors, title, "与所对应的凭证[" + diff.substring(Math.min(1, diff.length())) + "]不一致",
						isAdd && !diff.matches("(,编码)?"), false);
			}
			// 管制商品：转进、转出的加贸禁止类不提示，料件只在进口、转进时提示；限制类要勾选限制类
			List<String> notes = (List<String>) ((Map) base.get(k)).get(code);
			// base[k] maps codes to category notes and base[k + 2] holds the limited codes. A
			// transfer row is impExpType 1 for imgs and 5 for exgs.
			boolean transfer = t == (isImg ? 1 : 5), isXz = ((Map) base.get(k + 2)).containsKey(code),
					limit = Boolean.TRUE.equals(prop(o, "limitType"));
			for (String note : notes == null ? new ArrayList<String>() : notes) {
				// For transfer rows, notes starting "加贸禁止" are not reported. Otherwise exg notes
				// are always reported and img notes only for impExpType 0.
				error(errors, title, "属" + note, transfer ? !note.startsWith("加贸禁止") : !isImg || t == 0, true);
				// A limited code whose row lacks the limit flag is reported, except for imgs with
				// impExpType 2.
				error(errors, title, "属" + note + "，限制类选项没有勾选", !limit && isXz && (!isImg || t != 2)
						&& note.startsWith("限制"), true);
			}
			// The flag is also reported when the code is not on the limited list.
			error(errors, title, " 不是限制类商品，无需在商品明细中勾选", limit && !isXz, true);
		}
		// 报省合同不查单耗
		for (Object o : isBs ? new ArrayList() : (List) m.get("listbom")) {
			// Boms are checked only for contracts not reported to the province. Added boms also
			// need unitWaste and unitUsed.
			WJContractBom b = (WJContractBom) o;
			String title = "成品单损耗表 成品序号 " + b.getWjContractExg().getSeqNum() + "料件序号 " + b.getSeqNum();
			missing(errors, title, b, "seqNum,序号,modifyMark,修改标记" + (ModifyMarkState.ADDED.equals(b
					.getModifyMark()) ? ",unitWaste,单耗,unitUsed,单项用量" : ""));
		}
		// 报省、经营范围合同只有来料加工才要求单耗
		for (Object seq : !(isBs || isEdiTr) || trade.contains("来料") ? (List) m.get("noBomList") : new ArrayList()) {
			// Every contract reports exgs without live boms, except province or EdiTr contracts
			// whose trade lacks "来料". The error blocks.
			error(errors, "合同成品[" + seq + "]", "没有单损耗表", false);
		}
		for (Object seq : (List) m.get("buInlist")) {
			// An exg whose boms are all bought in blocks only on a first version.
			error(errors, "合同成品[" + seq + "]", "单项成品对应料件全部为国内购料件", !isNew);
		}
		// 经营范围：按商品编码前 4 位与合同表体互相对应，项号连续
		for (int k = 0; isEdiTr && k < 2; k++) {
			// Runs for k = 0 (imgs) and k = 1 (exgs), and only on EdiTr contracts.
			String kind = k == 0 ? "料件" : "成品";
			List rows = k == 0 ? imgs : exgs, scope = k == 0 ? findWJContractEdiTrImg(req, wj.getId())
					: findWJContractEdiTrExg(req, wj.getId());
			// Rows match scope entries by the first 4 digits of their code. A code shorter than 4
			// gives null, and the code4 != null guards skip those rows.
			Set rowCodes = codes4(rows), scopeCodes = codes4(scope);
			for (Object s : scope) {
				error(errors, kind + "经营范围", kind + "经营范围序号[" + prop(s, "ediTrNum") + "]在" + kind + "表中不存在",
						code4(s) != null && !rowCodes.contains(code4(s)), false);
			}
			// Scope rows must be numbered 1, 2, 3… in ediTrNum order.
			error(errors, kind + "经营范围", kind + "经营范围序号不连续", !continuous(scope, "ediTrNum"), false);
			for (Object r : rows) {
				error(errors, "合同" + kind, "合同" + kind + "序号[" + prop(r, "seqNum") + "]在" + kind + "经营范围中不存在",
						code4(r) != null && !scopeCodes.contains(code4(r)), false);
			}
		}
		// The empty-field hints go first, ahead of every other error.
		errors.addAll(0, CheckIsEmpty.getIsEmptyHint(checks));
		return errors;
	}

	private static List fields(String namesAndCaptions) {
		// The text holds name,caption pairs, so it needs an even number of parts; only the first
		// pair gets true as the third argument.
		String[] s = namesAndCaptions.split(",");
		List list = new ArrayList();
		for (int i = 0; i < s.length; i += 2) {
			list.add(new CheckIsEmpty(s[i], s[i + 1], i == 0));
		}
		return list;
	}

	/**
	 * CheckIsEmpty 不查的空值：属性为空、空白，或数值为零（整数的零不算空）
	 */
	private static void missing(List errors, String title, Object bean, String namesAndCaptions) {
		// Same name,caption pairs as fields(); every property name must exist on bean, or prop
		// throws.
		String[] s = namesAndCaptions.split(",");
		for (int i = 0; i < s.length; i += 2) {
			Object v = prop(bean, s[i]);
			error(errors, title, s[i + 1] + "不能为空", v == null || v.toString().trim().equals("")
					|| v instanceof Double && (Double) v == 0, false);
		}
	}

	/** 属性路径的文字，路径中有空时为空串 */
	private static String text(Object bean, String path) {
		try {
			// PropertyUtils throws NestedNullException when a step in the path is null; that is
			// read as "", not as an error.
			Object v = PropertyUtils.getNestedProperty(bean, path);
			return v == null ? "" : v.toString();
		} catch (NestedNullException e) {
			return "";
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/** 商品编码前 4 位，不足 4 位时为空 */
	private static String code4(Object row) {
		String code = text(row, "complexCode");
		// Example: "8471" gives "8471", while "847" gives null.
		return code.length() < 4 ? null : code.substring(0, 4);
	}

	private static Set codes4(List rows) {
		Set set = new HashSet();
		for (Object o : rows) {
			set.add(code4(o));
		}
		return set;
	}

	private static void error(List errors, String title, String message, boolean isAllowApply) {
		// Adds unconditionally; the isAllowApply argument decides whether the message blocks the
		// declaration.
		error(errors, title, message, true, isAllowApply);
	}

	private static void error(List errors, String title, String message, boolean when,
			boolean isAllowApply) {
		if (when) {
			ErrorMessage em = new ErrorMessage();
			em.setTitle(title);
			em.setCheckDate(new Date());
			em.setMessage(message);
			em.setIsAllowApply(isAllowApply);
			errors.add(em);
		}
	}

	private static double num(String s) {
		// Blank text gives 0. Other text is parsed after trimming and throws NumberFormatException
		// when it is not numeric.
		return blank(s) ? 0d : Double.parseDouble(s.trim());
	}

	private static boolean blank(String s) {
		return s == null || s.trim().equals("");
	}

	private static List concat(List a, List b) {
		List list = new ArrayList(a);
		list.addAll(b);
		return list;
	}

	private static Map bySeq(List rows, String key) {
		Map map = new HashMap();
		for (Object o : rows) {
			// Keyed by the given property; a repeated key keeps the row read last.
			map.put(prop(o, key), o);
		}
		return map;
	}

	/**
	 * 管制说明：[0] 进口商品编码 → 类别，[1] 出口，[2] 进口限制类商品编码，[3] 出口限制类
	 */
	public List getBaseListOfContractCheck(Request request) {
		return Arrays.asList(findRestrictedMap(request, "I"), findRestrictedMap(request, "O"),
				findRestrictedForXZ(request, "I"), findRestrictedForXZ(request, "O"));
	}

	/**
	 * 合同检查所用的数据（ContractChecker 读取的各键）
	 */
	public HashMap getListOfContractCheck(Request request, WJContract wj) {
		HashMap m = new HashMap();
		// These lists hold every row, including deleted ones, so deleted rows also count in the
		// seqNum continuity checks.
		List imgs = findWJContractImg(request, wj), exgs = findWJContractExg(request, wj);
		m.put("listimg", imgs);
		m.put("listexg", exgs);
		m.put("listbom", findWJContractBom(request, wj));
		m.put("imgd", findWJContractImgMoneyAmountBuyNotIn(request, wj));
		m.put("exgdbuin", findWJContractImgMoneyAmountBuyIn(request, wj));
		m.put("exgd", findWJContractExgMoneyAmount(request, wj));
		m.put("imglist", findCredemceForCheck(request, wj, true));
		m.put("exglist", findCredemceForCheck(request, wj, false));
		List noBom = new ArrayList();
		// Live exgs for which no bom exists whose mark is null or not '2'.
		for (Object o : contractDao.findRows(EXG, OF_HEAD + LIVE
				+ " and not exists (select b from WJContractBom b where b.wjContractExg = a"
				+ " and (b.modifyMark is null or b.modifyMark <> '2'))", wj.getId())) {
			noBom.add(((WJContractExg) o).getSeqNum());
		}
		m.put("noBomList", noBom);
		m.put("buInlist", checkAllWJContractBomsIsBuInByHeadID(request, wj.getId()));
		m.put("doubleApplyNo", findWJContractByApplyNo(request, wj.getApplyNo()));
		m.put("isM", continuous(imgs, "seqNum"));
		m.put("isP", continuous(exgs, "seqNum"));
		m.put("beforePrice", getBeforeLjPrice(request, wj.getId()));
		m.put("beforePriceExg", getBeforeCpPrice(request, wj));
		m.put("mapCredemcePrice", getCredemcePrice(request, true));
		m.put("mapCpDeclarePrice", getCpDeclarePrice(request, wj));
		m.put("mapLjDeclareNum", getLjDeclareNum(request, wj));
		return m;
	}

	/** 序号（name）为 1、2、3… */
	private static boolean continuous(List rows, String name) {
		for (int i = 0; i < rows.size(); i++) {
			// Position i must hold i + 1, so the list must already be sorted. Example: [1, 2, 4]
			// fails at index 2. An empty list passes.
			if (!Integer.valueOf(i + 1).equals(prop(rows.get(i), name))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 审批通过的凭证
	 */
	public List findCredemceForCheck(Request request, WJContract wjC, boolean isImp) {
		// wjC is not read, so callers such as checkCanAddContract pass null.
		return contractDao.findOfCompany("select a from " + (isImp ? "ImgCredence" : "ExgCredence")
				+ " a where a.companyCode = ? and a.appState = ?", DeclareState.DECLARE_PASS);
	}

	/**
	 * 成品序号 → 单位料件成本
	 */
	public Hashtable<Integer, Double> getCpDeclarePrice(Request request, WJContract wjC) {
		Hashtable<Integer, Double> map = new Hashtable<Integer, Double>();
		Map<Integer, WJContractImg> imgs = imgsBySeq(wjC.getId());
		for (Object o : contractDao.findRows(EXG, OF_HEAD + LIVE, wjC.getId())) {
			// Stores the unrounded unit material cost per live exg seqNum.
			map.put(((WJContractExg) o).getSeqNum(), unitCost((WJContractExg) o, imgs));
		}
		return map;
	}

	/**
	 * 料件序号 → 按单耗计算的数量
	 */
	public Hashtable<Integer, Double> getLjDeclareNum(Request request, WJContract wjC) {
		// Copied into a Hashtable.
		return new Hashtable<Integer, Double>(amountsFromBom(wjC.getId()));
	}

	/**
	 * 料件序号 → 上一版本的单价
	 */
	public Hashtable<Integer, Double> getBeforeLjPrice(Request request, String ContractId) {
		return pricesBefore(IMG, findWJContractByID(request, ContractId));
	}

	/**
	 * 成品序号 → 上一版本的单价
	 */
	public Hashtable<Integer, Double> getBeforeCpPrice(Request request, WJContract wj) {
		return pricesBefore(EXG, wj);
	}

	private Hashtable<Integer, Double> pricesBefore(String entity, WJContract w) {
		Hashtable<Integer, Double> map = new Hashtable<Integer, Double>();
		// Uses the previous apply number of the same company, and stores a null price as 0.
		for (Object o : rowsOfApplyNo(entity, beforeApplyNo(w.getApplyNo()))) {
			map.put((Integer) prop(o, "seqNum"), d(prop(o, "unitPrice")));
		}
		return map;
	}

	/**
	 * 本企业的料件（isImp）或成品中没有加工贸易禁止类商品
	 */
	public boolean checkWJContractImgExg(Request request, WJContract wjC, boolean isImp) {
		Map<String, String> prohibited = findRestrictedForJZ(request, isImp ? "I" : "O");
		for (Object o : contractDao.findRows(isImp ? IMG : EXG, OF_HEAD + LIVE, wjC.getId())) {
			// Any live row whose code is on the prohibited list ends the scan with false.
			if (prohibited.containsKey(prop(o, "complexCode"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 有产销国为港澳台（110、143）的限制类商品
	 */
	public boolean checkWJContractOForBaoShen(Request request, WJContract wjC, boolean isImp) {
		Map<String, String> limited = findRestrictedForXZ(request, isImp ? "I" : "O");
		for (Object o : contractDao.findRows(isImp ? IMG : EXG, OF_HEAD + LIVE
				+ " and a.country.code in ('110', '143')", wjC.getId())) {
			// Only rows whose country is one of those two codes are checked against the limited
			// list.
			if (limited.containsKey(prop(o, "complexCode"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * [本企业当前合同的本数]
	 */
	public List findWJContractCountByOwnerCode(Request request) {
		// The result is a one-element list holding the count; checkData parses it from text.
		return contractDao.findOfCompany("select count(a) from WJContract a where a.companyCode = ? and a.isCurrContract = true");
	}

	/**
	 * 该申请文号没有审批通过的合同时才可导入
	 */
	public boolean checkIsCanImportContract(Request request, String applyNO) {
		for (Object o : findWJContractByApplyNo(request, applyNO)) {
			// Any version of the apply number that passed approval blocks the import.
			if (DeclareState.DECLARE_PASS.equals(((WJContract) o).getApproveState())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 通过基本数据判断能否新增合同：没有审批通过的料件、成品凭证时给出提示
	 */
	public List checkCanAddContract(Request request) {
		List messages = new ArrayList();
		// Only the company's approved credences are counted; the contract argument is null because
		// it is not used.
		if (findCredemceForCheck(request, null, true).isEmpty()) {
			messages.add("没有审批通过的料件凭证！");
		}
		if (findCredemceForCheck(request, null, false).isEmpty()) {
			messages.add("没有审批通过的成品凭证！");
		}
		return messages;
	}

	public Double findCompanyIncrementContract(Request request) {
		// Null when the logged-in company's code has no Company row.
		Company c = (Company) contractDao.first(findCompanyByCode(request, CommonUtils.getCompany().getCode()));
		return c == null ? null : c.getIncrementContract();
	}

	// ---------------------------------------------------------------- 申报、版本

	/**
	 * 申报报文的各类记录（kind 为类别，类别 → 行）及其写出的属性：表头、料件、成品、单耗、料件及成品经营范围
	 */
	private static final String ROW = "seqNum,voucherCode,complexCode,name,sepce,unit.code,amount,unitPrice,"
			+ "totalMoney,country.code,impExpType,limitTypeForDeclare,modifyMark,reMark", EDI_TR = "ediTrNum,seqNum,"
			+ "complexCode,name,sepce,unit.code,unitPrice";

	/**
	 * Each entry is a record kind and its property paths. Entry i must line up with rows[i] in
	 * declareContract, and ROW holds the columns shared by imgs and exgs.
	 */
	private static final String[][] DECLARED = {
			{ "contract", "applyNo,approveNo,buCode,buName,buTypeCode,buDetal,buTel,buBankNumber,ownerCode,ownerName,"
					+ "ownerTypeCode,ownerDetal,ownerTel,ownerCustoms.code,trade.code,curr.code,applyDate,effectiveDate,"
					+ "importContractNo,exportContractNo,aideContractNo,copartner,wsContractNo,inPortCode,outPortCode,"
					+ "imporTotalMoney,exporTotalMoney,domesticBuy,processingCharge,dollarRate,appreciationRate,stampDuty,"
					+ "isTryForDeclare,isBsContractForDeclare,isEdiTrForDeclare,option1ForDeclare,option2ForDeclare,"
					+ "option3ForDeclare,isApplyBackForDeclare,isApplyDeleteForDeclare,changeReason,changeDetailA,"
					+ "backReason,backDetailA,remark,ownerBanliRen,ownerBanliRenTel" },
			{ "img", ROW + ",isBuyIn" }, { "exg", ROW + ",processingPrice,processingMoney" },
			{ "bom", "wjContractExg.seqNum,seqNum,unitWaste,waste,unitUsed,modifyMark" },
			{ "ediTrImg", EDI_TR }, { "ediTrExg", EDI_TR } };

	/**
	 * 申报外经：报文写表头及其料件、成品、单耗（经营范围合同还有经营范围）；申请为等待审批，申请退单为待退单，申请删除为等待审批
	 */
	public DeclareFileInfo declareContract(Request request, WJContract contract,
			ApplyType applyType) {
		// Works on the stored head. The apply type sets both flags; APPLYBACK waits for the
		// return, and every other type waits for approval.
		WJContract c = findWJContractByID(request, contract.getId());
		c.setIsApplyBack(applyType == ApplyType.APPLYBACK);
		c.setIsApplyDelete(applyType == ApplyType.APPLYDELETE);
		c.setApproveState(applyType == ApplyType.APPLYBACK ? DeclareState.BACK_WAIT
				: DeclareState.DECLARE_WAIT);
		boolean isEdiTr = Boolean.TRUE.equals(c.getIsEdiTr());
		List[] rows = { Arrays.asList(c), findWJContractImg(request, c), findWJContractExg(request, c),
				findWJContractBom(request, c), isEdiTr ? findWJContractEdiTrImg(request, c.getId()) : new ArrayList(),
				isEdiTr ? findWJContractEdiTrExg(request, c.getId()) : new ArrayList() };
		// Properties become "kind.path", such as "img.seqNum". Each record is a map from "kind" to
		// its kind name and from that name to the row, so the path resolves on the row.
		List records = new ArrayList(), properties = new ArrayList(Arrays.asList("kind"));
		for (int i = 0; i < DECLARED.length; i++) {
			for (String p : DECLARED[i][1].split(",")) {
				properties.add(DECLARED[i][0] + "." + p);
			}
			for (Object o : rows[i]) {
				// Map.of gives an immutable map without null values; the rows come from query
				// results.
				records.add(Map.of("kind", DECLARED[i][0], DECLARED[i][0], o));
			}
		}
		DeclareFileInfo info = CspMessageFile.declare(contractDao, request, PtsBusinessType.CONTRACT,
				records, (String[]) properties.toArray(new String[0]));
		// The send id returned by the writer is stored on the head so replies can be matched to
		// it.
		c.setSendId(info.getSendId());
		contractDao.saveOrUpdate(c);
		return info;
	}

	/**
	 * 新的申请文号：企业编码-年份-四位流水-00；同一企业同时只一个事务在编号，锁到该事务结束
	 */
	public WJContract createApplyNo(Request request, WJContract wjC) {
		final String code = CommonUtils.getCompany().getCode();
		// The lock is taken once per transaction; a nested call in the same transaction finds the
		// bound resource and skips it.
		if (!TransactionSynchronizationManager.hasResource(KeyLock.class)) {
			// Polls every 10 ms until KeyLock grants the company's lock. An interrupt ends the
			// wait with AppException.
			while (!KeyLock.getKeyLockOfContractApplyNo(code)) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AppException(e);
				}
			}
			TransactionSynchronizationManager.bindResource(KeyLock.class, code);
			// After commit or rollback the resource is unbound and the lock is released, so the
			// read of the maximum and the save below run under one lock.
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
				public void afterCompletion(int status) {
					TransactionSynchronizationManager.unbindResourceIfPossible(KeyLock.class);
					KeyLock.setKeyLockOfContractApplyNoTrue(code);
				}
			});
		}
		String prefix = code + "-" + new SimpleDateFormat("yyyy").format(getNowTime()) + "-";
		Object max = contractDao.first(contractDao.findOfCompany("select max(a.applyNo) from WJContract a"
				+ " where a.companyCode = ? and a.applyNo like ?", prefix + "%"));
		// Takes the four digits after the prefix of the largest number and adds 1. Example: prefix
		// "C-<year>-" with max "C-<year>-0007-03" gives "C-<year>-0008-00"; none gives 0001.
		int next = max == null ? 1 : Integer.parseInt(max.toString().substring(prefix.length(),
				prefix.length() + 4)) + 1;
		wjC.setApplyNo(prefix + CommonUtils.convertIntToStr(next, 4) + "-00");
		contractDao.saveOrUpdate(wjC);
		return wjC;
	}

	/**
	 * 复制为新合同（新申请文号，表体为新增）
	 */
	public WJContract copyWJContract(Request request, WJContract wjContract) {
		WJContract c = copyContract(wjContract, ModifyMarkState.ADDED);
		// The copy is a new contract, so it takes no approval number and gets a fresh apply
		// number.
		c.setApproveNo(null);
		return createApplyNo(request, c);
	}

	/**
	 * 变更：生成下一版本（-NN 加一），表体为未修改，原版本不再是当前合同；已有后续版本时不能变更
	 */
	public List changeWJContract(Request request, WJContract contract) {
		if (!checkCanChange(request, contract.getId())) {
			throw new AppException("合同[" + contract.getApplyNo() + "]已有变更，不能再变更！");
		}
		WJContract old = findWJContractByID(request, contract.getId());
		WJContract c = copyContract(old, ModifyMarkState.UNCHANGE);
		String no = old.getApplyNo();
		// Bumps the last two digits, e.g. -03 to -04. The new head copies the old one with rows
		// marked UNCHANGE.
		c.setApplyNo(no.substring(0, no.length() - 2)
				+ CommonUtils.convertIntToStr(Integer.parseInt(no.substring(no.length() - 2)) + 1, 2));
		contractDao.saveOrUpdate(c);
		// Only the new version stays current.
		old.setIsCurrContract(false);
		contractDao.saveOrUpdate(old);
		return Arrays.asList(c);
	}

	/**
	 * 复制表头与未删除的表体、单耗、经营范围；表头为未申报的当前合同
	 */
	private WJContract copyContract(WJContract from, String mark) {
		WJContract c = new WJContract();
		// The source is reloaded; copyRow leaves id, version and parent links out, so a new head
		// results.
		copyRow(c, findWJContractByID(null, from.getId()), true);
		c.setApproveState(DeclareState.DECLARE_NOT);
		c.setSendId(null);
		c.setIsCurrContract(true);
		contractDao.saveOrUpdate(c);
		Map<String, WJContractExg> exgs = new HashMap<String, WJContractExg>();
		for (String entity : new String[] { IMG, EXG, "WJContractEdiTrImg", "WJContractEdiTrExg" }) {
			boolean isRow = !entity.contains("EdiTr");
			// Imgs and exgs are copied only when live, while scope rows are all copied and keep
			// their marks.
			for (Object o : contractDao.query("select a from " + entity + " a where " + OF_HEAD
					+ (isRow ? LIVE : ""), from.getId())) {
				BaseEntity row = (BaseEntity) newInstance(o);
				copyRow(row, o, true);
				setProp(row, "wjContract", c);
				if (isRow) {
					setProp(row, "modifyMark", mark);
				}
				contractDao.saveOrUpdate(row);
				if (row instanceof WJContractExg) {
					// Maps old exg ids to new exgs so that boms can be moved over below.
					exgs.put(((BaseEntity) o).getId(), (WJContractExg) row);
				}
			}
		}
		// Boms are copied after the exgs so the map is complete.
		for (Object o : contractDao.findBoms("a.wjContractExg.wjContract.id = ?" + LIVE, from.getId())) {
			WJContractBom bom = new WJContractBom();
			copyRow(bom, o, true);
			bom.setWjContractExg(exgs.get(((WJContractBom) o).getWjContractExg().getId()));
			bom.setModifyMark(mark);
			// A bom whose exg was not copied, such as one marked deleted, is dropped.
			if (bom.getWjContractExg() != null) {
				contractDao.saveOrUpdate(bom);
			}
		}
		return c;
	}

	private static Object newInstance(Object o) {
		try {
			// Each row class needs a public no-argument constructor.
			return o.getClass().newInstance();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * 变更后按上一版本标记表体：上一版本没有为新增，不同为已修改，相同为未修改（已删除的不动）
	 */
	public void changeModifyMark(Request request, String applyNO) {
		// Covers every head with this apply number. Rows marked deleted keep their mark.
		for (Object h : findWJContractByApplyNo(request, applyNO)) {
			WJContract w = (WJContract) h;
			for (Object row : concat(concat(findWJContractImg(request, w), findWJContractExg(request, w)),
					findWJContractBom(request, w))) {
				if (!ModifyMarkState.DELETED.equals(prop(row, "modifyMark"))) {
					Object before = rowBefore(row);
					setProp(row, "modifyMark", before == null ? ModifyMarkState.ADDED
							: copyRow(row, before, false) ? ModifyMarkState.UNCHANGE
									: ModifyMarkState.MODIFIED);
				}
			}
		}
	}

	/**
	 * 该合同的最大版本号（申请文号末两位）
	 */
	public String findMaxApproveNoWJContract(Request request, String currId) {
		String no = findWJContractByID(request, currId).getApplyNo();
		// Finds the largest apply number sharing everything but the last two characters and
		// returns those two. Example: -00, -01 and -02 give "02".
		Object max = contractDao.first(contractDao.findOfCompany("select max(a.applyNo) from WJContract a"
				+ " where a.companyCode = ? and a.applyNo like ?", no.substring(0, no.length() - 2) + "%"));
		return max.toString().substring(max.toString().length() - 2);
	}

	/**
	 * 没有更新的版本时才可变更
	 */
	public boolean checkCanChange(Request request, String WJContractID) {
		WJContract w = findWJContractByID(request, WJContractID);
		// A head can be changed only when its own suffix equals the largest one.
		return w.getApplyNo().endsWith(findMaxApproveNoWJContract(request, WJContractID));
	}

	/**
	 * 上报海关的合同：生成向海关申请数据的报文
	 */
	public void processContract(Request request, List wjContracts) {
		makeApplyHgMessage(request, wjContracts);
	}

	/**
	 * 删去合同；删去的是当前版本时，该申请余下最高的版本重为当前合同
	 */
	public void deleteWJContract(Request request, WJContract wjContract) {
		deleteContract(wjContract);
		String no = wjContract.getApplyNo();
		// Looks for remaining versions after the delete, matching everything but the last two
		// characters.
		List rest = contractDao.findHeads(" and a.applyNo like ?", no.substring(0, no.length() - 2) + "%");
		if (Boolean.TRUE.equals(wjContract.getIsCurrContract()) && !rest.isEmpty()) {
			// Takes the last head in findHeads order as the new current contract, but only when
			// the deleted head was current.
			WJContract last = (WJContract) rest.get(rest.size() - 1);
			last.setIsCurrContract(true);
			contractDao.saveOrUpdate(last);
		}
	}

	private void deleteContract(WJContract wjContract) {
		String id = wjContract.getId();
		// Boms, then rows and scope rows, then the head, so nothing still references a deleted
		// parent.
		contractDao.deleteAll(contractDao.findBoms("a.wjContractExg.wjContract.id = ?", id));
		for (String entity : new String[] { IMG, EXG, "WJContractEdiTrImg", "WJContractEdiTrExg" }) {
			contractDao.deleteAll(contractDao.query("select a from " + entity + " a where " + OF_HEAD, id));
		}
		contractDao.delete(wjContract);
	}

	public void deleteWJContracts(Request request, List wjContracts) {
		for (Object o : wjContracts) {
			deleteWJContract(request, (WJContract) o);
		}
	}

	/**
	 * 删去该申请文号未审批通过的合同
	 */
	public void deleteOldContractWhenImportContract(Request request, String str) {
		for (Object o : findWJContractByApplyNo(request, str)) {
			// Approved versions survive, so a re-import can replace only unapproved ones.
			if (!DeclareState.DECLARE_PASS.equals(((WJContract) o).getApproveState())) {
				deleteContract((WJContract) o);
			}
		}
	}

	// ---------------------------------------------------------------- 单损耗表

	/**
	 * 单损耗表：每料件一行，成品每 6 个一组；impF 1 只取有改动的单耗，0、2 取全部
	 */
	public List<WJContractUnitWasteTemp> getWJUnitWasteTemps(Request request,
			WJContract wjC, int impF) {
		List<WJContractUnitWasteTemp> result = new ArrayList<WJContractUnitWasteTemp>();
		// Every exg, in seqNum order as findRows returns them, is placed into groups of six
		// columns.
		List exgs = contractDao.findRows(EXG, OF_HEAD, wjC.getId());
		Map<String, WJContractBom> boms = new HashMap<String, WJContractBom>();
		for (Object o : findWJContractBom(request, wjC)) {
			WJContractBom b = (WJContractBom) o;
			boms.put(b.getWjContractExg().getId() + "/" + b.getSeqNum(), b);
		}
		// g steps by 6. Example: 8 exgs give groups 0–5 and 6–7, and every img is visited once per
		// group.
		for (int g = 0; g < exgs.size(); g += 6) {
			for (Object o : findWJContractImg(request, wjC)) {
				WJContractImg img = (WJContractImg) o;
				WJContractUnitWasteTemp t = new WJContractUnitWasteTemp();
				// Column k + 1 holds the exg at g + k and, for this img, its waste values and
				// mark.
				for (int k = 0; k < 6 && g + k < exgs.size(); k++) {
					WJContractExg exg = (WJContractExg) exgs.get(g + k);
					WJContractBom b = boms.get(exg.getId() + "/" + img.getSeqNum());
					// With impF 1, boms marked UNCHANGE leave their column empty.
					if (b != null && (impF != 1 || !ModifyMarkState.UNCHANGE.equals(b.getModifyMark()))) {
						String p = "p" + (k + 1);
						setProp(t, p + "UnitWaste", b.getUnitWaste());
						setProp(t, p + "Waste", b.getWaste());
						setProp(t, p + "SeqNum", exg.getSeqNum());
						setProp(t, "modifyMarkInP" + (k + 1), b.getModifyMark());
						t.setSeqNum(img.getSeqNum());
					}
				}
				// Only an img that filled at least one column in this group gets a row.
				if (t.getSeqNum() != null) {
					t.setName_sepce(img.getName() + "/" + (img.getSepce() == null ? "" : img.getSepce()));
					result.add(t);
				}
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- 海关数据

	/**
	 * 海关备案表头（及其料件、成品、单耗）转为合同，表头记为已导入
	 */
	public List getContractFromHgData(Request request, List le) {
		List contracts = new ArrayList();
		for (Object o : le) {
			HgHead h = (HgHead) contractDao.load(o);
			WJContract w = new WJContract();
			// Header fields come from the customs head. createApplyNo below saves the new
			// contract.
			w.setEmsGuid(h.getHgResult() == null ? null : h.getHgResult().getEmsGuid());
			w.setCopEmsNo(h.getCopEmsNo());
			w.setHgTrade(h.getTradeModel());
			w.setHgBuCode(h.getTradeCode());
			w.setBuCode(h.getTradeCode());
			w.setBuName(h.getTradeName());
			w.setOwnerCode(h.getOwnerCode());
			w.setOwnerName(h.getOwnerName());
			w.setApproveState(DeclareState.DECLARE_NOT);
			createApplyNo(request, w);
			Map<String, Object> rows = new HashMap<String, Object>();
			for (String entity : new String[] { "HgImg", "HgExg" }) {
				for (Object d : contractDao.query("select a from " + entity + " a where a.hgHead.id = ?", h.getId())) {
					BaseDetail detail = (BaseDetail) d;
					BaseEntity row = entity.equals("HgImg") ? new WJContractImg() : new WJContractExg();
					setProp(row, "wjContract", w);
					// gno is trimmed and parsed as the seqNum; text that is not numeric throws
					// NumberFormatException.
					setProp(row, "seqNum", Integer.valueOf(detail.getGno().trim()));
					setProp(row, "complexCode", detail.getCodeTs());
					setProp(row, "name", detail.getGname());
					setProp(row, "sepce", detail.getGmodel());
					setProp(row, "unit", detail.getUnit() == null ? null : contractDao.load(Unit.class, detail.getUnit()));
					setProp(row, "country", detail.getCountryCode() == null ? null
							: contractDao.load(Country.class, detail.getCountryCode()));
					setProp(row, "modifyMark", ModifyMarkState.ADDED);
					contractDao.saveOrUpdate(row);
					// Keys like "HgImg/3" let boms find the rows created from their customs item
					// numbers.
					rows.put(entity + "/" + detail.getGno().trim(), row);
				}
			}
			for (Object b : contractDao.query("select a from HgBom a where a.hgExg.hgHead.id = ?", h.getId())) {
				HgBom hb = (HgBom) b;
				WJContractExg exg = (WJContractExg) rows.get("HgExg/" + hb.getExgNo().trim());
				WJContractImg img = (WJContractImg) rows.get("HgImg/" + hb.getImgNo().trim());
				if (exg != null && img != null) {
					WJContractBom bom = newBom(exg, img);
					bom.setUnitWaste(num(hb.getDecCm()));
					bom.setWaste(num(hb.getDecDm()));
					// unitUsed = unitWaste / (1 − waste / 100), rounded to 5. Example: 0.9 and 10
					// give 1.0.
					bom.setUnitUsed(round(bom.getUnitWaste() / (1 - bom.getWaste() / 100), 5));
					contractDao.saveOrUpdate(bom);
				}
			}
			// Marked as imported so findHgHead stops listing it.
			h.setIsInput(true);
			contractDao.saveOrUpdate(h);
			contracts.add(w);
		}
		return contracts;
	}

	/**
	 * 为合同生成向海关申请备案数据的报文（ApplyHgMessage）
	 */
	public void makeApplyHgMessage(Request request, List ctrlist) {
		String code = CommonUtils.getCompany().getCode();
		for (Object o : ctrlist) {
			WJContract w = (WJContract) o;
			ApplyHgMessage m = new ApplyHgMessage();
			m.setReturnGuid(UUID.randomUUID().toString());
			// The org code drops the first 4 characters of the company code. Example: "ABCD1234"
			// gives "1234"; shorter codes are used as they stand.
			m.setOrgCode(code == null || code.length() < 4 ? code : code.substring(4));
			// Falls back to the company brief code and to the apply number when the contract has
			// no customs values.
			m.setTradeCode(w.getHgBuCode() == null ? CommonUtils.getCompany().getOwnerBriefCode() : w.getHgBuCode());
			m.setCopEmsNo(w.getCopEmsNo() == null ? w.getApplyNo() : w.getCopEmsNo());
			m.setApplType("1");
			m.setReturnTime(new SimpleDateFormat(CspMessageFile.TIME_FORMAT).format(new Date()));
			m.setNote("外经向海关申请合同备案数据：" + w.getApplyNo());
			contractDao.saveOrUpdate(m);
		}
	}

	public void makeApplyHgMessage(Request request, String currNo4) {
		makeApplyHgMessage(request, findWJContractByApplyNo(request, currNo4));
	}

	/**
	 * 本企业未导入的海关备案表头
	 */
	public List findHgHead(Request request) {
		String code = CommonUtils.getCompany().getCode();
		// Uses the same org-code derivation as makeApplyHgMessage, with the newest results first.
		return contractDao.query("select a from HgHead a where a.hgResult.orgCode = ?"
				+ " and (a.isInput is null or a.isInput = false) order by a.hgResult.returnTime desc",
				code == null || code.length() < 4 ? code : code.substring(4));
	}

	/**
	 * 企业内部编号为 currNo3 的海关备案表头
	 */
	public List findHgHead(Request request, String currNo3) {
		return contractDao.query("select a from HgHead a where a.copEmsNo = ?", currNo3);
	}

	/**
	 * 删去海关备案表头及其表体
	 */
	public void deleteHgHeads(Request request, List list0) {
		for (Object o : list0) {
			// Deletes each head and its items through credenceAction, by head id.
			credenceAction.deleteCustomData(request, ((HgHead) o).getId());
		}
	}
}
