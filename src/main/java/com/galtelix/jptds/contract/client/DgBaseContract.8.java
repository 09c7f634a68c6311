package com.galtelix.jptds.contract.client;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseComboBoxEditor;
import com.galtelix.jptds.client.common.CustomBaseModel;
import com.galtelix.jptds.client.common.CustomBaseRender;
import com.galtelix.jptds.client.common.CustomReportDataSource;
import com.galtelix.jptds.client.common.DgReportViewer;
import com.galtelix.jptds.client.common.ItemProperty;
import com.galtelix.jptds.common.ModifyMarkState;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.client.report.CommonReportUtils;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.ui.winuicontrol.JDialogBase;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Dialog that shows a contract's materials, finished products, unit consumption and import/export
 * restriction tables, and previews or prints the contract reports.
 */
public class DgBaseContract extends JDialogBase {
	
	private WJContract contract = null;// 合同信息
	private ContractAction contractAction = (ContractAction) CommonVars
			.getApplicationContext().getBean("contractAction");

	private JTableListModel tableModelImg = null;// 料件表模型
	private JTableListModel tableModelExg = null;// 成品表模型
	private JTableListModel tableModelBom = null;// 单耗
	private JTableListModel tableModelGzIn = null;// 进口管制
	private JTableListModel tableModelGzOut = null;// 出口管制

	/**
	 * isPreview is true except during batch printing. isPrinted is cleared by any print method
	 * whose printer job fails.
	 */
	private boolean isPreview = true;
	private boolean isPrinted = true;

	private void initOther() {
		// 格式化数据
		JTextFieldFormat.formatJTextField(tfImporTotalMoney, CommonVars
				.getParameterSetCacheByType(15));
		JTextFieldFormat.formatJTextField(tfExporTotalMoney, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfDomesticBuy, CommonVars
				.getParameterSetCacheByType(20));
		JTextFieldFormat.formatJTextField(tfImporTotalMoneyDollar, CommonVars
				.getParameterSetCacheByType(15));
		JTextFieldFormat.formatJTextField(tfExporTotalMoneyDollar, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfDomesticBuyDollar, CommonVars
				.getParameterSetCacheByType(15));
		// 汇率
		JTextFieldFormat.formatJTextField(tfDollarRate, 9);
		// 升贬值
		JTextFieldFormat.formatJTextField(tfAppreciationRate, CommonVars
				.getParameterSetCacheByType(20), true);
		JTextFieldFormat.formatJTextField(tfProcessingCharge, CommonVars
				.getParameterSetCacheByType(16));
		JTextFieldFormat.formatJTextField(tfStampDuty, CommonVars
				.getParameterSetCacheByType(20));

		// 贸易方式
		this.cbbTrde.setModel(CustomBaseModel.getInstance().getTradeModel());
		this.cbbTrde.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbTrde);
		this.cbbTrde.setSelectedItem(null);
		// 币制
		this.cbbCurr.setModel(CustomBaseModel.getInstance()
				.getCommonCurrModel());
		this.cbbCurr.setRenderer(CustomBaseRender.getInstance().getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(this.cbbCurr);
		this.cbbCurr.setSelectedItem(null);
		// 主管海关
		this.cbbOwnerCustoms.setModel(CustomBaseModel.getInstance()
				.getCustomModel());
		// 只保留东莞、太平、新沙、沙田、长安、凤岗、常平海关
		for (int j = cbbOwnerCustoms.getModel().getSize() - 1; j >= 0; j--) {
			// Walks from the end so that removing an entry does not shift the entries still to be
			// checked. Entries with a null name are kept.
			Customs cus = (Customs) cbbOwnerCustoms.getModel().getElementAt(j);
			if (cus != null && cus.getName() != null) {
				String name = cus.getName();
				if (!name.contains("东莞") && !name.contains("太平海关")
						&& !name.contains("新沙") && !name.contains("沙田")
						&& !name.contains("长安") && !name.contains("凤岗")
						&& !name.contains("常平")) {
					cbbOwnerCustoms.removeItem(cus);
				}
			}
		}
		this.cbbOwnerCustoms.setRenderer(CustomBaseRender.getInstance()
				.getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbOwnerCustoms);
		this.cbbOwnerCustoms.setSelectedItem(null);
		// 变更状态

		this.cbbModifyMarkState.addItem(new ItemProperty("3", ModifyMarkState
				.getModifyMarkSpec("3")));

		this.cbbModifyMarkState.addItem(new ItemProperty("1", ModifyMarkState
				.getModifyMarkSpec("1")));
		this.cbbModifyMarkState.addItem(new ItemProperty("2", ModifyMarkState
				.getModifyMarkSpec("2")));
		this.cbbModifyMarkState.addItem(new ItemProperty("0", ModifyMarkState
				.getModifyMarkSpec("0")));

		this.cbbModifyMarkState.setRenderer(CustomBaseRender.getInstance()
				.getRender());
		CustomBaseComboBoxEditor.getInstance().setComboBoxEditor(
				this.cbbModifyMarkState);
		this.cbbModifyMarkState.setSelectedItem(null);
		tbExg.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events are ignored while the selection is still changing,
						// so the lookup runs once per final selection.
						if (e.getValueIsAdjusting())
							return;
						WJContractExg exg = (WJContractExg) tableModelExg
								.getCurrentRow();
						if (exg != null) {
							// Reloads the BOM for the selected finished product. With no selection
							// the BOM table is cleared.
							List boms = contractAction
									.findWJContractBom(CommonVars.getRequest(),
											exg);
							initTableBOM(boms);
						} else {
							initTableBOM(new ArrayList());
						}
						if (exg == null) {
							btnRedeleteExg.setEnabled(false);

						} else {
							// Re-delete is enabled only for rows whose modify mark is "2".
							if (exg.getModifyMark().equals("2")) {
								btnRedeleteExg.setEnabled(true);

							} else {
								btnRedeleteExg.setEnabled(false);

							}
						}
						setState();
					}
				});
		tbImg.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						WJContractImg img = (WJContractImg) tableModelImg
								.getCurrentRow();
						if (img == null) {
							btnReDeleteImg.setEnabled(false);

						} else {
							if (img.getModifyMark().equals("2")) {
								btnReDeleteImg.setEnabled(true);

							} else {
								btnReDeleteImg.setEnabled(false);
							}
						}
						setState();
					}
				});

		tbBom.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						WJContractBom img = (WJContractBom) tableModelBom
								.getCurrentRow();
						if (img == null) {
							btnRedeleteBom.setEnabled(false);

						} else {
							if (img.getModifyMark().equals("2")) {
								btnRedeleteBom.setEnabled(true);
							} else {
								btnRedeleteBom.setEnabled(false);
							}
						}
						setState();
					}
				});

		tbGzIn.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						Restrictions exg = (Restrictions) tableModelGzIn
								.getCurrentRow();
						if (exg != null) {
							// "I" requests the import-side items under the selected restriction.
							// With no selection the lower table keeps its previous rows.
							List boms = contractAction
									.findWJContractImgExgInGuanZhi(
											CommonVars.getRequest(), contract,
											exg, "I");
							initTableLM(boms);
						}
					}
				});
		tbGzOut.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
							return;
						Restrictions exg = (Restrictions) tableModelGzOut
								.getCurrentRow();
						if (exg != null) {
							// "O" requests the export-side items. With no selection the lower
							// table keeps its previous rows.
							List boms = contractAction
									.findWJContractImgExgInGuanZhi(
											CommonVars.getRequest(), contract,
											exg, "O");
							initTableLP(boms);
						}
					}
				});
	}

	private JButton btnReDeleteImg;
	private JButton btnRedeleteBom;
	private JButton btnRedeleteExg;
	private JComboBox cbbCurr;
	private JComboBox cbbModifyMarkState;
	private JComboBox cbbOwnerCustoms;
	private JComboBox cbbTrde;

	private JPopupMenu pmReport;
	private JTable tbBom;
	private JTable tbExg;
	private JTable tbGzIn;
	private JTable tbGzOut;
	private JTable tbImg;
	private JTextField tfAppreciationRate;
	private JTextField tfApproveResult;
	private JTextField tfDollarRate;
	private JTextField tfDomesticBuy;
	private JTextField tfDomesticBuyDollar;
	private JTextField tfExporTotalMoney;
	private JTextField tfExporTotalMoneyDollar;
	private JTextField tfImporTotalMoney;
	private JTextField tfImporTotalMoneyDollar;
	private JTextField tfProcessingCharge;
	private JTextField tfStampDuty;

	private void jMenuItem1ActionPerformed(ActionEvent evt) {
		printApplyForm(isPreview);
	}

	private void jMenuItem2ActionPerformed(ActionEvent evt) {
		printJGZPForm(isPreview);
	}

	private void jMenuItem4ActionPerformed(ActionEvent evt) {
		printImgForm(isPreview);
	}

	private void jMenuItemImgBuScopeActionPerformed(ActionEvent evt) {
		printImgBuScopeForm(isPreview);

	}

	private void jMenuItemExgBuScopeActionPerformed(ActionEvent evt) {
		printExgBuScopeForm(isPreview);

	}

	private void jMenuItem5ActionPerformed(ActionEvent evt) {
		printExpForm(isPreview);
	}

	private void jMenuItem6ActionPerformed(ActionEvent evt) {
		printUnitWasteForm(isPreview);
	}

	private void jMenuItem3ActionPerformed(ActionEvent evt) {
		printExgProcessingChargeForm(isPreview);
	}

	private void jMenuItem15ActionPerformed(ActionEvent evt) {
		printExgProcessingChargeChangedForm(isPreview);
	}

	private void jMenuItem10ActionPerformed(ActionEvent evt) {
		printImgChangedForm(isPreview);
	}

	private void jMenuItem11ActionPerformed(ActionEvent evt) {
		printExgChangedForm(isPreview);
	}

	private void jMenuItem7ActionPerformed(ActionEvent evt) {
		printApplyChangedForm(isPreview);
	}

	private void jMenuItem12ActionPerformed(ActionEvent evt) {
		printUnitWasteChangedForm(isPreview);
	}

	private void jMenuItem13ActionPerformed(ActionEvent evt) {
		printLaiLiaoContract(isPreview);
	}

	private void jMenuItem14ActionPerformed(ActionEvent evt) {
		Vector<JMenuItem> reportList = new Vector<JMenuItem>();
		// Collects the popup's menu items and preselects them all for the chooser. The items still
		// selected when the loop below runs are printed in menu order.
		for (Component obj : pmReport.getComponents()) {
			if (obj instanceof JMenuItem) {
				reportList.add((JMenuItem) obj);
			}
		}
		// The last menu item is left out of the batch. This assumes the popup holds at least one
		// JMenuItem; with none the index is -1 and remove throws.
		reportList.remove(reportList.size() - 1);
		for (JMenuItem item : reportList) {
			item.setSelected(true);
		}

		DgPrintChooser chooser = new DgPrintChooser();
		chooser.setMenuItemList(reportList);
		chooser.setVisible(true);

		// Each handler passes this field to its print method, so while it is false every clicked
		// item prints instead of opening a preview. It is set back to true after the loop.
		isPreview = false;
		for (JMenuItem item : reportList) {
			if (item.isSelected()) {
				// doClick runs the item's handler before returning, so isPrinted already reflects
				// that job, and a printer failure stops the remaining jobs. A report fill error is
				// only logged and leaves isPrinted unchanged, so the batch goes on.
				item.doClick();
				
				if(!isPrinted){
					return;
				}
				
				try {
					Thread.currentThread().sleep(100);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					Logger.getLogger(DgBaseContract.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}

		}
		isPreview = true;

	}

	/**
	 * Fills the application form from the single contract record, then opens a preview or prints
	 * it.
	 */
	private void printApplyForm(boolean isPreview) {
		List list = new ArrayList();
		list.add(contract);
		CustomReportDataSource companyDS = new CustomReportDataSource(list);
		InputStream masterReportStream = DgBaseContract.class
				.getResourceAsStream("report/ContractApply.jasper");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("applyNo", contract.getApplyNo());
		params.put("buName", contract.getBuName());
		params.put("ownerName", contract.getOwnerName());
		params.put("buDetal_Tel", contract.getBuDetal() + "/"
				+ contract.getBuTel());
		params.put("ownerDetal_Tel", contract.getOwnerDetal() + "/"
				+ contract.getOwnerTel());
		params.put("buTypeName", contract.getBuTypeName());

		params.put("buCode", contract.getBuCode());

		params.put("ownerTypeName", contract.getOwnerTypeName());
		params.put("ownerCode", contract.getOwnerCode());
		// 保税贸易方式
		params
				.put("trade", contract.getTrade() == null ? "" : contract
						.getTrade().getName());

		params.put("aideContractNo", contract.getAideContractNo());
		params.put("importContractNo", contract.getImportContractNo());
		params.put("exportContractNo", contract.getExportContractNo());
		params.put("aideContractNo", contract.getAideContractNo());
		params.put("copartner", contract.getCopartner());
		params.put("wsContractNo", contract.getWsContractNo());
		// 加工费，为零时不显示
		Double processingCharge = contract.getProcessingCharge();
		// A null or zero charge is passed as null so the report leaves the field blank. The null
		// check also keeps round from unboxing null.
		params.put("processingCharge", (processingCharge != null && processingCharge != 0d) ? round(processingCharge, 2) : null);
		// 进口保税$
		params.put("imporTotalMoneyDollar", round(contract.getImporTotalMoneyDollar(), 2));
		// 国内采购$
		params.put("domesticBuyDollar", round(contract.getDomesticBuyDollar(), 2));
		// 出口总额$
		params
				.put("exporTotalMoneyDollar", round(contract.getExporTotalMoneyDollar(), 2));
		params.put("inPortName", contract.getInPortName());
		params.put("outPortName", contract.getOutPortName());
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		params.put("deadline", format.format(contract.getEffectiveDate()));
		// A contract with no owner customs prints an empty name.
		params
				.put("ownerCustoms", contract.getOwnerCustoms() == null ? ""
						: contract.getOwnerCustoms().getName());

		params.put("buBankNumber", contract.getBuBankNumber());
		// 审批意见
		params.put("option1", contract.getOption1());
		params.put("option2", contract.getOption2());
		params.put("option3", contract.getOption3());
		// The phrase "电子审批不通过，" is removed from the approval result before printing.
		params.put("approveResult", tfApproveResult.getText().trim().replace(
				"电子审批不通过，", ""));
		// 试产合同
		params.put("isTry", contract.getIsTry() != null && contract
				.getIsTry() ? "(试产合同)" : "");
		// 印花税
		double stampDuty = (contract.getStampDuty() == null ? 0d : contract
				.getStampDuty());
		// Stamp duty shown on the form: below 50 becomes 0, 50 to 100 inclusive becomes 100, and
		// above 100 it is raised to the next multiple of 10 unless it already is one. For example
		// 49.9 gives 0, 75 gives 100, 123.4 gives 130, and 130 stays 130. A null duty counts as 0.
		if (stampDuty < 50d) {
			stampDuty = 0d;
		} else if (stampDuty >= 50d && stampDuty <= 100d) {
			stampDuty = 100d;
		} else {
			if (stampDuty % 10 != 0) {
				stampDuty = Math.floor(stampDuty / 10d) * 10d + 10;
			}
		}
		params.put("stampDuty", (int) stampDuty);
		params.put("remark", contract.getRemark());

		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					masterReportStream, params, companyDS);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jasperPrint);
				viewer.setVisible(true);
			} else {
				try {

					// Passing true shows the print dialog first. The other reports pass false and
					// go straight to the default printer.
					JasperPrintManager.printReport(jasperPrint, true);
				} catch (JRException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					// Makes the batch print loop stop after this job.
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, so half-up applies to that value rather
	 * than to the printed decimal. For example 2.675 is stored just below itself and rounds to
	 * 2.67. The parameter is a primitive, so a null Double passed in throws NullPointerException
	 * when unboxed.
	 */
	public Double round(double value , int scale){
		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.setScale(scale , RoundingMode.HALF_UP).doubleValue();
    }

	private void printJGZPForm(boolean isPreview) {
		List list = new ArrayList();
		// The report is filled with no records and no parameters, so all its content comes from
		// the report file.
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractOfJGZP.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	private void printImgForm(boolean isPreview) {
		List list = contractAction.findWJContractImg(CommonVars.getRequest(),
				contract);
		WJContractImg temp = new WJContractImg();
		// An extra row with -1 for amount, unit price and total is added after the real rows, so
		// the report always gets it as its last record. The list returned by the lookup must
		// accept add.
		temp.setAmount(-1d);
		temp.setUnitPrice(-1d);
		temp.setTotalMoney(-1d);
		list.add(temp);
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractImg.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr()
				.getName());

		params.put("receptCode", CommonReportUtils.getReceptCode(contract));
		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	private void printExpForm(boolean isPreview) {
		List list = contractAction.findWJContractExg(CommonVars.getRequest(),
				contract);
		// This is the same trailing -1 row as in the material report.
		WJContractExg temp = new WJContractExg();
		temp.setAmount(-1d);
		temp.setUnitPrice(-1d);
		temp.setTotalMoney(-1d);
		list.add(temp);
		CustomReportDataSource ds = new CustomReportDataSource(list);
		InputStream ris = DgBaseContract.class
				.getResourceAsStream("report/ContractExg.jasper");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("buName", contract.getBuName());
		params.put("approveNo", contract.getApproveNo());
		params.put("curr", contract.getCurr() == null ? "" : contract.getCurr()
				.getName());

		params.put("receptCode", CommonReportUtils.getReceptCode(contract));

		try {
			JasperPrint jp = JasperFillManager.fillReport(ris, params, ds);

			if (isPreview) {
				DgReportViewer viewer = new DgReportViewer(jp);
				viewer.setVisible(true);
			} else {
				try {
					JasperPrintManager.printReport(jp, false);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, "请检查本机打印机是否有效!",
							"错误！", JOptionPane.INFORMATION_MESSAGE);
					ex.printStackTrace();
					isPrinted = false;
				}
			}
		} catch (JRException ex) {
			Logger.getLogger(DgBaseContract.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

}
