/*
 * Collects CSP receipts and answers queries about sent messages. downloadRecvFile claims receipt
 * files from the inbox in name order by moving them into done. receive saves each one as a
 * CspReceiptResult with numbered detail lines, and applyReceipt then writes its fields and a new
 * approval state onto the declared records picked through DECLARED. Unreadable files or unknown
 * send ids go to error; a runtime failure moves every claimed file back and rethrows.
 */
package com.galtelix.jptds.message.action;

import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.message.dao.CspMessageDao;
import com.galtelix.jptds.message.entity.CspMessageSend;
import com.galtelix.jptds.message.entity.CspReceiptResult;
import com.galtelix.jptds.message.entity.CspReceiptResultDetail;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.time.DateUtils;

public class CspMessageActionImpl implements CspMessageAction {

	/** 各业务类型所申报的实体、审批状态属性、业务关键字属性（凭证另有修改标志属性） */
	private static final String[][] DECLARED = {
			{ PtsBusinessType.IMG_CREDENCE, "ImgCredence", "appState", "credenceNo", "modifyMark" },
			{ PtsBusinessType.EXG_CREDENCE, "ExgCredence", "appState", "credenceNo", "modifyMark" },
			{ PtsBusinessType.CONTRACT, "WJContract", "approveState", "applyNo" },
			{ PtsBusinessType.SALEIN, "SaleIn", "declareState", "applyNo" } };

	@EJB
	private CspMessageDao cspMessageDao;

	public List downloadRecvFile(Request request) {
		List<CspReceiptResult> results = new ArrayList<CspReceiptResult>();
		File inDir = CspMessageFile.getInDir();
		File doneDir = new File(inDir, "done");
		File errorDir = new File(inDir, "error");
		// mkdirs returns false when the folder already exists, which is harmless, so repeated
		// calls are fine.
		doneDir.mkdirs();
		errorDir.mkdirs();
		// Only .txt names carrying the receipt marker between dashes are taken, which leaves
		// declaration files and the done and error subfolders out.
		File[] files = inDir.listFiles((dir, name) -> name.endsWith(".txt")
				&& name.contains("-" + CspMessageFile.RECEIPT + "-"));
		// Sorting by path name gives the same processing order on every call.
		Arrays.sort(files);
		List<File> moved = new ArrayList<File>();
		for (File file : files) {
			// 先移进 done 目录，移不动说明已被别的调用取走
			File done = new File(doneDir, file.getName());
			if (!file.renameTo(done)) {
				continue;
			}
			// moved lists every file this call has claimed, so a failure can hand them all back.
			moved.add(done);
			CspReceiptResult result;
			try {
				result = receive(done);
			} catch (RuntimeException ex) {
				// 整批回滚，已移进 done 的文件放回原目录待下次再收
				for (File f : moved) {
					// A file already moved on to error is no longer under done, so its rename back
					// does nothing and it stays in error.
					f.renameTo(new File(inDir, f.getName()));
				}
				throw ex;
			}
			// null means the file could not be read or its send id is unknown; the file is set
			// aside and left out of the returned list.
			if (result == null) {
				done.renameTo(new File(errorDir, file.getName()));
			} else {
				results.add(result);
			}
		}
		// Only receipts saved during this call are returned.
		return results;
	}

	/**
	 * 收下一份回执；读不了或发送号不认识时返回 null
	 */
	private CspReceiptResult receive(File file) {
		CspMessageFile message;
		try {
			message = CspMessageFile.read(file);
		} catch (IOException ex) {
			// A read failure becomes null, so the caller moves the file to error instead of
			// aborting the batch.
			return null;
		}
		Map<String, String> head = message.getHead();
		// The receipt is tied to its original message through the sendId in the header; only the
		// first matching send is used.
		List sends = cspMessageDao.find("select a from CspMessageSend a where a.sendId = ?",
				new Object[] { head.get("sendId") });
		if (sends.isEmpty()) {
			return null;
		}
		CspMessageSend send = (CspMessageSend) sends.get(0);
		CspReceiptResult result = new CspReceiptResult();
		// The declare code and company come from the stored send, not from the receipt file.
		result.setDeclareCode(send.getDeclareCode());
		// receiveId holds the send id, which is the key that findCspReceiptResult and applyReceipt
		// search on.
		result.setReceiveId(send.getSendId());
		result.setSysType(send.getSysType());
		result.setChkMark(head.get("chkMark"));
		try {
			// A missing or unparseable time makes parse throw, and the catch then stamps the
			// current time.
			result.setNoticeDate(new SimpleDateFormat(CspMessageFile.TIME_FORMAT).parse(head
					.get("time")));
		} catch (Exception ex) {
			result.setNoticeDate(new Date());
		}
		result.setKeyCode(head.get("keyCode"));
		result.setFileName(file.getName());
		result.setCompanyCode(send.getCompanyCode());
		result.setCompanyName(send.getCompanyName());
		// The result is saved before its details, so each detail can refer to it.
		cspMessageDao.saveOrUpdate(result);
		for (int i = 0; i < message.getInfos().size(); i++) {
			CspReceiptResultDetail detail = new CspReceiptResultDetail();
			detail.setCspReceiptResult(result);
			// Detail lines are numbered from 1 in file order, so three info lines become 1, 2 and
			// 3, the order findCspReceiptResultDetail sorts by.
			detail.setSeqNum(i + 1);
			detail.setResultInfo(message.getInfos().get(i));
			cspMessageDao.saveOrUpdate(detail);
		}
		applyReceipt(result, message.getRecords());
		return result;
	}

	/**
	 * 回执落到所申报的记录上：审批栏位照写，审批状态按处理结果（申请退单的通过为已退单、不通过退回审批通过；
	 * 申请删除的通过为已注销）；凭证审批通过或不通过后修改标志为未修改（通过的删除仍为已删除）
	 */
	private void applyReceipt(CspReceiptResult result, List<Map<String, String>> fields) {
		for (String[] declared : DECLARED) {
			// Only the DECLARED row for this receipt's business type is used, and an entity name
			// the DAO does not know is skipped.
			if (!declared[0].equals(result.getSysType()) || !cspMessageDao.isEntity(declared[1])) {
				continue;
			}
			// All records of that entity sent under this send id are updated.
			String jpql = "select a from " + declared[1] + " a where a.sendId = ?";
			List<Object> params = new ArrayList<Object>();
			params.add(result.getReceiveId());
			// A non-blank keyCode narrows the match to the record whose key property, turned into
			// a string by str(), equals the trimmed key: keyCode " 12 " matches credenceNo 12.
			if (result.getKeyCode() != null && result.getKeyCode().trim().length() > 0) {
				jpql += " and str(a." + declared[3] + ") = ?";
				params.add(result.getKeyCode().trim());
			}
			for (Object record : cspMessageDao.find(jpql, params.toArray())) {
				try {
					// Every key/value of every record map is written by property name, so a later
					// map overwrites an earlier one for the same key.
					for (Map<String, String> field : fields) {
						for (Map.Entry<String, String> e : field.entrySet()) {
							CspMessageFile.BEAN_UTILS.setProperty(record, e.getKey(), e.getValue());
						}
					}
					// back and delete are read after the receipt fields are written, so if the
					// receipt sets the state property, that new value decides the outcome.
					boolean back = DeclareState.BACK_WAIT.equals(PropertyUtils.getProperty(
							record, declared[2]));
					// The isReadable check makes an entity without isApplyDelete count as not
					// deleting.
					boolean delete = PropertyUtils.isReadable(record, "isApplyDelete")
							&& Boolean.TRUE.equals(PropertyUtils.getProperty(record, "isApplyDelete"));
					boolean pass = CspReceiptResult.PASS.equals(result.getChkMark());
					boolean noPass = CspReceiptResult.NO_PASS.equals(result.getChkMark());
					// Any chkMark other than PASS or NO_PASS leaves the approval state as it is.
					if (pass) {
						PropertyUtils.setProperty(record, declared[2], back ? DeclareState.BACK_YES
								: delete ? DeclareState.OBSOLETE : DeclareState.DECLARE_PASS);
					} else if (noPass) {
						PropertyUtils.setProperty(record, declared[2],
								back ? DeclareState.DECLARE_PASS : DeclareState.DECLARE_NO_PASS);
					}
					// && binds tighter than ||, so this reads noPass || (pass && mark not
					// DELETED), and only the credence rows, which have a fifth column, get it. A
					// passed receipt keeps DELETED, while a failed one resets even a deleted mark
					// to UNCHANGE.
					if (declared.length > 4 && (noPass || pass && !ModifyMarkState.DELETED
							.equals(PropertyUtils.getProperty(record, declared[4])))) {
						PropertyUtils.setProperty(record, declared[4], ModifyMarkState.UNCHANGE);
					}
				} catch (Exception ex) {
					// Reflection errors are wrapped in an unchecked AppException, which
					// downloadRecvFile catches as a RuntimeException before putting the claimed
					// files back.
					throw new AppException(ex);
				}
				cspMessageDao.saveOrUpdate(record);
			}
		}
	}

	public List findCspMessageSend(Request request, String sysType, Date beginDate, Date endDate) {
		String jpql = "select a from CspMessageSend a where a.sysType = ?";
		List<Object> params = new ArrayList<Object>();
		params.add(sysType);
		// The company filter applies only when the request carries a company with a code.
		if (request.getCompany() != null && request.getCompany().getCode() != null) {
			jpql += " and a.companyCode = ?";
			params.add(request.getCompany().getCode());
		}
		if (beginDate != null) {
			jpql += " and a.sendTime >= ?";
			// The start is cut to midnight and is inclusive.
			params.add(DateUtils.truncate(beginDate, Calendar.DATE));
		}
		if (endDate != null) {
			jpql += " and a.sendTime < ?";
			// The end becomes the exclusive midnight that starts the next day, so an endDate at
			// 15:30 still covers the whole of that day.
			params.add(DateUtils.addDays(DateUtils.truncate(endDate, Calendar.DATE), 1));
		}
		return cspMessageDao.find(jpql + " order by a.sendTime desc", params.toArray());
	}

	public List findCspReceiptResult(Request request, String sysType, String sendId) {
		// Receipts are matched on receiveId, which receive filled from the send id, and come back
		// oldest first.
		return cspMessageDao.find("select a from CspReceiptResult a where a.sysType = ?"
				+ " and a.receiveId = ? order by a.noticeDate", new Object[] { sysType, sendId });
	}

	public List findCspReceiptResultDetail(Request request, CspReceiptResult result) {
		// Details are looked up by the parent's id and come back in seqNum order.
		return cspMessageDao.find("select a from CspReceiptResultDetail a"
				+ " where a.cspReceiptResult.id = ? order by a.seqNum", new Object[] { result
				.getId() });
	}

	public String getFormatFileNameByType(Request request, String sysType) {
		// Returns a description of the expected declaration file name and line layout, built from
		// sysType and the DECLARE marker.
		return sysType + "-" + CspMessageFile.DECLARE + "-<发送号>.txt：H/R/I 行，制表符分隔";
	}
}
