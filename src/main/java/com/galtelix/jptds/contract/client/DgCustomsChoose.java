/*
 * Lets the user pick up to five customs ports from the full list, either by ticking check boxes or
 * by typing codes or names separated by commas. fillJList loads every port once, indexes them by
 * name and by code, and wires clicks to rewrite the text field. Showing the dialog ticks the ports
 * in codes, then copies codes into the text field. Each text change re-parses it and rebuilds the
 * list with the matched ports ticked at the top. OK writes the ticked ports back to codes and
 * names as slash-terminated strings and appends both to the returned list.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.client.common.CustomBaseList;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 口岸选择
 */
public class DgCustomsChoose extends JDialogBase {

	/**
	 * Both maps point at the same Customs objects, keyed by name and by code; a later port with
	 * the same key replaces an earlier one.
	 */
	private Map nameMap = new HashMap();
	private Map codeMap = new HashMap();
	/**
	 * Backs the visible list; showSelected clears and refills it each time the text changes.
	 */
	private Vector oldCustoms = new Vector();

	/**
	 * Read and written in slash-separated form, for example "A01/B02/".
	 */
	private String codes = ""; // 代码
	private String names = ""; // 名称

	/**
	 * Result list; setReturnValue appends the codes string and then the names string.
	 */
	private List listCustoms = new ArrayList();

	/**
	 * Every port loaded in fillJList, in the order they are supplied.
	 */
	private List listall = new ArrayList();

	public List getRlist() {
		return listCustoms;
	}

	public void setRlist(List rlist) {
		this.listCustoms = rlist;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	/** Creates new form DgCustomsChoose */
	public DgCustomsChoose() {
		initComponents();

		fillJList();
	}

	/**
	 * The listener is registered before the text is set, so setting the text already rebuilds the
	 * list from codes.
	 */
	private void initOther() {

		this.tfNameOrCode.getDocument().addDocumentListener(
				new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						showNewOder();
					}

					public void removeUpdate(DocumentEvent e) {
						showNewOder();
					}

					public void changedUpdate(DocumentEvent e) {
						showNewOder();
					}
				});

		if (codes == null) {
			codes = "";
		}

		// The dialog stores codes with slashes, but the text field parses commas.
		String ncode = codes.replace("/", ",");
		tfNameOrCode.setText(ncode);

	}

	/**
	 * 根据输入的代码或名称刷新列表
	 */
	private void showNewOder() {

		String str = tfNameOrCode.getText();

		if (str == null) {
			str = "";
		}

		// Every edit, including text set by a list click, rebuilds the whole list from the text.
		showSelected(returnSelected(tfNameOrCode.getText()));
	}

	/**
	 * CheckList选择信息
	 * 
	 * @param list
	 */
	private void showSelected(ArrayList list) {

		ArrayList codelist = new ArrayList();
		for (int j = 0; j < list.size(); j++) {
			Customs cus = (Customs) list.get(j);
			codelist.add(cus.getCode());

		}

		CheckableItem it;

		// Codes and names are emptied here and refilled only by setReturnValue, so they stay empty
		// if the dialog is cancelled after any text change.
		this.codes = "";
		this.names = "";

		oldCustoms.clear();

		// 未选中的口岸放在后面，选中的口岸随后插到最前面
		for (int i = 0; i < listall.size(); i++) {
			Customs obj = (Customs) listall.get(i);
			if (!codelist.contains(obj.getCode())) {
				it = new CheckableItem(obj.getCode() == null ? "" : obj
						.getCode(), obj.getName() == null ? "" : obj.getName());
				it.setSelected(false);

				oldCustoms.add(it);
			}
		}

		// Inserting at index k puts the k-th matched port in position k, keeping all matched ports
		// at the top in the order returned by returnSelected.
		for (int k = 0; k < codelist.size(); k++) {
			Customs objs = (Customs) codeMap.get(codelist.get(k).toString());

			if (objs != null) {
				CheckableItem items = new CheckableItem(
						objs.getCode() == null ? "" : objs.getCode(), objs
								.getName() == null ? "" : objs.getName());
				items.setSelected(true);
				oldCustoms.add(k, items);
			}
		}
		jListCustoms.setListData(oldCustoms);
		jListCustoms.repaint();
	}

	/**
	 * 查找数据库名称或代码
	 * 
	 * @param str
	 * @return
	 */
	private ArrayList returnSelected(String str) {

		Map selectedMap = new HashMap();

		// Tokens are compared exactly, without trimming, to both names and codes; "A01,Foo" where
		// Foo is the name of A01 gives one port.
		String[] strs = str.split(",");
		for (int s = 0; s < strs.length; s++) {
			if (strs[s] != null && !strs[s].trim().equals("")) {
				Customs nameComs = (Customs) nameMap.get(strs[s]);
				if (nameComs != null) {
					// Keying by code merges a port entered by both its name and its code; the
					// result order follows the HashMap.
					selectedMap.put(nameComs.getCode(), nameComs);
					System.out.println(nameComs.getCode() + "nameComs");
				}
				Customs codeComs = (Customs) codeMap.get(strs[s]);
				if (codeComs != null) {
					selectedMap.put(codeComs.getCode(), codeComs);
					System.out.println(codeComs.getCode() + "codeComs");
				}
			}
		}
		return new ArrayList(selectedMap.values());
	}

	/**
	 * Ticks first from codes and then rebuilds from the text; setVisible(false) does not reach the
	 * superclass.
	 */
	public void setVisible(boolean f) {
		if (f) {
			showListData();
			initOther();
			super.setVisible(f);
		}
	}

	/**
	 * 加载口岸信息
	 */
	private void fillJList() {
		// Runs once from the constructor, so the port list is read when the dialog is built.
		listall = CustomBaseList.getInstance().getCustoms();

		for (int i = 0; i < listall.size(); i++) {
			Customs obj = (Customs) listall.get(i);

			nameMap.put(obj.getName(), obj);
			codeMap.put(obj.getCode(), obj);

			CheckableItem item = new CheckableItem(
					obj.getCode() == null ? "" : obj.getCode(),
					obj.getName() == null ? "" : obj.getName());
			item.setSelected(false);

			oldCustoms.add(item);

		}
		jListCustoms.setListData(oldCustoms);

		// A click toggles the port and then rewrites the text field, and that rewrite rebuilds the
		// list through the document listener.
		jListCustoms.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = jListCustoms.locationToIndex(e.getPoint());
				if (index == -1) {
					return;
				}

				CheckableItem item = (CheckableItem) jListCustoms.getModel()
						.getElementAt(index);

				item.setSelected(!item.isSelected());

				String tetcode = item.getCode();

				String tetname = item.getName();

				String tf = tfNameOrCode.getText();

				// 去掉一样的代码或名称
				tf = removeEntry(tf, tetcode, tetname);

				if (item.isSelected()) {
					if (tf.endsWith(",")) {
						tfNameOrCode.setText(tf + tetcode + ",");
					} else {
						if (tf.trim().equals("")) {
							tfNameOrCode.setText(tf + tetcode + ",");
						} else {
							tfNameOrCode.setText(tf + "," + tetcode + ",");
						}

					}
				} else {
					tfNameOrCode.setText(tf);
				}

				Rectangle rect = jListCustoms.getCellBounds(index, index);
				jListCustoms.repaint(rect);
			}
		});
		jListCustoms.setCellRenderer(new CheckListRenderer());
		jListCustoms.setFixedCellHeight(18);
	}

	/**
	 * Splits on commas, drops empty tokens and those equal to the code or name, and joins the
	 * rest, each followed by a comma; an empty text gives "".
	 */
	private String removeEntry(String text, String code, String name) {
		StringBuilder sb = new StringBuilder();
		String[] parts = text.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0 && !parts[i].equals(code)
					&& !parts[i].equals(name)) {
				sb.append(parts[i]).append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jScrollPane2 = new JScrollPane();
		jTree1 = new JTree();
		jScrollPane1 = new JScrollPane();
		jListCustoms = new JList();
		btnCancel = new JButton();
		btnOk = new JButton();
		jLabel1 = new JLabel();
		tfNameOrCode = new JTextField();

		jScrollPane2.setViewportView(jTree1);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("\u8fdb\u51fa\u53e3\u5cb8\u9009\u62e9");
		jScrollPane1.setViewportView(jListCustoms);

		// Icons are read from the classpath, so the images must be packaged at these paths.
		btnCancel.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/cancel.gif"))); // NOI18N
		btnCancel.setText("\u53d6\u6d88");
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setMaximumSize(new java.awt.Dimension(85, 30));
		btnCancel.setMinimumSize(new java.awt.Dimension(85, 30));
		btnCancel.setPreferredSize(new java.awt.Dimension(85, 30));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		btnOk.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
		btnOk.setText("\u786e\u5b9a");
		btnOk.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnOk.setMaximumSize(new java.awt.Dimension(85, 30));
		btnOk.setMinimumSize(new java.awt.Dimension(85, 30));
		btnOk.setPreferredSize(new java.awt.Dimension(85, 30));
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jLabel1.setForeground(new java.awt.Color(0, 0, 255));
		jLabel1.setText("\u8bf7\u8f93\u5165\u4ee3\u7801\u6216\u540d\u79f0\uff0c\u4ee5\u201c,\u201d\u53f7\u9694\u5f00");

		// Label, text field and list are stacked in one column, with the two buttons side by side
		// below.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												Alignment.LEADING)
												.addComponent(jLabel1,
														GroupLayout.PREFERRED_SIZE,
														210, GroupLayout.PREFERRED_SIZE)
												.addComponent(tfNameOrCode,
														GroupLayout.PREFERRED_SIZE,
														340, GroupLayout.PREFERRED_SIZE)
												.addComponent(jScrollPane1,
														GroupLayout.PREFERRED_SIZE,
														340, GroupLayout.PREFERRED_SIZE)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(61,61, 61)
																.addComponent(
																				btnOk,GroupLayout.PREFERRED_SIZE,89,
																				GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																	.addComponent(btnCancel,GroupLayout.PREFERRED_SIZE,90,
																				GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(jLabel1,
										GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(tfNameOrCode,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(9, 9, 9)
								.addComponent(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 310,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												Alignment.BASELINE)
												.addComponent(btnOk,GroupLayout.PREFERRED_SIZE,30,
																	GroupLayout.PREFERRED_SIZE)
												.addComponent(btnCancel,GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE,
															GroupLayout.PREFERRED_SIZE))
								.addContainerGap(20, Short.MAX_VALUE)));

		// Centres a 352 by 438 dialog on the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 352) / 2, (screenSize.height - 438) / 2,
				352, 438);

	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void btnOkActionPerformed(ActionEvent evt) {

		int s = 0;

		// Ticks are counted on the items themselves, not on the list's own selection, and more
		// than five blocks saving.
		for (int j = 0; j < jListCustoms.getModel().getSize(); j++) {
			CheckableItem item = (CheckableItem) jListCustoms.getModel()
					.getElementAt(j);
			if (item.isSelected) {
				s++;
			}
		}

		if (s > 5) {
			JOptionPane.showMessageDialog(this, "所选口岸不能超过五个！", "提示",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		setReturnValue();
		dispose();

	}

	/**
	 * Ticks each item whose code equals one of the slash-separated entries in codes; blank entries
	 * and items without a code are skipped.
	 */
	private void showListData() {
		if (codes != null && !codes.trim().equals("")) {
			CheckableItem ci = null;
			// Split drops the trailing empty entry, so "A01/B02/" gives two codes.
			String[] strs = codes.split("/");
			if (strs == null || strs.length == 0) {
				return;
			}

			for (int s = 0; s < jListCustoms.getModel().getSize(); s++) {

				ci = (CheckableItem) jListCustoms.getModel().getElementAt(s);
				if (ci.getCode() == null || ci.getCode().trim().equals("")) {
					continue;
				}
				for (int t = 0; t < strs.length; t++) {
					if (strs[t] == null || strs[t].trim().equals("")) {
						continue;
					}
					if (strs[t].equals(ci.getCode())) {
						ci.setSelected(true);
					}
				}
			}

			jListCustoms.repaint();
		}
	}

	/**
	 * Example: ticked A01 and B02 give codes "A01/B02/" and names "NameA/NameB/", both ending in a
	 * slash.
	 */
	public void setReturnValue() {
		int s = 0;

		String tempcode = "";
		String tempname = "";

		for (int j = 0; j < jListCustoms.getModel().getSize(); j++) {
			CheckableItem item = (CheckableItem) jListCustoms.getModel()
					.getElementAt(j);
			if (item.isSelected) {
				s++;

				tempcode += item.getCode() + "/";
				tempname += item.getName() + "/";
			}
		}

		this.codes = tempcode;
		this.names = tempname;

		// Appended rather than replaced, so each call adds two more entries to the list returned
		// by getRlist.
		listCustoms.add(codes);
		listCustoms.add(names);
	}

	/**
	 * 可选项
	 */
	class CheckableItem {
		/**
		 * One entry per port; the tick is kept here, not in the list's selection model, so it
		 * survives the list being reset.
		 */
		private String code;
		private String name;
		private boolean isSelected;

		public CheckableItem(String code, String name) {

			this.code = code;
			this.name = name;
			this.isSelected = false;
		}

		public void setSelected(boolean b) {
			isSelected = b;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * The name is the item's default text, while CheckListRenderer draws both code and name.
		 */
		public String toString() {
			return name;
		}
	}

	/**
	 * One check box is reused for every cell; its tick shows the item's state, not whether the row
	 * is selected in the list.
	 */
	class CheckListRenderer extends JCheckBox implements ListCellRenderer {
		public CheckListRenderer() {
			setBackground(UIManager.getColor("List.textBackground"));
			setForeground(UIManager.getColor("List.textForeground"));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			setEnabled(list.isEnabled());

			CheckableItem item = (CheckableItem) value;
			setSelected(item.isSelected());
			setSize(350, 17);
			// Shows code then name, spaced apart, in one line of the 18-pixel-high cell set in
			// fillJList.
			setText("  " + item.getCode() + "    " + item.getName());
			return this;
		}
	}

	private JButton btnCancel;
	private JButton btnOk;
	private JLabel jLabel1;
	private JList jListCustoms;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTree jTree1;
	private JTextField tfNameOrCode;

}
