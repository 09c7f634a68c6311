/*
 * Plain serializable holder, not a JPA entity, for one row of consumption figures: the row's own
 * sequence number, a name_sepce string and six numbered groups of values. Each group 1 to 6
 * carries a unit waste, a waste, a sequence number and a modify mark, so one object spreads up to
 * six column groups side by side rather than using a list. All fields start as null, and each
 * accessor only reads or writes its own field. The groups are therefore independent, and any group
 * never filled stays null.
 */
package com.galtelix.jptds.contract.entity;

import java.io.Serializable;

/**
 * 委托加工合同成品单耗临时信息
 */
public class WJContractUnitWasteTemp implements Serializable{

	/**
	 * Sequence number of the row itself, kept separate from the six per-group sequence numbers.
	 */
	private Integer seqNum;
	/**
	 * The underscore in the field name carries into the accessors getName_sepce and setName_sepce,
	 * so any property-name lookup must use name_sepce.
	 */
	private String name_sepce;
	
	/**
	 * Group 1: these four fields form one set. Groups 2 to 6 below repeat the same layout, and
	 * each group's values are set and read independently.
	 */
	private Double p1UnitWaste;
	private Double p1Waste;
	private Integer p1SeqNum;
	private String modifyMarkInP1;

	private Double p2UnitWaste;
	private Double p2Waste;
	private Integer p2SeqNum;
	private String modifyMarkInP2;
	
	private Double p3UnitWaste;
	private Double p3Waste;
	private Integer p3SeqNum;
	private String modifyMarkInP3;
	
	private Double p4UnitWaste;
	private Double p4Waste;
	private Integer p4SeqNum;
	private String modifyMarkInP4;
	
	private Double p5UnitWaste;
	private Double p5Waste;
	private Integer p5SeqNum;
	private String modifyMarkInP5;
	
	/**
	 * Group 6 is the last group; the class holds no more than six.
	 */
	private Double p6UnitWaste;
	private Double p6Waste;
	private Integer p6SeqNum;
	private String modifyMarkInP6;
	
	public String getName_sepce() {
		return name_sepce;
	}
	public void setName_sepce(String nameSepce) {
		// The parameter name differs from the field, so the bare assignment reaches the field
		// without needing this.
		name_sepce = nameSepce;
	}
	public Double getP1UnitWaste() {
		return p1UnitWaste;
	}
	public void setP1UnitWaste(Double unitWaste) {
		p1UnitWaste = unitWaste;
	}
	public Double getP1Waste() {
		return p1Waste;
	}
	public void setP1Waste(Double waste) {
		p1Waste = waste;
	}
	public Double getP2UnitWaste() {
		return p2UnitWaste;
	}
	public void setP2UnitWaste(Double unitWaste) {
		p2UnitWaste = unitWaste;
	}
	public Double getP2Waste() {
		return p2Waste;
	}
	public void setP2Waste(Double waste) {
		p2Waste = waste;
	}
	public Double getP3UnitWaste() {
		return p3UnitWaste;
	}
	public void setP3UnitWaste(Double unitWaste) {
		p3UnitWaste = unitWaste;
	}
	public Double getP3Waste() {
		return p3Waste;
	}
	public void setP3Waste(Double waste) {
		p3Waste = waste;
	}
	public Double getP4UnitWaste() {
		return p4UnitWaste;
	}
	public void setP4UnitWaste(Double unitWaste) {
		p4UnitWaste = unitWaste;
	}
	public Double getP4Waste() {
		return p4Waste;
	}
	public void setP4Waste(Double waste) {
		p4Waste = waste;
	}
	public Double getP5UnitWaste() {
		return p5UnitWaste;
	}
	public void setP5UnitWaste(Double unitWaste) {
		p5UnitWaste = unitWaste;
	}
	public Double getP5Waste() {
		return p5Waste;
	}
	public void setP5Waste(Double waste) {
		p5Waste = waste;
	}
	public Double getP6UnitWaste() {
		return p6UnitWaste;
	}
	public void setP6UnitWaste(Double unitWaste) {
		p6UnitWaste = unitWaste;
	}
	public Double getP6Waste() {
		return p6Waste;
	}
	public void setP6Waste(Double waste) {
		p6Waste = waste;
	}
	public Integer getSeqNum() {
		return seqNum;
	}
	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
	/**
	 * Returns null until set; nothing links it to the row's own seqNum.
	 */
	public Integer getP1SeqNum() {
		return p1SeqNum;
	}
	public void setP1SeqNum(Integer seqNum) {
		p1SeqNum = seqNum;
	}
	public Integer getP2SeqNum() {
		return p2SeqNum;
	}
	public void setP2SeqNum(Integer seqNum) {
		p2SeqNum = seqNum;
	}
	public Integer getP3SeqNum() {
		return p3SeqNum;
	}
	public void setP3SeqNum(Integer seqNum) {
		p3SeqNum = seqNum;
	}
	public Integer getP4SeqNum() {
		return p4SeqNum;
	}
	public void setP4SeqNum(Integer seqNum) {
		p4SeqNum = seqNum;
	}
	public Integer getP5SeqNum() {
		return p5SeqNum;
	}
	public void setP5SeqNum(Integer seqNum) {
		p5SeqNum = seqNum;
	}
	public Integer getP6SeqNum() {
		return p6SeqNum;
	}
	public void setP6SeqNum(Integer seqNum) {
		p6SeqNum = seqNum;
	}
	/**
	 * Modify marks default to null like every other field here, and no group's mark affects that
	 * group's numbers.
	 */
	public String getModifyMarkInP1() {
		return modifyMarkInP1;
	}
	public void setModifyMarkInP1(String modifyMarkInP1) {
		this.modifyMarkInP1 = modifyMarkInP1;
	}
	public String getModifyMarkInP2() {
		return modifyMarkInP2;
	}
	public void setModifyMarkInP2(String modifyMarkInP2) {
		this.modifyMarkInP2 = modifyMarkInP2;
	}
	public String getModifyMarkInP3() {
		return modifyMarkInP3;
	}
	public void setModifyMarkInP3(String modifyMarkInP3) {
		this.modifyMarkInP3 = modifyMarkInP3;
	}
	public String getModifyMarkInP4() {
		return modifyMarkInP4;
	}
	public void setModifyMarkInP4(String modifyMarkInP4) {
		this.modifyMarkInP4 = modifyMarkInP4;
	}
	public String getModifyMarkInP5() {
		return modifyMarkInP5;
	}
	public void setModifyMarkInP5(String modifyMarkInP5) {
		this.modifyMarkInP5 = modifyMarkInP5;
	}
	public String getModifyMarkInP6() {
		return modifyMarkInP6;
	}
	public void setModifyMarkInP6(String modifyMarkInP6) {
		this.modifyMarkInP6 = modifyMarkInP6;
	}
	
}
