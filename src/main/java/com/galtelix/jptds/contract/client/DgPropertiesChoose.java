/*
 * Lets the user choose which of six goods attributes to sync from voucher to contract, with all
 * boxes ticked at first. On OK the key of each ticked box goes into the map with the value true
 * and isIsOk becomes true. Cancel leaves isOk false and the map empty, and an unticked item is
 * left out of the map rather than set to false.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 选择从凭证同步到合同的项目；getMap() 为所选项目（名称同凭证同步合同：complex、name、spec、unit、price、country → true）
 */
@SuppressWarnings("serial")
public class DgPropertiesChoose extends JDialogBase {
	private static final String[][] PROPS = { { "complex", "商品编码" }, { "name", "商品名称" },
			{ "spec", "型号规格" }, { "unit", "计量单位" }, { "price", "单价" }, { "country", "原产地" } };
	private Map<String, Boolean> map = new HashMap<String, Boolean>();
	private boolean isOk = false;

	public DgPropertiesChoose() {
		setTitle("选择同步项目");
		final JPanel pn = new JPanel(new GridLayout(0, 2));
		for (String[] p : PROPS) {
			JCheckBox cb = new JCheckBox(p[1], true);
			// The component name holds the map key that OK reads back.
			cb.setName(p[0]);
			pn.add(cb);
		}
		JButton btnOk = new JButton("确定");
		btnOk.addActionListener(e -> {
			// Every child of pn is one of these boxes, so the cast holds; with all six ticked the
			// map gets six keys.
			for (int i = 0; i < pn.getComponentCount(); i++) {
				JCheckBox cb = (JCheckBox) pn.getComponent(i);
				if (cb.isSelected()) {
					map.put(cb.getName(), true);
				}
			}
			isOk = true;
			dispose();
		});
		JButton btnCancel = new JButton("取消");
		btnCancel.addActionListener(e -> dispose());
		JPanel pnButton = new JPanel();
		pnButton.add(btnOk);
		pnButton.add(btnCancel);
		getContentPane().add(pn, BorderLayout.CENTER);
		getContentPane().add(pnButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public boolean isIsOk() {
		return isOk;
	}

	public Map<String, Boolean> getMap() {
		return map;
	}
}
