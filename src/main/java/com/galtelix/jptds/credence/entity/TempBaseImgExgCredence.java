/*
 * Holds one credence row while it is checked during import or customs download; it has no @Entity
 * mapping, so instances stay in memory. It extends the inherited credence fields with the
 * finished-product number, the declared price and the unit consumption figures, and errinfo
 * gathers the messages found for the row.
 */
package com.galtelix.jptds.credence.entity;

/**
 * 导入或海关下载时校验的一行凭证数据（不入库）
 */
public class TempBaseImgExgCredence extends BaseImgExgCredence {

	// 成品凭证序号（单损耗）
	private Integer exgCredenceNo;

	// 申报加工费单价
	private Double declareprocessUnitPrice;

	// 单耗
	private Double unitWaste;

	// 损耗率%
	private Double waste;

	// 单项用量
	private Double unitDosage;

	// 错误信息，各条以 / 结尾
	private String errinfo;

	/**
	 * exgCredenceNo ties a material row to the finished-product credence it belongs to, the same
	 * link that UnitWasteCredence keeps as an entity reference.
	 */
	public Integer getExgCredenceNo() {
		return exgCredenceNo;
	}

	public void setExgCredenceNo(Integer exgCredenceNo) {
		this.exgCredenceNo = exgCredenceNo;
	}

	public Double getDeclareprocessUnitPrice() {
		return declareprocessUnitPrice;
	}

	public void setDeclareprocessUnitPrice(Double declareprocessUnitPrice) {
		this.declareprocessUnitPrice = declareprocessUnitPrice;
	}

	public Double getUnitWaste() {
		return unitWaste;
	}

	public void setUnitWaste(Double unitWaste) {
		this.unitWaste = unitWaste;
	}

	public Double getWaste() {
		return waste;
	}

	public void setWaste(Double waste) {
		this.waste = waste;
	}

	public Double getUnitDosage() {
		return unitDosage;
	}

	public void setUnitDosage(Double unitDosage) {
		this.unitDosage = unitDosage;
	}

	public String getErrinfo() {
		return errinfo;
	}

	public void setErrinfo(String errinfo) {
		this.errinfo = errinfo;
	}
}
