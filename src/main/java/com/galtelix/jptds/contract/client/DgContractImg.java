/*
 * Shows one contract material record (WJContractImg) in a form, lets the user edit and save it,
 * and steps through the rows of a shared table model with previous and next buttons. The record
 * and table model must be set through their setters before setVisible(true), because showing fills
 * the combo boxes, copies the record into the form, applies enabling rules from dataState and the
 * parent contract, and only then wires the listeners. Saving copies the form back, sends the
 * record through contractAction and, when code, spec or name changed or the record is new, copies
 * the item fields onto the contract BOM rows with the same sequence number. The saved copy then
 * replaces the row in the table model. The restricted checkbox follows a map keyed by complex code
 * that is loaded once, and editing price or amount recomputes the total.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.ImgExgType;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DgContractImg extends JDialogBase {

	boolean isDown = true;

	/**
	 * Table model the dialog navigates: previous and next move its current row, the nav buttons
	 * follow its position, and saved records are added or updated in it, so it must be set before
	 * the dialog is shown.
	 */
	private JTableListModel tablemodeMaterel = null;

	/**
	 * 0 means view mode with editing locked and Edit enabled; any other value unlocks the editable
	 * fields. Edit sets 2 and the initial value is 1.
	 */
	private int dataState = 1;

	// Whether the last call to saveData succeeded.
	private boolean saveOk = true;

	/**
	 * Record on screen; it is replaced by the copy the server returns after a save and by the
	 * current row after navigation.
	 */
	private WJContractImg contractImg = null;

	/**
	 * Resolved from the application context once, when the dialog is constructed.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	/**
	 * 限制类料件，按商品编码查找
	 */
	private Map<String, String> mapGzImgXZ = null;

	public WJContractImg getWjcImg() {
		return contractImg;
	}

	public void setWjcImg(WJContractImg wjcImg) {
		this.contractImg = wjcImg;
	}

	public JTableListModel getJTableListModelM() {
		return tablemodeMaterel;
	}

	public void setJTableListModelM(JTableListModel jTableListModelM) {
		this.tablemodeMaterel = jTableListModelM;
	}

	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	/**
	 * Only widgets and layout are built here; everything that reads the record waits for
	 * setVisible, so the setters can run after construction.
	 */
	public DgContractImg() {
		initComponents();
	}

	@Override
	public void setVisible(boolean f) {
		// A false argument does nothing here, not even a call to super, so the dialog goes away
		// through dispose in the Close button or the window's close operation.
		if (f) {
			// Order matters: combo items must exist before showData looks them up by code,
			// setState reads the record and table model, and listeners come last so loading the
			// type combo in showData fires no item events.
			initCompnents();
			showData();
			setState();
			addListeners();
			super.setVisible(f);
		}
	}

	private void addListeners() {
		cbbType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Item events whose ID is 256 are ignored.
				if (e.getID() == 256) {
					return;
				}
				// With no type selected, the restricted box is ticked only when the record's
				// stored complex code is a key in the restricted map.
				if (cbbType.getSelectedItem() == null) {
					if (getMapGzImgXZ().get(contractImg.getComplexCode()) != null) {
						cbLimted.setSelected(true);
					} else {
						cbLimted.setSelected(false);
					}
					return;
				}
				ItemProperty itm = (ItemProperty) cbbType.getSelectedItem();
				// Type "2" ticks buy-in and clears restricted; "1" and "0" clear buy-in and tick
				// restricted only if the code now in the text field is in the map, so a code just
				// picked through the credence picker counts.
				if (itm.getCode().equals("2")) {
					cbIsBuyIn.setSelected(true);
					cbLimted.setSelected(false);
				} else if (itm.getCode().equals("1")) {
					cbIsBuyIn.setSelected(false);
					cbLimted.setSelected(getMapGzImgXZ().get(
							tfComplexCode.getText()) != null);
				} else if (itm.getCode().equals("0")) {
					cbIsBuyIn.setSelected(false);
					cbLimted.setSelected(getMapGzImgXZ().get(
							tfComplexCode.getText()) != null);
				}
			}
		});

		// These fields change only through the credence picker, never by typing.
		tfComplexCode.setEditable(false);
		tfCredenceNo.setEditable(false);
		tfSeqNum.setEditable(false);
		tfName.setEditable(false);
		tfTotalMoney.setEditable(false);
	}

	private void setState() {
		WJContract contract = contractImg.getWjContract();
		// noSFLW is true when the contract's EmsGuid is null or blank; amount, restricted,
		// country, note and the code picker all require it.
		boolean noSFLW = contract.getEmsGuid() == null
				|| contract.getEmsGuid().trim().equals("");

		cbbModifyMark.setEnabled(false);
		cbbUnit.setEnabled(false);
		
		// Type and price follow dataState alone, so they stay editable even when noSFLW is false.
		cbbType.setEnabled(dataState != 0);
		
		tfAmount.setEditable(dataState != 0 && noSFLW);
		// This reads the type stored on the record, not the combo, so choosing "2" in the combo
		// does not lock the box until the record is saved and setState runs again.
		cbLimted.setEnabled(dataState != 0 && noSFLW
				&& (contractImg.getImpExpType() == null || !contractImg.getImpExpType().toString().equals("2") ));
		tfPrice.setEditable(dataState != 0 );
		cbbCountry.setEnabled(dataState != 0 && noSFLW);
		tfNote.setEditable(dataState != 0 && noSFLW);

		boolean canChange = true;
		// Approve states "8", "3" and "2" keep the Edit button disabled; a null state allows it.
		if (contractImg.getWjContract().getApproveState() != null
				&& (contractImg.getWjContract().getApproveState().equals("8")
						|| contractImg.getWjContract().getApproveState()
								.equals("3") || contractImg.getWjContract()
						.getApproveState().equals("2"))) {
			canChange = false;
		}

		btnChangeCode.setEnabled(dataState != 0
				&& noSFLW);

		btnEdit.setEnabled(dataState == 0 && canChange);

		tfSpec.setEditable(false);
		
		btnSave.setEnabled(dataState != 0);

		// Enabled only when the table model has a row before or after its current one.
		btnPre.setEnabled(tablemodeMaterel.hasPreviousRow());
		btnNext.setEnabled(tablemodeMaterel.hasNextRow());
	}

	private void initCompnents() {
		// Modify-mark items are added in the order 3, 1, 2, 0; the selection is then cleared so
		// showData can pick the item whose code matches the record.
		cbbModifyMark
				.addItem(new ItemProperty("3",
						ModifyMarkState.getModifyMarkSpec("3")));
		cbbModifyMark
				.addItem(new ItemProperty("1",
						ModifyMarkState.getModifyMarkSpec("1")));
		cbbModifyMark
				.addItem(new ItemProperty("2",
						ModifyMarkState.getModifyMarkSpec("2")));
		cbbModifyMark
				.addItem(new ItemProperty("0",
						ModifyMarkState.getModifyMarkSpec("0")));
		cbbModifyMark.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbModifyMark);
		cbbModifyMark.setSelectedItem(null);

		// The type combo holds codes "0", "1" and "2"; its item listener and fillData both compare
		// these codes as strings.
		cbbType.addItem(new ItemProperty("0", ImgExgType.getDeclareState("0")));
		cbbType.addItem(new ItemProperty("1", ImgExgType.getDeclareState("1")));
		cbbType.addItem(new ItemProperty("2", ImgExgType.getDeclareState("2")));
		cbbType.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbType);
		cbbType.setSelectedItem(null);

		// Each numeric field is formatted by a parameter-cache setting; the total uses type 15,
		// the same value setAmount passes to getNumberFormat.
		JTextFieldFormat.formatJTextField(tfAmount, CommonVars
				.getParameterSetCacheByType(13));

		JTextFieldFormat.formatJTextField(tfTotalMoney, CommonVars
				.getParameterSetCacheByType(15));

		JTextFieldFormat.formatJTextField(tfPrice, CommonVars
				.getParameterSetCacheByType(11));

		cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit);
		cbbUnit.setSelectedItem(null);

		cbbCountry.setModel(CustomBaseModel.getInstance().getCountryModel());
		cbbCountry.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCountry);
		cbbCountry.setSelectedItem(null);

		// Any insert, removal or attribute change in amount or price recomputes the total
		// immediately.
		tfAmount.getDocument().addDocumentListener(new DocumentListener() {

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
		List components = new ArrayList();
		components.add(tfAmount);
		components.add(tfAmount);
		setComponentFocusList(components);
		// Enter in the amount field clicks Next, which saves the record when editing and moves on,
		// then puts the cursor back in amount for the next row.
		tfAmount.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyChar() == '\n') {
					btnNext.doClick();
					tfAmount.requestFocus();
				}
			}
		});
		tfPrice.getDocument().addDocumentListener(new DocumentListener() {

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

	}

	private void setAmount() {
		// Both texts are parsed once just to test them; if either fails, the total is left as it
		// was instead of being cleared.
		boolean ok = true;
		try {
			Double.parseDouble((tfPrice.getText() != null && !tfPrice.getText()
					.equals("")) ? tfPrice.getText() : "0.0");
			Double.parseDouble((tfAmount.getText() != null && !tfAmount
					.getText().equals("")) ? tfAmount.getText() : "0.0");
		} catch (Exception c) {
			ok = false;
		}
		if (ok) {
			// Blank text counts as 0, so with price 2.5 and amount blank the total shows 0; with
			// price 2.5 and amount 4 it shows 10.
			Double douprice = Double.parseDouble((tfPrice.getText() != null && !tfPrice
					.getText().equals("")) ? tfPrice.getText() : "0.0");
			Double douamount = Double.parseDouble((tfAmount.getText() != null && !tfAmount
					.getText().equals("")) ? tfAmount.getText() : "0.0");
			double amount = douprice * douamount;
			tfTotalMoney.setText(getNumberFormat(
					CommonVars
							.getParameterSetCacheByType(15))
					.format(amount));
		}

	}

	/**
	 * Builds a default-locale formatter with at most digit fraction digits, no grouping and
	 * half-up rounding; with digit 2, 1234.567 formats as 1234.57 and 10.0 as 10.
	 */
	private NumberFormat getNumberFormat(int digit) {
		NumberFormat nf = NumberFormat.getInstance();

		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false); // 数据格式不带逗号
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	private void showData() {
		tfSeqNum.setText(contractImg.getSeqNum() == null ? "" : contractImg.getSeqNum().toString());
		tfCredenceNo.setText(contractImg.getVoucherCode() == null ? "" : contractImg.getVoucherCode().toString());
		cbIsBuyIn.setSelected(contractImg.getIsBuyIn() == null ? false
				: contractImg.getIsBuyIn());
		cbLimted.setSelected(contractImg.getLimitType() == null ? false
				: contractImg.getLimitType());
		tfComplexCode.setText(contractImg.getComplexCode());
		// The record's modify mark must not be null, since equals is called on it; if no item
		// matches, the previous selection stays.
		String cod = contractImg.getModifyMark();
		System.out.println(cod);
		for (int s = 0; s < cbbModifyMark.getModel().getSize(); s++) {
			ItemProperty item = (ItemProperty) cbbModifyMark.getModel()
					.getElementAt(s);
			if (cod.equals(item.getCode())) {
				cbbModifyMark.setSelectedItem(item);
				break;
			}
		}

		// A null type clears the combo; otherwise the item whose code equals the type's string
		// form is selected.
		String ccod = (contractImg.getImpExpType() == null) ? "" : contractImg
				.getImpExpType().toString();
		if (!ccod.equals("")) {
			for (int s = 0; s < cbbType.getModel().getSize(); s++) {
				ItemProperty item = (ItemProperty) cbbType.getModel()
						.getElementAt(s);
				if (ccod.equals(item.getCode())) {
					cbbType.setSelectedItem(item);
					break;
				}
			}
		} else {
			cbbType.setSelectedItem(null);
		}
		tfName.setText(contractImg.getName());
		tfSpec.setText(contractImg.getSepce());
		cbbUnit.setSelectedItem(contractImg.getUnit());
		// Setting amount and price fires setAmount, which recomputes the total; the next lines
		// then overwrite it with the total stored on the record.
		tfAmount.setText(contractImg.getAmount() == null ? "" : contractImg.getAmount().toString());
		tfPrice.setText(contractImg.getUnitPrice() == null ? "" : contractImg.getUnitPrice().toString());
		tfTotalMoney.setText(contractImg.getTotalMoney() == null ? "" : contractImg.getTotalMoney().toString());
		cbbCountry.setSelectedItem(contractImg.getCountry());
		tfNote.setText(contractImg.getReMark());
	}

	/**
	 * Copies the form back into the record. The sequence field must hold an integer, because blank
	 * text throws here; a blank credence number is stored as null.
	 */
	private void fillData() {
		contractImg.setSeqNum(new Integer(tfSeqNum.getText()));
		contractImg.setVoucherCode(tfCredenceNo.getText().equals("") ? null
				: new Integer(tfCredenceNo.getText()));
		contractImg.setComplexCode(tfComplexCode.getText());
		contractImg.setName(tfName.getText());
		// With no modify mark selected, the record keeps its previous mark.
		if (cbbModifyMark.getSelectedItem() != null) {
			contractImg.setModifyMark(((ItemProperty) (cbbModifyMark
					.getSelectedItem())).getCode());
		}
		// The type code string becomes the integer type, or null when nothing is selected.
		if (cbbType.getSelectedItem() != null) {
			contractImg.setImpExpType(Integer
					.parseInt(((ItemProperty) (cbbType.getSelectedItem()))
							.getCode()));
		} else {
			contractImg.setImpExpType(null);
		}

		if (cbbUnit.getSelectedItem() != null) {
			contractImg.setUnit((Unit) cbbUnit.getSelectedItem());
		} else {
			contractImg.setUnit(null);
		}
		if (cbbCountry.getSelectedItem() != null) {
			contractImg.setCountry((Country) cbbCountry.getSelectedItem());
		} else {
			contractImg.setCountry(null);
		}
		contractImg.setName(tfName.getText());
		contractImg.setSepce(tfSpec.getText());
		// Blank amount, price or total leaves the record's previous value in place rather than
		// clearing it.
		if (tfAmount.getText() != null && !tfAmount.getText().trim().equals("")) {
			contractImg.setAmount(Double.parseDouble(tfAmount.getText()));
		}
		if (tfPrice.getText() != null && !tfPrice.getText().trim().equals("")) {
			contractImg.setUnitPrice(Double.parseDouble(tfPrice.getText()));
		}
		if (tfTotalMoney.getText() != null
				&& !tfTotalMoney.getText().trim().equals("")) {
			// The total is read back from the formatted text, so it is stored already rounded by
			// setAmount.
			contractImg.setTotalMoney(Double.parseDouble(tfTotalMoney.getText()));
		}
		contractImg.setReMark(tfNote.getText());
		contractImg.setLimitType(cbLimted.isSelected());
		// Buy-in is derived from the type alone, true only for "2", whatever the disabled checkbox
		// shows.
		if(contractImg.getImpExpType() != null && 
				contractImg.getImpExpType().toString().equals("2")){
			contractImg.setIsBuyIn(true);
		}else{
			contractImg.setIsBuyIn(false);
		}	
	}

	private void initComponents() {
		cbIsBuyIn = new JCheckBox();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel7 = new JLabel();
		jLabel9 = new JLabel();
		jLabel8 = new JLabel();
		jLabel1 = new JLabel();
		jLabel6 = new JLabel();
		jLabel5 = new JLabel();
		jLabel4 = new JLabel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		tfCredenceNo = new JTextField();
		tfTotalMoney = new JTextField();
		tfSeqNum = new JTextField();
		tfComplexCode = new JTextField();
		tfName = new JTextField();
		cbbType = new JComboBox<Object>();
		tfNote = new JTextField();
		tfAmount = new JTextField();
		tfSpec = new JTextField();
		cbbModifyMark = new JComboBox<Object>();
		cbbCountry = new JComboBox<Object>();
		cbLimted = new JCheckBox();
		tfPrice = new JTextField();
		jLabel14 = new JLabel();
		cbbUnit = new JComboBox<Object>();
		btnChangeCode = new JButton();
		jToolBar1 = new JToolBar();
		btnEdit = new JButton();
		btnSave = new JButton();
		btnPre = new JButton();
		btnNext = new JButton();
		btnClose = new JButton();

		// Never enabled; the checkbox only reflects the type through the item listener and
		// showData.
		cbIsBuyIn.setText("国内购料");
		cbIsBuyIn.setEnabled(false);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("合同料件");
		// When the window first opens, focus goes to the amount field with its text selected.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});
		// Absolute layout: every widget below is placed with fixed setBounds coordinates inside
		// the panel.
		jPanel1.setLayout(null);

		jLabel2.setBackground(new Color(0, 0, 255));
		jLabel2.setText("商品序号");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(20, 10, 50, 20);

		jLabel3.setBackground(new Color(0, 0, 255));
		jLabel3.setText("商品编码");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(20, 40, 50, 20);

		jLabel7.setText("型号规格");
		jPanel1.add(jLabel7);
		jLabel7.setBounds(20, 100, 60, 20);

		jLabel9.setBackground(new Color(0, 0, 255));
		jLabel9.setText("单    位");
		jPanel1.add(jLabel9);
		jLabel9.setBounds(20, 160, 50, 20);

		jLabel8.setText("备    注");
		jPanel1.add(jLabel8);
		jLabel8.setBounds(20, 220, 50, 20);

		jLabel1.setBackground(new Color(0, 0, 255));
		jLabel1.setText("单    价");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(20, 130, 40, 20);

		jLabel6.setBackground(new Color(0, 0, 255));
		jLabel6.setText("数    量");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(210, 130, 50, 20);

		jLabel5.setBackground(new Color(0, 0, 255));
		jLabel5.setText("商品名称");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(20, 70, 50, 20);

		jLabel4.setBackground(new Color(0, 0, 255));
		jLabel4.setText("修改标志");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(210, 40, 50, 20);

		jLabel10.setText("原 产 国");
		jPanel1.add(jLabel10);
		jLabel10.setBounds(20, 190, 50, 20);

		jLabel11.setBackground(new Color(0, 0, 255));
		jLabel11.setText("总    价");
		jPanel1.add(jLabel11);
		jLabel11.setBounds(210, 160, 40, 20);

		jLabel12.setText("方    式");
		jPanel1.add(jLabel12);
		jLabel12.setBounds(210, 190, 40, 20);

		tfCredenceNo.setFocusable(false);
		jPanel1.add(tfCredenceNo);
		tfCredenceNo.setBounds(260, 10, 140, 27);

		tfTotalMoney.setFocusable(false);
		jPanel1.add(tfTotalMoney);
		tfTotalMoney.setBounds(260, 160, 140, 27);

		tfSeqNum.setFocusable(false);
		jPanel1.add(tfSeqNum);
		tfSeqNum.setBounds(70, 10, 120, 27);

		tfComplexCode.setFocusable(false);
		jPanel1.add(tfComplexCode);
		tfComplexCode.setBounds(70, 40, 100, 27);
		jPanel1.add(tfName);
		tfName.setBounds(70, 70, 330, 27);

		// Tabbing out of the type combo goes straight to Next.
		cbbType.setNextFocusableComponent(btnNext);
		jPanel1.add(cbbType);
		cbbType.setBounds(260, 190, 140, 27);
		jPanel1.add(tfNote);
		tfNote.setBounds(70, 220, 190, 27);
		jPanel1.add(tfAmount);
		tfAmount.setBounds(260, 130, 140, 27);

		tfSpec.setFocusable(false);
		jPanel1.add(tfSpec);
		tfSpec.setBounds(70, 100, 330, 27);

		cbbModifyMark.setEditable(true);
		cbbModifyMark.setFocusable(false);
		jPanel1.add(cbbModifyMark);
		cbbModifyMark.setBounds(260, 40, 140, 27);
		jPanel1.add(cbbCountry);
		cbbCountry.setBounds(70, 190, 120, 27);

		cbLimted.setText("限制类");
		cbLimted.setFocusable(false);
		jPanel1.add(cbLimted);
		cbLimted.setBounds(340, 220, 70, 20);
		jPanel1.add(tfPrice);
		tfPrice.setBounds(70, 130, 120, 27);

		jLabel14.setBackground(new Color(0, 0, 255));
		jLabel14.setText("凭证序号");
		jPanel1.add(jLabel14);
		jLabel14.setBounds(210, 10, 50, 20);

		cbbUnit.setFocusable(false);
		jPanel1.add(cbbUnit);
		cbbUnit.setBounds(70, 160, 120, 27);

		btnChangeCode.setText("...");
		btnChangeCode.setFocusable(false);
		btnChangeCode.setHorizontalTextPosition(SwingConstants.CENTER);
		btnChangeCode.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnChangeCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnChangeCodeActionPerformed(evt);
			}
		});
		jPanel1.add(btnChangeCode);
		btnChangeCode.setBounds(170, 40, 20, 25);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jToolBar1.setRollover(true);

		btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif"))); // NOI18N
		btnEdit.setText("修改");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new Dimension(65, 25));
		btnEdit.setMinimumSize(new Dimension(65, 25));
		btnEdit.setPreferredSize(new Dimension(65, 25));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});
		jToolBar1.add(btnEdit);

		btnSave.setIcon(new ImageIcon(getClass().getResource(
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

		btnPre.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/left.gif"))); // NOI18N
		btnPre.setText("上笔");
		btnPre.setFocusable(false);
		btnPre.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnPre.setMaximumSize(new Dimension(65, 25));
		btnPre.setMinimumSize(new Dimension(65, 25));
		btnPre.setPreferredSize(new Dimension(65, 25));
		btnPre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPreActionPerformed(evt);
			}
		});
		jToolBar1.add(btnPre);

		btnNext.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/right.gif"))); // NOI18N
		btnNext.setText("下笔");
		btnNext.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNext.setMaximumSize(new Dimension(65, 25));
		btnNext.setMinimumSize(new Dimension(65, 25));
		btnNext.setPreferredSize(new Dimension(65, 25));
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNextActionPerformed(evt);
			}
		});
		jToolBar1.add(btnNext);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif"))); // NOI18N
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new Dimension(65, 25));
		btnClose.setMinimumSize(new Dimension(65, 25));
		btnClose.setPreferredSize(new Dimension(65, 25));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jToolBar1.add(btnClose);

		getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

		// Centres the fixed 427 by 314 dialog on the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 427) / 2,
				(screenSize.height - 314) / 2, 427, 314);
	}

	/**
	 * Collects messages into one string so further checks can append to it; only a note longer
	 * than 255 characters is rejected, and a warning dialog shows the list.
	 */
	private boolean checkData() {

		String error = "";
		if (tfNote.getText() != null && tfNote.getText().length() > 255) {

			error = error + "备注不能超过255个字符！" + "\n";
		}

		if (error.equals("")) {
			return true;
		} else {
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

	/**
	 * Validation runs before the state change, so a rejected save stays in edit mode. State 0 is
	 * set before saving so setState inside saveData shows view mode; a failed save puts the old
	 * state back.
	 */
	private void btnSaveActionPerformed(ActionEvent evt) {
		if (!checkData()) {
			return;
		}
		int oldState = dataState;
		dataState = 0;
		saveData();
		if (!saveOk) {
			dataState = oldState;
		}
	}

	private void saveData() {
		// The form is copied into the record first, then the stored row with the same sequence
		// number is fetched before the save, so the BOM check compares against the values as they
		// were.
		fillData();
		// Decided before saving, while the id is still null for a new record.
		boolean isAdd = (contractImg.getId() == null);
		WJContractImg oldImg = contractAction.findWJContractImgBySeqNum(CommonVars.getRequest(),contractImg.getWjContract().getId(), contractImg.getSeqNum());
		// The result holds the saved record at index 0 and an error text at index 1; blank text
		// means success.
		List list = contractAction.saveContractImg(CommonVars.getRequest(),contractImg);
		contractImg = (WJContractImg) list.get(0);
		String error = list.get(1).toString().trim();

		// 编码、规格、名称有变化时，同步修改合同单耗中对应字段
		if (error.equals("") && checkSynchornizeBom(contractImg, oldImg)) {
			// Each BOM row with this sequence number gets the item's code, country, name, spec,
			// unit, price, voucher code and modify mark, and all rows go back in a single save
			// call; the timings are only printed.
			long time1 = System.currentTimeMillis();
			List listBom = contractAction.findWJContractBomByImgSeqNum(CommonVars.getRequest(),
					contractImg.getWjContract(), contractImg.getSeqNum());
			long time2 = System.currentTimeMillis();
			System.out.println("查询单耗花费时间：" + (time2 - time1) / 1000.0
					+ "秒，共查出" + listBom.size() + "笔");
			System.out.println("");
			for (int i = 0; i < listBom.size(); i++) {
				WJContractBom bom = (WJContractBom) listBom.get(i);
				bom.setComplexCode(contractImg.getComplexCode());
				bom.setCountry(contractImg.getCountry());
				bom.setName(contractImg.getName());
				bom.setSepce(contractImg.getSepce());
				bom.setUnit(contractImg.getUnit());
				bom.setUnitPrice(contractImg.getUnitPrice());
				bom.setVoucherCode(contractImg.getVoucherCode());
				bom.setModifyMark(contractImg.getModifyMark());
				System.out.print(i + ";");
			}
			contractAction.saveOrUpdateObjects(CommonVars.getRequest(),listBom);
			long time3 = System.currentTimeMillis();
			System.out.println("");
			System.out.println("更新单耗花费时间：" + (time3 - time2) / 1000.0 + "秒");

		}

		// Callers read saveOk right after this call to decide whether to keep going.
		saveOk = error.equals("");
		if (error.equals("")) {
			contractImg = (WJContractImg) list.get(0);
			if (isAdd) {
				// A new record is appended to the table model, an existing one replaced; the form
				// is then redrawn with whatever dataState the caller set.
				tablemodeMaterel.addRow(contractImg);
			} else {
				tablemodeMaterel.updateRow(contractImg);
			}
			showData();
			setState();
		} else {
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * 未保存过，或编码、规格、名称与原记录不一致时，需要同步修改合同单耗中对应字段
	 */
	private boolean checkSynchornizeBom(WJContractImg curr, WJContractImg old) {
		// The current record is the saved copy; old is null when no row with this sequence number
		// existed before the save.
		if (curr.getId() == null || old == null) {
			return true;
		}
		// Null and blank compare as equal, so an old spec of null and a new spec of "" do not
		// trigger a sync, while "A" against "B" does.
		if (!(curr.getComplexCode() == null ? "" : curr.getComplexCode())
				.equals(old.getComplexCode() == null ? "" : old
						.getComplexCode())) {
			return true;
		}
		if (!(curr.getSepce() == null ? "" : curr.getSepce()).equals(old
				.getSepce() == null ? "" : old.getSepce())) {
			return true;
		}
		if (!(curr.getName() == null ? "" : curr.getName())
				.equals(old.getName() == null ? "" : old.getName())) {
			return true;
		}

		return false;
	}

	private void btnEditActionPerformed(ActionEvent evt) {
		// Reloads the form from the record, so any unsaved typing is dropped before editing
		// starts.
		dataState = 2;
		showData();
		setState();
		tfSpec.requestFocusInWindow();
		tfSpec.selectAll();
	}

	private void btnPreActionPerformed(ActionEvent evt) {
		// While editing, the record is validated and saved first; a failed check or save leaves
		// the user on the same record.
		if (dataState != 0) {
			if (!checkData()) {
				return;
			}
			saveData();
			if (!saveOk) {
				return;
			}
		}
		// If the model reports no current row after moving, the form keeps showing the old record.
		tablemodeMaterel.previousRow();
		if (tablemodeMaterel.getCurrentRow() != null) {

			contractImg = (WJContractImg) tablemodeMaterel.getCurrentRow();
			showData();
			setState();
			tfSpec.requestFocusInWindow();
			tfSpec.selectAll();
		}
	}

	private void btnNextActionPerformed(ActionEvent evt) {
		// Same flow as previous, but focus lands on amount so rows can be filled in one after
		// another with Enter.
		if (dataState != 0) {
			if (!checkData()) {
				return;
			}
			saveData();
			if (!saveOk) {
				return;
			}
		}
		tablemodeMaterel.nextRow();
		if (tablemodeMaterel.getCurrentRow() != null) {
			contractImg = (WJContractImg) tablemodeMaterel.getCurrentRow();
			showData();
			setState();
			tfAmount.requestFocusInWindow();
			tfAmount.selectAll();
		}
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		// Closes without saving; edits not yet saved are lost.
		this.dispose();
	}

	/**
	 * Cancelling the picker changes nothing. Otherwise code, name, spec and unit come from the
	 * chosen credence, and the restricted flag follows the new code unless the type is "2". Price
	 * and country are not touched.
	 */
	private void btnChangeCodeActionPerformed(ActionEvent evt) {
		BaseImgExgCredence base = (BaseImgExgCredence)getCredence();
		if(base == null){
			return;
		}
		// The chosen credence must have a credence number, since toString is called on it.
		tfCredenceNo.setText(base.getCredenceNo().toString());
		tfComplexCode.setText(base.getComplexCode());
		tfName.setText(base.getName());
		tfSpec.setText(base.getSpec());
		// Restricted is ticked when the new code is in the map, unless type "2" is selected in the
		// combo.
		boolean ln = getMapGzImgXZ().get(base.getComplexCode()) != null
				&& !(cbbType.getSelectedItem() != null && ((ItemProperty) cbbType
						.getSelectedItem()).getCode().equals("2"));
		cbLimted.setSelected(ln);
		// Price and amount are left alone, so the total does not change when a new code is picked.
		cbbUnit.setSelectedItem(base.getUnit());
	}

	private void formWindowOpened(WindowEvent evt) {
		tfAmount.requestFocusInWindow();
		tfAmount.selectAll();
	}

	private Object getCredence() {
		// The column list and the single-result flag are passed through static setters before the
		// query dialog is built, so they must be set on every call.
		List list = new Vector();
		list.add(new JTableListColumn("凭证序号", "credenceNo", 80, Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("名称", "name", 150));
		list.add(new JTableListColumn("规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 100));
		list.add(new JTableListColumn("币制", "curr.name", 100));
		list.add(new JTableListColumn("单价", "unitPrice", 60));
		list.add(new JTableListColumn("原产地", "country.name", 100));
		DgCommonQuery.setTableColumns(list);
		// Offers the credences of this record's contract, with the flag passed as true.
		List slist = contractAction.findCredemce(CommonVars.getRequest(),contractImg.getWjContract(), true);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(true);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		// Returns the chosen row, or null when the user cancels.
		if (dgCommonQuery.isOk()) {
			return dgCommonQuery.getReturnValue();
		}
		return null;
	}

	private JButton btnChangeCode;
	private JButton btnClose;
	private JButton btnEdit;
	private JButton btnNext;
	private JButton btnPre;
	private JButton btnSave;
	private JCheckBox cbIsBuyIn;
	private JCheckBox cbLimted;
	private JComboBox cbbCountry;
	private JComboBox cbbModifyMark;
	private JComboBox cbbType;
	private JComboBox cbbUnit;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JToolBar jToolBar1;
	private JTextField tfAmount;
	private JTextField tfComplexCode;
	private JTextField tfCredenceNo;
	private JTextField tfName;
	private JTextField tfNote;
	private JTextField tfPrice;
	private JTextField tfSeqNum;
	private JTextField tfSpec;
	private JTextField tfTotalMoney;

	/**
	 * Loaded once per dialog with "I" and cached; callers only test whether a complex code is a
	 * key, never read the value.
	 */
	private Map<String, String> getMapGzImgXZ() {
		if (mapGzImgXZ == null) {
			mapGzImgXZ = contractAction.findRestrictedForXZ(CommonVars.getRequest(),
					"I");
		}
		return mapGzImgXZ;
	}
}
