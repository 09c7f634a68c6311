/*
 * Lets a user reorder a caller-supplied list of contract material rows, renumbers them, and saves
 * the whole list on confirm. The caller sets the list and, if needed, the starting number, then
 * calls setVisible(true). That call renumbers the rows consecutively from the start number and
 * shows them in a monospaced JList drawn by the inner renderer. The up and down buttons swap the
 * selected row with its neighbour, both in the list and in their numbers, so the numbers stay
 * consecutive. OK saves through contractAction and sets isOk for the caller to read after the
 * dialog closes, while Cancel only disposes.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class DgContractEdiTrImgSort extends JDialogBase {
	/**
	 * Service looked up by name from the shared application context when the dialog is built; it
	 * is used only to save on OK.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean(
			"contractAction");
	/**
	 * Rows supplied through setList, which must be called before setVisible(true); move swaps
	 * entries in this same Vector, so the caller's list ends up in the new order.
	 */
	private Vector listContractImg = null;
	private int beginSeqNum = 1;// 起始序号
	private boolean isOk = false;// 是否按了确定按钮
	/**
	 * Each row's number from before renumbering, keyed by row id, filled in setVisible.
	 */
	private HashMap<String, Integer> oldImgMap = new HashMap<String, Integer>();

	public boolean isIsOk() {
		return isOk;
	}

	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}

	public Vector getList() {
		return listContractImg;
	}

	public void setList(Vector list) {
		this.listContractImg = list;
	}

	public int getBeginSeqNum() {
		return beginSeqNum;
	}

	public void setBeginSeqNum(int beginSeqNum) {
		this.beginSeqNum = beginSeqNum;
	}

	/**
	 * Creates new form DgContractEdiTrImgSort
	 */
	public DgContractEdiTrImgSort() {
		initComponents();
	}

	/**
	 * Before showing, renumbers rows in list order: with beginSeqNum 1, three rows become 1, 2, 3,
	 * and with 10 they become 10, 11, 12. The numbers are written into the caller's objects at
	 * once, so they stay changed even if the dialog is cancelled. An empty list shows nothing and
	 * selects no row.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			initJList();
			// 初始化数据
			Vector list = this.getList();
			Vector listTemp = new Vector();
			for (int i = 0; i < list.size(); i++) {
				WJContractEdiTrImg obj = (WJContractEdiTrImg) list.get(i);
				// Must be read before the next line overwrites the number.
				this.oldImgMap.put(obj.getId(), obj.getEdiTrNum());
          
				obj.setEdiTrNum(i + this.beginSeqNum);
				
				
					listTemp.add(obj);
				
			}
			if (listTemp != null && listTemp.size()>0) {
				listImg.setListData(listTemp);
				// Selecting the first row lets the arrow buttons work without a click.
				listImg.setSelectedIndex(0);
			}
		}

		super.setVisible(b);
	}



	/**
	 * Monospaced font so the padded fields built by the renderer line up in columns.
	 */
	private void initJList() {
		this.listImg.setCellRenderer(new UserListCellRenderer());
		this.listImg.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12)); // NOI18N
	}

	/**
	 * Draws each row as one text line: the number padded to 5 characters, name and spec to 50, and
	 * unit name to 5.
	 */
	class UserListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list,
				Object value, // value to display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus) // does the cell have focus
		{
			// Called first so selection and focus colours still apply; only the text is replaced
			// below.
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus); // 继承原有的风格

			String s = "";
			if (value != null) {
				WJContractEdiTrImg obj = (WJContractEdiTrImg) value;
	            s = formatStringByLength(obj.getEdiTrNum().toString(), 5)
				+formatStringByLength(obj.getName(), 50)
				+formatStringByLength(obj.getSepce(), 50)
				+formatStringByLength(obj.getUnit().getName(), 5);
			}

			setText(s);
			return this;
		}

	}

	/**
	 * Right-pads s with spaces up to len characters, with null treated as empty. A longer string
	 * is returned whole, since m is then negative and the loop does not run. For example, "12"
	 * with len 5 gives "12" followed by three spaces.
	 */
	private String formatStringByLength(String s, int len){
		if(null==s)
			s="";
		int m=len-s.length();
		for(int i=0;i<m;i++)
			s+=" ";
		return s;
	}

	
	/**
	 * Swaps the selected row with its neighbour above or below. Moving up the row at index 2 with
	 * number 3: it takes number 2, the row at index 1 takes 3, the two swap places in
	 * listContractImg, the list is reloaded from it, and the selection follows to index 1. Up on
	 * the top row or down on the bottom row does nothing; with no selection a warning is shown.
	 */
	private void move(boolean isup) {
		if (listImg.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, "请选择要移动的项!", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int x = this.listImg.getSelectedIndex();
		if ((isup && x == 0) || (!isup && x == this.listContractImg.size() - 1))
			return;
		Object selectObj = listImg.getSelectedValue();
		WJContractEdiTrImg selectinfo = null;
		WJContractEdiTrImg preinfo = null;
		if(isup){
			selectinfo = (WJContractEdiTrImg)selectObj;
			selectinfo.setEdiTrNum(selectinfo.getEdiTrNum()-1);
			preinfo = (WJContractEdiTrImg)listImg.getModel().getElementAt(x-1);
			preinfo.setEdiTrNum(preinfo.getEdiTrNum()+1);
			listContractImg.setElementAt(selectinfo,x-1);
			listContractImg.setElementAt(preinfo,x);
			// Reloads the view from the backing Vector so the view and the data stay in the same
			// order.
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x-1);
		}else{
			selectinfo = (WJContractEdiTrImg)selectObj;
			selectinfo.setEdiTrNum(selectinfo.getEdiTrNum()+1);
			preinfo = (WJContractEdiTrImg)listImg.getModel().getElementAt(x+1);
			preinfo.setEdiTrNum(preinfo.getEdiTrNum()-1);
			listContractImg.setElementAt(selectinfo,x+1);
			listContractImg.setElementAt(preinfo,x);
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x+1);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		listImg = new javax.swing.JList();
		jPanel1 = new javax.swing.JPanel();
		btnDown = new javax.swing.JButton();
		btnUp = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		btnOk = new javax.swing.JButton();

		// Closing the window disposes the dialog without saving, the same as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("料件排序");
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(2);
		jScrollPane1.setViewportView(listImg);

		jSplitPane1.setLeftComponent(jScrollPane1);

		// With a null layout, each button's place is fixed by the setBounds call after it.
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
		btnCancel.setBounds(0, 310, 60, 27);

		btnOk.setText("确定");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jPanel1.add(btnOk);
		btnOk.setBounds(0, 280, 60, 27);

		jSplitPane1.setRightComponent(jPanel1);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		// Centres the 385 by 447 dialog; on a 1920-wide screen x is (1920-385)/2 = 767.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		setBounds((screenSize.width - 385) / 2, (screenSize.height - 447) / 2,
				385, 447);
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
	 * Saves every row in the list, not only moved ones, then sets isOk so the caller can tell OK
	 * from Cancel after the dialog closes.
	 */
	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnOkActionPerformed
		Vector list = this.getList();
		contractAction.saveOrUpdateObjects(CommonVars.getRequest(), list);
		
		this.isOk=true;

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
	private javax.swing.JList listImg;
	// End of variables declaration//GEN-END:variables

}
