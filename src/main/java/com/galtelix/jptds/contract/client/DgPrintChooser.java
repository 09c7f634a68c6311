/*
 * Lets the user pick which reports to print by showing one check box for each given menu item.
 * Ticking a box sets that item's selected flag at once, so the caller reads the choice from its
 * own menu items after the dialog closes. Print only closes the dialog, while cancel first clears
 * every item.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * 打印全部：勾选要打印的报表（即菜单项的 selected）；取消则一项都不打印
 */
@SuppressWarnings("serial")
public class DgPrintChooser extends JDialogBase {
	private List<JMenuItem> menuItemList;
	private JPanel pnItems = new JPanel(new GridLayout(0, 1));

	public DgPrintChooser() {
		setTitle("选择要打印的报表");
		JButton btnOk = new JButton("打印");
		btnOk.addActionListener(e -> dispose());
		JButton btnCancel = new JButton("取消");
		btnCancel.addActionListener(e -> {
			// Cancel reads menuItemList, so setMenuItemList must run before this button is used.
			for (JMenuItem item : menuItemList) {
				item.setSelected(false);
			}
			dispose();
		});
		JPanel pnButton = new JPanel();
		pnButton.add(btnOk);
		pnButton.add(btnCancel);
		getContentPane().add(pnItems, BorderLayout.CENTER);
		getContentPane().add(pnButton, BorderLayout.SOUTH);
	}

	public void setMenuItemList(List<JMenuItem> menuItemList) {
		this.menuItemList = menuItemList;
		for (final JMenuItem item : menuItemList) {
			// Each box starts with its item's current selected state.
			final JCheckBox cb = new JCheckBox(item.getText(), item.isSelected());
			cb.addActionListener(e -> item.setSelected(cb.isSelected()));
			pnItems.add(cb);
		}
		pack();
		setLocationRelativeTo(null);
	}
}
