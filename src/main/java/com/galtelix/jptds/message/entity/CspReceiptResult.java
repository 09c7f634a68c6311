/*
 * Persisted header of one receipt, carrying the sender's code, the send number it replies to, its
 * business type and its result code. The constants are the three result codes that getResultDesc
 * turns into display text, and getFormatedNoticeDate gives the notice time as display text.
 */
package com.galtelix.jptds.message.entity;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 外经发回的一份回执
 */
@Entity
public class CspReceiptResult extends BaseScmEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/** 处理结果：0 已接收 */
	public static final String RECEIVED = "0";

	/** 处理结果：1 审批通过 */
	public static final String PASS = "1";

	/** 处理结果：2 审批不通过 */
	public static final String NO_PASS = "2";

	/** 申报单位代码 */
	private String declareCode;

	/** 申报批次号：所回复报文的发送号 */
	private String receiveId;

	/** 业务类型 PtsBusinessType */
	private String sysType;

	/** 处理结果 */
	private String chkMark;

	/** 通知时间 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date noticeDate;

	/** 业务关键字：只回复其中一条记录时的编号 */
	private String keyCode;

	/** 回执文件名 */
	private String fileName;

	public String getDeclareCode() {
		return declareCode;
	}

	public void setDeclareCode(String declareCode) {
		this.declareCode = declareCode;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}

	public String getChkMark() {
		return chkMark;
	}

	public void setChkMark(String chkMark) {
		this.chkMark = chkMark;
	}

	public Date getNoticeDate() {
		return noticeDate;
	}

	public void setNoticeDate(Date noticeDate) {
		this.noticeDate = noticeDate;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Null gives an empty string, so table cells never show "null"; otherwise the pattern yields
	 * values such as "yyyy-MM-dd HH:mm:ss". A new formatter is built per call because
	 * SimpleDateFormat instances are not thread-safe.
	 */
	public String getFormatedNoticeDate() {
		return noticeDate == null ? "" : new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(noticeDate);
	}

	/**
	 * 处理结果的说明，各业务类型相同；不认识的代码原样返回
	 */
	public static String getResultDesc(String sysType, String chkMark) {
		// The comparisons are written constant-first, so a null chkMark falls through without an
		// exception and comes back as null; an unknown code such as "9" comes back as "9". Only
		// the result code decides the text.
		if (RECEIVED.equals(chkMark)) {
			return "已接收";
		} else if (PASS.equals(chkMark)) {
			return "审批通过";
		} else if (NO_PASS.equals(chkMark)) {
			return "审批不通过";
		}
		return chkMark;
	}
}
