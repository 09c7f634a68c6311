package com.galtelix.jptds.message.action;

import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.message.entity.CspReceiptResult;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

/**
 * 报文与回执
 */
@Remote
public interface CspMessageAction {

	/**
	 * 收取外经发回的回执：存为 CspReceiptResult 及其明细，并按业务类型更新所申报记录的审批状态与审批栏位
	 *
	 * @return 本次收下的回执
	 */
	public List downloadRecvFile(Request request);

	/**
	 * 查询发送的报文（CspMessageSend），日期为空则不限
	 */
	public List findCspMessageSend(Request request, String sysType, Date beginDate, Date endDate);

	/**
	 * 查询某批发送报文的回执
	 */
	public List findCspReceiptResult(Request request, String sysType, String sendId);

	/**
	 * 查询回执的明细行（CspReceiptResultDetail）
	 */
	public List findCspReceiptResultDetail(Request request, CspReceiptResult result);

	/**
	 * 该业务类型报文的格式名
	 */
	public String getFormatFileNameByType(Request request, String sysType);
}
