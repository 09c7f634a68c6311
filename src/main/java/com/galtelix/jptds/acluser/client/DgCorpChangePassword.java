/*
 * A dialog where the logged-in user changes their password. OK reads the old, new and confirmation
 * fields and sends them with the user id and UNDERLING_CPMPANY to AclUserAction.modifyPassWord.
 * The returned user then replaces the session user in CommonVars before a success message and
 * dispose. Close and the window's close box both just dispose the dialog.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

public class DgCorpChangePassword extends JDialogBase {

	/**
	 * Looked up from the application context when the dialog is built.
	 */
	private AclUserAction authorityAction =  (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
	private JButton btnCancel;
	private JButton btnOK;
	private JLabel jLabel1;
	private JLabel jLabel2;
	/**
	 * Labels the old-password row.
	 */
	private JLabel lbServerIP;
	private JPasswordField tfConfirmNewPassword;
	private JPasswordField tfNewPassword;
	private JPasswordField tfOldPassword;
	
	public DgCorpChangePassword() {
		initComponents();
	}

	private void initComponents() {
		lbServerIP = new JLabel();
		btnOK = new JButton();
		btnCancel = new JButton();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		tfOldPassword = new JPasswordField();
		tfNewPassword = new JPasswordField();
		tfConfirmNewPassword = new JPasswordField();

		// Closing the window disposes it, the same as the Close button.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("修改密码");
		lbServerIP.setText("旧密码");

		btnOK.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		btnOK.setText("确定");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		btnCancel.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnCancel.setText("关闭");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jLabel1.setText("新密码");

		jLabel2.setText("确认新密码");
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, the first two rows put their labels in one column, then a 30 gap, then a
		// field column 160 wide. tfOldPassword, sized 0 to Short.MAX_VALUE in a non-resizable
		// group, takes tfNewPassword's width. The confirmation row starts its label at the same 39
		// indent, but its field has its own 66 gap, so it does not line up with the column above.
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout
								.createSequentialGroup()
								.addGroup(
										layout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														layout
																.createSequentialGroup()
																.addGap(39, 39,
																		39)
																.addGroup(
																		layout
																				.createParallelGroup(
																						Alignment.LEADING)
																				.addGroup(
																						layout
																								.createSequentialGroup()
																								.addGroup(
																										layout
																												.createParallelGroup(
																														Alignment.LEADING)
																												.addComponent(
																														jLabel1)
																												.addComponent(
																														lbServerIP))
																								.addGap(
																										30,
																										30,
																										30)
																								.addGroup(
																										layout
																												.createParallelGroup(
																														Alignment.TRAILING,
																														false)
																												.addComponent(
																														tfOldPassword,
																														0,
																														0,
																														Short.MAX_VALUE)
																												.addComponent(
																														tfNewPassword,
																														GroupLayout.PREFERRED_SIZE,
																														160,
																														GroupLayout.PREFERRED_SIZE)))
																				.addGroup(
																						layout
																								.createSequentialGroup()
																								.addGap(
																										66,
																										66,
																										66)
																								.addComponent(
																										tfConfirmNewPassword,
																										GroupLayout.PREFERRED_SIZE,
																										160,
																										GroupLayout.PREFERRED_SIZE))
																				.addComponent(
																						jLabel2)))
												.addGroup(
														Alignment.TRAILING,
														layout
																.createSequentialGroup()
																.addGap(123,
																		123,
																		123)
																.addComponent(
																		btnOK)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(
																		btnCancel)))
								.addContainerGap()));
		// Vertically, each label sits on its field's baseline in four rows; the gap above the
		// button row is at least 33 and absorbs any extra height.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																tfOldPassword,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lbServerIP))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(jLabel1)
														.addComponent(
																tfNewPassword,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(jLabel2)
														.addComponent(
																tfConfirmNewPassword,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												33, Short.MAX_VALUE)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(btnOK)
														.addComponent(btnCancel))
										.addContainerGap()));
		// Centres a 320x207 window; on a 1920x1080 screen x = 800 and y = 436.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 320) / 2, (screenSize.height - 207) / 2,
				320, 207);
	}

	private void btnOKActionPerformed(ActionEvent evt) {
		// String.valueOf(char[]) copies the field contents; an empty field gives "".
		String oldPassword = String.valueOf(tfOldPassword.getPassword());
		String newPassword = String.valueOf(tfNewPassword.getPassword());
		String confirmPassword = String.valueOf(tfConfirmNewPassword
				.getPassword());

		// Whatever checks apply happen inside modifyPassWord. If it throws, the lines below do not
		// run and the dialog stays open with its fields as typed.
		BaseAclUser user = authorityAction.modifyPassWord(CommonVars.getRequest(), CommonVars.getUser().getUserId(), oldPassword, newPassword, confirmPassword, PtsUnderlingCompanyType.UNDERLING_CPMPANY);

		// The returned user becomes the session user unchanged.
		CommonVars.setUser(user);
		JOptionPane.showMessageDialog(this, "保存参数成功！");
		dispose();
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new DgCorpChangePassword().setVisible(true);
			}
		});
	}
}
