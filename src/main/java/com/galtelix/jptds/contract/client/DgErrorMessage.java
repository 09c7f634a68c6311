/*
 * Shows check results in a scrolling table inside a dialog with a close button. setList binds the
 * given list to the table through JTableListModel, and an adapter declares the three columns by
 * the property names title, message and isAllowApply. The dialog has a fixed size and opens
 * centred on the screen.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 逻辑检查结果：一行一条 ErrorMessage
 */
@SuppressWarnings("serial")
public class DgErrorMessage extends JDialogBase {
	private JTable tbMessage = new JTable();

	public DgErrorMessage() {
		setTitle("检查结果");
		getContentPane().add(new JScrollPane(tbMessage));
		JButton btnClose = new JButton("关闭");
		btnClose.addActionListener(e -> dispose());
		JPanel pnButton = new JPanel();
		pnButton.add(btnClose);
		getContentPane().add(pnButton, BorderLayout.SOUTH);
		setSize(760, 450);
		setLocationRelativeTo(null);
	}

	/**
	 * Each call builds a new model over the given list for the same table, replacing whatever the
	 * table showed before.
	 */
	public void setList(List list) {
		new JTableListModel(tbMessage, list, new JTableListModelAdapter() {
			public List InitColumns() {
				List<JTableListColumn> columns = new Vector<JTableListColumn>();
				columns.add(addColumn("项目", "title", 120));
				columns.add(addColumn("错误信息", "message", 500));
				columns.add(addColumn("允许申报", "isAllowApply", 60));
				return columns;
			}
		});
	}
}
