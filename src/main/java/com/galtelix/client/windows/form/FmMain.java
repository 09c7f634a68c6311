/*
 * Main application window, created lazily as a single instance. A desktop pane holds internal
 * frames, three status labels run along the bottom, and each menu item is wired to a supplier that
 * creates a form or dialog when clicked. Forms are shown maximized on the desktop and dialogs
 * centered on the window, and any exception is reported in a message box. The contract items first
 * let the user pick a contract in a query dialog, then open the contract dialog. start() reads the
 * session user and company, so it has to run after login.
 */
package com.galtelix.client.windows.form;

import com.galtelix.jptds.acluser.client.DgChangCompany;
import com.galtelix.jptds.acluser.client.DgCorpChangePassword;
import com.galtelix.jptds.acluser.client.FmAuthorityCorp;
import com.galtelix.jptds.acluser.client.FmAuthorityLog;
import com.galtelix.jptds.acluser.client.FmAuthorityLrd;
import com.galtelix.jptds.acluser.client.FmUser;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.ImportCompanyInfoUtil;
import com.galtelix.jptds.client.common.InformationRimdInfoUtil;
import com.galtelix.jptds.client.common.OnlineInfoUtil;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.client.DgSyncData;
import com.galtelix.jptds.system.client.FmMailInfo;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.DgBaseContract;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.credence.client.FmCredenceImportNew;
import com.galtelix.jptds.credence.client.FmExgAppCrede;
import com.galtelix.jptds.credence.client.FmImgAppCrede;
import com.galtelix.jptds.custombase.client.FmParametersSetup;
import com.galtelix.jptds.custombase.client.FmRestrictionsGoods;
import com.galtelix.jptds.message.client.CspMessageHelper;
import com.galtelix.jptds.message.client.FmCspMessageQuery;
import com.galtelix.jptds.salein.client.FmEmsSaleIn;
import com.galtelix.jptds.salein.client.FmSaleIn;
import com.galtelix.ui.winuicontrol.JFrameBase;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Vector;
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

	/**
	 * Cleared by dispose, so the next getInstance call builds a fresh window.
	 */
	private static FmMain fmMain = null;

	private final JDesktopPane desktop = new JDesktopPane();

	private final JLabel stateInfo1 = new JLabel();

	private final JLabel stateInfo2 = new JLabel();

	private final JLabel stateInfo3 = new JLabel();

	/**
	 * Synchronized so that two threads asking at once still share one window.
	 */
	public static synchronized FmMain getInstance() {
		if (fmMain == null) {
			fmMain = new FmMain();
		}
		return fmMain;
	}

	private FmMain() {
		setTitle("加工贸易管理系统");
		// Closing the main window ends the whole application.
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
	}

	private JMenuBar initMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu system = new JMenu("系统管理");
		addForm(system, "用户管理", FmUser::new);
		addForm(system, "企业录入用户", FmAuthorityCorp::new);
		addForm(system, "集中录入用户", FmAuthorityLrd::new);
		addForm(system, "日志查询", FmAuthorityLog::new);
		addDialog(system, "切换企业", DgChangCompany::new);
		addDialog(system, "修改密码", DgCorpChangePassword::new);
		addForm(system, "通知信息", FmMailInfo::new);
		addDialog(system, "数据同步", DgSyncData::new);
		system.addSeparator();
		JMenuItem exit = new JMenuItem("退出");
		exit.addActionListener(e -> System.exit(0));
		system.add(exit);
		menuBar.add(system);
		JMenu customBase = new JMenu("基础资料");
		addForm(customBase, "基础参数设置", FmParametersSetup::new);
		addForm(customBase, "管制商品", FmRestrictionsGoods::new);
		menuBar.add(customBase);
		JMenu credence = new JMenu("凭证");
		addForm(credence, "料件审批凭证", FmImgAppCrede::new);
		addForm(credence, "成品审批凭证", FmExgAppCrede::new);
		addForm(credence, "导入凭证数据", FmCredenceImportNew::new);
		menuBar.add(credence);
		JMenu contract = new JMenu("合同");
		// Fetched once, when the menus are built, and captured by the contract lambdas below.
		ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean("contractAction");
		addDialog(contract, "新增合同", () -> {
			// Adding a contract needs a company to own it; the AppException thrown here is shown
			// in addDialog's error box.
			if (CommonVars.getCompany() == null) {
				throw new AppException("请先切换到要录入合同的企业！");
			}
			WJContract c = new WJContract();
			c.setOwnerCode(CommonVars.getCompany().getCode());
			// The new contract takes the current company's code as owner code, and buCode copies
			// it. It starts as not declared, gets its application number from createApplyNo and
			// opens with data state 1.
			c.setBuCode(c.getOwnerCode());
			c.setApproveState(DeclareState.DECLARE_NOT);
			return contractDialog(contractAction.createApplyNo(CommonVars.getRequest(), c), 1);
		});
		addDialog(contract, "合同管理", () -> {
			WJContract c = chooseContract(contractAction);
			// A null from the chooser means the user cancelled, which addDialog treats as nothing
			// to show.
			return c == null ? null : contractDialog(c, 0);
		});
		addDialog(contract, "变更合同", () -> {
			WJContract c = chooseContract(contractAction);
			return c == null ? null
					: contractDialog((WJContract) contractAction.changeWJContract(CommonVars.getRequest(), c).get(0), 0);
		});
		addDialog(contract, "复制合同", () -> {
			WJContract c = chooseContract(contractAction);
			return c == null ? null : contractDialog(contractAction.copyWJContract(CommonVars.getRequest(), c), 0);
		});
		addDialog(contract, "删除合同", () -> {
			WJContract c = chooseContract(contractAction);
			// Deletion asks for confirmation showing the application number; returning null means
			// no dialog opens afterward.
			if (c != null && JOptionPane.showConfirmDialog(this, "确定要删除合同[" + c.getApplyNo() + "]吗？", "提示",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				contractAction.deleteWJContract(CommonVars.getRequest(), c);
			}
			return null;
		});
		addDialog(contract, "查看回执", () -> {
			WJContract c = chooseContract(contractAction);
			if (c == null) {
				return null;
			}
			// The receipt messages for the chosen contract are shown before its contract dialog
			// opens.
			CspMessageHelper.getInstance().showCspReceiptReturnMessage("2", Arrays.asList(c));
			return contractDialog(c, 0);
		});
		menuBar.add(contract);
		JMenu saleIn = new JMenu("内销");
		addForm(saleIn, "内销申报", FmSaleIn::new);
		addForm(saleIn, "帐册内销申报", FmEmsSaleIn::new);
		menuBar.add(saleIn);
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
				// A new form is created on every click, so repeated clicks open separate copies.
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
				if (dg == null) return; // 选取时已取消
				dg.setLocationRelativeTo(this);
				dg.setVisible(true);
			} catch (Exception ex) {
				showError(ex);
			}
		});
		menu.add(item);
	}

	/** 选择合同（当前版本），取消时为 null */
	private static WJContract chooseContract(ContractAction contractAction) {
		Vector<JTableListColumn> columns = new Vector<JTableListColumn>();
		columns.add(new JTableListColumn("申请文号", "applyNo", 150));
		columns.add(new JTableListColumn("批准证号", "approveNo", 120));
		columns.add(new JTableListColumn("经营企业", "buName", 200));
		columns.add(new JTableListColumn("进口合同号", "importContractNo", 120));
		// The columns and single-result mode are set on the DgCommonQuery class before the
		// instance is created.
		DgCommonQuery.setTableColumns(columns);
		DgCommonQuery.setSingleResult(true);
		DgCommonQuery dq = new DgCommonQuery();
		dq.setDataSource(contractAction.findWJContract(CommonVars.getRequest(), null, null, null, null, null, false));
		dq.setTitle("选择合同");
		dq.setVisible(true);
		// Unless the dialog reports isOk, the result is null.
		return dq.isOk() ? (WJContract) dq.getReturnValue() : null;
	}

	/** 合同管理：dataState 1 新增，0 浏览 */
	private static JDialog contractDialog(WJContract c, int dataState) {
		DgBaseContract dg = new DgBaseContract();
		dg.setWjc(c);
		dg.setDataState(dataState);
		return dg;
	}

	private void showError(Exception ex) {
		// The stack trace goes to standard error, while the user sees only the message.
		ex.printStackTrace();
		JOptionPane.showMessageDialog(this, "打开窗口失败：" + ex.getMessage(),
				"提示", JOptionPane.ERROR_MESSAGE);
	}

	public void showForm(JInternalFrame form) {
		desktop.add(form);
		form.setVisible(true);
		try {
			// The frame may veto maximizing or selecting; after a veto the form stays open in its
			// normal state.
			form.setMaximum(true);
			form.setSelected(true);
		} catch (PropertyVetoException ex) {
		}
	}

	/**
	 * 登录后显示主窗口（状态栏为这次登录的用户和企业）并启动后台线程
	 */
	public void start() {
		stateInfo1.setText("当前用户：" + CommonVars.getUser().getUserId());
		// The second label stays blank when no company is set for the session.
		stateInfo2.setText(CommonVars.getCompany() == null ? "" : "登录公司：" + CommonVars.getCompany().getName());
		setVisible(true);
		// The online-info task always starts; the InformationRimdInfoUtil and
		// ImportCompanyInfoUtil tasks start only when a company is set.
		OnlineInfoUtil.getOnlineInfoUtil(this).start();
		if (CommonVars.getCompany() != null) {
			InformationRimdInfoUtil.getInformationRimdInfoUtil(this).start();
			ImportCompanyInfoUtil.getImportCompanyInfoTimer().start();
		}
		if (((SystemAction) CommonVars.getApplicationContext().getBean("systemAction"))
				.checkIsMustSyncData(CommonVars.getRequest())) {
			// When the system action reports that a sync is required, the sync dialog opens at
			// once with its open-time flag set.
			DgSyncData dg = new DgSyncData();
			dg.setIsSysncDataWhenOpen(true);
			dg.setVisible(true);
		}
	}

	public void closeAllChildForm() {
		for (JInternalFrame form : desktop.getAllFrames()) {
			// Each frame first gets its default close action, then dispose removes it from the
			// desktop whatever that action was set to.
			form.doDefaultCloseAction();
			form.dispose();
		}
	}

	public void setStateInfo2(String info) {
		// invokeLater lets background threads update the status bar, because Swing components have
		// to be changed on the event thread.
		SwingUtilities.invokeLater(() -> stateInfo2.setText(info));
	}

	public void setStateInfo3(String info) {
		SwingUtilities.invokeLater(() -> stateInfo3.setText(info));
	}

	public void dispose() {
		super.dispose();
		// Clearing under the class lock pairs with the synchronized getInstance, which locks the
		// same class object.
		synchronized (FmMain.class) {
			fmMain = null;
		}
	}
}
