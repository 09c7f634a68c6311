/*
 * Shows and edits one WJContract in a tabbed Swing dialog with these parts: a header form, tables
 * for materials, products and unit consumption (BOM), restricted-goods tables, approval results,
 * two business-scope tables and a popup menu of Jasper report forms. A caller sets the contract
 * with setWjc and the mode with setDataState, then calls setVisible(true). That call creates empty
 * table models, loads the combo models, fills the form from the stored contract, builds the report
 * menu, attaches listeners and runs setState. Data changes go through the contractAction bean, and
 * handlers then usually reload the contract and call showData and setState, so fields, totals and
 * buttons follow what the server holds. Tabs fetch their rows the first time they are opened. The
 * shared isPreview and isPrinted flags let the print-all item drive the same print methods as the
 * single menu entries.
 */
package com.galtelix.jptds.contract.client;
import com.galtelix.client.common.BswProgres;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ConvertToCNMoney;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.CustomReportDataSource;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.client.common.ImgExgType;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.report.CommonReportUtils;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.contract.entity.WJContractUnitWasteTemp;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.render.NumberFormatTableRender;
import com.galtelix.ui.render.TableMultiRowRender;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * 合同管理 (one WJContract: head, materials, products, BOM, restrictions, approval, business scope).
 * Contract header dialog. dataState drives setState, and each tab loads its rows from
 * contractAction the first time it is opened.
 * Dialog that shows one WJContract with its approval results and, for a new contract, fills in
 * default dates. The trade and currency combo boxes recompute contract numbers and amounts when
 * their selection changes.
 * Dialog that shows a contract's materials, finished products, unit consumption and import/export
 * restriction tables, and previews or prints the contract reports.
 * Dialog that previews or prints the contract forms for the current contract. Every print method
 * reads the contract field, so it must be set before any of them runs.
 * Works out which buttons, fields and tabs of the contract dialog may be used for the
 * current contract, according to its approve state, apply number and selected rows.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked", "deprecation" })
public class DgBaseContract extends JDialogBase {
	/** 当前合同对象 */
	private WJContract contract = null;
	// Looked up by bean name from the application context once for each dialog. Each server call
	// in this class goes through it, with CommonVars.getRequest() as the first argument.
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");
	// Every JTableListModel field is replaced, not updated, each time its initTable method runs. A
	// table selection listener added once in initOther therefore reads whichever model the field
	// holds at that moment.
	private JTableListModel tableModelImg = null; // 进口料件
	private JTableListModel tableModelExg = null; // 出口成品
	// Holds the BOM rows of the product selected in tbExg. The product table's selection listener
	// rebuilds this model whenever the selected product changes.
	private JTableListModel tableModelBom = null; // 单耗
	// Lists the import restriction categories. Row 0 is a "全部" entry that the restricted-goods tab
	// inserts before the server's categories.
	private JTableListModel tableModelGzIn = null; // 进口工装
	private JTableListModel tableModelGzOut = null; // 出口工装

	// Holds the restricted materials for the category selected in tbGzIn. The tbGzIn selection
	// listener and the restricted-goods tab branch rebuild it.
	private JTableListModel tableModelGzImg = null; // 进口工装
	private JTableListModel tableModelGzExg = null; // 出口工装
	// The two business-scope models are read without null checks by setState and by the tab
	// listener. initEmptyTables must give them empty models before either runs.
	private JTableListModel tableModelEdiTrImg = null; // 预申报进口料件
	private JTableListModel tableModelEdiTrExg = null; // 预申报出口成品

	// 0 浏览, 1 新增, 2 修改
	private int dataState = 1;
	private Map<String, Double> rateMap = null;
	// True while report menu items should open a preview window. jMenuItemPrintAllActionPerformed
	// sets it to false while it sends jobs to the printer, and btnPrintActionPerformed sets it
	// back to true before the popup opens. Inside each print method a parameter of the same name
	// hides this field.
	private boolean isPreview = true;
	// 打印是否成功，打印机出错时置为 false
	private boolean isPrinted = true;

	public int getDataState() {
		return dataState;
	}

	// Set this before setVisible(true). setVisible runs showData and setState, which both read the
	// mode, and with 1 formWindowOpened also fills and saves the new contract when the window
	// opens.
	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	/**
	 * Creates new form DgBaseContract
	 */
	public DgBaseContract() {
		// initComponents builds only the widgets. Table models, combo models, contract data and
		// selection listeners are created later by setVisible(true), so none of them exists after
		// the constructor returns.
		initComponents();
		// The local check button stays hidden, so btnServerCheck is the visible way to run the
		// contract check.
		btnCheck.setVisible(false);
	}

	/*
	 * 添加菜单事件
	 */
	private void addMenuItemListeners() {
		// Wires each report item to its handler once.
		itemApply.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemApplyActionPerformed(evt);
			}
		});
		itemJGZP.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemJGZPActionPerformed(evt);
			}
		});
		itemExgWaste.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExgWasteActionPerformed(evt);
			}
		});
		itemImg.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemImgActionPerformed(evt);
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
				jMenuItemExgActionPerformed(evt);
			}
		});
		itemBom.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemBomActionPerformed(evt);
			}
		});
		itemApplyChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemApplyChangeActionPerformed(evt);
			}
		});
		// The contract-changed item calls its print method directly with the isPreview field as it
		// stands at click time. Preview from the popup and printing from print-all therefore go
		// through the same path.
		itemJGZPchange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				printLaiLiaoContractChanged(isPreview);
			}
		});
		itemExgProcessingChargeChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExgProcessingChargeChangeActionPerformed(evt);
			}
		});
		itemImgChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemImgChangeActionPerformed(evt);
			}
		});
		itemExgChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemExgChangeActionPerformed(evt);
			}
		});
		itemBomChange.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemBomChangeActionPerformed(evt);
			}
		});
		itemJGZPContract.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemJGZPContractActionPerformed(evt);
			}
		});
		// Print-all is wired like the other items. Its handler clicks the other items
		// programmatically, so those items need their listeners in place first.
		itemPrintAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				jMenuItemPrintAllActionPerformed(evt);
			}
		});
	}

	// Rebuilds the report popup for the current contract. It removes every component, resets the
	// item texts, then adds items according to the EDI flag, the apply-number suffix and whether
	// the trade name contains "来料". setVisible passes false so listeners are attached on the first
	// build. The save handler passes true so items already wired do not get a second listener.
	private void addJMenuItem(boolean isAgin) {
		int s = pmReport.getComponentCount();
		// Removing from the last index down keeps the indexes of the remaining components valid
		// while the loop runs.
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

		// getIsEdiTr returns a Boolean, so null is treated as off. The two business-scope reports
		// appear only for contracts whose EDI flag is true.
		if (contract.getIsEdiTr() != null && contract.getIsEdiTr()) {
			pmReport.add(itemImgBuScope);
			pmReport.add(itemExgBuScope);
		}
		// An apply number ending in "00" gets the original forms. Any other suffix, for example
		// "05", gets the change forms, which compare the contract with the version whose suffix is
		// one lower. getApplyNo must not return null here.
		if (!contract.getApplyNo().endsWith("00")) {
			JSeparator jsp = new JSeparator();
			pmReport.add(jsp);
			pmReport.add(itemApplyChange);
			pmReport.add(itemImgChange);
			pmReport.add(itemExgChange);
			pmReport.add(itemBomChange);
			// The assembly-contract change form and the processing-charge change form are offered
			// only for change versions whose trade name contains "来料".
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
		// The processing-charge table and the assembly contract depend only on the trade, so both
		// original and change versions get them when the trade name contains "来料".
		if (contract.getTrade() != null
				&& contract.getTrade().getName().contains("来料")) {
			JSeparator jsp = new JSeparator();
			pmReport.add(jsp);
			pmReport.add(itemExgWaste);
			pmReport.add(itemJGZPContract);
		}

		// Print-all is added last on purpose. jMenuItemPrintAllActionPerformed drops the final
		// menu item it finds in the popup, relying on this position to leave print-all out of its
		// own list.
		pmReport.add(new JSeparator());
		pmReport.add(itemPrintAll);
		// Only the first build attaches listeners. Swing keeps the same JMenuItem objects across
		// rebuilds, so their listeners survive the removal above.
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

    // Builds the widget tree once: a toolbar at the top and a tabbed pane in the centre. Most
    // panels use a null layout with absolute bounds, so moving or resizing a component means
    // editing its setBounds numbers. The order of addTab calls fixes the indexes that
    // jTabbedPane1StateChanged switches on: 0 header, 1 materials, 2 products and BOM, 3
    // restricted goods, 4 approval, 5 material scope, 6 product scope.
    private void initComponents() {

        jLabel129 = new JLabel();
        jLabel124 = new JLabel();
        pmReport = new JPopupMenu();
        itemApply = new JMenuItem();
        itemJGZP = new JMenuItem();
        itemExgWaste = new JMenuItem();
        itemImg = new JMenuItem();
        itemExg = new JMenuItem();
        itemBom = new JMenuItem();
        itemApplyChange = new JMenuItem();
        itemJGZPchange = new JMenuItem();
        itemExgProcessingChargeChange = new JMenuItem();
        itemImgChange = new JMenuItem();
        itemExgChange = new JMenuItem();
        itemBomChange = new JMenuItem();
        itemJGZPContract = new JMenuItem();
        jSeparator2 = new JSeparator();
        itemPrintAll = new JMenuItem();
        itemImgBuScope = new JMenuItem();
        itemExgBuScope = new JMenuItem();
        jSeparator1 = new JSeparator();
        jToolBar3 = new JToolBar();
        btnContractEdit = new JButton();
        btnContractSave = new JButton();
        btnCheck = new JButton();
        btnServerCheck = new JButton();
        btnPrint = new JButton();
        btnChangeDetail = new JButton();
        btnBackDetail = new JButton();
        btnImport = new JButton();
        btnSysContract = new JButton();
        btnSend = new JButton();
        btnCancel = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel8 = new JPanel();
        jPanel11 = new JPanel();
        jLabel4 = new JLabel();
        tfApplyNo = new JTextField();
        jLabel10 = new JLabel();
        tfApproveNo = new JTextField();
        jLabel79 = new JLabel();
        cbIsTry = new JCheckBox();
        tfApproveState = new JTextField();
        cbIsBs = new JCheckBox();
        jLabel3 = new JLabel();
        jLabel11 = new JLabel();
        jPanel12 = new JPanel();
        jLabel25 = new JLabel();
        ccbEffictiveDate = new JCalendarComboBox();
        ccbApplyDate = new JCalendarComboBox();
        jLabel28 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        cbbTrde = new JComboBox();
        cbbCurr = new JComboBox();
        jLabel7 = new JLabel();
        cbbOwnerCustoms = new JComboBox();
        jPanel14 = new JPanel();
        jLabel34 = new JLabel();
        tfDomesticBuyDollar = new JTextField();
        jLabel35 = new JLabel();
        tfImporTotalMoney = new JTextField();
        jLabel36 = new JLabel();
        tfExporTotalMoney = new JTextField();
        jLabel40 = new JLabel();
        jLabel74 = new JLabel();
        tfImporTotalMoneyDollar = new JTextField();
        jLabel98 = new JLabel();
        tfExporTotalMoneyDollar = new JTextField();
        jLabel37 = new JLabel();
        tfDomesticBuy = new JTextField();
        tfAppreciationRate = new JTextField();
        jLabel30 = new JLabel();
        tfDollarRate = new JTextField();
        jPanel24 = new JPanel();
        jLabel18 = new JLabel();
        jLabel16 = new JLabel();
        jLabel19 = new JLabel();
        tfBuCode = new JTextField();
        jLabel20 = new JLabel();
        tfBuName = new JTextField();
        jLabel21 = new JLabel();
        tfBuType = new JTextField();
        tfBuDetail = new JTextField();
        jLabel22 = new JLabel();
        jLabel92 = new JLabel();
        jLabel105 = new JLabel();
        tfOwnerName = new JTextField();
        tfOwnerCode = new JTextField();
        jLabel104 = new JLabel();
        jLabel106 = new JLabel();
        tfOwnerType = new JTextField();
        tfOwnerDetail = new JTextField();
        jLabel107 = new JLabel();
        jLabel99 = new JLabel();
        jPanel7 = new JPanel();
        jLabel139 = new JLabel();
        jLabel140 = new JLabel();
        tfExportContractNo = new JTextField();
        tfWsContractNo = new JTextField();
        jLabel141 = new JLabel();
        tfAideContractNo = new JTextField();
        jLabel144 = new JLabel();
        jLabel145 = new JLabel();
        tfCopartner = new JTextField();
        jLabel146 = new JLabel();
        jLabel148 = new JLabel();
        tfImportContractNo = new JTextField();
        jLabel149 = new JLabel();
        jLabel101 = new JLabel();
        jLabel147 = new JLabel();
        tfProcessingCharge = new JTextField();
        jLabel150 = new JLabel();
        tfStampDuty = new JTextField();

        jPanel18 = new JPanel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        tfExportCustomsName = new JTextField();
        tfImportCustomsName = new JTextField();
        jLabel23 = new JLabel();
        tfBuBankNumber = new JTextField();
        jLabel38 = new JLabel();
        btnChooseExportCustoms = new JButton();
        btnChooseImportCustoms = new JButton();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        tfExportCustomsCode = new JTextField();
        tfImportCustomsCode = new JTextField();
        jLabel2 = new JLabel();
        cbbModifyMarkState = new JComboBox();
        tfOwnerBanliRenTel = new JTextField();
        jScrollPane1 = new JScrollPane();
        tfNote = new JTextArea();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        tfOwnerBanliRen = new JTextField();

        jPanel28 = new JPanel();
        jLabel94 = new JLabel();
        cbOptionMap = new JCheckBox();
        cbOptionApprove = new JCheckBox();
        cbOptionPrint = new JCheckBox();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel24 = new JLabel();
        cbIsEdi = new JCheckBox();
        jLabel1 = new JLabel();
        cbbIsCurrContract = new JCheckBox();

        jPanel5 = new JPanel();
        jToolBar1 = new JToolBar();
        btnAddImg = new JButton();
        btnEditImg = new JButton();
        btnDeleteImg = new JButton();
        btnReDeleteImg = new JButton();
        btnSortImg = new JButton();
        btnCountImg = new JButton();
        btnSynImg = new JButton();
        btnRestoreImg = new JButton();
        jScrollPane2 = new JScrollPane();
        tbImg = new JTable();

        jPanel3 = new JPanel();
        jSplitPane2 = new JSplitPane();
        jPanel19 = new JPanel();
        jToolBar2 = new JToolBar();
        btnAddExg = new JButton();
        btnEditExg = new JButton();
        btnDeleteExg = new JButton();
        btnRedeleteExg = new JButton();
        btnSortExg = new JButton();
        btnSysExg = new JButton();
        btnRestoreExg = new JButton();
        jScrollPane3 = new JScrollPane();
        tbExg = new JTable();
        jPanel20 = new JPanel();
        jToolBar9 = new JToolBar();
        btnAddBom = new JButton();
        btnFomCredenceImg = new JButton();
        btnEditBom = new JButton();
        btnDeleteBom = new JButton();
        btnRedeleteBom = new JButton();
        btnRestoreBom = new JButton();
        btnShowBom = new JButton();
        jScrollPane4 = new JScrollPane();
        tbBom = new JTable();
        jPanel9 = new JPanel();
        jSplitPane3 = new JSplitPane();
        jSplitPane4 = new JSplitPane();
        jScrollPane6 = new JScrollPane();
        tbGzIn = new JTable();
        jScrollPane9 = new JScrollPane();
        tbGzImg = new JTable();
        jSplitPane5 = new JSplitPane();
        jScrollPane10 = new JScrollPane();
        jScrollPane12 = new JScrollPane();
        tbGzExg = new JTable();
        jScrollPane15 = new JScrollPane();
        tbGzOut = new JTable();
        jPanel27 = new JPanel();
        jPanel37 = new JPanel();
        jLabel122 = new JLabel();
        ccbJbApproveDate = new JCalendarComboBox();
        jLabel123 = new JLabel();
        tfJbApproveResult = new JTextField();
        jLabel125 = new JLabel();
        jScrollPane13 = new JScrollPane();
        taJbApproveMessage = new JTextArea();
        jLabel102 = new JLabel();
        jLabel126 = new JLabel();
        jPanel38 = new JPanel();
        jLabel127 = new JLabel();
        ccbKzApproveDate = new JCalendarComboBox();
        jLabel128 = new JLabel();
        tfKzApproveResult = new JTextField();
        jLabel130 = new JLabel();
        jScrollPane14 = new JScrollPane();
        taKzApproveMessage = new JTextArea();
        jLabel103 = new JLabel();
        jLabel131 = new JLabel();
        jPanel23 = new JPanel();
        jLabel82 = new JLabel();
        tfApproveResult = new JTextField();
        ccbAutoApproveDate = new JCalendarComboBox();
        jLabel84 = new JLabel();
        jScrollPane7 = new JScrollPane();
        tfAutoApproveMessage = new JTextArea();
        jLabel132 = new JLabel();
        jLabel110 = new JLabel();
        jLabel133 = new JLabel();

        jPanel1 = new JPanel();
        jToolBar4 = new JToolBar();
        btnAddEdiImg = new JButton();
        btnEditEdiImg = new JButton();
        btnDeleteEdiImg = new JButton();
        btnEdiSortImg = new JButton();
        btnMergeImg = new JButton();
        jScrollPane5 = new JScrollPane();
        tbEdiImg = new JTable();

        jPanel2 = new JPanel();
        jToolBar5 = new JToolBar();
        btnAddEdiExg = new JButton();
        btnEditEdiExg = new JButton();
        btnDeleteEdiExg = new JButton();
        btnEdiSortExg = new JButton();
        btnMergeExg = new JButton();
        jScrollPane8 = new JScrollPane();
        tbEdiExg = new JTable();

        jLabel129.setText("审批人");

        jLabel124.setText("审批人");

        // addJMenuItem later clears this popup, sets every item text again and re-adds only the
        // items that suit the contract. The texts and order set here are therefore not what the
        // user sees.
        itemApply.setText("jMenuItem1");
        pmReport.add(itemApply);

        itemJGZP.setText("jMenuItem2");
        pmReport.add(itemJGZP);

        itemExgWaste.setText("jMenuItem3");
        pmReport.add(itemExgWaste);

        itemImg.setText("jMenuItem4");
        pmReport.add(itemImg);

        itemExg.setText("jMenuItem5");
        pmReport.add(itemExg);

        itemBom.setText("jMenuItem6");
        pmReport.add(itemBom);

        itemApplyChange.setText("jMenuItem7");
        pmReport.add(itemApplyChange);

        itemJGZPchange.setText("jMenuItem8");
        pmReport.add(itemJGZPchange);

        itemExgProcessingChargeChange.setText("jMenuItem9");
        pmReport.add(itemExgProcessingChargeChange);

        itemImgChange.setText("jMenuItem10");
        pmReport.add(itemImgChange);

        itemExgChange.setText("jMenuItem11");
        pmReport.add(itemExgChange);

        itemBomChange.setText("jMenuItem11");
        pmReport.add(itemBomChange);

        itemJGZPContract.setText("jMenuItem13");
        pmReport.add(itemJGZPContract);

        pmReport.add(jSeparator2);

        itemPrintAll.setText("打印全部");
        pmReport.add(itemPrintAll);

        itemImgBuScope.setText("jMenuItem1");
        pmReport.add(itemImgBuScope);

        itemExgBuScope.setText("jMenuItem1");
        pmReport.add(itemExgBuScope);

        // Closing the window disposes the dialog. The setVisible override below ignores false, so
        // dispose is how this dialog goes away, both here and in btnCancelActionPerformed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("合同管理");
        // windowOpened fires after setVisible(true) has shown the dialog. For a new contract
        // (dataState 1) the handler copies the form into the contract and makes its first save.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jToolBar3.setRollover(true);

        // Each icon is loaded from the classpath. A missing image makes getResource return null
        // and the ImageIcon constructor fails, which aborts construction of the whole dialog.
        btnContractEdit.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
        btnContractEdit.setText("修改");
        btnContractEdit.setFocusable(false);
        btnContractEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnContractEdit.setMaximumSize(new Dimension(69, 30));
        btnContractEdit.setMinimumSize(new Dimension(69, 30));
        btnContractEdit.setPreferredSize(new Dimension(88, 31));
        btnContractEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnContractEditActionPerformed(evt);
            }
        });
        jToolBar3.add(btnContractEdit);

        btnContractSave.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
        btnContractSave.setText("保存");
        btnContractSave.setFocusable(false);
        btnContractSave.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnContractSave.setMaximumSize(new Dimension(69, 30));
        btnContractSave.setMinimumSize(new Dimension(69, 30));
        btnContractSave.setPreferredSize(new Dimension(88, 31));
        btnContractSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnContractSaveActionPerformed(evt);
            }
        });
        jToolBar3.add(btnContractSave);

        // The local check button is built and wired like the others, but the constructor hides it
        // right after initComponents returns.
        btnCheck.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/check.gif")));
        btnCheck.setText("检查");
        btnCheck.setFocusable(false);
        btnCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnCheck.setMaximumSize(new Dimension(69, 30));
        btnCheck.setMinimumSize(new Dimension(69, 30));
        btnCheck.setPreferredSize(new Dimension(88, 31));
        btnCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCheckActionPerformed(evt);
            }
        });
        jToolBar3.add(btnCheck);

        btnServerCheck.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/check.gif")));
        btnServerCheck.setText("检查");
        btnServerCheck.setFocusable(false);
        btnServerCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnServerCheck.setMaximumSize(new Dimension(69, 30));
        btnServerCheck.setMinimumSize(new Dimension(69, 30));
        btnServerCheck.setPreferredSize(new Dimension(88, 31));
        btnServerCheck.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnServerCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnServerCheckActionPerformed(evt);
            }
        });
        jToolBar3.add(btnServerCheck);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/print.gif")));
        btnPrint.setText("打印");
        btnPrint.setFocusable(false);
        btnPrint.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnPrint.setMaximumSize(new Dimension(69, 30));
        btnPrint.setMinimumSize(new Dimension(69, 30));
        btnPrint.setPreferredSize(new Dimension(88, 31));
        btnPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        jToolBar3.add(btnPrint);

        btnChangeDetail.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/cancel.gif")));
        btnChangeDetail.setText("变更内容");
        btnChangeDetail.setFocusable(false);
        btnChangeDetail.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnChangeDetail.setMaximumSize(new Dimension(90, 30));
        btnChangeDetail.setMinimumSize(new Dimension(90, 30));
        btnChangeDetail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChangeDetailActionPerformed(evt);
            }
        });
        jToolBar3.add(btnChangeDetail);

        btnBackDetail.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif")));
        btnBackDetail.setText("退单内容");
        btnBackDetail.setFocusable(false);
        btnBackDetail.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnBackDetail.setMaximumSize(new Dimension(90, 30));
        btnBackDetail.setMinimumSize(new Dimension(90, 30));
        btnBackDetail.setPreferredSize(new Dimension(90, 30));
        btnBackDetail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBackDetailActionPerformed(evt);
            }
        });
        jToolBar3.add(btnBackDetail);

        btnImport.setIcon(new ImageIcon(getClass()
                .getResource(
                        "/com/galtelix/jptds/images/client/importData.gif") //NOI18N
        ));
        btnImport.setText("合同导入");
        btnImport.setFocusable(false);
        btnImport.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnImport.setMaximumSize(new Dimension(90, 30));
        btnImport.setMinimumSize(new Dimension(90, 30));
        btnImport.setPreferredSize(new Dimension(88, 31));
        btnImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImportActionPerformed(evt);
            }
        });
        jToolBar3.add(btnImport);

        btnSysContract.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/copy.gif"))); // NOI18N
        btnSysContract.setText("同步企业资料");
        btnSysContract.setFocusable(false);
        btnSysContract.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSysContract.setMaximumSize(new Dimension(110, 30));
        btnSysContract.setMinimumSize(new Dimension(110, 30));
        btnSysContract.setPreferredSize(new Dimension(110, 30));
        btnSysContract.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSysContract.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSysContractActionPerformed(evt);
            }
        });
        jToolBar3.add(btnSysContract);

        btnSend.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/declare.gif"))); // NOI18N
        btnSend.setText("申报外经");
        btnSend.setFocusable(false);
        btnSend.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSend.setMaximumSize(new Dimension(90, 30));
        btnSend.setMinimumSize(new Dimension(90, 30));
        btnSend.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSend.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });
        jToolBar3.add(btnSend);

        btnCancel.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
        btnCancel.setText("关闭");
        btnCancel.setFocusable(false);
        btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnCancel.setMaximumSize(new Dimension(69, 30));
        btnCancel.setMinimumSize(new Dimension(69, 30));
        btnCancel.setPreferredSize(new Dimension(88, 31));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jToolBar3.add(btnCancel);

        // The main toolbar takes the PAGE_START slot of the content pane's BorderLayout, and the
        // tabbed pane is added to CENTER at the end of this method.
        getContentPane().add(jToolBar3, BorderLayout.PAGE_START);

        // Adding the first tab selects index 0 and fires this listener during construction. The
        // index-0 branch does nothing, so no contract or table model needs to exist yet.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        // The header tab uses absolute positioning. Its boxes are stacked inside jPanel8 at y =
        // 10, 50, 150, 220, 260, 330 and 480, each 940 pixels wide, so a taller box means shifting
        // every box below it.
        jPanel8.setLayout(null);

        jPanel11.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel11.setLayout(null);

        jLabel4.setText("申请文号");
        jPanel11.add(jLabel4);
        jLabel4.setBounds(10, 10, 48, 20);

        // The apply number is shown read-only, but fillData still copies its text back into the
        // contract. createContractNo, changeDate and setState depend on the value kept here.
        tfApplyNo.setEditable(false);
        jPanel11.add(tfApplyNo);
        tfApplyNo.setBounds(70, 10, 210, 21);

        jLabel10.setText("审批状态");
        jPanel11.add(jLabel10);
        jLabel10.setBounds(610, 10, 50, 20);

        tfApproveNo.setEditable(false);

        jPanel11.add(tfApproveNo);
        tfApproveNo.setBounds(370, 10, 210, 21);

        jLabel79.setText("批准证号");
        jPanel11.add(jLabel79);
        jLabel79.setBounds(310, 10, 60, 20);

        // Ticking or unticking the trial box recomputes the effective date: trial contracts get 6
        // months after the apply date, others 12.
        cbIsTry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbIsTryActionPerformed(evt);
            }
        });
        jPanel11.add(cbIsTry);
        cbIsTry.setBounds(860, 10, 20, 21);

        tfApproveState.setEditable(false);

        jPanel11.add(tfApproveState);
        tfApproveState.setBounds(670, 10, 90, 21);

        // The provincial-contract box is display-only. showData sets it from the contract and
        // fillData writes it back unchanged.
        cbIsBs.setEnabled(false);
        jPanel11.add(cbIsBs);
        cbIsBs.setBounds(770, 10, 20, 21);

        jLabel3.setText("报省合同");
        jPanel11.add(jLabel3);
        jLabel3.setBounds(790, 10, 48, 20);

        jLabel11.setText("试产合同");
        jPanel11.add(jLabel11);
        jLabel11.setBounds(880, 10, 48, 20);

        jPanel8.add(jPanel11);
        jPanel11.setBounds(20, 10, 940, 40);

        jPanel12.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel12.setLayout(null);

        jLabel25.setText("贸易方式");
        jPanel12.add(jLabel25);
        jLabel25.setBounds(10, 10, 48, 20);

        ccbEffictiveDate.setBackground(new Color(255, 255, 255));
        // Leaving the effective-date box sends focus to the customs combo. The focus chain
        // continues from there to the bank-number field.
        ccbEffictiveDate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ccbEffictiveDateFocusLost(evt);
            }
        });
        jPanel12.add(ccbEffictiveDate);
        ccbEffictiveDate.setBounds(630, 10, 100, 25);

        ccbApplyDate.setBackground(new Color(255, 255, 255));
        // The listener checks isEnabled, so date changes made while setState has the box disabled
        // do not move the effective date.
        ccbApplyDate.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ccbApplyDateStateChanged(evt);
            }
        });
        jPanel12.add(ccbApplyDate);
        ccbApplyDate.setBounds(430, 10, 100, 25);

        jLabel28.setText("币制");
        jPanel12.add(jLabel28);
        jLabel28.setBounds(210, 10, 30, 20);

        jLabel26.setText("申请日期");
        jPanel12.add(jLabel26);
        jLabel26.setBounds(380, 10, 48, 20);

        jLabel27.setText("合同有效期");
        jPanel12.add(jLabel27);
        jLabel27.setBounds(570, 10, 60, 20);
        // The trade and currency combos get their models, renderers and editors in initOther.
        // Their item listeners are attached only after showData has made its first selection.
        jPanel12.add(cbbTrde);
        cbbTrde.setBounds(60, 10, 110, 25);
        jPanel12.add(cbbCurr);
        cbbCurr.setBounds(240, 10, 110, 25);

        jLabel7.setText("加工地主管海关");
        jLabel7.setFocusable(false);
        jPanel12.add(jLabel7);
        jLabel7.setBounds(740, 10, 90, 20);

        // Leaving the customs combo moves focus to the bank-number field, which ends the manual
        // focus chain that starts at the effective date.
        cbbOwnerCustoms.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cbbOwnerCustomsFocusLost(evt);
            }
        });
        jPanel12.add(cbbOwnerCustoms);
        cbbOwnerCustoms.setBounds(830, 10, 100, 25);

        jPanel8.add(jPanel12);
        jPanel12.setBounds(20, 220, 940, 40);

        jPanel14.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel14.setLayout(null);

        jLabel34.setText("国内购买料件折美元");
        jLabel34.setFocusable(false);
        jPanel14.add(jLabel34);
        jLabel34.setBounds(480, 40, 110, 20);

        // Every amount in this box is read-only. doChangeValues and showData fill the amounts from
        // server-side recounts, and fillData parses them back into the contract on save.
        tfDomesticBuyDollar.setEditable(false);
        jPanel14.add(tfDomesticBuyDollar);
        tfDomesticBuyDollar.setBounds(590, 40, 120, 21);

        jLabel35.setText("进口总金额");
        jLabel35.setFocusable(false);
        jPanel14.add(jLabel35);
        jLabel35.setBounds(10, 10, 60, 20);

        tfImporTotalMoney.setEditable(false);
        jPanel14.add(tfImporTotalMoney);
        tfImporTotalMoney.setBounds(80, 10, 140, 21);

        jLabel36.setText("出口总金额");
        jLabel36.setFocusable(false);
        jPanel14.add(jLabel36);
        jLabel36.setBounds(250, 10, 60, 20);

        tfExporTotalMoney.setEditable(false);
        jPanel14.add(tfExporTotalMoney);
        tfExporTotalMoney.setBounds(320, 10, 130, 21);

        jLabel40.setText("增 值 率 %");
        jLabel40.setFocusable(false);
        jPanel14.add(jLabel40);
        jLabel40.setBounds(760, 10, 70, 20);

        jLabel74.setText("进口折美元");
        jLabel74.setFocusable(false);
        jPanel14.add(jLabel74);
        jLabel74.setBounds(10, 40, 70, 20);

        tfImporTotalMoneyDollar.setEditable(false);
        jPanel14.add(tfImporTotalMoneyDollar);
        tfImporTotalMoneyDollar.setBounds(80, 40, 140, 21);

        jLabel98.setText("出口折美元");
        jLabel98.setFocusable(false);
        jPanel14.add(jLabel98);
        jLabel98.setBounds(250, 40, 70, 20);

        tfExporTotalMoneyDollar.setEditable(false);
        jPanel14.add(tfExporTotalMoneyDollar);
        tfExporTotalMoneyDollar.setBounds(320, 40, 130, 21);

        jLabel37.setText("国内购买料件总额");
        jLabel37.setFocusable(false);
        jPanel14.add(jLabel37);
        jLabel37.setBounds(480, 10, 100, 20);

        tfDomesticBuy.setEditable(false);
        jPanel14.add(tfDomesticBuy);
        tfDomesticBuy.setBounds(590, 10, 120, 21);

        tfAppreciationRate.setEditable(false);
        jPanel14.add(tfAppreciationRate);
        tfAppreciationRate.setBounds(830, 10, 100, 21);

        jLabel30.setText("兑美元汇率");
        jLabel30.setFocusable(false);
        jPanel14.add(jLabel30);
        jLabel30.setBounds(760, 40, 60, 20);

        tfDollarRate.setEditable(false);
        jPanel14.add(tfDollarRate);
        tfDollarRate.setBounds(830, 40, 100, 21);

        jPanel8.add(jPanel14);
        jPanel14.setBounds(20, 260, 940, 70);

        jPanel24.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel24.setLayout(null);

        // If the named family is not installed, Java substitutes its default Dialog font, and the
        // 20-pixel columns may no longer fit the glyphs.
        jLabel18.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel18.setText("<html><body>经<br>营<br>企<br>业<br><body></html> ");
        jPanel24.add(jLabel18);
        jLabel18.setBounds(10, 20, 20, 70);

        jLabel16.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel24.add(jLabel16);
        jLabel16.setBounds(0, 0, 30, 100);

        jLabel19.setText("企业编码");
        jPanel24.add(jLabel19);
        jLabel19.setBounds(50, 10, 48, 20);

        tfBuCode.setEditable(false);
        jPanel24.add(tfBuCode);
        tfBuCode.setBounds(110, 10, 130, 21);

        jLabel20.setText("企业名称");
        jPanel24.add(jLabel20);
        jLabel20.setBounds(50, 40, 48, 20);

        tfBuName.setEditable(false);
        jPanel24.add(tfBuName);
        tfBuName.setBounds(110, 40, 330, 21);

        jLabel21.setText("企业性质");
        jPanel24.add(jLabel21);
        jLabel21.setBounds(260, 10, 48, 20);

        tfBuType.setEditable(false);
        jPanel24.add(tfBuType);
        tfBuType.setBounds(320, 10, 120, 21);

        tfBuDetail.setEditable(false);
        jPanel24.add(tfBuDetail);
        tfBuDetail.setBounds(150, 70, 290, 21);

        jLabel22.setText("联系人/电话/地址");
        jPanel24.add(jLabel22);
        jLabel22.setBounds(50, 70, 100, 20);

        jLabel92.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel92.setText("<html><body>加<br>工<br>企<br>业<br><body></html> ");
        jPanel24.add(jLabel92);
        jLabel92.setBounds(460, 20, 20, 70);

        jLabel105.setText("企业名称");
        jPanel24.add(jLabel105);
        jLabel105.setBounds(510, 40, 48, 20);

        tfOwnerName.setEditable(false);
        jPanel24.add(tfOwnerName);
        tfOwnerName.setBounds(570, 40, 360, 21);

        tfOwnerCode.setEditable(false);
        jPanel24.add(tfOwnerCode);
        tfOwnerCode.setBounds(570, 10, 160, 21);

        jLabel104.setText("企业编码");
        jPanel24.add(jLabel104);
        jLabel104.setBounds(510, 10, 48, 20);

        jLabel106.setText("企业性质");
        jPanel24.add(jLabel106);
        jLabel106.setBounds(770, 10, 48, 20);

        tfOwnerType.setEditable(false);
        jPanel24.add(tfOwnerType);
        tfOwnerType.setBounds(830, 10, 100, 21);

        tfOwnerDetail.setEditable(false);
        jPanel24.add(tfOwnerDetail);
        tfOwnerDetail.setBounds(610, 70, 320, 21);

        jLabel107.setText("联系人/电话/地址");
        jPanel24.add(jLabel107);
        jLabel107.setBounds(510, 70, 100, 20);

        jLabel99.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel24.add(jLabel99);
        jLabel99.setBounds(450, 0, 30, 100);

        jPanel8.add(jPanel24);
        jPanel24.setBounds(20, 50, 940, 100);

        jPanel7.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel7.setLayout(null);

        jLabel139.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel7.add(jLabel139);
        jLabel139.setBounds(0, 0, 30, 70);

        jLabel140.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel140.setText("<html><body>来<br>料<br>加<br>工<br><body></html> ");
        jLabel140.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel7.add(jLabel140);
        jLabel140.setBounds(460, 0, 23, 70);

        tfExportContractNo.setEditable(false);
        jPanel7.add(tfExportContractNo);
        tfExportContractNo.setBounds(320, 10, 120, 21);

        tfWsContractNo.setEditable(false);
        jPanel7.add(tfWsContractNo);
        tfWsContractNo.setBounds(570, 40, 190, 21);

        jLabel141.setText("出口合同号");
        jPanel7.add(jLabel141);
        jLabel141.setBounds(250, 10, 60, 20);

        tfAideContractNo.setEditable(false);
        jPanel7.add(tfAideContractNo);
        tfAideContractNo.setBounds(140, 40, 300, 21);

        jLabel144.setText("进口合同号");
        jPanel7.add(jLabel144);
        jLabel144.setBounds(50, 10, 60, 20);

        jLabel145.setText("印花税");
        jPanel7.add(jLabel145);
        jLabel145.setBounds(770, 40, 48, 20);

        tfCopartner.setEditable(false);
        jPanel7.add(tfCopartner);
        tfCopartner.setBounds(570, 10, 190, 21);

        jLabel146.setText("合 同 号");
        jPanel7.add(jLabel146);
        jLabel146.setBounds(510, 40, 50, 20);

        jLabel148.setText("客供辅料合同号");
        jPanel7.add(jLabel148);
        jLabel148.setBounds(50, 40, 84, 20);

        tfImportContractNo.setEditable(false);
        jPanel7.add(tfImportContractNo);
        tfImportContractNo.setBounds(120, 10, 100, 21);

        jLabel149.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel149.setText("<html><body>进<br>料<br>加<br>工<br><body></html> ");
        jPanel7.add(jLabel149);
        jLabel149.setBounds(10, 0, 22, 70);

        jLabel101.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel7.add(jLabel101);
        jLabel101.setBounds(450, 0, 30, 70);

        jLabel147.setText("合作外商");
        jPanel7.add(jLabel147);
        jLabel147.setBounds(510, 10, 48, 20);

        tfProcessingCharge.setEditable(false);
        jPanel7.add(tfProcessingCharge);
        tfProcessingCharge.setBounds(810, 10, 120, 21);

        jLabel150.setText("加工费");
        jPanel7.add(jLabel150);
        jLabel150.setBounds(770, 10, 40, 20);

        tfStampDuty.setEditable(false);
        jPanel7.add(tfStampDuty);
        tfStampDuty.setBounds(810, 40, 120, 21);

        jPanel8.add(jPanel7);
        jPanel7.setBounds(20, 150, 940, 70);

        jPanel18.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel18.setLayout(null);

        jLabel5.setText("出口口岸名称");
        jLabel5.setFocusable(false);
        jPanel18.add(jLabel5);
        jLabel5.setBounds(10, 40, 80, 20);

        jLabel6.setText("出口口岸代码");
        jLabel6.setFocusable(false);
        jPanel18.add(jLabel6);
        jLabel6.setBounds(480, 40, 80, 20);

        tfExportCustomsName.setEditable(false);
        tfExportCustomsName.setFocusable(false);
        jPanel18.add(tfExportCustomsName);
        tfExportCustomsName.setBounds(90, 40, 360, 21);

        tfImportCustomsName.setEditable(false);
        tfImportCustomsName.setFocusable(false);
        jPanel18.add(tfImportCustomsName);
        tfImportCustomsName.setBounds(90, 10, 360, 21);

        jLabel23.setText("经营企业银行帐号");
        jPanel18.add(jLabel23);
        jLabel23.setBounds(10, 70, 96, 20);
        jPanel18.add(tfBuBankNumber);
        tfBuBankNumber.setBounds(110, 70, 500, 21);

        jLabel38.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel38.setText("<html>备<br>注</html>");
        jPanel18.add(jLabel38);
        jLabel38.setBounds(10, 100, 20, 40);

        // Both "..." buttons open DgCustomsChoose. The chosen port code and name are written into
        // the contract and these fields at once but stored only on the next save.
        btnChooseExportCustoms.setText("...");
        btnChooseExportCustoms.setFocusable(false);
        btnChooseExportCustoms.setHorizontalTextPosition(SwingConstants.CENTER);
        btnChooseExportCustoms.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnChooseExportCustoms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChooseExportCustomsActionPerformed(evt);
            }
        });
        jPanel18.add(btnChooseExportCustoms);
        btnChooseExportCustoms.setBounds(710, 40, 30, 25);

        btnChooseImportCustoms.setText("...");
        btnChooseImportCustoms.setFocusable(false);
        btnChooseImportCustoms.setHorizontalTextPosition(SwingConstants.CENTER);
        btnChooseImportCustoms.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnChooseImportCustoms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChooseImportCustomsActionPerformed(evt);
            }
        });
        jPanel18.add(btnChooseImportCustoms);
        btnChooseImportCustoms.setBounds(710, 10, 30, 25);

        jLabel8.setText("进口口岸名称");
        jLabel8.setFocusable(false);
        jPanel18.add(jLabel8);
        jLabel8.setBounds(10, 10, 80, 20);

        jLabel9.setText("电话");
        jLabel9.setFocusable(false);
        jPanel18.add(jLabel9);
        jLabel9.setBounds(795, 40, 30, 20);

        tfExportCustomsCode.setEditable(false);
        tfExportCustomsCode.setFocusable(false);
        jPanel18.add(tfExportCustomsCode);
        tfExportCustomsCode.setBounds(560, 40, 150, 21);

        tfImportCustomsCode.setEditable(false);
        tfImportCustomsCode.setFocusable(false);
        jPanel18.add(tfImportCustomsCode);
        tfImportCustomsCode.setBounds(560, 10, 150, 21);

        jLabel2.setText("修 改  标 志");
        jPanel18.add(jLabel2);
        jLabel2.setBounds(650, 70, 80, 20);

        // The modify-mark combo is editable as a combo, but setState disables it every time it
        // runs. Its value is set only by showData.
        cbbModifyMarkState.setEditable(true);
        jPanel18.add(cbbModifyMarkState);
        cbbModifyMarkState.setBounds(730, 70, 200, 21);
        jPanel18.add(tfOwnerBanliRenTel);
        tfOwnerBanliRenTel.setBounds(830, 40, 100, 21);

        tfNote.setColumns(20);
        tfNote.setLineWrap(true);
        tfNote.setRows(5);
        jScrollPane1.setViewportView(tfNote);

        jPanel18.add(jScrollPane1);
        jScrollPane1.setBounds(30, 100, 900, 40);

        jLabel14.setText("进口口岸代码");
        jLabel14.setFocusable(false);
        jPanel18.add(jLabel14);
        jLabel14.setBounds(480, 10, 80, 20);

        jLabel15.setText("企业经办人");
        jLabel15.setFocusable(false);
        jPanel18.add(jLabel15);
        jLabel15.setBounds(760, 10, 80, 30);
        jPanel18.add(tfOwnerBanliRen);
        tfOwnerBanliRen.setBounds(830, 10, 100, 21);

        jPanel8.add(jPanel18);
        jPanel18.setBounds(20, 330, 940, 150);

        jPanel28.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel28.setLayout(null);

        jLabel94.setText("选项说明：");
        jPanel28.add(jLabel94);
        jLabel94.setBounds(-190, 30, 80, 20);

        // The map option and the approve and print options exclude each other. The three action
        // handlers below and setState keep the enabled and selected states consistent.
        cbOptionMap.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbOptionMapActionPerformed(evt);
            }
        });
        jPanel28.add(cbOptionMap);
        cbOptionMap.setBounds(10, 10, 20, 20);

        cbOptionApprove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbOptionApproveActionPerformed(evt);
            }
        });
        jPanel28.add(cbOptionApprove);
        cbOptionApprove.setBounds(370, 10, 20, 20);

        cbOptionPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbOptionPrintActionPerformed(evt);
            }
        });
        jPanel28.add(cbOptionPrint);
        cbOptionPrint.setBounds(10, 30, 20, 20);

        jLabel12.setText("本合同项下产品不涉及地图内容，不属于音像制品，印刷品。");
        jPanel28.add(jLabel12);
        jLabel12.setBounds(30, 10, 330, 20);

        jLabel13.setText("本合同项下产品涉及地图内容，已取得国家测绘局批准文件。");
        jPanel28.add(jLabel13);
        jLabel13.setBounds(390, 10, 330, 20);

        jLabel24.setText("本合同项下产品涉及音像制品，印刷品，已取得省级新闻出版行政府机关批准文件。");
        jPanel28.add(jLabel24);
        jLabel24.setBounds(30, 30, 444, 20);

        jPanel28.add(cbIsEdi);
        cbIsEdi.setBounds(780, 10, 20, 20);

        jLabel1.setText("在海关施行电子备案合同");
        jPanel28.add(jLabel1);
        jLabel1.setBounds(800, 10, 140, 20);

        // The current-contract flag is display-only: showData sets it, and fillData does not read
        // it back.
        cbbIsCurrContract.setText("当前标志");
        cbbIsCurrContract.setEnabled(false);
        jPanel28.add(cbbIsCurrContract);
        cbbIsCurrContract.setBounds(780, 30, 90, 23);

        jPanel8.add(jPanel28);
        jPanel28.setBounds(20, 480, 940, 60);

        // The header is tab 0. setState disables the whole tabbed pane until the contract has an
        // id, so the other tabs cannot be opened for an unsaved contract.
        jTabbedPane1.addTab("合同表头", jPanel8);

        jPanel5.setLayout(new BorderLayout());

        jToolBar1.setRollover(true);

        btnAddImg.setText("新增");
        btnAddImg.setFocusable(false);
        btnAddImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAddImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAddImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAddImg);

        btnEditImg.setText("修改");
        btnEditImg.setFocusable(false);
        btnEditImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditImg);

        btnDeleteImg.setText("删除");
        btnDeleteImg.setFocusable(false);
        btnDeleteImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDeleteImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDeleteImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnDeleteImg);

        btnReDeleteImg.setText("撤消删除");
        btnReDeleteImg.setFocusable(false);
        btnReDeleteImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnReDeleteImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnReDeleteImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnReDeleteImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnReDeleteImg);

        btnSortImg.setText("排序");
        btnSortImg.setFocusable(false);
        btnSortImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSortImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSortImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSortImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSortImg);

        btnCountImg.setText("自动计算");
        btnCountImg.setFocusable(false);
        btnCountImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnCountImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnCountImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCountImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnCountImg);

        btnSynImg.setText("凭证同步");
        btnSynImg.setFocusable(false);
        btnSynImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSynImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSynImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSynImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSynImg);

        btnRestoreImg.setText("还原");
        btnRestoreImg.setFocusable(false);
        btnRestoreImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRestoreImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRestoreImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRestoreImgActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRestoreImg);

        jPanel5.add(jToolBar1, BorderLayout.PAGE_START);

        // A plain DefaultTableModel gives the table columns until setVisible calls initTableM,
        // which replaces it with a JTableListModel bound to contract rows.
        tbImg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbImg.setRowHeight(25);
        // Single clicks on the materials table are ignored. A double click opens the material in
        // view mode and then recounts contract and product totals.
        tbImg.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tbImgMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tbImg);

        jPanel5.add(jScrollPane2, BorderLayout.CENTER);

        jTabbedPane1.addTab("料件总表", jPanel5);

        jPanel3.setLayout(new BorderLayout());

        // Products occupy the upper part of the split and their BOM the lower part. Selecting a
        // product reloads the lower table through the selection listener added in initOther.
        jSplitPane2.setDividerLocation(300);
        jSplitPane2.setDividerSize(3);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jPanel19.setLayout(new BorderLayout());

        jToolBar2.setRollover(true);

        btnAddExg.setText("新增");
        btnAddExg.setFocusable(false);
        btnAddExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAddExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAddExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAddExg);

        btnEditExg.setText("修改");
        btnEditExg.setFocusable(false);
        btnEditExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnEditExg);

        btnDeleteExg.setText("删除");
        btnDeleteExg.setFocusable(false);
        btnDeleteExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDeleteExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDeleteExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnDeleteExg);

        btnRedeleteExg.setText("撤消删除");
        btnRedeleteExg.setFocusable(false);
        btnRedeleteExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRedeleteExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRedeleteExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRedeleteExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnRedeleteExg);

        btnSortExg.setText("排序");
        btnSortExg.setFocusable(false);
        btnSortExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSortExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSortExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSortExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnSortExg);

        btnSysExg.setText("凭证同步");
        btnSysExg.setFocusable(false);
        btnSysExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSysExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSysExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSysExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnSysExg);

        btnRestoreExg.setText("还原");
        btnRestoreExg.setFocusable(false);
        btnRestoreExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRestoreExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRestoreExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRestoreExgActionPerformed(evt);
            }
        });
        jToolBar2.add(btnRestoreExg);

        jPanel19.add(jToolBar2, BorderLayout.PAGE_START);

        tbExg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbExg.setRowHeight(25);
        tbExg.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tbExgMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tbExg);

        jPanel19.add(jScrollPane3, BorderLayout.CENTER);

        jSplitPane2.setLeftComponent(jPanel19);

        jPanel20.setLayout(new BorderLayout());

        jToolBar9.setRollover(true);

        btnAddBom.setText("从料件表新增");
        btnAddBom.setFocusable(false);
        btnAddBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAddBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAddBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnAddBom);

        btnFomCredenceImg.setText("从凭证新增");
        btnFomCredenceImg.setFocusable(false);
        btnFomCredenceImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnFomCredenceImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnFomCredenceImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFomCredenceImgActionPerformed(evt);
            }
        });
        jToolBar9.add(btnFomCredenceImg);

        btnEditBom.setText("修改");
        btnEditBom.setFocusable(false);
        btnEditBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnEditBom);

        btnDeleteBom.setText("删除");
        btnDeleteBom.setFocusable(false);
        btnDeleteBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDeleteBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDeleteBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnDeleteBom);

        btnRedeleteBom.setText("撤消删除");
        btnRedeleteBom.setFocusable(false);
        btnRedeleteBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRedeleteBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRedeleteBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRedeleteBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnRedeleteBom);

        btnRestoreBom.setText("还原");
        btnRestoreBom.setFocusable(false);
        btnRestoreBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRestoreBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRestoreBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRestoreBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnRestoreBom);

        btnShowBom.setText("显示全部单耗");
        btnShowBom.setFocusable(false);
        btnShowBom.setHorizontalTextPosition(SwingConstants.CENTER);
        btnShowBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnShowBom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnShowBomActionPerformed(evt);
            }
        });
        jToolBar9.add(btnShowBom);

        jPanel20.add(jToolBar9, BorderLayout.PAGE_START);

        tbBom.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbBom.setRowHeight(25);
        tbBom.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tbBomMouseClicked(evt);
            }
        });
        jScrollPane4.setViewportView(tbBom);

        jPanel20.add(jScrollPane4, BorderLayout.CENTER);

        jSplitPane2.setRightComponent(jPanel20);

        jPanel3.add(jSplitPane2, BorderLayout.CENTER);

        jTabbedPane1.addTab("成品及单耗", jPanel3);

        jPanel9.setLayout(new BorderLayout());

        // The restricted-goods tab stacks an import split above an export split. In each split the
        // category list is on the left and the matching contract items are on the right.
        jSplitPane3.setDividerLocation(250);
        jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jSplitPane4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)),
                "进口管制商品"));
        jSplitPane4.setDividerLocation(200);

        tbGzIn.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbGzIn.setRowHeight(23);
        jScrollPane6.setViewportView(tbGzIn);

        jSplitPane4.setLeftComponent(jScrollPane6);

        tbGzImg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbGzImg.setRowHeight(25);
        jScrollPane9.setViewportView(tbGzImg);

        jSplitPane4.setRightComponent(jScrollPane9);

        jSplitPane3.setTopComponent(jSplitPane4);

        jSplitPane5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)),
                "出口管制商品"));
        jSplitPane5.setDividerLocation(200);

        // jScrollPane10 is set as the left component first and then replaced by jScrollPane15 a
        // few lines below. The export side's left half therefore shows tbGzOut.
        jSplitPane5.setLeftComponent(jScrollPane10);

        tbGzExg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbGzExg.setRowHeight(25);
        jScrollPane12.setViewportView(tbGzExg);

        jSplitPane5.setRightComponent(jScrollPane12);

        tbGzOut.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbGzOut.setRowHeight(23);
        jScrollPane15.setViewportView(tbGzOut);

        jSplitPane5.setLeftComponent(jScrollPane15);

        jSplitPane3.setRightComponent(jSplitPane5);

        jPanel9.add(jSplitPane3, BorderLayout.CENTER);

        jTabbedPane1.addTab("管制商品", jPanel9);

        jPanel27.setLayout(null);

        jPanel37.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel37.setLayout(null);

        jLabel122.setText("审批日期");
        jPanel37.add(jLabel122);
        jLabel122.setBounds(140, 10, 60, 20);

        // The three approval dates start empty and stay disabled. They only display dates that
        // showData copies from the contract.
        ccbJbApproveDate.setDate(null);
        ccbJbApproveDate.setEnabled(false);

        jPanel37.add(ccbJbApproveDate);
        ccbJbApproveDate.setBounds(200, 10, 140, 20);

        jLabel123.setText("    审批结果");
        jPanel37.add(jLabel123);
        jLabel123.setBounds(610, 10, 80, 20);

        tfJbApproveResult.setEditable(false);
        jPanel37.add(tfJbApproveResult);
        tfJbApproveResult.setBounds(690, 10, 250, 21);

        jLabel125.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel125.setText("<html><body>经<br>办<br>审<br>批<body></html> ");
        jPanel37.add(jLabel125);
        jLabel125.setBounds(20, 0, 20, 80);

        taJbApproveMessage.setColumns(20);
        taJbApproveMessage.setEditable(false);
        taJbApproveMessage.setLineWrap(true);
        taJbApproveMessage.setRows(5);
        jScrollPane13.setViewportView(taJbApproveMessage);

        jPanel37.add(jScrollPane13);
        jScrollPane13.setBounds(100, 40, 840, 50);

        jLabel102.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel37.add(jLabel102);
        jLabel102.setBounds(50, 0, 2, 170);

        jLabel126.setText("<html><body>审<br>批<br>意<br>见<body></html> ");
        jPanel37.add(jLabel126);
        jLabel126.setBounds(70, 20, 12, 70);

        jPanel27.add(jPanel37);
        jPanel37.setBounds(10, 330, 950, 100);

        jPanel38.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel38.setLayout(null);

        jLabel127.setText("审批日期");
        jPanel38.add(jLabel127);
        jLabel127.setBounds(140, 10, 60, 20);

        ccbKzApproveDate.setDate(null);
        ccbKzApproveDate.setEnabled(false);

        jPanel38.add(ccbKzApproveDate);
        ccbKzApproveDate.setBounds(200, 10, 140, 20);

        jLabel128.setText("    审批结果");
        jPanel38.add(jLabel128);
        jLabel128.setBounds(610, 10, 80, 20);

        tfKzApproveResult.setEditable(false);
        jPanel38.add(tfKzApproveResult);
        tfKzApproveResult.setBounds(690, 10, 250, 21);

        jLabel130.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel130.setText("<html><body>科<br>长<br>审<br>批<body></html> ");
        jPanel38.add(jLabel130);
        jLabel130.setBounds(20, 10, 20, 80);

        taKzApproveMessage.setColumns(20);
        taKzApproveMessage.setEditable(false);
        taKzApproveMessage.setLineWrap(true);
        taKzApproveMessage.setRows(5);
        jScrollPane14.setViewportView(taKzApproveMessage);

        jPanel38.add(jScrollPane14);
        jScrollPane14.setBounds(100, 40, 840, 40);

        jLabel103.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel38.add(jLabel103);
        jLabel103.setBounds(50, 0, 2, 160);

        jLabel131.setText("<html><body>审<br>批<br>意<br>见<body></html> ");
        jPanel38.add(jLabel131);
        jLabel131.setBounds(70, 10, 12, 70);

        jPanel27.add(jPanel38);
        jPanel38.setBounds(10, 430, 950, 90);

        jPanel23.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel23.setLayout(null);

        jLabel82.setText("电子审批结果");
        jPanel23.add(jLabel82);
        jLabel82.setBounds(620, 10, 80, 20);

        tfApproveResult.setEditable(false);

        jPanel23.add(tfApproveResult);
        tfApproveResult.setBounds(700, 10, 240, 21);

        ccbAutoApproveDate.setDate(null);
        ccbAutoApproveDate.setEnabled(false);

        jPanel23.add(ccbAutoApproveDate);
        ccbAutoApproveDate.setBounds(200, 10, 130, 20);

        jLabel84.setText("电子审批日期");
        jPanel23.add(jLabel84);
        jLabel84.setBounds(120, 10, 80, 20);

        tfAutoApproveMessage.setColumns(20);
        tfAutoApproveMessage.setEditable(false);
        tfAutoApproveMessage.setLineWrap(true);
        tfAutoApproveMessage.setRows(5);
        jScrollPane7.setViewportView(tfAutoApproveMessage);

        jPanel23.add(jScrollPane7);
        jScrollPane7.setBounds(100, 40, 840, 260);

        jLabel132.setText("<html><body>审<br>批<br>信<br>息<body></html> ");
        jPanel23.add(jLabel132);
        jLabel132.setBounds(70, 100, 20, 80);

        jLabel110.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel23.add(jLabel110);
        jLabel110.setBounds(50, 0, 2, 310);

        jLabel133.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel133.setText("<html><body><br>电<br>子<br>审<br>批<br><body></html> ");
        jPanel23.add(jLabel133);
        jLabel133.setBounds(20, 90, 20, 90);

        jPanel27.add(jPanel23);
        jPanel23.setBounds(10, 20, 950, 310);

        // The approval tab only displays results. Its tab-change branch just calls setState, and
        // nothing on it writes back to the contract.
        jTabbedPane1.addTab("审批状况", jPanel27);

        jPanel1.setLayout(new BorderLayout());

        jToolBar4.setRollover(true);

        btnAddEdiImg.setText("新增");
        btnAddEdiImg.setFocusable(false);
        btnAddEdiImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAddEdiImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAddEdiImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddEdiImgActionPerformed(evt);
            }
        });
        jToolBar4.add(btnAddEdiImg);

        btnEditEdiImg.setText("修改");
        btnEditEdiImg.setFocusable(false);
        btnEditEdiImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditEdiImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditEdiImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditEdiImgActionPerformed(evt);
            }
        });
        jToolBar4.add(btnEditEdiImg);

        btnDeleteEdiImg.setText("删除");
        btnDeleteEdiImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDeleteEdiImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDeleteEdiImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteEdiImgActionPerformed(evt);
            }
        });
        jToolBar4.add(btnDeleteEdiImg);

        btnEdiSortImg.setText("排序");
        btnEdiSortImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEdiSortImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEdiSortImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEdiSortImgActionPerformed(evt);
            }
        });
        jToolBar4.add(btnEdiSortImg);

        btnMergeImg.setText("自动归并");
        btnMergeImg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnMergeImg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnMergeImg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnMergeImgActionPerformed(evt);
            }
        });
        jToolBar4.add(btnMergeImg);

        jPanel1.add(jToolBar4, BorderLayout.PAGE_START);

        tbEdiImg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane5.setViewportView(tbEdiImg);

        jPanel1.add(jScrollPane5, BorderLayout.CENTER);

        // The two business-scope tabs are 5 and 6. Their tables are filled the first time each tab
        // is opened, and again after merge or sort.
        jTabbedPane1.addTab("料件经营范围", jPanel1);

        jPanel2.setLayout(new BorderLayout());

        jToolBar5.setRollover(true);

        btnAddEdiExg.setText("新增");
        btnAddEdiExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAddEdiExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAddEdiExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddEdiExgActionPerformed(evt);
            }
        });
        jToolBar5.add(btnAddEdiExg);

        btnEditEdiExg.setText("修改");
        btnEditEdiExg.setFocusable(false);
        btnEditEdiExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditEdiExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditEdiExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditEdiExgActionPerformed(evt);
            }
        });
        jToolBar5.add(btnEditEdiExg);

        btnDeleteEdiExg.setText("删除");
        btnDeleteEdiExg.setFocusable(false);
        btnDeleteEdiExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDeleteEdiExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDeleteEdiExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteEdiExgActionPerformed(evt);
            }
        });
        jToolBar5.add(btnDeleteEdiExg);

        btnEdiSortExg.setText("排序");
        btnEdiSortExg.setFocusable(false);
        btnEdiSortExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEdiSortExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEdiSortExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEdiSortExgActionPerformed(evt);
            }
        });
        jToolBar5.add(btnEdiSortExg);

        btnMergeExg.setText("自动归并");
        btnMergeExg.setHorizontalTextPosition(SwingConstants.CENTER);
        btnMergeExg.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnMergeExg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnMergeExgActionPerformed(evt);
            }
        });
        jToolBar5.add(btnMergeExg);

        jPanel2.add(jToolBar5, BorderLayout.PAGE_START);

        tbEdiExg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane8.setViewportView(tbEdiExg);

        jPanel2.add(jScrollPane8, BorderLayout.CENTER);

        jTabbedPane1.addTab("成品经营范围", jPanel2);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        // Centres a 988 by 643 window on the screen. On a 1920 by 1080 screen the window starts at
        // x = 466, y = 218.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 988) / 2, (screenSize.height - 643) / 2, 988, 643);
    }

	// Switches to edit mode (2), reloads the form from the server and lets setState enable the
	// fields. showData reloads the contract by id, so anything typed into the form earlier is
	// replaced by stored values.
	private void btnContractEditActionPerformed(
			java.awt.event.ActionEvent evt) {
		dataState = 2;

		showData();
		setState();
		// Focus goes to the trade combo only when the auxiliary contract-number field is disabled.
		if (!tfAideContractNo.isEnabled()) {
			cbbTrde.requestFocusInWindow();
		}
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	// Runs ContractChecker on a SwingWorker thread while BswProgres shows a progress dialog.
	// done() runs back on the event thread, closes the progress dialog, lists any messages and
	// refreshes the form.
	private void btnCheckActionPerformed(java.awt.event.ActionEvent evt) {
		// Browse mode (0) is required, so the check runs against the saved contract and not
		// against unsaved form text.
		if (dataState != 0) { /*-------------如果不是浏览状态的话，提示保存*/
			JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		com.galtelix.client.common.BswProgres.showDialog();
		SwingWorker sk = new SwingWorker() {

			List list = null;

			// done() runs on the event-dispatch thread after doInBackground finishes. It is the
			// place where Swing components such as DgErrorMessage may safely be created.
			protected void done() {
				com.galtelix.client.common.BswProgres.closeDialog();
				if (list.size() > 0) {
					DgErrorMessage dg = new DgErrorMessage();
					dg.setList(list);
					dg.setVisible(true);
				}else
					JOptionPane.showMessageDialog(DgBaseContract.this, "合同通过逻辑检查！",
						"提示！", JOptionPane.WARNING_MESSAGE);
				// The contract is reloaded afterwards because the check runs against the stored
				// contract.
				showData();
				setState();

			}

			// The exception is printed and rethrown. SwingWorker then stores it for get(), which
			// this class does not call, and done() still runs.
			protected List doInBackground() throws Exception {
				try {
					list = ContractChecker.getInstance()
							.checkData(contract);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
				return list;
			}
		};
		sk.execute();

	}

	// Copies the form into the contract, saves it and, on success, returns to browse mode. The
	// trade code is read before and after fillData to detect a changed trade.
	private void btnContractSaveActionPerformed(
			java.awt.event.ActionEvent evt) {
		String codeold = contract.getTrade() == null ? "" : contract
				.getTrade().getCode();
		fillData();
		String codenew = contract.getTrade() == null ? "" : contract
				.getTrade().getCode();

		// The product table's processing-fee columns depend on the trade, so a changed trade
		// rebuilds that model with the rows it already holds. A null trade counts as "", so a
		// change from no trade to a trade counts as a change.
		if (!codeold.equals(codenew)) {
			initTableP(tableModelExg.getList());
		}

		// saveContract returns two entries: the saved contract at index 0 and an error text at
		// index 1. A blank text means success. A non-blank one is shown and the dialog stays in
		// its current mode.
		List list = contractAction.saveContract(CommonVars.getRequest(),
				contract);
		String error = list.get(1).toString().trim();
		if (error.equals("")) {
			contract = (WJContract) list.get(0);
			// A saved contract is fetched again by id so later calls work on the stored copy and
			// not on the object that was sent.
			if (contract.getId() != null) {
				contract = contractAction.findWJContractByID(CommonVars
						.getRequest(), contract.getId());
			}
			// The apply number, trade or EDI flag may have changed, so the report menu is rebuilt.
			// true skips listener wiring because the items are already wired.
			addJMenuItem(true);
			dataState = 0;
			showData();
			setState();
		} else {
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	// Loads each tab's data the first time the tab is shown and refreshes button states. A model
	// counts as loaded when its list is non-empty, so a contract with no rows in some table asks
	// the server again on every visit to that tab.
	private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
		if (jTabbedPane1.getSelectedIndex() == 1) {
			// 初始化料件信息
			if (tableModelImg != null && tableModelImg.getList() != null
					&& tableModelImg.getList().size() > 0)
				return;
			// Materials are fetched for the whole contract. setState then refreshes the buttons,
			// because their states depend on the new model's selection.
			List imgs = contractAction.findWJContractImg(CommonVars
					.getRequest(), contract);
			initTableM(imgs);
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 2) {
			// 初始化成品信息
			if (tableModelExg == null || tableModelExg.getList() == null
					|| tableModelExg.getList().size() <= 0) {
				// Products load when their model is empty. Then, if there is at least one product,
				// the first product's BOM is loaded, but only when the BOM model is still empty.
				List exgs = contractAction.findWJContractExg(CommonVars
						.getRequest(), contract);
				initTableP(exgs);
			}
			if (tableModelExg != null && tableModelExg.getList() != null
					&& tableModelExg.getList().size() > 0) {
				// Row 0 is used only to choose which BOM to show first. Selecting another product
				// later goes through the tbExg selection listener.
				WJContractExg exg = (WJContractExg) tableModelExg
						.getDataByRow(0);
				if (tableModelBom.getList() == null
						|| tableModelBom.getList().size() <= 0) {
					List boms = contractAction
							.findWJContractBom(CommonVars.getRequest(), exg);
					initTableBOM(boms);
				}
			} else {
				// Without products the BOM table gets an empty model, so setState finds a model
				// whose current row is null.
				initTableBOM(new ArrayList());
			}
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 4) {
			// Tab 4 only needs fresh button states. Its fields were already filled by showData.
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 0) {
			if (contract != null && contract.getId() != null) {
			}
		} else if (jTabbedPane1.getSelectedIndex() == 3) {
			// 显示管制信息
			if (tableModelGzIn.getDataByRow(0) != null)
				return;
			// Each list begins with a "全部" entry whose description says it covers every restricted
			// item. The server's categories follow, fetched with "I" for the import table and "O"
			// for the export table. Row 0 is therefore the all-categories entry, and a non-null
			// row 0 in tbGzIn is what the early return above tests.
			List limg = new ArrayList();
			List lexg = new ArrayList();
			Restrictions rttsImg = new Restrictions();
			rttsImg.setName("全部");
			rttsImg.setRestrictionsDescription("包含所有的管制商品");

			Restrictions rttsExg = new Restrictions();
			rttsExg.setName("全部");
			rttsExg.setRestrictionsDescription("包含所有的管制商品");

			limg.add(rttsImg);
			lexg.add(rttsExg);

			List tlimg = contractAction.findRestrictions(CommonVars
					.getRequest(), "I");
			List tlexg = contractAction.findRestrictions(CommonVars
					.getRequest(), "O");

			lexg.addAll(tlexg);
			limg.addAll(tlimg);
			initTableLout(lexg);
			initTableLin(limg);

			// Row 0 is the "全部" entry, so both right-hand tables start with the items for all
			// categories. The tbGzIn and tbGzOut selection listeners reload them when another
			// category is picked.
			Restrictions rexg = (Restrictions) tableModelGzOut.getDataByRow(0);
			if (rexg != null) {
				List boms = contractAction
						.findWJContractImgExgInGuanZhi(
								CommonVars.getRequest(), contract, rexg, "O");
				initTableLP(boms);
			} else {
				initTableLP(new ArrayList());
			}
			Restrictions rimg = (Restrictions) tableModelGzIn.getDataByRow(0);
			if (rimg != null) {
				List boms = contractAction
						.findWJContractImgExgInGuanZhi(
								CommonVars.getRequest(), contract, rimg, "I");
				initTableLM(boms);
			} else {
				initTableLM(new ArrayList());
			}
		} 
		else if (jTabbedPane1.getSelectedIndex() == 5) {
			// getList() is called without a null check. initEmptyTables guarantees the model
			// exists, and an empty list means the scope rows have not been fetched yet.
			if (tableModelEdiTrImg.getList().size() == 0) {
				List boms = contractAction.findWJContractEdiTrImg(CommonVars
						.getRequest(), contract.getId());
				initTableEdiTrImg(boms);
			}
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 6) {
			if (tableModelEdiTrExg.getList().size() == 0) {
				List boms = contractAction.findWJContractEdiTrExg(CommonVars
						.getRequest(), contract.getId());
				initTableEdiTrExg(boms);
			}
			setState();		}
	}
	// 用于显示EDI贸易伙伴料件合同资料
	private JTableListModel initTableEdiTrImg(final List list) {
		tableModelEdiTrImg = new JTableListModel(tbEdiImg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("序号", "ediTrNum", 60));
						list.add(addColumn("编码", "complexCode", 120));
						list.add(addColumn("名称", "name", 300));
						list.add(addColumn("规格", "sepce", 200));
						list.add(addColumn("单位", "unit.name", 100));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("合同序号", "seqNum", 60));
						return list;
					}
				});
		tbEdiImg.setRowHeight(25);
		return tableModelEdiTrImg;
	}
	// 用于显示EDI贸易伙伴成品合同资料
	private JTableListModel initTableEdiTrExg(final List list) {
		tableModelEdiTrExg = new JTableListModel(tbEdiExg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("序号", "ediTrNum", 60));
						list.add(addColumn("编码", "complexCode", 120));
						list.add(addColumn("名称", "name", 300));
						list.add(addColumn("规格", "sepce", 200));
						list.add(addColumn("单位", "unit.name", 100));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("合同序号", "seqNum", 60));
						return list;
					}
				});
		tbEdiExg.setRowHeight(25);
		return tableModelEdiTrExg;
	}
	// 显示管制信息中的料件
	private JTableListModel initTableLM(final List list) {
		tableModelGzImg = new JTableListModel(tbGzImg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别", "restrictions", 120));
						list.add(addColumn("方式", "impExpType", 60));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 100));
						list.add(addColumn("型号规格", "sepce", 100));
						list.add(addColumn("数量", "amount", 70));
						list.add(addColumn("单位", "unit.name", 40));
						list.add(addColumn("单价", "unitPrice", 70));
						list.add(addColumn("国内购料", "isBuyIn", 50));
						return list;
					}
				});
		// Columns 6 and 5 hold the specification and the name. They get the multi-row renderer so
		// long text wraps inside the 25-pixel rows.
		tbGzImg.getColumnModel().getColumn(6).setCellRenderer(
				new TableMultiRowRender());
		tbGzImg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		// Columns 7 and 9 are amount and unit price. Both use NumberFormatTableRender with the
		// same argument as the other tables in this class.
		tbGzImg.getColumnModel().getColumn(7).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzImg.getColumnModel().getColumn(9).setCellRenderer(
		new NumberFormatTableRender(9));
		// The import/export type code is turned into display text with ImgExgType.getDeclareState.
		// A null cell shows as empty text and not as "null".
		tbGzImg.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						setText(str);
						return this;
					}
				});
		// Column 10 is the domestic-purchase flag, shown as a check box.
		tbGzImg.getColumnModel().getColumn(10).setCellRenderer(new CheckBoxRenderer());
		tbGzImg.setRowHeight(25);
		return tableModelGzImg;
	}
	// 显示管制信息中的成品
	private JTableListModel initTableLP(final List list) {
		tableModelGzExg = new JTableListModel(tbGzExg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别", "restrictions", 120));
						list.add(addColumn("方式", "impExpType", 60));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 130));
						list.add(addColumn("型号规格", "sepce", 120));
						list.add(addColumn("数量", "amount", 70));
						list.add(addColumn("单位", "unit.name", 40));
						list.add(addColumn("单价", "unitPrice", 70));
						return list;
					}
				});
		tbGzExg.getColumnModel().getColumn(6).setCellRenderer(
				new TableMultiRowRender());
		tbGzExg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbGzExg.getColumnModel().getColumn(7).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzExg.getColumnModel().getColumn(9).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzExg.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						setText(str);
						return this;
					}
				});
		tbGzExg.setRowHeight(25);
		return tableModelGzExg;
	}
	// 显示管制类别信息（料件）
	private JTableListModel initTableLin(final List list) {
		tableModelGzIn = new JTableListModel(tbGzIn, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别名称", "name", 150));
						list.add(addColumn("描述", "restrictionsDescription", 350));
						return list;
					}
				});
		tbGzIn.setRowHeight(25);
		return tableModelGzIn;
	}
	// 显示管制类别信息（成品）
	private JTableListModel initTableLout(final List list) {
		tableModelGzOut = new JTableListModel(tbGzOut, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别名称", "name", 150));
						list.add(addColumn("描述", "restrictionsDescription", 350));
						return list;
					}
				});
		tbGzOut.setRowHeight(25);
		return tableModelGzOut;
	}
	
	/**
	 * 打印选项变化
	 */
	private void cbOptionPrintActionPerformed(ActionEvent evt) {
		cbOptionMap.setEnabled(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected());
		cbOptionMap.setSelected(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected() && cbOptionMap.isSelected());
	}
	// 审批选项变化
	private void cbOptionApproveActionPerformed(java.awt.event.ActionEvent evt) {
		cbOptionMap.setEnabled(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected());
		cbOptionMap.setSelected(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected() && cbOptionMap.isSelected());

	}
	// 选中时禁用并清除审批和打印选项
	private void cbOptionMapActionPerformed(java.awt.event.ActionEvent evt) {
		if (cbOptionMap.isSelected()) {
			cbOptionApprove.setSelected(false);
			cbOptionPrint.setSelected(false);
			cbOptionApprove.setEnabled(false);
			cbOptionPrint.setEnabled(false);
			cbOptionMap.setEnabled(true);
		} else {
			cbOptionApprove.setEnabled(true);
			cbOptionPrint.setEnabled(true);
		}

	}
	// 选择合同的出口海关
	private void btnChooseExportCustomsActionPerformed(java.awt.event.ActionEvent evt) {
		List list = new ArrayList();
		DgCustomsChoose dg = new DgCustomsChoose();

		dg.setNames(contract.getOutPortName());
		dg.setCodes(contract.getOutPortCode());
		dg.setRlist(list);
		dg.setVisible(true);

		if (list != null && list.size() > 1) {
			contract.setOutPortCode(list.get(0).toString());
			contract.setOutPortName(list.get(1).toString());
			tfExportCustomsName.setText(list.get(1).toString());
			tfExportCustomsCode.setText(list.get(0).toString());
		}

	}
	// 选择合同的进口海关
	private void btnChooseImportCustomsActionPerformed(java.awt.event.ActionEvent evt) {
		List list = new ArrayList();
		DgCustomsChoose dg = new DgCustomsChoose();

		dg.setNames(contract.getInPortName());
		dg.setCodes(contract.getInPortCode());
		dg.setRlist(list);
		dg.setVisible(true);

		if (list != null && list.size() > 1) {
			contract.setInPortCode(list.get(0).toString());
			contract.setInPortName(list.get(1).toString());
			tfImportCustomsName.setText(list.get(1).toString());
			tfImportCustomsCode.setText(list.get(0).toString());

		}

	}
	// 编辑料件资料表体
	private void btnEditImgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelImg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要修改的料件！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		WJContractImg img = (WJContractImg) tableModelImg.getCurrentRow();
		Double oprice = img.getUnitPrice() == null ? 0.0 : img.getUnitPrice()
				.doubleValue();
		DgContractImg dg = new DgContractImg();
		dg.setJTableListModelM(tableModelImg);
		dg.setDataState(2);
		dg.setWjcImg((WJContractImg) tableModelImg.getCurrentRow());
		dg.setVisible(true);
		WJContractImg nimg = (WJContractImg) tableModelImg.getCurrentRow();
		Double nprice = nimg.getUnitPrice() == null ? 0.0 : nimg.getUnitPrice()
				.doubleValue();
		// 单价变化后重算所有成品的单位成本
		if (!oprice.equals(nprice)) {
			// A price change makes the server recount every product's unit cost. The refreshed
			// products replace the old rows, and selecting row 0 also reloads that product's BOM
			// through the selection listener.
			List exglist=contractAction.reCountAllExgUnitCost(CommonVars
				.getRequest(), contract.getId());
		tableModelExg.updateRows(exglist);
		tableModelExg.setSelectRow(0);
		}
		// Contract totals are recounted after every edit, whether or not the price changed.
		reCountWJContract();

	}
	// 查看料件资料
	private void showWJContractImg() {
		if (tableModelImg.getCurrentRow() == null)
			return;
		DgContractImg dg = new DgContractImg();
		dg.setJTableListModelM(tableModelImg);
		dg.setDataState(0);
		dg.setWjcImg((WJContractImg) tableModelImg.getCurrentRow());
		dg.setVisible(true);
	}
	// 删除料件资料表体
	private void btnDeleteImgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelImg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要删除的料件！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		List list = tableModelImg.getCurrentRows();

		List tlist = new ArrayList();
		List slist = new ArrayList();
		for (int u = 0; u < list.size(); u++) {
			WJContractImg img = (WJContractImg) list.get(u);
			if (img.getModifyMark().equals("3")) {/*------新增未变更保存过的数据，直接删除*/
				tlist.add(img);
			} else {
				img.setModifyMark("2");
				slist.add(img);
			}
		}

		// The server first checks the rows being marked. A non-blank message cancels both the save
		// of the marks and the outright delete, and only the message is shown.
		String messagec = contractAction.deleteWJContractImgForChange(
				CommonVars.getRequest(), slist);
		if (messagec.trim().equals("")) {
			slist = contractAction.saveOrUpdateObjects(CommonVars.getRequest(),
					slist);
			tableModelImg.updateRows(slist);

		
		// New rows leave the table only when the server reports a blank message.
		String message = contractAction.deleteWJContractImg(CommonVars
				.getRequest(), tlist);
		if (message.trim().equals(""))
			tableModelImg.deleteRows(tlist);
		else
			JOptionPane.showMessageDialog(this, message, "提示！",
					JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(this, messagec, "提示！",
					JOptionPane.WARNING_MESSAGE);
		}
		// Totals are recounted on both branches, including when the server refused the deletion.
		reCountWJContract();

	}
	// 编辑成品信息
	private void btnEditExgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelExg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要修改的成品！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		WJContractExg exg = (WJContractExg) tableModelExg.getCurrentRow();
		DgContractExg dg = new DgContractExg();
		dg.setJTableListModelP(tableModelExg);
		dg.setDataState(2);

		dg.setWjcExg(exg);
		dg.setVisible(true);
		
		tableModelExg.updateRow(contractAction.reCountExgUnitCost(CommonVars
				.getRequest(), dg.getWjcExg()));
		setState();
		reCountWJContract();
	}

    /**
     * 删除加工成品
     *
     * @param evt
     */
    private void btnDeleteExgActionPerformed(ActionEvent evt) {
        if (tableModelExg.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要删除的成品！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        } else {
            List list = tableModelExg.getCurrentRows();
            List tlist = new ArrayList();
            List slist = new ArrayList();
            for (int u = 0; u < list.size(); u++) {
                WJContractExg img = (WJContractExg) list.get(u);
                // 新增的直接删除，其余标记为已删除
                if (img.getModifyMark().equals("3")) {
                    tlist.add(img);
                } else {
                    img.setModifyMark("2");
                    slist.add(img);
                }
            }
            contractAction.deleteWJContractExgs(CommonVars.getRequest(), tlist);
            tableModelExg.deleteRows(tlist);
            contractAction.saveOrUpdateObjects(CommonVars.getRequest(), slist);
            tableModelExg.updateRows(slist);
            reCountWJContract();
        }
    }

    /**
     * 修改料件成品Bom
     *
     * @param evt
     */
    private void btnEditBomActionPerformed(ActionEvent evt) {
        if (tableModelBom.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要修改的单耗！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        WJContractBom bom = (WJContractBom) tableModelBom.getCurrentRow();
        DgContractBom dg = new DgContractBom();
        dg.setJTableListModelM(tableModelBom);
        dg.setDataState(2);
        dg.setWjcBom(bom);
        dg.setWjcExg(bom.getWjContractExg());
        dg.setVisible(true);
        tableModelExg.updateRow(contractAction.reCountExgUnitCost(CommonVars
                .getRequest(), bom.getWjContractExg()));
        setState();
        reCountWJContract();
    }

    /**
     * 删除料件成品Bom
     *
     * @param evt
     */
    private void btnDeleteBomActionPerformed(ActionEvent evt) {
        if (tableModelBom.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要删除的单耗！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        } else {
            List list = tableModelBom.getCurrentRows();
            List tlist = new ArrayList();
            List slist = new ArrayList();
            for (int u = 0; u < list.size(); u++) {
                WJContractBom img = (WJContractBom) list.get(u);
                // 新增的直接删除，其余标记为已删除
                if (img.getModifyMark().equals("3")) {
                    tlist.add(img);
                } else {
                    img.setModifyMark("2");
                    slist.add(img);
                }
            }
            contractAction.deleteObjects(CommonVars.getRequest(), tlist);
            tableModelBom.deleteRows(tlist);
            slist = contractAction.saveOrUpdateObjects(CommonVars.getRequest(),
                    slist);
            tableModelBom.updateRows(slist);
            WJContractExg exg = (WJContractExg) tableModelExg.getCurrentRow();
            tableModelExg.updateRow(contractAction.reCountExgUnitCost(
                    CommonVars.getRequest(), exg));
            setState();
        }
    }

    /**
     * 添加料件
     *
     * @param evt
     */
    private void btnAddImgActionPerformed(ActionEvent evt) {
        List list = getCredence(true);
        if (list == null || list.size() == 0)
            return;
        list = contractAction.addContractImg(CommonVars.getRequest(), list,
                contract);
        tableModelImg.addRows(list);
        contract = contractAction.findWJContractByID(CommonVars
                .getRequest(), contract.getId());
        showData();
        setState();
    }

    /**
     * 显示料件信息
     *
     * @param evt
     */
    private void tbImgMouseClicked(MouseEvent evt) {
        if (tableModelImg.getCurrentRow() == null) {
            return;
        }
        if (evt.getClickCount() == 2) {
            showWJContractImg();
            reCountWJContract();
            List exglist = contractAction.reCountAllExgUnitCost(CommonVars.getRequest(),
                    contract.getId());
            tableModelExg.updateRows(exglist);
            tableModelExg.setSelectRow(0);
        }
    }

    /**
     * 添加成品单耗
     *
     * @param evt
     */
    private void btnAddBomActionPerformed(ActionEvent evt) {
        WJContractExg img = (WJContractExg) tableModelExg.getCurrentRow();
        if (img == null) {
            JOptionPane.showMessageDialog(this, "请选择成品！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = getWJContractImg(img);
        if (list == null || list.size() == 0)
            return;
        list = contractAction.addContractBomFromContractImg(CommonVars
                .getRequest(), list, img);
        tableModelBom.addRows(list);
        setState();
    }

    /**
     * 添加成品
     *
     * @param evt
     */
    private void btnAddExgActionPerformed(ActionEvent evt) {
        List list = getCredence(false);
        if (list == null || list.size() == 0)
            return;
        list = contractAction.addContractExg(CommonVars.getRequest(), list,
                contract);
        tableModelExg.addRows(list);
        contract = contractAction.findWJContractByID(CommonVars
                .getRequest(), contract.getId());
        showData();
        setState();
    }

    /**
     * 显示成品信息
     *
     * @param evt
     */
    private void tbExgMouseClicked(MouseEvent evt) {
        if (tableModelExg.getCurrentRow() == null) {
            return;
        }
        if (evt.getClickCount() == 2) {
            DgContractExg dg = new DgContractExg();
            dg.setJTableListModelP(tableModelExg);
            dg.setDataState(0);
            dg.setWjcExg((WJContractExg) tableModelExg.getCurrentRow());
            dg.setVisible(true);
        }
        reCountWJContract();
    }

    /**
     * 显示成品料件单耗
     *
     * @param evt
     */
    private void tbBomMouseClicked(MouseEvent evt) {
        if (tableModelBom.getCurrentRow() == null) {
            return;
        }
        if (evt.getClickCount() == 2) {
            DgContractBom dg = new DgContractBom();
            WJContractBom bom = (WJContractBom) tableModelBom.getCurrentRow();
            dg.setJTableListModelM(tableModelBom);
            dg.setDataState(0);
            dg.setWjcBom((WJContractBom) tableModelBom.getCurrentRow());
            dg.setWjcExg(bom.getWjContractExg());
            dg.setVisible(true);
            tableModelExg.updateRow(contractAction.reCountExgUnitCost(
                    CommonVars.getRequest(), bom.getWjContractExg()));

        }
    }

    /**
     * 成品排序
     *
     * @param evt
     */
    private void btnSortExgActionPerformed(ActionEvent evt) {
        if (tableModelExg == null || tableModelExg.getList().size() <= 0) {
            JOptionPane.showMessageDialog(this, "合同没有成品，不能排序！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = tableModelExg.getList();
        if (list.size() <= 0) {
            return;
        }
        Vector vet = new Vector();
        list = contractAction.findContractExgByModifyMark(CommonVars
                .getRequest(), contract, "3");
        int beginSeqNum = contractAction.findMaxContractExgSeqNumExceptAdd(
                CommonVars.getRequest(), contract) + 1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            vet.add(list.get(i));
        }
        DgContractExgSort dg = new DgContractExgSort();
        dg.setList(vet);
        dg.setBeginSeqNum(beginSeqNum);
        dg.setVisible(true);
        if (dg.isIsOk() && contract != null) {
            contract.getId();
            list = contractAction.findWJContractExg(CommonVars.getRequest(),
                    contract);
            initTableP(list);
        }
        setState();
    }

    /**
     * 料件排序
     *
     * @param evt
     */
    private void btnSortImgActionPerformed(ActionEvent evt) {
        if (tableModelImg == null || tableModelImg.getList().size() <= 0) {
            JOptionPane.showMessageDialog(this, "合同没有料件，不能排序！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = tableModelImg.getList();
        if (list.size() <= 0) {
            return;
        }
        Vector vet = new Vector();
        list = contractAction.findContractImgByModifyMark(CommonVars
                .getRequest(), contract, "3");
        int beginSeqNum = contractAction.findMaxContractImgSeqNumExceptAdd(
                CommonVars.getRequest(), contract) + 1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            vet.add(list.get(i));
        }
        DgContractImgSort dg = new DgContractImgSort();
        dg.setList(vet);
        dg.setBeginSeqNum(beginSeqNum);
        dg.setVisible(true);
        if (dg.isIsOk()) {
            List boms = contractAction.findWJContractImg(CommonVars.getRequest(),
                    contract);
            initTableM(boms);
        }
        setState();
    }

    /**
     * 打印方法
     *
     * @param evt
     */
    private void btnPrintActionPerformed(ActionEvent evt) {
        isPreview = true;
        pmReport.show(btnPrint, 0, btnPrint.getHeight() + 1);
    }

    /**
     * 重新计算备案信息
     */
    private void reCountWJContract() {
        if (contract.getApproveState().equals("8")
                || contract.getApproveState().equals("3")
                || contract.getApproveState().equals("2")
                || contract.getApproveState().equals(DeclareState.OBSOLETE)) {
        } else {
            contract = contractAction.findWJContractByID(CommonVars.getRequest(),
                    contract.getId());
            contract = contractAction.reCountWJContract(CommonVars.getRequest(),
                    contract);
            showData();
            setState();
        }
    }

    /**
     * 恢复已删除的成品
     *
     * @param evt
     */
    private void btnRedeleteExgActionPerformed(ActionEvent evt) {
        if (tableModelExg.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择成品！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        WJContractExg wjcExg = (WJContractExg) tableModelExg.getCurrentRow();
        if (!wjcExg.getModifyMark().equals("2")) {
            JOptionPane.showMessageDialog(this, "所选择的成品修改标记不是已删除！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = contractAction.reMarkContractExg(CommonVars.getRequest(),
                wjcExg);
        String error = list.get(1).toString().trim();
        if (error.equals("")) {
            wjcExg = (WJContractExg) list.get(0);
            tableModelExg.updateRow(wjcExg);
            reCountWJContract();
        } else {
            JOptionPane.showMessageDialog(this, error, "提示！",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * 恢复已删除的料件Bom
     *
     * @param evt
     */
    private void btnRedeleteBomActionPerformed(ActionEvent evt) {
        if (tableModelBom.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择成品BOM！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        WJContractBom wjcExg = (WJContractBom) tableModelBom.getCurrentRow();
        if (!wjcExg.getModifyMark().equals("2")) {
            JOptionPane.showMessageDialog(this, "所选择的成品BOM修改标记不是已删除！",
                    "提示！", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = contractAction.reMarkContractBom(CommonVars.getRequest(),
                wjcExg);
        String error = list.get(1).toString().trim();
        if (error.equals("")) {
            wjcExg = (WJContractBom) list.get(0);
            tableModelBom.updateRow(wjcExg);
            showData();
            setState();
        } else {
            JOptionPane.showMessageDialog(this, error, "提示！",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * 恢复已删除的料件
     *
     * @param evt
     */
    private void btnReDeleteImgActionPerformed(ActionEvent evt) {
        if (tableModelImg.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择料件！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        WJContractImg wjcExg = (WJContractImg) tableModelImg.getCurrentRow();
        if (!wjcExg.getModifyMark().equals("2")) {
            JOptionPane.showMessageDialog(this, "所选择的料件修改标记不是已删除！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = contractAction.reMarkContractImg(CommonVars.getRequest(),
                wjcExg);
        String error = list.get(1).toString().trim();
        if (error.equals("")) {
            wjcExg = (WJContractImg) list.get(0);
            tableModelImg.updateRow(wjcExg);
            reCountWJContract();
        } else {
            JOptionPane.showMessageDialog(this, error, "提示！",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * 备案原因及详细资料
     *
     * @param evt
     */
    private void btnBackDetailActionPerformed(ActionEvent evt) {
        DgReasonAndDetialOfContract dg = new DgReasonAndDetialOfContract();
        dg.setDataState(0);
        dg.setWjc(contract);
        dg.setVisible(true);
    }

    /**
     * 窗口打开后设置焦点；新增状态下进行显示变化、填充数据并保存合同
     *
     * @param evt
     */
    private void formWindowOpened(WindowEvent evt) {
        if (!this.tfAideContractNo.isEnabled()) {
            this.cbbTrde.requestFocusInWindow();
        }
        // The order matters. doChangeValues acts only when the contract already has an id.
        // doChangeCbTrade writes contract numbers built from the apply number into the fields.
        // fillData copies the whole form into the contract, and the save stores it so later calls
        // that use contract.getId() have an id.
        if (dataState == 1) {
            // 进行显示变化
            doChangeValues();
            // 控制成交方式变化引起的变化
            doChangeCbTrade();
            fillData();
            contract = (WJContract) contractAction.saveOrUpdateObject(
                    CommonVars.getRequest(), contract);
        }
    }

    /**
     * 生效日期失去焦点则转换下一焦点
     *
     * @param evt
     */
    private void ccbEffictiveDateFocusLost(FocusEvent evt) {
        FocusManager.getCurrentKeyboardFocusManager().downFocusCycle();
        cbbOwnerCustoms.requestFocusInWindow();
    }

    /**
     * 主管海关失去焦点则转到银行账号输入框
     *
     * @param evt
     */
    private void cbbOwnerCustomsFocusLost(FocusEvent evt) {
        tfBuBankNumber.requestFocusInWindow();
    }

    /**
     * 备案变更原因及详细资料
     *
     * @param evt
     */
    private void btnChangeDetailActionPerformed(ActionEvent evt) {
        String state = contract.getApproveState();
        DgReasonAndDetialOfChange dg = new DgReasonAndDetialOfChange();
        if (state.equals("2")
                || state.equals("8")
                || state.equals("3")) {
            dg.setDataState(0);
        } else {
            dg.setDataState(2);
        }
        dg.setWjc(contract);
        dg.setVisible(true);
        contract = dg.getWjc();
    }

    /**
     * 导入合同数据
     *
     * @param evt
     */
    private void btnImportActionPerformed(ActionEvent evt) {
        if (contract == null) {
            return;
        }

        DgContractImport fmContractImport = new DgContractImport(contract);
        fmContractImport.setVisible(true);
        contract = contractAction.findWJContractByID(CommonVars.getRequest(),
                contract.getId());
        showData();
        jTabbedPane1.setSelectedIndex(0);
        initEmptyTables();
    }

    /**
     * 申请日期变化时处理日期变更
     *
     * @param evt
     */
    private void ccbApplyDateStateChanged(ChangeEvent evt) {
        if (ccbApplyDate.isEnabled()) {
            changeDate();
        }
    }

    /**
     * 重新计算料件数量
     *
     * @param evt
     */
    private void btnCountImgActionPerformed(ActionEvent evt) {
        if (JOptionPane
                .showConfirmDialog(this, "你确定要重新计算料件数量吗？", "提示！",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        boolean isZero = false;
        if (JOptionPane.showConfirmDialog(this, "是否要对料件数量取整？", "提示！",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            isZero = true;
        }
        List listimg = tableModelImg.getList();

        List list = contractAction.reCountContractImg(CommonVars.getRequest(),
                contract, listimg, isZero);
        List listEr = (List) list.get(0);
        if (listEr.size() > 0) {
            String er = "";
            for (int i = 0; i < listEr.size(); i++) {
                er += listEr.get(i).toString();
            }
            JOptionPane.showMessageDialog(this, er, "提示！",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        List imglist = (List) list.get(1);
        tableModelImg.updateRows(imglist);
        contract = contractAction.findWJContractByID(CommonVars.getRequest(),
                contract.getId());
        showData();
        setState();

    }

    /**
     * 从凭证同步所选料件信息
     *
     * @param evt
     */
    private void btnSynImgActionPerformed(ActionEvent evt) {

        if (tableModelImg.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要同步的料件！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        DgPropertiesChoose dpc = new DgPropertiesChoose();
        dpc.setVisible(true);
        if (!dpc.isIsOk())
            return;
        Map<String, Boolean> map = dpc.getMap();
        List imgs = tableModelImg.getCurrentRows();
        if (imgs == null || imgs.size() == 0)
            return;
        // getCredemcePrice with true gives prices keyed by material voucher code. A missing key
        // means the voucher is not approved.
        Hashtable<Integer, Double> passlist = contractAction.getCredemcePrice(
                CommonVars.getRequest(), true);
        String norepaiy = "";
        // Iterating from the end lets rows be removed without skipping the next one. Each removed
        // row adds its sequence number to the message, for example "[3] [7] ".
        for (int k = imgs.size() - 1; k >= 0; k--) {
            WJContractImg wjimg = (WJContractImg) imgs.get(k);
            if (passlist.get(wjimg.getVoucherCode()) == null) {
                imgs.remove(wjimg);
                norepaiy += "["
                        + wjimg.getSeqNum().toString() + "] ";
            }
        }

        // Only materials whose voucher passed are sent to the server, and the returned rows
        // replace the old ones in the table.
        imgs = contractAction.getDataFormImgCredence(CommonVars.getRequest(),
                imgs, map);
        tableModelImg.updateRows(imgs);

        if (!norepaiy.equals("")) {
            String note = "以下料件在凭证未审批通过，序号分别为：\n" + norepaiy
                    + "\n因此以上料件没有同步！";
            JOptionPane.showMessageDialog(this, note, "提示！",
                    JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * 从凭证同步所选成品信息
     *
     * @param evt
     */
    private void btnSysExgActionPerformed(ActionEvent evt) {
        if (tableModelExg.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要同步的成品！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        DgPropertiesChoose dpc = new DgPropertiesChoose();
        dpc.setVisible(true);
        if (!dpc.isIsOk())
            return;
        Map<String, Boolean> map = dpc.getMap();

        List exgs = tableModelExg.getCurrentRows();
        if (exgs == null || exgs.size() == 0)
            return;
        Hashtable<Integer, Double> passlist = contractAction.getCredemcePrice(
                CommonVars.getRequest(), false);
        String norepaiy = "";
        for (int k = exgs.size() - 1; k >= 0; k--) {
            WJContractExg wjexg = (WJContractExg) exgs.get(k);
            if (passlist.get(wjexg.getVoucherCode()) == null) {
                exgs.remove(wjexg);
                norepaiy += "["
                        + wjexg.getSeqNum().toString() + "] ";
            }
        }

        exgs = contractAction.getDataFormExgCredence(CommonVars.getRequest(),
                exgs, map);
        tableModelExg.updateRows(exgs);

        if (!norepaiy.equals("")) {
            String note = "以下成品在凭证未审批通过，序号分别为：\n" + norepaiy
                    + "\n因此以上成品没有同步！";
            JOptionPane.showMessageDialog(this, note, "提示！",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

  // Asks the server to restore the selected products from the version named by the contract's
  // apply number. The returned rows replace the table rows, then totals are recounted.
  private void btnRestoreExgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的成品！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原成品吗？", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }

    List imgs = this.tableModelExg.getCurrentRows();
    if ((imgs == null) || (imgs.size() == 0)) {
      return;
    }
    imgs = this.contractAction.repaiyWJContractExg(
      CommonVars.getRequest(), this.contract.getApplyNo(), imgs);
    this.tableModelExg.updateRows(imgs);

    reCountWJContract();
    showData();
  }

  // Restores the selected materials the same way. The BOM of the selected product is reloaded as
  // well, then totals are recounted and the form refreshed.
  private void btnRestoreImgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的料件！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原料件吗？", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }

    List imgs = this.tableModelImg.getCurrentRows();
    if ((imgs == null) || (imgs.size() == 0)) {
      return;
    }
    imgs = this.contractAction.repaiyWJContractImg(CommonVars.getRequest(),
      this.contract.getApplyNo(), imgs);
    this.tableModelImg.updateRows(imgs);

    WJContractExg exg = (WJContractExg)this.tableModelExg.getCurrentRow();
    if (exg != null) {
      List boms = this.contractAction
        .findWJContractBom(CommonVars.getRequest(), exg);
      initTableBOM(boms);
    }

    reCountWJContract();
    showData();
  }

  // Restores BOM lines of the selected product, which must exist. The contract is reloaded
  // afterwards so its totals match the restored lines.
  private void btnRestoreBomActionPerformed(ActionEvent evt)
  {
    if (this.tableModelBom.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的单损耗！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原单损耗吗？", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }

    List imgs = this.tableModelBom.getCurrentRows();
    WJContractExg exg = (WJContractExg)this.tableModelExg.getCurrentRow();
    if (exg == null) {
      return;
    }
    imgs = this.contractAction.repaiyWJContractBom(CommonVars.getRequest(),
      this.contract.getApplyNo(), exg, imgs);
    this.tableModelBom.updateRows(imgs);

    this.contract = this.contractAction.findWJContractByID(
      CommonVars.getRequest(), this.contract.getId());
    showData();
  }

  // Copies the owner company's data onto the contract and saves it.
  private void btnSysContractActionPerformed(ActionEvent evt)
  {
    String ownerCode = this.contract.getOwnerCode();
    List list = this.contractAction
      .findCompanyByCode(CommonVars.getRequest(), ownerCode);
    if ((list.size() == 0) || (list.get(0) == null)) {
      JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！", "错误！", JOptionPane.ERROR_MESSAGE);

      return;
    }
    Company com = (Company)list.get(0);
    this.contract.setOwnerCustoms(com.getOwnerCustomsCode());
    this.contract.setOwnerName(com.getName());
    this.contract.setOwnerDetal(com.getOwnerAdress());
    this.contract.setOwnerTypeCode(com.getCompanyCoType() == null ? null : com.getCompanyCoType().getCode());
    this.contract.setOwnerTypeName(com.getCompanyCoType() == null ? null : com.getCompanyCoType().getName());

    // Both telephone fields are built as "manager/work phone/mobile phone" with null parts left
    // empty. All three null gives "//", and one known part gives, for example, "/123/".
    this.contract.setOwnerTel((com.getCustomserManager() == null ? "" : com.getCustomserManager()) + "/" + (com.getCusManagerWorkPhone() == null ? "" : com.getCusManagerWorkPhone()) + "/" + (com.getCusManagerMobilePhone() == null ? "" : com.getCusManagerMobilePhone()));

    this.contract.setBuTel((com.getCustomserManager() == null ? "" : com.getCustomserManager()) + "/" + (com.getCusManagerWorkPhone() == null ? "" : com.getCusManagerWorkPhone()) + "/" + (com.getCusManagerMobilePhone() == null ? "" : com.getCusManagerMobilePhone()));

    this.contract.setBuDetal(com.getBuAdress());
    this.contract.setOwnerDetal(com.getOwnerAdress());
    this.contract.setBuName(com.getName());

    this.contract.setBuTypeCode(com.getBuCoType() == null ? null : com.getBuCoType().getCode());

    this.contract.setBuTypeName(com.getBuCoType() == null ? null : com.getBuCoType().getName());

    this.contract.setOwnerCustoms(com.getOwnerCustomsCode());
    // The owner customs code was already set above, and setting it again does not change the
    // result. The contract is then saved immediately, unlike the port choosers.
    this.contract = ((WJContract)this.contractAction.saveOrUpdateObject(CommonVars.getRequest(), this.contract));

    showData();
  }

  // Adds voucher materials to the selected product's BOM. The server may also create the matching
  // contract materials, so both tables get new rows.
  private void btnFomCredenceImgActionPerformed(ActionEvent evt) {
    WJContractExg exg = (WJContractExg)this.tableModelExg.getCurrentRow();
    if (exg == null) {
      JOptionPane.showMessageDialog(this, "请选择成品！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    List list = getCredence(exg);
    if ((list == null) || (list.size() == 0)) {
      return;
    }
    List rlist = this.contractAction.addContractBomFromCredenceImg(
      CommonVars.getRequest(), list, this.contract, exg);
    // The result holds the new BOM rows first and the new material rows second.
    List boms = (List)rlist.get(0);
    List imgs = (List)rlist.get(1);

    this.tableModelImg.addRows(imgs);
    this.tableModelBom.addRows(boms);
    setState();
  }

  // Adds material business-scope rows built from contract materials offered by
  // findWJContractImgForEdiTrImg.
  private void btnAddEdiImgActionPerformed(ActionEvent evt)
  {
    List list = getWJContractImgForEdiTrImg();
    if ((list == null) || (list.size() == 0)) {
      return;
    }
    list = this.contractAction.addContractEdiTrImgFromContractImg(
      CommonVars.getRequest(), list, this.contract);
    this.tableModelEdiTrImg.addRows(list);
    setState();
  }

  // Product counterpart, fed by findWJContractExgForEdiTrExg.
  private void btnAddEdiExgActionPerformed(ActionEvent evt) {
    List list = getWJContractExgForEdiTrExg();
    if ((list == null) || (list.size() == 0)) {
      return;
    }
    list = this.contractAction.addContractEdiTrExgFromContractExg(
      CommonVars.getRequest(), list, this.contract);
    this.tableModelEdiTrExg.addRows(list);

    setState();
  }

  // Business-scope rows have no modify mark, so deletion removes them on the server and from the
  // table straight away.
  private void btnDeleteEdiImgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要删除的数据！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }
    if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    List list = this.tableModelEdiTrImg.getCurrentRows();
    this.contractAction.deleteObjects(CommonVars.getRequest(), list);
    this.tableModelEdiTrImg.deleteRows(list);
    setState();
  }

  private void btnDeleteEdiExgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要删除的数据！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }
    if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    List list = this.tableModelEdiTrExg.getCurrentRows();
    this.contractAction.deleteObjects(CommonVars.getRequest(), list);
    this.tableModelEdiTrExg.deleteRows(list);
    setState();
  }

  // The server merges the contract's product scope rows and returns the merged list, which
  // replaces the model.
  private void btnMergeExgActionPerformed(ActionEvent evt)
  {
    List list = this.contractAction.innerMergeContractEdiTrExg(
      CommonVars.getRequest(), this.contract.getId());
    initTableEdiTrExg(list);
    setState();
  }

  // Material counterpart of the scope merge, rebuilding tbEdiImg from the returned list.
  private void btnMergeImgActionPerformed(ActionEvent evt)
  {
    List list = this.contractAction.innerMergeContractEdiTrImg(
      CommonVars.getRequest(), this.contract.getId());
    initTableEdiTrImg(list);
    setState();
  }

  // Scope rows are always numbered from 1, unlike contract rows. The dialog gets the full list
  // from the server, not just new rows.
  private void btnEdiSortImgActionPerformed(ActionEvent evt)
  {
    if ((this.tableModelEdiTrImg == null) || (this.tableModelEdiTrImg.getList().size() <= 0))
    {
      JOptionPane.showMessageDialog(this, "合同没有料件，不能排序！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    List list = this.tableModelEdiTrImg.getList();
    if (list.size() <= 0) {
      return;
    }
    Vector vet = new Vector();
    list = this.contractAction.findWJContractEdiTrImg(
      CommonVars.getRequest(), this.contract.getId());
    int size = list.size();
    for (int i = 0; i < size; i++) {
      vet.add(list.get(i));
    }
    boolean isOk = false;
    DgContractEdiTrImgSort dg = new DgContractEdiTrImgSort();
    dg.setList(vet);

    dg.setBeginSeqNum(1);
    dg.setVisible(true);
    isOk = dg.isIsOk();
    if (isOk) {
      List boms = this.contractAction.findWJContractEdiTrImg(
        CommonVars.getRequest(), this.contract.getId());
      initTableEdiTrImg(boms);
    }

    setState();
  }

  // Product-scope counterpart of the sort above, also numbering from 1.
  private void btnEdiSortExgActionPerformed(ActionEvent evt)
  {
    if ((this.tableModelEdiTrExg == null) || (this.tableModelEdiTrExg.getList().size() <= 0))
    {
      JOptionPane.showMessageDialog(this, "合同没有料件，不能排序！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    List list = this.tableModelEdiTrExg.getList();
    if (list.size() <= 0) {
      return;
    }
    Vector vet = new Vector();
    list = this.contractAction.findWJContractEdiTrExg(
      CommonVars.getRequest(), this.contract.getId());
    int size = list.size();
    for (int i = 0; i < size; i++) {
      vet.add(list.get(i));
    }

    boolean isOk = false;
    DgContractEdiTrExgSort dg = new DgContractEdiTrExgSort();
    dg.setList(vet);

    dg.setBeginSeqNum(1);
    dg.setVisible(true);
    isOk = dg.isIsOk();
    if (isOk) {
      List boms = this.contractAction.findWJContractEdiTrExg(
        CommonVars.getRequest(), this.contract.getId());
      initTableEdiTrExg(boms);
    }

    setState();
  }

  private void cbIsTryActionPerformed(ActionEvent evt) {
    changeDate();
  }

  // Edits the selected scope row through the shared model. There is no recount afterwards because
  // scope rows carry no totals.
  private void btnEditEdiImgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelEdiTrImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要修改的料件经营范围！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }
    DgContractEdiTrImg dg = new DgContractEdiTrImg();
    dg.setJTableListModelM(this.tableModelEdiTrImg);

    dg.setDataState(2);
    dg.setWjcImg((WJContractEdiTrImg)this.tableModelEdiTrImg.getCurrentRow());

    dg.setVisible(true);
  }

  private void btnEditEdiExgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要修改的料成品营范围！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }
    DgContractEdiTrExg dg = new DgContractEdiTrExg();
    dg.setJTableListModelM(this.tableModelEdiTrExg);

    dg.setDataState(2);
    dg.setWjcImg((WJContractEdiTrExg)this.tableModelEdiTrExg.getCurrentRow());

    dg.setVisible(true);
  }

  // Declares the contract; blocked when the check finds an error that does not allow declaring.
  private void btnSendActionPerformed(ActionEvent evt)
  {
    if (this.contract.getId() == null) {
      JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要将数据申报外经吗？", "提示！", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }

    String id = this.contract.getId();
    // Warnings whose isIsAllowApply is true do not block. The error dialog appears, and the
    // declaration stops, only when at least one message does not allow declaring.
    List list = this.contractAction.checkData(CommonVars.getRequest(), this.contract);
    if (list.size() > 0) {
      boolean isshow = false;
      for (int u = 0; u < list.size(); u++) {
        ErrorMessage em = (ErrorMessage)list.get(u);
        if (!em.isIsAllowApply()) {
          isshow = true;
          break;
        }
      }
      if (isshow) {
        DgErrorMessage dg = new DgErrorMessage();
        dg.setList(list);
        dg.setVisible(true);
        return;
      }
    }
    // declareContract sends the contract with ApplyType.DECLARE and returns file information whose
    // spec text is shown. The contract is then reloaded by the id saved before the call.
    try {
      DeclareFileInfo fileInfo = this.contractAction.declareContract(
        CommonVars.getRequest(), this.contract, 
        ApplyType.DECLARE);

      JOptionPane.showMessageDialog(this, fileInfo.getFileInfoSpec(), 
        "提示", JOptionPane.INFORMATION_MESSAGE);
      this.contract = ((WJContract)this.contractAction.findObjectById(
        CommonVars.getRequest(), id, "WJContract"));
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, 
        "系统申报失败, " + e.getMessage(), 
        "确认", 
        JOptionPane.ERROR_MESSAGE);
    }

    // The form is refreshed whether the declaration succeeded or failed.
    showData();
    setState();
  }

  // Shows every BOM line of the contract in a separate dialog, or a warning when there is none.
  private void btnShowBomActionPerformed(ActionEvent evt) {
    List boms = this.contractAction.findWJContractBom(
      CommonVars.getRequest(), this.contract);
    if ((boms == null) || (boms.isEmpty())) {
      JOptionPane.showMessageDialog(this, "表格中无数据！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }
    DgShowAllBom dg = new DgShowAllBom();
    dg.setBoms(boms);
    dg.setVisible(true);
  }

  // Runs the server-side check in the background while the progress dialog is shown.
  private void btnServerCheckActionPerformed(ActionEvent evt)
  {
    if (this.dataState != 0) {
      JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！", JOptionPane.WARNING_MESSAGE);

      return;
    }

    BswProgres.showDialog();
    SwingWorker sk = new SwingWorker() {
      List list = null;

      protected void done() {
        BswProgres.closeDialog();

        // A null list means doInBackground ended with an exception, because the field keeps its
        // initial null, and a failure message is shown instead of results.
        if (this.list == null) {
          JOptionPane.showMessageDialog(DgBaseContract.this, 
            "合同检查失败！", 
            "错误！", JOptionPane.ERROR_MESSAGE);
          return;
        }

        if (this.list.size() > 0) {
          DgErrorMessage dg = new DgErrorMessage();
          dg.setList(this.list);
          dg.setVisible(true);
        } else {
          JOptionPane.showMessageDialog(DgBaseContract.this, 
            "合同通过逻辑检查！", 
            "提示！", JOptionPane.WARNING_MESSAGE);
        }

        DgBaseContract.this.showData();
        DgBaseContract.this.setState();
      }

      protected List doInBackground() throws Exception
      {
        try {
          this.list = DgBaseContract.this.contractAction.checkData(
            CommonVars.getRequest(), DgBaseContract.this.contract);
        } catch (Exception ex) {
          ex.printStackTrace();
          throw ex;
        }
        return this.list;
      }
    };
    sk.execute();
  }

  // Effective date: 6 months after the apply date for a trial contract, 12 otherwise,
  // but no later than the company's manage time.
  private void changeDate()
  {
    // Change versions (apply numbers not ending in "00") keep their effective date, and so does an
    // empty apply-date box.
    if (!this.contract.getApplyNo().endsWith("00")) {
      return;
    }
    Date dt = this.ccbApplyDate.getDate();
    if (dt == null) {
      return;
    }
    Calendar cd = Calendar.getInstance();
    cd.setTime(dt);
    int s = this.cbIsTry.isSelected() ? 6 : 12;
    // Field 2 is Calendar.MONTH, and Calendar is lenient by default. Adding 12 to June's month
    // index 5 gives 17, which normalises to June of the next year, and a trial contract's 6 months
    // turn June into December.
    cd.set(2, cd.get(2) + s);

    List list = this.contractAction.findCompanyByCode(CommonVars.getRequest(), this.contract
      .getOwnerCode());

    if ((list.size() == 0) || (list.get(0) == null)) {
      return;
    }

    Company com = (Company)list.get(0);
    Date ownerAppDate = com.getManageTime();

    Date effectiveDate = cd.getTime();

    // The company's manage time caps the result. If it falls before the computed date it becomes
    // the effective date, and a company with no record leaves the date box unchanged.
    if ((effectiveDate != null) && (ownerAppDate != null) && 
      (ownerAppDate.before(effectiveDate))) {
      this.ccbEffictiveDate.setDate(ownerAppDate);

      return;
    }
    this.ccbEffictiveDate.setDate(effectiveDate);
  }

  // Builds "year/(NNNN)" from the third part of the apply number.
  private String createContractNo() {
    Calendar c = Calendar.getInstance();
    c.setTime(new Date());
    Integer year = Integer.valueOf(c.get(Calendar.YEAR));
    String applyNo = this.contract.getApplyNo();
    // The third "-"-separated part of the apply number is the counter, padded to four digits.
    // Counter 7 gives "<current year>/(0007)" and 123 gives "<current year>/(0123)". Counters of
    // 1000 or more are not padded. The year comes from the local clock, and an apply number with
    // fewer than three parts or a non-numeric third part throws.
    String ssd = applyNo.split("-")[2];
    Integer maxx = Integer.valueOf(Integer.parseInt(ssd));
    String ss = year.toString() + "/(";
    if (maxx.intValue() < 10) {
      ss = ss + "000" + maxx.toString();
    } else if (maxx.intValue() < 100) {
      ss = ss + "00" + maxx.toString();
    } else if (maxx.intValue() < 1000) {
      ss = ss + "0" + maxx.toString();
    } else {
      ss = ss + maxx.toString();
    }
    ss = ss + ")";
    return ss;
  }

  // DgCommonQuery takes its columns and its single-result flag through static setters shared by
  // every picker, so each picker sets them again before showing. false allows picking several
  // rows. The method returns null when the user cancels.
  private List getWJContractImg(WJContractExg wjcExg)
  {
    List list = new Vector();
    list.add(new JTableListColumn("序号", "seqNum", 40));
    list.add(new JTableListColumn("商品编码", "complexCode", 80));
    list.add(new JTableListColumn("商品名称", "name", 180));
    list.add(new JTableListColumn("型号规格", "sepce", 215));
    list.add(new JTableListColumn("凭证序号", "voucherCode", 50));

    DgCommonQuery.setTableColumns(list);

    List slist = this.contractAction.findWJContractImgByBom(
      CommonVars.getRequest(), wjcExg);

    DgCommonQuery dgCommonQuery = new DgCommonQuery();
    dgCommonQuery.setDataSource(slist);

    DgCommonQuery.setSingleResult(false);
    dgCommonQuery.setTitle("请选择合同料件！");
    dgCommonQuery.setVisible(true);
    if (dgCommonQuery.isOk()) {
      return dgCommonQuery.getReturnList();
    }
    return null;
  }

  // Same picker as getWJContractImg, offering the contract materials that
  // findWJContractImgForEdiTrImg returns for the contract id.
  private List getWJContractImgForEdiTrImg()
  {
    List list = new Vector();
    list.add(new JTableListColumn("序号", "seqNum", 40));
    list.add(new JTableListColumn("商品编码", "complexCode", 80));
    list.add(new JTableListColumn("商品名称", "name", 180));
    list.add(new JTableListColumn("型号规格", "sepce", 215));
    list.add(new JTableListColumn("凭证序号", "voucherCode", 50));

    DgCommonQuery.setTableColumns(list);

    List slist = this.contractAction.findWJContractImgForEdiTrImg(
      CommonVars.getRequest(), this.contract.getId());

    DgCommonQuery dgCommonQuery = new DgCommonQuery();
    dgCommonQuery.setDataSource(slist);
    DgCommonQuery.setSingleResult(false);
    dgCommonQuery.setTitle("请选择合同料件！");
    dgCommonQuery.setVisible(true);
    if (dgCommonQuery.isOk()) {
      return dgCommonQuery.getReturnList();
    }
    return null;
  }

	/**
	 * 选择合同料件
	 * 
	 * @return 选中的记录，取消时为null
	 */
	private List getWJContractExgForEdiTrExg() {
		List list = new Vector();
		list.add(new JTableListColumn("序号", "seqNum", 40));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 180));
		list.add(new JTableListColumn("型号规格", "sepce", 215));
		list.add(new JTableListColumn("凭证序号", "voucherCode", 50));
		DgCommonQuery.setTableColumns(list); // 表头

		List slist = contractAction.findWJContractExgForEdiTrExg(CommonVars
				.getRequest(), contract.getId());
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择合同料件！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 选择凭证
	 * 
	 * @param isM
	 * @return 选中的凭证，取消时为null
	 */
	private List getCredence(boolean isM) {
		List list = new Vector();
		list.add(new JTableListColumn("凭证序号", "credenceNo", 50, Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 150));
		list.add(new JTableListColumn("商品规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 40));
		list.add(new JTableListColumn("币制", "curr.name", 40));
		list.add(new JTableListColumn("单价", "unitPrice", 60));
		list.add(new JTableListColumn("原产地", "country.name", 60));
		DgCommonQuery.setTableColumns(list); // 表头

		List slist = contractAction
				.findCredemce(CommonVars.getRequest(), contract, isM);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 按成品选择凭证
	 * 
	 * @param exg
	 * @return 选中的凭证，取消时为null
	 */
	private List getCredence(WJContractExg exg) {
		List list = new Vector();
		list.add(new JTableListColumn("凭证序号", "credenceNo", 50, Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 150));
		list.add(new JTableListColumn("商品规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 40));
		list.add(new JTableListColumn("单价", "unitPrice", 40));
		list.add(new JTableListColumn("币制", "curr.name", 40));
		list.add(new JTableListColumn("产销国", "country.name", 60));

		DgCommonQuery.setTableColumns(list); // 表头

		List slist = contractAction.findCredemceImg(CommonVars.getRequest(),
				exg);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 进料表格初始化
	 */
	private JTableListModel initTableM(List list) {
		tableModelImg = new JTableListModel(tbImg, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 150));
						list.add(addColumn("型号规格", "sepce", 150));
						list.add(addColumn("数量", "amount", 80));
						list.add(addColumn("单位", "unit.name", 60));
						list.add(addColumn("单价", "unitPrice", 60));
						list.add(addColumn("金额", "totalMoney", 100));
						list.add(addColumn("原产地", "country.name", 60));
						list.add(addColumn("国内购料", "isBuyIn", 50));
						list.add(addColumn("凭证序号", "voucherCode", 50));
						list.add(addColumn("方式", "impExpType", 40));
						list.add(addColumn("限制类", "limitType", 40));
						list.add(addColumn("备注", "reMark", 80));
						return list;
					}
				});

		tbImg.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbImg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		// Column 13 is the import/export type, whose code ImgExgType.getDeclareState turns into
		// text.
		tbImg.getColumnModel().getColumn(13).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						this.setText(str);
						return this;
					}
				});
		// Columns 11 and 14 are the domestic-purchase and limit-type flags, shown as check boxes.
		tbImg.getColumnModel().getColumn(11).setCellRenderer(
				new CheckBoxRenderer());
		tbImg.getColumnModel().getColumn(14).setCellRenderer(
				new CheckBoxRenderer());
		// Column 1 shows the modify-mark code, translated by ModifyMarkState.getModifyMarkSpec; a
		// null mark shows as empty.
		tbImg.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});

		// Columns 6, 8 and 9 are amount, unit price and total money.
		tbImg.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.getColumnModel().getColumn(9).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.setRowHeight(25);
		return tableModelImg;
	}


	/**
	 * 出料表格初始化
	 */
	private JTableListModel initTableP(List list) {
		// 来料加工贸易方式时显示加工费列
		boolean temp = false;
		// A trade name containing "进料" is checked first and keeps the fee columns off even if it
		// also contains "来料". A null trade or any other name also leaves them off. The flag is
		// copied into a variable the anonymous adapter can read.
		Trade td = contract.getTrade();
		if(td!=null){
			if (td.getName().contains("进料")) {
				temp = false;
	
			}

			else if (td.getName().contains("来料")) {
				temp = true;

			}
		}
		boolean isLaiLiao = temp;
		
		tableModelExg = new JTableListModel(tbExg, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 150));
						list.add(addColumn("型号规格", "sepce", 150));
						list.add(addColumn("数量", "amount", 80));
						list.add(addColumn("单位", "unit.name", 60));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("金额", "totalMoney", 100));
						list.add(addColumn("成本单价", "unitCost", 90));
						list.add(addColumn("消费国", "country.name", 60));
						list.add(addColumn("凭证序号", "voucherCode", 50));
						list.add(addColumn("方式", "impExpType", 40));
						list.add(addColumn("限制类", "limitType", 40));
						list.add(addColumn("备注", "reMark", 80));

						if (isLaiLiao) {
							list.add(addColumn("加工费单价", "processingPrice", 80));
							list.add(addColumn("加工费总价", "processingMoney", 85));
						}
						return list;
					}
				});
		tbExg.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbExg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbExg.getColumnModel().getColumn(13).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbExg.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbExg.getColumnModel().getColumn(14).setCellRenderer(
				new CheckBoxRenderer());
		// Columns 6, 8, 9 and 10 are amount, unit price, total money and unit cost.
		tbExg.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbExg.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbExg.getColumnModel().getColumn(9).setCellRenderer(
				new NumberFormatTableRender(9));
		tbExg.getColumnModel().getColumn(10).setCellRenderer(
				new NumberFormatTableRender(9));
		// Columns 16 and 17 exist only when the fee columns were added. Without this guard
		// getColumn would fail on the shorter table.
		if (isLaiLiao) {
			tbExg.getColumnModel().getColumn(16).setCellRenderer(
					new NumberFormatTableRender(9));
			tbExg.getColumnModel().getColumn(17).setCellRenderer(
					new NumberFormatTableRender(9));
		}

		tbExg.setRowHeight(25);
		return tableModelExg;
	}

	/**
	 * 料件工单表格初始化
	 */
	private JTableListModel initTableBOM(List list) {
		tableModelBom = new JTableListModel(tbBom, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 60));
						list.add(addColumn("商品编码", "complexCode", 120));
						list.add(addColumn("商品名称", "name", 200));
						list.add(addColumn("型号规格", "sepce", 200));

					
						list.add(addColumn("单耗", "unitWaste", 80));
						list.add(addColumn("损耗%", "waste", 80));
						list.add(addColumn("单项用量", "unitUsed", 150));

						return list;
					}
				});
		tbBom.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbBom.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbBom.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbBom.getColumnModel().getColumn(7).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.setRowHeight(25);
		return tableModelBom;
	}

	// Gives every table a fresh empty model. setState and the tab listener call getCurrentRow or
	// getList on these fields without null checks, so this must run before either.
	private void initEmptyTables() {
		initTableP(new ArrayList());
		initTableM(new ArrayList());
		initTableBOM(new ArrayList());
		initTableLP(new ArrayList());
		initTableLM(new ArrayList());
		initTableLin(new ArrayList());
		initTableLout(new ArrayList());
		initTableEdiTrImg(new ArrayList());
		initTableEdiTrExg(new ArrayList());

	}

    // Runs the setup chain in a fixed order. Models must exist before setState reads them.
    // initOther loads the combo items that showData selects. The trade and currency listeners are
    // added after showData so its selections do not fire doChangeCbTrade or doChangeValues. A
    // false argument does nothing.
    @Override
    public void setVisible(boolean b) {
		if (b == true) {
			initEmptyTables();
			initOther();
			showData();
			// The report menu is built after showData because it reads the apply number, trade and
			// EDI flag of the contract just loaded.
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
		// A caller must call setWjc first, and a null contract stops the setup with a
		// RuntimeException.
		if (contract == null) {
			throw new RuntimeException("非常数据，合同为空！");
		}
		// A saved contract is always re-read by id, so the form shows stored values. An unsaved
		// one (null id) is shown as the caller passed it.
		if(contract.getId() != null){
			contract = contractAction.findWJContractByID(CommonVars.getRequest(),contract.getId());
		}
		
		tfApplyNo.setText(contract.getApplyNo());
		tfApproveNo.setText(contract.getApproveNo());
		tfApproveState.setText(DeclareState.getDeclareState(contract.getApproveState()));
		
		cbIsBs.setSelected((contract.getIsBsContract() != null && contract.getIsBsContract()) ? true : false);
		cbIsTry.setSelected((contract.getIsTry() != null && contract.getIsTry()) ? true : false);
		
		tfBuCode.setText(contract.getBuCode());
		tfBuName.setText(contract.getBuName());
		tfBuType.setText(contract.getBuTypeName());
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

		// A contract without a dollar rate shows "1.0", and fillData later parses that text back
		// as the rate.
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
		// Decides whether approval takes two steps. For a change version, the current export
		// dollar total must be at least double the original's: original 1,000,000 and current
		// 2,000,000 gives a difference of 1,000,000, which is not below 1,000,000, so two steps.
		// For an original, totals above 2,000,000 or a trial contract mean two steps.
		boolean istoKZ = false;
		Double currExportDollar = contract.getExporTotalMoneyDollar() == null ? 0 : contract.getExporTotalMoneyDollar()
				.doubleValue();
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
		// A provincial contract or a two-step result shows "(2)", otherwise "(1)". The suffix is
		// appended only to the passed text, and the failed text always names the manual step
		// "(2)".
		String step = "";
		if ((contract.getIsBsContract() != null && contract.getIsBsContract()) 
				|| istoKZ) {
			step = "(2)";
		} else {
			step = "(1)";
		}
		// A null auto-pass flag means no electronic approval yet. The text built here is also read
		// by the report methods, which strip the failure prefix.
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
	
		// Selects the modify-mark item whose code equals the contract's, or "" when null. If none
		// matches, the previous selection stays.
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
	
	// Replaces the last two characters of the apply number with "00", so "…-03" looks up "…-00".
	// The method returns null when no such contract is found.
	private WJContract getFirstContractByApplyNo(String applyNo) {
		List list = new ArrayList();
		String newNo = applyNo.substring(0, applyNo.length() - 2) + "00";
		list = contractAction.findWJContractByApplyNo(CommonVars.getRequest(),
				newNo);
		if (list.size() > 0 && list.get(0) != null) {
			return (WJContract) list.get(0);
		}
		return null;
	
	}
    
	/**
	 * 改变trade相应的处理，合同号处理
	 */
	private void doChangeCbTrade(){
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
				return;
			}
			
			//只有定义了可以办理来料加工的企业才可以办理
			Company cop = (Company)list.get(0);
		
			// A company whose matContract flag is not true may not use this trade. Setting the
			// selection to null fires a DESELECTED event, which the item listener ignores, so this
			// method is not re-entered.
			if ((cop.getMatContract() == null || ! cop.getMatContract())){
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
		if(contract != null && contract.getId() != null){
			Curr cr = (Curr)cbbCurr.getSelectedItem();
			contract.setCurr(cr);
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
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one. Acting only on
		// SELECTED runs the handler once per change.
		cbbTrde.addItemListener(new java.awt.event.ItemListener() {
		    @Override
		    public void itemStateChanged(java.awt.event.ItemEvent e) {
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

	private void initOther() {
		// 格式化数据
		JTextFieldFormat.formatJTextField(tfImporTotalMoney, CommonVars
				.getParameterSetCacheByType(15));
		JTextFieldFormat.formatJTextField(tfExporTotalMoney, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfDomesticBuy, CommonVars
				.getParameterSetCacheByType(20));
		JTextFieldFormat.formatJTextField(tfImporTotalMoneyDollar, CommonVars
				.getParameterSetCacheByType(15));
		JTextFieldFormat.formatJTextField(tfExporTotalMoneyDollar, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfDomesticBuyDollar, CommonVars
				.getParameterSetCacheByType(15));
		// 汇率
		JTextFieldFormat.formatJTextField(tfDollarRate, 9);
		// 升贬值
		JTextFieldFormat.formatJTextField(tfAppreciationRate, CommonVars
				.getParameterSetCacheByType(20), true);
		JTextFieldFormat.formatJTextField(tfProcessingCharge, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfStampDuty, CommonVars
				.getParameterSetCacheByType(20));

		// 贸易方式
		this.cbbTrde.setModel(CustomBaseModel.getInstance().getTradeModel());
		this.cbbTrde.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbTrde);
		this.cbbTrde.setSelectedItem(null);
		// 币制
		this.cbbCurr.setModel(CustomBaseModel.getInstance()
				.getCommonCurrModel());
		this.cbbCurr.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbCurr);
		this.cbbCurr.setSelectedItem(null);
		// 主管海关
		this.cbbOwnerCustoms.setModel(CustomBaseModel.getInstance()
				.getCustomModel());
		// 只保留东莞、太平、新沙、沙田、长安、凤岗、常平海关
		for (int j = cbbOwnerCustoms.getModel().getSize() - 1; j >= 0; j--) {
			Customs cus = (Customs) cbbOwnerCustoms.getModel().getElementAt(j);
			if (cus != null && cus.getName() != null) {
				String name = cus.getName();
				if (!name.contains("东莞") && !name.contains("太平海关")
						&& !name.contains("新沙") && !name.contains("沙田")
						&& !name.contains("长安") && !name.contains("凤岗")
						&& !name.contains("常平")) {
					cbbOwnerCustoms.removeItem(cus);
				}
			}
		}
		this.cbbOwnerCustoms.setRenderer(CustomBaseRender.getInstance()
				.getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbOwnerCustoms);
		this.cbbOwnerCustoms.setSelectedItem(null);
		// 变更状态

		this.cbbModifyMarkState.addItem(new ItemProperty("3", ModifyMarkState
				.getModifyMarkSpec("3")));

		this.cbbModifyMarkState.addItem(new ItemProperty("1", ModifyMarkState
				.getModifyMarkSpec("1")));
		this.cbbModifyMarkState.addItem(new ItemProperty("2", ModifyMarkState
				.getModifyMarkSpec("2")));
		this.cbbModifyMarkState.addItem(new ItemProperty("0", ModifyMarkState
				.getModifyMarkSpec("0")));

		this.cbbModifyMarkState.setRenderer(CustomBaseRender.getInstance()
				.getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbModifyMarkState);
		this.cbbModifyMarkState.setSelectedItem(null);
		// A product selection reloads its BOM and enables 撤消删除 only for a product marked "2".
		// getValueIsAdjusting events are skipped, so a drag selection triggers one reload.
		tbExg.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						WJContractExg exg = (WJContractExg) tableModelExg
								.getCurrentRow();
						if (exg != null) {
							List boms = contractAction
									.findWJContractBom(CommonVars.getRequest(),
											exg);
							initTableBOM(boms);
						} else {
							initTableBOM(new ArrayList());
						}
						if (exg == null) {
							btnRedeleteExg.setEnabled(false);

						} else {
							if (exg.getModifyMark().equals("2")) {
								btnRedeleteExg.setEnabled(true);

							} else {
								btnRedeleteExg.setEnabled(false);

							}
						}
						setState();
					}
				});
		// Material selection changes only the restore button and general button states, and no
		// other table depends on it.
		tbImg.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						WJContractImg img = (WJContractImg) tableModelImg
								.getCurrentRow();
						if (img == null) {
							btnReDeleteImg.setEnabled(false);

						} else {
							if (img.getModifyMark().equals("2")) {
								btnReDeleteImg.setEnabled(true);

							} else {
								btnReDeleteImg.setEnabled(false);
							}
						}
						setState();
					}
				});

		tbBom.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						WJContractBom img = (WJContractBom) tableModelBom
								.getCurrentRow();
						if (img == null) {
							btnRedeleteBom.setEnabled(false);

						} else {
							if (img.getModifyMark().equals("2")) {
								btnRedeleteBom.setEnabled(true);
							} else {
								btnRedeleteBom.setEnabled(false);
							}
						}
						setState();
					}
				});

		// Picking an import category reloads the restricted materials for it. A cleared selection
		// keeps the previous list.
		tbGzIn.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						Restrictions exg = (Restrictions) tableModelGzIn
								.getCurrentRow();
						if (exg != null) {
							List boms = contractAction
									.findWJContractImgExgInGuanZhi(
											CommonVars.getRequest(), contract,
											exg, "I");
							initTableLM(boms);
						}
					}
				});
		tbGzOut.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						Restrictions exg = (Restrictions) tableModelGzOut
								.getCurrentRow();
						if (exg != null) {
							List boms = contractAction
									.findWJContractImgExgInGuanZhi(
											CommonVars.getRequest(), contract,
											exg, "O");
							initTableLP(boms);
						}
					}
				});
	}

	// Each menu handler forwards the isPreview field, so the same click previews from the popup
	// and prints during print-all.
	private void jMenuItemApplyActionPerformed(ActionEvent evt) {
		printApplyForm(isPreview);
	}

	private void jMenuItemJGZPActionPerformed(ActionEvent evt) {
		printJGZPForm(isPreview);
	}

	private void jMenuItemImgActionPerformed(ActionEvent evt) {
		printImgForm(isPreview);
	}

	private void jMenuItemImgBuScopeActionPerformed(ActionEvent evt) {
		printImgBuScopeForm(isPreview);

	}

	private void jMenuItemExgBuScopeActionPerformed(ActionEvent evt) {
		printExgBuScopeForm(isPreview);

	}

	private void jMenuItemExgActionPerformed(ActionEvent evt) {
		printExpForm(isPreview);
	}

	private void jMenuItemBomActionPerformed(ActionEvent evt) {
		printUnitWasteForm(isPreview);
	}

	private void jMenuItemExgWasteActionPerformed(ActionEvent evt) {
		printExgProcessingChargeForm(isPreview);
	}

	private void jMenuItemExgProcessingChargeChangeActionPerformed(ActionEvent evt) {
		printExgProcessingChargeChangedForm(isPreview);
	}

	private void jMenuItemImgChangeActionPerformed(ActionEvent evt) {
		printImgChangedForm(isPreview);
	}

	private void jMenuItemExgChangeActionPerformed(ActionEvent evt) {
		printExgChangedForm(isPreview);
	}

	private void jMenuItemApplyChangeActionPerformed(ActionEvent evt) {
		printApplyChangedForm(isPreview);
	}

	private void jMenuItemBomChangeActionPerformed(ActionEvent evt) {
		printUnitWasteChangedForm(isPreview);
	}

	private void jMenuItemJGZPContractActionPerformed(ActionEvent evt) {
		printLaiLiaoContract(isPreview);
	}

	// Collects the popup's menu items, drops the last one (print-all itself), pre-selects the rest
	// and lets DgPrintChooser untick some. Each still-selected item is then clicked with isPreview
	// false, so it prints instead of previewing.
	private void jMenuItemPrintAllActionPerformed(ActionEvent evt) {
		Vector<JMenuItem> reportList = new Vector<JMenuItem>();
		for (Component obj : pmReport.getComponents()) {
			if (obj instanceof JMenuItem) {
				reportList.add((JMenuItem) obj);
			}
		}
		// This relies on addJMenuItem adding print-all last. Separators are not JMenuItems, so
		// they are not in the list.
		reportList.remove(reportList.size() - 1);
		for (JMenuItem item : reportList) {
			item.setSelected(true);
		}

		DgPrintChooser chooser = new DgPrintChooser();
		chooser.setMenuItemList(reportList);
		chooser.setVisible(true);

		isPreview = false;
		// isPrinted is reset before the loop because the print methods only ever set it to false.
		isPrinted = true;
		for (JMenuItem item : reportList) {
			if (item.isSelected()) {
				item.doClick();
				
				// The first failed job ends the run. isPreview then stays false until the print
				// button resets it.
				if(!isPrinted){
					return;
				}
				
				try {
					// A 100-millisecond pause between jobs. It runs on the event thread, so the
					// dialog does not repaint during the loop.
					Thread.currentThread().sleep(100);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					Logger.getLogger(DgBaseContract.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}

		}
		isPreview = true;

	}

	// Fills ContractApply.jasper with the contract as its single data row plus header parameters,
	// then previews or prints it. The resource path is resolved relative to this class's package.
	private void printApplyForm(boolean isPreview) {
		List list = new ArrayList();
		list.add(contract);
		CustomReportDataSource companyDS = new CustomReportDataSource(list);
		InputStream masterReportStream = DgBaseContract.class
				.getResourceAsStream("report/ContractApply.jasper");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("applyNo", contract.getApplyNo());
		params.put("buName", contract.getBuName());
		params.put("ownerName", contract.getOwnerName());
		params.put("buDetal_Tel", contract.getBuDetal() + "/"
				+ contract.getBuTel());
		params.put("ownerDetal_Tel", contract.getOwnerDetal() + "/"
				+ contract.getOwnerTel());
		params.put("buTypeName", contract.getBuTypeName());

		params.put("buCode", contract.getBuCode());

		params.put("ownerTypeName", contract.getOwnerTypeName());
		params.put("ownerCode", contract.getOwnerCode());
		// 保税贸易方式
		params
				.put("trade", contract.getTrade() == null ? "" : contract
						.getTrade().getName());

		params.put("aideContractNo", contract.getAideContractNo());
		params.put("importContractNo", contract.getImportContractNo());
		params.put("exportContractNo", contract.getExportContractNo());
		params.put("aideContractNo", contract.getAideContractNo());
		params.put("copartner", contract.getCopartner());
		params.put("wsContractNo", contract.getWsContractNo());
		// 加工费，为零时不显示
		Double processingCharge = contract.getProcessingCharge();
		// A null or zero processing charge is passed as null so the report leaves the field blank.
		// Other values are rounded to two places.
		params.put("processingCharge", (processingCharge != null && processingCharge != 0d) ? round(processingCharge, 2) : null);
		// 进口保税$
		params.put("imporTotalMoneyDollar", contract.getImporTotalMoneyDollar() == null ? null : round(contract.getImporTotalMoneyDollar(), 2));
		// 国内采购$
		params.put("domesticBuyDollar", contract.getDomesticBuyDollar() == null ? null : round(contract.getDomesticBuyDollar(), 2));
		// 出口总额$
		params
				.put("exporTotalMoneyDollar", contract.getExporTotalMoneyDollar() == null ? null : round(contract.getExporTotalMoneyDollar(), 2));
		params.put("inPortName", contract.getInPortName());
		params.put("outPortName", contract.getOutPortName());
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// The effective date is formatted as year/month/day in Chinese. format throws on a null
		// date, so the contract needs an effective date before this form can print.
		params.put("deadline", format.format(contract.getEffectiveDate()));
		params
				.put("ownerCustoms", contract.getOwnerCustoms() == null ? ""
						: contract.getOwnerCustoms().getName());

		params.put("buBankNumber", contract.getBuBankNumber());
		// 审批意见
		params.put("option1", contract.getOption1());
		params.put("option2", contract.getOption2());
		params.put("option3", contract.getOption3());
		// The failure prefix is cut from the approval text, so "电子审批不通过，转人工审批(2)" prints as
		// "转人工审批(2)".
		params.put("approveResult", tfApproveResult.getText().trim().replace(
				"电子审批不通过，", ""));
		// 试产合同
		params.put("isTry", contract.getIsTry() != null && contract
				.getIsTry() ? "(试产合同)" : "");
		// 印花税
		double stampDuty = (contract.getStampDuty() == null ? 0d : contract
				.getStampDuty());
		if (stampDuty < 50d) {
			stampDuty = 0d;
		} else if (stampDuty >= 50d && stampDuty <= 100d) {
			stampDuty = 100d;
		} else {
			if (stampDuty % 10 != 0) {
				stampDuty = Math.floor(stampDuty / 10d) * 10d + 10;
			}
		}
		params.put("stampDuty", (int) stampDuty);
		params.put("remark", contract.getRemark());

		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					masterReportStream, params, companyDS);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jasperPrint);
				viewer.setVisible(true);
			} else {
				try {

					// true shows the system print dialog for this form, while the other print
					// methods pass false and print straight to the default printer.
					JasperPrintManager.printReport(jasperPrint, true);
				} catch (JRException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}
	
	// Rounds half up at the given scale from the double's exact binary value. round(1234.5678, 2)
	// gives 1234.57.
	public Double round(double value , int scale){
		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.setScale(scale , RoundingMode.HALF_UP).doubleValue();
    }

	// Fills ContractOfJGZP.jasper with an empty row list and no parameters, so nothing from the
	// contract is passed to this form.
	private void printJGZPForm(boolean isPreview) {
		List list = new ArrayList();
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractOfJGZP.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	private void printImgForm(boolean isPreview) {
		List list = contractAction.findWJContractImg(CommonVars.getRequest(),
				contract);
		// A trailing row with amount, price and money set to -1 is appended, the same marker that
		// the processing-charge form uses for its totals row. The report template is expected to
		// treat it that way.
		WJContractImg temp = new WJContractImg();
		temp.setAmount(-1d);
		temp.setUnitPrice(-1d);
		temp.setTotalMoney(-1d);
		list.add(temp);
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractImg.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr()
				.getName());

		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	// Product counterpart of printImgForm. It takes the contract's products plus the -1 totals row
	// and the same header parameters.
	private void printExpForm(boolean isPreview) {
		List list = contractAction.findWJContractExg(CommonVars.getRequest(),
				contract);
		WJContractExg temp = new WJContractExg();
		temp.setAmount(-1d);
		temp.setUnitPrice(-1d);
		temp.setTotalMoney(-1d);
		list.add(temp);
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractExg.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr()
				.getName());

		params.put("receptCode", CommonReportUtils.getReceptCode(contract));

		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}
	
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
				try {
					JasperPrintManager.printReport(print, false);
				} catch (JRException e) {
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
	 * 进料加工费用申请表变更表printExgProcessingChargeChangedForm
	 */
	private void printExgProcessingChargeChangedForm(boolean isPreview) {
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
		
		// Each unchanged current row removes at most one matching previous row, because of the
		// break. Rows marked other than "0" are kept even when the numbers match.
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
		// The master report gets one empty entity so its page is filled once. The actual rows
		// reach the sub-reports through the dsA and dsB parameters.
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
			// Sub-report A receives the previous version's remaining rows and sub-report B the
			// current ones. Both are loaded from compiled .jasper resources next to this class.
			JasperReport subReportA = (JasperReport)JRLoader.loadObject(reportStreamA);
			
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
		// Mode 0 asks the server for the unit-consumption rows of the full contract. The data
		// source also receives the value 100.
		List<WJContractUnitWasteTemp> list = contractAction.getWJUnitWasteTemps(
				CommonVars.getRequest(), contract, 0);
		
		CustomReportDataSource ds = new CustomReportDataSource(list, Integer.valueOf(100));
				
		InputStream reportStream = 
			DgBaseContract.class.getResourceAsStream("report/ContractUnitWaste.jasper");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buName", contract.getBuName());
		
		String tradeName = contract.getTrade() == null ? "" : contract.getTrade().getName();
		// Only a trade named exactly "进料加工" prints the import contract number. Any other trade, or
		// none, prints the foreign contract number.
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
		
		// Without the previous version the form cannot be built, so an error is shown and nothing
		// is printed.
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
			// A blank import number falls back to the export number and a blank export number to
			// the import number, so both fields print something when either is set.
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
			// The contract's telephone is kept as parts separated by "/". "A/123/456" prints
			// contact "A" and phone "123".
			params.put("buLinkman", (contract.getBuTel() != null 
					&& contract.getBuTel().split("/").length > 0) 
					? contract.getBuTel().split("/")[0] : "");
			params.put("buTel", (contract.getBuTel() != null 
					&& contract.getBuTel().split("/").length > 1) 
					? contract.getBuTel().split("/")[1] : "");
			params.put("buCode", contract.getBuCode());
			
			params.put("ownerCode", contract.getOwnerCode());
			
			params.put("changeReason", contract.getChangeReason());
			params.put("changeDetail", (contract.getChangeDetailA() != null ? contract.getChangeDetailA() : "")
					+ (contract.getChangeDetailB() != null ? contract.getChangeDetailB() : ""));
			params.put("trade", contract.getTrade() == null ? "" : contract.getTrade().getName());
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
			params.put("stampDuty", (int)stampDuty);
			params.put("remark", contract.getRemark());
			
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
	
	// Sets enabled and editable states from the mode, the approve state, whether the apply number
	// ends in "00" (an original) and whether the contract has an EMS guid (noSFLW is true when it
	// has none). A contract with a blank approve state throws. setDeleteButtonState runs last so
	// its per-row result stands.
	private void setState() {
		boolean noSFLW = contract == null || contract.getEmsGuid() == null
				|| contract.getEmsGuid().trim().equals("");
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
			// Which of the co-partner, processing-charge and stamp-duty fields are editable
			// depends on the trade. Only the co-partner field is ever editable, and only for "来料"
			// and "各作各价" originals outside browse mode.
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
			// Header fields other than the effective date are editable only for originals outside
			// browse mode. The currency, customs and apply date also require no EMS guid.
			this.cbIsTry.setEnabled(this.dataState != 0
					&& noChange);
			this.ccbApplyDate.setEnabled(this.dataState != 0
					&& noChange && noSFLW);
			// The effective date is the reverse: editable only for change versions outside browse
			// mode, since changeDate sets it automatically for originals.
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
			if (this.dataState != 0) {
				this.tfNote.setBackground(Color.white);
				this.tfNote.setEditable(true);
			} else {
				this.tfNote.setBackground(UIManager.getDefaults().getColor(
						"Button.background"));
				this.tfNote.setEditable(false);
			}
			this.cbOptionMap.setEnabled(this.dataState != 0);
			// Approve and print also need the map option unticked and dataState to be neither 0
			// nor 1. The field starts at 1, so they stay disabled until dataState is set to another
			// value.
			this.cbOptionApprove.setEnabled(!this.cbOptionMap.isSelected()
					&& this.dataState != 0
					&& this.dataState != 1);
			this.cbOptionPrint.setEnabled(!this.cbOptionMap.isSelected()
					&& this.dataState != 0
					&& this.dataState != 1);
			
			this.cbIsEdi.setEnabled(this.dataState != 0);
			// Edit, import, edit-row and send buttons depend on the approve state being one of
			// "1", "9", "4", DeclareState.YI_CHE_DAN and, for some of them, "h". Buttons that add
			// rows or recount leave "h" out and also need no EMS guid.
			this.btnContractEdit
					.setEnabled(this.dataState == 0
							&& this.contract.getApproveState() != null
							&& (this.contract.getApproveState().equals("1")
									|| this.contract.getApproveState().equals("9")
									|| this.contract.getApproveState().equals("4")
									|| this.contract.getApproveState().equals(
											DeclareState.YI_CHE_DAN)
									|| this.contract.getApproveState().equals("h")));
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
			// Both check buttons work only in browse mode, matching the guard in their handlers.
			this.btnCheck.setEnabled(this.dataState == 0);
			this.btnServerCheck
					.setEnabled(this.dataState == 0);
			// Tabs other than the header can be opened only after the contract has an id, because
			// their loaders query by contract or id.
			this.jTabbedPane1.setEnabled(this.contract.getId() != null);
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
			// Without a selected row the row-level buttons are turned off, overriding the
			// state-based results just computed.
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
			// The outer check already guarantees a non-blank approve state. Back details are
			// offered for states "8" and "9".
			this.btnBackDetail
					.setEnabled(((this.contract != null && this.contract
							.getApproveState() != null) && (this.contract
							.getApproveState().equals("8")))
							|| (this.contract.getApproveState().equals("9")));
			// Change details exist only for change versions, that is, apply numbers not ending in
			// "00".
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
			// Restore buttons are offered only for change versions with a selected row, because
			// restoring takes the values of the version named by the apply number.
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
			// Declaring is allowed in the same approve states as editing. btnSendActionPerformed
			// still checks that the contract has an id.
			this.btnSend.setEnabled(this.contract != null
					&& this.contract.getApproveState() != null
					&& (this.contract.getApproveState().equals("1")
							|| this.contract.getApproveState().equals("4")
							|| this.contract.getApproveState().equals("9")
							|| this.contract.getApproveState().equals(
									DeclareState.YI_CHE_DAN)
							|| this.contract.getApproveState().equals("h")));
			// The noSFLW value computed at the top is passed on so the delete rule uses the same
			// EMS test.
			setDeleteButtonState(noSFLW);
		} else {
			throw new RuntimeException("合同内容为空，数据异常！");
		}
	}
	
	// New rows (mark "3") can be deleted in an editable approve state without an EMS guid. Other
	// rows additionally require an original contract. For example, a product marked "0" in a
	// "…-02" version cannot be deleted, while one marked "3" can.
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
	
	/**
	 * 将界面数据填充到合同对象中
	 */
	private void fillData() {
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
		if (this.tfProcessingCharge.getText() != null 
				&& !this.tfProcessingCharge.getText().trim().equals("")) {
			contract.setProcessingCharge(Double.parseDouble(this.tfProcessingCharge.getText().trim()));
		}
		if (this.tfStampDuty.getText() != null 
				&& !this.tfStampDuty.getText().trim().equals("")) {
			contract.setStampDuty(Double.parseDouble(this.tfStampDuty.getText().trim()));
		}
		contract.setWsContractNo(this.tfWsContractNo.getText());
		contract.setTrade((Trade) this.cbbTrde.getSelectedItem());
		contract.setCurr((Curr) this.cbbCurr.getSelectedItem());
		contract.setApplyDate(this.ccbApplyDate.getDate());
		// The save time is written to standard output each time the form is copied.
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
		
		String buBank = (this.tfBuBankNumber.getText() == null) 
		? ""
				: this.tfBuBankNumber.getText();
		// The bank number is trimmed, and null text becomes "".
		contract.setBuBankNumber(buBank.trim());
		// 备注最多保存255个字符
		if (this.tfNote.getText() != null 
				&& this.tfNote.getText().length() > 255) {
			contract.setRemark(this.tfNote.getText().substring(0, 255));
		} else {
			contract.setRemark(this.tfNote.getText());
		}
		contract.setOption1(this.cbOptionMap.isSelected());
		contract.setOption2(this.cbOptionApprove.isSelected());
		contract.setOption3(this.cbOptionPrint.isSelected());
		contract.setIsEdiTr(this.cbIsEdi.isSelected());
		// With no modify mark selected the contract keeps its previous value.
		if (this.cbbModifyMarkState.getSelectedItem() != null) {
			contract.setModifyMarkState(
				((ItemProperty) this.cbbModifyMarkState.getSelectedItem()).getCode());
		}
		contract.setOwnerBanliRen(this.tfOwnerBanliRen.getText());
		contract.setOwnerBanliRenTel(this.tfOwnerBanliRenTel.getText());
	}

	/**
	 * @return contract
	 */
	public WJContract getWjc() {
		// Returns the field itself, which handlers replace with reloaded objects, so a caller gets
		// the latest copy the dialog holds.
		return contract;
	}

	/**
	 * @param wjc 要设置的 contract
	 */
	public void setWjc(WJContract wjc) {
		// Must be called before setVisible(true). showData throws on a null contract, and every
		// handler reads this field.
		this.contract = wjc;
	}

	/**
	 * 打印加工贸易进口料件委托加工合同
	 */
	private void printLaiLiaoContract(boolean isPreview) {
		// 构造datasource
		List list = new ArrayList();
		list.add(contract);
		CustomReportDataSource companyDS = new CustomReportDataSource(list);

		List lista = contractAction.findCompanyByCode(CommonVars.getRequest(), 
				contract.getOwnerCode());
		if (lista.size() == 0 || lista.get(0) == null) {
			JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！"
					, "错误！", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Company company = (Company) lista.get(0);
		InputStream masterReportStream = DgBaseContract.class.getResourceAsStream("report/LailiaoContract.jasper");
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
			// Telephones are kept as "联系人/电话/手机" (同步企业资料), and the part after the first
			// slash, the phone, is printed; without it the field prints as empty.
			if (butel.split("/").length >= 2) {
				// An all-empty value such as "//" splits into no parts, so it prints as "" and not
				// as an error.
				butel = butel.split("/")[1];
			} else {
				butel = "";
			}
			params.put("buDetal_Tel", butel);
			
			// 甲方地址
			params.put("ownerDetal_Addr", contract.getOwnerDetal());
			
			// 甲方电话
			String ownertel = contract.getOwnerTel() == null ? "" : contract.getOwnerTel();
			if (ownertel.split("/").length >= 2) {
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
		
		List lista = contractAction.findCompanyByCode(CommonVars.getRequest(), 
				contract.getOwnerCode());
		if (lista.size() == 0 || lista.get(0) == null) {
			JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！"
					, "错误！", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Company company = (Company) lista.get(0);
		InputStream masterReportStream = DgBaseContract.class.getResourceAsStream("report/LailiaoContractChanged.jasper");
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
			// Same rule as the original report: only the second part, the phone, is printed.
			if (butel.split("/").length >= 2) {
				butel = butel.split("/")[1];
			} else {
				butel = "";
			}
			params.put("buDetal_Tel", butel);
			
			// 甲方地址
			params.put("ownerDetal_Addr", contract.getOwnerDetal());
			
			// 甲方电话
			String ownertel = contract.getOwnerTel() == null ? "" : contract.getOwnerTel();
			if (ownertel.split("/").length >= 2) {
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
		List list = contractAction.findWJContractEdiTrImg(CommonVars.getRequest()
        		, contract.getId());
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream reportStream = DgBaseContract.class.getResourceAsStream("report/ContractImgBuScope.jasper");

		Map<String, Object> params = new HashMap<String, Object>();

		// 进口料件表头传参
		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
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
