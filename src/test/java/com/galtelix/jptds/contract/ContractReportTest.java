/*
 * Builds contracts through the Spring-provided contractAction and checks what the contract dialog
 * prints and what its import sample holds. Each test signs in a fresh company keyed by `code`.
 * `contract()` saves a head and then, through `row()`, its material, product, consumption and EDI
 * rows. `reportsOf()` opens DgBaseContract and clicks each print menu item; `textOfViewer()` waits
 * for the resulting viewer, collects page one's text with `texts()` and closes it. The import test
 * copies the bundled sample workbook, checks it with FileReading, then feeds a renamed copy to
 * DgContractImport and waits through `shown()` for the error dialog.
 */
package com.galtelix.jptds.contract;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.client.common.FileReading;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.DgBaseContract;
import com.galtelix.jptds.contract.client.DgContractImport;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.CustomBaseEntity;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.custombase.entity.Unit;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * 合同报表：合同对话框打印菜单的每一项（首本与变更本）都填出报表，在预览窗口里带着合同的数据打开
 */
public class ContractReportTest {

	/**
	 * Fetched by bean name from the shared application context; every save and lookup in the
	 * helpers goes through it with the current `req`.
	 */
	private ContractAction action = (ContractAction) CommonVars.getApplicationContext()
			.getBean("contractAction");

	/**
	 * Random per-instance suffix, kept to at most eight digits by the modulus: for example a
	 * nanoTime of 123456789012 gives "RP56789012". It names the company and prefixes each apply
	 * number, and every report's text must contain it.
	 */
	private String code = "RP" + System.nanoTime() % 100000000;

	private Request req;

	/**
	 * Runs before each test, so each test works under its own signed-in company.
	 */
	@Before
	public void signIn() {
		req = TestSession.signIn(TestSession.company(code, "报表企业" + code));
		// The company from the session is stored before any contract or row is saved under it.
		action.saveOrUpdateObject(req, req.getCompany());
	}

	/**
	 * Sets only the code on a new reference entity, so a contract or row refers to a lookup entry
	 * by code alone.
	 */
	private static <T extends CustomBaseEntity> T ref(T t, String c) {
		t.setCode(c);
		return t;
	}

	/**
	 * Fills any detail row by bean property name, so one helper covers all six row types. A
	 * WJContract parent is set as "wjContract"; any other parent (the saved product row, for
	 * consumption rows) is set as "wjContractExg". The commodity code ends in the sequence number:
	 * seq 2 gives "5201000002".
	 */
	private <T> T row(T t, Object parent, int seq, String mark, double amount) throws Exception {
		PropertyUtils.setProperty(t, parent instanceof WJContract ? "wjContract" : "wjContractExg", parent);
		PropertyUtils.setProperty(t, "seqNum", seq);
		PropertyUtils.setProperty(t, "complexCode", "520100000" + seq);
		PropertyUtils.setProperty(t, "name", "品名" + seq);
		PropertyUtils.setProperty(t, "unit", ref(new Unit(), "035"));
		// EDI rows are the only type that gets no modify mark.
		if (!(t instanceof WJContractEdiTrImg || t instanceof WJContractEdiTrExg)) {
			PropertyUtils.setProperty(t, "modifyMark", mark);
		}
		// Consumption rows take `amount` as unit waste with waste fixed at 2. Material and product
		// rows take it as quantity, and totalMoney is amount × 2.5, e.g. 20 → 50.0. Anything else,
		// meaning the EDI rows, gets ediTrNum equal to the sequence.
		if (t instanceof WJContractBom) {
			((WJContractBom) t).setUnitWaste(amount);
			((WJContractBom) t).setWaste(2d);
		} else if (t instanceof WJContractImg || t instanceof WJContractExg) {
			PropertyUtils.setProperty(t, "amount", amount);
			PropertyUtils.setProperty(t, "unitPrice", 2.5);
			PropertyUtils.setProperty(t, "totalMoney", amount * 2.5);
			PropertyUtils.setProperty(t, "country", ref(new Country(), "116"));
		} else {
			PropertyUtils.setProperty(t, "ediTrNum", seq);
		}
		// Returns the saved object rather than the argument. `contract()` relies on this to use
		// the saved product row as parent for its consumption rows.
		return (T) action.saveOrUpdateObject(req, t);
	}

	/** 来料加工、有经营范围的一本合同：料件 1、2（变更本改 2、增 3），成品 1，单耗 */
	private WJContract contract(String version, String mark) throws Exception {
		WJContract w = new WJContract();
		w.setApplyNo(code + "-" + version);
		w.setApproveState("1");
		w.setBuCode(code);
		w.setBuName("报表企业" + code);
		w.setOwnerCode(code);
		w.setOwnerName("加工企业" + code);
		w.setTrade(ref(new Trade(), "0214"));
		w.setCurr(ref(new Curr(), "502"));
		w.setImportContractNo("IC" + code);
		w.setApplyDate(new Date());
		w.setEffectiveDate(new Date());
		w.setImporTotalMoneyDollar(250d);
		w.setDomesticBuyDollar(0d);
		w.setExporTotalMoneyDollar(600d);
		// Only the changed version has a different processing charge (120 against 100), so its
		// data differs from the first version's.
		w.setProcessingCharge(mark == null ? 100d : 120d);
		w.setIsEdiTr(true);
		// `saveContract` returns a list; its first element is the stored head, whose id the rows
		// need.
		w = (WJContract) action.saveContract(req, w).get(0);
		// With a null mark every row is saved with "3". With a mark, material 1 and consumption 1
		// get "0", while material 2, the product and consumption 2 get the mark; material 2 also
		// changes quantity from 10 to 20.
		row(new WJContractImg(), w, 1, mark == null ? "3" : "0", 100);
		row(new WJContractImg(), w, 2, mark == null ? "3" : mark, mark == null ? 10 : 20);
		WJContractExg exg = row(new WJContractExg(), w, 1, mark == null ? "3" : mark, 50);
		row(new WJContractBom(), exg, 1, mark == null ? "3" : "0", 2);
		row(new WJContractBom(), exg, 2, mark == null ? "3" : mark, 0.2);
		// Only the changed version gains a third material row, marked "3".
		if (mark != null) {
			row(new WJContractImg(), w, 3, "3", 5);
		}
		row(new WJContractEdiTrImg(), w, 1, null, 0);
		row(new WJContractEdiTrExg(), w, 1, null, 0);
		// Reloads the head by id so the dialog receives what was stored, rows included.
		return action.findWJContractByID(req, w.getId());
	}

	@Test
	public void everyMenuReportOpensInTheViewer() throws Exception {
		// A first version ("00", no mark) must list these eight reports in menu order; the list
		// comparison checks order as well as names.
		List<String> first = reportsOf(contract("00", null));
		assertEquals(List.of("料件经营范围表", "成品经营范围表", "申请表", "进口料件表", "出口成品表", "单损耗情况表",
				"出口成品加工费表", "加工装配合同"), first);
		// A changed version ("01", mark "1") must list ten reports: the change forms plus the
		// first-version processing-fee and contract reports.
		List<String> changed = reportsOf(contract("01", "1"));
		assertEquals(List.of("料件经营范围表", "成品经营范围表", "批准证变更申请表", "进口料件变更表", "出口成品变更表",
				"单损耗情况变更表", "加工装配合同变更表", "出口成品加工费变更表", "出口成品加工费表", "加工装配合同"), changed);
	}

	/**
	 * 导入样本另存后，导入按默认（第一行为标题行）读出三张表各一行示例，列数同默认栏位；
	 * 换了后缀的同一工作簿，打开时说明导入失败
	 */
	@Test
	public void sampleSavesToAFileTheImportReads() throws Exception {
		// The temp file keeps the ".xls" suffix, which the later replace turns into ".bin".
		File f = File.createTempFile("sample", ".xls");
		// Copies the sample that DgContractImport loads from its own package path, so the test
		// reads exactly the shipped workbook.
		Files.copy(DgContractImport.class.getResourceAsStream("report/ContractSample.xls"), f.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The workbook must hold three sheets, one per imported table.
		assertEquals(3, FileReading.readExcelSheetCount(f));
		// Expected column count of the single data row, indexed by sheet in order.
		int[] columns = { 7, 8, 5 };
		for (int i = 0; i < 3; i++) {
			// Reads sheet i; each sheet must yield exactly one row, whose size must match its
			// entry in `columns`.
			List rows = FileReading.readExcel(f, 2, null, i);
			assertEquals(1, rows.size());
			assertEquals(columns[i], ((List) rows.get(0)).size());
		}
		// 同一工作簿换成别的后缀，打开时说明导入失败
		File bin = new File(f.getPath().replace(".xls", ".bin"));
		// Same bytes under another suffix, so any rejection can only come from the file name.
		Files.copy(f.toPath(), bin.toPath(), StandardCopyOption.REPLACE_EXISTING);
		WJContract w = new WJContract();
		w.setApplyNo(code + "-00");
		// The import dialog is built around a contract that carries only an apply number.
		DgContractImport dg = new DgContractImport(w);
		// The open button is a private field, so reflection is the only way to reach it.
		Field open = DgContractImport.class.getDeclaredField("btnOpen");
		open.setAccessible(true);
		// Queued with `invokeLater` because the click opens a modal file chooser. Waiting on it
		// here would block until the chooser closed, and the test must close it.
		SwingUtilities.invokeLater(((AbstractButton) open.get(dg))::doClick);
		JFileChooser chooser = shown(JFileChooser.class);
		// Selecting and approving run together on the event thread, so the chooser returns the
		// .bin file.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(bin);
			chooser.approveSelection();
		});
		// The option pane's message, turned to a string, must contain the invalid-Excel-file text.
		assertTrue(String.valueOf(shown(JOptionPane.class).getMessage()).contains("不是一个有效的Excel文件"));
		// Disposes every window, the import dialog and the message box included, so later window
		// searches find nothing left from this test.
		for (Window x : Window.getWindows()) {
			SwingUtilities.invokeAndWait(x::dispose);
		}
	}

	/** 等正显示的对话框里出现 type 部件（对话框内容的第一个部件） */
	private static <T> T shown(Class<T> type) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds. It matches only a showing JDialog
		// whose first content component is of the wanted type, which is where Swing places a file
		// chooser or option pane in the dialogs it creates.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& type.isInstance(((JDialog) w).getContentPane().getComponent(0))) {
					return type.cast(((JDialog) w).getContentPane().getComponent(0));
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** 打开合同对话框，逐项点打印菜单（打印全部除外），每项须打开一个含本合同数据的预览窗口 */
	private List<String> reportsOf(WJContract w) throws Exception {
		// State 0 opens the existing contract as loaded; `w` comes from `contract()`, so its apply
		// number carries `code`.
		DgBaseContract dg = new DgBaseContract();
		dg.setWjc(w);
		dg.setDataState(0);
		// Shown asynchronously; the loop below polls until the dialog is on screen before its menu
		// is used.
		SwingUtilities.invokeLater(() -> dg.setVisible(true));
		while (!dg.isShowing()) {
			Thread.sleep(50);
		}
		// The print popup is private, so it is read by reflection; its components are walked in
		// menu order, which fixes the order of `done`.
		Field f = DgBaseContract.class.getDeclaredField("pmReport");
		f.setAccessible(true);
		List<String> done = new ArrayList<String>();
		for (Component c : ((JPopupMenu) f.get(dg)).getComponents()) {
			// Every item except "print all" is clicked; separators and other non-item components
			// are skipped.
			if (c instanceof JMenuItem && !"打印全部".equals(((JMenuItem) c).getText())) {
				JMenuItem item = (JMenuItem) c;
				// Clicked later on the event thread so this thread is free to watch for the
				// viewer.
				SwingUtilities.invokeLater(item::doClick);
				String text = textOfViewer();
				// On failure the message shows both the menu text and the report text.
				assertTrue(item.getText() + ": " + text, text.contains(code));
				done.add(item.getText());
			}
		}
		// The dialog is disposed on the event thread and waited for before the list returns.
		SwingUtilities.invokeAndWait(dg::dispose);
		return done;
	}

	/** 等预览窗口出现（途中的询问、地址电话对话框直接关掉），取第一页的文字后关闭 */
	private String textOfViewer() throws Exception {
		// Sleeps first, then scans; 400 rounds of 50 ms give about twenty seconds before failing.
		for (int i = 0; i < 400; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				// Hidden windows and the contract dialog itself are left alone.
				if (!w.isShowing() || w instanceof DgBaseContract) {
					continue;
				}
				// Any other showing window that is not the viewer is a prompt on the way to the
				// report and is dismissed, so the report can go on.
				if (!(w instanceof DgReportViewer)) {
					w.dispose();
					continue;
				}
				// JRViewer keeps the filled report in a private field; reflection reads it.
				Field f = JRViewer.class.getDeclaredField("jasperPrint");
				f.setAccessible(true);
				JasperPrint jp = (JasperPrint) f.get(((DgReportViewer) w).getViewer());
				StringBuilder sb = new StringBuilder();
				// Only the first page is searched, so the company code must appear there.
				texts(jp.getPages().get(0).getElements(), sb);
				// The viewer is closed before returning so the next menu item's viewer is the only
				// one showing.
				SwingUtilities.invokeAndWait(w::dispose);
				return sb.toString();
			}
		}
		throw new AssertionError("no report viewer");
	}

	/**
	 * Appends each text element's full text followed by '|' and descends into frames, so nested
	 * fields count too: texts "A" and "B" give "A|B|".
	 */
	private static void texts(List<JRPrintElement> elements, StringBuilder sb) {
		for (JRPrintElement e : elements) {
			if (e instanceof JRPrintText) {
				sb.append(((JRPrintText) e).getFullText()).append('|');
			} else if (e instanceof JRPrintFrame) {
				texts(((JRPrintFrame) e).getElements(), sb);
			}
		}
	}
}
