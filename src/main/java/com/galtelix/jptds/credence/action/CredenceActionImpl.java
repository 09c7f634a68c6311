/*
 * Serves material and finished-good approval credences, their unit-waste rows, and the links from
 * credences to contracts and to downloaded customs records. Every query goes through the injected
 * CredenceDao, and most are limited to the current company's code. Credences move through modify
 * marks and approval states: copying, importing or downloading creates ADDED rows or turns changed
 * approved rows into MODIFIED ones, deleting soft-marks saved rows as DELETED, and declaring
 * writes a message and then sets each listed row to waiting with the message's send id. Several
 * public methods reuse parameter names such as ownerCode or credenceNo for other values, as their
 * method comments note.
 */
package com.galtelix.jptds.credence.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

import org.apache.commons.beanutils.PropertyUtils;

import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.jptds.common.DataOriginType;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.DeleteResultMark;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.credence.dao.CredenceDao;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.hg.entity.BaseDetail;
import com.galtelix.jptds.hg.entity.HgHead;

public class CredenceActionImpl implements CredenceAction {

	/** 申报报文写出的栏位 */
	private static final String[] DECLARE_FIELDS = { "credenceNo", "modifyMark",
			"complexCode", "name", "spec", "country.code", "unit.code", "curr.code",
			"unitPrice", "note" };

	/** 同步到合同：勾选项、凭证属性、合同属性 */
	private static final String[][] SYN_FIELDS = { { "complex", "complexCode", "complexCode" },
			{ "price", "unitPrice", "unitPrice" }, { "name", "name", "name" },
			{ "spec", "spec", "sepce" }, { "unit", "unit", "unit" },
			{ "country", "country", "country" } };

	/**
	 * Injected by the EJB container; it is the only data access used here, so every read, write
	 * and bulk delete goes through it.
	 */
	@EJB
	private CredenceDao credenceDao;

	/**
	 * Only the exact string "EXG" selects ExgCredence; null, "IMG", "BOM" or any other value falls
	 * back to ImgCredence.
	 */
	private static String entityName(String type) {
		return "EXG".equals(type) ? "ExgCredence" : "ImgCredence";
	}

	/**
	 * Code of the company returned by CommonUtils.getCompany(); it scopes the raw JPQL queries
	 * that do not go through CredenceDao.findCredence, which adds the same filter itself.
	 */
	private static String companyCode() {
		return CommonUtils.getCompany().getCode();
	}

	/**
	 * True when the current company has at least one material credence with this number.
	 */
	public boolean isExistImgCredence(Request request, Integer seqNum) {
		return findImgCredenceBySeqNum(request, seqNum) != null;
	}

	public boolean isExistExgCredence(Request request, Integer credenceNo) {
		return findExgCredenceBySeqNum(request, credenceNo) != null;
	}

	public List findContract(Request request) {
		return credenceDao.find("select a from WJContract a where a.companyCode = ? order by a.applyNo",
				companyCode());
	}

	/**
	 * Computes max(credenceNo) plus one for the company, so an empty table yields 1; the number is
	 * only computed and nothing is stored.
	 */
	public Integer getCredenceNo(Request request) {
		return credenceDao.getNextCredenceNo("ImgCredence");
	}

	public Integer getExgCredenceNo(Request request) {
		return credenceDao.getNextCredenceNo("ExgCredence");
	}

	/**
	 * 把凭证的勾选项抄到合同（ownerCode 为 IMG/EXG，credenceNo 为合同 id）中凭证序号相同的料件、单耗或成品
	 */
	public void synContract(Request req, Map<Integer, Object> contractItemMap,
			Map<String, Boolean> SelectMap, String ownerCode, String credenceNo) {
		// For "EXG" only the contract's finished goods are collected; for any other ownerCode the
		// contract's materials are collected together with the BOM rows of all its finished goods,
		// since both carry material voucher codes.
		List rows = new ArrayList();
		if ("EXG".equals(ownerCode)) {
			rows.addAll(credenceDao.find("select a from WJContractExg a where a.wjContract.id = ?", credenceNo));
		} else {
			rows.addAll(credenceDao.find("select a from WJContractImg a where a.wjContract.id = ?", credenceNo));
			rows.addAll(credenceDao.find(
					"select a from WJContractBom a where a.wjContractExg.wjContract.id = ?", credenceNo));
		}
		try {
			for (Object row : rows) {
				// Each row's voucherCode is looked up in contractItemMap, whose keys are credence
				// numbers; rows without a matching credence are skipped and not saved.
				Object credence = contractItemMap.get(PropertyUtils.getProperty(row, "voucherCode"));
				if (credence == null) {
					continue;
				}
				// Each SYN_FIELDS entry is {selection key, credence property, contract property};
				// for example, when SelectMap maps "spec" to true, the credence's spec is written
				// into the row's sepce.
				for (String[] f : SYN_FIELDS) {
					// Boolean.TRUE.equals treats a missing key or a null value the same as false.
					if (Boolean.TRUE.equals(SelectMap.get(f[0]))) {
						PropertyUtils.setProperty(row, f[2], PropertyUtils.getProperty(credence, f[1]));
					}
				}
				// A row that has a matching credence is saved even when no field was selected.
				credenceDao.saveOrUpdate(row);
			}
		} catch (ReflectiveOperationException ex) {
			throw new AppException(ex);
		}
	}

	public void saveOrUpdate(Request request, Object obj) {
		credenceDao.saveOrUpdate(obj);
	}

	public void deleteAll(Request request, List list) {
		credenceDao.deleteAll(list);
	}

	/**
	 * 成品（complexCode 为成品凭证 id）还未对应的料件凭证
	 */
	public List findAddImg(Request request, String complexCode) {
		// findCredence puts the company code first, so complexCode binds to the subquery's
		// placeholder; the subquery excludes material numbers already linked to this finished-good
		// credence through UnitWasteCredence rows.
		return credenceDao.findCredence("ImgCredence", " and a.credenceNo not in (select u.credenceNo"
				+ " from UnitWasteCredence u where u.exgCredence.id = ?)", complexCode);
	}

	public DeclareFileInfo declareImgCredence(Request request, List list) {
		// Materials declare exactly the ten columns in DECLARE_FIELDS.
		return declare(request, PtsBusinessType.IMG_CREDENCE, list, DECLARE_FIELDS);
	}

	public DeclareFileInfo declareExgCredence(Request request, List list) {
		// Builds a new eleven-entry array, the ten shared columns plus declareprocessUnitPrice at
		// index 10, instead of changing the shared static array.
		String[] fields = new String[DECLARE_FIELDS.length + 1];
		System.arraycopy(DECLARE_FIELDS, 0, fields, 0, DECLARE_FIELDS.length);
		fields[DECLARE_FIELDS.length] = "declareprocessUnitPrice";
		return declare(request, PtsBusinessType.EXG_CREDENCE, list, fields);
	}

	/**
	 * 写出申报报文，凭证改为等待审批并记下发送号
	 */
	private DeclareFileInfo declare(Request request, String sysType, List list, String[] fields) {
		// The message is written first, so if CspMessageFile.declare throws, no credence state is
		// changed.
		DeclareFileInfo info = CspMessageFile.declare(credenceDao, request, sysType, list, fields);
		for (Object o : list) {
			// Every element must be a BaseImgExgCredence, otherwise the cast throws
			// ClassCastException.
			BaseImgExgCredence c = (BaseImgExgCredence) o;
			// DECLARE_WAIT drops the rows from the declare lists, which pick only DECLARE_NOT
			// rows, and the stored sendId lets findImgCredenceBySendId and findExgCredenceBySendId
			// find them again.
			c.setAppState(DeclareState.DECLARE_WAIT);
			c.setSendId(info.getSendId());
			credenceDao.saveOrUpdate(c);
		}
		return info;
	}

	public Map<Integer, List<ImgCredence>> deleteImgCredence(Request request, List list) {
		// Both delete methods share one routine; the raw map it builds is returned under the
		// generic type declared here.
		return delete(list);
	}

	public Map<Integer, List<ExgCredence>> deleteExgCredence(Request request, List list) {
		return delete(list);
	}

	/**
	 * 新增的凭证直接删除（键 0），其余改为删除标志待申报（键 1）
	 */
	private Map delete(List list) {
		List deleted = new ArrayList();
		List updated = new ArrayList();
		for (Object o : list) {
			BaseImgExgCredence c = (BaseImgExgCredence) o;
			// Rows marked ADDED are removed. First, UnitWasteCredence rows whose exgCredence is
			// this credence are bulk deleted, so that no row still refers to the removed one.
			if (ModifyMarkState.ADDED.equals(c.getModifyMark())) {
				credenceDao.executeUpdate("delete from UnitWasteCredence a where a.exgCredence.id = ?",
						new Object[] { c.getId() });
				credenceDao.delete(c);
				deleted.add(c);
			} else {
				// Any other mark becomes DELETED with DECLARE_NOT, so the row is kept and the next
				// declare list picks it up to be declared as a deletion.
				c.setModifyMark(ModifyMarkState.DELETED);
				c.setAppState(DeclareState.DECLARE_NOT);
				credenceDao.saveOrUpdate(c);
				updated.add(c);
			}
		}
		// Both lists are always put in the map, even when empty, under DeleteResultMark.DELETE and
		// DeleteResultMark.UPDATE.
		Map map = new HashMap();
		map.put(DeleteResultMark.DELETE, deleted);
		map.put(DeleteResultMark.UPDATE, updated);
		return map;
	}

	public void deleteUnitWasteCredence(Request request, UnitWasteCredence unitWasteCredence) {
		credenceDao.delete(unitWasteCredence);
	}

	/**
	 * ownerCode 为审批状态（null 或 "0" 为全部），credenceType 为商品编码，complexCode 为商品名称
	 */
	public List findImgCredence(Request request, String ownerCode, String credenceType, String complexCode) {
		// Mind the argument order: credenceType is passed as the code filter and complexCode as
		// the name filter.
		return findCredence("ImgCredence", ownerCode, credenceType, complexCode);
	}

	public List findExgCredence(Request request, String ownerCode, String credenceType, String complexCode) {
		return findCredence("ExgCredence", ownerCode, credenceType, complexCode);
	}

	/**
	 * Appends one condition and one parameter for each supplied filter, in the same order, so the
	 * placeholders line up after the company code that CredenceDao.findCredence adds first.
	 */
	private List findCredence(String entityName, String appState, String complexCode, String name) {
		String where = "";
		List<Object> params = new ArrayList<Object>();
		// A null state or DeclareState.ALL adds no state filter.
		if (appState != null && !DeclareState.ALL.equals(appState)) {
			where += " and a.appState = ?";
			params.add(appState);
		}
		// Null or empty strings add no filter; a value such as 8471 becomes the pattern %8471%,
		// which matches it anywhere in the code.
		if (complexCode != null && complexCode.length() > 0) {
			where += " and a.complexCode like ?";
			params.add("%" + complexCode + "%");
		}
		if (name != null && name.length() > 0) {
			where += " and a.name like ?";
			params.add("%" + name + "%");
		}
		return credenceDao.findCredence(entityName, where, params.toArray());
	}

	public ImgCredence saveImgCredence(Request request, ImgCredence imgCredence) {
		// saveOrUpdate is called on the given instance, and that same instance is returned.
		credenceDao.saveOrUpdate(imgCredence);
		return imgCredence;
	}

	public ExgCredence saveExgCredence(Request request, ExgCredence exgCredence) {
		credenceDao.saveOrUpdate(exgCredence);
		return exgCredence;
	}

	public UnitWasteCredence saveUnitWasteCredence(Request request, UnitWasteCredence unitWasteCredence) {
		credenceDao.saveOrUpdate(unitWasteCredence);
		return unitWasteCredence;
	}

	public List findUnitWasteCredenceByExgId(Request request, String exgId) {
		return credenceDao.find("select a from UnitWasteCredence a where a.exgCredence.id = ?"
				+ " order by a.credenceNo", exgId);
	}

	/**
	 * Returns every unit-waste row that uses this material number across the company's
	 * finished-good credences, ordered by the finished good's number.
	 */
	public List findUnitWasteCredenceByCredenceNo(Request request, Integer credenceNo) {
		return credenceDao.find("select a from UnitWasteCredence a where a.credenceNo = ?"
				+ " and a.exgCredence.companyCode = ? order by a.exgCredence.credenceNo",
				new Object[] { credenceNo, companyCode() });
	}

	/**
	 * 该发送号的申报报文（查看回执用）
	 */
	public List findImgCredenceSendIdInDeclaring(Request request, String sendId) {
		return findSend(PtsBusinessType.IMG_CREDENCE, sendId);
	}

	public List findExgCredenceSendIdInDeclaring(Request request, String sendId) {
		return findSend(PtsBusinessType.EXG_CREDENCE, sendId);
	}

	private List findSend(String sysType, String sendId) {
		return credenceDao.find("select a from CspMessageSend a where a.sysType = ? and a.sendId = ?",
				new Object[] { sysType, sendId });
	}

	public List findModifiedImgCredenceForDeclare(Request request) {
		// DECLARE_NOT rows include new, modified and soft-deleted credences, because copy, import,
		// download, markModified and delete all set that state.
		return credenceDao.findCredence("ImgCredence", " and a.appState = ?", DeclareState.DECLARE_NOT);
	}

	public List findModifiedExgCredenceForDeclare(Request request) {
		return credenceDao.findCredence("ExgCredence", " and a.appState = ?", DeclareState.DECLARE_NOT);
	}

	public ImgCredence findImgCredenceById(Request request, String id) {
		return (ImgCredence) credenceDao.load(ImgCredence.class, id);
	}

	public ExgCredence findExgCredenceById(Request request, String id) {
		return (ExgCredence) credenceDao.load(ExgCredence.class, id);
	}

	public UnitWasteCredence findUnitWasteCredenceById(Request request, String id) {
		return (UnitWasteCredence) credenceDao.load(UnitWasteCredence.class, id);
	}

	public ImgCredence findImgCredenceBySeqNum(Request request, Integer seqNum) {
		// Numbers are matched within the company; when several rows share the number the first in
		// the list is returned, and null when there is none.
		return (ImgCredence) first(credenceDao.findCredence("ImgCredence", " and a.credenceNo = ?", seqNum));
	}

	public ExgCredence findExgCredenceBySeqNum(Request request, Integer seqNum) {
		return (ExgCredence) first(credenceDao.findCredence("ExgCredence", " and a.credenceNo = ?", seqNum));
	}

	private static Object first(List list) {
		return list.isEmpty() ? null : list.get(0);
	}

	public List findComplexByCode(Request request, String complexCode) {
		return credenceDao.find("select a from Complex a where a.code = ?", complexCode);
	}

	public ImgCredence copyCredenceImg(Request request, ImgCredence imgCredence) {
		// The copy takes the next material number, which is computed from saved rows only.
		ImgCredence c = (ImgCredence) newCopy(imgCredence, getCredenceNo(request));
		clearApproval(c);
		return c;
	}

	public ExgCredence copyCredenceExg(Request request, ExgCredence exgCredence) {
		ExgCredence c = (ExgCredence) newCopy(exgCredence, getExgCredenceNo(request));
		// Besides the approval note, the finished-good copy also drops the approved processing
		// price.
		c.setApproveprocessUnitPrice(null);
		clearApproval(c);
		return c;
	}

	/**
	 * 复制成一条未保存的新增凭证
	 */
	private static BaseImgExgCredence newCopy(BaseImgExgCredence src, Integer no) {
		// Object.clone is shallow, so the copy shares the source's Country, Unit and Curr objects.
		// Id, lock version and dates are then reset, and the copy is marked ADDED, DECLARE_NOT and
		// manually input, with no send id, customs record number or record book number, so it is
		// tied to neither the source's declaration nor its customs record.
		BaseImgExgCredence c = (BaseImgExgCredence) src.clone();
		c.setId(null);
		c.setOptLock(0);
		c.setCreateDate(null);
		c.setModifyDate(null);
		c.setCredenceNo(no);
		c.setModifyMark(ModifyMarkState.ADDED);
		c.setAppState(DeclareState.DECLARE_NOT);
		c.setDataOriginType(DataOriginType.ORIGIN_INPUT);
		c.setSendId(null);
		c.setgNo(null);
		c.setEmsNo(null);
		return c;
	}

	/**
	 * 清空审批栏位
	 */
	private static void clearApproval(BaseImgExgCredence c) {
		// Materials hold six approval fields and finished goods only appNotion; all are set to
		// empty strings rather than null.
		if (c instanceof ImgCredence) {
			ImgCredence img = (ImgCredence) c;
			img.setJinbanAppNotion("");
			img.setJinbanUser("");
			img.setJinbanPhone("");
			img.setKezhangAppNotion("");
			img.setKezhangPhone("");
			img.setKezhangUser("");
		} else {
			((ExgCredence) c).setAppNotion("");
		}
	}

	/**
	 * 与界面保存相同：审批通过且有改动、或审批不通过的凭证，修改标志为 0 时改为已修改、未申报
	 */
	private static void markModified(BaseImgExgCredence c, BaseImgExgCredence old) {
		// && binds tighter than ||, so the reset applies when the row is approved and any editable
		// field differs from old, or when it is rejected whatever changed. Example: an approved
		// credence whose imported price differs becomes MODIFIED and DECLARE_NOT with its approval
		// cleared, while an approved one with identical values is left alone.
		boolean reset = DeclareState.DECLARE_PASS.equals(c.getAppState()) && !c.fullEquals(old)
				|| DeclareState.DECLARE_NO_PASS.equals(c.getAppState());
		// Only UNCHANGE rows are switched, so ADDED or DELETED rows keep their mark and state.
		if (reset && ModifyMarkState.UNCHANGE.equals(c.getModifyMark())) {
			c.setModifyMark(ModifyMarkState.MODIFIED);
			c.setAppState(DeclareState.DECLARE_NOT);
			clearApproval(c);
		}
	}

	/**
	 * ownerCode 为 IMG/EXG，credenceNo 为正在编辑的凭证 id：同类凭证中已用此序号 hgsba 的其它凭证
	 */
	public List checkImgCredenceNotEequeOwer(Request request, String ownerCode, String credenceNo,
			Integer hgsba) {
		// Finds other rows of the same kind numbered hgsba, excluding the one being edited; a null
		// id is sent as an empty string, because "a.id <> null" would match no row.
		return credenceDao.findCredence(entityName(ownerCode), " and a.credenceNo = ? and a.id <> ?",
				hgsba, credenceNo == null ? "" : credenceNo);
	}

	public List findExgCredenceBySendId(Request request, String sendId) {
		return credenceDao.findCredence("ExgCredence", " and a.sendId = ?", sendId);
	}

	public List findImgCredenceBySendId(Request request, String sendId) {
		return credenceDao.findCredence("ImgCredence", " and a.sendId = ?", sendId);
	}

	/**
	 * ownerCode 为 IMG/EXG，credenceNo 为要除开的凭证 id："编码/名称/规格/单位/币制" → 凭证序号
	 */
	public Map<String, Integer> checkCredenceIsExist(Request request, String ownerCode, String credenceNo) {
		// Keys join code, name, spec, unit code and currency code with '/'. For example, code
		// 8471, name Bolt, no spec, unit U1 and no currency give "8471/Bolt//U1/". A null spec,
		// unit or currency becomes empty, while a null code or name shows as "null". Rows arrive
		// in credenceNo order, so when two share a key, the higher number overwrites the lower.
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (Object o : credenceDao.findCredence(entityName(ownerCode), " and a.id <> ?",
				credenceNo == null ? "" : credenceNo)) {
			BaseImgExgCredence c = (BaseImgExgCredence) o;
			map.put(c.getComplexCode() + '/' + c.getName() + '/'
					+ (c.getSpec() == null ? "" : c.getSpec()) + '/'
					+ (c.getUnit() == null ? "" : c.getUnit().getCode()) + '/'
					+ (c.getCurr() == null ? "" : c.getCurr().getCode()), c.getCredenceNo());
		}
		return map;
	}

	public List findImgCredenceNotEequeOwer(Request request, String ownerCode) {
		// Here ownerCode is compared with companyCode, giving credences of every other company, in
		// no set order.
		return credenceDao.find("select a from ImgCredence a where a.companyCode <> ?", ownerCode);
	}

	public List findExgCredenceNotEequeOwer(Request request, String ownerCode) {
		return credenceDao.find("select a from ExgCredence a where a.companyCode <> ?", ownerCode);
	}

	public void saveImportCredenceImg(Request request, List list, String ownerCode) {
		saveImport(request, list, ownerCode);
	}

	public void saveImportCredenceExg(Request request, List list, String ownerCode) {
		saveImport(request, list, ownerCode);
	}

	/**
	 * 导入行：新增标志的建新凭证，修改标志的改同序号的凭证
	 */
	private void saveImport(Request request, List list, String type) {
		// Each row is handled on its own, so an exception in a later row leaves earlier ones
		// already passed to saveOrUpdate.
		for (Object o : list) {
			TempBaseImgExgCredence t = (TempBaseImgExgCredence) o;
			BaseImgExgCredence c;
			BaseImgExgCredence old = null;
			// ADDED rows create a new credence with the number given in the row rather than one
			// from getNextCredenceNo; any other mark updates the existing credence with that
			// number.
			if (ModifyMarkState.ADDED.equals(t.getModifyMark())) {
				c = "EXG".equals(type) ? new ExgCredence() : new ImgCredence();
				c.setModifyMark(ModifyMarkState.ADDED);
				c.setAppState(DeclareState.DECLARE_NOT);
				c.setDataOriginType(DataOriginType.ORIGIN_INPUT);
				c.setCredenceNo(t.getCredenceNo());
			} else {
				c = (BaseImgExgCredence) first(credenceDao.findCredence(entityName(type),
						" and a.credenceNo = ?", t.getCredenceNo()));
				if (c == null) {
					throw new AppException("凭证序号[" + t.getCredenceNo() + "]不存在");
				}
				// The clone keeps the values from before this import, for markModified to compare
				// against.
				old = (BaseImgExgCredence) c.clone();
			}
			c.setComplexCode(t.getComplexCode());
			c.setName(t.getName());
			c.setSpec(t.getSpec());
			c.setCountry(t.getCountry());
			c.setUnit(t.getUnit());
			c.setCurr(t.getCurr());
			c.setUnitPrice(t.getUnitPrice());
			c.setNote(t.getNote());
			// Only finished goods carry declareprocessUnitPrice.
			if (c instanceof ExgCredence) {
				((ExgCredence) c).setDeclareprocessUnitPrice(t.getDeclareprocessUnitPrice());
			}
			// New rows skip markModified and stay ADDED and DECLARE_NOT.
			if (old != null) {
				markModified(c, old);
			}
			credenceDao.saveOrUpdate(c);
		}
	}

	/**
	 * 导入单损耗行：成品序号 exgCredenceNo、料件序号 credenceNo
	 */
	public void saveImportCredenceBom(Request request, List list, String ownerCode) {
		for (Object o : list) {
			TempBaseImgExgCredence t = (TempBaseImgExgCredence) o;
			// Both numbers are resolved within the company; if either is missing, the import stops
			// with AppException.
			ExgCredence exg = findExgCredenceBySeqNum(request, t.getExgCredenceNo());
			ImgCredence img = findImgCredenceBySeqNum(request, t.getCredenceNo());
			if (exg == null || img == null) {
				throw new AppException("成品编号[" + t.getExgCredenceNo() + "]或料件编号["
						+ t.getCredenceNo() + "]不存在");
			}
			// The pair of finished-good id and material number identifies one unit-waste row; an
			// existing row is updated, otherwise a new one is created.
			UnitWasteCredence uw = (UnitWasteCredence) first(credenceDao.find(
					"select a from UnitWasteCredence a where a.exgCredence.id = ? and a.credenceNo = ?",
					new Object[] { exg.getId(), img.getCredenceNo() }));
			if (uw == null) {
				uw = new UnitWasteCredence();
				uw.setExgCredence(exg);
				uw.setCredenceNo(img.getCredenceNo());
			}
			// Description fields always come from the material credence; only unit waste, waste
			// rate and dosage come from the import row.
			uw.setName(img.getName());
			uw.setSpec(img.getSpec());
			uw.setUnit(img.getUnit());
			uw.setUnitPrice(img.getUnitPrice());
			uw.setUnitWaste(t.getUnitWaste());
			uw.setWaste(t.getWaste());
			uw.setUnitDosage(t.getUnitDosage());
			credenceDao.saveOrUpdate(uw);
		}
	}

	/**
	 * ownerCode 为 IMG/EXG 时：该序号的凭证，没有返回 null；为 BOM 时：成品序号 seqNum 下料件序号
	 * credenceNo 的单损耗
	 */
	public List checkImgCredenceCredenceNoNotExists(Request request, Integer credenceNo,
			Integer seqNum, String ownerCode, boolean isAdd) {
		// For "BOM" the list may be empty but is never null; for other owner codes an empty result
		// is turned into null.
		if ("BOM".equals(ownerCode)) {
			return credenceDao.find("select a from UnitWasteCredence a where a.credenceNo = ?"
					+ " and a.exgCredence.credenceNo = ? and a.exgCredence.companyCode = ?",
					new Object[] { credenceNo, seqNum, companyCode() });
		}
		List list = credenceDao.findCredence(entityName(ownerCode), " and a.credenceNo = ?", credenceNo);
		return list.isEmpty() ? null : list;
	}

	/**
	 * credenceId 为 IMG/EXG：凭证序号是否正好为 1..n
	 */
	public boolean checkCredenceIsLien(Request request, String credenceId) {
		// The company's numbers, sorted, must be exactly 1, 2 and so on up to n. For example, [1,
		// 2, 4] fails at index 2, which expects 3, and [1, 1, 2] fails at index 1. An empty list
		// returns true.
		List list = credenceDao.find("select a.credenceNo from " + entityName(credenceId)
				+ " a where a.companyCode = ? order by a.credenceNo", companyCode());
		for (int i = 0; i < list.size(); i++) {
			if (!Integer.valueOf(i + 1).equals(list.get(i))) {
				return false;
			}
		}
		return true;
	}

	public List findContractExgByCredenceNo(Request request, Integer credenceNo) {
		return findContractRows("WJContractExg", "a.wjContract", credenceNo);
	}

	public List findContractBomByCredenceNo(Request request, Integer credenceNo) {
		return findContractRows("WJContractBom", "a.wjContractExg.wjContract", credenceNo);
	}

	public List findContractImgByCredenceNo(Request request, Integer credenceNo) {
		return findContractRows("WJContractImg", "a.wjContract", credenceNo);
	}

	/**
	 * 本企业合同中凭证序号为 credenceNo 的行，null 为全部
	 */
	private List findContractRows(String entityName, String contract, Integer credenceNo) {
		// contract is the path from the row to its WJContract, which for BOM rows runs through the
		// finished good; a null credenceNo lists every row of the company's contracts.
		String jpql = "select a from " + entityName + " a where " + contract + ".companyCode = ?";
		if (credenceNo == null) {
			return credenceDao.find(jpql, companyCode());
		}
		return credenceDao.find(jpql + " and a.voucherCode = ?", new Object[] { companyCode(), credenceNo });
	}

	/**
	 * ownerCode 为海关备案表头 id，customCode 为 IMG/EXG：按"手册号/备案序号"建立或更新凭证，并删去已取的海关表体
	 */
	public void downloadCustomToWJ(Request request, String ownerCode, String customCode,
			List indexAndCodes, Map<String, BaseImgExgCredence> impMap) {
		// Only "EXG" selects finished goods.
		boolean exg = "EXG".equals(customCode);
		for (Object o : indexAndCodes) {
			TempBaseImgExgCredence t = (TempBaseImgExgCredence) o;
			// The key is "emsNo/gNo" with null parts made empty, so record book E1 with number 5
			// gives "E1/5"; impMap, supplied by the caller, maps such keys to existing credences.
			String key = (t.getEmsNo() == null ? "" : t.getEmsNo()) + "/"
					+ (t.getgNo() == null ? "" : t.getgNo());
			BaseImgExgCredence c = impMap.get(key);
			BaseImgExgCredence old = null;
			if (c == null) {
				c = exg ? new ExgCredence() : new ImgCredence();
				// A new credence gets the next number computed from saved rows and is put into
				// impMap, so a repeat of the same key later in the list updates this object
				// instead of creating another.
				c.setCredenceNo(credenceDao.getNextCredenceNo(entityName(customCode)));
				c.setModifyMark(ModifyMarkState.ADDED);
				c.setAppState(DeclareState.DECLARE_NOT);
				c.setgNo(t.getgNo());
				c.setEmsNo(t.getEmsNo());
				impMap.put(key, c);
			} else {
				// For an existing credence, a clone of its previous values is kept for
				// markModified.
				old = (BaseImgExgCredence) c.clone();
			}
			// Both new and updated credences are marked ORIGIN_QP.
			c.setDataOriginType(DataOriginType.ORIGIN_QP);
			c.setComplexCode(t.getComplexCode());
			c.setName(t.getName());
			c.setSpec(t.getSpec());
			c.setUnit(t.getUnit());
			c.setCountry(t.getCountry());
			c.setCurr(t.getCurr());
			if (old != null) {
				markModified(c, old);
			}
			credenceDao.saveOrUpdate(c);
			String detail = exg ? "HgExg" : "HgImg";
			// For finished goods, the HgBom rows under the matching HgExg rows are deleted first,
			// because once the HgExg rows are gone the subquery could no longer find them.
			if (exg) {
				credenceDao.executeUpdate("delete from HgBom b where b.hgExg.id in (select a.id from HgExg a"
						+ " where a.hgHead.id = ? and a.gno = ?)", new Object[] { ownerCode, t.getgNo() });
			}
			// Removes the detail rows just taken into credences, matched by head id and the row's
			// gNo.
			credenceDao.executeUpdate("delete from " + detail + " a where a.hgHead.id = ? and a.gno = ?",
					new Object[] { ownerCode, t.getgNo() });
		}
	}

	public List findExgCredenceByCompany(Request request) {
		return credenceDao.findCredence("ExgCredence", "");
	}

	public List findImgCredenceByCompany(Request request) {
		return credenceDao.findCredence("ImgCredence", "");
	}

	public List checkHgImgDataIsCorrect(Request request, String ownerCode, String customCode) {
		// customCode carries the head id that is passed to findHgImg.
		return checkHgData(findHgImg(request, customCode));
	}

	public List checkHgExgDataIsCorrect(Request request, String ownerCode, String customCode) {
		return checkHgData(findHgExg(request, customCode));
	}

	/**
	 * 海关表体转成凭证行，代码查不到的记在 errinfo
	 */
	private List checkHgData(List details) {
		// Each detail becomes one TempBaseImgExgCredence. Error texts are appended, each ending
		// with '/', and an empty errinfo means the row passed every check.
		List list = new ArrayList();
		for (Object o : details) {
			BaseDetail d = (BaseDetail) o;
			TempBaseImgExgCredence t = new TempBaseImgExgCredence();
			String err = "";
			t.setgNo(d.getGno());
			t.setEmsNo(d.getHgHead().getEmsNo());
			t.setComplexCode(d.getCodeTs());
			t.setName(d.getGname());
			t.setSpec(d.getGmodel());
			// A null code fails without a lookup; otherwise the code must load from Complex.
			if (d.getCodeTs() == null || credenceDao.load(Complex.class, d.getCodeTs()) == null) {
				err += "商品编码[" + d.getCodeTs() + "]在商品编码表中不存在/";
			}
			if (d.getGname() == null || d.getGname().trim().length() == 0) {
				err += "商品名称不可为空/";
			}
			// Unit is required: a null or unknown unit code gives an error.
			t.setUnit((Unit) loadCode(Unit.class, d.getUnit()));
			if (t.getUnit() == null) {
				err += "单位[" + d.getUnit() + "]在计量单位代码表中不存在/";
			}
			// Country and currency are optional: an error is recorded only when a non-empty code
			// fails to load.
			t.setCountry((Country) loadCode(Country.class, d.getCountryCode()));
			if (t.getCountry() == null && d.getCountryCode() != null && d.getCountryCode().length() > 0) {
				err += "原产国[" + d.getCountryCode() + "]在国别地区代码表中不存在/";
			}
			t.setCurr((Curr) loadCode(Curr.class, d.getCurr()));
			if (t.getCurr() == null && d.getCurr() != null && d.getCurr().length() > 0) {
				err += "币制[" + d.getCurr() + "]在币制代码表中不存在/";
			}
			t.setErrinfo(err);
			list.add(t);
		}
		return list;
	}

	private Object loadCode(Class clazz, String code) {
		// A null code returns null without a query.
		return code == null ? null : credenceDao.load(clazz, code);
	}

	/**
	 * ownerCode 为企业编码：回执组织机构代码为其去掉前 4 位（同申请报文）的海关备案表头，最新的在前
	 */
	public List findHgHead(Request request, String ownerCode) {
		// Strips the first four characters, so "ABCD1234" gives "1234", while null or shorter
		// values are used as given; results come newest return time first.
		String orgCode = ownerCode == null || ownerCode.length() < 4 ? ownerCode : ownerCode.substring(4);
		return credenceDao.find("select a from HgHead a where a.hgResult.orgCode = ?"
				+ " order by a.hgResult.returnTime desc", orgCode);
	}

	/**
	 * ownerCode 为海关备案表头 id：删去其表体、表头，及不再被引用的回执
	 */
	public List deleteCustomData(Request request, String ownerCode) {
		// Heads are loaded before anything is deleted so they can be returned. Children go first:
		// HgBom through its HgExg, then HgImg and HgExg, then the head.
		List heads = findHgHeadById(request, ownerCode);
		Object[] id = { ownerCode };
		credenceDao.executeUpdate("delete from HgBom b where b.hgExg.id in"
				+ " (select a.id from HgExg a where a.hgHead.id = ?)", id);
		credenceDao.executeUpdate("delete from HgImg a where a.hgHead.id = ?", id);
		credenceDao.executeUpdate("delete from HgExg a where a.hgHead.id = ?", id);
		for (Object o : heads) {
			HgHead head = (HgHead) o;
			credenceDao.delete(head);
			// The head's HgResult is deleted only when no other head still refers to it.
			if (head.getHgResult() != null && credenceDao.find("select a from HgHead a where"
					+ " a.hgResult.id = ? and a.id <> ?", new Object[] { head.getHgResult().getId(),
					head.getId() }).isEmpty()) {
				credenceDao.delete(head.getHgResult());
			}
		}
		return heads;
	}

	public List findHgResultById(Request request, String id) {
		return credenceDao.find("select a from HgResult a where a.id = ?", id);
	}

	public List findHgHeadById(Request request, String id) {
		return credenceDao.find("select a from HgHead a where a.id = ?", id);
	}

	public List findHgImg(Request request, String type) {
		// The type parameter holds a head id; rows come in gno order.
		return credenceDao.find("select a from HgImg a where a.hgHead.id = ? order by a.gno", type);
	}

	public List findHgExg(Request request, String type) {
		return credenceDao.find("select a from HgExg a where a.hgHead.id = ? order by a.gno", type);
	}
}
