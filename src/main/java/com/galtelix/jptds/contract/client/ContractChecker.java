/*
 * Validates one stored processing-trade contract and returns its findings as a list of
 * ErrorMessage objects. Each finding carries a title, the check time and, where set, isAllowApply
 * and isSendHg flags. getInstance hands out a single shared checker whose constructor loads four
 * commodity-catalog maps once through the ContractAction bean. checkData reloads the contract by
 * id and takes precomputed lines, totals and price tables from getListOfContractCheck. It then
 * runs header, line, price, quantity, total, voucher, BOM, catalog and business-scope checks in a
 * fixed order, appending to one shared errorList. round and formatDou supply the HALF_UP rounding
 * and text formatting that most numeric comparisons and messages rely on.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.system.entity.Company;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ContractChecker {

    /**
     * Service bean taken from the application context in the constructor; every lookup in this
     * class goes through it together with CommonVars.getRequest().
     */
    private ContractAction contractAction = null;

    /**
     * Catalog notes for materials, keyed by commodity code, each value a list of note strings. Key
     * presence decides the trade-catalog branch, and the notes become message text; loaded once in
     * the constructor and never refreshed.
     */
    private Map<String, List<String>> mapGzImg = null;

    /**
     * Same shape as mapGzImg but for products; also supplies the notes printed by the product
     * limit-type check.
     */
    private Map<String, List<String>> mapGzExg = null;

    /**
     * Only key presence is tested (isXz for materials); the string values are never read here.
     */
    private Map<String, String> mapXzImg = null;

    /**
     * Product counterpart of mapXzImg; again only key presence matters.
     */
    private Map<String, String> mapXzExg = null;

    /**
     * Shared result list: checkData clears it and returns the same instance, so a list a caller
     * kept from an earlier call is emptied and refilled by the next call. getOldContract also
     * appends to it.
     */
    private List errorList = null;

    /**
     * Filled with findRestrictedForBS(..., "I") the first time a contract flagged isBsContract is
     * checked, and kept afterwards; an empty result leaves it empty, so the query is retried on
     * the next such contract. Only a non-null value for a commodity code is tested.
     */
    private Map mapBsIn = new HashMap();

    /**
     * Product side of mapBsIn, loaded with the "O" argument under the same lazy rule.
     */
    private Map mapBsOut = new HashMap();

    /**
     * Lazily created single instance; the check in getInstance has no locking.
     */
    private static ContractChecker contractChecker = null;

    /**
     * Set to a new Date at the start of each checkData run and stamped on every message of that
     * run, so all findings share one check time. getOldContract stamps whatever value the last run
     * left, which is null before any run.
     */
    private Date dt;

    /**
     * Needs CommonVars to already hold an application context and a request. The base list is read
     * by position: entries 0 and 1 must be maps from code to note lists, entries 2 and 3 maps from
     * code to string. The casts are unchecked, so a wrong shape shows up only when an entry is
     * used.
     */
    private ContractChecker() {
        contractAction = (ContractAction) CommonVars.getApplicationContext()
                .getBean("contractAction");
        List baseList = contractAction.getBaseListOfContractCheck(CommonVars
                .getRequest());
        mapGzImg = (Map<String, List<String>>) baseList.get(0);
        mapGzExg = (Map<String, List<String>>) baseList.get(1);
        mapXzImg = (Map<String, String>) baseList.get(2);
        mapXzExg = (Map<String, String>) baseList.get(3);
        errorList = new ArrayList();
    }

    /**
     * The first caller's request decides which catalog data the checker holds for the rest of the
     * class's life, because the constructor runs only once.
     */
    public static ContractChecker getInstance() {
        if (contractChecker == null) {
            contractChecker = new ContractChecker();
        }
        return contractChecker;
    }

    /**
     * Derives the preceding apply number by decrementing its last two digits, e.g. "...07" gives
     * "...06" and "...10" gives "...09". The apply number must be non-null and end in two digits,
     * or substring or parseInt throws.
     */
    private String getBeforeApplyNo(WJContract wjc) {
        String applyNo = wjc.getApplyNo();
        String napno = applyNo
                .substring(applyNo.length() - 2, applyNo.length());
        Integer seq = Integer.parseInt(napno);
        seq = seq - 1;
        String number = "";
        // Re-pads single-digit results so the suffix keeps its two-character width, e.g. 6 becomes
        // "06".
        if (seq < 10) {
            number += "0" + seq.toString();
        } else {
            number += seq.toString();
        }
        String newNo = applyNo.substring(0, applyNo.length() - 2) + number;
        return newNo;
    }

    // 格式化
    public String formatDou(Double dou, int pointLen) {
        // The parameter is a Double but round takes a primitive, so a null argument throws
        // NullPointerException here before the null check further down is reached.
        dou = round(dou, pointLen);
        NumberFormat nfDou = NumberFormat.getInstance();
        nfDou.setMaximumFractionDigits(pointLen);
        // Allows up to 9999 integer digits so large amounts are never cut on the left.
        nfDou.setMaximumIntegerDigits(9999);
        nfDou.setGroupingUsed(false);
        nfDou.setRoundingMode(RoundingMode.HALF_UP);
        return nfDou.format((dou == null) ? 0d : dou);
    }

    /**
     * Runs every contract check and returns the shared errorList, which is empty when nothing was
     * found. Everything after the data load is gated on finding a company for the contract's owner
     * code; without one the only finding is a company-data message. Checks append independently,
     * so one bad field can yield several messages, and the order of messages follows the order of
     * the blocks below.
     */
    public List checkData(WJContract wjc) {
        // Clearing first keeps findings from the previous contract out of this result.
        errorList.clear();
        dt = new Date();
        // The restricted-goods maps are fetched only when the contract passed in (not the reloaded
        // one) is flagged isBsContract and the maps are still empty.
        if (wjc.getIsBsContract() != null) {
            if (wjc.getIsBsContract() == true) {
                if (mapBsOut.isEmpty()) {
                    mapBsOut = contractAction.findRestrictedForBS(CommonVars
                            .getRequest(), "O");
                }
                if (mapBsIn.isEmpty()) {
                    mapBsIn = contractAction.findRestrictedForBS(CommonVars
                            .getRequest(), "I");
                }
            }
        }
        // Read from the argument before it is replaced below. An apply number ending in "00" makes
        // isnew true, which turns the voucher-price and all-domestic-materials findings into
        // isAllowApply false.
        boolean isnew = wjc.getApplyNo() != null && wjc.getApplyNo().endsWith("00");
        // From here on wjc is the stored record looked up by id, so the remaining checks see
        // persisted values rather than any unsaved edits on the object passed in.
        wjc = contractAction.findWJContractByID(CommonVars.getRequest(), wjc
                .getId());
        Company company = null;
        // Only the first match is used; an empty result leaves company null and sends control to
        // the final else branch.
        List listc = contractAction.findCompanyByCode(CommonVars.getRequest(),
                wjc.getOwnerCode());
        if (listc.size() > 0) {
            company = (Company) listc.get(0);
        }
        // The service returns one HashMap of named results: line lists, voucher lists, BOM rows,
        // several Double totals, lists of sequence numbers, two sequence-continuity flags and
        // price or quantity tables. Each cast below must match what the service stores; a missing
        // isM or isP unboxes to a NullPointerException.
        HashMap listMap = contractAction.getListOfContractCheck(CommonVars
                .getRequest(), wjc);
        List listimg = (List) listMap.get("listimg");
        List listexg = (List) listMap.get("listexg");
        Double imgd = (Double) listMap.get("imgd");
        Double exgd = (Double) listMap.get("exgd");
        Double exgdbuin = (Double) listMap.get("exgdbuin");
        List imglist = (List) listMap.get("imglist");
        List exglist = (List) listMap.get("exglist");
        List listbom = (List) listMap.get("listbom");
        List noBomList = (List) listMap.get("noBomList");
        List buInlist = (List) listMap.get("buInlist");
        List doubleApplyNo = (List) listMap.get("doubleApplyNo");
        boolean isM = (Boolean) listMap.get("isM");
        boolean isP = (Boolean) listMap.get("isP");
        // beforePrice and beforePriceExg are keyed by line sequence number and are compared with
        // lines whose modify mark is "1". mapCredemcePrice is keyed by voucher code,
        // mapCpDeclarePrice by product sequence and mapLjDeclareNum by material sequence.
        Hashtable<Integer, Double> beforePrice = (Hashtable<Integer, Double>) listMap
                .get("beforePrice");
        Hashtable<Integer, Double> mapCredemcePrice = (Hashtable<Integer, Double>) listMap
                .get("mapCredemcePrice");
        Hashtable<Integer, Double> mapCpDeclarePrice = (Hashtable<Integer, Double>) listMap
                .get("mapCpDeclarePrice");
        Hashtable<Integer, Double> mapLjDeclareNum = (Hashtable<Integer, Double>) listMap
                .get("mapLjDeclareNum");
        Hashtable<Integer, Double> beforePriceExg = (Hashtable<Integer, Double>) listMap
                .get("beforePriceExg");

        // 查询料件、成品经营范围
        List lintediimg = null;
        List lintediexg = null;
        // Both scope lists stay null unless the contract is flagged isEdiTr; they are only read
        // inside the isEdiTr block near the end, so the null case is never dereferenced.
        if (wjc.getIsEdiTr() != null) {
            if (wjc.getIsEdiTr()) {
                lintediimg = contractAction.findWJContractEdiTrImg(CommonVars
                        .getRequest(), wjc.getId());
                lintediexg = contractAction.findWJContractEdiTrExg(CommonVars
                        .getRequest(), wjc.getId());
            }
        }
        // When the company has no IncrementContract value the threshold defaults to 17. It feeds
        // both the header appreciation-rate check and the per-product markup rule.
        Double zzl = 0d;
        if (company != null) {
            zzl = company.getIncrementContract() == null ? 17
                    : company.getIncrementContract();
            String isControl = company.getIsControlCostPrice() == null ? ""
                    : company.getIsControlCostPrice();
            // True only when the company's cost-price control string contains "A"; it is used
            // solely as the isAllowApply flag for modify-mark "3" products priced below cost.
            boolean isControlCBDJ = isControl.contains("A");
            // The duplicate check runs only when an apply number is present, and fires when the
            // service returns more than one contract for it.
            if ((wjc.getApplyNo() == null)
                    || (wjc.getApplyNo().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("申请文号不能为空");
                errorList.add(em);
            } else {
                if (doubleApplyNo != null) {
                    if (doubleApplyNo.size() > 1) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同表头");
                        em.setCheckDate(dt);
                        em.setMessage("申请文号重复");
                        errorList.add(em);
                    }
                }
            }
            // The mandatory-text checks from here on treat null and whitespace-only values alike,
            // because the value is trimmed before comparing with "".
            if ((wjc.getApproveState() == null)
                    || (wjc.getApproveState().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("审批状态不能为空");
                errorList.add(em);
            }
            if ((wjc.getBuCode() == null) || (wjc.getBuCode().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("经营企业编码不能为空");
                errorList.add(em);
            }
            if ((wjc.getBuName() == null) || (wjc.getBuName().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("经营企业名称不能为空");
                errorList.add(em);
            }
            if ((wjc.getBuDetal() == null) || (wjc.getBuDetal().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("经营企业地址不能为空");
                errorList.add(em);
            }
            // Unlike the neighbouring blank checks, a missing owner code is also marked isSendHg.
            if ((wjc.getOwnerCode() == null)
                    || (wjc.getOwnerCode().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("加工企业编码不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }
            if ((wjc.getOwnerName() == null)
                    || (wjc.getOwnerName().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("加工企业名称不能为空");
                errorList.add(em);
            }
            if ((wjc.getOwnerDetal() == null)
                    || (wjc.getOwnerDetal().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("加工企业地址不能为空");
                errorList.add(em);
            }
            if ((wjc.getOwnerTypeCode() == null)
                    || (wjc.getOwnerTypeCode().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("加工企业性质不能为空");
                errorList.add(em);
            }

            // These four owner-versus-business comparisons use exact, untrimmed string equality
            // and are skipped when either side is null, since the blank checks above already cover
            // missing values.
            if ((wjc.getOwnerCode() != null) && (wjc.getBuCode() != null)){
                if (!wjc.getOwnerCode().equals(wjc.getBuCode())) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("加工企业编码与经营企业编码不一致");
                    errorList.add(em);
                }
            }

            if ((wjc.getOwnerName() != null) && (wjc.getBuName() != null)){
                if (!wjc.getBuName().equals(wjc.getOwnerName())) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("加工企业编码与经营企业名称不一致");
                    errorList.add(em);
                }
            }

            if ((wjc.getBuDetal() != null) && (wjc.getOwnerDetal() != null)){
                if (!wjc.getBuDetal().equals(wjc.getOwnerDetal())) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("加工企业地址与经营企业地址不一致");
                    errorList.add(em);
                }
            }

            if ((wjc.getBuTypeCode() != null) && (wjc.getOwnerTypeCode() != null)){
                if (!wjc.getBuTypeCode().equals(wjc.getOwnerTypeCode())) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("加工企业编码与经营企业性质不一致");
                    errorList.add(em);
                }
            }

            // Trades whose name contains this text must carry both an import and an export
            // contract number. A null trade is reported separately just below, so this block
            // guards itself against null.
            if ((wjc.getTrade() != null)
                    && wjc.getTrade().getName().contains("进料")) {
                if ((wjc.getImportContractNo() == null)
                        || (wjc.getImportContractNo().trim().equals(""))) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("进口合同号不能为空,请重新选择贸易方式");
                    errorList.add(em);
                }
                if ((wjc.getExportContractNo() == null)
                        || (wjc.getExportContractNo().trim().equals(""))) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("出口合同号不能为空,请重新选择贸易方式");
                    errorList.add(em);
                }
            }
            if (wjc.getTrade() == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("贸易方式不能为空");
                errorList.add(em);
            }
            if (wjc.getCurr() == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("币制不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }

            if (wjc.getApplyDate() == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("申请日期不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }

            // The effective date is compared with the company's management period only when the
            // date is present; a missing management period is reported under the company-data
            // title instead.
            if (wjc.getEffectiveDate() == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("合同有效期不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            } else {
                if (company.getManageTime() == null) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("企业资料");
                    em.setCheckDate(dt);
                    em.setMessage("企业资料经营期限不能为空");
                    errorList.add(em);
                } else {
                    // after is strict, so an effective date equal to the management deadline
                    // passes.
                    if (wjc.getEffectiveDate().after(company.getManageTime())) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同表头");
                        em.setCheckDate(dt);
                        em.setMessage("合同有效期不能超过企业经营期限");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                }
            }

            if ((wjc.getApplyDate() != null)
                    && (wjc.getEffectiveDate() != null)) {
                // An effective date equal to the apply date is refused too. This message carries
                // allow-apply false.
                if (!wjc.getEffectiveDate().after(wjc.getApplyDate())) {
                    ErrorMessage em = new ErrorMessage();
                    em.setIsAllowApply(false);
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("合同有效期不能小于或等于申报日期");
                    em.setIsSendHg(true);
                    errorList.add(em);
                }
            }

            // Zero is treated the same as missing for the dollar rate, both totals and the
            // appreciation rate.
            if ((wjc.getDollarRate() == null)
                    || (wjc.getDollarRate() == 0d)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("兑美元汇率不能为空");
                errorList.add(em);
            }

            if ((wjc.getImporTotalMoney() == null)
                    || (wjc.getImporTotalMoney() == 0d)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("进口总金额不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }

            if ((wjc.getExporTotalMoney() == null)
                    || (wjc.getExporTotalMoney() == 0d)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("出口总金额不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }

            // A null or zero rate is reported here and again by the minimum-rate check below
            // whenever zzl is above zero; with zzl 17 and rate 0 the contract gets both messages.
            if ((wjc.getAppreciationRate() == null)
                    || (wjc.getAppreciationRate() == 0d)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("增值率不能为空");
                errorList.add(em);
            }
            if (wjc.getOwnerCustoms() == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("加工地主管海关不能为空");
                em.setIsSendHg(true);
                errorList.add(em);
            }

            // A value that is non-empty but whose trimmed length is not 11 gets the length
            // message; a whitespace-only value trims to length 0 and lands here too. Only values
            // of trimmed length 11 reach the numeric parse in the else branch.
            if ((wjc.getOwnerBanliRenTel() != null)
                    && (!wjc.getOwnerBanliRenTel().equals(""))
                    && (wjc.getOwnerBanliRenTel().trim().length() != 11)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("经办联系人手机需为11位手机号.");
                errorList.add(em);
            } else if ((wjc.getOwnerBanliRenTel() != null)
                    && (!wjc.getOwnerBanliRenTel().equals(""))) {
                String tel = wjc.getOwnerBanliRenTel();
                try {
                    // Any parse failure reports the non-numeric message, and that one carries
                    // isAllowApply false.
                    Double.parseDouble(tel);
                } catch (Exception ex) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setIsAllowApply(false);
                    em.setMessage("经办联系人手机需为11位数字手机号.");
                    errorList.add(em);
                }
            }

            // A partner is required only for trades whose name contains this text, the same test
            // used by the dollar-deviation check below.
            if ((wjc.getTrade() != null)
                    && (wjc.getTrade().getName().contains("来料"))) {
                if (wjc.getCopartner() == null
                        || wjc.getCopartner().trim().toString().equals("")) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setMessage("合作外商不能为空");
                    errorList.add(em);
                }
            }
            if ((wjc.getBuBankNumber() == null)
                    || (wjc.getBuBankNumber().trim().equals(""))) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("经营企业银行帐号不能为空");
                errorList.add(em);
            }

            // Length is measured after trimming, so surrounding spaces do not count toward the 255
            // limit.
            if ((wjc.getRemark() != null)
                    && (wjc.getRemark().trim().length() > 255)) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("备注栏位不能超过255个符");
                errorList.add(em);
            }

            // Example: with zzl 17, a rate of 15 gives a message quoting 15.0 and 17.0; 17 or more
            // passes. This finding carries isAllowApply true.
            if (wjc.getAppreciationRate() == null
                    || wjc.getAppreciationRate() < zzl) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setIsAllowApply(true);
                em.setMessage("合同增值率[" + wjc.getAppreciationRate()
                        + "]低于企业资料最小增值率[" + zzl + "]");
                errorList.add(em);
            }
            if ((wjc.getTrade() != null)
                    && (wjc.getTrade().getName().contains("来料"))) {
                // Missing amounts count as zero, and the processing charge is converted to dollars
                // with the contract's dollar rate, counting as zero when either value is missing.
                Double exp = wjc.getExporTotalMoneyDollar() == null ? 0
                        : wjc.getExporTotalMoneyDollar();
                Double imp = wjc.getImporTotalMoneyDollar() == null ? 0
                        : wjc.getImporTotalMoneyDollar();
                Double inp = wjc.getDomesticBuyDollar() == null ? 0 : wjc
                        .getDomesticBuyDollar();
                Double pro = wjc.getProcessingCharge() == null ? 0 : wjc
                        .getProcessingCharge()
                        * (wjc.getDollarRate() == null ? 0 : wjc.getDollarRate());

                // This is the relative gap between the export value and the sum of import,
                // domestic purchase and processing charge, all in dollars. With export 1000, import
                // 600, domestic 100 and charge 250 the result is 0.05 and passes; with a charge of
                // 150 it is 0.15 and is reported. An export value of 0 gives an infinite result and
                // is reported when any other amount is non-zero. With all four at 0 the result is
                // NaN, which never compares greater, so nothing is reported.
                Double result = (exp - (imp + inp + pro)) / exp;
                if (Math.abs(result) > 0.1) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同表头");
                    em.setCheckDate(dt);
                    em.setIsAllowApply(true);
                    em.setMessage("加工费总值与合同增值额度偏差超出10%");
                    errorList.add(em);
                }
            }

            // 申报日期距企业生产能力证明日期超过一年时提示
            Date companyDt = CommonVars.getCompany().getProductRatioDate();
            if (companyDt == null) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setIsAllowApply(true);
                em.setMessage("企业资料生产能力证明日期为空");
                errorList.add(em);
            } else {
                // One calendar year is added to the proof date, and before is strict, so an apply
                // date on the anniversary passes while the day after it is reported. Without an
                // apply date nothing is checked.
                Calendar cd = Calendar.getInstance();
                cd.setTime(companyDt);
                cd.set(Calendar.YEAR, cd.get(Calendar.YEAR) + 1);
                Date applyDate = wjc.getApplyDate();
                if (applyDate != null) {
                    Date cDate = cd.getTime();
                    if (cDate.before(applyDate)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同表头");
                        em.setCheckDate(dt);
                        em.setIsAllowApply(true);
                        em.setMessage("合同申报日期(相比企业生产能力证明日期)已超过一年,须核对本系统中公司设置资料.");
                        errorList.add(em);
                    }
                }
            }
            // The first element of this list is parsed as the owner's contract count. With a count
            // above 1 a ticked isTry is reported. With a count of 0 or 1, or no count, an unticked
            // or null isTry is reported; for example a count of 1 and isTry null gives the message
            // asking for the trial box.
            List countList = contractAction
                    .findWJContractCountByOwnerCode(CommonVars.getRequest());
            if (countList.size() > 0 && countList.get(0) != null) {
                Integer ss = Integer.parseInt(countList.get(0).toString());
                if (ss > 1) {
                    if (wjc.getIsTry() != null) {
                        if (wjc.getIsTry()) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同料件");
                            em.setCheckDate(dt);
                            em.setIsAllowApply(true);
                            em.setMessage("不为首本合同，不需勾选试产合同.");
                            errorList.add(em);
                        }
                    }
                } else {
                    if (wjc.getIsTry() != null) {
                        if (!wjc.getIsTry()) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同料件");
                            em.setCheckDate(dt);
                            em.setIsAllowApply(true);
                            em.setMessage("首本合同，请勾选试产合同.");
                            errorList.add(em);
                        }
                    } else if (wjc.getIsTry() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件");
                        em.setCheckDate(dt);
                        em.setIsAllowApply(true);
                        em.setMessage("首本合同，请勾选试产合同.");
                        errorList.add(em);
                    }
                }
            } else {
                if (wjc.getIsTry() != null) {
                    if (!wjc.getIsTry()) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件");
                        em.setCheckDate(dt);
                        em.setIsAllowApply(true);
                        em.setMessage("首本合同，请勾选试产合同.");
                        errorList.add(em);
                    }
                } else if (wjc.getIsTry() == null) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同料件");
                    em.setCheckDate(dt);
                    em.setIsAllowApply(true);
                    em.setMessage("首本合同，请勾选试产合同.");
                    errorList.add(em);
                }
            }
            // An empty material list is reported once and skips every per-line material check in
            // the else branch, including the price, quantity and line-total loops.
            if (listimg.size() == 0) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同料件");
                em.setCheckDate(dt);
                em.setMessage("合同中没有料件");
                em.setIsSendHg(true);
                errorList.add(em);
            } else {

                for (int i = 0; i < listimg.size(); i++) {
                    WJContractImg wimg = (WJContractImg) listimg.get(i);
                    // Quantity, unit price and total are required only on lines whose modify mark
                    // is "3"; lines with other marks may carry zero or null in those fields.
                    boolean isAdd = "3".equals(wimg.getModifyMark());
                    String seqNo = wimg.getSeqNum() == null ? "" : wimg
                            .getSeqNum().toString();
                    if (wimg.getSeqNum() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("序号不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }

                    if ((wimg.getComplexCode() == null)
                            || (wimg.getComplexCode().trim().equals(""))) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("商品编码不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                    if (wimg.getName() == null
                            || wimg.getName().trim().equals("")) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("商品名称不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                    if (wimg.getModifyMark() == null
                            || wimg.getModifyMark().trim().equals("")) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("修改标记不能为空");
                        errorList.add(em);

                    }
                    if (wimg.getVoucherCode() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("凭证序号不能为空");
                        errorList.add(em);

                    }

                    if (isAdd && (wimg.getAmount() == null || wimg.getAmount() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("数量不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);

                    }
                    if (wimg.getUnit() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("单位不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }

                    if (isAdd && (wimg.getUnitPrice() == null || wimg.getUnitPrice() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("单价不能为空");
                        errorList.add(em);
                    }

                    if (isAdd && (wimg.getTotalMoney() == null || wimg.getTotalMoney() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("总价不能为空");
                        errorList.add(em);

                    }

                    // The restricted-goods test for materials skips import-export type 2 and
                    // relies on mapBsIn, which was loaded according to the flag on the contract
                    // passed in.
                    if (wjc.getIsBsContract() != null) {
                        if (wjc.getIsBsContract() == true) {
                            if (wimg.getImpExpType() == null
                                    || !wimg.getImpExpType().toString()
                                            .equals("2")) {
                                if (mapBsIn.get(wimg.getComplexCode()) != null) {
                                    ErrorMessage em = new ErrorMessage();
                                    em.setIsAllowApply(true);
                                    em.setTitle("合同料件[" + seqNo + "]");
                                    em.setCheckDate(dt);
                                    em.setMessage("属报省商品");
                                    errorList.add(em);
                                }
                            }
                        }
                    }
                }
                // Marks "1" compare the unit price with beforePrice by sequence number; any mark
                // other than "0" and "1", including null, compares it with the voucher price by
                // voucher code. A missing table entry counts as 0, so it never triggers. Both
                // sides are rounded to 2 places first, so 10.004 against 10.001 becomes 10.00
                // against 10.00 and is not reported.
                for (int i = 0; i < listimg.size(); i++) {
                    WJContractImg wimg = (WJContractImg) listimg.get(i);

                    if (wimg.getModifyMark() != null
                            && wimg.getModifyMark().equals("1")) {
                        Integer seqNo = wimg.getSeqNum();
                        Double cpPrice = beforePrice.get(seqNo) == null ? 0
                                : beforePrice.get(seqNo);
                        Double exgPrice = wimg.getUnitPrice() == null ? 0
                                : wimg.getUnitPrice();
                        exgPrice = round(exgPrice, 2);
                        cpPrice = round(cpPrice, 2);
                        if (exgPrice < cpPrice) {
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(true);
                            em.setTitle("合同料件[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("申报单价小于变更前单价,变更后单价：" + formatDou(exgPrice, 2)
                                    + "更前单价：" + formatDou(cpPrice, 2));
                            errorList.add(em);
                        }
                    } else if (wimg.getModifyMark() == null
                            || !wimg.getModifyMark().equals("0")) {
                        Integer cNo = wimg.getVoucherCode();
                        Integer seqNo = wimg.getSeqNum();
                        Double imgprice = wimg.getUnitPrice() == null ? 0
                                : wimg.getUnitPrice();
                        Double price = mapCredemcePrice.get(cNo) == null ? 0
                                : mapCredemcePrice.get(cNo);
                        imgprice = round(imgprice, 2);
                        price = round(price, 2);
                        if (imgprice < price) {
                            ErrorMessage em = new ErrorMessage();
                            // For apply numbers ending in "00" this finding blocks applying;
                            // otherwise it only warns.
                            if (isnew) {
                                em.setIsAllowApply(false);
                            } else {
                                em.setIsAllowApply(true);
                            }
                            em.setTitle("合同料件[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("单价低于凭证单价料件单价为：" + formatDou(imgprice, 2)
                                    + " 凭证单价为：" + formatDou(price, 2));
                            errorList.add(em);
                        }
                    }
                }
                // Products get only the previous-price comparison for modify mark "1"; there is no
                // voucher-price comparison for them.
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg wexg = (WJContractExg) listexg.get(i);
                    if (wexg.getModifyMark() != null
                            && wexg.getModifyMark().equals("1")) {
                        Integer seqNo = wexg.getSeqNum();
                        Double cpPrice = beforePriceExg.get(seqNo) == null ? 0
                                : beforePriceExg.get(seqNo);
                        Double exgPrice = wexg.getUnitPrice() == null ? 0
                                : wexg.getUnitPrice();
                        exgPrice = round(exgPrice, 2);
                        cpPrice = round(cpPrice, 2);
                        if (exgPrice < cpPrice) {
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(true);
                            em.setTitle("合同成品[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("申报单价小于变更前单价,变更后单价：" + formatDou(exgPrice, 2)
                                    + "更前单价：" + formatDou(cpPrice, 2));
                            errorList.add(em);
                        }
                    } 
                }

                // 校验成品单价>=料件+加工费
                if (wjc.getTrade() != null && wjc.getTrade().getCode().equals("L")) {
                    for (int i = 0; i < listexg.size(); i++) {
                        WJContractExg wexg = (WJContractExg) listexg.get(i);
                        Integer seqNo = wexg.getSeqNum();

                        Double imgSum = mapCpDeclarePrice.get(wexg.getSeqNum()); // 料件值
                        Double exgUnitPrice = wexg.getUnitPrice() == null ? 0d : wexg.getUnitPrice(); // 成品的申报单价

                        Double ipPrice = (imgSum == null ? 0d
                                : imgSum.doubleValue())
                                + (wexg.getProcessingPrice() == null ? 0d
                                        : wexg.getProcessingPrice().doubleValue());

                        exgUnitPrice = round(exgUnitPrice, 2);
                        ipPrice = round(ipPrice, 2);

                        if (exgUnitPrice < ipPrice) {
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(true);
                            em.setTitle("合同成品[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("成品单价("
                                    + formatDou(exgUnitPrice, 2)
                                    + ")小于料件值与加工费单价之和("
                                    + formatDou(ipPrice, 2) + ")");
                            errorList.add(em);
                        }
                    }
                }

                // The break on the first pass skips the whole quantity check for isEdiTr
                // contracts. Findings here block applying unless the line's modify mark is "0".
                for (int i = 0; i < listimg.size(); i++) {
                    if ((wjc.getIsEdiTr() != null) && (wjc.getIsEdiTr())) {
                        break;
                    }
                    WJContractImg wimg = (WJContractImg) listimg.get(i);
                    boolean isAlowApp = false;
                    if ((wimg.getModifyMark() != null)
                            && wimg.getModifyMark().equals("0")) {
                        isAlowApp = true;
                    }
                    Integer seqNo = wimg.getSeqNum();
                    Double imgtamt = mapLjDeclareNum.get(seqNo) == null ? 0
                            : mapLjDeclareNum.get(seqNo);
                    // The computed quantity is rounded to 5 places by formatting it and parsing
                    // the text back.
                    imgtamt = Double.valueOf(formatDou(imgtamt, 5));
                    Double amt = wimg.getAmount() == null ? 0 : wimg
                            .getAmount();
                    // Lines with zero or missing quantity are skipped, which avoids dividing by
                    // zero. Example: declared 1000 against computed 985 gives |15/1000| = 0.015,
                    // above 0.01, so the message shows a rate of 1.5%.
                    if (amt != 0d) {
                        amt = round(amt, 5);
                        Double is = Math.abs((amt - imgtamt) / amt);
                        if (is > 0.01) {
                            is = is * 100;
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(isAlowApp);
                            em.setTitle("合同料件[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("申报数量与计算数量有差异,申报数量为："
                                    + formatDou(amt, 5) + " 计算数量为："
                                    + formatDou(imgtamt, 5) + "差异率为："
                                    + formatDou(is, 5) + "%");
                            em.setIsSendHg(true);
                            errorList.add(em);
                        }
                    }
                }
                // 料件总值 料件数量与单价
                for (int aa = 0; aa < listimg.size(); aa++) {
                    WJContractImg wimg = (WJContractImg) listimg.get(aa);
                    boolean isAlowApp = false;
                    if (wimg.getModifyMark() != null
                            && wimg.getModifyMark().equals("0")) {
                        isAlowApp = true;
                    }
                    // Missing fields count as 0. Example: 120 × 2.5 = 300 against a total of 298.5
                    // gives a difference of 1.5, which is reported; a total of 299.2 gives 0.8 and
                    // passes. Rounding to 2 places happens before the tolerance of 1 is applied.
                    Double dif = (wimg.getAmount() == null ? 0 : wimg
                            .getAmount())
                            * (wimg.getUnitPrice() == null ? 0 : wimg
                                    .getUnitPrice())
                            - (wimg.getTotalMoney() == null ? 0 : wimg
                                    .getTotalMoney());
                    dif = round(dif, 2);
                    if (Math.abs(dif) > 1) {
                        ErrorMessage em = new ErrorMessage();
                        em.setIsAllowApply(isAlowApp);
                        em.setTitle("合同料件[" + wimg.getSeqNum() + "]");
                        em.setCheckDate(dt);
                        em.setMessage("料件总价与(数量*单价)有差异，相差"
                                + formatDou(dif, 2) + " 序号为："
                                + wimg.getSeqNum() + "\n");
                        errorList.add(em);
                    }
                }
            }

            // 合同的出口额 是否小于 进口额与国内购料额之和
            Double etotal = wjc.getExporTotalMoney() == null ? 0 : wjc
                    .getExporTotalMoney().doubleValue();
            Double itital = wjc.getImporTotalMoney() == null ? 0 : wjc
                    .getImporTotalMoney().doubleValue();

            Double butotal = wjc.getDomesticBuy() == null ? 0 : wjc
                    .getDomesticBuy().doubleValue();

            Double tempd = itital + butotal;
            // One-sided: only imports plus domestic purchases exceeding exports by more than 1 is
            // reported. Example: import 600 and domestic 450 against export 1000 gives 50 and is
            // reported; export 1100 gives -50 and passes.
            if ((tempd - etotal) > 1) {
                ErrorMessage em = new ErrorMessage();
                em.setIsAllowApply(false);
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("合同的出口成品总值(" + formatDou(etotal, 2)
                        + ")小于进料总值与国内购料总值之和(" + formatDou(tempd, 2) + ") ");
                errorList.add(em);
            }
            // The service totals are rounded to 2 places. Each of the three header totals must
            // then match its line sum within 1 in either direction; every mismatch blocks
            // applying.
            exgdbuin = round(exgdbuin, 2);
            imgd = round(imgd, 2);
            exgd = round(exgd, 2);
            if (Math.abs(exgdbuin.doubleValue() - butotal.doubleValue()) > 1) {
                ErrorMessage em = new ErrorMessage();
                em.setIsAllowApply(false);
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("国内购买总值(" + formatDou(butotal, 2) + ")不等于各国内购买料件的总价之和("
                        + formatDou(exgdbuin, 2) + ")");
                errorList.add(em);
            }
            if (Math.abs(etotal.doubleValue() - exgd.doubleValue()) > 1) {
                ErrorMessage em = new ErrorMessage();
                em.setIsAllowApply(false);
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("出口成品总值(" + formatDou(etotal, 2) + ")不等于各出口成品料的总价之和("
                        + formatDou(exgd, 2) + ")");
                errorList.add(em);
            }
            if (Math.abs(itital.doubleValue() - imgd.doubleValue()) > 1) {
                ErrorMessage em = new ErrorMessage();
                em.setIsAllowApply(false);
                em.setTitle("合同表头");
                em.setCheckDate(dt);
                em.setMessage("进口料件总值(" + formatDou(itital, 2) + ")不等于各进口料件的总价之和("
                        + formatDou(imgd, 2) + ")");
                errorList.add(em);
            }

            // As with materials, an empty product list is reported once and skips every per-line
            // product check.
            if (listexg.size() == 0) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同成品");
                em.setCheckDate(dt);
                em.setMessage("合同中没有成品");
                em.setIsSendHg(true);
                errorList.add(em);
            } else {
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg wexg = (WJContractExg) listexg.get(i);

                    // Same rule as for materials: quantity, unit price and total are required only
                    // on mark "3" lines.
                    boolean isAdd = "3".equals(wexg.getModifyMark());
                    String seqNo = wexg.getSeqNum() == null ? "" : wexg
                            .getSeqNum().toString();
                    if (wexg.getSeqNum() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("序号不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }

                    if ((wexg.getComplexCode() == null)
                            || (wexg.getComplexCode().trim().equals(""))) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("商品编码不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                    if (wexg.getName() == null
                            || wexg.getName().trim().equals("")) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("商品名称不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                    if (wexg.getModifyMark() == null
                            || wexg.getModifyMark().trim().equals("")) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("修改标记不能为空");
                        errorList.add(em);

                    }
                    if (wexg.getVoucherCode() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("凭证序号不能为空");
                        errorList.add(em);

                    }
                    if (isAdd && (wexg.getAmount() == null || wexg.getAmount() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("数量不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);

                    }
                    if (wexg.getUnit() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("单位不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }

                    // Unlike the material check, this restricted-goods test has no exception for
                    // any import-export type.
                    if (wjc.getIsBsContract() != null) {
                        if (wjc.getIsBsContract() == true) {
                            if (mapBsOut.get(wexg.getComplexCode()) != null) {
                                ErrorMessage em = new ErrorMessage();
                                em.setIsAllowApply(true);
                                em.setTitle("合同成品[" + seqNo + "]");
                                em.setCheckDate(dt);
                                em.setMessage("属报省商品");
                                errorList.add(em);
                            }
                        }
                    }

                    if (isAdd && (wexg.getUnitPrice() == null || wexg.getUnitPrice() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("单价不能为空");
                        errorList.add(em);
                    }
                    if (isAdd && (wexg.getTotalMoney() == null || wexg.getTotalMoney() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("总价不能为空");
                        errorList.add(em);
                    }
                }

                // 成品 申报单价大于成本单价
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg wexg = (WJContractExg) listexg.get(i);
                    Integer seqNo = wexg.getSeqNum();
                    // The cost price comes from mapCpDeclarePrice by product sequence and defaults
                    // to 0; it is rounded to 5 places while the declared price is used unrounded.
                    Double cpPrice = mapCpDeclarePrice.get(seqNo) == null ? 0
                            : mapCpDeclarePrice.get(seqNo);
                    Double exgPrice = wexg.getUnitPrice() == null ? 0 : wexg
                            .getUnitPrice();
                    cpPrice = round(cpPrice, 5);
                    // 企业增值率>=15时该项成品增值率按5%计，否则按企业增值率/3，保留5位小数
                    // dxcpdj = 成本单价/(1-增值率)，若dxcpdj-申报单价>0.01则提示
                    if ("3".equals(wexg.getModifyMark())
                            || "1".equals(wexg.getModifyMark())) {
                        boolean iszerocheck = true;
                        // Only modify marks "3" and "1" get the markup check, and a mark "1" line
                        // whose quantity is zero or null is exempt.
                        if (wexg.getModifyMark().equals("1")) {
                            // 变更后成品数量为0时不判断该项成品增值率
                            if (wexg.getAmount() == null
                                    || wexg.getAmount() == 0) {
                                iszerocheck = false;
                            }
                        }
                        if (iszerocheck) {
                            double rzzl = 5;
                            if (zzl >= 15) {
                                rzzl = 5;
                            } else {
                                // Example: zzl 9 gives 3 after formatting, so the rate is 0.03. A
                                // cost of 97 then requires 97 / 0.97 = 100, and a declared price
                                // of 99.5 is reported because 0.5 exceeds 0.01. With zzl 15 or
                                // more the rate is fixed at 0.05.
                                rzzl = Double.valueOf(formatDou((zzl / 3), 5));
                            }
                            rzzl = rzzl / 100;
                            if ((1 - rzzl) > 0) {
                                Double dxcpdj = cpPrice / (1 - rzzl);
                                if (dxcpdj - exgPrice > 0.01) {
                                    ErrorMessage em = new ErrorMessage();
                                    em.setIsAllowApply(true);
                                    em.setTitle("合同成品[" + seqNo + "]");
                                    em.setCheckDate(dt);
                                    em.setMessage("该项成品增值率低于" + rzzl * 100
                                            + "% 要求申报单价>=" + formatDou(dxcpdj, 5));
                                    errorList.add(em);
                                }
                            } else {
                                ErrorMessage em = new ErrorMessage();
                                em.setIsAllowApply(false);
                                em.setTitle("合同成品[" + seqNo + "]");
                                em.setCheckDate(dt);
                                em.setMessage("企业增值率不能大于或等于200％");
                                errorList.add(em);
                            }
                        }
                    }

                    // Below-cost prices beyond 0.01 are reported for marks "1" and "3". Mark "1"
                    // always allows applying, while mark "3" follows the company's isControlCBDJ
                    // setting.
                    if ("1".equals(wexg.getModifyMark())) {
                        if (cpPrice - exgPrice > 0.01) {
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(true);
                            em.setTitle("合同成品[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("该项成品单价低于成本单价，要求申报单价>="
                                    + formatDou(cpPrice, 5));
                            errorList.add(em);
                        }
                    } else if ("3".equals(wexg.getModifyMark())) {
                        if (cpPrice - exgPrice > 0.01) {
                            ErrorMessage em = new ErrorMessage();
                            em.setIsAllowApply(isControlCBDJ);
                            em.setTitle("合同成品[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("该项成品单价低于成本单价，要求申报单价>="
                                    + formatDou(cpPrice, 5));
                            errorList.add(em);
                        }
                    }
                }

                // 成品总值 成品数量于单价
                for (int aa = 0; aa < listexg.size(); aa++) {
                    WJContractExg texg = (WJContractExg) listexg.get(aa);
                    boolean isAlowApp = false;
                    if (texg.getModifyMark() != null
                            && texg.getModifyMark().equals("0")) {
                        isAlowApp = true;
                    }
                    // Same tolerance rule as the material line totals: amount × price − total,
                    // rounded to 2 places, reported when its absolute value exceeds 1, and
                    // blocking only when the mark is not "0".
                    Double dif = (texg.getAmount() == null ? 0 : texg
                            .getAmount())
                            * (texg.getUnitPrice() == null ? 0 : texg
                                    .getUnitPrice())
                            - (texg.getTotalMoney() == null ? 0 : texg
                                    .getTotalMoney());
                    dif = round(dif, 2);
                    if (Math.abs(dif) > 1) {
                        ErrorMessage em = new ErrorMessage();
                        em.setIsAllowApply(isAlowApp);
                        em.setTitle("合同成品[" + texg.getSeqNum() + "]");
                        em.setCheckDate(dt);
                        em.setMessage("成品总价与(数量*单价)有差异，相差" + formatDou(dif, 2)
                                + " 序号为：" + texg.getSeqNum() + "");
                        errorList.add(em);
                    }
                }
            }

            // One finding per sequence number the service put in buInlist; a null entry gives an
            // empty title index. Its isAllowApply follows isnew, as with the voucher-price check.
            for (int t = 0; t < buInlist.size(); t++) {
                String seqNo = buInlist.get(t) == null ? "" : buInlist.get(t)
                        .toString();
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同成品[" + seqNo + "]");
                em.setCheckDate(dt);
                if (isnew) {
                    em.setIsAllowApply(false);
                } else {
                    em.setIsAllowApply(true);
                }
                em.setMessage("单项成品对应料件全部为国内购料件");
                errorList.add(em);
            }
            // && binds tighter than ||, so this reads as (BS contract) or (EdiTr contract). For
            // those, missing-BOM findings are raised only for trades whose name contains "来料";
            // every other contract reports each noBomList entry.
            if (wjc.getIsBsContract() != null && (wjc.getIsBsContract())
                    || ((wjc.getIsEdiTr() != null) && (wjc.getIsEdiTr()))) {
                if (wjc.getTrade() != null
                        && wjc.getTrade().getName().contains("来料")) {
                    for (int t = 0; t < noBomList.size(); t++) {
                        String seqNo = noBomList.get(t) == null ? "" : noBomList
                                .get(t).toString();
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + seqNo + "]");
                        em.setCheckDate(dt);
                        em.setMessage("没有单损耗表");
                        errorList.add(em);
                    }
                }
            } else {
                for (int t = 0; t < noBomList.size(); t++) {
                    String seqNo = noBomList.get(t) == null ? "" : noBomList
                            .get(t).toString();
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("合同成品[" + seqNo + "]");
                    em.setCheckDate(dt);
                    em.setMessage("没有单损耗表");
                    errorList.add(em);
                }
            }
            // The vouchers are indexed by voucher number. A repeated number keeps the later
            // voucher in the currency and voucher maps, while the key lists keep every key. A key
            // joins number, name, spec and unit code with "/" and blanks for nulls, e.g. voucher
            // 12 named "Bolt" with no spec or unit gives "12/Bolt//".
            Map<Integer, Curr> currlistImg = new HashMap();
            Map<Integer, Curr> currlistExg = new HashMap();
            Map<Integer, ImgCredence> cimgMap = new HashMap();
            Map<Integer, ExgCredence> cexgMap = new HashMap();
            List keyimgList = new ArrayList();
            List keyexgList = new ArrayList();

            for (int t = 0; t < imglist.size(); t++) {
                ImgCredence img = (ImgCredence) imglist.get(t);
                currlistImg.put(img.getCredenceNo(), img.getCurr());

                String imgkey = (img.getCredenceNo() == null ? "" : img
                        .getCredenceNo())
                        + "/"
                        + (img.getName() == null ? "" : img.getName())
                        + "/"
                        + (img.getSpec() == null ? "" : img.getSpec())
                        + "/"
                        + (img.getUnit() == null ? "" : img.getUnit().getCode());
                keyimgList.add(imgkey);
                cimgMap.put(img.getCredenceNo(), img);

            }
            for (int t = 0; t < exglist.size(); t++) {
                ExgCredence img = (ExgCredence) exglist.get(t);
                currlistExg.put(img.getCredenceNo(), img.getCurr());
                String exgkey = (img.getCredenceNo() == null ? "" : img
                        .getCredenceNo())
                        + "/"
                        + (img.getName() == null ? "" : img.getName())
                        + "/"
                        + (img.getSpec() == null ? "" : img.getSpec())
                        + "/"
                        + (img.getUnit() == null ? "" : img.getUnit().getCode());
                keyexgList.add(exgkey);
                cexgMap.put(img.getCredenceNo(), img);

            }
            // Currency mismatch is checked only when the contract has a currency and a voucher is
            // found for the line's voucher code; the codes are compared as strings.
            if (wjc.getCurr() != null) {
                for (int i = 0; i < listimg.size(); i++) {
                    WJContractImg wimg = (WJContractImg) listimg.get(i);
                    String seqNo = wimg.getSeqNum() == null ? "" : wimg
                            .getSeqNum().toString();
                    Curr voimg = currlistImg.get(wimg.getVoucherCode());
                    if (voimg != null) {
                        if (!voimg.getCode().equals(wjc.getCurr().getCode())) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同料件[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("所对应的凭证币制与合同币制不一致");
                            em.setIsSendHg(true);
                            errorList.add(em);
                        }
                    }
                }
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg wexg = (WJContractExg) listexg.get(i);
                    String seqNo = wexg.getSeqNum() == null ? "" : wexg
                            .getSeqNum().toString();
                    Curr voimg = currlistExg.get(wexg.getVoucherCode());
                    if (voimg != null) {
                        if (!voimg.getCode().equals(wjc.getCurr().getCode())) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同成品[" + seqNo + "]");
                            em.setCheckDate(dt);
                            em.setMessage("所对应的凭证币制与合同币制不一致");
                            em.setIsSendHg(true);
                            errorList.add(em);
                        }
                    }
                }
            }

            // Material lines with modify mark "0" or "2" are skipped. A line whose voucher is
            // absent is reported, except a mark "1" line whose voucher code is exactly 0.
            for (int i = 0; i < listimg.size(); i++) {
                WJContractImg wimg = (WJContractImg) listimg.get(i);
                if ((wimg.getModifyMark() == null)
                        || (!wimg.getModifyMark().equals("0"))) {
                    if ((wimg.getModifyMark() == null)
                            || (!wimg.getModifyMark().equals("2"))) {
                        String seqNo = wimg.getSeqNum() == null ? "" : wimg
                                .getSeqNum().toString();
                        Curr voimg = currlistImg.get(wimg.getVoucherCode());
                        if (voimg == null) {
                            if ((wimg.getModifyMark() == null)
                                    || (!wimg.getModifyMark().equals("1"))
                                    || (wimg.getVoucherCode() == null)
                                    || (wimg.getVoucherCode() != 0)) {
                                ErrorMessage em = new ErrorMessage();
                                em.setTitle("合同料件[" + seqNo + "]");
                                em.setCheckDate(dt);
                                em.setMessage("所对应的凭证未审批通过或不存在");
                                em.setIsSendHg(true);
                                errorList.add(em);
                            }
                        } else {
                            // Only mark "3" lines with a found voucher are compared field by
                            // field. The lookup key leaves out the commodity code, so a line that
                            // matches a key on number, name, spec and unit passes even if its code
                            // differs from the voucher's.
                            if ((wimg.getModifyMark() == null)
                                    || (!wimg.getModifyMark().equals("1"))) {
                                if ("3".equals(wimg.getModifyMark())) {
                                    String imgkey = (wimg.getVoucherCode() == null ? ""
                                            : wimg.getVoucherCode())
                                            + "/"
                                            + (wimg.getName() == null ? ""
                                                    : wimg.getName())
                                            + "/"
                                            + (wimg.getSepce() == null ? ""
                                                    : wimg.getSepce())
                                            + "/"
                                            + (wimg.getUnit() == null ? ""
                                                    : wimg.getUnit().getCode());

                                    if (!keyimgList.contains(imgkey)) {
                                        String diiff = findDiffrenceOfContractImgAndImgCredence(
                                                wimg, cimgMap.get(wimg
                                                        .getVoucherCode()));
                                        ErrorMessage em = new ErrorMessage();
                                        em.setTitle("合同料件[" + seqNo + "]");
                                        em.setCheckDate(dt);
                                        em.setMessage("与所对应的凭证[" + diiff + "]不一致");
                                        em.setIsSendHg(true);
                                        errorList.add(em);
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // Product lines with modify marks "0", "2" or "1" are all skipped; unlike materials,
            // there is no exemption for a voucher code of 0.
            for (int i = 0; i < listexg.size(); i++) {
                WJContractExg wexg = (WJContractExg) listexg.get(i);
                if ((wexg.getModifyMark() == null)
                        || (!wexg.getModifyMark().equals("0"))) {
                    if ((wexg.getModifyMark() == null)
                            || (!wexg.getModifyMark().equals("2"))) {
                        if ((wexg.getModifyMark() == null)
                                || (!wexg.getModifyMark().equals("1"))) {
                            String seqNo = wexg.getSeqNum() == null ? "" : wexg
                                    .getSeqNum().toString();
                            Curr voimg = currlistExg
                                    .get(wexg.getVoucherCode());
                            if (voimg == null) {
                                ErrorMessage em = new ErrorMessage();
                                em.setTitle("合同成品[" + seqNo + "]");
                                em.setCheckDate(dt);
                                em.setMessage("所对应的凭证未审批通过或不存在");
                                em.setIsSendHg(true);
                                errorList.add(em);
                            } else {
                                if ("3".equals(wexg.getModifyMark())) {
                                    String imgkey = (wexg.getVoucherCode() == null ? ""
                                            : wexg.getVoucherCode())
                                            + "/"
                                            + (wexg.getName() == null ? ""
                                                    : wexg.getName())
                                            + "/"
                                            + (wexg.getSepce() == null ? ""
                                                    : wexg.getSepce())
                                            + "/"
                                            + (wexg.getUnit() == null ? ""
                                                    : wexg.getUnit().getCode());

                                    if (!keyexgList.contains(imgkey)) {
                                        String diiff = findDiffrenceOfContractExgAndExgCredence(
                                                wexg, cexgMap.get(wexg
                                                        .getVoucherCode()));
                                        ErrorMessage em = new ErrorMessage();
                                        em.setTitle("合同成品[" + seqNo + "]");
                                        em.setCheckDate(dt);
                                        em.setMessage("与所对应的凭证[" + diiff + "]不一致");
                                        em.setIsSendHg(true);
                                        errorList.add(em);
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // 若为报省合同，不需要对BOM表的校验
            if (wjc.getIsBsContract() == null || !wjc.getIsBsContract()) {
                for (int i = 0; i < listbom.size(); i++) {
                    WJContractBom wbom = (WJContractBom) listbom.get(i);
                    // Among the field checks only the sequence number and modify mark are required
                    // on every row; unit waste and unit usage are required only on mark "3" rows.
                    boolean isAdd = "3".equals(wbom.getModifyMark());
                    String seqimg = wbom.getSeqNum() == null ? "" : wbom
                            .getSeqNum().toString();
                    String seqexg = wbom.getWjContractExg().getSeqNum() == null ? ""
                            : wbom.getWjContractExg().getSeqNum().toString();
                    String str = "成品序号 " + seqexg + "料件序号 " + seqimg;
                    if (wbom.getSeqNum() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("成品单损耗表 " + str);
                        em.setCheckDate(dt);
                        em.setMessage("序号不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }

                    if (wbom.getVoucherCode() == null) {
                    }

                    if (wbom.getComplexCode() == null) {
                    }

                    if (wbom.getModifyMark() == null) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("成品单损耗表 " + str);
                        em.setCheckDate(dt);
                        em.setMessage("修改标记不能为空");
                        errorList.add(em);

                    }
                    if (wbom.getName() == null) {
                    }
                    if (wbom.getUnit() == null) {
                    }
                    if (isAdd && (wbom.getUnitPrice() != null && wbom.getUnitPrice() == 0d)) {
                    }
                    if (isAdd && (wbom.getUnitWaste() == null || wbom.getUnitWaste() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("成品单损耗表 " + str);
                        em.setCheckDate(dt);
                        em.setMessage("单耗不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                    if (isAdd && (wbom.getUnitUsed() == null || wbom.getUnitUsed() == 0d)) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("成品单损耗表 " + str);
                        em.setCheckDate(dt);
                        em.setMessage("单项用量不能为空");
                        em.setIsSendHg(true);
                        errorList.add(em);
                    }
                }
            }
            // 料件：贸易方式与商品目录校验
            for (int i = 0; i < listimg.size(); i++) {

                WJContractImg wimg = (WJContractImg) listimg.get(i);
                // A null import-export type is set to 0 on the loaded line object itself, so later
                // reads in this run see 0.
                if (wimg.getImpExpType() == null) {
                    wimg.setImpExpType(Integer.valueOf("0"));
                }
                String sq = wimg.getSeqNum() == null ? "" : wimg.getSeqNum()
                        .toString();
                // Type 0 with a catalog entry takes the else branch and reports every note. Any
                // other combination reports only type 1 lines with an entry, and skips notes
                // starting with "加贸禁止". Example: type 0 with notes A and B yields two messages.
                boolean isGz = mapGzImg.get(wimg.getComplexCode()) != null;

                // 进口--加贸
                if (wimg.getImpExpType() != null
                        && (!wimg.getImpExpType().toString().equals("0") || !isGz)) {
                    if (wimg.getImpExpType().toString().equals("1") && isGz) {
                        List<String> list = mapGzImg
                                .get(wimg.getComplexCode());
                        if (list != null) {
                            for (int s = 0; s < list.size(); s++) {
                                String msnote = list.get(s);
                                if (msnote == null
                                        || !msnote.startsWith("加贸禁止")) {
                                    ErrorMessage em = new ErrorMessage();
                                    em.setTitle("合同料件[" + sq + "]");
                                    em.setCheckDate(dt);
                                    em.setMessage("属" + msnote);
                                    em.setIsAllowApply(true);
                                    errorList.add(em);
                                }
                            }
                        }
                    }
                } else {
                    List<String> list = mapGzImg
                            .get(wimg.getComplexCode());
                    if (list != null) {
                        for (int s = 0; s < list.size(); s++) {
                            String msnote = list.get(s);
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同料件[" + sq + "]");
                            em.setCheckDate(dt);
                            em.setMessage("属" + msnote);
                            em.setIsAllowApply(true);
                            errorList.add(em);
                        }
                    }
                }

                // 进口--限制
                boolean isXz = mapXzImg.get(wimg.getComplexCode()) != null;
                if (wimg.getLimitType() != null && wimg.getLimitType() == true) {
                    // 勾选了限制类，但该商品不属限制类
                    if (!isXz) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同料件[" + sq + "]");
                        em.setCheckDate(dt);
                        em.setMessage(" 不是限制类商品，无需在商品明细中勾选");
                        em.setIsAllowApply(true);
                        errorList.add(em);
                    }
                } else {
                    // 限制类商品没有勾选限制类
                    if (isXz
                            && (wimg.getImpExpType() != null)
                            && !(wimg.getImpExpType().toString()
                                    .equals("2"))) {
                        List<String> list = mapGzImg
                                .get(wimg.getComplexCode());
                        if (list != null) {
                            for (int s = 0; s < list.size(); s++) {
                                String msnote = list.get(s);
                                if (msnote.startsWith("限制")) {
                                    ErrorMessage em = new ErrorMessage();
                                    em.setTitle("合同料件[" + sq + "]");
                                    em.setCheckDate(dt);
                                    em.setMessage(" 属" + msnote + "限制类选项没有勾选");
                                    em.setIsAllowApply(true);
                                    errorList.add(em);
                                }
                            }
                        }
                    }
                }
            }
            // 成品
            for (int i = 0; i < listexg.size(); i++) {
                WJContractExg wexg = (WJContractExg) listexg.get(i);

                // A null product type is set to 4 on the loaded object before the catalog checks.
                if (wexg.getImpExpType() == null) {
                    wexg.setImpExpType(Integer.valueOf("4"));
                }

                boolean isXz = mapXzExg.get(wexg.getComplexCode()) != null;
                // Type 5 with a catalog entry reports only notes that do not start with "加贸禁止".
                // Any other case reports every note in the entry, and a code without an entry
                // yields nothing.
                boolean isGz = mapGzExg.get(wexg.getComplexCode()) != null;
                String sq = wexg.getSeqNum() == null ? "" : wexg.getSeqNum().toString();
                // 贸易方式 禁止
                if (wexg.getImpExpType() != null
                        && wexg.getImpExpType().toString().equals("5")
                        && isGz) {
                    List<String> list = mapGzExg.get(wexg.getComplexCode());

                    if (list != null) {
                        for (int s = 0; s < list.size(); s++) {
                            String msnote = list.get(s);
                            if (msnote != null
                                    && msnote.startsWith("加贸禁止")) {
                            } else {
                                ErrorMessage em = new ErrorMessage();
                                em.setTitle("合同成品[" + sq + "]");
                                em.setCheckDate(dt);
                                em.setMessage("属" + msnote);
                                em.setIsAllowApply(true);
                                errorList.add(em);
                            }
                        }
                    }
                } else {
                    List<String> list = mapGzExg
                            .get(wexg.getComplexCode());
                    if (list != null) {
                        for (int s = 0; s < list.size(); s++) {
                            String msnote = list.get(s);
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同成品[" + sq + "]");
                            em.setCheckDate(dt);
                            em.setMessage("属" + msnote);
                            em.setIsAllowApply(true);
                            errorList.add(em);
                        }
                    }
                }

                // Product limit checks mirror the material ones, but an unticked restricted
                // product is reported regardless of its import-export type.
                if (wexg.getLimitType() != null
                        && wexg.getLimitType() == true) {
                    if (!isXz && wexg.getLimitType() == true) {
                        ErrorMessage em = new ErrorMessage();
                        em.setTitle("合同成品[" + sq + "]");
                        em.setCheckDate(dt);
                        em.setMessage(" 不是限制类商品，无需在商品明细中勾选");
                        em.setIsAllowApply(true);
                        errorList.add(em);
                    }
                } else {
                    if (isXz) {
                        List<String> list = mapGzExg
                                .get(wexg.getComplexCode());
                        if (list != null) {
                            for (int s = 0; s < list.size(); s++) {
                                String msnote = list.get(s);
                                if (msnote.startsWith("限制")) {
                                    ErrorMessage em = new ErrorMessage();
                                    em.setTitle("合同成品[" + sq + "]");
                                    em.setCheckDate(dt);
                                    em.setMessage("属" + msnote + "，限制类选项没有勾选");
                                    em.setIsAllowApply(true);
                                    em.setIsAllowApply(true);
                                    errorList.add(em);
                                }
                            }
                        }
                    }
                }
            }

            // Both continuity flags come precomputed from the service; a false flag blocks
            // applying and is marked isSendHg.
            if (!isM) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同料件");
                em.setCheckDate(dt);
                em.setMessage("料件序号不连续");
                em.setIsAllowApply(false);
                em.setIsSendHg(true);
                errorList.add(em);
            }
            if (!isP) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("合同成品");
                em.setCheckDate(dt);
                em.setMessage("成品序号不连续");
                em.setIsAllowApply(false);
                em.setIsSendHg(true);
                errorList.add(em);
            }

            // The company record must have approval state exactly "3"; anything else, including
            // null, blocks applying.
            if (company.getAppState() == null
                    || !company.getAppState().equals("3")) {
                ErrorMessage em = new ErrorMessage();
                em.setTitle("企业资料");
                em.setCheckDate(dt);
                em.setMessage("企业资料未审批通过");
                em.setIsAllowApply(false);
                errorList.add(em);
            }

            // 经营范围校验
            if ((wjc.getIsEdiTr() != null && (wjc.getIsEdiTr()))) {
                HashMap<String, WJContractImg> imgcodelist = new HashMap<String, WJContractImg>();
                HashMap<String, WJContractExg> exgcodelist = new HashMap<String, WJContractExg>();
                HashMap<String, WJContractEdiTrImg> imgedicodelist = new HashMap<String, WJContractEdiTrImg>();
                HashMap<String, WJContractEdiTrExg> exgedicodelist = new HashMap<String, WJContractEdiTrExg>();
                // 将合同料件和成品存入maplist
                for (int i = 0; i < listimg.size(); i++) {
                    WJContractImg exg = (WJContractImg) listimg.get(i);
                    String complex = exg.getComplexCode() == null ? ""
                            : exg.getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        imgcodelist.put(code, exg);
                    }
                }
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg exg = (WJContractExg) listexg.get(i);
                    String complex = exg.getComplexCode() == null ? ""
                            : exg.getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        exgcodelist.put(code, exg);
                    }
                }
                boolean isEdiImgLianXu = true;
                boolean isEdiExgLianXu = true;
                // 校验料件经营范围序号连续性,料件商品编码是否存在料件表内
                for (int i = 0; i < lintediimg.size(); i++) {
                    WJContractEdiTrImg exg = (WJContractEdiTrImg) lintediimg
                            .get(i);
                    String complex = exg.getComplexCode() == null ? "" : exg
                            .getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        imgedicodelist.put(code, exg);
                        if (imgcodelist.get(code) == null) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("料件经营范围");
                            em.setCheckDate(dt);
                            em.setMessage("料件经营范围序号["+exg.getEdiTrNum()+"]在料件表中不存在");
                            em.setIsAllowApply(false);
                            errorList.add(em);
                        }
                    }
                    if (isEdiImgLianXu) {
                        if (exg.getEdiTrNum() != i + 1) {
                            isEdiImgLianXu = false;
                        }
                    }
                }
                for (int i = 0; i < lintediexg.size(); i++) {
                    WJContractEdiTrExg exg = (WJContractEdiTrExg) lintediexg
                            .get(i);
                    String complex = exg.getComplexCode() == null ? "" : exg
                            .getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        exgedicodelist.put(code, exg);
                        if (exgcodelist.get(code) == null) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("成品经营范围");
                            em.setCheckDate(dt);
                            em.setMessage("成品经营范围序号["+exg.getEdiTrNum()+"]在成品表中不存在");
                            em.setIsAllowApply(false);
                            errorList.add(em);
                        }
                    }
                    if (isEdiExgLianXu) {
                        System.out.println("EDINUM is "+exg.getEdiTrNum());
                        System.out.println("i is "+exg.getEdiTrNum());
                        if (exg.getEdiTrNum() != i + 1) {
                            isEdiExgLianXu = false;
                        }
                    }
                }
                if (!isEdiImgLianXu) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("料件经营范围");
                    em.setCheckDate(dt);
                    em.setMessage("料件经营范围序号不连续");
                    em.setIsAllowApply(false);
                    errorList.add(em);
                }
                if (!isEdiExgLianXu) {
                    ErrorMessage em = new ErrorMessage();
                    em.setTitle("成品经营范围");
                    em.setCheckDate(dt);
                    em.setMessage("成品经营范围序号不连续");
                    em.setIsAllowApply(false);
                    errorList.add(em);
                }

                // 校验合同料件，成品数据是否存在经营范围内
                for (int i = 0; i < listimg.size(); i++) {
                    WJContractImg exg = (WJContractImg) listimg.get(i);
                    String complex = exg.getComplexCode() == null ? "" : exg
                            .getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        imgcodelist.put(code, exg);
                        if (imgedicodelist.get(code) == null) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同料件");
                            em.setCheckDate(dt);
                            em.setMessage("合同料件序号["+exg.getSeqNum()+"]在料件经营范围中不存在");
                            em.setIsAllowApply(false);
                            errorList.add(em);
                        }
                    }
                }
                for (int i = 0; i < listexg.size(); i++) {
                    WJContractExg exg = (WJContractExg) listexg.get(i);
                    String complex = exg.getComplexCode() == null ? "" : exg
                            .getComplexCode();
                    if (complex.length() >= 4) {
                        String code = complex.substring(0, 4);
                        exgcodelist.put(code, exg);
                        if (exgedicodelist.get(code) == null) {
                            ErrorMessage em = new ErrorMessage();
                            em.setTitle("合同成品");
                            em.setCheckDate(dt);
                            em.setMessage("合同成品序号["+exg.getSeqNum()+"]在成品经营范围中不存在");
                            em.setIsAllowApply(false);
                            errorList.add(em);
                        }
                    }
                }
            }

            return errorList;
        } else {
            ErrorMessage em = new ErrorMessage();
            em.setTitle("公司资料");
            em.setCheckDate(dt);
            em.setMessage("未能找对应的公司资料");
            errorList.add(em);
        }
        // Reached only when no company was found, returning the list that holds the single
        // company-data message.
        return errorList;
    }

    // 变更前合同
    private WJContract getOldContract(String applyNo) {
        WJContract wjc = null;
        String napno = applyNo
                .substring(applyNo.length() - 2, applyNo.length());
        Integer seq = Integer.parseInt(napno);
        seq = seq - 1;
        String nn = "";
        if (seq < 10) {
            nn += "0" + seq.toString();
        } else {
            nn += seq.toString();
        }
        String newNo = applyNo.substring(0, applyNo.length() - 2) + nn;
        List list = contractAction.findWJContractIDByApplyNo(CommonVars
                .getRequest(), applyNo);
        if ((list != null) && (list.size() != 0) && (list.get(0) != null)) {
            wjc = (WJContract) list.get(0);
        } else {
            ErrorMessage em = new ErrorMessage();
            em.setTitle("合同表头");
            em.setCheckDate(dt);
            em.setMessage("未能找到变更前的合同");
            em.setIsAllowApply(false);
            errorList.add(em);
        }
        return wjc;
    }

    /**
     * Compares commodity code, name, spec and unit code with nulls read as empty, and returns the
     * labels of the differing fields in that fixed order, joined by commas with the trailing comma
     * removed. For example, a name and unit mismatch gives "名称,单位". The result is empty when
     * either argument is null or nothing differs.
     */
    private String findDiffrenceOfContractImgAndImgCredence(WJContractImg img,
            ImgCredence cimg) {
        String diff = "";
        if ((img != null) && (cimg != null)) {
            String name = img.getName() == null ? "" : img.getName();
            String spce = img.getSepce() == null ? "" : img.getSepce();
            String unitCode = img.getUnit() == null ? "" : img.getUnit()
                    .getCode();
            String complexcode = img.getComplexCode() == null ? "" : img
                    .getComplexCode();
            String cname = cimg.getName() == null ? "" : cimg.getName();
            String cspce = cimg.getSpec() == null ? "" : cimg.getSpec();
            String cunitCode = cimg.getUnit() == null ? "" : cimg.getUnit()
                    .getCode();
            String ccomplexcode = cimg.getComplexCode() == null ? "" : cimg
                    .getComplexCode();

            if (!ccomplexcode.equals(complexcode)) {
                diff += "编码,";
            }
            if (!name.equals(cname)) {
                diff += "名称,";
            }
            if (!spce.equals(cspce)) {
                diff += "规格,";
            }
            if (!unitCode.equals(cunitCode)) {
                diff += "单位,";
            }
            // Drops the trailing comma left by the last appended label.
            if (!diff.equals("")) {
                diff = diff.substring(0, diff.length() - 1);
            }
            return diff;
        }
        return diff;
    }

    /**
     * Product counterpart of the material comparison, with the same field order, null handling and
     * empty-result cases.
     */
    private String findDiffrenceOfContractExgAndExgCredence(
            WJContractExg img, ExgCredence cimg) {

        String diff = "";
        if ((img != null) && (cimg != null)) {
            String name = img.getName() == null ? "" : img.getName();
            String spce = img.getSepce() == null ? "" : img.getSepce();
            String unitCode = img.getUnit() == null ? "" : img.getUnit()
                    .getCode();
            String complexcode = img.getComplexCode() == null ? "" : img
                    .getComplexCode();
            String cname = cimg.getName() == null ? "" : cimg.getName();
            String cspce = cimg.getSpec() == null ? "" : cimg.getSpec();
            String cunitCode = cimg.getUnit() == null ? "" : cimg.getUnit()
                    .getCode();
            String ccomplexcode = cimg.getComplexCode() == null ? "" : cimg
                    .getComplexCode();
            if (!ccomplexcode.equals(complexcode)) {
                diff += "编码,";
            }
            if (!name.equals(cname)) {
                diff += "名称,";
            }
            if (!spce.equals(cspce)) {
                diff += "规格,";
            }
            if (!unitCode.equals(cunitCode)) {
                diff += "单位,";
            }
            if (!diff.equals("")) {
                diff = diff.substring(0, diff.length() - 1);
            }
            return diff;
        }
        return diff;
    }

    // 四舍五入
    private Double round(double value, int scale) {
        // Zero skips the BigDecimal conversion and returns 0.0 directly.
        if (value == 0.0) {
            return 0.0;
        } else {
            System.out.println("value"+value);
            return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP)
                    .doubleValue();
        }
    }
}
