/*
 * Exchange-rate viewer showing the source and target currency names, through nested paths, plus
 * the rate and the entry date.
 */
package com.galtelix.jptds.custombase.client;

import com.galtelix.jptds.custombase.entity.CurrRate;

/**
 * 币制汇率表
 */
public class DgCurrencyExchangeRate extends DgCustomBase {

	public DgCurrencyExchangeRate() {
		super("币制汇率表", new String[][] { { "原币制:", "localCurr.name" }, { "兑换币制:", "remoteCurr.name" }, { "汇率:", "rate" }, { "制单日期:", "createCurrDate" } });
	}

	public void setCurrRate(CurrRate row) {
		setRow(row);
	}
}
