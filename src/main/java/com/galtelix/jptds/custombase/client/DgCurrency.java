/*
 * Currency viewer showing the code, name and symbol of a Curr row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Curr;

/**
 * 币制代码表
 */
public class DgCurrency extends DgCustomBase {

	public DgCurrency() {
		super("币制代码表", new String[][] { { "币制代码:", "code" }, { "币制名称:", "name" }, { "币制符号:", "currSymb" } });
	}

	public void setCurr(Curr row) {
		setRow(row);
	}
}
