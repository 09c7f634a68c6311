/*
 * Code and name pair; toString gives the name, so lists and combo boxes show the name.
 */
package com.galtelix.jptds.client.common;

/**
 * 下拉框/列表项：代码与名称，显示名称
 */
public class ItemProperty {

	private String code;

	private String name;

	public ItemProperty(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String toString() {
		return name;
	}
}
