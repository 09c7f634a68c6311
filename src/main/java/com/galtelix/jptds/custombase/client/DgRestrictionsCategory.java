/*
 * Restriction-category viewer showing the code, name, description, restriction type and
 * import/export flag of a Restrictions row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Restrictions;

/**
 * 管制类别表
 */
public class DgRestrictionsCategory extends DgCustomBase {

	public DgRestrictionsCategory() {
		super("管制类别表", new String[][] { { "限制类别代码:", "code" }, { "限制类别名称:", "name" }, { "限制类别描述:", "restrictionsDescription" }, { "限制类别类型:", "restriction" }, { "进出口标志:", "ioFlag" } });
	}

	public void setRestrictions(Restrictions row) {
		setRow(row);
	}
}
