/*
 * Small notice dialog with two labels: setMode fills the expiry date and setMoneny fills the
 * amount to pay. OK or closing the window disposes it. Both labels stay empty until their setters
 * are called, so set them before showing the dialog.
 */
package com.galtelix.jptds.client;

import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 使用期到期提醒
 */
public class DgInformationRmind extends JDialogBase {

	private final JLabel lbMaturityDate = new JLabel();

	private final JLabel lbMoneny = new JLabel();

	public DgInformationRmind() {
		setTitle("缴费提醒");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel info = new JPanel(new BorderLayout(5, 5));
		info.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		info.add(lbMaturityDate, BorderLayout.NORTH);
		info.add(lbMoneny, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(e -> dispose());
		buttons.add(btnOk);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(380, 170);
		setLocationRelativeTo(null);
	}

	/**
	 * 到期日期
	 */
	public void setMode(String maturityDate) {
		// The date text is inserted as given; a null argument shows as "null".
		lbMaturityDate.setText("本企业的系统使用期将于 " + maturityDate + " 到期。");
	}

	/**
	 * 应缴金额
	 */
	public void setMoneny(String moneny) {
		lbMoneny.setText("请及时缴纳使用费：" + moneny + " 元。");
	}
}
