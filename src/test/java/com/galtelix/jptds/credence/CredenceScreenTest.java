/*
 * Drives the credence Swing forms through their own buttons and checks what the CredenceAction
 * bean then holds. Each test signs in a fresh company and builds a form on the event thread. It
 * reaches the form's private components by reflection with field, sets text and clicks on the
 * event thread, and then polls with await until the saved data can be read back through the
 * action's finders. The import test writes a two-sheet .xls with POI, loads it, checks the error
 * text on each row, deletes rows and saves.
 */
package com.galtelix.jptds.credence;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.client.FmCredenceImportNew;
import com.galtelix.jptds.credence.client.FmExgAppCrede;
import com.galtelix.jptds.credence.client.FmImgAppCrede;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Unit;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

/**
 * 凭证窗体：导入、料件与成品的新增/修改保存，经窗体自己的按钮
 */
public class CredenceScreenTest {

	/**
	 * Looked up by bean name from the shared application context each time a test instance is
	 * constructed.
	 */
	private CredenceAction action = (CredenceAction) CommonVars.getApplicationContext()
			.getBean("credenceAction");

	private Request req;

	@Before
	public void signIn() {
		// The company code is "CS" plus nanoTime modulo 100000000, so each test gets its own
		// company and credence numbers such as 1 and 2 start unused. Saving the company through
		// the action makes it exist before any credence is written under it.
		req = TestSession.signIn(TestSession.company("CS" + System.nanoTime() % 100000000, "凭证窗体测试"));
		action.saveOrUpdate(req, req.getCompany());
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses, so every name
	 * passed here must be declared on the form class itself. Reflective failures become unchecked
	 * exceptions so the test fails at once.
	 */
	private static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static void click(Object form, String button) throws Exception {
		AbstractButton b = (AbstractButton) field(form, button);
		// invokeAndWait blocks until doClick returns on the event thread, so the click's
		// synchronous effects are visible afterwards. A modal dialog opened by the handler would
		// block here too, which is why the save clicks below use invokeLater.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	private static void text(Object form, String name, String value) throws Exception {
		JTextComponent t = (JTextComponent) field(form, name);
		SwingUtilities.invokeAndWait(() -> {
			t.setText(value);
			// A formatted field's value is set too, parsed with Double.valueOf, so only numeric
			// strings may be passed for such fields. Anything else throws inside invokeAndWait.
			if (t instanceof JFormattedTextField) {
				((JFormattedTextField) t).setValue(Double.valueOf(value));
			}
		});
	}

	/** 等条件成立，其间关掉弹出的提示框 */
	private static void await(Supplier<Boolean> done) throws Exception {
		// Up to 300 rounds of 100 ms, about 30 seconds. Each round queues, on the event thread,
		// disposal of any showing JDialog whose whole title is exactly 提示 or 警告, because matches
		// needs a full match.
		for (int i = 0; i < 300 && !done.get(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
							&& ((JDialog) w).getTitle().matches("提示|警告")) {
						w.dispose();
					}
				}
			});
		}
		// The condition is read once more, so running out of rounds fails the test instead of
		// passing silently.
		assertTrue(done.get());
	}

	@Test
	public void importChecksRowsDropsErrorsAndSaves() throws Exception {
		File xls = File.createTempFile("credence", ".xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		// The first sheet holds the img rows and the second the exg row, and row 0 of each is a
		// title row. The second img row repeats number 1, leaves the name blank and has unit 箱 and
		// price "x", which gives the four errors checked below. The third is a 修改 row for number
		// 9, which does not exist. The exg row has a tenth column, 0.5.
		String[][][] sheets = {
				{ { "title" }, { "新增", "1", "5201000000", "棉花", "", "美国", "千克", "1.5", "美元" },
						{ "新增", "1", "5201000000", "", "", "美国", "箱", "x", "美元" },
						{ "修改", "9", "5201000000", "纱", "", "美国", "千克", "2", "美元" } },
				{ { "title" }, { "新增", "1", "6109100000", "T恤", "", "美国", "件", "3", "美元", "0.5" } } };
		for (String[][] rows : sheets) {
			HSSFSheet s = wb.createSheet();
			for (int i = 0; i < rows.length; i++) {
				HSSFRow r = s.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					// Every cell is written as a string, so numeric columns reach the importer as
					// text cells.
					r.createCell(j).setCellValue(rows[i][j]);
				}
			}
		}
		// Closing the stream flushes the workbook to disk before the form reads the file.
		try (FileOutputStream out = new FileOutputStream(xls)) {
			wb.write(out);
		}
		// A one-element array lets the event-thread lambda hand the new form back, since lambdas
		// capture only effectively final locals.
		FmCredenceImportNew[] form = new FmCredenceImportNew[1];
		SwingUtilities.invokeAndWait(() -> form[0] = new FmCredenceImportNew());
		text(form[0], "cbbInput", xls.getPath());
		click(form[0], "btnRefresh");
		// The expected sizes, 3 and 1, are the data rows of the two sheets without their title
		// rows.
		await(() -> rows(form[0], "tableModelImg").size() == 3 && rows(form[0], "tableModelExg").size() == 1);
		List<TempBaseImgExgCredence> img = rows(form[0], "tableModelImg");
		assertEquals("", img.get(0).getErrinfo());
		String err = img.get(1).getErrinfo();
		// All four messages must appear in the single errinfo string of the second row.
		for (String e : new String[] { "料件编号重复", "商品名称不可为空", "单位在计量单位代码表中不存在", "单价不合法" }) {
			assertTrue(err, err.contains(e));
		}
		assertTrue(img.get(2).getErrinfo().contains("凭证序号为 [9]   不存在"));
		click(form[0], "btnDelete");
		// The test expects only the error-free row to be left after the delete click.
		assertEquals(1, rows(form[0], "tableModelImg").size());
		click(form[0], "btnSave");
		// Once exg number 1 is saved, img number 1 must come from the first sheet's valid row, and
		// the exg price from the tenth column.
		await(() -> action.findExgCredenceBySeqNum(req, 1) != null);
		assertEquals("棉花", action.findImgCredenceBySeqNum(req, 1).getName());
		assertEquals(Double.valueOf(0.5), action.findExgCredenceBySeqNum(req, 1).getDeclareprocessUnitPrice());
	}

	/**
	 * An empty list is returned while the model field is still null, so await can poll before the
	 * form has built its model. The raw List lets callers assign to typed lists.
	 */
	private static List rows(Object form, String model) {
		JTableListModel m = (JTableListModel) field(form, model);
		return m == null ? java.util.Collections.emptyList() : m.getList();
	}

	@Test
	public void imgFrameEditOfApprovedGoesBackToUndeclared() throws Exception {
		ImgCredence c = new ImgCredence();
		c.setCredenceNo(1);
		c.setComplexCode("5201000000");
		c.setName("棉花");
		c.setUnit(new Unit());
		c.getUnit().setCode("035");
		c.setUnitPrice(1.5);
		c.setAppState("3");
		c.setModifyMark("0");
		c.setKezhangUser("赵");
		// The record is seeded with appState "3", modifyMark "0" and a kezhang user, to be
		// compared after the edit.
		action.saveImgCredence(req, c);
		FmImgAppCrede[] form = new FmImgAppCrede[1];
		SwingUtilities.invokeAndWait(() -> form[0] = new FmImgAppCrede());
		// Row 0 is the only img credence, because the company is new.
		SwingUtilities.invokeAndWait(() -> ((JTableListModel) field(form[0], "tableModelImg")).setSelectRow(0));
		click(form[0], "btnEdit");
		SwingUtilities.invokeAndWait(() -> ((JComboBox) field(form[0], "cbbCountry")).setSelectedIndex(0));
		SwingUtilities.invokeAndWait(() -> ((JComboBox) field(form[0], "cbbCurr")).setSelectedIndex(0));
		text(form[0], "tfUnitPrice", "1.8");
		// Sent with invokeLater so that a dialog opened by the save cannot block the test thread.
		// await disposes prompt dialogs meanwhile.
		SwingUtilities.invokeLater(((AbstractButton) field(form[0], "btnSave"))::doClick);
		await(() -> "1".equals(action.findImgCredenceById(req, c.getId()).getAppState()));
		ImgCredence saved = action.findImgCredenceById(req, c.getId());
		assertEquals(Double.valueOf(1.8), saved.getUnitPrice());
		assertEquals("1", saved.getModifyMark());
		// After the edit the record is expected back at appState "1" and modifyMark "1", with the
		// kezhang user emptied.
		assertEquals("1", saved.getAppState());
		assertEquals("", saved.getKezhangUser());
	}

	@Test
	public void exgFrameAddsWithNextNumber() throws Exception {
		ExgCredence first = new ExgCredence();
		first.setCredenceNo(1);
		first.setName("旧");
		action.saveExgCredence(req, first);
		FmExgAppCrede[] form = new FmExgAppCrede[1];
		SwingUtilities.invokeAndWait(() -> form[0] = new FmExgAppCrede());
		click(form[0], "btnAdd");
		// With number 1 already saved, the add click is expected to fill in "2". The click has
		// finished, so the field can be read at once.
		assertEquals("2", ((JTextComponent) field(form[0], "tfCredenceNo")).getText());
		text(form[0], "tfComplex", "6109100000");
		text(form[0], "tfName", "T恤");
		for (String combo : new String[] { "cbbCountry", "cbbUnit", "cbbCurr" }) {
			// Each loop iteration has its own effectively final combo, so the lambda may capture
			// it.
			SwingUtilities.invokeAndWait(() -> ((JComboBox) field(form[0], combo)).setSelectedIndex(0));
		}
		text(form[0], "tfUnitPrice", "3");
		text(form[0], "tfDeclareprocessUnitPrice", "0.5");
		SwingUtilities.invokeLater(((AbstractButton) field(form[0], "btnSave"))::doClick);
		await(() -> action.findExgCredenceBySeqNum(req, 2) != null);
		ExgCredence added = action.findExgCredenceBySeqNum(req, 2);
		assertEquals("T恤", added.getName());
		// A record added through the form is expected to carry modifyMark "3" and dataOriginType
		// "2".
		assertEquals("3", added.getModifyMark());
		assertEquals("2", added.getDataOriginType());
		assertEquals(Double.valueOf(0.5), added.getDeclareprocessUnitPrice());
	}
}
