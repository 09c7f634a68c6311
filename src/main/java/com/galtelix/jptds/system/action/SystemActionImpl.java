/*
 * Server-side system-management service that reads and writes companies, company usage periods,
 * download requests, notices with attachments and input-table column settings, all through one
 * SystemDao. Most queries are scoped to the company code from CommonUtils.getCompany(). Outgoing
 * data (company filings, download requests, notices) goes through CspMessageFile.declare, and the
 * returned send id is stored on the entity together with its new state. Incoming text files are
 * listed from the message inbox by inFiles, parsed by read, turned into entities by importRecords
 * or processMailInfoData, and then moved to a done folder. Search methods build HQL text and a
 * positional parameter list side by side, so the order of the fragments must match the order of
 * the placeholders.
 */
package com.galtelix.jptds.system.action;

import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.acluser.logic.AclUserLogic;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.common.SequenceGenerater;
import com.galtelix.jptds.common.UserInputState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.system.dao.SystemDao;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.jptds.system.entity.CompanyUseredDate;
import com.galtelix.jptds.system.entity.DownloadInfo;
import com.galtelix.jptds.system.entity.InputTableColumnSet;
import com.galtelix.jptds.system.entity.MailAttachment;
import com.galtelix.jptds.system.entity.MailInfo;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.time.DateUtils;

public class SystemActionImpl implements SystemAction {

	@EJB
	private SystemDao systemDao;

	@EJB
	private AclUserLogic aclUserLogic;

	/**
	 * Both actions below are called only from processSyncData, one for each business type that
	 * needs old records cleared before an import.
	 */
	@EJB
	private ContractAction contractAction;

	@EJB
	private SaleInAction saleInAction;

	/**
	 * The usage-period rows are removed with one bulk HQL delete first, so no CompanyUseredDate is
	 * left referring to the company that the next line deletes.
	 */
	public void deleteCompany(Request request, Company company) {
		systemDao.executeUpdate("delete from CompanyUseredDate a where a.company.id = ?",
				new Object[] { company.getId() });
		systemDao.delete(company);
	}

	/**
	 * Returns every company whose code equals the argument's code. Only getCode is read, which is
	 * why findCompanies can pass a bare probe built by newCompany.
	 */
	public List checkSystemIsNull(Request request, Company company) {
		return systemDao.find("select a from Company a where a.code = ?", company.getCode());
	}

	/**
	 * 第二个条件：界面传入的是企业名称
	 */
	public List findLrdCompanies(Request request, int startrow, int maxrow, String code, String name) {
		// Passing null as the master department leaves code and name as the only filters.
		// findLrdCompaniesCount builds the same companyWhere(code, name, null), so its count
		// agrees with these pages.
		return findCompanyByMasterDept(request, startrow, maxrow, null, code, name);
	}

	public int findLrdCompaniesCount(Request request, String code, String name) {
		return findCompanyByMasterDeptCount(request, code, name, null);
	}

	public Company findCompanies(Request request, String code) {
		List list = checkSystemIsNull(request, newCompany(code));
		// Takes the first match, or null when there is none. With duplicate codes, which company
		// is picked depends on the database's unordered result.
		return list.isEmpty() ? null : (Company) list.get(0);
	}

	/**
	 * 镇录入员只看其所属地区的企业
	 */
	public List findCurrentCompanies(Request request) {
		// A town-level user is an LrdAclUser whose flag is not USER_SHI and who has a district.
		// That district's code becomes the master-department filter, an exact match on d.code.
		// Everyone else, including an LrdAclUser without a district, gets all companies, with -1
		// page bounds passed through to findPageList.
		if (request.getUser() instanceof LrdAclUser
				&& !UserInputState.USER_SHI.equals(request.getUser().getUserFlag())
				&& ((LrdAclUser) request.getUser()).getDistinctCode() != null) {
			return findCompanyByMasterDept(request, -1, -1,
					((LrdAclUser) request.getUser()).getDistinctCode().getCode(), null, null);
		}
		return findCompanyByMasterDept(request, -1, -1, null, null, null);
	}

	public Company saveCompany(Request request, Company company) {
		systemDao.saveOrUpdate(company);
		return company;
	}

	public void saveMutiCompany(Request request) {
		// Saves the company carried by the request, not an argument, so the caller must set it on
		// the request first.
		systemDao.saveOrUpdate(request.getCompany());
	}

	/**
	 * 欠费检查：今天在已缴费的使用期内时返回 [到期日, 一个月内到期时为 "true", 金额]，否则返回空表
	 */
	public List informationRimd(Request request, String declareCode) {
		// Truncating the server time to midnight makes the date bounds compare whole days.
		Date today = DateUtils.truncate(systemDao.getNowTime(), Calendar.DATE);
		// declareCode is matched against the company id. A period counts when today lies between
		// usedDate and maturityDate inclusive and it has no stopDate before today. The descending
		// order puts the latest maturity first.
		List list = systemDao.find("select a from CompanyUseredDate a where a.company.id = ?"
				+ " and a.usedDate <= ? and a.maturityDate >= ?"
				+ " and (a.stopDate is null or a.stopDate >= ?) order by a.maturityDate desc",
				new Object[] { declareCode, today, today, today });
		List result = new ArrayList();
		if (!list.isEmpty()) {
			CompanyUseredDate usered = (CompanyUseredDate) list.get(0);
			result.add(new SimpleDateFormat("yyyy-MM-dd").format(usered.getMaturityDate()));
			// Example: a maturity twenty days after today is before today plus one month, which
			// gives "true". A maturity exactly one month away gives "false", because before is
			// strict.
			result.add(String.valueOf(usered.getMaturityDate().before(DateUtils.addMonths(today, 1))));
			// A null amount is reported as "0.0".
			result.add(String.valueOf(usered.getMoneny() == null ? 0.0 : usered.getMoneny()));
		}
		return result;
	}

	/**
	 * 企业是否为集中录入点（与 LRD 系统同类）
	 */
	public Boolean findUnderlingCompanyType(Request request, Company company) {
		// The type is read from the stored row, not from the passed object. A null from load gives
		// false.
		Company c = (Company) systemDao.load(Company.class, company.getId());
		return c != null && PtsUnderlingCompanyType.UNDERTAKING_COMPANY.equals(c.getUnderlingCompanyType());
	}

	public DownloadInfo saveDownloadInfo(Request request, DownloadInfo downloadInfo) {
		systemDao.saveOrUpdate(downloadInfo);
		return downloadInfo;
	}

	public List findDownloadInfo(Request request) {
		// Lists only the download requests of the current company code.
		return systemDao.find("select a from DownloadInfo a where a.companyCode = ?",
				CommonUtils.getCompany().getCode());
	}

	public void deleteDownloadInfo(Request request, DownloadInfo downloadInfo) {
		systemDao.delete(downloadInfo);
	}

	public DeclareFileInfo declareDownloadData(Request request, DownloadInfo downloadInfo) {
		// Sends this one request with its downloadType and keyCode columns. It then records the
		// returned send id and the waiting state and saves both.
		DeclareFileInfo info = CspMessageFile.declare(systemDao, request,
				PtsBusinessType.DOWNLOAD_DATA, Arrays.asList(downloadInfo), "downloadType", "keyCode");
		downloadInfo.setSendId(info.getSendId());
		downloadInfo.setDeclareState(DeclareState.DECLARE_WAIT);
		systemDao.saveOrUpdate(downloadInfo);
		return info;
	}

	/**
	 * 采集器企业：按企业编码、名称、经营单位编码查找
	 */
	public List findCompanyByEnt(Request request, int startrow, int maxrow, String code, String name, String nextCode) {
		List params = new ArrayList();
		// The like fragments are concatenated in the same order their values reach params, which
		// keeps the positional placeholders aligned.
		String hql = "select a from Company a where 1=1" + aclUserLogic.like("a.code", code, params)
				+ aclUserLogic.like("a.name", name, params) + aclUserLogic.like("a.buCode", nextCode, params);
		return systemDao.findPageList(hql + " order by a.code", params.toArray(), startrow, maxrow);
	}

	/**
	 * 导入一个备份文件（收到目录里的 &lt;前缀&gt;-BACKUP-&lt;编号&gt;.txt），前缀即业务类型；
	 * 合同、内销先删去该编号未审批通过的旧资料；未选企业时按文件所属企业导入
	 */
	public void processSyncData(Request request, String fileName) {
		// The business type is the text before the first dash. Example: "P-BACKUP-42.txt" gives
		// the prefix "P".
		String prefix = fileName.split("-")[0];
		// When no company code is current, the company comes from the file head's declareCode: the
		// existing company if one is found, otherwise an unsaved one carrying only that code.
		if (CommonUtils.getCompany().getCode() == null) {
			String code = read(fileName).getHead().get("declareCode");
			Company company = findCompanies(request, code);
			request.setCompany(company == null ? newCompany(code) : company);
		}
		// Takes the text from after the next dash past the prefix up to the first dot. In the
		// example, the search starts at index 2, finds the dash at 8, and substring(9, 11) gives
		// applyNo "42".
		String applyNo = fileName.substring(fileName.indexOf("-", prefix.length() + 1) + 1, fileName.indexOf("."));
		// Contract and sale-in backups first have that number's old records removed. Other types
		// are imported directly.
		if (PtsBusinessType.CONTRACT.equals(prefix)) {
			contractAction.deleteOldContractWhenImportContract(request, applyNo);
		} else if (PtsBusinessType.SALEIN.equals(prefix)) {
			saleInAction.deleteOldSaleInWhenImportSaleIn(request, applyNo);
		}
		// Only company files get a default entity. Any other file must name an entity in every
		// record, because a null name makes getEntityClass throw.
		importRecords(fileName, PtsBusinessType.CONPANY.equals(prefix) ? "Company" : null);
	}

	public void deleteMailAttachment(Request request, MailAttachment mailAttachment) {
		systemDao.delete(mailAttachment);
	}

	public void deleteMailInfo(Request request, MailInfo mailInfo) {
		// The attachments are bulk-deleted first, so none is left pointing at the deleted mail.
		systemDao.executeUpdate("delete from MailAttachment a where a.mailInfo.id = ?",
				new Object[] { mailInfo.getId() });
		systemDao.delete(mailInfo);
	}

	public List findMailAttachment(Request request, MailInfo mailInfo) {
		// Attachments come back oldest first by createDate.
		return systemDao.find("select a from MailAttachment a where a.mailInfo.id = ? order by a.createDate",
				mailInfo.getId());
	}

	/**
	 * 本企业的通知，可按通知日期范围、标题查找；填上附件个数
	 */
	public List findMailInfo(Request request, Date sendDate, Date updateDate, String topic) {
		List params = new ArrayList();
		// The company code goes in first because its placeholder comes first. The optional bounds
		// and the topic filter then add their values in the same order as their text.
		params.add(CommonUtils.getCompany().getCode());
		// A null date adds neither text nor a parameter. sendDate is the inclusive lower bound on
		// noticeDate and updateDate the inclusive upper bound.
		String hql = "select a from MailInfo a where a.companyCode = ?"
				+ (sendDate == null ? "" : aclUserLogic.add(" and a.noticeDate >= ?", sendDate, params))
				+ (updateDate == null ? "" : aclUserLogic.add(" and a.noticeDate <= ?", updateDate, params))
				+ aclUserLogic.like("a.topic", topic, params);
		return countAttachments(systemDao.find(hql + " order by a.createDate desc", params.toArray()));
	}

	/**
	 * Runs one count query per mail and stores the result in attachmentCount. count comes back as
	 * a Long, hence the cast. The same list is returned, changed in place.
	 */
	private List countAttachments(List list) {
		for (Object o : list) {
			MailInfo mailInfo = (MailInfo) o;
			mailInfo.setAttachmentCount(((Long) systemDao.find(
					"select count(a.id) from MailAttachment a where a.mailInfo.id = ?",
					mailInfo.getId()).get(0)).intValue());
		}
		return list;
	}

	public MailAttachment saveMailAttachment(Request request, MailAttachment mailAttachment) {
		systemDao.saveOrUpdate(mailAttachment);
		return mailAttachment;
	}

	public MailInfo saveMailInfo(Request request, MailInfo mailInfo) {
		// A mail with no status starts at 0. sendMailInfo later raises it to 1 and
		// checkWJIsRecvivedMailInfo to 2.
		if (mailInfo.getSendStatus() == null) {
			mailInfo.setSendStatus(0);
		}
		systemDao.saveOrUpdate(mailInfo);
		return mailInfo;
	}

	public List<String> getNotProcessMailInfoFile(Request request) {
		// Lists the current company's notice files in the inbox; processMailInfoData takes them
		// one name at a time.
		return inFiles(PtsBusinessType.MAIL_NOTICE, "NOTICE");
	}

	/**
	 * 收下一份通知文件：第一条记录为通知，其后各条为附件
	 */
	public void processMailInfoData(Request request, String fileName) {
		CspMessageFile message = read(fileName);
		// The first record is the notice itself. An empty record list makes get(0) throw before
		// anything is saved.
		Map<String, String> notice = message.getRecords().get(0);
		MailInfo mailInfo = new MailInfo();
		mailInfo.setTopic(notice.get("topic"));
		mailInfo.setContent(notice.get("content"));
		mailInfo.setContextHandle(notice.get("contextHandle"));
		mailInfo.setNoticeDate((Date) CspMessageFile.BEAN_UTILS.getConvertUtils().convert(message.getHead().get("time"), Date.class));
		mailInfo.setIsRecvMail(true);
		// The mail is saved before its attachments so each one can reference it. isRecvMail set to
		// true is what findNotReadedMailInfo filters on.
		saveMailInfo(request, mailInfo);
		// subList(1, size) skips the notice record, so a file with a single record yields no
		// attachments. A fileSize that is not a number makes Double.valueOf throw.
		for (Map<String, String> record : message.getRecords().subList(1, message.getRecords().size())) {
			MailAttachment attachment = new MailAttachment();
			attachment.setMailInfo(mailInfo);
			attachment.setFileName(record.get("fileName"));
			attachment.setFileSize(Double.valueOf(record.get("fileSize")));
			attachment.setAttachment(record.get("attachment"));
			systemDao.saveOrUpdate(attachment);
		}
		// The file is moved only after every save, so a file that failed part way is still listed
		// by getNotProcessMailInfoFile.
		done(fileName);
	}

	/**
	 * 把通知与附件写成报文放进发出目录，状态改为已发送
	 */
	public MailInfo sendMailInfo(Request request, MailInfo mailInfo) {
		// Builds the layout that processMailInfoData reads: one notice record with topic, content
		// and contextHandle, then one record per stored attachment.
		List records = new ArrayList();
		Map<String, String> notice = new LinkedHashMap<String, String>();
		notice.put("topic", mailInfo.getTopic());
		notice.put("content", mailInfo.getContent());
		notice.put("contextHandle", mailInfo.getContextHandle());
		records.add(notice);
		for (Object o : findMailAttachment(request, mailInfo)) {
			MailAttachment attachment = (MailAttachment) o;
			Map<String, String> file = new LinkedHashMap<String, String>();
			file.put("fileName", attachment.getFileName());
			// The size is sent as text, so 2048.0 goes out as "2048.0" and parses back with
			// Double.valueOf on receipt.
			file.put("fileSize", String.valueOf(attachment.getFileSize()));
			file.put("attachment", attachment.getAttachment());
			records.add(file);
		}
		// The column list covers the fields of both record kinds.
		DeclareFileInfo info = CspMessageFile.declare(systemDao, request, PtsBusinessType.MAIL_NOTICE,
				records, "topic", "content", "contextHandle", "fileName", "fileSize", "attachment");
		mailInfo.setSendId(info.getSendId());
		// Status 1 marks the mail as sent. noticeDate becomes the server's current time as a
		// java.sql.Date.
		mailInfo.setSendStatus(1);
		mailInfo.setNoticeDate(new java.sql.Date(systemDao.getNowTime().getTime()));
		systemDao.saveOrUpdate(mailInfo);
		return mailInfo;
	}

	public List findComplexBycode(Request request, String code) {
		return systemDao.find("select a from Complex a where a.code = ?", code);
	}

	/**
	 * 删除本企业某实体的数据，fieldName 为其企业编码栏位
	 */
	public void deleteByClassName(Request request, String className, String fieldName) {
		// className and fieldName are placed into the HQL text as given, so they must be an entity
		// name and that entity's company-code property.
		systemDao.executeUpdate("delete from " + className + " a where a." + fieldName + " = ?",
				new Object[] { CommonUtils.getCompany().getCode() });
	}

	/**
	 * sql、sql2 为接在查询后的条件与排序
	 */
	public List findRenderDataColumn(Request request, String className, String sql, String sql2) {
		// sql and sql2 are appended verbatim after the alias a, so they must use that alias.
		// Either may be null.
		return systemDao.find("select a from " + className + " a " + (sql == null ? "" : sql)
				+ " " + (sql2 == null ? "" : sql2));
	}

	public void saveRenderDataColumn(Request request, List rederDataColumnSet) {
		systemDao.saveAll(rederDataColumnSet);
	}

	/**
	 * 已发送、外经已回执的通知改为外经已收到（状态 2），返回这些通知
	 */
	public List checkWJIsRecvivedMailInfo(Request request) {
		// Picks the current company's sent mails (status 1) for which a CspReceiptResult exists
		// whose receiveId equals the mail's sendId.
		List list = systemDao.find("select a from MailInfo a where a.companyCode = ? and a.sendStatus = 1"
				+ " and exists (select b.id from CspReceiptResult b where b.receiveId = a.sendId)",
				CommonUtils.getCompany().getCode());
		for (Object o : list) {
			((MailInfo) o).setSendStatus(2);
			systemDao.saveOrUpdate(o);
		}
		return countAttachments(list);
	}

	public DeclareFileInfo declareCompany(Request request, Company company) {
		// Declares this one company with these columns; masterDepartment.code is a nested property
		// path.
		DeclareFileInfo info = CspMessageFile.declare(systemDao, request, PtsBusinessType.CONPANY,
				Arrays.asList(company), "code", "name", "underlingCompanyType", "ownerAdress",
				"ownerTelephone", "ownerlinkman", "mailAdress", "buCode", "buName", "tradeCode",
				"tradeOrgCode", "masterDepartment.code");
		// The company waits with its send id. findCompanySendIdInDeclaring lists the send ids of
		// such companies until processCompany sets them to passed.
		company.setAppState(DeclareState.DECLARE_WAIT);
		company.setSendId(info.getSendId());
		systemDao.saveOrUpdate(company);
		return info;
	}

	/**
	 * 备案通过的企业：审批状态改为审批通过
	 */
	public void processCompany(Request request, List companys) {
		// Every element must be a Company, or the cast fails. The list is saved as given, without
		// any filtering.
		for (Object o : companys) {
			((Company) o).setAppState(DeclareState.DECLARE_PASS);
			systemDao.saveOrUpdate(o);
		}
	}

	public Company findCompanyById(Request request, String recordCompany) {
		return (Company) systemDao.load(Company.class, recordCompany);
	}

	public List findCompanySendIdInDeclaring(Request request) {
		return systemDao.find("select a.sendId from Company a where a.appState = ?", DeclareState.DECLARE_WAIT);
	}

	public List findNotReadedMailInfo(Request request) {
		// Received mails whose isReaded is null or false; DgMailInfo sets the flag to true the
		// first time the mail is viewed.
		return systemDao.find("select a from MailInfo a where a.companyCode = ? and a.isRecvMail = true"
				+ " and (a.isReaded is null or a.isReaded = false)", CommonUtils.getCompany().getCode());
	}

	public Object load(Request request, Class clazz, String id) {
		return systemDao.load(clazz, id);
	}

	public List findInputTableColumnSet(Request request, String tableName) {
		// The columns come back in seqNum order, the order saveInputTableColumnSet assigned.
		return systemDao.find("select a from InputTableColumnSet a where a.companyCode = ?"
				+ " and a.tableName = ? order by a.seqNum",
				new Object[] { CommonUtils.getCompany().getCode(), tableName });
	}

	/**
	 * 以新栏位设定替换本企业该录入表的设定
	 */
	public void saveInputTableColumnSet(Request request, List inputTableColumnSet, String tableName) {
		// Deleting the company's old set for this table first makes the save a replace.
		systemDao.executeUpdate("delete from InputTableColumnSet a where a.companyCode = ? and a.tableName = ?",
				new Object[] { CommonUtils.getCompany().getCode(), tableName });
		// Rows are numbered by list position, so a list of three gets seqNum 0, 1 and 2 and is
		// read back in that order.
		for (int i = 0; i < inputTableColumnSet.size(); i++) {
			InputTableColumnSet set = (InputTableColumnSet) inputTableColumnSet.get(i);
			set.setTableName(tableName);
			set.setSeqNum(i);
			systemDao.saveOrUpdate(set);
		}
	}

	public List findCompanyByMasterDept(Request request, int iStartrow, int iMaxrow, String iMasterDept, String iCode, String iSysDept) {
		List params = new ArrayList();
		// The fetch join loads each master department in the same query, and being a left join it
		// keeps companies that have none.
		String hql = "select a from Company a left join fetch a.masterDepartment d where 1=1"
				+ companyWhere(iCode, iSysDept, iMasterDept, params);
		return systemDao.findPageList(hql + " order by a.code", params.toArray(), iStartrow, iMaxrow);
	}

	public int findCompanyByMasterDeptCount(Request request, String code, String name, String masterDept) {
		List params = new ArrayList();
		// The count uses a plain left join, because a fetch join is only valid when its owner is
		// in the select list, which a count query lacks.
		String hql = "select count(a.id) from Company a left join a.masterDepartment d where 1=1"
				+ companyWhere(code, name, masterDept, params);
		// count returns a Long, hence the cast to int.
		return ((Long) systemDao.find(hql, params.toArray()).get(0)).intValue();
	}

	/**
	 * One shared filter keeps the list and count queries identical. Code and name are like filters
	 * and the master department is an exact match on d.code, in that parameter order.
	 */
	private String companyWhere(String code, String name, String masterDept, List params) {
		return aclUserLogic.like("a.code", code, params) + aclUserLogic.like("a.name", name, params)
				+ aclUserLogic.equal("d.code", masterDept, params);
	}

	public List<String> getBackupDataFile(Request request) {
		// A null sysType accepts any prefix, so every kind of backup file of the current company
		// is listed.
		return inFiles(null, "BACKUP");
	}

	/**
	 * 按企业资料文件更新企业
	 */
	public void updateCompanyFromFile(Request request, List<String> fileNames) {
		// Each file is imported with Company as the default entity and then moved to done.
		for (String fileName : fileNames) {
			importRecords(fileName, "Company");
		}
	}

	/**
	 * 收到目录里本企业的企业资料文件；没有时为空列表
	 */
	public List<String> checkUpdateCompanyIsNew(Request request, String companyKey) {
		// Returns the current company's company files waiting in the inbox; an empty list means
		// there is nothing to update.
		return inFiles(PtsBusinessType.CONPANY, "COMPANY");
	}

	public String encryptData(Request request, String data) {
		return CommonUtils.encryptData(data);
	}

	public String decryptData(Request request, String data) {
		return CommonUtils.decryptData(data);
	}

	public boolean checkIsMustSyncData(Request request) {
		// True when at least one backup file of the current company waits in the inbox.
		return getBackupFileCount(request) > 0;
	}

	/**
	 * beforeSize、afterSize 为企业栏位名及其值
	 */
	public int getMaxIntegerSequence(Request request, Class clazz, String fieldName, String beforeSize, String afterSize) {
		return SequenceGenerater.getMaxIntegerSequence(systemDao, clazz, fieldName, beforeSize, afterSize);
	}

	/**
	 * params 为前缀，length 为数字位数
	 */
	public String getMaxStringSequence(Request request, Class clazz, String fieldName, String beforeSize, String afterSize, String params, int length) {
		return SequenceGenerater.getMaxStringSequence(systemDao, clazz, fieldName, beforeSize, afterSize, params, length);
	}

	public int getBackupFileCount(Request request) {
		return getBackupDataFile(request).size();
	}

	/**
	 * 收到目录里本企业的 &lt;sysType&gt;-&lt;kind&gt;-*.txt（sysType 为空时不限；未选企业时为所有企业的），按文件名排序
	 */
	private List<String> inFiles(String sysType, String kind) {
		List<String> list = new ArrayList<String>();
		// A name passes when it ends in .txt, contains -kind- and, if sysType is given, starts
		// with sysType-. With kind BACKUP, "P-BACKUP-42.txt" passes and "P-COMPANY-1.txt" does
		// not.
		String[] names = CspMessageFile.getInDir().list((dir, name) -> name.endsWith(".txt")
				&& name.contains("-" + kind + "-") && (sysType == null || name.startsWith(sysType + "-")));
		// Sorting by name fixes the processing order.
		Arrays.sort(names);
		for (String name : names) {
			String code = CommonUtils.getCompany().getCode();
			// With no current code every file is kept. Otherwise each file is read and kept only
			// when its head's declareCode matches. String.valueOf turns a missing declareCode into
			// "null", so such a file is skipped whenever a code is set.
			if (code == null || String.valueOf(read(name).getHead().get("declareCode")).equals(code)) {
				list.add(name);
			}
		}
		return list;
	}

	/**
	 * Wraps the checked IOException in AppException so callers need no throws clause.
	 */
	private CspMessageFile read(String fileName) {
		try {
			return CspMessageFile.read(new File(CspMessageFile.getInDir(), fileName));
		} catch (IOException ex) {
			throw new AppException(ex);
		}
	}

	/**
	 * 处理完的文件移进收到目录的 done 目录
	 */
	private void done(String fileName) {
		// Creates the done folder when needed, then moves the file there by rename.
		File doneDir = new File(CspMessageFile.getInDir(), "done");
		doneDir.mkdirs();
		new File(CspMessageFile.getInDir(), fileName).renameTo(new File(doneDir, fileName));
	}

	/**
	 * 备份或企业资料文件的记录写入实体后移进 done 目录。entity 栏为实体名（缺省 defaultEntity）；
	 * 企业按文件头的企业编码、其余按 id 找到已有记录时更新，否则新增（新企业用该编码）；x.code 栏引用代码表；
	 * 未给值的实体栏位引用本文件中前面最近一条该类记录（如明细的表头）
	 */
	private void importRecords(String fileName, String defaultEntity) {
		// saved keeps, for each entity class, the bean most recently saved from this file.
		CspMessageFile message = read(fileName);
		Map<Class, Object> saved = new HashMap<Class, Object>();
		try {
			for (Map<String, String> record : message.getRecords()) {
				// Works on a copy, so removing entity and id leaves the parsed message unchanged.
				Map<String, String> fields = new LinkedHashMap<String, String>(record);
				String entity = fields.remove("entity");
				Class clazz = systemDao.getEntityClass(entity == null ? defaultEntity : entity);
				String id = fields.remove("id");
				String code = message.getHead().get("declareCode");
				// Company records are matched by the file head's declareCode, never by id. Other
				// records load by id when one is given. When nothing is found, a new bean is made:
				// a Company with that code, or a no-argument instance of the class.
				Object bean = clazz == Company.class ? findCompanies(null, code)
						: id == null ? null : systemDao.load(clazz, id);
				bean = bean != null ? bean : clazz == Company.class ? newCompany(code) : clazz.newInstance();
				// Before the record's own fields are applied, each writable property whose type
				// was already saved from this file, and that the record does not set, is pointed
				// at the last bean of that type. Example: a detail record that follows its head
				// record gets that head through its head-typed property.
				for (PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(bean)) {
					if (p.getWriteMethod() != null && saved.containsKey(p.getPropertyType())
							&& !fields.containsKey(p.getName())) {
						PropertyUtils.setProperty(bean, p.getName(), saved.get(p.getPropertyType()));
					}
				}
				for (Map.Entry<String, String> e : fields.entrySet()) {
					// A key ending in .code names a reference. The suffix is stripped and the
					// value is used as the id for loading an entity of that property's type.
					String name = e.getKey().replaceAll("\\.code$", "");
					// An empty value clears the property to null, for references and plain fields
					// alike.
					if ("".equals(e.getValue())) {
						PropertyUtils.setProperty(bean, name, null);
					} else if (!name.equals(e.getKey())) {
						PropertyUtils.setProperty(bean, name, systemDao.load(
								PropertyUtils.getPropertyType(bean, name), e.getValue()));
					} else {
						// Any other value is converted from text by the shared BeanUtils instance.
						CspMessageFile.BEAN_UTILS.setProperty(bean, name, e.getValue());
					}
				}
				systemDao.saveOrUpdate(bean);
				// The bean is recorded after saving, so only later records can pick it up.
				saved.put(clazz, bean);
			}
		} catch (AppException ex) {
			// An AppException passes through unchanged, and any other failure, such as a
			// reflection or instantiation error, is wrapped. Either way done is skipped and the
			// file stays in the inbox.
			throw ex;
		} catch (Exception ex) {
			throw new AppException(ex);
		}
		done(fileName);
	}

	/**
	 * An unsaved Company with only its code set. It serves as a query probe and as the new company
	 * during imports.
	 */
	private static Company newCompany(String code) {
		Company company = new Company();
		company.setCode(code);
		return company;
	}
}
