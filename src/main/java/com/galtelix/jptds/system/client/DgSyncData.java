/*
 * Swing dialog that fetches a list of backup data file names from the system action and imports
 * each file on a background thread, with a progress bar and a per-file message. The text before
 * the first "-" in each name picks the message; for prefixes "2" and "4" an apply number is cut
 * from the name and checked with the contract or sale-in action, and the file is skipped if the
 * check fails. Per-file import errors are collected and shown after the success dialog. Sync
 * starts from the button after a confirmation, or on window open when the flag was set before
 * showing.
 */
package com.galtelix.jptds.system.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgErrorInfoMessage;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DgSyncData extends JDialogBase {

	/**
	 * Looked up by bean name in the constructor and used only from the worker thread in sysncData.
	 */
	private SystemAction systemAction = null;
	private ContractAction contractAction = null;
	private SaleInAction saleInAction = null;

	/** 是否是打开窗口就同步数据  */
	private boolean isSysncDataWhenOpen = false;
	
	public boolean isIsSysncDataWhenOpen() {
		return isSysncDataWhenOpen;
	}

	public void setIsSysncDataWhenOpen(boolean isSysncDataWhenOpen) {
		this.isSysncDataWhenOpen = isSysncDataWhenOpen;
	}

	/** Creates new form */
	public DgSyncData() {
		// The lookups run before initComponents; a bean of another type fails the cast with a
		// ClassCastException.
		systemAction = (SystemAction) CommonVars.getApplicationContext()
				.getBean("systemAction");
		
		contractAction = (ContractAction) CommonVars.getApplicationContext()
				.getBean("contractAction");
		
		saleInAction = (SaleInAction) CommonVars.getApplicationContext()
				.getBean("saleInAction");
		initComponents();
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		lbMessage = new javax.swing.JLabel();
		btnSyncData = new javax.swing.JButton();
		btnClose = new javax.swing.JButton();
		jProgressBar = new javax.swing.JProgressBar();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("数据同步"); // NOI18N
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});
		// With no layout manager, each component is placed only by its setBounds call.
		getContentPane().setLayout(null);

		lbMessage.setText("同步企业最新数据");
		getContentPane().add(lbMessage);
		lbMessage.setBounds(40, 20, 330, 20);

		btnSyncData.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/cancel.gif"))); // NOI18N
		btnSyncData.setText("同步数据"); // NOI18N
		btnSyncData.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnSyncData.setMaximumSize(new java.awt.Dimension(85, 30));
		btnSyncData.setMinimumSize(new java.awt.Dimension(85, 30));
		btnSyncData.setPreferredSize(new java.awt.Dimension(85, 30));
		btnSyncData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSyncDataActionPerformed(evt);
			}
		});
		getContentPane().add(btnSyncData);
		btnSyncData.setBounds(80, 80, 110, 30);

		btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
		btnClose.setText("关闭");
		btnClose.setMaximumSize(new java.awt.Dimension(65, 30));
		btnClose.setMinimumSize(new java.awt.Dimension(65, 30));
		btnClose.setPreferredSize(new java.awt.Dimension(65, 30));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		getContentPane().add(btnClose);
		btnClose.setBounds(240, 80, 90, 30);

		getContentPane().add(jProgressBar);
		jProgressBar.setBounds(40, 50, 330, 16);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centers the 408x168 dialog; on a 1920x1080 screen it lands at x=756, y=456.
		setBounds((screenSize.width - 408) / 2,
				(screenSize.height - 168) / 2, 408, 168);
	}

	private void btnSyncDataActionPerformed(java.awt.event.ActionEvent evt) {
		// Only YES continues; NO or closing the prompt leaves the dialog unchanged.
		if (JOptionPane.showConfirmDialog(this, "确定要同步企业的资料吗?", "提示",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		sysncData();
	}
	
	public void sysncData(){		
		// Remote calls run off the event dispatch thread, so every Swing update below goes through
		// invokeLater.
		new Thread() {
			public void run() {	
				SwingUtilities.invokeLater(() -> {
					btnSyncData.setEnabled(false);
					btnClose.setEnabled(false);
				});
				try {
					List list = systemAction.getBackupDataFile(CommonVars
							.getRequest());
					// An empty list re-enables both buttons and returns without touching the
					// progress bar.
					if (list.size() == 0) {
						SwingUtilities.invokeLater(() -> {
							JOptionPane.showMessageDialog(DgSyncData.this, "没有备份文件");
							btnSyncData.setEnabled(true);
							btnClose.setEnabled(true);
						});
						return;
					}

						// The maximum counts every entry, but the value is set only for imported
						// files, to index plus one, so skipped or null entries do not advance the
						// bar.
						SwingUtilities.invokeLater(() -> jProgressBar.setMaximum(list.size()));
						String strFileName = "";
						String strCompanyCode = "";
						String strMessage = "";
						String strErrMessage = "";
						List<String> lstErrInfo = new ArrayList<String>();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) == null) {
								continue;
							}
							strFileName = list.get(i).toString().trim();
							// The prefix before the first "-", e.g. "2" from "2-ABC-123.xml"; a
							// name without "-" yields the whole name.
							strCompanyCode = strFileName.split("-")[0];
							if ("0".equals(strCompanyCode)) {
								strMessage = "系统正在导入凭证料件资料......";
							} else if ("1".equals(strCompanyCode)) {
								strMessage = "系统正在导入凭证成品资料......";
							} else if ("u".equals(strCompanyCode)) {
								strMessage = "系统正在导入凭证单耗资料......";
							} else if ("2".equals(strCompanyCode)) {
								String[] strArr = strFileName.split("-");
								
								// Takes the text after the second "-" up to the first "."; for
								// "2-ABC-123.xml" the prefix "2-ABC-" has length 6 and the dot is
								// at 9, giving "123". A name without "." throws here and ends the
								// whole sync in the outer catch.
								String strContractApplyNo = strFileName.substring((strArr[0] + "-" + strArr[1] + "-").length()
										, strFileName.indexOf("."));
								// A contract that fails the check is skipped with no error
								// recorded and no progress step.
								if (!contractAction.checkIsCanImportContract(CommonVars.getRequest(), strContractApplyNo)){
									continue;
								}
								strMessage = "系统正在导入合同" + strContractApplyNo + "的资料......";
							} else if ("3".equals(strCompanyCode)) {
								// imported without a progress message
								strMessage = "";
							} else if ("4".equals(strCompanyCode)) {
								String[] strArr = strFileName.split("-");
								String strSaleInApplyNo = strFileName.substring((strArr[0] + "-" + strArr[1] + "-").length()
										, strFileName.indexOf("."));
								if (!saleInAction.checkIsCanImportSaleIn(CommonVars.getRequest(), strSaleInApplyNo)){
									continue;
								}
								strMessage = "系统正在导入内销" + strSaleInApplyNo + "的资料......";
							} else if ("c".equals(strCompanyCode)) {
								strMessage = "系统正在导入公司资料......";
							} else {
								// Unknown prefixes are skipped silently.
								continue;
							}
							// Copied into a final local so the lambda can capture it.
							String shownMessage = strMessage;
							SwingUtilities.invokeLater(() -> lbMessage.setText(shownMessage));
							try {
								systemAction.processSyncData(CommonVars.getRequest(),
										strFileName);
							} catch (Exception e) {
								// A failing file is recorded and the loop goes on; for prefix "3"
								// the message is empty, so the entry starts with the error suffix.
								lstErrInfo.add(strMessage + "产生错误：" + e.getMessage());
							}
							int done = i + 1;
							SwingUtilities.invokeLater(() -> jProgressBar.setValue(done));
						}
						
						// Appends the error count to the success text, e.g. three failures add the
						// count 3.
						strErrMessage = lstErrInfo.size() > 0 ? 
								"但有错误信息" + lstErrInfo.size() + "条" : "";
						String shownErrMessage = strErrMessage;
						SwingUtilities.invokeLater(() -> {
							btnSyncData.setEnabled(true);
							btnClose.setEnabled(true);

							JOptionPane.showMessageDialog(DgSyncData.this,
									"同步数据成功！" + shownErrMessage);

							// The error list is shown only after the success dialog closes, and
							// the dialog is disposed afterwards.
							if (lstErrInfo.size() > 0){
								DgErrorInfoMessage.showErrorInfoMessage(lstErrInfo);
							}

							dispose();
						});
				} catch (Exception e1) {
					// Reached when fetching the list or parsing a file name throws.
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DgSyncData.this,
							"同步数据失败," + e1.getMessage()));
				}
			}
		}.start();
	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		// Runs once the window is shown, so setIsSysncDataWhenOpen must be called before
		// setVisible to take effect.
		if(isSysncDataWhenOpen){
			btnClose.setEnabled(false);
			sysncData();
		}
	}

	/**
	 * Opens the dialog on the event dispatch thread for standalone use.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new DgSyncData().setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private javax.swing.JButton btnClose;

	private javax.swing.JButton btnSyncData;

	private javax.swing.JProgressBar jProgressBar;

	private javax.swing.JLabel lbMessage;
	// End of variables declaration

}
