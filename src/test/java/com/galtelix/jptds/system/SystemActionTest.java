/*
 * Drives the system action over one company created once for the whole class. Message in- and
 * out-directories are pointed at new temporary directories first. The in helper drops a message
 * file there, with a default head of declareCode P and a fixed time merged with any overrides.
 * Tests then make the action list, process, sync or send such files. Every test shares the static
 * beans, request, company and prefix P, and the same in-directory. So tests whose files stay
 * pending delete them, and one test restores the master department it changes.
 */
package com.galtelix.jptds.system;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgErrorInfoMessage;
import com.galtelix.jptds.client.common.ImportCompanyInfoUtil;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.ConfigurationUtil;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.common.SequenceGenerater;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.client.DgSyncData;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.jptds.system.entity.CompanyUseredDate;
import com.galtelix.jptds.system.entity.InputTableColumnSet;
import com.galtelix.jptds.system.entity.MailAttachment;
import com.galtelix.jptds.system.entity.MailInfo;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 系统维护的各项工作，经 Spring 上下文里的 systemAction；收发文件放在临时目录
 */
public class SystemActionTest {

	static SystemAction action;

	static AclUserAction aclUserAction;

	static Request request;

	/**
	 * The millisecond count mod 100000000 written in base 36 takes at most six characters. P is
	 * the company code and is tagged onto names, topics and numbers so queries find only this
	 * run's data.
	 */
	static final String P = "s" + Long.toString(System.currentTimeMillis() % 100000000, 36);

	static Company company;

	@BeforeClass
	public static void init() throws Exception {
		// Configured before the beans are fetched and any file is written, so this run's message
		// files stay apart from others.
		ConfigurationUtil.getInstance().setValue("message.indir",
				Files.createTempDirectory("in").toString());
		ConfigurationUtil.getInstance().setValue("message.outdir",
				Files.createTempDirectory("out").toString());
		action = (SystemAction) CommonVars.getApplicationContext().getBean("systemAction");
		aclUserAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
		// Signs in without a company; the company is attached once it has been saved.
		request = TestSession.signIn(null);
		company = new Company();
		company.setCode(P);
		company.setName("企业" + P);
		company.setUnderlingCompanyType("1");
		// Master department 440306 is what the paging queries filter on.
		company.setMasterDepartment((District) action.load(request, District.class, "440306"));
		company = action.saveCompany(request, company);
		// Binds the session to the new company, so later calls act for it.
		request.setCompany(company);
	}

	@AfterClass
	public static void removeCompany() {
		// findCompanies returning null afterwards shows the company is gone.
		action.deleteCompany(request, company);
		assertNull(action.findCompanies(request, P));
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException.
	 * LinkedHashMap keeps the fields in the order given.
	 */
	static Map<String, String> rec(String... keyValues) {
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			record.put(keyValues[i], keyValues[i + 1]);
		}
		return record;
	}

	/** 放一份外经发来的文件到收到目录 */
	static void in(String fileName, Map<String, String> head, Map<String, String>... records) throws Exception {
		CspMessageFile file = new CspMessageFile();
		file.getHead().putAll(rec("declareCode", P, "time", "2026-01-05 10:00:00"));
		file.getHead().putAll(head);
		file.getRecords().addAll(Arrays.asList(records));
		file.write(new File(CspMessageFile.getInDir(), fileName));
	}

	@Test
	public void companiesArePagedAndTheArrearsCheckNeedsAPaidPeriod() {
		assertEquals(1, action.findCompanyByMasterDeptCount(request, P, "企业", "440306"));
		// The first page holds the only matching company. An unknown department counts zero.
		assertEquals(company, action.findCompanyByMasterDept(request, 0, 10, "440306", P, null).get(0));
		assertEquals(0, action.findCompanyByMasterDeptCount(request, P, null, "other"));
		assertEquals(1, action.findLrdCompaniesCount(request, P, "企业" + P));
		assertEquals(company, action.findLrdCompanies(request, 0, 10, P, null).get(0));

		assertTrue(action.informationRimd(request, company.getId()).isEmpty());
		long day = 86400000L;
		// A paid period that ended yesterday does not count.
		paid(new Date(System.currentTimeMillis() - 60 * day), new Date(System.currentTimeMillis() - day));
		assertTrue("an ended period does not pay", action.informationRimd(request, company.getId()).isEmpty());
		paid(new Date(System.currentTimeMillis() - day), new Date(System.currentTimeMillis() + 10 * day));
		List rimd = action.informationRimd(request, company.getId());
		// A period covering today yields three entries. The second is "true" and the third is the
		// paid amount, 100.0.
		assertEquals(3, rimd.size());
		assertEquals("true", rimd.get(1));
		assertEquals("100.0", rimd.get(2));
	}

	/**
	 * Records a payment of 100.0 for the shared company, valid from usedDate to maturityDate.
	 */
	static void paid(Date usedDate, Date maturityDate) {
		CompanyUseredDate usered = new CompanyUseredDate();
		usered.setCompany(company);
		usered.setUsedDate(usedDate);
		usered.setMaturityDate(maturityDate);
		usered.setMoneny(100.0);
		aclUserAction.saveOrUpdate(request, usered);
	}

	@Test
	public void noticeIsReceivedRepliedWithAttachmentSentAndSeenByTheBureau() throws Exception {
		// The first record holds the notice, the second its attachment. The t-NOTICE- name is what
		// getNotProcessMailInfoFile lists.
		in("t-NOTICE-" + P + ".txt", rec(), rec("topic", "通知" + P, "content", "内容", "contextHandle", "h" + P),
				rec("fileName", "a.txt", "fileSize", "3.0", "attachment", "YWJj"));
		assertEquals(Arrays.asList("t-NOTICE-" + P + ".txt"), action.getNotProcessMailInfoFile(request));
		action.processMailInfoData(request, "t-NOTICE-" + P + ".txt");
		assertTrue(action.getNotProcessMailInfoFile(request).isEmpty());
		MailInfo notice = (MailInfo) action.findMailInfo(request, null, null, "通知" + P).get(0);
		assertTrue(notice.getIsRecvMail());
		assertEquals(1, notice.getAttachmentCount().intValue());
		assertEquals("YWJj", ((MailAttachment) action.findMailAttachment(request, notice).get(0)).getAttachment());

		MailInfo reply = new MailInfo();
		reply.setTopic("回复" + P);
		reply.setContextHandle(notice.getContextHandle());
		// Shares the notice's context handle, which later appears in the sent file.
		reply = action.saveMailInfo(request, reply);
		MailAttachment attachment = new MailAttachment();
		attachment.setMailInfo(reply);
		attachment.setFileName("b.txt");
		attachment.setAttachment("ZGVm");
		action.saveMailAttachment(request, attachment);
		// Sending sets status 1 and writes t-DECLARE-<sendId>.txt to the out-directory with the
		// handle and the attachment.
		reply = action.sendMailInfo(request, reply);
		assertEquals(1, reply.getSendStatus().intValue());
		String sent = new String(Files.readAllBytes(new File(CspMessageFile.getOutDir(), "t-DECLARE-"
				+ reply.getSendId() + ".txt").toPath()), "UTF-8");
		assertTrue(sent.contains("contextHandle=h" + P) && sent.contains("attachment=ZGVm"));

		// A receipt for the reply's send id with chkMark "0". Once downloaded, the reply shows
		// status 2.
		in("t-RECEIPT-" + reply.getSendId() + ".txt", rec("sendId", reply.getSendId(), "chkMark", "0"));
		((CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction")).downloadRecvFile(request);
		List seen = action.checkWJIsRecvivedMailInfo(request);
		assertEquals(Arrays.asList(reply), seen);
		assertEquals(2, ((MailInfo) seen.get(0)).getSendStatus().intValue());
		assertEquals(1, ((MailInfo) seen.get(0)).getAttachmentCount().intValue());

		// Deleting the notice leaves only the reply among topics containing P.
		action.deleteMailInfo(request, notice);
		assertEquals(Arrays.asList(reply), action.findMailInfo(request, null, null, P));
	}

	@Test
	public void backupFilesAreImportedByPrefix() throws Exception {
		// Three backup files are named by prefix: c- for the company, 4- for a sale-in with a
		// line, and 2- for an entity that does not exist.
		in("c-BACKUP-" + P + ".txt", rec(), rec("ownerlinkman", "张三"));
		in("4-BACKUP-SI" + P + ".txt", rec(), rec("entity", "SaleIn", "applyNo", "SI" + P, "applyDate", "2026-01-05"),
				rec("entity", "SaleInDetail", "seqNum", "1", "name", "料件" + P));
		in("2-BACKUP-HT" + P + ".txt", rec(), rec("entity", "NoSuchEntity"));
		// A draft with the same apply number, which the import must replace rather than duplicate.
		SaleIn draft = new SaleIn();
		draft.setApplyNo("SI" + P);
		aclUserAction.saveOrUpdate(request, draft);
		assertTrue(action.checkIsMustSyncData(request));
		// Listed in name order: "2" before "4" before "c".
		assertEquals(Arrays.asList("2-BACKUP-HT" + P + ".txt", "4-BACKUP-SI" + P + ".txt", "c-BACKUP-" + P
				+ ".txt"), action.getBackupDataFile(request));
		action.processSyncData(request, "c-BACKUP-" + P + ".txt");
		action.processSyncData(request, "4-BACKUP-SI" + P + ".txt");
		try {
			// The unknown entity is refused with AppException and its file stays, so one backup
			// file remains.
			action.processSyncData(request, "2-BACKUP-HT" + P + ".txt");
			fail("a record of an unknown entity is refused");
		} catch (AppException ex) {
		}
		assertEquals(1, action.getBackupFileCount(request));
		assertEquals("张三", action.findCompanies(request, P).getOwnerlinkman());
		SaleInDetail detail = (SaleInDetail) action.findRenderDataColumn(request, "SaleInDetail",
				"where a.name = '料件" + P + "'", "").get(0);
		assertEquals("SI" + P, detail.getSaleIn().getApplyNo());
		// The imported head takes its company code from the file head's declareCode, P.
		assertEquals(P, detail.getSaleIn().getCompanyCode());
		assertEquals("the draft of the same number is replaced", 1, action.findRenderDataColumn(request,
				"SaleIn", "where a.applyNo = 'SI" + P + "'", "").size());
		// Removed here because every test shares the in-directory.
		new File(CspMessageFile.getInDir(), "2-BACKUP-HT" + P + ".txt").delete();
	}

	@Test
	public void syncScreenSkipsAFileFailingItsCheckAndListsErrors() throws Exception {
		String saleIn = "4-BACKUP-SQ" + P + ".txt";
		// Imported once directly, then the same file is written again. The second copy must fail
		// its check and remain alongside the unknown-entity file, while the company file is taken
		// in.
		in(saleIn, rec(), rec("entity", "SaleIn", "applyNo", "SQ" + P, "declareState", "3"));
		action.processSyncData(request, saleIn);
		in(saleIn, rec(), rec("entity", "SaleIn", "applyNo", "SQ" + P, "declareState", "3"));
		in("2-BACKUP-HQ" + P + ".txt", rec(), rec("entity", "NoSuchEntity"));
		in("c-BACKUP-" + P + ".txt", rec(), rec("ownerlinkman", "王五"));
		// Gives the client-side globals the same session, user and company as request before the
		// dialog is built.
		CommonVars.setSessionId(request.getSessionId());
		CommonVars.setUser(request.getUser());
		CommonVars.setCompany(company);
		DgSyncData dg = new DgSyncData();
		dg.setIsSysncDataWhenOpen(true);
		dg.setModal(false);
		Field bar = DgSyncData.class.getDeclaredField("jProgressBar");
		bar.setAccessible(true);
		// A Vector, because the listener adds from the event thread while the test thread reads.
		List<Boolean> onEventThread = new Vector<Boolean>();
		((JProgressBar) bar.get(dg)).addChangeListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		SwingUtilities.invokeAndWait(() -> dg.setVisible(true));
		List<Window> shown = new ArrayList<Window>();
		// Polls every 100 ms for up to 30 s until the dialog disposes itself. Any other showing
		// JDialog, such as the error list, is recorded and closed so it cannot stall the sync.
		for (int i = 0; i < 300 && dg.isDisplayable(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w != dg && w instanceof JDialog && w.isShowing()) {
						shown.add(w);
						w.dispose();
					}
				}
			});
		}
		assertFalse("the sync ends and closes", dg.isDisplayable());
		assertTrue(shown.stream().anyMatch(w -> w instanceof DgErrorInfoMessage));
		assertTrue("the bar moves on the event thread", !onEventThread.isEmpty() && !onEventThread.contains(false));
		// The failed re-import and the unknown-entity file stay pending; the company file was
		// consumed.
		assertEquals(Arrays.asList("2-BACKUP-HQ" + P + ".txt", saleIn), action.getBackupDataFile(request));
		assertEquals("王五", action.findCompanies(request, P).getOwnerlinkman());
		for (String name : action.getBackupDataFile(request)) {
			new File(CspMessageFile.getInDir(), name).delete();
		}
	}

	@Test
	public void adminSyncTakesInEveryCompanysFilesUnderTheCompanyEachFileNames() throws Exception {
		// A request with no company sees every company's files, unlike the company-bound request.
		Request admin = new Request(request.getSessionId(), request.getUser(), null);
		in("c-BACKUP-" + P + "x.txt", rec("declareCode", P + "x"), rec("name", "新企业" + P, "underlingCompanyType", "2"));
		in("4-BACKUP-SX" + P + ".txt", rec("declareCode", P + "x"), rec("entity", "SaleIn", "applyNo", "SX" + P));
		assertTrue(action.getBackupDataFile(admin).containsAll(Arrays.asList("c-BACKUP-" + P + "x.txt",
				"4-BACKUP-SX" + P + ".txt")));
		assertFalse(action.getBackupDataFile(request).contains("c-BACKUP-" + P + "x.txt"));
		// Each file is taken in under the company its head names, P + "x", which is created from
		// the c- file.
		action.processSyncData(new Request(request.getSessionId(), request.getUser(), null), "c-BACKUP-" + P + "x.txt");
		action.processSyncData(new Request(request.getSessionId(), request.getUser(), null), "4-BACKUP-SX" + P + ".txt");
		Company taken = action.findCompanies(admin, P + "x");
		assertEquals("新企业" + P, taken.getName());
		SaleIn saleIn = (SaleIn) action.findRenderDataColumn(request, "SaleIn", "where a.applyNo = 'SX" + P + "'", "")
				.get(0);
		assertEquals(P + "x", saleIn.getCompanyCode());
		// Removes the company created from the file, leaving only the shared one for @AfterClass.
		action.deleteCompany(request, taken);
	}

	@Test
	public void companyUpdateThreadGoesOnAfterAnEmptyCheckAndEndsAtSignOut() throws Exception {
		CommonVars.setSessionId(request.getSessionId());
		CommonVars.setUser(request.getUser());
		// A company key must be set; the thread is expected to survive a check that finds nothing.
		company.setCompanyKey("key");
		CommonVars.setCompany(company);
		Thread thread = ImportCompanyInfoUtil.getImportCompanyInfoTimer();
		thread.start();
		// Eight seconds lets at least the first check run before liveness is tested.
		Thread.sleep(8000);
		assertTrue("the hourly check goes on", thread.isAlive());
		// Clearing the session plus the interrupt must end the thread within five seconds.
		CommonVars.setSessionId(null);
		thread.interrupt();
		thread.join(5000);
		assertFalse("signing out ends it", thread.isAlive());
	}

	@Test
	public void companyFileUpdatesTheCompany() throws Exception {
		// Nothing is pending before the c-COMPANY- file is written.
		assertTrue(action.checkUpdateCompanyIsNew(request, "key").isEmpty());
		in("c-COMPANY-" + P + ".txt", rec(), rec("buName", "经营" + P, "masterDepartment.code", "440305"));
		List<String> files = action.checkUpdateCompanyIsNew(request, "key");
		action.updateCompanyFromFile(request, files);
		Company updated = action.findCompanies(request, P);
		assertEquals("经营" + P, updated.getBuName());
		assertEquals("440305", updated.getMasterDepartment().getCode());
		// Restores department 440306, which the paging test filters on, because the company is
		// shared across tests.
		updated.setMasterDepartment(company.getMasterDepartment());
		action.saveCompany(request, updated);
		// The applied file is no longer reported.
		assertTrue(action.checkUpdateCompanyIsNew(request, "key").isEmpty());
	}

	@Test
	public void columnSetsAndSequencesContinueAfterTheCacheRestarts() throws Exception {
		InputTableColumnSet a = new InputTableColumnSet(), b = new InputTableColumnSet();
		a.setProperty("P0007");
		b.setProperty("name");
		// Saves two column settings for table "T" + P, with properties P0007 and name.
		action.saveInputTableColumnSet(request, Arrays.asList(a, b), "T" + P);
		List sets = action.findInputTableColumnSet(request, "T" + P);
		assertEquals("name", ((InputTableColumnSet) sets.get(1)).getProperty());
		// Each call hands out the next number, so 2 and then 3. The string sequence follows P0007
		// with the prefix "P" and four digits: P0008.
		assertEquals(2, action.getMaxIntegerSequence(request, InputTableColumnSet.class, "seqNum", "companyCode", P));
		assertEquals(3, action.getMaxIntegerSequence(request, InputTableColumnSet.class, "seqNum", "companyCode", P));
		assertEquals("P0008", action.getMaxStringSequence(request, InputTableColumnSet.class, "property",
				"companyCode", P, "P", 4));
		// Empties SequenceGenerater's static caches through reflection, so the next values are
		// worked out again from stored rows.
		for (String cache : new String[] { "integerSequenceCache", "stringSequenceCache" }) {
			Field field = SequenceGenerater.class.getDeclaredField(cache);
			field.setAccessible(true);
			((Map) field.get(null)).clear();
		}
		// The 3 handed out before was never stored, so after the restart the integer sequence
		// gives 2 again; the string still gives P0008.
		assertEquals(2, action.getMaxIntegerSequence(request, InputTableColumnSet.class, "seqNum", "companyCode", P));
		assertEquals("P0008", action.getMaxStringSequence(request, InputTableColumnSet.class, "property",
				"companyCode", P, "P", 4));
	}
}
