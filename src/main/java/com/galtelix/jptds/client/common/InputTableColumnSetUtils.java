/*
 * Merges the default import columns registered per table flag with the company's saved order from
 * systemAction. Saved columns come first in saved order, and the remaining defaults follow in
 * default order. The table column list and the field index are both built from getColumns.
 */
package com.galtelix.jptds.client.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.galtelix.client.util.JTableListColumn;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.InputTableColumnSet;

/**
 * 导入文件的栏位：各录入表先登记默认栏位，本企业保存的栏位设定决定次序
 */
public class InputTableColumnSetUtils {

	/**
	 * A table flag must be registered here before getColumns is asked for it, because the copy in
	 * getColumns needs a list.
	 */
	private static Map<String, List> defaultColumns = new HashMap<String, List>();

	public static void putColumn(String tableFlag, List columns) {
		defaultColumns.put(tableFlag, columns);
	}

	/**
	 * 按设定次序的栏位（不含错误信息栏）
	 */
	static List<JTableListColumn> getColumns(String tableFlag) {
		// A copy, so matched columns can be removed without changing the registered list.
		List<JTableListColumn> defaults = new ArrayList<JTableListColumn>(defaultColumns.get(tableFlag));
		SystemAction systemAction = (SystemAction) CommonVars.getApplicationContext().getBean("systemAction");
		List<JTableListColumn> columns = new ArrayList<JTableListColumn>();
		for (Object obj : systemAction.findInputTableColumnSet(CommonVars.getRequest(), tableFlag)) {
			String property = ((InputTableColumnSet) obj).getProperty();
			// Example: defaults A, B, C and saved order C, A give C, A, B; a saved property with
			// no default column is skipped.
			for (JTableListColumn c : defaults) {
				if (c.getProperty().equals(property)) {
					columns.add(c);
					// The remove is always followed by break, so the for-each iterator is not used
					// after the list changes.
					defaults.remove(c);
					break;
				}
			}
		}
		columns.addAll(defaults);
		return columns;
	}

	/**
	 * 表格的列：设定次序的栏位，最后加错误信息栏
	 */
	public static List getTableColumnList(String tableFlag) {
		List list = new Vector(getColumns(tableFlag));
		list.add(new JTableListColumn("错误信息", "errinfo", 300));
		return list;
	}

	/**
	 * 文件第 j 列对应的属性名
	 */
	public static List<String> getColumnFieldIndex(String tableFlag) {
		List<String> fields = new ArrayList<String>();
		for (JTableListColumn c : getColumns(tableFlag)) {
			fields.add(c.getProperty());
		}
		return fields;
	}
}
