package com.galtelix.jptds.contract.client;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class DgBaseContract extends JDialogBase {
    private JButton btnAddBom;

    private JButton btnAddEdiExg;

    private JButton btnAddEdiImg;

    private JButton btnAddExg;

    private JButton btnAddImg;

    private JButton btnBackDetail;

    private JButton btnCancel;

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

    private JButton btnPrint;

    private JButton btnReDeleteImg;

    private JButton btnRedeleteBom;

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

    private JButton btnSysContract;

    private JButton btnSysExg;

    private JCheckBox cbIsBs;

    private JCheckBox cbIsEdi;

    private JCheckBox cbIsTry;

    private JCheckBox cbOptionApprove;

    private JCheckBox cbOptionMap;

    private JCheckBox cbOptionPrint;

    private JComboBox cbbCurr;
    private JCheckBox cbbIsCurrContract; // 是否当前合同

    private JComboBox cbbModifyMarkState;

    private JComboBox cbbOwnerCustoms;

    private JComboBox cbbTrde;

    private JCalendarComboBox ccbApplyDate;

    private JCalendarComboBox ccbAutoApproveDate;

    private JCalendarComboBox ccbEffictiveDate;

    private JCalendarComboBox ccbJbApproveDate;

    private JCalendarComboBox ccbKzApproveDate;

    private JMenuItem itemApply;

    private JMenuItem itemApplyChange;

    private JMenuItem itemBom;

    private JMenuItem itemBomChange;

    private JMenuItem itemExg;

    private JMenuItem itemExgBuScope;

    private JMenuItem itemExgChange;

    private JMenuItem itemExgProcessingChargeChange;

    private JMenuItem itemExgWaste;

    private JMenuItem itemImg;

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

    private JLabel jLabel103;

    private JLabel jLabel104;

    private JLabel jLabel105;

    private JLabel jLabel106;

    private JLabel jLabel107;

    private JLabel jLabel11;

    private JLabel jLabel110;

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

    private JLabel jLabel18;

    private JLabel jLabel19;

    private JLabel jLabel2;

    private JLabel jLabel20;

    private JLabel jLabel21;

    private JLabel jLabel22;

    private JLabel jLabel23;

    private JLabel jLabel24;

    private JLabel jLabel25;

    private JLabel jLabel26;

    private JLabel jLabel27;

    private JLabel jLabel28;

    private JLabel jLabel3;

    private JLabel jLabel30;

    private JLabel jLabel34;

    private JLabel jLabel35;

    private JLabel jLabel36;

    private JLabel jLabel37;

    private JLabel jLabel38;

    private JLabel jLabel4;

    private JLabel jLabel40;

    /**
     * This method builds and wires every component of the dialog. Every field it assigns is null
     * until this method has run.
     */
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

        itemApply.setText("jMenuItem1");
        // Items appear in the popup in the order they are added, with jSeparator2 dividing the
        // per-form entries from the print-all group.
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

        // Closing from the title bar disposes the dialog and releases its native resources, rather
        // than just hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("合同管理");
        // windowOpened is delivered only the first time the window is made visible. Setup placed
        // in formWindowOpened therefore runs once per dialog instance.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Rollover mode draws button borders only while the pointer is over a button.
        jToolBar3.setRollover(true);

        // The image path starts with "/", so it is resolved from the classpath root, not from this
        // package. If the resource is renamed or left out of the build, getResource returns null
        // and the ImageIcon(URL) constructor throws. That aborts construction of the whole dialog,
        // not just this icon.
        btnContractEdit.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
        btnContractEdit.setText("修改");
        // Toolbar buttons are non-focusable, so clicking one leaves focus in the field being
        // edited. This also keeps the focusLost handlers on ccbEffictiveDate and cbbOwnerCustoms
        // from firing merely because a button was pressed.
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

        // A JDialog content pane uses BorderLayout by default. That is why the toolbar can go to
        // PAGE_START and the tabs to CENTER without setting a layout first.
        getContentPane().add(jToolBar3, BorderLayout.PAGE_START);

        // This listener is registered before any addTab call. Adding the first tab moves the
        // selection from none to index 0, so jTabbedPane1StateChanged already runs while
        // initComponents is still building the later tabs. The handler must tolerate components
        // that are not yet configured.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        // With a null layout every child must get explicit bounds, or it stays 0×0 and is
        // invisible. The children are also never resized when the dialog grows. The seven bands
        // are stacked edge to edge at x=20, width 940: 10-50, 50-150, 150-220, 220-260, 260-330,
        // 330-480 and 480-540. Changing one band's height means shifting every band below it by
        // hand.
        jPanel8.setLayout(null);

        jPanel11.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel11.setLayout(null);

        jLabel4.setText("申请文号");
        jPanel11.add(jLabel4);
        jLabel4.setBounds(10, 10, 48, 20);

        tfApplyNo.setEditable(false);
        jPanel11.add(tfApplyNo);
        tfApplyNo.setBounds(70, 10, 210, 21);

        jLabel10.setText("审批状态");
        jPanel11.add(jLabel10);
        // Position alone decides which label sits beside which field, not add order. This "审批状态"
        // (approval state) label at x=610 belongs to tfApproveState at x=670, while tfApproveNo at
        // x=370 is labelled by jLabel79 at x=310.
        jLabel10.setBounds(610, 10, 50, 20);

        tfApproveNo.setEditable(false);

        jPanel11.add(tfApproveNo);
        tfApproveNo.setBounds(370, 10, 210, 21);

        jLabel79.setText("批准证号");
        jPanel11.add(jLabel79);
        jLabel79.setBounds(310, 10, 60, 20);

        // An ActionListener on a check box fires only on a user click or doClick(). Calling
        // setSelected while loading a contract does not run cbIsTryActionPerformed, so state
        // loaded that way bypasses the handler.
        cbIsTry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbIsTryActionPerformed(evt);
            }
        });
        jPanel11.add(cbIsTry);
        // The check boxes carry no text of their own. Each one is 20 pixels wide and its caption
        // label starts exactly 20 pixels to the right, here 860 → 880.
        cbIsTry.setBounds(860, 10, 20, 21);

        tfApproveState.setEditable(false);

        jPanel11.add(tfApproveState);
        tfApproveState.setBounds(670, 10, 90, 21);

        // Disabled, so this flag is display-only and reflects whatever the loading code sets.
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
        // focusLost also fires on temporary losses, such as when another window is activated.
        // Inside the handler, evt.isTemporary() tells these apart from the user tabbing or
        // clicking away.
        ccbEffictiveDate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ccbEffictiveDateFocusLost(evt);
            }
        });
        jPanel12.add(ccbEffictiveDate);
        ccbEffictiveDate.setBounds(630, 10, 100, 25);

        ccbApplyDate.setBackground(new Color(255, 255, 255));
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
        jPanel12.add(cbbTrde);
        cbbTrde.setBounds(60, 10, 110, 25);
        jPanel12.add(cbbCurr);
        cbbCurr.setBounds(240, 10, 110, 25);

        jLabel7.setText("加工地主管海关");
        jLabel7.setFocusable(false);
        jPanel12.add(jLabel7);
        jLabel7.setBounds(740, 10, 90, 20);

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

        // Style 0 is Font.PLAIN. If the named family is not installed, Java substitutes its
        // default Dialog font, and the 20-pixel columns may no longer fit the glyphs.
        jLabel18.setFont(new Font("宋体", 0, 14));
        // The HTML text with a <br> after each character stacks the caption vertically. The
        // 20-pixel width only holds one 14-point glyph per line.
        jLabel18.setText("<html><body>经<br>营<br>企<br>业<br><body></html> ");
        jPanel24.add(jLabel18);
        jLabel18.setBounds(10, 20, 20, 70);

        jLabel16.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Under a null layout, children added earlier paint on top of children added later. Here
        // the bordered box (0,0,30,100) is added after the caption at (10,20), so the caption
        // draws over it. Both are non-opaque labels, so both remain visible either way.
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

        jLabel92.setFont(new Font("宋体", 0, 14));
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
        // This second 30-pixel bordered box starts at x=450 and frames the right-half caption at
        // x=460. The box at x=0 does the same for the left-half caption at x=10.
        jLabel99.setBounds(450, 0, 30, 100);

        jPanel8.add(jPanel24);
        jPanel24.setBounds(20, 50, 940, 100);

        jPanel7.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel7.setLayout(null);

        jLabel139.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel7.add(jLabel139);
        jLabel139.setBounds(0, 0, 30, 70);

        jLabel140.setFont(new Font("宋体", 0, 14));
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

        jLabel149.setFont(new Font("宋体", 0, 14));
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

        // The customs name and code fields are both read-only and non-focusable, so Tab skips
        // them. Their values are set by code, with the "..." buttons beside them as the user's
        // entry point.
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
        // Unlike the read-only fields around it, the bank account is left editable. So are the
        // contact person, the phone and the note.
        jPanel18.add(tfBuBankNumber);
        tfBuBankNumber.setBounds(110, 70, 500, 21);

        jLabel38.setFont(new Font("宋体", 0, 14));
        jLabel38.setText("<html>备<br>注</html>");
        jPanel18.add(jLabel38);
        jLabel38.setBounds(10, 100, 20, 40);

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
        // The button starts at x=710, right where the code field ends (560+150), so the two line
        // up with no gap. Widening the code field means moving the button too.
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

        // Being editable, this combo accepts typed text as well as list entries. Code that reads
        // it should expect any string, not only list items.
        cbbModifyMarkState.setEditable(true);
        jPanel18.add(cbbModifyMarkState);
        cbbModifyMarkState.setBounds(730, 70, 200, 21);
        jPanel18.add(tfOwnerBanliRenTel);
        tfOwnerBanliRenTel.setBounds(830, 40, 100, 21);

        // Line wrap without setWrapStyleWord(true) breaks at any character, which suits text
        // without spaces. Rows and columns only seed the preferred size; the visible area is the
        // 900×40 scroll pane, about two lines.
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

        cbOptionMap.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbOptionMapActionPerformed(evt);
            }
        });
        // The same 20-pixel pattern pairs each option box with its sentence: 10 → 30 and 370 → 390
        // on the first row, 10 → 30 on the second, and 780 → 800 for cbIsEdi.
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

        cbbIsCurrContract.setText("当前标志");
        // Disabled, so the current-contract mark can be shown but not toggled here.
        cbbIsCurrContract.setEnabled(false);
        jPanel28.add(cbbIsCurrContract);
        cbbIsCurrContract.setBounds(780, 30, 90, 23);

        jPanel8.add(jPanel28);
        jPanel28.setBounds(20, 480, 940, 60);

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

        // This model only gives the table four empty rows under generic headers at construction. A
        // later setModel call replaces it wholesale, including the column count and headers.
        tbImg.setModel(new DefaultTableModel(new Object[][] {
                { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbImg.setRowHeight(25);
        // mouseClicked fires for every completed click, single or double. The handler must check
        // evt.getClickCount() to react only to double clicks. A press and release with movement in
        // between produces no click at all.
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

        // In a VERTICAL_SPLIT pane the left component is the top and the right component is the
        // bottom. Here the products table sits above the unit-consumption table, split 300 pixels
        // from the top by a three-pixel divider.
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

        // The divider is given in pixels, measured from the top of jSplitPane3. It takes effect
        // once the pane is laid out.
        jSplitPane3.setDividerLocation(250);
        jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jSplitPane4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)),
                "进口管制商品"));
        // Without setOrientation this split is the default HORIZONTAL_SPLIT. The left table gets
        // 200 pixels of width and the right one the rest.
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

        // jSplitPane3 is vertical, so setRightComponent places the export controls under the
        // import controls. setTopComponent and setRightComponent address the two halves with
        // either name.
        jSplitPane3.setRightComponent(jSplitPane5);

        jPanel9.add(jSplitPane3, BorderLayout.CENTER);

        jTabbedPane1.addTab("管制商品", jPanel9);

        // The three approval bands tile this panel the same way: 20-330, 330-430 and 430-520, at
        // x=10 and width 950. Their screen order is set by setBounds, not by the order of the add
        // calls.
        jPanel27.setLayout(null);

        jPanel37.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel37.setLayout(null);

        jLabel122.setText("审批日期");
        jPanel37.add(jLabel122);
        jLabel122.setBounds(140, 10, 60, 20);

        // The three approval date pickers are disabled and the result fields beside them are
        // read-only, so the whole approval tab is display-only.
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

        jLabel125.setFont(new Font("宋体", 0, 14));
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
        // A two-pixel-wide bordered label serves as a vertical rule. Its 170 height is cut off at
        // the 100-pixel panel edge, so only the panel's own height shows.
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

        jLabel130.setFont(new Font("宋体", 0, 14));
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
        // The electronic approval text gets most of its band: 260 of the 310 pixels, starting 40
        // below the band's top.
        jScrollPane7.setBounds(100, 40, 840, 260);

        jLabel132.setText("<html><body>审<br>批<br>信<br>息<body></html> ");
        jPanel23.add(jLabel132);
        jLabel132.setBounds(70, 100, 20, 80);

        jLabel110.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel23.add(jLabel110);
        jLabel110.setBounds(50, 0, 2, 310);

        jLabel133.setFont(new Font("宋体", 0, 14));
        jLabel133.setText("<html><body><br>电<br>子<br>审<br>批<br><body></html> ");
        jPanel23.add(jLabel133);
        jLabel133.setBounds(20, 90, 20, 90);

        jPanel27.add(jPanel23);
        jPanel23.setBounds(10, 20, 950, 310);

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
        // Unlike most buttons in this dialog, this one keeps the JButton default and takes focus
        // when clicked. The same holds for btnEdiSortImg, btnMergeImg, btnAddEdiExg and
        // btnMergeExg.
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
        // The tabbed pane in CENTER takes all space left below the toolbar. The null-layout tabs
        // keep their fixed 940-950-pixel width inside it.
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        // This centres the 988×643 dialog using integer division. On a 1920×1080 screen the dialog
        // lands at x = (1920-988)/2 = 466 and y = (1080-643)/2 = 218. The remainder of 437/2 is
        // dropped.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 988) / 2, (screenSize.height - 643) / 2, 988, 643);
    }
}
