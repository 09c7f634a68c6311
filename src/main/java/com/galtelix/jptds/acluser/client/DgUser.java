/*
 * Dialog for creating or editing one admin ACL user record, tied to a JTableListModel supplied by
 * the caller. The caller sets the table model and the add/edit flag before showing the dialog. In
 * edit mode, setVisible takes the table's current row as currentUser, locks or unlocks controls,
 * and copies the record into the fields. Pressing confirm validates the fields and checks the user
 * code against stored users through AclUserAction. It then copies the fields into a new or the
 * current AdminAclUser, saves it, and adds or updates the table row before closing.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能：用户信息编辑窗口
 */
public class DgUser extends JDialogBase {

    private static final Log logger = LogFactory.getLog(DgUser.class);

    /**
     * true表示新增,false表示编辑
     */
    private boolean isAdd = true;

    /**
     * Record being edited. It is set from the table's current row in setVisible and replaced by
     * the saved instance in modifyUser; in add mode it stays null.
     */
    private AdminAclUser currentUser = null;

    /**
     * 用户权限管理Action
     */
    private AclUserAction authorityAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");

    /**
     * Table the dialog writes into. It must be set before the dialog is shown in edit mode,
     * because setVisible reads its current row, and before saving, because addUser and modifyUser
     * add or update rows on it.
     */
    private JTableListModel tableModel = null;

    public boolean isIsAdd() {
        return isAdd;
    }

    public void setTableModel(JTableListModel model) {
        tableModel = model;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public JTableListModel getTableModel() {
        return tableModel;
    }

    public DgUser() {
        // Components must exist before the listener below is attached to tfUserCode.
        initComponents();
        // 在用户编码中回车时填入默认密码
        tfUserCode.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Pressing Enter in the code field overwrites any typed password with a fixed
                // default value.
                tfPassword.setText("admin");
            }
        });
    }

    public void setVisible(boolean b) {
        // In add mode nothing is loaded, so the fields keep whatever they already hold. In edit
        // mode with no current row, currentUser keeps its previous value (null on first show), and
        // fillWindow skips when it is null.
        if (!isAdd) {
            if (tableModel.getCurrentRow() != null) {

                currentUser = (AdminAclUser) tableModel.getCurrentRow();
                setState();
            }
            fillWindow();
        }
        super.setVisible(b);
    }

    /**
     * 控制区域组件的状态
     */
    private void setState() {

        // When the edited record's flag equals the logged-in user's flag, the code field and both
        // permission boxes follow isAdd. Since setState only runs from setVisible in edit mode,
        // they end up locked. For any other flag all three stay editable.
        if(currentUser.getUserFlag().equals(CommonVars.getUser().getUserFlag())){//与当前登录用户类型相同
            tfUserCode.setEditable(isAdd);
            cbbCorp.setEnabled(isAdd);
            cbbLrd.setEnabled(isAdd);
        } else{
            boolean isSuper=true;
            tfUserCode.setEditable(isSuper);
            cbbCorp.setEnabled(isSuper);
            cbbLrd.setEnabled(isSuper);
        }

    }

    /**
     * 填充区域组件
     */
    private void fillWindow() {
        // The password is stored encrypted and shown decrypted here.
        if (currentUser != null) {
            tfUserCode.setText(currentUser.getUserId());
            tfPassword.setText(CommonVars.decryptData(currentUser.getPassword()));
            // cbUserAdmin is ticked only for flag "A". Because the box is disabled, the user
            // cannot change it, so fillUser writes "A" back for such records and "G" for any other
            // flag.
            if (currentUser.getUserFlag().equals("A")) {
                cbUserAdmin.setSelected(currentUser.getUserFlag().equals("A"));
            }


            cbbCorp.setSelected(currentUser.getHaveCorp());
            cbbLrd.setSelected(currentUser.getHaveLrd());
        }
    }

    /**
     * 检查用户输入不能为空
     */
    private boolean checkNull() {

        // Returns true after showing a message when a field is empty; btnDoneActionPerformed stops
        // on true. Both values are trimmed, so input made only of spaces counts as empty.
        if ((tfUserCode.getText().trim()).equals("")) {
            JOptionPane.showMessageDialog(this, "用户编码不能为空,请输入!", "提示!",
                    JOptionPane.INFORMATION_MESSAGE);
            return true;
        }

        String password = tfPassword.getText() == null ? "" : tfPassword
                .getText().trim();
        if (password.equals("")) {
            JOptionPane.showMessageDialog(this, "用户密码不能为空!", "提示!",
                    JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * 检查此用户编码是否重复
     */
    private boolean checkMultiple() {
        // Looks up stored users by the trimmed code. In add mode any match is a duplicate. In edit
        // mode only the first match is compared: editing record id 5 with a code found on id 5
        // passes, while a code found on id 7 is rejected.
        List listUser = authorityAction.findAllUserByUserId(CommonVars.getRequest(), tfUserCode.getText().trim());
        if (listUser != null && listUser.size() > 0) {
            if (isAdd) {
                JOptionPane.showMessageDialog(this, "用户编码不能重复请重新输入", "提示!",
                        JOptionPane.INFORMATION_MESSAGE);
                return true;
            }
            AdminAclUser user = (AdminAclUser) listUser.get(0);
            if (!user.getId().equals(currentUser.getId())) {
                JOptionPane.showMessageDialog(this, "用户编码不能重复请重新输入", "提示!",
                        JOptionPane.INFORMATION_MESSAGE);
                return true;
            }
        }
        return false;
    }

    /**
     * 用界面上的数据填充用户
     */
    private void fillUser(AdminAclUser user) {
        user.setUserId(tfUserCode.getText().trim());
        // The password is read as chars, trimmed, and encrypted before storing, which is the
        // reverse of the decryption in fillWindow.
        user.setPassword(CommonVars.encryptData(String.valueOf(tfPassword.getPassword()).trim()));
        if (cbUserAdmin.isSelected()) {
            user.setUserFlag("A");
        } else {
            user.setUserFlag("G");
        }


        user.setHaveCorp(cbbCorp.isSelected());
        user.setHaveLrd(cbbLrd.isSelected());
    }

    private void addUser() {
        AdminAclUser user = new AdminAclUser();
        fillUser(user);
        // The instance returned by the save, not the local object, is what goes into the table.
        user = authorityAction.saveAdminUser(CommonVars.getRequest(), user);
        tableModel.addRow(user);
    }

    /**
     * 将修改的用户保存到数据库中
     */
    private void modifyUser() {
        fillUser(currentUser);
        // currentUser is replaced by the returned instance so that the table row and any later
        // save refer to the stored record.
        currentUser = authorityAction.saveAdminUser(CommonVars.getRequest(),
                currentUser);
        tableModel.updateRow(currentUser);
    }

    private void initComponents() {
        jLabel1 = new JLabel();

        tfUserCode = new JTextField();
        jLabel3 = new JLabel();
        tfPassword = new JPasswordField();
        btnCancel = new JButton();
        btnDone = new JButton();
        jSeparator1 = new JSeparator();
        cbUserAdmin = new JCheckBox();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        cbbCorp = new JCheckBox();
        cbbLrd = new JCheckBox();

        setTitle("用户编辑");
        // With a null layout, each component is placed by the absolute setBounds call that follows
        // it.
        getContentPane().setLayout(null);

        jLabel1.setText("集中录入用户授权");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(190, 110, 100, 20);

        getContentPane().add(tfUserCode);
        tfUserCode.setBounds(140, 20, 180, 23);

        jLabel3.setText("用户密码");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(40, 50, 48, 15);

        getContentPane().add(tfPassword);
        tfPassword.setBounds(140, 50, 180, 23);

        btnCancel.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/close.gif")));
        btnCancel.setText("取消");
        btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnCancel.setMaximumSize(new Dimension(85, 28));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        getContentPane().add(btnCancel);
        btnCancel.setBounds(240, 160, 88, 26);

        btnDone.setIcon(new ImageIcon(getClass().getResource(
                "/com/galtelix/jptds/images/client/save.gif")));
        btnDone.setText("确定");
        btnDone.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnDone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDoneActionPerformed(evt);
            }
        });
        getContentPane().add(btnDone);
        btnDone.setBounds(140, 160, 88, 26);
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(30, 140, 320, 10);

        // The admin box is display only; its state comes from fillWindow.
        cbUserAdmin.setEnabled(false);
        getContentPane().add(cbUserAdmin);
        cbUserAdmin.setBounds(140, 80, 20, 21);

        jLabel4.setText("是");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(170, 80, 30, 20);

        jLabel5.setText("用户编号");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(40, 20, 50, 15);

        jLabel2.setText("是否超级管理员");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(40, 80, 90, 20);

        jLabel6.setText("企业录入用户授权");
        getContentPane().add(jLabel6);
        jLabel6.setBounds(40, 110, 100, 20);
        getContentPane().add(cbbCorp);
        cbbCorp.setBounds(140, 110, 30, 21);
        getContentPane().add(cbbLrd);
        cbbLrd.setBounds(295, 110, 21, 21);

        // 设置该组件居中
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 370x228 dialog. On a 1920x1080 screen, x = (1920-370)/2 = 775 and y =
        // (1080-228)/2 = 426.
        setBounds((screenSize.width - 370) / 2, (screenSize.height - 228) / 2, 370, 228);
    }


    // 变量声明 - 不进行修改//GEN-BEGIN:variables
    private JButton btnCancel;
    private JButton btnDone;
    private JCheckBox cbUserAdmin;
    private JCheckBox cbbCorp;
    private JCheckBox cbbLrd;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JSeparator jSeparator1;
    private JPasswordField tfPassword;
    private JTextField tfUserCode;
    // 变量声明结束//GEN-END:variables

    private void btnCancelActionPerformed(ActionEvent evt) {
        // Closes without saving and leaves the table untouched.
        dispose();
    }

    private void btnDoneActionPerformed(ActionEvent evt) {
        // Empty fields are checked first so no lookup runs with a blank code. Any failed check
        // returns with the dialog still open for correction, and dispose runs only after a save.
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
        dispose();
    }

}
