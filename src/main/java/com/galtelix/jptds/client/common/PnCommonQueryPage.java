/*
 * Adds a one-field search to the paging bar. The chosen Item's property, the typed text and the
 * subclass's like flag go to the abstract getDataSource and getDataSourceCount. The query button
 * or Enter restarts at the first page. The field box is filled from the first non-empty table
 * loaded, and again after setFirstHasDataInit(true).
 */
package com.galtelix.jptds.client.common;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.galtelix.client.common.CommonVariables;
import com.galtelix.client.util.JTableListColumn;
import com.galtelix.client.util.JTableListModel;

/**
 * 按一个字段查询的分页查询条；字段下拉框在第一次查到数据时由表格的列填充
 */
public abstract class PnCommonQueryPage extends PnMutiConditionQueryPage {

	private JComboBox cbbQueryField = new JComboBox();

	private JTextField tfQueryValue = new JTextField();

	private boolean firstHasDataInit = true;

	public PnCommonQueryPage() {
		JButton btnQuery = new JButton("查询");
		cbbQueryField.setPreferredSize(new Dimension(100, 22));
		tfQueryValue.setPreferredSize(new Dimension(120, 22));
		// Indexes 0 to 2 place the search controls ahead of the paging buttons the superclass has
		// already added.
		add(cbbQueryField, 0);
		add(tfQueryValue, 1);
		add(btnQuery, 2);
		ActionListener query = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setInitState();
			}
		};
		btnQuery.addActionListener(query);
		tfQueryValue.addActionListener(query);
	}

	public JComboBox getCbbQueryField() {
		return cbbQueryField;
	}

	/**
	 * 为 true 时下一次查到数据后重新填充字段下拉框
	 */
	public void setFirstHasDataInit(boolean firstHasDataInit) {
		this.firstHasDataInit = firstHasDataInit;
	}

	private String getProperty() {
		Item item = (Item) cbbQueryField.getSelectedItem();
		return item == null ? null : item.getProperty();
	}

	private Object getValue() {
		String value = tfQueryValue.getText().trim();
		// Blank text, or no field chosen, gives null, so no filter value is sent.
		return value.equals("") || getProperty() == null ? null : value;
	}

	public List getDataSource(int startIndex, int length) {
		return getDataSource(startIndex, length, getProperty(), getValue(), getIsLikeByInit());
	}

	protected Long getDataSourceCount() {
		// The count uses the same field, value and like flag as the page query, so the total
		// matches the filtered rows; it starts at index 0 because it covers all pages.
		return getDataSourceCount(0, length, getProperty(), getValue(), getIsLikeByInit());
	}

	/**
	 * 首次查到数据时以表格的列填充字段下拉框；查询值是文字，只列文字属性
	 */
	void tableLoaded(JTableListModel model) {
		// An empty result leaves the flag set, so the first query that returns rows fills the box.
		if (!firstHasDataInit || model == null || model.getRowCount() == 0) {
			return;
		}
		firstHasDataInit = false;
		cbbQueryField.removeAllItems();
		try {
			for (Object obj : model.getColumns()) {
				JTableListColumn c = (JTableListColumn) obj;
				// A column's custom property, when set, is the one searched.
				String property = c.getCustomProperty() == null ? c.getProperty() : c.getCustomProperty();
				if (c.isShowSearch() && c.getProperty() != null
						&& CommonVariables.getTypeByField(model.getDataByRow(0).getClass(), property) == String.class) {
					cbbQueryField.addItem(new Item(c.getCaption(), property, 3));
				}
			}
		} catch (Exception ex) {
			// A failed lookup is rethrown unchecked, and the flag stays cleared.
			throw new RuntimeException(ex);
		}
	}

	public abstract List getDataSource(int index, int length, String property, Object value, boolean isLike);

	protected abstract Long getDataSourceCount(int index, int length, String property, Object value, boolean isLike);

	protected abstract Boolean getIsLikeByInit();
}
