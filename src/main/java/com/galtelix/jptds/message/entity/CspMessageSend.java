package com.galtelix.jptds.message.entity;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.common.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;

/**
 * sendTime is mapped as TIMESTAMP so the time of day survives for the formatted getter.
 */
@Entity
public class CspMessageSend extends BaseScmEntity{

    /**
     * The serial version comes from a shared helper at class load, not from a fixed literal.
     */
    private static final long serialVersionUID = CommonUtils.getSerialVersionUID();
    /**
     * 系统类型
     */
    private String sysType;
    /**
     * 申报编码
     */
    private String declareCode;
    /**
     * 发送时间
     */
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date sendTime;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 发送人
     */
    private String sendEr;

    /**
     * 发送ID
     */
    private String sendId;


    /**
     * @return the sendId
     */
    public String getSendId() {
        return sendId;
    }

    /**
     * @param sendId
     *            the sendId to set
     */
    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    /**
     * @return the declareCode
     */
    public String getDeclareCode() {
        return declareCode;
    }

    /**
     * @param declareCode the declareCode to set
     */
    public void setDeclareCode(String declareCode) {
        this.declareCode = declareCode;
    }

    /**
     * @return the sysType
     */
    public String getSysType() {
        return sysType;
    }

    /**
     * @param sysType the sysType to set
     */
    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the sendEr
     */
    public String getSendEr() {
        return sendEr;
    }

    /**
     * @param sendEr the sendEr to set
     */
    public void setSendEr(String sendEr) {
        this.sendEr = sendEr;
    }

    /**
     * @return the sendTime
     */
    public Date getSendTime() {
        return sendTime;
    }

    /**
     * @param sendRecvTime the sendTime to set
     */
    public void setSendTime(Date sendRecvTime) {
        // The parameter name differs, but it sets sendTime only.
        this.sendTime = sendRecvTime;
    }

    public String getFormatedSendDate() {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe.
        // Output is 24-hour time in the JVM default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (sendTime != null) {
            return dateFormat.format(sendTime);
        } else {
            // With no send time, an empty string is returned rather than null, so callers can show
            // it directly.
            return "";
        }
    }
}
