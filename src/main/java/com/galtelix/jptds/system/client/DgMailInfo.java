/*
 * Swing dialog for one notice: it shows a received or stored mail read-only, starts a reply, or
 * edits a draft, and it manages the mail's attachment list. Before calling setVisible(true), the
 * caller sets the list's table model, the state and, for a reply, the context handle, because
 * setVisible reads the model's current row. Attachments added here live only in the table until
 * save stores the mail and then each attachment that has no id. Deleting a stored attachment
 * removes it on the server at once. After save, the caller's table row is added or refreshed.
 */
package com.galtelix.jptds.system.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.MailAttachment;
import com.galtelix.jptds.system.entity.MailInfo;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 通知信息：0 查看，1 回复，2 修改草稿；附件可添加、存盘、删除
 */
public class DgMailInfo extends JDialogBase {

	/**
	 * Server service looked up by bean name from the client application context.
	 */
	private SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");

	/**
	 * The caller's mail list. Its current row is the mail that is opened or replied to, and save
	 * adds or updates rows in it.
	 */
	private JTableListModel tableModel = null;

	private JTableListModel attachmentModel = null;

	private int dataState = 0;

	/**
	 * Read only when a reply is started.
	 */
	private String contextHandle = null;

	private MailInfo mailInfo = null;

	private JTextField tfTopic = new JTextField();

	private JTextArea taContent = new JTextArea();

	private JTable tbAttachment = new JTable();

	private JButton btnAdd = new JButton("添加附件");

	private JButton btnDelete = new JButton("删除附件");

	private JButton btnSave = new JButton("保存");

	public DgMailInfo() {
		setTitle("通知信息");
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(new JLabel("标题"), BorderLayout.WEST);
		top.add(tfTopic, BorderLayout.CENTER);
		taContent.setLineWrap(true);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(taContent),
				new JScrollPane(tbAttachment));
		split.setDividerLocation(260);
		JButton btnSaveFile = new JButton("附件存盘");
		JButton btnClose = new JButton("关闭");
		btnAdd.addActionListener(e -> addAttachment());
		btnSaveFile.addActionListener(e -> saveAttachmentToFile());
		btnDelete.addActionListener(e -> deleteAttachment());
		btnSave.addActionListener(e -> save());
		btnClose.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : new JButton[] { btnAdd, btnSaveFile, btnDelete, btnSave, btnClose }) {
			buttons.add(button);
		}
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 460);
		setLocationRelativeTo(null);
	}

	public void setTableModel(JTableListModel tableModel) {
		this.tableModel = tableModel;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public void setContextHandle(String contextHandle) {
		this.contextHandle = contextHandle;
	}

	/**
	 * 打开时按状态装入通知：回复时新建一份，查看收到的通知时记为已读取
	 */
	public void setVisible(boolean b) {
		if (b) {
			MailInfo current = (MailInfo) tableModel.getCurrentRow();
			List attachments = new ArrayList();
			// A reply starts as a new unsaved mail with the given context handle, a topic built
			// from the selected mail's topic, and no attachments.
			if (dataState == 1) {
				mailInfo = new MailInfo();
				mailInfo.setContextHandle(contextHandle);
				mailInfo.setTopic("回复：" + current.getTopic());
			} else {
				// View and edit work on the selected mail itself and load its stored attachments.
				mailInfo = current;
				attachments = systemAction.findMailAttachment(CommonVars.getRequest(), mailInfo);
			}
			// Opening a received, unread mail in view state marks it read, saves it and refreshes
			// its row, so findNotReadedMailInfo stops returning it.
			if (dataState == 0 && Boolean.TRUE.equals(mailInfo.getIsRecvMail())
					&& !Boolean.TRUE.equals(mailInfo.getIsReaded())) {
				mailInfo.setIsReaded(true);
				tableModel.updateRow(systemAction.saveMailInfo(CommonVars.getRequest(), mailInfo));
			}
			tfTopic.setText(mailInfo.getTopic());
			taContent.setText(mailInfo.getContent());
			// Only state 0 is read-only. States 1 and 2 enable the text fields and the add, delete
			// and save buttons.
			boolean editable = dataState != 0;
			tfTopic.setEditable(editable);
			taContent.setEditable(editable);
			btnAdd.setEnabled(editable);
			btnDelete.setEnabled(editable);
			btnSave.setEnabled(editable);
			// A fresh attachment model, showing file name and size, is built each time the dialog
			// opens.
			attachmentModel = new JTableListModel(tbAttachment, attachments, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new ArrayList();
					list.add(addColumn("附件", "fileName", 300));
					list.add(addColumn("大小", "fileSize", 100));
					return list;
				}
			});
		}
		super.setVisible(b);
	}

	private void addAttachment() {
		JFileChooser fileChooser = new JFileChooser();
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The new attachment has no id yet and is stored only when save runs.
			attachmentModel.addRow(MailAttachmentFileUtil.uploadFile(fileChooser.getSelectedFile()));
		}
	}

	private void saveAttachmentToFile() {
		MailAttachment attachment = (MailAttachment) attachmentModel.getCurrentRow();
		if (attachment == null) {
			JOptionPane.showMessageDialog(this, "请选择附件！");
			return;
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(new File(attachment.getFileName()));
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Writes the attachment text back out as a file at the chosen path.
			MailAttachmentFileUtil.convertASCStringToFile(fileChooser.getSelectedFile(),
					attachment.getAttachment());
		}
	}

	private void deleteAttachment() {
		MailAttachment attachment = (MailAttachment) attachmentModel.getCurrentRow();
		if (attachment == null) {
			JOptionPane.showMessageDialog(this, "请选择附件！");
			return;
		}
		// A stored attachment is deleted on the server immediately, even if the dialog is then
		// closed without saving. An unsaved one is only dropped from the table.
		if (attachment.getId() != null) {
			systemAction.deleteMailAttachment(CommonVars.getRequest(), attachment);
		}
		attachmentModel.deleteRow(attachment);
	}

	/**
	 * 保存通知为草稿，再保存新添加的附件
	 */
	private void save() {
		// Read before the save call; it decides whether the caller's table gets a new row or an
		// updated one.
		boolean isNew = mailInfo.getId() == null;
		mailInfo.setTopic(tfTopic.getText().trim());
		mailInfo.setContent(taContent.getText());
		// saveMailInfo gives a mail without a status the value 0, so a saved new reply stays an
		// unsent draft.
		mailInfo = systemAction.saveMailInfo(CommonVars.getRequest(), mailInfo);
		// Only attachments without an id are saved, after the mail so they can reference it.
		for (Object o : attachmentModel.getList()) {
			MailAttachment attachment = (MailAttachment) o;
			if (attachment.getId() == null) {
				attachment.setMailInfo(mailInfo);
				systemAction.saveMailAttachment(CommonVars.getRequest(), attachment);
			}
		}
		// The count shown in the list is taken from this table's rows.
		mailInfo.setAttachmentCount(attachmentModel.getList().size());
		if (isNew) {
			tableModel.addRow(mailInfo);
		} else {
			tableModel.updateRow(mailInfo);
		}
		dispose();
	}
}
