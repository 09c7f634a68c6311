/*
 * Asks for the company address and telephone before printing and hands them back in a map under
 * the keys address and tel. setCompany fills both fields and the map with the company's current
 * values, so closing without OK still leaves those values in the map. OK overwrites them with the
 * field text.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 打印加工装配合同前确认企业地址、电话；getProp() 取 "address"、"tel"
 */
@SuppressWarnings("serial")
public class DgInputProperties extends JDialogBase {
	private JTextField tfAddress = new JTextField(30);
	private JTextField tfTel = new JTextField(30);
	/**
	 * getProp returns this same map, so callers see the last values written.
	 */
	private Map<String, Object> prop = new HashMap<String, Object>();

	public DgInputProperties() {
		setTitle("企业地址、电话");
		JPanel pn = new JPanel(new GridLayout(2, 2, 5, 5));
		pn.add(new JLabel("企业地址"));
		pn.add(tfAddress);
		pn.add(new JLabel("企业电话"));
		pn.add(tfTel);
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(e -> {
			// Text is stored as typed, so empty fields give empty strings.
			prop.put("address", tfAddress.getText());
			prop.put("tel", tfTel.getText());
			dispose();
		});
		JPanel pnButton = new JPanel();
		pnButton.add(btnOk);
		getContentPane().add(pn, BorderLayout.CENTER);
		getContentPane().add(pnButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	/** 以企业现有的地址、电话为初值（直接关闭时即用它们） */
	public void setCompany(Company company) {
		tfAddress.setText(company.getWsCompanyAddr());
		tfTel.setText(company.getWsCompanyTel());
		prop.put("address", company.getWsCompanyAddr());
		prop.put("tel", company.getWsCompanyTel());
	}

	public Map getProp() {
		return prop;
	}
}
