/*
 * Exercises the sale-in action bean and its Swing screens. Each test signs in a brand-new company,
 * so apply numbers restart for it. Helper methods build heads with createApplyyNo and add lines
 * with saveSaleinDetials. Tests then check numbering, list filters, contract and complex picks,
 * recounting, copying, deleting, declaring and the checker's messages. The screen tests call
 * private methods and fields through reflection, run clicks on the event thread, and poll the open
 * windows until the expected dialog appears, then answer or dispose it.
 */
package com.galtelix.jptds.salein;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.CustomsTrade;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.salein.client.DgReasonAndDetialOfSaleIn;
import com.galtelix.jptds.salein.client.DgSaleIn;
import com.galtelix.jptds.salein.client.FmSaleIn;
import com.galtelix.jptds.salein.client.SaleinChcker;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * 内销：经 Spring 上下文里的 saleInAction 和内销窗体（每个测试一家新企业）
 */
public class SaleInTest {

	/**
	 * JUnit builds a new test instance for each test method, so both beans are looked up again
	 * each time.
	 */
	private SaleInAction action = (SaleInAction) CommonVars.getApplicationContext().getBean("saleInAction");

	/**
	 * Also serves as a general save for any entity the tests build by hand, such as sale-in heads
	 * and contract materials, not only contracts.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean("contractAction");

	/**
	 * The session of the company signed in by signIn; every action call passes it.
	 */
	private Request request;

	/**
	 * The per-test company code; expected apply numbers are built on it, such as code + "N0001".
	 */
	private String code;

	@Before
	public void signIn() {
		// The remainder of nanoTime mod 100000000 keeps the suffix to at most eight digits, so
		// codes look like "SI12345678".
		code = "SI" + System.nanoTime() % 100000000L;
		request = TestSession.signIn(TestSession.company(code, "内销测试"));
	}

	/**
	 * Returns the head as saved by createApplyyNo, with its id and apply number filled in. ems
	 * true gives the N0001-style number with no contract. ems false numbers the head from the
	 * contract apply number, for example code-00 gives code-N01.
	 */
	private SaleIn newSaleIn(boolean ems, String contractApplyNo) {
		SaleIn s = new SaleIn();
		s.setIsEms(ems);
		s.setDeclareState(DeclareState.DECLARE_NOT);
		s.setContractApplyNo(contractApplyNo);
		s.setApplyDate(new Date());
		return action.createApplyyNo(request, s);
	}

	/**
	 * Unit price is derived as money / amount, for example 2000 / 1000 = 2.0, so callers pass a
	 * non-zero amount. seqNum is the contract item number for paper heads and null for EMS heads.
	 */
	private SaleInDetail detail(String complexCode, Integer seqNum, double amount, double money) {
		SaleInDetail d = new SaleInDetail();
		d.setComplexCode(complexCode);
		d.setName("品名" + complexCode);
		d.setSeqNum(seqNum);
		d.setAmount(amount);
		d.setUnitPrice(money / amount);
		d.setTotalMoney(money);
		d.setIsXKZ(false);
		return d;
	}

	/**
	 * Copies the varargs into an ArrayList so the action gets a resizable list rather than the
	 * fixed-size Arrays.asList view. The returned list holds the saved lines, whose lsNum
	 * continues from the head's last line.
	 */
	private List<SaleInDetail> addDetails(SaleIn s, SaleInDetail... details) {
		return action.saveSaleinDetials(request, s.getId(), new ArrayList<SaleInDetail>(Arrays.asList(details)));
	}

	/**
	 * The cast is needed because saveOrUpdateObject returns a plain Object.
	 */
	private WJContract contract(String applyNo, String approveNo, String state) {
		WJContract w = new WJContract();
		w.setApplyNo(applyNo);
		w.setApproveNo(approveNo);
		w.setApproveState(state);
		return (WJContract) contractAction.saveOrUpdateObject(request, w);
	}

	/**
	 * Reads the line number (lsNum) of the i-th detail in an untyped result list.
	 */
	private int seqOf(List list, int i) {
		return ((SaleInDetail) list.get(i)).getLsNum();
	}

	@Test
	public void applyNumbersFollowEachOther() {
		assertEquals(code + "N0001", newSaleIn(true, null).getApplyNo());
		SaleIn second = newSaleIn(true, null);
		assertEquals(code + "N0002", second.getApplyNo());
		assertNotNull(second.getId());
		// Paper numbering keeps the part before "-" and adds a two-digit count. Both paper heads
		// share one counter, so the -01 contract's head still gets N02.
		assertEquals(code + "-N01", newSaleIn(false, code + "-00").getApplyNo());
		assertEquals(code + "-N02", newSaleIn(false, code + "-01").getApplyNo());
		// Matches paper heads by the prefix code + "-". The first element is the newer N02, not
		// N01.
		assertEquals(code + "-N02", action.findSaleInIdForAppNo(request, code + "-").get(0));
	}

	@Test
	public void detailLinesAreNumberedOnFromTheLast() {
		SaleIn s = newSaleIn(true, null);
		addDetails(s, detail("5205110000", null, 1, 10), detail("6109100000", null, 1, 20));
		List<SaleInDetail> third = addDetails(s, detail("8471300000", null, 1, 30));
		assertEquals(3, (int) third.get(0).getLsNum());
		List list = action.findSaleInDetailByHead(request, s.getId());
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(seqOf(list, 0), seqOf(list, 1), seqOf(list, 2)));
		// subList(1, 2) selects only the middle line (money 20). Afterwards the lines stay 1 and 3
		// without renumbering, and the head total becomes 10 + 30 = 40.
		s = action.deleteSaleInDetails(request, s, list.subList(1, 2));
		list = action.findSaleInDetailByHead(request, s.getId());
		assertEquals(Arrays.asList(1, 3), Arrays.asList(seqOf(list, 0), seqOf(list, 1)));
		assertEquals(40.0, s.getSaleInTotalMoney(), 0);
	}

	@Test
	public void remainingAmountCountsEveryDetailOfTheContractItem() {
		String contractApplyNo = code + "-00";
		addDetails(newSaleIn(false, contractApplyNo), detail("5205110000", 1, 30, 30), detail("6109100000", 2, 5, 5));
		addDetails(newSaleIn(false, contractApplyNo), detail("5205110000", 1, 20, 20));
		addDetails(newSaleIn(false, code + "-01"), detail("5205110000", 1, 7, 7));
		// Item 1 of contract -00 sums 30 + 20 = 50 across two heads. The item-2 line and the line
		// on contract -01 are left out. A non-existent item number yields 0.0, not an error.
		assertEquals(50.0, action.findSaleInDetailAmountByContractApplyNo(request, contractApplyNo, 1), 0);
		assertEquals(0.0, action.findSaleInDetailAmountByContractApplyNo(request, contractApplyNo, -1), 0);
	}

	@Test
	public void listFiltersByStateDatesNumbersAndKind() {
		// Three heads: one EMS head, one open paper head and one paper head made obsolete. The
		// counts below show the sixth argument selects paper heads and the last argument admits
		// obsolete ones.
		SaleIn ems = newSaleIn(true, null);
		SaleIn paper1 = newSaleIn(false, code + "-00");
		SaleIn paper2 = newSaleIn(false, code + "-00");
		paper2.setDeclareState(DeclareState.OBSOLETE);
		// Only the state changes, so the obsolete head keeps its apply number and date.
		contractAction.saveOrUpdateObject(request, paper2);
		// tomorrow is 86400000 ms (24 hours) after now. Used as a start date, it excludes
		// everything created today.
		Date today = new Date(), tomorrow = new Date(today.getTime() + 86400000L);
		assertEquals(1, action.findSaleIn(request, "", null, null, null, null, true, false).size());
		assertEquals(2, action.findSaleIn(request, "", null, null, null, null, true, true).size());
		// With false, false and today as both dates, the only match is the EMS head.
		assertEquals(ems.getApplyNo(), ((SaleIn) action.findSaleIn(request, "", today, today, null, null, false, false).get(0)).getApplyNo());
		assertEquals(0, action.findSaleIn(request, "", tomorrow, null, null, null, false, false).size());
		assertEquals(1, action.findSaleIn(request, DeclareState.OBSOLETE, null, null, null, null, true, true).size());
		assertEquals(1, action.findSaleIn(request, "", null, null, paper1.getApplyNo(), paper1.getApplyNo(), true, true).size());
	}

	@Test
	public void contractPickOffersApprovedContractsAndUnusedMaterials() {
		WJContract first = contract(code + "-00", code + "PZ0", DeclareState.DECLARE_PASS);
		WJContract change = contract(code + "-01", code + "PZ1", DeclareState.DECLARE_PASS);
		contract(code + "-02", null, DeclareState.DECLARE_WAIT);
		// Only the two approved contracts are offered. The waiting one without an approve number
		// is not.
		assertEquals(2, action.findWJContractHead(request).size());
		// Maps the change contract's approve number PZ1 to PZ0 of the -00 contract.
		assertEquals(code + "PZ0", action.findFirstWJContractApproveNo(request, code + "PZ1"));
		// Gives the change contract materials 1 and 2, with codes 5205110001 and 5205110002.
		for (int seq = 1; seq <= 2; seq++) {
			WJContractImg img = new WJContractImg();
			img.setWjContract(change);
			img.setSeqNum(seq);
			img.setComplexCode("520511000" + seq);
			contractAction.saveOrUpdateObject(request, img);
		}
		SaleIn s = newSaleIn(false, change.getApplyNo());
		assertEquals(2, action.findWJContractImg(request, change.getApplyNo(), s.getId()).size());
		addDetails(s, detail("5205110001", 1, 1, 1));
		// Once the head has a line for item 1, only item 2 remains on offer for it.
		List imgs = action.findWJContractImg(request, change.getApplyNo(), s.getId());
		assertEquals(1, imgs.size());
		assertEquals(2, (int) ((WJContractImg) imgs.get(0)).getSeqNum());
		// True for the contract that a sale-in uses, false for -00, which no sale-in references.
		assertTrue(action.checkSaleInContractApplyNo(request, change.getApplyNo()));
		assertFalse(action.checkSaleInContractApplyNo(request, first.getApplyNo()));
	}

	@Test
	public void emsPickOffersUnusedComplexAndFlagsLicensedGoods() {
		SaleIn s = newSaleIn(true, null);
		// Counted before any line exists, so the later size can be compared against it.
		int all = action.findComplexForEmsSaleIn(request, s.getId()).size();
		addDetails(s, detail("5201000000", null, 1, 1));
		// A line without a code must not remove anything from the offered list, so the list
		// shrinks by exactly one.
		addDetails(s, detail(null, null, 1, 1));
		List complexes = action.findComplexForEmsSaleIn(request, s.getId());
		assertEquals(all - 1, complexes.size());
		for (Object c : complexes) {
			assertNotEquals("5201000000", ((Complex) c).getCode());
		}
		// Relies on restriction reference data already stored: both codes are licensed for "I",
		// 3915100000 is not. The XKZ-only lookup keeps 7403110000 but not 5201000000.
		assertTrue(action.findRestrictedXkz(request, "I").keySet().containsAll(Arrays.asList("5201000000", "7403110000")));
		assertFalse(action.findRestrictedXkz(request, "I").containsKey("3915100000"));
		assertTrue(action.findRestrictedForXKZ(request, true, "I").containsKey("7403110000"));
		assertFalse(action.findRestrictedForXKZ(request, true, "I").containsKey("5201000000"));
	}

	@Test
	public void recountSumsMoneyIntoDollarsAndFlagsLicensedGoods() {
		SaleIn s = newSaleIn(true, null);
		SaleInDetail licensed = detail("7403110000", null, 2, 200.2);
		licensed.setIsXKZ(true);
		addDetails(s, detail("5205110000", null, 1, 100.1), licensed);
		// 300.3 × 0.128 = 38.4384, which the expected value 38.44 shows is rounded to two
		// decimals.
		s.setDollarRate(0.128);
		s = action.reCountSalein(request, s);
		assertEquals(300.3, s.getSaleInTotalMoney(), 0);
		assertEquals(38.44, s.getSaleInTotalMoneyDollar(), 0);
		// Set because one line carries isXKZ true.
		assertTrue(s.getIsSZ());
		// Reloads the head to show the recount was stored, not only returned.
		assertEquals(300.3, ((SaleIn) action.findSaleInByAppNo(request, s.getApplyNo()).get(0)).getSaleInTotalMoney(), 0);
	}

	@Test
	public void copyMakesAnUndeclaredSaleInWithItsDetails() {
		SaleIn s = newSaleIn(false, code + "-00");
		addDetails(s, detail("5205110000", 1, 3, 30));
		// The source is marked declared and given a send id, so the copy's reset of both can be
		// seen.
		s.setDeclareState(DeclareState.DECLARE_PASS);
		s.setSendId("x");
		contractAction.saveOrUpdateObject(request, s);
		SaleIn copy = action.copySaleIn(request, s);
		// The source took N01, so the copy draws the next paper number, N02.
		assertEquals(code + "-N02", copy.getApplyNo());
		assertEquals(DeclareState.DECLARE_NOT, copy.getDeclareState());
		assertNull(copy.getSendId());
		List details = action.findSaleInDetailByHead(request, copy.getId());
		assertEquals(1, details.size());
		assertEquals(30.0, ((SaleInDetail) details.get(0)).getTotalMoney(), 0);
		// The source keeps its own line; the copy gets a separate one.
		assertEquals(1, action.findSaleInDetailByHead(request, s.getId()).size());
	}

	@Test
	public void deleteRemovesHeadsWithTheirDetails() {
		SaleIn s = newSaleIn(true, null);
		addDetails(s, detail("5205110000", null, 1, 1));
		// Takes ids rather than entities. Lines go along with their head.
		action.deleteSaleIns(request, Arrays.asList(s.getId()));
		assertTrue(action.findSaleInByAppNo(request, s.getApplyNo()).isEmpty());
		assertTrue(action.findSaleInDetailByHead(request, s.getId()).isEmpty());
	}

	@Test
	public void declareWritesHeadAndDetailsAndMovesTheState() throws Exception {
		SaleIn s = newSaleIn(true, null);
		addDetails(s, detail("5205110000", null, 1, 1), detail("6109100000", null, 1, 2));
		// The first declaration writes a file and moves the head to DECLARE_WAIT under the
		// returned send id.
		DeclareFileInfo info = action.declareSaleIn(request, s, ApplyType.DECLARE);
		SaleIn stored = (SaleIn) action.findSaleInByAppNo(request, s.getApplyNo()).get(0);
		assertEquals(DeclareState.DECLARE_WAIT, stored.getDeclareState());
		assertEquals(info.getSendId(), stored.getSendId());
		List<String> lines = Files.readAllLines(new File(info.getFilePath(), info.getFileName()).toPath());
		assertEquals(3, lines.stream().filter(l -> l.startsWith("R\t")).count());
		assertTrue(lines.get(1).contains("saleIn.applyNo=" + s.getApplyNo()));
		stored.setBackDetailA("退单说明");
		// Apply-back keeps the supplied reason and moves the head to BACK_WAIT.
		action.declareSaleIn(request, stored, ApplyType.APPLYBACK);
		stored = (SaleIn) action.findSaleInByAppNo(request, s.getApplyNo()).get(0);
		assertEquals(DeclareState.BACK_WAIT, stored.getDeclareState());
		assertTrue(stored.getIsApplyBack());
		assertEquals("退单说明", stored.getBackDetailA());
		// info is replaced so that the receipt below answers the delete request's send id.
		info = action.declareSaleIn(request, stored, ApplyType.APPLYDELETE);
		stored = (SaleIn) action.findSaleInByAppNo(request, s.getApplyNo()).get(0);
		assertTrue(stored.getIsApplyDelete());
		assertFalse(stored.getIsApplyBack());
		// 申请删除的回执通过：已注销，只在含已注销时列出
		CspMessageFile receipt = new CspMessageFile();
		// The send id ties the receipt to the delete request. chkMark "1" is the value that leads
		// to OBSOLETE here.
		receipt.getHead().put("kind", CspMessageFile.RECEIPT);
		receipt.getHead().put("sendId", info.getSendId());
		receipt.getHead().put("chkMark", "1");
		// Written into the in-directory, where downloadRecvFile picks it up.
		receipt.write(new File(CspMessageFile.getInDir(), "4-RECEIPT-" + info.getSendId() + ".txt"));
		((CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction")).downloadRecvFile(request);
		assertEquals(DeclareState.OBSOLETE, stored(s).getDeclareState());
		assertTrue(action.findSaleIn(request, "", null, null, null, null, false, false).isEmpty());
		assertEquals(1, action.findSaleIn(request, "", null, null, null, null, false, true).size());
	}

	@Test
	public void checkerListsPlantedFaults() {
		SaleIn s = newSaleIn(false, code + "-00");
		s.setCustomsEmsNo("C12345678901");
		Curr hkd = new Curr();
		hkd.setCode("110");
		s.setCurr(hkd);
		SaleInDetail noPrice = detail("7403110000", null, 1, 1);
		noPrice.setUnitPrice(0.0);
		addDetails(s, noPrice, detail("5205110000", null, 1, 1));
		List details = action.findSaleInDetailByHead(request, s.getId());
		((SaleInDetail) details.get(1)).setLsNum(5);
		contractAction.saveOrUpdateObjects(request, details);
		s = action.reCountSalein(request, s);
		List<String> messages = new ArrayList<String>();
		// The checker reads the head and its stored lines and returns ErrorMessage objects,
		// compared here by text.
		for (Object o : SaleinChcker.getInstance().checkData(s)) {
			messages.add(((ErrorMessage) o).getMessage());
		}
		assertTrue(messages.contains("合同批准证号不能为空"));
		assertTrue(messages.contains("主管海关不能为空"));
		assertTrue(messages.contains("内销商品序号不连续，请排序后再作检查"));
		assertTrue(messages.contains("第1条数据,单价不能为空"));
		assertTrue(messages.contains("内销商品中，部分含有自动许可证商品，自动许可证商品必须分开申报!涉证商品序号为:1"));
		assertFalse(messages.contains("海关登记手册号应该是12位"));
		// Needs a stored exchange rate for the head's currency code. The head's total money here
		// is 2.
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("内销折人民币金额为:1.84,")));
	}

	@Test
	public void importSkipsNumbersAlreadyPassed() {
		SaleIn passed = newSaleIn(true, null);
		// An undeclared number can be imported; once it has passed, import is refused.
		assertTrue(action.checkIsCanImportSaleIn(request, passed.getApplyNo()));
		passed.setDeclareState(DeclareState.DECLARE_PASS);
		contractAction.saveOrUpdateObject(request, passed);
		assertFalse(action.checkIsCanImportSaleIn(request, passed.getApplyNo()));
		SaleIn old = new SaleIn();
		old.setApplyNo(passed.getApplyNo());
		old.setDeclareState(DeclareState.DECLARE_NOT);
		// A second, undeclared head with the same apply number, standing for an older copy.
		contractAction.saveOrUpdateObject(request, old);
		// Removes only the undeclared duplicate and keeps the passed head, as the id check shows.
		action.deleteOldSaleInWhenImportSaleIn(request, passed.getApplyNo());
		List left = action.findSaleInByAppNo(request, passed.getApplyNo());
		assertEquals(1, left.size());
		assertEquals(passed.getId(), ((SaleIn) left.get(0)).getId());
		assertNotNull(action.getNowtime());
	}

	/** 一份能通过检查的纸质内销 */
	private SaleIn completeSaleIn() {
		// Paper head with every field the checker needs, a dollar rate of 1.0, and one line of
		// 1000 at 2000 (unit price 2.0). It is returned after the recount, so totals are set.
		SaleIn s = newSaleIn(false, code + "-00");
		s.setContractApproveNo(code + "PZ0");
		s.setCustomsEmsNo("C12345678901");
		Curr usd = new Curr();
		usd.setCode("502");
		Customs customs = new Customs();
		customs.setCode("5300");
		CustomsTrade trade = new CustomsTrade();
		trade.setCode("0644");
		s.setCurr(usd);
		s.setCustoms(customs);
		s.setCustomsTrade(trade);
		s.setDollarRate(1.0);
		s.setIsJiZhong(true);
		s.setIsBaoShui(false);
		SaleInDetail d = detail("5205110000", 1, 1000, 2000);
		Unit kg = new Unit();
		kg.setCode("035");
		d.setUnit(kg);
		addDetails(s, d);
		return action.reCountSalein(request, s);
	}

	@Test
	public void reportsOpenInTheViewer() throws Exception {
		DgSaleIn dg = new DgSaleIn();
		dg.setSaleIn(completeSaleIn());
		for (String print : new String[] { "printHead", "printHeadDetail" }) {
			// Both print methods are private and take a boolean, so they are reached by
			// reflection.
			Method m = DgSaleIn.class.getDeclaredMethod(print, boolean.class);
			m.setAccessible(true);
			Window viewer = whileShown(() -> m.invoke(dg, true), DgReportViewer.class);
			// Disposed so the next pass cannot find this still-showing viewer instead of the new
			// one.
			viewer.dispose();
		}
	}

	@Test
	public void listScreenCopiesDeclaresAndAppliesBack() throws Exception {
		SaleIn s = completeSaleIn();
		newSaleIn(true, null);
		FmSaleIn form = new FmSaleIn();
		// query is declared on FmSaleIn's superclass, so getDeclaredMethod must look there.
		Method query = form.getClass().getSuperclass().getDeclaredMethod("query");
		query.setAccessible(true);
		JTable table = (JTable) field(form, "tbSaleIn");
		// invokeAndWait runs the refresh, the selection and the copy on the event thread, and
		// returns only when they are done, so the table reads below see the result.
		SwingUtilities.invokeAndWait(() -> {
			try {
				query.invoke(form);
			} catch (ReflectiveOperationException ex) {
				throw new RuntimeException(ex);
			}
			table.setRowSelectionInterval(0, 0);
			((AbstractButton) field(form, "btnCopy")).doClick();
		});
		// The list shows the original and its copy, with the copy's number N02 in row 1, column 1.
		assertEquals(2, table.getRowCount());
		assertEquals(code + "-N02", table.getValueAt(1, 1));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		// The first option pane is the confirmation, answered yes. The second is a notice, closed.
		answer(whileShown(() -> ((AbstractButton) field(form, "btnDeclare")).doClick(), JOptionPane.class));
		answer(whileShown(null, JOptionPane.class));
		assertEquals(DeclareState.DECLARE_WAIT, stored(s).getDeclareState());
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		// Apply-back opens a reason dialog rather than an option pane, so the wait targets that
		// class.
		Window reason = whileShown(() -> ((AbstractButton) field(form, "btnApplyBack")).doClick(),
				DgReasonAndDetialOfSaleIn.class);
		SwingUtilities.invokeAndWait(() -> {
			((JTextArea) field(reason, "jTextArea1")).setText("单价有误");
			((AbstractButton) field(reason, "jButton3")).doClick();
		});
		answer(whileShown(null, JOptionPane.class));
		assertEquals(DeclareState.BACK_WAIT, stored(s).getDeclareState());
		assertEquals("单价有误", stored(s).getBackDetailA());
	}

	/**
	 * Reloads the head from storage by apply number and takes the first match.
	 */
	private SaleIn stored(SaleIn s) {
		return (SaleIn) action.findSaleInByAppNo(request, s.getApplyNo()).get(0);
	}

	/**
	 * Like Runnable, but run may throw checked exceptions such as those from Method.invoke.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/** 在事件线程上做 job（可为空），等到显示出含 type 的窗口 */
	private Window whileShown(Job job, Class type) throws Exception {
		if (job != null) {
			SwingUtilities.invokeLater(() -> {
				try {
					job.run();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
		}
		for (int i = 0; i < 300; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (type.isInstance(w) || contains(w, type))) {
					return w;
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Depth-first search of the AWT component tree for any instance of type.
	 */
	private static boolean contains(java.awt.Container c, Class type) {
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child) || child instanceof java.awt.Container
					&& contains((java.awt.Container) child, type)) {
				return true;
			}
		}
		return false;
	}

	/** 确认框答“是”，提示框关闭 */
	private static void answer(Window w) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Component c : ((javax.swing.JDialog) w).getContentPane().getComponents()) {
				if (c instanceof JOptionPane) {
					((JOptionPane) c).setValue(JOptionPane.YES_OPTION);
				}
			}
		});
		while (w.isShowing()) {
			Thread.sleep(50);
		}
	}

	/**
	 * Walks up the class chain so that private fields declared in superclasses are found. A
	 * missing field moves on to the superclass. If no class has it, a RuntimeException names the
	 * field.
	 */
	private static Object field(Object o, String name) {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException ex) {
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
		throw new RuntimeException(name);
	}
}
