/*
 * Maps one contract record to a database table through JPA, holding party, amount, port and
 * currency data together with fields for cancel and change requests and for the decision-committee
 * and section-chief review stages. Trade, Curr and Customs are many-to-one links stored as
 * foreign-key columns, each Date field keeps only the calendar date, and several free-text fields
 * are large objects. Besides plain accessors, the class has only read-only helpers: the
 * ...ForDeclare methods turn nullable Boolean flags into the strings "1" or "0", and
 * getTempContractNo picks between two contract numbers. The isSelected flag is @Transient and is
 * never stored.
 */
package com.galtelix.jptds.contract.entity;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.Trade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * No constructor is declared, so JPA uses the implicit no-argument one. Field initializers such as
 * isCurrContract and isPrint therefore run on every instance, including loaded ones, before the
 * stored column values overwrite them.
 */
@Entity
public class WJContract extends BaseScmEntity {

    // 是否选中（同步到合同时勾选）
    @Transient
    private Boolean isSelected;

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * These identifier and state strings are stored exactly as set; nothing in this class checks
     * their format or allowed values.
     */
    private String emsGuid;
    private String appGuid;
    private String copEmsNo;
    /**
     * Integer wrapper, so this is null on any record where it was never set.
     */
    private Integer hgChangeTime;
    private String hgTrade;
    private String hgBuCode;
    private String hgSate;
	/**
	 * The explicit null initializer gives the same start value the other uninitialized fields get,
	 * so callers see null until setApplyNo runs or a stored value is loaded.
	 */
	private String applyNo = null;
	private String approveState;
	private String buCode;
	private String buName;
	private String buTypeName;
	private String buTypeCode;
	private String buDetal;
	private String buTel;
	private String ownerCode;
	private String ownerName;
	private String ownerTypeCode;
	private String ownerTypeName;
	private String ownerDetal;
	private String ownerTel;
	/**
	 * The foreign key is kept in column trade. No cascade is declared, so the Trade must already
	 * be persistent when the contract is saved. Many-to-one links default to eager fetching, so
	 * loading the contract also loads its Trade.
	 */
	@ManyToOne
	@JoinColumn(name = "trade")
	private Trade trade;
	/**
	 * TemporalType.DATE keeps only the calendar date, so a Date set here with a time of day comes
	 * back with the time part cleared after a reload.
	 */
	@Temporal(TemporalType.DATE)
    private Date applyDate;
	@Temporal(TemporalType.DATE)
    private Date effectiveDate;
	/**
	 * Currency link in column curr, with the same default eager loading as trade and no cascade.
	 */
	@ManyToOne
	@JoinColumn(name = "curr")
	private Curr curr;
    /**
     * The rate and the dollar amounts below are separate stored values. Nothing in this class
     * computes one from another, so changing the rate leaves the dollar totals as they were.
     */
    private Double dollarRate;
    private String importContractNo;
    private String exportContractNo;
    private String aideContractNo;
    private String copartner;
    private String wsContractNo;
    private Double processingCharge;
    private Double domesticBuy;
    private Double imporTotalMoney;
    private Double exporTotalMoney;
    private Double domesticBuyDollar;
    private Double imporTotalMoneyDollar;
    private Double exporTotalMoneyDollar;
    private Double appreciationRate;
    private String inPortCode;
    private String inPortName;
    private String outPortCode;
    private String outPortName;
    /**
     * Link in column ownerCustoms. Like trade and curr it has no cascade, so a new Customs must be
     * persisted before the contract that refers to it.
     */
    @ManyToOne
   	@JoinColumn(name = "ownerCustoms")
   	private Customs ownerCustoms;
	private String buBankNumber;
	private String inputType;
	private String inputTypeOld;
	private String remark;
	
	/**
	 * The three option flags are nullable. getOption1ForDeclare through getOption3ForDeclare
	 * report null the same as false.
	 */
	private Boolean option1;
	private Boolean option2;

	private Boolean option3;
	
	private String modifyMarkState;
	
	/**
	 * Nullable flag; getIsBsContractForDeclare turns both null and false into "0".
	 */
	private Boolean isBsContract;
	private Double stampDuty;

	/**
	 * New instances start as true rather than null. A record read back takes whatever the column
	 * holds, which can be null if it was stored that way.
	 */
	private Boolean isCurrContract=true;
	/**
	 * 撤单申请，是(1)或否(0)
	 */
	private Boolean isApplyBack;
	/**
	 * 撤单申请原因
	 */
	@Lob
	@Column(length=100000000)
	private String backReason;
	/**
	 * 撤单说明
	 */
	@Lob
	@Column(length=100000000)
	private String backDetailA;

	private String backDetailB;
	/**
	 * 变更说明
	 */
	@Lob
	@Column(length=100000000)
	private String changeReason;

	@Lob
	@Column(length=100000000)
	private String changeDetailA;

	/**
	 * Plain string column, mapped the same way as backDetailB.
	 */
	private String changeDetailB;

	/**
	 * The change totals are stored as set; nothing here checks them against imporTotalMoney or
	 * exporTotalMoney.
	 */
	private Double changeInTotalMoney;

	private Double changeOutTotalMoney;

	/**
	 * 删除申请，是(1)或否(0)
	 */
	private Boolean isApplyDelete;

	/**
	 * 是否可修改报关数据，是(1)或否(0)
	 */
	private Boolean isEdiTr;

	private String sendId;

	@Temporal(TemporalType.DATE)
	private Date autoApproveDate;

	/**
	 * Nullable wrapper, so it can hold null as well as true or false.
	 */
	private Boolean isAutoPass;

	@Lob
	@Column(length=100000000)
	private String autoApproveMessage;

	/**
	 * Date only; a time part set here is not kept.
	 */
	@Temporal(TemporalType.DATE)
	private Date approveDate;

	private String approveNo;

	private String approveDeportment;
	
	/**
	 * 应急/试运，是(1)或否(0)
	 */
	private Boolean isTry;
	//***************************************决策委员会部分--start
	@Temporal(TemporalType.DATE)
	private Date jbApproveDate;

	/**
	 * Boolean wrapper, so the decision-committee result can be null as well as true or false.
	 * Unboxing it while null throws NullPointerException.
	 */
	private Boolean jbApproveResult;

	private String jbApproveMessage;

	private String jbNote;
	
	private String jbUser;
	//***************************************决策委员会部分--end
	
	//***************************************科长部分--start
	@Temporal(TemporalType.DATE)
	private Date kzApproveDate;

	/**
	 * Same three-valued rule as jbApproveResult, here for the section-chief result.
	 */
	private Boolean kzApproveResult;

	private String kzApproveMessage;

	private String kzNote;
	
	private String kzUser;
	//***************************************科长部分---end
	private Boolean isPrint=false;
	
	/**
	 * Both this and backCount start as null, not zero. Calling setAginCount(getAginCount() + 1) on
	 * a new instance therefore throws NullPointerException until a value has been set.
	 */
	private Integer aginCount;
	
	private Integer backCount;
	/**
	 * 已进入科级审批环节
	 */
	private Boolean isToKeZhang;
	/**
	 * 经办人
	 */
	private String ownerBanliRen;
	/**
	 * 经办人联系电话
	 */
	private String ownerBanliRenTel;
	
	public String getAideContractNo() {
		return aideContractNo;
	}

	public void setAideContractNo(String aideContractNo) {
		this.aideContractNo = aideContractNo;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public Double getAppreciationRate() {
		return appreciationRate;
	}

	public void setAppreciationRate(Double appreciationRate) {
		this.appreciationRate = appreciationRate;
	}

	public Date getApproveDate() {
		return approveDate;
	}

	public void setApproveDate(Date approveDate) {
		this.approveDate = approveDate;
	}

	public String getApproveDeportment() {
		return approveDeportment;
	}

	public void setApproveDeportment(String approveDeportment) {
		this.approveDeportment = approveDeportment;
	}

	public String getApproveNo() {
		return approveNo;
	}

	public void setApproveNo(String approveNo) {
		this.approveNo = approveNo;
	}

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public Date getAutoApproveDate() {
		return autoApproveDate;
	}

	public void setAutoApproveDate(Date autoApproveDate) {
		this.autoApproveDate = autoApproveDate;
	}

	public String getAutoApproveMessage() {
		return autoApproveMessage;
	}

	public void setAutoApproveMessage(String autoApproveMessage) {
		this.autoApproveMessage = autoApproveMessage;
	}

	public String getBuBankNumber() {
		return buBankNumber;
	}

	public void setBuBankNumber(String buBankNumber) {
		this.buBankNumber = buBankNumber;
	}

	public String getBuCode() {
		return buCode;
	}

	public void setBuCode(String buCode) {
		this.buCode = buCode;
	}

	public String getBuDetal() {
		return buDetal;
	}

	public void setBuDetal(String buDetal) {
		this.buDetal = buDetal;
	}

	public String getBuName() {
		return buName;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public String getBuTypeCode() {
		return buTypeCode;
	}

	public void setBuTypeCode(String buTypeCode) {
		this.buTypeCode = buTypeCode;
	}

	public String getBuTypeName() {
		return buTypeName;
	}

	public void setBuTypeName(String buTypeName) {
		this.buTypeName = buTypeName;
	}

	public String getWsContractNo() {
		return wsContractNo;
	}

	public void setWsContractNo(String wsContractNo) {
		this.wsContractNo = wsContractNo;
	}

	public String getCopartner() {
		return copartner;
	}

	public void setCopartner(String copartner) {
		this.copartner = copartner;
	}

	public Curr getCurr() {
		return curr;
	}

	public void setCurr(Curr curr) {
		this.curr = curr;
	}

	public Double getDollarRate() {
		return dollarRate;
	}

	public void setDollarRate(Double dollarRate) {
		this.dollarRate = dollarRate;
	}

	public Double getDomesticBuy() {
		return domesticBuy;
	}

	public void setDomesticBuy(Double domesticBuy) {
		this.domesticBuy = domesticBuy;
	}

	public Double getDomesticBuyDollar() {
		return domesticBuyDollar;
	}

	public void setDomesticBuyDollar(Double domesticBuyDollar) {
		this.domesticBuyDollar = domesticBuyDollar;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Double getExporTotalMoney() {
		return exporTotalMoney;
	}

	public void setExporTotalMoney(Double exporTotalMoney) {
		this.exporTotalMoney = exporTotalMoney;
	}

	public Double getExporTotalMoneyDollar() {
		return exporTotalMoneyDollar;
	}

	public void setExporTotalMoneyDollar(Double exporTotalMoneyDollar) {
		this.exporTotalMoneyDollar = exporTotalMoneyDollar;
	}

	public String getExportContractNo() {
		return exportContractNo;
	}

	public void setExportContractNo(String exportContractNo) {
		this.exportContractNo = exportContractNo;
	}

	public Double getImporTotalMoney() {
		return imporTotalMoney;
	}

	public void setImporTotalMoney(Double imporTotalMoney) {
		this.imporTotalMoney = imporTotalMoney;
	}

	public Double getImporTotalMoneyDollar() {
		return imporTotalMoneyDollar;
	}

	public void setImporTotalMoneyDollar(Double imporTotalMoneyDollar) {
		this.imporTotalMoneyDollar = imporTotalMoneyDollar;
	}

	public String getImportContractNo() {
		return importContractNo;
	}

	public void setImportContractNo(String importContractNo) {
		this.importContractNo = importContractNo;
	}

	public String getInPortCode() {
		return inPortCode;
	}

	public void setInPortCode(String inPortCode) {
		this.inPortCode = inPortCode;
	}

	public String getInPortName() {
		return inPortName;
	}

	public void setInPortName(String inPortName) {
		this.inPortName = inPortName;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getInputTypeOld() {
		return inputTypeOld;
	}

	public void setInputTypeOld(String inputTypeOld) {
		this.inputTypeOld = inputTypeOld;
	}

	public Date getJbApproveDate() {
		return jbApproveDate;
	}

	public void setJbApproveDate(Date jbApproveDate) {
		this.jbApproveDate = jbApproveDate;
	}

	public String getJbApproveMessage() {
		return jbApproveMessage;
	}

	public void setJbApproveMessage(String jbApproveMessage) {
		this.jbApproveMessage = jbApproveMessage;
	}

	public String getJbNote() {
		return jbNote;
	}

	public void setJbNote(String jbNote) {
		this.jbNote = jbNote;
	}

	public Date getKzApproveDate() {
		return kzApproveDate;
	}

	public void setKzApproveDate(Date kzApproveDate) {
		this.kzApproveDate = kzApproveDate;
	}

	public String getKzApproveMessage() {
		return kzApproveMessage;
	}

	public void setKzApproveMessage(String kzApproveMessage) {
		this.kzApproveMessage = kzApproveMessage;
	}

	public String getKzNote() {
		return kzNote;
	}

	public void setKzNote(String kzNote) {
		this.kzNote = kzNote;
	}

	public String getOutPortCode() {
		return outPortCode;
	}

	public void setOutPortCode(String outPortCode) {
		this.outPortCode = outPortCode;
	}

	public String getOutPortName() {
		return outPortName;
	}

	public void setOutPortName(String outPortName) {
		this.outPortName = outPortName;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public Customs getOwnerCustoms() {
		return ownerCustoms;
	}

	public void setOwnerCustoms(Customs ownerCustoms) {
		this.ownerCustoms = ownerCustoms;
	}

	public String getOwnerDetal() {
		return ownerDetal;
	}

	public void setOwnerDetal(String ownerDetal) {
		this.ownerDetal = ownerDetal;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public Boolean getIsTry() {
		return isTry;
	}

	/**
	 * Returns "1" only when isTry is true; null and false both give "0". The null test comes first
	 * because unboxing a null Boolean throws NullPointerException.
	 */
	public String getIsTryForDeclare() {
		if(this.isTry != null && this.isTry){
			return "1";
		}else{
			return "0";
		}
	}

	public void setIsTry(Boolean isTry) {
		this.isTry = isTry;
	}

	public Double getProcessingCharge() {
		return processingCharge;
	}

	public void setProcessingCharge(Double processingCharge) {
		this.processingCharge = processingCharge;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Boolean getJbApproveResult() {
		return jbApproveResult;
	}

	public void setJbApproveResult(Boolean jbApproveResult) {
		this.jbApproveResult = jbApproveResult;
	}

	public Boolean getKzApproveResult() {
		return kzApproveResult;
	}

	public void setKzApproveResult(Boolean kzApproveResult) {
		this.kzApproveResult = kzApproveResult;
	}

	public Trade getTrade() {
		return trade;
	}

	public void setTrade(Trade trade) {
		this.trade = trade;
	}

	public Integer getAginCount() {
		return aginCount;
	}

	public void setAginCount(Integer aginCount) {
		this.aginCount = aginCount;
	}

	public Integer getBackCount() {
		return backCount;
	}

	public void setBackCount(Integer backCount) {
		this.backCount = backCount;
	}

	public Boolean getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(Boolean isPrint) {
		this.isPrint = isPrint;
	}

	public Boolean getIsAutoPass() {
		return isAutoPass;
	}

	public void setIsAutoPass(Boolean isAutoPass) {
		this.isAutoPass = isAutoPass;
	}

	public String getOwnerTypeCode() {
		return ownerTypeCode;
	}

	public void setOwnerTypeCode(String ownerTypeCode) {
		this.ownerTypeCode = ownerTypeCode;
	}

	public String getOwnerTypeName() {
		return ownerTypeName;
	}

	public void setOwnerTypeName(String ownerTypeName) {
		this.ownerTypeName = ownerTypeName;
	}

	public Boolean getIsCurrContract() {
		return isCurrContract;
	}

	public void setIsCurrContract(Boolean isCurrContract) {
		this.isCurrContract = isCurrContract;
	}

	public String getJbUser() {
		return jbUser;
	}

	public void setJbUser(String jbUser) {
		this.jbUser = jbUser;
	}

	public String getKzUser() {
		return kzUser;
	}

	public void setKzUser(String kzUser) {
		this.kzUser = kzUser;
	}

	public Boolean getIsApplyBack() {
		return isApplyBack;
	}

	/**
	 * Same mapping as getIsTryForDeclare: true gives "1", while false or null gives "0".
	 */
	public String getIsApplyBackForDeclare() {
		if(this.isApplyBack != null && this.isApplyBack){
			return "1";
		}else{
			return "0";
		}
	}

	public void setIsApplyBack(Boolean isApplyBack) {
		this.isApplyBack = isApplyBack;
	}

	public String getBuTel() {
		return buTel;
	}

	public void setBuTel(String buTel) {
		this.buTel = buTel;
	}

	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public String getBackDetailA() {
		return backDetailA;
	}

	public void setBackDetailA(String backDetailA) {
		this.backDetailA = backDetailA;
	}

	public String getBackDetailB() {
		return backDetailB;
	}

	public void setBackDetailB(String backDetailB) {
		this.backDetailB = backDetailB;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

	public String getChangeDetailA() {
		return changeDetailA;
	}

	public void setChangeDetailA(String changeDetailA) {
		this.changeDetailA = changeDetailA;
	}

	public String getChangeDetailB() {
		return changeDetailB;
	}

	public void setChangeDetailB(String changeDetailB) {
		this.changeDetailB = changeDetailB;
	}

	public Double getChangeInTotalMoney() {
		return changeInTotalMoney;
	}

	public void setChangeInTotalMoney(Double changeInTotalMoney) {
		this.changeInTotalMoney = changeInTotalMoney;
	}

	public Double getChangeOutTotalMoney() {
		return changeOutTotalMoney;
	}

	public void setChangeOutTotalMoney(Double changeOutTotalMoney) {
		this.changeOutTotalMoney = changeOutTotalMoney;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public Boolean getIsApplyDelete() {
		return isApplyDelete;
	}

	public void setIsApplyDelete(Boolean isApplyDelete) {
		this.isApplyDelete = isApplyDelete;
	}

	public String getIsApplyDeleteForDeclare() {

		// An unset delete request (null) is reported as "0", the same as an explicit false.
		if(this.isApplyDelete != null && this.isApplyDelete){
			return "1";
		}else{
			return "0";
		}
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public Boolean getIsEdiTr() {
		return isEdiTr;
	}

	public void setIsEdiTr(Boolean isEdiTr) {
		this.isEdiTr = isEdiTr;
	}

	/**
	 * Null-safe conversion: "1" only for true, otherwise "0".
	 */
	public String getIsEdiTrForDeclare() {
		if(this.isEdiTr != null && this.isEdiTr){
			return "1";
		}else{
			return "0";
		}
	}

	public Boolean getIsBsContract() {
		return isBsContract;
	}

	/**
	 * "1" only for true; null or false gives "0".
	 */
	public String getIsBsContractForDeclare() {
		if(this.isBsContract != null && this.isBsContract){
			return "1";
		}else{
			return "0";
		}
	}

	public void setIsBsContract(Boolean isBsContract) {
		this.isBsContract = isBsContract;
	}

	public Double getStampDuty() {
		return stampDuty;
	}

	public void setStampDuty(Double stampDuty) {
		this.stampDuty = stampDuty;
	}

	public String getModifyMarkState() {
		return modifyMarkState;
	}

	public void setModifyMarkState(String modifyMarkState) {
		this.modifyMarkState = modifyMarkState;
	}

	/**
	 * The matching setter and getOption1ForDeclare come later in the class, after the hg and guid
	 * accessors.
	 */
	public Boolean getOption1() {
		return option1;
	}
	public String getOwnerBanliRen() {
		return ownerBanliRen;
	}

	public void setOwnerBanliRen(String ownerBanliRen) {
		this.ownerBanliRen = ownerBanliRen;
	}

	public String getOwnerBanliRenTel() {
		return ownerBanliRenTel;
	}

	public void setOwnerBanliRenTel(String ownerBanliRenTel) {
		this.ownerBanliRenTel = ownerBanliRenTel;
	}

	public Integer getHgChangeTime() {
		return hgChangeTime;
	}

	public void setHgChangeTime(Integer hgChangeTime) {
		this.hgChangeTime = hgChangeTime;
	}

	public String getCopEmsNo() {
		return copEmsNo;
	}

	public void setCopEmsNo(String copEmsNo) {
		this.copEmsNo = copEmsNo;
	}

	public String getEmsGuid() {
		return emsGuid;
	}

	public void setEmsGuid(String emsGuid) {
		this.emsGuid = emsGuid;
	}

	/**
	 * Turns option1 into "1" for true and "0" for false or null.
	 */
	public String getOption1ForDeclare() {
		if(this.option1 != null && this.option1){
			return "1";
		}else{
			return "0";
		}
	}

	public void setOption1(Boolean option1) {
		this.option1 = option1;
	}

	public Boolean getOption2() {
		return option2;
	}

	/**
	 * Same null-safe "1"/"0" mapping, applied to option2.
	 */
	public String getOption2ForDeclare() {
		if(this.option2 != null && this.option2){
			return "1";
		}else{
			return "0";
		}
	}

	public void setOption2(Boolean option2) {
		this.option2 = option2;
	}

	public Boolean getOption3() {
		return option3;
	}

	/**
	 * Same null-safe "1"/"0" mapping, applied to option3.
	 */
	public String getOption3ForDeclare() {
		if(this.option3 != null && this.option3){
			return "1";
		}else{
			return "0";
		}
	}

	public void setOption3(Boolean option3) {
		this.option3 = option3;
	}

	public Boolean getIsToKeZhang() {
		return isToKeZhang;
	}

	public void setIsToKeZhang(Boolean isToKeZhang) {
		this.isToKeZhang = isToKeZhang;
	}

	public String getHgTrade() {
		return hgTrade;
	}

	public void setHgTrade(String hgTrade) {
		this.hgTrade = hgTrade;
	}

	public String getHgBuCode() {
		return hgBuCode;
	}

	public void setHgBuCode(String hgBuCode) {
		this.hgBuCode = hgBuCode;
	}

	public String getAppGuid() {
		return appGuid;
	}

	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}

	public String getHgSate() {
		return hgSate;
	}

	public void setHgSate(String hgSate) {
		this.hgSate = hgSate;
	}

	/**
	 * Returns importContractNo when it has any non-whitespace text; otherwise it returns
	 * wsContractNo, which may itself be null. For example, an importContractNo of "  " trims to
	 * empty, so wsContractNo is returned. An importContractNo of " A1 " is returned untrimmed as "
	 * A1 ".
	 */
	public String getTempContractNo() {
		// The null test runs before trim(), so a missing import number falls through to
		// wsContractNo instead of throwing.
		if(importContractNo != null && !importContractNo.trim().equals("")){
			return importContractNo;
		}else{
			return wsContractNo;
		}
	}
}
