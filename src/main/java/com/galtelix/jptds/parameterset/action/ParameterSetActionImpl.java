/*
 * Passes parameter-set requests straight to ParameterSetDao, so every query is limited to the
 * current company. The one added rule is in findParameterSet(request, key), which falls back to
 * the ParameterSetType default when nothing usable is stored.
 */
package com.galtelix.jptds.parameterset.action;

import com.galtelix.jptds.common.ParameterSetType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.parameterset.dao.ParameterSetDao;
import com.galtelix.jptds.parameterset.entity.ParameterSet;

import java.util.List;

import javax.ejb.EJB;

public class ParameterSetActionImpl implements ParameterSetAction {

	@EJB
	private ParameterSetDao parameterSetDao;

	public Object load(Request request, Class T, String id) {
		return parameterSetDao.load(T, id);
	}

	/**
	 * 没有保存过的参数取 ParameterSetType 的默认值
	 */
	public String findParameterSet(Request request, int parameterSetKey) {
		// Only the first row found is used. A stored empty string counts as a value and is
		// returned as-is; only a missing row or a null value gives the default.
		List list = parameterSetDao.findParameterSetByType(parameterSetKey);
		if (list.isEmpty() || ((ParameterSet) list.get(0)).getParameterValue() == null) {
			return ParameterSetType.getDefaultValueByType(parameterSetKey);
		}
		return ((ParameterSet) list.get(0)).getParameterValue();
	}

	public List findParameterSetByType(Request request, int type) {
		return parameterSetDao.findParameterSetByType(type);
	}

	public List findParameterSet(Request request) {
		return parameterSetDao.findParameterSet();
	}

	public void saveOrUpdate(Request request, Object object) {
		parameterSetDao.saveOrUpdate(object);
	}
}
