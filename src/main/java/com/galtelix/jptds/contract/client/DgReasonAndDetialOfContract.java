/*
 * Shows and edits a reason plus detail text for one contract, with getData and fillData choosing
 * the contract fields so subclasses can reuse the layout. setWjc and setDataState must be called
 * before setVisible(true), which loads the fields and allows editing only when dataState is not 0.
 * OK writes the text into the contract, saves it through the contractAction bean and keeps the
 * returned object for getWjc.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 合同退单原因及内容；dataState 0 只读，否则可改，确定时保存合同（getWjc 取保存后的合同）
 */
@SuppressWarnings("serial")
public class DgReasonAndDetialOfContract extends JDialogBase {
	private WJContract wjc = null;
	private int dataState = 0;
	private JTextField tfReason = new JTextField();
	private JTextArea taDetail = new JTextArea(10, 40);
	private JButton btnOk = new JButton("确定");

	public DgReasonAndDetialOfContract() {
		this("退单原因及内容");
	}

	protected DgReasonAndDetialOfContract(String title) {
		setTitle(title);
		JPanel pnReason = new JPanel(new BorderLayout(5, 5));
		pnReason.add(new JLabel("原因"), BorderLayout.WEST);
		pnReason.add(tfReason, BorderLayout.CENTER);
		JScrollPane spDetail = new JScrollPane(taDetail);
		spDetail.setBorder(BorderFactory.createTitledBorder("详细内容"));
		taDetail.setLineWrap(true);
		btnOk.addActionListener(e -> {
			fillData(wjc, tfReason.getText(), taDetail.getText());
			// The saved object replaces wjc, so getWjc returns the server's result; closing
			// without OK leaves the object that was passed in.
			wjc = (WJContract) ((ContractAction) CommonVars.getApplicationContext()
					.getBean("contractAction")).saveOrUpdateObject(CommonVars.getRequest(), wjc);
			dispose();
		});
		JButton btnClose = new JButton("关闭");
		btnClose.addActionListener(e -> dispose());
		JPanel pnButton = new JPanel();
		pnButton.add(btnOk);
		pnButton.add(btnClose);
		getContentPane().add(pnReason, BorderLayout.NORTH);
		getContentPane().add(spDetail, BorderLayout.CENTER);
		getContentPane().add(pnButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public void setVisible(boolean b) {
		if (b) {
			// getData dereferences wjc, so setWjc must come first.
			String[] data = getData(wjc);
			tfReason.setText(data[0]);
			taDetail.setText(data[1]);
			// With dataState 0 the OK button is also hidden, so nothing can be saved.
			tfReason.setEditable(dataState != 0);
			taDetail.setEditable(dataState != 0);
			btnOk.setVisible(dataState != 0);
		}
		super.setVisible(b);
	}

	/** 原因、内容（内容 = A + B） */
	protected String[] getData(WJContract c) {
		return new String[] { c.getBackReason(), join(c.getBackDetailA(), c.getBackDetailB()) };
	}

	/**
	 * All the detail goes into A and B is cleared, so text that was split across A and B on load
	 * is saved whole in A.
	 */
	protected void fillData(WJContract c, String reason, String detail) {
		c.setBackReason(reason);
		c.setBackDetailA(detail);
		c.setBackDetailB(null);
	}

	/**
	 * A null part counts as empty: join("ab", null) gives "ab", and two nulls give an empty
	 * string.
	 */
	static String join(String a, String b) {
		return (a == null ? "" : a) + (b == null ? "" : b);
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public WJContract getWjc() {
		return wjc;
	}

	public void setWjc(WJContract wjc) {
		this.wjc = wjc;
	}
}
