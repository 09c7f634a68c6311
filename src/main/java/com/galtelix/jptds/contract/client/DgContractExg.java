/*
 * Edits one finished-product line of a contract (a WJContractExg) and steps through the rows of a
 * shared JTableListModel. setVisible(true) prepares the dialog in a fixed order: it fills the
 * combo boxes and number formats, copies the entity into the fields, reads the contract's trade to
 * set isLaiLiao and isCalExgPrice, and enables controls from dataState and those flags. Document
 * listeners recompute the totals as the amount, price or processing price is typed. Saving copies
 * the fields back with fillData, sends the entity to contractAction.saveContractExg and writes the
 * returned entity into the table model. Previous/next save first when not browsing.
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
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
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

/**
 * 合同成品编辑对话框.
 * 
 * 
 */
public class DgContractExg extends JDialogBase {

	/**
	 * Row source shared with the caller: navigation moves its current row and saveData adds or
	 * updates rows in it, and setState reads hasPreviousRow/hasNextRow, so it must be set before
	 * setVisible(true).
	 */
	private JTableListModel tablemodeProduct = null;

	// 0: 浏览状态, 2: 修改状态
	private int dataState = 1;

	// Whether the last call to saveData succeeded.
	private boolean saveOk = false;

	/**
	 * Entity on screen; setVisible(true) needs it and its WJContract already set. It is replaced
	 * by the object returned from a save and by the current row after navigation.
	 */
	private WJContractExg contractExg = null;

	/**
	 * Resolved from the application context while the dialog is constructed, so CommonVars must
	 * already hold that context when the constructor runs.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	// 限制类商品编码
	private Map<String, String> mapGzExg = null;
	/**
	 * Lazily filled by getMapGzExgXZ and keyed by complex code; the type-combo listener uses it,
	 * while the code-change button uses mapGzExg instead.
	 */
	private Map<String, String> mapGzExgXZ = null;
	
	/**
	 * Direction in which focus leaves the note field: true moves to the next button, false to the
	 * previous one; tfNoteFocusLost flips it at either end of the rows.
	 */
	boolean isDown = true;
	/**
	 * Set by initTrade; controls whether the processing-price field is focusable and editable.
	 */
	boolean isLaiLiao = false;
	/**
	 * Set by initTrade; when true, setProcessConstAmount rewrites the unit price, and setState may
	 * lock the price field.
	 */
	boolean isCalExgPrice = false;

	/**
	 * @return the contractExg
	 */
	public WJContractExg getWjcExg() {
		return contractExg;
	}

	/**
	 * @param wjcExg
	 *            the contractExg to set
	 */
	public void setWjcExg(WJContractExg wjcExg) {
		this.contractExg = wjcExg;
	}

	/**
	 * @return the jTableListModelP
	 */
	public JTableListModel getJTableListModelP() {
		return tablemodeProduct;
	}

	/**
	 * @param jTableListModelP
	 *            the jTableListModelP to set
	 */
	public void setJTableListModelP(JTableListModel jTableListModelP) {
		this.tablemodeProduct = jTableListModelP;
	}

	/**
	 * @return the dataState
	 */
	public int getDataState() {
		return dataState;
	}

	/**
	 * @param dataState
	 *            the dataState to set
	 */
	public void setDataState(int dataState) {
		// Any nonzero value is treated as editing by setState and by the navigation buttons.
		// btnEdit sets 2 and a successful save leaves 0. The starting value is 1, so a dialog
		// shown without calling this opens editable.
		this.dataState = dataState;
	}

	/**
	 * Creates new form DgContractExg
	 */
	public DgContractExg() {
		// Only builds and lays out the widgets; all data-dependent setup waits for
		// setVisible(true), so the entity and model may be set after construction.
		initComponents();
	}

	@Override
	public void setVisible(boolean f) {
		// initTrade must run before setState because setState reads isLaiLiao and isCalExgPrice. A
		// false argument returns without calling the superclass, so the dialog is closed through
		// dispose instead.
		if (f) {
			initCompnents();
			showData();
			initTrade();
			setState();
			addListeners();

			// The processing-price field can take focus only on a contract whose trade is of the
			// "来料" kind.
			if (isLaiLiao)
				tfChargePrice.setFocusable(true);
			else
				tfChargePrice.setFocusable(false);

			super.setVisible(f);
		}
	}

	private void initTrade() {
		// Reloads the contract by id through contractAction, so the trade and apply date come from
		// the stored contract rather than the in-memory reference.
		String id = contractExg.getWjContract().getId();
		WJContract wkc = contractAction.findWJContractByID(CommonVars
				.getRequest(), id);
		Trade td = wkc.getTrade();
		if (td != null) {
			// A trade whose name contains neither "进料" nor "来料", or a null trade, leaves both
			// flags at their current values, which start false.
			if (td.getName().contains("进料")) {
				isLaiLiao = false;
			} else if (td.getName().contains("来料")) {
				isLaiLiao = true;
				// yyyyMM strings order the same way as the months they name, so compareTo gives a
				// positive value only for a month strictly after the one in the literal; that
				// month itself does not turn on automatic pricing.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
				// 申请日期在2011年7月之后的来料合同自动计算含加工费单价
				isCalExgPrice = isLaiLiao
						&& sdf.format(wkc.getApplyDate()).compareTo("201107") > 0;
			}
		}

	}

	/**
	 * 添加监听并设置只读字段
	 */
	private void addListeners() {

		// A selected type with code "4" or "5", and an empty selection, all set the limited box
		// from whether the entity's stored complex code has an entry in getMapGzExgXZ; any other
		// code leaves the box alone. The lookup uses contractExg's code, not the text field, so a
		// code picked but not yet saved is not checked.
		this.cbbType.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				if (e.getID() == 256) {
					return;
				}
				if (cbbType.getSelectedItem() != null) {
					ItemProperty itm = (ItemProperty) cbbType
							.getSelectedItem();
					if (itm.getCode().equals("5")) {
						cbLimted
								.setSelected(getMapGzExgXZ().get(
										contractExg.getComplexCode()) != null);
					} else if (itm.getCode().equals("4")) {
						cbLimted
								.setSelected(getMapGzExgXZ().get(
										contractExg.getComplexCode()) != null);
					}
				} else {
					if (getMapGzExgXZ().get(contractExg.getComplexCode()) != null) {
						cbLimted.setSelected(true);
					} else {
						cbLimted.setSelected(false);
					}
				}
			}
		});

		// 设置不可编辑
		this.tfComplexCode.setEditable(false);
		this.tfCredenceNo.setEditable(false);
		this.tfSeqNum.setEditable(false);
		this.tfName.setEditable(false);
		// The two totals are derived only by setAmount and setProcessConstAmount, so the user
		// cannot type them.
		this.tfTotalMoney.setEditable(false);
		this.tfChargeMoney.setEditable(false);		
	}

	/**
	 * 设置页面显示状态
	 */
	private void setState() {
		WJContract contract = contractExg.getWjContract();
		// True when the contract's EmsGuid is null or blank; the amount, country, note and code
		// button are editable only then.
		boolean noSFLW = contract.getEmsGuid() == null
				|| contract.getEmsGuid().trim().equals("");
		// Modify mark and unit are never user-editable here; the unit changes only through the
		// credence picked with btnChangeCode.
		this.cbbModifyMark.setEnabled(false);
		this.cbbUnit.setEnabled(false);

		this.cbLimted.setEnabled(dataState != 0);
		this.cbbType.setEnabled(dataState != 0);

		this.tfAmount.setEditable(dataState != 0
				&& noSFLW);
		
		// Price locking is on by default and is turned off when the logged-in company's isControl
		// string contains "B"; with no company or a null isControl it stays on.
		boolean isControlExgPrice = true;
		
		Company com = CommonVars.getCompany();

		if ((com != null) && (com.getIsControl() != null)) {
			if(com.getIsControl().contains("B")){
				isControlExgPrice = false;
			}
		}	
		
		System.out.println(isCalExgPrice);
		// Example: while editing, isCalExgPrice true and isControl "AB" make isControlExgPrice
		// false, so the price stays editable; with isControl null it is locked and only
		// setProcessConstAmount writes it.
		this.tfPrice.setEditable(dataState != 0
				&& !(isCalExgPrice && isControlExgPrice));

		// The processing price is editable only while editing a contract that initTrade marked as
		// isLaiLiao.
		this.tfChargePrice.setEditable(dataState != 0 && isLaiLiao);

		this.cbbCountry.setEnabled(dataState != 0
				&& noSFLW);
		this.tfNote
				.setEditable(dataState != 0 && noSFLW);

		boolean canChange = true;

		// Approve states "8", "3" and "2" clear canChange, which only affects the edit button.
		if (this.contractExg.getWjContract().getApproveState() != null
				&& (this.contractExg.getWjContract().getApproveState().equals(
						"8")
						|| this.contractExg.getWjContract().getApproveState()
								.equals("3") || this.contractExg
						.getWjContract().getApproveState().equals("2"))) {
			canChange = false;
		}

		this.btnChangeCode
				.setEnabled(dataState != 0 && noSFLW);
		
		this.tfSpec
				.setEditable(false);

		// Edit is offered only from browse state and only for contracts canChange allows; save is
		// offered only while editing.
		this.btnEdit.setEnabled(dataState == 0
				&& canChange);
		this.btnSave.setEnabled(dataState != 0);
		// Navigation buttons follow the model's row position, so they are refreshed on every
		// setState call.
		this.btnPre.setEnabled(this.tablemodeProduct.hasPreviousRow());
		this.btnNext.setEnabled(this.tablemodeProduct.hasNextRow());

	}

	/**
	 * 初始化界面显示
	 */
	@SuppressWarnings("unchecked")
	private void initCompnents() {
		// Codes "3", "1", "2" and "0" are the values showData matches against the entity's modify
		// mark and fillData writes back.
		this.cbbModifyMark.addItem(new ItemProperty("3",
				ModifyMarkState.getModifyMarkSpec("3")));
		this.cbbModifyMark.addItem(new ItemProperty("1",
				ModifyMarkState.getModifyMarkSpec("1")));
		this.cbbModifyMark.addItem(new ItemProperty("2",
				ModifyMarkState.getModifyMarkSpec("2")));
		this.cbbModifyMark.addItem(new ItemProperty("0",
				ModifyMarkState.getModifyMarkSpec("0")));
		this.cbbModifyMark.setRenderer(CustomBaseRender.getInstance()
				.getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbModifyMark);
		// Clearing the selection leaves the box empty until showData selects the entity's value.
		this.cbbModifyMark.setSelectedItem(null);
		
		// Type codes "4" and "5" are parsed back to an Integer by fillData and tested by the
		// type-combo listener.
		this.cbbType.addItem(new ItemProperty("4",
				ImgExgType.getDeclareState("4")));
		this.cbbType.addItem(new ItemProperty("5",
				ImgExgType.getDeclareState("5")));
		this.cbbType.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbType);
		this.cbbType.setSelectedItem(null);

		// The amount field uses the digit setting cached under parameter type 14, the money fields
		// type 16 and the price fields type 12, matching the getNumberFormat calls in the
		// recompute methods.
		JTextFieldFormat.formatJTextField(this.tfAmount, CommonVars
				.getParameterSetCacheByType(14));
		JTextFieldFormat.formatJTextField(this.tfTotalMoney, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(this.tfPrice, CommonVars
				.getParameterSetCacheByType(12));
		
		JTextFieldFormat.formatJTextField(this.tfChargePrice, CommonVars
				.getParameterSetCacheByType(12));
		JTextFieldFormat.formatJTextField(this.tfChargeMoney, CommonVars
				.getParameterSetCacheByType(16));		

		this.cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		this.cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance()
				.setComboBoxEditor(this.cbbUnit);
		this.cbbUnit.setSelectedItem(null);

		this.cbbCountry.setModel(CustomBaseModel.getInstance()
				.getCountryModel());
		this.cbbCountry
				.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbCountry);
		this.cbbCountry.setSelectedItem(null);

		List components = new ArrayList();
		components.add(tfAmount);
		components.add(tfAmount);
		this.setComponentFocusList(components);

		// Pressing Enter in the amount field clicks Next, which saves first when editing, then
		// returns focus to the amount so amounts can be keyed row after row.
		tfAmount.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyChar() == '\n') {
					btnNext.doClick();
					tfAmount.requestFocus();
				}

			}

		});

		// Amount changes feed both totals; price changes only the goods total; processing-price
		// changes only the processing total and, with automatic pricing, the unit price.
		tfAmount.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setAmount();
				setProcessConstAmount();
			}

			public void removeUpdate(DocumentEvent e) {
				setAmount();
				setProcessConstAmount();
			}

			public void changedUpdate(DocumentEvent e) {
				setAmount();
				setProcessConstAmount();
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

		tfChargePrice.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				setProcessConstAmount();

			}

			public void removeUpdate(DocumentEvent e) {
				setProcessConstAmount();

			}

			public void changedUpdate(DocumentEvent e) {
				setProcessConstAmount();

			}
		});
	}

	/**
	 * 按单价和数量计算总价（四舍五入）
	 */
	private void setAmount() {
		// The first parse pass only validates: if either field holds non-numeric text, the total
		// is left unchanged. Blank fields count as 0.0. Example: price "2.5" and amount "4" give
		// 10.0, written with the type-16 digit count.
		boolean ok = true;
		try {
			Double
					.parseDouble((this.tfPrice.getText() != null && !this.tfPrice
							.getText().equals("")) ? this.tfPrice.getText()
							: "0.0");
			Double.parseDouble((this.tfAmount.getText() != null && !this.tfAmount
					.getText().equals("")) ? this.tfAmount.getText() : "0.0");
		} catch (Exception c) {
			ok = false;
		}
		if (ok) {
			Double douprice = Double
					.parseDouble((this.tfPrice.getText() != null && !this.tfPrice
							.getText().equals("")) ? this.tfPrice.getText()
							: "0.0");
			Double douamount = Double
					.parseDouble((this.tfAmount.getText() != null && !this.tfAmount
							.getText().equals("")) ? this.tfAmount.getText()
							: "0.0");
			double amount = douprice * douamount;
			tfTotalMoney.setText(getNumberFormat(
					CommonVars
							.getParameterSetCacheByType(16))
					.format(amount));
		}
	}

	/**
	 * 根据小数点设置，设置使用小数点样式
	 * 
	 * @param digit
	 * @return
	 */
	private NumberFormat getNumberFormat(int digit) {
		// Uses the default locale's format with grouping off, so no thousands separators appear,
		// and HALF_UP rounding: with 2 digits, 0.125 becomes "0.13".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	/**
	 * Validates the processing price and amount the same way as setAmount, then writes processing
	 * price times amount into the processing total; unparsable text leaves every field unchanged.
	 */
	private void setProcessConstAmount() {
		boolean ok = true;
		try {
			Double
					.parseDouble((this.tfChargePrice.getText() != null && !this.tfChargePrice.getText().equals(""))
							? this.tfChargePrice.getText()
							: "0.0");
			Double.parseDouble((this.tfAmount.getText() != null && !this.tfAmount
					.getText().equals("")) ? this.tfAmount.getText() : "0.0");
		} catch (Exception c) {
			ok = false;
		}
		if (ok) {
			Double douprice = Double
					.parseDouble((this.tfChargePrice.getText() != null && !this.tfChargePrice
							.getText().equals("")) ? this.tfChargePrice.getText()
							: "0.0");
			Double douamount = Double
					.parseDouble((this.tfAmount.getText() != null && !this.tfAmount
							.getText().equals("")) ? this.tfAmount.getText()
							: "0.0");
			// Example: processing price "1.5" and amount "4" give 6.0, formatted with the type-16
			// digit count.
			double amount = douprice * douamount;
			// With automatic pricing on, the unit price becomes processing price plus the entity's
			// unit cost, and a null cost counts as 0. For example 1.2 + 3.5 gives 4.7. The price
			// is formatted with the type 12 digit setting used for the price field. Writing tfPrice
			// fires its listener, which recomputes the total with the new price.
			if(isCalExgPrice){
				Double unitCost = contractExg.getUnitCost() == null?0.0:contractExg.getUnitCost();
				
				tfPrice.setText(getNumberFormat(
						CommonVars
						.getParameterSetCacheByType(12))
						.format(douprice + unitCost));
			}
			// Written after any price rewrite, so the processing total always reflects the current
			// processing price and amount.
			tfChargeMoney.setText(getNumberFormat(
					CommonVars
							.getParameterSetCacheByType(16))
					.format(amount));
		}
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Null numbers and codes are shown as blank text. Each setText here fires the document
		// listeners registered in initCompnents.
		this.tfSeqNum.setText(contractExg.getSeqNum() == null ? ""
				: contractExg.getSeqNum().toString());
		this.tfCredenceNo.setText(contractExg.getVoucherCode() == null ? ""
				: contractExg.getVoucherCode().toString());
		this.tfComplexCode.setText(contractExg.getComplexCode());
		// The modify mark is expected non-null, since equals is called on it; a code with no
		// matching item leaves the combo selection as it was.
		String cod = contractExg.getModifyMark();
		for (int s = 0; s < this.cbbModifyMark.getModel().getSize(); s++) {
			ItemProperty item = (ItemProperty) this.cbbModifyMark.getModel().getElementAt(
					s);
			if (cod.equals(item.getCode())) {
				this.cbbModifyMark.setSelectedItem(item);
				break;
			}
		}
		// A null type clears the combo; a code with no matching item leaves the previous
		// selection.
		String ccod = (contractExg.getImpExpType() == null ? ""
				: contractExg.getImpExpType().toString());
		if (!ccod.equals("")) {
			for (int s = 0; s < this.cbbType.getModel().getSize(); s++) {
				ItemProperty item = (ItemProperty) this.cbbType.getModel()
						.getElementAt(s);
				if (ccod.equals(item.getCode())) {
					this.cbbType.setSelectedItem(item);
					break;
				}
			}
		} else {
			this.cbbType.setSelectedItem(null);
		}
		this.tfName.setText(contractExg.getName());
		this.tfSpec.setText(contractExg.getSepce());
		this.cbbUnit.setSelectedItem(contractExg.getUnit());
		this.tfAmount.setText(contractExg.getAmount() == null ? ""
				: contractExg.getAmount().toString());
		this.tfPrice.setText(contractExg.getUnitPrice() == null ? ""
				: contractExg.getUnitPrice().toString());
		this.tfChargePrice.setText(contractExg.getProcessingPrice() == null ? ""
				: contractExg.getProcessingPrice().toString());
		// The stored totals are written after amount and price, so they replace whatever the
		// listeners computed from those fields.
		this.tfTotalMoney.setText(contractExg.getTotalMoney() == null ? ""
						: contractExg.getTotalMoney().toString());
		this.tfChargeMoney.setText(contractExg.getProcessingMoney() == null ? ""
				: contractExg.getProcessingMoney().toString());
		this.cbbCountry.setSelectedItem(contractExg.getCountry());
		this.tfNote.setText(contractExg.getReMark());
		// A null limitType shows as unchecked.
		this.cbLimted.setSelected(contractExg.getLimitType() == null ? false
				: contractExg.getLimitType());
	}

	/**
	 * 填入数据
	 */
	private void fillData() {
		// The sequence field must hold integer text (blank text throws NumberFormatException); a
		// blank voucher field is stored as null.
		contractExg.setSeqNum(new Integer(tfSeqNum.getText()));
		// A non-blank voucher field must hold integer text, or the Integer constructor throws.
		contractExg.setVoucherCode(tfCredenceNo.getText().equals("") ? null
				: new Integer(tfCredenceNo.getText()));
		contractExg.setComplexCode(tfComplexCode.getText());
		// With nothing selected the entity keeps its previous modify mark.
		if (this.cbbModifyMark.getSelectedItem() != null) {
			contractExg.setModifyMark(((ItemProperty) cbbModifyMark
					.getSelectedItem()).getCode());
		}
		// With no type selected the entity's type is cleared to null, unlike the modify mark.
		if (this.cbbType.getSelectedItem() != null) {
			contractExg
					.setImpExpType(Integer
							.parseInt(((ItemProperty) cbbType.getSelectedItem())
									.getCode()));
		} else {
			contractExg.setImpExpType(null);
		}
		if (this.cbbUnit.getSelectedItem() != null) {
			contractExg.setUnit((Unit) cbbUnit.getSelectedItem());
		} else {
			contractExg.setUnit(null);
		}
		if (cbbCountry.getSelectedItem() != null) {
			contractExg.setCountry((Country) cbbCountry.getSelectedItem());
		} else {
			contractExg.setCountry(null);
		}
		contractExg.setName(tfName.getText());
		contractExg.setSepce(tfSpec.getText());
		// Blank numeric fields leave the entity's previous values in place rather than clearing
		// them, whereas type, unit and country become null when unselected.
		if (tfAmount.getText() != null
				&& !tfAmount.getText().trim().equals("")) {
			contractExg.setAmount(Double.parseDouble(this.tfAmount.getText()));
		}
		if (tfPrice.getText() != null && !tfPrice.getText().trim().equals("")) {
			contractExg.setUnitPrice(Double.parseDouble(this.tfPrice.getText()));
		}
		if (tfChargePrice.getText() != null && !tfChargePrice.getText().trim().equals("")) {
			contractExg.setProcessingPrice(Double.parseDouble(this.tfChargePrice.getText()));
		}	
		if (tfTotalMoney.getText() != null
				&& !tfTotalMoney.getText().trim().equals("")) {
			contractExg.setTotalMoney(Double.parseDouble(this.tfTotalMoney
					.getText()));
		}
		if (tfChargeMoney.getText() != null
				&& !tfChargeMoney.getText().trim().equals("")) {
			contractExg.setProcessingMoney(Double.parseDouble(this.tfChargeMoney
					.getText()));
		}		
		contractExg.setReMark(tfNote.getText());
		// The limited flag is always written as a non-null boolean, so a null limitType becomes
		// false after a save.
		contractExg.setLimitType(cbLimted.isSelected());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {
		// Builds a null-layout panel with absolute bounds for every label and field, a toolbar at
		// the top and a 429x346 window; data-dependent setup is left to setVisible.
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
		cbbType = new JComboBox<>();
		tfNote = new JTextField();
		tfAmount = new JTextField();
		tfSpec = new JTextField();
		cbbModifyMark = new JComboBox<>();
		cbbCountry = new JComboBox<>();
		cbLimted = new JCheckBox();
		tfPrice = new JTextField();
		jLabel14 = new JLabel();
		cbbUnit = new JComboBox<>();
		btnChangeCode = new JButton();
		jLabel13 = new JLabel();
		tfChargePrice = new JTextField();
		jLabel15 = new JLabel();
		tfChargeMoney = new JTextField();
		jToolBar1 = new JToolBar();
		btnEdit = new JButton();
		btnSave = new JButton();
		btnPre = new JButton();
		btnNext = new JButton();
		btnClose = new JButton();

		// Closing the window disposes it, the same as btnClose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("合同成品");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jPanel1.setLayout(null);

		jLabel2.setBackground(new java.awt.Color(0, 0, 255));
		jLabel2.setText("商品序号");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(20, 10, 50, 20);

		jLabel3.setBackground(new java.awt.Color(0, 0, 255));
		jLabel3.setText("商品编码");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(20, 40, 50, 20);

		jLabel7.setText("型号规格");
		jPanel1.add(jLabel7);
		jLabel7.setBounds(20, 100, 60, 20);

		jLabel9.setBackground(new java.awt.Color(0, 0, 255));
		jLabel9.setText("单    位");
		jPanel1.add(jLabel9);
		jLabel9.setBounds(20, 190, 50, 20);

		jLabel8.setText("备    注");
		jPanel1.add(jLabel8);
		jLabel8.setBounds(20, 250, 50, 20);

		jLabel1.setBackground(new java.awt.Color(0, 0, 255));
		jLabel1.setText("单    价");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(20, 130, 48, 20);

		jLabel6.setBackground(new java.awt.Color(0, 0, 255));
		jLabel6.setText("数    量");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(210, 130, 50, 20);

		jLabel5.setBackground(new java.awt.Color(0, 0, 255));
		jLabel5.setText("商品名称");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(20, 70, 50, 20);

		jLabel4.setBackground(new java.awt.Color(0, 0, 255));
		jLabel4.setText("修改标志");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(210, 40, 50, 20);

		jLabel10.setText("产 销 国");
		jPanel1.add(jLabel10);
		jLabel10.setBounds(20, 220, 50, 20);

		jLabel11.setBackground(new java.awt.Color(0, 0, 255));
		jLabel11.setText("总    价");
		jPanel1.add(jLabel11);
		jLabel11.setBounds(210, 190, 50, 20);

		jLabel12.setText("方    式");
		jPanel1.add(jLabel12);
		jLabel12.setBounds(210, 220, 48, 20);

		// Display-only fields are made unfocusable so keyboard traversal passes only through
		// inputs that can be edited.
		tfCredenceNo.setFocusable(false);
		jPanel1.add(tfCredenceNo);
		tfCredenceNo.setBounds(260, 10, 140, 21);

		tfTotalMoney.setFocusable(false);
		jPanel1.add(tfTotalMoney);
		tfTotalMoney.setBounds(260, 190, 140, 21);

		tfSeqNum.setFocusable(false);
		jPanel1.add(tfSeqNum);
		tfSeqNum.setBounds(70, 10, 120, 21);

		tfComplexCode.setFocusable(false);
		jPanel1.add(tfComplexCode);
		tfComplexCode.setBounds(70, 40, 100, 21);

		tfName.setFocusable(false);
		jPanel1.add(tfName);
		tfName.setBounds(70, 70, 330, 21);
		jPanel1.add(cbbType);
		cbbType.setBounds(260, 220, 140, 21);

		// Leaving the note field moves focus to a navigation button (see tfNoteFocusLost).
		tfNote.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				tfNoteFocusLost(evt);
			}
		});
		jPanel1.add(tfNote);
		tfNote.setBounds(70, 250, 270, 21);
		jPanel1.add(tfAmount);
		tfAmount.setBounds(260, 130, 140, 21);

		tfSpec.setFocusable(false);
		jPanel1.add(tfSpec);
		tfSpec.setBounds(70, 100, 330, 21);

		cbbModifyMark.setFocusable(false);
		jPanel1.add(cbbModifyMark);
		cbbModifyMark.setBounds(260, 40, 140, 21);

		// Country is editable so a value can be typed through the shared custom combo editor.
		cbbCountry.setEditable(true);
		jPanel1.add(cbbCountry);
		cbbCountry.setBounds(70, 220, 120, 21);

		cbLimted.setText("限制类");
		cbLimted.setFocusable(false);
		jPanel1.add(cbLimted);
		cbLimted.setBounds(340, 250, 70, 20);
		jPanel1.add(tfPrice);
		tfPrice.setBounds(70, 130, 120, 21);

		jLabel14.setBackground(new java.awt.Color(0, 0, 255));
		jLabel14.setText("凭证序号");
		jPanel1.add(jLabel14);
		jLabel14.setBounds(210, 10, 50, 20);

		this.cbbUnit.setFocusable(false);
		jPanel1.add(cbbUnit);
		cbbUnit.setBounds(70, 190, 120, 21);

		btnChangeCode.setText("...");
		btnChangeCode.setFocusable(false);
		btnChangeCode.setHorizontalTextPosition(SwingConstants.CENTER);
		btnChangeCode.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnChangeCode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnChangeCodeActionPerformed(evt);
			}
		});
		jPanel1.add(btnChangeCode);
		btnChangeCode.setBounds(170, 40, 20, 23);

		jLabel13.setBackground(new java.awt.Color(0, 0, 255));
		jLabel13.setText("加工费单价");
		jPanel1.add(jLabel13);
		jLabel13.setBounds(8, 160, 60, 20);
		jPanel1.add(tfChargePrice);
		tfChargePrice.setBounds(70, 160, 120, 21);

		jLabel15.setBackground(new java.awt.Color(0, 0, 255));
		jLabel15.setText("加工费总价");
		jPanel1.add(jLabel15);
		jLabel15.setBounds(200, 160, 60, 20);

		tfChargeMoney.setFocusable(false);
		jPanel1.add(tfChargeMoney);
		tfChargeMoney.setBounds(260, 160, 140, 21);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		jToolBar1.setRollover(true);
		jToolBar1.setPreferredSize(new java.awt.Dimension(395, 27));

		btnEdit.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif")));
		btnEdit.setText("修改");
		btnEdit.setFocusable(false);
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setMaximumSize(new java.awt.Dimension(65, 25));
		btnEdit.setMinimumSize(new java.awt.Dimension(65, 25));
		btnEdit.setPreferredSize(new java.awt.Dimension(65, 25));
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});
		jToolBar1.add(btnEdit);

		btnSave.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif")));
		btnSave.setText("保存");
		btnSave.setFocusable(false);
		btnSave.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSave.setMaximumSize(new java.awt.Dimension(65, 25));
		btnSave.setMinimumSize(new java.awt.Dimension(65, 25));
		btnSave.setPreferredSize(new java.awt.Dimension(65, 25));
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});
		jToolBar1.add(btnSave);

		btnPre.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/left.gif")));
		btnPre.setText("上笔");
		btnPre.setFocusable(false);
		btnPre.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnPre.setMaximumSize(new java.awt.Dimension(95, 25));
		btnPre.setMinimumSize(new java.awt.Dimension(95, 25));
		btnPre.setPreferredSize(new java.awt.Dimension(95, 25));
		btnPre.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPreActionPerformed(evt);
			}
		});
		jToolBar1.add(btnPre);

		// Unlike the other toolbar buttons, Next stays focusable, so tfNoteFocusLost and the
		// amount field's Enter key can use it.
		btnNext.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/right.gif")));
		btnNext.setText("下笔");
		btnNext.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNext.setMaximumSize(new java.awt.Dimension(95, 25));
		btnNext.setMinimumSize(new java.awt.Dimension(95, 25));
		btnNext.setPreferredSize(new java.awt.Dimension(95, 25));
		btnNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNextActionPerformed(evt);
			}
		});
		jToolBar1.add(btnNext);

		btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new java.awt.Dimension(65, 25));
		btnClose.setMinimumSize(new java.awt.Dimension(65, 25));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jToolBar1.add(btnClose);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centers the dialog: on a 1280x800 screen x = (1280 - 429) / 2 = 425 and y = (800 - 346)
		// / 2 = 227.
		setBounds((screenSize.width - 429) / 2,
				(screenSize.height - 346) / 2, 429, 346);
	}// </editor-fold>
	// //GEN-END:initComponents

	/**
	 * 页面数据合法性检查
	 * 
	 * @return
	 */
	private boolean checkData() {
		// Errors are collected into one message; only a note longer than 255 characters is
		// rejected, with a warning dialog and false.
		String error = "";

		if (tfNote.getText() != null && tfNote.getText().length() > 255) {
			error += "备注不能超过255个字符！\n";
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
	 * dataState is set to 0 before saving so the setState run inside a successful saveData shows
	 * browse layout; on failure the old state is restored and the fields stay editable.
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

	/**
	 * 保存数据
	 */
	private void saveData() {
		// isAdd is taken before the call, because the returned entity carries an id. The result
		// list holds the saved entity at index 0 and error text at index 1; blank or
		// whitespace-only error text means success.
		fillData();
		boolean isAdd = contractExg.getId() == null;
		List list = contractAction.saveContractExg(CommonVars.getRequest(),
				contractExg);
		String error = list.get(1).toString().trim();
		saveOk = error.equals("");
		if (error.equals("")) {
			// The returned object replaces the local entity, so later saves and table updates use
			// the server's copy.
			contractExg = (WJContractExg) list.get(0);
			if (isAdd) {
				tablemodeProduct.addRow(contractExg);
			} else {
				tablemodeProduct.updateRow(contractExg);
			}
			showData();
			setState();
		} else {
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Switches to editing, redisplays the stored values (discarding unsaved field edits) and puts
	 * focus on the price.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		dataState = 2;
		showData();
		setState();
		tfPrice.requestFocusInWindow();
		tfPrice.selectAll();
	}

	/**
	 * When editing, the current row is saved first and navigation stops if that fails; dataState
	 * is not reset, so the next row also opens editable. A null current row after moving leaves
	 * the dialog as it was.
	 */
	private void btnPreActionPerformed(ActionEvent evt) {
		if (dataState != 0) {
			saveData();
			if (!saveOk) {
				return;
			}
		}
		tablemodeProduct.previousRow();
		if (tablemodeProduct.getCurrentRow() != null) {
			contractExg = (WJContractExg) tablemodeProduct.getCurrentRow();
			showData();
			setState();
			tfSpec.requestFocusInWindow();
			tfSpec.selectAll();
		}
	}

	/**
	 * Same flow as the previous-row handler, moving forward through the model.
	 */
	private void btnNextActionPerformed(ActionEvent evt) {
		if (dataState != 0) {
			saveData();
			if (!saveOk) {
				return;
			}
		}
		tablemodeProduct.nextRow();
		if (tablemodeProduct.getCurrentRow() != null) {
			contractExg = (WJContractExg) tablemodeProduct.getCurrentRow();
			showData();
			setState();
			tfSpec.requestFocusInWindow();
			tfSpec.selectAll();
		}
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * A cancelled pick returns null and changes nothing. The chosen credence fills only the
	 * on-screen fields; the entity receives them through fillData on save. The limited box is set
	 * from mapGzExg, not the map the type combo uses.
	 */
	private void btnChangeCodeActionPerformed(ActionEvent evt) {
		BaseImgExgCredence base = (BaseImgExgCredence) getCredence();
		if (base == null) {
			return;
		}

		this.tfCredenceNo.setText(base.getCredenceNo().toString());
		this.tfComplexCode.setText(base.getComplexCode());
		this.tfName.setText(base.getName());
		this.tfSpec.setText(base.getSpec());
		boolean ln = getMapGzExg().get(base.getComplexCode()) != null;
		this.cbLimted.setSelected(ln);
		this.cbbUnit.setSelectedItem(base.getUnit());
	}

	/**
	 * On the last row (Next disabled) the direction becomes upward and on the first row (Previous
	 * disabled) downward; between them the earlier direction is kept. Example: on the last row,
	 * leaving the note requests focus for Previous.
	 */
	private void tfNoteFocusLost(FocusEvent evt) {
		if (!btnNext.isEnabled()) {
			isDown = false;
		} else if (!btnPre.isEnabled()) {
			isDown = true;
		}

		if (isDown && btnNext.isEnabled()) {
			btnNext.requestFocus();
		} else if (!isDown && btnPre.isEnabled()) {
			btnPre.requestFocus();
		}
	}

	/**
	 * The price is the first field focused and fully selected so it can be overwritten at once.
	 */
	private void formWindowOpened(WindowEvent evt) {
		tfPrice.requestFocusInWindow();
		tfPrice.selectAll();
	}

	/**
	 * 选择凭证对话框.
	 */
	private Object getCredence() {
		// The column set and single-result mode are set through static calls on DgCommonQuery
		// before the instance is shown. Credences come from findCredemce for this contract with
		// false as the last argument; the picked object is returned, or null when the query is not
		// confirmed.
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
		List slist = contractAction.findCredemce(
				CommonVars.getRequest(),
				this.contractExg.getWjContract(), false);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(true);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			return dgCommonQuery.getReturnValue();
		} else {
			return null;
		}
	}

	/**
	 * Fetched once per dialog with "O" and cached; a null result from the action is fetched again
	 * on the next call.
	 */
	private Map<String, String> getMapGzExg() {
		if (mapGzExg == null) {
			this.mapGzExg = contractAction.findRestricted(CommonVars
					.getRequest(), "O");
		}
		return mapGzExg;
	}

	/**
	 * Same lazy cache as getMapGzExg, filled from findRestrictedForXZ.
	 */
	private Map<String, String> getMapGzExgXZ() {
		if (mapGzExgXZ == null) {
			this.mapGzExgXZ = contractAction.findRestrictedForXZ(CommonVars
					.getRequest(), "O");
		}
		return mapGzExgXZ;
	}

	// <editor-fold defaultstate="collapsed" desc=" Veriables Declaration ">
	// 按钮：保存
	private JButton btnSave;

	// 按钮：上笔
	private JButton btnPre;

	// 按钮：下笔
	private JButton btnNext;

	// 按钮：关闭
	private JButton btnClose;

	// 标签：数量
	private JLabel jLabel6;

	// 标签：型号规格
	private JLabel jLabel7;

	// 标签：备注
	private JLabel jLabel8;

	// 标签：单位
	private JLabel jLabel9;

	// 标签：产销国
	private JLabel jLabel10;

	// 标签：总价
	private JLabel jLabel11;

	// 按钮：修改
	private JButton btnEdit;

	// 标签：方式
	private JLabel jLabel12;

	// 文本框：型号规格
	private JTextField tfSpec;

	private JToolBar jToolBar1;

	// 下拉框：修改标志
	private JComboBox cbbModifyMark;

	// 标签：单价
	private JLabel jLabel1;

	// 标签：商品序号
	private JLabel jLabel2;

	// 标签：商品编码
	private JLabel jLabel3;

	// 下拉框：方式
	private JComboBox cbbType;

	// 标签：修改标志
	private JLabel jLabel4;

	// 标签：商品名称
	private JLabel jLabel5;

	/**
	 * Set from the restricted-code maps and by the user while editing; saved as the entity's
	 * limitType.
	 */
	private javax.swing.JCheckBox cbLimted;

	/**
	 * Filled from a picked credence and parsed to an Integer on save; blank means no voucher.
	 */
	private javax.swing.JTextField tfCredenceNo;

	/**
	 * Holds price times amount with the type-16 digit count; parsed back into totalMoney on save.
	 */
	private javax.swing.JTextField tfTotalMoney;

	/**
	 * Shown for reference only; must hold integer text when fillData runs.
	 */
	private javax.swing.JTextField tfSeqNum;

	/**
	 * Complex code; the key looked up in the restricted-code maps when a credence is picked.
	 */
	private javax.swing.JTextField tfComplexCode;

	private javax.swing.JTextField tfName;

	private javax.swing.JLabel jLabel14;

	/**
	 * Limited to 255 characters by checkData; leaving it triggers tfNoteFocusLost.
	 */
	private javax.swing.JTextField tfNote;

	private javax.swing.JPanel jPanel1;

	/**
	 * Uses the shared unit model from CustomBaseModel; always disabled, set from the entity or a
	 * picked credence.
	 */
	private javax.swing.JComboBox cbbUnit;

	private javax.swing.JComboBox cbbCountry;

	/**
	 * Editing it recomputes both totals; Enter moves to the next row.
	 */
	private javax.swing.JTextField tfAmount;

	/**
	 * Editing it recomputes the goods total; with automatic pricing it is also overwritten from
	 * the processing price.
	 */
	private javax.swing.JTextField tfPrice;

	/**
	 * Opens the credence picker; enabled only while editing a contract with a blank EmsGuid.
	 */
	private JButton btnChangeCode;

	// 标签：加工费单价
	private JLabel jLabel13;

	// 文本框：加工费单价
	private JTextField tfChargePrice;

	// 标签：加工费总价
	private JLabel jLabel15;

	// 文本框：加工费总价
	private JTextField tfChargeMoney;	
	// </editor-fold>

}
