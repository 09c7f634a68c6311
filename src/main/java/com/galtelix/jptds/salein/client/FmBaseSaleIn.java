/*
 * Internal frame that lists SaleIn headers fetched through SaleInAction and runs the toolbar
 * actions on the selected rows. setState enables the buttons from the selected row's declare state
 * and runs after every query and every selection change. Actions that change data through a
 * dialog, declaration or receipt view end by calling query() again. Delete and copy instead update
 * the table model directly. isEms decides the title, the paper/ledger filter, and whether a new
 * header gets its number immediately.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.common.PtsBusinessType;
import com.galtelix.jptds.contract.client.DgErrorMessage;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.message.client.CspMessageHelper;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;
import com.galtelix.ui.winuicontrol.calendar.JCalendarComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 内销申报列表（纸质 FmSaleIn、帐册 FmEmsSaleIn）：按状态、申请日期、申请号查询，新增、修改、查看、删除、复制、申报、申请退单、申请删除、查看回执
 */
public class FmBaseSaleIn extends JInternalFrameBase {

	/**
	 * Looked up once per frame instance; every server call goes through it with
	 * CommonVars.getRequest().
	 */
	private SaleInAction saleInAction = (SaleInAction) CommonVars
			.getApplicationContext().getBean("saleInAction");

	/**
	 * 子类构造时设置，故在窗体打开时才读
	 */
	protected boolean isEms = false;

	/**
	 * query() uses the combo's selected index into this array, so the order must match the items
	 * added in the constructor. The empty first entry means no state filter.
	 */
	private static final String[] STATES = { "", DeclareState.DECLARE_NOT,
			DeclareState.DECLARE_WAIT, DeclareState.DECLARE_PASS,
			DeclareState.DECLARE_NO_PASS, DeclareState.BACK_WAIT,
			DeclareState.BACK_YES, DeclareState.OBSOLETE };

	private JTable tbSaleIn = new JTable();
	private JTableListModel tableModel;
	private JComboBox cbbState = new JComboBox();
	private JCalendarComboBox cbbBeginDate = new JCalendarComboBox();
	private JCalendarComboBox cbbEndDate = new JCalendarComboBox();
	private JTextField tfApplyNoS = new JTextField(10);
	private JTextField tfApplyNoE = new JTextField(10);
	private JCheckBox cbContainsLog = new JCheckBox("含已注销");
	private JToolBar toolBar = new JToolBar();
	private JButton btnEdit, btnDelete, btnCopy, btnDeclare, btnApplyBack,
			btnApplyDelete;

	public FmBaseSaleIn() {
		for (String state : STATES) {
			// "" is shown as 全部; every other code is shown through DeclareState.getDeclareState.
			cbbState.addItem(state.equals("") ? "全部" : DeclareState.getDeclareState(state));
		}
		addButton("新增", e -> newSaleIn());
		// The dataState values passed on to DgSaleIn are 2 for edit, 0 for view, and 1 from
		// newSaleIn.
		btnEdit = addButton("修改", e -> edit(2));
		addButton("查看", e -> edit(0));
		btnDelete = addButton("删除", e -> delete());
		btnCopy = addButton("复制", e -> copy());
		btnDeclare = addButton("申报", e -> declare());
		btnApplyBack = addButton("申请退单", e -> applyBackOrDelete(ApplyType.APPLYBACK));
		btnApplyDelete = addButton("申请删除", e -> applyBackOrDelete(ApplyType.APPLYDELETE));
		addButton("查看回执", e -> showReceipt());
		addButton("关闭", e -> doDefaultCloseAction());
		JPanel query = new JPanel(new FlowLayout(FlowLayout.LEFT));
		query.add(new JLabel("申报状态"));
		query.add(cbbState);
		query.add(new JLabel("申请日期"));
		query.add(cbbBeginDate);
		query.add(new JLabel("至"));
		query.add(cbbEndDate);
		query.add(new JLabel("申请号"));
		query.add(tfApplyNoS);
		query.add(new JLabel("至"));
		query.add(tfApplyNoE);
		query.add(cbContainsLog);
		JButton btnQuery = new JButton("查询");
		btnQuery.addActionListener(e -> query());
		query.add(btnQuery);
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.NORTH);
		north.add(query, BorderLayout.CENTER);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tbSaleIn), BorderLayout.CENTER);
		// Each column binds a header text to a property path such as "curr.name", with a width.
		tableModel = new JTableListModel(tbSaleIn, null, new JTableListModelAdapter() {
			public List InitColumns() {
				List<JTableListColumn> list = new Vector<JTableListColumn>();
				list.add(addColumn("申请号", "applyNo", 130));
				list.add(addColumn("申报状态", "declareState", 80));
				list.add(addColumn("合同申请号", "contractApplyNo", 120));
				list.add(addColumn("合同批准证号", "contractApproveNo", 150));
				list.add(addColumn("海关登记手册号", "customsEmsNo", 110));
				list.add(addColumn("申请日期", "applyDate", 90));
				list.add(addColumn("币制", "curr.name", 60));
				list.add(addColumn("内销总金额", "saleInTotalMoney", 100));
				list.add(addColumn("折美元金额", "saleInTotalMoneyDollar", 100));
				return list;
			}
		});
		// View column 2's value is treated as a state code and displayed as its DeclareState text;
		// this index must follow any change to the column layout.
		tbSaleIn.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				super.setValue(DeclareState.getDeclareState((String) value));
			}
		});
		tbSaleIn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click opens the row read-only, the same as 查看.
				if (e.getClickCount() == 2) {
					edit(0);
				}
			}
		});
		tbSaleIn.getSelectionModel().addListSelectionListener(e -> setState());
		addInternalFrameListener(new InternalFrameAdapter() {
			// Both the title and the first load depend on isEms, so they wait until the frame
			// opens.
			public void internalFrameOpened(InternalFrameEvent e) {
				setTitle(isEms ? "帐册内销申报" : "内销申报");
				query();
			}
		});
		setSize(1000, 600);
	}

	private JButton addButton(String caption, ActionListener listener) {
		JButton button = new JButton(caption);
		button.addActionListener(listener);
		toolBar.add(button);
		return button;
	}

	private void query() {
		// isContractUt is the opposite of isEms, so the paper frame lists rows whose isEms is null
		// or false and the ledger frame lists rows whose isEms is true.
		tableModel.setList(saleInAction.findSaleIn(CommonVars.getRequest(),
				STATES[cbbState.getSelectedIndex()], cbbBeginDate.getDate(),
				cbbEndDate.getDate(), tfApplyNoS.getText(), tfApplyNoE.getText(),
				!isEms, cbContainsLog.isSelected()));
		setState();
	}

	private SaleIn selected() {
		return (SaleIn) tableModel.getCurrentRow();
	}

	/**
	 * 锁定的状态同 DgSaleIn：等待审批、审批通过、申请退单、已注销
	 */
	private static boolean isLocked(SaleIn s) {
		// DECLARE_NOT, DECLARE_NO_PASS and BACK_YES are the states that are not locked.
		String state = s.getDeclareState();
		return DeclareState.DECLARE_WAIT.equals(state) || DeclareState.DECLARE_PASS.equals(state)
				|| DeclareState.BACK_WAIT.equals(state) || DeclareState.OBSOLETE.equals(state);
	}

	private void setState() {
		SaleIn s = selected();
		// Applying for return or deletion is allowed only while waiting or passed. Edit, delete
		// and declare are disabled for locked rows, copy is allowed for any row, and everything is
		// disabled when nothing is selected.
		boolean declared = s != null && (DeclareState.DECLARE_WAIT.equals(s.getDeclareState())
				|| DeclareState.DECLARE_PASS.equals(s.getDeclareState()));
		btnEdit.setEnabled(s != null && !isLocked(s));
		btnDelete.setEnabled(s != null && !isLocked(s));
		btnCopy.setEnabled(s != null);
		btnDeclare.setEnabled(s != null && !isLocked(s));
		btnApplyBack.setEnabled(declared);
		btnApplyDelete.setEnabled(declared);
	}

	private void newSaleIn() {
		SaleIn s = new SaleIn();
		s.setIsEms(isEms);
		s.setDeclareState(DeclareState.DECLARE_NOT);
		// The application date comes from the server's clock rather than the client's.
		s.setApplyDate(saleInAction.getNowtime());
		if (CommonVars.getCompany() != null) {
			s.setBuCode(CommonVars.getCompany().getCode());
			s.setBuName(CommonVars.getCompany().getName());
		}
		// 帐册内销不选合同，申请号在此取得（并保存表头）
		if (isEms) {
			s = saleInAction.createApplyyNo(CommonVars.getRequest(), s);
		}
		showSaleIn(s, 1);
	}

	private void edit(int dataState) {
		if (selected() == null) {
			JOptionPane.showMessageDialog(this, "请选择内销！", "提示！", JOptionPane.WARNING_MESSAGE);
			return;
		}
		showSaleIn(selected(), dataState);
	}

	private void showSaleIn(SaleIn s, int dataState) {
		DgSaleIn dg = new DgSaleIn();
		dg.setSaleIn(s);
		dg.setDataState(dataState);
		dg.setVisible(true);
		// Re-queries once setVisible(true) returns, so the list picks up what the dialog saved.
		query();
	}

	private void delete() {
		List rows = tableModel.getCurrentRows();
		List<String> ids = new ArrayList<String>();
		for (Object row : rows) {
			// One locked row stops the whole delete before the confirmation, so nothing is
			// deleted.
			if (isLocked((SaleIn) row)) {
				JOptionPane.showMessageDialog(this, "已申报的内销不能删除！", "提示！", JOptionPane.WARNING_MESSAGE);
				return;
			}
			ids.add(((SaleIn) row).getId());
		}
		if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		saleInAction.deleteSaleIns(CommonVars.getRequest(), ids);
		// Removes the rows from the model directly rather than running the query again.
		tableModel.deleteRows(rows);
	}

	private void copy() {
		// The copy is appended to the current list without re-querying; the button is enabled only
		// when a row is selected.
		tableModel.addRow(saleInAction.copySaleIn(CommonVars.getRequest(), selected()));
	}

	/**
	 * 先做逻辑检查，有不允许申报的错误时列出并停止
	 */
	private void declare() {
		SaleIn s = selected();
		if (JOptionPane.showConfirmDialog(this, "你确定要将数据申报外经吗？", "提示！",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The error dialog opens only if some message disallows the declaration, and then it lists
		// all messages. If every message is allowed, the SaleIn is sent and the warnings are not
		// shown.
		List list = SaleinChcker.getInstance().checkData(s);
		for (Object o : list) {
			if (!((ErrorMessage) o).isIsAllowApply()) {
				DgErrorMessage dg = new DgErrorMessage();
				dg.setList(list);
				dg.setVisible(true);
				return;
			}
		}
		send(s, ApplyType.DECLARE);
	}

	/**
	 * 填写退单（删除）原因后申请
	 */
	private void applyBackOrDelete(ApplyType applyType) {
		DgReasonAndDetialOfSaleIn dg = new DgReasonAndDetialOfSaleIn();
		dg.setWjc(selected());
		dg.setDataState(2);
		dg.setVisible(true);
		if (dg.isOk) {
			// Sends the row that is selected when the dialog returns, and only if the user
			// confirmed it.
			send(selected(), applyType);
		}
	}

	/**
	 * 收取并显示所选内销发送号的回执，再重新查询
	 */
	private void showReceipt() {
		List<String> sendIds = new ArrayList<String>();
		for (Object row : tableModel.getCurrentRows()) {
			String sendId = ((SaleIn) row).getSendId();
			// Rows without a send number are skipped, and rows that share one are collapsed into a
			// single entry.
			if (sendId != null && !sendIds.contains(sendId)) {
				sendIds.add(sendId);
			}
		}
		if (sendIds.isEmpty()) {
			JOptionPane.showMessageDialog(this, "没有查看的内容", "提示！", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		CspMessageHelper.getInstance().showCspReceiptReturnMessage(PtsBusinessType.SALEIN, sendIds);
		query();
	}

	private void send(SaleIn s, ApplyType applyType) {
		// Any failure is caught and shown, and the list is re-queried in both cases so the state
		// column stays current.
		try {
			DeclareFileInfo fileInfo = saleInAction.declareSaleIn(CommonVars.getRequest(), s, applyType);
			JOptionPane.showMessageDialog(this, fileInfo.getFileInfoSpec(), "提示", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "系统申报失败, " + e.getMessage(), "确认", JOptionPane.ERROR_MESSAGE);
		}
		query();
	}
}
