/*
 * Internal frame that lists restriction categories in the upper half of a vertical split and the
 * restricted goods for them in a paged table in the lower half. Radio buttons choose import,
 * export or all categories; each choice reloads the category table from customBaseAction and then
 * either clears the goods table or asks the PnCommonQueryPage to reload. The paging panel pulls
 * rows and counts back through getDataSources and getDataSourcesCount, which query with no
 * category code when All is selected and with the selected category's code otherwise. Selecting a
 * category row reloads the goods only when All is not selected.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.client.util.JTableListModelAdapter;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.PnCommonQueryPage;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.ui.render.TableMultiRowRender;
import com.galtelix.ui.winuicontrol.JInternalFrameBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class FmRestrictionsGoods extends JInternalFrameBase {

	/**
	 * Model of the upper table; replaced wholesale by initTableCategory each time the category
	 * list is reloaded, and read by the data callbacks to find the selected category.
	 */
	private JTableListModel tableModelRestrictionsCategory = null;

	/**
	 * Model of the lower, paged table; rebuilt by initTableRestricted, either directly to clear it
	 * or through the paging panel's initTable callback.
	 */
	private JTableListModel tableModelRestricted = null;
	
	private CustomBaseAction customBaseAction = null;

	/**
	 * Created lazily by getPnCommonQueryPage during initComponents, so it is non-null by the time
	 * the constructor, the selection listener and the radio-button handlers call setInitState.
	 */
	private PnCommonQueryPage pnCommonQueryPage = null;

	/**
	 * Order matters: components and the paging panel are built first, and both tables start empty
	 * so they have column models before any data arrives. Only then is the action bean looked up
	 * and used. rbAll is selected before the first query so that getDataSources asks for goods of
	 * all categories.
	 */
	public FmRestrictionsGoods() {
		initComponents();
		List list = new ArrayList();
		List list2 = new ArrayList();
		initTableCategory(list);
		initTableRestricted(list2);

	    customBaseAction = (CustomBaseAction) CommonVars.getApplicationContext().getBean("customBaseAction");

		tbRestrictionsType.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {

						// Skips intermediate events while the selection is still changing, so the
						// goods are reloaded once per final selection.
						if (e.getValueIsAdjusting()) {
							return;
						}
						// In All mode the goods query ignores the selected category, so a
						// selection change would not alter the result.
						if (rbAll.isSelected()) {
							return;
						}
						JTableListModel tableModel = (JTableListModel) tbRestrictionsType
								.getModel();
						if (tableModel == null) {
							return;
						}
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();

						// Restarts paging, which calls back into getDataSources with the newly
						// selected category's code; clearing the selection leaves the goods table
						// as it was.
						if (!lsm.isSelectionEmpty()) {
							pnCommonQueryPage.setInitState();
						}
					}
				});
		rbAll.setSelected(true);
		List list3 = customBaseAction.findRestrictions(CommonVars.getRequest());
		initTableCategory(list3);
		// Loads the first page of goods across all categories.
		pnCommonQueryPage.setInitState();
	}

	private void initComponents() {

		buttonGroup = new ButtonGroup();
		btnShutDown = new JButton();
		jTextField1 = new JTextField();
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jToolBar2 = new JToolBar();
		jToolBar5 = new JToolBar();
		jPanel4 = new JPanel();
		jLabel1 = new JLabel();
		rbExp = new JRadioButton();
		rbImp = new JRadioButton();
		rbAll = new JRadioButton();
		jSeparator2 = new JToolBar.Separator();
		btnClose = new JButton();
		jSeparator1 = new JToolBar.Separator();
		jScrollPane1 = new JScrollPane();
		tbRestrictionsType = new JTable();
		jPanel2 = new JPanel();
		jToolBar3 = new JToolBar();
		jScrollPane2 = new JScrollPane();
		tbRestricted = new JTable();

		buttonGroup.add(rbImp);
		buttonGroup.add(rbExp);
		buttonGroup.add(rbAll);

		btnShutDown.setText("\u5173\u95ed");
		btnShutDown.setFocusable(false);
		btnShutDown.setHorizontalTextPosition(SwingConstants.CENTER);
		btnShutDown.setVerticalTextPosition(SwingConstants.BOTTOM);

		jTextField1.setText("jTextField1");

		// A divider at 264 pixels gives the category table the upper part of the 534-pixel-high
		// frame.
		jSplitPane1.setDividerLocation(264);
		jSplitPane1.setDividerSize(6);
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

		jPanel1.setLayout(new BorderLayout());

		jToolBar2.setRollover(true);
		jToolBar2.setPreferredSize(new Dimension(189, 40));

		jToolBar5.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jToolBar5.setFloatable(false);
		jToolBar5.setRollover(true);
		jToolBar5.setMaximumSize(new Dimension(33010, 30));
		jToolBar5.setMinimumSize(new Dimension(162, 26));
		jToolBar5.setPreferredSize(new Dimension(100, 26));

		jPanel4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanel4.setOpaque(false);
		jPanel4.setPreferredSize(new Dimension(100, 30));
		jPanel4.setLayout(null);

		jLabel1.setText("\u7c7b\u578b:");
		jPanel4.add(jLabel1);
		jLabel1.setBounds(10, 5, 40, 20);

		rbExp.setText("\u51fa\u53e3\u7ba1\u5236\u7c7b");
		rbExp.setFocusable(false);
		rbExp.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbExp.setOpaque(false);
		rbExp.setPreferredSize(new Dimension(30, 30));
		rbExp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbExpActionPerformed(evt);
			}
		});
		jPanel4.add(rbExp);
		rbExp.setBounds(150, 5, 90, 20);

		rbImp.setText("\u8fdb\u53e3\u7ba1\u5236\u7c7b");
		rbImp.setFocusable(false);
		rbImp.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbImp.setOpaque(false);
		rbImp.setPreferredSize(new Dimension(30, 30));
		rbImp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbImpActionPerformed(evt);
			}
		});
		jPanel4.add(rbImp);
		rbImp.setBounds(50, 5, 100, 20);

		rbAll.setText("\u6240\u6709");
		rbAll.setOpaque(false);
		rbAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rbAllActionPerformed(evt);
			}
		});
		jPanel4.add(rbAll);
		rbAll.setBounds(240, 0, 49, 30);

		jToolBar5.add(jPanel4);

		jSeparator2.setSeparatorSize(new Dimension(4, 30));
		jToolBar5.add(jSeparator2);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/com/galtelix/jptds/images/client/close.gif")));
		btnClose.setText("\u5173\u95ed");
		btnClose.setFocusable(false);
		btnClose.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});
		jToolBar5.add(btnClose);
		jToolBar5.add(jSeparator1);

		jToolBar2.add(jToolBar5);

		jPanel1.add(jToolBar2, BorderLayout.PAGE_START);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		tbRestrictionsType.setBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		// Placeholder model, replaced by a JTableListModel in the constructor's first
		// initTableCategory call.
		tbRestrictionsType.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "Title 1",
						"Title 2", "Title 3", "Title 4" }));
		tbRestrictionsType.setRowHeight(25);
		jScrollPane1.setViewportView(tbRestrictionsType);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel1);

		jPanel2.setLayout(new BorderLayout());

		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);
		jToolBar3.add(getPnCommonQueryPage());

		jPanel2.add(jToolBar3, BorderLayout.PAGE_START);

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		// Placeholder model, replaced by a JTableListModel in the constructor's first
		// initTableRestricted call.
		tbRestricted.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		tbRestricted.setRowHeight(25);
		jScrollPane2.setViewportView(tbRestricted);

		jPanel2.add(jScrollPane2, BorderLayout.CENTER);

		jSplitPane1.setRightComponent(jPanel2);

		getContentPane().add(jSplitPane1, BorderLayout.CENTER);

		// Centers the 915x534 frame on the screen, using (screen size - frame size) / 2 on both
		// axes.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 915) / 2, (screenSize.height - 534) / 2,
				915, 534);
	}

	/**
	 * Builds a fresh model over the given list, with three columns bound to the name,
	 * restrictionsDescription and restriction properties of each row.
	 */
	private void initTableCategory(List list) {
		tableModelRestrictionsCategory = new JTableListModel(
				tbRestrictionsType, list, new JTableListModelAdapter() {
					public List InitColumns() {
						List list = new Vector();
						list.add(addColumn("管制类别名称", "name", 200, String.class));
						list.add(addColumn("描述", "restrictionsDescription", 450,
								String.class));
						list.add(addColumn("类型", "restriction", 300,
								String.class));
						return list;
					}
				});
	}

	/**
	 * A null list is replaced by an empty Vector, so a null data source yields an empty table
	 * rather than a model over null. Eight columns are bound by property path, including the
	 * nested restrictions.name of each goods row. The model is returned so the paging panel's
	 * initTable callback can hand it back.
	 */
	private JTableListModel initTableRestricted(List list) {
		if (list == null) {
			list = new Vector();
		}
		tableModelRestricted = new JTableListModel(tbRestricted, list,
				new JTableListModelAdapter() {
					public List InitColumns() {
						List list = new Vector();
						list.add(addColumn("商品编码", "code", 80, String.class));
						list.add(addColumn("商品名称", "name", 180, String.class));
						list.add(addColumn("管制类名称", "restrictions.name", 110,
								String.class));
						list.add(addColumn("补充内容", "addContent", 230, String.class));
						list.add(addColumn("发布时间", "published", 75, String.class));
						list.add(addColumn("实施时间", "implementationTime", 75,
								String.class));
						list.add(addColumn("发布文号", "publicNumber", 140,
								String.class));
						list.add(addColumn("备注", "remarks", 70, String.class));
						return list;
					}
				});

		// Columns 3 and 4, counting from zero, are addContent and published, and they get a
		// multi-row renderer. The indexes follow the column order added above, so reordering those
		// columns means updating them here.
		tbRestricted.getColumnModel().getColumn(3).setCellRenderer(
				new TableMultiRowRender());
		tbRestricted.getColumnModel().getColumn(4).setCellRenderer(
				new TableMultiRowRender());

		return tableModelRestricted;
	}

	/**
	 * Loads the import categories. An empty result clears the goods table directly instead of
	 * paging, because with no category row getDataSources would return an empty list anyway.
	 * Otherwise paging restarts and queries with whatever category row the new model reports as
	 * current.
	 */
	private void rbImpActionPerformed(ActionEvent evt) {
		List list = customBaseAction.findImpRestrictions(CommonVars.getRequest());
		initTableCategory(list);
		if (list.size() == 0) {
			List list2 = new ArrayList();
			initTableRestricted(list2);
		} else {
			pnCommonQueryPage.setInitState();
		}
	}

	/**
	 * Same flow as rbImpActionPerformed, using the export category list.
	 */
	private void rbExpActionPerformed(ActionEvent evt) {
		List list = customBaseAction.findExpRestrictions(CommonVars.getRequest());
		initTableCategory(list);
		if (list.size() == 0) {
			List list2 = new ArrayList();
			initTableRestricted(list2);
		} else {
			pnCommonQueryPage.setInitState();
		}
	}

	/**
	 * Anonymous subclass that wires the panel's callbacks to this frame: initTable rebuilds the
	 * goods model, and data and count requests go to getDataSources and getDataSourcesCount.
	 */
	private PnCommonQueryPage getPnCommonQueryPage() {
		if (pnCommonQueryPage == null) {
			pnCommonQueryPage = new PnCommonQueryPage() {
				public JTableListModel initTable(List dataSource) {
					return initTableRestricted(dataSource);
				}

				public List getDataSource(int index, int length, String property,
						Object value, boolean like) {
					List dataSource = getDataSources(index, length, property,
							value, like);
					return dataSource;
				}

				protected Long getDataSourceCount(int start, int limit,
						String group, Object value, boolean like) {
					// The start and limit arguments are not passed on; the count depends only on
					// the filter and the category choice.
					Long count = new Long(getDataSourcesCount(group, value, like));
					return count;
				}

				// Reports true to the panel for its initial like setting.
				protected Boolean getIsLikeByInit() {
					return true;
				}
			};
		}
		return pnCommonQueryPage;
	}

	/**
	 * Returns one page of goods: index and length give the page window, and property, value and
	 * like give the filter. With All selected the category code passed is null. Otherwise the
	 * current category row must exist and have a code, or an empty list is returned without a
	 * query. Example: a selected row with code C yields findRestrictedByRestrictionsCode(request,
	 * index, length, property, value, like, C).
	 */
	public List getDataSources(int index, int length, String property,
			Object value, boolean like) {
		Restrictions list = (Restrictions) tableModelRestrictionsCategory
				.getCurrentRow();
		if (rbAll.isSelected()) {
			return customBaseAction.findRestrictedByRestrictionsCode(CommonVars.getRequest(),index, length, property, value, 
					like, null);
		} else if (list != null && list.getCode() != null) {
			String restrictionsCode = list.getCode();
			return customBaseAction.findRestrictedByRestrictionsCode(CommonVars.getRequest(),index, length, property, value, 
					like, restrictionsCode);
		}

		return new ArrayList();
	}

	/**
	 * Counts with the same branch rules as getDataSources, so the pager's total matches the rows
	 * it can fetch; returns 0 where that method returns an empty list.
	 */
	public int getDataSourcesCount(String group, Object value, boolean like) {
		Restrictions list = (Restrictions) tableModelRestrictionsCategory
				.getCurrentRow();
		if (rbAll.isSelected()) {
			return customBaseAction.findRestrictedCountByRestrictionsCode(CommonVars.getRequest(),group, value, 
					like, null);
		} else if (list != null && list.getCode() != null) {
			String restrictionsCode = list.getCode();
			return customBaseAction.findRestrictedCountByRestrictionsCode(CommonVars.getRequest(),group, value, 
					like, restrictionsCode);
		}

		return 0;
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Same flow as rbImpActionPerformed, using every category. Because rbAll is now selected, a
	 * non-empty list restarts paging over goods of all categories, whichever category row is
	 * selected.
	 */
	private void rbAllActionPerformed(ActionEvent evt) {
		List list = customBaseAction.findRestrictions(CommonVars.getRequest());
		initTableCategory(list);
		if (list.size() == 0) {
			List list2 = new ArrayList();
			initTableRestricted(list2);
		} else {
			pnCommonQueryPage.setInitState();
		}
	}

	/**
	 * Groups the three radio buttons so that selecting one filter deselects the others.
	 */
	private ButtonGroup buttonGroup;

	private JButton btnClose;

	private JButton btnShutDown;

	private JLabel jLabel1;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel4;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JSplitPane jSplitPane1;

	private JTextField jTextField1;

	private JToolBar jToolBar2;

	private JToolBar jToolBar3;

	private JToolBar jToolBar5;

	private JRadioButton rbAll;

	private JRadioButton rbExp;

	private JRadioButton rbImp;

	private JTable tbRestricted;

	private JTable tbRestrictionsType;

	private JToolBar.Separator jSeparator2;

	private JToolBar.Separator jSeparator1;

}
