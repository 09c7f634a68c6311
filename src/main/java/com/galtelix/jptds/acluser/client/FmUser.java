/*
 * Swing internal frame that lists admin users and lets an operator add, edit or delete them. The
 * constructor only builds the widgets and shows a 4x4 placeholder table. The frame's opened event
 * loads the users from the aclUserAction bean, rebuilds the table model, and then disables add and
 * delete for users flagged "G". The add and edit buttons open a DgUser dialog and hand it the
 * shared tableModel. Delete calls the action on the server first and only then removes the row
 * from that same model.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.util.TableCellRenderers;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.AuthorityException;
import com.galtelix.jptds.common.UserInputState;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class FmUser extends JInternalFrameBase {
	/**
	 * Looked up by bean name from the application context when the frame is built, so construction
	 * fails if no "aclUserAction" bean exists.
	 */
	private AclUserAction authorityAction = (AclUserAction) CommonVars
			.getApplicationContext().getBean("aclUserAction");

	/**
	 * 表格控制模式
	 */
	private JTableListModel tableModel = null;

	private JButton btnAdd;
	private JButton btnDelete;
	private JButton btnClose;
	private JButton btnEdit;
	private JScrollPane jScrollPane1;
	private JToolBar.Separator jSeparator1;
	private JToolBar.Separator jSeparator2;
	private JToolBar.Separator jSeparator3;
	private JTable jTable;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;

	/**
	 * 构造方法
	 * 
	 * @throws AuthorityException
	 */
	public FmUser() throws AuthorityException {
		super();
		initComponents();
		// 注册iframe监听事件
		this.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				// loadData runs before setState, so the table is already filled when the add and
				// delete buttons are restricted.
				loadData();
				setState();
			}
		});
	}

	/**
	 * userFlag 为 G 的用户不可以增加用户或删除用户
	 */
	private void setState() {
		if (CommonVars.getUser().getUserFlag().equals("G")) {
			btnAdd.setEnabled(false);
			btnDelete.setEnabled(false);
		}

	}

	/**
	 * 载入数据
	 */
	private void loadData() {
		// The current request is passed so the server side can identify the caller.
		List dataSource = authorityAction.findAdminUsers(CommonVars
				.getRequest());
		// A null or empty result is replaced by an empty Vector, so initTable always gets a list
		// and the table shows no rows instead of the placeholder data.
		if (dataSource == null || dataSource.isEmpty()) {
			dataSource = new Vector();
		}
		initTable(dataSource);

	}

	/**
	 * 表格初始化
	 * 
	 * @param list
	 */
	private void initTable(List list) {
		// Replaces whatever model jTable had, including the placeholder set in initComponents. The
		// adapter maps each header to an AdminAclUser property by name.
		tableModel = new JTableListModel(jTable, list,
				new JTableListModelAdapter() {
					@Override
					public List<JTableListColumn> InitColumns() {
						List<JTableListColumn> list = new ArrayList<JTableListColumn>();
						list.add(addColumn("用户编号", "userId", 150));
						list.add(addColumn("是否超级管理员", "userFlag", 100));
						list.add(addColumn("企业录入用户授权", "haveCorp", 100));
						list.add(addColumn("集中录入用户授权", "haveLrd", 100));
						return list;
					}
				});
		// The hard-coded column indices 2, 3 and 4 must stay in step with the columns the model
		// builds from InitColumns. Reordering the list without updating them attaches these
		// renderers to the wrong columns.
		jTable.getColumnModel().getColumn(3).setCellRenderer(
				new TableCellRenderers.TableCheckBoxRender());
		jTable.getColumnModel().getColumn(4).setCellRenderer(
				new TableCellRenderers.TableCheckBoxRender());
		// Displays the raw flag value translated through UserInputState.getDeclareStateName
		// instead of the stored code.
		jTable.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// The superclass call sets up selection colours and borders first. setText
						// then overwrites only the label text.
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						super.setText(UserInputState.getDeclareStateName(value
								.toString()));
						return this;
					}
				});

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Every field is created before any of them is configured or added, so the toolbar and
		// table can be assembled in one pass.
		jToolBar1 = new JToolBar();
		jToolBar2 = new JToolBar();
		btnAdd = new JButton();
		jSeparator1 = new JToolBar.Separator();
		btnEdit = new JButton();
		jSeparator2 = new JToolBar.Separator();
		btnDelete = new JButton();
		jSeparator3 = new JToolBar.Separator();
		btnClose = new JButton();
		jScrollPane1 = new JScrollPane();
		jTable = new JTable();

		setTitle("用户管理");
		// Only the closed event is forwarded, to the empty formInternalFrameClosed. The opened
		// event is handled by the separate adapter registered in the constructor.
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}

			public void internalFrameClosed(InternalFrameEvent evt) {
				formInternalFrameClosed(evt);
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
			}
		});

		jToolBar1.setRollover(true);
		// The very large maximum width lets the toolbar stretch across the frame while its height
		// stays capped.
		jToolBar1.setMaximumSize(new Dimension(32945, 32));
		jToolBar1.setMinimumSize(new Dimension(188, 25));
		jToolBar1.setPreferredSize(new Dimension(100, 40));

		jToolBar2.setBorder(null);
		jToolBar2.setRollover(true);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setMaximumSize(new Dimension(32932, 30));
		jToolBar2.setMinimumSize(new Dimension(175, 23));
		jToolBar2.setPreferredSize(new Dimension(106, 30));

		btnAdd.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/add.gif"))); // NOI18N
		btnAdd.setText("新增");
		btnAdd.setFocusable(false);
		btnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAdd.setMaximumSize(new Dimension(83, 31));
		btnAdd.setMinimumSize(new Dimension(83, 31));
		btnAdd.setPreferredSize(new Dimension(83, 31));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddActionPerformed(evt);
			}
		});
		jToolBar2.add(btnAdd);

		jSeparator1.setSeparatorSize(new Dimension(4, 30));
		jToolBar2.add(jSeparator1);

		btnEdit.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
		btnEdit.setText("修改");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new Dimension(83, 31));
		btnEdit.setMinimumSize(new Dimension(83, 31));
		btnEdit.setPreferredSize(new Dimension(83, 31));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});
		jToolBar2.add(btnEdit);

		jSeparator2.setSeparatorSize(new Dimension(4, 30));
		jToolBar2.add(jSeparator2);

		btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif"))); // NOI18N
		btnDelete.setText("删除");
		btnDelete.setFocusable(false);
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setMaximumSize(new Dimension(83, 31));
		btnDelete.setMinimumSize(new Dimension(83, 31));
		btnDelete.setPreferredSize(new Dimension(83, 31));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});
		jToolBar2.add(btnDelete);

		jSeparator3.setSeparatorSize(new Dimension(4, 30));
		jToolBar2.add(jSeparator3);

		btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new Dimension(83, 31));
		btnClose.setMinimumSize(new Dimension(83, 31));
		btnClose.setPreferredSize(new Dimension(83, 31));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jToolBar2.add(btnClose);

		// The buttons sit in a borderless inner toolbar nested inside the outer one, which is the
		// bar placed at the top of the frame.
		jToolBar1.add(jToolBar2);

		getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

		// This placeholder model with four empty rows is shown only until initTable swaps in the
		// real model on open.
		jTable.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));
		jTable.setRowHeight(25);
		jScrollPane1.setViewportView(jTable);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		// pack sizes the frame from the preferred sizes set above.
		pack();
	}

	/**
	 * Add does no selection check. The dialog is told it is in add mode through setIsAdd(true).
	 */
	private void btnAddActionPerformed(ActionEvent evt) {
		DgUser dgUser = new DgUser();
		dgUser.setIsAdd(true);
		dgUser.setTableModel(tableModel);
		dgUser.setVisible(true);

	}

	private void btnDeleteActionPerformed(ActionEvent evt) {
		// getCurrentRow returns null when nothing is selected, and the method stops here with a
		// message.
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要删除的资料", "确认",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		AdminAclUser user = (AdminAclUser) tableModel.getCurrentRow();
		// The comparison ignores case, so "Admin" or "ADMIN" is also refused.
		if (user.getUserId().toLowerCase().equals("admin")) {
			JOptionPane.showMessageDialog(this, "超级用户admin不能被删除", "确认",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The server is called only when the user answers Yes. Closing the dialog or answering No
		// leaves everything unchanged.
		if (JOptionPane.showConfirmDialog(this, "你确定要删除此记录吗?", "确认",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				authorityAction
						.deleteAdminUser(CommonVars.getRequest(), user);
			} catch (Exception e1) {
				// Any exception from deleteAdminUser is reported as the user being referenced, and
				// the method returns before the row is removed. The table therefore stays in step
				// with the server.
				JOptionPane.showMessageDialog(this, "你所选择的用户正在被引用，不能删除！",
						"确认", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Removes the deleted user from the shared model without reloading the whole list.
			tableModel.deleteRow(user);
		}

	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void formInternalFrameClosed(InternalFrameEvent evt) {
	}

	/**
	 * Unlike add, edit requires a selected row before it opens the dialog in edit mode
	 * (setIsAdd(false)) with the same tableModel.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要修改的资料", "确认",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DgUser dgUser = new DgUser();
		dgUser.setIsAdd(false);
		dgUser.setTableModel(tableModel);
		dgUser.setVisible(true);
	}
}
