/*
 * Drives the contract dialog through the main window menu and through direct construction, and
 * checks the results both on screen and through contractAction. Each test signs in a fresh company
 * keyed by `code`. `row()` saves minimal detail rows, and `showing()` polls the open windows for a
 * showing instance of a type. `field()` reads private members by reflection and `buttons()`
 * gathers buttons recursively. The tests cover a new contract from the menu, an existing contract
 * going from read-only to editable while each tab loads its table, and the change menu item
 * opening the next version.
 */
package com.galtelix.jptds.contract;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.DgBaseContract;
import com.galtelix.jptds.contract.client.DgContractImg;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * 合同对话框：主窗口新增合同；已有合同只读打开、修改后可编辑；每个页签切换时载入表体
 */
public class DgBaseContractTest {

	/**
	 * Fetched by bean name from the shared context; all saves and lookups go through it with
	 * `req`.
	 */
	private ContractAction action = (ContractAction) CommonVars.getApplicationContext()
			.getBean("contractAction");

	/**
	 * "DG" plus at most eight digits; it becomes the company code and the prefix the generated
	 * apply number must carry.
	 */
	private String code = "DG" + System.nanoTime() % 100000000;

	private Request req;

	@Before
	public void signIn() {
		// Runs before each test, so each test has its own session and company.
		req = TestSession.signIn(TestSession.company(code, "合同对话框企业"));
		action.saveOrUpdateObject(req, req.getCompany());
	}

	@Test
	public void newContractFromMainWindowIsNumberedAndSaved() throws Exception {
		// Finds the menu titled "合同" and clicks its first item later on the event thread, because
		// that click opens the dialog.
		JMenuBar bar = FmMain.getInstance().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if ("合同".equals(bar.getMenu(i).getText())) {
				JMenu menu = bar.getMenu(i);
				SwingUtilities.invokeLater(() -> menu.getItem(0).doClick());
			}
		}
		DgBaseContract dg = showing();
		// The contract is reloaded by the id the dialog holds, to check what was stored rather
		// than what the dialog shows.
		WJContract w = action.findWJContractByID(req, dg.getWjc().getId());
		// Polls up to 100 × 50 ms until the stored contract has an apply date.
		for (int i = 0; i < 100 && w.getApplyDate() == null; i++) { // 打开时（windowOpened）的保存
			Thread.sleep(50);
			w = action.findWJContractByID(req, dg.getWjc().getId());
		}
		assertEquals(1, dg.getDataState());
		// The generated number is the company code, four digits, "0001" and version "00", e.g.
		// "DG12345678-1234-0001-00"; the failure message shows the actual number.
		assertTrue(w.getApplyNo(), w.getApplyNo().matches(code + "-\\d{4}-0001-00"));
		assertEquals("1", w.getApproveState());
		assertNotNull(w.getApplyDate());
		SwingUtilities.invokeAndWait(dg::dispose);
	}

	@Test
	public void existingContractIsReadOnlyUntilEditAndEveryTabLoadsItsRows() throws Exception {
		// A minimal head plus one row of each detail type, so every table tab has something to
		// load.
		WJContract w = new WJContract();
		w.setApplyNo(code + "-2026-0001-00");
		w.setApproveState("1");
		w.setOwnerCode(code);
		w.setIsEdiTr(true);
		w = (WJContract) action.saveContract(req, w).get(0);
		row(new WJContractImg(), "wjContract", w);
		WJContractExg exg = row(new WJContractExg(), "wjContract", w);
		row(new WJContractBom(), "wjContractExg", exg);
		row(new WJContractEdiTrImg(), "wjContract", w);
		row(new WJContractEdiTrExg(), "wjContract", w);

		// State 0 opens the stored contract; the assertions below show it starts with save
		// disabled.
		DgBaseContract open = new DgBaseContract();
		open.setWjc(w);
		open.setDataState(0);
		SwingUtilities.invokeLater(() -> open.setVisible(true));
		DgBaseContract dg = showing();
		JButton save = field(dg, "btnContractSave");
		assertFalse(save.isEnabled());
		// Edit is clicked and waited for, after which the state must be 2 and save enabled.
		SwingUtilities.invokeAndWait(((JButton) field(dg, "btnContractEdit"))::doClick);
		assertEquals(2, dg.getDataState());
		assertTrue(save.isEnabled());

		JTabbedPane tabs = field(dg, "jTabbedPane1");
		// One entry per tab in tab order, listing the tables that tab must fill; tabs with no
		// checked table have empty arrays. The count must equal the tab count, so a new or removed
		// tab fails the test.
		String[][] tables = { {}, { "tbImg" }, { "tbExg", "tbBom" }, { "tbGzIn" }, {}, { "tbEdiImg" },
				{ "tbEdiExg" } };
		assertEquals(tables.length, tabs.getTabCount());
		for (int i = 0; i < tables.length; i++) {
			int index = i;
			// Each tab is selected on the event thread and waited for before its tables are
			// checked for at least one row.
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
			for (String table : tables[i]) {
				assertTrue(table, ((JTable) field(dg, table)).getRowCount() > 0);
			}
		}
		// 没有凭证序号的料件，修改后照样保存
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		// The first material row is selected, and the edit click is queued because it opens the
		// material dialog.
		JTable tbImg = field(dg, "tbImg");
		SwingUtilities.invokeAndWait(() -> tbImg.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(((JButton) field(dg, "btnEditImg"))::doClick);
		DgContractImg img = showing(DgContractImg.class);
		// After save the material dialog's state must return to 0, even though the row has no
		// voucher number.
		SwingUtilities.invokeAndWait(((JButton) field(img, "btnSave"))::doClick);
		assertEquals(0, img.getDataState());
		SwingUtilities.invokeAndWait(img::dispose);
		SwingUtilities.invokeAndWait(dg::dispose);
	}

	@Test
	public void changeFromTheMenuOpensTheNextVersion() throws Exception {
		// A head with approve state "3" and one material row, which the change menu then offers as
		// a contract to change.
		WJContract w = new WJContract();
		w.setApplyNo(code + "-2026-0001-00");
		w.setApproveState("3");
		w.setOwnerCode(code);
		w = (WJContract) action.saveContract(req, w).get(0);
		row(new WJContractImg(), "wjContract", w);
		JMenuBar bar = FmMain.getInstance().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			// The inner loop runs only for the menu titled "合同" and clicks its "变更合同" item.
			for (int j = 0; "合同".equals(bar.getMenu(i).getText()) && j < bar.getMenu(i).getItemCount(); j++) {
				JMenuItem item = bar.getMenu(i).getItem(j);
				if ("变更合同".equals(item.getText())) {
					SwingUtilities.invokeLater(item::doClick);
				}
			}
		}
		DgCommonQuery dq = showing(DgCommonQuery.class);
		// Selecting the first row and pressing "确定" happen in one event-thread task, so the query
		// dialog closes with that row chosen.
		SwingUtilities.invokeAndWait(() -> {
			dq.getJTable().setRowSelectionInterval(0, 0);
			for (JButton b : buttons(dq.getContentPane())) {
				if ("确定".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		DgBaseContract dg = showing(DgBaseContract.class);
		// The new version opens in state 0, and its apply number ends in "01" instead of "00".
		assertEquals(0, dg.getDataState());
		assertEquals(code + "-2026-0001-01", dg.getWjc().getApplyNo());
		// The old version must no longer be the current contract.
		assertFalse(action.findWJContractByID(req, w.getId()).getIsCurrContract());
		// The copied material row carries modify mark "0".
		assertEquals("0", ((WJContractImg) action.findWJContractImg(req, dg.getWjc()).get(0)).getModifyMark());
		SwingUtilities.invokeAndWait(dg::dispose);
	}

	/**
	 * Collects buttons depth-first in component order; a JButton is added without descending into
	 * it.
	 */
	private static List<JButton> buttons(Container c) {
		List<JButton> list = new ArrayList<JButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton) {
				list.add((JButton) child);
			} else if (child instanceof Container) {
				list.addAll(buttons((Container) child));
			}
		}
		return list;
	}

	/**
	 * Every row gets sequence 1 and a name. The modify mark "3" is set only when the type has a
	 * writable modifyMark, which lets the same helper serve the EDI rows.
	 */
	private <T> T row(T t, String parentProperty, Object parent) throws Exception {
		PropertyUtils.setProperty(t, parentProperty, parent);
		PropertyUtils.setProperty(t, "seqNum", 1);
		PropertyUtils.setProperty(t, "name", "品名");
		if (PropertyUtils.isWriteable(t, "modifyMark")) {
			PropertyUtils.setProperty(t, "modifyMark", "3");
		}
		return (T) action.saveOrUpdateObject(req, t);
	}

	private static DgBaseContract showing() throws Exception {
		return showing(DgBaseContract.class);
	}

	/**
	 * Polls up to 400 × 50 ms, about twenty seconds, and returns the first showing window of the
	 * type; the failure message names the type.
	 */
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " 没有打开");
	}

	/**
	 * Looks only at fields declared on the object's own runtime class, so an inherited field is
	 * not found and getDeclaredField throws.
	 */
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
