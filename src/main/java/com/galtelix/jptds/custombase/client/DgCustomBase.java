/*
 * Read-only-capable dialog that lays out one label and text field per {title, property} pair,
 * fills them from the current row and steps through the rows of a shared JTableListModel with
 * previous/next buttons. Subclasses pass the pairs and set the starting row. setTableModel must
 * come before either button is pressed, and setVisibles(true) applies the edit state and refreshes
 * the fields before the dialog is shown.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 代码表一行的浏览对话框（同 DgUnit）：按 fields 的 {标题, 属性} 显示各栏，
 * 上一条/下一条在 tableModel 的行间移动
 */
class DgCustomBase extends JDialogBase {

	private String[][] fields;

	private JTextField[] textFields;

	private Object row = null;

	private boolean isAdd = true;

	/**
	 * 0 时各栏只读
	 */
	private int dataState = 1;

	private JTableListModel tableModel = null;

	private JButton btnLast = new JButton("上一条");

	private JButton btnNext = new JButton("下一条");

	DgCustomBase(String title, String[][] fields) {
		this.fields = fields;
		setTitle(title);
		setResizable(false);
		JPanel panel = new JPanel(null);
		// Field rows are spaced 35 px apart from y=20; with three fields the labels sit at 20, 55
		// and 90, and the buttons at y=125.
		textFields = new JTextField[fields.length];
		for (int i = 0; i < fields.length; i++) {
			JLabel label = new JLabel(fields[i][0]);
			panel.add(label);
			label.setBounds(20, 20 + 35 * i, 100, 21);
			textFields[i] = new JTextField();
			panel.add(textFields[i]);
			textFields[i].setBounds(120, 20 + 35 * i, 250, 21);
		}
		int y = 20 + 35 * fields.length;
		btnLast.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/left.gif")));
		btnNext.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/right.gif")));
		panel.add(btnLast);
		btnLast.setBounds(90, y, 100, 23);
		panel.add(btnNext);
		btnNext.setBounds(210, y, 100, 23);
		// tableModel is read when a button is clicked, not when the listener is built, so it only
		// needs to be set before the first click.
		btnLast.addActionListener(e -> move(tableModel.previousRow(), btnLast));
		btnNext.addActionListener(e -> move(tableModel.nextRow(), btnNext));
		setContentPane(panel);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 400 px wide dialog whose height is y+80; for three fields that is 125+80 = 205
		// px.
		setBounds((screenSize.width - 400) / 2, (screenSize.height - y - 80) / 2, 400, y + 80);
	}

	/**
	 * 移不动时只让该方向的按钮失效，仍重读当前行
	 */
	private void move(boolean moved, JButton button) {
		// Both buttons are re-enabled first, so stepping away from an end brings back the button
		// that had been disabled there.
		btnLast.setEnabled(true);
		btnNext.setEnabled(true);
		button.setEnabled(moved);
		row = tableModel.getCurrentRow();
		showData();
	}

	private void showData() {
		for (int i = 0; i < fields.length; i++) {
			Object value = JTableListModel.getPropertyValue(row, fields[i][1]);
			// A field shows empty text when there is no row or its property value is null.
			textFields[i].setText(row == null || value == null ? "" : value.toString());
		}
	}

	void setRow(Object row) {
		this.row = row;
	}

	public Object getRow() {
		return row;
	}

	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isIsAdd() {
		return isAdd;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public int getDataState() {
		return dataState;
	}

	public void setTableModel(JTableListModel tableModel) {
		this.tableModel = tableModel;
	}

	public JTableListModel getTableModel() {
		return tableModel;
	}

	public void setVisibles(boolean f) {
		if (f) {
			for (JTextField tf : textFields) {
				// The edit state is applied on each showing, so a changed dataState takes effect
				// the next time the dialog opens.
				tf.setEditable(dataState != 0);
			}
			showData();
			super.setVisible(f);
		}
	}
}
