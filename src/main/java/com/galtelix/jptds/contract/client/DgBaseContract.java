package com.galtelix.jptds.contract.client;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class DgBaseContract extends JDialogBase {
	private WJContract contract = null;
	/**
	 * The bean is looked up while the field is initialised, before the constructor body runs. The
	 * application context must therefore be ready before this dialog is created. A bean of another
	 * type fails the cast with a ClassCastException.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");
	private JTableListModel tableModelImg = null; // 进口料件
	private JTableListModel tableModelExg = null; // 出口成品
	private JTableListModel tableModelBom = null; // 单耗
	private JTableListModel tableModelGzIn = null; // 进口工装
	private JTableListModel tableModelGzOut = null; // 出口工装

	private JTableListModel tableModelGzImg = null; // 进口工装
	private JTableListModel tableModelGzExg = null; // 出口工装
	private JTableListModel tableModelEdiTrImg = null; // 预申报进口料件
	private JTableListModel tableModelEdiTrExg = null; // 预申报出口成品

	private int dataState = 1;
	private Map<String, Double> rateMap = null;
	/**
	 * Starts true, so the contract-change report from itemJGZPchange defaults to preview unless
	 * this field is changed first.
	 */
	private boolean isPreview = true;
	private boolean isPrinted = true;

	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	/**
	 * Creates new form DgBaseContract
	 */
	public DgBaseContract() {
		initComponents();
		// Runs after initComponents() so that btnCheck has been assigned when it is hidden.
		btnCheck.setVisible(false);
	}

	/*
	 * 添加菜单事件
	 */
	private void addMenuItemListeners() {
		// Wires each report item to its handler once. The numbered handler names do not follow the
		// menu order; itemImgChange, for example, goes to jMenuItem10ActionPerformed.
		itemApply.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});
		itemJGZP.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});
		itemExgWaste.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem3ActionPerformed(evt);
			}
		});
		itemImg.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem4ActionPerformed(evt);
			}
		});
		itemImgBuScope.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemImgBuScopeActionPerformed(evt);
			}
		});
		itemExgBuScope.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExgBuScopeActionPerformed(evt);
			}
		});
		itemExg.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem5ActionPerformed(evt);
			}
		});
		itemBom.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem6ActionPerformed(evt);
			}
		});
		itemApplyChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem7ActionPerformed(evt);
			}
		});
		itemJGZPchange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Unlike the other items, this one ignores the event and passes the isPreview
				// field. The choice between preview and direct print comes from dialog state, not
				// from the click.
				printLaiLiaoContractChanged(isPreview);
			}
		});
		itemExgProcessingChargeChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem15ActionPerformed(evt);
			}
		});
		itemImgChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem10ActionPerformed(evt);
			}
		});
		itemExgChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem11ActionPerformed(evt);
			}
		});
		itemBomChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem12ActionPerformed(evt);
			}
		});
		itemJGZPContract.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem13ActionPerformed(evt);
			}
		});
		itemPrintAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItem14ActionPerformed(evt);
			}
		});
	}

	/**
	 * Rebuilds the report popup for the current contract. The contract must be set, and its apply
	 * number must be non-null. Pass isAgin as false only on the first build. A later call with
	 * false attaches a second listener to every item, so one click would run its report twice.
	 */
	private void addJMenuItem(boolean isAgin) {
		// Removes from the last index down. Removing from the front shifts later components to
		// lower indices, so counting upward would skip every other item.
		int s = pmReport.getComponentCount();
		for (int t = s - 1; t >= 0; t--) {
			pmReport.remove(pmReport.getComponent(t));
		}
		itemApply.setText("申请表");
		itemJGZP.setText("对外加工装配合同");
		itemExgWaste.setText("出口成品加工费表");
		itemImg.setText("进口料件表");
		itemExg.setText("出口成品表");
		itemBom.setText("单损耗情况表");
		itemImgBuScope.setText("料件经营范围表");
		itemExgBuScope.setText("成品经营范围表");

		itemApplyChange.setText("批准证变更申请表");
		itemJGZPchange.setText("加工装配合同变更表");
		itemExgProcessingChargeChange.setText("出口成品加工费变更表");
		itemImgChange.setText("进口料件变更表");
		itemExgChange.setText("出口成品变更表");
		itemBomChange.setText("单损耗情况变更表");
		itemJGZPContract.setText("加工装配合同");
		itemPrintAll.setText("打印全部");

		// getIsEdiTr is a Boolean. The null check keeps unboxing from throwing, so a null flag
		// counts as false and the scope items stay hidden.
		if (contract.getIsEdiTr() != null && contract.getIsEdiTr()) {
			pmReport.add(itemImgBuScope);
			pmReport.add(itemExgBuScope);
		}
		// An apply number ending in "00" gets the original application reports. Any other ending
		// gets the change reports instead, so the two sets never appear together.
		if (!contract.getApplyNo().endsWith("00")) {
			// A new separator is built on each call. A Swing component has only one parent, so
			// adding one shared instance twice would move it rather than show two separators.
			JSeparator jsp = new JSeparator();
			pmReport.add(jsp);
			pmReport.add(itemApplyChange);
			pmReport.add(itemImgChange);
			pmReport.add(itemExgChange);
			pmReport.add(itemBomChange);
			// A contract with a trade must also have a trade name here, or contains() throws. Only
			// trades whose name contains "来料" get the two extra change reports.
			if (contract.getTrade() != null
					&& contract.getTrade().getName().contains("来料")) {
				pmReport.add(itemJGZPchange);
				pmReport.add(itemExgProcessingChargeChange);
			}
		} else {
			pmReport.add(itemApply);
			pmReport.add(itemImg);
			pmReport.add(itemExg);
			pmReport.add(itemBom);
		}
		// This check is separate from the apply-number branch. A "来料" contract gets these two
		// reports in both original and change mode.
		if (contract.getTrade() != null
				&& contract.getTrade().getName().contains("来料")) {
			JSeparator jsp = new JSeparator();
			pmReport.add(jsp);
			pmReport.add(itemExgWaste);
			pmReport.add(itemJGZPContract);
		}

		// Print-all is added last on every path, so it is always the final entry even when no
		// other group was added.
		pmReport.add(new JSeparator());
		pmReport.add(itemPrintAll);
		// On rebuilds the menu items keep the listeners from the first call. Only their placement
		// and text are redone.
		if (!isAgin) {
			addMenuItemListeners();
		}
	}

	private JButton btnDeleteBom;

	private JButton btnEditBom;

	private JButton btnRedeleteBom;

	private JButton btnSysContract;

	private JCheckBox cbOptionPrint;

	private JComboBox cbbOwnerCustoms;

	private JCheckBox cbbIsCurrContract;

	private JCheckBox cbIsEdi;

	private JCheckBox cbIsTry;
	private JCheckBox cbOptionMap;

	private JComboBox cbbCurr;

	private JComboBox cbbModifyMarkState;

	private JComboBox cbbTrde;

	private JMenuItem itemBom;

	private JMenuItem itemExg;

	private JMenuItem itemImg;

	private JLabel jLabel28;

	private JLabel jLabel30;

	private JPanel jPanel11;

	private JPanel jPanel14;

	private JScrollPane jScrollPane3;

	private JToolBar jToolBar3;

	private JLabel jLabel18;

	private JLabel jLabel19;

	private JCalendarComboBox ccbJbApproveDate;

	private JLabel jLabel20;

	private JTextField tfJbApproveResult;

	private JTextArea taJbApproveMessage;

	private JLabel jLabel21;

	private JTextField tfKzApproveResult;

	private JTextArea taKzApproveMessage;

	private JLabel jLabel22;

	private JCalendarComboBox ccbKzApproveDate;

	private JPanel jPanel18;

	private JPanel jPanel19;

	private JPanel jPanel20;

	private JScrollPane jScrollPane7;

	private JScrollPane jScrollPane8;

	private JLabel jLabel84;

	private JCheckBox cbOptionApprove;

	private JToolBar jToolBar9;

	private JLabel jLabel103;

	private JLabel jLabel104;

	private JLabel jLabel92;

	private JLabel jLabel106;

	private JLabel jLabel107;

	private JTextField tfOwnerDetail;

	private JPanel jPanel23;

	private JLabel jLabel37;

	private JLabel jLabel38;

	private JLabel jLabel40;

	private JPanel jPanel24;

	private JScrollPane jScrollPane9;

	private JTextField tfImportContractNo;

	private JButton btnChooseImportCustoms;

	private JTextField tfImportCustomsCode;

	private JLabel jLabel110;

	private JTextField tfImportCustomsName;

	private JTextField tfImporTotalMoney;

	private JTextField tfImporTotalMoneyDollar;

	private JTextField tfDollarRate;

	private JTextField tfExportContractNo;

	private JButton btnChooseExportCustoms;

	private JTextField tfExportCustomsCode;

	private JTextField tfExportCustomsName;

	private JTextField tfExporTotalMoneyDollar;

	private JTextField tfExporTotalMoney;

	private JButton btnDeleteImg;

	private JButton btnDeleteExg;

	private JPanel jPanel5;

	private JCalendarComboBox ccbEffictiveDate;

	private JButton btnAddBom;
	private JButton btnAddEdiExg;
	private JButton btnAddEdiImg;
	private JButton btnAddExg;
	private JButton btnAddImg;
	private JButton btnBackDetail;
	private JButton btnCancel;
	private JButton btnChangeDetail;
	private JButton btnCheck;
	private JButton btnContractEdit;
	private JButton btnContractSave;
	private JButton btnCountImg;
	private JButton btnDeleteEdiExg;
	private JButton btnDeleteEdiImg;
	private JButton btnEdiSortExg;
	private JButton btnEdiSortImg;
	private JButton btnEditEdiExg;
	private JButton btnEditEdiImg;
	private JButton btnEditExg;
	private JButton btnEditImg;
	private JButton btnFomCredenceImg;
	private JButton btnImport;
	private JButton btnMergeExg;
	private JButton btnMergeImg;
	private JButton btnPrint;
	private JButton btnReDeleteImg;
	private JButton btnRedeleteExg;
	private JButton btnRestoreBom;
	private JButton btnRestoreExg;
	private JButton btnRestoreImg;
	private JButton btnSend;
	private JButton btnServerCheck;
	private JButton btnShowBom;
	private JButton btnSortExg;
	private JButton btnSortImg;
	private JButton btnSynImg;
	private JButton btnSysExg;
	private JCheckBox cbIsBs;
	private JCalendarComboBox ccbApplyDate;
	private JCalendarComboBox ccbAutoApproveDate;
	private JMenuItem itemApply;
	private JMenuItem itemApplyChange;
	private JMenuItem itemBomChange;
	private JMenuItem itemExgBuScope;
	private JMenuItem itemExgChange;
	private JMenuItem itemExgProcessingChargeChange;
	private JMenuItem itemExgWaste;
	private JMenuItem itemImgBuScope;
	private JMenuItem itemImgChange;
	private JMenuItem itemJGZP;
	private JMenuItem itemJGZPContract;
	private JMenuItem itemJGZPchange;
	private JMenuItem itemPrintAll;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel101;
	private JLabel jLabel102;
	private JLabel jLabel105;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel122;
	private JLabel jLabel123;
	private JLabel jLabel124;
	private JLabel jLabel125;
	private JLabel jLabel126;
	private JLabel jLabel127;
	private JLabel jLabel128;
	private JLabel jLabel129;
	private JLabel jLabel13;
	private JLabel jLabel130;
	private JLabel jLabel131;
	private JLabel jLabel132;
	private JLabel jLabel133;
	private JLabel jLabel139;
	private JLabel jLabel14;
	private JLabel jLabel140;
	private JLabel jLabel141;
	private JLabel jLabel144;
	private JLabel jLabel145;
	private JLabel jLabel146;
	private JLabel jLabel147;
	private JLabel jLabel148;
	private JLabel jLabel149;
	private JLabel jLabel15;
	private JLabel jLabel150;
	private JLabel jLabel16;
	private JLabel jLabel2;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel27;
	private JLabel jLabel3;
	private JLabel jLabel34;
	private JLabel jLabel35;
	private JLabel jLabel36;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel74;
	private JLabel jLabel79;
	private JLabel jLabel8;
	private JLabel jLabel82;
	private JLabel jLabel9;
	private JLabel jLabel94;
	private JLabel jLabel98;
	private JLabel jLabel99;
	private JPanel jPanel1;
	private JPanel jPanel12;
	private JPanel jPanel2;
	private JPanel jPanel27;
	private JPanel jPanel28;
	private JPanel jPanel3;
	private JPanel jPanel37;
	private JPanel jPanel38;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane10;
	private JScrollPane jScrollPane12;
	private JScrollPane jScrollPane13;
	private JScrollPane jScrollPane14;
	private JScrollPane jScrollPane15;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane4;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPane6;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSplitPane jSplitPane2;
	private JSplitPane jSplitPane3;
	private JSplitPane jSplitPane4;
	private JSplitPane jSplitPane5;
	private JTabbedPane jTabbedPane1;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JToolBar jToolBar4;
	private JToolBar jToolBar5;
	private JPopupMenu pmReport;
	private JTable tbBom;
	private JTable tbEdiExg;
	private JTable tbEdiImg;
	private JTable tbExg;
	private JTable tbGzExg;
	private JTable tbGzImg;
	private JTable tbGzIn;
	private JTable tbGzOut;
	private JTable tbImg;
	private JTextField tfAideContractNo;
	private JTextField tfApplyNo;
	private JTextField tfAppreciationRate;
	private JTextField tfApproveNo;
	private JTextField tfApproveResult;
	private JTextField tfApproveState;
	private JTextArea tfAutoApproveMessage;
	private JTextField tfBuBankNumber;
	private JTextField tfBuCode;
	private JTextField tfBuDetail;
	private JTextField tfBuName;
	private JTextField tfBuType;
	private JTextField tfCopartner;
	private JTextField tfDomesticBuy;
	private JTextField tfDomesticBuyDollar;
	private JTextArea tfNote;
	private JTextField tfOwnerBanliRen;
	private JTextField tfOwnerBanliRenTel;
	private JTextField tfOwnerCode;
	private JTextField tfOwnerName;
	private JTextField tfOwnerType;
	private JTextField tfProcessingCharge;
	private JTextField tfStampDuty;
	private JTextField tfWsContractNo;
}
