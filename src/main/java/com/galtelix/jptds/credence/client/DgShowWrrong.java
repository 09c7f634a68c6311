/*
 * Shows the error text of one TempBaseImgExgCredence row in a read-only text area and lets the
 * user copy that text to the system clipboard. The caller hands over a table model through
 * setTableModel before showing the dialog. setVisible(true) then reads the model's current row,
 * turns its slash-separated error info into one line per entry, and locks the area against
 * editing.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * 显示错误信息 
 */

public class DgShowWrrong extends JDialogBase {
	private CredenceAction credenceAction = null;
	/**
	 * Supplied by the caller; its current row must be a TempBaseImgExgCredence, because setVisible
	 * casts it to that type.
	 */
	private JTableListModel tableModel = null;
	/** 粘贴板 用于复制 */
    private Clipboard clipboard;
    /**
     * Kept as a field so the latest selection can act both as the clipboard content and as its
     * owner.
     */
    private StringSelection stsel;
	
	public JTableListModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(JTableListModel tableModel) {
		this.tableModel = tableModel;
	}

	public DgShowWrrong() {
		credenceAction = (CredenceAction) CommonVars.getApplicationContext()
				.getBean("credenceAction");
		initComponents();
	}

	@Override
	public void setVisible(boolean isFlag) {
		if (isFlag) {
			// If no model was set, the text area keeps whatever it held and only the read-only
			// state is applied.
			if(tableModel != null){
				TempBaseImgExgCredence temp = (TempBaseImgExgCredence) tableModel.getCurrentRow();
				showDate(temp);
			}
			setState();
		}
		super.setVisible(isFlag);
	}
	
	/**
	 * Runs on each show so the error text stays read-only.
	 */
	private void setState() {
		teaShowWrrong.setEditable(false);
	}

	/**显示错误信息
	 * @param temp
	 */
	private void showDate(TempBaseImgExgCredence temp) {
		String err = findDataCheckCode(temp.getErrinfo());
		teaShowWrrong.setText(err);
	}
	
    /**
     * Splits on "/" and ends each piece with "\n\r". Only text followed by a slash is kept:
     * "A/B/C" gives "A\n\rB\n\r", the trailing "C" is not added, and input without a slash gives
     * an empty string.
     */
    public String findDataCheckCode(String code){
    	String resultStr = "";
    	// The test is > 0, not >= 0, so the loop also stops when the remaining text starts with a
    	// slash.
    	while(code.indexOf("/")>0){
    		String subCode = code.substring(0,code.indexOf("/"));
	    	resultStr += subCode +"\n\r";
	    	// Cuts off the piece and its slash, so each pass works on what remains after the last
	    	// slash found.
	    	code = code.substring(code.indexOf("/")+1,code.length());
    	}
    	return resultStr;
    }

	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		teaShowWrrong = new JTextArea();
		jSeparator1 = new JSeparator();
		jButton1 = new JButton();
		jButton2 = new JButton();
		setTitle("\u9519\u8bef\u8bf4\u660e");
		teaShowWrrong.setColumns(20);
		teaShowWrrong.setRows(5);
		jScrollPane1.setViewportView(teaShowWrrong);

		jButton1.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		jButton1.setText("\u5185\u5bb9\u590d\u5236");
		jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButton1.setPreferredSize(new Dimension(110, 25));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jButton2.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		jButton2.setText("\u5173\u95ed");
		jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButton2.setPreferredSize(new Dimension(88, 25));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout
																.createSequentialGroup()
																.addComponent(
																		jButton1,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(10, 10,
																		10)
																.addComponent(
																		jButton2,
																		GroupLayout.PREFERRED_SIZE,
																		110,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(
														jSeparator1,
														GroupLayout.DEFAULT_SIZE,
														330, Short.MAX_VALUE)
												.addComponent(
														jScrollPane1,
														GroupLayout.DEFAULT_SIZE,
														330, Short.MAX_VALUE))
								.addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 210,
										GroupLayout.PREFERRED_SIZE)
								.addGap(10, 10, 10)
								.addComponent(jSeparator1,
										GroupLayout.PREFERRED_SIZE, 2,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														jButton1,
														GroupLayout.PREFERRED_SIZE,
														30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButton2,
														GroupLayout.PREFERRED_SIZE,
														30,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));
		// Sizes the dialog from the layout: a 210-high scroll pane, a 2-high separator and 30-high
		// buttons, at least 330 wide.
		pack();
	}

	private void jButton2ActionPerformed(ActionEvent evt) {
		dispose();
	}				 
	
	private void jButton1ActionPerformed(ActionEvent evt) {
		// Copies the whole text area content as shown, line breaks included, and passes the
		// selection as its own owner.
		stsel = new StringSelection(teaShowWrrong.getText().toString());
        // 获取系统粘贴板
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // 置换粘贴板中的内容
        clipboard.setContents(stsel, stsel);
	}
	private JButton jButton1;
	private JButton jButton2;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JTextArea teaShowWrrong;
}
