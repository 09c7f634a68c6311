/*
 * Shows a dialog where the user reorders a caller-supplied Vector of WJContractEdiTrExg rows and
 * saves their new sequence numbers. The caller sets the list and, optionally, the starting number,
 * then calls setVisible(true), which renumbers the rows consecutively from that start and loads
 * them into the JList. The up and down buttons swap the selected row with its neighbour in the
 * same Vector and trade their numbers by one, so the numbering stays consecutive. OK passes the
 * whole Vector to ContractAction.saveOrUpdateObjects and sets isOk for the caller to read; Cancel
 * only disposes.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DgContractEdiTrExgSort extends JDialogBase {

	//合同Action
	private ContractAction contractAction = (ContractAction)CommonVars
			.getApplicationContext().getBean("contractAction");
	
	/**
	 * The move buttons reorder this Vector in place, and OK saves it, so the caller's own Vector
	 * ends up in the new order.
	 */
	private Vector listContractImg = null; /*待排序的成品List*/
	private int beginSeqNum = 1;/*序号起始数*/
	/**
	 * Becomes true only after the save in the OK handler returns; Cancel and the window close
	 * button leave it false.
	 */
	private boolean isOk = false;	//是否ok
	/**
	 * Keyed by row id, holding each row's number as it was before setVisible renumbered it.
	 */
	private HashMap<String, Integer> oldImgMap = new HashMap<String, Integer>();//排序前id与序号的对应MAP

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

	/**
	 * Takes effect only if set before setVisible(true), because the renumbering happens there.
	 */
	public void setBeginSeqNum(int beginSeqNum) {
		this.beginSeqNum = beginSeqNum;
	}


	/** Creates new form DgContractEdiTrExgSort */
	public DgContractEdiTrExgSort() {
		initComponents();
	}
	

	/**
	 * setList must have been called first, since the loop reads the list's size.
	 */
	public void setVisible(boolean b) {
		if (b) {			
			initJList();//初始化列表
			Vector list = getList();
			Vector listTemp = new Vector();
			for(int i = 0; i < list.size(); i++){
				WJContractEdiTrExg obj = (WJContractEdiTrExg)list.get(i);
				oldImgMap.put(obj.getId(), obj.getEdiTrNum());
				// With beginSeqNum 10 and three rows, the rows get numbers 10, 11 and 12.
				obj.setEdiTrNum(i + beginSeqNum);
				listTemp.add(obj);
			}
			// For an empty list, nothing is loaded and nothing is selected, so move later shows
			// the "select an item" warning.
			if (listTemp != null && listTemp.size() > 0) {
				listImg.setListData(listTemp);
				listImg.setSelectedIndex(0);
			}
		}
		super.setVisible(b);
	}
	
	/** 初始化列表*/
	private void initJList() {
		listImg.setCellRenderer(new UserListCellRenderer());
		// A fixed-width font keeps the space-padded fields aligned as columns.
		listImg.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
	}

	/** 列表渲染 */
	class UserListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			String s = "";
			if (value != null) {
				WJContractEdiTrExg obj = (WJContractEdiTrExg) value;
				
				// A number of 7 becomes "7" plus four spaces, so the name always starts at column
				// 6 unless an earlier field is longer than its width.
				s= formatStringByLength(obj.getEdiTrNum().toString(), 5) + 
					formatStringByLength(obj.getName(), 50) + 
					formatStringByLength(obj.getSepce(), 50) + 
					formatStringByLength(obj.getUnit().getName(),5)
					;
					
			}
			setText(s);
			return this;
		}
	}

	/** 格式化字符串长度 */
	private String formatStringByLength(String s, int len) {
		if (s == null) {
			s = "";
		}
		// When s is already len or longer, m is zero or negative, so the loop does not run and s
		// comes back untrimmed; null gives len spaces.
		int m = len - s.length();
		for (int i = 0; i < m; i++) {
			s = s + " ";
		}
		return s;
	}

	/** 移动位置 */
	private void move(boolean isup) {
		if(listImg.getSelectedValue() == null) {
			JOptionPane.showMessageDialog(this, "请选择要移动的项!", "提示",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		int x = listImg.getSelectedIndex();		
		
		// The top row cannot move up and the last row cannot move down, so both cases return with
		// no change.
		if (isup && x == 0) {			
			return;
		} else if (!isup && x == listContractImg.size() - 1) {
			return;
		}
		
		Object selectObj = listImg.getSelectedValue();		
		WJContractEdiTrExg selectinfo = null;
		WJContractEdiTrExg preinfo = null;
		if(isup){
			selectinfo = (WJContractEdiTrExg)selectObj;
			// Moving up from x = 2 with number 3: the selected row becomes 2, the row above
			// becomes 3, and the two trade places at indexes 1 and 2.
			selectinfo.setEdiTrNum(selectinfo.getEdiTrNum()-1);
			preinfo = (WJContractEdiTrExg)listImg.getModel().getElementAt(x - 1);
			preinfo.setEdiTrNum(preinfo.getEdiTrNum()+1);
			listContractImg.setElementAt(selectinfo, x-1);
			listContractImg.setElementAt(preinfo, x);
			// The JList is reloaded from the Vector so it shows the swapped order, and the
			// selection follows the moved row.
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x - 1);
		} else {
			selectinfo = (WJContractEdiTrExg)selectObj;
			selectinfo.setEdiTrNum(selectinfo.getEdiTrNum()+1);
			preinfo = (WJContractEdiTrExg)listImg.getModel().getElementAt(x + 1);
			preinfo.setEdiTrNum(preinfo.getEdiTrNum()-1);
			listContractImg.setElementAt(selectinfo, x+1);
			listContractImg.setElementAt(preinfo, x);
			listImg.setListData(listContractImg);
			listImg.setSelectedIndex(x + 1);
		}
	}
	

	/** 初始化界面组件 */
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
		setTitle("料件排序");
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(2);
		jScrollPane1.setViewportView(listImg);

		jSplitPane1.setLeftComponent(jScrollPane1);

		// With a null layout, each button is placed only by the setBounds call that follows it.
		jPanel1.setLayout(null);

		btnDown.setForeground(new java.awt.Color(0, 0, 255));
		btnDown.setText("↓");
		btnDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDownActionPerformed(evt);
			}
		});

		jPanel1.add(btnDown);
		btnDown.setBounds(0, 130, 60, 27);

		btnUp.setForeground(new java.awt.Color(0, 0, 255));
		btnUp.setText("↑");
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

		getContentPane().add(jSplitPane1, BorderLayout.CENTER);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres a 385 by 447 dialog on the screen.
		setBounds((screenSize.width - 385) / 2, (screenSize.height - 447) / 2,
				385, 447);
	}

	private void btnDownActionPerformed(java.awt.event.ActionEvent evt) {
		// 下移
		move(false);
	}

	private void btnUpActionPerformed(java.awt.event.ActionEvent evt) {
		// 上移
		move(true);
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// 取消
		dispose();
	}

	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
		Vector list = getList();
		// Saves every row with its current number; if this call throws, isOk stays false and the
		// dialog stays open.
		contractAction.saveOrUpdateObjects(CommonVars.getRequest(), list);
		isOk = true;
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
