package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomReportDataSource;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.report.CommonReportUtils;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.contract.entity.WJContractUnitWasteTemp;
import com.galtelix.ui.winuicontrol.JDialogBase;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Dialog that previews or prints the contract forms for the current contract. Every print method
 * reads the contract field, so it must be set before any of them runs.
 */
public class DgBaseContract extends JDialogBase {

	private WJContract contract = null;
	
	/**
	 * Looked up once per dialog from the application context under the name "contractAction".
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext()
			.getBean("contractAction");
	
	/**
	 * Starts true and is set to false whenever a printer call fails. No method here sets it back
	 * to true.
	 */
	private boolean isPrinted = true;
	
	private JTextField tfApproveResult;	
	
	/**
	 * 进料加工费用申请表
	 */
	private void printExgProcessingChargeForm(boolean isPreview) {
		List list = contractAction.findWJContractExg(CommonVars.getRequest(), contract);
		
		WJContractExg temp = new WJContractExg();
		
		// 下边添加共计的一行合计
		temp.setAmount(-1d);
		temp.setProcessingPrice(-1d);
		temp.setProcessingMoney(-1d);
		
		list.add(temp);
		
		CustomReportDataSource ds = new CustomReportDataSource(list);
		
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ExgProcessingCharge.jasper");
		

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr()==null?"":contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
	
		
		try {
			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				// Only JRException is caught here. The other print methods catch any Exception.
				try {
					// The false argument prints straight to the default printer without showing a
					// print dialog.
					JasperPrintManager.printReport(print, false);
				} catch (JRException e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			// A failure while filling the report is only logged, and the user sees no message.
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * 进料加工费用申请表变更表printExgProcessingChargeChangedForm
	 */
	private void printExgProcessingChargeChangedForm(boolean isPreview) {
		// list1 holds the current revision's products and list2 the previous revision's. After
		// filtering, subreport B shows list1 and subreport A shows list2.
		List list1 = contractAction.findWJContractExg(CommonVars.getRequest(), contract);
		
		// The last two characters of the apply number are a two-digit revision counter, and one is
		// subtracted to find the previous revision. For example, "ABC05" gives "ABC04" and "ABC10"
		// gives "ABC09". The apply number must have at least two characters ending in digits, or
		// substring or parseInt throws.
		String applyNo = contract.getApplyNo().substring(0, contract.getApplyNo().length() - 2);
		String applyNoSuffix = contract.getApplyNo().substring(
				contract.getApplyNo().length() - 2, contract.getApplyNo().length());
		int applyNoSuffixInt = Integer.parseInt(applyNoSuffix) - 1;
		
		String newApplyNo = "";
		if (applyNoSuffixInt < 10) {
			// String concatenation runs left to right, so the 0 is appended as the character "0"
			// rather than added. For example, "ABC" + 0 + 4 gives "ABC04" and "ABC" + 11 gives
			// "ABC11", keeping the two-digit suffix.
			newApplyNo = applyNo + 0 + applyNoSuffixInt;
		} else {
			newApplyNo = applyNo + applyNoSuffixInt;
		}
		
		List list2 = contractAction.findWJContractExgByApplyNo(CommonVars.getRequest(), newApplyNo);
		
		// Rows marked "0" that have a match by seqNum in the previous revision appear in neither
		// subreport, because both sides of each pair are removed. Only the first match is removed
		// for each row. Both lists must support Iterator.remove, and a marked row needs a non-null
		// seqNum.
		for (Iterator it1 = list1.iterator(); it1.hasNext();) {
			WJContractExg exg1 = (WJContractExg) it1.next();
			if("0".equals(exg1.getModifyMark())) {
				Integer seqNum = exg1.getSeqNum();
				for (Iterator it2 = list2.iterator(); it2.hasNext();) {
					WJContractExg exg2 = (WJContractExg) it2.next();
					if(seqNum.equals(exg2.getSeqNum())) {
						it1.remove();
						it2.remove();
						break;
					}
				}
			}
		}
		// The master report gets one empty row so that it renders exactly once. The real rows
		// reach the report only through the dsA and dsB subreport parameters.
		List list = new ArrayList();
		list.add(new WJContractExg());
		
		CustomReportDataSource ds = new CustomReportDataSource(list);
		
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ExgProcessingChargeChanged.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr()==null?"":contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		
		try {
			CustomReportDataSource dsA = new CustomReportDataSource(list2);

			InputStream reportStreamA =
				DgBaseContract.class.getResourceAsStream(
							"report/ExgProcessingChargeChangedSubA.jasper");
			JasperReport subReportA = (JasperReport)JRLoader.loadObject(reportStreamA);
			
			// These keys must match the parameter names declared in the master .jasper file, which
			// passes them to its subreports.
			params.put("dsA", dsA);
			params.put("subReportA", subReportA);

			CustomReportDataSource dsB = new CustomReportDataSource(list1);
			
			InputStream reportStreamB =
				DgBaseContract.class.getResourceAsStream(
							"report/ExgProcessingChargeChangedSubB.jasper");
			JasperReport subReportB = (JasperReport)JRLoader.loadObject(reportStreamB);
			
			params.put("dsB", dsB);
			params.put("subReportB", subReportB);

			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * 单损耗情况表printUnitWaste
	 */
	private void printUnitWasteForm(boolean isPreview) {
		// Mode 0 loads the unit-waste rows for the plain form. The changed form uses modes 1 and
		// 2.
		List<WJContractUnitWasteTemp> list = contractAction.getWJUnitWasteTemps(
				CommonVars.getRequest(), contract, 0);
		
		CustomReportDataSource ds = new CustomReportDataSource(list, Integer.valueOf(100));
				
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractUnitWaste.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		
		String tradeName = contract.getTrade() == null ? "" : contract.getTrade().getName();
		// Only the trade "进料加工" prints the import contract number. Any other trade, or no trade,
		// prints the ws contract number.
		params.put("importContractNo", tradeName.equals("进料加工") ? 
				contract.getImportContractNo() : contract.getWsContractNo());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		
		try {
			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * 合同申请变更表printApplyChanged
	 */
	private void printApplyChangedForm(boolean isPreview) {
		// Two other revisions are read here: the original "00" revision for its approval number
		// and the immediately previous revision for the stamp-duty difference.
		String applyNo = contract.getApplyNo();
		
		// 取合同原始表
		String unChangedApplyNo = applyNo.substring(0, applyNo.length() - 2) + "00";
		List<WJContract> unChangedWjcList = contractAction.findWJContractByApplyNo(
				CommonVars.getRequest(), unChangedApplyNo);
		
		// 取当前变更的合同申请前一个合同
		applyNo = contract.getApplyNo().substring(0, contract.getApplyNo().length() - 2);
		String applyNoSuffix = contract.getApplyNo().substring(
				contract.getApplyNo().length() - 2, contract.getApplyNo().length());
		int applyNoSuffixInt = Integer.parseInt(applyNoSuffix) - 1;
		
		String newApplyNo = "";
		if (applyNoSuffixInt < 10) {
			newApplyNo = applyNo + 0 + applyNoSuffixInt;
		} else {
			newApplyNo = applyNo + applyNoSuffixInt;
		}

		List<WJContract> contractList = contractAction.findWJContractByApplyNo(CommonVars.getRequest(), newApplyNo);
		
		// Without the previous revision no stamp-duty difference can be computed, so no report is
		// produced.
		if(contractList.isEmpty()) {
			JOptionPane.showMessageDialog(this, "未能找到对应的前一本合同！", "错误！",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		WJContract contractUnchanged = contractList.get(0);
		
		List list = new ArrayList();
		list.add(contract);
		
		CustomReportDataSource companyDS = new CustomReportDataSource(list);
		
		InputStream masterReportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractApplyChanged.jasper");

		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("approveNo", (unChangedWjcList == null || unChangedWjcList.size() == 0) ? 
					("") : (unChangedWjcList.get(0).getApproveNo()));
			params.put("importContractNo", contract.getImportContractNo() == null 
					|| "".equals(contract.getImportContractNo()) ? contract.getExportContractNo()
					: contract.getImportContractNo());
			params.put("exportContractNo", contract.getExportContractNo() == null 
					|| "".equals(contract.getExportContractNo()) ? contract.getImportContractNo()
					: contract.getExportContractNo());
			params.put("applyNo", contract.getApplyNo());
			params.put("buName", contract.getBuName());
			params.put("ownerName", contract.getOwnerName());
			params.put("buDetal", contract.getBuDetal());
			// buTel holds "linkman/phone". For example, "A/123" gives linkman "A" and phone "123".
			// A value without "/" fills only the linkman.
			params.put("buLinkman", (contract.getBuTel() != null 
					&& contract.getBuTel().split("/").length > 0) 
					? contract.getBuTel().split("/")[0] : "");
			params.put("buTel", (contract.getBuTel() != null 
					&& contract.getBuTel().split("/").length > 1) 
					? contract.getBuTel().split("/")[1] : "");
			params.put("buCode", contract.getBuCode());
			
			params.put("ownerCode", contract.getOwnerCode());
			
			params.put("changeReason", contract.getChangeReason());
			params.put("changeDetail", contract.getChangeDetailA() != null ? contract.getChangeDetailA() 
					: "" + contract.getChangeDetailB() != null ? contract.getChangeDetailB() : "");
			params.put("trade", contract.getTrade() == null ? "" : contract.getTrade().getName());
			// Strips the "electronic approval failed" prefix so that only the reason is printed.
			// tfApproveResult must be initialised before this runs.
			params.put("approveResult", tfApproveResult.getText().trim().replace("电子审批不通过，", ""));
			// 计算印花税
			double stampDuty = contract.getStampDuty() == null ? 0 : contract.getStampDuty().doubleValue();
			double stampDuty1 = contractUnchanged.getStampDuty() == null ? 0 
					: contractUnchanged.getStampDuty().doubleValue();
			stampDuty = stampDuty - stampDuty1;
			
			if (stampDuty < 50) {
				stampDuty = 0;
			} else if (stampDuty >= 50 && stampDuty <= 100) {
				stampDuty = 100;
			} else {
				if (stampDuty % 10 != 0) {
					stampDuty = Math.floor(stampDuty / 10) * 10 + 10;
				}
			}
			// The value is already whole after the rounding above, so the int cast drops nothing
			// for normal amounts.
			params.put("stampDuty", (int)stampDuty);
			params.put("remark", contract.getRemark());
			
			// Dates print in Chinese year-month-day form, with "" when there is no approval date.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			params.put("approveDate", contract.getApproveDate() != null 
					? dateFormat.format(contract.getApproveDate()) : "");
			
			JasperPrint print = JasperFillManager.fillReport(masterReportStream,
					params, companyDS);
			
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 料件计划变更表printImgChanged
	 */
	private void printImgChangedForm(boolean isPreview){
		// Same pairing as the product change form, applied to materials. Subreport A shows the
		// previous revision and subreport B the current one.
		List list1 = contractAction.findWJContractImg(CommonVars.getRequest(), contract);
		
		String applyNo = contract.getApplyNo().substring(0, contract.getApplyNo().length() - 2);
		String applyNoSuffix = contract.getApplyNo().substring(
				contract.getApplyNo().length() - 2, contract.getApplyNo().length());
		int applyNoSuffixInt = Integer.parseInt(applyNoSuffix) - 1;
		
		String newApplyNo = "";
		if (applyNoSuffixInt < 10) {
			newApplyNo = applyNo + 0 + applyNoSuffixInt;
		} else {
			newApplyNo = applyNo + applyNoSuffixInt;
		}
		
		List list2 = contractAction.findWJContractImgByApplyNo(CommonVars.getRequest(), newApplyNo);
		
		for (Iterator it1 = list1.iterator(); it1.hasNext();) {
			WJContractImg img1 = (WJContractImg) it1.next();
			if("0".equals(img1.getModifyMark())) {
				Integer seqNum = img1.getSeqNum();
				for (Iterator it2 = list2.iterator(); it2.hasNext();) {
					WJContractImg img2 = (WJContractImg) it2.next();
					if(seqNum.equals(img2.getSeqNum())) {
						it1.remove();
						it2.remove();
						break;
					}
				}
			}
		}
		List list = new ArrayList();
		list.add(new WJContractImg());
		
		CustomReportDataSource ds = new CustomReportDataSource(list);
		
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractImgChanged.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		params.put("applyNo", contract.getApplyNo());
		params.put("curr", contract.getCurr()==null?"":contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
	
		try {
			CustomReportDataSource dsA = new CustomReportDataSource(list2);
			
			InputStream reportStreamA =
				DgBaseContract.class.getResourceAsStream(
							"report/ContractImgChangedSubA.jasper");
			JasperReport subReportA = (JasperReport)JRLoader.loadObject(reportStreamA);
			
			params.put("dsA", dsA);
			params.put("subReportA", subReportA);

			CustomReportDataSource dsB = new CustomReportDataSource(list1);
			
			InputStream reportStreamB =
				DgBaseContract.class.getResourceAsStream(
							"report/ContractImgChangedSubB.jasper");
			JasperReport subReportB = (JasperReport)JRLoader.loadObject(reportStreamB);
			
			params.put("dsB", dsB);
			params.put("subReportB", subReportB);
			
			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * 成品计划变更表printExgChanged
	 */
	private void printExgChangedForm(boolean isPreview) {
		List list1 = contractAction.findWJContractExg(CommonVars.getRequest(), contract);
		
		String applyNo = contract.getApplyNo().substring(0, contract.getApplyNo().length() - 2);
		String applyNoSuffix = contract.getApplyNo().substring(
				contract.getApplyNo().length() - 2, contract.getApplyNo().length());
		int applyNoSuffixInt = Integer.parseInt(applyNoSuffix) - 1;
		
		String newApplyNo = "";
		if (applyNoSuffixInt < 10) {
			newApplyNo = applyNo + 0 + applyNoSuffixInt;
		} else {
			newApplyNo = applyNo + applyNoSuffixInt;
		}
		
		List list2 = contractAction.findWJContractExgByApplyNo(CommonVars.getRequest(), newApplyNo);
		
		for (Iterator it1 = list1.iterator(); it1.hasNext();) {
			WJContractExg exg1 = (WJContractExg) it1.next();
			if("0".equals(exg1.getModifyMark())) {
				Integer seqNum = exg1.getSeqNum();
				for (Iterator it2 = list2.iterator(); it2.hasNext();) {
					WJContractExg exg2 = (WJContractExg) it2.next();
					if(seqNum.equals(exg2.getSeqNum())) {
						it1.remove();
						it2.remove();
						break;
					}
				}
			}
		}
		List list = new ArrayList();
		list.add(new WJContractExg());
		
		CustomReportDataSource ds = new CustomReportDataSource(list);
		
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractExgChanged.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		params.put("applyNo", contract.getApplyNo());
		params.put("curr", contract.getCurr()==null?"":contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
	
		try {
			CustomReportDataSource dsA = new CustomReportDataSource(list2);
			
			InputStream reportStreamA =
				DgBaseContract.class.getResourceAsStream(
							"report/ContractExgChangedSubA.jasper");
			JasperReport subReportA = (JasperReport)JRLoader.loadObject(reportStreamA);
			
			params.put("dsA", dsA);
			params.put("subReportA", subReportA);

			CustomReportDataSource dsB = new CustomReportDataSource(list1);
			
			InputStream reportStreamB =
				DgBaseContract.class.getResourceAsStream(
							"report/ContractExgChangedSubB.jasper");
			JasperReport subReportB = (JasperReport)JRLoader.loadObject(reportStreamB);
			
			params.put("dsB", dsB);
			params.put("subReportB", subReportB);
			
			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * 单损耗情况表变更表printUnitWasteChanged
	 */
	private void printUnitWasteChangedForm(boolean isPreview) {
		CustomReportDataSource ds = null;
		
		String msg = isPreview ? "请选择：\n是--预览全部  否--预览变更" 
				: "请选择(单损耗情况变更表)：\n是--打印全部  否--打印变更";
		// Yes loads mode 2, the whole table. No, or closing the dialog, loads mode 1, the changed
		// rows only.
		if (JOptionPane.showConfirmDialog(this, msg, "提示", 
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			List<WJContractUnitWasteTemp> list = contractAction.getWJUnitWasteTemps(
					CommonVars.getRequest(), contract, 2);
			ds = new CustomReportDataSource(list, Integer.valueOf(100));
		} else {
			List<WJContractUnitWasteTemp> list = contractAction.getWJUnitWasteTemps(
					CommonVars.getRequest(), contract, 1);
			ds = new CustomReportDataSource(list, Integer.valueOf(100));
		}
				
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractUnitWasteChanged.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		String tradeName = contract.getTrade() == null ? "" : contract.getTrade().getName();
		params.put("importContractNo", tradeName.equals("进料加工") ? 
				contract.getImportContractNo() : contract.getWsContractNo());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		
		try {
			JasperPrint print = JasperFillManager.fillReport(reportStream,
					params, ds);
			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(print);
	
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(print, false);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
							JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted =false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
