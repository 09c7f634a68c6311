/*
 * One line of a receipt's detail text, linked many-to-one to its CspReceiptResult header and
 * placed by a line number.
 */
package com.galtelix.jptds.message.entity;

import com.galtelix.jptds.common.BaseEntity;
import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 回执的一行明细信息
 */
@Entity
public class CspReceiptResultDetail extends BaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * Many detail rows point at one receipt; seqNum gives their order, and resultInfo is stored in
	 * a column of up to 2000 characters.
	 */
	@ManyToOne
	private CspReceiptResult cspReceiptResult;

	/** 行号 */
	private Integer seqNum;

	/** 信息明细 */
	@Column(length = 2000)
	private String resultInfo;

	public CspReceiptResult getCspReceiptResult() {
		return cspReceiptResult;
	}

	public void setCspReceiptResult(CspReceiptResult cspReceiptResult) {
		this.cspReceiptResult = cspReceiptResult;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
