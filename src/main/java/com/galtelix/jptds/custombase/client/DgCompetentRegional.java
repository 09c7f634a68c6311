/*
 * Supervising-region viewer showing the code and name of a District row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.District;

/**
 * 主管地区编码表
 */
public class DgCompetentRegional extends DgCustomBase {

	public DgCompetentRegional() {
		super("主管地区编码表", new String[][] { { "主管地区代码:", "code" }, { "主管地区名称:", "name" } });
	}

	public void setDistrict(District row) {
		setRow(row);
	}
}
