/*
 * Contract for generic persistence operations over entities and query strings. The overloads
 * differ in how they bind query parameters: an Object[] array by position, a single Object, or a
 * Map<Integer, Object> keyed by position. Paged variants take firstResult and maxResults. Methods
 * ending in NoCache mirror their cached counterparts. The executeNativeUpdate methods take a
 * parameter named sql rather than hql, keeping the two kinds of statement on separate methods.
 */
package com.galtelix.jptds.common;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @类描述:后台数据库基本操作Dao操作接口
 */
public interface BaseDao {

	void delete(Object entity);
	
	void deleteAll(List entities);

	int executeUpdate(String hql,Object[] values);

	/**
	 * The map keys are parameter positions and its values are the values bound there.
	 */
	int executeUpdate(String hql, Map<Integer, Object> map);

	List find(String queryString,Object[] values);

	List find(String queryString, Object value);

	/**
	 * @功能描述: 普通查询
	 */
	List find(String queryString);

	List find(String queryString, Map<Integer, Object> values);

	List findAllData(String selectAllHql);

	/**
	 * firstResult is the offset of the first row and maxResults caps the number of rows returned.
	 */
	List findPageList(String hql, Object[] values, int firstResult,
			int maxResults);

	List findPageList(String hql, Object value, int firstResult, int maxResults);

	List findPageList(String hql, int firstResult, int maxResults);

	List findPageList(String hql, Map<Integer, Object> map, int firstResult,
			int maxResults);

	Object load(Class clazz, Object id);

	/**
	 * 	存储
	 */
	Object save(Object object);

	void saveOrUpdate(Object entity);
	
	void saveAll(List entity);
	
	void batchSaveOrUpdate(List entities);

	int batchUpdateOrDelete(String hql);

	int batchUpdateOrDelete(String hql, Object value);

	int batchUpdateOrDelete(String hql, Object[] values);

	/**
	 * The three arrays are passed side by side, so each index gives a property name, its value and
	 * a Boolean flag.
	 */
	public List findPageListByClazz(String className, int startPage,
			int pageSize, String[] propertyName, Object[] propertyValue,
			Boolean[] model);

    /**
     * This takes the same arguments as the paged list query above but returns a Long, so a caller
     * can pair a page with its total.
     */
    public Long findPageListByClazzCount(String className, int startPage,
                                         int pageSize, String[] propertyName, Object[] propertyValue,
                                         Boolean[] model);

	public List findPageListByClazz(String className, int startPage,
			int pageSize, String propertyName, Object propertyValue,
			Boolean model);

	public Long findPageListByClazzCount(String className, int startPage,
			int pageSize, String propertyName, Object propertyValue,
			Boolean model);

	/**
	 * @功能描述: 获取当前时间
	 */
	public Date getNowTime();

	public List findAllDataNoCache(String hql);

	public List findListNoCache(String queryString, Object[] values);

	List findPageListNoCache(String hql, Map<Integer, Object> map,
			int firstResult, int maxResults);

	List findPageListNoCache(String hql, Object[] values, int firstResult,
							 int maxResults);
	public List findCustomsBase(String entityName);

	/** 获取指定前缀的最大值 **/
	public String findMaxEntityNameByPrefix(String entityClass, String code, String prefix);

	/** 根据实体属性查询实体对象，该属性值存在则返回该对象，不存在则返回空 **/
	public Object findEntityByProperty(String entityClass, String property, String value);

	Object load(Object entity);

	/**
	 * These mirror the executeUpdate overloads and return an int count.
	 */
	int executeNativeUpdate(String sql, Object[] values);

	int executeNativeUpdate(String sql, Map<Integer, Object> map);
}
