/*
 * Shows the raw text of one sent message file in a read-only, monospaced text area. The file is
 * read from the outgoing directory given by CspMessageFile.getOutDir() each time the dialog is
 * made visible. Callers set the file name, and optionally the format label, before calling
 * setVisible(true).
 */
package com.galtelix.jptds.message.client;

import com.galtelix.jptds.common.CspMessageFile;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 读取报文内容：显示发出目录里一份报文的原文
 */
public class DgCspMessageFileContent extends JDialogBase {

	/**
	 * Resolved as a child of CspMessageFile.getOutDir() when the dialog is shown, so it must be
	 * set before setVisible(true).
	 */
	private String messageFileName;

	private final JLabel lbFormat = new JLabel();

	private final JTextArea taContent = new JTextArea();

	public DgCspMessageFileContent() {
		setTitle("报文内容");
		taContent.setEditable(false);
		taContent.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(lbFormat, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(taContent), BorderLayout.CENTER);
		JButton btnClose = new JButton("关闭", new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.addActionListener(e -> dispose());
		JPanel panel = new JPanel();
		panel.add(btnClose);
		getContentPane().add(panel, BorderLayout.SOUTH);
		setSize(700, 450);
		setLocationRelativeTo(null);
	}

	public void setMessageFileName(String messageFileName) {
		this.messageFileName = messageFileName;
	}

	public void setFormatFileName(String formatFileName) {
		lbFormat.setText("格式：" + formatFileName);
	}

	public void setVisible(boolean b) {
		// The file is re-read on every show, so the text matches the file's current contents;
		// hiding skips the read.
		if (b) {
			File file = new File(CspMessageFile.getOutDir(), messageFileName);
			try {
				taContent.setText(new String(Files.readAllBytes(file.toPath()),
						StandardCharsets.UTF_8));
			} catch (IOException ex) {
				// A read failure does not propagate: the area shows the message and the full path
				// that was tried.
				taContent.setText("读不到报文文件：" + file.getPath());
			}
			// Moves the caret back to the start so that a long message is shown from its first
			// line rather than scrolled to the end.
			taContent.setCaretPosition(0);
		}
		super.setVisible(b);
	}
}
