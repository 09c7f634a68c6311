package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog that shows one WJContract with its approval results and, for a new contract, fills in
 * default dates. The trade and currency combo boxes recompute contract numbers and amounts when
 * their selection changes.
 */
@SuppressWarnings("rawtypes")
public class DgBaseContract extends JDialogBase {

	// 合同对象
	private WJContract contract = null;

	// 合同Action
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	private JTextField tfApplyNo;
    private JTextField tfApproveNo;
    private JTextField tfBuBankNumber;
    private JTextField tfBuCode;
    private JTextField tfBuDetail;
    private JTextField tfBuName;
    private JTextField tfBuType;
    private JTextField tfOwnerBanliRen;
    private JTextField tfOwnerBanliRenTel;
    private JTextField tfOwnerCode;
    private JTextField tfOwnerDetail;
    private JTextField tfOwnerName;
    private JTextField tfOwnerType;
    private JTextField tfApproveState;
    private JCheckBox cbIsBs;
    private JCheckBox cbIsTry;
	
    // 1 表示状态为新增
    private int dataState = 1;
    
    private JComboBox cbbOwnerCustoms;
    private JTextField tfImportCustomsName;
    private JTextField tfExportCustomsName;
    private JTextField tfImportCustomsCode;
    private JTextField tfExportCustomsCode;
    private JTextField tfWsContractNo;
    private JTextField tfImporTotalMoney;
    private JTextField tfImporTotalMoneyDollar;
    private JTextField tfExporTotalMoney;
    private JTextField tfExporTotalMoneyDollar;
    private JTextField tfDomesticBuy;
    private JTextField tfDomesticBuyDollar;
    
    private JTextField tfAppreciationRate;
    private JTextField tfStampDuty;
    private JTextField tfCopartner;
    private JTextField tfProcessingCharge;

    private JComboBox cbbCurr;
    private JComboBox cbbTrde;
    private JCheckBox cbbIsCurrContract;
    private JCheckBox cbOptionPrint;
    private JCheckBox cbOptionMap;
    private JCheckBox cbOptionApprove;
    private JTextField tfApproveResult;
    private JTextArea tfAutoApproveMessage;
    private JTextField tfJbApproveResult;
    private JTextField tfKzApproveResult;
    private JTextArea taKzApproveMessage;
    private JTextArea taJbApproveMessage;
    private JTextArea tfNote;
    private JCalendarComboBox ccbAutoApproveDate;
    private JCalendarComboBox ccbJbApproveDate;
    private JCalendarComboBox ccbKzApproveDate;

    @Override
    public void setVisible(boolean b) {
		// Only showing does work. Listeners are attached after showData, so the combo selections
		// made while loading do not fire doChangeCbTrade or doChangeValues.
		if (b == true) {
			initEmptyTables();
			initOther();
			showData();
			addJMenuItem(false);
			addCompnentsListener();
			setState();
			super.setVisible(b);
		}
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// A contract must be set before the dialog is shown; with no contract there is nothing to
		// display.
		if (contract == null) {
			throw new RuntimeException("非常数据，合同为空！");
		}
		if(contract.getId() != null){
			// A saved contract is reloaded by id and the field is replaced, so the dialog shows
			// the stored record rather than the object it was given.
			contract = contractAction.findWJContractByID(CommonVars.getRequest(),contract.getId());
		}
		
		tfApplyNo.setText(contract.getApplyNo());
		tfApproveNo.setText(contract.getApproveNo());
		tfApproveState.setText(DeclareState.getDeclareState(contract.getApproveState()));
		
		// A null Boolean flag leaves the box unchecked.
		cbIsBs.setSelected((contract.getIsBsContract() != null && contract.getIsBsContract()) ? true : false);
		cbIsTry.setSelected((contract.getIsTry() != null && contract.getIsTry()) ? true : false);
		
		tfBuCode.setText(contract.getBuCode());
		tfBuName.setText(contract.getBuName());
		tfBuType.setText(contract.getBuTypeName());
		// Phone and detail are joined with "/", and a null part becomes empty, so two nulls show
		// just "/".
		tfBuDetail.setText((contract.getBuTel() == null? "" : contract.getBuTel())+"/"+
				(contract.getBuDetal() == null ? "" : contract.getBuDetal()));
		tfBuBankNumber.setText(contract.getBuBankNumber());
		
		tfOwnerCode.setText(contract.getOwnerCode());
		tfOwnerName.setText(contract.getOwnerName());
		tfOwnerType.setText(contract.getOwnerTypeName());
		tfOwnerDetail.setText((contract.getOwnerTel() == null ? "" : contract.getOwnerTel())+"/"+
				(contract.getOwnerDetal() == null ? "" : contract.getOwnerDetal()));
		
		ccbApplyDate.setDate(contract.getApplyDate());
		ccbEffictiveDate.setDate(contract.getEffectiveDate());

		tfDollarRate.setText(contract.getDollarRate() == null ? "1.0" : contract.getDollarRate().toString());

		cbbTrde.setSelectedItem(contract.getTrade());
		cbbCurr.setSelectedItem(contract.getCurr());
		
		tfImportContractNo.setText(contract.getImportContractNo());
		tfExportContractNo.setText(contract.getExportContractNo());
		tfAideContractNo.setText(contract.getAideContractNo());
			
		tfStampDuty.setText(contract.getStampDuty() == null ? "" : contract.getStampDuty().toString());			
		tfCopartner.setText(contract.getCopartner());
		tfWsContractNo.setText(contract.getWsContractNo());
		tfProcessingCharge.setText(contract.getProcessingCharge() == null ? "" 
				: contract.getProcessingCharge().toString());
		
		tfImporTotalMoney.setText(contract.getImporTotalMoney() == null ? "":
				contract.getImporTotalMoney().toString());	
		tfExporTotalMoney.setText(contract.getExporTotalMoney() == null ? "" :
				contract.getExporTotalMoney().toString());
		tfDomesticBuy.setText(contract.getDomesticBuy() == null ? "" :
				contract.getDomesticBuy().toString());
		
		tfImporTotalMoneyDollar.setText(contract.getImporTotalMoneyDollar() == null ? "":
			contract.getImporTotalMoneyDollar().toString());	
		tfExporTotalMoneyDollar.setText(contract.getExporTotalMoneyDollar() == null ? "" :
			contract.getExporTotalMoneyDollar().toString());
		tfDomesticBuyDollar.setText(contract.getDomesticBuyDollar() == null ? "" :
			contract.getDomesticBuyDollar().toString());
		tfAppreciationRate.setText(contract.getAppreciationRate() == null ? "0.0" :
			contract.getAppreciationRate().toString());
		
		cbbOwnerCustoms.setSelectedItem(contract.getOwnerCustoms());
		tfImportCustomsName.setText(contract.getInPortName());
		tfExportCustomsName.setText(contract.getOutPortName());
		tfImportCustomsCode.setText(contract.getInPortCode());
		tfExportCustomsCode.setText(contract.getOutPortCode());
		
		tfBuBankNumber.setText(contract.getBuBankNumber());
		tfNote.setText(contract.getRemark());
		
		cbOptionMap.setSelected((contract.getOption1() != null && contract.getOption1()) ? true : false);
		cbOptionApprove.setSelected((contract.getOption2() != null && contract.getOption2()) ? true : false);
		cbOptionPrint.setSelected((contract.getOption3() != null && contract.getOption3()) ? true : false);
		
		ccbAutoApproveDate.setDate(contract.getAutoApproveDate());
		boolean istoKZ = false;
		Double currExportDollar = contract.getExporTotalMoneyDollar() == null ? 0 : contract.getExporTotalMoneyDollar()
				.doubleValue();
		// An apply number not ending in "00" is treated as a later contract. It is compared with
		// the first one, whose number ends in "00". Second-level review applies when the current
		// export amount is at least twice the first one's. For example, first 100000 and current
		// 200000 gives a difference of 100000, which is at least 100000, so it qualifies.
		if(contract.getApplyNo() != null && !contract.getApplyNo().endsWith("00") ){
			WJContract firstWjc = getFirstContractByApplyNo(contract.getApplyNo());
			Double firExportDollar = firstWjc.getExporTotalMoneyDollar() == null ? 0 : firstWjc.getExporTotalMoneyDollar()
			.doubleValue();
			if(currExportDollar - firExportDollar >= firExportDollar){
				istoKZ = true;
			}	
		}else{
			//如果出口额大于200万美元则转二级审批
			if(currExportDollar > 2000000 
				|| (contract.getIsTry() != null && contract.getIsTry())){ 
				istoKZ = true;
			}
		}
		String step = "";
		// A BS contract always goes to the second level, whatever the export amounts.
		if ((contract.getIsBsContract() != null && contract.getIsBsContract()) 
				|| istoKZ) {
			step = "(2)";
		} else {
			step = "(1)";
		}
		// A failed electronic approval always shows "(2)", because it goes to manual review
		// regardless of step.
		if(contract.getIsAutoPass() == null){
			tfApproveResult.setText("未审批");
		}
		else{
			tfApproveResult.setText(
				contract.getIsAutoPass() ? ("电子审批通过"+step) : "电子审批不通过，转人工审批(2)");
		}
		tfAutoApproveMessage.setText(contract.getAutoApproveMessage());
		tfApproveNo.setText(contract.getApproveNo());
		ccbJbApproveDate.setDate(contract.getJbApproveDate());
		tfJbApproveResult.setText(contract.getJbApproveResult() == null ? "未审批" : 
			( contract.getJbApproveResult() ? "审批合格" : "审批不合格" ));
		taJbApproveMessage.setText(contract.getJbApproveMessage());
		ccbKzApproveDate.setDate(contract.getKzApproveDate());
		tfKzApproveResult.setText(contract.getKzApproveResult() == null ? "未审批" : 
			( contract.getKzApproveResult() ? "审批合格" : "审批不合格" ));
		taKzApproveMessage.setText(contract.getKzApproveMessage());
	
		// The stored state is a code. The combo holds ItemProperty objects, so the item is matched
		// by code. If nothing matches, the current selection stays, and a null state is compared
		// as "".
		String cod = contract.getModifyMarkState() == null ? "" : contract.getModifyMarkState();		
		for(int s = 0; s < cbbModifyMarkState.getModel().getSize(); ++s){
			ItemProperty item = (ItemProperty)cbbModifyMarkState.getModel().getElementAt(s);
			if(cod.equals(item.getCode())){
				cbbModifyMarkState.setSelectedItem(item);
				break;
			}
		}
		
		cbbIsCurrContract.setSelected((contract.getIsCurrContract() != null && contract.getIsCurrContract()) ? true : false);
		
		//新增状态时间的处理
		if (dataState == 1) {
			// For a new contract this overrides the dates loaded above: the apply date is the
			// server's current time, and the default effective date is one year later.
			Date today = contractAction.getNowTime();
			ccbApplyDate.setDate(today);
			Calendar cnd = Calendar.getInstance();
			cnd.setTime(today);
			cnd.set(Calendar.YEAR, cnd.get(Calendar.YEAR) + 1);
			List list = contractAction.findCompanyByCode(CommonVars
					.getRequest(), contract.getOwnerCode());
			if (list.size() == 0 || list.get(0) == null) {
				ccbEffictiveDate.setDate(cnd.getTime());
			} else {
				Company com = (Company) list.get(0);
				Date ownerAppDate = com.getManageTime();
				Date effectiveDate = cnd.getTime();
				//将有效日期与生效经营日期中的最小时间作为合同有效日期
				if (effectiveDate != null && ownerAppDate != null && ownerAppDate.before(effectiveDate) ){
					ccbEffictiveDate.setDate(ownerAppDate); 
				}else{
					ccbEffictiveDate.setDate(effectiveDate);
				}	
			}
		}
		cbIsEdi.setSelected((contract.getIsEdiTr() == null ? false :
			contract.getIsEdiTr() ));
				
		tfOwnerBanliRen.setText(contract.getOwnerBanliRen() == null ? "" : contract.getOwnerBanliRen());
		tfOwnerBanliRenTel.setText(contract.getOwnerBanliRenTel() == null ? "" : contract.getOwnerBanliRenTel());

	}
	
	private WJContract getFirstContractByApplyNo(String applyNo) {
		List list = new ArrayList();
		// The last two characters are replaced with "00", for example "ABC05" becomes "ABC00". The
		// apply number must have at least two characters.
		String newNo = applyNo.substring(0, applyNo.length() - 2) + "00";
		list = contractAction.findWJContractByApplyNo(CommonVars.getRequest(),
				newNo);
		if (list.size() > 0 && list.get(0) != null) {
			return (WJContract) list.get(0);
		}
		// Returns null when no contract has the derived number.
		return null;
	
	}
		
	private JCheckBox cbIsEdi;
    private JComboBox cbbModifyMarkState;
    private JTextField tfDollarRate;
    private JTextField tfImportContractNo;
    private JTextField tfExportContractNo;
    private JTextField tfAideContractNo;

    private JCalendarComboBox ccbApplyDate;
    private JCalendarComboBox ccbEffictiveDate;
    
	/**
	 * 改变trade相应的处理，合同号处理
	 */
	private void doChangeCbTrade(){
		// The number is generated before branching, even though the null and "other" branches do
		// not use it.
		String cNo = createContractNo();
		
		if(cbbTrde.getSelectedItem()==null){
			tfImportContractNo.setText("");
			tfExportContractNo.setText("");
			tfAideContractNo.setText("");
			tfWsContractNo.setText("");
			tfCopartner.setText("");	
			tfStampDuty.setText("");
			tfCopartner.setEditable(false);
			tfOwnerType.setEditable(false);
			tfStampDuty.setEditable(false);			
		}else if(((Trade)cbbTrde.getSelectedItem()).getName().contains("进料")){
			tfImportContractNo.setText(cNo);
			tfExportContractNo.setText(cNo);
			tfWsContractNo.setText("");
			tfCopartner.setText("");
			tfProcessingCharge.setText("");
			tfStampDuty.setText("");
			tfCopartner.setEditable(false);
			tfProcessingCharge.setEditable(false);
			tfStampDuty.setEditable(false);			
		}else if (((Trade)cbbTrde.getSelectedItem()).getName().contains("来料")){
            
			List list = contractAction.findCompanyByCode(CommonVars.getRequest(),contract.getOwnerCode());
			if (list.size() == 0 || list.get(0) == null) {
				JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！", "错误！", JOptionPane.ERROR_MESSAGE); 
				// Without company data, the fields keep their earlier values.
				return;
			}
			
			//只有定义了可以办理来料加工的企业才可以办理
			Company cop = (Company)list.get(0);
		
			if ((cop.getMatContract() == null || ! cop.getMatContract())){
				// Clearing the selection fires only a DESELECTED event, which the listener
				// ignores, so this does not re-enter the method.
				cbbTrde.setSelectedItem(null);
				JOptionPane.showMessageDialog(this, "当前登录公司设置不允许办理来料加工！", "", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			tfWsContractNo.setText(cNo);
			tfCopartner.setEditable(true);
			tfProcessingCharge.setEditable(false);
			tfStampDuty.setEditable(false);						
			tfImportContractNo.setText("");
			tfExportContractNo.setText("");
			tfAideContractNo.setText("");
		}else if(((Trade)cbbTrde.getSelectedItem()).getName().contains("各作各价")){
			tfCopartner.setEditable(true);
			tfProcessingCharge.setEditable(false);
			tfStampDuty.setEditable(false);
			
			tfImportContractNo.setText(cNo);
			tfExportContractNo.setText(cNo);
			tfWsContractNo.setText(cNo);			
		}else{
			//其他
			tfImportContractNo.setText("");
			tfExportContractNo.setText("");
			tfWsContractNo.setText("");			
		}
	}
	/**
	 * 币制改变相应的处理
	 */
	private void doChangeValues(){
		// Amounts are recomputed only for a contract that already has an id. For an unsaved
		// contract the currency change is not applied to the contract.
		if(contract != null && contract.getId() != null){
			Curr cr = (Curr)cbbCurr.getSelectedItem();
			contract.setCurr(cr);
			// Currency and dollar rate are set on the contract first, so the server recount uses
			// them. The returned contract replaces the field.
			Double rate = contractAction.findCurrRateOfDollar(CommonVars.getRequest(), cr);
			contract.setDollarRate(rate);
            // 更新值
			contract = contractAction.reCountWJContract(CommonVars
	                .getRequest(), contract);
			
			tfAppreciationRate.setText(contract.getAppreciationRate().toString());
			tfImporTotalMoney.setText(contract.getImporTotalMoney() == null ? ""
					: contract.getImporTotalMoney().toString());
			tfExporTotalMoney.setText(contract.getExporTotalMoney() == null ? ""
					: contract.getExporTotalMoney().toString());
			tfDomesticBuy.setText(contract.getDomesticBuy() == null ? ""
					: contract.getDomesticBuy().toString());

			tfImporTotalMoneyDollar.setText(contract.getImporTotalMoneyDollar() == null ? ""
					: contract.getImporTotalMoneyDollar().toString());
			tfExporTotalMoneyDollar.setText(contract.getExporTotalMoneyDollar() == null ? ""
					: contract.getExporTotalMoneyDollar().toString());
			tfDomesticBuyDollar.setText(contract.getDomesticBuyDollar() == null ? ""
					: contract.getDomesticBuyDollar().toString());
			tfDollarRate.setText(contract.getDollarRate() == null ? "1.0"
					: contract.getDollarRate().toString());
			tfProcessingCharge.setText(contract.getProcessingCharge() == null ? ""
					: contract.getProcessingCharge().toString());
			tfStampDuty.setText(contract.getStampDuty() == null ? ""
					: contract.getStampDuty().toString());
		}			
	}
	/**
	 * 添加组件监听
	 */
	private void addCompnentsListener(){
		cbbTrde.addItemListener(new java.awt.event.ItemListener() {
		    @Override
		    public void itemStateChanged(java.awt.event.ItemEvent e) {
		    	// A selection change fires DESELECTED for the old item and SELECTED for the new
		    	// one. Reacting only to SELECTED runs the handler once per change.
		    	if (e.getStateChange() != java.awt.event.ItemEvent.SELECTED) return;
		    	doChangeCbTrade();
		        }
		    }
		);	
				
		cbbCurr.addItemListener(new java.awt.event.ItemListener() {
		    @Override
		    public void itemStateChanged(java.awt.event.ItemEvent e) {
		    	if (e.getStateChange() != java.awt.event.ItemEvent.SELECTED) return;
		    	doChangeValues();
		        }
		    }
		);	
	}

		
}
