/*
 * Country/region viewer showing the code, name and English name of a Country row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Country;

/**
 * 国别地区代码表
 */
public class DgCountryRegion extends DgCustomBase {

	public DgCountryRegion() {
		super("国别地区代码表", new String[][] { { "国别地区代码:", "code" }, { "国别地区名称:", "name" }, { "英文国名:", "countryEnname" } });
	}

	public void setCountry(Country row) {
		setRow(row);
	}
}
