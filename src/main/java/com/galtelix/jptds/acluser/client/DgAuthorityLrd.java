/*
 * A Swing dialog that creates or edits one LrdAclUser and pushes the saved result into a table
 * model shared with its caller. Before showing it, the caller sets the table model and the
 * add/edit flag. In edit mode, setVisible takes the table's current row and loads it into the
 * form. On confirm, the input is checked for blanks, then for a duplicate user code through the
 * AclUserAction bean. The form is then copied onto a new user or the current one, saved with
 * saveLrdUser, and the returned object is added to or updated in the table model.
 */
package com.galtelix.jptds.acluser.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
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
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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

public class DgAuthorityLrd extends JDialogBase {

    private static final Log logger = LogFactory.getLog(DgAuthorityLrd.class);
    /**
     * Starts true, so the dialog works in add mode unless setIsAdd(false) is called before
     * setVisible; it decides both whether setVisible loads a row and whether Done adds or updates.
     */
    private boolean isAdd = true;
    /**
     * The user being edited; it stays null in add mode, and that null is what makes the reset
     * password button refuse to act.
     */
    private LrdAclUser currentUser = null;
    /**
     * The bean is looked up from the application context while the instance is being built, so the
     * context must be ready before the dialog is constructed.
     */
    private AclUserAction authorityAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
    /**
     * Must be set before setVisible in edit mode and before Done, since both use it without a null
     * check.
     */
    private JTableListModel tableModel = null;
    /**
     * Holds the two recorder checkboxes so that selecting one deselects the other.
     */
    private ButtonGroup group = new ButtonGroup();

    public DgAuthorityLrd() {
        // initComponents must run first because iniGUIComponents attaches listeners and models to
        // the fields it creates.
        initComponents();
        iniGUIComponents();
    }

    public boolean isIsAdd() {
        return isAdd;
    }

    public void setTableModel(JTableListModel tableModel) {
        this.tableModel = tableModel;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public JTableListModel getTableModel() {
        return tableModel;
    }

    /**
     * 初始化组件
     */
    private void iniGUIComponents() {

        //回车时将密码填为初始密码
        tfUserCode.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Pressing Enter in the user code field puts the same initial password that the
                // reset button uses into the password field; nothing is saved here.
                tfPassword.setText("admin");
            }
        });
        //将两个状态设置在一个组里，是单选框
        group.add(cbUserShi);

        group.add(cbUserZheng);
        // The combo box is emptied and given the shared district model, renderer and editor; index
        // -1 then leaves it blank, so a new user must pick a district before checkNull lets Done
        // through.
        tfDistinct.removeAllItems();
        tfDistinct.setModel(CustomBaseModel.getInstance().getDistrictModelModel());
        tfDistinct.setRenderer(CustomBaseRender.getInstance().getRender());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(tfDistinct);
        tfDistinct.setSelectedIndex(-1);
    }

    @Override
    public void setVisible(boolean b) {
        // In edit mode the form is refilled on every show; if the table has no current row,
        // currentUser keeps its earlier value (null on the first show) and fillData leaves the
        // fields untouched.
        if (!isAdd) {
            if (tableModel.getCurrentRow() != null) {
                currentUser = (LrdAclUser) tableModel.getCurrentRow();
            }
            fillData();
        }
        super.setVisible(b);
    }

    /**
     * 填充数据显示
     */
    private void fillData() {
        if (currentUser != null) {
            tfUserCode.setText(currentUser.getUserId());
            // The stored password is encrypted, so it is decrypted for display here; fillUser
            // encrypts it again when saving.
            tfPassword.setText(CommonVars.decryptData(currentUser.getPassword()));
            tfDistinct.setSelectedItem(currentUser.getDistinctCode());
            // Flag "S" ticks the first recorder box and "Z" the second; any other value leaves
            // both unticked, which checkNull then rejects on Done.
            if (currentUser.getUserFlag().equals("S")) {
                cbUserShi.setSelected(currentUser.getUserFlag().equals("S"));
            } else if (currentUser.getUserFlag().equals("Z")) {
                cbUserZheng.setSelected(currentUser.getUserFlag().equals("Z"));
            }
            cbbIsLock.setSelected(currentUser.getIsLock());
        }
    }

    /**
     * Returns true when a problem was found and already shown, so callers treat true as stop;
     * checks run in order (code, password, district, recorder kind) and only the first failure is
     * reported.
     */
    private boolean checkNull() {
        if (tfUserCode.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, "用户编码不能为空,请输入!", "提示!", JOptionPane.INFORMATION_MESSAGE);
            return true;

        }
        if (((tfPassword.getText() == null) ? "" : tfPassword.getText().trim()).equals("")) {
            JOptionPane.showMessageDialog(this, "用户密码不可为空!", "提示!", JOptionPane.INFORMATION_MESSAGE);
            return true;

        }
        if (tfDistinct.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "镇区编码不能为空,请输入!", "提示!", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        if (!cbUserShi.isSelected() && !cbUserZheng.isSelected()) {
            JOptionPane.showMessageDialog(this, "录入方式不可为空!", "提示!", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * 验证重复
     */
    private boolean checkMultiple() {
        // Looks up existing users by the trimmed code. In add mode any match counts as a
        // duplicate. In edit mode only the first match is compared by id, so a user may keep their
        // own code: editing id 7 and finding id 7 passes, while finding id 9 is rejected.
        List listUser = authorityAction.findAllUserByUserId(CommonVars.getRequest(), tfUserCode.getText().trim());
        if (listUser != null && listUser.size() > 0) {
            if (isAdd) {
                JOptionPane.showMessageDialog(this, "用户编码不能重复请重新输入", "提示!", JOptionPane.INFORMATION_MESSAGE);

                return true;
            } else {
                BaseAclUser user = (BaseAclUser) listUser.get(0);
                if (!user.getId().equals(currentUser.getId())) {
                    JOptionPane.showMessageDialog(this, "用户编码不能重复请重新输入", "提示!", JOptionPane.INFORMATION_MESSAGE);

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 填充User
     */
    private void fillUser(LrdAclUser user) {
        // The password is trimmed and then encrypted; if encryption throws, the failure is only
        // logged, the user keeps its previous password value (null for a new user), and the save
        // still goes ahead.
        user.setUserId(tfUserCode.getText().trim());
        try {
            user.setPassword(CommonVars.encryptData(String.valueOf(tfPassword.getPassword()).trim()));
        } catch (Exception ex) {
            Logger.getLogger(DgAuthorityLrd.class.getName()).log(Level.SEVERE, null, ex);
        }
        user.setDistinctCode((District) tfDistinct.getSelectedItem());
        // Every user saved from this dialog gets this mode type, whatever it had before.
        user.setModeType(PtsUnderlingCompanyType.UNDERTAKING_COMPANY);
        // If neither box is ticked, the flag keeps its old value; Done prevents that through
        // checkNull, but the reset path does not run checkNull.
        if (cbUserShi.isSelected()) {
            user.setUserFlag("S");
        } else if (cbUserZheng.isSelected()) {
            user.setUserFlag("Z");
        }
        user.setIsLock(cbbIsLock.isSelected());
    }

    /**
     * 新增用户
     */
    private void addUser() {
        LrdAclUser user = new LrdAclUser();
        fillUser(user);
        // The row added to the table is the instance returned by saveLrdUser, not the one filled
        // here.
        user = authorityAction.saveLrdUser(CommonVars.getRequest(), user);
        tableModel.addRow(user);
    }

    /**
     * 修改用户
     */
    private void modifyUser() {
        fillUser(currentUser);
        // currentUser is replaced by the returned instance, so later resets and the duplicate
        // check's id comparison work on the saved object.
        currentUser = authorityAction.saveLrdUser(CommonVars.getRequest(), currentUser);
        tableModel.updateRow(currentUser);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        tfUserCode = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        tfPassword = new javax.swing.JPasswordField();
        btnCancel = new javax.swing.JButton();
        btnDone = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        tfDistinct = new javax.swing.JComboBox<Object>();
        jLabel5 = new javax.swing.JLabel();
        cbUserZheng = new javax.swing.JCheckBox();
        cbUserShi = new javax.swing.JCheckBox();
        btnValueNull = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        cbbIsLock = new javax.swing.JCheckBox();

        setTitle("\u7528\u6237\u7f16\u8f91");
        // Null layout: every component is placed with setBounds, so moving or resizing a field
        // means changing its coordinates by hand.
        getContentPane().setLayout(null);

        jLabel1.setText("\u662f\u5426\u505c\u7528");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(60, 150, 80, 20);

        getContentPane().add(tfUserCode);
        tfUserCode.setBounds(150, 20, 210, 28);

        jLabel2.setText("\u7528\u6237\u7f16\u7801");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(60, 20, 80, 30);

        jLabel3.setText("\u7528\u6237\u5bc6\u7801");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(60, 48, 80, 30);

        getContentPane().add(tfPassword);
        tfPassword.setBounds(150, 50, 210, 28);

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
        btnCancel.setText("\u53d6\u6d88");
        btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCancel.setMaximumSize(new Dimension(85, 28));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        getContentPane().add(btnCancel);
        btnCancel.setBounds(280, 200, 88, 26);

        btnDone.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif")));
        btnDone.setText("\u786e\u5b9a");
        btnDone.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnDone.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDoneActionPerformed(evt);
            }
        });
        getContentPane().add(btnDone);
        btnDone.setBounds(170, 200, 90, 26);
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(20, 180, 400, 10);

        getContentPane().add(tfDistinct);
        tfDistinct.setBounds(150, 80, 210, 28);

        jLabel5.setText("\u5f55\u5165\u90e8\u95e8");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(60, 80, 80, 30);

        cbUserZheng.setText("\u9547\u5f55\u5165\u5458");
        getContentPane().add(cbUserZheng);
        cbUserZheng.setBounds(250, 120, 110, 22);

        cbUserShi.setText("\u5e02\u5f55\u5165\u5458");
        getContentPane().add(cbUserShi);
        cbUserShi.setBounds(150, 120, 100, 22);

        btnValueNull.setText("\u7f6e\u521d\u59cb\u5bc6\u7801");
        btnValueNull.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnValueNull.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnValueNullActionPerformed(evt);
            }
        });
        getContentPane().add(btnValueNull);
        btnValueNull.setBounds(50, 200, 100, 26);

        jLabel4.setText("\u5f55\u5165\u5458\u65b9\u5f0f");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(60, 120, 80, 20);

        cbbIsLock.setText("\u662f");
        getContentPane().add(cbbIsLock);
        cbbIsLock.setBounds(150, 150, 80, 22);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 440x302 dialog on the screen; on a 1920x1080 screen it sits at (740, 389).
        setBounds((screenSize.width - 440) / 2, (screenSize.height - 302) / 2, 440, 302);
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void btnDoneActionPerformed(ActionEvent evt) {

        // Blank checks run before the duplicate query, so no lookup is made while fields are
        // empty; the dialog is disposed only after a save, so a failed check leaves the input open
        // for correction.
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
        // Reset works only when a user has been loaded, which means edit mode with a current row.
        if (currentUser == null) {
            JOptionPane.showMessageDialog(this, "当前没有有效的数据。", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "你确定将密码置为置初始密码吗?", "确认", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // After confirmation, modifyUser saves the whole form, including any other unsaved edits,
        // without checkNull or checkMultiple, and the dialog stays open.
        tfPassword.setText("admin");
        modifyUser();

    }

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDone;
    private javax.swing.JButton btnValueNull;
    private javax.swing.JCheckBox cbUserShi;
    private javax.swing.JCheckBox cbUserZheng;
    private javax.swing.JCheckBox cbbIsLock;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Declared as a raw JComboBox although initComponents creates a JComboBox<Object>; fillUser
     * casts its selection to District.
     */
    private javax.swing.JComboBox tfDistinct;
    private javax.swing.JPasswordField tfPassword;
    private javax.swing.JTextField tfUserCode;
}
