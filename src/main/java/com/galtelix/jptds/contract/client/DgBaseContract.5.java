package com.galtelix.jptds.contract.client;

import com.galtelix.client.common.BswProgres;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class DgBaseContract extends JDialogBase
{
  private WJContract contract;
  private ContractAction contractAction = (ContractAction)CommonVars.getApplicationContext().getBean("contractAction");

  private JTableListModel tableModelImg;

  private JTableListModel tableModelExg;

  private JTableListModel tableModelBom;

  private JTableListModel tableModelEdiTrImg;

  private JTableListModel tableModelEdiTrExg;

  private int dataState = 1;

  private JCheckBox cbIsTry;

  private JCalendarComboBox ccbApplyDate;

  private JCalendarComboBox ccbEffictiveDate;

  private void btnRestoreExgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的成品！", "提示！", 2);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原成品吗？", "提示！", 0) != 0) {
      return;
    }

    // The confirmation above runs before this empty check, so an empty selection returns silently
    // after the user confirms.
    List imgs = this.tableModelExg.getCurrentRows();
    if ((imgs == null) || (imgs.size() == 0)) {
      return;
    }
    // The table rows are replaced with the objects returned by the restore, so the table shows the
    // restored values.
    imgs = this.contractAction.repaiyWJContractExg(
      CommonVars.getRequest(), this.contract.getApplyNo(), imgs);
    this.tableModelExg.updateRows(imgs);

    showData();
  }

  private void btnRestoreImgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的料件！", "提示！", 2);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原料件吗？", "提示！", 0) != 0) {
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
      // The BOM rows of the selected product are reloaded after the restore; with no product
      // selected, the BOM table is left unchanged.
      List boms = this.contractAction
        .findWJContractBom(CommonVars.getRequest(), exg);
      initTableBOM(boms);
    }

    showData();
  }

  private void btnRestoreBomActionPerformed(ActionEvent evt)
  {
    if (this.tableModelBom.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要还原的单损耗！", "提示！", 2);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要还原单损耗吗？", "提示！", 0) != 0) {
      return;
    }

    List imgs = this.tableModelBom.getCurrentRows();
    WJContractExg exg = (WJContractExg)this.tableModelExg.getCurrentRow();
    // Restoring BOM rows needs the selected product; without one, nothing happens after the
    // confirmation.
    if (exg == null) {
      return;
    }
    imgs = this.contractAction.repaiyWJContractBom(CommonVars.getRequest(),
      this.contract.getApplyNo(), exg, imgs);
    this.tableModelBom.updateRows(imgs);

    // The contract is reloaded before showData so the header reflects the server after the BOM
    // restore.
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
      JOptionPane.showMessageDialog(this, "未能找到对应的企业资料，不能实现同步！", "错误！", 0);

      return;
    }
    Company com = (Company)list.get(0);
    this.contract.setOwnerCustoms(com.getOwnerCustomsCode());
    this.contract.setOwnerName(com.getName());
    this.contract.setOwnerDetal(com.getOwnerAdress());
    this.contract.setOwnerTypeCode(com.getCompanyCoType() == null ? null : com.getCompanyCoType().getCode());
    this.contract.setOwnerTypeName(com.getCompanyCoType() == null ? null : com.getCompanyCoType().getName());

    // Joins manager, work phone and mobile phone with "/", with null parts as empty text; all
    // three null gives "//".
    this.contract.setOwnerTel((com.getCustomserManager() == null ? "" : com.getCustomserManager()) + "/" + (com.getCusManagerWorkPhone() == null ? "" : com.getCusManagerWorkPhone()) + "/" + (com.getCusManagerMobilePhone() == null ? "" : com.getCusManagerMobilePhone()));

    this.contract.setBuTel((com.getCustomserManager() == null ? "" : com.getCustomserManager()) + "/" + (com.getCusManagerWorkPhone() == null ? "" : com.getCusManagerWorkPhone()) + "/" + (com.getCusManagerMobilePhone() == null ? "" : com.getCusManagerMobilePhone()));

    this.contract.setBuDetal(com.getBuAdress());
    this.contract.setOwnerDetal(com.getOwnerAdress());
    this.contract.setBuName(com.getName());

    this.contract.setBuTypeCode(com.getBuCoType() == null ? null : com.getBuCoType().getCode());

    this.contract.setBuTypeName(com.getBuCoType() == null ? null : com.getBuCoType().getName());

    this.contract.setOwnerCustoms(com.getOwnerCustomsCode());
    // The saved object returned by the server replaces the local contract.
    this.contract = ((WJContract)this.contractAction.saveOrUpdateObject(CommonVars.getRequest(), this.contract));

    showData();
  }

  private void btnFomCredenceImgActionPerformed(ActionEvent evt) {
    WJContractExg exg = (WJContractExg)this.tableModelExg.getCurrentRow();
    if (exg == null) {
      JOptionPane.showMessageDialog(this, "请选择成品！", "提示！", 2);

      return;
    }

    List list = getCredence(exg);
    if ((list == null) || (list.size() == 0)) {
      return;
    }
    // Both lists come back already created on the server; they are only appended to the tables
    // here.
    List rlist = this.contractAction.addContractBomFromCredenceImg(
      CommonVars.getRequest(), list, this.contract, exg);
    // The result holds the new BOM rows first and the new material rows second.
    List boms = (List)rlist.get(0);
    List imgs = (List)rlist.get(1);

    this.tableModelImg.addRows(imgs);
    this.tableModelBom.addRows(boms);
    setState();
  }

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

  private void btnDeleteEdiImgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要删除的数据！", "提示！", 2);

      return;
    }
    if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！", 0) != 0) {
      return;
    }
    List list = this.tableModelEdiTrImg.getCurrentRows();
    // Rows are deleted on the server first and only then removed from the table.
    this.contractAction.deleteObjects(CommonVars.getRequest(), list);
    this.tableModelEdiTrImg.deleteRows(list);
    setState();
  }

  private void btnDeleteEdiExgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要删除的数据！", "提示！", 2);

      return;
    }
    if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！", 0) != 0) {
      return;
    }
    List list = this.tableModelEdiTrExg.getCurrentRows();
    this.contractAction.deleteObjects(CommonVars.getRequest(), list);
    this.tableModelEdiTrExg.deleteRows(list);
    setState();
  }

  private void btnMergeExgActionPerformed(ActionEvent evt)
  {
    // The table is rebuilt from the merged list the server returns rather than updated row by row.
    List list = this.contractAction.innerMergeContractEdiTrExg(
      CommonVars.getRequest(), this.contract.getId());
    initTableEdiTrExg(list);
    setState();
  }

  private void btnMergeImgActionPerformed(ActionEvent evt)
  {
    List list = this.contractAction.innerMergeContractEdiTrImg(
      CommonVars.getRequest(), this.contract.getId());
    initTableEdiTrImg(list);
    setState();
  }

  private void btnEdiSortImgActionPerformed(ActionEvent evt)
  {
    if ((this.tableModelEdiTrImg == null) || (this.tableModelEdiTrImg.getList().size() <= 0))
    {
      JOptionPane.showMessageDialog(this, "合同没有料件，不能排序！", "提示！", 2);

      return;
    }

    List list = this.tableModelEdiTrImg.getList();
    if (list.size() <= 0) {
      return;
    }
    Vector vet = new Vector();
    // The sort dialog gets a fresh list from the server, not the table's list; the table's list
    // only gates the empty case.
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
    // The table is reloaded only when the sort dialog was confirmed.
    if (isOk) {
      List boms = this.contractAction.findWJContractEdiTrImg(
        CommonVars.getRequest(), this.contract.getId());
      initTableEdiTrImg(boms);
    }

    setState();
  }

  private void btnEdiSortExgActionPerformed(ActionEvent evt)
  {
    if ((this.tableModelEdiTrExg == null) || (this.tableModelEdiTrExg.getList().size() <= 0))
    {
      JOptionPane.showMessageDialog(this, "合同没有料件，不能排序！", "提示！", 2);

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

  /**
   * Toggling the trial box switches between 6 and 12 months and recomputes the effective date.
   */
  private void cbIsTryActionPerformed(ActionEvent evt) {
    changeDate();
  }

  private void btnEditEdiImgActionPerformed(ActionEvent evt)
  {
    if (this.tableModelEdiTrImg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要修改的料件经营范围！", "提示！", 2);

      return;
    }
    DgContractEdiTrImg dg = new DgContractEdiTrImg();
    // The table model is handed to the edit dialog; this method does not refresh the table after
    // the dialog closes.
    dg.setJTableListModelM(this.tableModelEdiTrImg);

    // Data state 2 is passed to the dialog together with the selected row.
    dg.setDataState(2);
    dg.setWjcImg((WJContractEdiTrImg)this.tableModelEdiTrImg.getCurrentRow());

    dg.setVisible(true);
  }

  private void btnEditEdiExgActionPerformed(ActionEvent evt) {
    if (this.tableModelEdiTrExg.getCurrentRow() == null) {
      JOptionPane.showMessageDialog(this, "请选择要修改的料成品营范围！", "提示！", 2);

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
      JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！", 2);

      return;
    }

    if (JOptionPane.showConfirmDialog(this, "你确定要将数据申报外经吗？", "提示！", 0) != 0) {
      return;
    }

    String id = this.contract.getId();
    List list = this.contractAction.checkData(CommonVars.getRequest(), this.contract);
    // Errors that all allow applying do not block the declaration; a single blocking error shows
    // the full list and stops.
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
    try {
      DeclareFileInfo fileInfo = this.contractAction.declareContract(
        CommonVars.getRequest(), this.contract, 
        ApplyType.DECLARE);

      JOptionPane.showMessageDialog(this, fileInfo.getFileInfoSpec(), 
        "提示", 1);
      // The contract is reloaded by the id captured before declaring, so the dialog shows the
      // state stored on the server after the declaration.
      this.contract = ((WJContract)this.contractAction.findObjectById(
        CommonVars.getRequest(), "WJContract", id));
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, 
        "系统申报失败, " + e.getMessage(), 
        "确认", 
        0);
    }

    // Runs after both a successful and a failed declaration.
    showData();
    setState();
  }

  private void btnShowBomActionPerformed(ActionEvent evt) {
    List boms = this.contractAction.findWJContractBom(
      CommonVars.getRequest(), this.contract);
    // An empty or null BOM list shows a message instead of the dialog.
    if ((boms == null) || (boms.isEmpty())) {
      JOptionPane.showMessageDialog(this, "表格中无数据！", "提示！", 2);

      return;
    }
    DgShowAllBom dg = new DgShowAllBom();
    dg.setBoms(boms);
    dg.setVisible(true);
  }

  // Runs the server-side check in the background while the progress dialog is shown.
  private void btnServerCheckActionPerformed(ActionEvent evt)
  {
    // The check runs only when dataState is 0; the field starts at 1.
    if (this.dataState != 0) {
      JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！", 2);

      return;
    }

    BswProgres.showDialog();
    // doInBackground runs off the event thread, and done() runs on the event thread after it; the
    // list field carries the result between them.
    SwingWorker sk = new SwingWorker() {
      List list = null;

      protected void done() {
        // The progress dialog is closed before any result dialog opens, so the two are never shown
        // together.
        BswProgres.closeDialog();

        if (this.list.size() > 0) {
          DgErrorMessage dg = new DgErrorMessage();
          dg.setList(this.list);
          dg.setVisible(true);
        } else {
          JOptionPane.showMessageDialog(DgBaseContract.this, 
            "合同通过逻辑检查！", 
            "提示！", 2);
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
    // Only apply numbers ending in "00" get an effective date computed here; for any other number
    // the date field is left as it is.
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
    // Calendar field 2 is MONTH, and the lenient calendar carries overflow into the year: adding
    // 12 to March (2) gives 14, which is March of the next year. Month ends also roll over, so 6
    // months after Aug 31 becomes Feb 31, which turns into early March.
    cd.set(2, cd.get(2) + s);

    List list = this.contractAction.findCompanyByCode(CommonVars.getRequest(), this.contract
      .getOwnerCode());

    // When the company is not found, the effective date field keeps its current value.
    if ((list.size() == 0) || (list.get(0) == null)) {
      return;
    }

    Company com = (Company)list.get(0);
    Date ownerAppDate = com.getManageTime();

    Date effectiveDate = cd.getTime();

    // The company's manage time caps the effective date; if either date is null, the computed date
    // is used.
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
    Integer year = Integer.valueOf(c.get(1));
    String applyNo = this.contract.getApplyNo();
    // The apply number must have at least three "-" separated parts, and the third must parse as
    // an int; otherwise this throws.
    String ssd = applyNo.split("-")[2];
    Integer maxx = Integer.valueOf(Integer.parseInt(ssd));
    String ss = year.toString() + "/(";
    // Pads to four digits: a third part of 7 gives year/(0007) and 42 gives year/(0042).
    if (maxx.intValue() < 10) {
      ss = ss + "000" + maxx.toString();
    } else if (maxx.intValue() < 100) {
      ss = ss + "00" + maxx.toString();
    } else if (maxx.intValue() < 1000) {
      ss = ss + "0" + maxx.toString();
    }
    ss = ss + ")";
    return ss;
  }

  private List getWJContractImg(WJContractExg wjcExg)
  {
    List list = new Vector();
    list.add(new JTableListColumn("序号", "seqNum", 40));
    list.add(new JTableListColumn("商品编码", "complexCode", 80));
    list.add(new JTableListColumn("商品名称", "name", 180));
    list.add(new JTableListColumn("型号规格", "sepce", 215));
    list.add(new JTableListColumn("凭证序号", "voucherCode", 50));

    // Columns and the single-result flag are static on DgCommonQuery, so they are set again on
    // every call, before the dialog is built.
    DgCommonQuery.setTableColumns(list);

    List slist = this.contractAction.findWJContractImgByBom(
      CommonVars.getRequest(), wjcExg);

    DgCommonQuery dgCommonQuery = new DgCommonQuery();
    dgCommonQuery.setDataSource(slist);

    // Several rows may be picked.
    DgCommonQuery.setSingleResult(false);
    dgCommonQuery.setTitle("请选择合同料件！");
    dgCommonQuery.setVisible(true);
    if (dgCommonQuery.isOk()) {
      return dgCommonQuery.getReturnList();
    }
    // Null means the selection was cancelled; callers treat null and an empty list the same way.
    return null;
  }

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
}
