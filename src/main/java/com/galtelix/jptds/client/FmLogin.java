/*
 * Login frame and client entry point. main first calls initAclUser, which also creates the Spring
 * context, and exits if that fails. It then installs a global exception handler and shows the
 * frame on the event thread. login() chooses the admin or the regular check through
 * checkIsAdminUser. On success it stores the session id, the user and, for enterprise users, the
 * company in CommonVars, then disposes the frame and starts FmMain.
 */
package com.galtelix.jptds.client;

import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.ui.winuicontrol.JFrameBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 登录窗口：管理员按用户编码和口令登录，企业用户另填企业编码
 */
public class FmLogin extends JFrameBase {

	private final JTextField tfUserId = new JTextField();

	private final JPasswordField tfPassword = new JPasswordField();

	private final JTextField tfCompanyCode = new JTextField();

	private final JButton btnLogin = new JButton("登录");

	public FmLogin() {
		setTitle("用户登录");
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		fields.add(new JLabel("用户编码"));
		fields.add(tfUserId);
		fields.add(new JLabel("口令"));
		fields.add(tfPassword);
		fields.add(new JLabel("企业编码"));
		fields.add(tfCompanyCode);
		JPanel buttons = new JPanel(new FlowLayout());
		JButton btnExit = new JButton("退出");
		btnLogin.addActionListener(e -> login());
		btnExit.addActionListener(e -> System.exit(0));
		buttons.add(btnLogin);
		buttons.add(btnExit);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field triggers login.
		getRootPane().setDefaultButton(btnLogin);
		setSize(320, 190);
		setLocationRelativeTo(null);
	}

	private void login() {
		String userId = tfUserId.getText().trim();
		String password = new String(tfPassword.getPassword());
		try {
			AclUserAction aclUserAction = (AclUserAction) CommonVars
					.getApplicationContext().getBean("aclUserAction");
			// The admin check comes first, so for an admin code the company code field is ignored.
			CheckAuthrityResult result = aclUserAction.checkIsAdminUser(userId) ? aclUserAction
					.vaildAdminPassword(userId, password)
					: aclUserAction.vaildPassword(userId, password,
							tfCompanyCode.getText().trim());
			// null covers both an unknown user and a wrong password; a locked account throws
			// instead and is handled by the catch.
			if (result == null) {
				JOptionPane.showMessageDialog(this, "用户编码或口令错误！", "提示",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Session id and user are stored before getRequest is used below, so the company
			// lookup carries them.
			CommonVars.setSessionId(result.getSessionId());
			CommonVars.setUser(result.getUser());
			if (result.getUser() instanceof CorpAclUser) {
				CommonVars.setCompany(((SystemAction) CommonVars.getApplicationContext().getBean(
						"systemAction")).findCompanies(CommonVars.getRequest(), tfCompanyCode.getText().trim()));
			}
			dispose();
			FmMain.getInstance().start();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "登录失败：" + ex.getMessage(), "提示",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void main(String[] args) {
		// This is the first use of the application context, so a failure here means the backend
		// could not be reached and the client exits with status 1.
		try {
			((AclUserAction) CommonVars.getApplicationContext().getBean(
					"aclUserAction")).initAclUser();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "连接数据库失败：" + ex.getMessage(),
					"提示", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		// 界面事件里抛出的异常（如后台拒绝的操作）以提示框告诉用户
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			// The handler may run on any thread, so the message box is posted to the event thread.
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null,
					e.getMessage(), "提示", JOptionPane.ERROR_MESSAGE));
		});
		// The frame is created and shown on the event thread.
		SwingUtilities.invokeLater(() -> new FmLogin().setVisible(true));
	}
}
