/*
 * Server-side logic for SaleIn headers and their SaleInDetail lines, working through SaleInDao and
 * SystemDao. Queries are passed straight through, while deleting, copying, recounting and
 * numbering keep header and detail rows consistent. declareSaleIn sets the apply flags and state,
 * recounts (which saves the header), writes the message through CspMessageFile and stores the
 * returned send number. createApplyyNo assigns an application number under a per-company KeyLock
 * and saves the header; copySaleIn relies on that save so the copied details can refer to the new
 * header.
 */
package com.galtelix.jptds.salein.action;

import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.KeyLock;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.common.SequenceGenerater;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.custombase.entity.Restricted;
import com.galtelix.jptds.salein.dao.SaleInDao;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;
import com.galtelix.jptds.system.dao.SystemDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

import org.apache.commons.beanutils.PropertyUtils;

public class SaleInActionImpl implements SaleInAction {

	/** 报文每行写出的栏位 */
	private static final String[] DECLARE_PROPERTIES = { "saleIn.applyNo",
			"saleIn.contractApplyNo", "saleIn.buCode", "saleIn.buName",
			"saleIn.contractApproveNo", "saleIn.changeContractApproveNo",
			"saleIn.customsEmsNo", "saleIn.telphone", "saleIn.jbUser",
			"saleIn.customsTrade.code", "saleIn.customs.code", "saleIn.curr.code",
			"saleIn.applyDate", "saleIn.saleInTotalMoney",
			"saleIn.saleInTotalMoneyDollar", "saleIn.dollarRate",
			"saleIn.isSZForDeclare", "saleIn.isEmsForDeclare",
			"saleIn.isJiZhongForDeclare", "saleIn.isBaoShuiForDeclare",
			"saleIn.isApplyBackForDeclare", "saleIn.isApplyDeleteForDeclare",
			"saleIn.backDetailA", "saleIn.backDetailB", "saleIn.note", "lsNum",
			"seqNum", "complexCode", "name", "sepce", "unit.code", "amount",
			"unitPrice", "totalMoney", "isXKZForDeclare" };

	@EJB
	private SaleInDao saleInDao;

	@EJB
	private SystemDao systemDao;

	public List findSaleIn(Request request, String status, Date beginDate,
			Date endDate, String copNoS, String copNoE, boolean isContractUt,
			boolean containsLog) {
		return saleInDao.findSaleIn(status, beginDate, endDate, copNoS, copNoE,
				isContractUt, containsLog);
	}

	public List findSaleInDetailByHead(Request request, String saleInId) {
		return saleInDao.findSaleInDetailByHead(saleInId);
	}

	public List findWJContractHead(Request request) {
		return saleInDao.findWJContractHead();
	}

	/**
	 * 以 saleInApplyNo 为前缀的内销申请号，最大的在前
	 */
	public List findSaleInIdForAppNo(Request request, String saleInApplyNo) {
		return saleInDao.findApplyNoByPrefix(saleInApplyNo);
	}

	public List findSaleInByAppNo(Request request, String applyNo) {
		return saleInDao.findSaleInByAppNo(applyNo);
	}

	/**
	 * 合同（申请号 beginDate）的料件，不含内销（ID endDate）已选的
	 */
	public List findWJContractImg(Request request, String beginDate,
			String endDate) {
		return saleInDao.findWJContractImg(beginDate, endDate);
	}

	/**
	 * saleInIds：内销表头ID
	 */
	public void deleteSaleIns(Request request, List saleInIds) {
		// For each id, the details are removed by a bulk delete first and then the header, so no
		// detail rows are left pointing at a deleted header.
		for (Object id : saleInIds) {
			saleInDao.deleteSaleInDetails((String) id);
			saleInDao.delete(saleInDao.load(SaleIn.class, id));
		}
	}

	/**
	 * 申报、申请退单（待退单）或申请删除：重算、写报文（首行表头，其后每行一条表体）、记下发送号
	 */
	public DeclareFileInfo declareSaleIn(Request request,
			SaleIn copSaleInHead, ApplyType declareType) {
		// Three cases: APPLYBACK sets isApplyBack and BACK_WAIT; APPLYDELETE sets isApplyDelete
		// and DECLARE_WAIT; DECLARE clears both flags and sets DECLARE_WAIT. They are set before
		// the recount so its save stores them.
		copSaleInHead.setIsApplyBack(declareType == ApplyType.APPLYBACK);
		copSaleInHead.setIsApplyDelete(declareType == ApplyType.APPLYDELETE);
		copSaleInHead.setDeclareState(declareType == ApplyType.APPLYBACK ? DeclareState.BACK_WAIT
				: DeclareState.DECLARE_WAIT);
		SaleIn head = reCountSalein(request, copSaleInHead);
		List records = new ArrayList();
		// Header first, then the details in lsNum order, which gives the file its
		// header-then-lines layout.
		records.add(Collections.singletonMap("saleIn", head));
		records.addAll(saleInDao.findSaleInDetailByHead(head.getId()));
		DeclareFileInfo info = CspMessageFile.declare(saleInDao, request,
				PtsBusinessType.SALEIN, records, DECLARE_PROPERTIES);
		// The send number is saved on the header after writing so receipts for this SaleIn can be
		// found by it later.
		head.setSendId(info.getSendId());
		saleInDao.saveOrUpdate(head);
		return info;
	}

	/**
	 * 按表体重算合计金额、美元金额（乘折美元汇率）和是否涉证；有ID时保存
	 */
	public SaleIn reCountSalein(Request request, SaleIn copSaleInHead) {
		// Totals are summed as BigDecimal built from the double values to avoid accumulating
		// binary rounding. Example: details of 100.5 and 200.25 with a rate of 6.5 give 300.75 and
		// 1954.875, which rounds HALF_UP to 1954.88. Null amounts are skipped; isSZ becomes true
		// if any detail has isXKZ TRUE.
		BigDecimal total = BigDecimal.ZERO;
		boolean isSZ = false;
		// A header without an id has no stored details, so it gets a total of 0 and isSZ false.
		if (copSaleInHead.getId() != null) {
			List list = saleInDao.findSaleInDetailByHead(copSaleInHead.getId());
			for (Object o : list) {
				SaleInDetail sd = (SaleInDetail) o;
				if (sd.getTotalMoney() != null) {
					total = total.add(BigDecimal.valueOf(sd.getTotalMoney()));
				}
				isSZ = isSZ || Boolean.TRUE.equals(sd.getIsXKZ());
			}
		}
		// A missing rate counts as 1, which makes the dollar total equal the plain total, rounded
		// to 2 places.
		double rate = copSaleInHead.getDollarRate() == null ? 1 : copSaleInHead.getDollarRate();
		copSaleInHead.setSaleInTotalMoney(total.doubleValue());
		copSaleInHead.setSaleInTotalMoneyDollar(total.multiply(BigDecimal.valueOf(rate))
				.setScale(2, RoundingMode.HALF_UP).doubleValue());
		copSaleInHead.setIsSZ(isSZ);
		// Only a header that already has an id is saved; a new one is returned updated but not
		// persisted.
		if (copSaleInHead.getId() != null) {
			saleInDao.saveOrUpdate(copSaleInHead);
		}
		return copSaleInHead;
	}

	/**
	 * contractType：合同序号
	 */
	public Double findSaleInDetailAmountByContractApplyNo(Request request,
			String contractApplyNo, Integer contractType) {
		return saleInDao.findSaleInDetailAmount(contractApplyNo, contractType);
	}

	/**
	 * 复制表头和表体为一份未申报的新内销，另取申请号
	 */
	public SaleIn copySaleIn(Request request, SaleIn sourceSaleIn) {
		// Reloads the stored header, so the copy takes persisted values rather than the caller's
		// object.
		SaleIn source = (SaleIn) saleInDao.load(SaleIn.class, sourceSaleIn.getId());
		SaleIn saleIn = new SaleIn();
		// copyProperties also carries over the id, lock version, timestamps and all approval and
		// return fields, so the following lines reset each of these to a fresh undeclared state.
		copy(saleIn, source);
		saleIn.setId(null);
		saleIn.setOptLock(0);
		saleIn.setCreateDate(null);
		saleIn.setModifyDate(null);
		saleIn.setDeclareState(DeclareState.DECLARE_NOT);
		saleIn.setSaleInApproveNo(null);
		saleIn.setSendId(null);
		saleIn.setAutoApproveDate(null);
		saleIn.setIsAutoPass(null);
		saleIn.setAutoApproveMessage(null);
		saleIn.setJbApproveDate(null);
		saleIn.setJbApproveResult(null);
		saleIn.setJbNote(null);
		saleIn.setKzApproveDate(null);
		saleIn.setKzApproveResult(null);
		saleIn.setKzNote(null);
		saleIn.setBackCount(0);
		saleIn.setIsApplyBack(false);
		saleIn.setIsApplyDelete(false);
		saleIn.setBackReason(null);
		saleIn.setBackDetailA(null);
		saleIn.setBackDetailB(null);
		// Assigns a new application number and saves the header, giving it an id before any detail
		// is attached.
		saleIn = createApplyyNo(request, saleIn);
		// Details are read by the source id; each copy gets a new identity and the new header but
		// keeps lsNum, seqNum and amounts.
		for (Object o : saleInDao.findSaleInDetailByHead(source.getId())) {
			SaleInDetail sd = new SaleInDetail();
			copy(sd, o);
			sd.setId(null);
			sd.setOptLock(0);
			sd.setCreateDate(null);
			sd.setModifyDate(null);
			sd.setSaleIn(saleIn);
			saleInDao.saveOrUpdate(sd);
		}
		return saleIn;
	}

	/**
	 * Wraps the checked reflection exceptions of copyProperties in AppException.
	 */
	private void copy(Object dest, Object orig) {
		try {
			PropertyUtils.copyProperties(dest, orig);
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * 涉许可证的进(I)/出(O)口商品：商品编码 → 管制类别
	 */
	public Map<String, String> findRestrictedXkz(Request request,
			String numEdocCode) {
		// The argument is used as the in/out flag; the LIKE pattern matches any restriction name
		// that contains 许可证.
		return restrictedMap(numEdocCode, "%许可证%");
	}

	/**
	 * Maps commodity code to restriction name. When a code has several matching rows, the last one
	 * read overwrites the earlier ones.
	 */
	private Map<String, String> restrictedMap(String inOutFlag, String restrictionsName) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object o : saleInDao.findRestricted(inOutFlag, restrictionsName)) {
			Restricted r = (Restricted) o;
			map.put(r.getCode(), r.getRestrictions().getName());
		}
		return map;
	}

	public SaleIn deleteSaleInDetails(Request request, SaleIn currentSaleIn,
			List saleInDetails) {
		// Recounts after the delete so the header totals and isSZ reflect only the remaining
		// lines; the recount also saves the header when it has an id.
		saleInDao.deleteAll(saleInDetails);
		return reCountSalein(request, currentSaleIn);
	}

	/**
	 * 新表体挂到表头下，序号接着表头已有的最大序号往下编
	 */
	public List saveSaleinDetials(Request request, String saleInId,
			List currentSaleInMatch) {
		SaleIn saleIn = (SaleIn) saleInDao.load(SaleIn.class, saleInId);
		// Starts from the current maximum, or 0 when there are none; with a maximum of 3, two new
		// details get 4 and 5.
		int lsNum = saleInDao.findMaxLsNum(saleInId);
		for (Object o : currentSaleInMatch) {
			SaleInDetail sd = (SaleInDetail) o;
			sd.setSaleIn(saleIn);
			sd.setLsNum(++lsNum);
			saleInDao.saveOrUpdate(sd);
		}
		return currentSaleInMatch;
	}

	/**
	 * 自动许可证商品：商品编码 → 管制类别
	 */
	public Map findRestrictedForXKZ(Request request, boolean isCheckKc,
			String regEdocCode) {
		// Narrower pattern than findRestrictedXkz: the name must contain 自动 followed somewhere
		// later by 许可证.
		return restrictedMap(regEdocCode, "%自动%许可证%");
	}

	/**
	 * 该批准证号所在合同的原合同（申请号末两位为00）的批准证号
	 */
	public String findFirstWJContractApproveNo(Request request,
			String regEdocCode) {
		// Only the first contract found is used. If either lookup finds nothing, the input number
		// is returned unchanged.
		List list = saleInDao.findWJContractByApproveNo(regEdocCode);
		if (!list.isEmpty()) {
			String applyNo = ((WJContract) list.get(0)).getApplyNo();
			// Replaces the last two characters of the application number with "00"; for example,
			// "AB1203" becomes "AB1200".
			list = saleInDao.findWJContractByApplyNo(applyNo.substring(0,
					applyNo.length() - 2) + "00");
			if (!list.isEmpty()) {
				return ((WJContract) list.get(0)).getApproveNo();
			}
		}
		return regEdocCode;
	}

	/**
	 * 可选的商品编码，不含内销（ID enterpriseCode）已有的
	 */
	public List findComplexForEmsSaleIn(Request request, String enterpriseCode) {
		return saleInDao.findComplexForEmsSaleIn(enterpriseCode);
	}

	/**
	 * 取申请号并保存表头：纸质按合同申请号去掉末两位加 N 和两位流水，帐册按企业编号加 N 和四位流水
	 */
	public SaleIn createApplyyNo(Request request, SaleIn cusSaleIn) {
		String companyCode = CommonUtils.getCompany().getCode();
		// The lock check stays outside the try, so a caller that fails to get the lock never
		// releases another caller's lock.
		if (!KeyLock.getKeyLockOfSaleInApplyNo(companyCode)) {
			throw new AppException("其他用户正在生成内销申请号，请稍后再试！");
		}
		try {
			String contractApplyNo = cusSaleIn.getContractApplyNo();
			// A null or blank contract application number selects the company-wide numbering, with
			// prefix companyCode + "N" and width 4.
			if (contractApplyNo == null || contractApplyNo.trim().equals("")) {
				cusSaleIn.setApplyNo(SequenceGenerater.getMaxStringSequence(
						systemDao, SaleIn.class, "applyNo", "companyCode",
						companyCode, companyCode + "N", 4));
			} else {
				// Example: the contract number "C001201" gives the prefix "C0012N". The newest
				// match sorts first; if it is "C0012N03", next is 4 and the result is "C0012N04".
				// With no match, next is 1.
				String prefix = contractApplyNo.substring(0,
						contractApplyNo.length() - 2) + "N";
				List list = saleInDao.findApplyNoByPrefix(prefix);
				int next = list.isEmpty() ? 1 : Integer.parseInt(list.get(0)
						.toString().trim().substring(prefix.length())) + 1;
				cusSaleIn.setApplyNo(prefix + CommonUtils.convertIntToStr(next, 2));
			}
			// Saved while the lock is still held, so the next caller's prefix query already sees
			// this number.
			saleInDao.saveOrUpdate(cusSaleIn);
			return cusSaleIn;
		} finally {
			KeyLock.setKeyLockOfSaleInApplyNoTrue(companyCode);
		}
	}

	/**
	 * 删去该申请号未审批通过的内销
	 */
	public void deleteOldSaleInWhenImportSaleIn(Request request, String AppNo) {
		// Only headers not in DECLARE_PASS are removed, each with its details; passed ones stay.
		for (Object o : saleInDao.findSaleInByAppNo(AppNo)) {
			SaleIn saleIn = (SaleIn) o;
			if (!DeclareState.DECLARE_PASS.equals(saleIn.getDeclareState())) {
				saleInDao.deleteSaleInDetails(saleIn.getId());
				saleInDao.delete(saleIn);
			}
		}
	}

	public Date getNowtime() {
		return saleInDao.getNowTime();
	}

	/**
	 * 该申请号已有审批通过的内销时不再导入
	 */
	public boolean checkIsCanImportSaleIn(Request request, String registerNo) {
		// Returns false as soon as any header with that number is DECLARE_PASS; no matches return
		// true.
		for (Object o : saleInDao.findSaleInByAppNo(registerNo)) {
			if (DeclareState.DECLARE_PASS.equals(((SaleIn) o).getDeclareState())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否已有该合同申请号的内销
	 */
	public boolean checkSaleInContractApplyNo(Request request, String ApproveNo) {
		// The argument is matched against contractApplyNo of the current company's headers.
		return !saleInDao.findSaleInByContractApplyNo(ApproveNo).isEmpty();
	}
}
