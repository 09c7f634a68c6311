/*
 * Shows customs base-parameter lists in an internal frame, with a tree of thirteen categories on
 * the left choosing which list fills the table on the right. Selecting a tree child, or
 * refreshing, stores that child's index in selectedIndex. It then calls findData to read the
 * matching list from the CustomBaseList singleton and bind it through initTable, and setState to
 * swap between the simple filter bar and the paged query panel. Index 10 goes through the paged
 * panel, whose overridden callbacks read selectedIndex and fetch rows and counts through
 * customBaseAction, so selectedIndex must be set before findData runs. Double-clicking a row opens
 * the dialog for the current category with that row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonQuery;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseList;
import com.galtelix.jptds.client.common.PnCommonQueryPage;
import com.galtelix.jptds.client.common.TableNumberFormatRender;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.jptds.custombase.entity.BusinessType;
import com.galtelix.jptds.custombase.entity.CoType;
import com.galtelix.jptds.custombase.entity.Complex;
import com.galtelix.jptds.custombase.entity.Country;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.CurrRate;
import com.galtelix.jptds.custombase.entity.Customs;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.jptds.custombase.entity.IOFlag;
import com.galtelix.jptds.custombase.entity.Industry;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.custombase.entity.Unit;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FmParametersSetup extends JInternalFrameBase {

	/**
	 * Child index of the selected tree node under the root, from 0 to 12. browseTableRow, setState
	 * and the paged panel's callbacks all read it, so it must describe the list currently bound in
	 * tableModel.
	 */
	private int selectedIndex = 0;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Model currently bound to jTable1. initTable replaces it on every category change, and
	 * browseTableRow reads its current row to pick the record handed to a dialog.
	 */
	JTableListModel tableModel = null;
	/**
	 * Paged query panel used only for index 10. getPnCommonQueryPage creates it on first call,
	 * which happens inside initComponents, so it is non-null by the time the constructor hides it.
	 */
	private PnCommonQueryPage pnCommonQueryPage = null;
	/**
	 * Fetched from the application context when the frame is constructed. It serves only the row
	 * and count queries behind the paged panel.
	 */
	private CustomBaseAction customBaseAction = (CustomBaseAction) CommonVars.getApplicationContext().getBean(
			"customBaseAction");
	private CustomBaseList customBase = null;

	/**
	 * initComponents must run first, because every later step touches the components it creates.
	 * The add, copy, modify and delete buttons are hidden, and the base-data cache is emptied
	 * before the first list is read.
	 */
	public FmParametersSetup() {
		initComponents();
		btnNewAdd.setVisible(false);
		btnCoye.setVisible(false);
		btnDelete.setVisible(false);
		btnModfiy.setVisible(false);
		CustomBaseList.getInstance().emptyCustomsBaseDataCache();
		initTreeData();
		customBase = CustomBaseList.getInstance();
		// Loads the index 0 list without selecting any tree node. selectedIndex already starts at
		// 0, so a double-click before any selection still reaches the matching dialog case.
		this.initTable(customBase.getTrades(), 0);
		// jToolBar3 was already built in initComponents, so the null branch inside this call does
		// not run here.
		getJToolBar3();
		// Starts with the simple filter bar shown and the paged panel hidden, the same state
		// setState gives every index except 10.
		pnCommonQuery.setVisible(true);
		pnCommonQueryPage.setVisible(false);
		btnImportCustomsBase.setVisible(false);
	}

	/**
	 * Builds the layout: a top toolbar panel, and a split pane with the category tree on the left
	 * and the filter bars above the table on the right. Each button forwards its click to a
	 * handler method of this class.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jSplitPane1 = new JSplitPane();
		jPanel3 = new JPanel();
		jToolBar3 = new JToolBar();
		pnCommonQuery = new JPanel();
		jComboBox = new JComboBox<>();
		tfQueryValue = new JTextField();
		btnSearch = new JButton();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		jScrollPane2 = new JScrollPane();
		jPanel2 = new JPanel();
		jScrollPane3 = new JScrollPane();
		jTree1 = new JTree();
		jPanel4 = new JPanel();
		jToolBar1 = new JToolBar();
		jLabel1 = new JLabel();
		btnNewAdd = new JButton();
		btnCoye = new JButton();
		btnModfiy = new JButton();
		btnDelete = new JButton();
		btnRefresh = new JButton();
		btnImportCustomsBase = new JButton();
		btnExit = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("\u57fa\u7840\u53c2\u6570\u8bbe\u7f6e");

		jPanel1.setLayout(new BorderLayout());

		// Gives the tree pane 150 pixels before a 4-pixel divider.
		jSplitPane1.setDividerLocation(150);
		jSplitPane1.setDividerSize(4);

		jPanel3.setLayout(new BorderLayout());

		jToolBar3.setRollover(true);
		// Calling getPnCommonQueryPage here creates the paged panel. Inserting it at position 0
		// places it ahead of the simple filter bar added below, and setState keeps only one of the
		// two visible.
		jToolBar3.add(getPnCommonQueryPage(), 0);

		pnCommonQuery.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jComboBox.setFocusable(false);
		jComboBox.setPreferredSize(new Dimension(200, 29));
		pnCommonQuery.add(jComboBox);

		tfQueryValue.setPreferredSize(new Dimension(200, 29));
		pnCommonQuery.add(tfQueryValue);

		btnSearch.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/find.gif")));
		btnSearch.setText("\u67e5 \u8be2");
		btnSearch.setFocusable(false);
		btnSearch.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnSearch.setMargin(new Insets(2, 5, 2, 5));
		btnSearch.setMaximumSize(new Dimension(85, 29));
		btnSearch.setMinimumSize(new Dimension(85, 29));
		btnSearch.setPreferredSize(new Dimension(85, 29));
		pnCommonQuery.add(btnSearch);

		jToolBar3.add(pnCommonQuery);

		jPanel3.add(jToolBar3, BorderLayout.PAGE_START);

		// Placeholder four-by-four model. initTable replaces it with a list-backed model from the
		// constructor onward.
		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2",
				"Title 3", "Title 4" }));
		jTable1.setRowHeight(25);
		// Routes clicks on the table to jTable1MouseClicked, which acts only on double-clicks.
		jTable1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTable1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jTable1);

		jPanel3.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setRightComponent(jPanel3);

		jPanel3.getAccessibleContext().setAccessibleName("");

		jPanel2.setLayout(new BorderLayout());

		jScrollPane3.setViewportView(jTree1);

		jPanel2.add(jScrollPane3, BorderLayout.CENTER);

		jScrollPane2.setViewportView(jPanel2);

		jSplitPane1.setLeftComponent(jScrollPane2);

		jPanel1.add(jSplitPane1, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel4.setMaximumSize(new Dimension(720, 37));
		jPanel4.setMinimumSize(new Dimension(720, 37));
		jPanel4.setPreferredSize(new Dimension(720, 37));

		jToolBar1.setRollover(true);
		jToolBar1.setBorderPainted(false);
		jToolBar1.setMargin(new Insets(1, 0, 0, 0));
		jToolBar1.setMaximumSize(new Dimension(422, 35));
		jToolBar1.setMinimumSize(new Dimension(422, 35));
		jToolBar1.setOpaque(false);
		jToolBar1.setPreferredSize(new Dimension(422, 35));

		jLabel1.setBackground(new Color(0, 0, 0));
		jLabel1.setFont(new Font("\u5b8b\u4f53", Font.PLAIN, 18));
		jLabel1.setText("    \u57fa\u7840\u53c2\u6570    ");
		jToolBar1.add(jLabel1);

		btnNewAdd.setText("\u65b0\u589e");
		btnNewAdd.setEnabled(false);
		btnNewAdd.setFocusable(false);
		btnNewAdd.setHorizontalTextPosition(SwingConstants.CENTER);
		btnNewAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnNewAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNewAddActionPerformed(evt);
			}
		});
		jToolBar1.add(btnNewAdd);

		btnCoye.setText("\u590d\u5236");
		btnCoye.setEnabled(false);
		btnCoye.setFocusable(false);
		btnCoye.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCoye.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCoye.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCoyeActionPerformed(evt);
			}
		});
		jToolBar1.add(btnCoye);

		btnModfiy.setText("\u4fee\u6539");
		btnModfiy.setEnabled(false);
		btnModfiy.setFocusable(false);
		btnModfiy.setHorizontalTextPosition(SwingConstants.CENTER);
		btnModfiy.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnModfiy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnModfiyActionPerformed(evt);
			}
		});
		jToolBar1.add(btnModfiy);

		btnDelete.setText("\u5220\u9664");
		btnDelete.setEnabled(false);
		btnDelete.setFocusable(false);
		btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});
		jToolBar1.add(btnDelete);

		btnRefresh.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/refresh.gif")));
		btnRefresh.setText("\u5237\u65b0");
		btnRefresh.setFocusable(false);
		btnRefresh.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRefreshActionPerformed(evt);
			}
		});
		jToolBar1.add(btnRefresh);

		// The download button gets its icon and listener here, but the constructor hides it.
		btnImportCustomsBase.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/download.gif")));
		btnImportCustomsBase.setText("\u4e0b\u8f7d\u57fa\u7840\u53c2\u6570");
		btnImportCustomsBase.setFocusable(false);
		btnImportCustomsBase.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnImportCustomsBase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImportCustomsBaseActionPerformed(evt);
			}
		});
		jToolBar1.add(btnImportCustomsBase);

		btnExit.setIcon(new ImageIcon(getClass().getResource("/com/galtelix/jptds/images/client/close.gif")));
		btnExit.setText("\u5173\u95ed");
		btnExit.setFocusable(false);
		btnExit.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnExitActionPerformed(evt);
			}
		});
		jToolBar1.add(btnExit);

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		// The toolbar keeps its 565-pixel preferred width and is followed by a gap of 155 that may
		// grow without limit. 565 + 155 = 720, the preferred width given to jPanel4 above.
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel4Layout.createSequentialGroup().addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 565,
						GroupLayout.PREFERRED_SIZE).addContainerGap(155, Short.MAX_VALUE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
				jToolBar1, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE));

		getContentPane().add(jPanel4, BorderLayout.PAGE_START);
		// Sizes the frame from the preferred sizes set above.
		pack();
	}

	/**
	 * Builds a non-floating toolbar holding both query panels, but only when jToolBar3 is still
	 * null.
	 */
	private void getJToolBar3() {
		if (jToolBar3 == null) {
			jToolBar3 = new JToolBar();
			jToolBar3.setFloatable(false);
			jToolBar3.add(this.getPnCommonQueryPage());
			jToolBar3.add(this.pnCommonQuery);
		}
	}

	// 新增
	private void btnNewAddActionPerformed(ActionEvent evt) {

	}

	// 复制
	private void btnCoyeActionPerformed(ActionEvent evt) {

	}

	// 修改
	private void btnModfiyActionPerformed(ActionEvent evt) {

	}

	// 删除
	private void btnDeleteActionPerformed(ActionEvent evt) {

	}

	// 刷新
	private void btnRefreshActionPerformed(ActionEvent evt) {
		refreshData();
	}

	/**
	 * Reloads the category of the selected tree node through the same steps the tree listener
	 * uses. If nothing is selected it first selects row 1.
	 */
	private void refreshData() {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
		if (selectedNode == null) {
			// With the root row shown and expanded, row 1 is the first child, index 0. Changing
			// the selection also fires the tree listener, which loads that category before the
			// code below loads it again.
			jTree1.setSelectionRow(1);
			selectedNode = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
		}
		// The root has no parent, so when the root itself is selected nothing is reloaded.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
		if (parent != null) {
			int selectedIndex = parent.getIndex(selectedNode);
			// The index is stored before findData runs, because for index 10 the paged panel's
			// callbacks read selectedIndex during the reload.
			setSelectedIndex(selectedIndex);
			findData(selectedIndex);
			setState();
		}
	}

	// 关闭
	private void btnExitActionPerformed(ActionEvent evt) {
		// Swing's JInternalFrame close path applies the DISPOSE_ON_CLOSE operation set in
		// initComponents.
		this.doDefaultCloseAction();
	}

	// 下载基础参数
	private void btnImportCustomsBaseActionPerformed(ActionEvent evt) {

	}

	// 浏览
	private void jTable1MouseClicked(MouseEvent evt) {
		// Acts only when the click count is exactly 2. A single click just selects the row.
		if (evt.getClickCount() == 2) {
			browseTableRow();
		}
	}

	/**
	 * Opens the dialog class for the current category, handing it the shared tableModel and the
	 * selected row cast to that category's entity. Each dialog gets setIsAdd(false) and
	 * setDataState(0) before setVisibles(true).
	 */
	private void browseTableRow() {
		// Without a selected row, it shows an information message and opens nothing.
		if (tableModel.getCurrentRow() == null) {
			JOptionPane.showMessageDialog(this, "请选择你要修改的资料", "确认", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Each cast holds because findData bound this index's list into tableModel. An index with
		// no case here, such as 12, opens no dialog.
		switch (getSelectedIndex()) {
		case 0: // 贸易方式
			DgTradeType dgTradeType = new DgTradeType();
			dgTradeType.setIsAdd(false);
			dgTradeType.setTableModel(tableModel);
			dgTradeType.setDataState(0);
			dgTradeType.setTradeType((Trade) tableModel.getCurrentRow());
			dgTradeType.setVisibles(true);
			break;
		case 1: // 加工企业性质
			DgEnterpriseType dgEnterpriseType = new DgEnterpriseType();
			dgEnterpriseType.setIsAdd(false);
			dgEnterpriseType.setDataState(0);
			dgEnterpriseType.setBusinessType((BusinessType) tableModel.getCurrentRow());
			dgEnterpriseType.setTableModel(tableModel);
			dgEnterpriseType.setVisibles(true);
			break;
		case 2: // 企业类型
			DgEnterpriseNature dgEnterpriseNature = new DgEnterpriseNature();
			dgEnterpriseNature.setIsAdd(false);
			dgEnterpriseNature.setTableModel(tableModel);
			dgEnterpriseNature.setCp((CoType) tableModel.getCurrentRow());
			dgEnterpriseNature.setDataState(0);
			dgEnterpriseNature.setVisibles(true);
			break;
		case 3: // 计量单位代码表
			DgUnit dgUnit = new DgUnit();
			dgUnit.setTableModel(tableModel);
			dgUnit.setDataState(0);
			dgUnit.setUnit((Unit) tableModel.getCurrentRow());
			dgUnit.setIsAdd(false);
			dgUnit.setVisibles(true);
			break;
		case 4: // 币制代码表
			DgCurrency dgCurrency = new DgCurrency();
			dgCurrency.setTableModel(tableModel);
			dgCurrency.setCurr((Curr) tableModel.getCurrentRow());
			dgCurrency.setDataState(0);
			dgCurrency.setIsAdd(false);
			dgCurrency.setVisibles(true);
			break;
		case 5: // 币制汇率表
			DgCurrencyExchangeRate dgCurrencyExchangeRate = new DgCurrencyExchangeRate();
			dgCurrencyExchangeRate.setTableModel(tableModel);
			dgCurrencyExchangeRate.setCurrRate((CurrRate) tableModel.getCurrentRow());
			dgCurrencyExchangeRate.setDataState(0);
			dgCurrencyExchangeRate.setIsAdd(false);
			dgCurrencyExchangeRate.setVisibles(true);
			break;
		case 6: // 国别地区代码
			DgCountryRegion dgCountryRegion = new DgCountryRegion();
			dgCountryRegion.setTableModel(tableModel);
			dgCountryRegion.setCountry((Country) tableModel.getCurrentRow());
			dgCountryRegion.setDataState(0);
			dgCountryRegion.setIsAdd(false);
			dgCountryRegion.setVisibles(true);
			break;
		case 7: // 主管地区编码表
			DgCompetentRegional dgCompetentRegional = new DgCompetentRegional();
			dgCompetentRegional.setTableModel(tableModel);
			dgCompetentRegional.setDistrict((District) tableModel.getCurrentRow());
			dgCompetentRegional.setDataState(0);
			dgCompetentRegional.setIsAdd(false);
			dgCompetentRegional.setVisibles(true);
			break;
		case 8: // 关区代码
			DgCustomsDistrict dgCustomsDistrict = new DgCustomsDistrict();
			dgCustomsDistrict.setTableModel(tableModel);
			dgCustomsDistrict.setDataState(0);
			dgCustomsDistrict.setIsAdd(false);
			dgCustomsDistrict.setCustoms((Customs) tableModel.getCurrentRow());
			dgCustomsDistrict.setVisibles(true);
			break;
		case 9: // 行业编码
			DgIndustry dgIndustry = new DgIndustry();
			dgIndustry.setTableModel(tableModel);
			dgIndustry.setIndustry((Industry) tableModel.getCurrentRow());
			dgIndustry.setDataState(0);
			dgIndustry.setIsAdd(false);
			dgIndustry.setVisibles(true);
			break;
		case 10: // 商品编码表
			DgCommoditiesComprehensiveCategories dgCommoditiesComprehensiveCategories = new DgCommoditiesComprehensiveCategories();
			dgCommoditiesComprehensiveCategories.setTableModel(tableModel);
			dgCommoditiesComprehensiveCategories.setComplex((Complex) tableModel.getCurrentRow());
			dgCommoditiesComprehensiveCategories.setDataState(0);
			dgCommoditiesComprehensiveCategories.setIsAdd(false);
			dgCommoditiesComprehensiveCategories.setVisibles(true);
			break;
		case 11: // 管制类别
			DgRestrictionsCategory dgRestrictionsCategory = new DgRestrictionsCategory();
			dgRestrictionsCategory.setTableModel(tableModel);
			dgRestrictionsCategory.setRestrictions((Restrictions) tableModel.getCurrentRow());
			dgRestrictionsCategory.setDataState(0);
			dgRestrictionsCategory.setIsAdd(false);
			dgRestrictionsCategory.setVisibles(true);
			break;
		}
	}

	/**
	 * Builds a root with thirteen children and attaches the selection listener that drives every
	 * category change.
	 */
	private void initTreeData() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("基础参数");
		// children
		DefaultMutableTreeNode node_1 = new DefaultMutableTreeNode("外经贸易方式");
		DefaultMutableTreeNode node_2 = new DefaultMutableTreeNode("加工企业性质");
		DefaultMutableTreeNode node_3 = new DefaultMutableTreeNode("企业类型");
		DefaultMutableTreeNode node_4 = new DefaultMutableTreeNode("计量单位代码表");
		DefaultMutableTreeNode node_5 = new DefaultMutableTreeNode("币制代码表");
		DefaultMutableTreeNode node_6 = new DefaultMutableTreeNode("币制汇率表");
		DefaultMutableTreeNode node_7 = new DefaultMutableTreeNode("国别地区代码表");
		DefaultMutableTreeNode node_8 = new DefaultMutableTreeNode("主管地区编码表");
		DefaultMutableTreeNode node_9 = new DefaultMutableTreeNode("关区代码表");
		DefaultMutableTreeNode node_10 = new DefaultMutableTreeNode("行业表");
		DefaultMutableTreeNode node_11 = new DefaultMutableTreeNode("商品编码表");
		DefaultMutableTreeNode node_12 = new DefaultMutableTreeNode("管制类别表");
		DefaultMutableTreeNode node_13 = new DefaultMutableTreeNode("海关贸易方式");
		// The order in which children are added fixes their index. findData, initTable, setState
		// and browseTableRow all map categories by that index, so reordering these calls changes
		// which list and dialog each node gets.
		rootNode.add(node_1);
		rootNode.add(node_2);
		rootNode.add(node_3);
		rootNode.add(node_4);
		rootNode.add(node_5);
		rootNode.add(node_6);
		rootNode.add(node_7);
		rootNode.add(node_8);
		rootNode.add(node_9);
		rootNode.add(node_10);
		rootNode.add(node_11);
		rootNode.add(node_12);
		rootNode.add(node_13);
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		jTree1.setModel(treeModel);
		// On each selection change, the listener stores the child index and then runs findData and
		// setState, in the same order refreshData uses.
		jTree1.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
				// A cleared selection yields null and leaves the current table as it is.
				if (node == null)
					return;
				DefaultMutableTreeNode parentnode = (DefaultMutableTreeNode) node.getParent();
				// Selecting the root gives a null parent and keeps the previous category.
				if (parentnode != null) {
					int selectedIndex = parentnode.getIndex(node);
					setSelectedIndex(selectedIndex);
					findData(selectedIndex);
					setState();
				}
			}
		});
	}

	/**
	 * Index 10 shows the paged panel and hides the simple filter bar. Every other index does the
	 * reverse.
	 */
	private void setState() {
		if (selectedIndex == 10) {
			pnCommonQueryPage.setVisible(true);
			pnCommonQuery.setVisible(false);
		} else {
			pnCommonQueryPage.setVisible(false);
			pnCommonQuery.setVisible(true);
		}
	}

	/**
	 * Empties the shared base-data cache on every call, then picks the list for the given index
	 * and binds it through initTable. Index 10 instead resets the paged panel. An index outside 0
	 * to 12 changes nothing after the cache is emptied.
	 */
	public void findData(int treeSelectedIndex) {
		// This local shadows the customBase field.
		CustomBaseList customBase = CustomBaseList.getInstance();
		customBase.emptyCustomsBaseDataCache();
		List dataSource = null;
		boolean isVisible = false;
		if (treeSelectedIndex == 0) {
			dataSource = customBase.getTrades();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 1) {
			dataSource = customBase.getBusinessType();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 2) {
			dataSource = customBase.getCoType();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 3) {
			dataSource = customBase.getUnits();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 4) {
			dataSource = customBase.getCurrs();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 5) {
			dataSource = customBase.getCurrRate();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 6) {
			dataSource = customBase.getCountrys();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 7) {
			dataSource = customBase.getDistrict();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 8) {
			dataSource = customBase.getCustoms();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 9) {
			dataSource = customBase.getIndustry();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 10) {
			// Index 10 loads no list here. The paged panel's overridden callbacks fetch pages
			// through customBaseAction and bind them through initTable.
			pnCommonQueryPage = this.getPnCommonQueryPage();
			// A non-empty field combo means the panel has been used before. Its items are cleared
			// and it is flagged for a first-time data init before setInitState runs.
			if (pnCommonQueryPage.getCbbQueryField().getItemCount() > 0) {
				pnCommonQueryPage.getCbbQueryField().removeAllItems();
				pnCommonQueryPage.setFirstHasDataInit(true);
			}
			pnCommonQueryPage.setInitState();
		} else if (treeSelectedIndex == 11) {
			dataSource = customBase.getRestrictions();
			this.initTable(dataSource, treeSelectedIndex);
		} else if (treeSelectedIndex == 12) {
			dataSource = customBase.getCustomsTrades();
			this.initTable(dataSource, treeSelectedIndex);
		}
	}

	/**
	 * Builds a new JTableListModel on jTable1 for the given index. Each column is defined by its
	 * title, its property path on the row entity and its width. Every branch's widths add up to
	 * 810, for example 100 + 300 + 410 for index 4 and 100 + 200 + 300 + 110 + 100 for index 11.
	 */
	private JTableListModel initTable(List list, int sindex1) {
		if (sindex1 == 0) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("贸易方式代码", "code", 100));
					list.add(addColumn("贸易方式名称", "name", 710));
					return list;
				}
			});
			// Every branch rewires the shared combo box, text field and search button to the new
			// model, so the simple filter always acts on the current list.
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 1) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("加工企业性质代码", "code", 100));
					list.add(addColumn("加工企业性质名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 2) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("企业类型代码", "code", 100));
					list.add(addColumn("企业类型名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 3) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("计量单位代码", "code", 100));
					list.add(addColumn("计量单位名称", "name", 710));

					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 4) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("币制代码", "code", 100));
					list.add(addColumn("币制名称", "name", 300));
					list.add(addColumn("币制符号", "currSymb", 410));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 5) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					// Dotted paths read a nested property, here the name of the rate's local
					// currency.
					list.add(addColumn("原币制", "localCurr.name", 100));
					list.add(addColumn("兑换币制", "remoteCurr.name", 100));
					list.add(addColumn("汇率", "rate", 610));
					return list;
				}
			});
			// Attaches the number renderer after the model is built. Index 3 here and index 5 in
			// branch 11 line up with the rate and ioFlag columns when the table carries one column
			// ahead of the listed ones.
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new TableNumberFormatRender());
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 6) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("国别地区代码", "code", 100));
					list.add(addColumn("国别地区名称", "name", 200));
					list.add(addColumn("英文国名", "countryEnname", 510));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 7) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("主管地区代码", "code", 100));
					list.add(addColumn("主管地区名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 8) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("关区代码", "code", 100));
					list.add(addColumn("关区名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 9) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("行业编码", "code", 100));
					list.add(addColumn("行业名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 10) {
			// This branch runs when the paged panel's initTable callback hands over a page while
			// selectedIndex is 10.
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("商品编码", "code", 100));
					list.add(addColumn("商品名称", "name", 300));
					list.add(addColumn("第一法定单位", "firstUnit.name", 100));
					list.add(addColumn("第二法定单位", "secondUnit.name", 310));

					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 11) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("限制类别代码", "code", 100));
					list.add(addColumn("限制类别名称", "name", 200));
					list.add(addColumn("限制类别描述", "restrictionsDescription", 300));
					list.add(addColumn("限制类别类型", "restriction", 110));
					list.add(addColumn("进出口标志", "ioFlag", 100));
					return list;
				}
			});
			// Renders the import/export flag through IOFlag.getImpExpFlagSpec applied to the cell
			// value's string form.
			jTable1.getColumnModel().getColumn(5).setCellRenderer(new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					// A null cell shows as empty text, so castValue is never called with null.
					super.setText(value == null ? "" : castValue(value));
					return this;
				}

				private String castValue(Object value) {
					return IOFlag.getImpExpFlagSpec(value.toString());
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		} else if (sindex1 == 12) {
			tableModel = new JTableListModel(jTable1, list, new JTableListModelAdapter() {
				public List InitColumns() {
					List list = new Vector();
					list.add(addColumn("贸易方式代码", "code", 100));
					list.add(addColumn("贸易方式名称", "name", 710));
					return list;
				}
			});
			CommonQuery.getInstance().addCommonFilter(jComboBox, tfQueryValue, btnSearch, tableModel);
		}
		// If no branch matches the index, the previous tableModel is returned unchanged.
		return tableModel;
	}

	/**
	 * Fetches one page of rows for the paged panel: length rows starting at index, filtered on
	 * property against value, with a like match when isLike is set.
	 */
	public List getDataSources(int index, int length, String property, Object value, boolean isLike) {
		List dataSource = customBaseAction.findComplex(CommonVars.getRequest(), index, length, property, value, isLike);
		return dataSource;
	}

	/**
	 * Counts the rows the same filter matches, passing null as the last argument of the count
	 * call.
	 */
	public int getDataSourcesCount(String property, Object value, boolean isLike) {
		return customBaseAction.findComplexCountByCode(CommonVars.getRequest(), property, value, isLike, null);
	}

	/**
	 * Creates the paged panel once and ties its callbacks to this frame: table binding goes
	 * through initTable, and rows and counts come from the two methods above.
	 */
	private PnCommonQueryPage getPnCommonQueryPage() {
		if (pnCommonQueryPage == null) {
			pnCommonQueryPage = new PnCommonQueryPage() {
				@Override
				public JTableListModel initTable(List dataSource) {
					// Binds each page with the columns of the current selectedIndex.
					return FmParametersSetup.this.initTable(dataSource, FmParametersSetup.this.selectedIndex);
				}

				@Override
				public List getDataSource(int index, int length, String property, Object value, boolean isLike) {
					List list = null;
					// Rows are fetched only while index 10 is selected. Any other index returns
					// null.
					if (FmParametersSetup.this.selectedIndex == 10) {
						list = FmParametersSetup.this.getDataSources(index, length, property, value, isLike);
					}
					return list;
				}

				@Override
				protected Long getDataSourceCount(int index, int length, String property, Object value, boolean isLike) {
					// The count ignores index and length and depends only on the filter.
					Long count = Long.valueOf(FmParametersSetup.this.getDataSourcesCount(property, value, isLike));
					return count;
				}

				@Override
				protected Boolean getIsLikeByInit() {
					// The panel's initial query uses like matching.
					return true;
				}
			};
		}
		return pnCommonQueryPage;
	}

	/**
	 * Builds and shows the frame on the Swing event thread, the only thread on which Swing
	 * components should be created.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new FmParametersSetup().setVisible(true);
			}
		});
	}

	private JButton btnCoye;
	private JButton btnDelete;
	private JButton btnExit;
	private JButton btnImportCustomsBase;
	private JButton btnModfiy;
	private JButton btnNewAdd;
	private JButton btnRefresh;
	private JButton btnSearch;
	private JComboBox jComboBox;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	private JToolBar jToolBar1;
	private JToolBar jToolBar3;
	private JTree jTree1;
	private JPanel pnCommonQuery;
	private JTextField tfQueryValue;
}
