/*
 * Shows, and optionally edits, the reason text of a SaleIn's return request in a small Swing
 * dialog. The caller sets the SaleIn and a data state, then calls setVisible(true). That call
 * arranges the toolbar, loads the text from the entity's two detail fields, and chooses read-only
 * or editable mode. Confirming validates and splits the text back into those fields, sets isOk and
 * disposes the dialog. Exiting disposes it without touching the entity.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class DgReasonAndDetialOfSaleIn extends JDialogBase{
	
	private ContractAction contractAction = (ContractAction)CommonVars.getApplicationContext().getBean("contractAction");
    /**
     * Must be set before setVisible(true), because showData reads its detail fields right away.
     */
    private SaleIn wjc = null;
    /**
     * 0 means view-only: the text area is read-only and the confirm button is hidden. Any other
     * value allows editing.
     */
    private int dataState = 0;
    /**
     * Becomes true only after a confirm that passes validation. It stays false on exit or on
     * rejected input.
     */
    public boolean isOk = false;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JToolBar jToolBar1;
    
	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}
	public SaleIn getWjc() {
		return wjc;
	}

	public void setWjc(SaleIn wjc) {
		this.wjc = wjc;
	}
	
	public DgReasonAndDetialOfSaleIn() {
		initComponents();
	}
	
	
    /**
     * Only a true argument is acted on. A false call returns without hiding the dialog, so the
     * dialog is closed through dispose.
     */
    public void setVisible(boolean f) {
    	if (f) {
    		initOther();
    		showData();
            super.setVisible(f);
        }
    }
    
    
    private void initOther() {
        FlowLayout dl = new FlowLayout();
        dl.setAlignment(FlowLayout.CENTER);
        dl.setVgap(3);
        jToolBar1.setLayout(dl);
    }
    
    /**
     * The text is trimmed first and a null text counts as empty. Over 500 characters, a warning is
     * shown and false is returned with the entity unchanged. For example, 320 characters store the
     * first 250 in A and the remaining 70 in B, while exactly 500 is accepted.
     */
    private boolean fillData() {
    	String detail = jTextArea1.getText() == null ? "" : jTextArea1.getText().trim();
    	if (detail.length() > 500) {
    		JOptionPane.showMessageDialog(this, "申请退单内容已超过500个字符！", " 提示！", JOptionPane.WARNING_MESSAGE);
    		return false;
    	} else if (detail.length() > 250) {
    		wjc.setBackDetailA(detail.substring(0, 250));
    		wjc.setBackDetailB(detail.substring(250, detail.length()));
    	} else {
    		wjc.setBackDetailA(detail);
    		// B is cleared so that a shorter new text does not keep the tail of an earlier, longer
    		// one.
    		wjc.setBackDetailB(null);
    	}
    	return true;
    }
    
    private void showData() {
    	// Joining A and B undoes the split made in fillData. A null half counts as empty.
    	jTextArea1.setText((wjc.getBackDetailA() == null ? "" : wjc.getBackDetailA()) + (wjc.getBackDetailB() == null ? "" : wjc.getBackDetailB()));
    	if (dataState == 0) {
    		jTextArea1.setEditable(false);
    		jButton3.setVisible(false);
    	} else {
    		jTextArea1.setEditable(true);
    		jButton3.setVisible(true);
    	}
    }
    
	private void initComponents() {
        jToolBar1 = new JToolBar();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("退单原因");

        jToolBar1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jToolBar1.setRollover(true);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
        jButton3.setText("确定");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);
        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
        jButton2.setText("退出");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);
        getContentPane().add(jToolBar1, BorderLayout.PAGE_END);
        // The panel has no layout manager, so the label and scroll pane are placed by the absolute
        // bounds set below.
        jPanel1.setLayout(null);

        jLabel2.setText("申请退单原因(不得超过500字符)");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 10, 180, 15);
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(20, 30, 360, 130);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 397x238 dialog on the screen. On a 1920x1080 screen it lands at
        // x=(1920-397)/2=761 and y=(1080-238)/2=421.
        setBounds((screenSize.width - 397) / 2, (screenSize.height - 238) / 2, 397, 238);
    }
	
    private void jButton3ActionPerformed(ActionEvent evt) {
    	// If validation fails, the dialog stays open so the text can be corrected.
    	if (fillData() == false) {
    		return;
    	}
		isOk = true;
		this.dispose();
    }                                        

    private void jButton2ActionPerformed(ActionEvent evt) {
		// Closes without calling fillData, so the entity keeps its earlier text and isOk stays
		// false.
		this.dispose();
    } 
}
