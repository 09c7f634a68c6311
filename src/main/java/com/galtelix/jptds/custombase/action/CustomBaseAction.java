package com.galtelix.jptds.custombase.action;

import com.galtelix.jptds.common.Request;

import java.util.List;

import javax.ejb.Remote;

/**
 * 海关基础资料（代码表、商品编码、管制类别与管制商品）
 */
@Remote
public interface CustomBaseAction {

	/**
	 * 某一代码表的全部资料，entityName 为实体名，如 "Unit"
	 */
	public List findCustomBase(Request request, String entityName);

	/**
	 * 全部管制类别
	 */
	public List findRestrictions(Request request);

	/**
	 * 进口管制类别
	 */
	public List findImpRestrictions(Request request);

	/**
	 * 出口管制类别
	 */
	public List findExpRestrictions(Request request);

	/**
	 * 分页查询管制商品，restrictionsCode 为空时不按管制类别过滤
	 */
	public List findRestrictedByRestrictionsCode(Request request, int index,
			int length, String property, Object value, boolean like,
			String restrictionsCode);

	/**
	 * 管制商品条数，条件同 findRestrictedByRestrictionsCode
	 */
	public int findRestrictedCountByRestrictionsCode(Request request,
			String property, Object value, boolean like, String restrictionsCode);

	/**
	 * 分页查询商品编码
	 */
	public List findComplex(Request request, int index, int length,
			String property, Object value, boolean isLike);

	/**
	 * 商品编码条数，code 不为空时只数该编码
	 */
	public int findComplexCountByCode(Request request, String property,
			Object value, boolean isLike, String code);
}
