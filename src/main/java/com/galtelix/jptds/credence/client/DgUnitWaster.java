/*
 * Swing dialog that edits the unit-waste figures of one record, taken from the current row of a
 * table model supplied by the caller. Each time it is made visible it refills the unit combo box,
 * loads the record into the fields and locks the identifying fields unless dataState is 0. Edits
 * to the unit-waste or loss-rate field recompute the dosage field through a shared document
 * listener. OK runs both range checks, copies the three numbers back into the same record object
 * and passes it to credenceAction; Cancel only disposes.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;
import javax.swing.text.PlainDocument;

/**
 * 
 * 单耗信息[编辑]
 *
 */
public class DgUnitWaster extends JDialogBase {

	/**
	 * Looked up from the application context during construction, so CommonVars must already hold
	 * a context when the dialog is created.
	 */
	private CredenceAction credenceAction = (CredenceAction) CommonVars.getApplicationContext().getBean("credenceAction") ;
	
	private CustomBaseAction base = (CustomBaseAction) CommonVars.getApplicationContext().getBean("customBaseAction") ;
	
	/**
	 * 0 leaves code, name, spec and unit editable in setState; any other value makes them
	 * read-only.
	 */
	private int dataState = 0 ;
	
	/**
	 * Built lazily by their getters: the unsuffixed pair gives six fraction digits (unit waste and
	 * dosage), the suffixed pair two (loss rate).
	 */
	private DefaultFormatterFactory defaultFormatterFactory=null;
	private DefaultFormatterFactory defaultFormatterFactory1=null;
	private NumberFormatter numberFormatter=null;
	private NumberFormatter numberFormatter1=null;
	
	/**
	 * Its current row is read on every setVisible(true); without a model the fields are not
	 * filled.
	 */
	private JTableListModel tableModel = null ;
	
	/**
	 * The same object the table model returned, so the setters in save change the table's row
	 * object directly.
	 */
	private UnitWasteCredence waster = null ;
	
	/**
	 * Shown in the header label; null falls back to the default caption.
	 */
	private String exgName = null ;
	
	public String getExgName() {
		return exgName;
	}

	public void setExgName(String exgName) {
		this.exgName = exgName;
	}

	public JTableListModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(JTableListModel tableModel) {
		this.tableModel = tableModel;
	}

	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	/** Creates new form DgUnitWaster */
    public DgUnitWaster() {
        initComponents();
        // Handed to the base dialog's focus list in this order: unit-waste field, a null slot,
        // then the OK button.
        List components = new ArrayList();
        components.add(tfUnitWaste);
        components.add(null);
        components.add(btnOk);
        this.setComponentFocusList(components);
    }

    /**
     * 初始化本窗体上的UI对象，如ComboBox、按钮等。
     */
    private void initUIComponents() {
    	// 初始化计量单位信息
        cbbUnit.removeAllItems();
        // removeAllItems above clears whatever was there before the shared unit model replaces it.
        cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
        CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit, "code", "name");// 设置编辑属性
        // Items are shown by code and name, with column widths 50 and 100.
        cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender("code",
                "name", 50, 100));
        // Starts with no selection; showData then selects the record's unit.
        cbbUnit.setSelectedIndex(-1);
        
    }
    
    public void setVisible(boolean b) {
    	// Reinitialising on every show means a reopened dialog reflects whichever row is current
    	// at that moment.
    	if(b == true) {
    		// 初始化本窗体上的UI对象，如ComboBox、按钮等。
    		initUIComponents();
    		
    		if(tableModel != null) {
    			waster = (UnitWasteCredence) tableModel.getCurrentRow() ;
    			showData();
    			setState() ;
    		}
    	}
    	// Data is loaded before the super call so the fields are already filled when the dialog
    	// appears.
    	super.setVisible(b) ;
    }
    
    private void showData() {
    	lbExgName.setText(exgName == null ? "当前成品" : exgName);
    	tfCredenceNo.setText(String.valueOf(waster.getCredenceNo())) ;
    	tfName.setText(waster.getName()) ;
    	tfSpec.setText(waster.getSpec()) ;
    	// JComboBox leaves the selection unchanged when a non-editable box is given an item that
    	// is not in its model, so the unit only shows if it matches a model item.
    	cbbUnit.setSelectedItem(waster.getUnit()) ;
    	tfUnitWaste.setValue(waster.getUnitWaste() == null ? 0 : waster.getUnitWaste().doubleValue()) ;
    	tfUnitDosage.setValue(waster.getUnitDosage() == null ? 0 : waster.getUnitDosage().doubleValue()) ;
    	tfWaste.setValue(waster.getWaste() == null ? 0 : waster.getWaste().doubleValue());
    }
    
    private void setState() {
    	tfCredenceNo.setEditable(dataState == 0) ;
    	tfName.setEditable(dataState == 0) ;
    	tfSpec.setEditable(dataState == 0) ;
    	cbbUnit.setEnabled(dataState == 0) ;
    }
    
    // 取消
    private void cancel() {
    	// Nothing is copied into the record, so the row object keeps its earlier values.
    	this.dispose() ;
    }
    
    // 保存
    private void save() {
    	// Values come from the formatted fields as Numbers and go through their text form into
    	// doubles.
    	waster.setUnitDosage(Double.parseDouble(tfUnitDosage.getValue().toString())) ;
    	waster.setUnitWaste(Double.parseDouble(tfUnitWaste.getValue().toString()));
    	waster.setWaste(Double.parseDouble(tfWaste.getValue().toString()));
    	
    	// The row object already holds the new numbers before this call, whatever the call does.
    	credenceAction.saveUnitWasteCredence(CommonVars.getRequest(), waster);
    	
    }

    private void initComponents() {
        jToolBar1 = new javax.swing.JToolBar();
        jLabel1 = new javax.swing.JLabel();
        lbExgName = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        tfCredenceNo = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        tfName = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        tfSpec = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        cbbUnit = new javax.swing.JComboBox<>();
        tfUnitWaste = new javax.swing.JFormattedTextField();
        tfWaste = new javax.swing.JFormattedTextField();
        tfUnitDosage = new javax.swing.JFormattedTextField();
        jToolBar2 = new javax.swing.JToolBar();
        jPanel1 = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setTitle("单损耗信息［编辑］");

        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        jLabel1.setText("当前成品：");
        jToolBar1.add(jLabel1);

        lbExgName.setText("当前成品");
        lbExgName.setPreferredSize(new java.awt.Dimension(10, 10));
        jToolBar1.add(lbExgName);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        jPanel2.setBorder(BorderFactory.createTitledBorder("耗料件情况"));
        // Null layout: every child below is placed by explicit setBounds coordinates.
        jPanel2.setLayout(null);

        jLabel3.setText("料件编码");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(30, 30, 48, 17);
        jPanel2.add(tfCredenceNo);
        tfCredenceNo.setBounds(90, 30, 140, 27);

        jLabel4.setText("料件名称");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(30, 70, 48, 17);
        jPanel2.add(tfName);
        tfName.setBounds(90, 70, 320, 27);

        jLabel5.setText("规格型号");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(30, 110, 48, 17);
        jPanel2.add(tfSpec);
        tfSpec.setBounds(90, 110, 320, 27);

        jLabel6.setText("单耗");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(30, 150, 24, 17);

        jLabel7.setText("损耗率%");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(30, 190, 50, 17);

        jLabel8.setText("单项用量");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(240, 190, 48, 17);

        jLabel9.setText("单位");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(240, 150, 24, 17);
        jPanel2.add(cbbUnit);
        cbbUnit.setBounds(290, 150, 120, 27);

        // Shares the six-digit factory with the dosage field; its listener recomputes the dosage
        // on every insert or removal.
        tfUnitWaste.setFormatterFactory(getDefaultFormatterFactory());
        tfUnitWaste.getDocument().addDocumentListener(new DocumentListenerAdapter());
        tfUnitWaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfUnitWasteActionPerformed(evt);
            }
        });
        jPanel2.add(tfUnitWaste);
        tfUnitWaste.setBounds(90, 150, 140, 27);

        // Two-digit factory, so a rate of 20 displays as 20.00.
        tfWaste.setFormatterFactory(getDefaultFormatterFactory1());
        tfWaste.getDocument().addDocumentListener(new DocumentListenerAdapter());
        tfWaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfWasteActionPerformed(evt);
            }
        });
        jPanel2.add(tfWaste);
        tfWaste.setBounds(90, 190, 140, 27);

        // No listener here, so a value set on this field never triggers another recomputation.
        tfUnitDosage.setFormatterFactory(getDefaultFormatterFactory());
        jPanel2.add(tfUnitDosage);
        tfUnitDosage.setBounds(290, 190, 120, 27);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setOpaque(false);
        jToolBar2.setPreferredSize(new java.awt.Dimension(88, 40));

        // Empty panel acting as a stretchable spacer ahead of the two buttons in the bottom
        // toolbar.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 239, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar2.add(jPanel1);

        btnOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
        btnOk.setText("确定");
        btnOk.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        btnOk.setPreferredSize(new java.awt.Dimension(88, 31));
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        jToolBar2.add(btnOk);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/cancel.gif"))); // NOI18N
        btnCancel.setText("取消");
        btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        btnCancel.setPreferredSize(new java.awt.Dimension(88, 31));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jToolBar2.add(btnCancel);

        getContentPane().add(jToolBar2, BorderLayout.PAGE_END);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 436 by 332 dialog: on a 1920 by 1080 screen it lands at x 742, y 374.
        setBounds((screenSize.width-436)/2, (screenSize.height-332)/2, 436, 332);
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        cancel() ;
    }

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
    	// Both checks run, each showing its message and resetting its field to 0. A rejected
    	// entry keeps the dialog open and nothing is saved.
    	boolean ok = checkData();
    	if (!checkDataWaste() || !ok) {
    		return;
    	}
        save() ;
        this.dispose() ;
    }

    /**
     * Pressing Enter in the unit-waste field validates it at once instead of waiting for OK.
     */
    private void tfUnitWasteActionPerformed(java.awt.event.ActionEvent evt) {
    	checkData();
    }

	private void tfWasteActionPerformed(java.awt.event.ActionEvent evt) {
    	checkDataWaste();
    }
    
    private boolean checkData(){  
    	// 如果大于0，那么不提示
    	if (Double.parseDouble(tfUnitWaste.getValue().toString())>0) {
    		return true;
    	}
    	 JOptionPane.showMessageDialog(this, "单耗必须大于零", "提示", JOptionPane.INFORMATION_MESSAGE);
    	 tfUnitWaste.setValue(0);
        return false;
    }
    
    private boolean checkDataWaste(){
    	// Accepts 0 up to but excluding 100. Rejecting 100 also keeps the divisor 1 - rate/100 in
    	// getUnitDosage above zero.
    	if (Double.parseDouble(tfWaste.getValue().toString())>=100 || Double.parseDouble(tfWaste.getValue().toString())<0) {
    		JOptionPane.showMessageDialog(this, "损耗率应在[0-100]之间", "提示", JOptionPane.INFORMATION_MESSAGE);
    		tfWaste.setValue(0);
    		return false;
    	}
    	return true;
    }
    
    // 单耗或损耗率变化时重新计算单项用量
    class DocumentListenerAdapter implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			getUnitDosage();
		}
		@Override
		public void removeUpdate(DocumentEvent e) {
			getUnitDosage();
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			getUnitDosage();
		}
		
	}
    // 单项用量 = 单耗 / (1 - 损耗率%)，保留6位小数
    private void getUnitDosage(){
    	String amountStr="0";
    	// A field with no value yet counts as 0.
    	double unitWaste = tfUnitWaste.getValue() == null ? 0:Double.parseDouble(tfUnitWaste.getValue().toString());
    	double waste = tfWaste.getValue() == null?0:Double.parseDouble(tfWaste.getValue().toString());
    	// Example: unit waste 2 and rate 20 give 2 / (1 - 0.2) = 2.5. A rate of 100 makes the
    	// divisor 0, giving infinity, or NaN when unit waste is also 0.
    	double unitUsed = unitWaste/(1-waste*0.01);
    	// In those cases the dosage field keeps its previous value rather than showing an invalid
    	// number.
    	if (Double.isInfinite(unitUsed) || Double.isNaN(unitUsed)) {
    		return;
    	}
    	// new BigDecimal(double) holds the exact binary value, which is then rounded half up to
    	// six places: unit waste 1 with rate 3 gives 1.0309278350… and becomes 1.030928.
    	BigDecimal bd = new BigDecimal(unitUsed);
    	amountStr = bd.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
    	tfUnitDosage.setValue(Double.parseDouble(amountStr));
    }
    
    /**
     * One formatter instance serves the edit, display, null and default roles, and the factory
     * itself is shared by two fields.
     */
    private DefaultFormatterFactory getDefaultFormatterFactory() {
        if (defaultFormatterFactory == null) {
            defaultFormatterFactory = new DefaultFormatterFactory();
            defaultFormatterFactory.setEditFormatter(getNumberFormatter());
            defaultFormatterFactory.setDisplayFormatter(getNumberFormatter());
            defaultFormatterFactory.setNullFormatter(getNumberFormatter());
            defaultFormatterFactory.setDefaultFormatter(getNumberFormatter());
        }
        return defaultFormatterFactory;
    }
    private NumberFormatter getNumberFormatter() {
        if (numberFormatter == null) {
            DecimalFormat decimalFormat = new DecimalFormat();
            // At least one integer digit and exactly six fraction digits, so 2.5 displays as
            // 2.500000.
            decimalFormat.applyLocalizedPattern("0.000000");
            numberFormatter = new NumberFormatter(decimalFormat);
        }
        return numberFormatter;
    }
    
    private DefaultFormatterFactory getDefaultFormatterFactory1() {
        if (defaultFormatterFactory1 == null) {
            defaultFormatterFactory1 = new DefaultFormatterFactory();
            defaultFormatterFactory1.setEditFormatter(getNumberFormatter1());
            defaultFormatterFactory1.setDisplayFormatter(getNumberFormatter1());
            defaultFormatterFactory1.setNullFormatter(getNumberFormatter1());
            defaultFormatterFactory1.setDefaultFormatter(getNumberFormatter1());
        }
        return defaultFormatterFactory1;
    }
    private NumberFormatter getNumberFormatter1() {
        if (numberFormatter1 == null) {
            DecimalFormat decimalFormat = new DecimalFormat();
            // Two fraction digits, for the loss-rate field only.
            decimalFormat.applyLocalizedPattern("0.00");
            numberFormatter1 = new NumberFormatter(decimalFormat);
        }
        return numberFormatter1;
    }
    
    // 限制文本框输入长度
    public class LimitedDocument extends PlainDocument {

  		private int _maxLength = -1;// 最大长度，-1表示无限制

  		/**
  		 * 无最大长度规则
  		 */
  		public LimitedDocument() {
  		}

  		/**
  		 * 指定最大长度限制
  		 * 
  		 * @param maxLength
  		 *            文本框的最大长度
  		 */
  		public LimitedDocument(int maxLength) {
  			// A limit of 0 rejects every non-empty insert.
  			_maxLength = maxLength;
  		}



  		/**
  		 * 超过最大长度时忽略本次输入。
  		 */
  		public void insertString(int offset, String str, AttributeSet attrSet)
  				throws BadLocationException {

  			// A null insert is dropped without touching the document.
  			if (str == null) {
  				return;
  			}
  			char[] charVal = str.toCharArray();
  			String strOldValue = this.getText(0, this.getLength());
  			byte[] tmp = strOldValue.getBytes();
  			// 原有内容按字节长度计算，新输入内容按字符个数计算
  			if (_maxLength != -1 && tmp.length + charVal.length > _maxLength) {
  				// The whole insert is discarded, not truncated, so a long paste that would cross
  				// the limit adds nothing.
  				return;
  			}
  			super.insertString(offset, str, attrSet);
  		}

  	}

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    /**
     * Raw type; its model is replaced with the shared unit model each time the dialog is shown.
     */
    private javax.swing.JComboBox cbbUnit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lbExgName;
    private javax.swing.JTextField tfCredenceNo;
    private javax.swing.JTextField tfName;
    private javax.swing.JTextField tfSpec;
    /**
     * Holds the derived dosage, and save reads it back exactly as displayed, so a hand edit here
     * is saved unless a later change to unit waste or rate recomputes it.
     */
    private javax.swing.JFormattedTextField tfUnitDosage;
    private javax.swing.JFormattedTextField tfUnitWaste;
    private javax.swing.JFormattedTextField tfWaste;

}
