/*
 * Customs-district viewer showing the code, name and customs serial of a Customs row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Customs;

/**
 * 关区代码表
 */
public class DgCustomsDistrict extends DgCustomBase {

	public DgCustomsDistrict() {
		super("关区代码表", new String[][] { { "关区代码:", "code" }, { "关区名称:", "name" }, { "海关编号:", "customsSerial" } });
	}

	public void setCustoms(Customs row) {
		setRow(row);
	}
}
