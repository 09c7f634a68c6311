/*
 * Carries one contract check result as a plain serializable bean: a title, the check date, the
 * message text, and two flags, one for sending to customs and one for allowing an application.
 */
package com.galtelix.jptds.contract.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 合同检查的一条错误信息
 */
public class ErrorMessage implements Serializable {

	/**
	 * Fixed version id, so serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;

	// 检查日期
	private Date checkDate;

	// 错误内容
	private String message;

	// 是否发送海关
	private boolean isSendHg;

	// 是否允许申报
	private boolean isAllowApply;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The getter is named isIsSendHg, so JavaBeans tools see a property called isSendHg, which
	 * matches setIsSendHg.
	 */
	public boolean isIsSendHg() {
		return isSendHg;
	}

	public void setIsSendHg(boolean isSendHg) {
		this.isSendHg = isSendHg;
	}

	public boolean isIsAllowApply() {
		return isAllowApply;
	}

	public void setIsAllowApply(boolean isAllowApply) {
		this.isAllowApply = isAllowApply;
	}
}
