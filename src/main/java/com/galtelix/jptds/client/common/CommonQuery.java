/*
 * Lazily created singleton with two helpers. getComplex sets the static column and single-result
 * options of DgCommonQueryPage, opens a page whose data comes from findComplex, and returns the
 * pick. addCommonFilter wires a field combo, a value box and a button so they filter a table model
 * by one column.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.custombase.action.CustomBaseAction;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * 公用查询：商品编码选取、表格的按列过滤
 */
public class CommonQuery {

	private static CommonQuery commonQuery = null;

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized CommonQuery getInstance() {
		if (commonQuery == null) {
			commonQuery = new CommonQuery();
		}
		return commonQuery;
	}

	/**
	 * 选取一个商品编码（Complex），取消时为 null
	 */
	public Object getComplex() {
		final CustomBaseAction customBaseAction = (CustomBaseAction) CommonVars
				.getApplicationContext().getBean("customBaseAction");
		List<JTableListColumn> list = new Vector<JTableListColumn>();
		list.add(new JTableListColumn("商品编码", "code", 100));
		list.add(new JTableListColumn("商品名称", "name", 200));
		list.add(new JTableListColumn("第一法定单位", "firstUnit.name", 80));
		list.add(new JTableListColumn("第二法定单位", "secondUnit.name", 80));
		// These setters are static and must be called before the dialog is constructed, since they
		// configure the next DgCommonQueryPage created.
		DgCommonQueryPage.setTableColumns(list);
		DgCommonQueryPage.setSingleResult(true);
		DgCommonQueryPage dg = new DgCommonQueryPage() {
			public List getDataSource(int startIndex, int pageSize, String fieldName,
					Object value, boolean isLike) {
				// The dialog supplies the paging range and the field/value filter; they are
				// forwarded with the current request.
				return customBaseAction.findComplex(CommonVars.getRequest(), startIndex,
						pageSize, fieldName, value, isLike);
			}
		};
		dg.setTitle("商品编码");
		dg.setVisible(true);
		// The result is read after setVisible returns; isOk false yields null.
		return dg.isOk() ? dg.getReturnValue() : null;
	}

	/**
	 * 字段下拉框列出表格的列，按查询（或在值框回车）在表格中模糊过滤该列；
	 * 每次换了表格模型重新调用，旧的监听被换掉
	 */
	public void addCommonFilter(final JComboBox cbbField, final JTextField tfValue,
			JButton btnSearch, final JTableListModel tableModel) {
		cbbField.removeAllItems();
		for (Object c : tableModel.getColumns()) {
			cbbField.addItem(((JTableListColumn) c).getCaption());
		}
		tfValue.setText("");
		// The previous search listener is kept as a client property on the button under
		// CommonQuery.class; on the first call it is null and removing null does nothing.
		ActionListener old = (ActionListener) btnSearch.getClientProperty(CommonQuery.class);
		btnSearch.removeActionListener(old);
		tfValue.removeActionListener(old);
		// The combo's 0-based index is shifted by one, so the first caption filters column 1.
		ActionListener search = e -> tableModel.filter(cbbField.getSelectedIndex() + 1,
				tfValue.getText().trim(), true);
		btnSearch.addActionListener(search);
		tfValue.addActionListener(search);
		// One key is enough because the button and the value box share the same listener object.
		btnSearch.putClientProperty(CommonQuery.class, search);
	}
}
