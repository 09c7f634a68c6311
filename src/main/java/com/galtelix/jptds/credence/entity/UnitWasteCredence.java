/*
 * Links one material to one finished-product credence. The material is referenced by its credence
 * number and copied name, spec and price, and unit consumption, waste rate and unit dosage are
 * stored alongside. The product and the unit are many-to-one references held in the columns
 * exgCredence and unit.
 */
package com.galtelix.jptds.credence.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.custombase.entity.Unit;

/**
 * 凭证单损耗：一个成品凭证所用的一个料件
 */
@Entity
public class UnitWasteCredence extends BaseEntity {

	// 成品凭证
	@ManyToOne
	@JoinColumn(name = "exgCredence")
	private ExgCredence exgCredence;

	// 料件凭证序号
	private Integer credenceNo;

	// 料件名称
	private String name;

	// 料件规格
	private String spec;

	// 料件单位
	@ManyToOne
	@JoinColumn(name = "unit")
	private Unit unit;

	// 料件单价
	private Double unitPrice;

	// 单耗
	private Double unitWaste;

	// 损耗率%
	private Double waste;

	// 单项用量
	private Double unitDosage;

	public ExgCredence getExgCredence() {
		return exgCredence;
	}

	/**
	 * This side owns the exgCredence foreign key column, so setting it is what links the row to
	 * its product credence when the row is saved.
	 */
	public void setExgCredence(ExgCredence exgCredence) {
		this.exgCredence = exgCredence;
	}

	/**
	 * The material is identified by its number, not by an entity reference, so no foreign key ties
	 * this row to an ImgCredence row.
	 */
	public Integer getCredenceNo() {
		return credenceNo;
	}

	public void setCredenceNo(Integer credenceNo) {
		this.credenceNo = credenceNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public Unit getUnit() {
		return unit;
	}

	/**
	 * The unit is stored as a reference to a Unit row through the column unit, unlike the plain
	 * code strings used in BaseDetail.
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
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
}
