/*
 * Shows a filterable table of LrdAclUser records and lets the user add, edit, delete, tick, lock,
 * unlock and export key files for them, all through AclUserAction. Rows are loaded on a
 * FindSearchLrd background thread that pages through findLrdUsers and posts growing copies of the
 * result to the Swing event thread, where they replace the list in the shared tableModel. Each
 * search first stops and waits for the previous thread, rebuilds an empty table, then starts a new
 * thread held in findThread; only the thread held there may touch the table. Button handlers read
 * the ticked or current rows from tableModel, call the action, and push changed rows back with
 * updateRow or updateRows. Export runs declareCompanyKey, then a directory chooser, then writes
 * one file per user and saves each written user as registered.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.util.TableCellRenderers;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.common.UserInputState;
import com.galtelix.jptds.custombase.entity.District;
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
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The constructor throws a RuntimeException when a user whose flag is "G" lacks the Lrd right, so
 * callers must expect construction to fail for such users.
 */
public class FmAuthorityLrd extends JInternalFrameBase {
	/**
	 * Rebuilt by initTable each time a FindSearchLrd is created, so it always refers to the
	 * table's current model; the button handlers read rows and selection from it.
	 */
	private JTableListModel tableModel = null;

	/**
	 * Obtained once from the application context when the frame is built; every server call in
	 * this class goes through it.
	 */
	private AclUserAction authorityAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");

	/**
	 * The single active loader; replaced on every search, and used by the posted table updates to
	 * discard pages from a loader that has since been replaced.
	 */
	private FindSearchLrd findThread = null;

	public FmAuthorityLrd() {
		initComponents();
		// The null check plus equals means only users flagged exactly "G" are cast to AdminAclUser
		// and checked; every other user passes through.
		if (CommonVars.getUser().getUserFlag() != null && 
				"G".equals(CommonVars.getUser().getUserFlag())) {
			AdminAclUser user = (AdminAclUser) CommonVars.getUser();
			if (!user.getHaveLrd()) {
				throw new RuntimeException("当前用户"+user.getUserId()+"没有此权限！");
			}
		}
		// The placeholder items are cleared before the shared district model, renderer and editor
		// are installed, and index -1 leaves no district chosen.
		tfDistinct.removeAllItems();
		tfDistinct.setModel(CustomBaseModel.getInstance().getDistrictModelModel());
		tfDistinct.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(tfDistinct);
		tfDistinct.setSelectedIndex(-1);
		// The first load has no district and no user-id filter, so both values reach findLrdUsers
		// as null; later searches send an empty string for no district.
		findAll(null, null);
	}

	private void findAll(String distinctCode, String condtion) {
		// Both branches build and start a new loader, but an existing one is first stopped through
		// the overridden interrupt, which blocks the calling thread until that loader's current
		// server call returns and its loop ends.
		if (this.findThread == null) {
			this.findThread = new FmAuthorityLrd.FindSearchLrd(distinctCode,
					condtion);
			this.findThread.start();
		} else {
			this.findThread.interrupt();
			this.findThread = new FmAuthorityLrd.FindSearchLrd(distinctCode,
					condtion);
			this.findThread.start();
		}
	}

	/**
	 * Carries its filter values and paging position; isInterrupt is the stop request and isRunning
	 * the flag interrupt() polls on.
	 */
	class FindSearchLrd extends Thread {
		private String distinctCode = "";

		private String userId = "";

		/**
		 * Page size passed to findLrdUsers; index advances by this much after each non-empty page.
		 */
		private int length = 500;

		private int index = 0;

		private boolean isInterrupt = false;

		/**
		 * Starts true so that interrupt() on a freshly constructed loader waits for it to run and
		 * finish instead of returning at once.
		 */
		private boolean isRunning = true;

		public boolean isIsInterrupt() {
			return this.isInterrupt;
		}

		public void setIsInterrupt(boolean isInterrupt) {
			this.isInterrupt = isInterrupt;
		}

		public boolean isIsRunning() {
			return this.isRunning;
		}

		public FindSearchLrd(String distinctCode, String userId) {
			this.distinctCode = distinctCode;
			this.userId = userId;
			// Builds the table on an empty Vector before the thread starts, so a new search clears
			// the old rows immediately and tableModel is never left pointing at the previous
			// model.
			initTable(new Vector());
		}

		// Asks the paging loop to stop and waits until it has finished
		public void interrupt() {
			// Only a loader still in its loop is asked to stop; the wait then polls every 200 ms,
			// so a loader that has already finished returns almost immediately.
			if (this.isRunning) {
				setIsInterrupt(true);
			}
			while (this.isRunning) {
				try {
					Thread.currentThread();
					Thread.sleep(200L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}

		public void run() {
			this.isRunning = true;
			try {

			List templist = new ArrayList();

			// The first page is fetched before the loop test, so an empty first page leaves the
			// table as the empty one built by the constructor.
			List temp = authorityAction.findLrdUsers(CommonVars.getRequest(), this.index,
					this.length, this.userId, this.distinctCode);

			// Pages through findLrdUsers 500 rows at a time (index 0, 500, 1000, ...) until a page
			// comes back empty or the interrupt flag is set. Each page is appended to templist,
			// and a copy of the whole accumulated list is handed to the table, so the table grows
			// page by page.
			while ((temp.size() > 0) && (!this.isInterrupt)) {
				templist.addAll(temp);
				// The copy is taken because templist keeps growing on this thread while the event
				// thread reads the posted list.
				final List pageList = new ArrayList(templist);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Pages posted by a loader that has since been replaced are dropped here,
						// so a slow old search cannot overwrite the results of a newer one.
						if (findThread != FindSearchLrd.this)
							return;
						if (tableModel == null)
							initTable(pageList);
						else {
							// The selected row index is read before the list is replaced and set
							// again afterwards, so a page arriving while the user works keeps the
							// same row highlighted.
							int row = tbAuthorityUser.getSelectedRow();
							tableModel.setList(pageList);
							tableModel.setSelectRow(row);
						}
					}
				});
				// With a length of 500 the offsets run 0, 500, 1000 and so on; the loop stops at
				// the first empty page.
				this.index += this.length;
				temp = authorityAction.findLrdUsers(CommonVars.getRequest(), this.index,
						this.length, this.userId, this.distinctCode);
			}
			} finally {
				// Cleared last, even when a call fails, because interrupt() waits on this flag.
				this.isRunning = false;
			}
		}
	}

	private void searchByOtherCondition() {
		// The combo may hold no selection, in which case the district filter is sent as an empty
		// string.
		District d = (District) this.tfDistinct.getSelectedItem();
		String userId = this.tfUserId.getText().toString().trim();
		String districtCode = d == null ? "" : d.getCode();
		// The old loader is stopped here and again inside findAll; the second call returns quickly
		// because the loader has already cleared isRunning.
		if (this.findThread != null) {
			this.findThread.interrupt();
		}
		// Cleared only briefly, because findAll creates a new loader whose constructor calls
		// initTable and assigns a fresh model.
		tableModel = null;
		findAll(districtCode, userId);
	}

	/**
	 * Builds a new JTableListModel over the given list with eight named columns, then installs
	 * editors and renderers by column-model index, so reordering the column list shifts which
	 * column each renderer lands on.
	 */
	private void initTable(List list) {
		JTableListModelAdapter jTableListModelAdapter = new JTableListModelAdapter() {
			public List<JTableListColumn> InitColumns() {
				List<JTableListColumn> list = new ArrayList<JTableListColumn>();
				list.add(addColumn("是否选择", "isSelected", 60));
				list.add(addColumn("用户编号", "userId", 120));
				list.add(addColumn("类型", "modeType", 100));
				list.add(addColumn("录入方式", "userFlag", 80));
				list.add(addColumn("录入部门代码", "distinctCode.code", 90));
				list.add(addColumn("录入部门名称", "distinctCode.name", 120));
				list.add(addColumn("是否停用", "isLock", 60));
				list.add(addColumn("是否注册", "isRegist", 60));
				return list;
			}
		};
		tableModel = new JTableListModel(tbAuthorityUser, list,
				jTableListModelAdapter);

		// Column 1 is the tick box: it is the editable column, drawn as a check box and edited
		// through the editor below.
		jTableListModelAdapter.setEditableColumn(1);
		tbAuthorityUser.getColumnModel().getColumn(1).setCellRenderer(
				new TableCellRenderers.TableCheckBoxRender());
		tbAuthorityUser.getColumnModel().getColumn(1).setCellEditor(
				new TableCellRenderers.CheckBoxEditor(new JCheckBox()) {
					// A click writes the box state straight into the current row's LrdAclUser and
					// refreshes that row; fireEditingStopped ends the edit even when the row is
					// not an LrdAclUser.
					public void actionPerformed(ActionEvent e) {
						JTableListModel tableModel = (JTableListModel) this.table
								.getModel();
						Object obj = tableModel.getCurrentRow();
						if ((obj instanceof LrdAclUser)) {
							LrdAclUser temp = (LrdAclUser) obj;
							temp.setIsSelected(new Boolean(this.cb
									.isSelected()));
							tableModel.updateRow(obj);
						}
						fireEditingStopped();
					}
				});
		// Shows the name that PtsUnderlingCompanyType gives for the cell's raw value instead of
		// the raw value.
		tbAuthorityUser.getColumnModel().getColumn(3).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						super.setText(PtsUnderlingCompanyType
								.getDeclareStateName(value.toString()));
						return this;
					}
				});
		// Same approach, but the name comes from UserInputState.
		tbAuthorityUser.getColumnModel().getColumn(4).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						super.setText(UserInputState.getDeclareStateName(value
								.toString()));
						return this;
					}
				});
		
		// Columns 7 and 8 show their Boolean values as check boxes without an editor, so they are
		// read-only here.
		tbAuthorityUser.getColumnModel().getColumn(7).setCellRenderer(new TableCellRenderers.TableCheckBoxRender());
		
		tbAuthorityUser.getColumnModel().getColumn(8).setCellRenderer(new TableCellRenderers.TableCheckBoxRender());
	}
	/**
	 * File chooser filter holding a list of lower-cased extensions; used with the single extension
	 * "key" for the export dialog.
	 */
	class ExampleFileFilter extends FileFilter {
		private List list = new ArrayList();

		ExampleFileFilter(String suffix) {
			this.addExtension(suffix);
		}

		/**
		 * Directories are always accepted so the user can navigate; a file passes only when its
		 * lower-cased suffix is in the list, and a file with no suffix is rejected.
		 */
		public boolean accept(File f) {
			String suffix = this.getSuffix(f);
			if (f.isDirectory()) {
				return true;
			}
			if (suffix != null) {
				if (isAcceptSuffix(suffix)) {
					return true;
				}
				return false;
			}
			return false;
		}

		/**
		 * Joins the extensions as "*.a & *.b" and trims the trailing " & *." (five characters);
		 * with only "key" the text "*.key & *." becomes "*.key".
		 */
		public String getDescription() {
			String description = "*.";
			for (int i = 0; i < this.list.size(); i++) {
				description = description + this.list.get(i).toString()
						+ " & *.";
			}
			return description.substring(0, description.length() - 5);
		}

		private String getSuffix(File f) {
			String s = f.getPath();
			String suffix = null;

			// The dot must be neither the first character nor the last, so a path ".key" or
			// "name." yields null; "a.KEY" yields "key".
			int i = s.lastIndexOf('.');

			if ((i > 0) && (i < s.length() - 1)) {
				suffix = s.substring(i + 1).toLowerCase();
			}
			return suffix;
		}

		private boolean isAcceptSuffix(String suffix) {
			boolean isAccept = false;
			for (int i = 0; i < this.list.size(); i++) {
				if (suffix.equals(this.list.get(i).toString())) {
					isAccept = true;
					break;
				}
			}
			return isAccept;
		}

		/**
		 * Empty names are ignored; others are lower-cased and trimmed so they match getSuffix's
		 * lower-cased result.
		 */
		public void addExtension(String extensionName) {
			if (extensionName.equals(""))
				return;
			this.list.add(extensionName.toLowerCase().trim());
		}
	}

	/**
	 * Builds and wires all widgets; every button only forwards to a handler method, and the table
	 * starts with a four-row placeholder model that initTable replaces.
	 */
	private void initComponents() {
		this.jToolBar1 = new JToolBar();
		this.jToolBar2 = new JToolBar();
		this.btnAdd = new JButton();
		this.btnEdit = new JButton();
		this.btnDelete = new JButton();
		this.btnSelectAll = new JButton();
		this.btnClearSelect = new JButton();
		this.btnLock = new JButton();
		this.btnNotLock = new JButton();
		this.btnInputKey = new JButton();
		this.btnClose = new JButton();
		this.jPanel1 = new JPanel();
		this.jScrollPane1 = new JScrollPane();
		this.tbAuthorityUser = new JTable();
		this.jToolBar3 = new JToolBar();
		this.jLabel2 = new JLabel();
		this.tfUserId = new JTextField();
		this.jLabel5 = new JLabel();
		this.tfDistinct = new JComboBox<Object>();
		this.btnSreach = new JButton();

		// 2 is the Swing constant for dispose-on-close.
		setDefaultCloseOperation(2);
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}

			public void internalFrameClosed(InternalFrameEvent evt) {
			}

			// Closing the frame stops the loader before disposal so it does not keep calling the
			// server for a closed window.
			public void internalFrameClosing(InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}

			public void internalFrameDeactivated(InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(InternalFrameEvent evt) {
			}

			public void internalFrameIconified(InternalFrameEvent evt) {
			}

			public void internalFrameOpened(InternalFrameEvent evt) {
			}
		});
		this.jToolBar1.setRollover(true);
		this.jToolBar1.setBorderPainted(false);
		this.jToolBar1.setMaximumSize(new Dimension(32945, 32));
		this.jToolBar1.setMinimumSize(new Dimension(188, 25));
		this.jToolBar1.setPreferredSize(new Dimension(100, 40));

		this.jToolBar2.setRollover(true);
		this.jToolBar2.setBorderPainted(false);
		this.jToolBar2.setMaximumSize(new Dimension(32932, 30));
		this.jToolBar2.setMinimumSize(new Dimension(175, 23));
		this.jToolBar2.setPreferredSize(new Dimension(800, 30));

		this.btnAdd.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/add.gif")));
		this.btnAdd.setText("新增");
		this.btnAdd.setFocusable(false);
		this.btnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnAdd.setMaximumSize(new Dimension(83, 31));
		this.btnAdd.setMinimumSize(new Dimension(83, 31));
		this.btnAdd.setPreferredSize(new Dimension(75, 25));
		this.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnAdd);

		this.btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		this.btnEdit.setText("修改");
		this.btnEdit.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnEdit.setMaximumSize(new Dimension(83, 31));
		this.btnEdit.setMinimumSize(new Dimension(83, 31));
		this.btnEdit.setPreferredSize(new Dimension(75, 25));
		this.btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnEdit);

		this.btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		this.btnDelete.setText("删除");
		this.btnDelete.setFocusable(false);
		this.btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnDelete.setMaximumSize(new Dimension(83, 31));
		this.btnDelete.setMinimumSize(new Dimension(83, 31));
		this.btnDelete.setPreferredSize(new Dimension(75, 25));
		this.btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnDelete);

		this.btnSelectAll.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/selectAll.gif")));
		this.btnSelectAll.setText("选择");
		this.btnSelectAll.setFocusable(false);
		this.btnSelectAll.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnSelectAll.setMaximumSize(new Dimension(83, 31));
		this.btnSelectAll.setMinimumSize(new Dimension(83, 31));
		this.btnSelectAll.setPreferredSize(new Dimension(75, 25));
		this.btnSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSelectAllActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnSelectAll);

		this.btnClearSelect.setIcon(new ImageIcon(getClass()
				.getResource("/com/galtelix/jptds/images/client/emptyAll.gif")));
		this.btnClearSelect.setText("清空");
		this.btnClearSelect.setFocusable(false);
		this.btnClearSelect.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnClearSelect.setMaximumSize(new Dimension(83, 31));
		this.btnClearSelect.setMinimumSize(new Dimension(83, 31));
		this.btnClearSelect.setPreferredSize(new Dimension(75, 25));
		this.btnClearSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnClearSelectActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnClearSelect);

		this.btnLock.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/disable.gif")));
		this.btnLock.setText("停用");
		this.btnLock.setFocusable(false);
		this.btnLock.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnLock.setMaximumSize(new Dimension(83, 31));
		this.btnLock.setMinimumSize(new Dimension(83, 31));
		this.btnLock.setPreferredSize(new Dimension(75, 25));
		this.btnLock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnLockActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnLock);

		this.btnNotLock.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/enable.gif")));
		this.btnNotLock.setText("启用");
		this.btnNotLock.setFocusable(false);
		this.btnNotLock.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnNotLock.setMaximumSize(new Dimension(83, 31));
		this.btnNotLock.setMinimumSize(new Dimension(83, 31));
		this.btnNotLock.setPreferredSize(new Dimension(75, 25));
		this.btnNotLock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNotLockActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnNotLock);

		this.btnInputKey.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/exportData.gif")));
		this.btnInputKey.setText("导出注册文件");
		this.btnInputKey.setFocusable(false);
		this.btnInputKey.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnInputKey.setPreferredSize(new Dimension(120, 25));
		this.btnInputKey.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnInputKeyActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnInputKey);

		this.btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		this.btnClose.setText("关闭");
		this.btnClose.setFocusable(false);
		this.btnClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnClose.setMaximumSize(new Dimension(83, 31));
		this.btnClose.setMinimumSize(new Dimension(83, 31));
		this.btnClose.setPreferredSize(new Dimension(75, 25));
		this.btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		this.jToolBar2.add(this.btnClose);

		this.jToolBar1.add(this.jToolBar2);

		// "First" is the BorderLayout page-start position, placing the tool bar above the table.
		getContentPane().add(this.jToolBar1, "First");

		this.jPanel1.setLayout(new BorderLayout());

		// Placeholder only; the constructor creates a loader whose initTable installs the real
		// model.
		this.tbAuthorityUser.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null } }, new String[] { "Title 1",
				"Title 2", "Title 3", "Title 4" }));
		this.tbAuthorityUser.setRowHeight(25);
		this.jScrollPane1.setViewportView(this.tbAuthorityUser);

		this.jPanel1.add(this.jScrollPane1, "Center");

		this.jToolBar3.setRollover(true);
		this.jToolBar3.setBorderPainted(false);
		this.jToolBar3.setPreferredSize(new Dimension(13, 30));

		this.jLabel2.setText("用户编码");
		this.jLabel2.setMaximumSize(new Dimension(60, 15));
		this.jLabel2.setMinimumSize(new Dimension(60, 15));
		this.jLabel2.setPreferredSize(new Dimension(60, 15));
		this.jToolBar3.add(this.jLabel2);

		this.tfUserId.setMaximumSize(new Dimension(150, 27));
		this.tfUserId.setMinimumSize(new Dimension(150, 27));
		this.tfUserId.setPreferredSize(new Dimension(150, 27));
		this.jToolBar3.add(this.tfUserId);

		this.jLabel5.setText("录入部门");
		this.jToolBar3.add(this.jLabel5);

		this.tfDistinct.setMaximumSize(new Dimension(150, 27));
		this.tfDistinct.setMinimumSize(new Dimension(150, 27));
		this.tfDistinct.setPreferredSize(new Dimension(150, 27));
		this.jToolBar3.add(this.tfDistinct);

		this.btnSreach.setBackground(new Color(255, 255, 255));
		this.btnSreach.setFont(new Font("宋体", Font.BOLD, 12));
		this.btnSreach.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/find.gif")));
		this.btnSreach.setText("查询");
		this.btnSreach.setFocusable(false);
		this.btnSreach.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnSreach.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSreachActionPerformed(evt);
			}
		});
		this.jToolBar3.add(this.btnSreach);

		this.jPanel1.add(this.jToolBar3, "First");

		getContentPane().add(this.jPanel1, "Center");

		// Centres the 843 x 354 frame on the screen; on a 1920 x 1080 screen it lands at x 538, y
		// 363.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 843) / 2,
				(screenSize.height - 354) / 2, 843, 354);
	}

	/**
	 * Requires a current row, then opens the dialog in edit mode sharing this frame's tableModel.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择用户", "确认",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DgAuthorityLrd dg = new DgAuthorityLrd();
		dg.setIsAdd(false);
		dg.setTableModel(this.tableModel);
		dg.setVisible(true);
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void btnAddActionPerformed(ActionEvent evt) {
		// Resets the model's list to itself before the dialog opens in add mode with the shared
		// model.
		this.tableModel.setList(this.tableModel.getList());
		DgAuthorityLrd dgUser = new DgAuthorityLrd();
		dgUser.setIsAdd(true);
		dgUser.setTableModel(this.tableModel);
		dgUser.setVisible(true);
	}

	private void btnDeleteActionPerformed(ActionEvent evt) {
		if (this.tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要删除的资料",
					"确认", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		LrdAclUser user = (LrdAclUser) this.tableModel.getCurrentRow();
		// A user whose key file was already exported gets an extra warning, but the delete is
		// still offered.
		if (user.getIsRegist() != null && user.getIsRegist()) {
			JOptionPane.showMessageDialog(this, "注册文件已导出，删除将会影响用户登录",
					"确认", JOptionPane.INFORMATION_MESSAGE);
		}
		if (JOptionPane.showConfirmDialog(this, "你确定要删除此记录吗?",
				"确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				// Any exception from the server call is reported as the user being in use, and the
				// row stays in the table; the row is removed only after a successful delete.
				authorityAction.deleteLrdUser(CommonVars.getRequest(), user);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "你所选择的用户正在被引用，不能删除！",
						"确认", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			this.tableModel.deleteRow(user);
		}
	}

	/**
	 * Ticking with more than one row highlighted ticks only the highlighted rows; otherwise, and
	 * always when clearing, every loaded row is changed, and the changed rows are refreshed in one
	 * call.
	 */
	private void selectAll(boolean isSelected) {
		if (this.tableModel == null) {
			return;
		}
		List list = null;
		if(isSelected){
			if(this.tableModel.getCurrentRows().size()>1){
				list = this.tableModel.getCurrentRows();
			}else{
				list = this.tableModel.getList();
			}
		}else{
			list = this.tableModel.getList();
		}
		for (int i = 0; i < list.size(); i++) {
			if ((list.get(i) instanceof LrdAclUser)) {
				LrdAclUser t = (LrdAclUser) list.get(i);
				t.setIsSelected(new Boolean(isSelected));
			}
		}
		this.tableModel.updateRows(list);
	}

	private void btnSelectAllActionPerformed(ActionEvent evt) {
		selectAll(true);
	}

	private void btnClearSelectActionPerformed(ActionEvent evt) {
		selectAll(false);
	}

	/**
	 * Exports key files for ticked rows and then clears all ticks, whether or not the export
	 * succeeded.
	 */
	private void btnInputKeyActionPerformed(ActionEvent evt) {
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择要导出的注册文件！",
					"提示！", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		declarePublicKey(seleteList);
		selectAll(false);
	}

	/**
	 * Lock and unlock share selectLock and differ only in the flag value passed.
	 */
	private void btnLockActionPerformed(ActionEvent evt) {
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择行！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		} else {
			selectLock(true, seleteList);
		}
	}

	private void btnNotLockActionPerformed(ActionEvent evt) {
		List seleteList = getSelectList();
		if (seleteList == null || seleteList.size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择行！", "提示！",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		} else {
			selectLock(false, seleteList);
		}
	}

	private void btnSreachActionPerformed(ActionEvent evt) {
		searchByOtherCondition();
	}

	/**
	 * Stops the loader when the frame starts closing, blocking until its current server call
	 * finishes.
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt) {
		if (this.findThread != null)
			this.findThread.interrupt();
	}

	/**
	 * Walks every loaded row and keeps those whose isSelected is TRUE; a null flag counts as not
	 * ticked.
	 */
	private List getSelectList() {
		List seleteList = new ArrayList();
		for (int i = 0; i < this.tableModel.getList().size(); i++) {
			LrdAclUser user = (LrdAclUser) this.tableModel.getList().get(i);
			if (user.getIsSelected() != null && user.getIsSelected()) {
				seleteList.add(user);
			}
		}
		return seleteList;
	}

	/**
	 * Sets isLock on each ticked user and sends each one to lockUser in turn; the table refresh
	 * happens after the loop, so an exception from lockUser stops the loop with earlier users
	 * already sent and no rows refreshed.
	 */
	private void selectLock(boolean isSelected, List seleteList) {
		if(seleteList == null){
			return;
		}
		for (int i = 0; i < seleteList.size(); i++) {
			if ((seleteList.get(i) instanceof LrdAclUser)) {
				LrdAclUser t = (LrdAclUser) seleteList.get(i);
				t.setIsLock(new Boolean(isSelected));
				
				authorityAction.lockUser(CommonVars.getRequest(), t);
			}
		}
		this.tableModel.updateRows(seleteList);
	}

	/**
	 * The server returns a map from user id to key text; any exception from that call or from
	 * writing files is shown with its message, and the success message appears only when
	 * outFileToTxt returns true.
	 */
	private void declarePublicKey(List seleteList) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map = this.authorityAction.declareCompanyKey(
					CommonVars.getRequest(), seleteList);
			boolean isInput = outFileToTxt(map, seleteList);
			if (isInput) {
				JOptionPane.showMessageDialog(this,
						"导出注册文件成功，可以给企业注册！", "提示！", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"系统导出注册文件失败! " + e.getMessage(), "确认", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Suggests a file name under "./", then keeps only the chosen directory with a trailing '/';
	 * returns null when the dialog is cancelled or closed.
	 */
	private String getFile(String file) {
		String path = "./";
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FmAuthorityLrd.ExampleFileFilter("key"));
		fileChooser.setDialogTitle("保存Key文件");
		fileChooser.setSelectedFile(new File(path + file));
		int state = fileChooser.showDialog(this, "保存文件");
		// Only the chosen directory is kept; the typed file name is dropped, and each file is later
		// named by genFileName.
		if (state == JFileChooser.APPROVE_OPTION) {
			File f = fileChooser.getSelectedFile();
			path = f.getParent();
			if (path.charAt(path.length() - 1) != '/')
				path = path + '/';
			return path;
		}
		return null;
	}

	/**
	 * Returns false without asking for a directory when the first ticked user has no key in the
	 * map; that user's generated name is the one suggested in the chooser.
	 */
	private boolean outFileToTxt(Map map, List seleteList) {

		String filePath = "";
		boolean allWritten = true;
		LrdAclUser user = (LrdAclUser) seleteList.get(0);
		// Only the first user decides whether the chooser opens; later users without a key are
		// skipped silently and do not change the result.
		if (map.get(user.getUserId()) == null) {
			return false;
		}
		String file = genFileName(PtsUnderlingCompanyType.UNDERTAKING_COMPANY,
				user);

		filePath = getFile(file);
		if (filePath == null || "".equals(filePath)) {
			return false;
		}
		for (int i = 0; i < seleteList.size(); i++) {
			user = (LrdAclUser) seleteList.get(i);
			if (map.get(user.getUserId()) != null) {
				String fileInfo = map.get(user.getUserId()).toString();
				String fileName = genFileName(
						PtsUnderlingCompanyType.UNDERTAKING_COMPANY, user);

				if (fileName == null) {
					return false;
				}
				// 写到key文件
				// One UTF-8 .key file per user, all in the chosen directory.
				try (FileOutputStream gzipout = new FileOutputStream(new File(
						filePath + fileName + ".key"));
						OutputStreamWriter out = new OutputStreamWriter(gzipout, "utf-8")) {
					out.write(fileInfo);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this,
							"系统导出注册文件失败! " + e.getMessage(), "确认",
							JOptionPane.ERROR_MESSAGE);
					// A failed write is reported, the result is marked false and the loop moves
					// on, so that user is not marked registered while the others are still
					// written.
					allWritten = false;
					continue;
				}
				user.setIsRegist(true);
				// The user is saved as registered only after the file is written.
				user = this.authorityAction.saveLrdUser(
						CommonVars.getRequest(), user);
				// The object returned by saveLrdUser replaces the row, so the table shows the
				// saved state.
				this.tableModel.updateRow(user);

			}
		}
		return allWritten;
	}

	/**
	 * Joins type, user id, district code, district name and a 14-digit second-resolution timestamp
	 * with hyphens; outFileToTxt adds ".key", and two exports of one user within the same second
	 * produce the same name.
	 */
	private String genFileName(String msgType, LrdAclUser user) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String sFileName = msgType + "-" + user.getUserId() + "-"
				+ user.getDistinctCode().getCode() + "-"
				+ user.getDistinctCode().getName() + "-"
				+ sdf.format(new Date());
		return sFileName;
	}

	private JButton btnAdd;

	private JButton btnClearSelect;

	private JButton btnClose;

	private JButton btnDelete;

	/**
	 * Public, so code outside this class can reach the edit button.
	 */
	public JButton btnEdit;

	private JButton btnInputKey;

	private JButton btnLock;

	private JButton btnNotLock;

	private JButton btnSelectAll;

	private JButton btnSreach;

	private JLabel jLabel2;

	private JLabel jLabel5;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	/**
	 * Public outer tool bar; jToolBar2 with the action buttons sits inside it.
	 */
	public JToolBar jToolBar1;

	private JToolBar jToolBar2;

	private JToolBar jToolBar3;

	private JTable tbAuthorityUser;

	/**
	 * Holds District items from the shared district model; its selection supplies the district
	 * code filter.
	 */
	private JComboBox tfDistinct;

	/**
	 * Its trimmed text is passed as the user-id filter to findLrdUsers.
	 */
	private JTextField tfUserId;
}
