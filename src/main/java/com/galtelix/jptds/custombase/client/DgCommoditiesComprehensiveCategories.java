/*
 * Commodity-code viewer showing a Complex row's code, its name and the names of its first and
 * second legal units.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Complex;

/**
 * 商品编码表
 */
public class DgCommoditiesComprehensiveCategories extends DgCustomBase {

	public DgCommoditiesComprehensiveCategories() {
		super("商品编码表", new String[][] { { "商品编码:", "code" }, { "商品名称:", "name" }, { "第一法定单位:", "firstUnit.name" }, { "第二法定单位:", "secondUnit.name" } });
	}

	public void setComplex(Complex row) {
		setRow(row);
	}
}
