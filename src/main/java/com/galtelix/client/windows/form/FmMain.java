package com.galtelix.client.windows.form;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.OnlineInfoUtil;
import com.galtelix.jptds.custombase.client.FmParametersSetup;
import com.galtelix.jptds.custombase.client.FmRestrictionsGoods;
import com.galtelix.jptds.message.client.FmCspMessageQuery;
import com.galtelix.ui.winuicontrol.JFrameBase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 主窗口：菜单打开各子窗体和对话框，子窗体放在桌面里，底部是状态栏
 */
public class FmMain extends JFrameBase {

	private static FmMain fmMain = null;

	private final JDesktopPane desktop = new JDesktopPane();

	private final JLabel stateInfo1 = new JLabel();

	private final JLabel stateInfo2 = new JLabel();

	private final JLabel stateInfo3 = new JLabel();

	public static synchronized FmMain getInstance() {
		if (fmMain == null) {
			fmMain = new FmMain();
		}
		return fmMain;
	}

	private FmMain() {
		setTitle("加工贸易管理系统");
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setSize(1024, 740);
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(desktop, BorderLayout.CENTER);
		JPanel statusBar = new JPanel(new GridLayout(1, 3));
		for (JLabel label : new JLabel[] { stateInfo1, stateInfo2, stateInfo3 }) {
			label.setBorder(BorderFactory.createLoweredBevelBorder());
			statusBar.add(label);
		}
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setJMenuBar(initMenuBar());
		if (CommonVars.getUser() != null) {
			stateInfo1.setText("当前用户：" + CommonVars.getUser().getUserId());
		}
		if (CommonVars.getCompany() != null) {
			stateInfo2.setText("登录公司：" + CommonVars.getCompany().getName());
		}
	}

	private JMenuBar initMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu system = new JMenu("系统管理");
		JMenuItem exit = new JMenuItem("退出");
		exit.addActionListener(e -> System.exit(0));
		system.add(exit);
		menuBar.add(system);
		JMenu customBase = new JMenu("基础资料");
		addForm(customBase, "基础参数设置", FmParametersSetup::new);
		addForm(customBase, "管制商品", FmRestrictionsGoods::new);
		menuBar.add(customBase);
		JMenu message = new JMenu("报文");
		addForm(message, "报文查询", FmCspMessageQuery::new);
		menuBar.add(message);
		return menuBar;
	}

	/**
	 * 菜单项：打开一个子窗体
	 */
	private void addForm(JMenu menu, String caption, Supplier<JInternalFrame> form) {
		JMenuItem item = new JMenuItem(caption);
		item.addActionListener(e -> {
			try {
				showForm(form.get());
			} catch (Exception ex) {
				showError(ex);
			}
		});
		menu.add(item);
	}

	/**
	 * 菜单项：打开一个对话框
	 */
	private void addDialog(JMenu menu, String caption, Supplier<JDialog> dialog) {
		JMenuItem item = new JMenuItem(caption);
		item.addActionListener(e -> {
			try {
				JDialog dg = dialog.get();
				dg.setLocationRelativeTo(this);
				dg.setVisible(true);
			} catch (Exception ex) {
				showError(ex);
			}
		});
		menu.add(item);
	}

	private void showError(Exception ex) {
		ex.printStackTrace();
		JOptionPane.showMessageDialog(this, "打开窗口失败：" + ex.getMessage(),
				"提示", JOptionPane.ERROR_MESSAGE);
	}

	public void showForm(JInternalFrame form) {
		desktop.add(form);
		form.setVisible(true);
		try {
			form.setMaximum(true);
			form.setSelected(true);
		} catch (PropertyVetoException ex) {
		}
	}

	/**
	 * 登录后显示主窗口并启动后台线程
	 */
	public void start() {
		setVisible(true);
		OnlineInfoUtil.getOnlineInfoUtil(this).start();
	}

	public void closeAllChildForm() {
		for (JInternalFrame form : desktop.getAllFrames()) {
			form.doDefaultCloseAction();
			form.dispose();
		}
	}

	public void setStateInfo2(String info) {
		SwingUtilities.invokeLater(() -> stateInfo2.setText(info));
	}

	public void setStateInfo3(String info) {
		SwingUtilities.invokeLater(() -> stateInfo3.setText(info));
	}

	public void dispose() {
		super.dispose();
		synchronized (FmMain.class) {
			fmMain = null;
		}
	}
}
