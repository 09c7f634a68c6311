package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class DgBaseContract extends JDialogBase {


    private JTableListModel tableModelImg = null;
    private JTableListModel tableModelExg = null;
    private JTableListModel tableModelBom = null;

    private ContractAction contractAction = (ContractAction) CommonVars
            .getApplicationContext().getBean("contractAction");
    private JTabbedPane jTabbedPane1;
    private JButton btnPrint;
    /**
     * 打印菜单
     */
    private JPopupMenu pmReport;

    /**
     * true:打印预览，false:直接打印
     */
    private boolean isPreview = true;
    private JComboBox cbbOwnerCustoms;
    private JComboBox cbbTrde;

    private JCalendarComboBox ccbApplyDate;

    private JTextField tfBuBankNumber;

    private JTextField tfAideContractNo;
    /**
     * 当前合同对象
     */
    private WJContract contract = null;
    /**
     * 数据状态
     */
    private int dataState = 1;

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
            // Rows marked "3" are removed from the store and the table. All other rows get mark
            // "2" and are saved, so they stay in the table as deleted and can be restored later.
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
            // Hard deletes run before the soft-delete save, and the contract recount runs last so
            // its totals see both changes.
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
        // The unit cost of the BOM's product is recomputed after the dialog's setVisible call
        // returns.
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
            // Same split as the product delete: rows marked "3" are removed outright, the rest are
            // saved with mark "2" and stay visible.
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
            // The unit cost is recomputed for whichever product row is currently selected, after
            // the BOM rows are changed.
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
        // true here and false in the product add choose which kind of entries getCredence returns.
        List list = getCredence(true);
        if (list == null || list.size() == 0)
            return;
        // The server builds the contract rows from the chosen entries. The contract is then
        // reloaded so the header fields shown reflect the additions.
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
            // Editing a material can affect every product, so after the contract recount all
            // product unit costs are recomputed and the first product row is selected.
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
        // New BOM rows are built from the chosen contract materials and attached to the selected
        // product.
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
        // As with materials, the contract is reloaded after adding so the header is redisplayed
        // from the stored record.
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
        // This recount runs on every click with a selected row, not only after the double-click
        // dialog.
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
        // Only rows with mark "3" are passed to the sort dialog, and numbering starts one past the
        // highest sequence number of the other rows. With an existing maximum of 12, the sorted
        // rows are numbered from 13.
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
        // The product table is reloaded only when the dialog reports OK. Otherwise the existing
        // rows stay as they were.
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
        // As with products, only rows marked "3" are reordered, numbered from one past the highest
        // sequence number of the other rows.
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
        // The material table is reloaded only when the sort dialog reports OK.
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
        // Preview is reset to true each time, before the report menu opens just below the button.
        isPreview = true;
        pmReport.show(btnPrint, 0, btnPrint.getHeight() + 1);
    }

    /**
     * 重新计算备案信息
     */
    private void reCountWJContract() {
        // In approve states "8", "3", "2" and OBSOLETE the contract is left untouched. In any
        // other state it is reloaded by id first, so the recount starts from the stored record
        // rather than the local copy.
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
        // reMarkContractExg returns a two-item list: index 0 holds the updated row and index 1 an
        // error text. A blank text after trim means success; anything else is shown and the row
        // stays as it was.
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
        // Same two-item result as the product restore: the row at index 0, the error text at index
        // 1, and blank means success.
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
        // Same two-item result as the product restore: the row at index 0, the error text at index
        // 1, and blank means success.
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
        // When the aide contract number field is disabled, focus starts on the trade box instead.
        if (!this.tfAideContractNo.isEnabled()) {
            this.cbbTrde.requestFocusInWindow();
        }
        // dataState 1 is the field's default. In that state the form is filled and saved as soon
        // as it opens, and the saved copy replaces the local one, so later reloads by
        // contract.getId() find a stored record.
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
        // Moving down the focus cycle first lets the focus request on the customs box take effect.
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
        // States "2", "8" and "3" open the dialog with dataState 0, as the view-on-double-click
        // handlers do. Every other state uses 2, as the BOM edit does.
        if (state.equals("2")
                || state.equals("8")
                || state.equals("3")) {
            dg.setDataState(0);
        } else {
            dg.setDataState(2);
        }
        dg.setWjc(contract);
        dg.setVisible(true);
        // The dialog's contract object replaces the local one, so any change made there is seen by
        // later handlers.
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
        // After the import dialog the contract is reloaded, the first tab is selected and the
        // detail tables are emptied.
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
        // Date changes made while the field is disabled do not trigger changeDate.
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
        // A second confirmation decides whether the recalculated quantities are rounded to whole
        // numbers. Answering no keeps them unrounded.
        if (JOptionPane.showConfirmDialog(this, "是否要对料件数量取整？", "提示！",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            isZero = true;
        }
        List listimg = tableModelImg.getList();

        // Result index 0 holds messages and index 1 the updated material rows. The messages are
        // joined without separators into one dialog.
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
        Hashtable<Integer, Double> passlist = contractAction.getCredemcePrice(
                CommonVars.getRequest(), true);
        String norepaiy = "";
        // The loop runs backwards so that removing an item does not shift the indexes still to be
        // visited.
        for (int k = imgs.size() - 1; k >= 0; k--) {
            WJContractImg wjimg = (WJContractImg) imgs.get(k);
            // Items whose voucher code has no entry in the price table are left out of the sync.
            // Their sequence numbers are collected, e.g. "[3] [7] ", and reported afterwards.
            if (passlist.get(wjimg.getVoucherCode()) == null) {
                imgs.remove(wjimg);
                norepaiy += "["
                        + wjimg.getSeqNum().toString() + "] ";
            }
        }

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
        // Same backward removal and reporting as the material sync: products without a price entry
        // for their voucher code are skipped.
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

}
