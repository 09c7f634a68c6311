/*
 * Trade-mode viewer showing the code, short name and full name of a Trade row.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.Trade;

/**
 * 外经贸易方式
 */
public class DgTradeType extends DgCustomBase {

	public DgTradeType() {
		super("外经贸易方式", new String[][] { { "贸易方式代码:", "code" }, { "贸易方式名称:", "name" }, { "贸易方式全称:", "tradeFname" } });
	}

	public void setTradeType(Trade row) {
		setRow(row);
	}
}
