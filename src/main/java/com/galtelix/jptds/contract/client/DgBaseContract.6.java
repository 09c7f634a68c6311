package com.galtelix.jptds.contract.client;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.DgCommonQuery;
import com.galtelix.jptds.client.common.ImgExgType;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.ui.render.NumberFormatTableRender;
import com.galtelix.ui.render.TableMultiRowRender;
import com.galtelix.ui.winuicontrol.JDialogBase;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DgBaseContract extends JDialogBase {

	/**
	 * 当前操作的合同
	 */
	private WJContract contract = null;

	/**
	 * Looked up when the dialog is constructed, so the application context must already be
	 * available by then.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	/**
	 * 进料用的数据表格模型
	 */
	private JTableListModel tableModelImg = null;
	/**
	 * 出料用的数据表格模型
	 */
	private JTableListModel tableModelExg = null;
	/**
	 * 料件BOM工单用的数据表格模型
	 */
	private JTableListModel tableModelBom = null;
	private JTable tbBom;
	private JTable tbExg;
	private JTable tbImg;

	/**
	 * 选择合同料件
	 * 
	 * @return 选中的记录，取消时为null
	 */
	private List getWJContractExgForEdiTrExg() {
		List list = new Vector();
		list.add(new JTableListColumn("序号", "seqNum", 40));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 180));
		list.add(new JTableListColumn("型号规格", "sepce", 215));
		list.add(new JTableListColumn("凭证序号", "voucherCode", 50));
		// Columns and single-result mode are static on DgCommonQuery, so every caller sets them
		// again before opening a query; otherwise settings from the previous query would carry
		// over.
		DgCommonQuery.setTableColumns(list); // 表头

		// Needs contract to be set first, since its id is read here.
		List slist = contractAction.findWJContractExgForEdiTrExg(CommonVars
				.getRequest(), contract.getId());
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择合同料件！");
		dgCommonQuery.setVisible(true);
		// isOk and getReturnList are read as soon as setVisible returns; a cancelled query yields
		// null, not an empty list.
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 选择凭证
	 * 
	 * @param isM
	 * @return 选中的凭证，取消时为null
	 */
	private List getCredence(boolean isM) {
		List list = new Vector();
		list.add(new JTableListColumn("凭证序号", "credenceNo", 50, Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 150));
		list.add(new JTableListColumn("商品规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 40));
		list.add(new JTableListColumn("币制", "curr.name", 40));
		list.add(new JTableListColumn("单价", "unitPrice", 60));
		list.add(new JTableListColumn("原产地", "country.name", 60));
		DgCommonQuery.setTableColumns(list); // 表头

		// isM is passed through to findCredemce unchanged; this dialog does not interpret it.
		List slist = contractAction
				.findCredemce(CommonVars.getRequest(), contract, isM);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 按成品选择凭证
	 * 
	 * @param exg
	 * @return 选中的凭证，取消时为null
	 */
	private List getCredence(WJContractExg exg) {
		List list = new Vector();
		list.add(new JTableListColumn("凭证序号", "credenceNo", 50, Integer.class));
		list.add(new JTableListColumn("审批状态", "appStateName", 80));
		list.add(new JTableListColumn("商品编码", "complexCode", 80));
		list.add(new JTableListColumn("商品名称", "name", 150));
		list.add(new JTableListColumn("商品规格", "spec", 150));
		list.add(new JTableListColumn("单位", "unit.name", 40));
		list.add(new JTableListColumn("单价", "unitPrice", 40));
		list.add(new JTableListColumn("币制", "curr.name", 40));
		list.add(new JTableListColumn("产销国", "country.name", 60));

		DgCommonQuery.setTableColumns(list); // 表头

		List slist = contractAction.findCredemceImg(CommonVars.getRequest(),
				exg);
		DgCommonQuery dgCommonQuery = new DgCommonQuery();
		dgCommonQuery.setDataSource(slist);
		DgCommonQuery.setSingleResult(false);
		dgCommonQuery.setTitle("请选择凭证！");
		dgCommonQuery.setVisible(true);
		if (dgCommonQuery.isOk()) {
			List ls = dgCommonQuery.getReturnList();
			return ls;
		}
		return null;

	}

	/**
	 * 进料表格初始化
	 */
	private JTableListModel initTableM(List list) {
		tableModelImg = new JTableListModel(tbImg, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 150));
						list.add(addColumn("型号规格", "sepce", 150));
						list.add(addColumn("数量", "amount", 80));
						list.add(addColumn("单位", "unit.name", 60));
						list.add(addColumn("单价", "unitPrice", 60));
						list.add(addColumn("金额", "totalMoney", 100));
						list.add(addColumn("原产地", "country.name", 60));
						list.add(addColumn("国内购料", "isBuyIn", 50));
						list.add(addColumn("凭证序号", "voucherCode", 50));
						list.add(addColumn("方式", "impExpType", 40));
						list.add(addColumn("限制类", "limitType", 40));
						list.add(addColumn("备注", "reMark", 80));
						return list;
					}
				});

		// Renderer column indices run one past the positions in InitColumns (column 1 is
		// modifyMark, column 4 is name). Adding or removing a column above shifts every index
		// below.
		tbImg.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbImg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		// Column 13 holds impExpType; a null value shows as blank text.
		tbImg.getColumnModel().getColumn(13).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						this.setText(str);
						return this;
					}
				});
		// Column 11 is isBuyIn and column 14 is limitType, both drawn as check boxes.
		tbImg.getColumnModel().getColumn(11).setCellRenderer(
				new CheckBoxRenderer());
		tbImg.getColumnModel().getColumn(14).setCellRenderer(
				new CheckBoxRenderer());
		tbImg.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});

		// Columns 6, 8 and 9 are amount, unitPrice and totalMoney, all sharing the same number
		// formatter.
		tbImg.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.getColumnModel().getColumn(9).setCellRenderer(
				new NumberFormatTableRender(9));
		tbImg.setRowHeight(25);
		return tableModelImg;
	}


	/**
	 * 出料表格初始化
	 */
	private JTableListModel initTableP(List list) {
		// 来料加工贸易方式时显示加工费列
		boolean temp = false;
		// A null trade leaves the processing-fee columns hidden. The "进料" test runs first, so a
		// trade name containing both words also hides them.
		Trade td = contract.getTrade();
		if(td!=null){
			if (td.getName().contains("进料")) {
				temp = false;
	
			}

			else if (td.getName().contains("来料")) {
				temp = true;

			}
		}
		// Copied into a variable that is never reassigned because the anonymous adapter below may
		// only capture effectively final locals; temp is assigned more than once.
		boolean isLaiLiao = temp;
		
		tableModelExg = new JTableListModel(tbExg, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 30));
						list.add(addColumn("商品编码", "complexCode", 80));
						list.add(addColumn("商品名称", "name", 150));
						list.add(addColumn("型号规格", "sepce", 150));
						list.add(addColumn("数量", "amount", 80));
						list.add(addColumn("单位", "unit.name", 60));
						list.add(addColumn("单价", "unitPrice", 90));
						list.add(addColumn("金额", "totalMoney", 100));
						list.add(addColumn("成本单价", "unitCost", 90));
						list.add(addColumn("消费国", "country.name", 60));
						list.add(addColumn("凭证序号", "voucherCode", 50));
						list.add(addColumn("方式", "impExpType", 40));
						list.add(addColumn("限制类", "limitType", 40));
						list.add(addColumn("备注", "reMark", 80));

						// The processing-fee columns go last so that the fixed indices used for
						// the renderers stay valid whether or not they are shown.
						if (isLaiLiao) {
							list.add(addColumn("加工费单价", "processingPrice", 80));
							list.add(addColumn("加工费总价", "processingMoney", 85));
						}
						return list;
					}
				});
		tbExg.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbExg.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		// Column 13 is impExpType and column 14 is limitType, the same as in the imported-material
		// table.
		tbExg.getColumnModel().getColumn(13).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ImgExgType.getDeclareState(value.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbExg.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbExg.getColumnModel().getColumn(14).setCellRenderer(
				new CheckBoxRenderer());
		tbExg.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbExg.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbExg.getColumnModel().getColumn(9).setCellRenderer(
				new NumberFormatTableRender(9));
		// Column 10 is unitCost, which exists only in this table.
		tbExg.getColumnModel().getColumn(10).setCellRenderer(
				new NumberFormatTableRender(9));
		// Columns 16 and 17 exist only when the processing-fee columns were added, so addressing
		// them without this guard would fail on a contract with no "来料" trade.
		if (isLaiLiao) {
			tbExg.getColumnModel().getColumn(16).setCellRenderer(
					new NumberFormatTableRender(9));
			tbExg.getColumnModel().getColumn(17).setCellRenderer(
					new NumberFormatTableRender(9));
		}

		tbExg.setRowHeight(25);
		return tableModelExg;
	}

	/**
	 * 料件工单表格初始化
	 */
	private JTableListModel initTableBOM(List list) {
		tableModelBom = new JTableListModel(tbBom, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> list = new Vector<JTableListColumn>();
						list.add(addColumn("修改标记", "modifyMark", 50));
						list.add(addColumn("序号", "seqNum", 60));
						list.add(addColumn("商品编码", "complexCode", 120));
						list.add(addColumn("商品名称", "name", 200));
						list.add(addColumn("型号规格", "sepce", 200));

					
						list.add(addColumn("单耗", "unitWaste", 80));
						list.add(addColumn("损耗%", "waste", 80));
						list.add(addColumn("单项用量", "unitUsed", 150));

						return list;
					}
				});
		// Columns 4 and 5 are name and sepce. Columns 6 to 8 below are unitWaste, waste and
		// unitUsed, again one past their list positions.
		tbBom.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());
		tbBom.getColumnModel().getColumn(5).setCellRenderer(
				new TableMultiRowRender());
		tbBom.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
						String str = "";
						if (value != null) {
							str = ModifyMarkState.getModifyMarkSpec(value
									.toString());
						}
						this.setText(str);
						return this;
					}
				});
		tbBom.getColumnModel().getColumn(7).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.getColumnModel().getColumn(8).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.getColumnModel().getColumn(6).setCellRenderer(
				new NumberFormatTableRender(9));
		tbBom.setRowHeight(25);
		return tableModelBom;
	}

	/**
	 * initTableP reads contract.getTrade(), so contract must be set before this runs. Each call
	 * replaces the existing model field with a new, empty one.
	 */
	private void initEmptyTables() {
		initTableP(new ArrayList());
		initTableM(new ArrayList());
		initTableBOM(new ArrayList());
		initTableLP(new ArrayList());
		initTableLM(new ArrayList());
		initTableLin(new ArrayList());
		initTableLout(new ArrayList());
		initTableEdiTrImg(new ArrayList());
		initTableEdiTrExg(new ArrayList());

	}

}
