/*
 * Viewer showing the code and name of a BusinessType row, titled as enterprise nature.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.BusinessType;

/**
 * 加工企业性质
 */
public class DgEnterpriseType extends DgCustomBase {

	public DgEnterpriseType() {
		super("加工企业性质", new String[][] { { "企业性质代码:", "code" }, { "企业性质名称:", "name" } });
	}

	public void setBusinessType(BusinessType row) {
		setRow(row);
	}
}
