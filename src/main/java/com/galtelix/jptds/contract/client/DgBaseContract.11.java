package com.galtelix.jptds.contract.client;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ConvertToCNMoney;
import com.galtelix.jptds.client.common.CustomReportDataSource;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.report.CommonReportUtils;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

@SuppressWarnings({ "deprecation", "unchecked" })
public class DgBaseContract extends JDialogBase {
	/** 合同本体 */
	private WJContract contract = null;
	// The action is fetched from the application context when the dialog is constructed, so that
	// context must exist before the dialog is created.
	private ContractAction contractAction = (ContractAction) CommonVars
	.getApplicationContext().getBean("contractAction");
	
	private JCheckBox cbIsBs;
    private JCheckBox cbIsEdi;
    private JCheckBox cbIsTry;
    private JCheckBox cbOptionApprove;
    private JCheckBox cbOptionMap;
    private JCheckBox cbOptionPrint;
    private JComboBox cbbCurr;
    private JComboBox cbbModifyMarkState;
    private JComboBox cbbOwnerCustoms;
    private JComboBox cbbTrde;

    private JCalendarComboBox ccbApplyDate;
    private JCalendarComboBox ccbEffictiveDate;
    private JTextField tfAideContractNo;
    private JTextField tfApplyNo;
    private JTextField tfAppreciationRate;
    private JTextField tfApproveNo;
    private JTextField tfBuBankNumber;
    private JTextField tfCopartner;
    private JTextField tfDollarRate;
    private JTextField tfDomesticBuy;
    private JTextField tfDomesticBuyDollar;
    private JTextField tfExporTotalMoney;
    private JTextField tfExporTotalMoneyDollar;
    private JTextField tfExportContractNo;
    private JTextField tfExportCustomsCode;
    private JTextField tfExportCustomsName;
    private JTextField tfImporTotalMoney;
    private JTextField tfImporTotalMoneyDollar;
    private JTextField tfImportContractNo;
    private JTextField tfImportCustomsCode;
    private JTextField tfImportCustomsName;
    private JTextArea tfNote;
    private JTextField tfOwnerBanliRen;
    private JTextField tfOwnerBanliRenTel;
    private JTextField tfProcessingCharge;
    private JTextField tfStampDuty;
    private JTextField tfWsContractNo;
	
	/**
	 * 将界面数据填充到合同对象中
	 */
	private void fillData() {
		// A contract must be set through setWjc before the form is copied into it.
		if (contract == null) {
			throw new RuntimeException("合同内容为空，数据异常！");
		}
		contract.setApplyNo(this.tfApplyNo.getText());
		contract.setApproveNo(this.tfApproveNo.getText());
		contract.setIsTry(this.cbIsTry.isSelected());
		contract.setIsBsContract(this.cbIsBs.isSelected());
		contract.setImportContractNo(this.tfImportContractNo.getText());
		contract.setExportContractNo(this.tfExportContractNo.getText());
		contract.setAideContractNo(this.tfAideContractNo.getText());
		contract.setCopartner(this.tfCopartner.getText());
		// A blank numeric field leaves the contract's previous value in place. Non-numeric text
		// throws NumberFormatException and stops the copy part way.
		if (this.tfProcessingCharge.getText() != null 
				&& !this.tfProcessingCharge.getText().trim().equals("")) {
			contract.setProcessingCharge(Double.parseDouble(this.tfProcessingCharge.getText().trim()));
		}
		if (this.tfStampDuty.getText() != null 
				&& !this.tfStampDuty.getText().trim().equals("")) {
			contract.setStampDuty(Double.parseDouble(this.tfStampDuty.getText().trim()));
		}
		contract.setWsContractNo(this.tfWsContractNo.getText());
		// A combo with no selection stores null for trade, currency or customs.
		contract.setTrade((Trade) this.cbbTrde.getSelectedItem());
		contract.setCurr((Curr) this.cbbCurr.getSelectedItem());
		contract.setApplyDate(this.ccbApplyDate.getDate());
		System.out.println("save time is " + System.currentTimeMillis());
		contract.setEffectiveDate(this.ccbEffictiveDate.getDate());
		if (this.tfDollarRate.getText() != null 
				&& !this.tfDollarRate.getText().trim().equals("")) {
			contract.setDollarRate(Double.parseDouble(this.tfDollarRate.getText().trim()));
		}
		if (this.tfImporTotalMoney.getText() != null 
				&& !this.tfImporTotalMoney.getText().trim().equals("")) {
			contract.setImporTotalMoney(Double.parseDouble(this.tfImporTotalMoney.getText().trim()));
		}
		if (this.tfImporTotalMoneyDollar.getText() != null 
				&& !this.tfImporTotalMoneyDollar.getText().trim().equals("")) {
			contract.setImporTotalMoneyDollar(Double.parseDouble(this.tfImporTotalMoneyDollar.getText().trim()));
		}
		if (this.tfExporTotalMoney.getText() != null 
				&& !this.tfExporTotalMoney.getText().trim().equals("")) {
			contract.setExporTotalMoney(Double.parseDouble(this.tfExporTotalMoney.getText().trim()));
		}
		if (this.tfExporTotalMoneyDollar.getText() != null 
				&& !this.tfExporTotalMoneyDollar.getText().trim().equals("")) {
			contract.setExporTotalMoneyDollar(Double.parseDouble(this.tfExporTotalMoneyDollar.getText().trim()));
		}
		if (this.tfDomesticBuy.getText() != null 
				&& !this.tfDomesticBuy.getText().trim().equals("")) {
			contract.setDomesticBuy(Double.parseDouble(this.tfDomesticBuy.getText().trim()));
		}
		if (this.tfDomesticBuyDollar.getText() != null 
				&& !this.tfDomesticBuyDollar.getText().trim().equals("")) {
			contract.setDomesticBuyDollar(Double.parseDouble(this.tfDomesticBuyDollar.getText().trim()));
		}
		if (this.tfAppreciationRate.getText() != null 
				&& !this.tfAppreciationRate.getText().trim().equals("")) {
			contract.setAppreciationRate(Double.parseDouble(this.tfAppreciationRate.getText().trim()));
		}
		contract.setOwnerCustoms((Customs) this.cbbOwnerCustoms.getSelectedItem());
		contract.setInPortName(this.tfImportCustomsName.getText());
		contract.setInPortCode(this.tfImportCustomsCode.getText());
		contract.setOutPortName(this.tfExportCustomsName.getText());
		contract.setOutPortCode(this.tfExportCustomsCode.getText());
		
		// A null bank number is stored as empty, and surrounding spaces are always trimmed.
		String buBank = (this.tfBuBankNumber.getText() == null) 
		? ""
				: this.tfBuBankNumber.getText();
		contract.setBuBankNumber(buBank.trim());
		// 备注最多保存255个字符
		if (this.tfNote.getText() != null 
				&& this.tfNote.getText().length() > 255) {
			// Longer notes are cut to the first 255 characters.
			contract.setRemark(this.tfNote.getText().substring(0, 255));
		} else {
			contract.setRemark(this.tfNote.getText());
		}
		contract.setOption1(this.cbOptionMap.isSelected());
		contract.setOption2(this.cbOptionApprove.isSelected());
		contract.setOption3(this.cbOptionPrint.isSelected());
		contract.setIsEdiTr(this.cbIsEdi.isSelected());
		// The modify mark is copied only when an item is selected, so clearing the combo keeps the
		// old code.
		if (this.cbbModifyMarkState.getSelectedItem() != null) {
			contract.setModifyMarkState(
				((ItemProperty) this.cbbModifyMarkState.getSelectedItem()).getCode());
		}
		contract.setOwnerBanliRen(this.tfOwnerBanliRen.getText());
		contract.setOwnerBanliRenTel(this.tfOwnerBanliRenTel.getText());
	}
	
	// 打印是否成功，打印机出错时置为 false
    private boolean isPrinted = true;

	/**
	 * @return contract
	 */
	public WJContract getWjc() {
		return contract;
	}

	/**
	 * @param wjc 要设置的 contract
	 */
	public void setWjc(WJContract wjc) {
		this.contract = wjc;
	}

	/**
	 * 打印加工贸易进口料件委托加工合同
	 */
	private void printLaiLiaoContract(boolean isPreview) {
		// 构造datasource
		List list = new ArrayList();
		list.add(contract);
		// A single-element source, so the report body is filled once for this contract.
		CustomReportDataSource companyDS = new CustomReportDataSource(list);

		// The report template is loaded from the report folder next to this class.
		InputStream masterReportStream = DgBaseContract.class.getResourceAsStream("report/LailiaoContract.jasper");

		List lista = contractAction.findCompanyByCode(CommonVars.getRequest(), 
				contract.getOwnerCode());
		// The company is looked up by the contract's owner code. If none is found, the method
		// stops before the input dialog opens and nothing is printed.
		if (lista.size() == 0 || lista.get(0) == null) {
			JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！"
					, "错误！", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Company company = (Company) lista.get(0);
		// 弹出对话框，让用户输入需要的信息
    	DgInputProperties dgp = new DgInputProperties();
    	dgp.setCompany(company);
    	dgp.setVisible(true);
    	// 取得对话框中用户输入的数据
    	String wsAddress =  (String) dgp.getProp().get("address");
    	String wsTel = (String) dgp.getProp().get("tel");
		company.setWsCompanyAddr(wsAddress);
		company.setWsCompanyTel(wsTel);
		
		
		
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// 传正文中的参数
			// 地址
			params.put("wsAddress", company.getWsCompanyAddr());
			// 电话
			params.put("wsTel", company.getWsCompanyTel());
			// 企业代码
			params.put("ownerCode", contract.getOwnerCode());
			// 加工企业名称（乙方名称）
			params.put("buName", contract.getBuName());
			// 委托企业（甲方名称）
			params.put("ownerName", contract.getOwnerName());
			// 合作商
			params.put("copartner", contract.getCopartner());
			// 经营单位代码
			params.put("ownerBriefCode", company.getOwnerBriefCode());
			
			// 乙方地址
			params.put("buDetal_Addr", contract.getBuDetal());
			
			// 乙方电话
			String butel = contract.getBuTel() == null ? "" : contract.getBuTel();
			// Telephones are kept as "x/y", and only the part after the slash is printed. Anything
			// without exactly one separating slash, including "x/" where split drops the trailing
			// empty part, prints as empty.
			if (butel.split("/").length == 2) {
				butel = butel.split("/")[1];
			} else {
				butel = "";
			}
			params.put("buDetal_Tel", butel);
			
			// 甲方地址
			params.put("ownerDetal_Addr", contract.getOwnerDetal());
			
			// 甲方电话
			String ownertel = contract.getOwnerTel() == null ? "" : contract.getOwnerTel();
			if (ownertel.split("/").length == 2) {
				ownertel = ownertel.split("/")[1];
			} else {
				ownertel = "";
			}
			params.put("ownerDetal_Tel", ownertel);
			
			// 进口总额（美元）
			params.put("imporTotalMoneyDollar", contract.getImporTotalMoneyDollar() == null ? "0.0" 
					: contract.getImporTotalMoneyDollar().toString());
			// 国内购料额（美元）
			params.put("domesticBuyDollar", contract.getDomesticBuyDollar() == null ? "0.0" 
					: contract.getDomesticBuyDollar().toString());
			// 出口总额（美元）
			params.put("exporTotalMoneyDollar", contract.getExporTotalMoneyDollar() == null ? "0.0" 
					: contract.getExporTotalMoneyDollar().toString());
			// 加工费
			params.put("processingCharge", contract.getProcessingCharge() == null ? "0.0"
					: contract.getProcessingCharge().toString());
			// 币制
			params.put("currCode", contract.getCurr() == null ? "" 
					: contract.getCurr().getCurrSymb());
			// 申报机关
			params.put("dist",  CommonVars.getCompany().getMasterDepartment() == null 
					? "" : CommonVars.getCompany().getMasterDepartment().getName());
			
			// 备案申请日期
			SimpleDateFormat format = new SimpleDateFormat( "yyyy年MM月dd日" );
			// A missing date is left out of the map, so the report sees that parameter as null.
			if (contract.getApplyDate() != null) {
				params.put("applyDate", format.format(contract.getApplyDate()));
			}
			// 有效期至
			if (contract.getEffectiveDate() != null) {
				params.put("effectiveDate", format.format(contract.getEffectiveDate()));
			}
			// 大写金额
			String upperCase = ConvertToCNMoney.toCNMoney(contract.getProcessingCharge());
			params.put("upperCase", upperCase);
			// 填充jasper报表
			JasperPrint jasperPrint = JasperFillManager.fillReport(masterReportStream, params, companyDS);
			
			if (isPreview) {
                DgReportViewer viewer = new DgReportViewer(jasperPrint);
                viewer.setVisible(true);
            } else {
                try {
                    // false prints straight to the default printer without a print dialog.
                    JasperPrintManager.printReport(jasperPrint, false);
                } catch (Exception e) {
					// Printer errors are shown to the user and clear isPrinted. Fill errors fall
					// to the outer catch, where they are only logged.
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
					        JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted = false;
				}
            }
		} catch (JRException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打印加工贸易进口料件委托加工变更合同
	 */
	private void printLaiLiaoContractChanged(boolean isPreview) {
		// 构造datasource
		List list = new ArrayList();
		list.add(contract);
		CustomReportDataSource companyDS = new CustomReportDataSource(list);
		// 去掉后两位的合同号，用于查找前一本合同
		String applyNo = contract.getApplyNo().substring(0, contract.getApplyNo().length() - 2);
		// 合同号的后两位
		String applyNoSuffix = contract.getApplyNo().substring(contract.getApplyNo().length() - 2, contract.getApplyNo().length());
		// 获取上一本合同后缀
		int applyNoSuffixInt = Integer.parseInt(applyNoSuffix) - 1;
		String newApplyNo = "";
		// Counts below 10 are zero-padded back to two digits so the rebuilt number matches the
		// stored format.
		if (applyNoSuffixInt < 10) {
			newApplyNo = applyNo + 0 + applyNoSuffixInt;
		} else {
			newApplyNo = applyNo + applyNoSuffixInt;
		}
		List<WJContract> contractList = contractAction.findWJContractByApplyNo(CommonVars.getRequest(), newApplyNo);
		if (contractList.isEmpty()) {
			JOptionPane.showMessageDialog(this, "未能找到对应的前一本合同！"
					, "错误！", JOptionPane.ERROR_MESSAGE);
			return;
		}
		WJContract contractUnchanged = contractList.get(0);
		
		InputStream masterReportStream = DgBaseContract.class.getResourceAsStream("report/LailiaoContractChanged.jasper");

		List lista = contractAction.findCompanyByCode(CommonVars.getRequest(), 
				contract.getOwnerCode());
		// As in the original report, a missing company stops here. The previous contract has
		// already been found at this point.
		if (lista.size() == 0 || lista.get(0) == null) {
			JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！"
					, "错误！", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Company company = (Company) lista.get(0);
		// 弹出对话框，让用户输入需要的信息
    	DgInputProperties dgp = new DgInputProperties();
    	dgp.setCompany(company);
    	dgp.setVisible(true);
    	// 取得对话框中用户输入的数据
    	String wsAddress =  (String) dgp.getProp().get("address");
    	String wsTel = (String) dgp.getProp().get("tel");
		company.setWsCompanyAddr(wsAddress);
		company.setWsCompanyTel(wsTel);
		
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// 传正文中的参数
			// 地址
			params.put("wsAddress", company.getWsCompanyAddr());
			// 电话
			params.put("wsTel", company.getWsCompanyTel());
			// 企业代码
			params.put("ownerCode", contract.getOwnerCode());
			// 加工企业名称（乙方名称）
			params.put("buName", contract.getBuName());
			// 委托企业（甲方名称）
			params.put("ownerName", contract.getOwnerName());
			// 合作商
			params.put("copartner", contract.getCopartner());
			// 经营单位代码
			params.put("ownerBriefCode", company.getOwnerBriefCode());
			
			// 乙方地址
			params.put("buDetal_Addr", contract.getBuDetal());
			
			// 原合同批文号加变更次数
			params.put("approveNo", contractUnchanged.getApproveNo() + "之" + toCNNumber(Integer.parseInt(applyNoSuffix)));
			
			// 乙方电话
			String butel = contract.getBuTel() == null ? "" : contract.getBuTel();
			// Same "x/y" rule as the original report: only the second part is printed.
			if (butel.split("/").length == 2) {
				butel = butel.split("/")[1];
			} else {
				butel = "";
			}
			params.put("buDetal_Tel", butel);
			
			// 甲方地址
			params.put("ownerDetal_Addr", contract.getOwnerDetal());
			
			// 甲方电话
			String ownertel = contract.getOwnerTel() == null ? "" : contract.getOwnerTel();
			if (ownertel.split("/").length == 2) {
				ownertel = ownertel.split("/")[1];
			} else {
				ownertel = "";
			}
			params.put("ownerDetal_Tel", ownertel);
			
			// 进口总额（变更）
			double imporTotalMoneyDollarChanged = contract.getImporTotalMoneyDollar() == null ? 0.0 
					: contract.getImporTotalMoneyDollar().doubleValue();
			// 进口总额（未变更）
			double imporTotalMoneyDollarUnChanged = contractUnchanged.getImporTotalMoneyDollar() == null ? 0.0
					: contractUnchanged.getImporTotalMoneyDollar().doubleValue();
			// 传递变更前和变更后的差额
			params.put("imporTotalMoneyDollar", imporTotalMoneyDollarChanged - imporTotalMoneyDollarUnChanged);
					
			// 国内购料额(变更)
			double domesticBuyDollarChanged = contract.getDomesticBuyDollar() == null ? 0.0 
					: contract.getDomesticBuyDollar().doubleValue();
			// 国内购料额(未变更)
			double domesticBuyDollarUnChanged = contractUnchanged.getDomesticBuyDollar() == null ? 0.0 
					: contractUnchanged.getDomesticBuyDollar().doubleValue();
			// 传递变更前和变更后的差额
			params.put("domesticBuyDollar", domesticBuyDollarChanged - domesticBuyDollarUnChanged);
			
			// 出口总额(变更)
			double exporTotalMoneyDollarChanged = contract.getExporTotalMoneyDollar() == null ? 0.0 
					: contract.getExporTotalMoneyDollar().doubleValue();
			// 出口总额(未变更)
			double exporTotalMoneyDollarUnChanged = contractUnchanged.getExporTotalMoneyDollar() == null ? 0.0 
					: contractUnchanged.getExporTotalMoneyDollar().doubleValue();
			// 传递变更前和变更后的差额
			params.put("exporTotalMoneyDollar", exporTotalMoneyDollarChanged - exporTotalMoneyDollarUnChanged);
			
			// 加工费(变更)
			double processingChargeChanged = contract.getProcessingCharge() == null ? 0.0
					: contract.getProcessingCharge().doubleValue();
			// 加工费(未变更)
			double processingChargeUnChanged = contractUnchanged.getProcessingCharge() == null ? 0.0 
					: contractUnchanged.getProcessingCharge().doubleValue();
			// 加工费差额
			double processingChanged = processingChargeChanged - processingChargeUnChanged;
			// 传递变更前和变更后的差额
			params.put("processingCharge", processingChanged);
			
			// 大写金额（取绝对值）
			String upperCase = ConvertToCNMoney.toCNMoney(processingChanged < 0 ? -processingChanged : processingChanged);
			params.put("upperCase", upperCase);
			
			// 币制
			params.put("currCode", contract.getCurr() == null ? "" 
					: contract.getCurr().getCurrSymb());
			// 申报机关
			params.put("dist",  CommonVars.getCompany().getMasterDepartment() == null 
					? "" : CommonVars.getCompany().getMasterDepartment().getName());
			
			// 备案申请日期
			SimpleDateFormat format = new SimpleDateFormat( "yyyy年MM月dd日" );
			if (contract.getApplyDate() != null) {
				params.put("applyDate", format.format(contract.getApplyDate()));
			}
			// 有效期至
			if (contract.getEffectiveDate() != null) {
				params.put("effectiveDate", format.format(contract.getEffectiveDate()));
			}
			
			// 填充jasper报表
			JasperPrint jasperPrint = JasperFillManager.fillReport(masterReportStream, params, companyDS);
			
			if (isPreview) {
                DgReportViewer viewer = new DgReportViewer(jasperPrint);
                viewer.setVisible(true);
            } else {
                try {
                    JasperPrintManager.printReport(jasperPrint, false);
                } catch (Exception e) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误！",
					        JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
					isPrinted = false;
				}
            }
		} catch (JRException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将整数阿拉伯数字转成中文数字
	 * 
	 * @param number 要转换的数字
	 * @return 中文数字
	 */
	private String toCNNumber(int number) {
		// The numbers 0 to 10 map directly. For 11 to 99 the result is the tens digit, then 十,
		// then the units digit. For example, 12 gives 一十二 and 20 gives 二十, because index 0 holds
		// an empty entry.
		String[] numbers = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
		Map<Integer, String> numbersMap = new HashMap<Integer, String>(11);
		
		for (int i = 0; i < numbers.length; i++) {
			numbersMap.put(i, numbers[i]);
		}
		
		String result = "";
		if (number <= 10) {
			return numbersMap.get(number);
		} else {
			result = numbersMap.get(number / 10) + numbersMap.get(10) + numbersMap.get(number % 10);
		}
		return result;
	}
	
	/**
	 * 打印“进口保税料件经营范围表”
	 */
	private void printImgBuScopeForm(boolean isPreview) {
		// Each import-material row of this contract becomes one report line. The header parameters
		// come from the contract itself.
		List list = contractAction.findWJContractEdiTrImg(CommonVars.getRequest()
        		, contract.getId());
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream reportStream = DgBaseContract.class.getResourceAsStream("report/ContractImgBuScope.jasper");

		Map<String, Object> params = new HashMap<String, Object>();

		// 进口料件表头传参
		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		// Without a currency, an empty name is printed rather than failing.
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));

		
		try {
			JasperPrint print = JasperFillManager.fillReport(reportStream, params, ds);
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
	                isPrinted = false;
                }
            }
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).
			log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * 打印“出口成品经营范围表”
	 */
	private void printExgBuScopeForm(boolean isPreview) {
		// Each export-product row of this contract becomes one report line.
		List list = contractAction.findWJContractEdiTrExg(CommonVars.getRequest()
        		, contract.getId());
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream reportStream = DgBaseContract.class.getResourceAsStream("report/ContractExgScope.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();

		// 出口成品表头传参
		params.put("importContractNo", contract.getImportContractNo());
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr().getName());
		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		
		try {
			JasperPrint print = JasperFillManager.fillReport(reportStream, params, ds);
			if (isPreview) {
                DgReportViewer viewer = new DgReportViewer(print);
                viewer.setVisible(true);
            } else {
                try {
                    JasperPrintManager.printReport(print, false);
                } catch (Exception e) {
                	JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!", "错误",
	                        JOptionPane.INFORMATION_MESSAGE);
	                e.printStackTrace();
	                isPrinted = false;
                }
            }
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).
			log(Level.SEVERE, null, ex);
		}
	}
}
