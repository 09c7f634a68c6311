/*
 * Shows an internal frame for managing enterprise access users: it searches them in pages on a
 * background thread, lists them in a tickable table, and lets the operator add, edit, delete,
 * lock, unlock, mail or export their registration key files. Each search builds a
 * FindSearchCompany thread that pulls pages of 500 from AclUserAction and posts the growing list
 * to the table on the event thread. tableModel and findThread are the shared state: a new search
 * first stops the old thread and resets the table model. Bulk actions work on ticked rows (是否选择)
 * from getSelectList, while edit, delete and 选择 work on highlighted rows. Key export and mailing
 * both take file contents from declareCompanyKey and then save each handled user as registered.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.common.FileReading;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.util.TableCellRenderers;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class FmAuthorityCorp extends JInternalFrameBase {

	/**
	 * The single model behind tbAuthorityCompany; it is replaced by initTable each time a search
	 * thread is built, so handlers must read this field at call time rather than cache it.
	 */
	private JTableListModel tableModel = null;
	/**
	 * Server-side user service, fetched by bean name from the application context when the frame
	 * is created; every load and save in this frame goes through it.
	 */
	private AclUserAction authorityAction = (AclUserAction) CommonVars
			.getApplicationContext().getBean("aclUserAction");
	/**
	 * The loader of the latest search; posted table refreshes compare against this field to drop
	 * results from any older loader.
	 */
	private FindSearchCompany findThread = null;

	/** Creates new form FmAuthorityCorp */
	public FmAuthorityCorp() {
		// Components must exist before the rights check and the district combo setup below touch
		// them.
		initComponents();
		// A "G" flag marks an administrator account; such a user needs the corporate right,
		// otherwise construction fails and no frame is produced.
		if (CommonVars.getUser().getUserFlag() != null
				&& "G".equals(CommonVars.getUser()
						.getUserFlag())) {
			AdminAclUser user = (AdminAclUser) CommonVars.getUser();
			if (!user.getHaveCorp()) {
				throw new RuntimeException("当前用户" + user.getUserId() + "没有此权限！");
			}
		}
		// ************************* 部门初始化
		tfDistinct.removeAllItems();
		tfDistinct.setModel(CustomBaseModel.getInstance().getDistrictModelModel());
		tfDistinct.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(tfDistinct);
		// Index -1 leaves no district chosen, so the first load runs without a district filter.
		tfDistinct.setSelectedIndex(-1);
		// Starts the unfiltered first load, with all filters null and only the newest-data switch
		// off.
		findAll(null, null, null, null, false);
	}

	/**
	 * The fourth argument becomes the loader's userId filter. Stopping an existing loader blocks
	 * the caller until that loader's run has ended, so at most one loader of this frame is running
	 * when the new one starts.
	 */
	private void findAll(String ownerCode, String ownerName,
			String distinctCode, String condtion, boolean isNew) {
		if (findThread == null) {
			findThread = new FindSearchCompany(ownerCode, ownerName,
					distinctCode, condtion, isNew);
			findThread.start();
		} else {
			findThread.interrupt();
			findThread = new FindSearchCompany(ownerCode, ownerName,
					distinctCode, condtion, isNew);
			findThread.start();
		}
	}

	/**
	 * Background loader that fetches matching users page by page and pushes the accumulated list
	 * to the table. isInterrupt is set from another thread and read here once per page, and
	 * isRunning tells the stopper when run has ended.
	 */
	class FindSearchCompany extends Thread {
		private String code = "";
		private String name = "";
		private String distinctCode = "";
		private String userId = "";
		/**
		 * Page size handed to findCorpUsers; index is the offset of the next page, so requests go
		 * 0, 500, 1000, and so on.
		 */
		private int length = 500;
		private int index = 0;
		private boolean isNew = false;
		private boolean isInterrupt = false;
		/**
		 * Starts true and is cleared only in run's finally, so the waiting loop in interrupt ends
		 * only after run has finished.
		 */
		private boolean isRunning = true;

		public boolean isIsInterrupt() {
			return isInterrupt;
		}

		public void setIsInterrupt(boolean isInterrupt) {
			this.isInterrupt = isInterrupt;
		}

		public boolean isIsRunning() {
			return isRunning;
		}

		/**
		 * Building a loader replaces the table model with an empty one, so the table is cleared
		 * the moment a new search is set up, before any page arrives.
		 */
		public FindSearchCompany(String code, String name, String distinctCode,
				String userId, boolean isNew) {
			this.code = code;
			this.name = name;
			this.distinctCode = distinctCode;
			this.userId = userId;
			this.isNew = isNew;
			initTable(new Vector<CorpAclUser>());
		}

		/**
		 * Overrides Thread.interrupt with a cooperative stop: it raises the flag, then polls every
		 * 200 ms until run has finished. The flag is only checked between pages, so the wait lasts
		 * at least until the current server call returns.
		 */
		public void interrupt() {
			if (isRunning) {
				setIsInterrupt(true);
			}
			while (isRunning) {
				try {
					Thread.currentThread().sleep(200);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}

		}

		public void run() {
			isRunning = true;
			try {
			final List templist = new ArrayList();
			List temp = authorityAction.findCorpUsers(CommonVars.getRequest(),
					index, length, userId, code, name, distinctCode, isNew);
			// The loop ends on the first empty page; a stop request is honoured before the page
			// just received is shown.
			while (temp.size() > 0) {
				if (isInterrupt) {
					break;
				}
				// templist holds every page loaded so far. Each posted refresh sets the whole
				// list (a copy), not just the newest page, and keeps the highlighted row.
				templist.addAll(temp);
				final List pageList = new ArrayList(templist);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// A refresh queued by a loader that has since been replaced is discarded,
						// so an old search cannot overwrite a new one's rows.
						if (findThread != FindSearchCompany.this) {
							return;
						}
						if (tableModel == null) {
							initTable(pageList);
						} else {
							// The highlighted row index is read before the list is swapped and
							// then restored, so the selection survives each refresh.
							int row = tbAuthorityCompany.getSelectedRow();
							tableModel.setList(pageList);
							tableModel.setSelectRow(row);
						}

					}
				});
				// The offset moves by one page size whatever the page held; for example, after the
				// first page of 500 the next request asks for offset 500.
				index += length;
				temp = authorityAction.findCorpUsers(CommonVars.getRequest(),
						index, length, userId, code, name, distinctCode, isNew);
			}
			} finally {
				// Cleared in finally so a server failure still releases any caller waiting in
				// interrupt.
				isRunning = false;
			}
		}
	}

	/**
	 * Reads the filter fields, with an empty string when no district is picked, and starts a new
	 * search. The explicit stop waits for the old loader to finish, so the second stop inside
	 * findAll returns at once.
	 */
	private void searchByOtherCondition() {
		String ownerCode = tfCode.getText().toString().trim();
		String ownerName = tfName.getText().toString().trim();
		District d = (District) tfDistinct.getSelectedItem();
		String userId = tfUserId.getText().toString().trim();
		String districtCode = d == null ? "" : d.getCode();
		if (findThread != null) {
			findThread.interrupt();
		}
		// Cleared here, but findAll builds a new loader whose constructor assigns a fresh empty
		// model before the thread starts.
		tableModel = null;
		findAll(ownerCode, ownerName, districtCode, userId, cbbIsNew
				.isSelected());
	}

	/**
	 * Builds a model over the given list with ten bound columns and wires the renderers and
	 * editors. The code addresses columns by index one past their place in InitColumns: 1 for
	 * 是否选择, 3 for 类型, 7 and 8 for 是否停用 and 是否注册, and 10 for 标志.
	 */
	private JTableListModel initTable(List list) {
		JTableListModelAdapter jTableListModelAdapter = new JTableListModelAdapter() {
			public List<JTableListColumn> InitColumns() {
				List<JTableListColumn> list = new ArrayList<JTableListColumn>();
				list.add(addColumn("是否选择", "isSelected", 50));
				list.add(addColumn("用户编号", "userId", 110));
				list.add(addColumn("类型", "modeType", 80));
				list.add(addColumn("企业编码", "companyCode", 110));
				list.add(addColumn("企业名称", "companyName", 150));
				// A dotted property path: the cell shows the name of the user's district.
				list.add(addColumn("录入部门", "distinctCode.name", 100));
				list.add(addColumn("是否停用", "isLock", 50));
				list.add(addColumn("是否注册", "isRegist", 60));
				list.add(addColumn("邮箱地址", "mailAdress", 150));
				list.add(addColumn("标志", "isUpdateUser", 90));
				return list;
			}
		};
		tableModel = new JTableListModel(tbAuthorityCompany, list,
				jTableListModelAdapter);
		tbAuthorityCompany.getTableHeader().setReorderingAllowed(false);
		// Only the 是否选择 column accepts edits; the other cells are read-only.
		jTableListModelAdapter.setEditableColumn(1);
		// Must run before the per-column renderers below, because it installs a colour renderer on
		// every column from 1 up; the checkbox renderers set after it replace that renderer on
		// columns 1, 7 and 8.
		this.setTableRowColor(tbAuthorityCompany);
		tbAuthorityCompany.getColumnModel().getColumn(1)
				.setCellRenderer(new TableCellRenderers.TableCheckBoxRender());
		tbAuthorityCompany.getColumnModel().getColumn(1).setCellEditor(
				new TableCellRenderers.CheckBoxEditor(new JCheckBox()) {
					// Called when the checkbox is clicked. The new state is written straight into
					// the row object and the row is refreshed, so getSelectList sees the tick
					// without waiting for the edit to be committed.
					public void actionPerformed(ActionEvent e) {
						JTableListModel tableModel = (JTableListModel) table
								.getModel();
						Object obj = tableModel.getCurrentRow();
						if (obj instanceof CorpAclUser) {
							CorpAclUser temp = (CorpAclUser) obj;
							temp.setIsSelected(new Boolean(cb.isSelected()));
							tableModel.updateRow(obj);
						}
						fireEditingStopped();
					}
				});

		// Show the lock and registration flags as checkboxes; these columns are not editable.
		tbAuthorityCompany.getColumnModel().getColumn(7)
				.setCellRenderer(new TableCellRenderers.TableCheckBoxRender());
		tbAuthorityCompany.getColumnModel().getColumn(8)
				.setCellRenderer(new TableCellRenderers.TableCheckBoxRender());

		return tableModel;
	}

	/**
	 * 
	 * @Title: setTableRowColor
	 * @Description: (设置table里面的字体颜色)
	 * @param table
	 * @return void
	 * 
	 */
	public void setTableRowColor(JTable table) {
		// 先获取表格的总列数
		int columnCount = table.getModel().getColumnCount();

		// 遍历各列，为它们设置特定的渲染器
		for (int i = 1; i < columnCount; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(
					new DefaultTableCellRenderer() {
						public Component getTableCellRendererComponent(
								JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							super.getTableCellRendererComponent(table, value,
									isSelected, hasFocus, row, column);
							// With no 标志 value the cell keeps the default look and text, and the
							// 类型 translation below is skipped as well.
							if (table.getModel().getValueAt(row, 10) == null)
								return this;
							String isUpdateUser = ((String) table.getModel()
									.getValueAt(row, 10)).toString();
							if (isUpdateUser.equals("1"))
								setForeground(new Color(0, 153, 0));
							else if (isUpdateUser.equals("3"))
								setForeground(Color.BLUE);
							else
								setForeground(Color.black);
							// For example, a stored "1" reads 已更新 in green, "3" reads 新增加 in blue,
							// and an empty or any other value reads 已新增 in black.
							if (column == 10) {
								String str = "";
								if (isUpdateUser == null
										|| "".equals(isUpdateUser)) {
									str = "已新增";
								} else if (isUpdateUser.equals("1")) {
									str = "已更新";
								} else if (isUpdateUser.equals("3")) {
									str = "新增加";
								} else {
									str = "已新增";
								}
								super.setText(str);
							}
							
							String modeType = ((String) table.getModel()
									.getValueAt(row, 3)).toString();
							
							// Only the 类型 cell gets its code replaced by the readable name; every
							// other cell keeps the text set by the default renderer.
							if (column == 3) {
								super.setText(PtsUnderlingCompanyType
										.getDeclareStateName(modeType));
							}
							return this;
						}

					});
		}
	}

	/**
	 * Builds the layout: a toolbar of action buttons along the top, the filter toolbar above the
	 * table in the centre panel, and each button routed to its handler method.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		jToolBar1 = new JToolBar();
		jToolBar2 = new JToolBar();
		btnAdd = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		btnSelectAll = new JButton();
		btnClearSelect = new JButton();
		btnReSendMail = new JButton();
		btnLock = new JButton();
		btnNotLock = new JButton();
		btnSendMail = new JButton();
		btnInputKey = new JButton();
		btnClose = new JButton();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tbAuthorityCompany = new JTable();
		jToolBar3 = new JToolBar();
		jLabel3 = new JLabel();
		tfCode = new JTextField();
		jLabel4 = new JLabel();
		tfName = new JTextField();
		jLabel5 = new JLabel();
		tfDistinct = new JComboBox();
		jLabel2 = new JLabel();
		tfUserId = new JTextField();
		cbbIsNew = new JCheckBox();
		btnSreach = new JButton();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Only the closing event is handled; it stops the background loader before the frame goes
		// away.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosed(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(
					javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}

			public void internalFrameDeactivated(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameIconified(
					javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameOpened(
					javax.swing.event.InternalFrameEvent evt) {
			}
		});

		jToolBar1.setRollover(true);
		jToolBar1.setBorderPainted(false);
		jToolBar1.setMaximumSize(new Dimension(32945, 32));
		jToolBar1.setMinimumSize(new Dimension(188, 25));
		jToolBar1.setPreferredSize(new Dimension(100, 40));
		jToolBar2.setRollover(true);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setMaximumSize(new Dimension(32932, 30));
		jToolBar2.setMinimumSize(new Dimension(175, 23));
		jToolBar2.setPreferredSize(new Dimension(1000, 30));
		btnAdd.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/add.gif")));
		btnAdd.setText("新增");
		btnAdd.setFocusable(false);
		btnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAdd.setMaximumSize(new Dimension(83, 31));
		btnAdd.setMinimumSize(new Dimension(83, 31));
		btnAdd.setPreferredSize(new Dimension(75, 25));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddActionPerformed(evt);
			}
		});

		jToolBar2.add(btnAdd);

		btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		btnEdit.setText("修改");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new Dimension(83, 31));
		btnEdit.setMinimumSize(new Dimension(83, 31));
		btnEdit.setPreferredSize(new Dimension(75, 25));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		jToolBar2.add(btnEdit);

		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		btnDelete.setText("删除");
		btnDelete.setFocusable(false);
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setMaximumSize(new Dimension(83, 31));
		btnDelete.setMinimumSize(new Dimension(83, 31));
		btnDelete.setPreferredSize(new Dimension(75, 25));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		jToolBar2.add(btnDelete);

		btnSelectAll.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/selectAll.gif")));
		btnSelectAll.setText("选择");
		btnSelectAll.setFocusable(false);
		btnSelectAll.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSelectAll.setMaximumSize(new Dimension(83, 31));
		btnSelectAll.setMinimumSize(new Dimension(83, 31));
		btnSelectAll.setPreferredSize(new Dimension(75, 25));
		btnSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSelectAllActionPerformed(evt);
			}
		});

		jToolBar2.add(btnSelectAll);

		btnClearSelect.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/emptyAll.gif")));
		btnClearSelect.setText("清空");
		btnClearSelect.setFocusable(false);
		btnClearSelect.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClearSelect.setMaximumSize(new Dimension(83, 31));
		btnClearSelect.setMinimumSize(new Dimension(83, 31));
		btnClearSelect.setPreferredSize(new Dimension(75, 25));
		btnClearSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnClearSelectActionPerformed(evt);
			}
		});

		jToolBar2.add(btnClearSelect);

		btnReSendMail.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/changeDeclare.gif")));
		btnReSendMail.setText("Excel选择");
		btnReSendMail.setFocusable(false);
		btnReSendMail.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnReSendMail.setMaximumSize(new Dimension(100, 31));
		btnReSendMail.setMinimumSize(new Dimension(100, 31));
		btnReSendMail.setPreferredSize(new Dimension(89, 31));
		btnReSendMail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnReSendMailActionPerformed(evt);
			}
		});

		jToolBar2.add(btnReSendMail);

		btnLock.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/disable.gif")));
		btnLock.setText("停用");
		btnLock.setFocusable(false);
		btnLock.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnLock.setMaximumSize(new Dimension(83, 31));
		btnLock.setMinimumSize(new Dimension(83, 31));
		btnLock.setPreferredSize(new Dimension(75, 25));
		btnLock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnLockActionPerformed(evt);
			}
		});

		jToolBar2.add(btnLock);

		btnNotLock.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/enable.gif")));
		btnNotLock.setText("启用");
		btnNotLock.setFocusable(false);
		btnNotLock.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNotLock.setMaximumSize(new Dimension(83, 31));
		btnNotLock.setMinimumSize(new Dimension(83, 31));
		btnNotLock.setPreferredSize(new Dimension(75, 25));
		btnNotLock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNotLockActionPerformed(evt);
			}
		});

		jToolBar2.add(btnNotLock);

		btnSendMail.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/send.gif")));
		btnSendMail.setText("发送邮件");
		btnSendMail.setFocusable(false);
		btnSendMail.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSendMail.setMaximumSize(new Dimension(83, 31));
		btnSendMail.setMinimumSize(new Dimension(83, 31));
		btnSendMail.setPreferredSize(new Dimension(90, 25));
		btnSendMail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSendMailActionPerformed(evt);
			}
		});

		jToolBar2.add(btnSendMail);

		btnInputKey
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/galtelix/jptds/images/client/exportData.gif")));
		btnInputKey.setText("导出注册文件");
		btnInputKey.setFocusable(false);
		btnInputKey.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnInputKey.setPreferredSize(new Dimension(120, 25));
		btnInputKey.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnInputKeyActionPerformed(evt);
			}
		});

		jToolBar2.add(btnInputKey);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new Dimension(83, 31));
		btnClose.setMinimumSize(new Dimension(83, 31));
		btnClose.setPreferredSize(new Dimension(75, 25));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jToolBar2.add(btnClose);

		jToolBar1.add(jToolBar2);

		getContentPane().add(jToolBar1, "First");

		jPanel1.setLayout(new BorderLayout());

		// Placeholder model; the first loader's constructor replaces it through initTable.
		tbAuthorityCompany.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		tbAuthorityCompany.setRowHeight(25);
		jScrollPane1.setViewportView(tbAuthorityCompany);

		jPanel1.add(jScrollPane1, "Center");

		jToolBar3.setRollover(true);
		jToolBar3.setBorderPainted(false);
		jToolBar3.setPreferredSize(new Dimension(13, 30));
		jLabel3.setText("企业编码");
		jLabel3.setMaximumSize(new Dimension(60, 15));
		jLabel3.setMinimumSize(new Dimension(60, 15));
		jLabel3.setPreferredSize(new Dimension(60, 15));
		jToolBar3.add(jLabel3);

		tfCode.setMaximumSize(new Dimension(120, 27));
		tfCode.setMinimumSize(new Dimension(120, 27));
		tfCode.setPreferredSize(new Dimension(120, 27));
		jToolBar3.add(tfCode);

		jLabel4.setText("   企业名称");
		jLabel4.setMaximumSize(new Dimension(65, 15));
		jLabel4.setMinimumSize(new Dimension(65, 15));
		jLabel4.setPreferredSize(new Dimension(65, 15));
		jToolBar3.add(jLabel4);

		tfName.setMaximumSize(new Dimension(150, 27));
		tfName.setMinimumSize(new Dimension(150, 27));
		tfName.setPreferredSize(new Dimension(150, 27));
		jToolBar3.add(tfName);

		jLabel5.setText("录入部门");
		jLabel5.setMaximumSize(new Dimension(70, 15));
		jLabel5.setMinimumSize(new Dimension(70, 15));
		jLabel5.setPreferredSize(new Dimension(70, 15));
		jToolBar3.add(jLabel5);

		tfDistinct.setMaximumSize(new Dimension(150, 27));
		tfDistinct.setMinimumSize(new Dimension(150, 27));
		tfDistinct.setPreferredSize(new Dimension(150, 27));
		jToolBar3.add(tfDistinct);

		jLabel2.setText("  用户编码");
		jLabel2.setMaximumSize(new Dimension(65, 15));
		jLabel2.setMinimumSize(new Dimension(65, 15));
		jLabel2.setPreferredSize(new Dimension(65, 15));
		jToolBar3.add(jLabel2);
		tfUserId.setMaximumSize(new Dimension(120, 27));
		tfUserId.setMinimumSize(new Dimension(120, 27));
		tfUserId.setPreferredSize(new Dimension(120, 27));
		jToolBar3.add(tfUserId);
		cbbIsNew.setText("显示最近新增数据  ");
		cbbIsNew.setFocusable(false);
		cbbIsNew.setHorizontalTextPosition(SwingConstants.RIGHT);
		cbbIsNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbbIsNewActionPerformed(evt);
			}
		});

		jToolBar3.add(cbbIsNew);
		btnSreach.setBackground(new Color(255, 255, 255));
		btnSreach.setFont(new Font("宋体", Font.BOLD, 12));
		btnSreach.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/find.gif")));
		btnSreach.setText("查询");
		btnSreach.setFocusable(false);
		btnSreach.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSreach.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSreachActionPerformed(evt);
			}
		});

		jToolBar3.add(btnSreach);

		jPanel1.add(jToolBar3, "First");

		getContentPane().add(jPanel1, "Center");
		// Centres the fixed 1025 x 373 frame: on a 1920-pixel-wide screen the left edge is (1920 -
		// 1025) / 2 = 447.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 1025) / 2,
				(screenSize.height - 373) / 2, 1025, 373);
	}// GEN-END:initComponents

	/**
	 * Opens the company picker and reads its result once setVisible returns. If anything was
	 * chosen, a worker thread creates one user per company, each with a freshly generated key
	 * pair, and adds every saved user to the table.
	 */
	private void btnAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnAddActionPerformed

		DgSelectCompany dg = new DgSelectCompany();
		dg.setVisible(true);
		final List selectList = dg.getReturnFile();
		if ((selectList != null) && (selectList.size() > 0)) {

			new Thread() {
				public void run() {
					try {
						CommonStepProgress.showStepProgressDialog();
						CommonStepProgress.setStepMessage("系统正在新增用户，请稍后...");

						CommonStepProgress.setStepProgressMaximum(selectList
								.size());
						// One server time is fetched for the whole batch, so every user added in
						// this run gets the same version string, the time in milliseconds.
						Date versionNo = authorityAction.getNowTime(CommonVars
								.getRequest());
						for (int i = 0; i < selectList.size(); i++) {
							CommonStepProgress.setStepProgressValue(i);
							Company company = (Company) selectList.get(i);
							CommonStepProgress
									.setStepMessage("系统正在新增第［ "
											+ (i + 1) + " ］家用户，请稍后...");
							CorpAclUser user = new CorpAclUser();
							// Element 0 of the pair is stored as the public key and element 1 as
							// the private key.
							String[] keyPair = CommonUtils.genKeyPair();
							user.setPublicKey(keyPair[0]);
							user.setPrivateKey(keyPair[1]);

							user = authorityAction.insertCompanyUser(
									CommonVars.getRequest(), user, company,
									String.valueOf(versionNo.getTime()));
							// The row added is the object returned by the server, not the local
							// one built above.
							tableModel.addRow(user);
						}
						CommonStepProgress.closeStepProgressDialog();
						JOptionPane.showMessageDialog(FmAuthorityCorp.this,
								"新增用户完成！", "提示!", JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception e) {
						CommonStepProgress.closeStepProgressDialog();
						e.printStackTrace();
						JOptionPane.showMessageDialog(FmAuthorityCorp.this,
								"新增用户完成失败! " + e.getMessage(), "确认",
								JOptionPane.OK_OPTION);
					} finally {
						CommonStepProgress.closeStepProgressDialog();
					}
				}
			}.start();

		}
	}// GEN-LAST:event_btnAddActionPerformed

	/**
	 * Requires a highlighted row; the edit dialog is given the whole table model so it can read
	 * and update that row itself.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnEditActionPerformed
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择用户", "确认",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DgAuthorityCorp dg = new DgAuthorityCorp();
		dg.setIsAdd(false);
		dg.setTableModel(tableModel);
		dg.setVisible(true);
	}// GEN-LAST:event_btnEditActionPerformed

	/**
	 * Deletes the highlighted rows, not the ticked ones. If any of them is already registered, the
	 * operator must confirm first.
	 */
	private void btnDeleteActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnDeleteActionPerformed
		List lsit = new ArrayList();
		if ((this.tableModel.getCurrentRows()).size() <= 0) {
			JOptionPane.showMessageDialog(this, "请选择要删除的数据行!", "提示",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		int count = 0;
		List<CorpAclUser> list1 = tableModel.getCurrentRows();
		for (Iterator it = list1.iterator(); it.hasNext();) {
			CorpAclUser temp = (CorpAclUser) it.next();
			if (temp.getIsRegist() != null && temp.getIsRegist()) {
				count++;
			}
		}
		if (count != 0) {
			int isOk = JOptionPane.showConfirmDialog(this,
					"注册文件已导出，删除将会影响用户登录!", "提示",
					JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes (option 0), including closing the dialog, cancels the
			// delete.
			if (isOk != 0) {
				return;
			}

		}
		List<CorpAclUser> list = tableModel.getCurrentRows();
		for (Iterator<CorpAclUser> it = list.iterator(); it.hasNext();) {
			CorpAclUser user = it.next();
			lsit.add(user);
			// Each user is deleted on the server one at a time; the table rows are removed only
			// after all deletes have run, so a failure leaves every row still listed.
			this.authorityAction.deleteCorpUser(CommonVars.getRequest(), user);
		}
		tableModel.deleteRows(lsit);

	}// GEN-LAST:event_btnDeleteActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCloseActionPerformed
		dispose();
	}// GEN-LAST:event_btnCloseActionPerformed

	/**
	 * Ticks the highlighted rows only; rows that are ticked but not highlighted stay as they are.
	 */
	private void selectForTrue() {
		if (this.tableModel == null) {
			return;
		}

		if ((this.tableModel.getCurrentRows()).size() <= 0) {
			return;
		}

		List list = this.tableModel.getCurrentRows();
		for (int i = 0; i < list.size(); i++) {
			CorpAclUser t = (CorpAclUser) list.get(i);
			t.setIsSelected(new Boolean(true));
			this.tableModel.updateRow(t);
		}
	}

	/**
	 * Clears the tick on every row in the list, highlighted or not, and refreshes only rows that
	 * were ticked.
	 */
	private void selectForFalse() {
		if (this.tableModel == null) {
			return;
		}
		List list = this.tableModel.getList();
		for (int i = 0; i < list.size(); i++) {
			CorpAclUser t = (CorpAclUser) list.get(i);
			if (t.getIsSelected() != null && t.getIsSelected() == true) {
				t.setIsSelected(new Boolean(false));
				this.tableModel.updateRow(t);
			}
		}
	}

	private void btnSelectAllActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSelectAllActionPerformed
		selectForTrue();
	}// GEN-LAST:event_btnSelectAllActionPerformed

	private void btnClearSelectActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnClearSelectActionPerformed
		selectForFalse();
	}// GEN-LAST:event_btnClearSelectActionPerformed

	/**
	 * Collects the ticked rows from the whole list, whatever is highlighted; a null flag counts as
	 * not ticked.
	 */
	private List getSelectList() {

		List seleteList = new ArrayList();
		for (int i = 0; i < this.tableModel.getList().size(); i++) {
			CorpAclUser user = (CorpAclUser) this.tableModel.getList().get(i);
			if (user.getIsSelected() != null && user.getIsSelected() == true) {
				seleteList.add(user);
			}
		}
		return seleteList;
	}

	/**
	 * Exports key files for the ticked users, then clears all ticks whether or not the export
	 * succeeded.
	 */
	private void btnInputKeyActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnInputKeyActionPerformed
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择要导出的注册文件！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		declarePublicKey(seleteList);
		selectForFalse();
	}// GEN-LAST:event_btnInputKeyActionPerformed

	/**
	 * Locks the ticked users; 启用 below calls the same routine with false to unlock them.
	 */
	private void btnLockActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnLockActionPerformed
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择行！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		selectLock(true, seleteList);
	}// GEN-LAST:event_btnLockActionPerformed

	private void btnNotLockActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnNotLockActionPerformed
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择行！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		selectLock(false, seleteList);
	}// GEN-LAST:event_btnNotLockActionPerformed

	private void btnSreachActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSreachActionPerformed
		searchByOtherCondition();
	}// GEN-LAST:event_btnSreachActionPerformed

	/**
	 * Mails each ticked user its registration key on a worker thread. File contents come from one
	 * declareCompanyKey call for the whole selection; a user with no content or no mail address is
	 * skipped without notice.
	 */
	private void btnSendMailActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSendMailActionPerformed
		final List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择要发送邮箱的企业！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				try {
					CommonStepProgress.showStepProgressDialog();
					map = authorityAction.declareCompanyKey(CommonVars
							.getRequest(), seleteList);
					CommonStepProgress.setStepMessage("系统正在发送电子邮件［"
							+ seleteList.size() + "］封邮件，请稍后...");

					CommonStepProgress.setStepProgressMaximum(seleteList.size());
					for (int i = 0; i < seleteList.size(); i++) {
						CommonStepProgress.setStepProgressValue(i);
						CorpAclUser user = (CorpAclUser) seleteList.get(i);
						String toAdress = user.getMailAdress() == null ? null
								: user.getMailAdress().toString();
						// Sending needs both a key file and a non-empty address; only users that
						// pass are marked registered.
						if (!(map.get(user.getUserId()) == null)
								&& (toAdress != null)
								&& !("".equals(toAdress))) {
							String fileInfo = map.get(user.getUserId())
									.toString();
							String fileName = genFileName(
									PtsUnderlingCompanyType.UNDERLING_CPMPANY,
									user);
							fileName = fileName + ".key";
							CommonStepProgress.setStepMessage("发送邮件共［"
									+ seleteList.size() + "］封，正在发送第［"
									+ (i + 1) + "］封，未发送共［"
									+ (seleteList.size() - (i + 1)) + "］封。");
							authorityAction.sendMailOutFile(CommonVars
									.getRequest(), toAdress, fileName, fileInfo);
							// After a send the user is saved as registered with 标志 "0", which the
							// table shows as 已新增 in black.
							user.setIsRegist(true);
							user.setIsUpdateUser("0");
							user = authorityAction.saveCorpUser(CommonVars
									.getRequest(), user);
							tableModel.updateRow(user);
						}
					}
					CommonStepProgress.closeStepProgressDialog();
					JOptionPane.showMessageDialog(FmAuthorityCorp.this,
							"发送邮件成功完成！", "提示!", JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					CommonStepProgress.closeStepProgressDialog();
					e.printStackTrace();
					JOptionPane.showMessageDialog(FmAuthorityCorp.this,
							"系统发送邮箱失败! " + e.getMessage(), "确认",
							JOptionPane.OK_OPTION);
				} finally {
					CommonStepProgress.closeStepProgressDialog();
					// Runs on every outcome, so ticks are cleared even after a failure part-way
					// through.
					selectForFalse();
				}
			}
		}.start();

	}// GEN-LAST:event_btnSendMailActionPerformed

	/**
	 * Toggling the newest-data switch starts a fresh search with the current filters at once.
	 */
	private void cbbIsNewActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cbbIsNewActionPerformed
		searchByOtherCondition();
	}// GEN-LAST:event_cbbIsNewActionPerformed

	/**
	 * Reads an .xls file chosen by the operator and looks up users by company code for every
	 * non-empty cell, on every row and column of the first sheet.
	 */
	private void btnReSendMailActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnReSendMailActionPerformed
		File txtFile = null;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new ExampleFileFilter("xls"));
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int state = fileChooser.showDialog(this, "选择导入文件");
		if (state == JFileChooser.APPROVE_OPTION) {
			txtFile = fileChooser.getSelectedFile();
		}
		if ((txtFile != null) && (txtFile.exists())) {
			List resultList = new ArrayList();
			List line = FileReading.readExcel(txtFile, 0, null, 0);
			for (int i = 0; i < line.size(); i++) {
				List lines = (List) line.get(i);
				for (int j = 0; j < lines.size(); j++) {
					Object obj = lines.get(j);
					if (obj == null || "".equals(obj.toString()))
						continue;
					List list = authorityAction.findCorpUsersByCompanyCode(
							CommonVars.getRequest(), obj.toString());
					// Results are appended in sheet order; a code that appears twice adds its
					// users twice.
					if (list != null && list.size() > 0)
						resultList.addAll(list);
				}
			}
			// The search result in the table is replaced by the spreadsheet matches, and every
			// match is ticked.
			for (int i = 0; i < resultList.size(); i++) {
				((CorpAclUser) resultList.get(i)).setIsSelected(new Boolean(true));
			}
			tableModel.setList(resultList);
		}
	}// GEN-LAST:event_btnReSendMailActionPerformed

	/**
	 * Chooser filter that accepts directories and files whose extension, lowercased, is in the
	 * list.
	 */
	class ExampleFileFilter extends FileFilter {
		private List list = new ArrayList();

		ExampleFileFilter(String suffix) {
			this.addExtension(suffix);
		}

		public boolean accept(File f) {
			String suffix = getSuffix(f);
			if (f.isDirectory()) {
				return true;
			} else if (suffix != null) {
				if (isAcceptSuffix(suffix))
					return true;
				else
					return false;
			}
			return false;
		}

		/**
		 * Joins the extensions with " & *." and removes the trailing five characters; for example,
		 * the list [xls] gives "*.xls & *." and then "*.xls".
		 */
		public String getDescription() {
			String description = "*.";
			for (int i = 0; i < list.size(); i++) {
				description += list.get(i).toString() + " & *.";
			}
			description = description.substring(0, description.length() - 5);
			return description;
		}

		/**
		 * The extension is the text after the last dot of the path, lowercased; a path ending in a
		 * dot, or with its only dot at position 0, has none, and the filter then rejects it.
		 */
		private String getSuffix(File f) {
			String s = f.getPath(), suffix = null;
			int i = s.lastIndexOf('.');
			if (i > 0 && i < s.length() - 1) {
				suffix = s.substring(i + 1).toLowerCase();
			}
			return suffix;
		}

		private boolean isAcceptSuffix(String suffix) {
			boolean isAccept = false;
			for (int i = 0; i < list.size(); i++) {
				if (suffix.equals(list.get(i).toString())) {
					isAccept = true;
					break;
				}
			}
			return isAccept;
		}

		/**
		 * Stored trimmed and lowercased so they match getSuffix; an empty extension is ignored.
		 */
		public void addExtension(String extensionName) {
			if (extensionName.equals(""))
				return;
			list.add(extensionName.toLowerCase().trim());
		}
	}

	/**
	 * Stops the loader and waits for it, so no loader is left running after the frame closes.
	 */
	private void formInternalFrameClosing(
			javax.swing.event.InternalFrameEvent evt) {// GEN-FIRST:event_formInternalFrameClosing
		if (findThread != null) {
			findThread.interrupt();
		}
	}// GEN-LAST:event_formInternalFrameClosing

	// 停用或启用企业用户
	private void selectLock(boolean isSelected, List seleteList) {
		// isSelected true locks and false unlocks. Each user is saved through lockUser one at a
		// time, and the table is refreshed once at the end for the whole list.
		if (seleteList == null) {
			return;
		}
		for (int i = 0; i < seleteList.size(); i++) {
			if (seleteList.get(i) instanceof CorpAclUser) {
				CorpAclUser t = (CorpAclUser) seleteList.get(i);
				t.setIsLock(new Boolean(isSelected));
				authorityAction.lockUser(CommonVars.getRequest(), t);
			}
		}
		tableModel.updateRows(seleteList);
	}

	/**
	 * Fetches the key file contents for the selection and writes them to disk; the success message
	 * appears only when outFileToTxt reports that it finished.
	 */
	private void declarePublicKey(List seleteList) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map = authorityAction.declareCompanyKey(CommonVars.getRequest(),
					seleteList);
			boolean isInput = outFileToTxt(map, seleteList);
			if (isInput) {
				JOptionPane.showMessageDialog(this, "导出注册文件成功，可以给企业注册！",
						"提示！", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"系统导出注册文件失败! " + e.getMessage(), "确认",
					JOptionPane.OK_OPTION);
		}
	}

	/**
	 * 选择文件路径,并已弹出保存框方式返回路径
	 * 
	 * @return String 文件路径
	 */
	private String getFile(String file) {
		// Offers a save dialog seeded with the suggested file name, but returns only the chosen
		// file's parent directory with a trailing '/', so the name typed by the operator is not
		// used. Cancelling returns null.
		String path = "./";
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new ExampleFileFilter("key"));
		fileChooser.setDialogTitle("保存Key文件");
		fileChooser.setSelectedFile(new File(path + file));
		int state = fileChooser.showDialog(this, "保存文件");
		if (state == JFileChooser.APPROVE_OPTION) {
			File f = fileChooser.getSelectedFile();
			path = f.getParent();
			if (path.charAt(path.length() - 1) != '/') {
				path += '/';
			}
			return path;
		}
		return null;
	}

	/**
	 * 为企业用户创建key文件
	 * 
	 * @param map 用户编号对应的注册文件内容
	 * @param seleteList 企业列表
	 * @return boolean 是否已导出
	 */

	private boolean outFileToTxt(Map map, List seleteList) {
		// Writes one .key file per user into a single directory chosen once. The first user's name
		// seeds the dialog and must have content, otherwise nothing is exported.
		String filePath = "";
		// 判断第一条信息必须有公钥
		CorpAclUser user;
		String fileName;
		user = (CorpAclUser) seleteList.get(0);
		if (map.get(user.getUserId()) == null) {
			return false;
		}
		// 设置文件名
		fileName = genFileName(PtsUnderlingCompanyType.UNDERLING_CPMPANY, user);
		filePath = getFile(fileName);
		if (filePath == null || "".equals(filePath)) {
			return false;
		}
		for (int i = 0; i < seleteList.size(); i++) {
			user = (CorpAclUser) seleteList.get(i);
			// Users without content are skipped; the others each get their own file, which differ
			// by user ID even when written in the same second.
			if (map.get(user.getUserId()) == null) {
				continue;
			}
			String fileInfo = map.get(user.getUserId()).toString();
			fileName = genFileName(PtsUnderlingCompanyType.UNDERLING_CPMPANY,
					user);
			if (fileName == null) {
				return false;
			}
			// The user is saved as registered, with 标志 "0", after its file is written.
			// Key files are written as UTF-8, one file per user, named as in genFileName plus
			// ".key".
			try (FileOutputStream gzipout = new FileOutputStream(new File(
					filePath + fileName + ".key"));
					OutputStreamWriter out = new OutputStreamWriter(gzipout, "utf-8")) {
				out.write(fileInfo);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "系统导出注册文件失败! "
						+ e.getMessage(), "确认", JOptionPane.OK_OPTION);
				// An IO failure stops the export; users written before it were already saved as
				// registered.
				return false;
			}
			user.setIsRegist(true);
			user.setIsUpdateUser("0");
			user = authorityAction.saveCorpUser(CommonVars.getRequest(), user);
			tableModel.updateRow(user);
		}
		return true;
	}

	/**
	 * 
	 * @Title: genFileName
	 * @Description: (生成申报文件名)
	 * @param msgType,user
	 * @return String
	 * 
	 */
	private String genFileName(String msgType, CorpAclUser user) {
		// Builds type-userId-companyCode-companyName-timestamp, where the timestamp is 14 digits
		// down to the second, from the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String sFileName = msgType + "-" + user.getUserId() + "-"
				+ user.getCompanyCode() + "-" + user.getCompanyName() + "-"
				+ sdf.format(new Date());
		return sFileName;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnAdd;
	private JButton btnClearSelect;
	private JButton btnClose;
	private JButton btnDelete;
	/**
	 * One of the two components here that are public rather than private, the other being
	 * jToolBar1.
	 */
	public JButton btnEdit;
	private JButton btnInputKey;
	private JButton btnLock;
	private JButton btnNotLock;
	private JButton btnReSendMail;
	private JButton btnSelectAll;
	private JButton btnSendMail;
	private JButton btnSreach;
	private JCheckBox cbbIsNew;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	public JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	private JTable tbAuthorityCompany;
	private JTextField tfCode;
	private JComboBox tfDistinct;
	private JTextField tfName;
	private JTextField tfUserId;
	// End of variables declaration//GEN-END:variables

}
