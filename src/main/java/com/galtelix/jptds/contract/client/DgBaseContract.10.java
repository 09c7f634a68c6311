package com.galtelix.jptds.contract.client;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.awt.Color;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

// Works out which buttons, fields and tabs of the contract dialog may be used for the
// current contract, according to its approve state, apply number and selected rows.
public class DgBaseContract extends JDialogBase {

	private WJContract contract = null; // 合同
	private JTableListModel tableModelImg = null;// 原材料
	private JTableListModel tableModelExg = null;// 成品
	private JTableListModel tableModelBom = null;// BOM
	private JTableListModel tableModelEdiTrImg = null;
	private JTableListModel tableModelEdiTrExg = null;
	private int dataState = 1;

	private JButton btnAddBom;
	private JButton btnAddEdiExg;
	private JButton btnAddEdiImg;
	private JButton btnAddExg;
	private JButton btnAddImg;
	private JButton btnBackDetail;
	private JButton btnChangeDetail;
	private JButton btnCheck;
	private JButton btnChooseExportCustoms;
	private JButton btnChooseImportCustoms;
	private JButton btnContractEdit;
	private JButton btnContractSave;
	private JButton btnCountImg;
	private JButton btnDeleteBom;
	private JButton btnDeleteEdiExg;
	private JButton btnDeleteEdiImg;
	private JButton btnDeleteExg;
	private JButton btnDeleteImg;
	private JButton btnEdiSortExg;
	private JButton btnEdiSortImg;
	private JButton btnEditBom;
	private JButton btnEditEdiExg;
	private JButton btnEditEdiImg;
	private JButton btnEditExg;
	private JButton btnEditImg;
	private JButton btnFomCredenceImg;
	private JButton btnImport;
	private JButton btnMergeExg;
	private JButton btnMergeImg;
	private JButton btnReDeleteImg;
	private JButton btnRedeleteBom;
	private JButton btnRedeleteExg;
	private JButton btnRestoreBom;
	private JButton btnRestoreExg;
	private JButton btnRestoreImg;
	private JButton btnSend;
	private JButton btnServerCheck;
	private JButton btnSortExg;
	private JButton btnSortImg;
	private JButton btnSynImg;
	private JButton btnSysContract;
	private JButton btnSysExg;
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
	private JTabbedPane jTabbedPane1;
	private JTextField tfBuBankNumber;
	private JTextField tfCopartner;
	private JTextArea tfNote;
	private JTextField tfOwnerBanliRen;
	private JTextField tfOwnerBanliRenTel;
	private JTextField tfProcessingCharge;
	private JTextField tfStampDuty;
	
	/**
	 * Sets which controls are usable from the contract's approve state, its apply number,
	 * dataState and the current row of each table. Requires a contract whose approve state is not
	 * blank and whose apply number is not null. Otherwise it throws.
	 */
	private void setState() {
		// True when there is no contract or its ems guid is null or blank. Many add, count, import
		// and sort actions need this to be true.
		boolean noSFLW = contract == null || contract.getEmsGuid() == null
				|| contract.getEmsGuid().trim().equals("");
		// The modify-mark combo is never enabled here, whatever the state.
		this.cbbModifyMarkState.setEnabled(false);
		if (this.contract != null && this.contract.getApproveState() != null
				&& !this.contract.getApproveState().trim().equals("")) {
			boolean noChange = false;
			// 是否为帐册变更
			if (this.contract.getApplyNo().endsWith("00")) {
				noChange = true;
			} else {
				noChange = false;
			}
			// The copartner, charge and duty fields depend on the trade's name, matched as a
			// substring. If no trade is selected, all of them are read-only. A trade whose name
			// matches none of the three branches leaves these fields as they were.
			if ((Trade) this.cbbTrde.getSelectedItem() == null) {
				this.tfCopartner.setEditable(false);
				this.tfProcessingCharge.setEditable(false);
				this.tfStampDuty.setEditable(false);
				this.tfCopartner.setEditable(false);
			} else if (((Trade) this.cbbTrde.getSelectedItem()).getName()
					.contains("来料")) {
				this.tfProcessingCharge.setEditable(false);
				this.tfStampDuty.setEditable(false);
				this.tfCopartner.setEditable(this.dataState != 0
						&& noChange);
			} else if (((Trade) this.cbbTrde.getSelectedItem()).getName()
					.contains("进料")) {
				this.tfProcessingCharge.setEditable(false);
				this.tfStampDuty.setEditable(false);
				this.tfCopartner.setEditable(false);
			} else if (((Trade) this.cbbTrde.getSelectedItem()).getName()
					.contains("各作各价")) {
				this.tfProcessingCharge.setEditable(false);
				this.tfStampDuty.setEditable(false);
				this.tfCopartner.setEditable(this.dataState != 0
						&& noChange);
			}
			this.cbIsTry.setEnabled(this.dataState != 0
					&& noChange);
			this.ccbApplyDate.setEnabled(this.dataState != 0
					&& noChange && noSFLW);
			// This is the reverse of the apply date: it is only editable for a change, when the
			// apply number does not end in "00".
			this.ccbEffictiveDate
					.setEnabled(this.dataState != 0
							&& !noChange && noSFLW);
			this.cbbTrde.setEnabled(this.dataState != 0
					&& noChange);
			this.cbbCurr.setEnabled(this.dataState != 0
					&& noChange && noSFLW);
			this.cbbOwnerCustoms
					.setEnabled(this.dataState != 0
							&& noChange && noSFLW);
			this.btnChooseImportCustoms
					.setEnabled(this.dataState != 0
							&& noChange);
			this.btnChooseExportCustoms
					.setEnabled(this.dataState != 0
							&& noChange);
			// 手册开设银行
			this.tfBuBankNumber
					.setEditable(this.dataState != 0);
			// A read-only note takes the button background colour, so it looks disabled rather
			// than just refusing input.
			if (this.dataState != 0) {
				this.tfNote.setBackground(Color.white);
				this.tfNote.setEditable(true);
			} else {
				this.tfNote.setBackground(UIManager.getDefaults().getColor(
						"Button.background"));
				this.tfNote.setEditable(false);
			}
			this.cbOptionMap.setEnabled(this.dataState != 0);
			// Approve and print also need the map option ticked and dataState to be neither 0 nor
			// 1. The field starts at 1, so they stay disabled until dataState is set to another
			// value.
			this.cbOptionApprove.setEnabled(this.cbOptionMap.isSelected()
					&& this.dataState != 0
					&& this.dataState != 1);
			this.cbOptionPrint.setEnabled(this.cbOptionMap.isSelected()
					&& this.dataState != 0
					&& this.dataState != 1);
			
			this.cbIsEdi.setEnabled(this.dataState != 0);
			// Editing the contract needs dataState 0 and approve state "1", "9", "4", YI_CHE_DAN
			// or "h". Import below uses the same list without "h" and also needs noSFLW.
			this.btnContractEdit
					.setEnabled(this.dataState == 0
							&& this.contract.getApproveState() != null
							&& (this.contract.getApproveState().equals("1")
									|| this.contract.getApproveState().equals("9")
									|| this.contract.getApproveState().equals("4")
									|| this.contract.getApproveState().equals(
											DeclareState.YI_CHE_DAN)
									|| this.contract.getApproveState().equals("h")));
			// Always enabled once the contract passes the check above.
			this.btnSysContract.setEnabled(true);
			this.btnImport
					.setEnabled(this.dataState == 0
							&& this.contract.getApproveState() != null
							&& (this.contract.getApproveState().equals("1")
									|| this.contract.getApproveState().equals("9")
									|| this.contract.getApproveState().equals("4")
									|| this.contract.getApproveState().equals(
											DeclareState.YI_CHE_DAN))
							&& noSFLW);
			this.btnContractSave
					.setEnabled(this.dataState != 0);
			this.btnCheck.setEnabled(this.dataState == 0);
			this.btnServerCheck
					.setEnabled(this.dataState == 0);
			// Detail tabs stay disabled until the contract has an id.
			this.jTabbedPane1.setEnabled(this.contract.getId() != null);
			// The edit buttons allow state "h", but the add, count and BOM-edit buttons below do
			// not. Those also need noSFLW.
			this.btnEditImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("h")));
			this.btnCountImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)) && noSFLW);
			this.btnEditExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("h")));
			this.btnEditBom.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)) && noSFLW);
			this.btnFomCredenceImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN))
					&& noSFLW);
			this.btnAddBom.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN))
					&& noSFLW);
			this.btnAddExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN))
					&& noSFLW);
			this.btnAddImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN))
					&& noSFLW);
			this.btnSortExg
					.setEnabled((this.contract.getApproveState() != null)
							&& ((this.contract.getApproveState().equals("1"))
									|| (this.contract.getApproveState().equals("4"))
									|| (this.contract.getApproveState()
											.equals(DeclareState.YI_CHE_DAN))
									|| (this.contract.getApproveState().equals("9")))
							&& this.tableModelExg.getCurrentRow() != null && noSFLW);
			this.btnSortImg
					.setEnabled((this.contract.getApproveState() != null)
							&& ((this.contract.getApproveState().equals("1"))
									|| (this.contract.getApproveState().equals("4"))
									|| (this.contract.getApproveState()
											.equals(DeclareState.YI_CHE_DAN))
									|| (this.contract.getApproveState().equals("9")))
							&& this.tableModelImg.getCurrentRow() != null && noSFLW);
			// These blocks must come after the state-based enabling above. They force the row
			// buttons off when their table has no current row. Moving them earlier would let those
			// lines switch the buttons back on. The delete buttons are set again later in
			// setDeleteButtonState.
			if (this.tableModelImg.getCurrentRow() == null) {
				this.btnDeleteImg.setEnabled(false);
				this.btnEditImg.setEnabled(false);
				this.btnCountImg.setEnabled(false);
				this.btnReDeleteImg.setEnabled(false);
			}
			if (this.tableModelBom.getCurrentRow() == null) {
				this.btnDeleteBom.setEnabled(false);
				this.btnEditBom.setEnabled(false);
				this.btnRedeleteBom.setEnabled(false);
			}
			if (this.tableModelExg.getCurrentRow() == null) {
				this.btnRedeleteExg.setEnabled(false);
				this.btnDeleteExg.setEnabled(false);
				this.btnEditExg.setEnabled(false);
			}
			// Enabled for approve state "8" or "9". The outer check already ensures the state is
			// not null.
			this.btnBackDetail
					.setEnabled(((this.contract != null && this.contract
							.getApproveState() != null) && (this.contract
							.getApproveState().equals("8")))
							|| (this.contract.getApproveState().equals("9")));
			// Only offered for a change, meaning an apply number that does not end in "00".
			this.btnChangeDetail.setEnabled((this.contract != null)
					&& (this.contract.getApproveState() != null)
					&& (this.contract.getApplyNo() != null)
					&& (!this.contract.getApplyNo().endsWith("00")));
			this.btnSysExg
					.setEnabled((this.contract.getApproveState() != null)
							&& ((this.contract.getApproveState().equals("1"))
									|| (this.contract.getApproveState().equals("4"))
									|| (this.contract.getApproveState()
											.equals(DeclareState.YI_CHE_DAN))
									|| (this.contract.getApproveState().equals("9")))
							&& this.tableModelExg.getCurrentRow() != null
							&& noSFLW);
			this.btnSynImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9"))
					&& this.tableModelImg.getCurrentRow() != null
					&& noSFLW);
			// Restore buttons need a change (not noChange), a current row in the matching table,
			// and noSFLW.
			this.btnRestoreExg
					.setEnabled((this.contract.getApproveState() != null)
							&& ((this.contract.getApproveState().equals("1"))
									|| (this.contract.getApproveState()
											.equals(DeclareState.YI_CHE_DAN))
									|| (this.contract.getApproveState().equals("4"))
									|| this.contract.getApproveState().equals("9"))
							&& !noChange && this.tableModelExg.getCurrentRow() != null
							&& noSFLW);
			this.btnRestoreImg.setEnabled((this.contract.getApproveState() != null)
					&& ((this.contract.getApproveState().equals("1"))
							|| (this.contract.getApproveState()
									.equals(DeclareState.YI_CHE_DAN))
							|| (this.contract.getApproveState().equals("4"))
							|| this.contract.getApproveState().equals("9"))
					&& !noChange && this.tableModelImg.getCurrentRow() != null
					&& noSFLW);
			this.btnRestoreBom.setEnabled((this.contract.getApproveState() != null)
					&& ((this.contract.getApproveState().equals("1"))
							|| (this.contract.getApproveState()
									.equals(DeclareState.YI_CHE_DAN))
							|| (this.contract.getApproveState().equals("4"))
							|| this.contract.getApproveState().equals("9"))
					&& !noChange && this.tableModelBom.getCurrentRow() != null
					&& noSFLW);
			// 委托海关核录数据相关功能。
			boolean isEdiTr = this.contract.getIsEdiTr() == null ? false
					: this.contract.getIsEdiTr();
			// All EDI buttons accept states "1", "4", YI_CHE_DAN, "9" and "h". Delete, edit and
			// sort also need a current row in the matching EDI table. Add and merge do not.
			this.btnAddEdiImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& isEdiTr);
			this.btnDeleteEdiImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrImg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnEditEdiImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrImg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnEdiSortImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrImg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnMergeImg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& isEdiTr);

			this.btnAddEdiExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& isEdiTr);
			this.btnEditEdiExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrExg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnDeleteEdiExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrExg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnEdiSortExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& (this.tableModelEdiTrExg.getCurrentRow() != null)
					&& isEdiTr);
			this.btnMergeExg.setEnabled(this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals("h"))
					&& isEdiTr);
			this.tfOwnerBanliRen
					.setEditable(this.dataState != 0);
			this.tfOwnerBanliRenTel
					.setEditable(this.dataState != 0);
			// Sending is allowed in the same five states as editing the contract, but does not
			// depend on dataState.
			this.btnSend.setEnabled(this.contract != null
					&& this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("h")));
			// This must run last, because it overrides the delete buttons switched off by the row
			// checks above.
			setDeleteButtonState(noSFLW);
		} else {
			throw new RuntimeException("合同内容为空，数据异常！");
		}
	}
	
	/**
	 * Sets the delete button for BOM, material and product rows. A row whose modify mark is "3"
	 * can be deleted in an allowed state even during a change. Any other row can only be deleted
	 * when the apply number ends in "00". Every case needs noSFLW and an approve state of "1",
	 * "4", "9" or YI_CHE_DAN. If there is no current row, the button is disabled.
	 */
	private void setDeleteButtonState(boolean noSFLW){
		boolean noChange;
		noChange = false;
		// 是否为帐册变更
		if (this.contract.getApplyNo().endsWith("00")) {
			noChange = true;
		} else {
			noChange = false;
		}
		if (this.tableModelBom.getCurrentRow() != null) {
			WJContractBom bom = (WJContractBom) this.tableModelBom.getCurrentRow();
			// Modify mark "3" lifts the need for noChange, so that row stays deletable in a
			// change.
			if (bom.getModifyMark() != null && bom.getModifyMark().equals("3")) {
				this.btnDeleteBom
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noSFLW);
			} else {
				this.btnDeleteBom
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noChange && noSFLW);
			}
		} else {
			// With no current BOM row, delete is always off, whatever the approve state.
			this.btnDeleteBom.setEnabled(false);
		}
		if (this.tableModelImg.getCurrentRow() != null) {
			WJContractImg bom = (WJContractImg) this.tableModelImg
					.getCurrentRow();
			if (bom.getModifyMark() != null && bom.getModifyMark().equals("3")) {
				this.btnDeleteImg
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noSFLW);
			} else {
				this.btnDeleteImg
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noChange && noSFLW);
			}
		} else {
			this.btnDeleteImg.setEnabled(false);
		}
		if (this.tableModelExg.getCurrentRow() != null) {
			WJContractExg bom = (WJContractExg) this.tableModelExg.getCurrentRow();
			if (bom.getModifyMark() != null && bom.getModifyMark().equals("3")) {
				this.btnDeleteExg
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noSFLW);
			} else {
				this.btnDeleteExg
						.setEnabled(this.contract.getApproveState() != null
								&& (this.contract.getApproveState().equals("1")
										|| this.contract.getApproveState().equals("4")
										|| this.contract.getApproveState().equals("9")
										|| this.contract.getApproveState().equals(
												DeclareState.YI_CHE_DAN)) && noChange && noSFLW);
			}
		} else {
			this.btnDeleteExg.setEnabled(false);
		}
	}
	
}
