/*
 * Industry viewer showing the code and name of an Industry row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Industry;

/**
 * 行业表
 */
public class DgIndustry extends DgCustomBase {

	public DgIndustry() {
		super("行业表", new String[][] { { "行业编码:", "code" }, { "行业名称:", "name" } });
	}

	public void setIndustry(Industry row) {
		setRow(row);
	}
}
