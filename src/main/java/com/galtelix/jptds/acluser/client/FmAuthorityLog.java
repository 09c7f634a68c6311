/*
 * Internal frame that lists authority-operation log entries filtered by user code and a date
 * range, one page at a time. An anonymous PnMutiConditionQueryPage subclass supplies three
 * callbacks: a page of rows and a total count, both fetched through AclUserAction using whatever
 * the filter fields hold at call time, and a table model built over the returned list. Opening the
 * frame or pressing the query button calls setInitState on that panel. The panel is created inside
 * initComponents, before the constructor assigns authorityAction, so its callbacks must not run
 * until construction has finished.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.PnMutiConditionQueryPage;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * 功能：用户权限，操作记录查看
 */
public class FmAuthorityLog extends JInternalFrameBase {
    /**
     * 分页查询面板
     */
    private PnMutiConditionQueryPage pnCommonQueryPage = null;

    /**
     *用户权限Action
     */
    private AclUserAction authorityAction = null;

    /**
     * 表格框架模型
     */
    private JTableListModel tableModel = null;

    public FmAuthorityLog() {
        // initComponents creates the paging panel and the table first. authorityAction is assigned
        // afterwards, which works because the panel's callbacks only read the field when they run.
        initComponents();
        authorityAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
        // Must come after initComponents, since it needs the date boxes to exist.
        initUIComponents();
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection is still being dragged, so
                // setState runs once per finished selection.
                if (e.getValueIsAdjusting()) return;
                // This local shadows the tableModel field and reads whichever model the table
                // holds at the moment.
                JTableListModel tableModel = (JTableListModel) jTable1.getModel();
                if (tableModel == null) return;
                //当前的行记录
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    setState();
                }
            }
        });
    }

    /**
     *初始化UI控件
     */
    private void initUIComponents() {

        // Clears both date boxes so the queries receive null bounds until the user picks dates.
        cbbBeginDate.setDate(null);
        cbbEndDate.setDate(null);
    }

    /**
     * 分页查询面板
     */
    private PnMutiConditionQueryPage getPnCommonQueryPage() {
        // Created once and reused afterwards. formInternalFrameOpened and jButton1ActionPerformed
        // use the field directly, which works because initComponents calls this getter while
        // building the toolbar.
        if (pnCommonQueryPage == null) {
            pnCommonQueryPage = new PnMutiConditionQueryPage() {
                public JTableListModel initTable(List dataSource) {
                    // Delegates to the outer initTable, which also stores the new model in the
                    // tableModel field.
                    return FmAuthorityLog.this.initTable(dataSource);
                }

                public List getDataSource(int startIndex, int sizeCount) {
                    // startIndex and sizeCount come from the panel. The filters are read on every
                    // call, so each fetch uses the field contents at that moment rather than a
                    // copy taken when the query button was pressed.
                    String userId = tfUserId.getText().trim();
                    Date beginDate = cbbBeginDate.getDate();
                    Date endDate = cbbEndDate.getDate();
                    return authorityAction.findAuthorityLog(CommonVars.getRequest(), startIndex,
                            sizeCount, userId, beginDate, endDate);
                }

                protected Long getDataSourceCount() {
                    // Reads the same three filters as getDataSource, so the count and the pages
                    // describe the same set of rows as long as the fields are not changed between
                    // the calls.
                    String userId = tfUserId.getText().trim();
                    Date beginDate = cbbBeginDate.getDate();
                    Date endDate = cbbEndDate.getDate();

                    int logCount = authorityAction.findAuthorityLogCount(CommonVars.getRequest(), userId, beginDate, endDate);
                    // The int count is converted to Long through its decimal text: 37 becomes "37"
                    // and then 37L.
                    return Long.valueOf(String.valueOf(logCount));
                }
            };
        }
        return pnCommonQueryPage;
    }

    // 变量声明 - 不进行修改//GEN-BEGIN:variables
    private JButton btnClose;
    private JCalendarComboBox cbbBeginDate;
    private JCalendarComboBox cbbEndDate;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel8;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JToolBar jToolBar3;
    private JTextField tfUserId;
    // 变量声明结束//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel8 = new JLabel();
        jButton1 = new JButton();
        tfUserId = new JTextField();
        cbbBeginDate = new JCalendarComboBox();
        cbbEndDate = new JCalendarComboBox();
        btnClose = new JButton();
        jPanel3 = new JPanel();
        jToolBar3 = new JToolBar();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setTitle("日志查询");
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        // The upper pane holds the filter bar, 50 pixels high, above a 2-pixel divider; the lower
        // pane holds the paging toolbar and the table.
        jSplitPane1.setDividerLocation(50);

        jSplitPane1.setDividerSize(2);

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jLabel1.setText("至");

        jLabel3.setText("日期从");

        jLabel8.setText("用户编号");

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/find.gif")));
        jButton1.setText("查询");
        jButton1.setMaximumSize(new Dimension(100, 33));
        jButton1.setPreferredSize(new Dimension(100, 33));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        tfUserId.setMaximumSize(new Dimension(6, 21));

        btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
        btnClose.setText("关闭");
        btnClose.setFocusable(false);
        btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnClose.setMaximumSize(new Dimension(88, 30));
        btnClose.setPreferredSize(new Dimension(80, 25));
        btnClose.setRequestFocusEnabled(false);
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        // Horizontally the filter row runs: user code label and field, start date, the jLabel1
        // separator, end date, then the query and close buttons. Only the two date boxes may
        // stretch beyond 103; the label, user code field and query button keep fixed widths.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfUserId, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                .addGap(38, 38, 38)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbbBeginDate, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbbEndDate, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                .addGap(91, 91, 91)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40))
        );
        // Vertically, the user code row and the button row each align on a baseline after an
        // 11-pixel gap. In parallel, the separator label and both date boxes align on their
        // trailing edges after the default container gap.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel8)
                                .addComponent(tfUserId, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(cbbEndDate, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                            .addComponent(cbbBeginDate, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jSplitPane1.setTopComponent(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        // The toolbar cannot be dragged out, so the paging panel inside it stays above the table.
        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);
        jToolBar3.add(getPnCommonQueryPage());

        jPanel3.add(jToolBar3, BorderLayout.PAGE_START);

        // Placeholder model of four empty rows under four generic titles, shown until a different
        // model is set on the table.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}
        ));
        jTable1.setRowHeight(23);
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        // 设置该组件居中
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 822x413 frame. On a 1920x1080 screen, x = (1920-822)/2 = 549 and y =
        // (1080-413)/2 = 333.
        setBounds((screenSize.width - 822) / 2, (screenSize.height - 413) / 2, 822, 413);
    }//GEN-END:initComponents

    private void formInternalFrameOpened(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
        // Resets the paging panel when the frame opens. At that point the filters hold an empty
        // user code and null dates unless the user has already changed them.
        pnCommonQueryPage.setInitState();
        setState();
    }//GEN-LAST:event_formInternalFrameOpened

    private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        // Closes through the frame's default close action, so whatever close behaviour is
        // configured on the frame applies.
        doDefaultCloseAction();
    }//GEN-LAST:event_btnCloseActionPerformed

    private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
    }//GEN-LAST:event_jTable1MouseClicked

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The query button performs the same reset as opening the frame; the callbacks then read
        // whatever the filter fields hold.
        pnCommonQueryPage.setInitState();
    }//GEN-LAST:event_jButton1ActionPerformed

    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread, as Swing requires for creating
        // components.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FmAuthorityLog().setVisible(true);
            }
        });
    }

    private JTableListModel initTable(List list) {
        // Each call builds a new model over the given list and stores it in the tableModel field,
        // replacing the previous one. The adapter defines three columns, each given a header, a
        // property name and a width in the order passed, with the detail column widest at 500.
        tableModel = new JTableListModel(jTable1, list,
                new JTableListModelAdapter() {
                    public List InitColumns() {
                        List<JTableListColumn> list = new Vector<JTableListColumn>();
                        list.add(addColumn("用户编号", "operateUserId", 160));
                        list.add(addColumn("操作明细", "authorityLogInfoDetail", 500));
                        list.add(addColumn("操作日期", "logDate", 160));
                        return list;
                    }
                });
        return tableModel;
    }

    private void setState() {

    }
}
