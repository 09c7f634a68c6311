/*
 * Swing dialog for the current company's customs record heads, with the material and product rows
 * of the selected head, and for turning those rows into credence records. When the dialog is
 * shown, findHgData loads every head for the company code and fills the two lower tables from the
 * first head. After that, each selection change in tbHead reloads them. The download button hands
 * the selected head to a background thread. That thread checks and downloads material rows, then
 * product rows, appends rejected rows to taLogInfo, and deletes the head once no rows remain. The
 * three table-model fields are replaced on every rebind, so code that reads them gets whichever
 * model was bound last.
 */
package com.galtelix.jptds.credence.client;

import com.galtelix.client.common.tableeditor.JQueryFieldTableCellEditor;
import com.galtelix.client.common.tableeditor.JQueryFiled;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonQuery;
import com.galtelix.jptds.client.common.CommonStepProgress;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.credence.action.CredenceAction;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.TempBaseImgExgCredence;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.hg.entity.ApplyHgMessage;
import com.galtelix.jptds.hg.entity.HgExg;
import com.galtelix.jptds.hg.entity.HgHead;
import com.galtelix.jptds.hg.entity.HgImg;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.ui.winuicontrol.JDialogBase;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 下载海关备案资料库数据对话框
 */
public class DgDowloadHgData extends JDialogBase {
	/**
	 * All head, row and credence queries, saves and deletes go through this bean, which is looked
	 * up once when the dialog is constructed.
	 */
	private CredenceAction credenceAction = (CredenceAction) CommonVars.getApplicationContext().getBean("credenceAction");
	/**
	 * Used only by the request handler, to load the Company record by its id.
	 */
	private SystemAction systemAction = (SystemAction) CommonVars
	.getApplicationContext().getBean("systemAction");
	/**
	 * Replaced on each call to initHgHeadTable; the download, delete-all and save handlers read
	 * the current head from whatever model it holds at that moment.
	 */
	private JTableListModel tableModelHead = null;
	/**
	 * Null until the first rebind of the material table, which happens in findHgData or on a head
	 * selection change; btnSave reads its edited rows.
	 */
	private JTableListModel tableModelImg = null;
	private JTableListModel tableModelExg = null;
	/**
	 * Set to true only by the close button, so a caller can tell a close through that button apart
	 * from other ways of dismissing the dialog.
	 */
	private boolean isOk = false;

	public boolean getIsOk() {
		return isOk;
	}

	/** Creates new form DgDowloadHgData */
	public DgDowloadHgData() {
		// initComponents must run first because it creates tbHead; binding an empty list then
		// installs a JTableListModel, so the listener below finds one and not the placeholder
		// DefaultTableModel.
		super();
		initComponents();
		this.initHgHeadTable(new ArrayList());
		tbHead.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skipping adjusting events means the two server queries run once per settled
					// selection, not once for every intermediate step of a drag.
					if (e.getValueIsAdjusting()) {
						return;
					}
					JTableListModel tableModel = (JTableListModel)tbHead.getModel();
					if (tableModel == null)
						return;
					try{
							// When the selection is cleared, getCurrentRow is null and the lower
							// tables keep their previous rows.
							if(tableModel.getCurrentRow()!=null){
									List listImg = credenceAction.findHgImg(CommonVars.getRequest(),
											((HgHead)tableModel.getCurrentRow()).getId());
									// A null or empty result is rebound as an empty list, so rows
									// of the previously selected head do not stay on screen.
									if(listImg!=null && listImg.size()>0){
										initHgImgTable(listImg);
									}else{
										initHgImgTable(new ArrayList());
									}
									List listExg = credenceAction.findHgExg(CommonVars.getRequest(),
											((HgHead)tableModel.getCurrentRow()).getId());
									if(listExg!=null && listExg.size()>0){
										initHgExgTable(listExg);
									}else{
										initHgExgTable(new ArrayList());
									}
								}
					}catch(Exception cx){
					}
				}
			});
	}
	/**
	 * 显示本窗体前的初始化事件
	 * 
	 * @param b boolean
	 */
	public void setVisible(boolean b) {
		// findHgData runs before super.setVisible, so the tables are already filled when the
		// dialog appears; the log area is made read-only and wrapping at the same point.
		if (b) {
			taLogInfo.setBackground(UIManager.getDefaults().getColor(
			"Button.background"));
			taLogInfo.setEditable(false);
			taLogInfo.setLineWrap(true);
			this.findHgData();
		}
		super.setVisible(b);
	}
	/**
	 * 初始化海关资料库表头
	 * 
	 * @param list
	 *            List
	 */
	private JTableListModel initHgHeadTable(List list) {
		// Each call builds a new model over the given list and stores it in tableModelHead; the
		// third argument to addColumn is the column width.
		tableModelHead = new JTableListModel(tbHead, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List<JTableListColumn> columns = new Vector<JTableListColumn>();
						columns.add(addColumn("入库时间", "hgResult.returnTime", 150));
						columns.add(addColumn("海关审批通过手册号", "emsNo", 250));
						columns.add(addColumn("组织机构代码", "hgResult.orgCode", 250));
						return columns;
					}

				});
		return tableModelHead;
	}
	
	/*
	 * 初始化海关料件表
	 */
	private void initHgImgTable(List list) {
		// Seven columns, with gname at index 2; this index is the one made editable below.
		JTableListModelAdapter tableModelAdapter = new JTableListModelAdapter() {
			public List InitColumns() {
				List<JTableListColumn> columns = new Vector<JTableListColumn>();
				columns.add(new JTableListColumn("海关编号", "gno", 55));		
				columns.add(new JTableListColumn("商品编码", "codeTs", 100));
				columns.add(new JTableListColumn("商品名称", "gname", 150));
				columns.add(new JTableListColumn("型号规格", "gmodel", 100));
				columns.add(new JTableListColumn("原产地", "countryCode", 60));
				columns.add(new JTableListColumn("单位", "unit", 50));
				columns.add(new JTableListColumn("币制", "curr", 50));
				return columns;
			}
		};
		// dataBind installs a new model on tbImg, and reading it back through getModel is how
		// tableModelImg gets a reference to that model.
		JTableListModel.dataBind(tbImg, list, tableModelAdapter, 0);
		tableModelImg = (JTableListModel) tbImg.getModel();
		tableModelImg.setAllowSetValue(true);
		// Only column index 2 accepts edits; setAllowSetValue on the model is also needed for the
		// typed value to be written back to the row.
		tableModelAdapter.setEditableColumn(2);
		// The editor has two lookups: the form listener returns the code of the Complex picked in
		// the common query dialog, or "" if nothing is picked, and the data listener resolves
		// typed text.
		JQueryFieldTableCellEditor complexTableCellEdit = new JQueryFieldTableCellEditor(
				"");
		complexTableCellEdit
				.setQueryFormListenser(new JQueryFiled.QueryFormListenser() {
					public Object getQueryResult() {
						Complex complex = (Complex) CommonQuery.getInstance()
								.getComplex();
						if (complex != null) {
							return complex.getCode();
						}
						return "";
					}
				});
		complexTableCellEdit
				.setQueryDataListenser(new JQueryFiled.QueryDataListenser() {
					// The first Complex that findComplexByCode returns supplies the code; if the
					// list is empty, or its first element is null, a not-found message is shown
					// and "" is returned.
					public Object getQueryResult(String fieldText) {
						List list = credenceAction.findComplexByCode(CommonVars.getRequest(),fieldText);
						if (list.size() > 0) {
							Complex qc = (Complex) list.get(0);
							if (qc != null) {
								return qc.getCode();
							} else {
								JOptionPane.showMessageDialog(null, "商品编码"
										+ fieldText + "不存在");
							}
						} else {
							JOptionPane.showMessageDialog(null, "商品编码"
									+ fieldText + "不存在");
						}
						return "";
					}
				});
		// The editor is attached again after every rebind, because dataBind gives the table a
		// fresh column model that does not carry the old editor.
		tbImg.getColumnModel().getColumn(2).setCellEditor(complexTableCellEdit);
	}
	/*
	 * 初始化海关成品表
	 */
	private void initHgExgTable(List list) {
		// Same construction as initHgImgTable, applied to tbExg and tableModelExg, with column
		// index 2 editable and the same two lookups.
		JTableListModelAdapter tableModelAdapter = new JTableListModelAdapter() {
			public List InitColumns() {
				List<JTableListColumn> columns = new Vector<JTableListColumn>();
				columns.add(new JTableListColumn("海关编号", "gno", 55));	
				columns.add(new JTableListColumn("商品编码", "codeTs", 100));
				columns.add(new JTableListColumn("商品名称", "gname", 150));
				columns.add(new JTableListColumn("型号规格", "gmodel", 100));
				columns.add(new JTableListColumn("原产地", "countryCode", 60));
				columns.add(new JTableListColumn("单位", "unit", 50));
				columns.add(new JTableListColumn("币制", "curr", 50));
				return columns;
			}
		};
		JTableListModel.dataBind(tbExg, list, tableModelAdapter, 0);
		tableModelExg = (JTableListModel) tbExg.getModel();
		tableModelExg.setAllowSetValue(true);
		tableModelAdapter.setEditableColumn(2);
		JQueryFieldTableCellEditor complexTableCellEdit = new JQueryFieldTableCellEditor(
				"");
		complexTableCellEdit
				.setQueryFormListenser(new JQueryFiled.QueryFormListenser() {
					public Object getQueryResult() {
						Complex complex = (Complex) CommonQuery.getInstance()
								.getComplex();
						if (complex != null) {
							return complex.getCode();
						}
						return "";
					}
				});
		complexTableCellEdit
				.setQueryDataListenser(new JQueryFiled.QueryDataListenser() {
					public Object getQueryResult(String fieldText) {
						List list = credenceAction.findComplexByCode(CommonVars.getRequest(),fieldText);
						if (list.size() > 0) {
							Complex qc = (Complex) list.get(0);
							if (qc != null) {
								return qc.getCode();
							} else {
								JOptionPane.showMessageDialog(null, "商品编码"
										+ fieldText + "不存在");
							}
						} else {
							JOptionPane.showMessageDialog(null, "商品编码"
									+ fieldText + "不存在");
						}
						return "";
					}
				});
		tbExg.getColumnModel().getColumn(2).setCellEditor(complexTableCellEdit);
	}

	/**
	 * Sets a renderer on every column from index 1 up, so column 0 keeps its own; for a 7-column
	 * model, columns 1 to 6 get it. The selected row uses the selection colours, and the editing
	 * row is then given a green foreground over either colour scheme.
	 */
	public void setTableRowColor(JTable t) {
		int count = t.getModel().getColumnCount();
		for (int i = 1; i < count; i++) {
			t.getColumnModel().getColumn(i).setCellRenderer(
					new DefaultTableCellRenderer() {
						public Component getTableCellRendererComponent(
								JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							super.getTableCellRendererComponent(table, value,
									isSelected, hasFocus, row, column);
							if (row == table.getSelectedRow()) {
								setForeground(table.getSelectionForeground());
								setBackground(table.getSelectionBackground());
							} else {
								setForeground(table.getForeground());
								setBackground(table.getBackground());
							}
							if (row == table.getEditingRow()) {
								setForeground(new Color(0, 153, 0));
							}
							return this;
						}
					});
		}
	}

	/**
	 * The column stays in the model and keeps its data, but is given no width. The minimum is
	 * lowered to 0 first, so the zero maximum, preferred width and width can all take effect.
	 */
	private void delColumn(JTable table, int i) {
		TableColumn sportColumn = table.getColumnModel().getColumn(i);
		sportColumn.setMinWidth(0);
		sportColumn.setMaxWidth(0);
		sportColumn.setPreferredWidth(0);
		sportColumn.setWidth(0);
	}
	/*
	 * 查找海关资料库主数据
	 */
	private void findHgData(){
		// Heads are filtered by the logged-in company's code, and the first head's rows are shown
		// by default, matching the hint label above the head table; with no heads, all three
		// tables are rebound empty.
		List listHead = credenceAction.findHgHead(CommonVars.getRequest(),CommonVars.getCompany().getCode());
		if(listHead!=null && listHead.size()>0){
			initHgHeadTable(listHead);
			// The first head is used here even though no row of tbHead has been selected yet; the
			// selection listener takes over once the user picks a row.
			List listImg = credenceAction.findHgImg(CommonVars.getRequest(),((HgHead)listHead.get(0)).getId());
			if(listImg!=null && listImg.size()>0){
				initHgImgTable(listImg);
			}else{
				initHgImgTable(new ArrayList());
			}
			List listExg = credenceAction.findHgExg(CommonVars.getRequest(),((HgHead)listHead.get(0)).getId());
			if(listExg!=null && listExg.size()>0){
				initHgExgTable(listExg);
			}else{
				initHgExgTable(new ArrayList());
			}
		}else{
			initHgHeadTable(new ArrayList());
			initHgImgTable(new ArrayList());
			initHgExgTable(new ArrayList());
		}
	}
	/*
	 * 下载海关备案资料库数据(多线程)
	 */
	class downLoadData extends Thread {
		/**
		 * Holds the single head chosen in btnDowloadActionPerformed; run reads element 0, and the
		 * whole list is later passed to deleteAll.
		 */
		private List selectList = null;
		public downLoadData(List list){
			selectList = list;
		}
		public void run(){
			try {
				// Disabling download and close stops a second run or a close from starting
				// mid-download; the finally block re-enables both on every outcome.
				btnDowload.setEnabled(false);
				btnClose.setEnabled(false);
				HgHead hgHead = (HgHead)selectList.get(0);
				int imgCount = 0;
				int exgCount = 0;
				// Keyed by emsNo + "/" + gNo of existing material credences; a later record with
				// the same key replaces an earlier one.
				Map<String, BaseImgExgCredence> mapImg = new HashMap<String, BaseImgExgCredence>();
				//显示进度条对话框
				CommonStepProgress.showStepProgressDialog();
				CommonStepProgress.setStepMessage("系统正在检查，请稍后...");
				//先将当前企业已有的凭证料件数据保存到map里面，减少重复查询数据库的次数
				List listImg = credenceAction.findImgCredenceByCompany(CommonVars.getRequest());
				for(int i=0;i<listImg.size();i++){
					ImgCredence impImg = (ImgCredence)listImg.get(i);
					String gNo = "";
					// Null or empty parts become "". For example, emsNo "B123" with gNo "5" gives
					// "B123/5", and emsNo null with gNo "12" gives "/12".
					gNo = ((impImg.getEmsNo()!=null && !"".equals(impImg.getEmsNo()))?impImg.getEmsNo():"")+"/"+(impImg.getgNo()==null?"":impImg.getgNo());
					mapImg.put(gNo, impImg);
				}
				//校验数据
				List listImgTemp = credenceAction.checkHgImgDataIsCorrect(CommonVars.getRequest(),CommonVars.getCompany().getCode(),hgHead.getId());
				CommonStepProgress.setStepProgressMaximum(listImgTemp.size());
				CommonStepProgress.setStepMessage("系统正在下载凭证料件数据，请稍后...");
				TempBaseImgExgCredence obj;
				for(int i=0;i<listImgTemp.size();i++){
					String errinfo = "";
					obj = (TempBaseImgExgCredence)listImgTemp.get(i);
					CommonStepProgress.setStepMessage("系统正在下载备案号为 ［ "+ obj.getgNo() + "共" + listImgTemp.size() + "条］ 数据");
					// A row with non-empty errinfo is only appended to the log and does not count
					// toward imgCount. Any other row is sent alone to downloadCustomToWJ with type
					// "IMG".
					if(obj.getErrinfo()!=null && !obj.getErrinfo().equals("")){
						errinfo = errinfo+"凭证料件海关手册号为["+obj.getEmsNo()+"]备案编号为["+obj.getgNo()+"]"+obj.getErrinfo()+"有错误信息；\n";
					}
					if(!"".equals(errinfo)){
						taLogInfo.append(errinfo);
						errinfo = "";
					}else{
						// imgCount counts rows handed to the download, not rows rejected, and it
						// feeds the summary shown at the end.
						imgCount++;
						List listResult = new ArrayList();
						listResult.add(obj);
						//将List集合按商品序号排序
						Collections.sort(listResult,new Comparator<TempBaseImgExgCredence>(){
							public int compare(TempBaseImgExgCredence arg0,TempBaseImgExgCredence arg1){
								return arg0.getgNo().compareTo(arg1.getgNo());
						}});
						//下载
						credenceAction.downloadCustomToWJ(CommonVars.getRequest(),hgHead.getId(),"IMG",listResult,mapImg);
					}
				}
				//将当前企业已有的凭证成品数据保存到map里面，减少重复查询数据库的次数
				Map<String, BaseImgExgCredence> mapExg = new HashMap<String, BaseImgExgCredence>();
				List listExg = credenceAction.findExgCredenceByCompany(CommonVars.getRequest());
				for(int i=0;i<listExg.size();i++){
					ExgCredence exgCredence = (ExgCredence)listExg.get(i);
					String gNo = "";
					gNo = ((exgCredence.getEmsNo()!=null && !"".equals(exgCredence.getEmsNo()))?exgCredence.getEmsNo():"")+"/"+(exgCredence.getgNo()==null?"":exgCredence.getgNo());
					mapExg.put(gNo, exgCredence);
				}
				//校验数据
				List listExgTemp = credenceAction.checkHgExgDataIsCorrect(CommonVars.getRequest(),CommonVars.getCompany().getCode(),hgHead.getId());
				CommonStepProgress.setStepProgressMaximum(listExgTemp.size());
				CommonStepProgress.setStepMessage("系统正在下载凭证成品数据，请稍后...");
				for(int j=0;j<listExgTemp.size();j++){
					String errinfo = "";
					obj = (TempBaseImgExgCredence)listExgTemp.get(j);
					CommonStepProgress.setStepMessage("系统正在下载备案号为 ［ "+ obj.getgNo() + "共" + listExgTemp.size() + "条］ 数据");
					if(obj.getErrinfo()!=null && !obj.getErrinfo().equals("")){
						errinfo = errinfo+"凭证成品海关手册号为["+obj.getEmsNo()+"]备案编号为["+obj.getgNo()+"]"+obj.getErrinfo()+"有错误信息；\n";
					}
					if(!"".equals(errinfo)){
						taLogInfo.append(errinfo);
						errinfo = "";
					}else{
						exgCount++;
						List listResult = new ArrayList();
						listResult.add(obj);
						//将List集合按商品序号排序
						Collections.sort(listResult,new Comparator<TempBaseImgExgCredence>(){
							public int compare(TempBaseImgExgCredence arg0,TempBaseImgExgCredence arg1){
								return arg0.getgNo().compareTo(arg1.getgNo());
						}});
						//下载
						credenceAction.downloadCustomToWJ(CommonVars.getRequest(),hgHead.getId(),"EXG",listResult,mapExg);
					}
				}
				// The progress dialog is closed before the summary, so the modal message box is
				// not hidden behind it.
				CommonStepProgress.closeStepProgressDialog();
				JLabel label = new JLabel();
				label.setText("<html><body>海关数据下载完成。<br>凭证料件共下载"+imgCount+" 条,"+"<br>凭证成品共下载"+exgCount+" 条,<br><body></html>");
				JOptionPane.showMessageDialog(DgDowloadHgData.this,label,"提示!",JOptionPane.INFORMATION_MESSAGE);
				//成品表和料件表的数据都已下载完时，删除表头及对应的回执数据
				List listHgExg = credenceAction.findHgExg(CommonVars.getRequest(), hgHead.getId());
				List listHgImg = credenceAction.findHgImg(CommonVars.getRequest(), hgHead.getId());
				if((listHgExg==null|| listHgExg.size()==0) && (listHgImg==null || listHgImg.size()==0)){
					credenceAction.deleteAll(CommonVars.getRequest(), selectList);
					// The result rows are looked up through the head's hgResult id, so they have
					// to be fetched before deleteAll is called on them.
					List listResult = credenceAction.findHgResultById(CommonVars.getRequest(), hgHead.getHgResult().getId());
					credenceAction.deleteAll(CommonVars.getRequest(), listResult);
					tableModelHead.deleteRow(hgHead);
					// doClick runs the refresh handler, which clears the log and reloads every
					// table through findHgData.
					btnRefresh.doClick();
				}
			}catch(Exception cx){
				// On any exception the progress dialog is closed and the message is shown; the
				// finally block then restores the buttons.
				CommonStepProgress.closeStepProgressDialog();
				cx.printStackTrace();
				JOptionPane.showMessageDialog(DgDowloadHgData.this, "海关数据下载失败：" + cx.getMessage(), "提示!",
						JOptionPane.ERROR_MESSAGE);
			}finally{
				btnDowload.setEnabled(true);
				btnClose.setEnabled(true);
				CommonStepProgress.closeStepProgressDialog();
			}
		}
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Builds a toolbar at the top, and below it a vertical split. The upper part holds the
		// head table, then a save toolbar over the material and product tables side by side, and
		// the lower part holds the red error log.
		jToolBar1 = new javax.swing.JToolBar();
		jPanel1 = new javax.swing.JPanel();
		btnDowload = new javax.swing.JButton();
		btnApplHg = new javax.swing.JButton();
		btnRefresh = new javax.swing.JButton();
		btnDeleteAll = new javax.swing.JButton();
		btnClose = new javax.swing.JButton();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel5 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jSplitPane2 = new javax.swing.JSplitPane();
		jScrollPane2 = new javax.swing.JScrollPane();
		tbHead = new javax.swing.JTable();
		jPanel2 = new javax.swing.JPanel();
		jToolBar2 = new javax.swing.JToolBar();
		btnSave = new javax.swing.JButton();
		jSplitPane3 = new javax.swing.JSplitPane();
		jPanel3 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jScrollPane3 = new javax.swing.JScrollPane();
		tbImg = new javax.swing.JTable();
		jPanel4 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jScrollPane4 = new javax.swing.JScrollPane();
		tbExg = new javax.swing.JTable();
		jPanel6 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		taLogInfo = new javax.swing.JTextArea();

		setTitle("\u4e0b\u8f7d\u6d77\u5173\u5907\u6848\u8d44\u6599\u5e93\u6570\u636e");
		jToolBar1.setRollover(true);
		jToolBar1.setBorderPainted(false);
		jToolBar1.setPreferredSize(new java.awt.Dimension(132, 35));
		// jPanel1 holds nothing and only takes up a 100 by 29 gap at the start of the toolbar.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 100, Short.MAX_VALUE)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 29, Short.MAX_VALUE)
		);
		jToolBar1.add(jPanel1);

		btnDowload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/download.gif")));
		btnDowload.setText("\u4e0b\u8f7d");
		btnDowload.setFocusable(false);
		btnDowload.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnDowload.setPreferredSize(new java.awt.Dimension(88, 31));
		btnDowload.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDowloadActionPerformed(evt);
			}
		});

		jToolBar1.add(btnDowload);

		btnApplHg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/reply.gif")));
		btnApplHg.setText("\u7533\u8bf7\u6570\u636e");
		btnApplHg.setFocusable(false);
		btnApplHg.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnApplHg.setPreferredSize(new java.awt.Dimension(88, 31));
		btnApplHg.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnApplHgActionPerformed(evt);
			}
		});

		jToolBar1.add(btnApplHg);

		btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/refresh.gif")));
		btnRefresh.setText("\u5237\u65b0");
		btnRefresh.setFocusable(false);
		btnRefresh.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnRefresh.setPreferredSize(new java.awt.Dimension(88, 31));
		btnRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRefreshActionPerformed(evt);
			}
		});

		jToolBar1.add(btnRefresh);

		btnDeleteAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/delete.gif")));
		btnDeleteAll.setText("\u5220\u9664\u5168\u90e8");
		btnDeleteAll.setFocusable(false);
		btnDeleteAll.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnDeleteAll.setPreferredSize(new java.awt.Dimension(88, 31));
		btnDeleteAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteAllActionPerformed(evt);
			}
		});

		jToolBar1.add(btnDeleteAll);

		btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("\u5173\u95ed");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnClose.setPreferredSize(new java.awt.Dimension(88, 31));
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		jToolBar1.add(btnClose);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		// A zero-size divider leaves the log area's split at a fixed 400 pixels from the top.
		jSplitPane1.setDividerLocation(400);
		jSplitPane1.setDividerSize(0);
		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		jPanel5.setLayout(new java.awt.BorderLayout());

		jLabel3.setForeground(java.awt.Color.blue);
		jLabel3.setText("\u8bf7\u9009\u62e9\u8981\u4e0b\u8f7d\u7684\u6570\u636e\u884c,\u9ed8\u8ba4\u4e3a\u7b2c\u4e00\u884c");
		jPanel5.add(jLabel3, java.awt.BorderLayout.PAGE_START);

		jSplitPane2.setDividerLocation(90);
		jSplitPane2.setDividerSize(1);
		jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Placeholder 4x4 model that is replaced as soon as initHgHeadTable binds a
		// JTableListModel in the constructor.
		tbHead.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPane2.setViewportView(tbHead);

		jSplitPane2.setTopComponent(jScrollPane2);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		jToolBar2.setBorderPainted(false);
		jToolBar2.setPreferredSize(new java.awt.Dimension(12, 30));
		btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/save.gif")));
		btnSave.setText("\u4fdd\u5b58");
		btnSave.setFocusable(false);
		btnSave.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		btnSave.setPreferredSize(new java.awt.Dimension(88, 31));
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		jToolBar2.add(btnSave);

		jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

		jSplitPane3.setDividerLocation(430);
		jSplitPane3.setDividerSize(1);
		jPanel3.setLayout(new java.awt.BorderLayout());

		jLabel1.setForeground(java.awt.Color.black);
		jLabel1.setText("\u6d77\u5173\u6599\u4ef6\u8868");
		jPanel3.add(jLabel1, java.awt.BorderLayout.PAGE_START);

		tbImg.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPane3.setViewportView(tbImg);

		jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		jSplitPane3.setLeftComponent(jPanel3);

		jPanel4.setLayout(new java.awt.BorderLayout());

		jLabel2.setForeground(java.awt.Color.black);
		jLabel2.setText("\u6d77\u5173\u6210\u54c1\u8868");
		jPanel4.add(jLabel2, java.awt.BorderLayout.PAGE_START);

		tbExg.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPane4.setViewportView(tbExg);

		jPanel4.add(jScrollPane4, java.awt.BorderLayout.CENTER);

		jSplitPane3.setRightComponent(jPanel4);

		jPanel2.add(jSplitPane3, java.awt.BorderLayout.CENTER);

		jSplitPane2.setBottomComponent(jPanel2);

		jPanel5.add(jSplitPane2, java.awt.BorderLayout.CENTER);

		jSplitPane1.setTopComponent(jPanel5);

		jPanel6.setLayout(new java.awt.BorderLayout());

		jLabel4.setForeground(java.awt.Color.blue);
		jLabel4.setText("\u51fa\u9519\u4fe1\u606f:");
		jPanel6.add(jLabel4, java.awt.BorderLayout.PAGE_START);

		taLogInfo.setColumns(20);
		taLogInfo.setForeground(java.awt.Color.red);
		taLogInfo.setRows(5);
		jScrollPane1.setViewportView(taLogInfo);

		jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setBottomComponent(jPanel6);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		// Centres the 878 by 560 dialog; on a 1920 by 1080 screen it is placed at x = (1920-878)/2
		// = 521 and y = (1080-560)/2 = 260.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width-878)/2, (screenSize.height-560)/2, 878, 560);
	}//GEN-END:initComponents
	/**
	 * 下载按钮事件
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void btnDowloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDowloadActionPerformed
		// A download needs a current head row. The log is cleared first, so it only shows errors
		// from this run.
		if(tableModelHead != null && tableModelHead.getCurrentRow() != null){
			taLogInfo.setText("");
			List listResult = new ArrayList();
			HgHead hgHead = (HgHead)tableModelHead.getCurrentRow();
			listResult.add(hgHead);
			// start returns at once; the handler does not wait, and the thread reports its results
			// through its own dialogs.
			new downLoadData(listResult).start();
		}else{
			JOptionPane.showMessageDialog(DgDowloadHgData.this, "请选择下载数据行。", "提示！", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}//GEN-LAST:event_btnDowloadActionPerformed
	/**
	 * 关闭对话框事件
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
		// The flag is set before dispose, so a caller checking getIsOk afterwards sees true.
		this.isOk = true;
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed
	/*
	 * 刷新事件
	 */
	private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRefreshActionPerformed
		// Clearing the log before reloading means errors from an earlier download are dropped
		// together with the old rows.
		taLogInfo.setText("");
		this.findHgData();
	}//GEN-LAST:event_btnRefreshActionPerformed
	/*
	 * 申请数据
	 */
	private void btnApplHgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnApplHgActionPerformed
        int applHgFlag = JOptionPane.showConfirmDialog(this, "确定要向海关申请凭证数据吗？",
                "提示！", JOptionPane.YES_NO_OPTION);
		// "No" or closing the dialog both return here.
		if (applHgFlag != JOptionPane.YES_OPTION) {
			return;
		}
		// A request is refused while any head is still stored for the company, so downloaded data
		// has to be processed or deleted before another request is made.
		List listHead = credenceAction.findHgHead(CommonVars.getRequest(),CommonVars.getCompany().getCode());
		if(listHead.size()>0){
			JOptionPane.showMessageDialog(DgDowloadHgData.this, "请先下载数据，再申请。", "提示！", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// 保存申请凭证数据
		try {
			// 申请报文编号
			String reportGUID = UUID.randomUUID().toString();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The company is loaded again by id through systemAction; the checks and the message
			// fields below use this loaded record.
			Company ownerOnly = (Company) systemAction.load(CommonVars
					.getRequest(), Company.class, CommonVars.getCompany()
					.getId());
			// The customs registration code must be present and exactly 10 characters long; a
			// 9-character code is rejected with a warning and nothing is saved.
			if(ownerOnly.getOwnerBriefCode()==null || "".equals(ownerOnly.getOwnerBriefCode())){
					JOptionPane.showMessageDialog(DgDowloadHgData.this,
					"企业资料中海关注册编码不能为空。", "提示!",
					JOptionPane.WARNING_MESSAGE);
					return;
			}
			if(ownerOnly.getOwnerBriefCode().toString().length()!=10){
				JOptionPane.showMessageDialog(DgDowloadHgData.this,
				"海关注册编码长度应等于10位。", "提示!",
				JOptionPane.WARNING_MESSAGE);
				return;
			}
			// 申请报文表头
			ApplyHgMessage applyHgMessage = new ApplyHgMessage();
			applyHgMessage.setReturnGuid(reportGUID);
			// The org code is the company code without its first four characters; a 14-character
			// code gives its last 10. A code shorter than four characters throws, and the catch
			// below shows the error dialog.
			applyHgMessage.setOrgCode(ownerOnly.getCode().substring(4,ownerOnly.getCode().length()));
			applyHgMessage.setTradeCode(ownerOnly.getOwnerBriefCode());
			applyHgMessage.setCompanyCode(ownerOnly.getCode());
			applyHgMessage.setCompanyName(ownerOnly.getName());
			applyHgMessage.setApplType("1");
			// Stamped with the current time in "yyyy-MM-dd HH:mm:ss" form.
			applyHgMessage.setReturnTime(sdf.format(new Date()));
			applyHgMessage.setNote("外经向海关申请备案资料库数据。\n");
			// Saving this ApplyHgMessage record through credenceAction is the only step of the
			// request that this handler performs.
			credenceAction.saveOrUpdate(CommonVars.getRequest(), applyHgMessage);
			
		} catch (Exception initExce) {
			initExce.printStackTrace();
			JOptionPane.showMessageDialog(DgDowloadHgData.this, "申请海关数据失败：" + initExce.getMessage(), "提示!",
					JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_btnApplHgActionPerformed
	/*
	 * 删除全部事件监听器
	 */
	private void btnDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteAllActionPerformed
		// Acts only when the head model has selected rows, and then uses the current row; the
		// confirmation names the head by its result's returnTime.
		if(tableModelHead!=null && tableModelHead.getCurrentRows().size()>0){
			HgHead hgHead = (HgHead)tableModelHead.getCurrentRow();
			int deleteFlag = JOptionPane.showConfirmDialog(this, "确定要删除已下载的入库时间为"+hgHead.getHgResult().getReturnTime()+"海关备案资料库(料件与成品)的数据吗？", "提示！",
					JOptionPane.OK_CANCEL_OPTION);
			if (deleteFlag != JOptionPane.OK_OPTION) {
				return;
			}
			try{
				//删除海关数据
				credenceAction.deleteCustomData(CommonVars.getRequest(),hgHead.getId());
				tableModelHead.deleteRow(hgHead);
				//初始化	
				initHgImgTable(new ArrayList());
				initHgExgTable(new ArrayList());
				taLogInfo.setText("");
			}catch(Exception cx){
				cx.printStackTrace();
			}
		}
	}//GEN-LAST:event_btnDeleteAllActionPerformed
	/*
	 * 保存事件
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
//		成品表
		if (tbExg.getCellEditor() != null) {
			tbExg.getCellEditor().stopCellEditing();
		}
		// Each edited product row is saved and refreshed in the table, and the edit list is then
		// cleared so the next save does not send these rows again; the material table follows the
		// same sequence.
		List listExg = tableModelExg.getEditedData();
		for (int i = 0; i < listExg.size(); i++) {
			HgExg hgexg = (HgExg) listExg.get(i);
			credenceAction.saveOrUpdate(CommonVars.getRequest(), hgexg);
			tableModelExg.updateRow(hgexg);
		}
		tableModelExg.clearEditedData();
//		料件表
		if (tbImg.getCellEditor() != null) {
			tbImg.getCellEditor().stopCellEditing();
		}
		List listImg = tableModelImg.getEditedData();
		for (int i = 0; i < listImg.size(); i++) {
			HgImg hgimg = (HgImg) listImg.get(i);
			credenceAction.saveOrUpdate(CommonVars.getRequest(), hgimg);
			tableModelImg.updateRow(hgimg);
		}
		tableModelImg.clearEditedData();
	}//GEN-LAST:event_btnSaveActionPerformed
	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton btnApplHg;
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnDeleteAll;
	private javax.swing.JButton btnDowload;
	private javax.swing.JButton btnRefresh;
	private javax.swing.JButton btnSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JSplitPane jSplitPane3;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar2;
	/**
	 * Shared error log: the download thread appends to it, and the download, refresh and
	 * delete-all handlers clear it.
	 */
	private javax.swing.JTextArea taLogInfo;
	private javax.swing.JTable tbExg;
	/**
	 * Its selection decides which head's rows appear in tbImg and tbExg, and which head the
	 * download and delete-all buttons act on.
	 */
	private javax.swing.JTable tbHead;
	private javax.swing.JTable tbImg;
	// End of variables declaration//GEN-END:variables
}
