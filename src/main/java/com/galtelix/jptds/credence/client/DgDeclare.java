/*
 * Lets the user pick changed, not yet declared ImgCredence or ExgCredence records and declare them
 * through CredenceAction. The imgexgMark flag must be set before setVisible(true): true selects
 * ExgCredence and false selects ImgCredence, both for the fetch and for the declare call.
 * setVisible loads the records, fills the table and ticks every row. The checkbox editor and the
 * select-all buttons write isSelected straight onto the row objects, and getReturnFile reads those
 * flags back. isOk tells the caller whether a declare was attempted (true) or the dialog was
 * closed or had nothing to show (false).
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.util.TableCellRenderers;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * 
 * 系统申报界面 
 */

public class DgDeclare extends JDialogBase {
	/**
	 * Remote service bean looked up by the name "credenceAction" in the client application
	 * context. It serves both the fetch in setVisible and the declare call.
	 */
	private CredenceAction credenceAction = null;
	/**
	 * Stays null until initTable runs, so selectAll returns early and getReturnFile must not be
	 * called before the first successful setVisible(true).
	 */
	private JTableListModel tableModel = null;
	public Boolean imgexgMark = null;

	/**
	 * Set to false when the dialog is closed or there is no data, and set to true after the
	 * declare button has gone through its confirm-and-send path.
	 */
	public boolean isOk = false;

	public Boolean getIsOk() {
		return isOk;
	}

	public void setIsOk(Boolean isOk) {
		this.isOk = isOk;
	}

	public Boolean getImgexgMark() {
		return imgexgMark;
	}

	public void setImgexgMark(Boolean imgexgMark) {
		this.imgexgMark = imgexgMark;
	}

	/**
	 * The service is resolved before initComponents so that the bean is ready by the time
	 * setVisible(true) fetches records.
	 */
	public DgDeclare() {
		credenceAction = (CredenceAction) CommonVars.getApplicationContext()
				.getBean("credenceAction");
		initComponents();

	}

	@Override
	public void setVisible(boolean b) {
		// Only showing the dialog reloads data; hiding it skips straight to the superclass.
		if (b) {
			List list = new ArrayList();
			if (imgexgMark) {
				list = credenceAction
						.findModifiedExgCredenceForDeclare(CommonVars
								.getRequest());
			} else {
				list = credenceAction
						.findModifiedImgCredenceForDeclare(CommonVars
								.getRequest());
			}
			// With nothing to declare, the method returns before super.setVisible, so the dialog
			// never appears and the caller sees isOk false.
			if (list.size() <= 0) {
				JOptionPane.showMessageDialog(this, "没有可申报的数据!", "提示",
						JOptionPane.INFORMATION_MESSAGE);
				isOk = false;
				return;
			}
			initTable(list);
			// Every row starts ticked, so pressing declare straight away sends all fetched
			// records.
			selectAll(true);
		}
		super.setVisible(b);
	}

	/**
	 * @param isSelected
	 *            设置全部选择或不选择
	 */
	@SuppressWarnings("unchecked")
	private void selectAll(boolean isSelected) {
		// Guards calls made before initTable has built the model.
		if (tableModel == null) {
			return;
		}
		List list = tableModel.getList();
		for (int i = 0; i < list.size(); i++) {
			// Both instanceof checks run on each element, so one method serves whichever record
			// type the list holds.
			if (list.get(i) instanceof ImgCredence) {
				ImgCredence t = (ImgCredence) list.get(i);
				t.setIsSelected(new Boolean(isSelected));
			}
			if (list.get(i) instanceof ExgCredence) {
				ExgCredence t = (ExgCredence) list.get(i);
				t.setIsSelected(new Boolean(isSelected));
			}
		}
		// Pushes the changed flags back to the table so the checkboxes repaint.
		tableModel.updateRows(list);
	}

	@SuppressWarnings("unchecked")
	private void initTable(List list) {
		// Column order here fixes the view indices used below: index 1 gets the checkbox renderer
		// and editor (matching setEditableColumn(1)), and index 3 gets the modify-mark renderer.
		JTableListModelAdapter jTableListModelAdapter = new JTableListModelAdapter() {
			@Override
			public List InitColumns() {
				List list = new Vector();
				list.add(addColumn("选择", "isSelected", 40, String.class));
				list.add(addColumn("序号", "credenceNo", 40, String.class));
				list
				.add(addColumn("修改标志", "modifyMark", 60,
						String.class));
				list.add(addColumn("名称", "name", 120, String.class));
				list.add(addColumn("型号规格", "spec", 80, String.class));
				list.add(addColumn("商品编码", "complexCode", 100, String.class));
				list.add(addColumn("申报单位", "unit.name", 60, String.class));
				list.add(addColumn("币制", "curr.name", 60, String.class));
				list.add(addColumn("单价", "unitPrice", 60, String.class));
				list.add(addColumn("原产国", "country.name", 60, String.class));
				list.add(addColumn("备注", "note", 80));
				return list;
			}
		};
		jTableListModelAdapter.setEditableColumn(1);
		tableModel = new JTableListModel(jTable1, list, jTableListModelAdapter);
		jTable1.getColumnModel().getColumn(1).setCellRenderer(
				new TableCellRenderers.TableCheckBoxRender());
		jTable1.getColumnModel().getColumn(1).setCellEditor(
				new CheckBoxEditor(new JCheckBox()));

		jTable1.getColumnModel().getColumn(3).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);

						// Shows the readable text from ModifyMarkState.getModifyMarkSpec in place
						// of the raw modifyMark value.
						super.setText(ModifyMarkState.getModifyMarkSpec(value
								.toString()));
						return this;
					}
				});
	}

	/**
	 * A fresh JCheckBox is built for each edit. Clicking it copies the tick onto the table's
	 * current row object and ends editing at once, so the row flag, not the editor value, holds
	 * the choice.
	 */
	class CheckBoxEditor extends DefaultCellEditor implements ActionListener {
		private JCheckBox cb;

		private JTable table = null;

		public CheckBoxEditor(JCheckBox checkBox) {
			super(checkBox);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				final Object value, boolean isSelected, int row, int column) {
			// A null cell gets no editor component.
			if (value == null) {
				return null;
			}
			if (Boolean.valueOf(value.toString()) instanceof Boolean) {
				cb = new JCheckBox();
				cb.setSelected(Boolean.valueOf(value.toString()));
			}
			cb.setHorizontalAlignment(SwingConstants.CENTER);
			// The listener is added on each edit and removed in getCellEditorValue, so each
			// checkbox has at most one listener while it is in use.
			cb.addActionListener(this);
			this.table = table;

			return cb;

		}

		@Override
		public Object getCellEditorValue() {
			cb.removeActionListener(this);
			// Returns the checkbox component itself, not a Boolean; the selection has already been
			// stored on the row in actionPerformed.
			return cb;
		}

		public void actionPerformed(ActionEvent e) {
			JTableListModel tableModel = (JTableListModel) table.getModel();
			// Assumes the clicked row is the model's current row when the action fires.
			Object obj = tableModel.getCurrentRow();
			if (obj instanceof ImgCredence) {
				ImgCredence temp = (ImgCredence) obj;
				temp.setIsSelected(new Boolean(cb.isSelected()));
				tableModel.updateRow(obj);
			}
			if (obj instanceof ExgCredence) {
				ExgCredence temp = (ExgCredence) obj;
				temp.setIsSelected(new Boolean(cb.isSelected()));
				tableModel.updateRow(obj);
			}

			// Stops editing right after the click so the renderer shows the new state without a
			// second click.
			fireEditingStopped();
		}
	}

	/**
	 * Rebuilds the list on each call by scanning every table row and keeping those whose
	 * isSelected is true; null counts as not selected. Each row is cast to the type imgexgMark
	 * picks.
	 */
	@SuppressWarnings("unchecked")
	public List getReturnFile() {
		List lsResult = new ArrayList();
		if (imgexgMark) {
			for (int i = 0; i < tableModel.getList().size(); i++) {
				ExgCredence result = (ExgCredence) tableModel.getList().get(i);
				if (result.getIsSelected() != null && result.getIsSelected()) {
					lsResult.add(result);
				}
			}
		} else {
			for (int i = 0; i < tableModel.getList().size(); i++) {
				ImgCredence result = (ImgCredence) tableModel.getList().get(i);
				if (result.getIsSelected() != null && result.getIsSelected()) {
					lsResult.add(result);
				}
			}
		}

		return lsResult;
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		btnClose = new JButton();
		btnSelectAllFalse = new JButton();
		btnSelectAllTrue = new JButton();
		btnDeclare = new JButton();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();

		setTitle("\u9009\u62e9\u5916\u7ecf\u7533\u62a5\u5185\u5bb9");
		jPanel1.setPreferredSize(new Dimension(444, 35));
		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("\u5173\u95ed");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		btnSelectAllFalse.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		btnSelectAllFalse.setText("\u6e05\u7a7a");
		btnSelectAllFalse.setHorizontalAlignment(SwingConstants.LEFT);
		btnSelectAllFalse.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSelectAllFalse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSelectAllFalseActionPerformed(evt);
			}
		});

		btnSelectAllTrue.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		btnSelectAllTrue.setText("\u5168\u9009");
		btnSelectAllTrue.setHorizontalAlignment(SwingConstants.LEFT);
		btnSelectAllTrue.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSelectAllTrue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSelectAllTrueActionPerformed(evt);
			}
		});

		btnDeclare.setForeground(new Color(51, 51, 255));
		btnDeclare.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/declare.gif")));
		btnDeclare.setText("\u5f00\u59cb\u7533\u62a5");
		btnDeclare.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDeclare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeclareActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(245, 245, 245)
										.addComponent(btnSelectAllTrue)
										.addGap(10, 10, 10).addComponent(
												btnSelectAllFalse).addGap(36,
												36, 36).addComponent(btnDeclare)
										.addGap(9, 9, 9).addComponent(btnClose)
										.addGap(480, 480, 480)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(btnClose,
																GroupLayout.PREFERRED_SIZE,
																26,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnSelectAllFalse,
																GroupLayout.PREFERRED_SIZE,
																26,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnDeclare,
																GroupLayout.PREFERRED_SIZE,
																26,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnSelectAllTrue,
																GroupLayout.PREFERRED_SIZE,
																26,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		jTable1.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jTable1.setRowHeight(25);
		jScrollPane1.setViewportView(jTable1);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a fixed 817×527 window on screen. For example, on a 1920×1080 screen x =
		// (1920-817)/2 = 551 and y = (1080-527)/2 = 276 under integer division.
		setBounds((screenSize.width - 817) / 2,
				(screenSize.height - 527) / 2, 817, 527);
	}

	private void btnDeclareActionPerformed(ActionEvent evt) {
		try {
			// An empty selection stops here before the confirm prompt, so the service is never
			// called with an empty list.
			if (getReturnFile().size() == 0) {
				JOptionPane.showMessageDialog(this, "没有可申报的数据!", "提示",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (JOptionPane.showConfirmDialog(this, "是否确定要申报数据!", "提示",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			DeclareFileInfo fileInfo;
			// getReturnFile is called again here, so it picks up the same ticks the size check
			// just counted.
			if (imgexgMark) {
				fileInfo = credenceAction.declareExgCredence(CommonVars
						.getRequest(), getReturnFile());
			} else {
				fileInfo = credenceAction.declareImgCredence(CommonVars
						.getRequest(), getReturnFile());
			}
			// Shows the summary text from the DeclareFileInfo the service returned.
			JOptionPane.showMessageDialog(this, fileInfo.getFileInfoSpec(),
					"提示", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "系统申报失败 " + e.getMessage(),
					"确认", JOptionPane.YES_NO_OPTION);
		}
		// Reached after the send attempt, whether it came back with a result or went through the
		// catch block; the earlier returns skip it and leave the dialog open.
		isOk = true;
		dispose();
	}

	private void btnSelectAllTrueActionPerformed(ActionEvent evt) {
		selectAll(true);
	}

	private void btnSelectAllFalseActionPerformed(ActionEvent evt) {
		selectAll(false);
	}

	/**
	 * Closing marks the dialog as not confirmed before disposing it.
	 */
	private void btnCloseActionPerformed(ActionEvent evt) {
		isOk = false;
		dispose();
	}

	// Variables declaration - do not modify
	private JButton btnClose;
	private JButton btnDeclare;
	private JButton btnSelectAllFalse;
	private JButton btnSelectAllTrue;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

	// End of variables declaration

}
