package com.galtelix.jptds.parameterset.action;

import com.galtelix.jptds.common.Request;

import java.util.List;

import javax.ejb.Remote;

/**
 * 申报参数设置
 *
 */
@Remote
public interface ParameterSetAction {

	/**
	 * 查询参数信息
	 * 
	 * @param request
	 * @param T
	 * @param id
	 * @return
	 */
	public Object load(Request request, Class T, String id);

	/**
	 * 查询参数信息
	 * 
	 * @param request
	 * @param parameterSetKey
	 * @return
	 */
	public String findParameterSet(Request request, int parameterSetKey);

	/**
	 * 根据类型查询参数
	 * 
	 * @param request
	 * @param type
	 * @return
	 */
	public List findParameterSetByType(Request request, int type);

	/**
	 * 查询参数信息
	 * 
	 * @param request
	 * @return
	 */
	public List findParameterSet(Request request);

	/**
	 * 保存参数信息
	 * 
	 * @param request
	 * @param object
	 */
	public void saveOrUpdate(Request request, Object object);

}
