/*
 * Shows notice messages in an internal frame table where the user can receive, reply to, edit,
 * delete, send and view them, while a timer polls in the background. Opening the frame loads rows
 * through showMailInfo, which builds the JTableListModel that setState and the button handlers
 * read through its current row. A Swing timer started in the constructor fires every minute: it
 * first checks whether sent items were acknowledged, then processes notice files not yet handled,
 * and both paths update that same table model. Closing the frame stops the timer.
 */
package com.galtelix.jptds.system.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.MailInfo;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class FmMailInfo extends JInternalFrameBase {

	/**
	 * Looked up from the shared application context when the frame is constructed, so the context
	 * must already be available by then.
	 */
	private SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");// 获得Action

	private CspMessageAction cspMessageAction = (CspMessageAction) CommonVars
			.getApplicationContext().getBean("cspMessageAction");// 获得Action

	/**
	 * Stays null until showMailInfo first runs, normally when the frame opens; the button handlers
	 * and the timer's sent-status check all dereference it.
	 */
	private JTableListModel tableModel = null;// 表格数据

	private Timer timer = null;// 定时器

	/**
	 * Counts failed background receives; once it reaches five, receiveMailInfo returns at once on
	 * every later tick, while the sent-status check keeps running.
	 */
	private int errorCount = 0;// 接收信息错误计数器

	/** 创建窗体FmMailInfo. */
	public FmMailInfo() {
		// Components must exist before the selection listener and timer below reference
		// tbMailInfo.
		initComponents();
		tbMailInfo.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Skips the intermediate events fired while a selection drag is in
						// progress, so button states are recomputed once per settled selection.
						if (e.getValueIsAdjusting()) {
							return;
						}

						// Reads the model the table currently holds, which shadows the field of
						// the same name.
						JTableListModel tableModel = (JTableListModel) tbMailInfo
								.getModel();
						if (tableModel == null) {
							return;
						}

						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();

						// An emptied selection does not call setState, so the buttons keep the
						// state they had for the last selected row.
						if (!lsm.isSelectionEmpty()) {
							setState();// 设置按钮状态
						}
					}
				});
		// Swing Timer delay is 1 * 60 * 1000 = 60000 ms, so the actions run once a minute on the
		// event dispatch thread; the acknowledgement check runs before the receive step on each
		// tick.
		timer = new Timer(1 * 60 * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkWJIsRecvivedMailInfo();
				receiveMailInfo();
			}
		});
		timer.start();
	}

	/** 显示通知信息. */
	private void showMailInfo() {
		Date beginDate = null;
		Date endDate = null;
		String topic = null;
		// Passes null for the date range and topic, then hands the resulting rows to initMailInfo,
		// which replaces the whole table model.
		List list = systemAction.findMailInfo(CommonVars.getRequest(),
				beginDate, endDate, topic);
		initMailInfo(list);
	}

	/** 初始化通知信息. */
	private void initMailInfo(List list) {
		// Each addColumn call binds a header to a MailInfo property name and a width; the column
		// order here fixes the indexes 1 and 2 used by the renderers below.
		tableModel = new JTableListModel(tbMailInfo, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List list = new Vector();
						list.add(this.addColumn("类型", "isRecvMail", 50));
						list.add(this.addColumn("状态", "status", 70));
						list.add(this.addColumn("通知日期", "noticeDate", 200));
						list.add(this.addColumn("标题", "topic", 600));
						list.add(this.addColumn("附件个数", "attachmentCount", 50));
						return list;
					}
				});
		// Column 1 renderer works from the cell text: Boolean.valueOf gives true only for "true"
		// in any case, showing the receive label and icon; any other non-null value shows the send
		// label and icon, and null leaves the cell blank with no icon.
		tbMailInfo.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						JLabel label = (JLabel) this;
						label.setText("");
						if (value != null) {
							if (Boolean.valueOf(value.toString())) {
								label.setText("接收");
								label
										.setIcon(new ImageIcon(
												this
														.getClass()
														.getResource(
																"/com/galtelix/jptds/images/client/recv.jpg")));
							} else {
								label.setText("发送");
								label
										.setIcon(new ImageIcon(
												this
														.getClass()
														.getResource(
																"/com/galtelix/jptds/images/client/send.jpg")));
							}
						} else {
							label.setIcon(null);
						}
						return label;
					}
				});

		// Column 2 ignores the cell value and derives status text from the row's MailInfo: an item
		// that is not received shows the draft text, turning green for send status 1 and dark
		// green for status 2 (other values such as -1 stay as draft); a received item shows black
		// when read and red when not.
		tbMailInfo.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {

					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// The super call applies the selection background first; the foreground
						// and text are then overwritten below.
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						setForeground(table.getForeground());
						setText("");
						setHorizontalTextPosition(JLabel.CENTER);
						if (table.getModel() instanceof JTableListModel) {
							JTableListModel model = (JTableListModel) table
									.getModel();
							MailInfo info = (MailInfo) model
									.getDataByRow(row);

							if (info != null) {
								// A null receive flag is treated like false, so such a row renders
								// as an outgoing item.
								if ((info.getIsRecvMail() == null || !info
										.getIsRecvMail())) {

									setText("草稿");
									int sendStatus = info == null ? 0 : info
											.getSendStatus();
									if (sendStatus == 1) {
										setForeground(new Color(0, 0x99, 0x33));
										setText("已发送");
									} else if (sendStatus == 2) {
										setForeground(new Color(0x11, 0x44,
												0x17));
										setText("外经已收到");
									}
								} else {
									if (info.getIsReaded() != null
											&& info.getIsReaded()) {
										setForeground(Color.BLACK);
										setText("已读取");
									} else {
										setForeground(Color.RED);
										setText("未读取");
									}
								}
							}

						}
						return this;

					}
				});
	}

	/**
	 * 设置按钮状态.
	 */
	private void setState() {
		// With no model or no current row every action button is disabled.
		if (tableModel != null && tableModel.getCurrentRow() != null) {
			MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();// 获得当前行对象
			// Example: an outgoing item with send status 1 enables Send only, since Edit and
			// Delete need status 0 or -1; a received item enables Reply only.
			int sendStatus = mailInfo == null ? 0 : mailInfo.getSendStatus();
			boolean isRecv = mailInfo != null
					&& Boolean.TRUE.equals(mailInfo.getIsRecvMail());

			btnReply.setEnabled(isRecv);
			btnSend.setEnabled(!isRecv);

			btnDelete.setEnabled((sendStatus == 0 || sendStatus == -1)
					&& !isRecv);// 发送状态为0或-1且非接收的信息才能删除
			btnEdit.setEnabled((sendStatus == 0 || sendStatus == -1) && !isRecv);// 发送状态为0或-1且非接收的信息才能编辑
		} else {
			btnReply.setEnabled(false);
			btnSend.setEnabled(false);
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
		}
	}

	/*
	 * 检查外经是否已收到已发送的通知信息
	 */
	private void checkWJIsRecvivedMailInfo() {
		try {
			// Collects ids of outgoing items with send status 1; only whether any exist matters
			// here, since the check call below receives just the request.
			List listSendId = new ArrayList();
			List list = tableModel.getList();
			for (int i = 0; i < list.size(); i++) {
				MailInfo info = (MailInfo) list.get(i);
				if ((info.getIsRecvMail() == null || !info.getIsRecvMail())
						&& info.getSendStatus() == 1) {
					listSendId.add(info.getSendId());
				}
			}
			if (listSendId.size() > 0) {
				cspMessageAction.downloadRecvFile(CommonVars.getRequest());// 先下载外经发过来的文件
				List lsResult = systemAction
						.checkWJIsRecvivedMailInfo(CommonVars.getRequest());
				// Only rows returned by the check are replaced in place, leaving the rest of the
				// table and the selection untouched.
				if (lsResult.size() > 0) {
					tableModel.updateRows(lsResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 接收消息
	 */
	private void receiveMailInfo() {
		if (errorCount >= 5) {
			return;
		}
		try {
			List list = systemAction.getNotProcessMailInfoFile(CommonVars
					.getRequest());
			// Null entries in the file list are skipped but still count toward list.size() below.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					String fileName = list.get(i).toString();
					systemAction.processMailInfoData(CommonVars.getRequest(),
							fileName);
				}
			}
			// The table is reloaded and buttons reset only when at least one file was listed,
			// avoiding a full reload on idle ticks.
			if (list.size() > 0) {
				showMailInfo();
				setState();
			}
		} catch (Exception e) {
			// Any exception while listing or processing files counts toward the five-failure limit
			// checked at the top.
			errorCount++;// 错误计数器加一
			e.printStackTrace();
		}
	}

	/**
	 * 初始化窗体组件变量.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		tbMailInfo = new JTable();
		jPanel1 = new JPanel();
		jToolBar1 = new JToolBar();
		btnReceive = new JButton();
		btnReply = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		btnSend = new JButton();
		btnBrowse = new JButton();
		btnRefresh = new JButton();
		btnClose = new JButton();

		setForeground(Color.white);
		setTitle("\u901a\u77e5\u4fe1\u606f");
		// Only the opening and closing events are wired: opening triggers the first load and
		// closing stops the timer.
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}

			public void internalFrameClosed(InternalFrameEvent evt) {
			}

			public void internalFrameClosing(InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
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
		// Placeholder four-by-four model shown until initMailInfo builds a JTableListModel over
		// the table.
		tbMailInfo.setModel(new DefaultTableModel(new Object[][] {
				{null, null, null, null}, {null, null, null, null},
				{null, null, null, null}, {null, null, null, null}},
				new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		tbMailInfo.setRowHeight(25);
		// The listener reacts to every click; tbMailInfoMouseClicked filters for double clicks.
		tbMailInfo.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tbMailInfoMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tbMailInfo);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.setMaximumSize(new Dimension(610, 37));
		jPanel1.setMinimumSize(new Dimension(610, 37));
		jPanel1.setPreferredSize(new Dimension(610, 37));
		jToolBar1.setRollover(true);
		jToolBar1.setMargin(new Insets(2, 0, 0, 0));
		jToolBar1.setMaximumSize(new Dimension(261, 35));
		jToolBar1.setMinimumSize(new Dimension(261, 35));
		jToolBar1.setOpaque(false);
		jToolBar1.setPreferredSize(new Dimension(261, 35));
		btnReceive
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/galtelix/jptds/images/client/showReceipt.gif")));
		btnReceive.setText("\u63a5\u6536");
		btnReceive.setFocusable(false);
		btnReceive.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnReceive.setMaximumSize(new Dimension(70, 30));
		btnReceive.setMinimumSize(new Dimension(70, 30));
		btnReceive.setPreferredSize(new Dimension(70, 30));
		btnReceive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnReceiveActionPerformed(evt);
			}
		});

		jToolBar1.add(btnReceive);

		btnReply.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/reply.gif")));
		btnReply.setText("\u56de\u590d");
		btnReply.setFocusable(false);
		btnReply.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnReply.setMaximumSize(new Dimension(70, 30));
		btnReply.setMinimumSize(new Dimension(70, 30));
		btnReply.setPreferredSize(new Dimension(70, 30));
		btnReply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnReplyActionPerformed(evt);
			}
		});

		jToolBar1.add(btnReply);

		btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		btnEdit.setText("\u4fee\u6539");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new Dimension(70, 30));
		btnEdit.setMinimumSize(new Dimension(70, 30));
		btnEdit.setPreferredSize(new Dimension(70, 30));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		jToolBar1.add(btnEdit);

		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		btnDelete.setText("\u5220\u9664");
		btnDelete.setFocusable(false);
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setMaximumSize(new Dimension(70, 30));
		btnDelete.setMinimumSize(new Dimension(70, 30));
		btnDelete.setPreferredSize(new Dimension(70, 30));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		jToolBar1.add(btnDelete);

		btnSend.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/send.gif")));
		btnSend.setText("\u53d1\u9001");
		btnSend.setFocusable(false);
		btnSend.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSend.setMaximumSize(new Dimension(70, 30));
		btnSend.setMinimumSize(new Dimension(70, 30));
		btnSend.setPreferredSize(new Dimension(70, 30));
		btnSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSendActionPerformed(evt);
			}
		});

		jToolBar1.add(btnSend);

		btnBrowse.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/browse.gif")));
		btnBrowse.setText("\u67e5\u770b");
		btnBrowse.setFocusable(false);
		btnBrowse.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnBrowse.setMaximumSize(new Dimension(70, 30));
		btnBrowse.setMinimumSize(new Dimension(70, 30));
		btnBrowse.setPreferredSize(new Dimension(70, 30));
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnBrowseActionPerformed(evt);
			}
		});

		jToolBar1.add(btnBrowse);

		btnRefresh.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/refresh.gif")));
		btnRefresh.setText("\u5237\u65b0");
		btnRefresh.setFocusable(false);
		btnRefresh.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRefresh.setMaximumSize(new Dimension(70, 30));
		btnRefresh.setMinimumSize(new Dimension(70, 30));
		btnRefresh.setPreferredSize(new Dimension(70, 30));
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRefreshActionPerformed(evt);
			}
		});

		jToolBar1.add(btnRefresh);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("\u5173\u95ed");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new Dimension(70, 30));
		btnClose.setMinimumSize(new Dimension(70, 30));
		btnClose.setPreferredSize(new Dimension(70, 30));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jToolBar1.add(btnClose);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout.createSequentialGroup().addComponent(
								jToolBar1, GroupLayout.PREFERRED_SIZE, 591,
								GroupLayout.PREFERRED_SIZE).addContainerGap(19,
								Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addComponent(jToolBar1,
						GroupLayout.PREFERRED_SIZE, 38,
						GroupLayout.PREFERRED_SIZE).addContainerGap(
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		getContentPane().add(jPanel1, BorderLayout.PAGE_START);

		// Centers the 620 by 508 frame on the screen; on a 1920 by 1080 screen the origin is x =
		// (1920 - 620) / 2 = 650 and y = (1080 - 508) / 2 = 286.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 620) / 2,
				(screenSize.height - 508) / 2, 620, 508);
	}

	/**
	 * 接收按钮事件处理.
	 */
	private void btnReceiveActionPerformed(ActionEvent evt) {
		try {
			// Same file processing as the timer's receiveMailInfo, but run on demand, not limited
			// by errorCount, and reporting the outcome in a dialog.
			List list = systemAction.getNotProcessMailInfoFile(CommonVars
					.getRequest());
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					String fileName = list.get(i).toString();
					systemAction.processMailInfoData(CommonVars.getRequest(),
							fileName);
				}
			}
			if (list.size() > 0) {
				showMailInfo();
				setState();
				// The reported count is list.size(), so three listed files give a message counting
				// three.
				JOptionPane.showMessageDialog(this, "接收通知信息成功！接收到"
						+ list.size() + "笔信息");
			} else {
				JOptionPane.showMessageDialog(this, "没有接收到通知信息！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the timer path, a failure is rethrown to the caller as a RuntimeException
			// carrying the original message, and errorCount is unchanged.
			throw new RuntimeException("接收通知信息失败！" + e.getMessage());
		}
	}

	/**
	 * 关闭按钮事件处理.
	 */
	private void btnCloseActionPerformed(ActionEvent evt) {
		// Triggers the frame's closing event, which in turn stops the timer in
		// formInternalFrameClosing.
		this.doDefaultCloseAction();
	}

	/**
	 * 回复按钮事件处理.
	 */
	private void btnReplyActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要回复的信息！");
			return;
		} else {
			MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
			// Checked again here because Reply can be reached while the button state lags the
			// selection; a null flag counts as not received.
			if (mailInfo.getIsRecvMail() != null && mailInfo.getIsRecvMail()) {
				DgMailInfo dg = new DgMailInfo();
				dg.setTableModel(tableModel);
				// Reply opens the dialog with data state 1; Edit uses 2 and Browse and double
				// click use 0, each with the selected row's context handle.
				dg.setDataState(1);
				dg.setContextHandle(mailInfo.getContextHandle());
				dg.setVisible(true);
			} else {
				JOptionPane.showMessageDialog(this, "此信息不是接收到的信息，不能回复！");
			}
		}
	}

	/**
	 * 窗体打开事件处理.
	 */
	private void formInternalFrameOpened(InternalFrameEvent evt) {
		// Initial load happens on open, not in the constructor, so the table stays on its
		// placeholder model until the frame is shown.
		showMailInfo();
		setState();
	}

	/**
	 * 编辑按钮事件处理.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要修改的信息！");
			return;
		} else {
			MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
			// No status check happens here; the restriction to drafts relies on setState having
			// disabled this button.
			DgMailInfo dg = new DgMailInfo();
			dg.setTableModel(tableModel);
			dg.setDataState(2);
			dg.setContextHandle(mailInfo.getContextHandle());
			dg.setVisible(true);
		}
	}

	/**
	 * 删除按钮事件处理.
	 */
	private void btnDeleteActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要删除的信息！");
			return;
		} else {
			MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
			// The backend delete runs before the row is removed, so if it throws the row stays in
			// the table; no confirmation is asked.
			systemAction.deleteMailInfo(CommonVars.getRequest(), mailInfo);
			tableModel.deleteRow(mailInfo);
		}
	}

	/**
	 * 发送按钮事件处理.
	 */
	private void btnSendActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要发送的信息！");
			return;
		} else {
			try {
				MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
				int sendStatus = mailInfo == null ? 0 : mailInfo
						.getSendStatus();
				// Items already at status 1 or 2 need a yes answer before being sent again; any
				// other answer returns without sending.
				if (sendStatus == 1 || sendStatus == 2) {
					if (JOptionPane.showConfirmDialog(this,
							"此信息已经发送，是否要重新再发送？", "提示",
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}
				}
				mailInfo = systemAction.sendMailInfo(CommonVars.getRequest(),
						mailInfo);
				// The MailInfo returned by sendMailInfo replaces the row so the status column
				// reflects its new send status.
				tableModel.updateRow(mailInfo);
				JOptionPane.showMessageDialog(this, "发送成功！");
			} catch (Exception e) {
				// Send failures surface as a RuntimeException with the original message, after
				// which no success dialog is shown.
				throw new RuntimeException("发送失败！" + e.getMessage());
			}
		}
	}

	/**
	 * 查看按钮事件处理.
	 */
	private void btnBrowseActionPerformed(ActionEvent evt) {
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要修改的信息！");
			return;
		} else {
			MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
			DgMailInfo dg = new DgMailInfo();
			dg.setTableModel(tableModel);
			// Data state 0 is shared with the double-click handler, which opens the same dialog
			// for the current row.
			dg.setDataState(0);
			dg.setContextHandle(mailInfo.getContextHandle());
			dg.setVisible(true);
		}
	}

	/**
	 * 列表双击事件处理.
	 */
	private void tbMailInfoMouseClicked(MouseEvent evt) {
		// Single clicks are ignored; only a double click opens the selected item.
		if (evt.getClickCount() == 2) {
			if (tableModel.getCurrentRow() == null) {
				JOptionPane.showMessageDialog(this, "请选择你要修改的信息！");
				return;
			} else {
				MailInfo mailInfo = (MailInfo) tableModel.getCurrentRow();
				DgMailInfo dg = new DgMailInfo();
				dg.setTableModel(tableModel);
				dg.setDataState(0);
				dg.setContextHandle(mailInfo.getContextHandle());
				dg.setVisible(true);
			}
		}
	}

	/**
	 * 刷新按钮事件处理.
	 */
	private void btnRefreshActionPerformed(ActionEvent evt) {
		// Reload runs first so the acknowledgement check scans the freshly loaded rows.
		showMailInfo();
		checkWJIsRecvivedMailInfo();
	}

	/**
	 * 窗口关闭事件处理.
	 */
	private void formInternalFrameClosing(InternalFrameEvent evt) {
		// Stopping the timer here keeps ticks from touching the table after the frame closes.
		if (timer != null) {
			timer.stop();// 停止定时器
		}
	}

	public static void main(String[] args) {
		// Standalone launch builds and shows the frame on the event dispatch thread, which Swing
		// requires for component creation.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new FmMailInfo().setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private JButton btnBrowse;

	private JButton btnClose;

	private JButton btnDelete;

	private JButton btnEdit;

	private JButton btnReceive;

	private JButton btnRefresh;

	private JButton btnReply;

	private JButton btnSend;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JToolBar jToolBar1;

	/**
	 * Its selection model drives setState, and its mouse listener opens the dialog on double
	 * click.
	 */
	private JTable tbMailInfo;

	// End of variables declaration

}
