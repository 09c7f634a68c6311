/*
 * Shows the caller's material list in a dialog where the user reorders it and then saves the new
 * order. When the dialog is shown, each item's original sequence number is recorded by ID and the
 * items are renumbered consecutively from beginSeqNum. The up and down buttons swap the selected
 * item with its neighbour, both in the caller's vector and in their sequence numbers. OK builds a
 * map from new to original sequence numbers and passes it with the reordered list to the contract
 * action. It then sets isOk and closes the dialog.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DgContractImgSort extends JDialogBase {

	/**
	 * Looked up from the application context by bean name; used only by OK to save the reordered
	 * list.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
	.getApplicationContext().getBean("contractAction");

	/**
	 * Holds the caller's vector reference as given to setList, so moves change the caller's vector
	 * in place.
	 */
	private Vector listContractImg = null; //料件获取所有料件信息

	/**
	 * First number given to the top item on display; with the default 1, items are numbered 1, 2,
	 * 3 and so on.
	 */
	private int beginSeqNum = 1;//序号开始序号

	/**
	 * Becomes true only after OK has saved, so a caller reading isIsOk after the dialog closes can
	 * tell saving from cancelling.
	 */
	private boolean isOk = false;
	
	/**
	 * Filled in setVisible before renumbering, so OK can translate each item's new number back to
	 * its original one.
	 */
	private HashMap<String,Integer> oldImgMap= new HashMap<String,Integer>();//原料件序号和ID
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

	/** Creates new form DgContractImgSort */
	public DgContractImgSort() {
		initComponents();
	}

	/**
	 * Showing the dialog renumbers the list before it is displayed; for example items numbered 4,
	 * 7, 9 with beginSeqNum 1 become 1, 2, 3 while the map keeps ID to 4, 7, 9.
	 */
	public void setVisible(boolean b) {
		if (b) {
			initJList();
			Vector list = getList();
			// 重新排序号
			Vector listTemp = new Vector();
			for (int i = 0; i < list.size(); i++) {
				WJContractImg obj = (WJContractImg) list.get(i);
				oldImgMap.put(obj.getId(), obj.getSeqNum());
				// Consecutive numbers let move swap two neighbours by adding and subtracting 1.
				obj.setSeqNum(i + beginSeqNum);
				listTemp.add(obj);
			}
			// On an empty list nothing is shown or selected, and move then warns that no item is
			// selected.
			if (listTemp != null && listTemp.size() > 0) {
				listImg.setListData(listTemp);
				listImg.setSelectedIndex(0);
			}
		}
		super.setVisible(b);
	}

	/**
	 * 根据自定义JListCellRenderer格式化数据
	 *
	 */
	private void initJList() {
		listImg.setCellRenderer(new UserListCellRenderer());
		listImg.setFont(new Font("Monospaced", Font.PLAIN, 12));
	}

	/**
	 * 自定义JListCellRenderer
	 */
	class UserListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			String s = "";

			if (value != null) {
				WJContractImg obj = (WJContractImg) value;
				// Columns are padded to 5, 50, 50 and 5 characters, and the monospaced font set in
				// initJList lines them up.
				s = formatStringByLength(obj.getSeqNum().toString(), 5)//序号
						+ formatStringByLength(obj.getName(), 50) //名称
						+ formatStringByLength(obj.getSepce(), 50) //规格
						+ formatStringByLength(obj.getUnit().getName(), 5);//单位
			}

			setText(s);
			return this;
		}
	}

	/**
	 * 根据长度构造字符串，字符串右补空格
	 *
	 * @param s
	 *            如果s为null，则初始化为""
	 * @param len
	 *            s的长度
	 * @return String 右补空格的字符串
	 */
	private String formatStringByLength(String s, int len) {
		if (s == null) {
			s = "";
		}
		// A string already at or over len gives m of zero or less, so it is returned unpadded and
		// untruncated; "12" with len 5 becomes "12" plus three spaces.
		int m = len - s.length();

		for (int i = 0; i < m; i++) {
			s = s + " ";
		}
		return s;
	}

	/**
	 * 当前选中的项向上或向下移动
	 *
	 * @param isup
	 *            向上还是向下
	 */
	private void move(boolean isup) {
		//选择需要移动的项
		if (listImg.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, "请选择要移动的项!", "提示",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Moving the first item up or the last item down is ignored without a message.
		int x = listImg.getSelectedIndex();
		//第一个向上或最后一个向下无法移动
		if ((isup && x == 0)
				|| (!isup && x == listContractImg.size() - 1))
			return;
		Object selectObj = listImg.getSelectedValue();
		WJContractImg selectinfo = null;
		WJContractImg preinfo = null;
		// Example: moving up from index 2 turns the selected item's 3 into 2 and its neighbour's 2
		// into 3, then swaps their slots.
		if (isup) {
			selectinfo = ((WJContractImg) selectObj);
			selectinfo.setSeqNum (selectinfo.getSeqNum() - 1);
			preinfo = ((WJContractImg) listImg.getModel().getElementAt(x - 1));
			preinfo.setSeqNum (preinfo.getSeqNum() + 1);
			listContractImg.setElementAt(selectinfo, x - 1);
			listContractImg.setElementAt(preinfo, x);
			// The vector is set back into the list so the view shows the swap, and the selection
			// follows the moved item.
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x - 1);

		} else {
			selectinfo = ((WJContractImg) selectObj);
			selectinfo.setSeqNum (selectinfo.getSeqNum() + 1);
			preinfo = ((WJContractImg) listImg.getModel().getElementAt(x + 1));
			preinfo.setSeqNum (preinfo.getSeqNum() - 1);
			listContractImg.setElementAt(selectinfo, x + 1);
			listContractImg.setElementAt(preinfo, x);
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x + 1);

		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jSplitPane1 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		listImg = new JList();
		jPanel1 = new JPanel();
		btnDown = new JButton();
		btnUp = new JButton();
		btnCancel = new JButton();
		btnOk = new JButton();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("\u6599\u4ef6\u6392\u5e8f");
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(2);
		jScrollPane1.setViewportView(listImg);

		jSplitPane1.setLeftComponent(jScrollPane1);

		// The button panel has no layout manager, so each button is placed by the absolute bounds
		// set after it.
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

		btnCancel.setText("\u53d6\u6d88");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel1.add(btnCancel);
		btnCancel.setBounds(0, 310, 60, 27);

		btnOk.setText("\u786e\u5b9a");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jPanel1.add(btnOk);
		btnOk.setBounds(0, 280, 60, 27);

		jSplitPane1.setRightComponent(jPanel1);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		// Centres a 385 by 447 dialog on the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 385) / 2, (screenSize.height - 447) / 2,
				385, 447);
	}

	private void btnDownActionPerformed(java.awt.event.ActionEvent evt) {
		move(false);
	}

	private void btnUpActionPerformed(java.awt.event.ActionEvent evt) {
		move(true);
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
		Map<Integer,Integer> iimap=new HashMap<Integer,Integer>();
		Vector list = getList();
		 //修改后料件顺序号表
		for (int y = 0; y < oldImgMap.size(); y++) {
			WJContractImg tem = (WJContractImg) list
					.get(y);
			iimap.put(tem.getSeqNum(), oldImgMap.get(tem.getId()));
		}
		contractAction.editWJContractImg(com.galtelix.jptds.client.common.CommonVars
				.getRequest(), list,iimap);
		isOk=true;
		dispose();
	}

	private JButton btnCancel;
	private JButton btnDown;
	private JButton btnOk;
	private JButton btnUp;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane1;
	private JList listImg;
}
