/*
 * Shows one sale-in goods line in a dialog, lets the user edit it, checks the quantity against
 * what is left on the contract and saves it through the contract action. The caller must pass the
 * detail with setSd and the list model with setJTableListModel before calling setVisible(true).
 * Showing the dialog loads the unit combo and the field formats, copies the detail into the
 * fields, computes the contract remain and sets which controls can be edited. Editing quantity or
 * price recomputes the total. Save, previous and next run checkData, then fillData and the save
 * call, and write the result back to the list model. Whether the parent record is EMS decides if
 * the sequence number, name and spec can be edited and if the contract check runs.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.JTextFieldFormat;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 内销商品信息修改界面
 */
public class DgSaleInDetail extends JDialogBase {

	/**
	 * Used only to sum the quantity already booked against the contract in setContractAmount.
	 */
	private SaleInAction saleInAction = (SaleInAction) CommonVars
	.getApplicationContext().getBean("saleInAction");

	/**
	 * Persists the edited detail in savaData; the returned object replaces the one held here.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction"); 
	
	// 0 - 浏览, 2 - 修改
	private int dataState = 1;

	/**
	 * Row list the dialog walks through with previous and next; its current row is the detail
	 * being shown.
	 */
	private JTableListModel tbModelSaleInDetail = null;

	/**
	 * Replaced by the saved copy after each save and by the model's current row after each move.
	 */
	private SaleInDetail saleInDetail = null;// 内销商品
	
	/**
	 * Computed in setContractAmount and read by checkData; it keeps its last value when the detail
	 * has no contract amount.
	 */
	private Double contractRemain = 0.000;
	
	/**
	 * Read again from the parent SaleIn each time the dialog is shown; a null flag counts as
	 * false.
	 */
	private boolean isEms=false;
	/**
	 * Creates new form DgSaleInDetail
	 */
	public DgSaleInDetail() {
		initComponents();

	}

	@Override
	public void setVisible(boolean f) {
		// The detail and its parent SaleIn must be set before showing, or the next line fails with
		// a NullPointerException.
		if (f) {
			SaleIn si = this.saleInDetail.getSaleIn();
			isEms= (null==si.getIsEms())?false:si.getIsEms();
			if(isEms){
				tfSeqNo.setFocusable(true);
				tfSeqNo.requestFocus();
			}else{
				tfSeqNo.setFocusable(false);
			}
			// initOther must run before showData, so the unit model is loaded before showData
			// selects the detail's unit. showData must run before setState, which reads dataState
			// and the model's row position.
			initOther();
			showData();
			setState();
			tfName.requestFocus();
		}
		super.setVisible(f);
	}

	/**
	 * 其它设置
	 */
	private void initOther() {
		// 加载单位
		cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		// Renderer and editor come from shared instances. Clearing the selection leaves showData's
		// setSelectedItem as the only source of the shown unit.
		cbbUnit
				.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit);
		cbbUnit.setSelectedItem(null);

		// The total field uses parameter type 43, the same type setAmount uses to round the
		// product, so the shown and computed totals agree.
		JTextFieldFormat.formatJTextField(this.tfAmount, CommonVars
				.getParameterSetCacheByType(42));
		JTextFieldFormat.formatJTextField(this.tfPrice, CommonVars
				.getParameterSetCacheByType(41));
		JTextFieldFormat.formatJTextField(this.tfTotalMoney, CommonVars
				.getParameterSetCacheByType(43));
		JTextFieldFormat.formatJTextField(this.tfSeqNo, 0);
		// Enter in the quantity field acts like the next button (auto-save, then move). Focus then
		// goes to the sequence number for EMS or back to quantity otherwise, ready for fast keying
		// row after row.
		this.tfAmount.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
					doNext();
					if(isEms){
						tfSeqNo.requestFocus();
						tfSeqNo.selectAll();
					}else{
						tfAmount.requestFocus();
						tfAmount.selectAll();
					}
				}
			}
		});
		// Any change to quantity or price text, including setText calls from showData, recomputes
		// the total.
		this.tfAmount.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setAmount();
			}

			public void removeUpdate(DocumentEvent e) {
				setAmount();
			}

			public void changedUpdate(DocumentEvent e) {
				setAmount();
			}
		});
		
		this.tfPrice.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setAmount();
			}

			public void removeUpdate(DocumentEvent e) {
				setAmount();
			}

			public void changedUpdate(DocumentEvent e) {
				setAmount();
			}
		});
		
		// Line number, commodity code and total are never typed in; the total only changes through
		// setAmount.
		this.jTextField1.setEditable(false);
		this.tfComplexCode.setEditable(false);
		if(!isEms){
			this.tfName.setFocusable(false);
			this.tfSpec.setFocusable(false);
			this.tfSeqNo.setFocusable(false);
		}
		this.tfTotalMoney.setEditable(false);  
		
		
	}

	/**
	 * 检查数据
	 * 
	 * @return false－验证未通过，true通过
	 */
	private boolean checkData() {
		boolean reslt = true;
		Double amountOld=0.000;
		String error = "";
		Double amount = 0.000;
		// Blank quantity text counts as 0, as in fillData. Non-numeric quantity text makes
		// parseDouble throw here.
		amount =  Double.parseDouble((this.tfAmount.getText() != null)
				&& (!this.tfAmount.getText().trim().equals("")) ?
						this.tfAmount.getText() : "0");
		amountOld = (saleInDetail.getAmount() == null) ? 0 : saleInDetail
				.getAmount().doubleValue();
		// The contract check applies only to non-EMS records. A saved row may also reuse its own
		// old quantity: with a remain of 30 and an old quantity of 10, entering 35 passes (35 ≤
		// 40) and entering 41 fails.
		if(!isEms){
			if(saleInDetail.getId() ==null){
				if(amount>this.contractRemain){
					error += "数量已超出合同余量！\n";
				}
				
			}else{
				if(amount>contractRemain+amountOld){
					error += "数量已超出合同余量！\n";
				}
			}
			
		}
		
		// Only the contract message can fill error, so reslt stays true on every path that reaches
		// the final return.
		if(!error.trim().equals("")){
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return reslt;
	}
	
	private void setAmount() {
		boolean ok = true;
		// Both texts are test-parsed first, so text such as "-" or "abc" in either field leaves
		// the last total in place instead of throwing.
		try {
			Double.parseDouble((((this.tfPrice.getText() != null) && (!this.tfPrice
					.getText().equals(""))) ? this.tfPrice.getText() : "0"));
			Double.parseDouble((((this.tfAmount.getText() != null) && (!this.tfAmount
					.getText().equals(""))) ? this.tfAmount.getText() : "0"));
		} catch (Exception c) {
			ok = false;
		}
		if (ok) {
			Double douprice = Double
					.parseDouble((((this.tfPrice.getText() != null) && (!this.tfPrice
							.getText().equals(""))) ? this.tfPrice.getText()
							: "0"));
			Double douamount = Double
					.parseDouble((((this.tfAmount.getText() != null) && (!this.tfAmount
							.getText().equals(""))) ? this.tfAmount.getText()
							: "0"));
			NumberFormat nf;
			double amount;
			// Example: price 2.5 and quantity 4 give 10.0, shown as "10". With 2 digits, 12.3456
			// is shown as "12.35" because getNumberFormat rounds half up.
			int digit = CommonVars.getParameterSetCacheByType(43);
			amount = douprice * douamount;
			nf = getNumberFormat(digit);
			this.tfTotalMoney.setText(nf.format(amount));
		}
	}


	/**
	 * 填充数据
	 */
	private void fillData() {
		// A blank sequence number keeps the stored value. Non-numeric text makes Integer.valueOf
		// throw.
		if(tfSeqNo.getText()!=null && !tfSeqNo.getText().trim().equals("")){
			saleInDetail.setSeqNum(Integer.valueOf(this.tfSeqNo.getText()));
		}
		saleInDetail.setName(this.tfName.getText());
		saleInDetail.setSepce(this.tfSpec.getText());
		saleInDetail.setUnit((Unit) this.cbbUnit.getSelectedItem());
		// Blank quantity, price or total text is stored as 0. Non-numeric text makes parseDouble
		// throw.
		saleInDetail.setAmount(Double.parseDouble(
				(this.tfAmount.getText() != null)
						&& (!this.tfAmount.getText().trim().equals("")) ?
								this.tfAmount.getText() : "0"));
		saleInDetail.setUnitPrice(Double
				.parseDouble((this.tfPrice.getText() != null)
						&& (!this.tfPrice.getText().trim().equals("")) ? this.tfPrice
						.getText() : "0"));
		// The total is read back from the field text, which getNumberFormat writes without
		// grouping separators.
		saleInDetail.setTotalMoney(Double
				.parseDouble((this.tfTotalMoney.getText() != null)
						&& (!this.tfTotalMoney.getText().trim().equals("")) ? this.tfTotalMoney
						.getText()
						: "0"));
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Null numbers show as an empty string for the sequence and line numbers and as "0.0" for
		// quantity, price and total.
		this.tfSeqNo.setText(saleInDetail.getSeqNum()==null?"":saleInDetail.getSeqNum().toString());
		this.jTextField1.setText(saleInDetail.getLsNum()==null?"":saleInDetail.getLsNum().toString());
		this.tfComplexCode.setText(saleInDetail.getComplexCode());
		this.tfName.setText(saleInDetail.getName());
		this.tfSpec.setText(saleInDetail.getSepce());
		this.cbbUnit.setSelectedItem(saleInDetail.getUnit());
		// Setting quantity and price fires setAmount, but the total field is written after them,
		// so the stored total is what remains on screen.
		this.tfAmount.setText(saleInDetail.getAmount()==null?"0.0":saleInDetail.getAmount().toString());
		this.tfPrice.setText(saleInDetail.getUnitPrice()==null?"0.0":saleInDetail.getUnitPrice().toString());
		this.tfTotalMoney.setText(saleInDetail.getTotalMoney()==null?
				"0.0":saleInDetail.getTotalMoney().toString());
		// Runs after tfSeqNo is filled, because setContractAmount reads the sequence number from
		// that field.
		setContractAmount();
	}

	/**
	 * 设置画面状态
	 */
	private void setState() {
		
		boolean isheadedite=true;
		// A parent in one of these declare states keeps the edit button disabled, so its lines can
		// only be browsed.
		if (saleInDetail.getSaleIn().getDeclareState().equals("2")
				|| saleInDetail.getSaleIn().getDeclareState().equals("3")
				|| saleInDetail.getSaleIn().getDeclareState().equals("8")
				|| saleInDetail.getSaleIn().getDeclareState().equals(DeclareState.OBSOLETE)){
			isheadedite=false;
		}
		// Any dataState other than 0 counts as edit mode, including the initial value of 1.
		this.cbbUnit.setEnabled(dataState != 0);
		if(isEms){
			this.tfName.setEditable(dataState != 0);
			this.tfSpec.setEditable(dataState != 0);
		}else{
			this.tfName.setEditable(false);
			this.tfSpec.setEditable(false);
		}
		this.tfAmount.setEditable(dataState != 0);
		this.tfPrice.setEditable(dataState != 0);
		// Only EMS records allow the sequence number to be edited.
		this.tfSeqNo.setEditable(dataState != 0 && isEms);

		this.btnEdit.setEnabled((dataState == 0) && isheadedite);
		this.btnSave.setEnabled(dataState != 0);

		// Navigation buttons follow the model's position, so they must be refreshed after each
		// move or save.
		this.btnPrevious.setEnabled(tbModelSaleInDetail.hasPreviousRow());
		this.btnNext.setEnabled(tbModelSaleInDetail.hasNextRow());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jToolBar1 = new JToolBar();
		btnEdit = new JButton();
		btnSave = new JButton();
		btnPrevious = new JButton();
		btnNext = new JButton();
		btnColse = new JButton();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		tfTotalMoney = new JTextField();
		tfSeqNo = new JTextField();
		tfComplexCode = new JTextField();
		tfName = new JTextField();
		tfSpec = new JTextField();
		tfPrice = new JTextField();
		tfAmount = new JTextField();
		cbbUnit = new JComboBox();
		jLabel9 = new JLabel();
		labContractAmount = new JLabel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		jTextField1 = new JTextField();

		// Closing the window disposes it, the same as the close button.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("内销商品");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jToolBar1.setRollover(true);

		btnEdit.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
		btnEdit.setText("修改");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new Dimension(65, 25));
		btnEdit.setMinimumSize(new Dimension(65, 25));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});
		jToolBar1.add(btnEdit);

		btnSave.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/galtelix/jptds/images/client/save.gif"))); // NOI18N
		btnSave.setText("保存");
		btnSave.setFocusable(false);
		btnSave.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSave.setMaximumSize(new Dimension(65, 25));
		btnSave.setMinimumSize(new Dimension(65, 25));
		btnSave.setPreferredSize(new Dimension(65, 25));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});
		jToolBar1.add(btnSave);

		btnPrevious.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/galtelix/jptds/images/client/left.gif"))); // NOI18N
		btnPrevious.setText("上笔");
		btnPrevious.setFocusable(false);
		btnPrevious.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnPrevious.setMaximumSize(new Dimension(65, 25));
		btnPrevious.setMinimumSize(new Dimension(65, 25));
		btnPrevious.setPreferredSize(new Dimension(65, 25));
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPreviousActionPerformed(evt);
			}
		});
		jToolBar1.add(btnPrevious);

		btnNext.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/galtelix/jptds/images/client/right.gif"))); // NOI18N
		btnNext.setText("下笔");
		btnNext.setFocusable(false);
		btnNext.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNext.setMaximumSize(new Dimension(65, 25));
		btnNext.setMinimumSize(new Dimension(65, 25));
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNextActionPerformed(evt);
			}
		});
		jToolBar1.add(btnNext);

		btnColse.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
		btnColse.setText("关闭");
		btnColse.setFocusable(false);
		btnColse.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnColse.setMaximumSize(new Dimension(65, 25));
		btnColse.setMinimumSize(new Dimension(65, 25));
		btnColse.setPreferredSize(new Dimension(65, 25));
		btnColse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnColseActionPerformed(evt);
			}
		});
		jToolBar1.add(btnColse);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		// Absolute layout: each control is placed by its setBounds call.
		jPanel1.setLayout(null);

		jLabel2.setText("合同序号");
		jLabel2.setFocusable(false);
		jPanel1.add(jLabel2);
		jLabel2.setBounds(140, 20, 50, 20);

		jLabel3.setText("商品编码");
		jLabel3.setFocusable(false);
		jPanel1.add(jLabel3);
		jLabel3.setBounds(250, 20, 50, 20);

		jLabel4.setText("商品名称");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(20, 50, 70, 20);

		jLabel5.setText("型号规格");
		jLabel5.setFocusable(false);
		jPanel1.add(jLabel5);
		jLabel5.setBounds(20, 80, 50, 20);

		jLabel6.setText("单    位");
		jLabel6.setFocusable(false);
		jPanel1.add(jLabel6);
		jLabel6.setBounds(20, 110, 50, 20);

		jLabel7.setText("总 金 额");
		jLabel7.setFocusable(false);
		jPanel1.add(jLabel7);
		jLabel7.setBounds(210, 140, 50, 20);

		jLabel8.setText("数    量");
		jLabel8.setFocusable(false);
		jPanel1.add(jLabel8);
		jLabel8.setBounds(20, 140, 50, 20);

		tfTotalMoney.setFocusable(false);
		tfTotalMoney.setNextFocusableComponent(cbbUnit);
		jPanel1.add(tfTotalMoney);
		tfTotalMoney.setBounds(270, 140, 130, 27);

		jPanel1.add(tfSeqNo);
		tfSeqNo.setBounds(190, 20, 50, 27);

		tfComplexCode.setFocusable(false);
		jPanel1.add(tfComplexCode);
		tfComplexCode.setBounds(300, 20, 100, 27);

		jPanel1.add(tfName);
		tfName.setBounds(70, 50, 330, 27);

		jPanel1.add(tfSpec);
		tfSpec.setBounds(70, 80, 330, 27);

		jPanel1.add(tfPrice);
		tfPrice.setBounds(270, 110, 130, 27);

		jPanel1.add(tfAmount);
		tfAmount.setBounds(70, 140, 130, 27);

		// Placeholder items; initOther replaces this model with the unit model when the dialog is
		// shown.
		cbbUnit.setModel(new DefaultComboBoxModel(new String[] { "Item 1",
				"Item 2", "Item 3", "Item 4" }));
		jPanel1.add(cbbUnit);
		cbbUnit.setBounds(70, 110, 130, 27);

		jLabel9.setText("单    价");
		jLabel9.setFocusable(false);
		jPanel1.add(jLabel9);
		jLabel9.setBounds(210, 110, 50, 20);

		labContractAmount.setText("合同定量为：");
		labContractAmount.setFocusable(false);
		labContractAmount.setHorizontalTextPosition(SwingConstants.CENTER);
		labContractAmount.setMaximumSize(new Dimension(102, 15));
		labContractAmount.setMinimumSize(new Dimension(102, 15));
		labContractAmount.setPreferredSize(new Dimension(102, 15));
		jPanel1.add(labContractAmount);
		labContractAmount.setBounds(20, 180, 390, 15);
		jPanel1.add(jSeparator1);
		jSeparator1.setBounds(10, 170, 400, 10);

		jLabel1.setText("序    号");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(20, 20, 50, 20);

		jTextField1.setFocusable(false);
		jPanel1.add(jTextField1);
		jTextField1.setBounds(70, 20, 60, 27);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// Centres the 429×270 dialog. On a 1920×1080 screen it is placed at x=(1920−429)/2=745 and
		// y=(1080−270)/2=405.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(
				(screenSize.width - 429) / 2,
				(screenSize.height - 270) / 2, 429, 270);
	}

	private void btnSaveActionPerformed(ActionEvent evt) {
		if (!checkData()) {
			return;
		}
		// dataState is set to 0 before saving so that setState inside savaData draws browse mode.
		// The contract remain is then recomputed from the saved quantity.
		this.dataState = 0;
		// 保存数据
		savaData();
		setContractAmount();
	}

	/**
	 * 保存数据
	 */
	private void savaData() {
		fillData();
		// The action returns the saved object, which replaces the held detail. The list model row
		// is updated with it so the table shows the saved values.
		this.saleInDetail = (SaleInDetail) this.contractAction
				.saveOrUpdateObject(CommonVars.getRequest(),
						this.saleInDetail);
		this.tbModelSaleInDetail.updateRow(this.saleInDetail);
		
		setState();
	}

	private void btnPreviousActionPerformed(ActionEvent evt) {
		// 自动保存
		if (this.dataState != 0) {
			// In edit mode, moving first saves the current row; a failed check cancels the move.
			// dataState is not reset, so edit mode carries on to the next row.
			if (!checkData()) {
				return;
			}
			savaData();
		}
		this.tbModelSaleInDetail.previousRow();

		// If the model has no current row after the move, the shown detail stays as it was.
		if (this.tbModelSaleInDetail.getCurrentRow() != null) {
			this.saleInDetail = (SaleInDetail) this.tbModelSaleInDetail
					.getCurrentRow();

			showData();

			setState();
		}
	}
	
	private void doNext() {
		// 自动保存
		if (this.dataState != 0) {
			if (!checkData()) {
				return;
			}
			savaData();
		}
		// Same auto-save rule as previous. The Enter key in the quantity field also reaches this
		// method.
		this.tbModelSaleInDetail.nextRow();
		if (this.tbModelSaleInDetail.getCurrentRow() != null) {
			this.saleInDetail = (SaleInDetail) this.tbModelSaleInDetail
					.getCurrentRow();

			showData();

			setState();
			// Focus goes to the first editable field for the record type, so keying can continue
			// on the new row.
			if(isEms){
				tfSeqNo.requestFocusInWindow();
				tfSeqNo.selectAll();
			}else{
				tfAmount.requestFocusInWindow();
				tfAmount.selectAll();
			}
		}
	}

	private void btnNextActionPerformed(ActionEvent evt) {
		doNext();

	}

	private void btnColseActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Switches to edit mode. Only setState changes which fields accept input; no data is reloaded.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		this.dataState = 2;
		setState();
		this.cbbUnit.requestFocusInWindow();
	}

	/**
	 * Sets focus when the window first opens: sequence number for EMS, quantity otherwise.
	 */
	private void formWindowOpened(WindowEvent evt) {
		if(isEms){
			this.tfSeqNo.requestFocusInWindow();
		}else{
			this.tfAmount.requestFocusInWindow();
		}
	}

	private JButton btnColse;
	private JButton btnEdit;
	private JButton btnNext;
	private JButton btnPrevious;
	private JButton btnSave;
	private JComboBox cbbUnit;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JSeparator jSeparator1;
	private JTextField jTextField1;
	private JToolBar jToolBar1;
	private JLabel labContractAmount;
	private JTextField tfAmount;
	private JTextField tfComplexCode;
	private JTextField tfName;
	private JTextField tfPrice;
	private JTextField tfSeqNo;
	private JTextField tfSpec;
	private JTextField tfTotalMoney;

	/**
	 * 0 means browse; any other value means edit, as setState reads it. The caller may set it
	 * before showing.
	 */
	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public JTableListModel getJTableListModel() {
		return tbModelSaleInDetail;
	}

	public void setJTableListModel(JTableListModel jTableListModel) {
		this.tbModelSaleInDetail = jTableListModel;
	}

	public SaleInDetail getSd() {
		return saleInDetail;
	}

	/**
	 * Must be called before setVisible(true), since showing reads this detail and its parent
	 * SaleIn.
	 */
	public void setSd(SaleInDetail sd) {
		this.saleInDetail = sd;
	}

	/**
	 * 
	 * 获取浮点数字格式
	 * 
	 * @return
	 */
	private NumberFormat getNumberFormat(int digit) {
		// No grouping separators, so the text parses back with Double.parseDouble in fillData.
		// Rounding is half up at digit fraction places.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	private void setContractAmount() {
		String num = "0";
		// A blank sequence number becomes -1 for the lookup. Non-numeric text makes parseInt
		// throw.
		Integer seqNum = Integer.parseInt((tfSeqNo.getText() != null) && (!tfSeqNo
				.getText().trim().equals("")) ? tfSeqNo.getText().trim() : "-1");
		
		// Without a contract amount, no lookup is made: the label shows 0 and the previous remain.
		if (this.saleInDetail.getContractAmount() != null) {
			num = (saleInDetail.getContractAmount() == null) ? "0" : saleInDetail
					.getContractAmount().toString();
			Double total = this.saleInAction.findSaleInDetailAmountByContractApplyNo(
					CommonVars.getRequest(), saleInDetail.getSaleIn()
							.getContractApplyNo(),seqNum);
			// Remain is the contract amount minus the quantity already booked for that contract
			// and sequence number. Example: contract 100, booked 60, remain 40.
			contractRemain = saleInDetail.getContractAmount() - total; 
			// For an unsaved detail, its own quantity is added back. With a remain of 40 and a
			// quantity of 5, the remain becomes 45.
			if (saleInDetail.getId() == null) {
				contractRemain = contractRemain
						+ ((saleInDetail.getAmount() == null) ? 0 : saleInDetail
								.getAmount().doubleValue());
			} 
		}
		// Both figures are shown with up to 4 decimals.
		labContractAmount.setText("合同定量为："
				+ getNumberFormat(4).format(Double.valueOf(num)) + "，"
				+ " 余量为：" + getNumberFormat(4).format(contractRemain));
	}

}
