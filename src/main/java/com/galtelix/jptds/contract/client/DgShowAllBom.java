/*
 * Displays a list of rows in a table whose columns pair finished-product fields, read through each
 * row's wjContractExg property, with the row's own material fields, unit consumption and loss
 * percentage. The caller hands the rows in with setBoms, and the table is rebuilt from that list
 * each time setVisible(true) runs, so setBoms must come first. The constructor lays out a toolbar
 * holding a close button above a scrollable JTable, then binds an empty list so the columns exist
 * before any data arrives.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.table.DefaultTableModel;

/**
 * 合同所有单耗浏览界面
 */
public class DgShowAllBom extends JDialogBase {

    /**
     * Replaced by every initTableBOM call.
     */
    private JTableListModel tableModelBom = null;
	/**
	 * Rows to display, kept as given; stays null until setBoms is called, and a new list shows
	 * only at the next setVisible(true).
	 */
	private List boms = null;

	public List getBoms() {
		return boms;
	}

	public void setBoms(List boms) {
		this.boms = boms;
	}

	/** Creates new form DgShowAllBom */
    public DgShowAllBom() {
        initComponents();
        // Binds an empty list so the table has its twelve columns from construction onward.
        initTableBOM(new ArrayList<>());
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jPanel1 = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbBom = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("合同所有单耗");
        setResizable(false);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(12, 30));
        jPanel1.setOpaque(false);
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jToolBar1.add(jPanel1);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
        btnCancel.setText("关闭");
        btnCancel.setFocusable(false);
        btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnCancel.setMaximumSize(new java.awt.Dimension(69, 30));
        btnCancel.setMinimumSize(new java.awt.Dimension(69, 30));
        btnCancel.setPreferredSize(new java.awt.Dimension(88, 31));
        btnCancel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        jToolBar1.add(btnCancel);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);
        // Four blank rows and generic titles from the form designer; the constructor calls
        // initTableBOM straight after this method, passing tbBom to a JTableListModel.
        tbBom.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tbBom);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // Centres the fixed 941x547 window: on a 1920x1080 screen x = (1920-941)/2 = 489 and y =
        // (1080-547)/2 = 266 by integer division, and a smaller screen gives negative offsets.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-941)/2, (screenSize.height-547)/2, 941, 547);
    }//GEN-END:initComponents

    /**
     * Does the same as the window's close box under DISPOSE_ON_CLOSE.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }
    
    /**
     * Rebuilds the table from boms on every show, so a list set while the dialog is already
     * visible appears only when it is shown again; hiding leaves the table alone, and if setBoms
     * was never called null is passed on.
     */
    @Override
	public void setVisible(boolean b) {
    	if(b) {
    		this.initTableBOM(boms);
    	}
		super.setVisible(b);
	}

	// Variables declaration - do not modify
    private javax.swing.JButton btnCancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tbBom;

    /**
     * Creates a new JTableListModel for tbBom over the given list and returns it; both callers
     * ignore the return value.
     */
    private JTableListModel initTableBOM(List list) {
		tableModelBom = new JTableListModel(tbBom, list, new
				JTableListModelAdapter() {
					public List InitColumns() {
						// Each column is header, property path and width: the first five paths go
						// through the row's wjContractExg, the other seven read the row directly.
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						//成品
						list.add(addColumn("成品序号", "wjContractExg.seqNum", 60));
						list.add(addColumn("成品编码", "wjContractExg.complexCode", 90));
						list.add(addColumn("成品名称", "wjContractExg.name", 120));
						list.add(addColumn("成品规格", "wjContractExg.sepce", 120));
						list.add(addColumn("成品单位", "wjContractExg.unit.name", 60));
						//料件
						list.add(addColumn("料件序号", "seqNum", 60));
						list.add(addColumn("料件编码", "complexCode", 90));
						list.add(addColumn("料件名称", "name", 120));
						list.add(addColumn("料件规格", "sepce", 120));
						list.add(addColumn("料件单位", "unit.name", 60));
						list.add(addColumn("单耗", "unitWaste", 60));
						list.add(addColumn("损耗%", "waste", 60));
						return list;
					}
				});
		// Sorts on column indexes 1 and 6, reapplied on every rebuild.
		tableModelBom.sortByColumns(new int[] { 1, 6 });
		return tableModelBom;
	}
}
