/*
 * Shows a list of messages in a dialog with one table column, centred on the screen, with a close
 * button that disposes it. The constructor builds the widgets first and then binds the message
 * list to the table through JTableListModel. showErrorInfoMessage is a shortcut that builds the
 * dialog and makes it visible.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.ui.render.TableMultiRowRender;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class DgErrorInfoMessage extends JDialogBase {
	private JTableListModel tableModel;

	private JButton btnClose;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JTable tbMessageInfo;
	
	/**
	 * initComponents must run before initTable, because initTable hands tbMessageInfo to
	 * JTableListModel and sets a renderer on its columns.
	 */
	public DgErrorInfoMessage(List errorMessages) {
		this.initComponents();
		this.initTable(errorMessages);
	}
	
	public static void showErrorInfoMessage(List errorMessages){
		DgErrorInfoMessage dg = new DgErrorInfoMessage(errorMessages);
		dg.setVisible(true);
	}
	
	private void initTable(List list){
		tableModel = new JTableListModel(tbMessageInfo, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("提示信息", 600));
						return list;
					}
				});
		// The multi-row renderer goes on column index 1 and is set only after JTableListModel has
		// been built on the table.
		tbMessageInfo.getColumnModel().getColumn(1).setCellRenderer(new TableMultiRowRender());
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		btnClose = new JButton();
		jScrollPane1 = new JScrollPane();
		tbMessageInfo = new JTable();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("异常信息提示");
		
		jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

		btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jPanel1.add(btnClose);

		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		// This four-by-four model of empty cells is the table's starting model; the constructor
		// then passes the table and the message list to JTableListModel in initTable.
		tbMessageInfo.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(tbMessageInfo);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 658 by 527 window; on a 1920 by 1080 screen, x = (1920-658)/2 = 631 and y =
		// (1080-527)/2 = 276 by integer division.
		setBounds((screenSize.width-658)/2, (screenSize.height-527)/2, 658, 527);
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		this.dispose();
	}
}
