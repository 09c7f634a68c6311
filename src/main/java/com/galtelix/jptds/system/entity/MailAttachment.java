/*
 * Persistent notice attachment, linked many-to-one to its MailInfo through the mailInfo join
 * column, with the file body held as text in a large LOB column. deleteMailInfo bulk-deletes these
 * rows before it deletes their mail.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * 通知信息的附件，内容为 Base64 文本
 */
@Entity
public class MailAttachment extends BaseEntity {

	@ManyToOne
	@JoinColumn(name = "mailInfo")
	private MailInfo mailInfo;

	private String fileName;

	/**
	 * Sent as String.valueOf and read back with Double.valueOf, so 2048.0 travels as "2048.0".
	 */
	private Double fileSize;

	@Lob
	@Column(length = 100000000)
	private String attachment;

	public MailInfo getMailInfo() {
		return mailInfo;
	}

	public void setMailInfo(MailInfo mailInfo) {
		this.mailInfo = mailInfo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Double getFileSize() {
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
