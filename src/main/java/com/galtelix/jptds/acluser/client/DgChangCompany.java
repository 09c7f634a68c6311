/*
 * A dialog for switching the session's current company, with rows paged from SystemAction into a
 * table and filtered by the code and name text fields. The query page created in
 * getPnCommonQueryPage pulls each page through getDataSource and getDataSourceCount and rebuilds
 * tableModel through initTable. A choice made with btnSet or a double-click is confirmed and, for
 * underling companies, checked with informationRimd. setCompany then installs it in CommonVars and
 * refreshes the main window, and close disposes whichever window encloses the dialog. The
 * constructor must run initComponents before loadData, because loadData uses pnCommonQueryPage
 * directly and only initComponents creates it.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.PnMutiConditionQueryPage;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;
import com.galtelix.ui.winuicontrol.JFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class DgChangCompany extends JDialogBase {

	/**
	 * Looked up from the application context when the dialog is built, and used for the row query,
	 * the count query and the informationRimd check.
	 */
	private SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");
	/**
	 * Replaced on every initTable call, so it always wraps the rows last handed over by the query
	 * page; the selection handlers read the chosen row from it.
	 */
	private JTableListModel tableModel = null;
	/**
	 * Holds the last chosen row; mouseClick, btnSetActionPerformed and setCompany each overwrite
	 * it from tableModel.
	 */
	private Company company = null;
	/**
	 * Created lazily by getPnCommonQueryPage, first reached from initComponents.
	 */
	private PnMutiConditionQueryPage pnCommonQueryPage = null;

	private JButton btnClose;
	private JButton btnCode1;
	private JButton btnName1;
	public JButton btnSet;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	public JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	private JTable tbChangCompany;
	private JTextField tfCode;
	private JTextField tfName;

	/** Creates new form DgChangCompany */
	public DgChangCompany() {
		// initTable with an empty list gives tableModel a value before any query runs, so the
		// selection handlers never meet a null model; loadData then fetches the first page.
		initComponents();
		this.initTable(new ArrayList());
		this.loadData();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new DgChangCompany().setVisible(true);
			}
		});
	}

	/**
	 * Creates the query page once and overrides its three hooks; both data hooks read tfCode and
	 * tfName at call time, so a new search only needs setInitState.
	 */
	private PnMutiConditionQueryPage getPnCommonQueryPage() {
		if (pnCommonQueryPage == null) {
			pnCommonQueryPage = new PnMutiConditionQueryPage() {

				public JTableListModel initTable(List dataSource) {
					return DgChangCompany.this.initTable(dataSource);
				}

				// Users flagged "S", and users who are not LrdAclUsers (administrators), page
				// through all companies. Other LrdAclUsers only get companies for their distinct
				// code, or "" when they have none.
				public List getDataSource(int index, int length) {
					List list = null;
					String code = DgChangCompany.this.tfCode.getText().trim();
					String name = DgChangCompany.this.tfName.getText().trim();
					if (!(CommonVars.getUser() instanceof LrdAclUser)
							|| CommonVars.getUser().getUserFlag().equals("S")) {
						list = systemAction.findLrdCompanies(CommonVars
								.getRequest(), index, length, code, name);
					} else {
						String distinctCode = ((LrdAclUser) CommonVars.getUser())
								.getDistinctCode() == null ? "" : ((LrdAclUser) CommonVars
								.getUser()).getDistinctCode().getCode();
						list = systemAction
								.findCompanyByMasterDept(CommonVars
										.getRequest(), index, length,
										distinctCode, code, name);
					}

					return list;
				}

				@Override
				protected Long getDataSourceCount() {

					// The branch here must match getDataSource so the total agrees with the paged
					// rows. findCompanyByMasterDeptCount takes code, name, distinctCode, while
					// findCompanyByMasterDept takes distinctCode, code, name; keep each order as
					// it is.
					int count = 0;

					String code = DgChangCompany.this.tfCode.getText().trim();
					String name = DgChangCompany.this.tfName.getText().trim();

					if (!(CommonVars.getUser() instanceof LrdAclUser)
							|| CommonVars.getUser().getUserFlag().equals("S")) {
						count = systemAction.findLrdCompaniesCount(CommonVars
								.getRequest(), code, name);
					} else {
						String distinctCode = ((LrdAclUser) CommonVars.getUser())
								.getDistinctCode() == null ? "" : ((LrdAclUser) CommonVars
								.getUser()).getDistinctCode().getCode();
						count = systemAction.findCompanyByMasterDeptCount(
								CommonVars.getRequest(), code, name,
								distinctCode);
					}

					// Turns the int into a Long through its text; a count of 37 becomes "37" and
					// then 37L.
					return Long.valueOf(String.valueOf(count));
				}
			};
		}
		return pnCommonQueryPage;
	}

	/**
	 * Double-click path. Unlike the button it returns quietly when there is no model or no
	 * selected row.
	 */
	private void mouseClick() {
		if (tableModel == null) {
			return;
		}
		company = (Company) this.tableModel.getCurrentRow();
		if (company == null) {
			return;
		}
		// showConfirmDialog returns 0 only for Yes; No or closing the prompt (-1) gives a nonzero
		// value and aborts the switch.
		if (JOptionPane.showConfirmDialog(this, "当前选择的当前公司[  "
				+ company.getName() + "  ]，你确定吗？", "提示",
				JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}
		// Only underling companies are checked. A null or empty informationRimd result blocks the
		// switch with a notice, and a non-empty one lets it go ahead. Every other type skips the
		// check.
		if (PtsUnderlingCompanyType.UNDERLING_CPMPANY.equals(company
				.getUnderlingCompanyType())) {
			List lsit = this.systemAction.informationRimd(
					CommonVars.getRequest(), this.company.getId());
			if (lsit == null || lsit.size() <= 0) {
				JOptionPane.showMessageDialog(this,
						"因存在欠费，不能修改此企业资料." + "请与外经局信息科联系。\n" + "电  话："
								+ "55501001" + "、" + "55501002" + "、"
								+ "55501003" + "、" + "55501004");
				return;
			}
		}
		// setCompany reads the current row again instead of using the field, so the selection must
		// not change between the check and this call.
		this.setCompany();
		this.close();
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		// Resets the query page so it runs the first query with the current search fields.
		this.pnCommonQueryPage.setInitState();
	}

	@SuppressWarnings("unchecked")
	private JTableListModel initTable(List list) {
		JTableListModelAdapter jTableListModelAdapter = new JTableListModelAdapter() {

			@SuppressWarnings("unchecked")
			public List InitColumns() {
				List list = new Vector();
				list.add(this.addColumn("企业编码", "code", 130, String.class));
				list.add(this.addColumn("企业名称", "name", 250, String.class));
				list.add(this.addColumn("录入部门", "masterDepartment.name", 130,
						String.class));

				return list;
			}
		};
		tableModel = new JTableListModel(tbChangCompany, list,
				jTableListModelAdapter);
		return tableModel;
	}

	/**
	 * Places the button toolbar at PAGE_END, the query page above the table in the centre, and the
	 * search panel at PAGE_START.
	 */
	private void initComponents() {
		jToolBar1 = new JToolBar();
		jToolBar2 = new JToolBar();
		jPanel2 = new JPanel();
		btnSet = new JButton();
		btnClose = new JButton();
		jPanel1 = new JPanel();
		jToolBar3 = new JToolBar();
		jScrollPane1 = new JScrollPane();
		tbChangCompany = new JTable();
		jPanel3 = new JPanel();
		jLabel4 = new JLabel();
		tfCode = new JTextField();
		jLabel5 = new JLabel();
		btnCode1 = new JButton();
		tfName = new JTextField();
		btnName1 = new JButton();

		setTitle("切换企业");
		jToolBar1.setRollover(true);
		jToolBar1.setBorderPainted(false);
		jToolBar1.setMaximumSize(new Dimension(32945, 32));
		jToolBar1.setMinimumSize(new Dimension(188, 25));
		jToolBar1.setPreferredSize(new Dimension(100, 40));
		jToolBar2.setRollover(true);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setMaximumSize(new Dimension(32932, 30));
		jToolBar2.setMinimumSize(new Dimension(175, 23));
		jToolBar2.setPreferredSize(new Dimension(106, 30));
		jPanel2.setToolTipText("");
		jPanel2.setOpaque(false);
		jPanel2.setLayout(new BorderLayout());
		jToolBar2.add(jPanel2);
		btnSet.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		btnSet.setText("选择公司");
		btnSet.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSet.setMaximumSize(new Dimension(83, 31));
		btnSet.setMinimumSize(new Dimension(83, 31));
		btnSet.setPreferredSize(new Dimension(88, 25));
		btnSet.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnSetActionPerformed(evt);
			}
		});
		jToolBar2.add(btnSet);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setPreferredSize(new Dimension(80, 25));
		btnClose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jToolBar2.add(btnClose);
		jToolBar1.add(jToolBar2);
		getContentPane().add(jToolBar1, BorderLayout.PAGE_END);
		jPanel1.setLayout(new BorderLayout());
		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);
		jToolBar3.add(getPnCommonQueryPage());
		jPanel1.add(jToolBar3, BorderLayout.PAGE_START);
		tbChangCompany.setModel(new DefaultTableModel(new Object[][] {
				{null, null, null, null}, {null, null, null, null},
				{null, null, null, null}, {null, null, null, null}},
				new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		tbChangCompany.setRowHeight(25);
		tbChangCompany.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				tbChangCompanyMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(tbChangCompany);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel3.setMaximumSize(new Dimension(100, 40));
		jPanel3.setMinimumSize(new Dimension(100, 40));
		jPanel3.setPreferredSize(new Dimension(100, 40));
		// With a null layout each child shows only at the size its setBounds call gives it.
		jPanel3.setLayout(null);
		jLabel4.setText("企业编码");
		jPanel3.add(jLabel4);
		jLabel4.setBounds(10, 10, 50, 20);
		jPanel3.add(tfCode);
		tfCode.setBounds(60, 10, 110, 21);
		jLabel5.setText("企业名称");
		jPanel3.add(jLabel5);
		jLabel5.setBounds(300, 10, 50, 20);
		btnCode1.setBackground(new Color(255, 255, 255));
		btnCode1.setFont(new Font("宋体", Font.BOLD, 12));
		btnCode1.setText("企业编码查找");
		btnCode1.setFocusable(false);
		btnCode1.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCode1.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCode1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnCode1ActionPerformed(evt);
			}
		});
		jPanel3.add(btnCode1);
		btnCode1.setBounds(170, 10, 120, 23);
		jPanel3.add(tfName);
		tfName.setBounds(350, 10, 130, 23);
		btnName1.setBackground(new Color(255, 255, 255));
		btnName1.setFont(new Font("宋体", Font.BOLD, 12));
		btnName1.setText("企业名称查找");
		btnName1.setFocusable(false);
		btnName1.setHorizontalTextPosition(SwingConstants.CENTER);
		btnName1.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnName1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnName1ActionPerformed(evt);
			}
		});
		jPanel3.add(btnName1);
		btnName1.setBounds(480, 10, 120, 23);
		getContentPane().add(jPanel3, BorderLayout.PAGE_START);
		// Centres a 614x404 window; on a 1920x1080 screen x = (1920-614)/2 = 653 and y =
		// (1080-404)/2 = 338.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 614) / 2, (screenSize.height - 404) / 2,
				614, 404);
	}

	/**
	 * Button path: it warns when no row is selected, then runs the same confirm, check and close
	 * steps as mouseClick.
	 */
	private void btnSetActionPerformed(ActionEvent evt) {
		if (this.tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择企业！", "提示",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		company = (Company) this.tableModel.getCurrentRow();
		if (JOptionPane.showConfirmDialog(this, "当前选择的当前公司[  "
				+ company.getName() + "  ]，你确定吗？", "提示",
				JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}
		if (PtsUnderlingCompanyType.UNDERLING_CPMPANY.equals(company
				.getUnderlingCompanyType())) {

			List lsit = this.systemAction.informationRimd(
					CommonVars.getRequest(), this.company.getId());
			if (lsit == null || lsit.size() <= 0) {
				JOptionPane.showMessageDialog(this,
						"因存在欠费，不能修改此企业资料." + "请与外经局信息科联系。\n" + "电  话："
								+ "55501001" + "、" + "55501002" + "、"
								+ "55501003" + "、" + "55501004");
				return;
			}
		}
		this.setCompany();
		this.close();
	}

	/**
	 * Closes every child form of the main window before installing the new company, clears the
	 * parameter-set type cache and writes the company name into the status area.
	 */
	private void setCompany() {
		company = (Company) this.tableModel.getCurrentRow();

		FmMain.getInstance().closeAllChildForm();
		CommonVars.setCompany(company);
		CommonVars.clearParameterSetTypeCache();
		FmMain.getInstance().setStateInfo2("登录公司：" + company.getName());
	}

	/**
	 * Walks up the parent chain from c and returns the first JInternalFrame, JDialog or
	 * JFrameBase, or null when the chain ends without one.
	 */
	private Component getComponent(Component c) {
		if (c instanceof JInternalFrame || c instanceof JDialog
				|| c instanceof JFrameBase) {
			return c;
		} else if (c == null) {
			return null;
		} else {
			return getComponent(c.getParent());
		}
	}

	/**
	 * 关闭窗口
	 */
	protected void close() {
		Component c = getComponent(this);
		if (c instanceof JInternalFrame) {
			JInternalFrame pFrame = (JInternalFrame) c;
			if (pFrame != null) {
				pFrame.doDefaultCloseAction();
			}
		} else if (c instanceof JDialog) {
			JDialog pDialog = (JDialog) c;
			if (pDialog != null) {
				pDialog.dispose();
			}
		} else if (c instanceof JFrameBase) {
			JFrameBase pDialog = (JFrameBase) c;
			if (pDialog != null) {
				pDialog.dispose();
			}
		}
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		this.close();
	}

	private void tbChangCompanyMouseClicked(MouseEvent evt) {
		// Only double-clicks select a company; single clicks just move the table selection.
		if (evt.getClickCount() == 2) {
			this.mouseClick();
		}
	}

	/**
	 * Both search buttons do the same reset, and since getDataSource reads both fields, each
	 * search filters by code and name together.
	 */
	private void btnCode1ActionPerformed(ActionEvent evt) {
		this.pnCommonQueryPage.setInitState();
	}

	private void btnName1ActionPerformed(ActionEvent evt) {
		this.pnCommonQueryPage.setInitState();
	}
}
