/*
 * Text field panel with a small button to its right. Pressing the button asks the form listener
 * for a value and puts that value into the field. An owning editor reads and writes the field
 * through getTextField.
 */
package com.galtelix.client.common.tableeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 带查询按钮的输入框：按钮打开查询窗体取值
 */
public class JQueryFiled extends JPanel {

	/**
	 * 查询窗体：返回选中的值，未选时返回 ""
	 */
	public interface QueryFormListenser {
		Object getQueryResult();
	}

	/**
	 * 按输入的文本查找：返回找到的值，找不到时返回 ""
	 */
	public interface QueryDataListenser {
		Object getQueryResult(String fieldText);
	}

	private JTextField textField = new JTextField();

	private JButton btnQuery = new JButton("...");

	private QueryFormListenser queryFormListenser;

	public JQueryFiled(String tooltip) {
		super(new BorderLayout());
		btnQuery.setToolTipText(tooltip);
		btnQuery.setPreferredSize(new Dimension(22, 18));
		add(textField, BorderLayout.CENTER);
		add(btnQuery, BorderLayout.EAST);
		btnQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (queryFormListenser != null) {
					Object value = queryFormListenser.getQueryResult();
					// A null or empty result counts as nothing picked, so the text already in the
					// field is kept.
					if (value != null && !"".equals(value)) {
						textField.setText(value.toString());
					}
				}
				// Focus goes back to the text field whether or not a value was picked, so the user
				// can keep typing or press Enter.
				textField.requestFocusInWindow();
			}
		});
	}

	public JTextField getTextField() {
		return textField;
	}

	public void setQueryFormListenser(QueryFormListenser queryFormListenser) {
		this.queryFormListenser = queryFormListenser;
	}
}
