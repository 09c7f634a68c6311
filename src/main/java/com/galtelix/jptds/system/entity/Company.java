/*
 * Maps one company record to a table through JPA, on top of whatever shared columns BaseEntity
 * supplies. Most fields are strings, numbers, booleans and dates reached through getter and setter
 * pairs that do no checks. CoType, Industry, District, Customs, Curr and Trade values are held as
 * many-to-one references whose foreign key sits in a column named after the field. A few fields
 * start with defaults on a new instance, and getMatContractForDeclare turns the nullable
 * matContract flag into "0" or "1" text.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.CoType;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.jptds.custombase.entity.Industry;
import com.galtelix.jptds.custombase.entity.Trade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Company extends BaseEntity {

	/**
	 * code and name carry no column annotation, so they take the provider's default column name
	 * and length; nothing here marks either one unique or required.
	 */
	private String code;

	private String name;

	/**
	 * Many companies may point at one CoType row, whose key is kept in the companyCoType column;
	 * buCoType refers to the same CoType type through its own buCoType column, so the two
	 * references are set independently.
	 */
	@ManyToOne
	@JoinColumn(name = "companyCoType")
	private CoType companyCoType;

	// 独立法人单位报关类型
	private String underlingCompanyType;
	

	// 地址
	private String ownerAdress;

	// 联系电话
	private String ownerTelephone;

	/**
	 * Free text with no declared length, so the provider's default string length limits it, unlike
	 * ownerFareArea and companyKey, which are widened to 2000.
	 */
	private String ownerlinkman;

	// 申请日期

	@Temporal(TemporalType.DATE)
	private Date ownerAppDate;
	
	/**
	 * TemporalType.DATE stores only the calendar date, so a time of day set on this Date does not
	 * survive a save and reload; ownerAppDate and productRatioDate behave the same way.
	 */
	@Temporal(TemporalType.DATE)
	private Date manageTime;
	

	// 注册资本
	private Double registerAmount;
	
	
	// 总投资(RMB)
	private Double investAmount;

	/**
	 * The ownerIndustry column holds the Industry key; ManyToOne fetches eagerly by default in
	 * JPA, so loading a company also loads this row and the other referenced rows.
	 */
	@ManyToOne
	@JoinColumn(name = "ownerIndustry")
	private Industry ownerIndustry;

	// 出资国别
	private String investCountry;

	// 管理海关
	@ManyToOne
	@JoinColumn(name = "masterDepartment")
	private District masterDepartment;
	
	/*监管海关*/
	@ManyToOne
	@JoinColumn(name = "customDepartment")
	private District customDepartment;

	// 进出口特征与走私违规记录
	@Column(length = 2000)
	private String ownerFareArea;

	// 地区简码
	private String ownerBriefCode;

	@Temporal(TemporalType.DATE)
	private Date productRatioDate;

	// 客户经理
	private String customserManager;

	/**
	 * The manager, director and customs contacts each get a separate work phone and mobile phone
	 * column as free text, and no format is checked.
	 */
	private String cusManagerWorkPhone;
	

	private String cusManagerMobilePhone;
	
	
	private String customserDirector;

	private String cusDirectorWorkPhone;
	
	private String cusDirectorMobilePhone;
	

	// 关务经理

	private String customser;

	private String customsWorkPhone;
	
	private String customsMobilePhone;
	
	/**
	 * currName is a plain string kept apart from the curr reference, so setting one leaves the
	 * other unchanged.
	 */
	private String currName;
	
	
	private String fax;
	
	
	private String mailAdress;
	
	//企业标识码
    @Column(length=2000)
    private String companyKey;   
    
    //申报单位代码
    private String appState;
    
    /**
     * A plain string column; DownloadInfo and MailInfo also have a sendId field, but no mapping
     * here links the three.
     */
    private String sendId;
    
    // 技贸备案代码
    private String buCode;

    // 技贸备案名称
    private String buName;
    
    //经营单位组织机构代码
    private String tradeOrgCode;
    
    //经营单位代码
    private String tradeCode;
    
    
    
    // 技贸业务类别
    @ManyToOne
    @JoinColumn(name = "buCoType")
    private CoType buCoType;

    // 技贸银行账号
    private String buBankNumber;

    // 技贸备案地址
    private String buAdress;

    // 技贸备案联系电话
    private String buTelephone;

    // 技贸联系人
    private String bulinkman;
    
    // 增加合同出口额度
    private Double incrementContract;
    
    
    //海关注册编号
    @ManyToOne
    @JoinColumn(name = "ownerCustomsCode")
    private Customs ownerCustomsCode;
    
    //币制
    @ManyToOne
    @JoinColumn(name = "curr")
    private Curr curr;
    
    
    //贸易方式
    @ManyToOne
    @JoinColumn(name = "trade")
    private Trade trade;
    
    
    
    //进口口岸代码 
    private String inPortCode;
    
    //进口口岸名称
    private String inPortName;

    //出口口岸代码 
    private String outPortCode;
   
    //出口口岸名称
    private String outPortName;
    
    //未备案商品自动转入非保税进出口合同
    private Boolean markContract;
    
    //合同号默认从几位后开始顺延
    private Integer contractNum=1;
    
    //是否启用成本价管控 0启用 1非 2批次单价，3仓位单价
    private String isControlCostPrice;
    
    //是否启用申报时检查 0启动 1非
    private String isControl;
    
    //未备案商品自动转入非保税进出口合同
    private Boolean matContract;
    //版本号
    private String versionNo;
    
    /**
     * On a new Company, isShowMailInfo starts true and isCustom false, while markContract and
     * matContract start null; a company loaded from the table takes the column values instead,
     * null included.
     */
    private Boolean isShowMailInfo=true;
    // 企业地址、电话
    private String wsCompanyAddr;
    private String wsCompanyTel;
    //是否为总管库
    private Boolean isCustom = false;
    
    public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTradeOrgCode() {
		return tradeOrgCode;
	}

	public void setTradeOrgCode(String tradeOrgCode) {
		this.tradeOrgCode = tradeOrgCode;
	}

	/**
	 * Returns the stored code string as it is; the field comment gives 0 and 1 as its codes, but
	 * any string or null can come back.
	 */
	public String getIsControl() {
		return isControl;
	}

	public void setIsControl(String isControl) {
		this.isControl = isControl;
	}

	/**
	 * The field comment lists codes 0 to 3, but the setter accepts any string, so callers
	 * comparing codes should also handle null and other values.
	 */
	public String getIsControlCostPrice() {
		return isControlCostPrice;
	}

	public void setIsControlCostPrice(String isControlCostPrice) {
		this.isControlCostPrice = isControlCostPrice;
	}

	public Boolean getIsCustom() {
		return isCustom;
	}

	public void setIsCustom(Boolean isCustom) {
		this.isCustom = isCustom;
	}

	public Date getManageTime() {
		return manageTime;
	}

	public void setManageTime(Date manageTime) {
		this.manageTime = manageTime;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMailAdress() {
		return mailAdress;
	}

	public void setMailAdress(String mailAdress) {
		this.mailAdress = mailAdress;
	}

	/**
	 * A Double that stays null until set, so arithmetic on it has to check for null before
	 * unboxing.
	 */
	public Double getIncrementContract() {
		return incrementContract;
	}

	public void setIncrementContract(Double incrementContract) {
		this.incrementContract = incrementContract;
	}

	public District getCustomDepartment() {
		return customDepartment;
	}

	public void setCustomDepartment(District customDepartment) {
		this.customDepartment = customDepartment;
	}

	/**
	 * Returns the referenced Curr entity, or null when the curr join column is empty.
	 */
	public Curr getCurr() {
		return curr;
	}

	public void setCurr(Curr curr) {
		this.curr = curr;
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

	public Trade getTrade() {
		return trade;
	}

	public void setTrade(Trade trade) {
		this.trade = trade;
	}

	public String getBuBankNumber() {
		return buBankNumber;
	}

	public void setBuBankNumber(String buBankNumber) {
		this.buBankNumber = buBankNumber;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getAppState() {
		return appState;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public String getCurrName() {
		return currName;
	}

	public void setCurrName(String currName) {
		this.currName = currName;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}

	public CoType getCompanyCoType() {
		return companyCoType;
	}

	public void setCompanyCoType(CoType companyCoType) {
		this.companyCoType = companyCoType;
	}

	public String getCusDirectorMobilePhone() {
		return cusDirectorMobilePhone;
	}

	public void setCusDirectorMobilePhone(String cusDirectorMobilePhone) {
		this.cusDirectorMobilePhone = cusDirectorMobilePhone;
	}

	public String getCusDirectorWorkPhone() {
		return cusDirectorWorkPhone;
	}

	public void setCusDirectorWorkPhone(String cusDirectorWorkPhone) {
		this.cusDirectorWorkPhone = cusDirectorWorkPhone;
	}

	public String getCusManagerMobilePhone() {
		return cusManagerMobilePhone;
	}

	public void setCusManagerMobilePhone(String cusManagerMobilePhone) {
		this.cusManagerMobilePhone = cusManagerMobilePhone;
	}

	public String getCusManagerWorkPhone() {
		return cusManagerWorkPhone;
	}

	public void setCusManagerWorkPhone(String cusManagerWorkPhone) {
		this.cusManagerWorkPhone = cusManagerWorkPhone;
	}

	public String getCustomsMobilePhone() {
		return customsMobilePhone;
	}

	public void setCustomsMobilePhone(String customsMobilePhone) {
		this.customsMobilePhone = customsMobilePhone;
	}

	public String getCustomsWorkPhone() {
		return customsWorkPhone;
	}

	public void setCustomsWorkPhone(String customsWorkPhone) {
		this.customsWorkPhone = customsWorkPhone;
	}

	public String getCustomser() {
		return customser;
	}

	public void setCustomser(String customser) {
		this.customser = customser;
	}

	public String getCustomserDirector() {
		return customserDirector;
	}

	public void setCustomserDirector(String customserDirector) {
		this.customserDirector = customserDirector;
	}

	public String getCustomserManager() {
		return customserManager;
	}

	public void setCustomserManager(String customserManager) {
		this.customserManager = customserManager;
	}

	public Double getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(Double investAmount) {
		this.investAmount = investAmount;
	}

	public String getInvestCountry() {
		return investCountry;
	}

	public void setInvestCountry(String investCountry) {
		this.investCountry = investCountry;
	}

	public District getMasterDepartment() {
		return masterDepartment;
	}

	public void setMasterDepartment(District masterDepartment) {
		this.masterDepartment = masterDepartment;
	}

	public String getOwnerAdress() {
		return ownerAdress;
	}

	public void setOwnerAdress(String ownerAdress) {
		this.ownerAdress = ownerAdress;
	}

	public Date getOwnerAppDate() {
		return ownerAppDate;
	}

	public void setOwnerAppDate(Date ownerAppDate) {
		this.ownerAppDate = ownerAppDate;
	}

	public String getOwnerBriefCode() {
		return ownerBriefCode;
	}

	public void setOwnerBriefCode(String ownerBriefCode) {
		this.ownerBriefCode = ownerBriefCode;
	}

	/**
	 * Although the field comment describes a registration number, the value is a Customs entity
	 * joined through the ownerCustomsCode column, not a string.
	 */
	public Customs getOwnerCustomsCode() {
		return ownerCustomsCode;
	}

	public void setOwnerCustomsCode(Customs ownerCustomsCode) {
		this.ownerCustomsCode = ownerCustomsCode;
	}

	public String getOwnerFareArea() {
		return ownerFareArea;
	}

	public void setOwnerFareArea(String ownerFareArea) {
		this.ownerFareArea = ownerFareArea;
	}

	public Industry getOwnerIndustry() {
		return ownerIndustry;
	}

	public void setOwnerIndustry(Industry ownerIndustry) {
		this.ownerIndustry = ownerIndustry;
	}

	public Date getProductRatioDate() {
		return productRatioDate;
	}

	public void setProductRatioDate(Date productRatioDate) {
		this.productRatioDate = productRatioDate;
	}

	/**
	 * registerAmount and investAmount are Doubles, so they are kept as binary floating point and
	 * may be null.
	 */
	public Double getRegisterAmount() {
		return registerAmount;
	}

	public void setRegisterAmount(Double registerAmount) {
		this.registerAmount = registerAmount;
	}

	public String getUnderlingCompanyType() {
		return underlingCompanyType;
	}

	public void setUnderlingCompanyType(String underlingCompanyType) {
		this.underlingCompanyType = underlingCompanyType;
	}

	public String getBuAdress() {
		return buAdress;
	}

	public void setBuAdress(String buAdress) {
		this.buAdress = buAdress;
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

	public String getBuTelephone() {
		return buTelephone;
	}

	public void setBuTelephone(String buTelephone) {
		this.buTelephone = buTelephone;
	}

	/**
	 * Returns the CoType joined through the buCoType column, separate from companyCoType.
	 */
	public CoType getBuCoType() {
		return buCoType;
	}

	public void setBuCoType(CoType buCoType) {
		this.buCoType = buCoType;
	}

	public String getBulinkman() {
		return bulinkman;
	}

	public void setBulinkman(String bulinkman) {
		this.bulinkman = bulinkman;
	}

	/**
	 * Starts at 1 on a new instance, but as an Integer it may be null after setContractNum(null)
	 * or after loading a null column.
	 */
	public Integer getContractNum() {
		return contractNum;
	}

	public void setContractNum(Integer contractNum) {
		this.contractNum = contractNum;
	}

	public Boolean getMarkContract() {
		return markContract;
	}

	public void setMarkContract(Boolean markContract) {
		this.markContract = markContract;
	}

	public Boolean getMatContract() {
		return matContract;
	}

	public void setMatContract(Boolean matContract) {
		this.matContract = matContract;
	}

	public String getOwnerTelephone() {
		return ownerTelephone;
	}

	public void setOwnerTelephone(String ownerTelephone) {
		this.ownerTelephone = ownerTelephone;
	}

	public String getOwnerlinkman() {
		return ownerlinkman;
	}

	public void setOwnerlinkman(String ownerlinkman) {
		this.ownerlinkman=ownerlinkman;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Boolean getIsShowMailInfo() {
		return isShowMailInfo;
	}

	public void setIsShowMailInfo(Boolean isShowMailInfo) {
		this.isShowMailInfo = isShowMailInfo;
	}
	
	/**
	 * matContract 的申报值，0：否；1：是
	 */
	public String getMatContractForDeclare(){
		// Three cases: null gives "0", false gives "0", true gives "1"; testing for null first
		// keeps the conditional from unboxing a null Boolean, which would throw
		// NullPointerException.
		return this.matContract == null ? "0" : (this.matContract ? "1" : "0");
	}

	public String getWsCompanyAddr() {
		return wsCompanyAddr;
	}

	public void setWsCompanyAddr(String wsCompanyAddr) {
		this.wsCompanyAddr = wsCompanyAddr;
	}

	public String getWsCompanyTel() {
		return wsCompanyTel;
	}

	public void setWsCompanyTel(String wsCompanyTel) {
		this.wsCompanyTel = wsCompanyTel;
	}

}
