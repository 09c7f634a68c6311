/*
 * Swing dialog that shows the code and name of one Unit in two text fields and lets the user step
 * through the rows of a JTableListModel supplied by the caller. The caller sets the table model,
 * optionally the starting unit and a data state, then calls setVisibles(true), which fills the
 * fields through showDate before showing the dialog. Each navigation button moves the model's
 * cursor, takes the new current row as the unit and refreshes the fields, enabling or disabling
 * the buttons at either end of the rows.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DgUnit extends JDialogBase {
    private CustomBaseAction customBaseAction =(CustomBaseAction) CommonVars.getApplicationContext().getBean("customBaseAction");
    /**
     * Unit whose code and name are displayed; replaced by the model's current row on each
     * navigation, and by a new Unit when showDate finds it null.
     */
    private Unit unit = null;

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    private boolean isAdd = true;
    /**
     * Controls editability in setVisibles: 0 makes both text fields read-only, and any other value
     * leaves them as they are. Defaults to 1.
     */
    private int dataState = 1;

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public boolean isIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Row source for navigation; must be set before either navigation button is pressed, because
     * both handlers call it without a null check.
     */
    private JTableListModel tableModel = null;

    public JTableListModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(JTableListModel tableModel) {
        this.tableModel = tableModel;
    }
    public DgUnit() {
        initComponents();

    }

    /**
     * Places every component with absolute bounds inside jPanel1, which the GroupLayout then
     * stretches over the whole content pane.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        btnLast = new JButton();
        tfUnitName = new JTextField();
        tfUnitCode = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        btnNext = new JButton();

        setTitle("\u8ba1\u91cf\u5355\u4f4d\u4ee3\u7801\u8868");
        setResizable(false);
        jPanel1.setLayout(null);

        btnLast.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/left.gif")));
        btnLast.setText("\u4e0a\u4e00\u6761");
        btnLast.setHorizontalAlignment(SwingConstants.LEFT);
        btnLast.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnLast.setPreferredSize(new Dimension(83, 23));
        btnLast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLastActionPerformed(evt);
            }
        });

        jPanel1.add(btnLast);
        btnLast.setBounds(40, 110, 100, 23);
        jPanel1.add(tfUnitName);
        tfUnitName.setBounds(100, 60, 190, 21);
        jPanel1.add(tfUnitCode);
        tfUnitCode.setBounds(100, 20, 190, 21);

        jLabel2.setText("\u8ba1\u91cf\u5355\u4f4d\u540d\u79f0:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 60, 78, 20);

        jLabel1.setText("\u8ba1\u91cf\u5355\u4f4d\u4ee3\u7801:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 20, 80, 20);

        jPanel1.add(jSeparator1);
        jSeparator1.setBounds(0, 100, 320, 2);

        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/right.gif")));
        btnNext.setText("\u4e0b\u4e00\u6761");
        btnNext.setHorizontalAlignment(SwingConstants.LEFT);
        btnNext.setPreferredSize(new Dimension(83, 23));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        jPanel1.add(btnNext);
        btnNext.setBounds(160, 110, 100, 23);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE));
        // Centers the fixed 324x167 window: on a 1920x1080 screen x = (1920-324)/2 = 798 and y =
        // (1080-167)/2 = 456.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-324)/2, (screenSize.height-167)/2, 324, 167);
    }

    /**
     * Moves the model's cursor back one row. When previousRow reports false, the first row has
     * been reached, so this button is disabled and Next re-enabled; otherwise both stay enabled.
     * The current row is read afterwards in either case, so the fields always follow the model's
     * cursor.
     */
    private void btnLastActionPerformed(ActionEvent evt) {
        if(!tableModel.previousRow()){
            btnLast.setEnabled(false);
            btnNext.setEnabled(true);
        }else{
            btnLast.setEnabled(true);
            btnNext.setEnabled(true);
        }
        unit = (Unit)tableModel.getCurrentRow();
        showDate();
}

    /**
     * Mirror of btnLastActionPerformed: a false from nextRow means the last row was reached, so
     * Next is disabled and Last kept enabled.
     */
    private void btnNextActionPerformed(ActionEvent evt) {
        if(!tableModel.nextRow()){
            btnLast.setEnabled(true);
            btnNext.setEnabled(false);
        }else{
            btnLast.setEnabled(true);
            btnNext.setEnabled(true);
        }
        unit = (Unit)tableModel.getCurrentRow();
        showDate();
    }


    /**
     * Copies the unit's code and name into the text fields. A null unit is replaced with a new
     * Unit first, so the unit field is non-null after this call and the fields show whatever a
     * fresh Unit returns.
     */
    public void showDate(){
        if(unit == null){
            unit = new Unit();
        }
        tfUnitCode.setText(unit.getCode());
        tfUnitName.setText(unit.getName());
    }

    /**
     * Only a true argument is handled: read-only mode is applied first when dataState is 0, the
     * fields are filled, and then the dialog is shown. Passing false does nothing, so this method
     * never hides the dialog.
     */
    public void setVisibles(boolean f) {
        if (f) {
            if(dataState == 0){
                tfUnitCode.setEditable(false);
                tfUnitName.setEditable(false);
            }
            showDate();
            super.setVisible(f);
        }
    }



    private JButton btnLast;
    private JButton btnNext;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JTextField tfUnitCode;
    private JTextField tfUnitName;

}
