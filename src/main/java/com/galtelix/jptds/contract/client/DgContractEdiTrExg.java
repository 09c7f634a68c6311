/*
 * Dialog that shows one WJContractEdiTrExg record and lets the user edit and save it, stepping
 * through the rows of a table model the caller supplies. The caller sets the record, the model and
 * dataState, then calls setVisible(true), which sets up the fields, loads them from the record and
 * enables controls for the current state. Edit switches to state 2. Save, or moving to another row
 * while not in state 0, copies the fields back with fillData, persists the record through
 * contractAction and writes the returned object into the table model. The "..." button lets the
 * user pick a credence record, whose values fill the code, name, spec, unit and contract sequence
 * fields. dataState is the shared flag that every handler reads to decide what is editable and
 * whether to save.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContractEdiTrExg;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * 出口合同料件备案修改
 * 
 */
public class DgContractEdiTrExg extends JDialogBase {

	boolean isDown = true;

	/**
	 * Table model the dialog browses; it supplies the previous/next navigation and receives saved
	 * rows through updateRow. It must be set before the dialog is shown, because setState reads
	 * it.
	 */
	private JTableListModel tablemodeMaterel = null;

	// 用于DIALOG 编辑状态的表示（0 为保存状态，2 为修改状态）
	private int dataState = 1;

	/**
	 * Record currently shown. It is replaced by the server's returned copy after each save and by
	 * the model's current row after navigation.
	 */
	private WJContractEdiTrExg contractImg = null;

	/**
	 * Looked up by bean name from the application context once, when the dialog is constructed.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	// 非自贸区限制出区币制进料料件集合
	private Map<String, String> mapGzImgXZ = null;

	/** Creates new form DgContractEdiTrExg */
	public DgContractEdiTrExg() {
		initComponents();
	}

	public WJContractEdiTrExg getWjcImg() {
		return contractImg;
	}

	public void setWjcImg(WJContractEdiTrExg wjcImg) {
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
	 * Only the show path does work. Each show sets up the unit combo again, fills the fields from
	 * contractImg and sets enable states before the window appears, so contractImg and the table
	 * model must already be set.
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
	 * 设置状态
	 * 
	 */
	private void setState() {
		// Any state other than 0 counts as editable, including the initial value 1, so a dialog
		// shown without calling setDataState opens ready for editing.
		cbbUnit.setEnabled((dataState != 0)); // 单位
		tfPrice.setEditable((dataState != 0)); // 单价
		tfComplexCode.setEditable(false); // 商品编码
		tfName.setEditable((dataState != 0)); // 商品名称

		// When the parent contract's approval state is one of the three codes tested below, the
		// Edit button stays disabled even in view mode. A null state leaves editing allowed.
		boolean canChange = true;
		if (contractImg.getWjContract().getApproveState() != null
				&& (contractImg.getWjContract().getApproveState().equals("8")
						|| contractImg.getWjContract().getApproveState()
								.equals("3") || contractImg.getWjContract()
						.getApproveState().equals("2"))) {
			canChange = false;

		}

		// The two sequence fields are never typed into. Their text changes only through showData
		// and through the credence picker.
		tfSeqNum.setEditable(false); // 归并序号
		tfCredenceNo.setEditable(false); // 合同序号

		tfSpec.setEditable((dataState != 0)); // 性能规格
		btnChangeCode.setEnabled((dataState != 0)); // ...按钮
		btnEdit.setEnabled((dataState == 0) && canChange); // 修改
		btnSave.setEnabled((dataState != 0)); // 保存
		// Navigation buttons follow the model's cursor, so they are refreshed on every setState
		// call, including after each move.
		btnPre.setEnabled(tablemodeMaterel.hasPreviousRow()); // 上笔
		btnNext.setEnabled(tablemodeMaterel.hasNextRow()); // 下笔

	}

	/**
	 * Runs on every show, so the combo model, renderer and editor are reattached each time. The
	 * selection is cleared here and then set again by showData.
	 */
	private void initCompnents() {
		// Sets the price field's input format from a cached parameter setting.
		JTextFieldFormat.formatJTextField(tfPrice, CommonVars
				.getParameterSetCacheByType(11));

		cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit);
		cbbUnit.setSelectedItem(null);

		List components = new ArrayList(); // 默认焦点
		this.setComponentFocusList(components);
	}

	/**
	 * Builds a formatter with at most digit fraction digits, no thousands grouping and half-up
	 * rounding. For example, digit 2 formats 3.14159 as "3.14", and digit 0 formats 2.5 as "3".
	 */
	private NumberFormat getNumberFormat(int digit) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Null numbers are shown as empty text, which fillData turns back into null.
		tfSeqNum
				.setText((contractImg.getEdiTrNum() == null ? "" : contractImg
						.getEdiTrNum().toString()));
		tfCredenceNo.setText((contractImg.getSeqNum() == null ? "" : contractImg
				.getSeqNum().toString())); // 合同序号
		tfComplexCode.setText(contractImg.getComplexCode()); // 商品编码
		tfName.setText(contractImg.getName()); // 商品名称
		tfSpec.setText(contractImg.getSepce()); // 性能规格
		// The record's Unit must match an item in the shared unit model for the combo to show it.
		cbbUnit.setSelectedItem(contractImg.getUnit()); // 单位
		tfPrice.setText((contractImg.getUnitPrice() == null ? "" : contractImg
				.getUnitPrice().toString())); // 单价

	}

	/**
	 * Both sequence fields must hold integers or be empty: an empty text, which showData writes
	 * for a null value, stores null. A blank price keeps the old unit price instead of clearing it.
	 */
	private void fillData() {
		// new Integer throws NumberFormatException for non-numeric text. That can only come from
		// the credence picker, because these fields are not editable.
		contractImg.setEdiTrNum(tfSeqNum.getText().equals("") ? null : new Integer(tfSeqNum.getText()));
		contractImg.setSeqNum(tfCredenceNo.getText().equals("") ? null : new Integer(tfCredenceNo.getText()));
		contractImg.setComplexCode(tfComplexCode.getText());
		contractImg.setName(tfName.getText());
		// An empty unit selection clears the record's unit rather than keeping the old one.
		if (cbbUnit.getSelectedItem() != null) {
			contractImg.setUnit((Unit) cbbUnit.getSelectedItem());
		} else {
			contractImg.setUnit(null);
		}
		contractImg.setName(tfName.getText());
		contractImg.setSepce(tfSpec.getText());
		if (tfPrice.getText() != null && !tfPrice.getText().trim().equals("")) {
			// A price that is present but not a valid number throws NumberFormatException, so
			// nothing after this point runs and the save does not happen.
			contractImg.setUnitPrice(Double.parseDouble(tfPrice.getText()));
		}
	}

	/**
	 * Builds the dialog with absolute positioning inside jPanel1 and the toolbar at the top. The
	 * field bounds are fixed pixel values.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		cbIsBuyIn = new javax.swing.JCheckBox();
		jPanel1 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		tfCredenceNo = new javax.swing.JTextField();
		tfSeqNum = new javax.swing.JTextField();
		tfComplexCode = new javax.swing.JTextField();
		tfName = new javax.swing.JTextField();
		tfSpec = new javax.swing.JTextField();
		tfPrice = new javax.swing.JTextField();
		jLabel14 = new javax.swing.JLabel();
		cbbUnit = new javax.swing.JComboBox();
		btnChangeCode = new javax.swing.JButton();
		jToolBar1 = new javax.swing.JToolBar();
		btnEdit = new javax.swing.JButton();
		btnSave = new javax.swing.JButton();
		btnPre = new javax.swing.JButton();
		btnNext = new javax.swing.JButton();
		btnClose = new javax.swing.JButton();

		cbIsBuyIn.setText("国内购料");
		cbIsBuyIn.setEnabled(false);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("合同料件");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jPanel1.setLayout(null);

		jLabel2.setBackground(new java.awt.Color(0, 0, 255));
		jLabel2.setText("归并序号");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(20, 20, 50, 20);

		jLabel3.setBackground(new java.awt.Color(0, 0, 255));
		jLabel3.setText("商品编码");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(20, 50, 50, 20);

		jLabel7.setText("型号规格");
		jPanel1.add(jLabel7);
		jLabel7.setBounds(20, 110, 60, 20);

		jLabel9.setBackground(new java.awt.Color(0, 0, 255));
		jLabel9.setText("单    位");
		jPanel1.add(jLabel9);
		jLabel9.setBounds(20, 140, 50, 20);

		jLabel1.setBackground(new java.awt.Color(0, 0, 255));
		jLabel1.setText("单    价");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(210, 50, 40, 20);

		jLabel5.setBackground(new java.awt.Color(0, 0, 255));
		jLabel5.setText("商品名称");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(20, 80, 50, 20);

		tfCredenceNo.setFocusable(false);
		jPanel1.add(tfCredenceNo);
		tfCredenceNo.setBounds(260, 20, 140, 25);

		tfSeqNum.setFocusable(false);
		jPanel1.add(tfSeqNum);
		tfSeqNum.setBounds(70, 20, 120, 25);

		tfComplexCode.setFocusable(false);
		jPanel1.add(tfComplexCode);
		tfComplexCode.setBounds(70, 50, 100, 25);
		jPanel1.add(tfName);
		tfName.setBounds(70, 80, 330, 25);
		jPanel1.add(tfSpec);
		tfSpec.setBounds(70, 110, 330, 25);
		jPanel1.add(tfPrice);
		tfPrice.setBounds(260, 50, 140, 25);

		jLabel14.setBackground(new java.awt.Color(0, 0, 255));
		jLabel14.setText("合同序号");
		jPanel1.add(jLabel14);
		jLabel14.setBounds(210, 20, 50, 20);
		jPanel1.add(cbbUnit);
		cbbUnit.setBounds(70, 140, 120, 25);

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
		btnChangeCode.setBounds(170, 50, 20, 25);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		jToolBar1.setRollover(true);

		btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif"))); 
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

		btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif"))); 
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

		btnPre.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/left.gif"))); 
		btnPre.setText("上笔");
		btnPre.setFocusable(false);
		btnPre.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnPre.setMaximumSize(new java.awt.Dimension(65, 25));
		btnPre.setMinimumSize(new java.awt.Dimension(65, 25));
		btnPre.setPreferredSize(new java.awt.Dimension(65, 25));
		btnPre.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPreActionPerformed(evt);
			}
		});

		jToolBar1.add(btnPre);

		btnNext.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/right.gif"))); 
		btnNext.setText("下笔");
		btnNext.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnNext.setMaximumSize(new java.awt.Dimension(65, 25));
		btnNext.setMinimumSize(new java.awt.Dimension(65, 25));
		btnNext.setPreferredSize(new java.awt.Dimension(65, 25));
		btnNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNextActionPerformed(evt);
			}
		});

		jToolBar1.add(btnNext);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setMaximumSize(new java.awt.Dimension(65, 25));
		btnClose.setMinimumSize(new java.awt.Dimension(65, 25));
		btnClose.setPreferredSize(new java.awt.Dimension(65, 25));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jToolBar1.add(btnClose);
		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres the 431×246 window on the screen. On a 1920×1080 screen, x = (1920 − 431) / 2 =
		// 744 and y = (1080 − 246) / 2 = 417.
		setBounds((screenSize.width - 431) / 2, (screenSize.height - 246) / 2,
				431, 246);
	}// GEN-END:initComponents

	/**
	 * 检查输入数据是否正确
	 */
	private boolean checkData() {
		// Validation messages are collected into error. While it stays empty the method returns
		// true; otherwise the text is shown in a warning dialog and the save is stopped.
		String error = "";

		if (error.equals("")) {
			return true;
		}
		JOptionPane.showMessageDialog(this, error,
				"提示！", // NOI18N
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/** 保存 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnSaveActionPerformed
		// 检查数据
		if (!checkData()) {
			return;
		}
		// View mode is set only after the save has succeeded, and the fields are then locked.
		fillData();
		saveData();
		dataState = 0;
		setState();
	}// GEN-LAST:event_btnSaveActionPerformed

	/** 实际保存到数据 */
	private void saveData() {
		// Keeps the server's returned object, so later edits, table updates and navigation work on
		// the persisted instance. updateRow then replaces the row in the model, and showData
		// refreshes the fields from the stored values. setState here still sees the old dataState;
		// the caller changes it afterwards if needed.
		contractImg = (WJContractEdiTrExg) contractAction.saveOrUpdateObject(
				CommonVars.getRequest(), contractImg);

		// 更新选择行数据
		tablemodeMaterel.updateRow(contractImg);
		// 显示数据
		showData();
		// 设置状态
		setState();
	}

	/**
	 * Reloading through showData throws away any unsaved text in the fields and shows the record's
	 * stored values before unlocking them.
	 */
	private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnEditActionPerformed
		// 修改状态
		dataState = 2;
		// 显示数据
		showData();
		// 设置状态
		setState();
		// 焦点放在 型号规格
		tfSpec.requestFocusInWindow();
		tfSpec.selectAll();
	}// GEN-LAST:event_btnEditActionPerformed

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCloseActionPerformed
		// 关闭
		this.dispose();
	}// GEN-LAST:event_btnCloseActionPerformed

	/**
	 * The user picks a credence in a query dialog; cancelling leaves every field unchanged. The
	 * chosen values only fill the fields; the record changes when fillData runs on the next save
	 * or navigation.
	 */
	private void btnChangeCodeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnChangeCodeActionPerformed

		BaseImgExgCredence base = (BaseImgExgCredence) getCredence();
		if (base == null) {
			return;
		}
		// The credence number goes into the contract-sequence field, which fillData later parses
		// as an Integer into seqNum.
		tfCredenceNo.setText(base.getCredenceNo().toString()); // 合同序号
		tfComplexCode.setText(base.getComplexCode()); // 商品编码
		tfName.setText(base.getName()); // 商品名称
		tfSpec.setText(base.getSpec()); // 商品规格
		// The lookup loads the restricted-item map from the server on first use, through
		// getMapGzImgXZ.
		boolean ln = getMapGzImgXZ().get(base.getComplexCode()) != null; // 是否限制
		cbbUnit.setSelectedItem(base.getUnit());

	}// GEN-LAST:event_btnChangeCodeActionPerformed

	/**
	 * Puts the cursor on the price field, with its text selected, when the window first opens.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowOpened
		// 焦点放在 单价
		tfPrice.requestFocus();
		tfPrice.selectAll();
	}// GEN-LAST:event_formWindowOpened

	/**
	 * In any state but 0, the current record is saved before moving, so each step in edit mode
	 * persists the row being left. dataState is not reset, so the dialog stays editable on the new
	 * row.
	 */
	private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnNextActionPerformed
		// 状态不是保存，保存当前笔对象
		if (dataState != 0) {
			fillData();
			saveData();
		}
		tablemodeMaterel.nextRow();
		// When the model yields no current row, contractImg and the fields keep showing the record
		// that was just saved.
		if (tablemodeMaterel.getCurrentRow() != null) {
			contractImg = (WJContractEdiTrExg) tablemodeMaterel
					.getCurrentRow();
			// 显示数据
			showData();
			// 设置状态
			setState();
			// 焦点放在 单价
			tfPrice.requestFocusInWindow();
			tfPrice.selectAll();
		}
	}// GEN-LAST:event_btnNextActionPerformed

	/**
	 * Mirror of btnNextActionPerformed: the same save-before-move rule and the same null-row
	 * behaviour, moving backwards.
	 */
	private void btnPreActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnPreActionPerformed
		// 状态不是保存，保存当前笔对象
		if (dataState != 0) {
			fillData();
			saveData();
		}
		tablemodeMaterel.previousRow();
		if (tablemodeMaterel.getCurrentRow() != null) {
			contractImg = (WJContractEdiTrExg) tablemodeMaterel
					.getCurrentRow();
			// 显示数据
			showData();
			// 设置状态
			setState();
			// 焦点放在 单价
			tfPrice.requestFocusInWindow();
			tfPrice.selectAll();
		}
	}// GEN-LAST:event_btnPreActionPerformed

	/**
	 * 弹出凭证选择框，取得用户选择的凭证
	 */
	private Object getCredence() {
		// Column definitions are passed to DgCommonQuery through a static setter before the query
		// dialog is created, and they map column titles to property paths such as unit.name.
		List list = new Vector(); // 查询数据列
		list.add(new JTableListColumn("凭证序号", "credenceNo", 80,
				Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("名称", "name", 150));
		list.add(new JTableListColumn("规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 100));
		list.add(new JTableListColumn("币制", "curr.name", 100));
		list.add(new JTableListColumn("单价", "unitPrice", 60));
		list.add(new JTableListColumn("原产地", "country.name", 100));
		DgCommonQuery.setTableColumns(list);

		// 查找数据
		List slist = contractAction.findCredemce(CommonVars.getRequest(),
				contractImg.getWjContract(), true);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		// 设置单选（如果为false，可以多处）
		DgCommonQuery.setSingleResult(true);
		// 设置标题
		dgCommonQuery.setTitle("请选择凭证！");
		// 设置端子对话框可见
		dgCommonQuery.setVisible(true);
		// 用户点确定，取得用户选择
		if (dgCommonQuery.isOk()) {
			// Returns null when the user cancels the query dialog.
			return dgCommonQuery.getReturnValue();
		}
		return null;
	}

	/**
	 * 取得非自贸区限制出区币制进料料件 使用Map起到查找方便快捷的功能Map<商品编码,合同凭证序号>
	 */
	private Map<String, String> getMapGzImgXZ() {
		// Lazily loaded once per dialog instance and then reused. Per the description above, keys
		// are commodity codes and values are credence sequence numbers.
		if (mapGzImgXZ == null) {
			mapGzImgXZ = (Map<String, String>) contractAction
					.findRestrictedForXZ(CommonVars.getRequest(), "I");
		}
		return mapGzImgXZ;
	}

	// GEN-BEGIN:variables
	private javax.swing.JButton btnChangeCode;
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnEdit;
	private javax.swing.JButton btnNext;
	private javax.swing.JButton btnPre;
	private javax.swing.JButton btnSave;
	private javax.swing.JCheckBox cbIsBuyIn;
	/**
	 * Items are Unit objects; fillData casts the selection to Unit.
	 */
	private javax.swing.JComboBox cbbUnit;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JTextField tfComplexCode;
	private javax.swing.JTextField tfCredenceNo;
	private javax.swing.JTextField tfName;
	/**
	 * Receives focus when the window opens and after each navigation step; its format is set in
	 * initCompnents.
	 */
	private javax.swing.JTextField tfPrice;
	private javax.swing.JTextField tfSeqNum;
	private javax.swing.JTextField tfSpec;

}
