/*
 * Dialog for ordering the columns of an import file. setTableFlag loads the current order for one
 * table flag, and the move buttons shift the selected entry. OK saves the order as
 * InputTableColumnSet records through the systemAction bean, sets isOk and closes. Call
 * setTableFlag before showing the dialog, since save writes under the stored flag.
 */
package com.galtelix.jptds.client.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.InputTableColumnSet;
import com.galtelix.ui.winuicontrol.JDialogBase;

/**
 * 导入栏位设定：调整导入文件各栏的次序，确定后保存为本企业的设定
 */
public class DgInputColumnSet extends JDialogBase {

	private String tableFlag;

	/**
	 * Becomes true only after save has stored the order; cancel or closing the window leaves it
	 * false.
	 */
	private boolean ok = false;

	private DefaultListModel listModel = new DefaultListModel();

	private JList list = new JList(listModel);

	public DgInputColumnSet() {
		setTitle("栏位设定");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel buttons = new JPanel();
		buttons.add(button("上移", -1));
		buttons.add(button("下移", 1));
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		buttons.add(btnOk);
		JButton btnCancel = new JButton("取消");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(btnCancel);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(360, 400);
		setLocationRelativeTo(null);
	}

	/**
	 * Builds a move button; step is -1 for up and 1 for down.
	 */
	private JButton button(String caption, final int step) {
		JButton btn = new JButton(caption);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = list.getSelectedIndex();
				// Nothing moves without a selection or past either end: the top entry ignores up
				// and the last entry ignores down.
				if (i < 0 || i + step < 0 || i + step >= listModel.size()) {
					return;
				}
				// Removing and then inserting at the neighbouring index swaps the entry with its
				// neighbour. Reselecting it lets repeated clicks keep moving the same entry.
				listModel.add(i + step, listModel.remove(i));
				list.setSelectedIndex(i + step);
			}
		});
		return btn;
	}

	public void setTableFlag(String tableFlag) {
		this.tableFlag = tableFlag;
		// Clearing first keeps a second call from appending another copy of the columns.
		listModel.clear();
		for (JTableListColumn c : InputTableColumnSetUtils.getColumns(tableFlag)) {
			listModel.addElement(new ItemProperty(c.getProperty(), c.getCaption()));
		}
	}

	private void save() {
		List sets = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			ItemProperty item = (ItemProperty) listModel.get(i);
			InputTableColumnSet set = new InputTableColumnSet();
			set.setProperty(item.getCode());
			// ItemProperty's toString is the name, so this stores the column caption.
			set.setCaption(item.toString());
			sets.add(set);
		}
		SystemAction systemAction = (SystemAction) CommonVars.getApplicationContext().getBean("systemAction");
		systemAction.saveInputTableColumnSet(CommonVars.getRequest(), sets, tableFlag);
		ok = true;
		dispose();
	}

	public boolean isOk() {
		return ok;
	}
}
