/*
 * Keeps one process-wide cache of customs code tables, keyed by entity name. Each getter asks for
 * its table by name. The first request for a name fetches the list through the customBaseAction
 * bean and keeps it until emptyCustomsBaseDataCache clears every entry; the next request after
 * that fetches again.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.jptds.custombase.action.CustomBaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端缓存的海关代码表，第一次取时从后台读，emptyCustomsBaseDataCache 后重读
 */
public class CustomBaseList {

	private static CustomBaseList customBaseList = null;

	private Map<String, List> cache = new HashMap<String, List>();

	public static synchronized CustomBaseList getInstance() {
		if (customBaseList == null) {
			customBaseList = new CustomBaseList();
		}
		return customBaseList;
	}

	public synchronized void emptyCustomsBaseDataCache() {
		cache.clear();
	}

	/**
	 * Because this is synchronized with the clear, two threads asking for the same uncached table
	 * cause one fetch. A null result is stored too, but since get returns null for it, that table
	 * is fetched again on the next request.
	 */
	private synchronized List getList(String entityName) {
		List list = cache.get(entityName);
		if (list == null) {
			CustomBaseAction customBaseAction = (CustomBaseAction) CommonVars
					.getApplicationContext().getBean("customBaseAction");
			list = customBaseAction.findCustomBase(CommonVars.getRequest(), entityName);
			cache.put(entityName, list);
		}
		return list;
	}

	public List getTrades() {
		return getList("Trade");
	}

	public List getBusinessType() {
		return getList("BusinessType");
	}

	public List getCoType() {
		return getList("CoType");
	}

	public List getUnits() {
		return getList("Unit");
	}

	public List getCurrs() {
		return getList("Curr");
	}

	public List getCurrRate() {
		return getList("CurrRate");
	}

	public List getCountrys() {
		return getList("Country");
	}

	public List getDistrict() {
		return getList("District");
	}

	public List getCustoms() {
		return getList("Customs");
	}

	public List getIndustry() {
		return getList("Industry");
	}

	public List getRestrictions() {
		return getList("Restrictions");
	}

	public List getCustomsTrades() {
		return getList("CustomsTrade");
	}
}
