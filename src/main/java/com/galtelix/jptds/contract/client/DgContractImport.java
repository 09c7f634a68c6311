/*
 * A Swing dialog that loads one contract's img, exg and bom rows from a three-sheet Excel
 * workbook, checks them row by row, shows them in three tabs and saves them through
 * ContractAction. Opening or re-reading a file starts ImportFileDataRunnable, whose worker thread
 * calls parseTxtFile; that reads sheets 0, 1 and 2 and passes them to importCheckImg,
 * importCheckExg and importCheckBom. Those checks build temporary import entities and append each
 * failure to the row's error text. The img and exg checks fill imgSeqList and exgSeqList, which
 * the bom check reads, so the three checks must run in that order. Rows with error text are drawn
 * in red, can be removed with the delete button and block saving. Saving runs
 * SaveFileDataRunnable, which sends the rows in batches of 100 and then asks the server to update
 * the contract; the isChange flag, set once from the apply number, turns on the '新增'/'修改' mark
 * checks.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.common.FileReading;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseList;
import com.galtelix.jptds.client.common.DgInputColumnSet;
import com.galtelix.jptds.client.common.ExportXlsUtils;
import com.galtelix.jptds.client.common.ImgExgType;
import com.galtelix.jptds.client.common.InputTableColumnSetUtils;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.TempImportContractBom;
import com.galtelix.jptds.contract.entity.TempImportContractExg;
import com.galtelix.jptds.contract.entity.TempImportContractImg;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.system.entity.InputTableColumnSet;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

/**
 * State lives in instance fields: the target contract, three table models over the parsed rows,
 * and two sequence lists that the checks share. The button handlers run on the Swing event thread,
 * while parsing and saving run on SwingWorker threads that read and replace these same fields.
 */
public class DgContractImport extends JDialogBase {

    /**
     * Target contract. Its apply number decides change mode and gives the previous contract's
     * apply number, and its id is used to reload a fresh copy before each save step.
     */
    private WJContract contract = null;
    /**
     * Fetched by bean name from the application context when the dialog is built. It reads the
     * stored contract rows the checks compare against, and it also receives every batch on save.
     */
    private ContractAction contractAction = (ContractAction) CommonVars
            .getApplicationContext().getBean("contractAction");
    /**
     * Used by the img and exg checks to confirm that a non-zero 凭证 sequence number exists.
     */
    private CredenceAction credenceAction = (CredenceAction) CommonVars
            .getApplicationContext().getBean("credenceAction");
    /**
     * Built once in the constructor, keyed by each Country's name. The country column is looked up
     * here by exact text. If two countries share a name, the later one in the list wins.
     */
    private Map<String,Country> countryMap = null;
    private CustomBaseList customBaseList = null;
    /**
     * Each of the three models is replaced by a new JTableListModel whenever its init method runs.
     * Delete, save and the worker's done() read the current rows back through getList.
     */
    private JTableListModel tableModelImg = null;
    private JTableListModel tableModelExg = null;
    private JTableListModel tableModelBom = null;
    /**
     * Set by the open and refresh handlers, then read by parseTxtFile on the worker thread. It is
     * therefore assigned before the worker is started.
     */
    private File inPutFile = null;
    /**
     * Every img sequence number parsed successfully in the latest parse, duplicates included. The
     * bom check accepts a 料件 number found here or among the contract's stored numbers, so a bom
     * row may refer to an img row in the same workbook.
     */
    private List imgSeqList = new ArrayList();
    /**
     * The exg counterpart of imgSeqList. parseTxtFile clears it before each parse, and the bom
     * check reads it for the 成品 number.
     */
    private List exgSeqList = new ArrayList();
    /**
     * True when the contract is an amendment. In that case the modify mark is read from the file
     * and checked against the current and previous contract. When it is false, every img, exg and
     * bom row gets the mark '新增'.
     */
    private boolean isChange = false;

    /**
     * initComponents must run first, because initGUI builds table models over the JTable fields
     * that it creates.
     */
    public DgContractImport(WJContract wjc) {
        this.contract = wjc;
        this.initComponents();
        this.initGUI();

        customBaseList = CustomBaseList.getInstance();
        countryMap = new HashMap<String,Country>();
        // Country list from the shared CustomBaseList cache, turned into a name index so each
        // row's lookup is a map get instead of a scan.
        List<Country> cList = customBaseList.getCountrys();
        for(Country c :cList){
            countryMap.put(c.getName(), c);
        }
        String applyNo = wjc.getApplyNo();
        if("00".equals(applyNo.substring(applyNo.lastIndexOf("-") + 1))){
            cbOverride.setSelected(true);
        }
        // Whatever the branch above did, the override box ends up selected and disabled.
        // batchImport therefore passes true as the override flag on every save, and the user
        // cannot change it.
        cbOverride.setSelected(true);
        cbOverride.setEnabled(false);
        // Only the last two characters count: an apply number ending in "00", such as "A-00",
        // gives false. One ending in "01", such as "A-01", gives true and makes getBeforeApplyNo
        // look up "A-00".
        if(wjc.getApplyNo() != null && !wjc.getApplyNo().endsWith("00")){
            isChange = true;
        }else{
            isChange = false;
        }
    }

    /**
     * 初始化界面
     */
    private void initGUI() {
        // Stores the default column lists under the three table keys. Both the table models and
        // the checks' getColumnFieldIndex later read the columns back by those keys, so this must
        // run before any table is initialised.
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CONTRACT_IMG_INPUT, this.getImgTableColumnList());
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CONTRACT_EXG_INPUT, this.getExgTableColumnList());
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CONTRACT_BOM_INPUT, this.getBomTableColumnList());

        // All three tables start empty. Delete and save stay disabled until a file has been
        // opened.
        initContractBomTable(new ArrayList());
        initContractExgTable(new ArrayList());
        initContractImgTable(new ArrayList());
        this.btnDelete.setEnabled(false);
        this.btnSave.setEnabled(false);
    }

    /**
     * Field paths for the img table, in column order. The j-th configured field is matched against
     * the j-th spreadsheet cell in importCheckImg, so this order is also the default file layout.
     * "coutry.name" is a nested path that reads the name from the row's Country.
     */
    private List getImgTableColumnList() {
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标记", "modifyMarkState", 60));//0
        list.add(new JTableListColumn("料件序号", "seqNum", 60));//1
        list.add(new JTableListColumn("凭证序号", "credenceNoImg", 60));
        list.add(new JTableListColumn("数量", "amount", 80));
        list.add(new JTableListColumn("单价", "unitPrice", 80));
        list.add(new JTableListColumn("方式", "impExpType", 60));//进口0 ，转进1，内购2
        list.add(new JTableListColumn("原产国", "coutry.name", 100));
        return list;
    }

    /**
     * Same layout as the img list, with an extra processingPrice column at the end. Its method
     * codes are 4 and 5 instead of 0 to 2.
     */
    private List getExgTableColumnList() {
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标记", "modifyMarkState", 60));//0
        list.add(new JTableListColumn("成品序号", "seqNum", 60));//1
        list.add(new JTableListColumn("凭证序号", "credenceNoExg", 60));
        list.add(new JTableListColumn("数量", "amount", 80));
        list.add(new JTableListColumn("单价", "unitPrice", 80));
        list.add(new JTableListColumn("方式", "impExpType", 60));//出口4，转出5
        list.add(new JTableListColumn("原产国", "coutry.name", 100));
        list.add(new JTableListColumn("加工费用单价", "processingPrice", 60));
        return list;
    }

    /**
     * Bom rows pair an exg sequence with an img sequence. They carry a unit waste and a waste
     * percentage, from which importCheckBom derives the unit used.
     */
    private List getBomTableColumnList() {
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标记", "modifyMarkState", 60));//0
        list.add(new JTableListColumn("成品合同序号", "contractNoExg", 100));//1
        list.add(new JTableListColumn("料件合同序号", "contractNoImg", 100));
        list.add(new JTableListColumn("单耗", "unitWaste", 80));
        list.add(new JTableListColumn("损耗", "waste", 60));
        return list;
    }

    /**
     * 合同单耗表初始化
     */
    private void initContractBomTable(List listContractBoms) {
        // Builds a fresh model over the given rows, with columns taken from the configured bom
        // column set. Passing 2 to setTableRowColor gives every bom column, from column 1 on, the
        // plain red-on-error renderer.
        tableModelBom = new JTableListModel(tbContractBom, listContractBoms,
                new JTableListModelAdapter() {

                    @Override
                    public List InitColumns() {
                        return InputTableColumnSetUtils.getTableColumnList(InputTableColumnSet.CONTRACT_BOM_INPUT);

                    }
                });
        this.setTableRowColor(tbContractBom, 2);
    }

    /**
     * 合同料件表初始化
     */
    private void initContractImgTable(List listContractImgs) {
        // Index 0 makes setTableRowColor give column 6 of the img table a renderer that shows
        // ImgExgType.getDeclareState of the stored value instead of the raw value.
        tableModelImg = new JTableListModel(tbContractImg, listContractImgs,
                new JTableListModelAdapter() {

                    @Override
                    public List InitColumns() {
                        return InputTableColumnSetUtils.getTableColumnList(InputTableColumnSet.CONTRACT_IMG_INPUT);
                    }
                });
        this.setTableRowColor(tbContractImg, 0);
    }

    /**
     * 合同成品表初始化
     */
    private void initContractExgTable(List listContractExgs) {
        // Index 1 gives the exg table the same column-6 text translation as the img table, with
        // red text for rows that carry errors.
        tableModelExg = new JTableListModel(tbContractExg, listContractExgs,
                new JTableListModelAdapter() {

                    @Override
                    public List InitColumns() {
                        return InputTableColumnSetUtils.getTableColumnList(InputTableColumnSet.CONTRACT_EXG_INPUT);
                    }
                });
        this.setTableRowColor(tbContractExg, 1);
    }

    /**
     * File chooser filter that keeps directories, so the user can navigate, plus files whose
     * lower-cased name contains the given suffix.
     */
    class MyFileFilter extends FileFilter {

        String suffix = "";

        public MyFileFilter(String suffix) {
            this.suffix = suffix;
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            // The suffix may sit anywhere after the first character of the lower-cased name.
            // "Data.XLS" passes the "xls" filter, and a name that starts with the suffix text does
            // not.
            if ((f.getName().toLowerCase().indexOf(suffix) > 0)) {
                return true;
            }
            return false;
        }

        public String getDescription() {
            return "*." + suffix;
        }
    }

    private String changeStr(String s) {
        return "efwe";
    }

    /**
     * Background parse. doInBackground runs parseTxtFile off the event thread, and done() loads
     * the three result lists into the tables back on the event thread.
     */
    class ImportFileDataRunnable extends SwingWorker {
        @Override
        protected Object doInBackground() throws Exception {
            // Placeholder result, replaced by parseTxtFile's array. Index 0 holds img rows, 1 exg
            // rows and 2 bom rows.
            List[] listValues = new ArrayList[3];
            try {
                // The progress dialog is closed in finally, so it disappears even when parsing
                // throws. The exception is then rethrown so that get() in done() reports it as an
                // ExecutionException.
                CommonStepProgress.showStepProgressDialog();
                listValues = parseTxtFile();
            } catch (Exception ex) {
                throw ex;
            } finally {
                CommonStepProgress.closeStepProgressDialog();
            }
            return listValues;
        }

        @Override
        protected void done() {
            List[] listValues = null;
            try {
                listValues = (List[]) get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
                // The cause is the exception thrown inside parseTxtFile or a check. For a file
                // that is not .xls, that is the RuntimeException naming the file.
                JOptionPane.showMessageDialog(DgContractImport.this, "导入数据失败 "
                        + e.getCause().getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Each call replaces the whole table model, so rows from an earlier parse are dropped,
            // not merged.
            initContractImgTable(listValues[0]);
            initContractExgTable(listValues[1]);
            initContractBomTable(listValues[2]);

        }

    }

    /**
     * Reads the three sheets of inPutFile and returns their checked rows as an array of three
     * lists. It reports progress in three steps. Any file whose suffix is not "xls" throws
     * instead.
     */
    private List[] parseTxtFile() {
        List[] listValues = new ArrayList[3];
        // The sequence lists must be emptied first: the img and exg checks append to them, and the
        // bom check trusts their contents. Without this, numbers from a previously read file would
        // satisfy the bom check.
        this.imgSeqList.clear();
        this.exgSeqList.clear();
        String suffix = this.getSuffix(inPutFile);
        //判断文件格式是否合规
        if (suffix.equals("xls")) {
            // The begin row passed to FileReading.readExcel is 2 when the first-row-is-title box
            // is ticked and 1 otherwise. With the box ticked, the heading row is not checked as
            // data.
            int beginRow = 1;
            if (this.cbFirstTitle.isSelected()) {
                beginRow = 2;
            }
            CommonStepProgress.setStepProgressMaximum(3);

            CommonStepProgress.setStepMessage("系统正在读取料件资料，请稍后...");
            // Sheet index 0 is read as img rows, 1 as exg and 2 as bom. btnOpen rejects workbooks
            // that do not have exactly three sheets.
            listValues[0] = this.importCheckImg(FileReading.readExcel(inPutFile, beginRow, null, 0));
            CommonStepProgress.setStepProgressValue(1);

            CommonStepProgress.setStepMessage("系统正在读取成品资料，请稍后...");
            listValues[1] = this.importCheckExg(FileReading.readExcel(inPutFile, beginRow, null, 1));
            CommonStepProgress.setStepProgressValue(2);

            CommonStepProgress.setStepMessage("系统正在读取单耗资料，请稍后...");
            // Must come after the img and exg steps, because importCheckBom checks its sequence
            // numbers against imgSeqList and exgSeqList, which those steps just filled.
            listValues[2] = this.importCheckBom(FileReading.readExcel(inPutFile, beginRow, null, 2));
            CommonStepProgress.setStepProgressValue(3);
        } else {
            // The chooser also offers a txt filter, but only the xls suffix gets past this point.
            // Any other file ends here and its message reaches the user through done().
            throw new RuntimeException("文件" + inPutFile.getName()
                    + "不是一个有效的Excel文件");
        }
        return listValues;
    }

    /**
     * Turns each img sheet row into a TempImportContractImg, collecting every problem as text in
     * its error field instead of stopping. Two further passes then add the change-mode mark checks
     * and the duplicate sequence checks. It returns all rows, valid or not.
     */
    private List importCheckImg(List<List> lines) {

        // Decimal places for rounding through formatDouble, read from the parameter cache under
        // types 13, 15 and 11 for amount, total money and unit price.
        int amount = CommonVars.getParameterSetCacheByType(13);
        int money = CommonVars.getParameterSetCacheByType(15);
        int price = CommonVars.getParameterSetCacheByType(11);

        List list = new ArrayList();
        List<String> lsIndex = InputTableColumnSetUtils
                .getColumnFieldIndex(InputTableColumnSet.CONTRACT_IMG_INPUT);
        Map<Integer,WJContractImg> mapImg = new HashMap<Integer,WJContractImg>();
        Map<Integer,WJContractImg> mapImgOld = new HashMap<Integer,WJContractImg>();
        // Current contract img rows, keyed by sequence number. They are used to check '修改'/'新增'
        // marks and zero 凭证 numbers. If two rows share a number, the later one is kept.
        List<WJContractImg> listImg = contractAction.findWJContractImg(CommonVars.getRequest(), contract.getApplyNo());
        for(WJContractImg img : listImg){
            mapImg.put(img.getSeqNum(), img);
        }
        // Rows of the previous contract version, whose apply number is this one's last two digits
        // minus one. A '修改' row must also exist there.
        List<WJContractImg> listImgOld = contractAction.findWJContractImg(CommonVars.getRequest(), this.getBeforeApplyNo(contract));
        for(WJContractImg img : listImgOld){
            mapImgOld.put(img.getSeqNum(), img);
        }
        String err = null;
        // Number of configured columns. Cells to the right of it are ignored, and rows shorter
        // than it yield null values for the missing columns.
        int zcount = lsIndex.size();
        //数据值
        for (int i = 0; i < lines.size(); i++) {
            //错误信息
            err = "";
            // Each cell becomes a string, with null cells turned into "". The field branches below
            // therefore only see null where the row itself is too short.
            List line = lines.get(i);
            //列数据
            String[] strs = new String[line.size()];
            for (int j = 0; j < line.size(); j++) {
                Object obj = line.get(j);
                strs[j] = obj == null ? "" : obj.toString();
            }
            TempImportContractImg img = new TempImportContractImg();
            //表模型处理空列
            for (int j = 0; j < zcount; j++) {
                // Non-empty values are trimmed and have newlines removed. A value of only spaces
                // becomes "" and so fails checkIsNull like an empty cell.
                String value = getFileColumnValue(strs, j);
                if (value != null && !"".equals(value)) {
                    value = value.trim().replace("\n", "");
                }
                String columnField = lsIndex.get(j);
                if ("modifyMarkState".equals(columnField)) {
                    // Outside change mode the cell is ignored and every row is marked '新增'. The
                    // mark checks further down then never apply.
                    if(!isChange){
                        img.setModifyMarkState("新增");
                    }else{
                        if (checkIsNull(value)) {
                            err += "[空]" + "修改标记为必填项/";
                        } else if (!(value.trim().equals("新增") || value.trim().equals("修改"))) {
                            err += "[" + value + "] 修改标记必须为'新增'或'修改'/";
                            img.setModifyMarkState(value);
                        } else {
                            img.setModifyMarkState(value);
                        }
                    }
                } else if ("seqNum".equals(columnField)) {
                    // "12" becomes 12. "1.0" and "-3" fail checkIsInt. "99999999999" passes the
                    // digit check but overflows Integer.valueOf and is reported through the catch
                    // as 不合法.
                    Integer seqNum = null;
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 合同料件序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 合同料件序号应为整数/";
                    } else {
                        try {
                            seqNum = Integer.valueOf(value);
                            // Only sequences that parsed are added. A row with a bad number cannot
                            // satisfy a bom reference.
                            imgSeqList.add(seqNum);
                            img.setSeqNum(seqNum);
                        } catch (Exception e) {
                            err += "[" + value + "] 合同料件序号不合法/";
                        }
                    }

                } else if ("credenceNoImg".equals(columnField)) {
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 凭证料件序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 凭证料件序号应为整数/";
                    } else {
                        try {
                            Integer credenceNo = Integer.valueOf(value);
                            // A non-zero number must exist in the 凭证 img table. It is stored even
                            // when missing, so the row still displays it alongside the error.
                            if(credenceNo.intValue() != 0){
                                ImgCredence imgCredence = credenceAction.findImgCredenceBySeqNum(CommonVars.getRequest(), credenceNo);
                                if (imgCredence == null) {
                                    err += "[" + value + "] 凭证料件序号不存在/";
                                }
                                img.setCredenceNoImg(credenceNo);
                            }else{
                                // Zero is allowed only on a '修改' row whose sequence is already in
                                // the contract. It reads the mark and sequence already set on this
                                // row, so those columns must come before this one in the
                                // configured order.
                                String modiMark = img.getModifyMarkState() == null ? "":img.getModifyMarkState().trim();
                                img.setCredenceNoImg(0);
                                if(modiMark.trim().equals("修改")){
                                    if(mapImg.get(img.getSeqNum()) == null){
                                        err += "[" + value + "] 修改标记为'修改',但合同料件表中不存在该料件/";
                                    }
                                }else{
                                    err += "[" + value + "] 料件凭证序号为0时,修改标记必需为'修改'/";
                                }
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 凭证料件序号不合法/";
                        }
                    }
                } else if ("amount".equals(columnField)) {
                    // A blank amount counts as 0. The value is rounded to the configured places:
                    // with 3 places, "2.34567" is stored as 2.346, and text such as "abc" adds
                    // 数量不合法.
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        Double amounttemp = Double.valueOf(value);
                        amounttemp = this.formatDouble(amounttemp, amount);
                        img.setAmount(amounttemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 数量不合法/";
                    }
                } else if ("unitPrice".equals(columnField)) {
                    // A blank price counts as 0 and is rounded like the amount, but with the price
                    // decimal setting.
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        Double pricetemp = Double.valueOf(value);
                        pricetemp = this.formatDouble(pricetemp, price);
                        img.setUnitPrice(pricetemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 单价不合法/";
                    }
                } else if ("impExpType".equals(columnField)) {
                    // A blank method leaves the type unset and adds no error. Only unrecognised
                    // text is reported.
                    if (checkIsNull(value)) {
                    } else {
                        Integer type = null;
                        // 进口 maps to 0, 转进 to 1 and 内购 to 2. Any other text, including the digits
                        // themselves, is reported, and the type is left unset.
                        if ("进口".equals(value)) {
                            type = 0;
                        } else if ("转进".equals(value)) {
                            type = 1;
                        } else if ("内购".equals(value)) {
                            type = 2;
                        } else {
                            err += "[" + value + "] 方式(0:进口)(1:转进)(2:内购)/";
                        }
                        try {
                            if (type != null) {
                                img.setImpExpType(type);
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 方式不合法/";
                        }
                    }

                } else if ("coutry.name".equals(columnField)) {
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 原产国为必填项/";
                    } else {
                        try {
                            // Exact, case-sensitive name lookup in countryMap. A country that is
                            // not in the code table is reported and left unset.
                            Country c = countryMap.get(value);
                            if (c == null) {
                                err += "[" + value + "] 原产国在国别地区代码表中不存在/";
                            } else {
                                img.setCoutry(c);
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 原产国不合法/";
                        }
                    }
                }
            }

            // Total money is amount times price, rounded to the money places. For example, amount
            // 3 and price 1.25 give 3.75. A missing amount or price counts as 0, so a failed field
            // gives a total of 0.
            Double eamount = img.getAmount() == null ? 0d:img.getAmount().doubleValue();
            Double eprice = img.getUnitPrice() == null ? 0d : img.getUnitPrice().doubleValue();
            Double etotalmoney = this.formatDouble(eamount * eprice, money);
            img.setTotalMoney(etotalmoney);
            // A clean row gets "" as its error text. Delete, save and the renderers all treat ""
            // as no error.
            img.setErrinfo(err);
            list.add(img);
        }
        // Second pass over all parsed rows. The mark checks need a row's final mark and sequence,
        // and the duplicate count needs every row, so neither can be done inside the row loop.
        Map<Integer,Integer> mapImgCount = new HashMap<Integer,Integer>();
        for (int i = 0; i < list.size(); i++) {
            TempImportContractImg img = (TempImportContractImg) list.get(i);
            // In change mode, a '新增' row must not already be in the current contract. A '修改' row
            // must be in both the current and the previous contract, and each missing one appends
            // its own message.
            if(isChange){
                if(img.getModifyMarkState() != null && img.getModifyMarkState().equals("新增")){
                    if(mapImg.get(img.getSeqNum()) != null){
                        err = img.getErrinfo() == null ? "" : img.getErrinfo();
                        img.setErrinfo(err + "合同中已存在该料件,修改标记不能为新增");
                    }
                }else  if(img.getModifyMarkState() != null && img.getModifyMarkState().equals("修改")){
                    if(mapImg.get(img.getSeqNum()) == null){
                        err = img.getErrinfo() == null ? "" : img.getErrinfo();
                        img.setErrinfo(err + "合同中不存在该料件,修改标记不能为修改");
                    }
                    if(mapImgOld.get(img.getSeqNum()) == null){
                        err = img.getErrinfo() == null ? "" : img.getErrinfo();
                        img.setErrinfo(err + "变更前一本合同中不存在该料件,修改标记不能为修改");
                    }
                }
            }
            // Only rows with a parsed sequence are counted. Rows whose number failed to parse
            // never collide with each other.
            if (img.getSeqNum() != null) {
                Integer count = mapImgCount.get(img.getSeqNum());
                mapImgCount.put(img.getSeqNum(), (count == null ? 1 :count + 1));
            }
        }
        // Third pass, needed because the final counts are known only after the full count pass. If
        // sequence 5 appears on three rows, each of those rows gets 合同料件序号重复3次 appended.
        for (int i = 0; i < list.size(); i++) {
            TempImportContractImg img = (TempImportContractImg) list.get(i);
            if (img.getSeqNum() != null) {
                Integer count = mapImgCount.get(img.getSeqNum());
                if (count != null && count > 1) {
                    err = img.getErrinfo() == null ? "" :img.getErrinfo();
                    img.setErrinfo(err + "合同料件序号重复" + count + "次");
                }
            }
        }
        return list;
    }

    /**
     * Same flow as importCheckImg for the exg sheet. The differences are: decimal types 14, 16 and
     * 12; processingPrice; methods 出口 (4) and 转出 (5); the country labelled 消费国; and the previous
     * contract is read only in change mode.
     */
    private List importCheckExg(List<List> lines) {

        int amount = CommonVars.getParameterSetCacheByType(14);
        int money = CommonVars.getParameterSetCacheByType(16);
        int price = CommonVars.getParameterSetCacheByType(12);

        List list = new ArrayList();
        List<String> lsIndex = InputTableColumnSetUtils
                .getColumnFieldIndex(InputTableColumnSet.CONTRACT_EXG_INPUT);

        Map<Integer,WJContractExg> mapExg = new HashMap<Integer,WJContractExg>();
        Map<Integer,WJContractExg> mapExgOld = new HashMap<Integer,WJContractExg>();
        // Current contract exg rows by sequence number. They decide whether a '新增' or '修改' mark,
        // or a zero 凭证 number, is acceptable.
        List<WJContractExg> listExg = contractAction.findWJContractExgByApplyNo(CommonVars.getRequest(), contract.getApplyNo());
        for(WJContractExg exg : listExg){
            mapExg.put(exg.getSeqNum(), exg);
        }
        // Outside change mode the previous contract is not queried and mapExgOld stays empty. It
        // is only consulted inside the isChange branch of the mark pass.
        List<WJContractExg> listExgOld = new ArrayList<WJContractExg>();
        if(isChange){
        listExgOld = contractAction.findWJContractExgByApplyNo(CommonVars.getRequest(), this.getBeforeApplyNo(contract));
            for(WJContractExg exg : listExgOld){
                mapExgOld.put(exg.getSeqNum(), exg);
            }
        }
        String err = null;
        int zcount = lsIndex.size();
        //数据值
        for (int i = 0; i < lines.size(); i++) {
            //错误信息
            err = "";
            List line = lines.get(i);
            //列数据
            String[] strs = new String[line.size()];
            for (int j = 0; j < line.size(); j++) {
                Object obj = line.get(j);
                strs[j] = obj == null ? "" : obj.toString();
            }
            TempImportContractExg exg = new TempImportContractExg();
            //表模型处理空列
            for (int j = 0; j < zcount; j++) {
                String value = getFileColumnValue(strs, j);
                if (value != null && !"".equals(value)) {
                    value = value.trim().replace("\n", "");
                }
                String columnField = lsIndex.get(j);
                if ("modifyMarkState".equals(columnField)) {
                    // Outside change mode the mark cell is ignored and every exg row becomes '新增'.
                    if(!isChange){
                        exg.setModifyMarkState("新增");
                    }else{
                        if (checkIsNull(value)) {
                            err += "[空] 修改标记为必填项/";
                        } else if (!(value.trim().equals("新增") || value.trim().equals("修改"))) {
                            err += "[" + value + "] 修改标记必须为'新增'或'修改'/";
                            exg.setModifyMarkState(value);
                        } else {
                            exg.setModifyMarkState(value);
                        }
                    }
                } else if ("seqNum".equals(columnField)) {
                    Integer seqNum = null;
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 合同成品序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 合同成品序号应为整数/";
                    } else {
                        try {
                            seqNum = Integer.valueOf(value);
                            // Fills exgSeqList for the bom check, which runs after this method, so
                            // a bom row may refer to a product added in the same workbook.
                            exgSeqList.add(seqNum);
                            exg.setSeqNum(seqNum);
                        } catch (Exception e) {
                            err += "[" + value + "] 合同成品序号不合法/";
                        }
                    }

                } else if ("credenceNoExg".equals(columnField)) {
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 凭证成品序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 凭证成品序号应为整数/";
                    } else {
                        try {
                            Integer credenceNo = Integer.valueOf(value);
                            // A non-zero number must exist in the 凭证 exg table. It is kept on the
                            // row even when missing so the table shows it.
                            if(credenceNo.intValue() != 0){
                                ExgCredence exgCredence = credenceAction.findExgCredenceBySeqNum(CommonVars.getRequest(), credenceNo);
                                if (exgCredence == null) {
                                    err += "[" + value + "] 凭证成品序号不存在/";
                                }
                                exg.setCredenceNoExg(credenceNo);
                            }else{
                                // Zero is accepted only for a '修改' row already in the current
                                // contract. This needs the mark and sequence columns to come
                                // earlier in the configured order.
                                String modiMark = exg.getModifyMarkState() == null ? "":exg.getModifyMarkState().trim();
                                exg.setCredenceNoExg(0);
                                if(modiMark.trim().equals("修改")){
                                    if(mapExg.get(exg.getSeqNum()) == null){
                                        err += "[" + value + "] 修改标记为'修改',但合同料件表中不存在该料件/";
                                    }
                                }else{
                                    err += "[" + value + "] 料件凭证序号为0时,修改标记必需为'修改'/";
                                }
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 凭证成品序号不合法/";
                        }
                    }
                } else if ("amount".equals(columnField)) {
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        // A blank amount counts as 0, and the value is rounded to the exg amount
                        // places.
                        Double amounttemp = Double.valueOf(value);
                        amounttemp = this.formatDouble(amounttemp, amount);
                        exg.setAmount(amounttemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 数量不合法/";
                    }
                } else if ("unitPrice".equals(columnField)) {
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        Double pricetemp = Double.valueOf(value);
                        pricetemp = this.formatDouble(pricetemp, price);
                        exg.setUnitPrice(pricetemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 单价不合法/";
                    }
                } else if("processingPrice".equals(columnField)){
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        // The processing price is parsed as given and is not passed through
                        // formatDouble, so it keeps every decimal from the file. A blank value
                        // becomes 0.
                        exg.setProcessingPrice(Double.valueOf(value));
                    } catch (Exception e) {
                        err += "[" + value + "] 加工费单价不合法/";
                    }
                }else if ("impExpType".equals(columnField)) {
                    if (checkIsNull(value)) {
                    } else {
                        Integer type = null;
                        // 出口 maps to 4 and 转出 to 5. Anything else, including the img method names,
                        // is reported and the type is left unset.
                        if ("出口".equals(value)) {
                            type = 4;
                        } else if ("转出".equals(value)) {
                            type = 5;
                        } else {
                            err += "[" + value + "] 方式(4:出口)(5:转出)/";
                        }
                        try {
                            if (type != null) {
                                exg.setImpExpType(type);
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 方式不合法/";
                        }
                    }

                } else if ("coutry.name".equals(columnField)) {
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 消费国为必填项/";
                    } else {
                        try {
                            // Same exact-name lookup as for img rows. Here the column is labelled
                            // 消费国.
                            Country c = countryMap.get(value);
                            if (c == null) {
                                err += "[" + value + "] 消费国在国别地区代码表中不存在/";
                            } else {
                                exg.setCoutry(c);
                            }
                        } catch (Exception e) {
                            err += "[" + value + "] 消费国不合法/";
                        }
                    }
                }
            }

            Double eamount = exg.getAmount() == null ? 0d:exg.getAmount().doubleValue();
            Double eprice = exg.getUnitPrice() == null ? 0d : exg.getUnitPrice().doubleValue();
            // Total is amount times price, rounded to the exg money places. For example, 10 ×
            // 0.333 gives 3.33 with 2 places.
            Double etotalmoney = this.formatDouble(eamount * eprice, money);

            exg.setTotalMoney(etotalmoney);
            exg.setErrinfo(err);
            list.add(exg);
        }
        Map<Integer,Integer> mapExgCount = new HashMap<Integer,Integer>();
        
        //修改标记为修改,但原合同资料中不存在成品材料序号
        for (int i = 0; i < list.size(); i++) {
            TempImportContractExg exg = (TempImportContractExg) list.get(i);
            if(isChange){
                if(exg.getModifyMarkState() != null && exg.getModifyMarkState().equals("新增")){
                    if(mapExg.get(exg.getSeqNum()) != null){
                        err = exg.getErrinfo() == null ? "" : exg.getErrinfo();
                        exg.setErrinfo(err + "合同中已存在该成品,修改标记不能为新增");
                    }
                }else  if(exg.getModifyMarkState() != null && exg.getModifyMarkState().equals("修改")){
                    if(mapExg.get(exg.getSeqNum()) == null){
                        err = exg.getErrinfo() == null ? "" : exg.getErrinfo();
                        exg.setErrinfo(err + "合同中不存在该成品,修改标记不能为修改");
                    }
                    if(mapExgOld.get(exg.getSeqNum()) == null){
                        err = exg.getErrinfo() == null ? "" : exg.getErrinfo();
                        exg.setErrinfo(err + "变更前一本合同中不存在该成品,修改标记不能为修改");
                    }
                }
            }
            // Duplicate counting runs in the same pass; the messages are added below, once the
            // counts are complete.
            if (exg.getSeqNum() != null) {
                Integer count = mapExgCount.get(exg.getSeqNum());
                mapExgCount.put(exg.getSeqNum(), (count == null ? 1 :count + 1));
            }
        }
        // Each row sharing a sequence is told how many times it occurs. Two rows with sequence 8
        // each get 合同成品序号重复2次 appended.
        for (int i = 0; i < list.size(); i++) {
            TempImportContractExg exg = (TempImportContractExg) list.get(i);
            if (exg.getSeqNum() != null) {
                Integer count = mapExgCount.get(exg.getSeqNum());
                if (count != null && count > 1) {
                    err = exg.getErrinfo() == null ? "" :exg.getErrinfo();
                    exg.setErrinfo(err + "合同成品序号重复" + count + "次");
                }
            }
        }
        return list;
    }

    /**
     * Checks bom rows against the exg and img sequences from this import or the stored contract.
     * It derives the unit used from unit waste and waste, and then flags mark conflicts and
     * duplicate exg/img pairs.
     */
    private List importCheckBom(List<List> lines) {

        // Decimal places under types 17, 19 and 18 round the unit used, the unit waste and the
        // waste percentage.
        int unitused = CommonVars.getParameterSetCacheByType(17);
        int unitwaste = CommonVars.getParameterSetCacheByType(19);
        int wasterate = CommonVars.getParameterSetCacheByType(18);
        // Stored contract sequence numbers, used as a fallback so bom rows may refer to img and
        // exg rows that are not in this workbook.
        List imgOld = contractAction.findWJContractImgSeq(CommonVars.getRequest(), contract);
        List exgOld = contractAction.findWJContractExgSeq(CommonVars.getRequest(), contract);
        List list = new ArrayList();
        List<String> lsIndex = InputTableColumnSetUtils
                .getColumnFieldIndex(InputTableColumnSet.CONTRACT_BOM_INPUT);
        Map<String,WJContractBom> mapBom = new HashMap<String,WJContractBom>();
        Map<String,WJContractBom> mapBomOld = new HashMap<String,WJContractBom>();
        List<WJContractBom> listBom = contractAction.findWJContractBom(CommonVars.getRequest(), contract.getApplyNo());
        for(WJContractBom bom : listBom){
            // The key is "exg sequence/bom sequence", built in the same format as the import-side
            // key below. A row for exg 3 and img 7 is matched by "3/7".
            mapBom.put(bom.getWjContractExg().getSeqNum() +"/"+ bom.getSeqNum(), bom);
        }
        List<WJContractBom> listBomOld = new ArrayList<WJContractBom>();
        if(isChange){
            // Previous contract bom rows, loaded only in change mode. They are needed to accept a
            // '修改' mark.
            listBomOld = contractAction.findWJContractBom(CommonVars.getRequest(), this.getBeforeApplyNo(contract));
            for(WJContractBom bom : listBomOld){
                mapBomOld.put(bom.getWjContractExg().getSeqNum() +"/"+ bom.getSeqNum(), bom);
            }
        }
        String err = null;
        int zcount = lsIndex.size();
        //数据值
        for (int i = 0; i < lines.size(); i++) {
            //错误信息
            err = "";
            List line = lines.get(i);
            //列数据
            String[] strs = new String[line.size()];
            for (int j = 0; j < line.size(); j++) {
                Object obj = line.get(j);
                strs[j] = obj == null ? "" : obj.toString();
            }
            TempImportContractBom bom = new TempImportContractBom();
            //表模型处理空列
            for (int j = 0; j < zcount; j++) {
                String value = getFileColumnValue(strs, j);
                if (value != null && !"".equals(value)) {
                    value = value.trim().replace("\n", "");
                }
                String columnField = lsIndex.get(j);
                if ("modifyMarkState".equals(columnField)) {
                    // Outside change mode every bom row is marked '新增'. The non-change branch of
                    // the pass below then rejects pairs the contract already has.
                    if(!isChange){
                        bom.setModifyMarkState("新增");
                    }else{
                        if (checkIsNull(value)) {
                            err += "[空] 修改标记为必填项/";
                        } else if (!(value.trim().equals("新增") || value.trim().equals("修改"))) {
                            err += "[" + value + "]+修改标记必须为'新增'或'修改'/";
                            bom.setModifyMarkState(value);
                        } else {
                            bom.setModifyMarkState(value);
                        }
                    }
                } else if ("contractNoExg".equals(columnField)) {
                    Integer seqNum = null;
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 合同成品序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 合同成品序号应为整数/";
                    } else {
                        try {
                            seqNum = Integer.valueOf(value);
                            // A number is accepted if it was parsed from this workbook's exg sheet
                            // or is stored on the contract. The bom check therefore depends on
                            // parseTxtFile having run importCheckExg first.
                            if(!exgSeqList.contains(seqNum) && !exgOld.contains(seqNum)){
                                err += "[" + value + "] 合同成品序号不存在/";
                            }
                            bom.setContractNoExg(seqNum);
                        } catch (Exception e) {
                            err += "[" + value + "] 合同成品序号不合法/";
                        }
                    }

                }
                if ("contractNoImg".equals(columnField)) {
                    Integer seqNum = null;
                    if (checkIsNull(value)) {
                        err += "[" + value + "] 合同料件序号为必填项/";
                    } else if(!this.checkIsInt(value)){
                        err += "[" + value + "] 合同料件序号应为整数/";
                    } else {
                        try {
                            seqNum = Integer.valueOf(value);
                            // Same rule for the img number, using imgSeqList and the stored img
                            // sequences.
                            if(!imgSeqList.contains(seqNum) && !imgOld.contains(seqNum)){
                                err += "[" + value + "] 合同料件序号不存在/";
                            }
                            bom.setContractNoImg(seqNum);
                        } catch (Exception e) {
                            err += "[" + value + "] 合同料件序号不合法/";
                        }
                    }

                } else if ("unitWaste".equals(columnField)) {
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        // A blank unit waste counts as 0, and the value is rounded to the
                        // configured places before the unit used is derived from it.
                        Double unitwastetemp = Double.valueOf(value);
                        unitwastetemp = this.formatDouble(unitwastetemp, unitwaste);
                        bom.setUnitWaste(unitwastetemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 单耗不合法/";
                    }
                } else if ("waste".equals(columnField)) {
                    if (value == null || "".equals(value)) {
                        value = "0";
                    }
                    try {
                        Double wasteratetemp = Double.valueOf(value);
                        wasteratetemp = this.formatDouble(wasteratetemp, wasterate);
                        // A waste of 100 or more is reported but still stored. Negative values are
                        // not flagged here, but they skip the unit-used formula below.
                        if(wasteratetemp >= 100){
                            err += "[" + value + "] 损耗范围(大于0且小于100)/";
                        }
                        bom.setWaste(wasteratetemp);
                    } catch (Exception e) {
                        err += "[" + value + "] 损耗不合法/";
                    }
                }
            }

            // Starting values for the derivation. Missing fields count as 0.
            Double bunitused = bom.getUnitUsed() == null ? 0 : bom.getUnitUsed().doubleValue();
            Double bunitwaste = bom.getUnitWaste() == null ? 0 : bom.getUnitWaste().doubleValue();
            Double bwasterate = bom.getWaste() == null ? 0 : bom.getWaste().doubleValue();

            // Unit used equals unit waste divided by (1 minus waste/100). For example, unit waste
            // 2 and waste 20 give 2 / 0.8 = 2.5. Outside the 0 to 100 range the division is
            // skipped, so a zero divisor never occurs.
            if (bwasterate < 100 && bwasterate >= 0) {
                bunitused = bunitwaste / (1.0 - bwasterate / 100.0);
            }
            // The derived value is rounded to the unit-used places; with 4 places, 1 / 0.97 is
            // stored as 1.0309.
            bom.setUnitUsed(this.formatDouble(bunitused, unitused));
            bom.setErrinfo(err);
            list.add(bom);
        }
        Map<String,Integer> mapBomCount = new HashMap<String,Integer>();
        for (int i = 0; i < list.size(); i++) {
            TempImportContractBom bom = (TempImportContractBom) list.get(i);
            // Rows missing either sequence are skipped here and in the duplicate pass. They
            // already carry a required-field or format error.
            if (bom.getContractNoExg() == null || bom.getContractNoImg() == null) {
                continue;
            }
            // Built in the same "exg/img" format as the mapBom keys, so a direct lookup finds the
            // stored row.
            String key = bom.getContractNoExg().toString() + "/" + bom.getContractNoImg().toString();
            // In change mode the branches are exclusive, so a row gets at most one mark message. A
            // '修改' row missing from the current contract is not also checked against the previous
            // one.
            if(isChange){
                // The mark is tested with contains, not equals. An unrecognised mark that includes
                // '新增' or '修改' still triggers these checks.
                if(mapBom.get(key) != null && bom.getModifyMarkState() != null && bom.getModifyMarkState().contains("新增")){
                    err = bom.getErrinfo() == null ? "" : bom.getErrinfo();
                    bom.setErrinfo(err + "合同中已存在该单耗,修改标记不能为新增");
                }else if(mapBom.get(key) == null && bom.getModifyMarkState() != null && bom.getModifyMarkState().contains("修改")){
                    err = bom.getErrinfo() == null ? "" : bom.getErrinfo();
                    bom.setErrinfo(err + "合同中不存在该单耗,修改标记不能为修改");
                }else if(mapBomOld.get(key) == null && bom.getModifyMarkState() != null && bom.getModifyMarkState().contains("修改")){
                    err = bom.getErrinfo() == null ? "" : bom.getErrinfo();
                    bom.setErrinfo(err + "变更前一本合同中不存在该单耗,修改标记不能为修改");
                }
            }else{
                // Outside change mode every row is '新增', so any pair the contract already holds is
                // rejected.
                if(mapBom.get(key) != null && bom.getModifyMarkState() != null && bom.getModifyMarkState().contains("新增")){
                    err = bom.getErrinfo() == null ? "" : bom.getErrinfo();
                    bom.setErrinfo(err + "合同中已存在该单耗，不能再新增");
            }
            }
            Integer count = mapBomCount.get(key);
            mapBomCount.put(key, (count == null ? 1 :count + 1));
        }
        // Separate pass so each duplicate sees the final count. If the key "3/7" appears twice,
        // both rows get the pair and 重复2次 appended.
        for (int i = 0; i < list.size(); i++) {
            TempImportContractBom bom = (TempImportContractBom) list.get(i);
            if (bom.getContractNoExg() == null || bom.getContractNoImg() == null) {
                continue;
            }
            String key = bom.getContractNoExg().toString() + "/" + bom.getContractNoImg().toString();
            Integer count = mapBomCount.get(key);
            if (count != null && count > 1) {
                err = bom.getErrinfo() == null ? "" :bom.getErrinfo();
                bom.setErrinfo(err + "合同成品和料件序号["  + key + "]重复" + count + "次");
            }
        }
        return list;
    }

//验证是否为空
    private boolean checkIsNull(String str) {
        // True for null or "". Whitespace has already been trimmed away by the row parser, so a
        // blank cell counts as empty.
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }
    //验证是否只含数字
    private boolean checkIsInt(String str) {
        // Accepts only ASCII digits 0–9. "-5", "1.0" and "1e3" are rejected. The empty string
        // matches, so callers test checkIsNull first.
        if(str.matches("\\d*")){
            return true;
        }
        return false;
    }
    //是否正常数字格式
    private boolean checkIsDigit(String str) {
        // True when every character is a digit apart from at most one dot. "3.14" passes, "1.2.3"
        // and "-1" fail, and "" passes.
        int d = 0;
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (!Character.isDigit(c[i])) {
                if (!(c[i] + "").equals(".")) {
                    return false;
                }
                d++;
            }
        }
        if (d < 2) {
            return true;
        }
        return false;
    }


    /**
     * Returns null when the row has fewer cells than the requested index. For example, a 5-cell
     * row asked for index 6 gives null, which the field branches treat as blank.
     */
    public String getFileColumnValue(String[] fileRow, int dataIndex) {
        if (dataIndex > (fileRow.length - 1)) {
            return null;
        }
        return fileRow[dataIndex];
    }

    /**
     * Offers txt and xls filters and returns the chosen file. It returns null on cancel or error,
     * and the caller then stops.
     */
    private File getFile() {
        File txtFile = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new MyFileFilter("txt"));
        fileChooser.addChoosableFileFilter(new MyFileFilter("xls"));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int state = fileChooser.showDialog(this, "选择导入文件");
        // Cancel or error gives null.
        if (state == JFileChooser.APPROVE_OPTION) {
            txtFile = fileChooser.getSelectedFile();
        } else {
            txtFile = null;
        }
        return txtFile;
    }

    /**
     * 获取文件的后缀
     */
    private String getSuffix(File f) {
        // Takes the text after the last dot in the path, lower-cased and trimmed;
        // "C:/in/Contract.XLS" gives "xls". It returns null when there is no dot after the first
        // character, or when the dot is the last character.
        String s = f.getPath();
        String suffix = null;
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            suffix = s.substring(i + 1).toLowerCase().trim();
        }
        return suffix;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates and lays out every component that the other methods use. The constructor calls
        // it before initGUI.
        group = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        btnDownloadTemplate = new javax.swing.JButton();
        btnSet = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        tfFilePath = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cbFirstTitle = new javax.swing.JCheckBox();
        btnOpen = new javax.swing.JButton();
        tbPanel = new javax.swing.JTabbedPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        tbContractImg = new javax.swing.JTable();
        jScrollPane3 = new javax.swing.JScrollPane();
        tbContractExg = new javax.swing.JTable();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbContractBom = new javax.swing.JTable();
        btnRefresh = new javax.swing.JButton();
        cbOverride = new javax.swing.JCheckBox();

        setTitle("合同资料导入");

        jToolBar1.setRollover(true);

        // Each toolbar button loads its icon from the classpath and forwards its click to the
        // matching handler method.
        btnDownloadTemplate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/download.gif"))); // NOI18N
        btnDownloadTemplate.setText("下载样本");
        btnDownloadTemplate.setFocusable(false);
        btnDownloadTemplate.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDownloadTemplate.setMaximumSize(new java.awt.Dimension(90, 30));
        btnDownloadTemplate.setMinimumSize(new java.awt.Dimension(90, 30));
        btnDownloadTemplate.setPreferredSize(new java.awt.Dimension(88, 29));
        btnDownloadTemplate.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnDownloadTemplate.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownloadTemplateActionPerformed(evt);
            }
        });
        jToolBar1.add(btnDownloadTemplate);

        btnSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
        btnSet.setText("栏位设定");
        btnSet.setFocusable(false);
        btnSet.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSet.setMaximumSize(new java.awt.Dimension(90, 30));
        btnSet.setMinimumSize(new java.awt.Dimension(90, 30));
        btnSet.setPreferredSize(new java.awt.Dimension(88, 29));
        btnSet.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSet);

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif"))); // NOI18N
        btnDelete.setText("删除错误");
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDelete.setMaximumSize(new java.awt.Dimension(90, 30));
        btnDelete.setMinimumSize(new java.awt.Dimension(90, 30));
        btnDelete.setPreferredSize(new java.awt.Dimension(88, 29));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jToolBar1.add(btnDelete);

        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
        btnSave.setText("保存");
        btnSave.setFocusable(false);
        btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSave.setMaximumSize(new java.awt.Dimension(70, 30));
        btnSave.setMinimumSize(new java.awt.Dimension(70, 30));
        btnSave.setPreferredSize(new java.awt.Dimension(88, 29));
        btnSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSave);

        btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
        btnClose.setText("关闭");
        btnClose.setFocusable(false);
        btnClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnClose.setMaximumSize(new java.awt.Dimension(70, 30));
        btnClose.setMinimumSize(new java.awt.Dimension(70, 30));
        btnClose.setPreferredSize(new java.awt.Dimension(88, 29));
        btnClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jToolBar1.add(btnClose);

        jLabel1.setText("导入文件路径：");

        tfFilePath.setPreferredSize(new java.awt.Dimension(6, 27));

        jLabel2.setText("导入选项：");

        // Ticked by default, so parseTxtFile starts at row 2 unless the user clears it.
        cbFirstTitle.setSelected(true);
        cbFirstTitle.setText("第一行为标题行");

        btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/open.gif"))); // NOI18N
        btnOpen.setText("打开");
        btnOpen.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenActionPerformed(evt);
            }
        });

        tbPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Designer placeholder contents. initContractImgTable later builds a JTableListModel over
        // this table for the imported rows.
        tbContractImg.setModel(new javax.swing.table.DefaultTableModel(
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
        tbContractImg.setRowHeight(25);
        jScrollPane2.setViewportView(tbContractImg);

        // The tabs are added in the order img (0), exg (1) and bom (2). btnSetActionPerformed
        // picks the column set by these indices.
        tbPanel.addTab("合同料件", jScrollPane2);

        tbContractExg.setModel(new javax.swing.table.DefaultTableModel(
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
        tbContractExg.setRowHeight(25);
        jScrollPane3.setViewportView(tbContractExg);

        tbPanel.addTab("合同成品", jScrollPane3);

        tbContractBom.setModel(new javax.swing.table.DefaultTableModel(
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
        tbContractBom.setRowHeight(25);
        jScrollPane1.setViewportView(tbContractBom);

        tbPanel.addTab("成品BOM", jScrollPane1);

        btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/refresh.gif"))); // NOI18N
        btnRefresh.setText("重读");
        // Stays disabled until a file has been opened, because re-reading needs the path that
        // btnOpen writes into tfFilePath.
        btnRefresh.setEnabled(false);
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        // Starts ticked. The constructor then disables it, so every save uses override true.
        cbOverride.setSelected(true);
        cbOverride.setText("如果有重复，进行覆盖");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 3, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(cbFirstTitle)
                .addGap(31, 31, 31)
                .addComponent(cbOverride, javax.swing.GroupLayout.PREFERRED_SIZE, 278, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(tfFilePath, javax.swing.GroupLayout.DEFAULT_SIZE, 565, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnOpen)
                .addGap(6, 6, 6)
                .addComponent(btnRefresh)))
                .addGap(12, 12, 12))
                .addComponent(tbPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(tfFilePath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(btnOpen)
                .addComponent(btnRefresh))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cbFirstTitle)
                .addComponent(jLabel2)
                .addComponent(cbOverride))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tbPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE))
                );

        // Sizes the dialog to the preferred sizes from the group layout.
        pack();
    }// </editor-fold>

    //GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnDownloadTemplate;
    private javax.swing.JButton btnOpen;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSet;
    private javax.swing.JCheckBox cbFirstTitle;
    private javax.swing.JCheckBox cbOverride;
    private javax.swing.ButtonGroup group;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tbContractBom;
    private javax.swing.JTable tbContractExg;
    private javax.swing.JTable tbContractImg;
    private javax.swing.JTabbedPane tbPanel;
    private javax.swing.JTextField tfFilePath;
    //GEN-END:variables

    private void btnDeleteActionPerformed(ActionEvent evt) {
        // Drops every row with non-empty error text from all three tables. Rows are first gathered
        // into listTemp and then removed with deleteRows, so the list being iterated is never
        // changed during the loop.
        List listTemp = new ArrayList();
        if (tableModelImg != null) {
            List<TempImportContractImg> listImg = tableModelImg.getList();
            for (TempImportContractImg data : listImg) {
                if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                    listTemp.add(data);
                }
            }
            tableModelImg.deleteRows(listTemp);
        }
        listTemp = new ArrayList();
        if (tableModelExg != null) {
            List<TempImportContractExg> listExg = tableModelExg.getList();
            for (TempImportContractExg data : listExg) {
                if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                    listTemp.add(data);
                }
            }
            tableModelExg.deleteRows(listTemp);
        }
        listTemp = new ArrayList();
        if (tableModelBom != null) {
            List<TempImportContractBom> listBom = tableModelBom.getList();
            for (TempImportContractBom data : listBom) {
                if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                    listTemp.add(data);
                }
            }
            tableModelBom.deleteRows(listTemp);
        }
    }

    /**
     * A file must exist and have exactly three sheets. It is then parsed in the background, and
     * delete, save and refresh are enabled straight away, before parsing has finished.
     */
    private void btnOpenActionPerformed(ActionEvent evt) {
        inPutFile = this.getFile();
        if (inPutFile == null || !inPutFile.exists()) {
            return;
        } else {
            // Exactly three sheets are required, one each for img, exg and bom. Any other count is
            // refused before the worker starts.
            int sheetCount = FileReading.readExcelSheetCount(inPutFile);
            if (sheetCount != 3) {
                JOptionPane.showMessageDialog(this, "你选择的文件格式不符合规范，所以不能导入");
                return;
            }
        }
        if (inPutFile != null) {
            tfFilePath.setText(inPutFile.getAbsolutePath());
            // execute returns at once. The tables are refilled by done() later, on the event
            // thread.
            new ImportFileDataRunnable().execute();
            this.btnDelete.setEnabled(true);
            this.btnSave.setEnabled(true);
            this.btnRefresh.setEnabled(true);
        }
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        // Closes the dialog without saving. btnClose is disabled while a save is running.
        this.dispose();
    }

    /**
     * Refuses to save while any row in any table has error text, and stops at the first one found.
     * Otherwise it disables delete and save and passes the three current row lists to a background
     * save.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        List[] ls = new ArrayList[3];
        ls[0] = tableModelImg.getList();
        for (int i = 0; i < ls[0].size(); i++) {
            TempImportContractImg img = (TempImportContractImg) ls[0].get(i);
            if (img.getErrinfo() != null && !img.getErrinfo().equals("")) {
                JOptionPane.showMessageDialog(this, "请修正错误信息，再保存！", "提示!", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        ls[1] = tableModelExg.getList();
        for (int i = 0; i < ls[1].size(); i++) {
            TempImportContractExg exg = (TempImportContractExg) ls[1].get(i);
            if (exg.getErrinfo() != null && !exg.getErrinfo().equals("")) {
                JOptionPane.showMessageDialog(this, "请修正错误信息，再保存！", "提示!", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        ls[2] = tableModelBom.getList();
        for (int i = 0; i < ls[2].size(); i++) {
            TempImportContractBom bom = (TempImportContractBom) ls[2].get(i);
            if (bom.getErrinfo() != null && !bom.getErrinfo().equals("")) {
                JOptionPane.showMessageDialog(this, "请修正错误信息，再保存！", "提示!", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // Disabled before the worker starts, so a second click cannot send the same rows twice.
        // Opening or re-reading a file enables them again.
        this.btnDelete.setEnabled(false);
        this.btnSave.setEnabled(false);
        new SaveFileDataRunnable(ls, contract).execute();
    }

    /**
     * Background save. It writes img, exg and bom rows in that order and then asks the server to
     * update the contract from them, reporting four progress steps.
     */
    class SaveFileDataRunnable extends SwingWorker {

        private List[] ls = null;
        private WJContract wjc = null;

        public SaveFileDataRunnable(List[] ls,WJContract wjc) {
            this.ls = ls;
            this.wjc = wjc;
        }

        /**
         * 分批导入数据
         * @param list 待导入的数据
         * @param importType  img 料件导入，exg 成品导入，bom 单耗导入
         * @return 料件导入时修改标记为修改的料件序号，其余情况为null
         */
        private Map<Integer,Integer> batchImport(List list, WJContract wjc, String importType){
            // Sends the rows in slices of 100. For example, 250 rows give 3 batches: 0–100,
            // 100–200 and 200–250. An empty list makes no server call and returns null.
            if (list.size() > 0) {
                int SIZR = 100;
                int totalSize = list.size();
                //总页数
                int count = (totalSize % SIZR == 0 ? (totalSize / SIZR) : (totalSize / SIZR) + 1);

                for (int i = 0; i < count; i++) {
                    System.out.println(importType + ": 第" + (i + 1) + "批导入");
                    int fromIndex = i * SIZR;
                    int toIndex = (i + 1) * SIZR;
                    if (toIndex > totalSize) {
                        toIndex = totalSize;
                    }

                    // Each slice is copied into a new ArrayList, so the server call gets a list of
                    // its own instead of a view into the table's list.
                    List batchList = new ArrayList(list.subList(fromIndex, toIndex));
                    contractAction.importDataFromFile(CommonVars.getRequest(),batchList, wjc ,cbOverride.isSelected(), importType);
                }
                // For img rows it also collects the sequences marked '修改'. That map is passed to
                // synContractWhenImportFromFile after the bom step.
                if("img".equals(importType)){
                    Map<Integer,Integer> mapUpdatedImgSeqNum = new HashMap<Integer,Integer>();
                    int size = list.size();
                    for(int i = 0 ; i < size ; i++){
                        TempImportContractImg img = (TempImportContractImg) list.get(i);
                        String modifyMark = img.getModifyMarkState() == null ? "" :img.getModifyMarkState();
                        if(modifyMark.equals("修改")){
                            mapUpdatedImgSeqNum.put(img.getSeqNum(), img.getSeqNum());
                        }
                    }
                    return mapUpdatedImgSeqNum;
                }
            }
            return null;
        }

        /**
         * Each step reloads the contract by id before it runs, so it works on what the previous
         * step saved. On failure it shows the message and still re-enables the close button in
         * finally.
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                //数据存批
                btnClose.setEnabled(false);
                long beginTime = System.currentTimeMillis();
                CommonStepProgress.showStepProgressDialog();
                CommonStepProgress.setStepProgressMaximum(4);

                CommonStepProgress.setStepMessage("系统正在保存料件资料，请稍后...");
                wjc = contractAction.findWJContractByID(CommonVars.getRequest(), wjc.getId());
                // Null when there were no img rows, because batchImport returns null for an empty
                // list. That null is what reaches synContractWhenImportFromFile.
                Map<Integer,Integer> mapUpdatedImgSeqNum = batchImport(ls[0],wjc,"img");
                CommonStepProgress.setStepProgressValue(1);

                CommonStepProgress.setStepMessage("系统正在保存成品资料，请稍后...");
                wjc =  contractAction.findWJContractByID(CommonVars.getRequest(),wjc.getId());
                batchImport(ls[1],wjc,"exg");
                CommonStepProgress.setStepProgressValue(2);

                CommonStepProgress.setStepMessage("系统正在保存单耗资料，请稍后...");
                wjc = contractAction.findWJContractByID(CommonVars.getRequest(), wjc.getId());
                batchImport(ls[2],wjc,"bom");
                CommonStepProgress.setStepProgressValue(3);
                
                CommonStepProgress.setStepMessage("系统正在反写合同数据，请稍后...");
                wjc = contractAction.findWJContractByID(CommonVars.getRequest(), wjc.getId());
                // Runs after all three sheets are saved, so the server sees the complete set of
                // rows and the updated img sequences.
                wjc = contractAction.synContractWhenImportFromFile(CommonVars.getRequest(), wjc, mapUpdatedImgSeqNum);
                CommonStepProgress.setStepProgressValue(4);
                
                CommonStepProgress.closeStepProgressDialog();
                JLabel lable = new JLabel();
                // The elapsed time is shown in whole seconds using integer division, so 2500 ms is
                // shown as 2.
                lable.setText("<html><body>数据导入完成"
                        + "<br>共导入["
                        + "  " + ls[0].size()
                        + "  "
                        + "]条料件，[  "
                        + ls[1].size()
                        + "  ]条成品，[  "
                        + ls[2].size()
                        + "  ]条单耗，<br>共用时:"
                        + (System.currentTimeMillis() - beginTime) / 1000
                        + " 秒"
                        + "<br><body></html>");
                lable.setForeground(Color.BLUE);
                JOptionPane.showMessageDialog(DgContractImport.this,
                        lable, "提示!", JOptionPane.WARNING_MESSAGE);
            } catch (Exception ex) {
                // Any failure in a step closes the progress dialog and shows the message. Rows
                // already sent in earlier batches are not undone here.
                System.out.println(ex.getMessage());
                ex.printStackTrace();
                CommonStepProgress.closeStepProgressDialog();
                JOptionPane.showMessageDialog(DgContractImport.this,
                        "保存失败！" + ex.getMessage(), "提示!", JOptionPane.WARNING_MESSAGE);
            } finally {
                btnClose.setEnabled(true);
            }
            return null;
        }
    }


    /**
     * Opens the column setup for the selected tab: 0 img, 1 exg, 2 bom. When the user confirms,
     * that table is rebuilt empty with the new columns, so its imported rows are discarded and the
     * file must be read again.
     */
    private void btnSetActionPerformed(ActionEvent evt) {
        if(tbPanel.getSelectedIndex() == 0){
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CONTRACT_IMG_INPUT);
            dg.setVisible(true);
            if(dg.isOk()){
                initContractImgTable(new ArrayList());
            }
        }else if(tbPanel.getSelectedIndex() == 1){
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CONTRACT_EXG_INPUT);
            dg.setVisible(true);
            if(dg.isOk()){
                initContractExgTable(new ArrayList());
            }
        }else if(tbPanel.getSelectedIndex() == 2){
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CONTRACT_BOM_INPUT);
            dg.setVisible(true);
            if(dg.isOk()){
                initContractBomTable(new ArrayList());
            }
        }
    }

    private void btnDownloadTemplateActionPerformed(ActionEvent evt) {
        // The resource path has no leading slash, so it is resolved next to this class's package.
        // The sample workbook is then handed to ExportXlsUtils for the user to save.
        InputStream excelStream = DgContractImport.class.getResourceAsStream("report/ContractSample.xls");
        String outFileName = "合同导入样本" + ".xls";
        ExportXlsUtils.exportExcelFile(excelStream,this,outFileName);
    }

    /**
     * Re-reads the file named in tfFilePath with the current settings. It checks the three-sheet
     * rule again, then restarts the background parse.
     */
    private void btnRefreshActionPerformed(ActionEvent evt) {
        if (tfFilePath.getText().trim() == null || "".equals(tfFilePath.getText().trim())) {
            JOptionPane.showMessageDialog(this, "重读的路径为空，不能重读。", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The chooser is never shown. It only turns the path text into a File.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(tfFilePath.getText().toString()));
        inPutFile = fileChooser.getSelectedFile();

        if (inPutFile == null || !inPutFile.exists()) {
            return;
        } else {
            int sheetCount = FileReading.readExcelSheetCount(inPutFile);
            if (sheetCount != 3) {
                JOptionPane.showMessageDialog(this, "你选择的文件格式不符合规范，所以不能导入");
                return;
            }
        }
        if (inPutFile != null) {
            new ImportFileDataRunnable().execute();
            this.btnDelete.setEnabled(true);
            this.btnSave.setEnabled(true);
        }
    }

    /**
     * Installs renderers on every column from index 1 onward; column 0 keeps its default renderer.
     * Text turns red when the model's last column, which these renderers read as the row's error
     * text, is non-empty. For the img (0) and exg (1) tables, column 6 also shows
     * ImgExgType.getDeclareState of the value.
     */
    public void setTableRowColor(javax.swing.JTable table,int index) {

        // The column count is captured here and used inside the renderers. If columns are
        // reconfigured, the table is rebuilt through its init method, which calls this method
        // again.
        int columnCount = table.getModel().getColumnCount();
        for (int i = 1; i < columnCount; i++) {
            if(index == 0 && i == (6)){
                table.getColumnModel().getColumn(i).setCellRenderer(new javax.swing.table.DefaultTableCellRenderer() {

                    @Override
                    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        String str = "";
                        if(value != null){
                            str = ImgExgType.getDeclareState(value.toString());
                        }
                        String err = ((String) table.getModel().getValueAt(row, columnCount - 1)).toString();
                        if (err != null && !"".equals(err)) {
                            setForeground(Color.red);
                        } else {
                            setForeground(Color.black);
                        }
                        this.setText(str);
                        return this;
                    }
                });
            }else if(index == 1 && i == (6)){
                table.getColumnModel().getColumn(i).setCellRenderer(new javax.swing.table.DefaultTableCellRenderer() {

                    @Override
                    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        String str = "";
                        if(value != null){
                            str = ImgExgType.getDeclareState(value.toString());
                        }
                        String err = ((String) table.getModel().getValueAt(row, columnCount - 1)).toString();
                        if (err != null && !"".equals(err)) {
                            setForeground(Color.red);
                        } else {
                            setForeground(Color.black);
                        }
                        this.setText(str);
                        return this;
                    }
                });
            }else{
                // The bom table and the other img and exg columns only change colour; their text
                // is left as the default renderer formats it.
                table.getColumnModel().getColumn(i).setCellRenderer(new javax.swing.table.DefaultTableCellRenderer() {

                    @Override
                    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        String err = ((String) table.getModel().getValueAt(row, columnCount - 1)).toString();
                        if (err != null && !"".equals(err)) {
                            setForeground(Color.red);
                        } else {
                            setForeground(Color.black);
                        }
                        return this;
                    }
                });
            }
        }

    }

    //格式化double,按指定小数位数四舍五入
    private Double formatDouble(Double doub,int length) {
        // Rounds half-up to at most length decimal places through a formatted string; null gives
        // 0. For example, 1.2346 with length 3 becomes "1.235", then 1.235. Grouping is switched
        // off so 12345.6 is written without a separator that Double.parseDouble could not read.
        if (doub == null) {
            return 0d;
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMaximumFractionDigits(length);
        nf.setGroupingUsed(false);
        return Double.parseDouble(nf.format(doub));
    }
    
    /**
     * Derives the previous contract's apply number by subtracting one from the last two digits,
     * keeping a leading zero. For example, "HT-05" gives "HT-04", "HT-10" gives "HT-09" and
     * "HT-12" gives "HT-11".
     */
    private String getBeforeApplyNo(WJContract wjc){
        String applyNo = wjc.getApplyNo();
        String napno = applyNo.substring(applyNo.length() - 2, applyNo.length());
        Integer seq = Integer.parseInt(napno);
        seq -= 1;
        String number = "";
        if(seq < 10){
            number += "0" + seq.toString(); 
        }else{
            number += seq.toString(); 
        }
        String newNo =  applyNo.substring(0, applyNo.length() - 2) + number ;
        return newNo;
    }
}
