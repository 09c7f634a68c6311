/*
 * Single shared progress dialog held in static fields and reused across calls. Every method posts
 * its work with invokeLater, so steps run on the event thread in the order they were called.
 * Because the dialog is modal, showing it runs a nested event loop, so message, maximum and value
 * updates queued afterwards are still processed while it is open. Only closeStepProgressDialog
 * hides it.
 */
package com.galtelix.jptds.client.common;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 分步进度对话框。各方法可在任何线程调用，界面操作排到事件线程执行；
 * 设了最大值之前进度条为不确定状态。
 */
public class CommonStepProgress {

	private static JDialog dialog = null;

	private static JLabel lbMessage = new JLabel("请稍候...");

	private static JProgressBar progressBar = new JProgressBar();

	public static void showStepProgressDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (dialog == null) {
					// Created once, modal and without an owner; the window close button does
					// nothing, so code must call closeStepProgressDialog.
					dialog = new JDialog((Frame) null, "请稍候", true);
					dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					JPanel panel = new JPanel(new BorderLayout(5, 5));
					panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					panel.add(lbMessage, BorderLayout.CENTER);
					panel.add(progressBar, BorderLayout.SOUTH);
					dialog.setContentPane(panel);
					dialog.setSize(400, 110);
					dialog.setLocationRelativeTo(null);
				}
				// Each show resets to indeterminate with value 0, so setStepProgressMaximum must
				// be called after showStepProgressDialog to take effect.
				progressBar.setIndeterminate(true);
				progressBar.setValue(0);
				// For a modal dialog this call does not return until dispose, but later queued
				// updates still run meanwhile.
				dialog.setVisible(true);
			}
		});
	}

	public static void setStepMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lbMessage.setText(message);
			}
		});
	}

	public static void setStepProgressMaximum(final int maximum) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// From here the bar shows the value as a fraction of maximum; for example, value 3
				// with maximum 10 fills 30 percent.
				progressBar.setIndeterminate(false);
				progressBar.setMaximum(maximum);
			}
		});
	}

	public static void setStepProgressValue(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(value);
			}
		});
	}

	/**
	 * 关闭对话框，可重复调用
	 */
	public static void closeStepProgressDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Closing before any show does nothing because the dialog does not exist yet.
				if (dialog != null) {
					dialog.dispose();
				}
			}
		});
	}
}
