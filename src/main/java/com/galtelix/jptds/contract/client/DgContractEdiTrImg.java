/*
 * A Swing dialog for viewing and editing one material line of a contract. The caller hands in the
 * record and the list model it came from, then shows the dialog; showData copies the record into
 * the fields and setState enables the controls for the current data state. Saving copies the
 * fields back with fillData, sends the record to the server through contractAction, and writes the
 * returned object into the list model. The previous and next buttons walk that list model, saving
 * first when the dialog is in edit mode. A credence chooser can replace the code, name, spec and
 * unit with values from a credence record.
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
import com.galtelix.jptds.contract.entity.WJContractEdiTrImg;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * 合同料件维护界面
 */
public class DgContractEdiTrImg extends JDialogBase {

	boolean isDown = true;
	/**
	 * 客户端数据列表
	 */
	private JTableListModel tablemodeMaterel = null;

	/**
	 * 数据状态：0-浏览数据，1-增加数据，2-修改数据
	 */
	private int dataState = 1;

	/**
	 * The record being edited. saveData replaces it with the object the server returns, and
	 * navigation replaces it with the list model's new current row.
	 */
	private WJContractEdiTrImg contractImg = null;

	/**
	 * Looked up once from the application context when the dialog is built. All server calls in
	 * this dialog go through it.
	 */
	private ContractAction contractAction = (ContractAction)CommonVars
			.getApplicationContext().getBean("contractAction");

	/**
	 * Cache filled on first use by getMapGzImgXZ and kept for the life of the dialog.
	 */
	private Map<String, String> mapGzImgXZ = null;

	public WJContractEdiTrImg getWjcImg() {
		return contractImg;
	}

	/**
	 * Must be called before setVisible(true), because showData and setState both dereference this
	 * record.
	 */
	public void setWjcImg(WJContractEdiTrImg wjcImg) {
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

	public DgContractEdiTrImg() {

		initComponents();
	}

	/**
	 * Calling with true rebuilds the price format and unit model, loads the record, and sets
	 * control states before the window appears, so every showing reflects the current record.
	 * Calling with false does nothing here.
	 */
	public void setVisible(boolean f) {
		if (f) {
			initCompnents();
			showData();
			setState();
			super.setVisible(f);
		}
	}

	/**
	 * Browse mode (0) locks the editable fields and leaves only edit and navigation usable. Any
	 * other state unlocks them. The seq, credence number and code fields are never typed into; the
	 * chooser button sets them.
	 */
	private void setState() {

		cbbUnit.setEnabled(dataState != 0);
		tfPrice.setEditable(dataState != 0);
		tfComplexCode.setEditable(false);
		tfName.setEditable(dataState != 0);
		boolean canChange = true;
		// Editing is blocked when the contract's approve state is "2", "3" or "8". For example, a
		// contract in state "3" opened in browse mode shows a disabled edit button. A null state
		// allows editing.
		if ((contractImg.getWjContract().getApproveState() != null)
				&& (contractImg.getWjContract().getApproveState().equals("8")
						|| contractImg.getWjContract().getApproveState().equals("3") || contractImg
						.getWjContract().getApproveState().equals("2")))
			canChange = false;
		tfSeqNum.setEditable(false);
		tfCredenceNo.setEditable(false);
		tfSpec.setEditable(dataState != 0);
		btnChangeCode.setEnabled(dataState != 0);
		btnEdit.setEnabled((dataState == 0) && canChange);
		btnSave.setEnabled((dataState != 0));
		// The navigation buttons follow the list model's position, so the first row disables
		// previous and the last row disables next.
		btnPre.setEnabled(this.tablemodeMaterel.hasPreviousRow());
		btnNext.setEnabled(this.tablemodeMaterel.hasNextRow());

	}

	/**
	 * Called on every showing. The unit selection is cleared here so a previous record's unit does
	 * not linger; showData then selects the unit of the current record.
	 */
	private void initCompnents() {

		// 单价格式
		JTextFieldFormat.formatJTextField(this.tfPrice, CommonVars
				.getParameterSetCacheByType(11));

		// 单位
		this.cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		this.cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbUnit);
		this.cbbUnit.setSelectedItem(null);

		List components = new ArrayList();
		this.setComponentFocusList(components);

	}

	/**
	 * Builds a formatter with at most digit fraction digits, no grouping separators and half-up
	 * rounding. For example, with digit 0, 1234.5 formats as "1235" and not "1,235".
	 */
	private NumberFormat getNumberFormat(int digit) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(digit);
		nf.setGroupingUsed(false);
		// 舍入模式
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	/**
	 * 显示数据
	 * 
	 */
	private void showData() {

		// 归并序号
		this.tfSeqNum.setText(this.contractImg.getEdiTrNum() == null ? "" : this.contractImg.getEdiTrNum().toString());
		// 项号
		this.tfCredenceNo.setText(this.contractImg.getSeqNum() == null ? "" : this.contractImg.getSeqNum().toString());

		// 商品编码
		this.tfComplexCode.setText(this.contractImg.getComplexCode());

		// 商品名称
		this.tfName.setText(this.contractImg.getName());

		// 规格
		this.tfSpec.setText(this.contractImg.getSepce());
		// 单位
		this.cbbUnit.setSelectedItem(this.contractImg.getUnit());

		// 单价
		this.tfPrice.setText(this.contractImg.getUnitPrice() == null ? "" : this.contractImg.getUnitPrice().toString());

	}

	/**
	 * Reverses showData. Unit is taken straight from the combo and cast to Unit, so the combo
	 * model must hold Unit objects.
	 */
	private void fillData() {
		// Both number fields must hold integer text or be empty. An empty field, which showData
		// writes for a null value, stores null.
		this.contractImg.setEdiTrNum(this.tfSeqNum.getText().equals("") ? null : new Integer(this.tfSeqNum.getText()));
		this.contractImg.setSeqNum(this.tfCredenceNo.getText().equals("") ? null : new Integer(this.tfCredenceNo.getText()));
		this.contractImg.setComplexCode(this.tfComplexCode.getText());
		this.contractImg.setName(this.tfName.getText());
		if (this.cbbUnit.getSelectedItem() != null)
			this.contractImg.setUnit((Unit) this.cbbUnit.getSelectedItem());
		else
			this.contractImg.setUnit(null);

		this.contractImg.setName(this.tfName.getText());
		this.contractImg.setSepce(this.tfSpec.getText());

		// A blank price leaves the record's existing unit price unchanged instead of clearing it.
		// Non-numeric text makes Double.parseDouble throw NumberFormatException.
		if ((this.tfPrice.getText() != null) && (!this.tfPrice.getText().trim().equals("")))
			this.contractImg.setUnitPrice(Double.parseDouble(this.tfPrice
					.getText()));
	}

	private void initComponents() {
		this.cbIsBuyIn = new JCheckBox();
		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
		this.jLabel7 = new JLabel();
		this.jLabel9 = new JLabel();
		this.jLabel1 = new JLabel();
		this.jLabel5 = new JLabel();
		this.tfCredenceNo = new JTextField();
		this.tfSeqNum = new JTextField();
		this.tfComplexCode = new JTextField();
		this.tfName = new JTextField();
		this.tfSpec = new JTextField();
		this.tfPrice = new JTextField();
		this.jLabel14 = new JLabel();
		this.cbbUnit = new JComboBox();
		this.btnChangeCode = new JButton();
		this.jToolBar1 = new JToolBar();
		this.btnEdit = new JButton();
		this.btnSave = new JButton();
		this.btnPre = new JButton();
		this.btnNext = new JButton();
		this.btnClose = new JButton();

		this.cbIsBuyIn.setText("国内购料");
		this.cbIsBuyIn.setEnabled(false);

		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so the window close box releases the dialog just
		// as the close button does.
		setDefaultCloseOperation(2);
		setTitle("合同料件");
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				DgContractEdiTrImg.this.formWindowOpened(evt);
			}
		});
		// The null layout means every control below is placed by the explicit setBounds pixel
		// rectangle that follows it.
		this.jPanel1.setLayout(null);

		this.jLabel2.setBackground(new Color(0, 0, 255));
		this.jLabel2.setText("归并序号");
		this.jPanel1.add(this.jLabel2);
		this.jLabel2.setBounds(20, 20, 50, 20);

		this.jLabel3.setBackground(new Color(0, 0, 255));
		this.jLabel3.setText("商品编码");
		this.jPanel1.add(this.jLabel3);
		this.jLabel3.setBounds(20, 50, 50, 20);

		this.jLabel7.setText("型号规格");
		this.jPanel1.add(this.jLabel7);
		this.jLabel7.setBounds(20, 110, 60, 20);

		this.jLabel9.setBackground(new Color(0, 0, 255));
		this.jLabel9.setText("单    位");
		this.jPanel1.add(this.jLabel9);
		this.jLabel9.setBounds(20, 140, 50, 20);

		this.jLabel1.setBackground(new Color(0, 0, 255));
		this.jLabel1.setText("单    价");
		this.jPanel1.add(this.jLabel1);
		this.jLabel1.setBounds(210, 50, 40, 20);

		this.jLabel5.setBackground(new Color(0, 0, 255));
		this.jLabel5.setText("商品名称");
		this.jPanel1.add(this.jLabel5);
		this.jLabel5.setBounds(20, 80, 50, 20);

		this.tfCredenceNo.setFocusable(false);
		this.jPanel1.add(this.tfCredenceNo);
		this.tfCredenceNo.setBounds(260, 20, 140, 25);

		this.tfSeqNum.setFocusable(false);
		this.jPanel1.add(this.tfSeqNum);
		this.tfSeqNum.setBounds(70, 20, 120, 25);

		this.tfComplexCode.setFocusable(false);
		this.jPanel1.add(this.tfComplexCode);
		this.tfComplexCode.setBounds(70, 50, 100, 25);
		this.jPanel1.add(this.tfName);
		this.tfName.setBounds(70, 80, 330, 25);
		this.jPanel1.add(this.tfSpec);
		this.tfSpec.setBounds(70, 110, 330, 25);
		this.jPanel1.add(this.tfPrice);
		this.tfPrice.setBounds(260, 50, 140, 25);

		this.jLabel14.setBackground(new Color(0, 0, 255));
		this.jLabel14.setText("合同序号");
		this.jPanel1.add(this.jLabel14);
		this.jLabel14.setBounds(210, 20, 50, 20);
		this.jPanel1.add(this.cbbUnit);
		this.cbbUnit.setBounds(70, 140, 120, 25);

		this.btnChangeCode.setText("...");
		this.btnChangeCode.setFocusable(false);
		this.btnChangeCode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		this.btnChangeCode.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		this.btnChangeCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnChangeCodeActionPerformed(evt);
			}
		});
		this.jPanel1.add(this.btnChangeCode);
		this.btnChangeCode.setBounds(170, 50, 20, 25);

		getContentPane().add(this.jPanel1, "Center");

		this.jToolBar1.setRollover(true);

		this.btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		this.btnEdit.setText("修改");
		this.btnEdit.setFocusable(false);
		this.btnEdit.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnEdit.setMaximumSize(new Dimension(65, 25));
		this.btnEdit.setMinimumSize(new Dimension(65, 25));
		this.btnEdit.setPreferredSize(new Dimension(65, 25));
		this.btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnEditActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.btnEdit);

		this.btnSave.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		this.btnSave.setText("保存");
		this.btnSave.setFocusable(false);
		this.btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnSave.setMaximumSize(new Dimension(65, 25));
		this.btnSave.setMinimumSize(new Dimension(65, 25));
		this.btnSave.setPreferredSize(new Dimension(65, 25));
		this.btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnSaveActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.btnSave);

		this.btnPre.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/left.gif")));
		this.btnPre.setText("上笔");
		this.btnPre.setFocusable(false);
		this.btnPre.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnPre.setMaximumSize(new Dimension(65, 25));
		this.btnPre.setMinimumSize(new Dimension(65, 25));
		this.btnPre.setPreferredSize(new Dimension(65, 25));
		this.btnPre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnPreActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.btnPre);

		this.btnNext.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/right.gif")));
		this.btnNext.setText("下笔");
		this.btnNext.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnNext.setMaximumSize(new Dimension(65, 25));
		this.btnNext.setMinimumSize(new Dimension(65, 25));
		this.btnNext.setPreferredSize(new Dimension(65, 25));
		this.btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnNextActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.btnNext);

		this.btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		this.btnClose.setText("关闭");
		this.btnClose.setFocusable(false);
		this.btnClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		this.btnClose.setMaximumSize(new Dimension(65, 25));
		this.btnClose.setMinimumSize(new Dimension(65, 25));
		this.btnClose.setPreferredSize(new Dimension(65, 25));
		this.btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DgContractEdiTrImg.this.btnCloseActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.btnClose);

		// "First" is the BorderLayout line-start position, which puts the toolbar above the field
		// panel.
		getContentPane().add(this.jToolBar1, "First");

		// Centers the 431x246 dialog on screen. On a 1920x1080 screen, x = (1920-431)/2 = 744 and
		// y = (1080-246)/2 = 417, using integer division.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 431) / 2,
				(screenSize.height - 246) / 2, 431, 246);
	}

	/**
	 * Returns true when no error text was collected. Otherwise it shows the text in a warning box
	 * and returns false, and the save is cancelled.
	 */
	private boolean checkData() {
		String error = "";

		if (error.equals(""))
			return true;
		JOptionPane.showMessageDialog(this, error, "提示！",
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * dataState is set to 0 before saveData so that saveData's own setState call already shows the
	 * browse-mode controls after the save.
	 */
	private void btnSaveActionPerformed(ActionEvent evt) {

		if (!checkData())
			return;
		fillData();
		this.dataState = 0;
		saveData();

	}

	/**
	 * The server's returned object replaces contractImg so that later edits work on the saved
	 * instance. updateRow pushes it into the shared list, and the fields are then refreshed from
	 * it.
	 */
	private void saveData() {

		this.contractImg = (WJContractEdiTrImg) this.contractAction
				.saveOrUpdateObject(CommonVars.getRequest(), this.contractImg);
		this.tablemodeMaterel.updateRow(this.contractImg);
		showData();
		setState();
	}

	/**
	 * showData reloads the fields from the record, so any text typed while browsing is discarded
	 * when edit mode starts. Focus goes to the spec field.
	 */
	private void btnEditActionPerformed(ActionEvent evt) {
		this.dataState = 2;
		showData();
		setState();
		this.tfSpec.requestFocusInWindow();
		this.tfSpec.selectAll();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Opens the credence chooser. A null result, meaning the chooser was cancelled or nothing was
	 * picked, leaves the fields untouched. The picked values only reach the record when fillData
	 * runs on save or navigation.
	 */
	private void btnChangeCodeActionPerformed(ActionEvent evt) {
		BaseImgExgCredence base = (BaseImgExgCredence) getCredence();
		if (base == null)
			return;
		this.tfCredenceNo.setText(base.getCredenceNo().toString());
		this.tfComplexCode.setText(base.getComplexCode());
		this.tfName.setText(base.getName());
		this.tfSpec.setText(base.getSpec());

		// The first call here triggers the server lookup that fills the restricted-code cache.
		boolean ln = getMapGzImgXZ().get(base.getComplexCode()) != null;
		this.cbbUnit.setSelectedItem(base.getUnit());

	}

	/**
	 * Puts the cursor in the price field with its text selected when the window first opens.
	 */
	private void formWindowOpened(WindowEvent evt) {

		this.tfPrice.requestFocus();
		this.tfPrice.selectAll();
	}

	/**
	 * In edit or add mode the current record is saved before moving. dataState is not reset, so
	 * the next record also opens in edit mode. If the model has no current row after moving, the
	 * dialog keeps showing the saved record.
	 */
	private void btnNextActionPerformed(ActionEvent evt) {

		if (this.dataState != 0) {
			fillData();
			saveData();
		}

		this.tablemodeMaterel.nextRow();

		if (tablemodeMaterel.getCurrentRow() != null) {
			this.contractImg = (WJContractEdiTrImg) this.tablemodeMaterel
					.getCurrentRow();
			showData();
			setState();
			this.tfPrice.requestFocusInWindow();
			this.tfPrice.selectAll();
		}

	}

	/**
	 * Mirrors btnNextActionPerformed, moving to the previous row instead.
	 */
	private void btnPreActionPerformed(ActionEvent evt) {

		if (this.dataState != 0) {
			fillData();
			saveData();
		}

		this.tablemodeMaterel.previousRow();

		if (this.tablemodeMaterel.getCurrentRow() != null) {
			this.contractImg = (WJContractEdiTrImg) this.tablemodeMaterel
					.getCurrentRow();
			showData();
			setState();
			this.tfPrice.requestFocusInWindow();
			this.tfPrice.selectAll();
		}
	}

	/**
	 * The column set and single-result flag are set through static DgCommonQuery methods before
	 * the dialog instance is created. The candidates come from findCredemce for this record's
	 * contract. The picked row is returned only when isOk reports that the chooser was confirmed.
	 */
	private Object getCredence() {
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

		List slist = this.contractAction.findCredemce(CommonVars.getRequest(),
				this.contractImg.getWjContract(), true);

		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(true);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk())
			return dgCommonQuery.getReturnValue();
		return null;
	}

	/**
	 * Fetched once with the "I" argument and then reused for every chooser pick in this dialog.
	 */
	private Map<String, String> getMapGzImgXZ() {
		if (this.mapGzImgXZ == null)
			this.mapGzImgXZ = this.contractAction.findRestrictedForXZ(
					CommonVars.getRequest(), "I");
		return this.mapGzImgXZ;
	}

	private JButton btnChangeCode;
	private JButton btnClose;
	private JButton btnEdit;
	private JButton btnNext;
	private JButton btnPre;
	private JButton btnSave;
	private JCheckBox cbIsBuyIn;
	private JComboBox cbbUnit;
	private JLabel jLabel1;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JToolBar jToolBar1;
	private JTextField tfComplexCode;
	private JTextField tfCredenceNo;
	private JTextField tfName;
	private JTextField tfPrice;
	private JTextField tfSeqNum;
	private JTextField tfSpec;
}
