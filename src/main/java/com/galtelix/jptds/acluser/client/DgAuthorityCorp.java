package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DgAuthorityCorp extends JDialogBase {

	private static final Log logger = LogFactory.getLog(DgAuthorityCorp.class);
	private boolean isAdd = true;
	private CorpAclUser currentUser = null;
	private AclUserAction authorityAction = (AclUserAction) CommonVars
			.getApplicationContext().getBean("aclUserAction");
	private JTableListModel tableModel = null;

	public boolean isIsAdd() {
		return isAdd;
	}

	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void setTableModel(JTableListModel tableModel) {
		this.tableModel = tableModel;
	}

	public JTableListModel getTableModel() {
		return tableModel;
	}

	/** Creates new form DgAuthorityCorp */
	public DgAuthorityCorp() {
		initComponents();
		this.initUIComponents();
	}

	private void initUIComponents() {
		// 初始化区划类型
		this.tfDistinct.removeAllItems();
		this.tfDistinct.setModel(CustomBaseModel.getInstance()
				.getDistrictModelModel());
		this.tfDistinct
				.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(tfDistinct);
		this.tfDistinct.setSelectedIndex(-1);
	}

	// @edit to fill data
	public void setVisible(boolean b) {
		if (!isAdd) {
			if (tableModel.getCurrentRow() != null) {
				currentUser = (CorpAclUser) tableModel.getCurrentRow();
				setState();
			}
			fillData();
		}
		this.tfCompanyCode.setEditable(isAdd);
		this.tfCompanyName.setEditable(false);
		this.tfMailAdress.setEditable(false);
		tfDistinct.setEnabled(false);
		super.setVisible(b);
	}

	// @设置状态
	private void setState() {
		// 如果是品牌企业通过经营企业维护时，品牌企业生成的用户则不能修改
		if (currentUser.getModeType().equals(
				PtsUnderlingCompanyType.UNDERTAKING_COMPANY)) {
			// 用户代码
			tfUserCode.setEditable(false);
			// 用户密码
			tfPassword.setEditable(false);
			// 企业代码
			tfCompanyCode.setEditable(false);
			// 企业名称
			tfCompanyName.setEditable(false);
			// 是否停用
			cbbIsLock.setEnabled(false);
			// 邮箱地址
			tfMailAdress.setEditable(false);
			// 区划代码
			tfDistinct.setEnabled(false);
		}
	}

	/**
	 * 初始数据
	 * 
	 */
	private void fillData() {
		if (currentUser != null) {
			// 更新用户代码
			tfUserCode.setText(currentUser.getUserId());

			// 更新用户密码解密
			tfPassword.setText(CommonVars
					.decryptData(currentUser.getPassword()));

			// 更新企业代码
			tfCompanyCode.setText(currentUser.getCompanyCode());

			// 更新企业名称
			tfCompanyName.setText(currentUser.getCompanyName());

			// 更新是否停用-是否禁用
			cbbIsLock.setSelected(currentUser.getIsLock());

			// 邮箱地址
			tfMailAdress.setText(currentUser.getMailAdress());

			// 区划编码
			tfDistinct.setSelectedItem(currentUser.getDistinctCode());
		}
	}

	/**
	 * 检查企业用户编码，用户密码，企业电商编码是否为空
	 */
	private boolean checkNull() {
		// 判断用户编码是否为空
		if (tfUserCode.getText().trim().equals("")) {
			javax.swing.JOptionPane.showMessageDialog(this, "用户编码不能为空,请输入!",
					"提示!", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}

		// 判断用户密码是否为空
		if (((tfPassword.getText() == null) ? ""
				: tfPassword.getText().trim()).equals("")) {
			javax.swing.JOptionPane.showMessageDialog(this, "用户密码为空!", "提示!",
					JOptionPane.INFORMATION_MESSAGE);
			return true;
		}

		// 判断企业电商编码是否为空
		if (tfCompanyCode.getText().trim().equals("")) {
			javax.swing.JOptionPane.showMessageDialog(this, "企业编码不能为空,请输入!",
					"提示!", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * use to judge whether the new data has conflicting
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean checkMultiple() {
		// 检查用户编码在数据中是否有重复
		List listUser = authorityAction.findAllUserByUserId(CommonVars
				.getRequest(), tfUserCode.getText().trim());
		if ((listUser != null) && (listUser.size() > 0)) {
			if (isAdd) {
				javax.swing.JOptionPane.showMessageDialog(this,
						"用户编码不能重复请重新输入", "提示!",
						JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			// 如果是编辑
			BaseAclUser user = (BaseAclUser) listUser.get(0);
			if (!user.getId().equals(currentUser.getId())) {
				javax.swing.JOptionPane.showMessageDialog(this,
						"用户编码不能重复请重新输入", "提示!",
						JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		}
		return false;
	}

	/**
	 * use to collect data for saving
	 * 
	 * @param user
	 */
	private void fillUser(CorpAclUser user) {
		// 更新用户代码
		user.setUserId(tfUserCode.getText().trim());

		// 更新用户密码
		try {
			user.setPassword(CommonVars.encryptData(String.valueOf(
					tfPassword.getPassword()).trim()));
		} catch (Exception ex) {
			Logger.getLogger(DgAuthorityCorp.class.getName()).log(
					Level.SEVERE, null, ex);
		}

		// 更新企业代码

		user.setCompanyCode(tfCompanyCode.getText());

		user.setCompanyName(tfCompanyName.getText().trim());
		// 企业类型
		user.setModeType(PtsUnderlingCompanyType.UNDERLING_CPMPANY);

		// 更新是否停用-是否禁用
		user.setIsLock(cbbIsLock.isSelected());

		// 邮箱地址
		user.setMailAdress(tfMailAdress.getText().trim());

		// 区划编码
		user.setDistinctCode((District) tfDistinct.getSelectedItem());
	}

	/**
	 * add a user
	 * 
	 */
	private void addUser() {
		CorpAclUser user = new CorpAclUser();
		fillUser(user);
		user = authorityAction.saveCorpUser(CommonVars.getRequest(), user);
		tableModel.addRow(user);

	}

	/**
	 * modify a user
	 * 
	 */
	private void modifyUser() {
		fillUser(currentUser);
		currentUser = authorityAction.saveCorpUser(CommonVars
				.getRequest(), currentUser);
		tableModel.updateRow(currentUser);
	}

	// @generated code
	private void initComponents() {

		tfUserCode = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		tfPassword = new javax.swing.JPasswordField();
		btnCancel = new javax.swing.JButton();
		btnDone = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		jLabel5 = new javax.swing.JLabel();
		tfCompanyCode = new javax.swing.JTextField();
		btnValueNull = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		cbbIsLock = new javax.swing.JCheckBox();
		jLabel4 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		tfCompanyName = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		tfMailAdress = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		tfDistinct = new javax.swing.JComboBox<>();

		setTitle("用户编辑");
		getContentPane().setLayout(null);
		getContentPane().add(tfUserCode);
		tfUserCode.setBounds(110, 140, 190, 23);

		jLabel2.setText("用户编码");
		getContentPane().add(jLabel2);
		jLabel2.setBounds(50, 140, 50, 18);

		jLabel3.setText("用户密码");
		getContentPane().add(jLabel3);
		jLabel3.setBounds(50, 170, 52, 18);
		getContentPane().add(tfPassword);
		tfPassword.setBounds(110, 170, 190, 23);

		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnCancel.setText("取消");
		btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnCancel.setMaximumSize(new Dimension(85, 28));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		getContentPane().add(btnCancel);
		btnCancel.setBounds(230, 240, 88, 26);

		btnDone.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		btnDone.setText("确定");
		btnDone.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnDone.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDoneActionPerformed(evt);
			}
		});
		getContentPane().add(btnDone);
		btnDone.setBounds(140, 240, 88, 26);
		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(20, 230, 300, 6);

		jLabel5.setText("企业编码");
		getContentPane().add(jLabel5);
		jLabel5.setBounds(50, 20, 50, 20);
		getContentPane().add(tfCompanyCode);
		tfCompanyCode.setBounds(110, 20, 190, 23);

		btnValueNull.setText("置初始密码");
		btnValueNull.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnValueNull.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnValueNullActionPerformed(evt);
			}
		});
		getContentPane().add(btnValueNull);
		btnValueNull.setBounds(38, 240, 100, 26);

		jLabel1.setText("是");
		getContentPane().add(jLabel1);
		jLabel1.setBounds(150, 200, 20, 20);
		getContentPane().add(cbbIsLock);
		cbbIsLock.setBounds(120, 200, 30, 22);

		jLabel4.setText("是否停用");
		getContentPane().add(jLabel4);
		jLabel4.setBounds(50, 200, 60, 20);

		jLabel6.setText("企业名称");
		getContentPane().add(jLabel6);
		jLabel6.setBounds(50, 50, 50, 18);
		getContentPane().add(tfCompanyName);
		tfCompanyName.setBounds(110, 50, 190, 23);

		jLabel7.setText("邮箱地址");
		getContentPane().add(jLabel7);
		jLabel7.setBounds(50, 110, 50, 18);
		getContentPane().add(tfMailAdress);
		tfMailAdress.setBounds(110, 110, 190, 23);

		jLabel8.setText("录入部门");
		getContentPane().add(jLabel8);
		jLabel8.setBounds(50, 80, 60, 20);
		getContentPane().add(tfDistinct);
		tfDistinct.setBounds(110, 80, 190, 25);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 353) / 2,
				(screenSize.height - 311) / 2, 353, 311);
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	private void btnDoneActionPerformed(ActionEvent evt) {
		if (checkNull()) {
			return;
		}
		if (checkMultiple()) {
			return;
		}
		if (isAdd) {
			addUser();
		} else {
			modifyUser();
		}
		this.dispose();
	}

	private void btnValueNullActionPerformed(ActionEvent evt) {
		if (currentUser == null) {
			javax.swing.JOptionPane.showMessageDialog(this, "当前没有有效的数据。",
					"提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (javax.swing.JOptionPane.showConfirmDialog(this, "你确定将密码置为置初始密码吗?", "确认",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		tfPassword.setText("admin");
		modifyUser();
	}

	private JButton btnCancel;
	private JButton btnDone;
	private JButton btnValueNull;
	private JCheckBox cbbIsLock;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JSeparator jSeparator1;
	private JTextField tfCompanyCode;
	private JTextField tfCompanyName;
	private JComboBox tfDistinct;
	private JTextField tfMailAdress;
	private JPasswordField tfPassword;
	private JTextField tfUserCode;

}
