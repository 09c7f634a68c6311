/*
 * Viewer showing the code and name of a CoType row, titled as enterprise type.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.CoType;

/**
 * 企业类型
 */
public class DgEnterpriseNature extends DgCustomBase {

	public DgEnterpriseNature() {
		super("企业类型", new String[][] { { "企业类型代码:", "code" }, { "企业类型名称:", "name" } });
	}

	public void setCp(CoType row) {
		setRow(row);
	}
}
