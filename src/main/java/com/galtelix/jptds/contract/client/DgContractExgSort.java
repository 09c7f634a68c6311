/*
 * Lets a user reorder a caller-supplied list of contract finished-product rows by their sequence
 * numbers and save the result. setList, and setBeginSeqNum if needed, must come before
 * setVisible(true), which numbers the rows consecutively from the start value and loads them into
 * a monospaced JList. Each arrow press swaps the selected row with its neighbour in the backing
 * Vector and exchanges their numbers, so the numbers stay consecutive in list order. OK saves the
 * whole list through contractAction and marks isOk; Cancel or closing the window disposes without
 * saving.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class DgContractExgSort extends JDialogBase {
	/**
	 * Bean named "contractAction" fetched from the shared application context when the dialog is
	 * created.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean(
			"contractAction");
	/**
	 * Backing Vector from setList; move reorders it in place, and it is passed whole to the save
	 * on OK.
	 */
	private Vector listContractExg = null;
	/**
	 * First number handed out in setVisible; the default is 1.
	 */
	private int beginSeqNum = 1;// 起始序号
	private boolean isOk = false;// 是否按了确定按钮

	public boolean isIsOk() {
		return isOk;
	}

	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}

	public Vector getList() {
		return listContractExg;
	}

	public void setList(Vector list) {
		this.listContractExg = list;
	}

	public int getBeginSeqNum() {
		return beginSeqNum;
	}

	public void setBeginSeqNum(int beginSeqNum) {
		this.beginSeqNum = beginSeqNum;
	}

	/**
	 * Creates new form DgContractExgSort
	 */
	public DgContractExgSort() {
		initComponents();
	}

	/**
	 * Numbers rows by position, so index i gets i + beginSeqNum: with a start of 5, the rows
	 * become 5, 6, 7. The new numbers go into the caller's objects before any choice is made, so
	 * cancelling does not undo them. With an empty list nothing is loaded or selected.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			initJList();
			// 初始化数据
			Vector list = this.getList();
			Vector listS = new Vector();
			for (int i = 0; i < list.size(); i++) {
				WJContractExg obj = (WJContractExg) list.get(i);
				obj.setSeqNum(i + this.beginSeqNum);
				listS.add(obj);
			}
			if (listS != null && listS.size() > 0) {
				listExg.setListData(listS);
				// Preselecting the first row lets the arrow buttons act at once.
				listExg.setSelectedIndex(0);
			}
		}

		super.setVisible(b);
	}

	/**
	 * A fixed-width font is needed for the space-padded columns built by the renderer to align.
	 */
	private void initJList() {
		this.listExg.setCellRenderer(new UserListCellRenderer());
		this.listExg.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
	}

	/**
	 * Renders a row as its sequence number, name, spec and unit name, padded to 5, 50, 50 and 5
	 * characters.
	 */
	class UserListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, // value
																				// to
																				// display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus) // does the cell have focus
		{
			// Keeps the default selection and focus styling; the text set below replaces the
			// default text.
			super.getListCellRendererComponent(list, value, index, isSelected,cellHasFocus); // 继承原有的风格

			String s = "";
			if (value != null) {
				WJContractExg obj = (WJContractExg) value;
				s = formatStringByLength(obj.getSeqNum().toString(), 5) + formatStringByLength(obj.getName(), 50)
						+ formatStringByLength(obj.getSepce(), 50) + formatStringByLength(obj.getUnit().getName(), 5);
			}

			setText(s);
			return this;
		}

	}

	/**
	 * Pads s on the right with spaces to len characters, treating null as empty. Longer strings
	 * come back unchanged because m is negative. For example, "Box" with len 5 gives "Box  ".
	 */
	private String formatStringByLength(String s, int len) {
		if (null == s)
			s = "";
		int m = len - s.length();
		for (int i = 0; i < m; i++)
			s += " ";
		return s;
	}

	/**
	 * Exchanges the selected row with the one below (isup false) or above. Moving down the row at
	 * index 0 in a list numbered 1, 2, 3: it becomes 2, the row at index 1 becomes 1, they trade
	 * places in listContractExg, and the selection moves to index 1. Up on the first row or down
	 * on the last row does nothing; with no selection a warning is shown.
	 */
	private void move(boolean isup) {
		if (listExg.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, "请选择要移动的项!", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int x = this.listExg.getSelectedIndex();
		if ((isup && x == 0) || (!isup && x == this.listContractExg.size() - 1))
			return;
		Object selectObj = listExg.getSelectedValue();
		WJContractExg selectinfo = null;
		WJContractExg preinfo = null;
		if (isup) {
			selectinfo = (WJContractExg) selectObj;
			selectinfo.setSeqNum(selectinfo.getSeqNum() - 1);
			preinfo = (WJContractExg) listExg.getModel().getElementAt(x - 1);
			preinfo.setSeqNum(preinfo.getSeqNum() + 1);
			listContractExg.setElementAt(selectinfo, x - 1);
			listContractExg.setElementAt(preinfo, x);
			// Resets the view from the backing Vector so what is shown matches what OK will save.
			listExg.setListData(listContractExg);
			listExg.setSelectedIndex(x - 1);
		} else {
			selectinfo = (WJContractExg) selectObj;
			selectinfo.setSeqNum(selectinfo.getSeqNum() + 1);
			preinfo = (WJContractExg) listExg.getModel().getElementAt(x + 1);
			preinfo.setSeqNum(preinfo.getSeqNum() - 1);
			listContractExg.setElementAt(selectinfo, x + 1);
			listContractExg.setElementAt(preinfo, x);
			listExg.setListData(listContractExg);
			listExg.setSelectedIndex(x + 1);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		listExg = new javax.swing.JList();
		jPanel1 = new javax.swing.JPanel();
		btnDown = new javax.swing.JButton();
		btnUp = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		btnOk = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("成品排序");
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(2);
		jScrollPane1.setViewportView(listExg);

		jSplitPane1.setLeftComponent(jScrollPane1);

		// Absolute positioning: each button's position and size are fixed by setBounds.
		jPanel1.setLayout(null);

		btnDown.setForeground(new java.awt.Color(0, 0, 255));
		btnDown.setText("\u2193");
		btnDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDownActionPerformed(evt);
			}
		});

		jPanel1.add(btnDown);
		btnDown.setBounds(0, 130, 60, 27);

		btnUp.setForeground(new java.awt.Color(0, 0, 255));
		btnUp.setText("\u2191");
		btnUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUpActionPerformed(evt);
			}
		});

		jPanel1.add(btnUp);
		btnUp.setBounds(0, 90, 60, 27);

		btnCancel.setText("取消");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel1.add(btnCancel);
		btnCancel.setBounds(0, 300, 60, 27);

		btnOk.setText("确定");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jPanel1.add(btnOk);
		btnOk.setBounds(0, 270, 60, 27);

		jSplitPane1.setRightComponent(jPanel1);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 390 by 447 window on the screen; on a 1080-high screen y is (1080-447)/2 =
		// 316.
		setBounds((screenSize.width - 390) / 2, (screenSize.height - 447) / 2, 390, 447);
	}// GEN-END:initComponents

	private void btnDownActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnDownActionPerformed
		move(false);
	}// GEN-LAST:event_btnDownActionPerformed

	private void btnUpActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnUpActionPerformed
		move(true);
	}// GEN-LAST:event_btnUpActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCancelActionPerformed
		this.dispose();
	}// GEN-LAST:event_btnCancelActionPerformed

	/**
	 * Saves the full list in its current order, then sets isOk so the caller can tell OK from
	 * Cancel once the dialog is gone.
	 */
	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnOkActionPerformed
		// save the reordered list
		Vector list = this.getList();
		contractAction.saveOrUpdateObjects(CommonVars.getRequest(), list);
		this.isOk = true;
		this.dispose();
	}// GEN-LAST:event_btnOkActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnDown;
	private javax.swing.JButton btnOk;
	private javax.swing.JButton btnUp;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JList listExg;
	// End of variables declaration//GEN-END:variables
}
