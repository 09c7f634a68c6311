/*
 * A Swing dialog that copies chosen credence entries into chosen contracts. The user types
 * comma-separated credence numbers, ticks detail checkboxes and marks contract rows loaded by
 * findContract. Pressing OK validates these with checkLogic, asks for confirmation and starts
 * StartSynContract. That thread rebuilds the same maps from the still-populated widgets and calls
 * synContract once per marked contract. Callers must set listCredence before OK is pressed,
 * because getCredenceMap iterates it; credenceNo and credenceType are optional inputs that the
 * dialog reads as they stand.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.client.util.TableCellRenderers;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.DeclareState;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableCellRenderer;

public class DgSynToContract extends JDialogBase {

	/**
	 * Looked up once from the application context when the dialog is constructed; both contract
	 * loading in setVisible and the sync thread go through it.
	 */
	private CredenceAction credenceAction = (CredenceAction) com.galtelix.jptds.client.common.CommonVars
			.getApplicationContext().getBean("credenceAction");

	/**
	 * Replaced by every initTable call; the constructor's call ensures it is non-null before
	 * getReturnFile or selectAll run.
	 */
	private JTableListModel tableModel = null;

	/**
	 * Passed unchanged to every synContract call.
	 */
	private String credenceType = "";

	/**
	 * Candidate credence objects matched against the typed numbers; only ImgCredence and
	 * ExgCredence elements are considered, others are ignored.
	 */
	private List listCredence = null;

	/**
	 * Copied into the number field each time the dialog is shown, so it acts as the initial text.
	 */
	private String credenceNo = "";

	public String getCredenceNo() {
		return credenceNo;
	}

	public void setCredenceNo(String credenceNo) {
		this.credenceNo = credenceNo;
	}

	public List getListCredence() {
		return listCredence;
	}

	public void setListCredence(List listCredence) {
		this.listCredence = listCredence;
	}

	public String getCredenceType() {
		return credenceType;
	}

	public void setCredenceType(String credenceType) {
		this.credenceType = credenceType;
	}

	/** Creates new form DgSynToContract */
	public DgSynToContract() {
		// Components must exist before initTable, which attaches renderers to jTable1's columns;
		// the empty list gives a usable model before any contracts are loaded.
		initComponents();
		initTable(new ArrayList());
	}

	/**
	 * Showing the dialog resets every choice: all six detail boxes are ticked again and contracts
	 * are reloaded, so earlier selections do not persist between showings.
	 */
	public void setVisible(boolean f) {
		if (f) {
			tfCredenceNo.setText(credenceNo);
			// These names become the keys of the map passed to synContract, so renaming one
			// changes what the server side receives.
			cbComplex.setName("complex");
			cbPrice.setName("price");
			cbName.setName("name");
			cbSpec.setName("spec");
			cbUnit.setName("unit");
			cbCountry.setName("country");
			cbPrice.setSelected(true);
			cbComplex.setSelected(true);
			cbSpec.setSelected(true);
			cbUnit.setSelected(true);
			cbCountry.setSelected(true);
			cbName.setSelected(true);
			// A null or empty result falls through to an empty table rather than leaving the
			// previous rows.
			List list = credenceAction.findContract(CommonVars.getRequest());
			if (list != null && list.size() > 0) {
				initTable(list);
			} else {
				initTable(new ArrayList());
			}
		}
		super.setVisible(f);
	}

	/**
	 * Builds a fresh model over the given list, with column 1 as an editable checkbox and column 3
	 * rendered through DeclareState.
	 */
	private void initTable(List list) {
		JTableListModelAdapter jTableListModelAdapter = new JTableListModelAdapter() {
			public List InitColumns() {
				List list = new Vector();
				list.add(addColumn("选择", "isSelected", 60));
				list.add(addColumn("申请文号", "applyNo", 220));
				list.add(addColumn("审批状态", "approveState", 60));
				return list;
			}
		};

		// Must match the column that receives the checkbox editor below, or clicks would not reach
		// it.
		jTableListModelAdapter.setEditableColumn(1);

		tableModel = new JTableListModel(jTable1, list, jTableListModelAdapter);
		jTable1.getColumnModel().getColumn(1).setCellRenderer(
				new TableCellRenderers.TableCheckBoxRender());
		jTable1.getColumnModel().getColumn(1).setCellEditor(
				new TableCellRenderers.CheckBoxEditor(new JCheckBox()) {
					// Writes the box state into the current WJContract's isSelected flag, which
					// getReturnFile later reads; fireEditingStopped ends the edit at once so the
					// row shows the new value without another click.
					public void actionPerformed(ActionEvent e) {
						JTableListModel tableModel = (JTableListModel) table
								.getModel();
						Object obj = tableModel.getCurrentRow();
						if (obj instanceof WJContract) {
							WJContract temp = (WJContract) obj;
							temp.setIsSelected(new Boolean(cb.isSelected()));
							tableModel.updateRow(obj);
						}
						fireEditingStopped();
					}
				});

		jTable1.getColumnModel().getColumn(3).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						// Null or blank values keep the default renderer's text instead of being
						// looked up.
						if (value != null && !"".equals(value.toString())) {
							super.setText(DeclareState.getDeclareState(value
									.toString()));
							return this;
						} else {
							return this;
						}
					}
				});
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Builds the layout: detail checkboxes on the left of a split pane, the contract table on
		// the right, the number field at the top and the four buttons at the bottom.
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		cbPrice = new JCheckBox();
		cbComplex = new JCheckBox();
		cbSpec = new JCheckBox();
		cbUnit = new JCheckBox();
		cbCountry = new JCheckBox();
		cbName = new JCheckBox();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jToolBar1 = new JToolBar();
		jPanel2 = new JPanel();
		btnSelectAllTrue = new JButton();
		btnSelectAllFalse = new JButton();
		btnOk = new JButton();
		btnCancel = new JButton();
		jToolBar2 = new JToolBar();
		jLabel1 = new JLabel();
		tfCredenceNo = new JTextField();
		jLabel2 = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("\u540c\u6b65\u5230\u5408\u540c");
		jSplitPane1.setDividerLocation(200);
		jSplitPane1.setDividerSize(5);
		jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("\u9009\u62e9\u540c\u6b65\u7684\u660e\u7ec6"));
		// With no layout manager, the setBounds calls below fix each checkbox at x=40, spaced 40
		// pixels apart from y=50 to y=250.
		jPanel1.setLayout(null);

		cbPrice.setText("\u5355\u4ef7");
		jPanel1.add(cbPrice);
		cbPrice.setBounds(40, 250, 70, 22);

		cbComplex.setText("\u5546\u54c1\u7f16\u7801");
		jPanel1.add(cbComplex);
		cbComplex.setBounds(40, 50, 80, 22);

		cbSpec.setText("\u578b\u53f7\u89c4\u683c");
		jPanel1.add(cbSpec);
		cbSpec.setBounds(40, 130, 80, 22);

		cbUnit.setText("\u8ba1\u91cf\u5355\u4f4d");
		jPanel1.add(cbUnit);
		cbUnit.setBounds(40, 170, 80, 22);

		cbCountry.setText("\u539f\u4ea7\u5730");
		jPanel1.add(cbCountry);
		cbCountry.setBounds(40, 210, 70, 22);

		cbName.setText("\u5546\u54c1\u540d\u79f0");
		jPanel1.add(cbName);
		cbName.setBounds(40, 90, 80, 22);

		jSplitPane1.setLeftComponent(jPanel1);

		jPanel3.setBorder(javax.swing.BorderFactory
				.createTitledBorder("\u9009\u62e9\u540c\u6b65\u7684\u5408\u540c"));
		jPanel3.setLayout(new java.awt.BorderLayout());

		// The constructor's initTable call replaces this model with a JTableListModel.
		jTable1
				.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
						{null, null, null, null}, {null, null, null, null},
						{null, null, null, null}, {null, null, null, null}},
						new String[] {"Title 1", "Title 2", "Title 3",
								"Title 4"}));
		jScrollPane1.setViewportView(jTable1);

		jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setRightComponent(jPanel3);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jToolBar1.setRollover(true);
		jToolBar1.setMinimumSize(new java.awt.Dimension(500, 33));
		jToolBar1.setPreferredSize(new java.awt.Dimension(500, 33));
		jToolBar1.add(jPanel2);

		btnSelectAllTrue
				.setIcon(new javax.swing.ImageIcon(
						this
								.getClass()
								.getResource(
										"/com/galtelix/jptds/images/client/save.gif")));
		btnSelectAllTrue.setText("\u5168\u9009");
		btnSelectAllTrue.setFocusable(false);
		btnSelectAllTrue
				.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnSelectAllTrue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSelectAllTrueActionPerformed(evt);
			}
		});

		jToolBar1.add(btnSelectAllTrue);

		btnSelectAllFalse
				.setIcon(new javax.swing.ImageIcon(
						this
								.getClass()
								.getResource(
										"/com/galtelix/jptds/images/client/delete.gif")));
		btnSelectAllFalse.setText("\u6e05\u7a7a");
		btnSelectAllFalse.setFocusable(false);
		btnSelectAllFalse
				.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnSelectAllFalse
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnSelectAllFalseActionPerformed(evt);
					}
				});

		jToolBar1.add(btnSelectAllFalse);

		btnOk.setIcon(new javax.swing.ImageIcon(
				this
						.getClass()
						.getResource(
								"/com/galtelix/jptds/images/client/save.gif")));
		btnOk.setText("\u786e\u5b9a");
		btnOk.setFocusable(false);
		btnOk.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jToolBar1.add(btnOk);

		btnCancel.setIcon(new javax.swing.ImageIcon(
				this
						.getClass()
						.getResource(
								"/com/galtelix/jptds/images/client/cancel.gif")));
		btnCancel.setText("\u53d6\u6d88");
		btnCancel.setFocusable(false);
		btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jToolBar1.add(btnCancel);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_END);

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		jToolBar2.setPreferredSize(new java.awt.Dimension(12, 35));
		jLabel1.setText("\u8bf7\u8f93\u5165\u9700\u540c\u6b65\u7684\u51ed\u8bc1\u5e8f\u53f7  ");
		jToolBar2.add(jLabel1);

		tfCredenceNo.setPreferredSize(new java.awt.Dimension(200, 27));
		jToolBar2.add(tfCredenceNo);

		jLabel2
				.setText("       \u6ce8\u610f\uff1a\u8f93\u5165\u591a\u9879\u5e8f\u53f7\u65f6\uff0c\u8bf7\u4ee5\u534a\u89d2\u9017\u53f7\u9694\u5f00\u3002");
		jToolBar2.add(jLabel2);

		getContentPane().add(jToolBar2, java.awt.BorderLayout.PAGE_START);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres the 616x393 dialog; on a 1920x1080 screen it is placed at x=(1920-616)/2=652,
		// y=(1080-393)/2=343.
		setBounds((screenSize.width - 616) / 2,
				(screenSize.height - 393) / 2, 616, 393);
	}

	/**
	 * Ticks all detail boxes and marks every contract row in one step.
	 */
	private void btnSelectAllTrueActionPerformed(java.awt.event.ActionEvent evt) {
		selectAllorNot(true);
	}

	/**
	 * Clears all detail boxes and unmarks every contract row.
	 */
	private void btnSelectAllFalseActionPerformed(java.awt.event.ActionEvent evt) {
		selectAllorNot(false);
	}

	/**
	 * The work runs on a separate thread after dispose; that thread re-reads the text field,
	 * checkboxes and table, which keep their values after the window is disposed.
	 */
	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
		if (!checkLogic()) {
			return;
		}
		if (JOptionPane.showConfirmDialog(this, "是否确定要同步数据。", "提示",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		new StartSynContract().start();
		dispose();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * Checks in order: empty text, unparsable numbers, no matching credence, no detail box ticked,
	 * no contract marked. The first failure shows a message and returns false. For example, "3, x"
	 * fails at parsing and "99" fails at matching when no entry has number 99.
	 */
	private boolean checkLogic() {
		if ((tfCredenceNo.getText() == null)
				|| "".equals(tfCredenceNo.getText().trim())) {
			JOptionPane.showMessageDialog(this, "同步的凭证序号不可为空。", "提示",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Parsing can throw NumberFormatException if any piece is not a plain integer; it is
		// shown as a warning.
		Map<Integer, Object> mapCredence;
		try {
			mapCredence = getCredenceMap();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "同步的凭证序号格式不正确。", "提示",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Empty when none of the typed numbers equals the number of any entry in listCredence.
		if (mapCredence.size() == 0) {
			JOptionPane.showMessageDialog(this, "同步的凭证序号在凭证料件或者成品中不存在。",
					"提示", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (getCredenceCheckBoxMap().size() == 0) {
			JOptionPane.showMessageDialog(this, "至少选择一项同步的明细", "提示",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (getReturnFile().size() == 0) {
			JOptionPane.showMessageDialog(this, "请选择同步的合同。", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	// 用来获得选择的条件
	private Map<String, Boolean> getCredenceCheckBoxMap() {
		// Scans jPanel1's children and adds only ticked boxes, so every value is true and an empty
		// map means nothing is ticked; any JCheckBox added to that panel later would also become a
		// key.
		Map<String, Boolean> mapReturn = new HashMap<String, Boolean>();
		Component[] component = jPanel1.getComponents();
		for (int i = 0; i < component.length; i++) {
			if (component[i] instanceof JCheckBox) {
				JCheckBox jf = (JCheckBox) component[i];
				if (jf.isSelected()) {
					mapReturn.put(jf.getName(), jf.isSelected());
				}
			}
		}
		return mapReturn;
	}

	// 获得要同步的凭证序号和对象
	private Map<Integer, Object> getCredenceMap() {

		// Used as a set, so duplicates collapse: "3,5,3" yields the numbers {3,5}.
		Map<Integer, Integer> mapCredenNo = new HashMap<Integer, Integer>();
		Map<Integer, Object> mapReturn = new HashMap<Integer, Object>();

		String str = tfCredenceNo.getText().trim();
		// The text is split on commas; each piece is trimmed and empty pieces are skipped.
		String[] pieces = str.split(",");
		for (int i = 0; i < pieces.length; i++) {
			String piece = pieces[i].trim();
			if (piece.length() != 0) {
				// Integer.valueOf throws NumberFormatException for text such as "3a" or values
				// beyond the int range; checkLogic catches it, while the sync thread relies on
				// that earlier check.
				Integer no = Integer.valueOf(piece);
				mapCredenNo.put(no, no);
			}
		}

		// Entries are keyed by credence number; if an ImgCredence and an ExgCredence share a
		// number, the one later in the list replaces the earlier one.
		for (int i = 0; i < this.listCredence.size(); i++) {
			Object obj = listCredence.get(i);
			if (obj instanceof ImgCredence) {
				ImgCredence temp = (ImgCredence) obj;
				if (mapCredenNo.get(temp.getCredenceNo()) != null) {
					mapReturn.put(temp.getCredenceNo(), temp);
				}
			} else if (obj instanceof ExgCredence) {
				ExgCredence temp = (ExgCredence) obj;
				if (mapCredenNo.get(temp.getCredenceNo()) != null) {
					mapReturn.put(temp.getCredenceNo(), temp);
				}
			}
		}
		return mapReturn;
	}

	// 同步合同
	class StartSynContract extends Thread {
		/**
		 * Shows the progress dialog, rebuilds the credence map, detail map and contract list, then
		 * calls synContract once per contract with the same maps. The progress value is set to i
		 * after each call, so with three contracts it ends at 2.
		 */
		public void run() {
			try {
				CommonStepProgress.showStepProgressDialog();
				CommonStepProgress.setStepMessage("系统正在同步合同资料，请稍后...");
				Map<Integer, Object> mapReturn = getCredenceMap();
				Map<String, Boolean> mapBox = getCredenceCheckBoxMap();
				List list = getReturnFile();
				CommonStepProgress.setStepProgressMaximum(list.size());
				for (int i = 0; i < list.size(); i++) {
					WJContract wj = (WJContract) list.get(i);
					credenceAction.synContract(CommonVars.getRequest(),
							mapReturn, mapBox, credenceType, wj.getId());
					CommonStepProgress.setStepProgressValue(i);
					// The message is updated after the call, so it names the contract just
					// processed.
					CommonStepProgress.setStepMessage("系统正在同步申请文号[ "
							+ wj.getApplyNo() + " ]资料，请稍后...");
				}
				CommonStepProgress.closeStepProgressDialog();
				JOptionPane.showMessageDialog(DgSynToContract.this, "同步合同数据完成。",
						"提示", JOptionPane.WARNING_MESSAGE);
			} catch (Exception ex) {
				CommonStepProgress.closeStepProgressDialog();
				ex.printStackTrace();
				JOptionPane.showMessageDialog(DgSynToContract.this, "同步合同失败 "
						+ ex.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				CommonStepProgress.closeStepProgressDialog();
			}
		}
	}

	/**
	 * Returns the rows whose isSelected is TRUE, treating null as unmarked; every row is cast to
	 * WJContract.
	 */
	public List getReturnFile() {
		List lsResult = new ArrayList();
		for (int i = 0; i < tableModel.getList().size(); i++) {
			WJContract result = (WJContract) tableModel.getList().get(i);
			if ((result.getIsSelected() != null) && result.getIsSelected()) {
				lsResult.add(result);
			}
		}
		return lsResult;
	}

	/**
	 * Does nothing before a model exists; otherwise sets the flag on each WJContract row and
	 * refreshes them all with one updateRows call.
	 */
	private void selectAll(boolean isSelected) {
		if (tableModel == null) {
			return;
		}
		List list = tableModel.getList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof WJContract) {
				WJContract t = (WJContract) list.get(i);
				t.setIsSelected(new Boolean(isSelected));
			}
		}
		tableModel.updateRows(list);
	}

	/**
	 * Drives the detail boxes and the contract rows together; the two toolbar buttons call it with
	 * true or false.
	 */
	public void selectAllorNot(boolean isAll) {
		cbPrice.setSelected(isAll);
		cbComplex.setSelected(isAll);
		cbSpec.setSelected(isAll);
		cbUnit.setSelected(isAll);
		cbCountry.setSelected(isAll);
		cbName.setSelected(isAll);
		selectAll(isAll);
	}

	private JButton btnCancel;

	private JButton btnOk;

	private JButton btnSelectAllFalse;

	private JButton btnSelectAllTrue;

	private JCheckBox cbComplex;

	private JCheckBox cbCountry;

	private JCheckBox cbName;

	private JCheckBox cbPrice;

	private JCheckBox cbSpec;

	private JCheckBox cbUnit;

	private JLabel jLabel1;

	private JLabel jLabel2;

	/**
	 * Its checkbox children are the source of getCredenceCheckBoxMap.
	 */
	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JScrollPane jScrollPane1;

	private JSplitPane jSplitPane1;

	private JTable jTable1;

	private JToolBar jToolBar1;

	private JToolBar jToolBar2;

	/**
	 * Holds the comma-separated numbers read by both checkLogic and the sync thread.
	 */
	private JTextField tfCredenceNo;

}
