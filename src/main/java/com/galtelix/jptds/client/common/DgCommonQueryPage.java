/*
 * Provides an abstract, paged lookup dialog whose subclass supplies each page of rows through
 * getDataSource, given a start offset, page size, field name, typed value and a fuzzy-match flag.
 * Showing the dialog loads the first page, then fills the field combo from the shared column list,
 * typing each field from the first loaded row. Editing the query text, field or match mode
 * switches the toolbar from paging buttons to a query button, which restarts from offset zero. OK
 * or a double-click stores the selected row or rows, sets the ok flag and disposes the dialog, so
 * callers read isOk and the return getters afterwards.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.common.CommonVariables;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 通用查询页面
 */
public abstract class DgCommonQueryPage extends JDialogBase {

	private JPanel jContentPane = null;

	private JPanel jPanel = null;

	private JComboBox cbbQueryField = null;

	private JTextField tfQueryValue = null;

	private JPanel bottomPanel = null;

	private	JButton btnOK = null;

	private	JButton btnCancel = null;

	private JTable jTable = null;

	private JScrollPane jScrollPane = null;

	
	/**
	 * Set true only by getResult and false by Cancel, so callers can tell a confirmed choice from
	 * a closed dialog.
	 */
	private boolean ok = false;
	
	private Object returnValue = null;
	
	/**
	 * Filled instead of returnValue when multi-selection is on; only one of the two is set per
	 * confirmation.
	 */
	private List returnList = null;
	
	private JTableListModel tableModel = null;
	
	/**
	 * Holds the page most recently returned by getDataSource and handed to initTable.
	 */
	private List dataSource = new ArrayList();
	
	/**
	 * Static, so the choice between single and multiple selection is shared by every dialog
	 * instance and must be set before showing.
	 */
	private static boolean singleResult = true;

	private JToolBar jToolBar = null;
	
	/**
	 * Static column list shared by all instances; setVisible reads its size, so it must be set
	 * before the dialog is shown.
	 */
	private static List tableColumns = null;
	private 	JButton btnUpPage = null;
	private 	JButton btnDownPage = null;
	
	/**
	 * Offset of the current page; it starts one page before zero so that the first forward step in
	 * searchPage lands on zero (with the default length of 100: -100 + 100 = 0).
	 */
	private int index = -100;
	
	/**
	 * Static page size shared by all instances; it is also written into the query button's tooltip
	 * when that button is created.
	 */
	private static int length = 100;
	
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	
	
	/**
	 * Snapshot taken when the query field gains focus, used to tell a real edit from typing back
	 * the same text.
	 */
	private String editBeforeQueryValue = "";
	private boolean eidtBeforeBtnUpPageState = false;
	private boolean eidtBeforeBtnDownPageState = false;
	private JRadioButton rbPrecision = null;
	private JRadioButton rbDark = null;
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Applied to the OK/Cancel panel on each setVisible(true).
	 */
	private boolean isBottomPanelShow = true;
	
	private JButton btnQuery = null;
	
	
	
	
	/**
	 * On showing, index is reset so searchPage(true) loads the page at offset zero before the
	 * combo is filled; this order matters because getDataTypeByColumns reads the table model that
	 * searchPage builds. The first search therefore runs with no field selected and a null value.
	 */
	public void setVisible(boolean b) {

		if (b == true) {
			index = -length;
			searchPage(true);
			getCbbQueryField().removeAllItems();
			for (int i=0;i<tableColumns.size(); i++) {
				
				JTableListColumn c = (JTableListColumn) tableColumns.get(i);
				// Only columns flagged for search are offered; the item carries the custom
				// property when one is set, otherwise the plain property, while the data type is
				// always looked up by the plain property.
				if (c.isShowSearch()) {
					getCbbQueryField().addItem(
							new Item(c.getCaption(), 
									(c.getCustomProperty() == null ? c.getProperty() : c.getCustomProperty()), 
									getDataTypeByColumns(c.getProperty())));
				}	
			}
			
			if (getCbbQueryField().getItemCount() > 0) {
				getCbbQueryField().setSelectedIndex(0);
			}
			bottomPanel.setVisible(isBottomPanelShow);
		}

		super.setVisible(b);
	}
	
	
	
	
	/**
	 * Writes the shared static flag, so it affects every dialog, including ones already open when
	 * they next build their table or confirm.
	 */
	public static void  setSingleResult(boolean singleResult){
		DgCommonQueryPage.singleResult = singleResult;
	}
	
	public static boolean  getSingleResult(){
		return singleResult;
	}

	public static int getLength() {
		return length;
	}

	public static void setLength(int length) {
		DgCommonQueryPage.length = length;
	}
	
	public static List getTableColumns() {
		return tableColumns;
	}

	/**
	 * 设置列表的列，
	 * 该值只要在相应界面打开前初始化一次就可以了
	 * 
	 * 参照InitColumns 
	 * 
	 * @param columns
	 */
	public static void setTableColumns(List columns) {
		DgCommonQueryPage.tableColumns = columns;
	}
	
	
	public boolean isSingleResult() {
		return singleResult;
	}
	

	public boolean isBottomPanelShow() {
		return isBottomPanelShow;
	}

	public void setBottomPanelShow(boolean isBottomPanelShow) {
		this.isBottomPanelShow = isBottomPanelShow;
	}

	public List getReturnList(){
		return returnList;
	}
	
	
	private void setReturnList(List returnList){
		this.returnList = returnList;
	}

	public Object getReturnValue(){
		return returnValue;
	}

	private void setReturnValue(Object returnValue){
		this.returnValue = returnValue;
	}
	
	
	/**
	 * This is the default constructor
	 */
	public DgCommonQueryPage() {
		super();
		initialize();
		this.group.add(rbDark);
		this.group.add(rbPrecision);
	}
	
	 


	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		
		this.setTitle("查询");
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setContentPane(getJContentPane());
		this.setSize(568, 457);
	
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			
			jContentPane.add(getBottomPanel(),BorderLayout.SOUTH);
			
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			
			jContentPane.add(getJToolBar(), BorderLayout.NORTH);
		}
		
				
		return jContentPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel1 = new JLabel();
			jLabel1.setText("类型:");
			jLabel1.setBounds(new Rectangle(132, 4, 31, 24));
			jLabel = new JLabel();
			jLabel.setForeground(new Color(255, 153, 0));
			jLabel.setBounds(new Rectangle(164, 4, 62, 24));
			jLabel.setText("无");
			jPanel = new JPanel()
			{
				// 输入框宽度随面板宽度伸缩
				protected void paintComponent(Graphics g) {
					try {
						tfQueryValue.setBounds(tfQueryValue.getX(), tfQueryValue.getY(), 		jPanel.getWidth() - tfQueryValue.getX() - 15, tfQueryValue.getHeight() );
					} catch(Exception ex) {
						ex.printStackTrace();
					}
					
				    super.paintComponent(g);
				}

			  };
			// Absolute layout: the combo, value field and type labels are placed by the fixed
			// bounds set on each component.
			jPanel.setLayout(null);
			jPanel.add(getCbbQueryField(), null);
			jPanel.add(getTfQueryValue(), null);
			jPanel.add(jLabel, null);
			jPanel.add(jLabel1, null);
		}
		return jPanel;
	}

	/**
	 * This method initializes cbbQueryField	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbbQueryField() {
		if (cbbQueryField == null) {
			cbbQueryField = new JComboBox();
			
			cbbQueryField.setSelectedItem(null);
			cbbQueryField.setUI(new CustomBaseComboBoxUI(150.0));
			cbbQueryField.setBounds(new Rectangle(4, 4, 127, 24));
			
			cbbQueryField.addItemListener(new ItemListener() {
				// On selection, refreshes the type label and match-mode buttons; if a query value
				// is present, paging is reset and the query button is shown so the user reruns the
				// search.
				public void itemStateChanged(ItemEvent e) {
					// The deselect event of the previous item is ignored. An empty query value leaves
					// the results unchanged, so paging is kept.
					if(e.getStateChange() == ItemEvent.SELECTED) {
						selectItem();
						setState();
						if (!tfQueryValue.getText().equals("")) {
							index = -length;
							setQueryState(false);
						}
						
					}
				}
			});

		}
		return cbbQueryField;
	}

	/**
	 * This method initializes tfQueryValue	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfQueryValue() {
		if (tfQueryValue == null) {
			tfQueryValue = new JTextField();
			tfQueryValue.setBounds(new Rectangle(228, 4, 102, 24));
		
			tfQueryValue.addFocusListener(new FocusListener() {

				// Records the text and both paging buttons' enabled states so the document
				// listener can restore them if the text ends up unchanged.
				public void focusGained(FocusEvent e) {
					editBeforeQueryValue = tfQueryValue.getText();
					eidtBeforeBtnUpPageState = btnUpPage.isEnabled();
					eidtBeforeBtnDownPageState = btnDownPage.isEnabled();	
				}

				public void focusLost(FocusEvent e) {
					String editAfterQueryValue = tfQueryValue.getText();
					// Comparison ignores case, so changing only letter case is not treated as a
					// new query.
					if (!editAfterQueryValue.equalsIgnoreCase(editBeforeQueryValue)) {
						index = -length;
					} 
				}
			
			});
			

			tfQueryValue.getDocument().addDocumentListener(new DocumentListener() {

				// Any change that makes the text differ from the snapshot hides the paging buttons
				// and shows the query button; returning to the snapshot text restores the saved
				// enabled states.
				public void insertUpdate(DocumentEvent e) {
					String editAfterQueryValue = tfQueryValue.getText();
					if (!editAfterQueryValue.equalsIgnoreCase(editBeforeQueryValue)) {
						setQueryState(false);
					} else {
						btnDownPage.setEnabled(eidtBeforeBtnDownPageState);
						btnUpPage.setEnabled(eidtBeforeBtnUpPageState);
					}
						
				}

				public void removeUpdate(DocumentEvent e) {
					String editAfterQueryValue = tfQueryValue.getText();
					if (!editAfterQueryValue.equalsIgnoreCase(editBeforeQueryValue)) {
						setQueryState(false);
					} else {
						btnDownPage.setEnabled(eidtBeforeBtnDownPageState);
						btnUpPage.setEnabled(eidtBeforeBtnUpPageState);
					}
				}

				public void changedUpdate(DocumentEvent e) {
					String editAfterQueryValue = tfQueryValue.getText();
					if (!editAfterQueryValue.equalsIgnoreCase(editBeforeQueryValue)) {
						setQueryState(false);
					} else {
						btnDownPage.setEnabled(eidtBeforeBtnDownPageState);
						btnUpPage.setEnabled(eidtBeforeBtnUpPageState);
					}						
				}
			});
			
		}
		return tfQueryValue;
	}

	/**
	 * This method initializes bottomPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.add(getBtnOK(), null);
			bottomPanel.add(getBtnCancel(), null);
		}
		return bottomPanel;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setText("确定");
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getResult();
				}
			});
		}
		return btnOK;
	}
	
	/**
	 * In single mode the model's current row becomes the return value; otherwise the current rows
	 * become the return list, and the dialog is closed either way.
	 */
	private void getResult(){
		if( getSingleResult()){
			this.setReturnValue(((JTableListModel)this.getJTable().getModel()).getCurrentRow());
		}else{
			this.setReturnList(((JTableListModel)this.getJTable().getModel()).getCurrentRows());			
		}
	
		this.setOk(true);			
		this.dispose();
	}

	/**
	 * This method initializes btnCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setText("取消");
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setOk(false);
					dispose();
				}
			});
		}
		return btnCancel;
	}

	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {

					// A double-click on the table confirms exactly like the OK button.
					if(2 == e.getClickCount()){
						getResult();

					}
				}
			});		
		}
		return jTable;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());

		}
		return jScrollPane;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	/**
	 * This method initializes jToolBar	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			jToolBar = new JToolBar();
			jToolBar.setFloatable(false);
			jToolBar.add(getJPanel());
			jToolBar.add(getBtnUpPage());
			jToolBar.add(getBtnDownPage());
			jToolBar.add(getBtnQuery());
			jToolBar.add(getRbPrecision());
			jToolBar.add(getRbDark());
		
		}
		return jToolBar;
	}

	/**
	 * This method initializes rbPrecision	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRbPrecision() {
		if (rbPrecision == null) {
			rbPrecision = new JRadioButton();
			rbPrecision.setText("精确");
			rbPrecision.addItemListener(new ItemListener () {
				// Switching match mode with a non-empty value invalidates the current results, so
				// paging restarts and the query button is shown; setState also triggers this when
				// it forces a mode.
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED && !tfQueryValue.getText().equals("")) {
						index = -length;
						setQueryState(false);
						
					}
				}
			});
		}
		return rbPrecision;
	}

	/**
	 * This method initializes rbDark	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getRbDark() {
		if (rbDark == null) {
			rbDark = new JRadioButton();
			rbDark.setText("模糊");
			rbDark.setSelected(true);
			rbDark.addItemListener(new ItemListener () {
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED && !tfQueryValue.getText().equals("")) {
						index = -length;
						setQueryState(false);
					}
				}
			});
		}
		return rbDark;
	}

	/**
	 * This method initializes btnUpPage	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnUpPage() {
		if (btnUpPage == null) {
			btnUpPage = new JButton();
			btnUpPage.setText("上页");
			btnUpPage.setEnabled(false);
			// Steps back one page from the current offset.
			btnUpPage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					searchPage(false);
				}
			});
		}
		return btnUpPage;
	}

	/**
	 * This method initializes btnDownPage	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDownPage() {
		if (btnDownPage == null) {
			btnDownPage = new JButton();
			btnDownPage.setText("下页");
			btnDownPage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					searchPage(true);
				}
			});
		}
		return btnDownPage;
	}

	/**
	 * This method initializes btnQuery	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnQuery() {
		// The query button starts hidden; it is shown only by setQueryState(false) after the query
		// criteria change.
		if (btnQuery == null) {
			btnQuery = new JButton();
			btnQuery.setText("查询");
			btnQuery.setToolTipText("查询后 " + length +" 条记录!!");
			btnQuery.setVisible(false);
			btnQuery.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			btnQuery.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Resets to one page before zero so searchPage(true) fetches offset zero, then
					// swaps back to the paging buttons.
					index = -length;
					searchPage(true);
					setQueryState(true);
				}
			});
		}
		return btnQuery;
	}
	
	
	/**
	 * True shows the previous/next buttons and hides the query button; false does the reverse.
	 */
	private void setQueryState(boolean b){

		btnUpPage.setVisible(b);
		btnDownPage.setVisible(b);
		btnQuery.setVisible(!b);
	}
	
	
	/**
	 * Builds a new model over jTable for each page; columns come from the shared static list, or a
	 * default pair of code and name columns 100 and 150 wide when none were set.
	 */
	protected void initTable(List dataSource){
		//设置表格模式
		tableModel = new JTableListModel(jTable, dataSource, new JTableListModelAdapter() {
			public List InitColumns() {
				//表格所使用的列
				if (DgCommonQueryPage.getTableColumns() == null) {
					List<JTableListColumn> list = new Vector<JTableListColumn>();
					list.add(addColumn("编号", "code", 100));
					list.add(addColumn("名称", "name", 150));
					return list;
				} else {
					return DgCommonQueryPage.tableColumns;
				}
			}
		});
		
		//设置表格性质
		if( getSingleResult()){
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}else{
			jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		
	}
	
	// 数据类型: 0/1 数值, 2 整数, 3 字符, 4 日期, 5 布尔, 6 无
	private boolean validateData() {
		Item item = (Item) cbbQueryField.getSelectedItem();		
		if (item == null) return true;
			
			
		if(item.getProperty() == null || "".equals(item.getProperty().trim())) {
			JOptionPane.showMessageDialog(this," 字段不允许查找 !!","提示",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		int dataType = item.getDataType();
		String value = tfQueryValue.getText();
		if (value == null || "".equals(value.trim())) return true;
		
		// Boolean input never fails: "是", yes, 1 or true (case ignored for the English words)
		// become true and any other text becomes false.
		if (dataType == 5) {
			try {
				if ("是".equals(value.trim()) || "yes".equals(value.toLowerCase().trim()) || "1".equals(value.trim()) || "true".equals(value.toLowerCase().trim())) {
					value = "true";
				} else {
					value = "false";
				}
				Boolean.valueOf(value);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"查询的值请使用：True 或 False !!","提示",JOptionPane.INFORMATION_MESSAGE);
				return false;	
			}
		} else if(dataType == 2) {
			try {
				// Rejects anything that is not a whole number in Integer range, e.g. "12.5" or
				// "3000000000".
				Integer.valueOf(value);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"查询的值请使用 整数!!","提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} else if(dataType == 1) {
			try {
				Double.valueOf(value);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"查询的值请使用 数值!!","提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} else if(dataType == 0) {
			try {
				Double.valueOf(value);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"查询的值请使用 数值!!","提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} else if(dataType == 3) {
			// 字符型无需校验
		} else if(dataType == 4) {
			try {
				// DateFormat.parse(String) only needs the text to begin with a parsable date, and
				// the formatter is lenient, so out-of-range parts roll over instead of failing.
				SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");							
				bartDateFormat.parse(value);				
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"查询的值请使用日期格式例如:1988-08-12 !!","提示",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} else if(dataType == 6) {
			JOptionPane.showMessageDialog(this,"查询的字段不是有效的基本数据类型!!","提示",JOptionPane.INFORMATION_MESSAGE);
			return false;
		} 
		return true;
		
	}
	
	
	private void selectItem() {
		Item item = (Item) cbbQueryField.getSelectedItem();
		if (item == null) {
			jLabel.setText("无");
			return;
		}			
		int dataType = item.getDataType();
		if (dataType == 5) {
			jLabel.setText("布尔型");
		} else if(dataType == 2) {
			jLabel.setText("整型");
		} else if(dataType == 1) {
			jLabel.setText("数值型");
		} else if(dataType == 0) {
			jLabel.setText("数值型");
		} else if(dataType == 3) {
			jLabel.setText("字符型");
		} else if(dataType == 4) {
			jLabel.setText("日期型");
		} else if(dataType == 6) {
			jLabel.setText("无");
		} 
	}
	
	
	/**
	 * Text fields allow both match modes and default to fuzzy; every other type is limited to
	 * exact matching with both buttons disabled.
	 */
	private void setState() {
		Item item = (Item) cbbQueryField.getSelectedItem();	
		if (item == null) return;
		int dataType = item.getDataType();
		if (dataType == 3) {
			rbDark.setEnabled(true);	
			rbPrecision.setEnabled(true);
			rbDark.setSelected(true);
		} else {
			rbDark.setEnabled(false);	
			rbPrecision.setEnabled(false);
			rbPrecision.setSelected(true);
		}
	}

		
	private boolean getIsLike() {
			if (rbDark.isSelected()) return true;
			else return false;
		
	}
	
	
/**
 * Converts the text to the selected field's type using the same rules as validateData, which
 * searchPage runs first so the number conversions do not see bad input; blank text or no selection
 * gives null, and a failed date parse gives null.
 */
private Object getValue() {
		
		Item item = (Item) cbbQueryField.getSelectedItem();
				
		String value = tfQueryValue.getText();
		if (item == null || value == null || "".equals(value.trim())) return null;
		int dataType = item.getDataType();
		if (dataType == 5) {
			if ("是".equals(value.trim()) || "yes".equals(value.toLowerCase().trim()) || "1".equals(value.trim()) || "true".equals(value.toLowerCase().trim())) {
				value = "true";
			} else {
				value = "false";
			}
			return Boolean.valueOf(value);
		} else if(dataType == 2) {
			return Integer.valueOf(value);
		} else if(dataType == 1) {
			return Double.valueOf(value);
		} else if(dataType == 0) {
			return Double.valueOf(value);
		} else if(dataType == 3) {
			return value;
		} else if(dataType == 4) {
			SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");							
			try {
				return bartDateFormat.parse(value);				
			} catch (Exception e) {
				return null;
			}
		} else if(dataType == 6) {
			return null;
		} 
		return null;
	}
	
	/**
	 * Infers the field's type by asking CommonVariables for the declared type of sProp on the
	 * first row's class; an empty or null page, a null first row, an unmatched class or any
	 * exception leaves the result at 6. For example a Long property maps to 2 and a Calendar to 4.
	 */
	private int getDataTypeByColumns(String sProp){
		
		// Reads the table model, so it works only after initTable has run for the current page.
		List list = ((JTableListModel)tableModel).getList();
		int dataType = 6;
		if(list!=null && list.size()>0){
			try{
				if(list.get(0)==null)return dataType;
				Class cls = CommonVariables.getTypeByField(list.get(0).getClass(), sProp);
				if(cls.equals(Integer.class)||cls.equals(Long.class)||cls.equals(Short.class)){
					dataType = 2;
				}else if(cls.equals(Double.class)||cls.equals(Float.class)){
					dataType = 1;
				}else if(cls.equals(String.class)){
					dataType = 3;
				}else if(cls.equals(Boolean.class)){
					dataType = 5;
				}else if(cls.equals(Date.class)||cls.equals(Calendar.class)){
					dataType = 4;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return dataType;
	}
	
	
	/**
	 * A null direction re-queries the current offset without moving it.
	 */
	private void searchPage(Boolean isDownPage) {
		if (!validateData()) return;
		
		if (isDownPage != null && !isDownPage) {
			index -= length;
		} else if(isDownPage != null && isDownPage) {
			index += length;
		}
		
		System.out.println("index --------  " + index);
		
		Item item = (Item) cbbQueryField.getSelectedItem();
		
		// Fetches with the selected field's property, the typed value and the match mode, then
		// rebuilds the table from the result.
		dataSource = this.getDataSource(index, length, item==null ? null : item.getProperty(), getValue(), getIsLike() );
		
		//设置表格模式
		this.initTable(dataSource);
		
		// Next stays enabled only when a full page came back; with length 100, 100 rows enable it
		// and 37 rows disable it, so an exact multiple of length leaves next enabled onto an empty
		// page.
		if (length > tableModel.getRowCount()) {
			btnDownPage.setEnabled(false);
		} else {
			btnDownPage.setEnabled(true);
		}
		// Previous is disabled only at offset zero.
		if (index == 0) {
			btnUpPage.setEnabled(false);
		} else {
			btnUpPage.setEnabled(true);
		}
		
	}
	
	
	
	
	
	/**
	 * Implemented by subclasses to return up to pageSize rows starting at startIndex; fieldName
	 * and value are null when no field is chosen or the text is blank, and isLike is true when
	 * fuzzy matching is selected.
	 */
	public abstract List getDataSource(int startIndex,int pageSize, String fieldName, Object value, boolean isLike);
			
	
	
	
	

}
