/*
 * Exercises declaring records and processing receipts. Records are declared through CspMessageFile
 * inside a transaction, stamped with the returned send id and saved. A hand-written receipt file
 * is then dropped into the input directory and downloadRecvFile processes it. Tests check the
 * records' states, the stored results and details, and whether the file moved to done/ or error/.
 * The last test drives CspMessageHelper and FmCspMessageQuery and reads the text of the dialogs
 * they open. Each test uses a fresh company code, which also appears in apply numbers and in the
 * receipt header.
 */
package com.galtelix.jptds.message;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.BaseDao;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.message.client.CspMessageHelper;
import com.galtelix.jptds.message.client.FmCspMessageQuery;
import com.galtelix.jptds.message.entity.CspMessageSend;
import com.galtelix.jptds.message.entity.CspReceiptResult;
import com.galtelix.jptds.message.entity.CspReceiptResultDetail;
import com.galtelix.jptds.salein.entity.SaleIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 申报报文、回执收取与报文查询，经 Spring 上下文里的 cspMessageAction 和报文查询窗体
 */
public class CspMessageTest {

	private ApplicationContext context = CommonVars.getApplicationContext();

	private CspMessageAction action = (CspMessageAction) context.getBean("cspMessageAction");

	private AclUserAction aclUserAction = (AclUserAction) context.getBean("aclUserAction");

	private Request request;

	/**
	 * "M" plus nanoTime modulo 100000000, so each test instance has its own company.
	 */
	private String code = "M" + System.nanoTime() % 100000000;

	@Before
	public void signIn() {
		request = TestSession.signIn(TestSession.company(code, "报文测试企业"));
	}

	/** 经助手申报，记录带上发送号、状态为等待审批 */
	private DeclareFileInfo declare(String sysType, List records, String stateProperty) throws Exception {
		for (Object record : records) {
			// BeanUtils sets the property by name, so the same helper serves approveState on
			// contracts and declareState on sale-ins.
			org.apache.commons.beanutils.PropertyUtils.setProperty(record, stateProperty, "2");
		}
		// CspMessageFile.declare runs inside a TransactionTemplate built on the transactionManager
		// bean, with the cspMessageDao bean and "applyNo" as the property name.
		DeclareFileInfo info = new TransactionTemplate((PlatformTransactionManager) context
				.getBean("transactionManager")).execute(s -> CspMessageFile.declare(
				(BaseDao) context.getBean("cspMessageDao"), request, sysType, records, "applyNo"));
		for (Object record : records) {
			// Each record is stamped with the returned send id and saved, and the receipts below
			// are written under this send id.
			org.apache.commons.beanutils.PropertyUtils.setProperty(record, "sendId", info.getSendId());
			aclUserAction.saveOrUpdate(request, record);
		}
		return info;
	}

	/** 手写一份回执；fields 接在头行后，以 | 开头的另起一行 */
	private File receipt(String sysType, String sendId, String... fields) throws Exception {
		File file = new File(CspMessageFile.getInDir(), sysType + "-RECEIPT-" + sendId + ".txt");
		// The head line is H followed by tab-separated key=value pairs, including the company code
		// and the current time.
		String head = "H\tkind=RECEIPT\tsysType=" + sysType + "\tsendId=" + sendId + "\tdeclareCode="
				+ code + "\ttime=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		StringBuilder sb = new StringBuilder(head);
		for (String field : fields) {
			sb.append('\t').append(field);
		}
		// Fields are joined with tabs, then every tab followed by | becomes a newline. For
		// example, "chkMark=1", "|I\t准予备案" becomes "…\tchkMark=1\nI\t准予备案", so the text after each
		// | starts a line of its own.
		Files.write(file.toPath(), sb.toString().replace("\t|", "\n").getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private WJContract contract() {
		WJContract contract = new WJContract();
		contract.setApplyNo(code + "01");
		contract.setCompanyCode(code);
		return contract;
	}

	@Test
	public void receivedPassingReceiptApprovesContract() throws Exception {
		WJContract contract = contract();
		DeclareFileInfo info = declare("2", Collections.singletonList(contract), "approveState");
		File file = receipt("2", info.getSendId(), "chkMark=1", "|R\tapproveNo=PZ" + code,
				"jbApproveResult=true", "kzApproveDate=2026-01-05", "|I\t审批通过，准予备案");
		List results = action.downloadRecvFile(request);
		CspReceiptResult result = null;
		// Only the result whose receiveId equals this send id is taken, in case other results come
		// back as well.
		for (Object r : results) {
			if (info.getSendId().equals(((CspReceiptResult) r).getReceiveId())) {
				result = (CspReceiptResult) r;
			}
		}
		assertEquals("审批通过", CspReceiptResult.getResultDesc("2", result.getChkMark()));
		assertFalse(file.exists());
		// A processed receipt is moved into a done subdirectory of the input directory.
		assertTrue(new File(file.getParentFile(), "done/" + file.getName()).exists());
		WJContract read = (WJContract) aclUserAction.load(request, WJContract.class, contract.getId());
		assertEquals("3", read.getApproveState());
		assertEquals("PZ" + code, read.getApproveNo());
		assertTrue(read.getJbApproveResult());
		assertEquals("2026-01-05", new SimpleDateFormat("yyyy-MM-dd").format(read.getKzApproveDate()));
	}

	@Test
	public void rejectedReceiptForOneKeyRejectsOnlyThatSaleIn() throws Exception {
		SaleIn a = new SaleIn();
		a.setApplyNo(code + "A");
		a.setCompanyCode(code);
		SaleIn b = new SaleIn();
		b.setApplyNo(code + "B");
		b.setCompanyCode(code);
		DeclareFileInfo info = declare("4", Arrays.asList(a, b), "declareState");
		receipt("4", info.getSendId(), "chkMark=2", "keyCode=" + code + "A", "|I\t单价过高", "|I\t请核对数量");
		action.downloadRecvFile(request);
		assertEquals("4", ((SaleIn) aclUserAction.load(request, SaleIn.class, a.getId())).getDeclareState());
		// B keeps the "2" that declare set, while A becomes "4".
		assertEquals("2", ((SaleIn) aclUserAction.load(request, SaleIn.class, b.getId())).getDeclareState());
		List results = action.findCspReceiptResult(request, "4", info.getSendId());
		assertEquals(1, results.size());
		assertEquals("审批不通过", CspReceiptResult.getResultDesc("4", ((CspReceiptResult) results.get(0)).getChkMark()));
		List details = action.findCspReceiptResultDetail(request, (CspReceiptResult) results.get(0));
		assertEquals("请核对数量", ((CspReceiptResultDetail) details.get(1)).getResultInfo());
	}

	@Test
	public void receiptForUnknownSendIdIsSetAside() throws Exception {
		// This send id was never declared, so the file is expected in error/ and no result is
		// stored.
		String sendId = code + "NOSUCH";
		File file = receipt("2", sendId, "chkMark=1");
		action.downloadRecvFile(request);
		assertTrue(new File(file.getParentFile(), "error/" + file.getName()).exists());
		assertTrue(action.findCspReceiptResult(request, "2", sendId).isEmpty());
	}

	/** 查看回执、报文查询与读取报文内容，经窗体 */
	@Test
	public void receiptAndQueryScreensShowDeclaration() throws Exception {
		DeclareFileInfo info = declare("2", Collections.singletonList(contract()), "approveState");
		receipt("2", info.getSendId(), "chkMark=1", "|I\t准予备案");
		String shown = textOfDialog(() -> {
			CspMessageHelper.getInstance().showCspReceiptReturnMessage("2",
					Collections.singletonList(info.getSendId()));
			return null;
		});
		assertTrue(shown, shown.contains("审批通过") && shown.contains("准予备案"));

		FmCspMessageQuery form = new FmCspMessageQuery();
		JTable tbSend = (JTable) field(form, "tbSend");
		JTable tbRecv = (JTable) field(form, "tbRecv");
		JTable tbRecvDetail = (JTable) field(form, "tbRecvDetail");
		// Selecting the list entry and the send row on the event thread fills the receipt tables
		// before the asserts below read them. If several rows match, the last one is selected.
		SwingUtilities.invokeAndWait(() -> {
			((JList) field(form, "jList")).setSelectedIndex(2);
			List sends = ((JTableListModel) tbSend.getModel()).getList();
			for (int i = 0; i < sends.size(); i++) {
				if (info.getSendId().equals(((CspMessageSend) sends.get(i)).getSendId())) {
					((JTableListModel) tbSend.getModel()).setSelectRow(i);
				}
			}
		});
		assertEquals(1, tbRecv.getRowCount());
		assertEquals("准予备案", tbRecvDetail.getValueAt(0, 1));
		String content = textOfDialog(() -> {
			((JButton) field(form, "btnMessageContent")).doClick();
			return null;
		});
		assertTrue(content, content.contains("kind=DECLARE") && content.contains("applyNo=" + code + "01"));
	}

	/** 在事件线程上做 job，等它打开的模态对话框出现，取其中文本后关闭 */
	private String textOfDialog(Callable<Void> job) throws Exception {
		// invokeLater lets a modal dialog block the event thread without blocking this thread. An
		// exception from job is rethrown on the event thread, so here it shows up only as a
		// timeout.
		SwingUtilities.invokeLater(() -> {
			try {
				job.call();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// Up to 200 rounds of 50 ms. The first showing window that holds any text component wins:
		// the text of the last component found is returned and the window is disposed.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				List<Component> texts = components(w, JTextComponent.class);
				if (w.isShowing() && !texts.isEmpty()) {
					String text = ((JTextComponent) texts.get(texts.size() - 1)).getText();
					w.dispose();
					return text;
				}
			}
		}
		throw new AssertionError("no dialog");
	}

	private static Object field(Object form, String name) {
		try {
			java.lang.reflect.Field f = form.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(form);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static List<Component> components(Container root, Class type) {
		// Depth first and in child order: each component is added before its descendants, and
		// isInstance also matches subclasses.
		List<Component> found = new java.util.ArrayList<Component>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				found.addAll(components((Container) c, type));
			}
		}
		return found;
	}
}
