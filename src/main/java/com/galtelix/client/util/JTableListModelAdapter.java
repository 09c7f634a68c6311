/*
 * Base class for the column definitions handed to JTableListModel. A subclass builds its column
 * list in InitColumns with the addColumn factories, and records which model columns may be edited.
 */
package com.galtelix.client.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * JTableListModel 的列定义：子类在 InitColumns 中返回 JTableListColumn 列表
 */
public abstract class JTableListModelAdapter {

	private Set<Integer> editableColumns = new HashSet<Integer>();

	public abstract List InitColumns();

	/**
	 * These methods only create a column; the subclass must put it into the list that InitColumns
	 * returns.
	 */
	public JTableListColumn addColumn(String caption, String property, int width) {
		return new JTableListColumn(caption, property, width);
	}

	public JTableListColumn addColumn(String caption, String property, int width, Class dataType) {
		return new JTableListColumn(caption, property, width, dataType);
	}

	/**
	 * 无属性的列显示行对象本身
	 */
	public JTableListColumn addColumn(String caption, int width) {
		return new JTableListColumn(caption, null, width);
	}

	/**
	 * 设置可编辑列，列号含最前面的序号列（第一列为 1）
	 */
	public void setEditableColumn(int column) {
		editableColumns.add(column);
	}

	public boolean isEditableColumn(int column) {
		// The model asks this for every cell, so column 0 is editable only if it is added
		// explicitly.
		return editableColumns.contains(column);
	}
}
