/*
 * Stores one header record as a JPA entity: a flat set of text fields plus a many-to-one link to
 * an HgResult through the hgResult join column. Apart from that link and the isInput flag, every
 * value is a String, so amounts, counts, ratios and dates are kept as entered, with no parsing or
 * checks here. The class has no logic: callers fill it through setters, the persistence provider
 * reads and writes the same fields, and msg is declared as a large object.
 */
package com.galtelix.jptds.hg.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Entity
public class HgHead extends BaseEntity {

	/**
	 * This side owns the link, so the foreign key sits in this entity's hgResult column. HgResult
	 * declares no field pointing back, so finding the heads for a result takes a query rather than
	 * navigation. JPA's default eager fetch for a many-to-one loads the result together with each
	 * head.
	 */
	@ManyToOne
	@JoinColumn(name = "hgResult")
	private HgResult hgResult = null;

	/**
	 * The explicit null equals the Java default, so a new instance persists these columns as null
	 * until a setter runs. No field here declares a default value or a not-null constraint.
	 */
	private String dataType = null;
	/**
	 * emsNo, preEmsNo, copEmsNo, lastEmsNo and corrEmsNo are five independent columns. Setting one
	 * never changes another, so any link between them must be kept by callers.
	 */
	private String emsNo = null;
	private String preEmsNo = null;
	private String copEmsNo = null;
	/**
	 * Codes are held as text, so a value such as "0012" keeps its leading zeros, which a numeric
	 * column would reduce to 12.
	 */
	private String tradeCode = null;
	private String systemId = null;
	private String tradeName = null;
	private String masterCustoms = null;
	private String houseNo = null;
	private String ownerCode = null;
	private String ownerName = null;
	private String ownerType = null;
	private String declareErType = null;
	private String declareCode = null;
	private String declareName = null;
	private String districtCode = null;
	private String address = null;
	private String phone = null;
	private String emsType = null;
	private String declareType = null;
	private String investModel = null;
	private String tradeModel = null;
	/**
	 * The begin and end values are free text. Nothing here checks that either one parses or that
	 * begin comes before end.
	 */
	private String beginDate = null;
	private String endDate = null;
	/**
	 * Amounts, weights and item counts are text, so totals need parsing first. Comparing them as
	 * strings misorders numbers of different widths: "9" ranks above "10" because '9' follows '1'.
	 */
	private String imgAmount = null;
	private String exgAmount = null;
	private String imgWeight = null;
	private String exgWeight = null;
	private String imgItems = null;
	private String exgItems = null;
	private String emsApprNo = null;
	private String licenseNo = null;
	private String lastEmsNo = null;
	private String corrEmsNo = null;
	private String contrNo = null;
	private String idCard = null;
	private String idCardPwd = null;
	private String note1 = null;
	private String note2 = null;
	private String investAmount = null;
	private String noteAmount = null;
	private String noteQty = null;
	private String note = null;
	private String inputDate = null;
	private String inputEr = null;
	private String declareDate = null;
	private String emsApprMark = null;
	private String emsCertify = null;
	/**
	 * productRatio, inRatio and ratioRange are text as well. Both "0.5" and "50%" are accepted as
	 * written, and nothing here normalizes them.
	 */
	private String productRatio = null;
	private String storeVol = null;
	private String storeArea = null;
	private String iePort = null;
	private String foreignCoName = null;
	private String agreeNo = null;
	private String cutMode = null;
	private String payMode = null;
	private String produceType = null;
	private String contrOut = null;
	private String modifyMark = null;
	private String apprImgAmt = null;
	private String apprExgAmt = null;
	private String foreignMgr = null;
	private String transModel = null;
	private String tradeCountry = null;
	private String equipModel = null;
	private String inRatio = null;
	/**
	 * exCurr, imCurr, investCurr and inCurr are separate free-text columns. None is checked
	 * against another or against any list of codes.
	 */
	private String exCurr = null;
	private String imCurr = null;
	private String exSource = null;
	private String ratioRange = null;
	private String dePnt = null;
	private String investCurr = null;
	private String inCurr = null;
	/**
	 * The sequence number is text, so sorting by this column goes character by character and "100"
	 * comes before "20".
	 */
	private String seqNo = null;
	private String inputIcCard = null;
	private String inputUnitCode = null;
	private String declareIcCode = null;
	private String declareUnitCode = null;
	/**
	 * A Boolean wrapper rather than a boolean, so the column can hold null as a third state
	 * besides true and false. It starts as null.
	 */
	private Boolean isInput = null;
	@Lob
	private String msg = null;

	/**
	 * The accessors only read or write their own field; none trims, validates or copies. The value
	 * set is the exact value persisted and later returned.
	 */
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAgreeNo() {
		return agreeNo;
	}

	public void setAgreeNo(String agreeNo) {
		this.agreeNo = agreeNo;
	}

	public String getApprExgAmt() {
		return apprExgAmt;
	}

	public void setApprExgAmt(String apprExgAmt) {
		this.apprExgAmt = apprExgAmt;
	}

	public String getApprImgAmt() {
		return apprImgAmt;
	}

	public void setApprImgAmt(String apprImgAmt) {
		this.apprImgAmt = apprImgAmt;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getContrNo() {
		return contrNo;
	}

	public void setContrNo(String contrNo) {
		this.contrNo = contrNo;
	}

	public String getContrOut() {
		return contrOut;
	}

	public void setContrOut(String contrOut) {
		this.contrOut = contrOut;
	}

	public String getCopEmsNo() {
		return copEmsNo;
	}

	/**
	 * The parameter name differs, but the value goes into copEmsNo, and the JavaBeans property
	 * name stays copEmsNo.
	 */
	public void setCopEmsNo(String copEms) {
		this.copEmsNo = copEms;
	}

	public String getCorrEmsNo() {
		return corrEmsNo;
	}

	public void setCorrEmsNo(String corrEmsNo) {
		this.corrEmsNo = corrEmsNo;
	}

	public String getCutMode() {
		return cutMode;
	}

	public void setCutMode(String cutMode) {
		this.cutMode = cutMode;
	}

	public String getDeclareCode() {
		return declareCode;
	}

	public void setDeclareCode(String declareCode) {
		this.declareCode = declareCode;
	}

	public String getDeclareDate() {
		return declareDate;
	}

	public void setDeclareDate(String declareDate) {
		this.declareDate = declareDate;
	}

	public String getDeclareErType() {
		return declareErType;
	}

	public void setDeclareErType(String declareErType) {
		this.declareErType = declareErType;
	}

	public String getDeclareIcCode() {
		return declareIcCode;
	}

	public void setDeclareIcCode(String declareIcCode) {
		this.declareIcCode = declareIcCode;
	}

	public String getDeclareName() {
		return declareName;
	}

	public void setDeclareName(String declareName) {
		this.declareName = declareName;
	}

	public String getDeclareType() {
		return declareType;
	}

	public void setDeclareType(String declareType) {
		this.declareType = declareType;
	}

	public String getDeclareUnitCode() {
		return declareUnitCode;
	}

	public void setDeclareUnitCode(String declareUnitCode) {
		this.declareUnitCode = declareUnitCode;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getEmsApprMark() {
		return emsApprMark;
	}

	public void setEmsApprMark(String emsApprMark) {
		this.emsApprMark = emsApprMark;
	}

	public String getEmsApprNo() {
		return emsApprNo;
	}

	public void setEmsApprNo(String emsApprNo) {
		this.emsApprNo = emsApprNo;
	}

	public String getEmsCertify() {
		return emsCertify;
	}

	public void setEmsCertify(String emsCertify) {
		this.emsCertify = emsCertify;
	}

	public String getEmsNo() {
		return emsNo;
	}

	public void setEmsNo(String emsNo) {
		this.emsNo = emsNo;
	}

	public String getEmsType() {
		return emsType;
	}

	public void setEmsType(String emsType) {
		this.emsType = emsType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEquipModel() {
		return equipModel;
	}

	public void setEquipModel(String equipModel) {
		this.equipModel = equipModel;
	}

	public String getExCurr() {
		return exCurr;
	}

	public void setExCurr(String exCurr) {
		this.exCurr = exCurr;
	}

	public String getExSource() {
		return exSource;
	}

	public void setExSource(String exSource) {
		this.exSource = exSource;
	}

	public String getExgAmount() {
		return exgAmount;
	}

	public void setExgAmount(String exgAmount) {
		this.exgAmount = exgAmount;
	}

	public String getExgItems() {
		return exgItems;
	}

	public void setExgItems(String exgItems) {
		this.exgItems = exgItems;
	}

	public String getExgWeight() {
		return exgWeight;
	}

	public void setExgWeight(String exgWeight) {
		this.exgWeight = exgWeight;
	}

	public String getForeignCoName() {
		return foreignCoName;
	}

	public void setForeignCoName(String foreignCoName) {
		this.foreignCoName = foreignCoName;
	}

	public String getForeignMgr() {
		return foreignMgr;
	}

	public void setForeignMgr(String foreignMgr) {
		this.foreignMgr = foreignMgr;
	}

	public String getDePnt() {
		return dePnt;
	}

	public void setDePnt(String dePnt) {
		this.dePnt = dePnt;
	}

	/**
	 * Returns the linked entity as loaded, or null when the hgResult column is empty.
	 */
	public HgResult getHgResult() {
		return hgResult;
	}

	/**
	 * Stores the reference as given, and null clears the hgResult column. No cascade is declared,
	 * so a new HgResult must be persisted on its own before flush, or JPA rejects the
	 * relationship.
	 */
	public void setHgResult(HgResult hgResult) {
		this.hgResult = hgResult;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardPwd() {
		return idCardPwd;
	}

	public void setIdCardPwd(String idCardPwd) {
		this.idCardPwd = idCardPwd;
	}

	public String getIePort() {
		return iePort;
	}

	public void setIePort(String iePort) {
		this.iePort = iePort;
	}

	public String getImCurr() {
		return imCurr;
	}

	public void setImCurr(String imCurr) {
		this.imCurr = imCurr;
	}

	public String getImgAmount() {
		return imgAmount;
	}

	public void setImgAmount(String imgAmount) {
		this.imgAmount = imgAmount;
	}

	public String getImgItems() {
		return imgItems;
	}

	public void setImgItems(String imgItems) {
		this.imgItems = imgItems;
	}

	public String getInCurr() {
		return inCurr;
	}

	public void setInCurr(String inCurr) {
		this.inCurr = inCurr;
	}

	public String getInRatio() {
		return inRatio;
	}

	public void setInRatio(String inRatio) {
		this.inRatio = inRatio;
	}

	public String getImgWeight() {
		return imgWeight;
	}

	/**
	 * The parameter name differs, but the value is stored in imgWeight.
	 */
	public void setImgWeight(String ingWeight) {
		this.imgWeight = ingWeight;
	}

	public String getInputEr() {
		return inputEr;
	}

	public void setInputEr(String inputEr) {
		this.inputEr = inputEr;
	}

	public String getInputIcCard() {
		return inputIcCard;
	}

	public void setInputIcCard(String inputIcCard) {
		this.inputIcCard = inputIcCard;
	}

	public String getInputUnitCode() {
		return inputUnitCode;
	}

	public void setInputUnitCode(String inputUnitCode) {
		this.inputUnitCode = inputUnitCode;
	}

	public String getInputDate() {
		return inputDate;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getInvestCurr() {
		return investCurr;
	}

	public void setInvestCurr(String investCurr) {
		this.investCurr = investCurr;
	}

	public String getInvestModel() {
		return investModel;
	}

	public void setInvestModel(String investModel) {
		this.investModel = investModel;
	}

	public String getLastEmsNo() {
		return lastEmsNo;
	}

	public void setLastEmsNo(String lastEmsNo) {
		this.lastEmsNo = lastEmsNo;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getMasterCustoms() {
		return masterCustoms;
	}

	public void setMasterCustoms(String masterCustoms) {
		this.masterCustoms = masterCustoms;
	}

	public String getModifyMark() {
		return modifyMark;
	}

	public void setModifyMark(String modifyMark) {
		this.modifyMark = modifyMark;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public String getNote2() {
		return note2;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public String getNoteAmount() {
		return noteAmount;
	}

	public void setNoteAmount(String noteAmount) {
		this.noteAmount = noteAmount;
	}

	public String getNoteQty() {
		return noteQty;
	}

	public void setNoteQty(String noteQty) {
		this.noteQty = noteQty;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPreEmsNo() {
		return preEmsNo;
	}

	public void setPreEmsNo(String preEmsNo) {
		this.preEmsNo = preEmsNo;
	}

	public String getProduceType() {
		return produceType;
	}

	public void setProduceType(String produceType) {
		this.produceType = produceType;
	}

	public String getProductRatio() {
		return productRatio;
	}

	public void setProductRatio(String productRatio) {
		this.productRatio = productRatio;
	}

	public String getRatioRange() {
		return ratioRange;
	}

	public void setRatioRange(String ratioRange) {
		this.ratioRange = ratioRange;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getStoreArea() {
		return storeArea;
	}

	public void setStoreArea(String storeArea) {
		this.storeArea = storeArea;
	}

	public String getStoreVol() {
		return storeVol;
	}

	public void setStoreVol(String storeVol) {
		this.storeVol = storeVol;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTradeCountry() {
		return tradeCountry;
	}

	public void setTradeCountry(String tradeCountry) {
		this.tradeCountry = tradeCountry;
	}

	public String getTradeModel() {
		return tradeModel;
	}

	public void setTradeModel(String tradeModel) {
		this.tradeModel = tradeModel;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTransModel() {
		return transModel;
	}

	public void setTransModel(String transModel) {
		this.transModel = transModel;
	}

	/**
	 * Returns the inherited id field directly, which requires BaseEntity to keep that field
	 * visible to subclasses and getId overridable.
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * Assigns the inherited id field with no check, so null or a repeated value is accepted here.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Because the getter is named getIsInput, the JavaBeans property is isInput. It can return
	 * null, and unboxing that into a boolean throws NullPointerException.
	 */
	public Boolean getIsInput() {
		return isInput;
	}

	/**
	 * Accepts null, which clears the flag back to its unset state.
	 */
	public void setIsInput(Boolean isInput) {
		this.isInput = isInput;
	}

	/**
	 * Returns the full stored text without any cutting or conversion.
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * No length limit is applied here; the only size bound is the column type the large-object
	 * mapping produces.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
