/*
 * Integration tests for contracts through the Spring contractAction bean: heads, material and
 * product rows, consumption lines, recounts, checks, declaring, versions and import. Each test
 * signs in with a fresh unsaved company whose code also starts the apply numbers, so runs do not
 * collide. contractWithRows builds the shared fixture from saved credences, and cleanContract
 * completes the head so checkData finds nothing. Save calls return a list with the saved object at
 * index 0 and an error text at index 1, empty on success. Modify marks are 0 unchanged, 1
 * modified, 2 deleted and 3 added.
 */
package com.galtelix.jptds.contract;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.client.common.FileReading;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.TempImportContractBom;
import com.galtelix.jptds.contract.entity.TempImportContractImg;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.contract.entity.WJContractUnitWasteTemp;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.hg.entity.BaseDetail;
import com.galtelix.jptds.hg.entity.HgBom;
import com.galtelix.jptds.hg.entity.HgExg;
import com.galtelix.jptds.hg.entity.HgHead;
import com.galtelix.jptds.hg.entity.HgImg;
import com.galtelix.jptds.hg.entity.HgResult;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.system.entity.Company;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

/**
 * 合同表头、表体、单耗，经 Spring 上下文里的 contractAction
 */
public class ContractActionTest {

	private ContractAction action = (ContractAction) CommonVars.getApplicationContext()
			.getBean("contractAction");

	private Request req;

	/**
	 * nanoTime modulo 10^8 gives up to eight digits, e.g. CT12345678; the same code names the
	 * company and starts each apply number.
	 */
	private String code = "CT" + System.nanoTime() % 100000000;

	@Before
	public void signIn() {
		req = TestSession.signIn(TestSession.company(code, "合同测试企业"));
		// The ratio date is set on the in-memory company the request carries, not saved by this
		// line.
		req.getCompany().setProductRatioDate(new Date());
	}

	/**
	 * Saves a credence whose complex code is 520100000 followed by no and whose name and spec end
	 * in no. For example, no 1 gives 5201000001, which contractWithRows checks on the copied row.
	 */
	private <T extends BaseImgExgCredence> T credence(T c, int no, double price) {
		c.setCredenceNo(no);
		c.setComplexCode("520100000" + no);
		c.setName("品名" + no);
		c.setSpec("规格" + no);
		c.setUnit(new Unit());
		c.getUnit().setCode("035");
		c.setUnitPrice(price);
		c.setAppState("3");
		return (T) action.saveOrUpdateObject(req, c);
	}

	/**
	 * Apply number is code-version. The 0.15 dollar rate turns an import total of 250 into 37.5
	 * dollars.
	 */
	private WJContract head(String version) {
		WJContract w = new WJContract();
		w.setApplyNo(code + "-" + version);
		w.setApproveState("1");
		w.setDollarRate(0.15);
		List saved = action.saveContract(req, w);
		assertEquals("", saved.get(1));
		return (WJContract) saved.get(0);
	}

	private <T> T save(List saved) {
		assertEquals("", saved.get(1));
		return (T) saved.get(0);
	}

	private WJContractImg img(WJContractImg img, double amount, double price) {
		img.setAmount(amount);
		img.setUnitPrice(price);
		img.setTotalMoney(amount * price);
		// Total money is computed here as amount times price, e.g. 100 × 2.5 = 250, and saved with
		// the row.
		return save(action.saveContractImg(req, img));
	}

	/** 料件 1：100×2.5；料件 2（内购）：10×3；成品 1：50×12，加工费 1；单耗 2、0.2 */
	private WJContract contractWithRows() {
		ImgCredence c1 = credence(new ImgCredence(), 1, 2.5);
		ImgCredence c2 = credence(new ImgCredence(), 2, 3);
		ExgCredence e1 = credence(new ExgCredence(), 1, 12);
		UnitWasteCredence u = new UnitWasteCredence();
		u.setExgCredence(e1);
		u.setCredenceNo(2);
		u.setUnitWaste(0.2);
		u.setWaste(0d);
		u.setUnitDosage(0.2);
		// Consumption credence for material credence 2 under product 1, with unit consumption 0.2
		// and no waste; it becomes material 2's BOM line.
		action.saveOrUpdateObject(req, u);

		WJContract w = head("00");
		WJContractImg a = (WJContractImg) action.addContractImg(req, Arrays.asList(c1), w).get(0);
		WJContractExg exg = (WJContractExg) action.addContractExg(req, Arrays.asList(e1), w).get(0);
		// A row copied from a credence carries mark 3 and the credence's complex code.
		assertEquals("3", a.getModifyMark());
		assertEquals("5201000001", a.getComplexCode());
		img(a, 100, 2.5);
		// 从凭证新增单耗：料件 2 不在合同中，一并新增，单耗取自凭证单耗
		List rl = action.addContractBomFromCredenceImg(req, action.findCredemceImg(req, exg), w, exg);
		WJContractBom bomB = (WJContractBom) ((List) rl.get(0)).get(0);
		WJContractImg b = (WJContractImg) ((List) rl.get(1)).get(0);
		// Material 2 is appended as sequence 2 because material 1 is already in the contract.
		assertEquals(Integer.valueOf(2), b.getSeqNum());
		assertEquals(0.2, bomB.getUnitUsed(), 0);
		// Type 2 with isBuyIn makes it a domestic purchase, so its 10 × 3 = 30 is counted as
		// domestic buy, not import.
		b.setImpExpType(2);
		b.setIsBuyIn(true);
		img(b, 10, 3);
		// 从料件表新增单耗：只剩料件 1 可选
		List free = action.findWJContractImgByBom(req, exg);
		assertEquals(1, free.size());
		WJContractBom bomA = (WJContractBom) action.addContractBomFromContractImg(req, free, exg).get(0);
		// The three values are set directly; unit used 2 is what unit cost and material amounts
		// are computed from.
		bomA.setUnitWaste(1.6);
		bomA.setWaste(20d);
		bomA.setUnitUsed(2d);
		save(action.saveContractBom(req, bomA));
		exg.setAmount(50d);
		exg.setUnitPrice(12d);
		exg.setTotalMoney(600d);
		// 50 × 12 = 600 total, and processing price 1 × 50 = 50.
		exg.setProcessingPrice(1d);
		exg.setProcessingMoney(50d);
		save(action.saveContractExg(req, exg));
		return w;
	}

	@Test
	public void contractIsSavedRecountedSortedDeletedAndRestored() {
		WJContract w = contractWithRows();
		WJContractExg exg = (WJContractExg) action.findWJContractExg(req, w).get(0);
		// 单位成本 = 2×2.5 + 0.2×3
		assertEquals(5.6, action.reCountExgUnitCost(req, exg).getUnitCost(), 0);
		w = action.reCountWJContract(req, w);
		// Only material 1 counts as import (100 × 2.5 = 250); domestic buy is 10 × 3 = 30, and the
		// dollar import is 250 × 0.15 = 37.5.
		assertEquals(250, w.getImporTotalMoney(), 0);
		assertEquals(30, w.getDomesticBuy(), 0);
		assertEquals(600, w.getExporTotalMoney(), 0);
		assertEquals(50, w.getProcessingCharge(), 0);
		assertEquals(37.5, w.getImporTotalMoneyDollar(), 0);
		assertEquals(140, w.getAppreciationRate(), 0); // (600-250)/250×100

		// 排序：料件 1、2 对调，单耗中的料件序号随之改
		assertEquals(2, action.findContractImgByModifyMark(req, w, "3").size());
		// Both rows carry mark 3, so the maximum sequence number with added rows excluded is 0.
		assertEquals(0, action.findMaxContractImgSeqNumExceptAdd(req, w));
		List imgs = action.findWJContractImg(req, w);
		WJContractImg a = (WJContractImg) imgs.get(0), b = (WJContractImg) imgs.get(1);
		a.setSeqNum(2);
		b.setSeqNum(1);
		// The map sends old sequence numbers to new ones, 1→2 and 2→1, so BOM lines that point at
		// the materials are renumbered too.
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(1, 2);
		map.put(2, 1);
		action.editWJContractImg(req, Arrays.asList(b, a), map);
		// BOM lines come back in material order, so index 1 is now material 1 under sequence 2.
		WJContractBom bomA = (WJContractBom) action.findWJContractBom(req, exg).get(1);
		assertEquals("品名1", bomA.getName());
		assertEquals(Integer.valueOf(2), bomA.getSeqNum());

		// 单耗在用的料件不能删；成品标记删除后不计入表头，撤消删除后恢复
		assertTrue(action.deleteWJContractImgForChange(req, Arrays.asList(a)).contains("单耗"));
		exg = (WJContractExg) action.findWJContractExg(req, w).get(0);
		// With mark 2 the product leaves the export total (600 to 0); reMarkContractExg restores
		// mark 3 and the 600.
		exg.setModifyMark("2");
		exg = (WJContractExg) action.saveOrUpdateObjects(req, Arrays.asList(exg)).get(0);
		assertEquals(0, action.reCountWJContract(req, w).getExporTotalMoney(), 0);
		List back = action.reMarkContractExg(req, exg);
		assertEquals("", back.get(1));
		assertEquals("3", ((WJContractExg) back.get(0)).getModifyMark());
		assertEquals(600, action.reCountWJContract(req, w).getExporTotalMoney(), 0);
	}

	@Test
	public void credenceSyncRatesAndRestrictedGoods() {
		WJContract w = contractWithRows();
		// Entry 1 is expected to be 2.5, the price saved for credence 1.
		assertEquals(2.5, action.getCredemcePrice(req, true).get(1), 0);
		// 只同步选中的品名，单价不动
		ImgCredence c1 = (ImgCredence) action.findCredemce(req, w, true).get(0);
		c1.setName("新品名");
		c1.setUnitPrice(9d);
		action.saveOrUpdateObject(req, c1);
		HashMap<String, Boolean> chosen = new HashMap<String, Boolean>();
		chosen.put("name", true);
		// Only fields flagged true in chosen are copied, so the new name arrives while the price
		// stays 2.5.
		WJContractImg a = (WJContractImg) action.getDataFormImgCredence(req,
				action.findContractImgBySeqNum(req, w, 1), chosen).get(0);
		assertEquals("新品名", a.getName());
		assertEquals(2.5, a.getUnitPrice(), 0);
		// 币制汇率
		Curr usd = new Curr();
		usd.setCode("502");
		assertEquals(1, action.findCurrRateOfDollar(req, usd), 0);
		assertTrue(action.findCurrRateMap(req).containsKey("110/142"));
		// 管制商品：5201000000 属进口许可证（限制类）
		a.setComplexCode("5201000000");
		save(action.saveContractImg(req, a));
		assertTrue(action.findRestrictedForXZ(req, "I").containsKey("5201000000"));
		assertTrue(action.findRestrictedMap(req, "I").get("5201000000").contains("限制进口许可证"));
		Restrictions all = new Restrictions();
		// A Restrictions with no code matches every restricted row; code 02 matches none here.
		assertEquals(1, action.findWJContractImgExgInGuanZhi(req, w, all, "I").size());
		all.setCode("02");
		assertEquals(0, action.findWJContractImgExgInGuanZhi(req, w, all, "I").size());
	}

	@Test
	public void materialAmountsFromBom() {
		WJContract w = contractWithRows();
		WJContractExg exg = (WJContractExg) action.findWJContractExg(req, w).get(0);
		exg.setAmount(33d);
		save(action.saveContractExg(req, exg));
		List imgs = action.findWJContractImg(req, w);
		// 料件 1：33×2 = 66；料件 2：33×0.2 = 6.6，取整为 7
		List r = action.reCountContractImg(req, w, imgs, true);
		WJContractImg b = (WJContractImg) ((List) r.get(1)).get(1);
		assertEquals(7, b.getAmount(), 0);
		assertEquals(21, b.getTotalMoney(), 0);
		r = action.reCountContractImg(req, w, imgs, false);
		assertEquals(6.6, ((WJContractImg) ((List) r.get(1)).get(1)).getAmount(), 0);
		// 料件单价改后成品单位成本按新单价：2×4 + 0.2×3
		WJContractImg a = (WJContractImg) ((List) r.get(1)).get(0);
		img(a, 66, 4);
		assertEquals(8.6, ((WJContractExg) action.reCountAllExgUnitCost(req, w.getId()).get(0)).getUnitCost(), 0);
		// 没有单耗的料件不重算，给出提示
		WJContractImg c = (WJContractImg) action.addContractImg(req, action.findCredemce(req, w, true), w).get(0);
		r = action.reCountContractImg(req, w, Arrays.asList(c), false);
		assertEquals(1, ((List) r.get(0)).size());
	}

	@Test
	public void modifyMarkRules() {
		ImgCredence c1 = credence(new ImgCredence(), 1, 2.5);
		WJContract before = head("00");
		// Version 00 holds one material row with amount 5 at price 2, which version 01 is compared
		// with.
		img((WJContractImg) action.addContractImg(req, Arrays.asList(c1, c1), before).get(0), 5, 2);
		WJContract w = head("01");
		// The same credence is added three times, but only the first row gets amount 5 at price 2.
		List rows = action.addContractImg(req, Arrays.asList(c1, c1, c1), w);
		WJContractImg one = img((WJContractImg) rows.get(0), 5, 2);
		WJContractImg two = (WJContractImg) rows.get(1), three = (WJContractImg) rows.get(2);
		assertEquals("3", one.getModifyMark());
		// 未修改的行保存后为已修改
		one.setModifyMark("0");
		one = (WJContractImg) action.saveOrUpdateObject(req, one);
		// Changing the amount from 5 to 6 on a row marked 0 makes the save turn its mark to 1.
		assertEquals("1", img(one, 6, 2).getModifyMark());
		// 撤消删除：与上一版本相同为 0，不同为 1，上一版本没有为 3；不是已删除的不能撤消
		assertEquals("修改标记不是已删除！", action.reMarkContractImg(req, one).get(1));
		for (WJContractImg row : Arrays.asList(one, two, three)) {
			row.setModifyMark("2");
		}
		rows = action.saveOrUpdateObjects(req, Arrays.asList(one, two, three));
		// Un-deleting gives 1 for row one, whose amount 6 differs from version 00's 5, 0 for row
		// two and 3 for row three.
		assertEquals("1", ((WJContractImg) action.reMarkContractImg(req, (WJContractImg) rows.get(0)).get(0)).getModifyMark());
		assertEquals("0", ((WJContractImg) action.reMarkContractImg(req, (WJContractImg) rows.get(1)).get(0)).getModifyMark());
		assertEquals("3", ((WJContractImg) action.reMarkContractImg(req, (WJContractImg) rows.get(2)).get(0)).getModifyMark());
		// 还原：回到上一版本的内容
		WJContractImg back = (WJContractImg) action.repaiyWJContractImg(req, w.getApplyNo(),
				action.findContractImgBySeqNum(req, w, 1)).get(0);
		assertEquals(5, back.getAmount(), 0);
		assertEquals("0", back.getModifyMark());
		// 序号重复不能保存
		three.setSeqNum(1);
		// A duplicate sequence number is reported in the error slot, not thrown.
		assertEquals("序号[1]已存在！", action.saveContractImg(req, three).get(1));
	}

	@Test
	public void importFromXlsOverwritesRows() throws Exception {
		WJContract w = contractWithRows();
		File file = File.createTempFile("contract", ".xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		// There are three sheets. The materials sheet holds mark, sequence, credence number,
		// amount, price and kind; the products sheet is empty. The BOM sheet holds mark, product
		// sequence, material sequence, unit waste and waste. Each sheet gets a title row at 0.
		Object[][][] sheets = { { { "新增", 1, 1, 80, 2.5, "进口" }, { "新增", 3, 2, 10, 3, "内购" } },
				{}, { { "新增", 1, 1, 1.6, 20 } } };
		for (Object[][] rows : sheets) {
			HSSFSheet sheet = wb.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("标题");
			for (int i = 0; i < rows.length; i++) {
				HSSFRow row = sheet.createRow(i + 1);
				for (int j = 0; j < rows[i].length; j++) {
					if (rows[i][j] instanceof String) {
						row.createCell(j).setCellValue((String) rows[i][j]);
					} else {
						row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
					}
				}
			}
		}
		wb.write(new FileOutputStream(file));
		// Begin row 2 skips the title rows; sheet 0 holds the materials and sheet 2 the BOM lines.
		List<List> imgLines = FileReading.readExcel(file, 2, null, 0);
		List<List> bomLines = FileReading.readExcel(file, 2, null, 2);
		assertEquals(2, imgLines.size());
		TempImportContractImg[] imgs = new TempImportContractImg[2];
		for (int i = 0; i < 2; i++) {
			List l = imgLines.get(i);
			TempImportContractImg t = imgs[i] = new TempImportContractImg();
			t.setModifyMarkState(l.get(0).toString());
			t.setSeqNum(Integer.valueOf(l.get(1).toString()));
			t.setCredenceNoImg(Integer.valueOf(l.get(2).toString()));
			t.setAmount(Double.valueOf(l.get(3).toString()));
			t.setUnitPrice(Double.valueOf(l.get(4).toString()));
			t.setTotalMoney(t.getAmount() * t.getUnitPrice());
			// Only the text 内购 maps to type 2, a domestic purchase; anything else becomes 0.
			t.setImpExpType("内购".equals(l.get(5)) ? 2 : 0);
		}
		TempImportContractBom bom = new TempImportContractBom();
		List l = bomLines.get(0);
		bom.setContractNoExg(Integer.valueOf(l.get(1).toString()));
		bom.setContractNoImg(Integer.valueOf(l.get(2).toString()));
		// The waste values are typed in rather than read from the sheet, and unit used 2.5
		// replaces the fixture's 2.
		bom.setUnitWaste(1.6);
		bom.setWaste(20d);
		bom.setUnitUsed(2.5);

		// 不覆盖时已有的料件 1 不变；覆盖时改为 80，新料件 3 为内购
		action.importDataFromFile(req, Arrays.asList(imgs[0]), w, false, "img");
		assertEquals(100, action.findWJContractImgBySeqNum(req, w.getId(), 1).getAmount(), 0);
		action.importDataFromFile(req, Arrays.asList(imgs), w, true, "img");
		action.importDataFromFile(req, Arrays.asList(bom), w, true, "bom");
		// The sync fills the imported material 3 from credence 2, so it is named 品名2, and recounts
		// the head totals checked below.
		w = action.synContractWhenImportFromFile(req, w, null);
		List rows = action.findWJContractImgByApplyNo(req, w.getApplyNo());
		assertEquals(3, rows.size());
		assertEquals(80, ((WJContractImg) rows.get(0)).getAmount(), 0);
		WJContractImg three = (WJContractImg) rows.get(2);
		assertTrue(three.getIsBuyIn());
		assertEquals("品名2", three.getName());
		assertEquals(2.5, ((WJContractBom) action.findWJContractBom(req, w.getApplyNo()).get(0)).getUnitUsed(), 0);
		// 表头：进口 80×2.5，国内购买 10×3 + 10×3；单位成本 2.5×2.5 + 0.2×3
		assertEquals(200, w.getImporTotalMoney(), 0);
		assertEquals(60, w.getDomesticBuy(), 0);
		assertEquals(6.85, ((WJContractExg) action.findWJContractExg(req, w).get(0)).getUnitCost(), 0);
	}
	/** 与合同同编码的企业：审批通过，经营期限两年，最小增值率 rate */
	private Company company(double rate) {
		Company c = new Company();
		c.setCode(code);
		c.setName("合同测试企业");
		c.setAppState("3");
		// Two years is 2 × 365 days in milliseconds; the L keeps the product, about 6.3×10^10, out
		// of int overflow.
		c.setManageTime(new Date(System.currentTimeMillis() + 2L * 365 * 86400000));
		c.setIncrementContract(rate);
		return (Company) action.saveOrUpdateObject(req, c);
	}

	/** contractWithRows 补齐表头并重算，检查应无任何提示 */
	private WJContract cleanContract() {
		WJContract w = contractWithRows();
		for (String s : new String[] { "buCode", "ownerCode" }) {
			// Both codes equal the code of the company that company(rate) saves.
			setProperty(w, s, code);
		}
		for (String s : new String[] { "buName", "ownerName", "buDetal", "ownerDetal", "ownerTypeCode",
				"importContractNo", "exportContractNo", "buBankNumber" }) {
			setProperty(w, s, "测试");
		}
		w.setTrade(new Trade());
		w.getTrade().setCode("0615");
		w.setCurr(new Curr());
		w.getCurr().setCode("502");
		w.setOwnerCustoms(new Customs());
		w.getOwnerCustoms().setCode("5300");
		w.setIsTry(true);
		w.setApplyDate(new Date());
		// One day after the apply date, because checkData refuses an effective date equal to or
		// before it.
		w.setEffectiveDate(new Date(System.currentTimeMillis() + 86400000));
		action.reCountExgUnitCost(req, (WJContractExg) action.findWJContractExg(req, w).get(0));
		return action.reCountWJContract(req, w);
	}

	/**
	 * Wraps PropertyUtils' checked exceptions so a wrong property name fails the test.
	 */
	private void setProperty(Object bean, String name, Object value) {
		try {
			PropertyUtils.setProperty(bean, name, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins, each followed by ;, the message of every error whose allow-apply flag equals the
	 * argument. false therefore collects blocking errors and true collects warnings.
	 */
	private String messages(List errors, boolean isAllowApply) {
		String s = "";
		for (Object o : errors) {
			ErrorMessage em = (ErrorMessage) o;
			s += em.isIsAllowApply() == isAllowApply ? em.getMessage() + ";" : "";
		}
		return s;
	}

	@Test
	public void checkRulesAndDeclaring() throws Exception {
		// A minimum increment rate of 17 is below the fixture's 140, so the clean contract draws
		// no warning.
		Company c = company(17);
		WJContract w = cleanContract();
		assertEquals("", messages(action.checkData(req, w), false) + messages(action.checkData(req, w), true));
		// Equal dates are enough to block.
		w.setEffectiveDate(w.getApplyDate());
		action.saveOrUpdateObject(req, w);
		assertTrue(messages(action.checkData(req, w), false).contains("合同有效期不能小于或等于申报日期"));
		// 有效期早于申请日期、出口总值不符阻止申报；增值率低于企业最小增值率只提示
		c.setIncrementContract(200d);
		action.saveOrUpdateObject(req, c);
		w.setEffectiveDate(new Date(System.currentTimeMillis() - 86400000));
		w.setExporTotalMoney(500d);
		action.saveOrUpdateObject(req, w);
		List errors = action.checkData(req, w);
		assertTrue(messages(errors, false).contains("合同有效期不能小于或等于申报日期"));
		// The head's 500 no longer matches the product rows' 600, and the message shows both
		// values.
		assertTrue(messages(errors, false).contains("出口成品总值(500.0)不等于各出口成品料的总价之和(600.0)"));
		// The rate of 140 against a minimum of 200 is only a warning.
		assertTrue(messages(errors, true).contains("低于企业资料最小增值率[200.0]"));
		// 空合同：必填项、没有料件
		WJContract empty = head("01");
		empty.setOwnerCode(code);
		errors = action.checkData(req, (WJContract) action.saveOrUpdateObject(req, empty));
		assertTrue(messages(errors, false).contains("【经营企业编码】不可为空"));
		assertTrue(messages(errors, false).contains("合同中没有料件"));
		// 阻止申报：名称不一致、汇率为空、手机不是数字、成品不在经营范围；只提示：已有两本合同仍勾选试产、限制类商品
		w.setOwnerName("别的企业");
		w.setDollarRate(null);
		// A phone with a dash fails the 11-digit rule.
		w.setOwnerBanliRenTel("138-0013800");
		w.setIsEdiTr(true);
		action.saveOrUpdateObject(req, w);
		// Giving material 1 a restricted code produces the licence warnings checked below.
		WJContractImg a = (WJContractImg) action.findWJContractImg(req, w).get(0);
		a.setComplexCode("5201000000");
		save(action.saveContractImg(req, a));
		// Copies the contract materials into the EDI material scope, so only the product scope is
		// reported missing.
		action.addContractEdiTrImgFromContractImg(req, action.findWJContractImg(req, w), w);
		errors = action.checkData(req, w);
		String blocking = messages(errors, false), warnings = messages(errors, true);
		for (String m : new String[] { "加工企业编码与经营企业名称不一致", "兑美元汇率不能为空", "经办联系人手机需为11位数字手机号.",
				"合同成品序号[1]在成品经营范围中不存在" }) {
			assertTrue(m, blocking.contains(m));
		}
		assertFalse(blocking.contains("料件经营范围"));
		assertFalse("only the code differs from the credence", blocking.contains("与所对应的凭证"));
		assertTrue(warnings.contains("不为首本合同，不需勾选试产合同."));
		assertTrue(warnings.contains("属限制进口许可证;属限制进口许可证，限制类选项没有勾选;"));

		// 申报外经：写报文并记发送；回执审批通过后为审批通过
		DeclareFileInfo info = action.declareContract(req, w, ApplyType.DECLARE);
		WJContract declared = action.findWJContractByID(req, w.getId());
		// Declaring sets approve state 2 and stores the send id written into the message.
		assertEquals("2", declared.getApproveState());
		assertEquals(info.getSendId(), declared.getSendId());
		// 报文：表头、料件 2、成品 1、单耗 2、料件经营范围 2
		List<Map<String, String>> records = CspMessageFile.read(new File(info.getFilePath(), info.getFileName())).getRecords();
		assertEquals(8, records.size());
		assertEquals(w.getApplyNo(), records.get(0).get("contract.applyNo"));
		assertEquals("img", records.get(1).get("kind"));
		assertEquals("5201000000", records.get(1).get("img.complexCode"));
		// Record 4 is the first BOM line and refers to product sequence 1.
		assertEquals("1", records.get(4).get("bom.wjContractExg.seqNum"));
		// The receipt carries the same send id and check mark 1 and is placed in the inbox
		// directory; the download then sets approve state 3.
		CspMessageFile receipt = new CspMessageFile();
		receipt.getHead().put("kind", CspMessageFile.RECEIPT);
		receipt.getHead().put("sendId", info.getSendId());
		receipt.getHead().put("chkMark", "1");
		receipt.write(new File(CspMessageFile.getInDir(), "2-RECEIPT-" + info.getSendId() + ".txt"));
		((CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction")).downloadRecvFile(req);
		assertEquals("3", action.findWJContractByID(req, w.getId()).getApproveState());
	}

	@Test
	public void autoCountRecountsTheHeadSoCheckPasses() {
		company(17);
		WJContract w = cleanContract();
		WJContractExg exg = (WJContractExg) action.findWJContractExg(req, w).get(0);
		exg.setAmount(33d);
		// The totals match amount 33: 33 × 12 = 396 and 33 × 1 = 33 processing, so the export side
		// stays consistent.
		exg.setTotalMoney(396d);
		exg.setProcessingMoney(33d);
		save(action.saveContractExg(req, exg));
		action.reCountWJContract(req, action.findWJContractByID(req, w.getId()));
		// 自动计算：料件 1 为 33×2 = 66，料件 2 为 33×0.2 = 6.6；表头随之重算，不必再存一行
		action.reCountContractImg(req, w, action.findWJContractImg(req, w), false);
		w = action.findWJContractByID(req, w.getId());
		// Import is 66 × 2.5 = 165 and domestic is 6.6 × 3 = 19.8, unrounded because false was
		// passed.
		assertEquals(165, w.getImporTotalMoney(), 0);
		assertEquals(19.8, w.getDomesticBuy(), 0);
		assertEquals("", messages(action.checkData(req, w), false));
	}

	@Test
	public void copyChangeAndDeleteVersions() {
		WJContract copy = action.copyWJContract(req, contractWithRows());
		// A copy gets a new number: code, four digits, 0001 and version 00.
		assertTrue(copy.getApplyNo().matches(code + "-\\d{4}-0001-00"));
		assertEquals(2, action.findContractImgByModifyMark(req, copy, "3").size());
		WJContract next = (WJContract) action.changeWJContract(req, copy).get(0);
		// Changing gives version 01 and stops the copy being current; a second change of the same
		// copy throws.
		assertEquals(copy.getApplyNo().replaceAll("00$", "01"), next.getApplyNo());
		assertEquals("01", action.findMaxApproveNoWJContract(req, copy.getId()));
		assertFalse(action.findWJContractByID(req, copy.getId()).getIsCurrContract());
		try {
			action.changeWJContract(req, copy);
			fail("a contract with a later version cannot be changed again");
		} catch (AppException e) {
		}
		// 变更版本的表体：改过的为 1，未动的为 0，新增的为 3
		List imgs = action.findContractImgByModifyMark(req, next, "0");
		assertEquals(2, imgs.size());
		WJContractImg a = (WJContractImg) imgs.get(0);
		a.setAmount(120d);
		action.saveOrUpdateObject(req, a);
		action.addContractImg(req, action.findCredemce(req, next, true).subList(0, 1), next);
		// Recomputes the marks of version 01 against the version before it, by apply number.
		action.changeModifyMark(req, next.getApplyNo());
		imgs = action.findWJContractImg(req, next);
		assertEquals("1", ((WJContractImg) imgs.get(0)).getModifyMark());
		assertEquals("0", ((WJContractImg) imgs.get(1)).getModifyMark());
		assertEquals("3", ((WJContractImg) imgs.get(2)).getModifyMark());
		List<WJContractUnitWasteTemp> waste = action.getWJUnitWasteTemps(req, next, 0);
		// One waste row per BOM line; the first shows material 1's unit waste of 1.6.
		assertEquals(2, waste.size());
		assertEquals(1.6, waste.get(0).getP1UnitWaste(), 0);
		action.deleteWJContract(req, next);
		assertNull(action.findWJContractByID(req, next.getId()));
		// Deleting the version removes its material rows as well.
		assertTrue(action.findWJContractImg(req, next).isEmpty());
	}

	@Test
	public void deletingAChangeMakesTheApprovedVersionCurrentAgain() {
		// An approved first version, state 3, whose number ends in -0001-00.
		WJContract first = head("0001-00");
		first.setApproveState("3");
		first = (WJContract) action.saveOrUpdateObject(req, first);
		WJContract next = (WJContract) action.changeWJContract(req, first).get(0);
		assertEquals(Arrays.asList(next.getApplyNo()), currentApplyNos());
		action.deleteWJContract(req, next);
		assertEquals(Arrays.asList(first.getApplyNo()), currentApplyNos());
		// After the deletion, the next change reuses the freed number.
		assertEquals(next.getApplyNo(), ((WJContract) action.changeWJContract(req, first).get(0)).getApplyNo());
	}

	/**
	 * Apply numbers of the contracts the finder returns with null filters and false, which the
	 * test treats as the current ones.
	 */
	private List<String> currentApplyNos() {
		return ((List<WJContract>) action.findWJContract(req, null, null, null, null, null, false)).stream()
				.map(WJContract::getApplyNo).collect(Collectors.toList());
	}

	@Test
	public void applyNumbersDoNotRepeatUnderTwoThreads() throws Exception {
		// Two threads each add five numbers to a synchronized set, so ten distinct entries means
		// no number was handed out twice.
		final Set<String> numbers = Collections.synchronizedSet(new HashSet<String>());
		Thread[] threads = new Thread[2];
		for (int t = 0; t < 2; t++) {
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 5; i++) {
						numbers.add(action.createApplyNo(req, new WJContract()).getApplyNo());
					}
				}
			};
			threads[t].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertEquals(10, numbers.size());
	}

	@Test
	public void customsHeadsBecomeContract() {
		HgResult result = new HgResult();
		// The org code is the company code without its first four characters.
		result.setOrgCode(code.substring(4));
		result = (HgResult) action.saveOrUpdateObject(req, result);
		HgHead head = new HgHead();
		head.setHgResult(result);
		head.setCopEmsNo("E" + code);
		head.setOwnerCode(code);
		head = (HgHead) action.saveOrUpdateObject(req, head);
		BaseDetail[] details = { new HgImg(), new HgExg() };
		for (BaseDetail d : details) {
			d.setHgHead(head);
			d.setGno("1");
			d.setCodeTs("5201000000");
			d.setGname("棉花");
			d.setUnit("035");
			action.saveOrUpdateObject(req, d);
		}
		HgBom bom = new HgBom();
		bom.setHgExg((HgExg) details[1]);
		bom.setExgNo("1");
		bom.setImgNo("1");
		// Consumption 2 and waste 20 are given as text; the test expects unit used 2.5 on the
		// contract BOM, that is 2 ÷ (1 − 20%).
		bom.setDecCm("2");
		bom.setDecDm("20");
		action.saveOrUpdateObject(req, bom);
		assertEquals(1, action.findHgHead(req).size());
		WJContract w = (WJContract) action.getContractFromHgData(req, action.findHgHead(req)).get(0);
		assertEquals("E" + code, w.getCopEmsNo());
		assertEquals("棉花", ((WJContractImg) action.findWJContractImg(req, w).get(0)).getName());
		assertEquals(2.5, ((WJContractBom) action.findWJContractBom(req, w).get(0)).getUnitUsed(), 0);
		// Heads already turned into contracts no longer appear in findHgHead.
		assertTrue(action.findHgHead(req).isEmpty());
	}
}
