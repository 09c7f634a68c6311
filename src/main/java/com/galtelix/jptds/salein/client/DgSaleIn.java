/*
 * A Swing dialog for entering, checking and printing one sale-in declaration header (a SaleIn)
 * together with its SaleInDetail lines. A caller hands in the header with setSaleIn, optionally
 * sets dataState, and calls setVisible(true), which installs combo models, copies the header into
 * the form, loads the detail table and sets which controls are enabled. Each button handler
 * changes the shared saleIn through the SaleInAction or ContractAction beans, puts the returned
 * object back into saleIn, and calls setState again. Detail lines come either from items of a
 * chosen contract or, for EMS declarations, from picked commodity codes. Money totals are always
 * recomputed on the server and then shown.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.CustomReportDataSource;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.CheckBoxRenderer;
import com.galtelix.jptds.contract.client.DgBaseContract;
import com.galtelix.jptds.contract.client.DgErrorMessage;
import com.galtelix.jptds.contract.client.JTextFieldFormat;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.CustomsTrade;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.beanutils.PropertyUtils;

public class DgSaleIn extends JDialogBase {

    /**
     * Looked up from the Spring-style application context when the dialog object is built. It
     * serves the sale-in queries: details by header, restricted codes, contract heads and items,
     * recounting totals, and saving details.
     */
    private SaleInAction saleInAction = (SaleInAction) CommonVars
            .getApplicationContext().getBean("saleInAction");
    /**
     * Used for generic saves through saveOrUpdateObject, for the dollar-rate lookup and for the
     * contract search. Every save returns a new object, and the code stores that object back into
     * saleIn.
     */
    private ContractAction contractAction = (ContractAction) CommonVars
            .getApplicationContext().getBean("contractAction");
    /**
     * The header being edited. It must be set before setVisible(true), because that call and
     * setState dereference it without a null check. Handlers replace it with whatever the server
     * returns after each save or recount.
     */
    private SaleIn saleIn = null;

    /**
     * Edit mode of the dialog: 0 after a save or when opened read-only, 1 by default (new header),
     * 2 after the Edit button. setState keys nearly every enable flag on it.
     */
    public int getDataState() {
        return dataState;
    }

    /**
     * Set this before setVisible(true) so that the first setState pass uses the intended mode. The
     * currency listener also reads it to skip recounts when the mode is 0.
     */
    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public SaleIn getSaleIn() {
        return saleIn;
    }

    /**
     * Set this before showing the dialog. setVisible reads its isEms flag to choose the title and
     * the EMS-specific control rules.
     */
    public void setSaleIn(SaleIn saleIn) {
        this.saleIn = saleIn;
    }
    /**
     * Starts at 1, so a caller that never calls setDataState gets the new-record layout: Save
     * enabled, Check disabled, head fields editable.
     */
    private int dataState = 1;
    /**
     * Rebuilt by each call to initTable. Nearly every handler reads it for the current row, the
     * row list, or whether row 0 holds data.
     */
    private JTableListModel tbModelSaleInDetail = null;
    /**
     * Filled in initOther from findRestrictedXkz with type "I". A complex code that maps to a
     * non-null value marks a new detail line as isXKZ true.
     */
    private Map<String, String> mapXkzImg = null;
    /**
     * Copied from saleIn.getIsEms() in setVisible, with null treated as false. When true, the
     * contract picker stays off and currency, trade and contract approve number become directly
     * editable.
     */
    private boolean isEms = false;
    /**
     * Groups the two centralised-declaration radios so that at most one is selected. fillData
     * stores null when neither is selected.
     */
    private ButtonGroup bg = new ButtonGroup();
    /**
     * Groups the two bonded-check radios the same way. fillData maps yes, no or none to TRUE,
     * FALSE or null.
     */
    private ButtonGroup bgBaoShui = new ButtonGroup();

    /** Creates new form DgSaleIn */
    public DgSaleIn() {
        // Only builds the Swing components here. No data is touched until setVisible(true), so
        // saleIn does not need to exist at construction.
        initComponents();

    }

    /**
     * Only a true argument does anything. A false argument neither hides the dialog nor
     * reinitialises it, so the dialog is closed through dispose instead.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // A null isEms counts as a contract-based, non-EMS declaration.
            isEms = saleIn.getIsEms() == null ? false : saleIn.getIsEms().booleanValue();
            if (isEms) {
                this.setTitle("帐册内销申报");
            } else {
                this.setTitle("内销申报");
            }
            // The order matters. initOther installs the shared combo models before showData
            // selects the saved items in them, and initTable must run before setState because
            // setState reads tbModelSaleInDetail.
            initOther();
            showData();
            initTable();
            setState();
            addSomeListeners();
            super.setVisible(visible);
        }
    }

    /**
     * 为一些控件添加监听
     */
    private void addSomeListeners() {
        // Re-runs setState once per finished selection change. Events with getValueIsAdjusting
        // true are skipped, so a mouse drag across rows does not recompute the enable flags on
        // every step.
        this.tbSaleInDetail.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting()) {
                            return;
                        }
                        setState();
                    }
                });
        this.tfCustomsEmsNo.setToolTipText("必须填写12位！");
    }

    /**
     * 校验帐册号长度是否为12位
     */
    private void checkEmsNo() {
        // An empty or null text is accepted, and any other length except exactly 12 only warns.
        // For example, "1234" shows the warning and selects the field's text so it can be retyped,
        // but nothing is blocked or cleared.
        String tfStr = this.tfCustomsEmsNo.getText();
        if (tfStr != null && !tfStr.equals("") && tfStr.length() != 12) {
            JOptionPane.showMessageDialog(this, "海关手册号必须是12位！", "", JOptionPane.WARNING_MESSAGE);
            tfCustomsEmsNo.selectAll();

        }
    }

    /**
     * 设置贸易方式
     *
     * @param tradeName
     */
    private void setcbbTradeValue(String tradeName) {
        // Walks the shared trade model from the last index down and selects the first entry whose
        // name contains tradeName. The entry with the highest matching index wins, and if nothing
        // matches the current selection is left as is.
        for (int s = CustomBaseModel.getInstance().getCustomsTradeModel().getSize() - 1; s >= 0; s--) {
            CustomsTrade cust = (CustomsTrade) CustomBaseModel.getInstance()
                    .getCustomsTradeModel().getElementAt(s);
            if (cust.getName().contains(tradeName)) {
                this.cbbTrade.setSelectedItem(cust);
                break;
            }
        }
    }

    private void initOther() {
        // The money fields are formatted with the value cached under parameter type 43, and the
        // rate field with a fixed setting.
        JTextFieldFormat.formatJTextField(tfTotalMoney, CommonVars.getParameterSetCacheByType(43));
        JTextFieldFormat.formatJTextField(tfTotalMoneyDollar, CommonVars.getParameterSetCacheByType(43));
        JTextFieldFormat.formatJTextField(tfRate, 4);
        // Drops the designer's placeholder items before the shared CustomBaseModel list is
        // installed, with its renderer and editor.
        cbbTrade.removeAllItems();
        cbbTrade.setModel(CustomBaseModel.getInstance().getCustomsTradeModel());
        cbbTrade.setRenderer(CustomBaseRender.getInstance().getRender());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbTrade);
        // Starts blank. showData later selects the header's saved trade. A null selection fires no
        // SELECTED event, so nothing else reacts to it.
        cbbTrade.setSelectedItem(null);
        cbbCurr.removeAllItems();
        cbbCurr.setModel(CustomBaseModel.getInstance().getCurrModel());
        cbbCurr.setRenderer(CustomBaseRender.getInstance().getRender());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCurr);
        // As with trade, the currency starts blank. This matters because cbbCurrItemStateChanged
        // ignores everything except SELECTED events, so clearing it does not trigger a recount.
        cbbCurr.setSelectedItem(null);
        cbbCustoms.setModel(CustomBaseModel.getInstance().getCustomModel());
        cbbCustoms.setRenderer(CustomBaseRender.getInstance().getRender());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCustoms);
        cbbCustoms.setSelectedItem(null);

        JTextFieldFormat.formatJTextField(tfTotalMoney, CommonVars.getParameterSetCacheByType(43));
        // This call runs after the earlier one with 4, so the rate field ends up with this second
        // setting, 9. The money fields are formatted twice with the same cached value.
        JTextFieldFormat.formatJTextField(tfRate, 9);
        JTextFieldFormat.formatJTextField(tfTotalMoneyDollar, CommonVars.getParameterSetCacheByType(43));
        //加载进口品限制重点料件表
        mapXkzImg = saleInAction.findRestrictedXkz(CommonVars.getRequest(), "I");
        // Trade and currency are not user-picked in general. Trade is set from the chosen
        // contract; for EMS declarations, which have no contract, setState re-enables both.
        cbbTrade.setEnabled(false);
        cbbCurr.setEnabled(false);
        // The change approve number is filled only by the contract picker in
        // btnAddContractApproveNoActionPerformed, never typed. setState later sets it read-only
        // again for EMS declarations.
        this.tfChangeContractApproveNo.setEditable(false);
        bg.add(rbJiZhongNo);
        bg.add(rbJiZhongYes);
        bgBaoShui.add(rbBaoShuiNo);
        bgBaoShui.add(rbBaoShuiYes);
    }

    /**
     * Builds a fresh table model on every call. A header without an id (not yet saved) gets an
     * empty list and no server query. jButton1ActionPerformed calls this again after sorting, so
     * the rows come back from the server in their new order.
     */
    private JTableListModel initTable() {
        List list = new ArrayList();
        if (saleIn.getId() != null) {
            list = saleInAction.findSaleInDetailByHead(CommonVars.getRequest(),
                    saleIn.getId());
        }
        tbModelSaleInDetail = new JTableListModel(tbSaleInDetail, list,
                new JTableListModelAdapter() {

                    @Override
                    public List InitColumns() {
                        // Each column pairs a header label with a bean property path; nested paths
                        // such as "unit.name" are used for the unit. The first column is built
                        // directly, and the rest go through the adapter's addColumn.
                        List<JTableListColumn> list = new Vector<JTableListColumn>();
                        list.add(new JTableListColumn("序号", "lsNum", 40));
                        list.add(addColumn("商品编码", "complexCode", 80));
                        list.add(addColumn("商品名称", "name", 210));
                        list.add(addColumn("型号规格", "sepce", 200));
                        list.add(addColumn("单位", "unit.name", 60));
                        list.add(addColumn("数量", "amount", 100));
                        list.add(addColumn("单价", "unitPrice", 60));
                        list.add(addColumn("总金额", "totalMoney", 80));
                        list.add(addColumn("合同序号", "seqNum", 60));
                        list.add(addColumn("涉证商品", "isXKZ", 60));
                        return list;
                    }
                });
        // The checkbox renderer is attached by position, index 10 in the table's column model.
        // Adding or removing a column in InitColumns shifts which column it draws.
        this.tbSaleInDetail.getColumnModel().getColumn(10).setCellRenderer(new CheckBoxRenderer());
        return tbModelSaleInDetail;
    }

    /**
     * Copies the editable form fields into saleIn without saving. btnSaveActionPerformed persists
     * it right after. Totals, rate and approval fields are not copied, because only the server
     * computes them.
     */
    private void fillData() {
        // The casts rely on the combos holding the CustomBaseModel entries installed in initOther.
        // A blank selection stores null.
        saleIn.setCurr((Curr) cbbCurr.getSelectedItem());
        saleIn.setCustomsEmsNo(tfCustomsEmsNo.getText());
        saleIn.setContractApproveNo(tfContractApproveNo.getText());
        saleIn.setChangeContractApproveNo(tfChangeContractApproveNo.getText());
        saleIn.setApplyNo(tfApplyNo.getText());
        saleIn.setCustoms((Customs) cbbCustoms.getSelectedItem());
        saleIn.setCustomsTrade((CustomsTrade) cbbTrade.getSelectedItem());
        saleIn.setTelphone(tfTel.getText());
        saleIn.setJbUser(tfJbUser.getText());
        saleIn.setIsSZ(cbIsSz.isSelected());
        saleIn.setApplyDate(ccbApplyDate.getDate());
        // Keeps three states. Yes gives TRUE, no gives FALSE, and neither selected gives null, so
        // an untouched choice stays distinct from an explicit "no".
        if (rbJiZhongYes.isSelected() || rbJiZhongNo.isSelected()) {
            saleIn.setIsJiZhong(rbJiZhongYes.isSelected());
        } else {
            saleIn.setIsJiZhong(null);
        }
        if (rbBaoShuiYes.isSelected() || rbBaoShuiNo.isSelected()) {
            saleIn.setIsBaoShui(rbBaoShuiYes.isSelected());
        } else {
            saleIn.setIsBaoShui(null);
        }
        // The note is trimmed before it is stored, and a null text is stored as an empty string.
        saleIn.setNote(tfNote.getText()==null?"":tfNote.getText().trim());
    }

    /**
     * Copies saleIn into every form field, including the read-only approval tab.
     * btnCheckActionPerformed calls it again so that the state returned by the check's save is
     * shown.
     */
    private void showData() {
        tfApplyNo.setText(saleIn.getApplyNo());
        tfApproveNo.setText(saleIn.getSaleInApproveNo());
        cbbCurr.setSelectedItem(saleIn.getCurr());
        tfCustomsEmsNo.setText(saleIn.getCustomsEmsNo());
        tfChangeContractApproveNo.setText(saleIn.getChangeContractApproveNo());
        tfContractApproveNo.setText(saleIn.getContractApproveNo());
        cbbCustoms.setSelectedItem(saleIn.getCustoms());
        tfBusName.setText(saleIn.getBuName());
        tfBusCode.setText(saleIn.getBuCode());
        tfJbUser.setText(saleIn.getJbUser());
        tfNote.setText(saleIn.getNote());
        String name = saleIn.getSaleInReason() == null ? "" : saleIn.getSaleInReason().trim();
        // A null flag leaves both radios in a pair unselected. TRUE selects the yes radio and
        // FALSE selects the no radio, which mirrors the mapping in fillData.
        rbJiZhongNo.setSelected(saleIn.getIsJiZhong()==null?false:!saleIn.getIsJiZhong());
        rbJiZhongYes.setSelected(saleIn.getIsJiZhong()==null?false:saleIn.getIsJiZhong());
        rbBaoShuiYes.setSelected(saleIn.getIsBaoShui()==null?false:saleIn.getIsBaoShui());
        rbBaoShuiNo.setSelected(saleIn.getIsBaoShui()==null?false:!saleIn.getIsBaoShui());
        cbbTrade.setSelectedItem(saleIn.getCustomsTrade());
        // Missing totals show as "0.0" and a missing dollar rate as "1.0". These are display
        // defaults only; nothing writes them back into saleIn.
        tfTotalMoney.setText(saleIn.getSaleInTotalMoney() == null ? "0.0" : saleIn.getSaleInTotalMoney().toString());
        tfRate.setText(saleIn.getDollarRate() == null ? "1.0" : saleIn.getDollarRate().toString());
        tfTel.setText(saleIn.getTelphone());
        tfTotalMoneyDollar.setText(saleIn.getSaleInTotalMoneyDollar() == null ? "0.0" : saleIn.getSaleInTotalMoneyDollar().toString());
        ccbApplyDate.setDate(saleIn.getApplyDate());
        cbIsSz.setSelected(saleIn.getIsSZ() == null ? false : saleIn.getIsSZ());
        ccbAutochecDate.setDate(saleIn.getAutoApproveDate());
        // Chooses the suffix for a passed electronic check. "(2)" is used when the header is
        // flagged isSZ or when the dollar total is above 500000, and "(1)" otherwise. For example,
        // a total of 600000 with isSZ false gives "(2)", while 400000 with isSZ false gives "(1)".
        String step = "(1)";
        if ((saleIn.getIsSZ() != null && saleIn.getIsSZ()) || (saleIn.getSaleInTotalMoneyDollar() != null && saleIn.getSaleInTotalMoneyDollar() > 500000)) {
            step = "(2)";
        }
        // A null isAutoPass shows the not-yet-approved text. FALSE always shows the fail text,
        // which carries its own "(2)". TRUE shows the pass text plus the step suffix worked out
        // above.
        if (saleIn.getIsAutoPass() == null) {
            tfAutocheckResult.setText("未审批");
        } else {
            tfAutocheckResult.setText(
                    saleIn.getIsAutoPass() == null || !saleIn.getIsAutoPass() ?
                    "电子审批不通过，转人工审批(2)" : "电子审批通过" + step
                    );
        }
        tfAutoMessage.setText(saleIn.getAutoApproveMessage());

        cbbJbCheckDate.setDate(saleIn.getJbApproveDate());
        // The clerk-level and section-chief-level results use the same three-way display: null
        // shows not approved, FALSE shows failed, TRUE shows passed.
        if (saleIn.getJbApproveResult() == null) {
            tfJbCheckResult.setText("未审批");
        } else {
            tfJbCheckResult.setText(saleIn.getJbApproveResult() == null || !saleIn.getJbApproveResult() ? "审批不合格" : "审批合格");
        }
        tfJbMessage.setText(saleIn.getJbNote());

        cbbKzCheckDate.setDate(saleIn.getKzApproveDate());
        if (saleIn.getKzApproveResult() == null) {
            tfKzCheckResult.setText("未审批");
        } else {
            tfKzCheckResult.setText(saleIn.getKzApproveResult() == null || !saleIn.getKzApproveResult() ? "审批不合格" : "审批合格");
        }
        tfKzMessage.setText(saleIn.getKzNote());
    }

    /**
     * Recomputes every enable and editable flag from three inputs: saleIn.getDeclareState(), which
     * must be non-null, dataState, and isEms, plus whether the detail model holds rows. Every
     * handler that changes any of these calls it afterwards.
     */
    private void setState() {
        // The head stays editable except when the declare state is "3", "2", "8" or
        // DeclareState.OBSOLETE. In those states Edit, detail editing and sorting are disabled.
        boolean headEditble = true;
        if (saleIn.getDeclareState().equals("3") || saleIn.getDeclareState().equals("2") || saleIn.getDeclareState().equals("8") || saleIn.getDeclareState().equals(DeclareState.OBSOLETE)) {
            headEditble = false;
        }
        tfApplyNo.setEditable(false);
        // The return-reason button is tied to declare states "8" and "9" only, independent of
        // dataState.
        this.btnBackReason.setEnabled(saleIn.getDeclareState().equals("8") || saleIn.getDeclareState().equals("9"));
        // In view mode (0) Edit is available only if the head is still editable, Check is on, and
        // Save is off. In modes 1 and 2 it is the reverse.
        this.ccbApplyDate.setEnabled(headEditble && dataState != 0);
        btnEdit.setEnabled(dataState == 0 && headEditble);
        btnCheck.setEnabled(dataState == 0);
        btnSave.setEnabled(dataState != 0);
        // Non-EMS headers keep currency and trade disabled, as set in initOther, because the
        // contract picker fills them. EMS headers get them enabled whenever the dialog is not in
        // view mode.
        if (isEms) {
            cbbCurr.setEnabled(dataState != 0);
            cbbTrade.setEnabled(dataState != 0);
        }
        this.tfCustomsEmsNo.setEditable(dataState != 0);
        this.cbbCustoms.setEnabled(dataState != 0);
        this.tfTel.setEditable(dataState != 0);
        this.tfJbUser.setEditable(dataState != 0);
        // The isSZ checkbox is display-only. Its value is set from the server's recount in
        // refreshContractMoney, never by the user.
        cbIsSz.setEnabled(false);

        // A contract can be picked only for non-EMS headers, only while editing, and only before
        // any detail exists. Picking a second contract would otherwise leave lines from the first
        // one in place.
        if (isEms) {
            btnAddContractApproveNo.setEnabled(false);
        } else {
            btnAddContractApproveNo.setEnabled(dataState != 0 && tbModelSaleInDetail.getList().size() == 0);
        }

        btnBrowseDetail.setEnabled(dataState == 0);
        btnEditDetail.setEnabled(headEditble);
        // Sorting needs an editable head and at least one row. Row 0 holding data is the code's
        // test for a non-empty table.
        jButton1.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
        tfNote.setEditable(dataState != 0);
        rbJiZhongNo.setEnabled(dataState != 0);
        rbJiZhongYes.setEnabled(dataState != 0);
        rbBaoShuiYes.setEnabled(dataState != 0);
        rbBaoShuiNo.setEnabled(dataState != 0);
        // A new header (mode 1) may always add details, but editing, deleting and browsing rows
        // stay off whatever the declare state.
        if (dataState == 1) {
            btnAddDetail.setEnabled(true);
            btnEditDetail.setEnabled(false);
            btnDelDetail.setEnabled(false);
            btnBrowseDetail.setEnabled(false);
        } else if (isEms) {
            btnAddDetail.setEnabled(headEditble);
            btnEditDetail.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
            btnDelDetail.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
            btnBrowseDetail.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
        } else {
            // For non-EMS headers this overrides the earlier contract-picker rule with an
            // equivalent one plus the headEditble check. Browse needs only a row, so locked
            // headers can still be viewed.
            btnAddDetail.setEnabled(headEditble);
            btnAddContractApproveNo.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) == null && dataState != 0);
            btnEditDetail.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
            jButton1.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
            btnBrowseDetail.setEnabled(tbModelSaleInDetail.getDataByRow(0) != null);
            btnDelDetail.setEnabled(headEditble && tbModelSaleInDetail.getDataByRow(0) != null);
        }

        tfApplyNo.setEditable(false);
        tfApproveNo.setEditable(false);
        tfBusCode.setEditable(false);
        // EMS headers have no contract pick, so the contract approve number is typed directly
        // while editing. Non-EMS headers show it read-only, as filled by the picker.
        if (isEms) {
            this.tfContractApproveNo.setEditable(dataState != 0);
            tfChangeContractApproveNo.setEditable(false);
        } else {
            this.tfContractApproveNo.setEditable(false);
            this.tfContractApproveNo.setEditable(false);
        }
        tfBusName.setEditable(false);
        tfTotalMoney.setEditable(false);
        tfTotalMoneyDollar.setEditable(false);
        tfRate.setEditable(false);
        // Contract information can be opened only when a contract approve number is shown.
        // btnCheck1ActionPerformed repeats this test and also falls back to the change approve
        // number.
        btnCheck1.setEnabled(tfContractApproveNo.getText() != null && !tfContractApproveNo.getText().trim().equals(""));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The print button shows this popup. Its four items call printHead or printHeadDetail,
        // with isOver true for the plain items and false for the overlay items.
        popPrint = new javax.swing.JPopupMenu();
        menPrintHeadYes = new javax.swing.JMenuItem();
        menPrintHeadNo = new javax.swing.JMenuItem();
        menPrintDetailYes = new javax.swing.JMenuItem();
        menPrintDetailNo = new javax.swing.JMenuItem();

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        tfTotalMoneyDollar = new javax.swing.JTextField();
        tfTotalMoney = new javax.swing.JTextField();
        tfBusName = new javax.swing.JTextField();
        tfCustomsEmsNo = new javax.swing.JTextField();
        tfApplyNo = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        ccbApplyDate = new com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox();
        tfRate = new javax.swing.JTextField();
        tfBusCode = new javax.swing.JTextField();
        tfContractApproveNo = new javax.swing.JTextField();
        tfApproveNo = new javax.swing.JTextField();
        cbIsSz = new javax.swing.JCheckBox();
        jLabel6 = new javax.swing.JLabel();
        tfTel = new javax.swing.JTextField();
        cbbTrade = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        cbbCustoms = new javax.swing.JComboBox();
        cbbCurr = new javax.swing.JComboBox();
        jLabel12 = new javax.swing.JLabel();
        btnAddContractApproveNo = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        tfJbUser = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        tfChangeContractApproveNo = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        tfNote = new javax.swing.JTextField();
        rbJiZhongNo = new javax.swing.JRadioButton();
        jLabel21 = new javax.swing.JLabel();
        rbJiZhongYes = new javax.swing.JRadioButton();
        jLabel22 = new javax.swing.JLabel();
        rbBaoShuiYes = new javax.swing.JRadioButton();
        rbBaoShuiNo = new javax.swing.JRadioButton();
        jLabel23 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbSaleInDetail = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAddDetail = new javax.swing.JButton();
        btnEditDetail = new javax.swing.JButton();
        btnBrowseDetail = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        btnDelDetail = new javax.swing.JButton();
        jPanel27 = new javax.swing.JPanel();
        jPanel30 = new javax.swing.JPanel();
        jTextField50 = new javax.swing.JTextField();
        jPanel37 = new javax.swing.JPanel();
        jLabel122 = new javax.swing.JLabel();
        cbbJbCheckDate = new com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox();
        jLabel123 = new javax.swing.JLabel();
        tfJbCheckResult = new javax.swing.JTextField();
        jLabel125 = new javax.swing.JLabel();
        jScrollPane13 = new javax.swing.JScrollPane();
        tfJbMessage = new javax.swing.JTextArea();
        jLabel102 = new javax.swing.JLabel();
        jLabel126 = new javax.swing.JLabel();
        jPanel38 = new javax.swing.JPanel();
        jLabel127 = new javax.swing.JLabel();
        cbbKzCheckDate = new com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox();
        jLabel128 = new javax.swing.JLabel();
        tfKzCheckResult = new javax.swing.JTextField();
        jLabel130 = new javax.swing.JLabel();
        jScrollPane14 = new javax.swing.JScrollPane();
        tfKzMessage = new javax.swing.JTextArea();
        jLabel103 = new javax.swing.JLabel();
        jLabel131 = new javax.swing.JLabel();
        jPanel23 = new javax.swing.JPanel();
        jLabel82 = new javax.swing.JLabel();
        tfAutocheckResult = new javax.swing.JTextField();
        ccbAutochecDate = new com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox();
        jLabel84 = new javax.swing.JLabel();
        jScrollPane7 = new javax.swing.JScrollPane();
        tfAutoMessage = new javax.swing.JTextArea();
        jLabel132 = new javax.swing.JLabel();
        jLabel110 = new javax.swing.JLabel();
        jLabel133 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        btnEdit = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnCheck = new javax.swing.JButton();
        btnBackReason = new javax.swing.JButton();
        btnCheck1 = new javax.swing.JButton();
        btnPrint = new javax.swing.JButton();
        btnColse = new javax.swing.JButton();

        menPrintHeadYes.setText("内销批准证申请表");
        menPrintHeadYes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menPrintHeadYesActionPerformed(evt);
            }
        });
        popPrint.add(menPrintHeadYes);

        menPrintHeadNo.setText("内销批准证申请表<套打>");
        menPrintHeadNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menPrintHeadNoActionPerformed(evt);
            }
        });
        // The overlay version of the application form stays hidden, so only the plain print of it
        // can be reached from the menu.
        menPrintHeadNo.setVisible(false);
        popPrint.add(menPrintHeadNo);

        menPrintDetailYes.setText("内销进口料件清单");
        menPrintDetailYes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menPrintDetailYesActionPerformed(evt);
            }
        });
        popPrint.add(menPrintDetailYes);

        menPrintDetailNo.setText("内销进口料件清单<套打>");
        menPrintDetailNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menPrintDetailNoActionPerformed(evt);
            }
        });
        menPrintDetailNo.setVisible(false);
        popPrint.add(menPrintDetailNo);

        // Closing through the window frame disposes the dialog. This matches the Close button, and
        // is needed because setVisible(false) is a no-op here.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("内销申报");
        // When the window first opens, focus moves to the customs manual number field through
        // formWindowOpened.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jTabbedPane1.setFocusable(false);
        jTabbedPane1.setRequestFocusEnabled(false);

        // The header form takes the top 160 pixels of the details tab, and the detail table fills
        // the rest.
        jSplitPane1.setDividerLocation(160);
        jSplitPane1.setDividerSize(2);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        // The header panel uses absolute positioning, so each control below places itself with
        // setBounds in pixels.
        jPanel1.setLayout(null);

        jLabel1.setText("申  请  文  号");
        jLabel1.setFocusable(false);
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 90, 21);

        jLabel5.setText("海关登记手册号");
        jLabel5.setFocusable(false);
        jPanel1.add(jLabel5);
        jLabel5.setBounds(350, 70, 90, 20);

        jLabel3.setText("经营企业名称");
        jLabel3.setFocusable(false);
        jPanel1.add(jLabel3);
        jLabel3.setBounds(350, 40, 80, 20);

        jLabel10.setText("内销总金额");
        jLabel10.setFocusable(false);
        jPanel1.add(jLabel10);
        jLabel10.setBounds(640, 10, 70, 20);

        jLabel9.setText("折美元金额");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(640, 40, 60, 20);

        tfTotalMoneyDollar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfTotalMoneyDollarActionPerformed(evt);
            }
        });
        jPanel1.add(tfTotalMoneyDollar);
        tfTotalMoneyDollar.setBounds(700, 40, 100, 27);

        tfTotalMoney.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfTotalMoneyActionPerformed(evt);
            }
        });
        jPanel1.add(tfTotalMoney);
        tfTotalMoney.setBounds(700, 10, 100, 27);
        jPanel1.add(tfBusName);
        tfBusName.setBounds(440, 40, 190, 27);
        jPanel1.add(tfCustomsEmsNo);
        tfCustomsEmsNo.setBounds(440, 70, 190, 27);
        jPanel1.add(tfApplyNo);
        tfApplyNo.setBounds(90, 10, 240, 27);

        jLabel7.setText("内销批准证号");
        jLabel7.setFocusable(false);
        jPanel1.add(jLabel7);
        jLabel7.setBounds(10, 40, 78, 21);

        jLabel4.setText("合同批准证号");
        jLabel4.setFocusable(false);
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 70, 78, 20);

        jLabel2.setText("经营企业代码");
        jLabel2.setFocusable(false);
        jPanel1.add(jLabel2);
        jLabel2.setBounds(350, 10, 80, 20);

        jLabel11.setText("美元汇率");
        jLabel11.setFocusable(false);
        jPanel1.add(jLabel11);
        jLabel11.setBounds(810, 40, 50, 20);

        jLabel14.setText("申报日期");
        jLabel14.setFocusable(false);
        jPanel1.add(jLabel14);
        jLabel14.setBounds(810, 100, 50, 20);

        ccbApplyDate.setBackground(new java.awt.Color(255, 255, 255));
        ccbApplyDate.setMinimumSize(new java.awt.Dimension(7, 27));
        ccbApplyDate.setPreferredSize(new java.awt.Dimension(74, 27));
        jPanel1.add(ccbApplyDate);
        ccbApplyDate.setBounds(860, 100, 100, 27);
        jPanel1.add(tfRate);
        tfRate.setBounds(860, 40, 100, 27);
        jPanel1.add(tfBusCode);
        tfBusCode.setBounds(440, 10, 190, 27);
        jPanel1.add(tfContractApproveNo);
        tfContractApproveNo.setBounds(90, 70, 220, 27);
        jPanel1.add(tfApproveNo);
        tfApproveNo.setBounds(90, 40, 240, 27);

        cbIsSz.setFocusable(false);
        cbIsSz.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanel1.add(cbIsSz);
        cbIsSz.setBounds(890, 130, 19, 20);

        jLabel6.setText("联系电话");
        jLabel6.setFocusable(false);
        jPanel1.add(jLabel6);
        jLabel6.setBounds(810, 70, 50, 20);

        tfTel.setNextFocusableComponent(cbbCustoms);
        jPanel1.add(tfTel);
        tfTel.setBounds(860, 70, 100, 27);

        cbbTrade.setFocusable(false);
        jPanel1.add(cbbTrade);
        cbbTrade.setBounds(700, 100, 100, 27);

        jLabel8.setText("贸易方式");
        jLabel8.setFocusable(false);
        jPanel1.add(jLabel8);
        jLabel8.setBounds(640, 100, 50, 20);

        jLabel13.setText("主  管  海  关");
        jLabel13.setFocusable(false);
        jPanel1.add(jLabel13);
        jLabel13.setBounds(350, 100, 80, 20);

        // Placeholder items from the form designer. initOther replaces this model with the shared
        // customs list before the dialog is shown.
        cbbCustoms.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel1.add(cbbCustoms);
        cbbCustoms.setBounds(440, 100, 190, 27);

        cbbCurr.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Currency changes are routed to cbbCurrItemStateChanged, which fetches the dollar rate
        // and recounts the totals.
        cbbCurr.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbbCurrItemStateChanged(evt);
            }
        });
        jPanel1.add(cbbCurr);
        cbbCurr.setBounds(860, 10, 100, 27);

        jLabel12.setText("币  制");
        jLabel12.setFocusable(false);
        jPanel1.add(jLabel12);
        jLabel12.setBounds(810, 10, 50, 20);

        btnAddContractApproveNo.setText("...");
        btnAddContractApproveNo.setMaximumSize(new java.awt.Dimension(24, 24));
        btnAddContractApproveNo.setMinimumSize(new java.awt.Dimension(24, 24));
        btnAddContractApproveNo.setPreferredSize(new java.awt.Dimension(24, 24));
        btnAddContractApproveNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddContractApproveNoActionPerformed(evt);
            }
        });
        jPanel1.add(btnAddContractApproveNo);
        btnAddContractApproveNo.setBounds(310, 70, 25, 24);

        jLabel15.setText("经 办 人");
        jLabel15.setFocusable(false);
        jPanel1.add(jLabel15);
        jLabel15.setBounds(640, 70, 50, 20);
        jPanel1.add(tfJbUser);
        tfJbUser.setBounds(700, 70, 100, 27);

        jLabel16.setText("内  销  备  注");
        jPanel1.add(jLabel16);
        jLabel16.setBounds(10, 130, 80, 20);
        jPanel1.add(tfChangeContractApproveNo);
        tfChangeContractApproveNo.setBounds(90, 100, 240, 27);

        jLabel18.setText("变更批准证号");
        jPanel1.add(jLabel18);
        jLabel18.setBounds(10, 100, 80, 20);

        jLabel19.setText("料件涉证");
        jPanel1.add(jLabel19);
        jLabel19.setBounds(910, 130, 60, 20);

        jLabel20.setForeground(new java.awt.Color(148, 0, 242));
        jLabel20.setText("非集中申报");
        jPanel1.add(jLabel20);
        jLabel20.setBounds(820, 130, 60, 20);
        jPanel1.add(tfNote);
        tfNote.setBounds(90, 130, 400, 27);

        jPanel1.add(rbJiZhongNo);
        rbJiZhongNo.setBounds(800, 130, 20, 20);

        jLabel21.setForeground(new java.awt.Color(148, 0, 242));
        jLabel21.setText("集中申报");
        jPanel1.add(jLabel21);
        jLabel21.setBounds(740, 130, 60, 20);

        jPanel1.add(rbJiZhongYes);
        rbJiZhongYes.setBounds(720, 130, 20, 20);

        jLabel22.setForeground(new java.awt.Color(8, 18, 247));
        jLabel22.setText("海关核查保税");
        jPanel1.add(jLabel22);
        jLabel22.setBounds(520, 130, 80, 20);

        jPanel1.add(rbBaoShuiYes);
        rbBaoShuiYes.setBounds(500, 130, 20, 20);

        jPanel1.add(rbBaoShuiNo);
        rbBaoShuiNo.setBounds(600, 130, 20, 20);

        jLabel23.setForeground(new java.awt.Color(8, 18, 247));
        jLabel23.setText("非海关核查保税");
        jPanel1.add(jLabel23);
        jLabel23.setBounds(620, 130, 90, 20);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // Designer placeholder rows. initTable swaps in the JTableListModel built from saleIn's
        // details.
        tbSaleInDetail.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tbSaleInDetail.setRowHeight(25);
        // A double click opens the current row read-only; see tbSaleInDetailMouseClicked.
        tbSaleInDetail.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbSaleInDetailMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tbSaleInDetail);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.setPreferredSize(new java.awt.Dimension(793, 37));

        jToolBar2.setRollover(true);
        jToolBar2.setMargin(new java.awt.Insets(1, 0, 0, 0));
        jToolBar2.setOpaque(false);

        btnAddDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/add.gif"))); // NOI18N
        btnAddDetail.setText("新增");
        btnAddDetail.setFocusable(false);
        btnAddDetail.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAddDetail.setMaximumSize(new java.awt.Dimension(70, 30));
        btnAddDetail.setMinimumSize(new java.awt.Dimension(70, 30));
        btnAddDetail.setPreferredSize(new java.awt.Dimension(70, 30));
        btnAddDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddDetailActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAddDetail);

        btnEditDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
        btnEditDetail.setText("修改");
        btnEditDetail.setFocusable(false);
        btnEditDetail.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditDetail.setMaximumSize(new java.awt.Dimension(70, 30));
        btnEditDetail.setMinimumSize(new java.awt.Dimension(70, 30));
        btnEditDetail.setPreferredSize(new java.awt.Dimension(70, 30));
        btnEditDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditDetailActionPerformed(evt);
            }
        });
        jToolBar2.add(btnEditDetail);

        btnBrowseDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/check.gif"))); // NOI18N
        btnBrowseDetail.setText("查看");
        btnBrowseDetail.setFocusable(false);
        btnBrowseDetail.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnBrowseDetail.setMaximumSize(new java.awt.Dimension(70, 30));
        btnBrowseDetail.setMinimumSize(new java.awt.Dimension(70, 30));
        btnBrowseDetail.setPreferredSize(new java.awt.Dimension(70, 30));
        btnBrowseDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseDetailActionPerformed(evt);
            }
        });
        jToolBar2.add(btnBrowseDetail);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/refresh.gif"))); // NOI18N
        jButton1.setText("排序");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.setMaximumSize(new java.awt.Dimension(70, 30));
        jButton1.setMinimumSize(new java.awt.Dimension(70, 30));
        jButton1.setPreferredSize(new java.awt.Dimension(70, 30));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        btnDelDetail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif"))); // NOI18N
        btnDelDetail.setText("删除");
        btnDelDetail.setFocusable(false);
        btnDelDetail.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDelDetail.setMaximumSize(new java.awt.Dimension(70, 30));
        btnDelDetail.setMinimumSize(new java.awt.Dimension(70, 30));
        btnDelDetail.setPreferredSize(new java.awt.Dimension(70, 30));
        btnDelDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDelDetailActionPerformed(evt);
            }
        });
        jToolBar2.add(btnDelDetail);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar2, javax.swing.GroupLayout.DEFAULT_SIZE, 986, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jSplitPane1.setRightComponent(jPanel2);

        jTabbedPane1.addTab("内销明细", jSplitPane1);

        jPanel27.setLayout(null);

        // The border panel is given zero width and height below, so it takes no space in the
        // approval tab.
        jPanel30.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "审批基本信息"));
        jPanel30.setLayout(null);

        jTextField50.setText("jTextField39");
        jPanel30.add(jTextField50);
        jTextField50.setBounds(340, 40, 78, 27);

        jPanel27.add(jPanel30);
        jPanel30.setBounds(50, 10, 0, 0);

        jPanel37.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel37.setLayout(null);

        jLabel122.setText("审批日期");
        jPanel37.add(jLabel122);
        jLabel122.setBounds(60, 10, 60, 20);

        cbbJbCheckDate.setBackground(new java.awt.Color(255, 255, 255));
        cbbJbCheckDate.setDate(null);
        cbbJbCheckDate.setEnabled(false);
        jPanel37.add(cbbJbCheckDate);
        cbbJbCheckDate.setBounds(110, 10, 140, 21);

        jLabel123.setText("    审批结果");
        jPanel37.add(jLabel123);
        jLabel123.setBounds(280, 10, 64, 20);

        tfJbCheckResult.setEditable(false);
        jPanel37.add(tfJbCheckResult);
        tfJbCheckResult.setBounds(360, 10, 370, 27);

        jLabel125.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel125.setText("<html><body>经<br>办<br>审<br>批<body></html> ");
        jPanel37.add(jLabel125);
        jLabel125.setBounds(20, 20, 20, 80);

        tfJbMessage.setColumns(20);
        tfJbMessage.setEditable(false);
        tfJbMessage.setRows(5);
        jScrollPane13.setViewportView(tfJbMessage);

        jPanel37.add(jScrollPane13);
        jScrollPane13.setBounds(80, 40, 650, 80);

        jLabel102.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel37.add(jLabel102);
        jLabel102.setBounds(50, 0, 2, 130);

        jLabel126.setText("<html><body>审<br>批<br>意<br>见<body></html> ");
        jPanel37.add(jLabel126);
        jLabel126.setBounds(60, 40, 12, 70);

        jPanel27.add(jPanel37);
        jPanel37.setBounds(100, 200, 760, 130);

        jPanel38.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel38.setLayout(null);

        jLabel127.setText("审批日期");
        jPanel38.add(jLabel127);
        jLabel127.setBounds(60, 10, 60, 20);

        cbbKzCheckDate.setBackground(new java.awt.Color(255, 255, 255));
        cbbKzCheckDate.setDate(null);
        cbbKzCheckDate.setEnabled(false);
        jPanel38.add(cbbKzCheckDate);
        cbbKzCheckDate.setBounds(110, 10, 140, 21);

        jLabel128.setText("    审批结果");
        jPanel38.add(jLabel128);
        jLabel128.setBounds(280, 10, 80, 20);

        tfKzCheckResult.setEditable(false);
        jPanel38.add(tfKzCheckResult);
        tfKzCheckResult.setBounds(360, 10, 370, 27);

        jLabel130.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel130.setText("<html><body>科<br>长<br>审<br>批<body></html> ");
        jPanel38.add(jLabel130);
        jLabel130.setBounds(20, 20, 20, 80);

        tfKzMessage.setColumns(20);
        tfKzMessage.setEditable(false);
        tfKzMessage.setRows(5);
        jScrollPane14.setViewportView(tfKzMessage);

        jPanel38.add(jScrollPane14);
        jScrollPane14.setBounds(80, 40, 650, 90);

        jLabel103.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel38.add(jLabel103);
        jLabel103.setBounds(50, 0, 2, 140);

        jLabel131.setText("<html><body>审<br>批<br>意<br>见<body></html> ");
        jPanel38.add(jLabel131);
        jLabel131.setBounds(60, 40, 12, 70);

        jPanel27.add(jPanel38);
        jPanel38.setBounds(100, 330, 760, 140);

        jPanel23.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel23.setLayout(null);

        jLabel82.setText("自动审批结果");
        jPanel23.add(jLabel82);
        jLabel82.setBounds(280, 10, 80, 20);

        tfAutocheckResult.setEditable(false);
        jPanel23.add(tfAutocheckResult);
        tfAutocheckResult.setBounds(360, 10, 370, 27);

        ccbAutochecDate.setBackground(new java.awt.Color(255, 255, 255));
        ccbAutochecDate.setDate(null);
        ccbAutochecDate.setEnabled(false);
        jPanel23.add(ccbAutochecDate);
        ccbAutochecDate.setBounds(140, 10, 130, 21);

        jLabel84.setText("自动审批日期");
        jPanel23.add(jLabel84);
        jLabel84.setBounds(60, 10, 80, 20);

        tfAutoMessage.setColumns(20);
        tfAutoMessage.setEditable(false);
        tfAutoMessage.setRows(5);
        jScrollPane7.setViewportView(tfAutoMessage);

        jPanel23.add(jScrollPane7);
        jScrollPane7.setBounds(80, 40, 650, 100);

        jLabel132.setText("<html><body>审<br>批<br>信<br>息<body></html> ");
        jPanel23.add(jLabel132);
        jLabel132.setBounds(60, 30, 20, 80);

        jLabel110.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jPanel23.add(jLabel110);
        jLabel110.setBounds(50, 0, 2, 150);

        jLabel133.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel133.setText("<html><body><br>自<br>动<br>审<br>批<br><body></html> ");
        jPanel23.add(jLabel133);
        jLabel133.setBounds(20, 10, 20, 90);

        jPanel27.add(jPanel23);
        jPanel23.setBounds(100, 50, 760, 150);

        // The second tab shows the three approval stages from top to bottom: automatic, clerk, and
        // section chief. All of these fields are read-only and are filled by showData.
        jTabbedPane1.addTab("审批状况", jPanel27);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(800, 40));
        jPanel3.setRequestFocusEnabled(false);

        jToolBar1.setRollover(true);
        jToolBar1.setMargin(new java.awt.Insets(1, 0, 0, 0));
        jToolBar1.setMaximumSize(new java.awt.Dimension(450, 30));
        jToolBar1.setMinimumSize(new java.awt.Dimension(450, 30));
        jToolBar1.setOpaque(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(450, 30));

        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
        btnEdit.setText("修改");
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEdit.setMaximumSize(new java.awt.Dimension(70, 30));
        btnEdit.setMinimumSize(new java.awt.Dimension(70, 30));
        btnEdit.setPreferredSize(new java.awt.Dimension(70, 30));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEdit);

        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
        btnSave.setText("保存");
        btnSave.setFocusable(false);
        btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSave.setMaximumSize(new java.awt.Dimension(70, 30));
        btnSave.setMinimumSize(new java.awt.Dimension(70, 30));
        btnSave.setPreferredSize(new java.awt.Dimension(70, 30));
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSave);

        btnCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/check.gif"))); // NOI18N
        btnCheck.setText("检查");
        btnCheck.setFocusable(false);
        btnCheck.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCheck.setMaximumSize(new java.awt.Dimension(70, 30));
        btnCheck.setMinimumSize(new java.awt.Dimension(70, 30));
        btnCheck.setPreferredSize(new java.awt.Dimension(70, 30));
        btnCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCheckActionPerformed(evt);
            }
        });
        jToolBar1.add(btnCheck);

        btnBackReason.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/cancel.gif"))); // NOI18N
        btnBackReason.setText("退单原因");
        btnBackReason.setFocusable(false);
        btnBackReason.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnBackReason.setMaximumSize(new java.awt.Dimension(90, 30));
        btnBackReason.setMinimumSize(new java.awt.Dimension(90, 30));
        btnBackReason.setPreferredSize(new java.awt.Dimension(90, 30));
        btnBackReason.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackReasonActionPerformed(evt);
            }
        });
        jToolBar1.add(btnBackReason);

        btnCheck1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/browse.gif"))); // NOI18N
        btnCheck1.setText("内销合同信息");
        btnCheck1.setFocusable(false);
        btnCheck1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCheck1.setMaximumSize(new java.awt.Dimension(120, 30));
        btnCheck1.setMinimumSize(new java.awt.Dimension(120, 30));
        btnCheck1.setPreferredSize(new java.awt.Dimension(120, 30));
        btnCheck1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCheck1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnCheck1);

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/print.gif"))); // NOI18N
        btnPrint.setText("打印");
        btnPrint.setFocusable(false);
        btnPrint.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnPrint.setMaximumSize(new java.awt.Dimension(70, 30));
        btnPrint.setMinimumSize(new java.awt.Dimension(70, 30));
        btnPrint.setPreferredSize(new java.awt.Dimension(70, 30));
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        jToolBar1.add(btnPrint);

        btnColse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
        btnColse.setText("关闭");
        btnColse.setFocusable(false);
        btnColse.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnColse.setMaximumSize(new java.awt.Dimension(70, 30));
        btnColse.setMinimumSize(new java.awt.Dimension(70, 30));
        btnColse.setPreferredSize(new java.awt.Dimension(70, 30));
        btnColse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnColseActionPerformed(evt);
            }
        });
        jToolBar1.add(btnColse);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The main toolbar is docked at the top of the content pane, above the tabs.
        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_START);

        // Centres the fixed 1004x622 dialog on the screen. For example, on a 1920x1080 screen it
        // is placed at (458, 229).
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-1004)/2, (screenSize.height-622)/2, 1004, 622);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Save repeats the 12-character manual number rule, but here the rule blocks the save. Only an
     * empty or 12-character value lets fillData run and the header be persisted.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        String tfStr = this.tfCustomsEmsNo.getText();
        if (tfStr != null && !tfStr.equals("") && tfStr.length() != 12) {
            JOptionPane.showMessageDialog(this, "海关手册号必须是12位！", "", JOptionPane.WARNING_MESSAGE);
        } else {
            fillData();
            // The returned object replaces saleIn, so later detail saves and checks use the
            // persisted header and its id. The dialog then drops to view mode 0.
            saleIn = (SaleIn) contractAction.saveOrUpdateObject(CommonVars.getRequest(), saleIn);
            dataState = 0;
            setState();
        }
}//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Switches to edit mode 2. Header fields and Save become available, with the detail actions
     * still ruled by headEditble.
     */
    private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        dataState = 2;
        setState();
}//GEN-LAST:event_btnEditActionPerformed

    private void btnColseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnColseActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnColseActionPerformed

    /**
     * Lets the user pick one contract head and derives trade, currency, the approve numbers and a
     * new apply number from it. The header is saved at once.
     */
    private void btnAddContractApproveNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddContractApproveNoActionPerformed
        WJContract wt = (WJContract) this.getWJContract();
        if (wt == null) {
            return;
        }
        // The trade is chosen by name. A contract trade containing "来料" selects the customs trade
        // containing "来料料件内销", and one containing "进料" selects "进料料件内销". Any other trade, or none,
        // leaves cbbTrade unchanged.
        if (wt.getTrade() != null && wt.getTrade().getName().contains("来料")) {
            setcbbTradeValue("来料料件内销");
        } else if (wt.getTrade() != null && wt.getTrade().getName().contains("进料")) {
            setcbbTradeValue("进料料件内销");
        }

        String wno = wt.getApplyNo();
        saleIn.setContractApplyNo(wt.getApplyNo());
        // A contract apply number ending in "00" gets an empty change approve number. Any other
        // ending copies the chosen contract's approve number into that field.
        if (wno.endsWith("00")) {
            tfChangeContractApproveNo.setText("");
        } else {
            tfChangeContractApproveNo.setText(wt.getApproveNo());
        }
        // The contract approve number shown is the one the action returns for the contract's
        // approve number, not the chosen contract's own approve number.
        tfContractApproveNo.setText(saleInAction.findFirstWJContractApproveNo(CommonVars.getRequest(), wt.getApproveNo()));
        cbbCurr.setSelectedItem(wt.getCurr());
        // Drops the last two characters of the contract apply number to form the prefix. For
        // example, "X2301" gives the prefix "X23", and sale-in apply numbers are then "X23N" plus
        // a two-digit counter.
        String apno = wno.substring(0, wno.length() - 2);
        List list = saleInAction.findSaleInIdForAppNo(CommonVars.getRequest(), apno);
        // The query returns an existing sale-in apply number for the prefix. Its last two
        // characters must parse as an integer, and they are incremented. For example, "X23N03"
        // gives "X23N04", and an empty result gives "X23N01".
        if (list.size() != 0 && list.get(0) != null && !list.get(0).toString().trim().equals("")) {
            String spno = (list.get(0).toString()).trim();
            String sNo = spno.substring(spno.length() - 2, spno.length());
            Integer maxx = new Integer(Integer.parseInt(sNo) + 1);

            String ss = maxx.toString();
            // Only values below 10 are zero-padded. The counter 9+1 gives "10", and 99+1 gives
            // "100", making the suffix three digits long.
            if (maxx < 10) {
                ss = "0" + maxx.toString();
            }

            tfApplyNo.setText(apno + "N" + ss + "");
        } else {
            tfApplyNo.setText(apno + "N01");
        }
        // Only these contract-derived fields are copied into saleIn before the save below. Other
        // unsaved form edits are not read here; fillData picks them up on Save.
        saleIn.setContractApproveNo(tfContractApproveNo.getText());
        saleIn.setChangeContractApproveNo(tfChangeContractApproveNo.getText());
        saleIn.setApplyNo(tfApplyNo.getText());
        saleIn.setCustomsTrade((CustomsTrade) cbbTrade.getSelectedItem());
        saleIn.setTrade(wt.getTrade());
        saleIn.setCurr((Curr) cbbCurr.getSelectedItem());

        // Saves straight away so that the header has an id and an apply number before any detail
        // is added. setState then disables the picker again once rows exist.
        saleIn = (SaleIn) contractAction.saveOrUpdateObject(CommonVars.getRequest(), saleIn);
        setState();
    }//GEN-LAST:event_btnAddContractApproveNoActionPerformed

    /**
     * Adds detail lines from a multi-select picker, opens the current row in an editable detail
     * dialog, then recounts the totals. EMS headers pick commodity codes, and others pick items of
     * the chosen contract.
     */
    private void btnAddDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddDetailActionPerformed
        if (isEms) {
            List complexs = this.getComplexForEmsSaleIn();
            // A cancelled or empty pick leaves the table and the totals untouched.
            if (complexs == null || complexs.size() == 0) {
                return;
            }
            this.addEmsSaleInDetails(complexs);
            // After the new rows are added, the row the model reports as current opens in edit
            // mode 2 so its remaining values can be entered.
            if (tbModelSaleInDetail.getCurrentRow() != null) {
                SaleInDetail sd = (SaleInDetail) tbModelSaleInDetail.getCurrentRow();
                DgSaleInDetail dg = new DgSaleInDetail();
                dg.setDataState(2);
                dg.setSd(sd);
                dg.setJTableListModel(tbModelSaleInDetail);
                dg.setVisible(true);
            }
            refreshContractMoney();
        } else {
            // A non-EMS header must already have an apply number, which the contract picker sets.
            // Otherwise there is no contract whose items could be offered.
            if (saleIn.getApplyNo() == null || saleIn.getApplyNo().trim().equals("")) {
                JOptionPane.showMessageDialog(this, "请先选择合同批准证！", "提示！", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The item query uses the stored contract apply number, not the displayed approve
            // number.
            List imgs = getWJContractImg(saleIn.getContractApplyNo());
            if (imgs == null || imgs.size() == 0) {
                return;
            }
            this.addSaleInDetails(imgs);
            if (tbModelSaleInDetail.getCurrentRow() != null) {
                SaleInDetail sd = (SaleInDetail) tbModelSaleInDetail.getCurrentRow();
                DgSaleInDetail dg = new DgSaleInDetail();
                dg.setDataState(2);
                dg.setSd(sd);
                dg.setJTableListModel(tbModelSaleInDetail);
                dg.setVisible(true);
            }
            refreshContractMoney();
        }
    }//GEN-LAST:event_btnAddDetailActionPerformed

    /**
     * Deletes every selected row. The rows are removed on the server first, and saleIn is replaced
     * by the returned header; then they are removed from the table and the totals are recounted.
     */
    private void btnDelDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDelDetailActionPerformed
        List list = this.tbModelSaleInDetail.getCurrentRows();
        if (list.size() > 0) {
            int rr = JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！", JOptionPane.YES_NO_OPTION);
            // Only YES, which returns 0, continues. NO, or closing the confirm box, cancels.
            if (rr != 0) {
                return;
            }
            saleIn = saleInAction.deleteSaleInDetails(CommonVars.getRequest(), saleIn, list);
            tbModelSaleInDetail.deleteRows(list);
            refreshContractMoney();
        } else {
            JOptionPane.showMessageDialog(this, "请选择要删除的数据！", "提示！", JOptionPane.WARNING_MESSAGE);
        }
}//GEN-LAST:event_btnDelDetailActionPerformed

    /**
     * Opens the current row in edit mode 2. The totals are recounted after the detail dialog's
     * setVisible call returns.
     */
    private void btnEditDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditDetailActionPerformed
        if (tbModelSaleInDetail.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要修改的数据！", "提示！", JOptionPane.WARNING_MESSAGE);
            return;
        }
        SaleInDetail sd = (SaleInDetail) tbModelSaleInDetail.getCurrentRow();
        DgSaleInDetail dg = new DgSaleInDetail();
        dg.setDataState(2);
        dg.setSd(sd);
        dg.setJTableListModel(tbModelSaleInDetail);
        dg.setVisible(true);
        refreshContractMoney();
}//GEN-LAST:event_btnEditDetailActionPerformed

    private void tbSaleInDetailMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbSaleInDetailMouseClicked
        // Only double clicks count, and they open the row read-only (mode 0). The totals are still
        // recounted afterwards.
        if (evt.getClickCount() == 2) {
            if (tbModelSaleInDetail.getCurrentRow() != null) {
                SaleInDetail sd = (SaleInDetail) tbModelSaleInDetail.getCurrentRow();
                DgSaleInDetail dg = new DgSaleInDetail();
                dg.setDataState(0);
                dg.setSd(sd);
                dg.setJTableListModel(tbModelSaleInDetail);
                dg.setVisible(true);
                refreshContractMoney();
            }
        }
    }//GEN-LAST:event_tbSaleInDetailMouseClicked

    /**
     * Same as the double click: read-only view of the current row, followed by a recount.
     */
    private void btnBrowseDetailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowseDetailActionPerformed
        if (tbModelSaleInDetail.getCurrentRow() == null) {
            JOptionPane.showMessageDialog(this, "请选择要查看的数据！", "提示！", JOptionPane.WARNING_MESSAGE);
            return;
        }
        SaleInDetail sd = (SaleInDetail) tbModelSaleInDetail.getCurrentRow();
        DgSaleInDetail dg = new DgSaleInDetail();
        dg.setDataState(0);
        dg.setSd(sd);
        dg.setJTableListModel(tbModelSaleInDetail);
        dg.setVisible(true);
        refreshContractMoney();
}//GEN-LAST:event_btnBrowseDetailActionPerformed

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        // The popup opens one pixel below the print button's lower edge.
        popPrint.show(btnPrint, 0, btnPrint.getHeight() + 1);
    }//GEN-LAST:event_btnPrintActionPerformed

    private void menPrintHeadYesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menPrintHeadYesActionPerformed
        this.printHead(true);
    }//GEN-LAST:event_menPrintHeadYesActionPerformed

    private void menPrintDetailYesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menPrintDetailYesActionPerformed
        this.printHeadDetail(true);
    }//GEN-LAST:event_menPrintDetailYesActionPerformed

    private void menPrintHeadNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menPrintHeadNoActionPerformed
        this.printHead(false);
    }//GEN-LAST:event_menPrintHeadNoActionPerformed

    private void menPrintDetailNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menPrintDetailNoActionPerformed
        this.printHeadDetail(false);
    }//GEN-LAST:event_menPrintDetailNoActionPerformed

    /**
     * Checks only saved data. Outside view mode the user is told to save first, because checkData
     * itself saves the in-memory saleIn without calling fillData.
     */
    private void btnCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCheckActionPerformed
        if (this.dataState != 0) {
            JOptionPane.showMessageDialog(this, "请先保存数据！", "提示！", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List list = this.checkData();
        // A non-empty list lists each error in DgErrorMessage. An empty list means the header
        // passed the logic checks.
        if (list.size() > 0) {
            DgErrorMessage dg = new DgErrorMessage();
            dg.setList(list);
            dg.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "数据经过逻辑检控。", "提示！", JOptionPane.WARNING_MESSAGE);
        }
        // showData and setState run afterwards because checkData replaced saleIn with the saved
        // object, whose state may have changed.
        showData();
        setState();
}//GEN-LAST:event_btnCheckActionPerformed

    /**
     * The reason dialog is editable (mode 2) only when the declare state is "9" or "8" and
     * isApplyBack is explicitly FALSE. A null isApplyBack, or any other state, opens it read-only.
     */
    private void btnBackReasonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBackReasonActionPerformed
        DgReasonAndDetialOfSaleIn dg = new DgReasonAndDetialOfSaleIn();
        if (saleIn.getDeclareState() != null && (saleIn.getDeclareState().equals("9") || saleIn.getDeclareState().equals("8")) && saleIn.getIsApplyBack() != null && !saleIn.getIsApplyBack()) {
            dg.setDataState(2);
        } else {
            dg.setDataState(0);
        }
        dg.setWjc(saleIn);
        dg.setVisible(true);
    }//GEN-LAST:event_btnBackReasonActionPerformed

private void cbbCurrItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbbCurrItemStateChanged
    // Deselect events, including those from setSelectedItem(null), are ignored, so only a real new
    // selection triggers the rate lookup below.
    if (evt.getStateChange() != ItemEvent.SELECTED) {
        return;
    }
    // In view mode the currency is shown but not recomputed, so the selection made by showData
    // does not start a recount on a read-only dialog.
    if (dataState == 0) {
        return;
    }
    Curr cr = (Curr) cbbCurr.getSelectedItem();
    // The dollar rate for the selected currency is stored on the header before the server recount,
    // so that the dollar total uses it.
    Double rate = contractAction.findCurrRateOfDollar(CommonVars.getRequest(), cr);
    saleIn.setDollarRate(rate);
    // The recounted header replaces saleIn. The three money fields are then refreshed with the
    // same display defaults as showData.
    saleIn = saleInAction.reCountSalein(CommonVars.getRequest(), saleIn);
    tfTotalMoney.setText(saleIn.getSaleInTotalMoney() == null ? "0.0" : saleIn.getSaleInTotalMoney().toString());
    tfTotalMoneyDollar.setText(saleIn.getSaleInTotalMoneyDollar() == null ? "0.0" : saleIn.getSaleInTotalMoneyDollar().toString());
    tfRate.setText(saleIn.getDollarRate() == null ? "1.0" : saleIn.getDollarRate().toString());
}//GEN-LAST:event_cbbCurrItemStateChanged

/**
 * Opens the header's contract read-only. The approve number fields only gate the action: the
 * change approve number is tried first, then the contract approve number. The search itself is by
 * the stored contract apply number.
 */
private void btnCheck1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCheck1ActionPerformed
    String coNo = this.tfChangeContractApproveNo.getText();
    if (coNo == null || coNo.trim().equals("")) {
        coNo = this.tfContractApproveNo.getText();
    }
    if (coNo == null || coNo.trim().equals("")) {
        JOptionPane.showMessageDialog(this, "请填写合同批准证！", "提示！", JOptionPane.INFORMATION_MESSAGE);
        return;
    }
    WJContract wt = null;
    List rlist = contractAction.findWJContract(CommonVars.getRequest(), null, null, null, null, saleIn.getContractApplyNo(), false);
    // Only the first contract returned is used, and any further matches are ignored.
    if (rlist.size() > 0) {
        wt = (WJContract) rlist.get(0);
    }
    if (wt == null) {
        JOptionPane.showMessageDialog(this, "没有找到该内销对应的合同！", "提示！", JOptionPane.INFORMATION_MESSAGE);
        return;
    }
    WJContract dwt = new WJContract();
    try {
        // A property copy goes to the contract dialog, so the approve state set below does not
        // change the object returned by the search. If copying fails, the error is logged and the
        // dialog opens with whatever was copied.
        PropertyUtils.copyProperties(dwt, wt);
    } catch (IllegalAccessException ex) {
        Logger.getLogger(DgSaleIn.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InvocationTargetException ex) {
        Logger.getLogger(DgSaleIn.class.getName()).log(Level.SEVERE, null, ex);
    } catch (NoSuchMethodException ex) {
        Logger.getLogger(DgSaleIn.class.getName()).log(Level.SEVERE, null, ex);
    }
    dwt.setApproveState("3");
    DgBaseContract dgbc = new DgBaseContract();
    dgbc.setWjc(dwt);
    dgbc.setDataState(0);
    dgbc.setVisible(true);

}//GEN-LAST:event_btnCheck1ActionPerformed

/**
 * The sort dialog gets a Vector copy of the rows. If it reports isIsOk, initTable reloads the
 * details from the server, so the table shows the order the server now returns.
 */
private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    DgSaleInDetailSort dds = new DgSaleInDetailSort();
    dds.setList(new Vector(tbModelSaleInDetail.getList()));
    dds.setVisible(true);
    if (dds.isIsOk()) {
        initTable();
    }
}//GEN-LAST:event_jButton1ActionPerformed

private void tfTotalMoneyDollarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfTotalMoneyDollarActionPerformed
}//GEN-LAST:event_tfTotalMoneyDollarActionPerformed

private void tfTotalMoneyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfTotalMoneyActionPerformed
}//GEN-LAST:event_tfTotalMoneyActionPerformed

private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    // Focus starts on the customs manual number field, which is the first field a user fills in.
    this.tfCustomsEmsNo.requestFocus();
}//GEN-LAST:event_formWindowOpened

    /**
     * Asks the server to recount totals from the saved details, then refreshes isSZ and both
     * totals. Headers in declare state "8", "2" or "3" are left as they are. OBSOLETE is not in
     * this list, although setState locks it.
     */
    private void refreshContractMoney() {
        if (saleIn.getDeclareState().equals("8") || saleIn.getDeclareState().equals("2") || saleIn.getDeclareState().equals("3")) {
            return;
        }
        saleIn = saleInAction.reCountSalein(CommonVars.getRequest(), saleIn);
        cbIsSz.setSelected(saleIn.getIsSZ() == null ? false : saleIn.getIsSZ());
        tfTotalMoney.setText(saleIn.getSaleInTotalMoney() == null ? "0.0" : saleIn.getSaleInTotalMoney().toString());
        tfTotalMoneyDollar.setText(saleIn.getSaleInTotalMoneyDollar() == null ? "0.0" : saleIn.getSaleInTotalMoneyDollar().toString());
    }

    /**
     * 检查逻辑
     *
     * @return
     */
    private List checkData() {
        // Saves the in-memory header first, so that the checker and the dialog both work on the
        // persisted object. Form edits are not copied here; Save must run first, which
        // btnCheckActionPerformed enforces.
        saleIn = (SaleIn) contractAction.saveOrUpdateObject(CommonVars.getRequest(), saleIn);
        return SaleinChcker.getInstance().checkData(saleIn);
    }

    /**
     * 打印内销批准证申请表
     */
    private void printHead(boolean isOver) {
        List list = new ArrayList();
        Map<String, Object> parameters = new HashMap<String, Object>();
        list.add(saleIn);
        String approveNo = saleIn.getContractApproveNo();
        String wjcApplyNo = saleIn.getContractApplyNo();
        String applyNo = saleIn.getApplyNo();
        CustomReportDataSource companyDS = new CustomReportDataSource(list);
        // The compiled report is read from the classpath, relative to this class's package. The
        // stream is closed by try-with-resources once the report has been filled.
        try (InputStream masterReportStream = DgSaleIn.class.getResourceAsStream("report/SaleInApply.jasper")) {
            parameters.put("buName", saleIn.getBuName());
            parameters.put("buCode", saleIn.getBuCode());
            parameters.put("firstContractApproveNo", saleIn.getContractApproveNo());
            // The change approve number is printed only when the contract apply number is not null
            // and does not end in "00", the same rule the contract picker uses.
            if (wjcApplyNo != null && !wjcApplyNo.endsWith("00")) {
                parameters.put("saleInApproveNo", saleIn.getChangeContractApproveNo());
            }
            if (applyNo != null && !applyNo.trim().equals("")) {
                parameters.put("approveNo", applyNo);
            }
            parameters.put("customsEmsNo", saleIn.getCustomsEmsNo());
            parameters.put("trade", saleIn.getTrade() == null ? "" : saleIn.getTrade().getName());
            parameters.put("customs", saleIn.getCustoms() == null ? "" : saleIn.getCustoms().getName());
            parameters.put("isSZ", saleIn.getIsSZ() == null ? false : saleIn.getIsSZ());
            parameters.put("custmosTrade", saleIn.getCustomsTrade() == null ? "" : saleIn.getCustomsTrade().getName());
            parameters.put("saleInTotalMoney", saleIn.getSaleInTotalMoney() == null ? "0.0" : saleIn.getSaleInTotalMoney().toString());
            parameters.put("saleInTotalMoneyDollar",
                    saleIn.getSaleInTotalMoneyDollar() == null ? "0.0" : saleIn.getSaleInTotalMoneyDollar().toString());
            String jbUser = saleIn.getJbUser() == null ? "" : saleIn.getJbUser().trim();
            String tel = saleIn.getTelphone() == null ? "" : saleIn.getTelphone().trim();
            // Joins contact details. Clerk "u1" and phone "555" give "u1/555". A blank clerk gives
            // "555", a blank phone gives "u1", and both blank give "".
            String detail = (jbUser.equals("") ? tel : (tel.equals("") ? jbUser : (jbUser + "/" + tel)));
            parameters.put("detail", detail);
            parameters.put("isOver", isOver);
            // Takes the on-screen automatic result and strips its fail prefix. For example,
            // "电子审批不通过，转人工审批(2)" prints as "转人工审批(2)", while a pass text keeps its step suffix.
            parameters.put("approveResult", tfAutocheckResult.getText().trim().replace("电子审批不通过，", ""));
            parameters.put("currCode", saleIn.getCurr() == null ? "" : saleIn.getCurr().getCurrSymb());
            parameters.put("note", saleIn.getNote());
            parameters.put("isJiZhong", saleIn.getIsJiZhong());
            parameters.put("isBaoShui", saleIn.getIsBaoShui());
            JasperPrint jasperPrint = JasperFillManager.fillReport(masterReportStream, parameters, companyDS);
            DgReportViewer viewer = new DgReportViewer(jasperPrint);
            viewer.setVisible(true); // 第一种打印预览方式
        } catch (JRException | IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 打印内销进口料件清单
     */
    private void printHeadDetail(boolean isOver) {
        // The item list report reloads the details from the server rather than reading the table,
        // so it lists what is saved under saleIn's id.
        List list = saleInAction.findSaleInDetailByHead(CommonVars.getRequest(), saleIn.getId());
        CustomReportDataSource companyDS = new CustomReportDataSource(list);

        try (InputStream masterReportStream = DgSaleIn.class.getResourceAsStream("report/SaleInApplyImg.jasper")) {
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("buName", saleIn.getBuName());
            parameters.put("buCode", saleIn.getBuCode());
            parameters.put("customsEmsNo", saleIn.getCustomsEmsNo());
            parameters.put("trade", saleIn.getTrade() == null ? "" : saleIn.getTrade().getName());
            parameters.put("customs", saleIn.getCustoms() == null ? "" : saleIn.getCustoms().getName());
            parameters.put("saleInTotalMoney",
                    saleIn.getSaleInTotalMoney() == null ? "0.0" : saleIn.getSaleInTotalMoney().toString());
            parameters.put("saleInTotalMoneyDollar",
                    saleIn.getSaleInTotalMoneyDollar() == null ? "0.0" : saleIn.getSaleInTotalMoneyDollar().toString());
            // Unlike printHead, a null clerk gives an empty detail even when a phone number
            // exists. A clerk "u1" gives "u1 / 555", or "u1 / " when there is no phone.
            String detail = (saleIn.getJbUser() == null ? "" : (saleIn.getJbUser() + " / "
                    + (saleIn.getTelphone() == null ? "" : saleIn.getTelphone())));
            System.out.println("detail:" + detail);
            parameters.put("detail", detail);
            parameters.put("isOver", isOver);
            parameters.put("curr", saleIn.getCurr() == null ? "" : saleIn.getCurr().getName());
            parameters.put("currCode", saleIn.getCurr() == null ? "" : saleIn.getCurr().getCurrSymb());

            // Recomputed from isAutoPass rather than read from the screen, so this text carries no
            // "(1)" or "(2)" step suffix.
            parameters.put(
                    "approveResult",
                    saleIn.getIsAutoPass() == null ? "未审批" : (saleIn.getIsAutoPass() ? "电子审批通过"
                    : "电子审批不通过，转人工审批"));
            parameters.put("saleInApproveNo", saleIn.getContractApproveNo());
            String saleInApproveNo = saleIn.getContractApproveNo() == null ? "" : saleIn.getContractApproveNo();
            // Only approve numbers longer than 20 characters give the extra fields. Characters at
            // zero-based positions 6 to 9 become pYear, and positions 15 to 19 become pNum;
            // shorter numbers leave both unset.
            if (saleInApproveNo.length() > 20) {
                parameters.put("pYear", saleInApproveNo.substring(6, 10));
                parameters.put("pNum", saleInApproveNo.substring(15, 20));
            }
            JasperPrint jasperPrint = JasperFillManager.fillReport(masterReportStream, parameters, companyDS);
            DgReportViewer viewer = new DgReportViewer(jasperPrint);
            viewer.setVisible(true); // 第一种打印预览方式
        } catch (JRException | IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 将合同料件复制到内销里面
     */
    private void addSaleInDetails(List imgs) {

        List temp = new ArrayList();
        for (int s = 0; s < imgs.size(); s++) {
            WJContractImg img = (WJContractImg) imgs.get(s);
            SaleInDetail sd = new SaleInDetail();
            sd.setSaleIn(saleIn);
            sd.setComplexCode(img.getComplexCode());
            sd.setName(img.getName());
            sd.setSepce(img.getSepce());
            sd.setContractAmount(img.getAmount());
            sd.setSeqNum(img.getSeqNum());
            sd.setUnit(img.getUnit());
            sd.setUnitPrice(img.getUnitPrice());
            String complexCode = img.getComplexCode();
            // A line is marked as licence-restricted when its commodity code has a non-null value
            // in mapXkzImg.
            if (mapXkzImg.get(complexCode) != null) {
                sd.setIsXKZ(true);
            } else {
                sd.setIsXKZ(false);
            }
            temp.add(sd);
        }

        // The saved list from the server is what is added to the table, so the rows carry their
        // persisted state rather than the unsaved objects built above.
        temp = saleInAction.saveSaleinDetials(CommonVars.getRequest(), saleIn.getId(), temp);
        tbModelSaleInDetail.addRows(temp);
    }

    /**
     * 将选中的商品编码添加到内销里面
     */
    private void addEmsSaleInDetails(List imgs) {

        List temp = new ArrayList();
        for (int s = 0; s < imgs.size(); s++) {
            Complex complex = (Complex) imgs.get(s);
            SaleInDetail sd = new SaleInDetail();
            sd.setSaleIn(saleIn);
            sd.setComplexCode(complex.getCode());
            sd.setName(complex.getName());
            String complexCode = complex.getCode();
            if (mapXkzImg.get(complexCode) != null) {
                System.out.println("aaaaaaaa");
                sd.setIsXKZ(true);
            } else {
                System.out.println("bbbbbbbbbb");
                sd.setIsXKZ(false);
            }
            temp.add(sd);
        }

        temp = saleInAction.saveSaleinDetials(CommonVars.getRequest(), saleIn.getId(), temp);
        tbModelSaleInDetail.addRows(temp);
    }

    /**
     * Shows the contract heads from findWJContractHead in a single-select picker. It returns the
     * chosen object, or null when the picker is not confirmed.
     */
    private Object getWJContract() {
        List list = new Vector();
        list.add(new JTableListColumn("批准证号", "approveNo", 250));
        list.add(new JTableListColumn("申请文号", "applyNo", 210));
        list.add(new JTableListColumn("有效日期", "effectiveDate", 100));
        // Picker columns are set through a static call, so each picker method sets its own columns
        // just before it creates its DgCommonQuery.
        DgCommonQuery.setTableColumns(list);
        List slist = saleInAction.findWJContractHead(CommonVars.getRequest());
        DgCommonQuery dgCommonQuery = new DgCommonQuery();
        dgCommonQuery.setDataSource(slist);
        dgCommonQuery.setSingleResult(true);
        dgCommonQuery.setTitle("请选择合同！");
        dgCommonQuery.setVisible(true);
        if (dgCommonQuery.isOk()) {
            return dgCommonQuery.getReturnValue();
        } else {
            return null;
        }
    }

    /**
     * Multi-select picker over the items of the contract with the given apply number. The header
     * id is passed along to the query, and null is returned when the picker is not confirmed.
     */
    private List getWJContractImg(String applyNo) {
        List list = new Vector();
        list.add(new JTableListColumn("合同序号", "seqNum", 30));
        list.add(new JTableListColumn("商品编码", "complexCode", 80));
        list.add(new JTableListColumn("商品名称", "name", 100));
        list.add(new JTableListColumn("型号规格", "sepce", 100));
        list.add(new JTableListColumn("数量", "amount", 80));
        list.add(new JTableListColumn("单位", "unit.name", 80));
        list.add(new JTableListColumn("单价", "unitPrice", 80));
        list.add(new JTableListColumn("金额", "totalMoney", 100));

        DgCommonQuery.setTableColumns(list);
        List slist = saleInAction.findWJContractImg(CommonVars.getRequest(), applyNo, saleIn.getId());
        DgCommonQuery dgCommonQuery = new DgCommonQuery();
        dgCommonQuery.setDataSource(slist);
        dgCommonQuery.setSingleResult(false);
        dgCommonQuery.setTitle("请选择合同料件！");
        dgCommonQuery.setVisible(true);
        if (dgCommonQuery.isOk()) {
            return dgCommonQuery.getReturnList();
        } else {
            return null;
        }
    }

    /**
     * Multi-select picker over the commodity codes the server offers for this EMS header. It
     * returns the picked list, or null when the picker is not confirmed.
     */
    private List getComplexForEmsSaleIn() {
        List list = new Vector();
        list.add(new JTableListColumn("商品编码", "code", 120));
        list.add(new JTableListColumn("商品名称", "name", 250));
        list.add(new JTableListColumn("单位", "firstUnit.name", 100));
        DgCommonQuery.setTableColumns(list);
        List slist = saleInAction.findComplexForEmsSaleIn(CommonVars.getRequest(), saleIn.getId());
        DgCommonQuery dgCommonQuery = new DgCommonQuery();
        dgCommonQuery.setDataSource(slist);
        dgCommonQuery.setSingleResult(false);
        dgCommonQuery.setTitle("请选择商品编码！");
        dgCommonQuery.setVisible(true);
        if (dgCommonQuery.isOk()) {
            return dgCommonQuery.getReturnList();
        } else {
            return null;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddContractApproveNo;
    private javax.swing.JButton btnAddDetail;
    private javax.swing.JButton btnBackReason;
    private javax.swing.JButton btnBrowseDetail;
    private javax.swing.JButton btnCheck;
    private javax.swing.JButton btnCheck1;
    private javax.swing.JButton btnColse;
    private javax.swing.JButton btnDelDetail;
    private javax.swing.JButton btnEdit;
    private javax.swing.JButton btnEditDetail;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnSave;
    private javax.swing.JCheckBox cbIsSz;
    /**
     * Holds Curr entries from the shared currency model once initOther has run. Its listener
     * recounts the totals when the selection changes outside view mode.
     */
    private javax.swing.JComboBox cbbCurr;
    private javax.swing.JComboBox cbbCustoms;
    private com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox cbbJbCheckDate;
    private com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox cbbKzCheckDate;
    /**
     * Holds CustomsTrade entries. It is set by setcbbTradeValue for contract-based headers, and
     * chosen directly for EMS headers.
     */
    private javax.swing.JComboBox cbbTrade;
    private com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox ccbApplyDate;
    private com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox ccbAutochecDate;
    /**
     * The detail-sort button. It is enabled only for an editable head with at least one row.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel102;
    private javax.swing.JLabel jLabel103;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel110;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel122;
    private javax.swing.JLabel jLabel123;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel126;
    private javax.swing.JLabel jLabel127;
    private javax.swing.JLabel jLabel128;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel130;
    private javax.swing.JLabel jLabel131;
    private javax.swing.JLabel jLabel132;
    private javax.swing.JLabel jLabel133;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel82;
    private javax.swing.JLabel jLabel84;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel30;
    private javax.swing.JPanel jPanel37;
    private javax.swing.JPanel jPanel38;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane13;
    private javax.swing.JScrollPane jScrollPane14;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField jTextField50;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JMenuItem menPrintDetailNo;
    private javax.swing.JMenuItem menPrintDetailYes;
    private javax.swing.JMenuItem menPrintHeadNo;
    private javax.swing.JMenuItem menPrintHeadYes;
    private javax.swing.JPopupMenu popPrint;
    private javax.swing.JRadioButton rbBaoShuiNo;
    private javax.swing.JRadioButton rbBaoShuiYes;
    private javax.swing.JRadioButton rbJiZhongNo;
    private javax.swing.JRadioButton rbJiZhongYes;
    /**
     * Displays the rows of tbModelSaleInDetail. Its selection listener re-runs setState, and a
     * double click opens a read-only detail.
     */
    private javax.swing.JTable tbSaleInDetail;
    private javax.swing.JTextField tfApplyNo;
    private javax.swing.JTextField tfApproveNo;
    private javax.swing.JTextArea tfAutoMessage;
    private javax.swing.JTextField tfAutocheckResult;
    private javax.swing.JTextField tfBusCode;
    private javax.swing.JTextField tfBusName;
    private javax.swing.JTextField tfChangeContractApproveNo;
    private javax.swing.JTextField tfContractApproveNo;
    /**
     * The customs manual number field. A non-empty value must be exactly 12 characters for Save to
     * proceed.
     */
    private javax.swing.JTextField tfCustomsEmsNo;
    private javax.swing.JTextField tfJbCheckResult;
    private javax.swing.JTextArea tfJbMessage;
    private javax.swing.JTextField tfJbUser;
    private javax.swing.JTextField tfKzCheckResult;
    private javax.swing.JTextArea tfKzMessage;
    private javax.swing.JTextField tfNote;
    /**
     * Read-only display of the header's dollar rate. It is refreshed after each currency-driven
     * recount.
     */
    private javax.swing.JTextField tfRate;
    private javax.swing.JTextField tfTel;
    private javax.swing.JTextField tfTotalMoney;
    private javax.swing.JTextField tfTotalMoneyDollar;
    // End of variables declaration//GEN-END:variables
}
