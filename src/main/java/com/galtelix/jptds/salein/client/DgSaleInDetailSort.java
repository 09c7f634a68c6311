/*
 * Shows a list of sale-in detail rows and lets the user reorder them with up and down buttons,
 * then saves the new order on confirm. The caller must call setList, and may call setBeginSeqNum,
 * before setVisible(true), because showing the dialog renumbers every row's lsNum from beginSeqNum
 * and loads the rows into the JList. move swaps the selected row with its neighbour in the shared
 * vector and swaps their numbers. The confirm button passes that same vector to
 * contractAction.saveOrUpdateObjects and sets isOk, which the caller reads after the dialog
 * closes.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.salein.entity.SaleInDetail;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 成品排序对话框
 * 
 */
@SuppressWarnings("unchecked")
public class DgSaleInDetailSort extends JDialogBase {
	/**
	 * Looked up from the application context when the dialog is built; it is used only by the
	 * confirm button to persist the reordered rows.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean("contractAction");
	/**
	 * The caller's vector of SaleInDetail rows; move swaps elements in it directly, so the caller
	 * sees the new order through its own reference.
	 */
	private Vector listSaleInDetail = null;
	/**
	 * The number given to the first row when the dialog is shown; each later row gets the next
	 * number.
	 */
	private int beginSeqNum = 1;

	// 完成标志
	private boolean isOk = false;
	/**
	 * 获得完成标志
	 * 
	 * @return 完成标志
	 */
	public boolean isIsOk() {
		// Only the confirm button sets this to true, after the save call returns; cancelling or
		// closing the window leaves it false.
		return isOk;
	}

	/**
	 * 设置完成标志
	 * 
	 * @param isOk
	 *            完成标志
	 */
	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}
	

	/**
	 * 获得排序集合
	 * 
	 * @return 排序集合
	 */
	public Vector getList() {
		return listSaleInDetail;
	}

	/**
	 * 设置排序集合
	 * 
	 * @param list
	 *            排序集合
	 */
	public void setList(Vector list) {
		// The vector is stored as given and must be set before setVisible(true), since setVisible
		// iterates it.
		this.listSaleInDetail = list;
	}
	

	/**
	 * 获得开始序号
	 * @return 开始序号
	 */
	public int getBeginSeqNum(){
		return beginSeqNum;
	}

	/**
	 * 设置开始序号
	 * @param beginSeqNum 开始序号
	 */
	public void setBeginSeqNum(int beginSeqNum) {
		// Read only in setVisible, so a change after the dialog is shown has no effect until it is
		// shown again.
		this.beginSeqNum = beginSeqNum;
	}

	public DgSaleInDetailSort() {
		initComponents();
	}

	/**
	 * 显示前调用
	 */
	public void setVisible(boolean b) {
		// Renumbering and reloading run on every show, so reopening the dialog discards any
		// numbering left over from earlier moves.
		if (b) {
			initOther();
			Vector list = getList();
			Vector listTemp = new Vector();
			// Example: with beginSeqNum 5 and three rows, the rows get lsNum 5, 6 and 7 in vector
			// order; listTemp holds the same objects, so the caller's rows are changed too.
			for(int i=0;i<list.size();i++){
				SaleInDetail obj = (SaleInDetail)list.get(i);
				obj.setLsNum(i+beginSeqNum);
				listTemp.add(obj);
			}

			
			// listTemp is never null here, so this only skips an empty list, leaving the JList
			// without data or a selection.
			if (listTemp != null && listTemp.size() > 0) {
				listSaleInImg.setListData(listTemp);
				listSaleInImg.setSelectedIndex(0);
			}
		}
		super.setVisible(b);
	}

	/**
	 * 初始化其他
	 */
	private void initOther() {
		listSaleInImg.setCellRenderer(new UserListCellRenderer());
		// A fixed-width font makes the space-padded columns from the renderer line up.
		listSaleInImg.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
	}

	/**
	 * 列表的单元格
	 */
	class UserListCellRenderer extends DefaultListCellRenderer {

		/**
		 * Builds one text row from the padded fields: sequence number to 5 characters, code to 20,
		 * and name and spec to 50 each.
		 */
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets the selection and focus colours; only the text is replaced
			// afterwards.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String s = "";

			if (value != null) {
				SaleInDetail obj = (SaleInDetail) value;

				// 序号
				s += formatStringByLength(obj.getLsNum().toString(), 5);

				// 材料商品编码
				s += formatStringByLength((obj.getComplexCode() == null ? "" : obj.getComplexCode()), 20);

				// 材料商品名称
				s += formatStringByLength(obj.getName(), 50);

				// 材料商品规格
				s += formatStringByLength(obj.getSepce(), 50);
			}

			// A null value renders as an empty row.
			setText(s);
			return this;
		}
	}

	/**
	 * 将字符串格式化为一定长度，不够用空格补齐
	 * 
	 * @param s
	 * @param len
	 * @return
	 */
	private String formatStringByLength(String s, int len) {
		if (s == null) {
			s = "";
		}
		// Fields longer than len are not cut; m is then negative and nothing is added, so for
		// example "AB" with len 5 becomes "AB   ".
		int m = len - s.length();
		for (int i = 0; i < m; i++) {
			s += " ";
		}
		return s;
	}

	/**
	 * 上移，下移的动作
	 * 
	 * @param isup
	 *            true:将移动的项放在上一项，否则放在下一项
	 */
	private void move(boolean isup) {
		if (listSaleInImg.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, "请选择要移动的项!", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int x = listSaleInImg.getSelectedIndex();
		// At the first row moving up, or at the last row moving down, nothing changes.
		if ((isup && x == 0) || (!isup && x == listSaleInDetail.size() - 1)) {
			return;
		}
		
		Object selectObj = listSaleInImg.getSelectedValue();
		SaleInDetail selectinfo = null;
		SaleInDetail preinfo = null;
		if (isup) {
			
			selectinfo = (SaleInDetail) selectObj;
			// Example: moving up the row at index 2 with lsNum 3 gives it 2, gives the row above
			// 3, and swaps their places in the vector.
			selectinfo.setLsNum(selectinfo.getLsNum() - 1);
			
			// The neighbour is read from the JList model, which holds the same objects in the same
			// order as listSaleInDetail.
			preinfo = (SaleInDetail) listSaleInImg.getModel().getElementAt(x-1);
			preinfo.setLsNum(preinfo.getLsNum() + 1);
			
			listSaleInDetail.setElementAt(selectinfo, x - 1);
			listSaleInDetail.setElementAt(preinfo, x);
			
			// Reloading the data redraws the rows, and reselecting the moved row lets repeated
			// clicks keep moving it.
			listSaleInImg.setListData(listSaleInDetail);
			listSaleInImg.setSelectedIndex(x - 1);
		} else {
			selectinfo = (SaleInDetail) selectObj;
			selectinfo.setLsNum(selectinfo.getLsNum() + 1);
			
			preinfo = (SaleInDetail) listSaleInImg.getModel().getElementAt(x+1);
			preinfo.setLsNum(preinfo.getLsNum() - 1);
			
			listSaleInDetail.setElementAt(selectinfo, x + 1);
			listSaleInDetail.setElementAt(preinfo, x);

			
			listSaleInImg.setListData(listSaleInDetail);
			listSaleInImg.setSelectedIndex(x + 1);
		}
	}

	/**
	 * 构造
	 */
	private void initComponents()
	{
		jSplitPane1 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		listSaleInImg = new JList();
		jPanel1 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jButton4 = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("成品排序");
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(2);
		jScrollPane1.setViewportView(listSaleInImg);

		jSplitPane1.setLeftComponent(jScrollPane1);

		// With no layout manager the buttons are placed by the setBounds calls below.
		jPanel1.setLayout(null);

		jButton1.setForeground(new java.awt.Color(0, 0, 255));
		jButton1.setText("↓");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);
		jButton1.setBounds(0, 130, 60, 27);

		jButton2.setForeground(new java.awt.Color(0, 0, 255));
		jButton2.setText("↑");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton2);
		jButton2.setBounds(0, 90, 60, 27);

		jButton3.setText("取消");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton3);
		jButton3.setBounds(0, 300, 60, 27);

		jButton4.setText("确定");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton4ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton4);
		jButton4.setBounds(0, 270, 60, 27);

		jSplitPane1.setRightComponent(jPanel1);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 390 by 447 window on the screen.
		setBounds((screenSize.width - 390) / 2, (screenSize.height - 447) / 2, 390, 447);
	}

	/**
	 * 下移
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		move(false);
	}

	/**
	 * 上移
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		move(true);
	}

	/**
	 * 取消
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		// Closes without saving, but lsNum values already changed in memory by setVisible and move
		// remain on the objects.
		dispose();
	}

	/**
	 * 确定
	 */
	private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
		Vector list = getList();
		// Saves the whole vector with its current numbers; if the call throws, isOk stays false
		// and the dialog stays open.
		contractAction.saveOrUpdateObjects(CommonVars.getRequest(), list);

		isOk = true;
		dispose();
	}

	// 变量
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JButton jButton4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JList listSaleInImg;
	// 变量
}
