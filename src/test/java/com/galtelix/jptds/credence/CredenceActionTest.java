/*
 * Exercises credenceAction directly: credence numbering and duplicate checks, deletion rules,
 * spreadsheet import, declaration and receipts, download of customs rows, and syncing credences
 * into contract rows. `img()` saves a material credence with a fixed commodity code, unit and
 * price. `row()` builds unsaved import rows, and `receipt()` writes a receipt file into
 * CspMessageFile's inbound directory and asks cspMessageAction to read it. Each test signs in a
 * fresh company keyed by `code`, so the counts asserted cover only the rows that test saves.
 */
package com.galtelix.jptds.credence;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.hg.entity.HgHead;
import com.galtelix.jptds.hg.entity.HgImg;
import com.galtelix.jptds.hg.entity.HgResult;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.message.entity.CspMessageSend;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * 审批凭证的服务端，经 Spring 上下文里的 credenceAction
 */
public class CredenceActionTest {

	/**
	 * Fetched by bean name from the shared application context.
	 */
	private CredenceAction action = (CredenceAction) CommonVars.getApplicationContext()
			.getBean("credenceAction");

	private Request req;

	/**
	 * "CR" plus at most eight digits; it serves as the company code, a contract number suffix and,
	 * from its fifth character on, the customs organisation code.
	 */
	private String code = "CR" + System.nanoTime() % 100000000;

	@Before
	public void signIn() {
		// Runs before each test, giving each test its own company.
		req = TestSession.signIn(TestSession.company(code, "凭证测试企业"));
	}

	/**
	 * Saves a material credence and returns what `saveImgCredence` returns; code "5201000000",
	 * unit "035" and price 1.5 are the same for every call.
	 */
	private ImgCredence img(int no, String name, String appState, String mark) {
		ImgCredence c = new ImgCredence();
		c.setCredenceNo(no);
		c.setComplexCode("5201000000");
		c.setName(name);
		c.setUnit(new Unit());
		c.getUnit().setCode("035");
		c.setUnitPrice(1.5);
		c.setAppState(appState);
		c.setModifyMark(mark);
		return action.saveImgCredence(req, c);
	}

	@Test
	public void numbersDuplicatesGapsAndContinuity() {
		// With no credences the next number is 1.
		assertEquals(Integer.valueOf(1), action.getCredenceNo(req));
		ImgCredence one = img(1, "甲", "1", "3");
		img(2, "乙", "1", "3");
		img(4, "丙", "1", "3");
		// With 1, 2 and 4 saved the next number is 5, one past the highest, not the gap at 3.
		assertEquals(Integer.valueOf(5), action.getCredenceNo(req));
		assertFalse("gap at 3", action.checkCredenceIsLien(req, "IMG"));
		// 序号重复：别的凭证已用，编辑自己时不算
		assertEquals(1, action.checkImgCredenceNotEequeOwer(req, "IMG", "", 1).size());
		assertTrue(action.checkImgCredenceNotEequeOwer(req, "IMG", one.getId(), 1).isEmpty());
		assertTrue(action.checkImgCredenceNotEequeOwer(req, "EXG", "", 1).isEmpty());
		// 编码/名称/规格/单位/币制 重复
		Map<String, Integer> keys = action.checkCredenceIsExist(req, "IMG", one.getId());
		assertEquals(Integer.valueOf(2), keys.get("5201000000/乙//035/"));
		assertNull(keys.get("5201000000/甲//035/"));
		// Filling 3 makes 1–4 continuous; a second 3 breaks continuity again.
		img(3, "丁", "1", "3");
		assertTrue(action.checkCredenceIsLien(req, "IMG"));
		img(3, "戊", "1", "3");
		assertFalse("duplicate 3", action.checkCredenceIsLien(req, "IMG"));
		assertTrue(action.isExistImgCredence(req, 4));
		assertEquals(1, action.findImgCredence(req, "0", null, "丙").size());
		assertTrue(action.findImgCredence(req, "3", null, null).isEmpty());
	}

	@Test
	public void deleteRemovesAddedAndMarksDeclared() {
		// One credence with state "1" and mark "3", and one with state "3" and mark "0".
		ImgCredence added = img(1, "新", "1", "3");
		ImgCredence approved = img(2, "旧", "3", "0");
		// Key 0 lists the credences actually removed and key 1 those kept and marked; here these
		// are the first and second credence respectively.
		Map<Integer, List<ImgCredence>> map = action.deleteImgCredence(req, Arrays.asList(added, approved));
		assertEquals(Collections.singletonList(added), map.get(0));
		assertEquals(Collections.singletonList(approved), map.get(1));
		assertNull(action.findImgCredenceById(req, added.getId()));
		ImgCredence kept = action.findImgCredenceById(req, approved.getId());
		// The kept credence is marked "2" and put back to state "1", so it is declared again.
		assertEquals("2", kept.getModifyMark());
		assertEquals("1", kept.getAppState());
		// 成品连同其单损耗一起删
		ExgCredence exg = new ExgCredence();
		exg.setCredenceNo(1);
		exg.setModifyMark("3");
		// A product credence with one unit-waste row; deleting the product returns it under key 0
		// and removes the unit waste too.
		action.saveExgCredence(req, exg);
		UnitWasteCredence uw = new UnitWasteCredence();
		uw.setExgCredence(exg);
		uw.setCredenceNo(2);
		action.saveUnitWasteCredence(req, uw);
		assertEquals(1, action.findUnitWasteCredenceByExgId(req, exg.getId()).size());
		assertEquals(1, action.deleteExgCredence(req, Arrays.asList(exg)).get(0).size());
		assertNull(action.findUnitWasteCredenceById(req, uw.getId()));
	}

	/**
	 * Builds an unsaved import row; the mark and number decide which stored credence it updates.
	 */
	private TempBaseImgExgCredence row(String mark, int no, String name) {
		TempBaseImgExgCredence t = new TempBaseImgExgCredence();
		t.setModifyMark(mark);
		t.setCredenceNo(no);
		t.setComplexCode("5201000000");
		t.setName(name);
		t.setUnitPrice(2.0);
		return t;
	}

	@Test
	public void importAppliesStateRules() {
		// The approved credence gets a handler name set and saved, so the import can be seen to
		// clear it.
		ImgCredence approved = img(1, "原名", "3", "0");
		approved.setJinbanUser("张");
		action.saveImgCredence(req, approved);
		img(2, "不变", "3", "0");
		img(3, "驳回", "4", "0");
		// Number 1 is renamed, the rejected number 3 is resent unchanged, and number 4 is new.
		action.saveImportCredenceImg(req, Arrays.asList(row("1", 1, "新名"), row("1", 3, "驳回"),
				row("3", 4, "新增")), "IMG");
		ImgCredence changed = action.findImgCredenceBySeqNum(req, 1);
		assertEquals("新名", changed.getName());
		assertEquals("1", changed.getModifyMark());
		assertEquals("1", changed.getAppState());
		// Changing an approved credence sets mark and state to "1" and empties the handler name.
		assertEquals("", changed.getJinbanUser());
		// Number 2 was not in the import and keeps state "3"; rejected number 3 goes back to "1".
		assertEquals("3", action.findImgCredenceBySeqNum(req, 2).getAppState());
		assertEquals("1", action.findImgCredenceBySeqNum(req, 3).getAppState());
		ImgCredence added = action.findImgCredenceBySeqNum(req, 4);
		assertEquals("3", added.getModifyMark());
		// Imported rows get origin type "2", while rows downloaded from customs get "1".
		assertEquals("2", added.getDataOriginType());
		// 导入单损耗时的序号查证：没有返回 null
		assertNull(action.checkImgCredenceCredenceNoNotExists(req, 9, null, "IMG", false));
		assertEquals(1, action.checkImgCredenceCredenceNoNotExists(req, 4, null, "IMG", false).size());
	}

	@Test
	public void declareWritesMessageAndWaits() {
		img(1, "申报", "1", "3");
		img(2, "已过", "3", "0");
		// Only the credence in state "1" qualifies; the approved one is left out.
		List list = action.findModifiedImgCredenceForDeclare(req);
		assertEquals(1, list.size());
		DeclareFileInfo info = action.declareImgCredence(req, list);
		ImgCredence c = action.findImgCredenceBySeqNum(req, 1);
		// After declaring, the credence is in state "2", carries the message's send id, and is no
		// longer offered for declaring.
		assertEquals("2", c.getAppState());
		assertEquals(info.getSendId(), c.getSendId());
		assertTrue(action.findModifiedImgCredenceForDeclare(req).isEmpty());
		assertEquals(1, action.findImgCredenceSendIdInDeclaring(req, c.getSendId()).size());
		// 在报文查询里看得到
		CspMessageAction msg = (CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction");
		// The first message send listed must carry the new send id.
		List sends = msg.findCspMessageSend(req, "0", null, null);
		assertEquals(info.getSendId(), ((CspMessageSend) sends.get(0)).getSendId());
	}

	/** 外经对一条凭证（keyCode 为凭证序号）的回执，经 cspMessageAction 收取 */
	private void receipt(DeclareFileInfo info, int credenceNo, String chkMark) throws Exception {
		// The receipt head carries the send id, the check mark and the credence number as key
		// code. The file name joins them too, e.g. send id S and number 3 give
		// "0-RECEIPT-S-3.txt".
		CspMessageFile receipt = new CspMessageFile();
		receipt.getHead().put("kind", CspMessageFile.RECEIPT);
		receipt.getHead().put("sendId", info.getSendId());
		receipt.getHead().put("chkMark", chkMark);
		receipt.getHead().put("keyCode", String.valueOf(credenceNo));
		// The file is written before `downloadRecvFile` runs, since that call reads the inbound
		// directory.
		receipt.write(new File(CspMessageFile.getInDir(), "0-RECEIPT-" + info.getSendId() + "-" + credenceNo + ".txt"));
		((CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction")).downloadRecvFile(req);
	}

	@Test
	public void answeredCredencesAreUnchangedSoEditsAreDeclaredAgain() throws Exception {
		img(1, "通过", "1", "3");
		img(2, "驳回", "1", "3");
		img(3, "删除", "1", "2");
		DeclareFileInfo info = action.declareImgCredence(req, action.findModifiedImgCredenceForDeclare(req));
		// Check mark "1" leaves credence 1 as state/mark "3/0", and "2" leaves credence 2 as
		// "4/0"; either answer resets the mark to "0".
		receipt(info, 1, "1");
		receipt(info, 2, "2");
		receipt(info, 3, "1");
		assertEquals("3/0", action.findImgCredenceBySeqNum(req, 1).getAppState() + "/"
				+ action.findImgCredenceBySeqNum(req, 1).getModifyMark());
		assertEquals("4/0", action.findImgCredenceBySeqNum(req, 2).getAppState() + "/"
				+ action.findImgCredenceBySeqNum(req, 2).getModifyMark());
		// 通过的删除仍是已删除
		assertEquals("3/2", action.findImgCredenceBySeqNum(req, 3).getAppState() + "/"
				+ action.findImgCredenceBySeqNum(req, 3).getModifyMark());
		// Importing both again with mark "1" makes them both due for declaration, including the
		// rejected one.
		action.saveImportCredenceImg(req, Arrays.asList(row("1", 1, "改名"), row("1", 2, "改好")), "IMG");
		assertEquals(2, action.findModifiedImgCredenceForDeclare(req).size());
		assertEquals("1", action.findImgCredenceBySeqNum(req, 2).getModifyMark());
	}

	@Test
	public void customsRowsBecomeCredences() {
		HgResult result = new HgResult();
		// `substring(4)` keeps the code from its fifth character: "CR12345678" gives "345678".
		result.setOrgCode(code.substring(4));
		result.setReturnTime("2026-01-05 10:00:00");
		action.saveOrUpdate(req, result);
		HgHead head = new HgHead();
		head.setHgResult(result);
		head.setEmsNo("E" + code);
		action.saveOrUpdate(req, head);
		// Two customs rows that differ only by number and unit; the row with unit "999" must be
		// reported in its error text, and the other must have an empty error.
		for (String[] g : new String[][] { { "1", "035" }, { "2", "999" } }) {
			HgImg d = new HgImg();
			d.setHgHead(head);
			d.setGno(g[0]);
			d.setCodeTs("5201000000");
			d.setGname("棉花" + g[0]);
			d.setUnit(g[1]);
			d.setCountryCode("502");
			action.saveOrUpdate(req, d);
		}
		assertEquals(1, action.findHgHead(req, code).size());
		List checked = action.checkHgImgDataIsCorrect(req, code, head.getId());
		TempBaseImgExgCredence good = (TempBaseImgExgCredence) checked.get(0);
		assertEquals("", good.getErrinfo());
		assertTrue(((TempBaseImgExgCredence) checked.get(1)).getErrinfo().contains("999"));
		Map<String, BaseImgExgCredence> map = new HashMap<String, BaseImgExgCredence>();
		// Only the good row is downloaded; it gets origin type "1" and takes the customs record
		// number and item number.
		action.downloadCustomToWJ(req, head.getId(), "IMG", Arrays.asList(good), map);
		ImgCredence c = action.findImgCredenceBySeqNum(req, 1);
		assertEquals("1", c.getDataOriginType());
		assertEquals("E" + code + "/1", c.getEmsNo() + "/" + c.getgNo());
		assertEquals(1, action.findHgImg(req, head.getId()).size());
		// Deleting by head id removes the head and its result record.
		action.deleteCustomData(req, head.getId());
		assertTrue(action.findHgHead(req, code).isEmpty());
		assertTrue(action.findHgResultById(req, result.getId()).isEmpty());
	}

	@Test
	public void syncCopiesTickedFieldsToContractRows() {
		// Credence 7 and a contract row whose voucher code is 7 link the two.
		ImgCredence c = img(7, "新品名", "1", "3");
		WJContract contract = new WJContract();
		contract.setApplyNo("A" + code);
		action.saveOrUpdate(req, contract);
		WJContractImg row = new WJContractImg();
		row.setWjContract(contract);
		row.setVoucherCode(7);
		row.setName("旧品名");
		row.setComplexCode("0000000000");
		action.saveOrUpdate(req, row);
		assertEquals(1, action.findContract(req).size());
		Map<Integer, Object> credences = new HashMap<Integer, Object>();
		credences.put(7, c);
		// Only "name" is ticked, so the name is copied while the commodity code stays
		// "0000000000".
		Map<String, Boolean> boxes = new HashMap<String, Boolean>();
		boxes.put("name", true);
		action.synContract(req, credences, boxes, "IMG", contract.getId());
		WJContractImg synced = (WJContractImg) action.findContractImgByCredenceNo(req, 7).get(0);
		assertEquals("新品名", synced.getName());
		assertEquals("0000000000", synced.getComplexCode());
	}
}
