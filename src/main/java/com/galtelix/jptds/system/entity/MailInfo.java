/*
 * A JPA entity for one sent or received mail, holding a topic, large text content, a date-only
 * notice date, direction and read flags, and a send status. getStatus folds these into one code: 3
 * or 4 for received mail that is read or unread, and 1, 2 or 0 for outgoing mail by its send
 * status. attachmentCount is kept only in memory.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseScmEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
public class MailInfo extends BaseScmEntity {

    // 主题
    private String topic;
    // 内容
    @Lob
    @Column(length = 100000000)
    private String content;
    // 发送日期
    @Temporal(TemporalType.DATE)
    private Date noticeDate;
    // 是否是收件
    private Boolean isRecvMail = false;
    // 上下文
    private String contextHandle;
 // 0 表示 为发送，1 表示发送成功，2表示发送失败
    private Integer sendStatus = null;
    // 是否已阅读
    private Boolean isReaded = false;

    // 附件个数
    @Transient
    private Integer attachmentCount = 0;
    
    private String sendId;
    
    public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	/**
	 * content is a Lob with a declared length of 100000000, so the provider maps it to a large
	 * object column rather than an ordinary string column.
	 */
	public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Date getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(Date noticeDate) {
        this.noticeDate = noticeDate;
    }

    public Boolean getIsRecvMail() {
        return isRecvMail;
    }

    public void setIsRecvMail(Boolean isRecvMail) {
        this.isRecvMail = isRecvMail;
    }

    public String getContextHandle() {
        return contextHandle;
    }

    public void setContextHandle(String contextHandle) {
        this.contextHandle = contextHandle;
    }

    public Integer getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(Integer attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public Boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Null flags count as false: received mail with isReaded null returns 4, and mail with
     * isRecvMail null is handled as outgoing; the received branch is checked first, so sendStatus
     * is ignored for received mail.
     */
    public int getStatus() {
        if (getIsRecvMail() != null && getIsRecvMail()) {
            if (getIsReaded() != null && getIsReaded()) {
                return 3;
            } else {
                return 4;
            }
        } else {
        	// This local shadows the field, and turning null into 0 avoids unboxing a null
        	// Integer; any status other than 1 or 2, for example 5, falls through to 0.
        	int sendStatus = this.getSendStatus() == null ? 0 : this.getSendStatus();
            if (sendStatus == 1) {
                return 1;
            } else if (sendStatus == 2) {
                return 2;
            } else {
                return 0;
            }
        }
    }
}
