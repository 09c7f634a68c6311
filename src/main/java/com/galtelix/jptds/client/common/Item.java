/*
 * Query-field choice for a combo box: the caption is what the box shows, and property and dataType
 * are what the query uses.
 */
package com.galtelix.jptds.client.common;

/**
 * 查询字段项：标题、属性与数据类型（0/1 数值, 2 整数, 3 字符, 4 日期, 5 布尔, 6 无）
 */
public class Item {

	private String caption;

	private String property;

	private int dataType;

	public Item(String caption, String property, int dataType) {
		this.caption = caption;
		this.property = property;
		this.dataType = dataType;
	}

	public String getProperty() {
		return property;
	}

	public int getDataType() {
		return dataType;
	}

	public String toString() {
		return caption;
	}
}
