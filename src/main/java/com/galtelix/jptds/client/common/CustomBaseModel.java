/*
 * Builds combo box models over the cached code tables: each getter takes a table from
 * CustomBaseList and wraps it in a model built fresh on every call. getCurrModel and
 * getCommonCurrModel read the same table.
 */
package com.galtelix.jptds.client.common;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * 代码表下拉框的数据模型，每次取都是新的模型（调用者会删改其中的项）
 */
public class CustomBaseModel {

	private static CustomBaseModel customBaseModel = null;

	public static synchronized CustomBaseModel getInstance() {
		if (customBaseModel == null) {
			customBaseModel = new CustomBaseModel();
		}
		return customBaseModel;
	}

	private ComboBoxModel newModel(List list) {
		// toArray gives the model its own array of entries, so removing entries from one model
		// changes neither the cached list nor other boxes; the entry objects themselves are
		// shared.
		return new DefaultComboBoxModel(list.toArray());
	}

	public ComboBoxModel getUnitModel() {
		return newModel(CustomBaseList.getInstance().getUnits());
	}

	public ComboBoxModel getCurrModel() {
		return newModel(CustomBaseList.getInstance().getCurrs());
	}

	/**
	 * 常用币制（即币制表）
	 */
	public ComboBoxModel getCommonCurrModel() {
		return newModel(CustomBaseList.getInstance().getCurrs());
	}

	public ComboBoxModel getCustomModel() {
		return newModel(CustomBaseList.getInstance().getCustoms());
	}

	public ComboBoxModel getCustomsTradeModel() {
		return newModel(CustomBaseList.getInstance().getCustomsTrades());
	}

	public ComboBoxModel getTradeModel() {
		return newModel(CustomBaseList.getInstance().getTrades());
	}

	public ComboBoxModel getCountryModel() {
		return newModel(CustomBaseList.getInstance().getCountrys());
	}

	public ComboBoxModel getDistrictModelModel() {
		return newModel(CustomBaseList.getInstance().getDistrict());
	}
}
