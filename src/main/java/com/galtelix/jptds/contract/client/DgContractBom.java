/*
 * Shows one bill-of-materials row of a contract product in a dialog and lets the user edit its
 * unit consumption and waste percentage, recomputing unit usage as they type. The caller must set
 * the row, its parent product and the shared table model before calling setVisible(true), because
 * display, state setup and row stepping all read them. The dataState value decides whether fields
 * and buttons are editable, where 0 is browse and any other value is edit. Saving copies the
 * fields into the row, sends it through ContractAction, and adds or updates the returned row in
 * the table model. Previous/Next buttons save first when editing, then move along the model's
 * rows.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DgContractBom extends JDialogBase {

	/**
	 * Shared row model from the calling list; saveData adds or updates rows in it, and the
	 * navigation buttons move its current row and take the next row to display from it.
	 */
	private JTableListModel tableListModelBom = null;
	// 数据状态：0 为浏览，2 为修改
	private int dataState = 1;
	// Whether the most recent call to saveData succeeded.
	private boolean saveOk = true;
	/**
	 * Row being shown; after a successful save it is replaced by the instance returned from the
	 * server.
	 */
	private WJContractBom wjcBom = null;
	/**
	 * Parent product, used only as the key when looking up selectable materials in
	 * getWJContractImg.
	 */
	private WJContractExg wjcExg = null;

	/**
	 * setState treats every value except 0 as editable, so the initial value of 1 opens the dialog
	 * editable unless setDataState(0) is called before it is shown.
	 */
	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public WJContractExg getWjcExg() {
		return wjcExg;
	}

	public void setWjcExg(WJContractExg wjcExg) {
		this.wjcExg = wjcExg;
	}

	public JTableListModel getJTableListModelM() {
		return tableListModelBom;
	}

	/**
	 * Must be set before the dialog is shown, since setState asks this model for
	 * hasPreviousRow/hasNextRow.
	 */
	public void setJTableListModelM(JTableListModel jTableListModelM) {
		this.tableListModelBom = jTableListModelM;
	}

	public WJContractBom getWjcBom() {
		return wjcBom;
	}

	/**
	 * Must be set before the dialog is shown; showData and setState dereference it and its
	 * contract without null checks.
	 */
	public void setWjcBom(WJContractBom wjcBom) {
		this.wjcBom = wjcBom;
	}

	/**
	 * Action模块
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	/**
	 * Builds only the Swing widgets; combo items, number formats and listeners are bound later in
	 * setVisible.
	 */
	public DgContractBom() {
		initComponents();
	}

	/**
	 * Showing binds the combo and listeners, then fills fields and sets enablement before the
	 * window appears; the combo items must exist before showData tries to select the stored modify
	 * mark.
	 */
	public void setVisible(boolean f) {
		if (f) {
			initCompnents();
			// 显示数据
			showData();
			// 设置状态
			setState();
			super.setVisible(f);
		}
	}

	/**
	 * Puts the query dialog's static column layout in place, loads the materials for wjcExg, and
	 * opens a single-selection picker; returns the picked value only when the user confirms,
	 * otherwise null.
	 */
	private Object getWJContractImg() {
		List list = new Vector();
		list.add(new JTableListColumn("序号", "seqNum", 100));
		list.add(new JTableListColumn("凭证序号", "voucherCode", 80));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 100));
		list.add(new JTableListColumn("型号规格", "sepce", 100));
		DgCommonQuery.setTableColumns(list);

		// Column setup above is static on DgCommonQuery, so it has to happen before the query
		// dialog is created and shown.
		List slist = contractAction.findWJContractImgByBom(CommonVars
				.getRequest(), this.wjcExg);

		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(true);
		dgCommonQuery.setTitle("请选择料件！");
		dgCommonQuery.setVisible(true);

		if (dgCommonQuery.isOk()) {
			return dgCommonQuery.getReturnValue();
		}
		return null;
	}

	/**
	 * 设置状态
	 */
	private void setState() {
		// A non-blank emsGuid on the contract marks it as the special read-only case below: waste
		// fields locked and Edit/Save disabled whatever dataState is.
		String emsGuid = wjcBom.getWjContractExg().getWjContract().getEmsGuid();
		final boolean isSFLW = (emsGuid != null)
				&& (!emsGuid.trim().equals(""));

		// The modify mark is never edited directly here; it is only displayed.
		cbbModifyMark.setEnabled(false);

		tfWaste.setEditable(dataState != 0 && !isSFLW);
		tfUnitWaste.setEditable(dataState != 0
				&& !isSFLW);
		// 审批状态为 "3" 或 "2" 时不允许修改
		boolean b = true;
		// Edit is blocked when the contract's approve state is "2" or "3"; a null approve state
		// leaves editing allowed.
		if (wjcBom.getWjContractExg().getWjContract().getApproveState() != null) {
			if (wjcBom.getWjContractExg().getWjContract().getApproveState()
					.equals("3")
					|| wjcBom.getWjContractExg().getWjContract()
							.getApproveState().equals("2")) {
				b = false;
			}
		}

		// Edit only makes sense from browse state, Save only from edit state, so at most one of
		// them is enabled at a time.
		btnEdit.setEnabled(dataState == 0 && b
				&& !isSFLW);
		btnSave.setEnabled(dataState != 0 && !isSFLW);
		btnPrevious.setEnabled(tableListModelBom.hasPreviousRow());
		btnNext.setEnabled(tableListModelBom.hasNextRow());
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Null numeric fields are shown as "0.0" (empty for the sequence number) so the
		// number-parsing in fillData and setAmount sees a valid value.
		tfSeqNum.setText(wjcBom.getSeqNum() == null ? "" : wjcBom.getSeqNum()
				.toString());
		tfComplexCode.setText(wjcBom.getComplexCode());

		// 显示修改状态
		String cod = wjcBom.getModifyMark();
		// Selects the combo item whose code equals the stored mark; when none matches, the
		// previous selection stays, which on first display is the null set in initCompnents.
		for (int s = 0; s < cbbModifyMark.getModel().getSize(); s++) {
			ItemProperty item = (ItemProperty) cbbModifyMark.getModel()
					.getElementAt(s);
			if (cod.equals(item.getCode())) {
				cbbModifyMark.setSelectedItem(item);
				break;
			}
		}

		tfName.setText(wjcBom.getName());
		tfSpce.setText(wjcBom.getSepce());
		// Unit consumption and waste are written before unit usage on purpose: setting them fires
		// the document listeners, which recompute tfUnitUsed, and the following line then restores
		// the stored value.
		tfUnitWaste.setText(wjcBom.getUnitWaste() == null ? "0.0" : wjcBom
				.getUnitWaste().toString());
		tfWaste.setText(wjcBom.getWaste() == null ? "0.0" : wjcBom.getWaste()
				.toString());
		tfUnitUsed.setText(wjcBom.getUnitUsed() == null ? "0.0" : wjcBom
				.getUnitUsed().toString());

	}

	/**
	 * 向合同单损耗对象填充数据
	 */
	private void fillData() {
		// tfSeqNum is read-only and filled by showData, so it holds an integer text here; an empty
		// field would make this throw NumberFormatException.
		wjcBom.setSeqNum(new Integer(tfSeqNum.getText()));
		wjcBom.setComplexCode(tfComplexCode.getText());

		if (cbbModifyMark.getSelectedItem() != null) {
			this.wjcBom.setModifyMark(((ItemProperty) cbbModifyMark
					.getSelectedItem()).getCode());
		}
		wjcBom.setName(tfName.getText());
		wjcBom.setSepce(tfSpce.getText());
		// Blank numeric fields leave the row's existing value unchanged instead of writing zero.
		if (tfWaste.getText() != null && !tfWaste.getText().trim().equals("")) {
			wjcBom.setWaste(Double.parseDouble(tfWaste.getText()));
		}
		
		if ((tfUnitWaste.getText() != null)
				&& (!tfUnitWaste.getText().trim().equals(""))) {
			wjcBom.setUnitWaste(Double.parseDouble(tfUnitWaste.getText()));
		}
		
		if ((tfUnitUsed.getText() != null)
				&& (!tfUnitUsed.getText().trim().equals(""))) {
			// tfUnitUsed text comes from getNumberFormat with grouping turned off, so it stays
			// parseable by Double.parseDouble.
			wjcBom.setUnitUsed(Double.parseDouble(tfUnitUsed.getText()));
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        // Generated layout code: absolute positions in one panel, toolbar on top, window centred
        // on the screen.
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel7 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        jLabel11 = new JLabel();
        tfUnitWaste = new JTextField();
        tfSeqNum = new JTextField();
        tfComplexCode = new JTextField();
        tfName = new JTextField();
        tfWaste = new JTextField();
        tfSpce = new JTextField();
        cbbModifyMark = new JComboBox();
        tfUnitUsed = new JTextField();
        jToolBar1 = new JToolBar();
        btnEdit = new JButton();
        btnSave = new JButton();
        btnPrevious = new JButton();
        btnNext = new JButton();
        btnClose = new JButton();

        // Closing the window disposes it without saving pending edits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("成品单损耗表");
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setLayout(null);

        jLabel2.setText("料件序号");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 10, 50, 20);

        jLabel3.setText("商品编码");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(210, 10, 50, 20);

        jLabel7.setText("型号规格");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(20, 70, 60, 20);

        jLabel1.setText("损 耗 %");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(210, 100, 50, 20);

        jLabel6.setText("单    耗");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(20, 100, 50, 20);

        jLabel5.setText("商品名称");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(20, 40, 50, 20);

        jLabel4.setText("修改标志");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(210, 130, 50, 20);

        jLabel11.setText("单项用量");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(20, 130, 50, 20);

        jPanel1.add(tfUnitWaste);
        tfUnitWaste.setBounds(70, 100, 120, 27);

        tfSeqNum.setEditable(false);
        jPanel1.add(tfSeqNum);
        tfSeqNum.setBounds(70, 10, 120, 27);

        tfComplexCode.setEditable(false);
        jPanel1.add(tfComplexCode);
        tfComplexCode.setBounds(260, 10, 140, 27);

        tfName.setEditable(false);
        jPanel1.add(tfName);
        tfName.setBounds(70, 40, 330, 27);

        // Tab order loops: waste goes to the Next button and Next goes back to unit consumption,
        // so rows can be entered from the keyboard.
        tfWaste.setNextFocusableComponent(btnNext);
        jPanel1.add(tfWaste);
        tfWaste.setBounds(260, 100, 140, 27);

        tfSpce.setEditable(false);
        jPanel1.add(tfSpce);
        tfSpce.setBounds(70, 70, 330, 27);

        cbbModifyMark.setEditable(true);
        jPanel1.add(cbbModifyMark);
        cbbModifyMark.setBounds(260, 130, 140, 27);

        // Unit usage is derived only; setAmount writes it, so the user can neither type in it nor
        // focus it.
        tfUnitUsed.setEditable(false);
        tfUnitUsed.setFocusable(false);
        jPanel1.add(tfUnitUsed);
        tfUnitUsed.setBounds(70, 130, 120, 27);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jToolBar1.setRollover(true);

        btnEdit.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/edit.gif")));
        btnEdit.setText("修改");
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

        btnSave.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif")));
        btnSave.setText("保存");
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

        btnPrevious.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/left.gif")));
        btnPrevious.setText("上笔");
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

        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/right.gif")));
        btnNext.setText("下笔");
        btnNext.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNext.setMaximumSize(new Dimension(65, 25));
        btnNext.setMinimumSize(new Dimension(65, 25));
        btnNext.setNextFocusableComponent(tfUnitWaste);
        btnNext.setPreferredSize(new Dimension(65, 25));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        jToolBar1.add(btnNext);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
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

        // Centres the fixed 431x227 window; on a 1920x1080 screen, x = (1920-431)/2 = 744 by
        // integer division and y = (1080-227)/2 = 426.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-431)/2, (screenSize.height-227)/2, 431, 227);
    }//GEN-END:initComponents

	/**
	 * Switches to edit state and redisplays the stored row, so any unsaved text in the fields is
	 * replaced before focus goes to unit consumption.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnEditActionPerformed
		// 修改当前行数据
		dataState = 2;
		// 显示数据
		showData();
		// 设置状态
		setState();
		tfUnitWaste.requestFocusInWindow();
		tfUnitWaste.selectAll();
	}// GEN-LAST:event_btnEditActionPerformed

	/**
	 * dataState is set to 0 before saving so that the setState call inside a successful saveData
	 * shows browse state; on failure the previous state is restored and the fields stay editable.
	 */
	private void btnSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnSaveActionPerformed
		// 判断数据是否正确
		if (!checkData()) {
			return;
		}

		int oldState = dataState;
		dataState = 0;
		saveData();
		if (!saveOk) {
			dataState = oldState;
		}
	}// GEN-LAST:event_btnSaveActionPerformed

	/**
	 * Fills the row from the fields, saves it, and sets saveOk for callers; the result list holds
	 * the saved row at index 0 and an error text at index 1, where an empty trimmed text means
	 * success.
	 */
	private void saveData() {

		// 将数据填入合同对象
		fillData();

		// 判断是否为新增
		boolean isAdd = wjcBom.getId() == null;

		List list = contractAction.saveContractBom(CommonVars.getRequest(),
				wjcBom);
		String error = list.get(1).toString().trim();
		saveOk = error.equals("");
		if (error.equals("")) {
			wjcBom = (WJContractBom) list.get(0);
			if (isAdd) {
				tableListModelBom.addRow(wjcBom);
			} else {
				tableListModelBom.updateRow(wjcBom);
			}
			showData();
			setState();
		} else {
			// On failure the row and model are left as they were and the server's error text is
			// shown.
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * 上笔保存数据
	 * 
	 * @param evt
	 */
	private void btnPreviousActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnPreviousActionPerformed
		// 如果是编辑状态，则保存数据
		if (dataState != 0) {
			saveData();
			if (!saveOk) {
				return;
			}
		}
		// 上笔处理
		tableListModelBom.previousRow();
		// Display is refreshed only when the model has a current row after the move; otherwise the
		// dialog keeps showing the old row.
		if (tableListModelBom.getCurrentRow() != null) {
			wjcBom = (WJContractBom) tableListModelBom.getCurrentRow();
			// 显示数据
			showData();
			// 设置状态
			setState();
			tfUnitWaste.requestFocusInWindow();
			tfUnitWaste.selectAll();
		}
	}// GEN-LAST:event_btnPreviousActionPerformed

	/**
	 * 下笔保存数据
	 * 
	 * @param evt
	 */
	private void btnNextActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnNextActionPerformed
		// 如果是编辑状态，则保存数据
		if (dataState != 0) {
			saveData();
			if (!saveOk) {
				return;
			}
		}
		// 下笔处理
		tableListModelBom.nextRow();
		if (tableListModelBom.getCurrentRow() != null) {
			wjcBom = (WJContractBom) tableListModelBom.getCurrentRow();
			// 显示数据
			showData();
			// 设置状态
			setState();
			tfUnitWaste.requestFocusInWindow();
			tfUnitWaste.selectAll();
		}
	}// GEN-LAST:event_btnNextActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCloseActionPerformed
		dispose();
	}// GEN-LAST:event_btnCloseActionPerformed

	/**
	 * Puts the caret in unit consumption with its text selected so typing replaces the value.
	 */
	private void formWindowOpened(WindowEvent evt) {// GEN-FIRST:event_formWindowOpened
		tfUnitWaste.requestFocusInWindow();
		tfUnitWaste.selectAll();
	}// GEN-LAST:event_formWindowOpened

	/**
	 * Item codes are bound in the order 3, 1, 2, 0; the selection is cleared so showData decides
	 * what is selected. The three number fields get their allowed decimals from cached parameters
	 * of types 18, 19 and 17.
	 */
	private void initCompnents() {
		// 绑定修改标志
		cbbModifyMark.addItem(new ItemProperty("3",
				ModifyMarkState.getModifyMarkSpec("3")));
		cbbModifyMark.addItem(new ItemProperty("1",
				ModifyMarkState.getModifyMarkSpec("1")));
		cbbModifyMark.addItem(new ItemProperty("2",
				ModifyMarkState.getModifyMarkSpec("2")));
		cbbModifyMark.addItem(new ItemProperty("0",
				ModifyMarkState.getModifyMarkSpec("0")));
		cbbModifyMark.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance()
				.setComboBoxEditor(cbbModifyMark);
		cbbModifyMark.setSelectedItem(null);
		JTextFieldFormat.formatJTextField(tfWaste, CommonVars
				.getParameterSetCacheByType(18));

		JTextFieldFormat.formatJTextField(tfUnitWaste, CommonVars
				.getParameterSetCacheByType(19));

		JTextFieldFormat.formatJTextField(tfUnitUsed, CommonVars
				.getParameterSetCacheByType(17));

		// Any change to waste or unit consumption, including setText from showData, recomputes
		// unit usage through setAmount.
		tfWaste.getDocument().addDocumentListener(new DocumentListener() {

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
		
		tfUnitWaste.getDocument().addDocumentListener(new DocumentListener() {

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
	
	/**
	 * 根据单耗和损耗计算单项用量
	 */
	private void setAmount() {
		// The first parse only checks that both fields are numbers; while either holds text such
		// as "-" or "1e", unit usage is left as it is. Empty text counts as 0.0.
		boolean ok = true;
		try {
			Double
					.parseDouble(((tfUnitWaste.getText() != null) && (!tfUnitWaste
							.getText().equals(""))) ? tfUnitWaste.getText()
							: "0.0");
			Double.parseDouble(((tfWaste.getText() != null)
					&& (!tfWaste.getText().equals(""))) ? tfWaste.getText()
					: "0.0");
		} catch (Exception c) {
			ok = false;
		}
		if (ok) {
			Double unitWaste = Double.parseDouble(((tfUnitWaste.getText() != null)
					&& (!tfUnitWaste.getText().equals(""))) ? tfUnitWaste
					.getText()
					: "0.0");
			Double waste = Double.parseDouble(((tfWaste.getText() != null)
					&& (!tfWaste.getText().equals(""))) ? tfWaste.getText()
					: "0.0");
			// Unit usage = unit consumption / (1 - waste/100); for example 2.0 and 10 give 2.0 /
			// 0.9 = 2.2222..., shown as "2.2222" when type 17 allows 4 decimals. At waste 100 the
			// divisor is 0, so the field is not updated.
			if (1 - waste / 100 != 0) {
				double dxyl = unitWaste / (1 - waste / 100);
				tfUnitUsed.setText(getNumberFormat(CommonVars
						.getParameterSetCacheByType(17)).format(dxyl));
			}
		}
	}
	/**
	 * Builds a formatter with at most digit decimals, rounded half up and without grouping
	 * separators, so 1234.5 prints as "1234.5" and can be parsed back by fillData.
	 */
	private NumberFormat getNumberFormat(int digit) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}
	/**
	 * 检查数据是否正确
	 * 
	 * @return
	 */
	private boolean checkData() {
		return true;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnClose;
    private JButton btnEdit;
    private JButton btnNext;
    private JButton btnPrevious;
    private JButton btnSave;
    private JComboBox cbbModifyMark;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JToolBar jToolBar1;
    private JTextField tfComplexCode;
    private JTextField tfName;
    private JTextField tfSeqNum;
    private JTextField tfSpce;
    /**
     * Filled only by setAmount and showData; fillData reads it back as the unit usage to save.
     */
    private JTextField tfUnitUsed;
    private JTextField tfUnitWaste;
    private JTextField tfWaste;
    // End of variables declaration//GEN-END:variables
}
