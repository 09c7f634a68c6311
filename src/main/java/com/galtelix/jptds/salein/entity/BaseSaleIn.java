/*
 * Carries the header of a sale-in declaration for persistent subclasses: identifying numbers,
 * company data, declaration state, links to Trade, CustomsTrade, Customs and Curr entities, money
 * totals, and the outcome of the automatic, jb and kz review stages plus return and delete
 * requests. State is only read and written through getters and setters; no method checks one field
 * against another or enforces an order of review steps. isSZ, isApplyBack and isApplyDelete start
 * false and backCount starts at 0, while the other Boolean fields start null. The ...ForDeclare
 * methods turn flags into "1" or "0" strings, with null treated as "0".
 */
package com.galtelix.jptds.salein.entity;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.CustomsTrade;
import com.galtelix.jptds.custombase.entity.Trade;

import java.util.Date;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@MappedSuperclass
public class BaseSaleIn extends BaseScmEntity {
	
	/**
	 * 申请编号
	 */
	private String applyNo;
	/**
	 * 单位内部编号
	 */
	private String contractApplyNo;
	/**
	 * 企业名称
	 */
	private String buName;
	/**
	 * 经营单位编码
	 */
	private String buCode;
	/**
	 * 手册编号
	 */
	private String contractApproveNo;
	/**
	 *特殊监管区核准编码
	 */
	private String changeContractApproveNo;
	/**
	 * 单据编号
	 */
	private String saleInApproveNo;
	
	/**
	 * 关联单据编号
	 */
	private String customsEmsNo;
	
	/**
	 * 联系电话
	 */
	private String telphone;
	/**
	 * 企业申报员
	 */
	private String jbUser;
	/**
	 * 申报状态
	 */
	private String declareState;
	
	/**
	 * 贸易方式
	 */
	@ManyToOne
	@JoinColumn(name="trade")
	private Trade trade;
	
	/**
	 * Second trade-mode reference, stored in its own customsTrade join column next to trade; the
	 * two are set independently and nothing here keeps them consistent.
	 */
	@ManyToOne
	@JoinColumn(name="customsTrade")
	private CustomsTrade customsTrade;
	
	/**
	 * 申报日期
	 */
	@Temporal(TemporalType.DATE)
	private Date  applyDate;
	/**
	 * 申报口岸
	 */
	@ManyToOne
	@JoinColumn(name="customs")
	private Customs customs;
	/**
	 * 币制
	 */
	@ManyToOne
	@JoinColumn(name="curr")
	private Curr curr;
	/**
	 * 深加工结转
	 */
	private Boolean isSZ =false;
	/**
	 * 合计金额
	 */
	private Double saleInTotalMoney;
	/**
	 * 合计金额美元
	 */
	private Double saleInTotalMoneyDollar;
	/**
	 * 汇率
	 */
	private Double dollarRate;

	/**
	 * 自动初审日期
	 */
	@Temporal(TemporalType.DATE)
	private Date autoApproveDate;
	
	/**
	 * 是否自动初审通过
	 */
	private Boolean isAutoPass;
	/**
	 * 自动初审失败原因
	 */
	private String autoApproveMessage;
	
	
	/**
	 * 是商总初审日期（年月日）
	 */
	@Temporal(TemporalType.DATE)
	private Date jbApproveDate;
	
	/**
	 * 初审结果
	 *  0：初审未通过
	 *  1：初审通过
	 */
	private Boolean jbApproveResult;
	/**
	 * 商总初审意见
	 */
	private String jbNote;
	/**
	 * 是海关初审日期（年月日）
	 */
	@Temporal(TemporalType.DATE)
	private Date kzApproveDate;
	/**
	 * 海关初审意见
	 */
	private String kzNote;
	/**
	 * 初审结果
	 *  0：海关初审未通过
	 *  1：海关初审通过
	 */
	private Boolean kzApproveResult;
	/**
	 * 修改次数
	 */
	private Integer backCount=0;

	/**
	 * 是否退单
	 */
	private Boolean isApplyBack=false;
	/**
	 * 是否申请删除
	 */
	private Boolean isApplyDelete=false;
	/**
	 * 退单原因
	 */
	private String backReason;
	/**
	 * 单证情况
	 */
	private String backDetailA;
	/**
	 * 征免税类型
	 */
	private String backDetailB;

	/**代理征税报送编号*/
	private String sendId;
	
	/**
	 * Unlike isSZ, this flag and the two below have no initializer, so they are null on a new
	 * object until set; getIsEmsForDeclare and its siblings report null as "0".
	 */
	private Boolean isEms;
	/**
	 * 是否为集中报关
	 */
	private Boolean isJiZhong;
	/**
	 * 是否为保税
	 */
	private Boolean isBaoShui;
	
	private String saleInReason;
	/**
	 * 备注
	 */
	private String note;
	
	public Boolean getIsBaoShui() {
		return isBaoShui;
	}

	public void setIsBaoShui(Boolean isBaoShui) {
		this.isBaoShui = isBaoShui;
	}

	public Boolean getIsJiZhong() {
		return isJiZhong;
	}

	public void setIsJiZhong(Boolean isJiZhong) {
		this.isJiZhong = isJiZhong;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSaleInReason() {
		return saleInReason;
	}

	public void setSaleInReason(String saleInReason) {
		this.saleInReason = saleInReason;
	}

	public Boolean getIsEms() {
		return isEms;
	}

	public void setIsEms(Boolean isEms) {
		this.isEms = isEms;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	/**
	 * applyDate is mapped with TemporalType.DATE, so only the calendar day is kept when persisted;
	 * a time of day set here does not survive a reload from the database.
	 */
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

	
	public String getBuCode() {
		return buCode;
	}

	public void setBuCode(String buCode) {
		this.buCode = buCode;
	}

	public String getBuName() {
		return buName;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public String getContractApproveNo() {
		return contractApproveNo;
	}

	public void setContractApproveNo(String contractApproveNo) {
		this.contractApproveNo = contractApproveNo;
	}

	public Curr getCurr() {
		return curr;
	}

	public void setCurr(Curr curr) {
		this.curr = curr;
	}

	public Customs getCustoms() {
		return customs;
	}

	public void setCustoms(Customs customs) {
		this.customs = customs;
	}

	public String getCustomsEmsNo() {
		return customsEmsNo;
	}

	public void setCustomsEmsNo(String customsEmsNo) {
		this.customsEmsNo = customsEmsNo;
	}

	public String getDeclareState() {
		return declareState;
	}

	public void setDeclareState(String declareState) {
		this.declareState = declareState;
	}

	public Double getDollarRate() {
		return dollarRate;
	}

	public void setDollarRate(Double dollarRate) {
		this.dollarRate = dollarRate;
	}

	/**
	 * Returns false for a new instance because the field starts false, but returns null if
	 * setIsSZ(null) was called; getIsSZForDeclare covers both cases.
	 */
	public Boolean getIsSZ() {
		return isSZ;
	}

	public void setIsSZ(Boolean isSZ) {
		this.isSZ = isSZ;
	}

	public String getSaleInApproveNo() {
		return saleInApproveNo;
	}

	public void setSaleInApproveNo(String saleInApproveNo) {
		this.saleInApproveNo = saleInApproveNo;
	}

	/**
	 * Totals are stored as given; no method here derives them from detail rows, from dollarRate or
	 * from each other, so saleInTotalMoney, saleInTotalMoneyDollar and dollarRate are each set
	 * separately by callers.
	 */
	public Double getSaleInTotalMoney() {
		return saleInTotalMoney;
	}

	public void setSaleInTotalMoney(Double saleInTotalMoney) {
		this.saleInTotalMoney = saleInTotalMoney;
	}

	public Double getSaleInTotalMoneyDollar() {
		return saleInTotalMoneyDollar;
	}

	public void setSaleInTotalMoneyDollar(Double saleInTotalMoneyDollar) {
		this.saleInTotalMoneyDollar = saleInTotalMoneyDollar;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public Trade getTrade() {
		return trade;
	}

	public void setTrade(Trade trade) {
		this.trade = trade;
	}

	public String getContractApplyNo() {
		return contractApplyNo;
	}

	public void setContractApplyNo(String contractApplyNo) {
		this.contractApplyNo = contractApplyNo;
	}

	public String getJbUser() {
		return jbUser;
	}

	public void setJbUser(String jbUser) {
		this.jbUser = jbUser;
	}

	/**
	 * autoApproveDate, jbApproveDate and kzApproveDate are also DATE-mapped, keeping only the day.
	 */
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

	/**
	 * Starts at 0 for a new instance; no method here increments it, so whoever records a return
	 * sets the new count through setBackCount.
	 */
	public Integer getBackCount() {
		return backCount;
	}

	public void setBackCount(Integer backCount) {
		this.backCount = backCount;
	}

	/**
	 * isAutoPass, jbApproveResult and kzApproveResult start null, so besides true and false they
	 * can hold null, and a caller must check for null before unboxing them.
	 */
	public Boolean getIsAutoPass() {
		return isAutoPass;
	}

	public void setIsAutoPass(Boolean isAutoPass) {
		this.isAutoPass = isAutoPass;
	}

	public Date getJbApproveDate() {
		return jbApproveDate;
	}

	public void setJbApproveDate(Date jbApproveDate) {
		this.jbApproveDate = jbApproveDate;
	}

	public Boolean getJbApproveResult() {
		return jbApproveResult;
	}

	public void setJbApproveResult(Boolean jbApproveResult) {
		this.jbApproveResult = jbApproveResult;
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

	public Boolean getKzApproveResult() {
		return kzApproveResult;
	}

	public void setKzApproveResult(Boolean kzApproveResult) {
		this.kzApproveResult = kzApproveResult;
	}

	public CustomsTrade getCustomsTrade() {
		return customsTrade;
	}

	public void setCustomsTrade(CustomsTrade customsTrade) {
		this.customsTrade = customsTrade;
	}

	/**
	 * Starts false; setIsApplyBack(null) makes this return null, which getIsApplyBackForDeclare
	 * reports as "0".
	 */
	public Boolean getIsApplyBack() {
		return isApplyBack;
	}

	
	
	public String getKzNote() {
		return kzNote;
	}

	public void setKzNote(String kzNote) {
		this.kzNote = kzNote;
	}

	public void setIsApplyBack(Boolean isApplyBack) {
		this.isApplyBack = isApplyBack;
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

	public Boolean getIsApplyDelete() {
		return isApplyDelete;
	}

	public void setIsApplyDelete(Boolean isApplyDelete) {
		this.isApplyDelete = isApplyDelete;
	}

	public String getChangeContractApproveNo() {
		return changeContractApproveNo;
	}

	public void setChangeContractApproveNo(String changeContractApproveNo) {
		this.changeContractApproveNo = changeContractApproveNo;
	}

	/**
	 * Builds the flag for declaration output as a string: "1" only when isApplyBack is non-null
	 * and true, else "0"; e.g. null gives "0", Boolean.TRUE gives "1". The null check runs first
	 * so unboxing a null never throws.
	 */
	public String getIsApplyBackForDeclare() {
		if (this.isApplyBack!=null&&this.isApplyBack)
			return "1";
		else 
			return "0";
	}
	
	/**
	 * Same mapping for isJiZhong, which has no initializer, so a new instance yields "0".
	 */
	public String getIsJiZhongForDeclare() {
		if (this.isJiZhong!=null&&this.isJiZhong)
			return "1";
		else 
			return "0";
	}
	
	/**
	 * Same mapping for isBaoShui; it also starts null, so a new instance yields "0".
	 */
	public String getIsBaoShuiForDeclare() {
		if (this.isBaoShui!=null&&this.isBaoShui)
			return "1";
		else 
			return "0";
	}
	
	/**
	 * isApplyDelete starts false, so this returns "0" until setIsApplyDelete(true) is called.
	 */
	public String getIsApplyDeleteForDeclare() {
		if (this.isApplyDelete!=null&&this.isApplyDelete)
			return "1";
		else 
			return "0";
	}
	/**
	 * isSZ starts false; this returns "1" only after setIsSZ(true).
	 */
	public String getIsSZForDeclare() {
		if (this.isSZ!=null&&this.isSZ)
			return "1";
		else 
			return "0";
	}
	/**
	 * isEms has no default; both null and false give "0".
	 */
	public String getIsEmsForDeclare() {
		if (this.isEms!=null&&this.isEms)
			return "1";
		else 
			return "0";
	}
	
	
}
