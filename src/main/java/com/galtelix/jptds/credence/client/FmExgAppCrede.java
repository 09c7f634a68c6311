/*
 * Swing internal frame for keeping finished-product credence records (ExgCredence). The top table
 * lists rows loaded through credenceAction, and the form below shows the selected row. The int
 * dataState drives the screen: add and copy set it to 1, edit to 2 and renumber to 3, each locking
 * the table; save or cancel returns it to 0. setState then recomputes every button and field from
 * dataState, the company's customs flag and the selected record. The exgCredence field is
 * reassigned by selection, most handlers and the auto-sort thread. A changed credence number is
 * carried over to contract products' voucher codes.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonQuery;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ComponentControl;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.DgCommonQueryPage;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.DataOriginType;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.jptds.message.client.CspMessageHelper;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * 
 * @说明：出口成品
 */
public class FmExgAppCrede extends JInternalFrameBase {

	/**
	 * Service beans are looked up from the shared application context when the frame is built.
	 * Every server call below passes CommonVars.getRequest() as its first argument.
	 */
	private CredenceAction credenceAction = (CredenceAction) CommonVars
			.getApplicationContext().getBean("credenceAction");

	private CustomBaseAction base = (CustomBaseAction) CommonVars
			.getApplicationContext().getBean("customBaseAction");

	// 对应料件表格模式
	private JTableListModel tableModelImg = null;

	// 表格模式
	private JTableListModel tableModelExg = null;

	// 当前成品凭证
	private ExgCredence exgCredence = null;

	// 当前料件凭证
	private UnitWasteCredence unitWasteCredence = null;

	/**
	 * Last commodity picked through getComplexs, either from the picker button or from pressing
	 * Enter in tfComplex. Only its code and name reach the form.
	 */
	private Complex complex = null;

	// 状态常量（0 ---什么也不能干的状态， 1----编辑新增状态， 2-----编辑修改状态， 3--------修改成品编号）
	private int dataState = 0;

	// 系统设置相关
	private SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");

	// 颜色列表
	List lsColor = new ArrayList();

	// 审核状态筛选 0:全部，1：未申报，2：等待审批，3：审批通过，4：审批不通过
	private String auditingState = "0";

	// 当前的成品凭证List
	List<ExgCredence> listExgCredence = new ArrayList<ExgCredence>();

	// 默认公司
	Company company = null;

	/** 构造方法 */
	public FmExgAppCrede() {

		// initComponents must run first because it creates every widget that initUIComponents and
		// the table setup configure.
		initComponents();
		initUIComponents();
		// 初始化对应料件列表
		List<UnitWasteCredence> list = new Vector<UnitWasteCredence>();
		// Both tables start with empty lists so tableModelImg and tableModelExg are non-null
		// before any listener fires. Real product rows arrive later through refreshData.
		initTableImg(list);
		// 初始化当前成品列表
		List<ExgCredence> listExg = new ArrayList<ExgCredence>();
		initTableExg(listExg);

		// The material tab built in initComponents is taken out again, so the tabbed pane shows
		// only the product form.
		jTabbedPane1.remove(jPanel2);

		// Index 1 is the 全部 entry added in initUIComponents. Changing the selection fires the
		// combo's action listener. When the entry text matches DeclareState's label for "0", that
		// listener sets auditingState to "0" and loads the table through refreshData.
		cbbSearchAppState.setSelectedIndex(1);
		// 加载相关设置
		setState();
	}

	/**
	 * 
	 * @方法功能说明：控制界面树的状态
	 * @参数：@param flag
	 * @return:void
	 */
	private void setTreeState(boolean flag) {
		// While a record is being added or edited the table is disabled. A selection change would
		// run showData and overwrite the fields being typed.
		tbExg.setEnabled(flag);
	}

	/**
	 * Used after a save or declaration: the row object in the model is replaced, then the form is
	 * re-read from the current row.
	 */
	private void setTableDeleteOrUpdate(ExgCredence exg) {
		tableModelExg.updateRow(exg);
		showData();
	}

	/**
	 * 
	 * @方法功能说明：设置页面焦点和按钮的状态
	 */
	private void setState() {

		// isState stays true when no row is selected, and it disables every button that needs a
		// current record. When a row is selected, exgCredence is refreshed from it first.
		boolean isState = true;
		if (tableModelExg != null && tableModelExg.getCurrentRow() != null) {
			exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
			isState = false;
		}
		// The company is reloaded from the server on every call, so the customs flag is current.
		// initTableExg reads this same field when it decides whether to add the customs columns.
		company = (Company) systemAction.load(CommonVars.getRequest(),
				Company.class, CommonVars.getCompany().getId());
		boolean isCustomState = false;
		boolean isCustom = company.getIsCustom() == null ? false : company
				.getIsCustom();
		// In add mode (1) the form holds a brand-new record, so the customs lock is not applied.
		// Otherwise the descriptive fields lock when the company is customs-linked and the
		// record's dataOriginType is "1". edit() and the save handler treat "1" as data fetched
		// from customs.
		if (dataState != 1) {
			boolean isOriginType = exgCredence == null ? false : "1"
					.equals(exgCredence.getDataOriginType());
			isCustomState = isCustom && isOriginType;
		}
		// New records are allowed only under the 全部 ("0") or 未申报 ("1") filter.
		boolean isAddState = "1".equals(auditingState) || "0".equals(auditingState);
		btnDowloadHg.setVisible(isCustom);
		btnDowloadHg.setEnabled(isCustom && dataState == 0);
		btnAdd.setEnabled(dataState == 0 && isAddState);
		btnCopy.setEnabled(dataState == 0 && !isState);
		btnSave.setEnabled(dataState == 2 || dataState == 1 || dataState == 3);
		btnCancel.setEnabled(dataState == 2 || dataState == 1
				|| dataState == 3);
		btnRefurbish.setEnabled(dataState == 0);
		btnDeclare.setEnabled(dataState == 0 && !isState);
		btnSynContract.setEnabled(dataState == 0 && !isState);
		btnAutoSort.setEnabled(dataState == 0 && !isState);
		
		tfApproveprocessUnitPrice.setEditable(false);

		tfAppNotion.setEditable(false);
		// The credence number is editable only in renumber mode (3). The descriptive fields are
		// editable only in add or edit mode, and not for customs-locked records.
		tfCredenceNo.setEditable(dataState == 3 && !isCustomState);
		tfName.setEditable(dataState != 0 && dataState != 3 && !isCustomState);
		cbbUnit.setEnabled(dataState != 0 && dataState != 3 && !isCustomState);
		tfDeclareprocessUnitPrice.setEditable(dataState != 0 && dataState != 3
				&& !isCustomState);

		// A JTextArea has no disabled look of its own, so the note area is painted with the button
		// background whenever it is read-only.
		tfNote.setBackground((dataState != 0 && dataState != 3 && !isCustomState) ? Color.white
				: UIManager.getDefaults().getColor("Button.background"));

		// Unit price, consuming country and currency stay editable in add or edit mode, even for
		// customs-locked records.
		tfUnitPrice.setEditable(dataState != 0 && dataState != 3);
		cbbCountry.setEnabled(dataState != 0 && dataState != 3);
		cbbCurr.setEnabled(dataState != 0 && dataState != 3);
		tfNote.setEditable(dataState != 0 && dataState != 3 && !isCustomState);
		tfSpec.setEditable(dataState != 0 && dataState != 3 && !isCustomState);
		tfComplex.setEditable(dataState != 0 && dataState != 3
				&& !isCustomState);
		btnComplex.setEnabled(dataState != 0 && dataState != 3
				&& !isCustomState);

		String appState = exgCredence == null ? "" : exgCredence.getAppState();

		String modifyMake = exgCredence == null ? "": exgCredence.getModifyMark();
		// isModifyMakedelete is true for any record whose mark is not "3". So delete and renumber
		// are offered only for newly added records. Delete also requires that the record is not
		// waiting for approval, and renumber requires appState "1".
		boolean isModifyMakedelete = !"3".equals(modifyMake); // 修改标志 3 新增
		// Records waiting for approval (appState "2") cannot be edited.
		btnEdit.setEnabled(!"2".equals(appState) && dataState == 0 && !isState);
		btnDelete.setEnabled(!"2".equals(appState) && dataState == 0
				&& !isState && !isModifyMakedelete && !isCustomState);
		btnEditSeqNum.setEnabled("1".equals(appState) && dataState == 0
				&& !isState && !isModifyMakedelete && !isCustomState);
		btnProcessResult.setVisible(true);
	}

	/**
	 * 
	 * @方法功能说明：对应料件状态设置
	 * @return:void
	 */
	private void setStateImg() {
		// Needs a non-null exgCredence. The material buttons are disabled while the product is
		// waiting for approval ("2") or approved ("3").
		boolean flag = ("2".equals(exgCredence.getAppState()) || "3"
				.equals(exgCredence.getAppState())) ? true : false;
		btnAddImg.setEnabled(dataState == 0 && !flag);
		btnEditImg.setEnabled(dataState == 0 && !flag);
		btnDeleteImg.setEnabled(dataState == 0 && !flag);
		btnCalExgPrice.setEnabled(dataState == 0 && !flag);
	}

	/**
	 * 
	 * @方法功能说明：显示数据
	 */
	private void showData() {
		// The form follows the table model's current row rather than the exgCredence field, and
		// the field is overwritten with that row here.
		if (tableModelExg == null) {
			return;
		}
		exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
		// With no row (empty list or nothing matched by a filter), every field is cleared, the
		// prices are set to zero and the combos are set to no selection.
		if (exgCredence == null) {
			tfCredenceNo.setText("");
			tfModifyMark.setText("");
			tfAuditing.setText("");
			cbbCountry.setSelectedIndex(-1);
			tfComplex.setText("");
			tfName.setText("");
			tfSpec.setText("");
			cbbCurr.setSelectedIndex(-1);
			cbbUnit.setSelectedIndex(-1);
			tfUnitPrice.setValue(0);
			tfApproveprocessUnitPrice.setText("0.0");
			tfDeclareprocessUnitPrice.setValue(0);
			tfNote.setText("");
			tfAppNotion.setText("");
			return;
		}
		// String.valueOf turns a null credence number into the text "null".
		tfCredenceNo.setText(String.valueOf(exgCredence.getCredenceNo()));
		if (exgCredence.getComplexCode() != null) {
			tfComplex.setText(exgCredence.getComplexCode());
		} else {
			tfComplex.setText("");
		}
		cbbCountry.setSelectedItem(exgCredence.getCountry());
		tfName.setText(exgCredence.getName());
		tfSpec.setText(exgCredence.getSpec());
		cbbCurr.setSelectedItem(exgCredence.getCurr());
		cbbUnit.setSelectedItem(exgCredence.getUnit());
	
		// Null prices are shown as 0.0 so the formatted fields always hold a number.
		tfUnitPrice
				.setValue(exgCredence.getUnitPrice() == null ? 0.0 : exgCredence
						.getUnitPrice().doubleValue());
		
		tfApproveprocessUnitPrice.setValue(exgCredence.getApproveprocessUnitPrice() == null ? 0.0: exgCredence.getApproveprocessUnitPrice().doubleValue());
		tfDeclareprocessUnitPrice.setValue(exgCredence.getDeclareprocessUnitPrice() == null ? 0.0
						: exgCredence.getDeclareprocessUnitPrice().doubleValue());
		tfNote.setText(exgCredence.getNote());
		tfAppNotion.setText(exgCredence.getAppNotion());

		// Stored codes are turned into display labels through DeclareState and ModifyMarkState. A
		// null code shows as an empty field.
		tfAuditing
				.setText(exgCredence.getAppState() == null ? "" : DeclareState
						.getDeclareState(exgCredence.getAppState()));
		tfModifyMark
				.setText(exgCredence.getModifyMark() == null ? ""
						: ModifyMarkState.getModifyMarkSpec(exgCredence
								.getModifyMark()));
	}

	/**
	 * 
	 * @方法功能说明：初始化控件
	 */
	private void initUIComponents() {
		// 加载国家列表
		cbbCountry.removeAllItems();
		// Country, currency and unit combos share models from CustomBaseModel. Their editor and
		// renderer show the code and name properties at widths 50 and 100. Selection index -1
		// starts them empty.
		cbbCountry.setModel(CustomBaseModel.getInstance().getCountryModel());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCountry,
				"code", "name");
		cbbCountry.setRenderer(CustomBaseRender.getInstance().getRender("code",
				"name", 50, 100));
		cbbCountry.setSelectedIndex(-1);

		cbbCurr.removeAllItems();
		cbbCurr.setModel(CustomBaseModel.getInstance().getCommonCurrModel());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbCurr,
				"code", "name");
		cbbCurr.setRenderer(CustomBaseRender.getInstance().getRender("code",
				"name", 50, 100));
		cbbCurr.setSelectedIndex(-1);

		// 加载单位列表
		cbbUnit.removeAllItems();
		cbbUnit.setModel(CustomBaseModel.getInstance().getUnitModel());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(cbbUnit,
				"code", "name");
		cbbUnit.setRenderer(CustomBaseRender.getInstance().getRender("code",
				"name", 50, 100));
		cbbUnit.setSelectedIndex(-1);

		// 选择器改变的时候
		tbExg.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					// Adjusting events are skipped, so a mouse drag is handled once when it ends.
					// An empty selection is ignored, so the form keeps the last record.
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting()) {
							return;
						}

						JTableListModel tableModel = (JTableListModel) tbExg
								.getModel();
						if (tableModel != null) {
							ListSelectionModel lsm = (ListSelectionModel) e
									.getSource();
							if (!lsm.isSelectionEmpty()) {
								exgCredence = (ExgCredence) tableModel
										.getCurrentRow();
								showData();
								// 设置按钮状态
								setState();
							}
						}
					}
				});

		tfSearchCode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Filter column 2 lines up with complexCode, the second column declared in
				// initTableExg. The box is cleared after each search, so the next Enter starts
				// from an empty text.
				tableModelExg.filter(2, tfSearchCode.getText().trim(), false);
				showData();
				// 设置下次查询式的框内内容为空
				tfSearchCode.setText("");
				tfSearchCode.requestFocus();
			}
		});

		tfSearchName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Column 3 lines up with name, the third declared column.
				tableModelExg.filter(3, tfSearchName.getText().trim(), false);
				showData();
				// 设置下次查询式的框内内容为空
				tfSearchName.setText("");
				tfSearchName.requestFocus();
			}
		});

		tfComplex.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Enter in the commodity field looks the code up. On a hit, the first match fills
				// the form and btnComplex is made non-focusable so Tab skips it. On a miss, focus
				// moves to btnComplex so the picker can be opened.
				String complexCode = tfComplex.getText().trim();
				List comList = credenceAction.findComplexByCode(CommonVars
						.getRequest(), complexCode);
				if (comList != null && comList.size() > 0) {
					btnComplex.setFocusable(false);
					getComplexs(((Complex) (comList.get(0))));
				} else {
					btnComplex.setFocusable(true);
					btnComplex.requestFocus();
				}
			}
		});
		cbbSearchAppState.removeAllItems();
		// Entry order matters: index 0 is blank and index 1 (全部) is what the constructor selects.
		// cbbSearchAppStateActionPerformed maps the chosen text back to a state code by comparing
		// it with DeclareState labels.
		cbbSearchAppState.addItem(new ItemProperty("-1", ""));
		cbbSearchAppState.addItem(new ItemProperty("0", "全部"));
		cbbSearchAppState.addItem(new ItemProperty("1", "未申报"));
		cbbSearchAppState.addItem(new ItemProperty("2", "等待审批"));
		cbbSearchAppState.addItem(new ItemProperty("3", "审批通过"));
		cbbSearchAppState.addItem(new ItemProperty("4", "审批不通过"));
		cbbSearchAppState.setSelectedIndex(0);
		// 试图将全部控件可控，用来控制控件中的JFormattedTextField
		java.awt.Component[] component = jPanel6.getComponents();
		for (int i = 0; i < component.length; i++) {
			ComponentControl.component(component[i]);
		}

		/* 设置所有可输入的数值域的特性 */
		ComponentControl.setFormatterFactory(tfUnitPrice, 5);
		ComponentControl.setFormatterFactory(tfDeclareprocessUnitPrice, 5);
		btnComplex.setFocusable(true);
		// Focus order handed to the inherited setComponentFocusList: commodity code first, then
		// the price, save and add buttons.
		List components = new ArrayList();
		components.add(tfComplex);
		components.add(null);
		components.add(tfUnitPrice);
		components.add(btnSave);
		components.add(btnAdd);
		setComponentFocusList(components);
	}

	/**
	 * 
	 * @方法功能说明：对应料件列表初期化
	 */
	private void initTableImg(List list) {
		// A new model is built on every call and replaces the table's previous model and
		// selection. Columns are read from the UnitWasteCredence properties named here.
		tableModelImg = new JTableListModel(tbImg, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List list = new Vector();
						list.add(addColumn("料件编码", "credenceNo", 80));
						list.add(addColumn("商品名称", "name", 200));
						list.add(addColumn("型号规格", "spec", 100));
						list.add(addColumn("单位", "unit.name", 80));
						list.add(addColumn("料件单价", "unitPrice", 100));
						list.add(addColumn("预设单耗", "unitWaste", 100));
						list.add(addColumn("预设损耗率％", "waste", 100));
						list.add(addColumn("单项用量", "unitDosage", 120));
						return list;
					}
				});
	}

	/**
	 * 
	 * @方法功能说明：当前成品列表
	 * @参数：@param list
	 */
	private void initTableExg(List list) {
		// Each call builds a fresh model over the given list, so refreshData and this method drop
		// the old selection. The order of the first thirteen columns matters, because code
		// elsewhere addresses model columns 2, 3, 11, 12 and 13 by number.
		tableModelExg = new JTableListModel(tbExg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("成品编号", "credenceNo", 60));
						list.add(addColumn("商品编码", "complexCode", 90));
						list.add(addColumn("商品名称", "name", 150));
						list.add(addColumn("型号规格", "spec", 100));
						list.add(addColumn("消费国地", "country.name", 80));
						list.add(addColumn("申报单位", "unit.name", 50));
						list.add(addColumn("单价", "unitPrice", 50));
						list.add(addColumn("申报加工单价", "declareprocessUnitPrice",
								80));
						list.add(addColumn("批准加工单价", "approveprocessUnitPrice",
								80));
						list.add(addColumn("币制", "curr.name", 45));
						list.add(addColumn("审核状态", "appState", 80));
						list.add(addColumn("修改标志", "modifyMark", 50));
						list.add(addColumn("数据来源", "dataOriginType", 60));
						// The two customs columns go after dataOriginType, so the fixed indexes
						// used by the renderer and the filters do not move.
						if (company.getIsCustom() != null
								&& company.getIsCustom()) {
							list.add(addColumn("备案号", "gNo", 60));
							list.add(addColumn("备案资料库编号", "emsNo", 100));
						}
						return list;
					}
				});

		// Renderers are installed after the model exists because setTableRowColor counts the
		// model's columns. Reordering is off because the renderer compares its view column index
		// with 11, 12 and 13, and those numbers only hold while view order equals model order.
		setTableRowColor(tbExg);
		tbExg.getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * 设置当前行的颜色。
	 */
	private void changeTableRowColor(JTable table, int row, Component comp) {
		// Column 11 lines up with appState, the eleventh column declared in initTableExg. A null
		// state leaves the colour unchanged.
		if (table.getModel().getValueAt(row, 11) == null) {
			return;
		}
		String appState = ((String) table.getModel().getValueAt(row, 11))
				.toString();
		// "3" (approved) is green, "4" (rejected) red, "2" (waiting) blue, and anything else
		// black.
		if (appState.equals("3")) {
			comp.setForeground(new Color(0, 153, 0));
		} else if (appState.equals("4")) {
			comp.setForeground(Color.RED);
		} else if (appState.equals("2")) {
			comp.setForeground(new Color(0, 0, 204));
		} else {
			comp.setForeground(Color.black);
		}
	}

	// 设置所有列的颜色
	public void setTableRowColor(JTable table) {
		// One renderer per column, starting at index 1, so model column 0 keeps the default
		// renderer.
		int columnCount = table.getModel().getColumnCount();
		for (int i = 1; i < columnCount; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(
					new DefaultTableCellRenderer() {
						public Component getTableCellRendererComponent(
								JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							super.getTableCellRendererComponent(table, value,
									isSelected, hasFocus, row, column);
							// Every cell in a row takes its colour from that row's approval state
							// in model column 11, so the whole row is tinted together.
							String appState = ((String) table.getModel()
									.getValueAt(row, 11)).toString();
							if (appState.equals("3")) {
								setForeground(new Color(0, 153, 0));
							} else if (appState.equals("4")) {
								setForeground(Color.RED);
							} else if (appState.equals("2")) {
								setForeground(new Color(0, 0, 204));
							} else {
								setForeground(Color.black);
							}
							// 设置制为指定的说明
							if (column == 11) {
								super
										.setText(DeclareState
												.getDeclareState(appState
														.toString()));
							}
							String modifyMark = ((String) table.getModel()
									.getValueAt(row, 12)).toString();
							// 设置制为指定的说明
							if (column == 12) {
								super
										.setText(ModifyMarkState
												.getModifyMarkSpec(modifyMark
														.toString()));
							}
							// A null data origin is treated as an empty string before it is
							// translated.
							String dataOriginType = table.getModel().getValueAt(
									row, 13) == null ? "" : ((String) table
									.getModel().getValueAt(row, 13)).toString();
							// 设置制为指定的说明
							if (column == 13) {
								super
										.setText(DataOriginType
												.getDataOriginType(dataOriginType
														.toString()));
							}
							return this;
						}
					});
		}
	}

	/**
	 * 传参数成品表查询
	 */
	private void refreshData(String complexCode, String name) {
		// auditingState is passed to the server query, so the loaded rows already match the state
		// filter. A null or empty result is replaced by an empty list, so the model is never built
		// over null.
		List ls = credenceAction.findExgCredence(CommonVars.getRequest(),
				auditingState, complexCode, name);
		if (ls != null && ls.size() > 0) {
			initTableExg(ls);
		} else {
			initTableExg(new ArrayList());
		}
	}

	/**
	 * 
	 * @方法功能说明：根据成品凭证刷新对应表
	 * @参数：@param exgId
	 */
	private void refurbishWater(String exgId) {
		// Same null-to-empty handling as refreshData, for the material rows of one product id.
		List list = credenceAction.findUnitWasteCredenceByExgId(CommonVars
				.getRequest(), exgId);
		if (list != null && list.size() > 0) {
			initTableImg(list);
		} else {
			initTableImg(new ArrayList());
		}
	}

	/**
	 * 
	 * @方法功能说明：成品新增
	 */
	private void add() {
		tfComplex.requestFocus();
		// The number shown is a preview; null becomes "1". When saving in add mode, fillData asks
		// credenceAction for the number again, and that later value is the one stored.
		Integer credenceNo = credenceAction
				.getExgCredenceNo(CommonVars.getRequest());
		// 凭证编号
		tfCredenceNo.setText(credenceNo == null ? "1" : String
				.valueOf(credenceNo));
		// 修改状态
		tfModifyMark.setText("新增");
		// 审核状态
		tfAuditing.setText("未审核");
		cbbCountry.setSelectedIndex(-1);
		tfComplex.setText("");
		tfName.setText("");
		tfSpec.setText("");
		// The currency defaults to the logged-in company's currency when it has one.
		if (CommonVars.getCompany().getCurr() != null) {
			cbbCurr.setSelectedItem(CommonVars.getCompany().getCurr());
		} else {
			cbbCurr.setSelectedIndex(-1);
		}
		cbbUnit.setSelectedIndex(-1);
		// 单价
		tfUnitPrice.setValue(0);
		// 批准加工单价
		tfApproveprocessUnitPrice.setValue(0);
		// 申报加工单价
		tfDeclareprocessUnitPrice.setValue(0);
		// 备注
		tfNote.setText("");

		tfAppNotion.setText("");
		tfComplex.setFocusable(true);
		cbbUnit.setFocusable(true);
		tfComplex.requestFocus();
		// dataState must be 1 before setState runs, because setState reads it to unlock the fields
		// and enable save and cancel.
		dataState = 1;
		setTreeState(false);
		setState();
	}

	/**
	 * 
	 * @方法功能说明：成品编辑
	 * @修改内容：海关获取的数据，商品编码和单位设为不可获得焦点，不能被TAB到。
	 */
	private void edit() {
		// For customs-linked companies editing a customs record, the commodity code and unit
		// cannot be changed. They are also taken out of the Tab order, and focus starts at the
		// country combo instead.
		boolean isCustom = company.getIsCustom() == null ? false : company
				.getIsCustom();
		boolean isOriginType = exgCredence == null ? false : "1"
				.equals(exgCredence.getDataOriginType());
		if (isCustom && isOriginType) {
			tfComplex.setFocusable(false);
			cbbUnit.setFocusable(false);
			cbbCountry.requestFocus();
		} else {
			tfComplex.requestFocus();
		}
		setTreeState(false);
		dataState = 2;
		setState();
	}

	/**
	 * 
	 * @方法功能说明：成品删除
	 */
	private void delete() {
		List lsit = new ArrayList();
		List listContractExg = new ArrayList<WJContractExg>();
		String imgSeqNum = "";
		// Nothing is deleted without a selected row and a yes on the first confirmation.
		if (tableModelExg.getCurrentRows().size() <= 0) {
			JOptionPane.showMessageDialog(this, "请选择要删除的数据行!", "提示",
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			if (JOptionPane.showConfirmDialog(this, "是否确定删除数据!", "提示",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			List<ExgCredence> list = tableModelExg.getCurrentRows();
			for (ExgCredence data : list) {
				// 根据凭证编码查询所有有此凭证的合同成品
				List contractExg = credenceAction.findContractExgByCredenceNo(
						CommonVars.getRequest(), data.getCredenceNo());
				if (contractExg != null && contractExg.size() > 0) {
					for (int i = 0; i < contractExg.size(); i++) {
						WJContractExg exg = (WJContractExg) contractExg.get(i);
						imgSeqNum += "合同申请文号:" + exg.getWjContract().getApplyNo()
								+ "合同成品序号:" + exg.getSeqNum() + "凭证序号:"
								+ exg.getVoucherCode();
						imgSeqNum += "\n";
					}
					listContractExg.addAll(contractExg);
				}
				lsit.add(data);
			}

			// A second confirmation lists those references. Answering no leaves both records and
			// contracts untouched.
			if (listContractExg != null && listContractExg.size() > 0) {
				if (JOptionPane.showConfirmDialog(this, "合同中已调用了以下凭证序号\n"
						+ imgSeqNum + "删除还将继续吗？", "提示", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}

			// Before deleting, every referencing contract product has its voucher code reset to 0
			// and is saved, so no contract keeps a number that is about to disappear.
			for (int i = 0; i < listContractExg.size(); i++) {
				WJContractExg exg = ((WJContractExg) listContractExg.get(i));
				exg.setVoucherCode(0);
				credenceAction.saveOrUpdate(CommonVars.getRequest(), exg);
			}
			// 删除数据
			Map<Integer, List<ExgCredence>> map = credenceAction
					.deleteExgCredence(CommonVars.getRequest(), lsit);
			List lsDelete = map.get(0);
			if (lsDelete != null && lsDelete.size() > 0) {
				tableModelExg.deleteRows(lsDelete);
			}
			List lsUpdate = map.get(1);
			if (lsUpdate != null && lsUpdate.size() > 0) {
				// Under the 全部 filter, updated rows stay visible with their new values. Under any
				// other filter they no longer match, so they are removed from the view.
				if (auditingState.equals("0")) {
					tableModelExg.updateRows(lsUpdate);
				} else {
					tableModelExg.deleteRows(lsUpdate);
					showData();
				}
			}
		}
		// 状态变为非编辑
		dataState = 0;
		setState();
	}

	/**
	 * 
	 * @方法功能说明：删除对应料件
	 */
	private void deleteWaster() {
		List lsit = new ArrayList();
		// Each selected material row is deleted on the server one at a time, then all are removed
		// from the table together.
		if (tableModelImg.getCurrentRows() != null) {
			if (JOptionPane.showConfirmDialog(this, "是否确定删除数据!", "提示",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			List<UnitWasteCredence> list = tableModelImg.getCurrentRows();
			for (UnitWasteCredence data : list) {
				lsit.add(data);
				// 删除数据
				credenceAction.deleteUnitWasteCredence(CommonVars.getRequest(),
						data);
			}
			tableModelImg.deleteRows(lsit);
		} else {
			JOptionPane.showMessageDialog(this, "请选择要删除的数据行!", "提示",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 
	 * @方法功能说明：编辑对应料件
	 */
	private void editWaster() {
		if (tableModelImg.getCurrentRow() == null) {
			return;
		}
		DgUnitWaster dg = new DgUnitWaster();
		// 成品名称
		dg.setExgName(exgCredence.getName());
		dg.setTableModel(tableModelImg);
		dg.setDataState(2);
		dg.setVisible(true);
		// After the dialog's setVisible call, the current row is re-read by id from the server so
		// the table shows what was stored.
		unitWasteCredence = (UnitWasteCredence) tableModelImg.getCurrentRow();
		unitWasteCredence = credenceAction.findUnitWasteCredenceById(CommonVars
				.getRequest(), unitWasteCredence.getId());
		tableModelImg.updateRow(unitWasteCredence);

	}

	/**
	 * 
	 * @方法功能说明：取消方法
	 */
	private void cancel() {
		// A yes re-shows the current row, or clears the form when there is none. Any typed values
		// are then discarded and the table unlocks.
		if (JOptionPane.showConfirmDialog(this, "数据已修改，确认不保存吗？", "提示!",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
			if (tableModelExg.getCurrentRow() != null) {
				showData();
			} else {
				exgCredence = null;
				showData();
			}
			setTreeState(true);
			dataState = 0;
			setState();
		}
	}

	/**
	 * 
	 * @方法功能说明：成品保存
	 */
	private void save() {
		/* 保存凭证 */
		if (dataState == 1) {
			// A new record starts with modify mark "3" and approval state "1". The entity returned
			// by the save replaces the local one before it is added to the table.
			exgCredence = new ExgCredence();
			// 修改标志：新增
			exgCredence.setModifyMark("3");
			// 审核状态：未申报
			exgCredence.setAppState("1");
			fillData(exgCredence);
			// 保存数据
			exgCredence = credenceAction.saveExgCredence(CommonVars
					.getRequest(), exgCredence);
			// 将数据插入到表格中
			tableModelExg.addRow(exgCredence);
		} else if (dataState == 2 || dataState == 3) {
			// Edit and renumber modes change the table's own row object in place, then save it.
			exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
			// The old number is captured before fillData overwrites it from tfCredenceNo. The
			// contract remap below needs both values.
			Integer oldCredenceNo = exgCredence.getCredenceNo();
			exgCredence.setNote(tfNote.getText().trim());
			exgCredence.setAppNotion(tfAppNotion.getText().trim());
			fillData(exgCredence);
			// 保存数据
			exgCredence = credenceAction.saveExgCredence(CommonVars
					.getRequest(), exgCredence);
			// Both branches replace the row. setTableDeleteOrUpdate also re-reads the form, which
			// matters when fillData has just reset the approval state and mark.
			if ("3".equals(exgCredence.getModifyMark())) {
				tableModelExg.updateRow(exgCredence);
			} else {
				setTableDeleteOrUpdate(exgCredence);
			}
			// Renumbering maps old to new, for example {4: 9}. sycContract then changes every
			// contract product with voucher code 4 to 9.
			if (dataState == 3) {
				Map mapContractVoucherCode = new HashMap();
				mapContractVoucherCode.put(oldCredenceNo, exgCredence
						.getCredenceNo());
				sycContract(mapContractVoucherCode);
			}
		}
		// The table is unlocked and dataState cleared before setState, so the buttons reflect the
		// idle state.
		setTreeState(true);
		dataState = 0;
		setState();
	}

	/**
	 * 
	 * @方法功能说明：save方法的公用方法，填充数据并判断修改标志
	 * @参数：@param data
	 * @return:void
	 */
	private void fillData(ExgCredence data) {
		// Add mode takes a fresh number from the server and marks the origin "2". Edit and
		// renumber modes parse the number from tfCredenceNo.
		if (dataState == 1) {
			data.setCredenceNo(credenceAction
					.getExgCredenceNo(CommonVars.getRequest()));
			data.setDataOriginType("2");
		} else {
			// 凭证编号
			data.setCredenceNo(Integer.valueOf(tfCredenceNo.getText()));
		}
		// point is used as the decimal scale for rounding the unit price and the approved price
		// below.
		int point=CommonVars.getParameterSetCacheByType(2);
		// The snapshot is taken after the credence number is set but before the form values are
		// copied in. So a change of number alone does not count as a change in the fullEquals
		// test.
		ExgCredence old=(ExgCredence)data.clone();
		// 消费国地
		data.setCountry((Country) cbbCountry.getSelectedItem());
		// 商品编码
		data.setComplexCode(tfComplex.getText().trim());
		// 商品名称
		data.setName(tfName.getText().trim());
		// 规格
		data.setSpec(tfSpec.getText().trim());
		data.setCurr((Curr) cbbCurr.getSelectedItem());
		// 申报单位
		data.setUnit((Unit) cbbUnit.getSelectedItem());
		// The price parsed from the text is overwritten on the next line by the field's value
		// rounded half-up to point places. For example, with point 2, a value of 1.235 is stored
		// as 1.24.
		data.setUnitPrice(Double.parseDouble(tfUnitPrice.getText().toString()));
		BigDecimal bd = new BigDecimal(tfUnitPrice.getValue().toString());
		data.setUnitPrice(Double.parseDouble(bd.setScale(point,BigDecimal.ROUND_HALF_UP).toString()));
		
		// 批准加工费单价
		BigDecimal bd1 = new BigDecimal(tfApproveprocessUnitPrice.getText().toString());
		// The approved processing price is taken from the field text and rounded the same way, for
		// example 0.125 to 0.13 with point 2.
		data.setApproveprocessUnitPrice(Double.parseDouble(bd1.setScale(point,BigDecimal.ROUND_HALF_UP).toString()));
		
		// 申报加工费单价
		data.setDeclareprocessUnitPrice(Double
				.parseDouble(tfDeclareprocessUnitPrice.getText().toString()));
		// 备注
		data.setNote(tfNote.getText().trim());
		data.setAppNotion(tfAppNotion.getText().trim());
		
	
		// 修改标志
		if (data.getAppState().equals("3")) { // 审批通过
			if (!data.fullEquals(old)
					&& data.getModifyMark().equals("0")) {
				data.setModifyMark("1"); // 修改
				data.setAppNotion("");
				data.setAppState("1"); // 未申报
			}
		} else if(data.getAppState().equals("4")&& data.getModifyMark().equals("0")){ // 审批不通过
			// 修改时将由审批不通过转为修改，未申报
			data.setModifyMark("1"); // 修改
			data.setAppNotion("");				
			data.setAppState("1"); // 未申报
			
		}
	}
	
	/**
	 * 
	 * @方法功能说明：检查合理性
	 */
	private Boolean checkData() {
		// Every problem is appended to one message. All of them are shown in a single dialog and
		// the method returns false, so save() does not run.
		String str = "";
		String nameModelUintCurr = "";
		if (tfComplex.getText() != null && !"".equals(tfComplex.getText())) {
			// 商品编码在商品库中
			List list = systemAction.findComplexBycode(CommonVars.getRequest(),
					tfComplex.getText().trim());
			// A non-empty commodity code must match at least one entry found by
			// systemAction.findComplexBycode.
			if (list.size() == 0) {
				str += "商品编码在商品编码库中不存;\n";
			}
		} else {
			str += "商品编码不能为空;\n";
		}
		if (tfName.getText() == null || "".equals(tfName.getText())) {
			str += "名称不能为空;\n";
		}
		if (cbbCountry.getSelectedItem() == null) {
			str += "消费国地不能为空;\n";
		}
		if (cbbUnit.getSelectedItem() == null
				|| "".equals(cbbUnit.getSelectedItem())) {
			str += "单位不能为空;\n";
		}
		if (cbbCurr.getSelectedItem() == null) {
			str += "币制不能为空;\n";
		}
		// The unit price must parse and be greater than zero. Zero, a negative value or a value
		// that cannot be parsed each add a message.
		try {
			if (Double.parseDouble(tfUnitPrice.getValue().toString()) <= 0) {
				str += "单价不可小于等于零;\n";
			}
		} catch (Exception e) {
			str += "单价应该是数值类型;\n";
		}
		try {
			Double.parseDouble(tfApproveprocessUnitPrice.getText());
		} catch (Exception e) {
			str += "批准加工费单价应该是数值类型;\n";
		}
		boolean isCustom = false; // 标志是否是海关获取数据
		String id = "";
		// In edit or renumber mode, the current row's id is passed to the server checks so the
		// record is not compared with itself. In add mode the id stays "".
		if (dataState == 2 || dataState == 3) {
			if (tableModelExg.getCurrentRow() != null) {
				isCustom = "1"
						.equals(((ExgCredence) tableModelExg.getCurrentRow())
								.getDataOriginType());
				id = ((ExgCredence) tableModelExg.getCurrentRow()).getId();
			}
		}
		Unit u = (Unit) cbbUnit.getSelectedItem();
		Curr c = (Curr) cbbCurr.getSelectedItem();
		// Duplicate key made from commodity code, name, spec, unit code and currency code, for
		// example "1234/Pump/X1/U1/C1". A missing unit or currency adds an empty segment.
		nameModelUintCurr = tfComplex.getText().trim() + '/'
		+ tfName.getText().trim() + '/' + tfSpec.getText().trim() + '/'
		+ ((u == null) ? "" : u.getCode()) + '/'
		+ ((c == null) ? "" : c.getCode());
		
		// The map holds this key for other product records, with the credence number that already
		// uses it. A hit is reported as a pair of numbers, except for customs records, which may
		// repeat.
		Map<String,Integer> map=credenceAction.checkCredenceIsExist(CommonVars
				.getRequest(), "EXG", id);
		if (map.get(nameModelUintCurr)!=null && !isCustom) { //获取海关成品数据可以重复
			str += "["+tfCredenceNo.getText()+"与"+map.get(nameModelUintCurr).toString()+"]存在重复的商品编码，商品名称，规格，单位，币制。";
		}
		
		// The number must be a positive integer that no other product record uses. Any exception
		// in this block, including a parse failure, is reported as a non-numeric number.
		try {
			if (Integer.parseInt(tfCredenceNo.getText().trim()) <= 0) {
				str += "成品编号不可小于等于零;\n";
			}
			List list = credenceAction.checkImgCredenceNotEequeOwer(
					CommonVars.getRequest(), "EXG", id, Integer
							.valueOf(tfCredenceNo.getText()));
			if (list != null && list.size() > 0) {
				str += "成品编号存在重复;\n";
			}
		} catch (Exception e) {
			str += "成品编号应该是数值类型;\n";
		}
		if (!"".equals(str)) {
			JOptionPane.showMessageDialog(null, str, "警告",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	// 对应料件新增
	private void addImg() {
		// Materials come from the selection dialog. Nothing happens when it is cancelled (null) or
		// returns no rows.
		List list = findAddImg(exgCredence.getId());
		if (list != null && list.size() > 0) {
			List ls = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				ImgCredence img = (ImgCredence) list.get(i);
				// Each chosen material becomes a UnitWasteCredence linked to the current product,
				// with its number, name, spec, unit and price copied. Each one is saved
				// separately, and only the returned entities go into the table.
				UnitWasteCredence waster = new UnitWasteCredence();
				waster.setExgCredence(exgCredence);
				waster.setCredenceNo(img.getCredenceNo());
				waster.setName(img.getName());
				waster.setSpec(img.getSpec());
				waster.setUnit(img.getUnit());
				waster.setUnitPrice(img.getUnitPrice());
				waster = credenceAction.saveUnitWasteCredence(CommonVars
						.getRequest(), waster);
				ls.add(waster);
			}
			tableModelImg.addRows(ls);
		}
	}

	/**
	 * 
	 * @方法功能说明：查询料件编码列表
	 * @return:List
	 */
	public List findAddImg(final String exgId) {

		// The column layout and the multi-select flag are static settings on DgCommonQueryPage, so
		// they are set before the dialog is created.
		List<JTableListColumn> list = new Vector<JTableListColumn>();
		list.add(new JTableListColumn("凭证编码", "credenceNo", 60, Integer.class));
		list.add(new JTableListColumn("名称", "name", 200));
		list.add(new JTableListColumn("型号规格", "spec", 80));
		list.add(new JTableListColumn("单位", "unit.name", 80));
		list.add(new JTableListColumn("单价", "unitPrice", 80));

		DgCommonQueryPage.setTableColumns(list);
		DgCommonQueryPage dgCommonQuery = new DgCommonQueryPage() {
			// Paging and filter arguments are ignored. Each request returns the full list of
			// addable materials for exgId.
			public List getDataSource(int index, int length, String property,
					Object value, boolean isLike) {
				// 查询数据
				return credenceAction
						.findAddImg(CommonVars.getRequest(), exgId);
			}
		};

		dgCommonQuery.setTitle("请选择料件编码");

		DgCommonQueryPage.setSingleResult(false);

		dgCommonQuery.setVisible(true);

		// Returns null when the dialog is not confirmed.
		if (dgCommonQuery.isOk()) {
			return dgCommonQuery.getReturnList();
		}

		return null;
	}

	/**
	 * 
	 * @方法功能说明：初始化界面控件
	 */
	private void initComponents() {
		jSplitPane1 = new JSplitPane();
		jTabbedPane1 = new JTabbedPane();
		jPanel1 = new JPanel();
		panJinBan = new JPanel();
		lbAppNotion = new JLabel();
		jScrollPane2 = new JScrollPane();
		tfAppNotion = new JTextArea();
		jPanel6 = new JPanel();
		lbimgCode1 = new JLabel();
		tfAuditing = new JTextField();
		lbimgCode2 = new JLabel();
		tfModifyMark = new JTextField();
		lbimgCode = new JLabel();
		tfCredenceNo = new JTextField();
		lbcode = new JLabel();
		tfComplex = new JTextField();
		btnComplex = new JButton();
		lbName = new JLabel();
		tfName = new JTextField();
		lbModel = new JLabel();
		tfSpec = new JTextField();
		lbCountry = new JLabel();
		cbbCountry = new JComboBox<Object>();
		lbUnit = new JLabel();
		cbbUnit = new JComboBox<Object>();
		lbCurr = new JLabel();
		cbbCurr = new JComboBox<Object>();
		lbUnitPrice = new JLabel();
		tfUnitPrice = new JFormattedTextField();
		tfDeclareprocessUnitPrice = new JFormattedTextField();
		lbCurr1 = new JLabel();
		lbUnitPrice1 = new JLabel();
		tfApproveprocessUnitPrice = new JFormattedTextField();
		lbNote = new JLabel();
		jScrollPane1 = new JScrollPane();
		tfNote = new JTextArea();
		jPanel2 = new JPanel();
		spnImg = new JScrollPane();
		tbImg = new JTable();
		jPanel5 = new JPanel();
		jToolBar2 = new JToolBar();
		btnAddImg = new JButton();
		btnEditImg = new JButton();
		btnDeleteImg = new JButton();
		btnCalExgPrice = new JButton();
		jPanel4 = new JPanel();
		tbExgpane = new JScrollPane();
		tbExg = new JTable();
		jToolBar3 = new JToolBar();
		jLabel4 = new JLabel();
		cbbSearchAppState = new JComboBox<Object>();
		jSeparator8 = new JToolBar.Separator();
		jLabel2 = new JLabel();
		tfSearchCode = new JTextField();
		btSearchCode = new JButton();
		jSeparator2 = new JToolBar.Separator();
		jLabel3 = new JLabel();
		tfSearchName = new JTextField();
		btSearchName = new JButton();
		jSeparator1 = new JToolBar.Separator();
		jPanel3 = new JPanel();
		jToolBar4 = new JToolBar();
		btnAdd = new JButton();
		btnDowloadHg = new JButton();
		btnCopy = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		btnEditSeqNum = new JButton();
		btnSave = new JButton();
		btnCancel = new JButton();
		btnAutoSort = new JButton();
		btnDeclare = new JButton();
		btnSynContract = new JButton();
		btnProcessResult = new JButton();
		btnRefurbish = new JButton();
		btnClose = new JButton();

		setTitle("成品审批凭证");
		// Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the product table sits on top and the
		// tabbed form below. A divider size of 0 hides the drag handle.
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setDividerSize(0);
		jSplitPane1.setOrientation(0);
		jTabbedPane1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				jTabbedPane1StateChanged(evt);
			}
		});

		// The form panels use a null layout, so every child is placed by the setBounds calls that
		// follow.
		jPanel1.setLayout(null);

		panJinBan.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "审批信息", 0, 0,
				new Font("宋体", Font.BOLD, 12)));
		panJinBan.setOpaque(false);
		panJinBan.setLayout(null);

		lbAppNotion.setText("审核意见");
		panJinBan.add(lbAppNotion);
		lbAppNotion.setBounds(40, 30, 48, 17);

		// The approval note has the button background because setState keeps it read-only.
		tfAppNotion.setBackground(UIManager.getDefaults().getColor(
				"Button.background"));
		tfAppNotion.setColumns(20);
		tfAppNotion.setRows(5);
		jScrollPane2.setViewportView(tfAppNotion);

		panJinBan.add(jScrollPane2);
		jScrollPane2.setBounds(100, 20, 870, 60);

		jPanel1.add(panJinBan);
		panJinBan.setBounds(10, 170, 1000, 90);

		jPanel6.setBorder(BorderFactory.createTitledBorder(null, "成品资料", 0,
				0,
				new Font("宋体", Font.BOLD, 12)));
		jPanel6.setLayout(null);

		lbimgCode1.setText("审核状态");
		jPanel6.add(lbimgCode1);
		lbimgCode1.setBounds(40, 20, 50, 20);

		tfAuditing.setEditable(false);
		tfAuditing.setForeground(new java.awt.Color(51, 0, 255));
		jPanel6.add(tfAuditing);
		tfAuditing.setBounds(100, 20, 160, 21);

		lbimgCode2.setText("修改标志");
		jPanel6.add(lbimgCode2);
		lbimgCode2.setBounds(270, 20, 50, 20);

		tfModifyMark.setEditable(false);
		tfModifyMark.setForeground(new Color(51, 0, 255));
		jPanel6.add(tfModifyMark);
		tfModifyMark.setBounds(330, 20, 160, 21);

		lbimgCode.setText("成品编号");
		jPanel6.add(lbimgCode);
		lbimgCode.setBounds(500, 20, 50, 20);

		tfCredenceNo.setEditable(false);
		jPanel6.add(tfCredenceNo);
		tfCredenceNo.setBounds(560, 20, 160, 21);

		lbcode.setText("商品编码");
		jPanel6.add(lbcode);
		lbcode.setBounds(730, 20, 50, 20);

		jPanel6.add(tfComplex);
		tfComplex.setBounds(790, 20, 160, 21);

		btnComplex.setText("jButton7");
		// The picker button starts outside the Tab order. The tfComplex listener makes it
		// focusable when a typed code is not found.
		btnComplex.setFocusable(false);
		btnComplex.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnComplexActionPerformed(evt);
			}
		});

		jPanel6.add(btnComplex);
		btnComplex.setBounds(950, 20, 23, 21);

		lbName.setText("商品名称");
		jPanel6.add(lbName);
		lbName.setBounds(40, 50, 50, 20);

		jPanel6.add(tfName);
		tfName.setBounds(100, 50, 390, 21);

		lbModel.setText("型号规格");
		jPanel6.add(lbModel);
		lbModel.setBounds(500, 50, 50, 20);

		jPanel6.add(tfSpec);
		tfSpec.setBounds(560, 50, 410, 21);

		lbCountry.setText("消费国地");
		jPanel6.add(lbCountry);
		lbCountry.setBounds(40, 90, 50, 20);

		jPanel6.add(cbbCountry);
		cbbCountry.setBounds(100, 90, 160, 21);

		lbUnit.setText("申报单位");
		jPanel6.add(lbUnit);
		lbUnit.setBounds(270, 90, 50, 20);

		jPanel6.add(cbbUnit);
		cbbUnit.setBounds(330, 90, 160, 21);

		lbCurr.setText("币    制");
		jPanel6.add(lbCurr);
		lbCurr.setBounds(500, 90, 50, 20);

		jPanel6.add(cbbCurr);
		cbbCurr.setBounds(560, 90, 160, 21);

		lbUnitPrice.setText("单    价");
		jPanel6.add(lbUnitPrice);
		lbUnitPrice.setBounds(730, 90, 50, 20);

		tfUnitPrice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tfUnitPriceActionPerformed(evt);
			}
		});

		jPanel6.add(tfUnitPrice);
		tfUnitPrice.setBounds(790, 90, 180, 21);

		tfDeclareprocessUnitPrice
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						tfDeclareprocessUnitPriceActionPerformed(evt);
					}
				});

		jPanel6.add(tfDeclareprocessUnitPrice);
		tfDeclareprocessUnitPrice.setBounds(100, 130, 160, 21);

		lbCurr1.setText("<html><body>申报加<br>工费单价<br><body></html>");
		jPanel6.add(lbCurr1);
		lbCurr1.setBounds(40, 120, 50, 40);

		lbUnitPrice1.setText("<html><body>批准加<br>工费单价<br><body></html>");
		jPanel6.add(lbUnitPrice1);
		lbUnitPrice1.setBounds(270, 120, 50, 40);

		jPanel6.add(tfApproveprocessUnitPrice);
		tfApproveprocessUnitPrice.setBounds(330, 130, 160, 21);

		lbNote.setText("备    注");
		jPanel6.add(lbNote);
		lbNote.setBounds(500, 130, 50, 20);

		tfNote.setColumns(20);
		tfNote.setRows(5);
		jScrollPane1.setViewportView(tfNote);

		jPanel6.add(jScrollPane1);
		jScrollPane1.setBounds(560, 120, 410, 40);

		jPanel1.add(jPanel6);
		jPanel6.setBounds(10, 0, 1000, 170);

		// Tab 0 is the product form. The material tab added below as tab 1 is removed again by the
		// constructor.
		jTabbedPane1.addTab("当前成品", jPanel1);

		jPanel2.setLayout(new BorderLayout());

		tbImg.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 12));
		// Placeholder model; initTableImg replaces it with a JTableListModel.
		tbImg.setModel(new DefaultTableModel(new Object[][] {
				{null, null, null, null}, {null, null, null, null},
				{null, null, null, null}, {null, null, null, null}},
				new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		tbImg.setRowHeight(25);
		spnImg.setViewportView(tbImg);

		jPanel2.add(spnImg, java.awt.BorderLayout.CENTER);

		jPanel5.setMaximumSize(new java.awt.Dimension(1045, 37));
		jPanel5.setMinimumSize(new java.awt.Dimension(1045, 37));
		jPanel5.setPreferredSize(new java.awt.Dimension(1045, 37));

		jToolBar2.setRollover(true);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setMargin(new java.awt.Insets(2, 0, 0, 0));
		jToolBar2.setMaximumSize(new java.awt.Dimension(297, 35));
		jToolBar2.setMinimumSize(new java.awt.Dimension(297, 35));
		jToolBar2.setPreferredSize(new java.awt.Dimension(450, 35));

		btnAddImg.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/add.gif")));
		btnAddImg.setText("增加");
		btnAddImg.setFocusable(false);
		btnAddImg.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAddImg.setPreferredSize(new java.awt.Dimension(88, 31));
		btnAddImg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddImgActionPerformed(evt);
			}
		});

		jToolBar2.add(btnAddImg);

		btnEditImg.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		btnEditImg.setText("修改");
		btnEditImg.setAlignmentX(0.5F);
		btnEditImg.setFocusable(false);
		btnEditImg.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEditImg.setPreferredSize(new java.awt.Dimension(88, 31));
		btnEditImg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditImgActionPerformed(evt);
			}
		});

		jToolBar2.add(btnEditImg);

		btnDeleteImg.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		btnDeleteImg.setText("删除");
		btnDeleteImg.setFocusable(false);
		btnDeleteImg.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDeleteImg.setPreferredSize(new java.awt.Dimension(88, 31));
		btnDeleteImg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteImgActionPerformed(evt);
			}
		});

		jToolBar2.add(btnDeleteImg);

		btnCalExgPrice.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/declare.gif")));
		btnCalExgPrice.setText("计算成品单价");
		btnCalExgPrice.setFocusable(false);
		btnCalExgPrice.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCalExgPrice.setPreferredSize(new java.awt.Dimension(88, 31));
		btnCalExgPrice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCalExgPriceActionPerformed(evt);
			}
		});

		jToolBar2.add(btnCalExgPrice);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addComponent(jToolBar2,
						GroupLayout.PREFERRED_SIZE, 1025,
						GroupLayout.PREFERRED_SIZE).addContainerGap(58,
						Short.MAX_VALUE)));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addComponent(jToolBar2,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

		jTabbedPane1.addTab("对应料件", jPanel2);

		jSplitPane1.setBottomComponent(jTabbedPane1);

		jPanel4.setPreferredSize(new java.awt.Dimension(100, 25));
		jPanel4.setLayout(new BorderLayout());

		// Placeholder model; initTableExg replaces it before rows are shown.
		tbExg.setModel(new DefaultTableModel(new Object[][] {
				{null, null, null, null}, {null, null, null, null},
				{null, null, null, null}, {null, null, null, null}},
				new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
		tbExg.setRowHeight(25);
		tbExgpane.setViewportView(tbExg);

		jPanel4.add(tbExgpane, java.awt.BorderLayout.CENTER);

		jToolBar3.setRollover(true);
		jToolBar3.setPreferredSize(new java.awt.Dimension(100, 30));

		jLabel4.setText("审核状态");
		jLabel4.setMaximumSize(new java.awt.Dimension(60, 15));
		jLabel4.setMinimumSize(new java.awt.Dimension(60, 15));
		jLabel4.setPreferredSize(new java.awt.Dimension(60, 15));
		jToolBar3.add(jLabel4);

		cbbSearchAppState.setMinimumSize(new java.awt.Dimension(120, 21));
		cbbSearchAppState.setPreferredSize(new java.awt.Dimension(120, 21));
		// The item listener does nothing. Filtering is driven by the action listener registered
		// next.
		cbbSearchAppState.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cbbSearchAppStateItemStateChanged(evt);
			}
		});

		cbbSearchAppState.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbbSearchAppStateActionPerformed(evt);
			}
		});

		jToolBar3.add(cbbSearchAppState);

		jSeparator8.setBackground(Color.orange);
		jSeparator8.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jToolBar3.add(jSeparator8);

		jLabel2.setText("商品编码");
		jLabel2.setMaximumSize(new java.awt.Dimension(60, 15));
		jLabel2.setMinimumSize(new java.awt.Dimension(60, 15));
		jLabel2.setPreferredSize(new java.awt.Dimension(60, 15));
		jToolBar3.add(jLabel2);

		jToolBar3.add(tfSearchCode);

		btSearchCode.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 12));
		btSearchCode.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/find.gif")));
		btSearchCode.setText("按商品编码查找");
		btSearchCode.setHorizontalTextPosition(SwingConstants.RIGHT);
		btSearchCode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btSearchCodeActionPerformed(evt);
			}
		});

		btSearchCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				btSearchCodeFocusLost(evt);
			}
		});

		jToolBar3.add(btSearchCode);

		jToolBar3.add(jSeparator2);

		jLabel3.setText("商品名称");
		jLabel3.setMaximumSize(new java.awt.Dimension(60, 15));
		jLabel3.setMinimumSize(new java.awt.Dimension(60, 15));
		jLabel3.setPreferredSize(new java.awt.Dimension(60, 15));
		jToolBar3.add(jLabel3);

		jToolBar3.add(tfSearchName);

		btSearchName.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 12));
		btSearchName.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/find.gif")));
		btSearchName.setText("按商品名称查找");
		btSearchName.setHorizontalTextPosition(SwingConstants.RIGHT);
		btSearchName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btSearchNameActionPerformed(evt);
			}
		});

		jToolBar3.add(btSearchName);

		jToolBar3.add(jSeparator1);

		jPanel4.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

		jSplitPane1.setTopComponent(jPanel4);

		// The split pane fills the centre and the button toolbar panel is added at the top.
		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jPanel3.setMaximumSize(new java.awt.Dimension(1032, 37));
		jPanel3.setMinimumSize(new java.awt.Dimension(1032, 37));
		jPanel3.setPreferredSize(new java.awt.Dimension(1032, 37));

		jToolBar4.setRollover(true);
		jToolBar4.setBorderPainted(false);
		jToolBar4.setMargin(new java.awt.Insets(3, 0, 0, 0));
		jToolBar4.setMaximumSize(new java.awt.Dimension(1060, 35));
		jToolBar4.setMinimumSize(new java.awt.Dimension(1060, 35));
		jToolBar4.setOpaque(false);
		jToolBar4.setPreferredSize(new java.awt.Dimension(1060, 35));

		btnAdd.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/add.gif")));
		btnAdd.setText("新增");
		btnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAdd.setPreferredSize(new java.awt.Dimension(58, 31));
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddActionPerformed(evt);
			}
		});

		jToolBar4.add(btnAdd);

		btnDowloadHg.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/add.gif")));
		btnDowloadHg.setText("获取海关数据");
		btnDowloadHg.setFocusable(false);
		btnDowloadHg.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDowloadHg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDowloadHgActionPerformed(evt);
			}
		});

		jToolBar4.add(btnDowloadHg);

		btnCopy.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/copy.gif")));
		btnCopy.setText("复制");
		btnCopy.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCopy.setPreferredSize(new java.awt.Dimension(58, 31));
		btnCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCopyActionPerformed(evt);
			}
		});

		jToolBar4.add(btnCopy);

		btnEdit.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/edit.gif")));
		btnEdit.setText("修改");
		btnEdit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEdit.setPreferredSize(new java.awt.Dimension(58, 31));
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		jToolBar4.add(btnEdit);

		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/delete.gif")));
		btnDelete.setText("删除");
		btnDelete.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDelete.setPreferredSize(new java.awt.Dimension(58, 31));
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		jToolBar4.add(btnDelete);

		btnEditSeqNum.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/changeDeclare.gif")));
		btnEditSeqNum.setText("修改成品编号");
		btnEditSeqNum.setFocusable(false);
		btnEditSeqNum.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnEditSeqNum.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditSeqNumActionPerformed(evt);
			}
		});

		jToolBar4.add(btnEditSeqNum);

		btnSave.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/save.gif")));
		btnSave.setText("保存");
		btnSave.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSave.setPreferredSize(new java.awt.Dimension(58, 31));
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		jToolBar4.add(btnSave);

		btnCancel.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/cancel.gif")));
		btnCancel.setText("取消");
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setPreferredSize(new java.awt.Dimension(58, 31));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jToolBar4.add(btnCancel);

		btnAutoSort.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/enable.gif")));
		btnAutoSort.setText("自动排序");
		btnAutoSort.setFocusable(false);
		btnAutoSort.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAutoSort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAutoSortActionPerformed(evt);
			}
		});

		jToolBar4.add(btnAutoSort);

		btnDeclare.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/declare.gif")));
		btnDeclare.setText("申报外经");
		btnDeclare.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnDeclare.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeclareActionPerformed(evt);
			}
		});

		jToolBar4.add(btnDeclare);

		btnSynContract.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/ok.gif")));
		btnSynContract.setText("合同同步");
		btnSynContract.setFocusable(false);
		btnSynContract.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSynContract.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSynContractActionPerformed(evt);
			}
		});

		jToolBar4.add(btnSynContract);

		btnProcessResult.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/showReceipt.gif")));
		btnProcessResult.setText("查看回执");
		btnProcessResult.setFocusable(false);
		btnProcessResult.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnProcessResult.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnProcessResultActionPerformed(evt);
			}
		});
		jToolBar4.add(btnProcessResult);

		btnRefurbish.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/refresh.gif")));
		btnRefurbish.setText("刷新");
		btnRefurbish.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRefurbish.setPreferredSize(new java.awt.Dimension(58, 31));
		btnRefurbish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRefurbishActionPerformed(evt);
			}
		});

		jToolBar4.add(btnRefurbish);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("关闭");
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.setPreferredSize(new java.awt.Dimension(58, 31));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jToolBar4.add(btnClose);

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addComponent(jToolBar4,
						GroupLayout.DEFAULT_SIZE, 1075, Short.MAX_VALUE)
						.addContainerGap()));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout.createSequentialGroup().addComponent(jToolBar4,
						GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_START);

		pack();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		doDefaultCloseAction();
	}

	private void btnAddImgActionPerformed(ActionEvent evt) {
		addImg();
	}

	private void btnComplexActionPerformed(ActionEvent evt) {
		Complex obj = (Complex) CommonQuery.getInstance().getComplex();
		if (null != obj) {
			getComplexs(obj);
		}
	}

	/**
	 * The name is filled from the commodity only when it is empty, so a name the user typed is
	 * kept.
	 */
	private void getComplexs(Complex obj) {
		complex = obj;
		tfComplex.setText(complex.getCode());
		if (tfName.getText() == null || "".equals(tfName.getText())) {
			tfName.setText(complex.getName());
		}
	}

	private void btnAddActionPerformed(ActionEvent evt) {
		add();
	}

	private void btnDeleteActionPerformed(ActionEvent evt) {
		delete();
	}

	private void btnEditActionPerformed(ActionEvent evt) {
		edit();
	}

	private void btnSaveActionPerformed(ActionEvent evt) {
		// Validation runs first. save() changes nothing when any check fails.
		if (!checkData()) {
			return;
		}
		save();
		boolean isCustom = company.getIsCustom() == null ? false : company
				.getIsCustom();
		boolean isOriginType = exgCredence == null ? false : "1"
				.equals(exgCredence.getDataOriginType());

		// For a customs-linked company, after saving a customs record the selection moves to the
		// next row and focus to the edit button. Edit, save and move on can then repeat without
		// the add button catching focus.
		if (dataState != 1 && isCustom && isOriginType) { // 海关获取的数据保存后焦点跳到修改按钮并选中下一行
			btnEdit.requestFocus();
			btnAdd.setFocusable(false);
			tableModelExg.nextRow();
		} else {
			btnAdd.setFocusable(true);
		}
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		cancel();
	}

	private void btnRefurbishActionPerformed(ActionEvent evt) {
		// Null code and name load every row for the current auditingState.
		refreshData(null, null);
	}

	private void btnCopyActionPerformed(ActionEvent evt) {
		copy();
	}

	/**
	 * 
	 * @方法功能说明：复制
	 */
	private void copy() {
		// Copy fills the form from the current row but keeps nothing else of it. The number is a
		// fresh preview, the state text is reset, and the approval note is cleared.
		if (tableModelExg.getCurrentRows() == null) {
			JOptionPane.showMessageDialog(this, "请选择要复制的行!", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
		// 复制所有数据
		// 凭证编号
		tfCredenceNo.setText(String.valueOf(credenceAction
				.getExgCredenceNo(CommonVars.getRequest())));
		// 修改状态
		tfModifyMark.setText("新增");
		// 审核状态
		tfAuditing.setText("未审核");
		// 消费国地
		cbbCountry.setSelectedItem(exgCredence.getCountry());
		// 商品编号
		tfComplex.setText(exgCredence.getComplexCode());
		// 商品名称
		tfName.setText(exgCredence.getName());
		// 型号规格
		tfSpec.setText(exgCredence.getSpec());
		// 币制
		cbbCurr.setSelectedItem(exgCredence.getCurr());
		cbbUnit.setSelectedItem(exgCredence.getUnit());
		tfUnitPrice
				.setValue(exgCredence.getUnitPrice() == null ? 0 : exgCredence
						.getUnitPrice().doubleValue());
		tfApproveprocessUnitPrice
				.setText(exgCredence.getApproveprocessUnitPrice() == null ? "0.0"
						: String.valueOf(exgCredence
								.getApproveprocessUnitPrice()));
		tfDeclareprocessUnitPrice
				.setValue(exgCredence.getDeclareprocessUnitPrice() == null ? 0
						: exgCredence.getDeclareprocessUnitPrice().doubleValue());
		tfNote.setText(exgCredence.getNote());
		// 审核意见
		tfAppNotion.setText("");

		// 获取焦点
		tfComplex.setFocusable(true);
		tfComplex.requestFocus();

		// 状态变为新增
		dataState = 1;
		setTreeState(false);
		setState();
	}

	private void btnDeleteImgActionPerformed(ActionEvent evt) {
		deleteWaster();
	}

	private void btnEditImgActionPerformed(ActionEvent evt) {
		editWaster();
	}

	/**
	 * Both branches do the same thing: button states are recomputed whenever the tab changes.
	 */
	private void jTabbedPane1StateChanged(ChangeEvent evt) {
		if (jTabbedPane1.getSelectedIndex() == 0) {
			setState();
		} else {
			setState();
		}

	}

	private void btnDeclareActionPerformed(ActionEvent evt) {

		// 检查成品凭证序号是否连续，不连续就不能申报。
		if (!credenceAction.checkCredenceIsLien(CommonVars.getRequest(), "EXG")) {
			JOptionPane.showMessageDialog(FmExgAppCrede.this,
					"存在凭证序号不连续，不能申报，请自动排序后开始申报!", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DgDeclare dg = new DgDeclare();
		dg.setImgexgMark(true);
		dg.setVisible(true);
		// Each declared record is re-read by id so the table shows the state the server set.
		if (dg.isOk) {
			List list = dg.getReturnFile();
			for (int j = 0; j < list.size(); j++) {
				exgCredence = (ExgCredence) list.get(j);
				exgCredence = credenceAction.findExgCredenceById(CommonVars
						.getRequest(), exgCredence.getId());
				setTableDeleteOrUpdate(exgCredence);
			}
			setState();
		}
	}

	private void cbbSearchAppStateItemStateChanged(ItemEvent evt) {
	}

	private void btSearchCodeActionPerformed(ActionEvent evt) {
		tableModelExg.filter(2, tfSearchCode.getText().trim(), false);
		showData();
	}

	private void btSearchNameActionPerformed(ActionEvent evt) {
		tableModelExg.filter(3, tfSearchName.getText().trim(), false);
		showData();
	}

	private void btnCalExgPriceActionPerformed(ActionEvent evt) {
		calExgPrice();
	}

	private void btSearchCodeFocusLost(FocusEvent evt) {
	}

	private void btnProcessResultActionPerformed(ActionEvent evt) {
		if (tableModelExg.getCurrentRow() == null) {
			return;
		}

		exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
		// Only records whose send id is still declaring have receipts. After they are shown, every
		// record with that send id is reloaded so state changes from the receipts appear.
		List listSendId = credenceAction.findExgCredenceSendIdInDeclaring(
				CommonVars.getRequest(), exgCredence.getSendId());

		if (listSendId != null && listSendId.size() != 0) {
			CspMessageHelper.getInstance().showCspReceiptReturnMessage(
					"1", listSendId);
			List list = credenceAction.findExgCredenceBySendId(CommonVars
					.getRequest(), exgCredence.getSendId());
			tableModelExg.updateRows(list);
			showData();
			setState();
		} else {
			JOptionPane.showMessageDialog(FmExgAppCrede.this, "没有查看的内容",
					"提示！", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

	}

	private void btnAutoSortActionPerformed(ActionEvent evt) {
		if (JOptionPane.showConfirmDialog(this, "是否确定需要自动排序!", "提示",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		// The work runs on its own thread so the progress dialog can show. The finally block
		// closes the dialog on success and on failure.
		new Thread() {
			@Override
			public void run() {
				try {
					CommonStepProgress.showStepProgressDialog();
					CommonStepProgress.setStepMessage("系统正在自动排序，请稍后...");

					// All product records are loaded regardless of the current state filter.
					List list = credenceAction.findExgCredence(CommonVars
							.getRequest(), null, null, null);
					CommonStepProgress.setStepProgressMaximum(list.size());
					Map mapSeqnum = new HashMap();
					for (int i = 0; i < list.size(); i++) {
						exgCredence = (ExgCredence) list.get(i);
						mapSeqnum.put(exgCredence.getCredenceNo(), exgCredence
								.getCredenceNo());
					}
					// 找出1..n中空缺的序号，以及不在1..n范围内的成品
					Map mapSeqnumNew = new HashMap();
					List seqNumList = new ArrayList();
					List seqNumListNew = new ArrayList();
					// Finds the gaps in 1..n, where n is the record count. For example, numbers
					// {1, 2, 5} with n = 3 give the gap list [3], and only 1 and 2 are marked as
					// in range.
					for (int m = 0; m < list.size(); m++) {
						int seqNum = m + 1;
						if (mapSeqnum.get(seqNum) == null) {
							seqNumList.add(seqNum);
						}
						mapSeqnumNew.put(mapSeqnum.get(seqNum), mapSeqnum
								.get(seqNum));
					}

					// Records whose number was not marked in range are collected, here the record
					// numbered 5.
					for (int r = 0; r < list.size(); r++) {
						exgCredence = (ExgCredence) list.get(r);
						if (mapSeqnumNew.get(exgCredence.getCredenceNo()) == null) {
							seqNumListNew.add(exgCredence);
						}
					}
					Map mapContractVoucherCode = new HashMap();
					// Out-of-range records are paired with gaps by position, so the i-th record
					// takes the i-th gap. Only undeclared new records (state "1", mark "3") are
					// renumbered; in the example, 5 becomes 3 and {5: 3} is recorded.
					for (int i = 0; i < seqNumListNew.size(); i++) {
						exgCredence = (ExgCredence) seqNumListNew.get(i);
						CommonStepProgress.setStepProgressValue(i);
						if ("1".equals(exgCredence.getAppState())
								&& "3".equals(exgCredence.getModifyMark())) {
							mapContractVoucherCode.put(exgCredence
									.getCredenceNo(), Integer
									.valueOf(seqNumList.get(i).toString()));
							exgCredence.setCredenceNo(Integer
									.valueOf(seqNumList.get(i).toString()));
							exgCredence = credenceAction.saveExgCredence(
									CommonVars.getRequest(), exgCredence);
							tableModelExg.updateRow(exgCredence);
						}
					}

					CommonStepProgress.setStepMessage("系统正在自动排序合同中的凭证序号，请稍后...");
					// The collected old-to-new numbers are then applied to contract voucher codes.
					sycContract(mapContractVoucherCode);

					
				}catch (Exception ex) {
					CommonStepProgress.closeStepProgressDialog();
					ex.printStackTrace();
					JOptionPane.showMessageDialog(FmExgAppCrede.this,
							"自动排序失败 " + ex.getMessage(), "提示",
							JOptionPane.ERROR_MESSAGE);
					return;
				}finally {
					CommonStepProgress.closeStepProgressDialog();
				}

			}
		}.start();
	}

	private void sycContract(Map mapContractVoucherCode) {
		// Loads every contract product (null number means no filter). Each one whose voucher code
		// is a key in the map is rewritten to the mapped value and saved; others are left as they
		// are.
		try {
			List contractExg = credenceAction.findContractExgByCredenceNo(
					CommonVars.getRequest(), null);
			for (int i = 0; i < contractExg.size(); i++) {
				WJContractExg exg = (WJContractExg) contractExg.get(i);
				if (mapContractVoucherCode.get(exg.getVoucherCode()) != null) {
					int newSeqnum = (Integer) mapContractVoucherCode.get(exg
							.getVoucherCode());
					exg.setVoucherCode(newSeqnum);
					credenceAction.saveOrUpdate(CommonVars.getRequest(), exg);
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"自动排序失败 " + ex.getMessage(), "提示",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void btnEditSeqNumActionPerformed(ActionEvent evt) {
		if (tableModelExg != null && tableModelExg.getList().size() > 0) {
			exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
			String appState = exgCredence.getAppState();
			// Only undeclared records (state "1") may be renumbered. Mode 3 unlocks tfCredenceNo
			// alone, and save() then remaps the contracts.
			if (!"1".equals(appState)) { //1 未申报
				JOptionPane.showMessageDialog(this, "此成品已经向外经申报，不能修改成品编号！",
						"提示！", JOptionPane.WARNING_MESSAGE);
				return;
			}

			tfCredenceNo.requestFocus();
			setTreeState(false);
			dataState = 3;
			setState();

		} else {
			JOptionPane.showMessageDialog(this, "凭证没有成品，不能修改！", "提示！",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	private void btnSynContractActionPerformed(ActionEvent evt) {
		// 同步合同
		String credenceNo = "";
		List list = tableModelExg.getCurrentRows();
		// Selected numbers are joined with commas, and the trailing comma is cut before they are
		// passed on. For example, rows 3 and 7 give "3,7".
		for (int i = 0; i < list.size(); i++) {
			exgCredence = (ExgCredence) list.get(i);
			credenceNo += exgCredence.getCredenceNo() + ",";
		}
		DgSynToContract dg = new DgSynToContract();
		dg.setCredenceNo(credenceNo.substring(0, credenceNo.length() - 1));
		dg.setCredenceType("EXG");
		dg.setListCredence(tableModelExg.getList());

		dg.setVisible(true);
	}

	private void tfUnitPriceActionPerformed(ActionEvent evt) {
		// Pressing Enter resets the field's formatter to the configured decimal count.
		ComponentControl.setFormatterFactory(tfUnitPrice, CommonVars
				.getParameterSetCacheByType(2));
	}

	private void tfDeclareprocessUnitPriceActionPerformed(ActionEvent evt) {
		ComponentControl.setFormatterFactory(tfDeclareprocessUnitPrice,
				CommonVars.getParameterSetCacheByType(2));
	}

	private void cbbSearchAppStateActionPerformed(ActionEvent evt) {
		String st = cbbSearchAppState.getSelectedItem().toString();
		// 全部 reloads from the server. The other states filter the already loaded rows on model
		// column 11, the approval state.
		if (st.trim().equals(DeclareState.getDeclareState("0"))) {
			auditingState = ("0");
			refreshData(null, null);
		}
		if (st.trim().equals(DeclareState.getDeclareState("1"))) {
			auditingState = ("1");
			tableModelExg.filter(11, auditingState, false);
		} else if (st.trim().equals(DeclareState.getDeclareState("2"))) {
			auditingState = ("2");
			tableModelExg.filter(11, auditingState, false);
		} else if (st.trim().equals(DeclareState.getDeclareState("3"))) {
			auditingState = ("3");
			tableModelExg.filter(11, auditingState, false);
		} else if (st.trim().equals(DeclareState.getDeclareState("4"))) {
			auditingState = ("4");
			tableModelExg.filter(11, auditingState, false);
		}

		showData();
		setState();
	}

	private void btnDowloadHgActionPerformed(ActionEvent evt) {
		DgDowloadHgData dg = new DgDowloadHgData();
		dg.setVisible(true);
		// 更新数据从新查询
		if (dg.getIsOk()) {
			refreshData(null, null);
		}

	}

	/**
	 * 
	 * @方法功能说明：计算成品单价
	 */
	private void calExgPrice() {
		// Requires a selected material row, although the price is computed from every row in the
		// material table.
		if (tableModelImg.getCurrentRow() == null) {
			return;
		}
		// 1.计算所有料件总价
		double sumPrice = 0.0;
		String amountStr = "0";
		List unitWasterList = new ArrayList();
		List<UnitWasteCredence> lsit = tableModelImg.getList();
		for (UnitWasteCredence data : lsit) {
			// Rows without a unit consumption are collected by number. If any exist, the
			// calculation stops with one message listing them, for example "[3，8]".
			if (data.getUnitWaste() == null) {
				unitWasterList.add(data.getCredenceNo());
				continue;
			}
			double unitWaste = data.getUnitWaste();
			double waste = data.getWaste();
			// Usage is the unit consumption grossed up by the waste percent. For example,
			// consumption 2 with waste 20 gives 2 / 0.8 = 2.5, and at a unit price of 4 the row
			// adds 10.
			double unitUsed = unitWaste / (1 - waste * 0.01);
			double price = (data.getUnitPrice() == null ? 0.0 : data
					.getUnitPrice().doubleValue())
					* unitUsed;
			sumPrice += price;
		}
		String str = "";
		String sign = "，";
		for (int i = 0; i < unitWasterList.size(); i++) {
			str += unitWasterList.get(i);
			if (i == unitWasterList.size() - 1) {
				break;
			}
			str += sign;
		}

		if (!"".equals(str)) {
			JOptionPane.showMessageDialog(this, "[" + str + "]单耗必须大于零",
					"提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (tableModelExg.getCurrentRow() == null) {
			return;
		}
		// 总价乘以系数1.17
		sumPrice = sumPrice * 1.17;
		BigDecimal dg = new BigDecimal(sumPrice);
		amountStr = dg.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		// 2.更新成品单价
		exgCredence = (ExgCredence) tableModelExg.getCurrentRow();
		// The new price is saved on the selected product. The product is then re-read by id so the
		// table row matches the stored record.
		exgCredence.setUnitPrice(Double.valueOf(amountStr));
		credenceAction.saveExgCredence(CommonVars.getRequest(), exgCredence);
		// 3.更新表格
		exgCredence = credenceAction.findExgCredenceById(CommonVars
				.getRequest(), exgCredence.getId());

		tableModelExg.updateRow(exgCredence);

	}

	private JButton btSearchCode;

	private JButton btSearchName;

	private JButton btnAdd;

	private JButton btnAddImg;

	private JButton btnAutoSort;

	private JButton btnCalExgPrice;

	private JButton btnCancel;

	private JButton btnClose;

	private JButton btnComplex;

	private JButton btnCopy;

	private JButton btnDeclare;

	private JButton btnDelete;

	private JButton btnDeleteImg;

	private JButton btnDowloadHg;

	private JButton btnEdit;

	private JButton btnEditImg;

	private JButton btnEditSeqNum;

	private JButton btnProcessResult;

	private JButton btnRefurbish;

	private JButton btnSave;

	private JButton btnSynContract;

	private JComboBox cbbCountry;

	private JComboBox cbbCurr;

	private JComboBox cbbSearchAppState;

	private JComboBox cbbUnit;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JPanel jPanel6;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JToolBar.Separator jSeparator1;

	private JToolBar.Separator jSeparator2;

	private JToolBar.Separator jSeparator8;

	private JSplitPane jSplitPane1;

	private JTabbedPane jTabbedPane1;

	private JToolBar jToolBar2;

	private JToolBar jToolBar3;

	private JToolBar jToolBar4;

	private JLabel lbAppNotion;

	private JLabel lbCountry;

	private JLabel lbCurr;

	private JLabel lbCurr1;

	private JLabel lbModel;

	private JLabel lbName;

	private JLabel lbNote;

	private JLabel lbUnit;

	private JLabel lbUnitPrice;

	private JLabel lbUnitPrice1;

	private JLabel lbcode;

	private JLabel lbimgCode;

	private JLabel lbimgCode1;

	private JLabel lbimgCode2;

	private JPanel panJinBan;

	private JScrollPane spnImg;

	private JTable tbExg;

	private JScrollPane tbExgpane;

	private JTable tbImg;

	private JTextArea tfAppNotion;

	private JFormattedTextField tfApproveprocessUnitPrice;

	private JTextField tfAuditing;

	private JTextField tfComplex;

	private JTextField tfCredenceNo;

	private JFormattedTextField tfDeclareprocessUnitPrice;

	private JTextField tfModifyMark;

	private JTextField tfName;

	private JTextArea tfNote;

	private JTextField tfSearchCode;

	private JTextField tfSearchName;

	private JTextField tfSpec;

	private JFormattedTextField tfUnitPrice;
}
