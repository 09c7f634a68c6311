/*
 * Query dialog over an in-memory list: getDataSource walks the whole list, keeps the rows whose
 * field matches, and cuts out the requested page.
 */
package com.galtelix.jptds.client.common;

import java.util.ArrayList;
import java.util.List;

import com.galtelix.client.util.JTableListModel;

/**
 * 从给定列表中选取（单选或多选）的查询对话框，
 * 列由 setTableColumns 设定，在列表内按字段查找与分页
 */
public class DgCommonQuery extends DgCommonQueryPage {

	private List dataSource = new ArrayList();

	public void setDataSource(List dataSource) {
		this.dataSource = dataSource == null ? new ArrayList() : dataSource;
	}

	public List getDataSource(int startIndex, int pageSize, String fieldName, Object value, boolean isLike) {
		List rows = new ArrayList();
		for (Object obj : dataSource) {
			// With no field or no value, every row passes.
			if (value == null || fieldName == null) {
				rows.add(obj);
				continue;
			}
			Object v = JTableListModel.getPropertyValue(obj, fieldName);
			if (v == null) {
				continue;
			}
			if (isLike ? v.toString().contains(value.toString()) : v.toString().equals(value.toString())) {
				rows.add(obj);
			}
		}
		// Clamping turns bad starts into valid ranges: with 5 matches, start 8 and page size 10
		// give from 5 and an empty page, and a negative start counts as 0.
		int from = Math.min(Math.max(startIndex, 0), rows.size());
		return new ArrayList(rows.subList(from, Math.min(from + pageSize, rows.size())));
	}
}
