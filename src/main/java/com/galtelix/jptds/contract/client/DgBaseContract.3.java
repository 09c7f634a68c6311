package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.ImgExgType;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.ui.render.NumberFormatTableRender;
import com.galtelix.ui.render.TableMultiRowRender;
import com.galtelix.ui.winuicontrol.JDialogBase;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Contract header dialog. dataState drives setState, and each tab loads its rows from
 * contractAction the first time it is opened.
 */
public class DgBaseContract extends JDialogBase {
	private WJContract contract = null;
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");
	private JTableListModel tableModelImg = null;
	private JTableListModel tableModelExg = null;
	private JTableListModel tableModelBom = null;
	private JTableListModel tableModelGzIn = null;
	private JTableListModel tableModelGzOut = null;
	private JTableListModel tableModelGzImg = null;
	private JTableListModel tableModelGzExg = null;
	private JTableListModel tableModelEdiTrImg = null;
	private JTableListModel tableModelEdiTrExg = null;
	// 0 浏览, 1 新增, 2 修改
	private int dataState = 1;

	private JCheckBox cbOptionApprove;
	private JCheckBox cbOptionMap;
	private JCheckBox cbOptionPrint;
	private JComboBox cbbTrde;
	private JTabbedPane jTabbedPane1;
	private JTable tbEdiExg;
	private JTable tbEdiImg;
	private JTable tbGzExg;
	private JTable tbGzImg;
	private JTable tbGzIn;
	private JTable tbGzOut;
	private JTextField tfAideContractNo;
	private JTextField tfExportCustomsCode;
	private JTextField tfExportCustomsName;
	private JTextField tfImportCustomsCode;
	private JTextField tfImportCustomsName;

	private void btnContractEditActionPerformed(
			java.awt.event.ActionEvent evt) {
		// The state must be set before showData and setState so the controls are enabled for
		// editing.
		dataState = 2;

		showData();
		setState();
		// If the aide contract number field stays disabled in edit state, focus goes to the trade
		// combo box instead.
		if (!tfAideContractNo.isEnabled()) {
			cbbTrde.requestFocusInWindow();
		}
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void btnCheckActionPerformed(java.awt.event.ActionEvent evt) {
		// The logic check runs only in browse state, which is reached after a successful save, so
		// it checks saved data.
		if (dataState != 0) { /*-------------如果不是浏览状态的话，提示保存*/
			JOptionPane.showMessageDialog(this, "请先保存合同！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		com.galtelix.client.common.BswProgres.showDialog();
		// checkData runs off the event thread. done() runs on the event thread, so it closes the
		// progress dialog and then shows the result.
		SwingWorker sk = new SwingWorker() {

			List list = null;

			protected void done() {
				com.galtelix.client.common.BswProgres.closeDialog();
				if (list.size() > 0) {
					DgErrorMessage dg = new DgErrorMessage();
					dg.setList(list);
					dg.setVisible(true);
				}else
					JOptionPane.showMessageDialog(DgBaseContract.this, "合同通过逻辑检查！",
						"提示！", JOptionPane.WARNING_MESSAGE);
				showData();
				setState();

			}

			protected List doInBackground() throws Exception {
				try {
					list = ContractChecker.getInstance()
							.checkData(contract);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
				return list;
			}
		};
		sk.execute();

	}

	private void btnContractSaveActionPerformed(
			java.awt.event.ActionEvent evt) {
		// A null trade counts as "" so the before and after codes can be compared with equals.
		String codeold = contract.getTrade() == null ? "" : contract
				.getTrade().getCode();
		fillData();
		String codenew = contract.getTrade() == null ? "" : contract
				.getTrade().getCode();

		// A changed trade code re-initialises the finished product table from its current rows.
		if (!codeold.equals(codenew)) {
			initTableP(tableModelExg.getList());
		}

		List list = contractAction.saveContract(CommonVars.getRequest(),
				contract);
		// saveContract returns the saved contract at index 0 and an error text at index 1. An
		// empty error text means the save succeeded.
		String error = list.get(1).toString().trim();
		if (error.equals("")) {
			contract = (WJContract) list.get(0);
			// The contract is reloaded by id so the dialog shows the stored copy rather than the
			// one returned by the save.
			if (contract.getId() != null) {
				contract = contractAction.findWJContractByID(CommonVars
						.getRequest(), contract.getId());
			}
			addJMenuItem(true);
			// The state becomes browse (0) before showData and setState, so the reload shows
			// read-only controls.
			dataState = 0;
			showData();
			setState();
		} else {
			JOptionPane.showMessageDialog(this, error, "提示！",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Tab 1 holds materials, 2 finished products and BOM, 3 restrictions, 5 and 6 the EDI partner
	 * materials and products. Each tab queries only while its table is empty, so switching back
	 * does not reload it.
	 */
	private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
		if (jTabbedPane1.getSelectedIndex() == 1) {
			// 初始化料件信息
			if (tableModelImg != null && tableModelImg.getList() != null
					&& tableModelImg.getList().size() > 0)
				return;
			List imgs = contractAction.findWJContractImg(CommonVars
					.getRequest(), contract);
			initTableM(imgs);
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 2) {
			// 初始化成品信息
			if (tableModelExg == null || tableModelExg.getList() == null
					|| tableModelExg.getList().size() <= 0) {
				List exgs = contractAction.findWJContractExg(CommonVars
						.getRequest(), contract);
				initTableP(exgs);
			}
			if (tableModelExg != null && tableModelExg.getList() != null
					&& tableModelExg.getList().size() > 0) {
				// The BOM table follows the first finished product row. With no products it is
				// given an empty list.
				WJContractExg exg = (WJContractExg) tableModelExg
						.getDataByRow(0);
				if (tableModelBom.getList() == null
						|| tableModelBom.getList().size() <= 0) {
					List boms = contractAction
							.findWJContractBom(CommonVars.getRequest(), exg);
					initTableBOM(boms);
				}
			} else {
				initTableBOM(new ArrayList());
			}
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 4) {
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 0) {
			if (contract != null && contract.getId() != null) {
			}
		} else if (jTabbedPane1.getSelectedIndex() == 3) {
			// 显示管制信息
			if (tableModelGzIn.getDataByRow(0) != null)
				return;
			List limg = new ArrayList();
			List lexg = new ArrayList();
			// An "all" entry is put ahead of the queried restriction types, so row 0 of both
			// restriction tables is that entry.
			Restrictions rttsImg = new Restrictions();
			rttsImg.setName("全部");
			rttsImg.setRestrictionsDescription("包含所有的管制商品");

			Restrictions rttsExg = new Restrictions();
			rttsExg.setName("全部");
			rttsExg.setRestrictionsDescription("包含所有的管制商品");

			limg.add(rttsImg);
			lexg.add(rttsExg);

			List tlimg = contractAction.findRestrictions(CommonVars
					.getRequest(), "I");
			List tlexg = contractAction.findRestrictions(CommonVars
					.getRequest(), "O");

			// The restriction tables must be built before rows are read from them. Goods are then
			// queried for row 0, with "O" for finished products and "I" for materials.
			lexg.addAll(tlexg);
			limg.addAll(tlimg);
			initTableLout(lexg);
			initTableLin(limg);

			Restrictions rexg = (Restrictions) tableModelGzOut.getDataByRow(0);
			if (rexg != null) {
				List boms = contractAction
						.findWJContractImgExgInGuanZhi(
								CommonVars.getRequest(), contract, rexg, "O");
				initTableLP(boms);
			} else {
				initTableLP(new ArrayList());
			}
			Restrictions rimg = (Restrictions) tableModelGzIn.getDataByRow(0);
			if (rimg != null) {
				List boms = contractAction
						.findWJContractImgExgInGuanZhi(
								CommonVars.getRequest(), contract, rimg, "I");
				initTableLM(boms);
			} else {
				initTableLM(new ArrayList());
			}
		} 
		else if (jTabbedPane1.getSelectedIndex() == 5) {
			if (tableModelEdiTrImg.getList().size() == 0) {
				List boms = contractAction.findWJContractEdiTrImg(CommonVars
						.getRequest(), contract.getId());
				initTableEdiTrImg(boms);
			}
			setState();
		} else if (jTabbedPane1.getSelectedIndex() == 6) {
			if (tableModelEdiTrExg.getList().size() == 0) {
				List boms = contractAction.findWJContractEdiTrExg(CommonVars
						.getRequest(), contract.getId());
				initTableEdiTrExg(boms);
			}
			setState();		}
	}
	// 用于显示EDI贸易伙伴料件合同资料
	private JTableListModel initTableEdiTrImg(final List list) {
		// The EDI materials and EDI products tables use the same seven columns. Only the target
		// table and model differ.
		tableModelEdiTrImg = new JTableListModel(tbEdiImg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("序号", "ediTrNum", 60));
						list.add(addColumn("编码", "complexCode", 120));
						list.add(addColumn("名称", "name", 300));
						list.add(addColumn("规格", "sepce", 200));
						list.add(addColumn("单位", "unit.name", 100));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("合同序号", "seqNum", 60));
						return list;
					}
				});
		tbEdiImg.setRowHeight(25);
		return tableModelEdiTrImg;
	}
	// 用于显示EDI贸易伙伴成品合同资料
	private JTableListModel initTableEdiTrExg(final List list) {
		tableModelEdiTrExg = new JTableListModel(tbEdiExg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("序号", "ediTrNum", 60));
						list.add(addColumn("编码", "complexCode", 120));
						list.add(addColumn("名称", "name", 300));
						list.add(addColumn("规格", "sepce", 200));
						list.add(addColumn("单位", "unit.name", 100));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("合同序号", "seqNum", 60));
						return list;
					}
				});
		tbEdiExg.setRowHeight(25);
		return tableModelEdiTrExg;
	}
	// 显示管制信息中的料件
	private JTableListModel initTableLM(final List list) {
		tableModelGzImg = new JTableListModel(tbGzImg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别", "restrictions", 120));
						list.add(addColumn("方式", "impExpType", 60));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 100));
						list.add(addColumn("型号规格", "sepce", 100));
						list.add(addColumn("数量", "amount", 70));
						list.add(addColumn("单位", "unit.name", 40));
						list.add(addColumn("单价", "unitPrice", 70));
						list.add(addColumn("国内购料", "isBuyIn", 50));
						return list;
					}
				});
		// The renderer indices are one past the positions in InitColumns. Index 2 is the
		// import/export type, 5 and 6 are name and spec, 7 and 9 are amount and unit price, and 10
		// is the domestic-purchase flag.
		tbGzImg.getColumnModel().getColumn(6).setCellRenderer(
				new TableMultiRowRender());
		tbGzImg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbGzImg.getColumnModel().getColumn(7).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzImg.getColumnModel().getColumn(9).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzImg.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							// A null type shows as blank text. Other values are mapped by
							// ImgExgType.getDeclareState.
							str = ImgExgType.getDeclareState(value.toString());
						}
						setText(str);
						return this;
					}
				});
		tbGzImg.getColumnModel().getColumn(10).setCellRenderer(new CheckBoxRenderer());
		tbGzImg.setRowHeight(25);
		return tableModelGzImg;
	}
	// 显示管制信息中的成品
	private JTableListModel initTableLP(final List list) {
		tableModelGzExg = new JTableListModel(tbGzExg, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别", "restrictions", 120));
						list.add(addColumn("方式", "impExpType", 60));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 130));
						list.add(addColumn("型号规格", "sepce", 120));
						list.add(addColumn("数量", "amount", 70));
						list.add(addColumn("单位", "unit.name", 40));
						list.add(addColumn("单价", "unitPrice", 70));
						return list;
					}
				});
		// Same index layout as the materials table. This table has nine columns and no
		// domestic-purchase flag, so index 9 is unit price.
		tbGzExg.getColumnModel().getColumn(6).setCellRenderer(
				new TableMultiRowRender());
		tbGzExg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbGzExg.getColumnModel().getColumn(7).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzExg.getColumnModel().getColumn(9).setCellRenderer(
		new NumberFormatTableRender(9));
		tbGzExg.getColumnModel().getColumn(2).setCellRenderer(
				new DefaultTableCellRenderer() {
					@Override
					public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						setText(str);
						return this;
					}
				});
		tbGzExg.setRowHeight(25);
		return tableModelGzExg;
	}
	// 显示管制类别信息（料件）
	private JTableListModel initTableLin(final List list) {
		tableModelGzIn = new JTableListModel(tbGzIn, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别名称", "name", 150));
						list.add(addColumn("描述", "restrictionsDescription", 350));
						return list;
					}
				});
		tbGzIn.setRowHeight(25);
		return tableModelGzIn;
	}
	// 显示管制类别信息（成品）
	private JTableListModel initTableLout(final List list) {
		tableModelGzOut = new JTableListModel(tbGzOut, list,
				new JTableListModelAdapter() {

					public List InitColumns() {
						List<JTableListColumn> list = new Vector();
						list.add(addColumn("管制类别名称", "name", 150));
						list.add(addColumn("描述", "restrictionsDescription", 350));
						return list;
					}
				});
		tbGzOut.setRowHeight(25);
		return tableModelGzOut;
	}
	
	/**
	 * 打印选项变化
	 */
	private void cbOptionPrintActionPerformed(ActionEvent evt) {
		// The map option can be used only while neither approve nor print is ticked. Disabling it
		// also unticks it.
		cbOptionMap.setEnabled(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected());
		cbOptionMap.setSelected(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected() && cbOptionMap.isSelected());
	}
	// 审批选项变化
	private void cbOptionApproveActionPerformed(java.awt.event.ActionEvent evt) {
		cbOptionMap.setEnabled(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected());
		cbOptionMap.setSelected(!cbOptionApprove.isSelected()
				&& !cbOptionPrint.isSelected() && cbOptionMap.isSelected());

	}
	// 选中时禁用并清除审批和打印选项
	private void cbOptionMapActionPerformed(java.awt.event.ActionEvent evt) {
		// Map excludes approve and print: ticking it clears and locks both, and unticking it
		// unlocks them.
		if (cbOptionMap.isSelected()) {
			cbOptionApprove.setSelected(false);
			cbOptionPrint.setSelected(false);
			cbOptionApprove.setEnabled(false);
			cbOptionPrint.setEnabled(false);
			cbOptionMap.setEnabled(true);
		} else {
			cbOptionApprove.setEnabled(true);
			cbOptionPrint.setEnabled(true);
		}

	}
	// 选择合同的出口海关
	private void btnChooseExportCustomsActionPerformed(java.awt.event.ActionEvent evt) {
		List list = new ArrayList();
		DgCustomsChoose dg = new DgCustomsChoose();

		// The chooser starts from the current port values and fills the passed list. Index 0 is
		// used as the code and index 1 as the name.
		dg.setNames(contract.getOutPortName());
		dg.setCodes(contract.getOutPortCode());
		dg.setRlist(list);
		dg.setVisible(true);

		// If fewer than two entries come back, for example when the chooser is closed without a
		// choice, the contract and fields stay unchanged.
		if (list != null && list.size() > 1) {
			contract.setOutPortCode(list.get(0).toString());
			contract.setOutPortName(list.get(1).toString());
			tfExportCustomsName.setText(list.get(1).toString());
			tfExportCustomsCode.setText(list.get(0).toString());
		}

	}
	// 选择合同的进口海关
	private void btnChooseImportCustomsActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as the export port, applied to the import port fields.
		List list = new ArrayList();
		DgCustomsChoose dg = new DgCustomsChoose();

		dg.setNames(contract.getInPortName());
		dg.setCodes(contract.getInPortCode());
		dg.setRlist(list);
		dg.setVisible(true);

		if (list != null && list.size() > 1) {
			contract.setInPortCode(list.get(0).toString());
			contract.setInPortName(list.get(1).toString());
			tfImportCustomsName.setText(list.get(1).toString());
			tfImportCustomsCode.setText(list.get(0).toString());

		}

	}
	// 编辑料件资料表体
	private void btnEditImgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelImg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要修改的料件！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		WJContractImg img = (WJContractImg) tableModelImg.getCurrentRow();
		// A null price counts as 0.0. The dialog edits the current row in place, so reading it
		// again afterwards gives the new price.
		Double oprice = img.getUnitPrice() == null ? 0.0 : img.getUnitPrice()
				.doubleValue();
		DgContractImg dg = new DgContractImg();
		dg.setJTableListModelM(tableModelImg);
		dg.setDataState(2);
		dg.setWjcImg((WJContractImg) tableModelImg.getCurrentRow());
		dg.setVisible(true);
		WJContractImg nimg = (WJContractImg) tableModelImg.getCurrentRow();
		Double nprice = nimg.getUnitPrice() == null ? 0.0 : nimg.getUnitPrice()
				.doubleValue();
		// 单价变化后重算所有成品的单位成本
		if (!oprice.equals(nprice)) {
			List exglist=contractAction.reCountAllExgUnitCost(CommonVars
				.getRequest(), contract.getId());
		tableModelExg.updateRows(exglist);
		tableModelExg.setSelectRow(0);
		}
		reCountWJContract();

	}
	// 查看料件资料
	private void showWJContractImg() {
		if (tableModelImg.getCurrentRow() == null)
			return;
		DgContractImg dg = new DgContractImg();
		dg.setJTableListModelM(tableModelImg);
		// State 0 opens the material dialog read-only.
		dg.setDataState(0);
		dg.setWjcImg((WJContractImg) tableModelImg.getCurrentRow());
		dg.setVisible(true);
	}
	// 删除料件资料表体
	private void btnDeleteImgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelImg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要删除的料件！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, "你确定要删除数据吗！", "提示！",
				JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}
		// All selected rows are handled, not only the current one.
		List list = tableModelImg.getCurrentRows();

		List tlist = new ArrayList();
		List slist = new ArrayList();
		for (int u = 0; u < list.size(); u++) {
			WJContractImg img = (WJContractImg) list.get(u);
			// Mark "3" rows are deleted outright. All other rows are marked "2", saved and kept in
			// the table.
			if (img.getModifyMark().equals("3")) {/*------新增未变更保存过的数据，直接删除*/
				tlist.add(img);
			} else {
				img.setModifyMark("2");
				slist.add(img);
			}
		}

		// Rows marked "2" are processed first. The "3" rows are deleted only if that step returns
		// no message.
		String messagec = contractAction.deleteWJContractImgForChange(
				CommonVars.getRequest(), slist);
		if (messagec.trim().equals("")) {
			slist = contractAction.saveOrUpdateObjects(CommonVars.getRequest(),
					slist);
			tableModelImg.updateRows(slist);

		
		String message = contractAction.deleteWJContractImg(CommonVars
				.getRequest(), tlist);
		if (message.trim().equals(""))
			tableModelImg.deleteRows(tlist);
		else
			JOptionPane.showMessageDialog(this, message, "提示！",
					JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(this, messagec, "提示！",
					JOptionPane.WARNING_MESSAGE);
		}
		// The contract is recounted after every delete attempt, even one that showed a message.
		reCountWJContract();

	}
	// 编辑成品信息
	private void btnEditExgActionPerformed(java.awt.event.ActionEvent evt) {
		if (tableModelExg.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择要修改的成品！", "提示！",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		WJContractExg exg = (WJContractExg) tableModelExg.getCurrentRow();
		DgContractExg dg = new DgContractExg();
		dg.setJTableListModelP(tableModelExg);
		dg.setDataState(2);

		dg.setWjcExg(exg);
		dg.setVisible(true);
		
		// After the product dialog closes, the row is replaced with the server's recount of its
		// unit cost.
		tableModelExg.updateRow(contractAction.reCountExgUnitCost(CommonVars
				.getRequest(), dg.getWjcExg()));
		setState();
		reCountWJContract();
	}

}
