/*
 * Swing table model over its own copy of a list of beans, with columns taken from an adapter and
 * cells read through dotted property paths with commons-beanutils. The constructor installs the
 * model on the table, sizes the columns and selects the first row. The add, delete and navigation
 * methods move the table selection, which serves as the current row. Filtering swaps the visible
 * list while allList keeps every row, and add, update, delete and sort apply to both lists. Edits
 * through setValueAt are ignored until setAllowSetValue(true), and each edited bean is collected
 * in editedData.
 */
package com.galtelix.client.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 以 List 为数据的表格模型，构造时装到 JTable 上。
 * 第 0 列为行号，第 i 列（i>=1）对应 InitColumns 的第 i-1 列。
 * 当前行即表格选中行。表格换上新模型后，旧模型的当前行也取自表格现在的模型：
 * 新模型构造时选中首行，选择监听里屏幕尚未存下新模型，读旧模型也得到新的首行。
 */
public class JTableListModel extends AbstractTableModel {

	private JTable table;

	private List list;

	/** 过滤前的全部行；未过滤时为空 */
	private List allList;

	private List columns;

	private JTableListModelAdapter adapter;

	private boolean allowSetValue = false;

	private List editedData = new ArrayList();

	public JTableListModel(JTable table, List list, JTableListModelAdapter adapter) {
		this.table = table;
		this.adapter = adapter;
		// Copying means later changes to the caller's list do not appear in the table, and this
		// model's adds and removals do not touch the caller's list.
		this.list = list == null ? new ArrayList() : new ArrayList(list);
		this.columns = adapter.InitColumns();
		// Removing any row sorter makes view row indexes equal model row indexes, which the
		// selection and navigation methods rely on.
		table.setRowSorter(null);
		// With auto-create on, setModel rebuilds the column model from this model, so column 0 and
		// one column per adapter column exist before the widths below are set.
		table.setAutoCreateColumnsFromModel(true);
		table.setModel(this);
		TableColumnModel cm = table.getColumnModel();
		cm.getColumn(0).setPreferredWidth(40);
		cm.getColumn(0).setMaxWidth(60);
		for (int i = 0; i < columns.size(); i++) {
			cm.getColumn(i + 1).setPreferredWidth(((JTableListColumn) columns.get(i)).getWidth());
		}
		// Selects the first row when there is one; an empty list leaves nothing selected.
		setSelectRow(0);
	}

	/**
	 * 建模型并装到表格上，之后用 table.getModel() 取得
	 */
	public static void dataBind(JTable table, List list, JTableListModelAdapter adapter, int sortType) {
		new JTableListModel(table, list, adapter);
	}

	public List getColumns() {
		return columns;
	}

	public int getRowCount() {
		return list.size();
	}

	public int getColumnCount() {
		return columns.size() + 1;
	}

	public String getColumnName(int column) {
		return column == 0 ? "" : ((JTableListColumn) columns.get(column - 1)).getCaption();
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			// Column 0 shows a 1-based row number, so row 0 displays 1.
			return row + 1;
		}
		return getValueAt(list.get(row), column);
	}

	/**
	 * 取属性值，属性路径可含点号；中途为 null 时返回 null；无属性时返回对象本身
	 */
	public static Object getPropertyValue(Object bean, String property) {
		// A null property returns the bean itself, which is how a column made without a property
		// displays the row object.
		if (property == null || bean == null) {
			return bean;
		}
		try {
			return PropertyUtils.getNestedProperty(bean, property);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isCellEditable(int row, int column) {
		return adapter.isEditableColumn(column);
	}

	public void setValueAt(Object value, int row, int column) {
		// Writes are ignored until setAllowSetValue(true), and the row-number column is never
		// written.
		if (!allowSetValue || column == 0) {
			return;
		}
		Object obj = list.get(row);
		try {
			// BeanUtils.setProperty converts the value to the property's type, for example the
			// text "5" into an int property.
			BeanUtils.setProperty(obj, ((JTableListColumn) columns.get(column - 1)).getProperty(), value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Each bean is recorded once, however many of its cells change, in the order of its first
		// edit.
		if (!editedData.contains(obj)) {
			editedData.add(obj);
		}
		fireTableRowsUpdated(row, row);
	}

	public void setAllowSetValue(boolean allowSetValue) {
		this.allowSetValue = allowSetValue;
	}

	public List getEditedData() {
		return editedData;
	}

	public void clearEditedData() {
		editedData.clear();
	}

	public Object getCurrentRow() {
		// When the table now holds another JTableListModel, the call is forwarded, so a caller
		// still holding this older model gets the new model's selection.
		if (table.getModel() != this && table.getModel() instanceof JTableListModel) {
			return ((JTableListModel) table.getModel()).getCurrentRow();
		}
		// The view index is used directly as a list index, which relies on the row sorter removed
		// in the constructor.
		int view = table.getSelectedRow();
		if (view < 0) {
			return null;
		}
		return getDataByRow(view);
	}

	public List getCurrentRows() {
		if (table.getModel() != this && table.getModel() instanceof JTableListModel) {
			return ((JTableListModel) table.getModel()).getCurrentRows();
		}
		List rows = new ArrayList();
		for (int view : table.getSelectedRows()) {
			rows.add(list.get(view));
		}
		return rows;
	}

	public Object getDataByRow(int row) {
		return row >= 0 && row < list.size() ? list.get(row) : null;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list == null ? new ArrayList() : new ArrayList(list);
		// A new list drops any filter: allList is reset so the next filter starts from this list.
		this.allList = null;
		fireTableDataChanged();
	}

	/**
	 * 选中表格中的第 row 行（显示顺序）
	 */
	public void setSelectRow(int row) {
		// Out-of-range rows, including -1 when the table is empty, are ignored and leave the
		// selection unchanged.
		if (row >= 0 && row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	public void addRow(Object obj) {
		addRows(Collections.singletonList(obj));
	}

	/**
	 * 加到末尾，最后加入的一行成为当前行
	 */
	public void addRows(List rows) {
		if (rows == null || rows.isEmpty()) {
			return;
		}
		int first = list.size();
		list.addAll(rows);
		// Adding 2 rows to a list of 5 reports rows 5 to 6 as inserted.
		fireTableRowsInserted(first, list.size() - 1);
		// While a filter is active, new rows also go into the full list, so they survive when the
		// filter is cleared; they are shown now even if they do not match the filter.
		if (allList != null) {
			allList.addAll(rows);
		}
		setSelectRow(list.size() - 1);
	}

	private int indexOf(Object obj) {
		for (int i = 0; i < list.size(); i++) {
			// Identity is checked first, so of two equal beans the exact instance is chosen;
			// equals is only the fallback.
			if (list.get(i) == obj) {
				return i;
			}
		}
		return list.indexOf(obj);
	}

	/**
	 * 以同一对象或 equals 相等的对象替换该行
	 */
	public void updateRow(Object obj) {
		int i = indexOf(obj);
		if (i >= 0) {
			list.set(i, obj);
			fireTableRowsUpdated(i, i);
		}
		// allList is searched with equals only.
		if (allList != null && allList.indexOf(obj) >= 0) {
			allList.set(allList.indexOf(obj), obj);
		}
	}

	public void updateRows(List rows) {
		for (Object obj : rows) {
			updateRow(obj);
		}
	}

	public void deleteRow(Object obj) {
		deleteRows(Collections.singletonList(obj));
	}

	/**
	 * 删除后原位置的行（在末尾时为最后一行）成为当前行
	 */
	public void deleteRows(List rows) {
		// The selected row is read before removal, so afterward the current row stays at the same
		// position.
		int view = table.getSelectedRow();
		// Iterating over a copy keeps the loop valid even when rows is this model's own list,
		// which loses elements during the loop.
		for (Object obj : new ArrayList(rows)) {
			int i = indexOf(obj);
			if (i >= 0) {
				list.remove(i);
				fireTableRowsDeleted(i, i);
			}
			if (allList != null) {
				allList.remove(obj);
			}
		}
		// Clamps the old position into range. With 4 rows and row 3 selected, deleting that row
		// leaves 3 rows and selects index 2. With no selection, index 0 is selected. With no rows
		// left the index is -1, which setSelectRow ignores.
		setSelectRow(Math.min(Math.max(view, 0), table.getRowCount() - 1));
	}

	public boolean hasNextRow() {
		// With nothing selected, getSelectedRow is -1, so this is true whenever the table has
		// rows, and nextRow then selects row 0.
		return table.getSelectedRow() + 1 < table.getRowCount();
	}

	public boolean hasPreviousRow() {
		return table.getSelectedRow() > 0;
	}

	public boolean nextRow() {
		if (!hasNextRow()) {
			return false;
		}
		setSelectRow(table.getSelectedRow() + 1);
		return true;
	}

	public boolean previousRow() {
		if (!hasPreviousRow()) {
			return false;
		}
		setSelectRow(table.getSelectedRow() - 1);
		return true;
	}

	/**
	 * 按某列的值过滤显示的行，值为空时显示全部；isLike 为 false 时要求相等。
	 * 显示的行就是模型的行，所以按行号取值的渲染器取到的是显示的那一行
	 */
	public void filter(int column, String value, boolean isLike) {
		// Only the first filter saves the full list. Later filters start again from that full
		// list, so each filter replaces the previous one instead of narrowing it further.
		if (allList == null) {
			allList = list;
		}
		list = new ArrayList();
		for (Object obj : allList) {
			Object v = getValueAt(obj, column);
			// Values are compared as strings, with null treated as empty; with isLike true, a cell
			// "xABy" matches the value "AB".
			String s = v == null ? "" : v.toString();
			if (value == null || value.equals("")
					|| (isLike ? s.contains(value) : s.equals(value))) {
				list.add(obj);
			}
		}
		fireTableDataChanged();
		setSelectRow(0);
	}

	/**
	 * 按列依次升序排序
	 */
	public void sortByColumns(final int[] columns) {
		Comparator comparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				for (int c : columns) {
					Object a = getValueAt(o1, c);
					Object b = getValueAt(o2, c);
					// Nulls sort first. Two values of the same Comparable class use compareTo, and
					// other pairs compare their strings, so Integer 10 against String "9" orders
					// "10" before "9".
					int r = a == null || b == null ? (a == null ? (b == null ? 0 : -1) : 1)
							: a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable) a)
									.compareTo(b) : a.toString().compareTo(b.toString());
					if (r != 0) {
						return r;
					}
				}
				return 0;
			}
		};
		Collections.sort(list, comparator);
		if (allList != null) {
			// Sorting allList as well keeps this order after a filter is later cleared or changed.
			Collections.sort(allList, comparator);
		}
		fireTableDataChanged();
	}

	private Object getValueAt(Object obj, int column) {
		// column is a model column index, so column 1 reads the adapter's first column.
		return getPropertyValue(obj, ((JTableListColumn) columns.get(column - 1)).getProperty());
	}
}
