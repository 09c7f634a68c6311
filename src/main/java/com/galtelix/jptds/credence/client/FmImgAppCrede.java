/*
 * Shows ImgCredence records (the credences named in the window title) in a table at the top and
 * the selected record in an editable form below, reading and writing them through CredenceAction.
 * Selecting a row stores it in imgCredence; showData copies it into the form and setState enables
 * buttons from dataState, auditingState and the company's custom flag. Add, copy, edit and
 * edit-number switch dataState to 1, 2 or 3 and lock the table. Save runs checkData, then fillData
 * copies the form into the entity, persists it, updates the table model and returns to state 0.
 * Auto-sort and edit-number write changed credence numbers into contract material and BOM items
 * through sycContract.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonQuery;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ComponentControl;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.DataOriginType;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.message.client.CspMessageHelper;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Internal frame holding one credence list and its detail form. Fields shared across methods:
 * imgCredence, which many methods overwrite as a scratch variable, and dataState, which decides
 * what each button does. Most actions read the current row from tableModelImg rather than from
 * imgCredence, so imgCredence is only reliable right after it has been reassigned.
 */
public class FmImgAppCrede extends JInternalFrameBase {

    /**
     * Spring bean, fetched when the frame is created, that every credence and contract lookup,
     * save and delete in this frame goes through.
     */
    private CredenceAction credenceAction = (CredenceAction) CommonVars
            .getApplicationContext().getBean("credenceAction");

    /**
     * Used to reload the Company record in setState and save, and in checkData to check that a
     * commodity code exists.
     */
    private SystemAction systemAction = (SystemAction) CommonVars
            .getApplicationContext().getBean("systemAction");

    /**
     * Replaced with a new model each time initTableImg runs, for example on every refresh. Any
     * listener that outlives a refresh must read the model from tbImg rather than keep an old
     * reference.
     */
    private JTableListModel tableModelImg = null;

    /**
     * Model for tbExg, the finished-product usage table. It is built with an empty list in the
     * constructor and rebuilt by refurbishWater; the tab that holds it is taken off the tabbed
     * pane.
     */
    private JTableListModel tableModelExg = null;

    /**
     * The row being shown or the entity being built for saving. showData, setState, copy, the
     * declare loop, auto-sort and contract sync all overwrite it, so after a loop it holds the
     * last element processed.
     */
    private ImgCredence imgCredence = null;

    /**
     * Last commodity picked through getComplexs. Only its code is copied into tfComplex, and
     * checkData and fillData read the text field, not this object.
     */
    private Complex complex = null;

    // 数据状态：0（默认）:查询、1新增、2:修改、3:修改料件编号
    private int dataState = 0;

    List lsColor = new ArrayList();

    /**
     * Search-state code from cbbSearchAppState: "0" for all, "1" to "4" for the approval states
     * shown there. refreshData passes it to the server query. setState allows Add only for "0" or
     * "1". delete uses it to decide whether updated rows stay in view.
     */
    private String auditingState = "0";

    List<ImgCredence> listImgCredence = new ArrayList<ImgCredence>();

    /**
     * Reloaded from the server by setState and save. Its isCustom flag shows the customs-download
     * button, adds two record columns in initTableImg and locks fields on rows whose
     * dataOriginType is "1".
     */
    Company company = null;

    private JButton btSearchCode;
    private JButton btSearchName;
    private JButton btnAdd;
    private JButton btnAutoSort;
    private JButton btnCancel;
    private JButton btnClose;
    private JButton btnComplex;
    private JButton btnCopy;
    private JButton btnDeclare;
    private JButton btnDelete;
    private JButton btnDowloadHg;
    private JButton btnEdit;
    private JButton btnEditSeqNum;
    private JButton btnProcessResult;
    private JButton btnRefurbish;
    private JButton btnSave;
    private JButton btnSynContract;
    private JComboBox cbbCountry;
    private JComboBox cbbCurr;
    private JComboBox cbbSearchAppState;
    private JComboBox cbbUnit;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane6;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator7;
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JLabel lbCountry;
    private JLabel lbCurr1;
    private JLabel lbModel;
    private JLabel lbName;
    private JLabel lbNote;
    private JLabel lbUnit;
    private JLabel lbUnitPrice;
    private JLabel lbcode;
    private JLabel lbimgCode;
    private JLabel lbimgCode1;
    private JLabel lbimgCode10;
    private JLabel lbimgCode11;
    private JLabel lbimgCode12;
    private JLabel lbimgCode14;
    private JLabel lbimgCode15;
    private JLabel lbimgCode16;
    private JLabel lbimgCode2;
    private JPanel panJinBan;
    private JPanel panKenZhang;
    private JScrollPane spnExg;
    private JTextArea taJinBanAppNotion;
    private JTextArea takezhangAppNotion;
    private JTable tbExg;
    private JScrollPane tbExgpane;
    private JTable tbImg;
    private JTextField tfAuditing;
    private JTextField tfComplex;
    private JTextField tfCredenceNo;
    private JTextField tfJinBanPhone;
    private JTextField tfJinBanUser;
    private JTextField tfModifyMark;
    private JTextField tfName;
    private JTextArea tfNote;
    private JTextField tfSearchCode;
    private JTextField tfSearchName;
    private JTextField tfSpec;
    private JFormattedTextField tfUnitPrice;
    private JTextField tfkezhangPhone;
    private JTextField tfkezhangUser;

    /** Creates new form FmImgAppCrede */
    public FmImgAppCrede() {
        // The widgets must exist before the empty models are attached. The selection listener and
        // combo models in initUIComponents attach to those widgets after this.
        initComponents();
        initTableExg(new ArrayList());
        initTableImg(new ArrayList());
        initUIComponents();
        // Removes the finished-product tab, so only the form tab is shown; tbExg still gets a
        // model and renderer.
        jTabbedPane1.remove(jPanel2);
        // initUIComponents left index 0 selected, so moving to index 1 fires
        // cbbSearchAppStateActionPerformed. That handler reloads or filters the list for that
        // entry, and this is how the first data is loaded.
        cbbSearchAppState.setSelectedIndex(1);
        // Sets the first button states; every later mode change ends by calling setState again.
        this.setState();
    }

    // 设置表格是否可用
    private void setTreeState(boolean flag) {
        // Only the credence table is switched. Disabling it during add or edit stops the selection
        // listener from changing imgCredence and the form while unsaved edits are on screen.
        tbImg.setEnabled(flag);
    }

    private void setTableDeleteOrUpdate(ImgCredence img) {
        // Replaces the matching row in the model, then redraws the form from whatever row is now
        // current.
        tableModelImg.updateRow(img);
        showData();
    }

    // 设置状态
    private void setState() {
        // 是否选择商品
        boolean isState = true;
        // isState stays true when no row is selected. Buttons that act on a row (copy, declare,
        // sync, sort, edit, delete, edit number) are enabled only when it is false.
        if (tableModelImg != null && tableModelImg.getCurrentRow() != null) {
            imgCredence = (ImgCredence) tableModelImg.getCurrentRow();
            isState = false;
        }
        // Fetched from the server on every call, so each selection or mode change makes a round
        // trip. This keeps the custom flag current without reopening the frame.
        company = (Company) systemAction.load(CommonVars.getRequest(),
                Company.class, CommonVars.getCompany().getId());
        // 判断客户化
        // 没有点击新增/复制/修改/删除，点选商品主表，根据是否客户化设置按钮状态
        boolean isCustomState = false;
        // 判断是否是客户化
        boolean isCustom = company.getIsCustom() != null
                && company.getIsCustom();
        // 非新增状态时，根据当前数据判断
        if (this.dataState != 1) {
            // 判断客户化
            boolean isOriginType = (imgCredence == null) ? false : "1"
                    .equals(this.imgCredence.getDataOriginType());
            // 判断客户化
            isCustomState = isCustom && isOriginType;
        }

        // 没有申报的料件才可以进行新增操作
        boolean isAddState = "1".equals(this.auditingState)
                || "0".equals(this.auditingState);
        // 是否客户化
        btnDowloadHg.setVisible(isCustom);
        // isCustomState, worked out above, is true only outside add mode, for a custom company and
        // a row whose dataOriginType is "1". Such rows keep name, spec, unit, note and commodity
        // code read-only even while being edited. The download button is visible only for custom
        // companies and usable only in query mode.
        btnDowloadHg.setEnabled((isCustom) && this.dataState == 0);

        // Add needs query mode and a filter of "0" or "1". For example, viewing the 审批通过 filter
        // (code "3") disables Add, so new rows are never created inside a filtered view that would
        // hide them.
        btnAdd.setEnabled(this.dataState == 0 && isAddState);
        // Copy needs a selected row to take its values from.
        btnCopy.setEnabled(this.dataState == 0 && !isState);
        // Save and Cancel are usable in exactly the three editing states (1 add, 2 edit, 3 edit
        // number) and nowhere else.
        btnSave.setEnabled((this.dataState == 2 || this.dataState == 1 || this.dataState == 3));
        btnCancel.setEnabled((this.dataState == 2 || this.dataState == 1 || this.dataState == 3));
        btnRefurbish.setEnabled(this.dataState == 0);
        btnDeclare.setEnabled((this.dataState == 0) && !isState);
        btnSynContract.setEnabled((this.dataState == 0) && !isState);
        btnAutoSort.setEnabled((this.dataState == 0) && !isState);
        // The credence number can be typed only in state 3 and never on custom-origin rows. In add
        // mode it is shown but then fetched again from the server by fillData.
        tfCredenceNo.setEditable((this.dataState == 3) && !isCustomState);
        // Currency, unit price and country lock only in states 0 and 3, so custom-origin rows can
        // still change them in state 2. The other fields below also lock on custom-origin rows.
        cbbCurr.setEnabled(!(this.dataState == 0 || this.dataState == 3));
        tfName
                .setEditable(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        cbbUnit
                .setEnabled(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        // The note area's background is switched by hand to match its editability, using the
        // look-and-feel button colour when read-only and white when editable.
        tfNote.setBackground(!(this.dataState == 0 || this.dataState == 3 || isCustomState) ? Color.white
                : UIManager.getDefaults().getColor("Button.background"));
        tfUnitPrice.setEditable(!(this.dataState == 0 || this.dataState == 3));
        tfNote
                .setEditable(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        tfSpec
                .setEditable(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        tfComplex
                .setEditable(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        cbbCountry.setEnabled(!(this.dataState == 0 || this.dataState == 3));
        btnComplex
                .setEnabled(!(this.dataState == 0 || this.dataState == 3 || isCustomState));
        // 修改、申报、删除
        String appState = (imgCredence == null) ? "" : imgCredence
                .getAppState();
        // 修改标志
        String modifyMake = (imgCredence == null) ? "" : imgCredence
                .getModifyMark();
        // 商品（删除） 只能删除标志是新增数据
        boolean isModifyMakedelete = !("3".equals(modifyMake));
        // Edit is blocked when the row's appState is "2", the code the search combo labels 等待审批.
        btnEdit
                .setEnabled(!("2".equals(appState)) && this.dataState == 0 && !isState);
        // isModifyMakedelete is true when the mark is anything but "3", the mark save gives new
        // rows. So delete needs mark "3". For example, mark "0" makes isModifyMakedelete true and
        // keeps Delete disabled.
        btnDelete.setEnabled(!("2".equals(appState)) && (this.dataState == 0)
                && !isState && !isModifyMakedelete && !isCustomState);
        // Editing the number needs appState "1" on top of the delete conditions, so only new,
        // undeclared rows can be renumbered.
        btnEditSeqNum.setEnabled("1".equals(appState) && (this.dataState == 0)
                && !isState && !isModifyMakedelete && !isCustomState);
        // The receipt button is visible in every state; its handler returns early when no row is
        // selected.
        btnProcessResult.setVisible(true);

    }

    // 显示数据
    private void showData() {
        // Nothing to show before the first table model exists.
        if (this.tableModelImg == null) {
            return;
        }
        // Always re-reads the current row, so whatever imgCredence held before is replaced and the
        // form follows the table.
        imgCredence = (ImgCredence) this.tableModelImg.getCurrentRow();
        // With no current row every field is cleared, price to 0 and combos to no selection, so
        // stale values are not left on screen.
        if (imgCredence == null) {
            tfCredenceNo.setText("");
            tfModifyMark.setText("");
            tfAuditing.setText("");
            tfComplex.setText("");
            tfName.setText("");
            tfSpec.setText("");
            cbbCurr.setSelectedIndex(-1);
            tfUnitPrice.setValue(0);
            cbbCountry.setSelectedIndex(-1);
            cbbUnit.setSelectedIndex(-1);
            tfNote.setText("");
            taJinBanAppNotion.setText("");
            tfJinBanUser.setText("");
            tfJinBanPhone.setText("");
            tfkezhangPhone.setText("");
            tfkezhangUser.setText("");
            takezhangAppNotion.setText("");
            return;
        }

        tfCredenceNo.setText(String.valueOf(imgCredence.getCredenceNo()));
        if (imgCredence.getComplexCode() != null) {
            tfComplex.setText(imgCredence.getComplexCode());
        } else {
            tfComplex.setText("");
        }
        // Country, unit and currency are chosen by handing the entity's objects to the shared
        // combo models.
        cbbCountry.setSelectedItem(imgCredence.getCountry());
        tfName.setText(imgCredence.getName());
        tfSpec.setText(imgCredence.getSpec());
        cbbUnit.setSelectedItem(imgCredence.getUnit());
        cbbCurr.setSelectedItem(imgCredence.getCurr());
        // A null unit price is shown as 0.0.
        tfUnitPrice
                .setValue(imgCredence.getUnitPrice() == null ? 0.0d
                        : imgCredence.getUnitPrice().doubleValue());
        tfNote.setText(imgCredence.getNote());
        tfJinBanPhone.setText(imgCredence.getJinbanPhone());
        tfJinBanUser.setText(imgCredence.getJinbanUser());
        taJinBanAppNotion.setText(imgCredence.getJinbanAppNotion());
        // Wrapping is switched on for both approval-notion areas whenever a row is shown.
        taJinBanAppNotion.setLineWrap(true);
        tfkezhangPhone.setText(imgCredence.getKezhangPhone());
        tfkezhangUser.setText(imgCredence.getKezhangUser());
        takezhangAppNotion.setText(imgCredence.getKezhangAppNotion());
        takezhangAppNotion.setLineWrap(true);
        // 申报状态
        tfAuditing
                .setText(imgCredence.getAppState() == null ? "" : DeclareState
                        .getDeclareState(imgCredence.getAppState()));
        // 修改标志
        tfModifyMark
                .setText(imgCredence.getModifyMark() == null ? ""
                        : ModifyMarkState.getModifyMarkSpec(imgCredence
                                .getModifyMark()));

    }

    private void initUIComponents() {
        // The one place where a user's row choice reaches the form: selection change, then
        // showData, then setState.
        tbImg.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // 在移动滚动条过程中不进行处理
                        if (e.getValueIsAdjusting()) {
                            // Skips events fired while the selection is still being dragged, so
                            // the form and server reload run once per final selection.
                            return;
                        }
                        // Reads the model from the table because initTableImg swaps tableModelImg
                        // for a new object on each refresh.
                        JTableListModel tableModel = (JTableListModel) tbImg
                                .getModel();
                        if (tableModel == null) {
                            return;
                        }
                        ListSelectionModel lsm = (ListSelectionModel) e
                                .getSource();
                        // An emptied selection leaves the form and buttons as they were.
                        if (!lsm.isSelectionEmpty()) {
                            // 当前数据行
                            imgCredence = (ImgCredence) tableModel
                                    .getCurrentRow();
                            // 显示当前数据行相关信息
                            showData();
                            // Called after showData because setState reads the current row and the
                            // appState and modifyMark it needs.
                            setState();
                        }
                    }
                });

        // 商品编码查询
        tfSearchCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Enter in the search field filters on column 2, the commodity code. The field is
                // then cleared and refocused so the next code can be typed at once.
                tableModelImg.filter(2, tfSearchCode.getText().trim(), false);
                showData();
                tfSearchCode.setText("");
                tfSearchCode.requestFocus();
            }
        });

        // 商品名称查询
        tfSearchName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Same as the code search, but on column 3, the name.
                tableModelImg.filter(3, tfSearchName.getText().trim(), false);
                showData();
                tfSearchName.setText("");
                tfSearchName.requestFocus();
            }
        });

        // 商品编码
        tfComplex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Enter in the commodity field looks the code up. On a match the first result is
                // applied and the picker button is taken out of the focus cycle. With no match,
                // focus moves to the picker button so the user can search.
                String complexCode = tfComplex.getText().trim();
                List comList = credenceAction.findComplexByCode(CommonVars
                        .getRequest(), complexCode);
                if (comList != null && comList.size() > 0) {
                    btnComplex.setFocusable(false);
                    getComplexs((Complex) comList.get(0));
                } else {
                    btnComplex.setFocusable(true);
                    btnComplex.requestFocus();
                }
            }
        });

        // Applies ComponentControl to each direct child of the form panel; components nested
        // deeper are not passed to it.
        Component[] component = jPanel3.getComponents();
        for (int i = 0; i < component.length; i++) {
            ComponentControl.component(component[i]);
        }

        // Installs the price formatter with the value 5. Pressing Enter in the field later
        // replaces it with the parameter of type 1, the same one fillData rounds with.
        ComponentControl.setFormatterFactory(tfUnitPrice, 5);

        // Each combo gets its shared base-data model and an editor and renderer keyed on code and
        // name, and starts with nothing selected.
        cbbCountry.removeAllItems();
        cbbCountry.setModel(CustomBaseModel.getInstance().getCountryModel());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCountry,
                "code", "name");
        cbbCountry.setRenderer(CustomBaseRender.getInstance().getRender(
                "code", "name", 50, 100));
        cbbCountry.setSelectedIndex(-1);

        cbbCurr.removeAllItems();
        cbbCurr.setModel(CustomBaseModel.getInstance().getCommonCurrModel());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCurr,
                "code", "name");
        cbbCurr.setRenderer(CustomBaseRender.getInstance().getRender("code",
                "name", 50, 100));
        cbbCurr.setSelectedIndex(-1);

        cbbUnit.removeAllItems();
        cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit,
                "code", "name");
        cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender("code",
                "name", 50, 100));
        cbbUnit.setSelectedIndex(-1);

        // Search-state entries. Each code is the appState value filtered on column 9; the blank
        // first entry carries code "-1".
        cbbSearchAppState.removeAllItems();
        //分类
        cbbSearchAppState.addItem(new ItemProperty("-1", ""));
        cbbSearchAppState.addItem(new ItemProperty("0", "全部"));
        cbbSearchAppState.addItem(new ItemProperty("1", "未申报"));
        cbbSearchAppState.addItem(new ItemProperty("2", "等待审批"));
        cbbSearchAppState.addItem(new ItemProperty("3", "审批通过"));
        cbbSearchAppState.addItem(new ItemProperty("4", "审批不通过"));
        // Index 0 here lets the constructor's later switch to index 1 count as a change and fire
        // the action listener.
        cbbSearchAppState.setSelectedIndex(0);

        btnComplex.setFocusable(true);
        // 当前焦点
        List components = new ArrayList();
        components.add(tfComplex);
        components.add(null);
        components.add(tfUnitPrice);
        components.add(btnSave);
        components.add(btnAdd);
        this.setComponentFocusList(components);
    }

    /**
     * Expand all the nodes in a JTree starting at a specified node. A node may
     * have all leaf nodes or it may have at least one subnode. Please note: in
     * the usual Swing style this method expects a completely populated tree
     * (actually a TreeNode).
     * <p>
     * 
     * @param aTree
     *            the JTree.
     * @param aNode
     *            the parent node whose children we wish to expand.
     */
    private void expandTreeNode(JTree aTree, DefaultMutableTreeNode aNode) {
        // Leaves have no path to expand, so recursion stops there.
        if (aNode.isLeaf()) {
            return;
        }
        // Traverse children
        aTree.expandPath(new TreePath(aNode.getPath()));
        // Expands this node's path first, then each child's subtree in turn, depth first.
        int n = aNode.getChildCount();
        for (int i = 0; i < n; i++) {
            expandTreeNode(aTree, (DefaultMutableTreeNode) aNode.getChildAt(i));
        }
    }

    private void initTableImg(List list) {
        // Builds a new model on the given list and binds it to tbImg. Callers must assign the
        // model to tableModelImg, because every filter, row update and current-row lookup goes
        // through that field.
        tableModelImg = new JTableListModel(tbImg, list,
                new JTableListModelAdapter() {
                    // The order of these columns fixes the indexes used elsewhere in this class:
                    // commodity code 2, name 3, appState 9, modifyMark 10 and dataOriginType 11,
                    // counting the columns declared here from 1.
                    public List InitColumns() {
                        List list = new Vector();
                        list.add(addColumn("料件编号", "credenceNo", 50));
                        list.add(addColumn("商品编码", "complexCode", 90));
                        list.add(addColumn("商品名称", "name", 180));
                        list.add(addColumn("型号规格", "spec", 180));
                        list.add(addColumn("原产地", "country.name", 80));
                        list.add(addColumn("申报单位", "unit.name", 60));
                        list.add(addColumn("单价", "unitPrice", 65));
                        list.add(addColumn("币制", "curr.name", 60));
                        list.add(addColumn("审核状态", "appState", 80));
                        list.add(addColumn("修改标志", "modifyMark", 60));
                        list.add(addColumn("数据来源", "dataOriginType", 70));
                        // Custom companies see two extra record-number columns. company must
                        // already be loaded when the columns are built.
                        if (company.getIsCustom() != null
                                && company.getIsCustom()) {
                            list.add(addColumn("备案号", "gNo", 60));
                            list.add(addColumn("备案资料库编号", "emsNo", 100));
                        }
                        return list;
                    }
                });

        // 设置列不可移动
        tbImg.getTableHeader().setReorderingAllowed(false);

        // 设置行颜色
        setTableRowColor(tbImg);
    }

    /**
     * 按审核状态设置行的前景色
     * 
     * @param table
     * @param row
     * @param comp
     */
    private void changeTableRowColor(JTable table, int row, Component comp) {
        // A row with no appState keeps whatever foreground colour the component already has.
        if (table.getModel().getValueAt(row, 9) == null) {
            return;
        }
        // Same colour mapping as the renderer in setTableRowColor: "3" green, "4" red, "2" blue,
        // everything else black.
        String appState = ((String) table.getModel().getValueAt(row, 9)).toString();
        if (appState.equals("3")) {
            comp.setForeground(new Color(0, 153, 0));
        } else if (appState.equals("4")) {
            comp.setForeground(Color.RED);
        } else if (appState.equals("2")) {
            comp.setForeground(new Color(0, 0, 204));
        } else {
            comp.setForeground(Color.black);
        }
    }

    public void setTableRowColor(JTable table) {
        // Starts at column 1, so column 0 keeps the table's default renderer. The renderers are
        // attached to whatever columns exist when this runs.
        int columnCount = table.getModel().getColumnCount();
        for (int i = 1; i < columnCount; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(
                    new DefaultTableCellRenderer() {
                        public Component getTableCellRendererComponent(
                                JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int column) {
                            // The default renderer first sets text, font and selection colours;
                            // only the foreground and, for three columns, the text are changed
                            // after it.
                            super.getTableCellRendererComponent(table, value,
                                    isSelected, hasFocus, row, column);
                            // Every cell is coloured by its row's appState at column 9. For
                            // example, a row with "4" renders red in every column from 1 on. The
                            // cast expects a String.
                            String appState = ((String) table.getModel().getValueAt(row,
                                    9)).toString();
                            if (appState.equals("3")) {
                                setForeground(new Color(0, 153, 0));
                            } else if (appState.equals("4")) {
                                setForeground(Color.RED);
                            } else if (appState.equals("2")) {
                                setForeground(new Color(0, 0, 204));
                            } else {
                                setForeground(Color.BLACK);
                            }
                            // Column 9 shows the DeclareState description instead of the raw code.
                            if (column == 9) {
                                super
                                        .setText(DeclareState
                                                .getDeclareState(appState
                                                        .toString()));
                            }
                            // modifyMark is read for every cell, but it replaces the text only in
                            // column 10.
                            String modifyMark = ((String) table.getModel().getValueAt(
                                    row, 10)).toString();
                            if (column == 10) {
                                super
                                        .setText(ModifyMarkState
                                                .getModifyMarkSpec(modifyMark
                                                        .toString()));
                            }
                            // Unlike the other two codes, a null data origin is replaced with ""
                            // before the lookup.
                            String dataOriginType = table.getModel()
                                    .getValueAt(row, 11) == null ? "" : ((String) table
                                    .getModel().getValueAt(row, 11)).toString();
                            if (column == 11) {
                                super
                                        .setText(DataOriginType
                                                .getDataOriginType(dataOriginType
                                                        .toString()));
                            }
                            return this;
                        }
                    });
        }
    }

    private void refurbishWater(Integer credenceNo) {
        // Loads the unit-waste rows for one credence number and rebuilds the product table on
        // them.
        List list = credenceAction.findUnitWasteCredenceByCredenceNo(
                CommonVars.getRequest(), credenceNo);
        initTableExg(list);
    }

    private void initTableExg(List list) {
        // Same model pattern as initTableImg. Column 8, the eighth declared column under the same
        // counting, holds the product's appState.
        tableModelExg = new JTableListModel(tbExg, list,
                new JTableListModelAdapter() {
                    public List InitColumns() {
                        List list = new Vector();
                        list.add(addColumn("成品编码", "exgCredence.credenceNo", 70));
                        list.add(addColumn("成品名称", "exgCredence.name", 250));
                        list.add(addColumn("型号规格", "exgCredence.spec", 120));
                        list.add(addColumn("申报单位", "unit.name", 60));
                        list.add(addColumn("预设单耗", "unitWaste", 90));
                        list.add(addColumn("预设损耗率％", "waste", 90));
                        list.add(addColumn("单项用量", "unitDosage", 80));
                        list.add(addColumn("审核状态", "exgCredence.appState", 100));
                        return list;
                    }
                });

        // Turns the product appState code in column 8 into its DeclareState description.
        // value.toString() needs a non-null cell.
        tbExg.getColumnModel().getColumn(8).setCellRenderer(
                new DefaultTableCellRenderer() {
                    public Component getTableCellRendererComponent(
                            JTable table, Object value, boolean isSelected,
                            boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value,
                                isSelected, hasFocus, row, column);
                        super.setText(DeclareState.getDeclareState(value
                                .toString()));
                        return this;
                    }
                });

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code
    // ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the layout: search toolbar and credence table on top, form and approval panels in
        // tabs below, action toolbar at the top of the content pane. Listeners here only forward
        // to the handler methods further down.
        jSplitPane1 = new JSplitPane();
        jPanel4 = new JPanel();
        jToolBar2 = new JToolBar();
        jLabel4 = new JLabel();
        cbbSearchAppState = new JComboBox<>();
        jSeparator7 = new javax.swing.JToolBar.Separator();
        jLabel2 = new JLabel();
        tfSearchCode = new JTextField();
        btSearchCode = new JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jLabel3 = new JLabel();
        tfSearchName = new JTextField();
        btSearchName = new JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        tbExgpane = new JScrollPane();
        tbImg = new JTable();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        panJinBan = new JPanel();
        lbimgCode14 = new JLabel();
        tfJinBanUser = new JTextField();
        lbimgCode16 = new JLabel();
        jScrollPane6 = new JScrollPane();
        taJinBanAppNotion = new JTextArea();
        lbimgCode15 = new JLabel();
        tfJinBanPhone = new JTextField();
        panKenZhang = new JPanel();
        lbimgCode10 = new JLabel();
        tfkezhangUser = new JTextField();
        lbimgCode12 = new JLabel();
        jScrollPane3 = new JScrollPane();
        takezhangAppNotion = new JTextArea();
        lbimgCode11 = new JLabel();
        tfkezhangPhone = new JTextField();
        jPanel3 = new JPanel();
        lbimgCode1 = new JLabel();
        tfAuditing = new JTextField();
        lbimgCode2 = new JLabel();
        tfModifyMark = new JTextField();
        lbimgCode = new JLabel();
        tfCredenceNo = new JTextField();
        lbcode = new JLabel();
        tfComplex = new JTextField();
        btnComplex = new JButton();
        lbName = new JLabel();
        tfName = new JTextField();
        lbModel = new JLabel();
        tfSpec = new JTextField();
        lbCountry = new JLabel();
        cbbCountry = new JComboBox<>();
        lbUnit = new JLabel();
        cbbUnit = new JComboBox<>();
        lbCurr1 = new JLabel();
        cbbCurr = new JComboBox<>();
        lbUnitPrice = new JLabel();
        lbNote = new JLabel();
        jScrollPane1 = new JScrollPane();
        tfNote = new JTextArea();
        tfUnitPrice = new JFormattedTextField();
        jPanel2 = new JPanel();
        spnExg = new JScrollPane();
        tbExg = new JTable();
        jPanel5 = new JPanel();
        jToolBar3 = new JToolBar();
        btnAdd = new JButton();
        btnDowloadHg = new JButton();
        btnCopy = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();
        btnEditSeqNum = new JButton();
        btnSave = new JButton();
        btnCancel = new JButton();
        btnAutoSort = new JButton();
        btnDeclare = new JButton();
        btnSynContract = new JButton();
        btnProcessResult = new JButton();
        btnRefurbish = new JButton();
        btnClose = new JButton();

        setTitle("料件审批凭证");
        setFocusTraversalPolicyProvider(true);
        // Divider size 0 at 300 pixels keeps the split between the list and the form fixed.
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setDividerSize(0);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jPanel4.setPreferredSize(new Dimension(100, 25));
        jPanel4.setLayout(new BorderLayout());

        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new Dimension(100, 30));
        jLabel4.setText("审核状态");
        jLabel4.setMaximumSize(new Dimension(60, 15));
        jLabel4.setMinimumSize(new Dimension(60, 15));
        jLabel4.setPreferredSize(new Dimension(60, 15));
        jToolBar2.add(jLabel4);

        cbbSearchAppState.setFocusable(false);
        cbbSearchAppState.setMinimumSize(new Dimension(120, 21));
        cbbSearchAppState.setPreferredSize(new Dimension(120, 21));
        // Both an item listener and an action listener are attached; only the action listener's
        // handler does any work.
        cbbSearchAppState.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbbSearchAppStateItemStateChanged(evt);
            }
        });
        cbbSearchAppState.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbbSearchAppStateActionPerformed(evt);
            }
        });
        jToolBar2.add(cbbSearchAppState);

        jSeparator7.setBackground(Color.orange);
        jSeparator7.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jToolBar2.add(jSeparator7);

        jLabel2.setText("商品编码");
        jLabel2.setMaximumSize(new Dimension(60, 15));
        jLabel2.setMinimumSize(new Dimension(60, 15));
        jLabel2.setPreferredSize(new Dimension(60, 15));
        jToolBar2.add(jLabel2);
        jToolBar2.add(tfSearchCode);

        btSearchCode.setFont(new Font("宋体", Font.BOLD, 12));
        btSearchCode.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/find.gif")));
        btSearchCode.setText("按商品编码查找");
        btSearchCode.setFocusable(false);
        btSearchCode.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btSearchCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSearchCodeActionPerformed(evt);
            }
        });
        jToolBar2.add(btSearchCode);
        jToolBar2.add(jSeparator2);

        jLabel3.setText("商品名称");
        jLabel3.setMaximumSize(new Dimension(60, 15));
        jLabel3.setMinimumSize(new Dimension(60, 15));
        jLabel3.setPreferredSize(new Dimension(60, 15));
        jToolBar2.add(jLabel3);
        jToolBar2.add(tfSearchName);

        btSearchName.setFont(new Font("宋体", Font.BOLD, 12));
        btSearchName.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/find.gif")));
        btSearchName.setText("按商品名称查找");
        btSearchName.setFocusable(false);
        btSearchName.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btSearchName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSearchNameActionPerformed(evt);
            }
        });
        jToolBar2.add(btSearchName);
        jToolBar2.add(jSeparator1);

        jPanel4.add(jToolBar2, "First");

        // Placeholder 4x4 model; initTableImg replaces it in the constructor before any data is
        // shown.
        tbImg.setModel(new DefaultTableModel(new Object[][] { {
                null, null, null, null }, { null, null, null, null },
                { null, null, null, null }, { null, null, null, null } },
                new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbImg.setRowHeight(25);
        tbExgpane.setViewportView(tbImg);

        jPanel4.add(tbExgpane, "Center");

        jSplitPane1.setTopComponent(jPanel4);

        // Each tab change re-runs setState.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        // Null layout: every child below is placed with setBounds, so moving a field means editing
        // its bounds by hand.
        jPanel1.setLayout(null);

        panJinBan.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "经办审批信息", 0, 0, new Font(
                        "宋体", 1, 12)));
        panJinBan.setOpaque(false);
        panJinBan.setLayout(null);

        lbimgCode14.setText("经    办");
        panJinBan.add(lbimgCode14);
        lbimgCode14.setBounds(30, 20, 50, 20);

        // Approval user, phone and notion fields are display only. save writes back whatever
        // showData or add and copy put into them.
        tfJinBanUser.setEditable(false);
        panJinBan.add(tfJinBanUser);
        tfJinBanUser.setBounds(90, 20, 160, 21);

        lbimgCode16.setText("审批意见");
        panJinBan.add(lbimgCode16);
        lbimgCode16.setBounds(30, 60, 48, 17);

        // The notion areas use the button background so they look read-only, though setEditable is
        // not switched off on them.
        taJinBanAppNotion.setBackground(UIManager.getDefaults().getColor(
                "Button.background"));
        taJinBanAppNotion.setColumns(20);
        taJinBanAppNotion.setRows(5);
        taJinBanAppNotion.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                taJinBanAppNotionMouseClicked(evt);
            }
        });
        jScrollPane6.setViewportView(taJinBanAppNotion);

        panJinBan.add(jScrollPane6);
        jScrollPane6.setBounds(90, 50, 390, 50);

        lbimgCode15.setText("联系电话");
        panJinBan.add(lbimgCode15);
        lbimgCode15.setBounds(260, 20, 48, 20);

        tfJinBanPhone.setEditable(false);
        panJinBan.add(tfJinBanPhone);
        tfJinBanPhone.setBounds(320, 20, 160, 21);

        jPanel1.add(panJinBan);
        panJinBan.setBounds(10, 150, 490, 110);

        panKenZhang.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "科长审批信息", 0, 0, new Font(
                        "宋体", 1, 12)));
        panKenZhang.setOpaque(false);
        panKenZhang.setLayout(null);

        lbimgCode10.setText("科    长");
        panKenZhang.add(lbimgCode10);
        lbimgCode10.setBounds(14, 20, 50, 20);

        tfkezhangUser.setEditable(false);
        panKenZhang.add(tfkezhangUser);
        tfkezhangUser.setBounds(73, 20, 160, 21);

        lbimgCode12.setText("审批意见");
        panKenZhang.add(lbimgCode12);
        lbimgCode12.setBounds(10, 60, 48, 17);

        takezhangAppNotion.setBackground(UIManager.getDefaults().getColor(
                "Button.background"));
        takezhangAppNotion.setColumns(20);
        takezhangAppNotion.setRows(5);
        jScrollPane3.setViewportView(takezhangAppNotion);

        panKenZhang.add(jScrollPane3);
        jScrollPane3.setBounds(73, 53, 410, 50);

        lbimgCode11.setText("联系电话");
        panKenZhang.add(lbimgCode11);
        lbimgCode11.setBounds(240, 20, 50, 20);

        tfkezhangPhone.setEditable(false);
        panKenZhang.add(tfkezhangPhone);
        tfkezhangPhone.setBounds(300, 20, 180, 21);

        jPanel1.add(panKenZhang);
        panKenZhang.setBounds(500, 150, 510, 110);

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "料件资料", 0, 0,
                new Font("宋体", Font.BOLD, 12)));
        jPanel3.setLayout(null);

        lbimgCode1.setText("审核状态");
        jPanel3.add(lbimgCode1);
        lbimgCode1.setBounds(30, 25, 50, 17);

        tfAuditing.setEditable(false);
        tfAuditing.setForeground(new Color(51, 0, 255));
        jPanel3.add(tfAuditing);
        tfAuditing.setBounds(90, 20, 160, 21);

        lbimgCode2.setText("修改标志");
        jPanel3.add(lbimgCode2);
        lbimgCode2.setBounds(260, 20, 50, 20);

        tfModifyMark.setEditable(false);
        tfModifyMark.setForeground(new Color(0, 0, 255));
        jPanel3.add(tfModifyMark);
        tfModifyMark.setBounds(320, 20, 160, 21);

        lbimgCode.setText("料件编号");
        jPanel3.add(lbimgCode);
        lbimgCode.setBounds(500, 20, 48, 17);

        tfCredenceNo.setEditable(false);
        jPanel3.add(tfCredenceNo);
        tfCredenceNo.setBounds(560, 20, 160, 21);

        lbcode.setText("商品编码");
        jPanel3.add(lbcode);
        lbcode.setBounds(730, 20, 48, 17);
        jPanel3.add(tfComplex);
        tfComplex.setBounds(790, 20, 160, 21);

        // Placeholder text on a 20-pixel-wide button that opens the commodity picker in
        // btnComplexActionPerformed.
        btnComplex.setText("jButton7");
        btnComplex.setFocusable(false);
        btnComplex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnComplexActionPerformed(evt);
            }
        });
        jPanel3.add(btnComplex);
        btnComplex.setBounds(950, 20, 20, 21);

        lbName.setText("商品名称");
        jPanel3.add(lbName);
        lbName.setBounds(30, 50, 50, 20);
        jPanel3.add(tfName);
        tfName.setBounds(90, 50, 390, 21);

        lbModel.setText("型号规格");
        jPanel3.add(lbModel);
        lbModel.setBounds(500, 50, 50, 20);
        jPanel3.add(tfSpec);
        tfSpec.setBounds(560, 50, 410, 21);

        lbCountry.setText("原 产 地");
        jPanel3.add(lbCountry);
        lbCountry.setBounds(30, 80, 50, 20);

        jPanel3.add(cbbCountry);
        cbbCountry.setBounds(90, 80, 160, 21);

        lbUnit.setText("申报单位");
        jPanel3.add(lbUnit);
        lbUnit.setBounds(260, 80, 48, 17);

        jPanel3.add(cbbUnit);
        cbbUnit.setBounds(320, 80, 160, 21);

        lbCurr1.setText("币    制");
        jPanel3.add(lbCurr1);
        lbCurr1.setBounds(500, 80, 50, 20);

        jPanel3.add(cbbCurr);
        cbbCurr.setBounds(560, 80, 160, 21);

        lbUnitPrice.setText("单    价");
        jPanel3.add(lbUnitPrice);
        lbUnitPrice.setBounds(730, 80, 50, 20);

        lbNote.setText("备    注");
        jPanel3.add(lbNote);
        lbNote.setBounds(30, 110, 50, 20);

        tfNote.setColumns(20);
        tfNote.setRows(5);
        jScrollPane1.setViewportView(tfNote);

        jPanel3.add(jScrollPane1);
        jScrollPane1.setBounds(90, 110, 880, 30);

        // Enter in the price field reinstalls its formatter with the configured precision.
        tfUnitPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfUnitPriceActionPerformed(evt);
            }
        });
        jPanel3.add(tfUnitPrice);
        tfUnitPrice.setBounds(790, 80, 180, 21);

        jPanel1.add(jPanel3);
        jPanel3.setBounds(10, 0, 1000, 150);

        jTabbedPane1.addTab("当前料件", jPanel1);

        jPanel2.setLayout(new BorderLayout());

        tbExg.setFont(new Font("宋体", Font.BOLD, 12));
        tbExg.setModel(new DefaultTableModel(new Object[][] { {
                null, null, null, null }, { null, null, null, null },
                { null, null, null, null }, { null, null, null, null } },
                new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tbExg.setRowHeight(25);
        spnExg.setViewportView(tbExg);

        jPanel2.add(spnExg, "Center");

        jTabbedPane1.addTab("对应成品", jPanel2);

        jSplitPane1.setBottomComponent(jTabbedPane1);

        // The split pane fills the centre; the action toolbar panel is added as "First" further
        // down.
        getContentPane().add(jSplitPane1, "Center");

        jPanel5.setMaximumSize(new Dimension(1003, 37));
        jPanel5.setMinimumSize(new Dimension(1003, 37));
        jPanel5.setPreferredSize(new Dimension(1003, 37));
        jToolBar3.setRollover(true);
        jToolBar3.setBorderPainted(false);
        jToolBar3.setMargin(new Insets(3, 0, 0, 0));
        jToolBar3.setMaximumSize(new Dimension(1060, 35));
        jToolBar3.setMinimumSize(new Dimension(1060, 35));
        jToolBar3.setOpaque(false);
        jToolBar3.setPreferredSize(new Dimension(1060, 35));
        btnAdd.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/add.gif")));
        btnAdd.setText("新增");
        btnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAdd.setMaximumSize(new Dimension(58, 31));
        btnAdd.setMinimumSize(new Dimension(58, 31));
        btnAdd.setPreferredSize(new Dimension(58, 31));
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        jToolBar3.add(btnAdd);

        btnDowloadHg.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/add.gif")));
        btnDowloadHg.setText("获取海关数据");
        btnDowloadHg.setFocusable(false);
        btnDowloadHg.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDowloadHg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDowloadHgActionPerformed(evt);
            }
        });
        jToolBar3.add(btnDowloadHg);

        btnCopy.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/copy.gif")));
        btnCopy.setText("复制");
        btnCopy.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCopy.setMaximumSize(new Dimension(58, 31));
        btnCopy.setMinimumSize(new Dimension(58, 31));
        btnCopy.setPreferredSize(new Dimension(58, 31));
        btnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });
        jToolBar3.add(btnCopy);

        btnEdit.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/edit.gif")));
        btnEdit.setText("修改");
        btnEdit.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEdit.setMaximumSize(new Dimension(58, 31));
        btnEdit.setMinimumSize(new Dimension(58, 31));
        btnEdit.setPreferredSize(new Dimension(58, 31));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        jToolBar3.add(btnEdit);

        btnDelete.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/delete.gif")));
        btnDelete.setText("删除");
        btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDelete.setMaximumSize(new Dimension(58, 31));
        btnDelete.setMinimumSize(new Dimension(58, 31));
        btnDelete.setPreferredSize(new Dimension(58, 31));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jToolBar3.add(btnDelete);

        btnEditSeqNum.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/changeDeclare.gif")));
        btnEditSeqNum.setText("修改料件编号");
        btnEditSeqNum.setFocusable(false);
        btnEditSeqNum.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditSeqNum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditSeqNumActionPerformed(evt);
            }
        });
        jToolBar3.add(btnEditSeqNum);

        btnSave.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/save.gif")));
        btnSave.setText("保存");
        btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSave.setMaximumSize(new Dimension(58, 31));
        btnSave.setMinimumSize(new Dimension(58, 31));
        btnSave.setPreferredSize(new Dimension(58, 31));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jToolBar3.add(btnSave);

        btnCancel.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/cancel.gif")));
        btnCancel.setText("取消");
        btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCancel.setMaximumSize(new Dimension(58, 31));
        btnCancel.setMinimumSize(new Dimension(58, 31));
        btnCancel.setPreferredSize(new Dimension(58, 31));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jToolBar3.add(btnCancel);

        btnAutoSort.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/enable.gif")));
        btnAutoSort.setText("自动排序");
        btnAutoSort.setFocusable(false);
        btnAutoSort.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAutoSort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAutoSortActionPerformed(evt);
            }
        });
        jToolBar3.add(btnAutoSort);

        btnDeclare.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/declare.gif")));
        btnDeclare.setText("申报外经");
        btnDeclare.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDeclare.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeclareActionPerformed(evt);
            }
        });
        jToolBar3.add(btnDeclare);

        btnSynContract.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/ok.gif")));
        btnSynContract.setText("合同同步");
        btnSynContract.setFocusable(false);
        btnSynContract.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSynContract.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSynContractActionPerformed(evt);
            }
        });
        jToolBar3.add(btnSynContract);

        btnProcessResult.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/showReceipt.gif")));
        btnProcessResult.setText("查看回执");
        btnProcessResult.setFocusable(false);
        btnProcessResult.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnProcessResult.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcessResultActionPerformed(evt);
            }
        });
        jToolBar3.add(btnProcessResult);

        btnRefurbish.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/refresh.gif")));
        btnRefurbish.setText("刷新");
        btnRefurbish.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnRefurbish.setMaximumSize(new Dimension(58, 31));
        btnRefurbish.setMinimumSize(new Dimension(58, 31));
        btnRefurbish.setPreferredSize(new Dimension(58, 31));
        btnRefurbish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefurbishActionPerformed(evt);
            }
        });
        jToolBar3.add(btnRefurbish);

        btnClose.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/close.gif")));
        btnClose.setText("关闭");
        btnClose.setFocusable(false);
        btnClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnClose.setMaximumSize(new Dimension(58, 31));
        btnClose.setMinimumSize(new Dimension(58, 31));
        btnClose.setPreferredSize(new Dimension(58, 31));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jToolBar3.add(btnClose);

        // GroupLayout lets the action toolbar stretch to the width and keeps its preferred height.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jPanel5Layout.createSequentialGroup().addComponent(jToolBar3,
                        GroupLayout.DEFAULT_SIZE, 1069, Short.MAX_VALUE)
                        .addContainerGap()));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jPanel5Layout.createSequentialGroup().addComponent(jToolBar3,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addContainerGap(
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(jPanel5, "First");

        // pack sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCloseActionPerformed
        // Closes the frame with no check for unsaved edits.
        dispose();
    }// GEN-LAST:event_btnCloseActionPerformed

    private void btnAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAddActionPerformed
        // Goes straight to add, which relies on setState having enabled the button only in query
        // mode.
        add();
    }// GEN-LAST:event_btnAddActionPerformed

    // 新增
    private void add() {
        // Shows the next number from the server, or "1" when none comes back. The number is for
        // display only, since fillData fetches it again when saving in this mode.
        Integer credenceNo = this.credenceAction.getCredenceNo(CommonVars
                .getRequest());
        this.tfCredenceNo.setText((credenceNo == null ? "1" : String
                .valueOf(credenceNo)));
        // Status fields show fixed labels until save sets the real codes ("3" mark, "1" state).
        this.tfModifyMark.setText("新增");
        this.tfAuditing.setText("未申报");
        this.cbbCountry.setSelectedIndex(-1);
        this.tfComplex.setText("");
        this.tfName.setText("");
        this.tfSpec.setText("");
        // Default currency comes from the cached session company, not the company field reloaded
        // by setState.
        if (CommonVars.getCompany().getCurr() != null) {
            this.cbbCurr.setSelectedItem(CommonVars.getCompany().getCurr());
        } else {
            this.cbbCurr.setSelectedIndex(-1);
        }
        this.cbbUnit.setSelectedIndex(-1);
        this.tfUnitPrice.setValue(0);
        this.tfNote.setText("");
        this.taJinBanAppNotion.setText("");
        this.tfJinBanPhone.setText("");
        this.tfJinBanUser.setText("");
        this.takezhangAppNotion.setText("");
        this.tfkezhangPhone.setText("");
        this.tfkezhangUser.setText("");
        // Focus is turned back on because edit may have turned it off for a custom-origin row.
        this.tfComplex.setFocusable(true);
        this.cbbUnit.setFocusable(true);
        this.tfComplex.requestFocus();
        // Add mode, table locked so the selection cannot replace the half-filled form, then
        // buttons recomputed.
        this.dataState = 1;
        setTreeState(false);
        this.setState();
    }

    private void btnSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSaveActionPerformed
        // Invalid input leaves the frame in its editing state and shows the collected messages.
        if (!checkData()) {
            return;
        }
        // save ends by putting dataState back to 0, so the dataState check below reads 0 and the
        // branch rests only on the custom flag and the saved row's origin.
        save();
        // 是否客户化
        boolean isCustom = (company.getIsCustom() != null && company
                .getIsCustom());
        // 判断数据来源
        boolean isOriginType = imgCredence == null ? false : "1"
                .equals(imgCredence.getDataOriginType());
        // On custom companies, saving a custom-origin row moves focus to Edit and selection to the
        // next row, letting rows be worked through one by one. A row just added has origin "2"
        // from fillData, so it takes the else branch.
        if ((this.dataState != 1) && isCustom && isOriginType) {
            btnEdit.requestFocus();
            btnAdd.setFocusable(false);
            // 保存后自动选择表格中下一条数据
            tableModelImg.nextRow();
        } else {
            btnAdd.setFocusable(true);
        }
    }// GEN-LAST:event_btnSaveActionPerformed

    private void btnDeleteActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnDeleteActionPerformed
        delete();
    }// GEN-LAST:event_btnDeleteActionPerformed

    private void btnComplexActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnComplexActionPerformed
        // Opens the commodity picker; a cancelled pick returns null and leaves the form alone.
        Complex selectedComplex = (Complex) CommonQuery.getInstance().getComplex();
        if (selectedComplex != null) {
            getComplexs(selectedComplex);
        }
    }// GEN-LAST:event_btnComplexActionPerformed

    private void getComplexs(Complex selectedComplex) {
        // Copies the code always, but fills the name only when the name field is empty, so a name
        // already typed is kept.
        this.complex = selectedComplex;
        tfComplex.setText(complex.getCode());
        if (this.tfName.getText() == null || "".equals(this.tfName.getText())) {
            this.tfName.setText(complex.getName());
        }
    }

    private void btnCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelActionPerformed
        cancel();
    }// GEN-LAST:event_btnCancelActionPerformed

    // 取消
    private void cancel() {
        // Cancel needs confirming; answering no leaves the editing state and form untouched.
        if (JOptionPane.showConfirmDialog(this, "数据已修改，确认不保存吗？", "提示!",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
            // Either way showData re-reads the current row from the model, restoring its saved
            // values or clearing the form when nothing is selected.
            if (tableModelImg.getCurrentRow() != null) {
                this.showData();
            } else {
                imgCredence = null;
                this.showData();
            }
            // Unlocks the table and returns to query mode.
            setTreeState(true);
            this.dataState = 0;
            setState();
        }

    }

    private void btnEditActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnEditActionPerformed
        edit();

    }// GEN-LAST:event_btnEditActionPerformed

    private void btnRefurbishActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnRefurbishActionPerformed
        // Reloads with the current state filter and no code or name filter.
        refreshData(null, null);
    }// GEN-LAST:event_btnRefurbishActionPerformed

    private void btnDeclareActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnDeclareActionPerformed
        // 判断料件凭证序号是否连续
        if (!credenceAction.checkCredenceIsLien(CommonVars.getRequest(), "IMG")) {
            JOptionPane.showMessageDialog(this,
                    "存在凭证序号不连续，不能申报，请自动排序后开始申报!", "提示",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // 申报外经
        DgDeclare dg = new DgDeclare();
        // Opens the declare dialog with its mark set to false. Reading isOk right after setVisible
        // expects the dialog to block until closed.
        dg.setImgexgMark(false);
        dg.setVisible(true);
        if (dg.isOk) {
            List list = dg.getReturnFile();
            for (int i = 0; i < list.size(); i++) {
                imgCredence = (ImgCredence) list.get(i);
                // Each returned record is fetched again by id so the table shows the server's
                // state, such as a new appState. Each update also redraws the form.
                imgCredence = credenceAction.findImgCredenceById(CommonVars
                        .getRequest(), imgCredence.getId());
                setTableDeleteOrUpdate(imgCredence);
            }
            setState();
        }
    }// GEN-LAST:event_btnDeclareActionPerformed

    private void jTabbedPane1StateChanged(ChangeEvent evt) {// GEN-FIRST:event_jTabbedPane1StateChanged
        // Both tabs currently do the same thing: recompute button states.
        if (jTabbedPane1.getSelectedIndex() == 0) {
            this.setState();
        } else {
            // 对应单耗
            this.setState();
        }
    }// GEN-LAST:event_jTabbedPane1StateChanged

    private void btSearchCodeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btSearchCodeActionPerformed
        // Same filter as pressing Enter in the field, but the search text is kept.
        tableModelImg.filter(2, tfSearchCode.getText().trim(), false);
        showData();
    }// GEN-LAST:event_btSearchCodeActionPerformed

    private void btSearchNameActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btSearchNameActionPerformed
        tableModelImg.filter(3, tfSearchName.getText().trim(), false);
        showData();
    }// GEN-LAST:event_btSearchNameActionPerformed

    private void btnCopyActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCopyActionPerformed
        copy();
    }// GEN-LAST:event_btnCopyActionPerformed

    private void copy() {
        // Stops with a message when the model returns no selection list.
        if (tableModelImg.getCurrentRows() == null) {
            JOptionPane.showMessageDialog(this, "请选择要复制的行!", "提示",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The selected row is only a source of values; save in add mode builds a new entity from
        // the form, so the original row is not changed.
        imgCredence = (ImgCredence) tableModelImg
                .getCurrentRow();
        // A new number from the server is shown. Business fields are copied, approval fields
        // cleared and the frame enters add mode like add does.
        this.tfCredenceNo.setText(String.valueOf(credenceAction
                .getCredenceNo(CommonVars.getRequest())));
        this.tfModifyMark.setText("新增");
        this.tfAuditing.setText("未审核");
        this.cbbCountry.setSelectedItem(imgCredence.getCountry());
        this.tfComplex.setText(imgCredence.getComplexCode());
        this.tfName.setText(imgCredence.getName());
        this.tfSpec.setText(imgCredence.getSpec());
        this.cbbCurr.setSelectedItem(imgCredence.getCurr());
        this.cbbUnit.setSelectedItem(imgCredence.getUnit());
        this.tfUnitPrice
                .setValue(imgCredence.getUnitPrice() == null ? 0.0d
                        : imgCredence.getUnitPrice().doubleValue());
        this.tfNote.setText(imgCredence.getNote());
        this.taJinBanAppNotion.setText("");
        this.tfJinBanPhone.setText("");
        this.tfJinBanUser.setText("");
        this.takezhangAppNotion.setText("");
        this.tfkezhangPhone.setText("");
        this.tfkezhangUser.setText("");
        this.tfComplex.setFocusable(true);
        this.tfComplex.requestFocus();
        this.dataState = 1;
        setTreeState(false);
        this.setState();
    }

    private void cbbSearchAppStateItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_cbbSearchAppStateItemStateChanged
    }// GEN-LAST:event_cbbSearchAppStateItemStateChanged

    private void taJinBanAppNotionMouseClicked(MouseEvent evt) {// GEN-FIRST:event_taJinBanAppNotionMouseClicked
        imgCredence = (ImgCredence) tableModelImg.getCurrentRow();
        if (imgCredence == null) {
            return;
        }
    }// GEN-LAST:event_taJinBanAppNotionMouseClicked

    private void btnProcessResultActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnProcessResultActionPerformed
        // Nothing happens when no row is selected.
        if (tableModelImg.getCurrentRow() == null) {
            return;
        }
        imgCredence = (ImgCredence) tableModelImg.getCurrentRow();
        // Looks up send ids still being declared for the row's send batch; with none there is
        // nothing to display.
        List listSendId = credenceAction
                .findImgCredenceSendIdInDeclaring(CommonVars.getRequest(),
                        imgCredence.getSendId());
        if ((listSendId == null) || listSendId.size() == 0) {
            JOptionPane.showMessageDialog(this, "没有查看的内容", "提示！",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // After the receipt messages are shown, every record sharing the send id is reloaded and
        // put back in the table, since a receipt can change their states.
        CspMessageHelper.getInstance().showCspReceiptReturnMessage("0",
                listSendId);
        List list = credenceAction.findImgCredenceBySendId(CommonVars
                .getRequest(), imgCredence.getSendId());
        tableModelImg.updateRows(list);
        showData();
        setState();
    }// GEN-LAST:event_btnProcessResultActionPerformed

    private void btnAutoSortActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAutoSortActionPerformed
        // 自动排序重新设置新增料件的凭证序号并且重新设置合同中的凭证序号
        if (JOptionPane.showConfirmDialog(this, "是否确定需要自动排序!", "提示",
                JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // Runs on a separate thread so the progress dialog can repaint during the many server
        // calls. Table updates made here run on that thread too.
        new Thread() {
            @Override
            public void run() {
                try {
                    CommonStepProgress.showStepProgressDialog();
                    CommonStepProgress.setStepMessage("系统正在自动排序，请稍后...");

                    // 查询全部状态的凭证
                    List list = credenceAction.findImgCredence(CommonVars
                            .getRequest(), null, null, null);
                    CommonStepProgress.setStepProgressMaximum(list.size());

                    // Keys are the numbers in use. Looking up an integer key also finds an Integer
                    // credence number through autoboxing.
                    Map mapSeqnum = new HashMap();
                    // 每次启动自动排序，则重新分配、设置料件状态为“新增”的料件编号为现有未使用的最小值，
                    // 并且反填合同中料件凭证序号
                    /* mapSeqnum放入已占用的凭证序号 */
                    for (int i = 0; i < list.size(); i++) {
                        imgCredence = (ImgCredence) list.get(i);
                        mapSeqnum.put(imgCredence.getCredenceNo(), imgCredence
                                .getCredenceNo());
                    }
                    /* mapSeqnumNew放连续凭证序号,seqNumList存未使用凭证序号 */
                    Map mapSeqnumNew = new HashMap();
                    List seqNumList = new ArrayList();
                    List seqNumListNew = new ArrayList();
                    for (int m = 0; m < list.size(); m++) {
                        // Walks candidate numbers 1 to n for n records. For example, numbers 1, 2,
                        // 5, 6 give seqNum 1 to 4; 3 and 4 are free and go into seqNumList [3, 4].
                        // mapSeqnumNew gets keys 1 and 2, plus a null key for the free slots.
                        int seqNum = m + 1;
                        if (mapSeqnum.get(seqNum) == null) {
                            /* 将未使用凭证序号(因为有空闲的凭证号)放入seqNumList中 */
                            seqNumList.add(seqNum);
                        }
                        /* 将按连续凭证序号放入mapSeqnumNew */
                        mapSeqnumNew.put(mapSeqnum.get(seqNum), mapSeqnum
                                .get(seqNum));
                    }
                    /* seqNumListNew存放不连续的料件 */
                    for (int r = 0; r < list.size(); r++) {
                        imgCredence = (ImgCredence) list.get(r);
                        // A record whose number is not a key in mapSeqnumNew lies outside 1 to n;
                        // in the example, 5 and 6 go into seqNumListNew.
                        if (mapSeqnumNew.get(imgCredence.getCredenceNo()) == null) {
                            /* 如果凭证序号不连续，则放到seqNumListNew中准备修改 */
                            seqNumListNew.add(imgCredence);
                        }
                    }

                    /*
                     * mapContractVoucherCode放原凭证序号和新凭证序号存放到map中，用于反填合同后比较
                     */
                    Map mapContractVoucherCode = new HashMap();
                    for (int j = 0; j < seqNumListNew.size(); j++) {
                        imgCredence = (ImgCredence) seqNumListNew.get(j);
                        // Progress runs over the out-of-range records, against a maximum set to
                        // the total record count.
                        CommonStepProgress.setStepProgressValue(j);
                        // Only records with appState "1" and modifyMark "3" are renumbered, taking
                        // seqNumList[j] at the same index. In the example 5 becomes 3 and 6
                        // becomes 4, giving the map {5:3, 6:4}. A record that fails the test keeps
                        // its number but still uses up slot j.
                        if ("1".equals(imgCredence.getAppState())
                                && "3".equals(imgCredence.getModifyMark())) {
                            /* 原凭证序号做key,新凭证序号做为value存入mapContractVoucherCode */
                            mapContractVoucherCode.put(imgCredence
                                    .getCredenceNo(), Integer
                                    .valueOf(seqNumList.get(j).toString()));
                            /* 修改料件的凭证序号 */
                            imgCredence.setCredenceNo(Integer
                                    .valueOf(seqNumList.get(j).toString()));
                            // Each renumbered record is saved alone, and the returned entity
                            // replaces its row.
                            imgCredence = credenceAction.saveImgCredence(
                                    CommonVars.getRequest(), imgCredence);
                            tableModelImg.updateRow(imgCredence);
                        }
                    }

                    // 合同中的凭证序号
                    CommonStepProgress.setStepMessage("系统正在自动排序合同中的凭证序号，请稍后...");

                    // Applies the old-to-new map to contract material and BOM items; for an empty
                    // map nothing changes.
                    sycContract(mapContractVoucherCode);

                } catch (Exception ex) {
                    // The dialog is closed before the error is shown, so the message is not hidden
                    // behind it; finally closes it again on every path.
                    CommonStepProgress.closeStepProgressDialog();
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(FmImgAppCrede.this, "自动排序失败 "
                            + ex.getMessage(), "提示",
                            JOptionPane.ERROR_MESSAGE);
                } finally {
                    CommonStepProgress.closeStepProgressDialog();
                }
            }
        }.start();

    }// GEN-LAST:event_btnAutoSortActionPerformed

    private void sycContract(Map mapContractVoucherCode) {
        // Receives a map from old to new credence numbers, for example {7:4}. It is called both
        // from auto-sort and from save in edit-number mode.
        try {
            /*
             * 合同中料件凭证序号使用新凭证序号(key:原凭证序号，value:新凭证序号)
             */
            List contractImg = credenceAction.findContractImgByCredenceNo(
                    CommonVars.getRequest(), null);
            for (int i = 0; i < contractImg.size(); i++) {
                WJContractImg img = (WJContractImg) contractImg.get(i);
                // Only items whose voucher code is a key change. With {7:4}, an item with voucher
                // 7 is saved as 4 and others are left alone. Each item is saved separately, so a
                // failure midway keeps the items already written.
                if (mapContractVoucherCode.get(img.getVoucherCode()) != null) {
                    int newSeqnum = (Integer) mapContractVoucherCode.get(img
                            .getVoucherCode());
                    img.setVoucherCode(newSeqnum);
                    credenceAction.saveOrUpdate(CommonVars.getRequest(), img);
                }
            }
            /*
             * 将合同中bom通用件使用的凭证序号反填替换为新的料件凭证编号
             */
            List contractBom = credenceAction.findContractBomByCredenceNo(
                    CommonVars.getRequest(), null);
            // BOM common parts are handled the same way as contract materials.
            for (int i = 0; i < contractBom.size(); i++) {
                WJContractBom bom = (WJContractBom) contractBom.get(i);
                if (mapContractVoucherCode.get(bom.getVoucherCode()) != null) {
                    int newSeqnum = (Integer) mapContractVoucherCode.get(bom
                            .getVoucherCode());
                    bom.setVoucherCode(newSeqnum);
                    credenceAction.saveOrUpdate(CommonVars.getRequest(), bom);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "自动排序失败 " + ex.getMessage(),
                    "提示", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnEditSeqNumActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnEditSeqNumActionPerformed
        // Needs at least one loaded row; otherwise a warning is shown.
        if (tableModelImg != null && tableModelImg.getList().size() > 0) {
            imgCredence = (ImgCredence) this.tableModelImg.getCurrentRow();
            String appState = imgCredence.getAppState();
            // Only undeclared rows (appState "1") can be renumbered; any other state gets the
            // already-declared warning.
            if (!"1".equals(appState)) {
                JOptionPane.showMessageDialog(this, "此料件已经向外经申报，不能修改料件编号！",
                        "提示！", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Focus goes to the number field, which setState makes editable in state 3.
            this.tfCredenceNo.requestFocus();
            setTreeState(false);
            this.dataState = 3;
            setState();
        } else {
            JOptionPane.showMessageDialog(this, "凭证没有料件，不能修改！", "提示！",
                    JOptionPane.WARNING_MESSAGE);
        }

    }// GEN-LAST:event_btnEditSeqNumActionPerformed

    private void btnSynContractActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSynContractActionPerformed
        // Joins the selected rows' numbers, for example "1,2,5,", then cuts the trailing comma to
        // pass "1,2,5". The whole loaded list goes to the dialog too.
        String credenceNo = "";
        List list = tableModelImg.getCurrentRows();
        for (int i = 0; i < list.size(); i++) {
            imgCredence = (ImgCredence) list.get(i);
            credenceNo += imgCredence.getCredenceNo() + ",";
        }
        DgSynToContract dg = new DgSynToContract();
        dg.setCredenceNo(credenceNo.substring(0, credenceNo.length() - 1));
        dg.setCredenceType("IMG");
        dg.setListCredence(this.tableModelImg.getList());
        dg.setVisible(true);
    }// GEN-LAST:event_btnSynContractActionPerformed

    private void tfUnitPriceActionPerformed(ActionEvent evt) {// GEN-FIRST:event_tfUnitPriceActionPerformed
        // Reinstalls the price formatter with the configured precision (parameter type 1).
        ComponentControl.setFormatterFactory(tfUnitPrice,
                CommonVars.getParameterSetCacheByType(1));
    }// GEN-LAST:event_tfUnitPriceActionPerformed

    private void cbbSearchAppStateActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cbbSearchAppStateActionPerformed
        // Matches the selected entry's text against DeclareState descriptions. An entry matching
        // none leaves auditingState and the table as they were.
        String st = cbbSearchAppState.getSelectedItem().toString();
        if (st.trim().equals(DeclareState.getDeclareState("2"))) {
            // 等待审批
            this.auditingState = "2";
            // The "2" test stands apart from the chain below. After it matches, the later tests do
            // not, since each compares against a different code's description.
            tableModelImg.filter(9, this.auditingState, false);
        }
        if (st.trim().equals(DeclareState.getDeclareState("1"))) {
            // 未申报
            this.auditingState = "1";
            tableModelImg.filter(9, this.auditingState, false);

        } else if (st.trim().equals(DeclareState.getDeclareState("0"))) {
            // 全部
            this.auditingState = "0";
            // Only "all" asks the server again. The other choices filter the rows already loaded
            // on column 9, so the loaded list must hold every state for those filters to find
            // rows.
            refreshData(null, null);
        } else if (st.trim().equals(DeclareState.getDeclareState("3"))) {
            // 审批通过
            this.auditingState = "3";
            tableModelImg.filter(9, this.auditingState, false);
        } else if (st.trim().equals(DeclareState.getDeclareState("4"))) {
            // 审批不通过
            this.auditingState = "4";
            tableModelImg.filter(9, this.auditingState, false);
        }
        // Form and buttons follow whatever row is current after the filter or reload.
        showData();
        setState();
    }// GEN-LAST:event_cbbSearchAppStateActionPerformed

    private void btnDowloadHgActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnDowloadHgActionPerformed
        // 获取海关数据
        DgDowloadHgData dg = new DgDowloadHgData();
        // Data is reloaded only when the download dialog reports success.
        dg.setVisible(true);
        if (dg.getIsOk()) {
            refreshData(null, null);
        }
    }// GEN-LAST:event_btnDowloadHgActionPerformed

    // 验证输入数据
    private Boolean checkData() {
        // Every failed rule adds a line to str, and one dialog lists them all, so the user sees
        // every problem at once.
        String str = "";

        if (this.tfComplex.getText() != null
                && !"".equals(this.tfComplex.getText())) {
            // A non-empty code must exist in the commodity library.
            List list = systemAction.findComplexBycode(CommonVars.getRequest(),
                    this.tfComplex.getText().trim());
            if (list.size() == 0) {
                str += "商品编码在商品编码库中不存;\n";
            }
        } else {
            str += "商品编码不能为空;\n";
        }

        if (this.tfName.getText() == null || "".equals(this.tfName.getText())) {
            str += "名称不能为空;\n";
        }

        if (this.cbbCountry.getSelectedItem() == null) {
            str += "原产地不能为空;\n";
        }

        if (this.cbbUnit.getSelectedItem() == null
                || "".equals(this.cbbUnit.getSelectedItem())) {
            str += "单位不能为空;\n";
        }

        if (this.cbbCurr.getSelectedItem() == null) {
            str += "币制不能为空;\n";
        }
        try {
            // A null value throws and falls to the numeric message. For example, 0 or -3 give the
            // "not ≤0" message and 12.5 passes.
            double unitprice = Double.parseDouble(this.tfUnitPrice.getValue()
                    .toString());
            if (unitprice <= 0) {
                str += "单价不可小于等于零;\n";
            }
        } catch (Exception e) {
            str += "单价应该是数值类型;\n";
        }
        boolean isCustom = false;
        String id = "";
        // When editing, the current row's id is left out of both duplicate checks so the record is
        // not compared with itself. Custom-origin rows also skip the content-duplicate check.
        if ((this.dataState == 2 || this.dataState == 3)
                && tableModelImg.getCurrentRow() != null) {
            if ("1".equals(((ImgCredence) this.tableModelImg.getCurrentRow())
                    .getDataOriginType())) {
                isCustom = true;
            }
            id = ((ImgCredence) tableModelImg.getCurrentRow()).getId();
        }
        Unit u = (Unit) this.cbbUnit.getSelectedItem();
        Curr c = (Curr) this.cbbCurr.getSelectedItem();

        // Builds the duplicate key from code, name, spec, unit code and currency code joined by
        // '/', for example "1234/Bolt//U1/C1" with an empty spec. It has to match the keys the
        // server returns.
        String nameModelUintCurr = this.tfComplex.getText().trim() + '/'
                + this.tfName.getText().trim() + '/'
                + this.tfSpec.getText().trim() + '/'
                + (u == null ? "" : u.getCode()) + '/'
                + (c == null ? "" : c.getCode());

        // Maps content keys to the credence number already using them. The message names both
        // numbers, such as [8与3].
        Map<String, Integer> map = credenceAction.checkCredenceIsExist(
                CommonVars.getRequest(), "IMG", id);
        if (map.get(nameModelUintCurr) != null && !isCustom) {
            str += "["
                    + this.tfCredenceNo.getText()
                    + "与"
                    + map.get(nameModelUintCurr).toString()
                    + "]存在重复的商品编码，商品名称，规格，单位，币制。";
        }

        // 料件编号是否存在重复
        try {
            // 验证料件编号
            if (Integer.parseInt(this.tfCredenceNo.getText().trim()) <= 0) {
                str += "料件编号不可小于等于零;\n";
            }
            // Checks that no other IMG credence already uses the typed number. A non-numeric
            // number jumps to the catch, which reports it and skips this check.
            List list = credenceAction.checkImgCredenceNotEequeOwer(
                    CommonVars.getRequest(), "IMG", id, Integer
                            .valueOf(this.tfCredenceNo.getText()));
            if (list != null && list.size() > 0) {
                str += "料件编号存在重复;\n";
            }
        } catch (Exception e) {
            str += "料件编号应该是数值类型;\n";
        }

        if (!"".equals(str)) {
            // The dialog has no parent component.
            JOptionPane.showMessageDialog(null, str, "警告", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        return true;
    }

    // 修改
    private void edit() {
        // 是否客户化
        boolean isCustom = (company.getIsCustom() != null && company
                .getIsCustom());
        // 判断数据来源
        boolean isOriginType = (imgCredence == null) ? false : "1"
                .equals(this.imgCredence.getDataOriginType());
        // 客户化且数据来源为"1"时，商品编码和单位不可获得焦点
        if (isCustom && isOriginType) {
            // For custom-origin rows the initial focus goes to country, since commodity code and
            // unit are locked.
            this.tfComplex.setFocusable(false);
            this.cbbUnit.setFocusable(false);
            this.cbbCountry.requestFocus();
        } else {
            this.tfComplex.setFocusable(true);
            this.cbbUnit.setFocusable(true);
            this.tfComplex.requestFocus();
        }

        // Mode 2 with the list locked. On custom-origin rows tfComplex and cbbUnit stay unfocusable
        // until add() or an edit of an ordinary row turns focus back on; copy() restores only
        // tfComplex.
        setTreeState(false);
        this.dataState = 2;
        setState();
    }

    // 删除
    private void delete() {
        List lsit = new ArrayList();
        List listContractImg = new ArrayList();
        List listContractBom = new ArrayList();
        List<Integer> lsSeqNum = new ArrayList<Integer>();
        String imgSeqNum = "";
        // Deletion works on every selected row.
        if (tableModelImg.getCurrentRows().size() <= 0) {
            JOptionPane.showMessageDialog(this, "请选择要删除的数据行!", "提示",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "是否确定删除数据!", "提示",
                JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        List<ImgCredence> list = tableModelImg.getCurrentRows();
        // For each selected credence, gathers the contract materials and BOM items that reference
        // its number and builds one message listing them.
        for (ImgCredence data : list) {
            List contractImg = credenceAction.findContractImgByCredenceNo(
                    CommonVars.getRequest(), data.getCredenceNo());
            if (contractImg != null && contractImg.size() > 0) {
                for (int i = 0; i < contractImg.size(); i++) {
                    WJContractImg img = (WJContractImg) contractImg.get(i);
                    imgSeqNum += "合同申请文号:"
                            + img.getWjContract().getApplyNo() + "合同料件序号:"
                            + img.getSeqNum() + "凭证序号:"
                            + img.getVoucherCode() + "\n";
                }
                listContractImg.addAll(contractImg);
            }
            List contractBom = credenceAction.findContractBomByCredenceNo(
                    CommonVars.getRequest(), data.getCredenceNo());
            if (contractBom != null && contractBom.size() > 0) {
                for (int i = 0; i < contractBom.size(); i++) {
                    WJContractBom bom = (WJContractBom) contractBom.get(i);
                    // lsSeqNum only keeps duplicate voucher codes out of the message; every BOM
                    // item is still added to listContractBom below.
                    if (!lsSeqNum.contains(bom.getVoucherCode())) {
                        // 相同的凭证号只取一条数据
                        lsSeqNum.add(bom.getVoucherCode());
                        imgSeqNum += "合同申请文号:"
                                + bom.getWjContractExg().getWjContract()
                                        .getApplyNo() + "合同成品序号:"
                                + bom.getWjContractExg().getSeqNum()
                                + "合同BOM序号:" + bom.getSeqNum() + "凭证序号:"
                                + bom.getVoucherCode() + "\n";
                    }
                }
                listContractBom.addAll(contractBom);
            }
            lsit.add(data);
        }
        // 判断合同是否存在要删除凭证序号
        if (((listContractImg != null) && listContractImg.size() > 0)
                || ((listContractBom != null) && (listContractBom.size() > 0))) {
            // When contracts use the numbers, deletion needs a second confirmation. Yes sets every
            // referencing voucher code to 0 and saves it before the credences themselves are
            // deleted.
            if (JOptionPane.showConfirmDialog(this, "合同中已调用了以下凭证序号\n"
                    + imgSeqNum + "删除还将继续吗？", "提示", JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
                return;
            } else {
                // 如果点击“是”时将合同中调用的凭证序号置为0，如果点击“否”时什么都不做
                for (int i = 0; i < listContractImg.size(); i++) {
                    WJContractImg img = (WJContractImg) listContractImg.get(i);
                    img.setVoucherCode(0);
                    credenceAction.saveOrUpdate(CommonVars.getRequest(), img);
                }
                for (int i = 0; i < listContractBom.size(); i++) {
                    WJContractBom bom = (WJContractBom) listContractBom.get(i);
                    bom.setVoucherCode(0);
                    credenceAction.saveOrUpdate(CommonVars.getRequest(), bom);
                }
            }

        }
        // The server answers with a map: key 0 lists records removed, key 1 lists records kept but
        // updated.
        Map<Integer, List<ImgCredence>> map = credenceAction.deleteImgCredence(
                CommonVars.getRequest(), lsit);
        List lsDelete = map.get(0);
        if ((lsDelete != null) && (lsDelete.size() > 0)) {
            tableModelImg.deleteRows(lsDelete);
        }
        List lsUpdate = map.get(1);
        if ((lsUpdate != null) && (lsUpdate.size() > 0)) {
            // In the "all" view updated records stay and are refreshed. In a state-filtered view
            // they are removed from the table and the form is redrawn.
            if (auditingState.equals("0")) {
                tableModelImg.updateRows(lsUpdate);
            } else {
                tableModelImg.deleteRows(lsUpdate);
                showData();
            }
        }
        this.dataState = 0;
        setState();
    }

    // 刷新
    private void refreshData(String complexCode, String name) {
        // Reloads with the current state filter and replaces the model. The new model selects its
        // first row, and the selection handler redraws the form and buttons from it.
        List lsit = credenceAction.findImgCredence(CommonVars.getRequest(),
                this.auditingState, complexCode, name);
        // A null or empty result both give an empty table.
        if (lsit != null && lsit.size() > 0) {
            initTableImg(lsit);
        } else {
            initTableImg(new ArrayList());
        }
    }

    // 保存
    private void save() {

        // 新增
        if (this.dataState == 1) {
            // New records start with modifyMark "3" and appState "1"; delete and edit-number are
            // enabled only for those codes.
            imgCredence = new ImgCredence();
            imgCredence.setModifyMark("3");
            imgCredence.setAppState("1");
            fillData();
            imgCredence = credenceAction.saveImgCredence(CommonVars
                    .getRequest(), imgCredence);
            // The saved entity returned by the server is added, so the row carries the
            // server-assigned id.
            tableModelImg.addRow(imgCredence);
            // 修改
        } else if (dataState == 2 || dataState == 3) {
            // In states 2 and 3 the current row's object is changed in place before saving.
            imgCredence = (ImgCredence) tableModelImg.getCurrentRow();
            // Kept so an edit-number save can remap contract references from the old number to the
            // new one.
            Integer oldCredenceNo = imgCredence.getCredenceNo();
            imgCredence.setNote(this.tfNote.getText().trim());
            // Approval fields are written back from the read-only fields, so they keep the values
            // showData loaded.
            imgCredence.setJinbanAppNotion(this.taJinBanAppNotion.getText()
                    .trim());
            imgCredence.setJinbanPhone(this.tfJinBanPhone.getText().trim());
            imgCredence.setJinbanUser(this.tfJinBanUser.getText().trim());
            imgCredence.setKezhangAppNotion(this.takezhangAppNotion.getText()
                    .trim());
            imgCredence.setKezhangPhone(this.tfkezhangPhone.getText().trim());
            imgCredence.setKezhangUser(this.tfkezhangUser.getText().trim());
            // Contact person and phone are taken from a freshly loaded company on every edit save.
            company = (Company) systemAction.load(CommonVars.getRequest(),
                    Company.class, CommonVars.getCompany().getId());
            imgCredence.setLinkman(company.getCustomser()); // 联系人
            imgCredence.setPhone(company.getCustomsWorkPhone()); // 联系电话
            fillData();
            imgCredence = credenceAction.saveImgCredence(CommonVars
                    .getRequest(), imgCredence);
            // Rows still marked "3" are only updated in the table; others are updated and the form
            // is redrawn, since fillData may have changed their mark and state.
            if ("3".equals(imgCredence.getModifyMark())) { // 修改标志为新增,则只更新
                tableModelImg.updateRow(imgCredence);
            } else {
                setTableDeleteOrUpdate(imgCredence);
            }
            // In state 3 the number change goes to contracts; for example, old 7 and new 4 send
            // {7:4} to sycContract.
            if (dataState == 3) {
                Map mapContractVoucherCode = new HashMap();
                mapContractVoucherCode.put(oldCredenceNo, imgCredence
                        .getCredenceNo());
                sycContract(mapContractVoucherCode);
            }
        }

        // Unlocks the table and returns to query mode whether the row was added or edited.
        setTreeState(true);
        this.dataState = 0;
        setState();
    }

    // 填充单表
    private void fillData() {
        // In add mode the number is fetched from the server again, not read from tfCredenceNo, and
        // the record is marked with data origin "2". In other modes the typed number is used,
        // which checkData has already checked is numeric.
        if (this.dataState == 1) {
            imgCredence
                    .setCredenceNo(credenceAction.getCredenceNo(CommonVars
                            .getRequest()));
            imgCredence.setDataOriginType("2");
        } else {
            imgCredence.setCredenceNo(Integer.valueOf(this.tfCredenceNo
                    .getText()));
        }
        // 行的老数据
        ImgCredence old = (ImgCredence) imgCredence.clone();
        // The number is set before the clone above, so both sides of the later fullEquals
        // comparison carry the same number.
        imgCredence.setCountry((Country) this.cbbCountry.getSelectedItem());
        imgCredence.setComplexCode(this.tfComplex.getText().trim());
        imgCredence.setName(this.tfName.getText().trim());
        imgCredence.setSpec(this.tfSpec.getText().trim());
        imgCredence.setCurr((Curr) this.cbbCurr.getSelectedItem());
        imgCredence.setUnit((Unit) this.cbbUnit.getSelectedItem());
        // Rounds the price half-up to the configured number of decimals. For example, with 2
        // decimals 12.345 becomes 12.35.
        int point = CommonVars.getParameterSetCacheByType(1);
        BigDecimal bd = new BigDecimal(this.tfUnitPrice.getValue().toString());
        imgCredence.setUnitPrice(Double.parseDouble(bd.setScale(point,
                BigDecimal.ROUND_HALF_UP).toString()));
        imgCredence.setNote(this.tfNote.getText().trim());

        // 审批通过的数据被修改后，修改标志改为修改，审核状态改为未申报
        if (imgCredence.getAppState().equals("3")) {
            // An approved record ("3") with mark "0" whose fields differ from the snapshot becomes
            // mark "1". Its approval details are cleared and it returns to undeclared ("1") for
            // another declaration. An unchanged save keeps it approved.
            if (!(imgCredence.fullEquals(old))
                    && imgCredence.getModifyMark().equals("0")) {
                imgCredence.setModifyMark("1");
                // 由审批通过变更成未申报，则将一些状态清空
                imgCredence.setJinbanAppNotion("");
                imgCredence.setJinbanUser("");
                imgCredence.setJinbanPhone("");
                imgCredence.setKezhangAppNotion("");
                imgCredence.setKezhangPhone("");
                imgCredence.setKezhangUser("");
                imgCredence.setAppState("1");
            }

        } else if (imgCredence.getAppState().equals("4")) {
            // A rejected record ("4") with mark "0" is reset the same way on any save, changed or
            // not. Records marked "3" keep their state in both branches.
            if (imgCredence.getModifyMark().equals("0")) {
                imgCredence.setModifyMark("1");
                // 由审批不通过变更成未申报，将一些状态清空
                imgCredence.setJinbanAppNotion("");
                imgCredence.setJinbanUser("");
                imgCredence.setJinbanPhone("");
                imgCredence.setKezhangAppNotion("");
                imgCredence.setKezhangPhone("");
                imgCredence.setKezhangUser("");
                imgCredence.setAppState("1");
            }
        }
    }
}
