/*
 * Provides an internal window for browsing sent messages and their receipts, grouped by business
 * type. Choosing a type in jList, optionally bounded by the begin and end date pickers, loads the
 * sent messages into tbSend. Selecting a sent row loads its receipts into tbRecv, and selecting a
 * receipt loads its detail lines into tbRecvDetail. Each step rebuilds the table below it from a
 * fresh list fetched through cspMessageAction and then calls the next step, so any change at one
 * level refreshes or clears every level beneath it. The first load runs when the frame is opened,
 * and a toolbar button opens the selected message's content in a dialog.
 */
package com.galtelix.jptds.message.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.message.entity.CspMessageSend;
import com.galtelix.jptds.message.entity.CspReceiptResult;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class FmCspMessageQuery extends JInternalFrameBase {
	/**
	 * Service used for every data fetch; each query passes the current client request from
	 * CommonVars.
	 */
	private CspMessageAction cspMessageAction = (CspMessageAction) CommonVars.getApplicationContext().getBean("cspMessageAction");
	/**
	 * Each table model is rebuilt from scratch on every load, so these fields always refer to the
	 * latest list shown; tableModelSend and tableModelRecv stay null until their first load.
	 */
	private JTableListModel tableModelSend;
	private JTableListModel tableModelRecv;
	private JTableListModel tableModelRecvDetail;
	private JTableListModel tableModelNotProcess;
	private JButton btnClose;
	private JButton btnMessageContent;
	private JButton btnQuery;
	private JCalendarComboBox cbbBeginDate;
	private JCalendarComboBox cbbEndDate;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JList jList;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JSplitPane jSplitPane3;
	private JSplitPane jSplitPane4;
	private JToolBar jToolBar1;
	private JTable tbRecv;
	private JTable tbRecvDetail;
	private JTable tbSend;

	public FmCspMessageQuery() {
		super();
		initComponents();
		// Replaces the placeholder list model set in initComponents with the five business types,
		// codes "0" to "4".
		Vector<ItemProperty> vector = getBusinessType();
		jList.setListData(vector);
		if (jList.getModel().getSize() > 0) {
			jList.setSelectedIndex(0);
		}
		// Both dates start empty, so the first query passes null for both bounds.
		cbbBeginDate.setDate(null);
		cbbEndDate.setDate(null);
		// Listeners are added only after the initial selection is set, so selecting index 0 above
		// does not start a query; the first load comes from the frame-opened event.
		jList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is still changing, so one click or
				// drag causes a single reload instead of several.
				if (e.getValueIsAdjusting()) {
					return;
				}
				showSendData();
			}
		});
		tbSend.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				showRecvMessageBySendMessage();//根据发送批次号,显示接收到的内容
			}
		});
		tbRecv.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				showRecvDetailData();
			}
		});
	}
	
	/**
	 * 根据发送批次号,显示接收到的内容
	 */
	private void showRecvMessageBySendMessage(){
		// Before the first send load there is no model; both lower tables are cleared by building
		// them from empty lists.
		if(tableModelSend == null){
			initRecvTable(new ArrayList());
			initRecvDetailTable(new ArrayList());
			return;
		}
		CspMessageSend messageSend = (CspMessageSend) tableModelSend.getCurrentRow();
		// No current send row, for example after a query returns nothing, also clears receipts and
		// details.
		if(messageSend == null){
			initRecvTable(new ArrayList());
			initRecvDetailTable(new ArrayList());
			return;
		}
		String sendId = messageSend.getSendId();
		List listSendId = new ArrayList();
		listSendId.add(sendId);
		// Receipts are fetched by this send batch id together with the type currently selected in
		// jList.
		showRecvData(sendId);
	}
	/**
	 * 获得所有的业务类型
	 */
	protected Vector getBusinessType() {
		// Each item's code is the sysType string passed to every query, and its description is the
		// display text.
		Vector<ItemProperty> vector = new Vector<ItemProperty>();
		vector.add(new ItemProperty(String.valueOf("0"),PtsBusinessType.getPtsBusinessTypeDesc("0")));
		vector.add(new ItemProperty(String.valueOf("1"),PtsBusinessType.getPtsBusinessTypeDesc("1")));
		vector.add(new ItemProperty(String.valueOf("2"),PtsBusinessType.getPtsBusinessTypeDesc("2")));
		vector.add(new ItemProperty(String.valueOf("3"),PtsBusinessType.getPtsBusinessTypeDesc("3")));
		vector.add(new ItemProperty(String.valueOf("4"),PtsBusinessType.getPtsBusinessTypeDesc("4")));
		return vector;
	}

	private void initComponents() {
		jToolBar1 = new JToolBar();
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jList = new JList();
		jPanel2 = new JPanel();
		jSplitPane2 = new JSplitPane();
		jSplitPane4 = new JSplitPane();
		jScrollPane3 = new JScrollPane();
		tbRecv = new JTable();
		jScrollPane4 = new JScrollPane();
		tbRecvDetail = new JTable();
		jSplitPane3 = new JSplitPane();
		jScrollPane2 = new JScrollPane();
		tbSend = new JTable();
		jPanel3 = new JPanel();
		jLabel2 = new JLabel();
		cbbBeginDate = new JCalendarComboBox();
		jLabel3 = new JLabel();
		cbbEndDate = new JCalendarComboBox();
		btnQuery = new JButton();
		btnMessageContent = new JButton();
		btnClose = new JButton();

		jToolBar1.setRollover(true);
		jToolBar1.setBorderPainted(false);
		jToolBar1.setOpaque(false);

		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}

			public void internalFrameClosed(InternalFrameEvent evt) {
			}

			public void internalFrameClosing(InternalFrameEvent evt) {
			}

			public void internalFrameDeactivated(InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(InternalFrameEvent evt) {
			}

			public void internalFrameIconified(InternalFrameEvent evt) {
			}

			public void internalFrameOpened(InternalFrameEvent evt) {
				formInternalFrameOpened(evt);
			}
		});

		jSplitPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// Left pane, 150 pixels wide, holds the type list; the right pane holds the toolbar, send
		// table and both receipt tables.
		jSplitPane1.setDividerLocation(150);
		jSplitPane1.setDividerSize(2);
		jPanel1.setLayout(new BorderLayout());
		jLabel1.setText("\u7cfb\u7edf\u7c7b\u578b");
		jLabel1.setPreferredSize(new Dimension(48, 30));
		jPanel1.add(jLabel1, BorderLayout.PAGE_START);

		// Placeholder model only; the constructor replaces it with the business types.
		jList.setModel(new AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		jList.setFixedCellHeight(25);
		jScrollPane1.setViewportView(jList);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jSplitPane1.setLeftComponent(jPanel1);

		jPanel2.setLayout(new BorderLayout());
		jSplitPane2.setBorder(null);
		jSplitPane2.setDividerLocation(300);
		jSplitPane2.setDividerSize(1);
		// Vertical split: the top half (jSplitPane3) holds the query bar and send table, the
		// bottom half (jSplitPane4) holds receipts above their details.
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane4.setBorder(BorderFactory.createTitledBorder("\u56de\u6267\u5185\u5bb9"));
		jSplitPane4.setDividerLocation(200);
		jSplitPane4.setDividerSize(3);
		jSplitPane4.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The placeholder four-column models are replaced as soon as the matching init*Table
		// method builds a JTableListModel for the table.
		tbRecv.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2",
				"Title 3", "Title 4" }));

		jScrollPane3.setViewportView(tbRecv);
		jSplitPane4.setTopComponent(jScrollPane3);
		tbRecvDetail.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] {
				"Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane4.setViewportView(tbRecvDetail);
		jSplitPane4.setRightComponent(jScrollPane4);
		jSplitPane2.setRightComponent(jSplitPane4);
		jSplitPane3.setBorder(BorderFactory.createTitledBorder("\u53d1\u9001\u7684\u62a5\u6587"));
		// The 60-pixel top part of this split holds the date, query and close controls; the send
		// table fills the rest.
		jSplitPane3.setDividerLocation(60);
		jSplitPane3.setDividerSize(1);
		jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
		tbSend.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2",
				"Title 3", "Title 4" }));
		tbSend.setRowHeight(25);
		jScrollPane2.setViewportView(tbSend);
		jSplitPane3.setRightComponent(jScrollPane2);
		jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jLabel2.setText("\u5f00\u59cb\u65e5\u671f");
		jLabel2.setMaximumSize(new Dimension(48, 20));
		jLabel2.setMinimumSize(new Dimension(48, 20));
		jLabel2.setOpaque(true);
		jLabel2.setPreferredSize(new Dimension(48, 20));
		jPanel3.add(jLabel2);
		cbbBeginDate.setMaximumSize(new Dimension(100, 28));
		cbbBeginDate.setMinimumSize(new Dimension(100, 28));
		cbbBeginDate.setPreferredSize(new Dimension(100, 28));
		jPanel3.add(cbbBeginDate);
		jLabel3.setText("\u7ed3\u675f\u65e5\u671f");
		jPanel3.add(jLabel3);
		cbbEndDate.setMaximumSize(new Dimension(100, 28));
		cbbEndDate.setMinimumSize(new Dimension(100, 28));
		cbbEndDate.setPreferredSize(new Dimension(100, 28));
		jPanel3.add(cbbEndDate);
		btnQuery.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/find.gif")));
		btnQuery.setText("\u67e5\u8be2");
		btnQuery.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnQuery.setMaximumSize(new Dimension(85, 29));
		btnQuery.setMinimumSize(new Dimension(85, 29));
		btnQuery.setPreferredSize(new Dimension(85, 28));
		btnQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnQueryActionPerformed(evt);
			}
		});

		jPanel3.add(btnQuery);
		btnMessageContent.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/browse.gif")));
		btnMessageContent.setText("\u8bfb\u53d6\u62a5\u6587\u5185\u5bb9");
		btnMessageContent.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnMessageContent.setMaximumSize(new Dimension(125, 29));
		btnMessageContent.setMinimumSize(new Dimension(125, 29));
		btnMessageContent.setPreferredSize(new Dimension(130, 28));
		btnMessageContent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnMessageContentActionPerformed(evt);
			}
		});

		jPanel3.add(btnMessageContent);
		btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("\u5173\u95ed");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new Dimension(66, 29));
		btnClose.setMinimumSize(new Dimension(66, 29));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jPanel3.add(btnClose);
		jSplitPane3.setLeftComponent(jPanel3);
		jSplitPane2.setLeftComponent(jSplitPane3);
		jPanel2.add(jSplitPane2, BorderLayout.CENTER);
		jSplitPane1.setRightComponent(jPanel2);
		getContentPane().add(jSplitPane1, BorderLayout.CENTER);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers an 885 by 653 frame using integer division, e.g. on a 1920 by 1080 screen x =
		// (1920 - 885) / 2 = 517 and y = (1080 - 653) / 2 = 213.
		setBounds((screenSize.width - 885) / 2, (screenSize.height - 653) / 2, 885, 653);
	}

	private void btnQueryActionPerformed(ActionEvent evt) {
		// The formatted strings serve only for the order check; the query itself receives the Date
		// objects from the pickers.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String sBegin = cbbBeginDate.getDate() == null ? "" : dateFormat.format(cbbBeginDate.getDate());
		String sEnd = cbbEndDate.getDate() == null ? "" : dateFormat.format(cbbEndDate.getDate());
		// yyyyMMdd strings sort in date order, so a string comparison orders the dates. A missing
		// date becomes "" and is not compared: either date alone always passes.
		if(!sBegin.equals("") && !sEnd.equals("") && sBegin.compareTo(sEnd)>0){
			// With an empty date the check is skipped; the same calendar day gives compareTo 0 and
			// passes, because the pattern drops the time of day.
			JOptionPane.showMessageDialog(this, "开始日期不能大于结束日期");
			return;
		}
		showSendData();
	}

	private void formInternalFrameOpened(InternalFrameEvent evt) {
		// Initial load: sends, then the cascade to receipts and details.
		showSendData();
	}

	private void btnMessageContentActionPerformed(ActionEvent evt) {
		// The send row is checked before the type, so with nothing selected the user sees the
		// message prompt first.
		if (tableModelSend.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要查看的报文", "提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		CspMessageSend messageSend = (CspMessageSend) tableModelSend.getCurrentRow();
		String messageFileName = messageSend.getFileName();
		ItemProperty item = (ItemProperty) jList.getSelectedValue();
		if(item == null){
			JOptionPane.showMessageDialog(this, "请选择系统类型", "提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String sysType = item.getCode();
		// The format file is chosen from the selected type, not from the send row, and both names
		// are passed to the dialog.
		String formatFileName = getFormatFileNameByType(sysType,messageFileName);
		DgCspMessageFileContent dg = new DgCspMessageFileContent();
		dg.setMessageFileName(messageFileName);
		dg.setFormatFileName(formatFileName);
		dg.setVisible(true);
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		// Uses the frame's default close behaviour, the same as the title-bar close.
		doDefaultCloseAction();
	}
	
	protected String getFormatFileNameByType(String sysType,String messageFileName){
		// Asks cspMessageAction for the format file name of the given system type, with the
		// current client request.
		return cspMessageAction.getFormatFileNameByType(CommonVars.getRequest(), sysType);
	}

	private void initRecvTable(List list) {
		// Creates a new model over tbRecv on each call; the adapter maps each column title to a
		// bean property of the row objects, with a preferred width.
		tableModelRecv = new JTableListModel(tbRecv, list, new JTableListModelAdapter() {
			public java.util.List InitColumns() {
				java.util.List<JTableListColumn> list = new Vector<JTableListColumn>();
				list.add(addColumn("申报单位代码", "declareCode", 100));
				list.add(addColumn("申报批次号", "receiveId", 220));
				list.add(addColumn("数据类型", "sysType", 100));
				list.add(addColumn("处理结果", "chkMark", 180));
				list.add(addColumn("通知时间", "formatedNoticeDate", 150));
				list.add(addColumn("业务关键字", "keyCode", 100));
				list.add(addColumn("文件名称", "fileName", 300));
				return list;
			}
		});
		// Renderers are set by column index after the model is built, since building the model
		// sets the table's columns; changing the column list shifts these indexes.
		tbRecv.getColumnModel().getColumn(3).setCellRenderer(new SysTypeTableCellRenderer());
		tbRecv.getColumnModel().getColumn(4).setCellRenderer(new DefaultTableCellRenderer() {
		    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		            boolean hasFocus, int row, int column) {
		        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		        // Text is the description that CspReceiptResult gives for the current list type
		        // and the trimmed cell value; a null value shows blank.
		        super.setText( value == null ? "":CspReceiptResult.getResultDesc(getSysType(),value.toString().trim()));
		        return this;
		    }
		});
	}

	private void initSendTable(List list) {
		// Four columns per sent message; each rebuild discards the previous row selection along
		// with the old model.
		tableModelSend = new JTableListModel(tbSend, list, new JTableListModelAdapter() {
			public java.util.List InitColumns() {
				java.util.List<JTableListColumn> list = new Vector<JTableListColumn>();
				list.add(addColumn("系统类型", "sysType", 100));
				list.add(addColumn("发送时间", "formatedSendDate", 150));
				list.add(addColumn("发送批次号", "sendId", 260));
				list.add(addColumn("文件名称", "fileName", 300));
				return list;
			}
		});
		// Replaces this column's text with the business type description of its value.
		tbSend.getColumnModel().getColumn(1).setCellRenderer(new SysTypeTableCellRenderer());
	}

	private void initRecvDetailTable(List list) {
		// A single wide column holding each detail line's resultInfo text.
		tableModelRecvDetail = new JTableListModel(tbRecvDetail, list, new JTableListModelAdapter() {
			public java.util.List InitColumns() {
				java.util.List<JTableListColumn> list = new Vector<JTableListColumn>();
				list.add(addColumn("信息明细", "resultInfo", 500));
				return list;
			}
		});
	}

	private void showSendData() {
		// With no type selected the list stays empty, which clears the send table and, through the
		// cascade, both receipt tables.
		ItemProperty item = (ItemProperty) jList.getSelectedValue();
		List list = new ArrayList();
		if(item != null){
			String sysType = item.getCode();
			Date startTime = cbbBeginDate.getDate();
			Date endTime = cbbEndDate.getDate();
			// Either date may be null; the action receives it as is.
			list = cspMessageAction.findCspMessageSend(
				CommonVars.getRequest(), sysType, startTime, endTime);
		}
		initSendTable(list);
		// After a rebuild, refreshes the receipts for whatever send row is now current, or clears
		// them when there is none.
		showRecvMessageBySendMessage();
	}

	private void showRecvData(String sendId) {
		// Uses the type selected in jList, not a value stored on the send row, together with
		// sendId.
		ItemProperty item = (ItemProperty) jList.getSelectedValue();
		List list = new ArrayList();
		if(item != null){
			String sysType = item.getCode();
			list = cspMessageAction.findCspReceiptResult(CommonVars.getRequest(), sysType, sendId);
		}
		initRecvTable(list);
		// Cascades to the details for the newly built receipt table's current row.
		showRecvDetailData();
	}
    
	private void showRecvDetailData() {
		List list = new ArrayList();
		// Details load only when a receipt model exists and has a current row; otherwise the
		// detail table is rebuilt empty.
		if (tableModelRecv != null) {
			CspReceiptResult result = (CspReceiptResult) tableModelRecv.getCurrentRow();
			if (result != null) {
				list = cspMessageAction.findCspReceiptResultDetail(CommonVars.getRequest(), result);
			}
		}
		initRecvDetailTable(list);
	}
    
	private String getSysType() {
		// Reads the code of the selected list item and expects an item to be selected; called from
		// the receipt cell renderer on each paint.
		return ((ItemProperty) jList.getSelectedValue()).getCode();
	}
	
	/**
	 * One instance per column; it shows a business type description in place of the raw code.
	 */
	class SysTypeTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Colors are set on every call because a single renderer instance paints every cell,
			// so a cell must not keep the colors of the one painted before it.
			if (isSelected) {
				this.setForeground(table.getSelectionForeground());
				this.setBackground(table.getSelectionBackground());
			} else {
				this.setForeground(table.getForeground());
				this.setBackground(table.getBackground());
			}
			// Text is cleared first, so a null value shows an empty cell rather than the previous
			// cell's text.
			this.setText("");
			if(value != null){
				this.setText(PtsBusinessType.getPtsBusinessTypeDesc(value.toString().trim()));
			}
			return this;
		}
	}
}
