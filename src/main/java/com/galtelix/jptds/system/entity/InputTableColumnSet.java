/*
 * Persistent column setting for one input table. saveInputTableColumnSet replaces a company's rows
 * for a table and numbers them from 0, and findInputTableColumnSet reads them back in that seqNum
 * order.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseScmEntity;

import javax.persistence.Entity;

/**
 * 导入文件的栏位设定：一行为某录入表的一栏，按 seqNum 排列
 */
@Entity
public class InputTableColumnSet extends BaseScmEntity {

	/**
	 * Each key names one input table; queries match it together with the company code.
	 */
	public static final String CONTRACT_IMG_INPUT = "CONTRACT_IMG_INPUT";
	public static final String CONTRACT_EXG_INPUT = "CONTRACT_EXG_INPUT";
	public static final String CONTRACT_BOM_INPUT = "CONTRACT_BOM_INPUT";
	public static final String CREDENCE_IMG_INPUT = "CREDENCE_IMG_INPUT";
	public static final String CREDENCE_EXG_INPUT = "CREDENCE_EXG_INPUT";
	public static final String CREDENCE_BOM_INPUT = "CREDENCE_BOM_INPUT";

	/** 录入表标志，即上面的常量 */
	private String tableName;

	/** 栏位属性 */
	private String property;

	/** 栏位名称 */
	private String caption;

	/** 顺序 */
	private Integer seqNum;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
}
