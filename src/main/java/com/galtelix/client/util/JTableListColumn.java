/*
 * Describes one table column for JTableListModel: caption, dotted property path, preferred width
 * and an optional data type, all set only by the constructors.
 */
package com.galtelix.client.util;

/**
 * 表格列：标题、属性路径（可用点号取嵌套属性）、宽度、类型
 */
public class JTableListColumn {

	private String caption;

	private String property;

	private int width;

	private Class dataType;

	private String customProperty = null;

	private boolean showSearch = true;

	public JTableListColumn(String caption, String property, int width) {
		// The three-argument form leaves dataType null.
		this(caption, property, width, null);
	}

	public JTableListColumn(String caption, String property, int width, Class dataType) {
		this.caption = caption;
		this.property = property;
		this.width = width;
		this.dataType = dataType;
	}

	public String getCaption() {
		return caption;
	}

	public String getProperty() {
		return property;
	}

	public int getWidth() {
		return width;
	}

	public Class getDataType() {
		return dataType;
	}

	/**
	 * 查询时代替 property 的字段，null 表示用 property
	 */
	public String getCustomProperty() {
		return customProperty;
	}

	public boolean isShowSearch() {
		return showSearch;
	}
}
