/*
 * Lets the user pick an Excel workbook of voucher materials and products, checks every row, shows
 * the rows in two tables, and saves them through CredenceAction. "Open" or "Reread" sets txtFile
 * and starts ImportFileDataRunnable, which parses both kinds of row with parseTxtFile in the
 * background; its done() then installs fresh table models. Each parsed row keeps its problems as
 * '/'-terminated text in errinfo; the tables paint such rows red, double-clicking one opens
 * DgShowWrrong, and "delete errors" removes them. "Save" starts SaveDataRunnable, which refuses to
 * save while any row has error text and clears both tables after a successful save. Column order
 * for display and parsing comes from InputTableColumnSetUtils under three keys registered in
 * initGUI.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.common.FileReading;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseList;
import com.galtelix.jptds.client.common.DgInputColumnSet;
import com.galtelix.jptds.client.common.ExportXlsUtils;
import com.galtelix.jptds.client.common.InputTableColumnSetUtils;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.jptds.system.entity.InputTableColumnSet;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * 
 * 描述：数据导入窗口
 */
public class FmCredenceImportNew extends JInternalFrameBase {
    // 数据导入Bean
    private CredenceAction credenceAction = (CredenceAction) CommonVars.getApplicationContext().getBean("credenceAction");
    /**
     * Used only in parseTxtFile, to load the current Company and read its custom flag before any
     * row is checked.
     */
    private SystemAction systemAction = (SystemAction)CommonVars.getApplicationContext().getBean("systemAction");
    // 当前选中页的表格模型
    private JTableListModel tableModel = null;
    // 选择数据文件
    private File txtFile = null;
    /**
     * Lookup table used by changeStr to replace two-byte characters. It must be non-null before
     * changeStr runs; infTojHsTable creates it empty when it is absent.
     */
    private Hashtable gbHash = null;
    List reSultListI = new ArrayList();
    List reSultListE = new ArrayList();
    List reSultListB = new ArrayList();
    /**
     * Passed as the owner component to ExportXlsUtils.exportExcelFile when a sample is downloaded;
     * nothing in this class assigns it, so that call receives null.
     */
    private JInternalFrameBase jDialog = null;

    private JButton btnClose;

    private JButton btnDelete;

    private JButton btnDownload;

    private JButton btnRefresh;

    private JButton btnSave;

    private JButton btnSetColumn;

    private JButton btnStart;

    /**
     * Read by parseTxtFile and parseTxtFileBom on every parse: when checked, row 0 of the sheet is
     * skipped as a header.
     */
    private JCheckBox cbCheckTitle;

    /**
     * Its state only affects parseTxtFileBom, where an unchecked box adds a check against existing
     * BOM entries. Any change of state rereads the file through btnRefresh.
     */
    private JCheckBox cbCoverImport;

    /**
     * Gates the BOM branches of initTableModel and btnSetColumnActionPerformed.
     * tabPaneStateChanged selects it, but nothing here clears it again.
     */
    private JRadioButton rbBom;

    /**
     * Holds the path of the chosen file so that "Reread" can open the same file again without
     * showing a chooser.
     */
    private JTextField cbbInput;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JPanel jPanel6;

    private JPanel jPanel7;

    private JPanel jPanel8;

    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane2;

    private JScrollPane jScrollPane3;

    private JToolBar jToolBar2;

    private JToolBar jToolBar4;

    /**
     * Tabs are material at index 0, product at index 1 and BOM at index 2 while jPanel7 is
     * attached. Several handlers branch on these indexes.
     */
    private JTabbedPane tabPane;

    private JTable tbBom;

    private JTable tbExg;

    private JTable tbImg;

    
    // 料件表
    private JTableListModel tableModelImg = null;

    // 成品表
    private JTableListModel tableModelExg = null;

    // 单耗损耗表
    private JTableListModel tableModelBom = null;

    /**
     * The order matters: initComponents creates the widgets, and initGUI needs tbImg, tbExg and
     * tbBom to exist before it binds models to them.
     */
    public FmCredenceImportNew() {
        initComponents();
        initGUI();
        // Once jPanel7 is removed only indexes 0 and 1 remain, so every branch that tests for
        // index 2 stays inactive while it is detached.
        tabPane.remove(jPanel7);
        rbBom.setVisible(false);//单耗先隐藏
        btnSetColumn.setVisible(false);
        // Both boxes are already selected in initComponents. Selecting an already selected box
        // fires no ItemEvent, so this line does not trigger a reread at start-up.
        cbCoverImport.setSelected(true);
        cbCheckTitle.setSelected(true);
        cbCoverImport.setVisible(false);
        // A double-click on any row of any of the three tables goes through browse, which decides
        // from the current tab which model to show.
        tbImg.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    browse();
            }
        });
        tbExg.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    browse();
            }
        });
        tbBom.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    browse();
            }
        });
    }

    /**
     * Registers the default column lists before the models are built, because each model's
     * InitColumns and parseTxtFile read the columns back under the same keys.
     */
    private void initGUI() {
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CREDENCE_IMG_INPUT, getImgTableColumnList());
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CREDENCE_EXG_INPUT, getExgTableColumnList());
        InputTableColumnSetUtils.putColumn(InputTableColumnSet.CREDENCE_BOM_INPUT, getBomTableColumnList());
        // Empty lists give tables that show only headers until a file is read.
        initTableImg(new ArrayList());
        initTableExg(new ArrayList());
        initTableBom(new ArrayList());
    }

    /**
     * 描述: 取当前选中页的表格模型，当前页没有选中行时返回false
     */
    private boolean initTableModel() {
        // The selected tab picks the model. A null current row means no row is selected, and false
        // stops browse from opening a dialog.
        if (this.tabPane.getSelectedIndex() == 0) {
            if (tableModelImg.getCurrentRow() == null)
                return false;
            tableModel = tableModelImg;
        } else if (this.tabPane.getSelectedIndex() == 1) {
            if (tableModelExg.getCurrentRow() == null)
                return false;
            tableModel = tableModelExg;
        } else if (this.rbBom.isSelected() && tabPane.getSelectedIndex() == 2) {
            if (tableModelBom.getCurrentRow() == null)
                return false;
            tableModel = tableModelBom;
        }
        return true;
    }

    /**
     * 描述: 查看错误信息
     */
    private void browse() {
        // The error viewer receives the whole model of the current tab, not only the clicked row.
        if (initTableModel()) {
            DgShowWrrong dg = new DgShowWrrong();
            dg.setTableModel(this.tableModel);
            dg.setVisible(true);
        }
    }

    /**
     * Builds the window. jPanel8, with the save, download, delete, column and close buttons, goes
     * to the top of the content pane. jPanel1 fills the centre and holds the file toolbar, an
     * options row laid out by absolute bounds, and the tabs.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jToolBar2 = new JToolBar();
        jLabel1 = new JLabel();
        cbbInput = new JTextField();
        btnStart = new JButton();
        btnRefresh = new JButton();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        cbCoverImport = new JCheckBox();
        cbCheckTitle = new JCheckBox();
        jLabel2 = new JLabel();
        rbBom = new JRadioButton();
        tabPane = new JTabbedPane();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tbImg = new JTable();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tbExg = new JTable();
        jPanel7 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tbBom = new JTable();
        jPanel8 = new JPanel();
        jToolBar4 = new JToolBar();
        btnSave = new JButton();
        btnDownload = new JButton();
        btnDelete = new JButton();
        btnSetColumn = new JButton();
        btnClose = new JButton();

        setTitle("导入凭证数据");
        jPanel1.setLayout(new BorderLayout());

        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setPreferredSize(new Dimension(13, 35));
        jLabel1.setText("选择接口文件");
        jToolBar2.add(jLabel1);

        jToolBar2.add(cbbInput);

        btnStart.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/open.gif")));
        btnStart.setText("打开");
        btnStart.setFocusable(false);
        btnStart.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnStartActionPerformed(evt);
            }
        });
        jToolBar2.add(btnStart);

        btnRefresh.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/refresh.gif")));
        btnRefresh.setText("重读");
        btnRefresh.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jToolBar2.add(btnRefresh);

        jPanel1.add(jToolBar2, BorderLayout.PAGE_START);

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setPreferredSize(new Dimension(740, 35));
        // A null layout means every child needs an explicit setBounds; the x offsets 140, 280, 440
        // and 570 place them left to right in the 740-pixel row.
        jPanel4.setLayout(null);

        cbCoverImport.setSelected(true);
        cbCoverImport.setText("覆盖原有记录");
        cbCoverImport.setFocusable(false);
        cbCoverImport.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbCoverImport.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbCoverImportItemStateChanged(evt);
            }
        });
        jPanel4.add(cbCoverImport);
        cbCoverImport.setBounds(280, 0, 110, 30);

        cbCheckTitle.setSelected(true);
        cbCheckTitle.setText("第一行为标题行");
        cbCheckTitle.setFocusable(false);
        cbCheckTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel4.add(cbCheckTitle);
        cbCheckTitle.setBounds(440, 0, 130, 30);

        jLabel2.setForeground(new Color(51, 51, 255));
        jLabel2.setText("注明：双击可查看错误信息！");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(570, 0, 170, 30);

        rbBom.setText("凭证单损耗");
        rbBom.setFocusable(false);
        rbBom.setHorizontalTextPosition(SwingConstants.RIGHT);
        rbBom.setVerticalTextPosition(SwingConstants.BOTTOM);
        rbBom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbBomActionPerformed(evt);
            }
        });
        jPanel4.add(rbBom);
        rbBom.setBounds(140, 0, 84, 30);

        jPanel2.add(jPanel4, BorderLayout.PAGE_START);

        tabPane.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabPaneStateChanged(evt);
            }
        });
        jPanel5.setMinimumSize(new Dimension(23, 23));
        jPanel5.setPreferredSize(new Dimension(740, 318));
        jPanel5.setLayout(new BorderLayout());

        // This placeholder model is replaced by a JTableListModel in initGUI, so its four rows and
        // titles are never seen once the constructor has finished.
        tbImg.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null},
                {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        tbImg.setRowHeight(25);
        jScrollPane1.setViewportView(tbImg);

        jPanel5.add(jScrollPane1, BorderLayout.CENTER);

        tabPane.addTab("凭 证 料 件", jPanel5);

        jPanel6.setLayout(new BorderLayout());

        tbExg.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null},
                {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        tbExg.setRowHeight(25);
        jScrollPane2.setViewportView(tbExg);

        jPanel6.add(jScrollPane2, BorderLayout.CENTER);

        tabPane.addTab("凭 证 成 品", jPanel6);

        jPanel7.setLayout(new BorderLayout());

        tbBom.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null},
                {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        tbBom.setRowHeight(25);
        jScrollPane3.setViewportView(tbBom);

        jPanel7.add(jScrollPane3, BorderLayout.CENTER);

        tabPane.addTab("凭 证 单 损 耗", jPanel7);

        jPanel2.add(tabPane, BorderLayout.CENTER);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel8.setMaximumSize(new Dimension(747, 37));
        jPanel8.setMinimumSize(new Dimension(747, 37));
        jPanel8.setPreferredSize(new Dimension(747, 37));

        jToolBar4.setRollover(true);
        jToolBar4.setBorderPainted(false);
        jToolBar4.setMargin(new Insets(2, 0, 0, 0));
        jToolBar4.setMaximumSize(new Dimension(728, 35));
        jToolBar4.setMinimumSize(new Dimension(728, 35));
        jToolBar4.setOpaque(false);
        jToolBar4.setPreferredSize(new Dimension(728, 35));

        btnSave.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif")));
        btnSave.setText("保存");
        btnSave.setFocusable(false);
        btnSave.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSave.setPreferredSize(new Dimension(88, 31));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jToolBar4.add(btnSave);

        btnDownload.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/download.gif")));
        btnDownload.setText("下载样本");
        btnDownload.setFocusable(false);
        btnDownload.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnDownload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDownloadActionPerformed(evt);
            }
        });
        jToolBar4.add(btnDownload);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif")));
        btnDelete.setText("删除错误");
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnDelete.setPreferredSize(new Dimension(88, 31));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jToolBar4.add(btnDelete);

        btnSetColumn.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif")));
        btnSetColumn.setText("栏位设定");
        btnSetColumn.setFocusable(false);
        btnSetColumn.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSetColumn.setPreferredSize(new Dimension(88, 31));
        btnSetColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSetColumnActionPerformed(evt);
            }
        });
        jToolBar4.add(btnSetColumn);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
        btnClose.setText("关闭");
        btnClose.setFocusable(false);
        btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnClose.setPreferredSize(new Dimension(88, 31));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jToolBar4.add(btnClose);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jToolBar4, GroupLayout.DEFAULT_SIZE, 744, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addComponent(jToolBar4, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // Adding jPanel8 at PAGE_START places the action toolbar above jPanel1, so it appears
        // above the file chooser toolbar.
        getContentPane().add(jPanel8, BorderLayout.PAGE_START);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 750×492 frame. For a 1920×1080 screen, x = (1920−750)/2 = 585 and y =
        // (1080−492)/2 = 294.
        setBounds((screenSize.width - 750) / 2, (screenSize.height - 492) / 2, 750, 492);
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * getFile also assigns txtFile, so cancelling the chooser leaves txtFile null while cbbInput
     * still shows the earlier path. Reread can still use that path.
     */
    private void btnStartActionPerformed(ActionEvent evt) {     
            txtFile = getFile();

            if (txtFile == null || !txtFile.exists()) {
                return;
            } else {
                cbbInput.setText(txtFile.getPath().toString());
            }

            // execute runs doInBackground on a worker thread and done() later on the event thread,
            // so this handler returns at once.
            new ImportFileDataRunnable().execute();
    }

    /**
     * 切换到单损耗页
     * 
     * @param evt
     */
    private void rbBomActionPerformed(java.awt.event.ActionEvent evt) {
        // Index 2 exists only while jPanel7 is attached to tabPane. The constructor detaches it
        // and hides rbBom.
        tabPane.setSelectedIndex(2);
    }

    /**
     * 描述：选中单损耗页时同时选中单损耗选项
     */
    private void tabPaneStateChanged(ChangeEvent evt) {
        JTabbedPane tab = (JTabbedPane) evt.getSource();
        // Keeps rbBom in step when the BOM tab is reached by clicking the tab instead of the radio
        // button. Leaving the tab does not deselect it.
        if (tab.getSelectedIndex() == 2) {
            this.rbBom.setSelected(true);
        }
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        this.delete();
    }

   

    /**
     * The branches mirror initTableModel's tab mapping. On OK the table is rebuilt from an empty
     * list, so rows already loaded on that tab are dropped and must be reread.
     */
    private void btnSetColumnActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.tabPane.getSelectedIndex() == 0) {
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CREDENCE_IMG_INPUT);
            dg.setVisible(true);
            if (dg.isOk()) {
                this.initTableImg(new ArrayList());
            }
        } else if (this.tabPane.getSelectedIndex() == 1) {
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CREDENCE_EXG_INPUT);
            dg.setVisible(true);
            if (dg.isOk()) {
                this.initTableExg(new ArrayList());
            }
        } else if (this.rbBom.isSelected()) {
            DgInputColumnSet dg = new DgInputColumnSet();
            dg.setTableFlag(InputTableColumnSet.CREDENCE_BOM_INPUT);
            dg.setVisible(true);
            if (dg.isOk()) {
                this.initTableBom(new ArrayList());
            }
        }
    }

    /**
     * doClick runs btnRefreshActionPerformed synchronously, so an empty path field produces its
     * notice right away.
     */
    private void cbCoverImportItemStateChanged(ItemEvent evt) {
        btnRefresh.doClick();
    }

    /**
     * 描述: 执行保存动作
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        // Disabled so a second save cannot start while one is running; SaveDataRunnable.done
        // re-enables it on every path.
        btnSave.setEnabled(false);
        new SaveDataRunnable().execute();
    }

    /**
     * 描述: 下载样本
     */
    private void btnDownloadActionPerformed(ActionEvent evt) {
        // The path is relative to this class's package, so the sample must sit in a report folder
        // beside this class on the classpath.
        InputStream excelStream = FmCredenceImportNew.class.getResourceAsStream("report/CredenceSample.xls");
        ExportXlsUtils.exportExcelFile(excelStream, jDialog);
    }

    /**
     * 描述：重新读取数据
     */
    private void btnRefreshActionPerformed(ActionEvent evt) {
        // A path that is blank after trimming stops the reread with a notice instead of a file
        // error.
        if (cbbInput.getText().trim() == null || "".equals(cbbInput.getText().trim())) {
            JOptionPane.showMessageDialog(this, "重读的路径为空，不能重读。", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The chooser is never shown; it only turns the text into a File.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(cbbInput.getText().toString()));
        txtFile = fileChooser.getSelectedFile();

        // A path that no longer exists returns silently, leaving the tables as they were.
        if (txtFile == null || !txtFile.exists()) {
            return;
        }

        new ImportFileDataRunnable().execute();
    }

    /**
     * 描述: 取第一个“/”之后的错误信息，没有时返回空串
     * 
     * @param
     */

    public String getErrInfo(String code) {
        // Returns everything after the first '/', and only when that slash is not at position 0.
        // For "A/bad" the result is "bad"; for "/bad" or "none" it is "".
        String strInfo = "";
        if (code.indexOf("/") > 0) {
            strInfo = code.substring(code.indexOf("/") + 1, code.length());
            return strInfo;
        }
        return "";
    }

    /**
     * 描述: 把错误信息拼接到已有错误信息之后
     * 
     * @param
     */
    public String setErrInfo(Integer no, String code, String str) {
        // Appends code to str, so str "x/" and code "y/" give "x/y/". The no argument does not
        // affect the result.
        String resultStr = "";
        return resultStr = str + code;
    }

    /**
     * 描述: 删除各表中带有错误信息的行
     */
    private void delete() {
        // Rows are collected first and deleted afterwards, so no model list is changed while it is
        // being iterated. A row counts as erroneous when errinfo is non-null and non-empty, the
        // same test the save uses.
        List lsitI = new ArrayList();
        List lsitE = new ArrayList();
        List lsitB = new ArrayList();
        List listI = tableModelImg.getList();
        List listE = tableModelExg.getList();
        List listB = tableModelBom.getList();
        for (TempBaseImgExgCredence data : (List<TempBaseImgExgCredence>) listI) {
            if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                lsitI.add(data);
            }
        }
        for (TempBaseImgExgCredence data : (List<TempBaseImgExgCredence>) listE) {
            if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                lsitE.add(data);
            }
        }
        for (TempBaseImgExgCredence data : (List<TempBaseImgExgCredence>) listB) {
            if (data.getErrinfo() != null && !"".equals(data.getErrinfo())) {
                lsitB.add(data);
            }
        }
        // Each model gets its own list. The BOM model is processed too, even while its tab is
        // detached.
        tableModelImg.deleteRows(lsitI);
        tableModelExg.deleteRows(lsitE);
        tableModelBom.deleteRows(lsitB);
    }

    /**
     * Installs the renderer on columns 1 through count−1; column 0 keeps the table's default
     * renderer. columnCount is captured now, so the renderer must be reinstalled whenever a model
     * with other columns is bound, which each initTable method does.
     */
    public void setTableRowColor(JTable table) {
        int columnCount = table.getModel().getColumnCount();
        for (int i = 1; i < columnCount; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(
                    new DefaultTableCellRenderer() {
                        public Component getTableCellRendererComponent(
                                JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int column) {
                            super.getTableCellRendererComponent(table, value, isSelected,
                                    hasFocus, row, column);
                            // 最后一列为错误信息，有错误的行显示为红色
                            String err = ((String) table.getModel().getValueAt(row,
                                    columnCount - 1)).toString();
                            if (err != null && !"".equals(err)) {
                                this.setForeground(Color.red);
                            } else {
                                this.setForeground(Color.black);
                            }
                            // 增加修改标志转换枚举类型
                            if (table.getModel().getValueAt(row, 1) != null) {
                                String modifyMark = ((String) table.getModel().getValueAt(
                                        row, 1)).toString();
                                if (column == 1) {
                                    super.setText(ModifyMarkState
                                            .getModifyMark(modifyMark.toString()));
                                }
                            }
                            return this;
                        }
                    });
        }

    }

    /**
     * 描述: 初始化料件表
     */
    private void initTableImg(List list) {
        // A new model is bound to tbImg on every call, replacing the old field value. Any later
        // column setting saved under CREDENCE_IMG_INPUT is picked up here.
        tableModelImg = new JTableListModel(tbImg, list, new JTableListModelAdapter() {
            public List InitColumns() {
                return InputTableColumnSetUtils
                        .getTableColumnList(InputTableColumnSet.CREDENCE_IMG_INPUT);
            }
        });
        setTableRowColor(tbImg);
    }

    /**
     * Default material columns registered in initGUI. The field names must match the branches in
     * parseTxtFile, which maps spreadsheet cell j to the j-th field name that getColumnFieldIndex
     * returns for the same key.
     */
    private List getImgTableColumnList() {
        // 加载模范表列设定
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标志", "modifyMark", 60));
        list.add(new JTableListColumn("料件编号", "credenceNo", 60));
        list.add(new JTableListColumn("商品编码", "complexCode", 80, String.class));
        list.add(new JTableListColumn("商品名称", "name", 150));
        list.add(new JTableListColumn("型号规格", "spec", 100));
        list.add(new JTableListColumn("原产地", "country.name", 80));
        list.add(new JTableListColumn("单位", "unit.name", 60));
        list.add(new JTableListColumn("申报单价", "unitPrice", 80));
        list.add(new JTableListColumn("币制", "curr.name", 60));
        list.add(new JTableListColumn("备注", "note", 80));
        return list;
    }

    /**
     * 描述: 初始化成品表
     */
    private void initTableExg(List list) {
        // Same pattern as initTableImg, bound to tbExg and the product key.
        tableModelExg = new JTableListModel(tbExg, list, new JTableListModelAdapter() {
            public List InitColumns() {
                return InputTableColumnSetUtils
                        .getTableColumnList(InputTableColumnSet.CREDENCE_EXG_INPUT);
            }
        });
        setTableRowColor(tbExg);
    }

    /**
     * Default product columns. declareprocessUnitPrice appears only here, and parseTxtFile has a
     * branch for it.
     */
    private List getExgTableColumnList() {
        // 加载模范表列设定
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标志", "modifyMark", 60));
        list.add(new JTableListColumn("成品编号", "credenceNo", 60, String.class));
        list.add(new JTableListColumn("商品编码", "complexCode", 80, String.class));
        list.add(new JTableListColumn("商品名称", "name", 150, String.class));
        list.add(new JTableListColumn("型号规格", "spec", 80, String.class));
        list.add(new JTableListColumn("消费国地", "country.name", 80));
        list.add(new JTableListColumn("申报单位", "unit.name", 60, String.class));
        list.add(new JTableListColumn("单价", "unitPrice", 90, String.class));
        list.add(new JTableListColumn("币制", "curr.name", 60, String.class));
        list.add(new JTableListColumn("申报加工单价", "declareprocessUnitPrice", 90,
                String.class));
        list.add(new JTableListColumn("备注", "note", 80));
        return list;
    }

    /**
     * 描述: 初始化单耗损耗表
     */
    private void initTableBom(List list) {
        // Same pattern for tbBom; this model is only filled by rebuilding it from a list.
        tableModelBom = new JTableListModel(tbBom, list, new JTableListModelAdapter() {
            public List InitColumns() {
                return InputTableColumnSetUtils
                        .getTableColumnList(InputTableColumnSet.CREDENCE_BOM_INPUT);
            }
        });
        setTableRowColor(tbBom);
    }

    /**
     * Default BOM columns. In this order unitWaste and waste come before unitDosage, which
     * parseTxtFileBom relies on when it computes a blank dosage.
     */
    private List getBomTableColumnList() {
        // 加载模范表列设定
        List<JTableListColumn> list = new Vector<JTableListColumn>();
        list.add(new JTableListColumn("修改标志", "modifyMark", 60));
        list.add(new JTableListColumn("成品编号", "exgCredenceNo", 80, String.class));
        list.add(new JTableListColumn("料件编号", "credenceNo", 80, String.class));
        list.add(new JTableListColumn("预设单耗", "unitWaste", 80, String.class));
        list.add(new JTableListColumn("预设损耗率％", "waste", 100, String.class));
        list.add(new JTableListColumn("单项用量(可为空)", "unitDosage", 150, String.class));
        return list;
    }

    /**
     * 
     * 描述：选择导入文件
     * 
     */
    private File getFile() {
        // The "xls" filter is added beside the chooser's default accept-all filter, so other files
        // can still be picked.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new ExampleFileFilter("xls"));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int state = fileChooser.showDialog(this, "选择导入文件");
        if (state == JFileChooser.APPROVE_OPTION) {
            // Writes the field as well as returning it, so callers and later handlers see the same
            // File.
            txtFile = fileChooser.getSelectedFile();
        } else {
            txtFile = null;
        }
        return txtFile;
    }

    /**
     * 
     * 描述：按后缀名过滤文件
     */
    class ExampleFileFilter extends FileFilter {
        /**
         * Kept as given to the constructor and compared against a lower-cased extension, so "XLS"
         * files pass only because the suffix passed in is lower case.
         */
        String suffix = "";

        ExampleFileFilter(String suffix) {
            this.suffix = suffix;
        }

        public boolean accept(File f) {
            // Directories are accepted before the suffix matters so the user can navigate; files
            // without a usable extension are rejected.
            String suffix = getSuffix(f);
            if (f.isDirectory())
                return true;
            if (suffix != null) {
                if (suffix.toLowerCase().equals(this.suffix)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        public String getDescription() {
            return "*." + suffix;
        }

        private String getSuffix(File f) {
            // The whole path is searched, so a dotted folder name can leak in: "dir.v2/file"
            // yields "v2/file". A dot at index 0 (".xls") or at the end ("book.") yields null.
            String s = f.getPath();
            String suffix = null;
            int i = s.lastIndexOf('.');

            if (i > 0 && i < s.length() - 1) {
                suffix = s.substring(i + 1).toLowerCase();
            }
            return suffix;
        }
    }

    /**
     * 
     * 描述：读取文件
     */
    class ImportFileDataRunnable extends SwingWorker {

        /**
         * Runs off the event thread. Each pass updates the shared progress dialog, and a failure
         * in either pass shows a message and leaves that pass's slot null.
         */
        protected Object doInBackground() throws Exception {

            // Slot 0 receives material rows and slot 1 product rows. The two readExcel calls
            // differ only in their last argument, 0 for the material pass and 1 for the product
            // pass.
            List listValues[] = new ArrayList[2];
            try {
                CommonStepProgress.showStepProgressDialog();
                CommonStepProgress.setStepMessage("系统正在读取凭证料件数据，请稍后...");
                listValues[0] = parseTxtFile(FileReading.readExcel(txtFile, 0, null, 0),
                        "IMG", InputTableColumnSet.CREDENCE_IMG_INPUT);

                CommonStepProgress.setStepMessage("系统正在读取凭证成品数据，请稍后...");
                listValues[1] = parseTxtFile(FileReading.readExcel(txtFile, 0, null, 1),
                        "EXG", InputTableColumnSet.CREDENCE_EXG_INPUT);
                
            } catch (Exception ex) {
                CommonStepProgress.closeStepProgressDialog();
                ex.printStackTrace();
                JOptionPane.showMessageDialog(FmCredenceImportNew.this, "导入数据失败 "
                        + ex.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
            }finally {
                // Closing again in finally covers the success path; on failure the dialog is
                // closed in both the catch and here.
                CommonStepProgress.closeStepProgressDialog();
            }
            // The array is returned even after a failure, so done() always receives two slots,
            // possibly null.
            return listValues;
        }

        /**
         * Runs on the event thread after doInBackground. Both tables get new models from the
         * parsed lists, discarding earlier rows and any deletions made since the last read.
         */
        protected void done() {
            List listValues[] = null;
            try {
                listValues = (List[])get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            initTableImg(listValues[0]);
            initTableExg(listValues[1]);
        }

    }

    /**
     * 
     * 描述：保存数据到数据库
     * 
     */
    class SaveDataRunnable extends SwingWorker {

        // 保存结束后在事件线程中显示的提示
        private String message = null;

        /**
         * Chooses the dialog icon, and whether the text is wrapped in a blue JLabel in done().
         */
        private int messageType = JOptionPane.INFORMATION_MESSAGE;

        /**
         * Runs after doInBackground has returned, so message and messageType hold their final
         * values here.
         */
        protected void done() {
            List listValues[] = null;
            try {
                listValues = (List[])get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Re-enabled before the dialog is shown, on success, warning and error alike.
            btnSave.setEnabled(true);
            if (message != null) {
                Object shown = message;
                // Only the success text is wrapped in a JLabel, which lets its <html> markup
                // render as line breaks. Warning and error text is passed as a plain string.
                if (messageType == JOptionPane.INFORMATION_MESSAGE) {
                    JLabel lable = new JLabel(message);
                    lable.setForeground(Color.BLUE);
                    shown = lable;
                }
                JOptionPane.showMessageDialog(FmCredenceImportNew.this, shown, "提示!", messageType);
            }
            // A non-null result means rows with errors or a failed save, and those rows stay on
            // screen for correction.
            if(listValues==null){
                initTableImg(new ArrayList());
                initTableExg(new ArrayList());
            }
        }

        /**
         * Works in three steps: collect the error rows, stop with a warning if there are any, then
         * save materials and products one after the other.
         */
        protected Object doInBackground() throws Exception {
            List listValues[] = new ArrayList[2];
            String errinfo = "";
            try {
                CommonStepProgress.showStepProgressDialog();
                CommonStepProgress.setStepMessage("系统正在保存数据，请稍后...");
                long beginTime = System.currentTimeMillis();
                // The models' own lists are checked and handed to the action.
                listValues[0] = tableModelImg.getList(); 
                listValues[1] = tableModelExg.getList();
               
                // Builds one warning line per bad row. With bad material rows numbered 3 and 7 the
                // text holds two lines, one naming [3] and one naming [7].
                for (int i = 0; i < listValues[0].size(); i++) { 
                    TempBaseImgExgCredence obj = (TempBaseImgExgCredence) listValues[0]
                            .get(i);
                    if (obj.getErrinfo() != null && !obj.getErrinfo().equals("")) {
                        errinfo += "凭证料件编号为[" + obj.getCredenceNo() + "]有错误信息；\n";
                    }
                }
                for (int i = 0; i < listValues[1].size(); i++) {
                    TempBaseImgExgCredence obj = (TempBaseImgExgCredence) listValues[1]
                            .get(i);
                    if (obj.getErrinfo() != null && !obj.getErrinfo().equals("")) {
                        errinfo += "凭证成品编号为[" + obj.getCredenceNo() + "]有错误信息；\n";
                    }
                }
                // All rows must be clean before any save call runs, so errors found during
                // validation never lead to a partial save.
                if (!"".equals(errinfo)) {
                    CommonStepProgress.closeStepProgressDialog();
                    message = errinfo;
                    messageType = JOptionPane.WARNING_MESSAGE;
                    // The result is non-null, so done() keeps the tables.
                    return listValues;
                }
               
                
                 CommonStepProgress.setStepMessage("系统正在保存凭证料件数据，请稍后...");
                // If the product save throws after this call has returned, the material save has
                // already been made and the catch below reports only the failure.
                credenceAction.saveImportCredenceImg(CommonVars.getRequest(),
                        listValues[0], "IMG");
                CommonStepProgress.setStepMessage("系统正在保存凭证成品数据，请稍后...");
                credenceAction.saveImportCredenceExg(CommonVars.getRequest(),
                        listValues[1], "EXG");
              
                
               
                CommonStepProgress.closeStepProgressDialog();
                // Both elapsed figures are whole seconds from the same start time, taken a moment
                // apart; 2500 ms shows as 2. The time covers the error scan and both saves.
                message = ("<html><body>数据导入完成<br>共导入凭证料件[  "
                                + listValues[0].size()
                                + "  ]条记录<br>共用时:"
                                + ((System.currentTimeMillis() - beginTime) / 1000)
                                + " 秒<br>"
                                + "<br>共导入凭证成品[  "
                                + listValues[1].size()
                                + "  ]条记录<br>共用时:"
                                + ((System.currentTimeMillis() - beginTime) / 1000)
                                + " 秒<br><body></html>");
                
                messageType = JOptionPane.INFORMATION_MESSAGE;
          
            } catch (Exception e) {
                CommonStepProgress.closeStepProgressDialog();
                e.printStackTrace();
                message = "保存数据失败 " + e.getMessage();
                messageType = JOptionPane.ERROR_MESSAGE;
                // Returning the lists keeps the rows visible after a failed save.
                return listValues;
            }finally {
                CommonStepProgress.closeStepProgressDialog();
            }
            // A null result clears both tables in done(). This happens only after a successful
            // save.
            return null;
        }

    }

    /**
     * 
     * 描述：解析文件 给每列赋值
     * 
     */

    @SuppressWarnings("unchecked")
    private List parseTxtFile(List<List> line, String materType,
            String columnFieldIndex) {
        // Turns raw rows into one TempBaseImgExgCredence per data row, keeping rows that have
        // errors. It first indexes the company's stored records of this type and the code tables
        // by name. Each cell is then checked in lsIndex order, and '/'-terminated messages are
        // added to err. Checks across rows and against stored records follow.
        List<Unit> unitList = CustomBaseList.getInstance().getUnits();
        List<Country> countryList = CustomBaseList.getInstance().getCountrys();
        List<Curr> currList = CustomBaseList.getInstance().getCurrs();
        // Voucher numbers already seen in this file, used to flag duplicates. contains is a linear
        // scan, so the cost grows with the square of the row count.
        List<Integer> lsSeqNum = new ArrayList<Integer>();
        // 商品编码-商品名称-商品规格-单位-币制
        Map<String, Integer> newValueMap = new HashMap<String, Integer>();
        ArrayList<TempBaseImgExgCredence> list = new ArrayList<TempBaseImgExgCredence>();
        Hashtable<String, Country> hsCountry = new Hashtable<String, Country>();
        Hashtable<String, Unit> hsUnit = new Hashtable<String, Unit>();
        Hashtable<String, Curr> hsCurr = new Hashtable<String, Curr>();
        // Key built from complex code, name, spec, unit code and currency code, mapped to a stored
        // record's number. When stored records share a key, the later one wins.
        Map<String, Integer> mapCompare = new Hashtable<String, Integer>();
        // Stored numbers whose appState is "2"; any file row with a mark that uses one of these
        // numbers is flagged.
        Map<Integer, Integer> mapWaitModifyMark = new Hashtable<Integer, Integer>();
        // Every stored number of this type, used to check that mark "1" targets an existing record
        // and mark "3" does not.
        Map<Integer, Integer> mapUpModifyMark = new Hashtable<Integer, Integer>();
        // Stored records with dataOriginType "1", kept only for a custom company; their protected
        // fields are compared later.
        Map<Integer, Object> mapCustom = new Hashtable<Integer, Object>();
        //判断是否定制
        Company company = (Company)systemAction.load(CommonVars.getRequest(), Company.class, CommonVars.getCompany().getId());
        // A company whose flag is unset counts as not custom, which leaves mapCustom empty.
        boolean isCustom = company.getIsCustom()==null?false:company.getIsCustom();
        
        //若是修改 取出料件的[商品编码-商品名称-商品规格-单位-币制] 
        if (materType.equals("IMG")) {
            List<ImgCredence>  listimg = credenceAction.findImgCredenceByCompany(CommonVars.getRequest());
            // Gives a new list with the same records, each cast-checked to the expected type.
            List listValue = checkCredenceNoIsExist(materType,listimg);
            if(listValue!=null){
                for (int i = 0; i < listValue.size(); i++) {
                    ImgCredence img = (ImgCredence) listValue.get(i);
                    String spec = (img.getSpec() != null && !"".equals(img.getSpec())) ? img.getSpec() : "";
                    String unit = img.getUnit() == null ? "" : img.getUnit().getCode();
                    String curr = img.getCurr() == null ? "" : img.getCurr().getCode();
                    // A null spec, unit or currency becomes "", so a record with complex code
                    // "1234", name "bolt", no spec, unit code "U1" and currency code "C1" has the
                    // key "1234/bolt//U1/C1". Country is not part of the key.
                    String newValue = img.getComplexCode() + '/' + img.getName() + '/' + spec + '/' + unit + '/' + curr;
                    //判断修改的数据中，是否存在相同编码，名称，规格，单位，币制，并且修改标志为修改的时，区分修改标志
                    mapCompare.put(newValue, img.getCredenceNo()); 
                    //判断修改标志是申报中的统一不允许修改
                    if("2".equals(img.getAppState())){
                        mapWaitModifyMark.put(img.getCredenceNo(), img.getCredenceNo());
                    }
                    if(isCustom&&"1".equals(img.getDataOriginType()))
                        mapCustom.put(img.getCredenceNo(), img);
                    //数据库中已存在的凭证序号
                    mapUpModifyMark.put(img.getCredenceNo(), img.getCredenceNo());
                }
            }
        }else if (materType.equals("EXG")) {
            List<ExgCredence>  listexg = credenceAction.findExgCredenceByCompany(CommonVars.getRequest());
            List listValue = checkCredenceNoIsExist(materType,listexg);
            if(listValue!=null){
                for (int i = 0; i < listValue.size(); i++) {
                    ExgCredence exg = (ExgCredence) listValue.get(i);
                    String spec = (exg.getSpec() != null && !"".equals(exg.getSpec())) ? exg.getSpec() : "";
                    String unit = exg.getUnit() == null ? "" : exg.getUnit().getCode();
                    String curr = exg.getCurr() == null ? "" : exg.getCurr().getCode();
                    String newValue = exg.getComplexCode() + '/' + exg.getName() + '/' + spec + '/' + unit + '/' + curr;
                    //判断修改的数据中，是否存在相同编码，名称，规格，单位，币制，并且修改标志为修改的时，区分修改标志
                    mapCompare.put(newValue, exg.getCredenceNo()); 
                    //判断修改标志是申报中的统一不允许修改
                    if("2".equals(exg.getAppState())){
                        mapWaitModifyMark.put(exg.getCredenceNo(), exg.getCredenceNo());
                    }
                    if(isCustom&&"1".equals(exg.getDataOriginType()))
                        mapCustom.put(exg.getCredenceNo(), exg);
                    //数据库中已存在的凭证序号
                    mapUpModifyMark.put(exg.getCredenceNo(), exg.getCredenceNo());
                }
            }
        }
        // 把单位、国别、币制按名称放入Hashtable
        for (int i = 0; i < unitList.size(); i++) {
            Unit u = unitList.get(i);
            hsUnit.put(u.getName(), u);
        }
        for (int i = 0; i < countryList.size(); i++) {
            Country u = countryList.get(i);
            hsCountry.put(u.getName(), u);
        }
        for (int i = 0; i < currList.size(); i++) {
            Curr u = currList.get(i);
            hsCurr.put(u.getName(), u);
        }
        List<String> lsIndex = null;
        // 取数据库TableColumn栏位的编号
        lsIndex = InputTableColumnSetUtils.getColumnFieldIndex(columnFieldIndex);
        // Only the first zcount cells of a row are read; extra cells are ignored, and missing ones
        // come back null from getFileColumnValue.
        int zcount = lsIndex.size();
        // The maximum counts every line, header included, and the progress value is the line
        // index.
        CommonStepProgress.setStepProgressMaximum(line.size());
        // 是否去标题行
        for (int i = 0; i < line.size(); i++) {
            if (cbCheckTitle.isSelected() && i == 0)
                continue;
            CommonStepProgress.setStepProgressValue(i);
            List lines = line.get(i);
            String[] strs = new String[lines.size()];
            // 定义一个字符数组，存放 最近一次调用的 数据字符串
            for (int j = 0; j < lines.size(); j++) {
                Object obj = lines.get(j);
                // Null cells become "", so an empty cell and a missing cell differ: "" versus null
                // from getFileColumnValue.
                strs[j] = obj == null ? "" : obj.toString();
            }
            // 错误信息
            String err = "";
            TempBaseImgExgCredence data = new TempBaseImgExgCredence();
            for (int j = 0; j < zcount; j++) {
                // 遍历
                String value = getFileColumnValue(strs, j) == null ? null 
                        :getFileColumnValue(strs, j).replace("\n", "");
                String columnField = lsIndex.get(j);
                if ("modifyMark".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        err += "[" + value + "]   修改标志不可为空/";
                    } else {
                        // Any text ending in "修改" is normalised to "已修改" before the lookup. The
                        // code returned by getModifyMarkValue is what later checks compare against
                        // "1" and "3".
                        if (value.endsWith("修改")) {
                            value = "已修改";
                        }
                        String modifymark = ModifyMarkState.getModifyMarkValue(value);
                        if (modifymark == null || modifymark.equals(""))
                            err += "[" + value + "]   修改标志不存在。应该为“新增”或者“修改”/";
                        else
                            data.setModifyMark(modifymark);
                    }
                } else if ("credenceNo".equals(columnField)) {
                    try {
                        // Parsing through Double accepts "12.0" from a numeric Excel cell as 12
                        // and truncates "12.7" to 12. Null or text throws, the message records
                        // "[null]" or the text, and continue moves to the next column with the
                        // number left unset.
                        Double.valueOf(value).intValue();
                    } catch (Exception e) {
                        err += "[" + value + "]   料件编号不合法/";
                        continue;
                    }
                    // A duplicate is still assigned to the row, so the second row with the same
                    // number keeps it and carries the error.
                    if (lsSeqNum.contains(Double.valueOf(value).intValue()))
                        err += "[" + value + "]   料件编号重复/";
                    else
                        lsSeqNum.add(Double.valueOf(value).intValue());
                    data.setCredenceNo(Double.valueOf(value).intValue());
                } else if ("name".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        err += "[" + value + "]   商品名称不可为空/";
                    } else
                        data.setName(value.trim());
                } else if ("spec".equals(columnField)) {
                    if (value != null && !value.equals(""))
                        data.setSpec(value.trim());
                } else if ("complexCode".equals(columnField)) {
                    if (value == null || "".equals(value)) {
                        err += "[" + value + "]   商品编码不可为空/";
                    } else {
                        // Looks each code up remotely, one call per row. An unknown code is still
                        // stored so the row shows what was entered.
                        List c = credenceAction.findComplexByCode(CommonVars.getRequest(),
                                value.toString());
                        if (c == null || c.size() == 0) {
                            err += "[" + value + "]   商品编码在商品编码表中不存在/";
                        }
                        data.setComplexCode(value.toString().trim());
                    } 
                } else if ("unit.name".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        err += "[" + value + "]   单位不可为空/";
                    } else {
                        // The value is not trimmed here, so "PCS " does not match a unit named
                        // "PCS".
                        Unit u = hsUnit.get(value);
                        if (u == null)
                            err += "[" + value + "]   单位在计量单位代码表中不存在/";
                        else
                            data.setUnit(u);
                    }
                } else if ("country.name".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        err += "[" + value + "]   原产国不可为空/";
                    } else {
                        Country c = hsCountry.get(value);
                        if (c == null)
                            err += "[" + value + "]   原产国在国别地区代码表中不存在/";
                        else
                            data.setCountry(c);
                    }
                } else if ("curr.name".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        err += "[" + value + "]   币制不可为空/";
                    } else {

                        Curr u = hsCurr.get(value);
                        if (u == null) {
                            err += "[" + value + "]   币制在币制代码表中不存在/";
                        }
                        else {
                            data.setCurr(u);
                        }
                    }
                } else if ("unitPrice".equals(columnField)) {
                    try {
                        // 单价
                        BigDecimal bd = new BigDecimal(value.toString());
                        if (materType.equals("IMG")) {
                            int point = CommonVars.getParameterSetCacheByType(1);
                            value = bd.setScale(point, BigDecimal.ROUND_HALF_UP)
                                    .toString();
                        } else if (materType.equals("EXG")) {
                            int point = CommonVars.getParameterSetCacheByType(2);
                            value = bd.setScale(point, BigDecimal.ROUND_HALF_UP)
                                    .toString();
                        }
                        if (Double.valueOf(value.toString()) <= 0) {
                            err += "[" + value + "]   单价必须大于零/";
                        }
                    } catch (Exception e) {
                        // A blank cell also lands here, so the row keeps no unit price.
                        err += "[" + value + "]   单价不合法/";
                        continue;
                    }
                    data.setUnitPrice(Double.valueOf(value));
                } else if ("declareprocessUnitPrice".equals(columnField)) {
                    try {
                        // 单价
                        if (value == null || value.equals("")) {
                            // A blank cell is allowed and stored as zero at the product scale; no
                            // positivity rule applies to this column.
                            value = "0.0";
                        }
                        BigDecimal bd = new BigDecimal(value.toString());
                        int point = CommonVars.getParameterSetCacheByType(2);
                        value = bd.setScale(point, BigDecimal.ROUND_HALF_UP).toString();
                        Double.valueOf(value);
                    } catch (Exception e) {
                        err += "[" + value + "]   申报加工单价不合法/";
                        continue;
                    }
                    data.setDeclareprocessUnitPrice(Double.valueOf(value));
                } else if ("note".equals(columnField)) {
                    if (value != null && !value.equals("")) {
                        // Notes are stored untrimmed, unlike name and spec.
                        data.setNote(value);
                    }
                }
            }
            // A row without a valid number is checked against the maps as number 0.
            Integer credenceNo = data.getCredenceNo() == null ? 0 : data.getCredenceNo();
            //判断当前解析的料件数据中，是否存在相同编号，名称，规格，单位，币制，原产国，修改标志  
            String spec = (data.getSpec() != null && !"".equals(data.getSpec())) ? data.getSpec() : "";
            String unitCode = data.getUnit() == null ? "" : data.getUnit().getCode();
            String currCode = data.getCurr() == null ? "" : data.getCurr().getCode();
            String countryCode = data.getCountry() == null ? "" : data.getCountry().getCode();
            // Same key format as the stored records' key. A null complex code or name becomes the
            // text "null" in the key, while missing spec, unit and currency become "".
            String newValue = data.getComplexCode() + '/' + data.getName() + '/' + spec + '/' + unitCode + '/' + currCode;
            if(materType.equals("IMG")){
                // For mark "1" on a custom-origin record, all six fields, country included, must
                // equal the stored ones; any difference adds the message.
                if(data.getModifyMark()!=null&&"1".equals(data.getModifyMark())
                        &&mapCustom.get(credenceNo)!=null){
                    ImgCredence img = (ImgCredence)mapCustom.get(credenceNo);
                    String oldspec = (img.getSpec() != null && !"".equals(img.getSpec())) ? img.getSpec() : "";
                    String oldunitCode = img.getUnit() == null ? "" : img.getUnit().getCode();
                    String oldcurrCode = img.getCurr() == null ? "" : img.getCurr().getCode();
                    String oldcountryCode = img.getCountry() == null ? "" : img.getCountry().getCode();
                    if(!img.getComplexCode().equals(data.getComplexCode())||!img.getName().equals(data.getName())
                            ||!oldspec.equals(spec)||!oldunitCode.equals(unitCode)||!oldcurrCode.equals(currCode)
                            ||!oldcountryCode.equals(countryCode)){
                        err+=" 凭证序号为 ["+credenceNo+"]数据源于QP商品编码，商品名称，规格，单位，币制，原产国不允许修改/";
                    }
                }
            }else if(materType.equals("EXG")){
                if(data.getModifyMark()!=null&&"1".equals(data.getModifyMark())
                        &&mapCustom.get(credenceNo)!=null){
                    ExgCredence exg = (ExgCredence)mapCustom.get(credenceNo);
                    String oldspec = (exg.getSpec() != null && !"".equals(exg.getSpec())) ? exg.getSpec() : "";
                    String oldunitCode = exg.getUnit() == null ? "" : exg.getUnit().getCode();
                    String oldcurrCode = exg.getCurr() == null ? "" : exg.getCurr().getCode();
                    String oldcountryCode = exg.getCountry() == null ? "" : exg.getCountry().getCode();
                    if(!exg.getComplexCode().equals(data.getComplexCode())||!exg.getName().equals(data.getName())
                            ||!oldspec.equals(spec)||!oldunitCode.equals(unitCode)||!oldcurrCode.equals(currCode)
                            ||!oldcountryCode.equals(countryCode)){
                        err+=" 凭证序号为 ["+credenceNo+"]数据源于QP商品编码，商品名称，规格，单位，币制，原产国不允许修改/";
                    }
                }
            }
            // Mark "1" must refer to a number that is already stored.
            if(data.getModifyMark()!=null&&"1".equals(data.getModifyMark())
                    &&mapUpModifyMark.get(credenceNo)==null){
                err+="修改标志为["+ModifyMarkState.getModifyMark(data.getModifyMark())  +"] "+"凭证序号为 ["+credenceNo+"]   不存在/";
            }
            
            //判断修改标志是申报中的统一不允许修改
            if(data.getModifyMark()!=null&&mapWaitModifyMark.get(credenceNo)!=null
                    ){
                err+="修改标志为 ["+ModifyMarkState.getModifyMark(data.getModifyMark())  +"] "+"凭证序号为 ["+credenceNo+"]   正在申报中/";
            }
            // Mark "3" must use a number not yet stored.
            if(data.getModifyMark()!=null&&"3".equals(data.getModifyMark())
                    &&mapUpModifyMark.get(credenceNo)!=null){
                err+="修改标志为 ["+ModifyMarkState.getModifyMark(data.getModifyMark())  +"] "+"凭证序号为 ["+data.getCredenceNo()+"]   料件编号存在重复/";
            }
            // The first row with a key registers it, and later rows with the same key are flagged.
            // With rows 5 and 9 sharing a key, row 9 gets "[9与5]…". Rows that already have errors
            // still register their key.
            if (newValueMap.get(newValue) != null){
                err+="[" +credenceNo+"与"+newValueMap.get(newValue) .toString() +
                "]   存在重复的商品编码，商品名称，规格，单位，币制/";
            }
            else
                newValueMap.put(newValue, data.getCredenceNo());
            // Mark "3" rows may not repeat the key of any stored record.
            if(data.getModifyMark()!=null&&"3".equals(data.getModifyMark())
                    &&mapCompare.get(newValue)!=null
                    ){
                err += "[" +credenceNo+"与数据库现有的"+mapCompare.get(newValue) + "]   存在重复的商品编码，商品名称，规格，单位，币制/";
            }
            //判断修改标志为修改时
            if(data.getModifyMark()!=null&&"1".equals(data.getModifyMark())
                    &&mapCompare.get(newValue)!=null
                    &&!credenceNo.toString().equals(mapCompare.get(newValue).toString())){
                err += "[" +credenceNo+"与数据库现有的"+mapCompare.get(newValue) + "]   存在重复的商品编码，商品名称，规格，单位，币制/";
            }
            // An empty string means the row is valid; delete, save and the red renderer all test
            // for that.
            data.setErrinfo(err);
            list.add(data);
        }
        return list;
    }

    
    
    public List checkCredenceNoIsExist(String type,List list){
        // Copies the records into a new list, cast-checking each one against the type named by the
        // first argument. Any other type name yields an empty list, and an element of the wrong
        // class throws ClassCastException.
        List listValue = new ArrayList();
        if(type.equals("IMG")){
            for(int i=0;i<list.size();i++){
                ImgCredence img = (ImgCredence) list.get(i);
                listValue.add(img);
            }
        }else if(type.equals("EXG")){
            for(int i=0;i<list.size();i++){
                ExgCredence exg = (ExgCredence) list.get(i);
                listValue.add(exg);
            }
        }
        return listValue;
    }
    
    /**
     * Parses BOM rows with the same per-cell pattern as parseTxtFile. An .xls file is read with
     * readExcel; any other extension is read as GBK text.
     */
    private List parseTxtFileBom(File file) {
        List list1 = new ArrayList();
        ArrayList<TempBaseImgExgCredence> list = new ArrayList<TempBaseImgExgCredence>();
        // 获取文件后缀名
        String suffix = getSuffix(file);
        List<List> lines = new ArrayList<List>();
        if (suffix.equals("xls")) {
            // 读ecxel文件
            lines = FileReading.readExcel(file, 0, null);
        } else {
            // 读普通文件
            lines = FileReading.readTxt(file, 0, "GBK");
        }
        List<String> lsIndex = null;
        // 取数据库TableColumn栏位的编号
        lsIndex = InputTableColumnSetUtils
                .getColumnFieldIndex(InputTableColumnSet.CREDENCE_BOM_INPUT);
        // As in parseTxtFile, cell j is read into the j-th configured field; cells beyond zcount
        // are ignored.
        int zcount = lsIndex.size();
        // 是否去标题行
        for (int i = 0; i < lines.size(); i++) {
            if (cbCheckTitle.isSelected() && i == 0)
                continue;
            List line = (List) lines.get(i);
            String[] strs = new String[line.size()];
            // 定义一个字符数组，存放 最近一次调用的 数据字符串
            for (int j = 0; j < line.size(); j++) {
                Object obj = line.get(j);
                strs[j] = obj == null ? "" : obj.toString();
            }
            // 错误信息
            String err = "";
            TempBaseImgExgCredence data = new TempBaseImgExgCredence();
            for (int j = 0; j < zcount; j++) {
                // 遍历
                String value = getFileColumnValue(strs, j);
                String columnField = lsIndex.get(j);
                if ("credenceNo".equals(columnField)) {
                    try {
                        Double.valueOf(value).intValue();
                    } catch (Exception e) {
                        err += "[" + value + "]   料件编号不合法/";
                        continue;
                    }
                    // A null result is treated as the material number not existing, and the number
                    // is stored either way.
                    List ls = credenceAction.checkImgCredenceCredenceNoNotExists(
                            CommonVars.getRequest(), Double.valueOf(value).intValue(),
                            null, "IMG", false);
                    if (ls == null) {
                        err += "[" + value + "]   料件编号在凭证料件中不存在/";
                    }
                    data.setCredenceNo(Double.valueOf(value).intValue());
                } else if ("exgCredenceNo".equals(columnField)) {
                    try {
                        Double.valueOf(value).intValue();
                    } catch (Exception e) {
                        err += "[" + value + "]   成品编号不合法/";
                        continue;
                    }
                    // The same check runs with the "EXG" flag for the product number.
                    List ls = credenceAction.checkImgCredenceCredenceNoNotExists(
                            CommonVars.getRequest(), Double.valueOf(value).intValue(),
                            null, "EXG", false);
                    if (ls == null) {
                        err += "[" + value + "]   成品编号在凭证成品中不存在/";
                    }
                    data.setExgCredenceNo(Double.valueOf(value).intValue());
                } else if ("unitWaste".equals(columnField)) {
                    // 单耗
                    if (value == null || value.equals("")) {
                        // A blank is turned into "0", which then fails the greater-than-zero test,
                        // so a blank unit consumption always yields an error.
                        value = "0";
                    }

                    try {
                        if (Double.valueOf(value.toString()) <= 0) {
                            err += "[" + value + "]   单耗必须大于零/";
                        }
                    } catch (Exception e) {
                        err += "[" + value + "]   单耗不合法/";
                        continue;
                    }
                    data.setUnitWaste(Double.valueOf(value));
                } else if ("waste".equals(columnField)) {
                    if (value == null || value.equals("")) {
                        value = "0";
                    }
                    try {
                        // The accepted range is 0 inclusive up to but excluding 100. An
                        // out-of-range value is reported but still stored.
                        if (Double.valueOf(value.toString()) >= 100
                                || Double.valueOf(value.toString()) < 0) {
                            err += "[" + value + "]   预设损耗率必须在[0-100]之间/";
                        }
                    } catch (Exception e) {
                        err += "[" + value + "]   预设损耗率不合法/";
                        continue;
                    }
                    data.setWaste(Double.valueOf(value));
                } else if ("unitDosage".equals(columnField)) {
                    if (value != null && !value.equals("")) {
                        try {
                            if (Double.valueOf(value.toString()) < 0) {
                                err += "[" + value + "]   单项用量必须大于等于零/";
                            }
                        } catch (Exception e) {
                            err += "[" + value + "]   单项用量不合法/";
                            continue;
                        }
                        data.setUnitDosage(Double.valueOf(value.toString()));
                    } else { // 单项用量为空时，根据单耗跟损耗率计算出单项用量
                        // A blank dosage is derived from unitWaste and waste, which therefore must
                        // come earlier in lsIndex; without a positive unitWaste it becomes 0.
                        if (data.getUnitWaste() != null && data.getUnitWaste() > 0) {
                            data
                                    .setUnitDosage(getUnitDosage(data.getUnitWaste(), data
                                            .getWaste()));
                        } else {
                            data.setUnitDosage(0D);
                        }
                    }
                }
            }
            // When cover import is off, rows without a material number are dropped from the result
            // entirely, and the others are checked for an existing pair in the BOM table.
            if (!cbCoverImport.isSelected()) {
                // 没有料件编号的行不加入结果
                if (data.getCredenceNo() == null || data.getCredenceNo() == null) {
                    continue;
                }
                List lss = credenceAction.checkImgCredenceCredenceNoNotExists(
                        CommonVars.getRequest(), data.getCredenceNo(), data
                                .getExgCredenceNo(), "BOM", true);
                if (lss != null && lss.size() > 0) {
                    err += "成品编号[" + data.getExgCredenceNo() + "]对应的料件编号["
                            + data.getCredenceNo() + "]在单耗损表中存在/";
                }
            }
           
            data.setErrinfo(err);
            list.add(data);
        }
        return list;
    }

    private Double getUnitDosage(double unitWaste, double waste) {
        String amountStr = "0";
        // Divides unitWaste by (1 − waste%): unitWaste 2 with waste 20 gives 2 / 0.8 = 2.5,
        // rounded half-up to six places as 2.500000 and returned as 2.5. At waste 100 the divisor
        // is zero.
        double unitUsed = unitWaste / (1 - waste * 0.01);
        BigDecimal bd = new BigDecimal(unitUsed);
        amountStr = bd.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        return Double.parseDouble(amountStr);
    }

    
    private String[] changStrs(String[] source) {

        // The result has the same length as the source, with each element passed through
        // changeStr.
        String[] newStrs = new String[source.length];
        int n = source.length;
        for (int i = 0; i < n; i++) {
            // 转换字符串
            newStrs[i] = changeStr(source[i]);
        }
        return newStrs;
    }

    /**
     * 描述： 按gbHash替换字符串中的双字节字符
     * 
     * @param
     */
    private String changeStr(String s) {
        // A character is replaced only when it encodes to two bytes in the platform default
        // charset and gbHash has an entry for it. Which characters qualify therefore depends on
        // that charset: a CJK character takes two bytes in GBK but three in UTF-8.
        String yy = "";
        char[] xxx = s.toCharArray();
        for (int i = 0; i < xxx.length; i++) {
            String z = String.valueOf(xxx[i]);
            if (String.valueOf(xxx[i]).getBytes().length == 2
                    && gbHash.get(String.valueOf(xxx[i])) != null) {
                z = (String) gbHash.get(String.valueOf(xxx[i]));
            }
            yy = yy + z;
        }
        return yy;
    }

    /**
     * 描述：获取对应列的数值
     * 
     * @param fileRow
     *            每行的字符集合
     * @param dataIndex
     *            导入字段对应数据库字段的序号
     * @return
     */
    public String getFileColumnValue(String[] fileRow, int dataIndex) {
        // Shorter rows yield null for missing cells: with a row of three cells, index 3 returns
        // null, while index 2 returns the third cell.
        if (dataIndex > fileRow.length - 1) {
            return null;
        }
        return fileRow[dataIndex];
    }

    /**
     * 描述： 初始化gbHash
     * 
     * @param
     */
    private void infTojHsTable() {
        // Creates an empty table only when none exists, keeping any entries already present.
        if (gbHash == null)
            gbHash = new Hashtable();
                
    }

    private String getSuffix(File f) {
        // Same rule as the filter's getSuffix, with a trim added: "book.XLS " gives "xls", and a
        // dot at index 0 or at the end gives null.
        String s = f.getPath();
        String suffix = null;
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            suffix = s.substring(i + 1).toLowerCase().trim();
        }
        return suffix;
    }
}
