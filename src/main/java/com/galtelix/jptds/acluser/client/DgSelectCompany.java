/*
 * Shows companies returned by systemAction.findLrdCompanies, filtered by the code and name typed
 * in the query bar, and lets the user pick one or more rows. The constructor builds the layout and
 * then runs find() once, so tableModel is set before any button can be pressed. Each query builds
 * a new model over tbCompany, so the OK handler reads the selection from the latest result. OK
 * copies the selected rows into returnFile and closes the dialog. Cancel closes it and leaves
 * returnFile null.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 选择企业（可多选），确定后由 getReturnFile() 取得所选企业
 */
public class DgSelectCompany extends JDialogBase {

	/**
	 * Fetched from the shared client Spring context when the dialog is constructed, not on each
	 * query.
	 */
	private SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");

	private JTable tbCompany = new JTable();

	private JTextField tfCode = new JTextField(10);

	private JTextField tfName = new JTextField(14);

	private JTableListModel tableModel = null;

	/**
	 * Stays null unless OK is pressed while at least one row is selected, so callers must treat
	 * null as cancelled.
	 */
	private List returnFile = null;

	public DgSelectCompany() {
		setTitle("选择企业");
		JPanel query = new JPanel(new FlowLayout(FlowLayout.LEFT));
		query.add(new JLabel("企业编码"));
		query.add(tfCode);
		query.add(new JLabel("企业名称"));
		query.add(tfName);
		JButton btnFind = new JButton("查询");
		btnFind.addActionListener(e -> find());
		query.add(btnFind);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(e -> {
			// getCurrentRows is read from whatever model the last find() installed; an empty
			// selection keeps the dialog open with a prompt.
			if (tableModel.getCurrentRows().isEmpty()) {
				JOptionPane.showMessageDialog(this, "请选择企业！");
				return;
			}
			// A new list is built so the returned value is separate from the model's own selection
			// list.
			returnFile = new ArrayList(tableModel.getCurrentRows());
			dispose();
		});
		JButton btnCancel = new JButton("取消");
		btnCancel.addActionListener(e -> dispose());
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(query, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tbCompany), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 420);
		setLocationRelativeTo(null);
		// Runs the first query with both fields empty; the blank strings are passed on as they
		// are.
		find();
	}

	private void find() {
		// Both query fields are trimmed before they are passed, so surrounding spaces never affect
		// the search.
		List list = systemAction.findLrdCompanies(CommonVars.getRequest(), -1, -1,
				tfCode.getText().trim(), tfName.getText().trim());
		// The previous model is replaced, not updated; the column paths such as
		// masterDepartment.name are read from each row object.
		tableModel = new JTableListModel(tbCompany, list, new JTableListModelAdapter() {
			public List InitColumns() {
				List list = new ArrayList();
				list.add(addColumn("企业编码", "code", 120));
				list.add(addColumn("企业名称", "name", 250));
				list.add(addColumn("录入部门", "masterDepartment.name", 100));
				list.add(addColumn("邮箱地址", "mailAdress", 150));
				return list;
			}
		});
	}

	/**
	 * 所选企业；取消时为空
	 */
	public List getReturnFile() {
		return returnFile;
	}
}
