/*
 * Hands a list of beans to JasperReports through JRBeanCollectionDataSource; both constructors
 * pass the list straight to it.
 */
package com.galtelix.jptds.client.common;

import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * 报表数据源：列表中的对象，报表字段名即属性名（可用点号取嵌套属性）
 */
public class CustomReportDataSource extends JRBeanCollectionDataSource {

	public CustomReportDataSource(List list) {
		super(list);
	}

	/**
	 * pageSize 为调用处给的每页行数，数据本身不受影响
	 */
	public CustomReportDataSource(List list, Integer pageSize) {
		super(list);
	}
}
