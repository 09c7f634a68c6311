/*
 * Wraps a container-injected JPA EntityManager in generic persistence helpers: saves and deletes
 * that find entities by id or code, bulk updates with positional parameters, and JPQL finders that
 * page their results. Every method named find… ends in one of four private
 * findList/findListNoCache methods. These bind parameters from either an Object array (as ?1, ?2,
 * …) or an Integer-keyed map, then apply an optional offset and limit, where -1 means "not set".
 * The criteria finders build JPQL text from entity and property names and pass it back through the
 * same finders. saveOrUpdate stamps audit dates and company fields, and turns optimistic-lock
 * failures into AppException.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.custombase.entity.CustomBaseEntity;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.beanutils.BeanUtils;

public class BaseDaoImpl implements BaseDao {
	/**
	 * Injected by the container from the jptds-pu persistence unit; every method here works
	 * through this one context, so loaded entities stay managed until the context ends or clear()
	 * is called.
	 */
	@PersistenceContext(unitName = "jptds-pu")	
	protected EntityManager em;


	/**
	 * Persists without checking the id. The same object is returned, now managed; a generated id
	 * appears on it at persist or at flush, depending on the id strategy.
	 */
	public  Object save(Object obj) {
		em.persist(obj);
		return obj;
	}

	/**
	 * Persists each element in order. At indexes 0, 50, 100 and so on it flushes pending inserts
	 * and clears the context, so memory stays bounded over long lists. After a clear, earlier
	 * elements are detached, so later changes to them are not written.
	 */
	public void batchSaveOrUpdate(List list) {// 使用批量插入
		int batchSize = 50;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			em.persist(list.get(i));
			if (i % batchSize == 0) {
				em.flush(); 
				em.clear(); 
			}
		}
	}

	public int batchUpdateOrDelete(String hsql) {// 批量更新或删除
		// The null literal resolves to the Object[] overload, so the statement runs with no
		// parameters bound.
		return batchUpdateOrDelete(hsql, null);
	}

	public int batchUpdateOrDelete(String hsql, Object objParam) {// 批量更新或删除
		// Wraps one value as ?1; a null value is still bound, as ?1 = null.
		return batchUpdateOrDelete(hsql, new Object[] { objParam });
	}

	public int batchUpdateOrDelete(String hsql, Object[] objParams) {// 批量更新或删除
		// Binds objParams[i] to position i+1, so {a, b} fills ?1 and ?2; a null array binds
		// nothing. Returns the affected row count; executeUpdate needs an active transaction.
		Query query = em.createQuery(hsql);
		if (objParams != null) {
			for (int i = 0; i < objParams.length; i++) {
				query.setParameter(i + 1, objParams[i]);
			}
		}
		return query.executeUpdate();
	}

	public void delete(Object obj) {
		// BaseEntity and CustomBaseEntity are swapped for a reference fetched by id or code,
		// because remove on a detached instance fails. getReference may return a lazy proxy, so a
		// missing row can show up only at remove or flush rather than in this catch. Other objects
		// reach remove unchanged.
		if (obj == null) {
			return;
		}
		try {
			if (obj instanceof BaseEntity) {
				BaseEntity entity = (BaseEntity) obj;
				obj = em.getReference(obj.getClass(), entity.getId());
			} else if (obj instanceof CustomBaseEntity) {
				CustomBaseEntity customBaseEntity = (CustomBaseEntity) obj;
				obj = em.getReference(obj.getClass(), customBaseEntity
						.getCode());
			}
		} catch (Exception e) {
			throw new NotFoundDataException(obj.getClass().getName());
		}
		em.remove(obj);
	}

	@SuppressWarnings("unchecked")
	public void deleteAll(List obj) {
		// Deletes one by one through delete, so null elements are skipped and the first failure
		// stops the rest.
		for (int i = 0; i < obj.size(); i++) {
			delete(obj.get(i));
		}
	}

	@SuppressWarnings("unchecked")
	public void saveAll(List obj) {
		// Each element goes through saveOrUpdate, so dates, company fields and the lock version
		// are handled per object; a lock conflict aborts the remaining elements.
		for (int i = 0; i < obj.size(); i++) {
			saveOrUpdate(obj.get(i));
		}
	}

	public int executeUpdate(String jpql, Object[] objParams) {
		Query query = em.createQuery(jpql);
		if (objParams != null) {
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
		}
		return query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public int executeUpdate(String jpql, Map<Integer, Object> map) {
		// Each key is a 1-based position and its value is bound there. The map is iterated without
		// a null check, and positions missing from it stay unbound.
		Query query = em.createQuery(jpql);
		Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Object> e = iterator.next();
			query.setParameter(e.getKey(), e.getValue());
		}
		return query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public List findPageList(String jpql, Object[] objParams, int index,
			int length) {
		// index is the zero-based first row and length the page size; index 20 with length 10
		// returns rows 21 to 30. Either may be -1 to leave it unset.
		return findList(jpql, objParams, index, length);
	}

	@SuppressWarnings("unchecked")
	public List findPageList(String jpql, Object objParam, int index, int length) {
		// A single value is wrapped so it binds as ?1.
		Object[] objParams = { objParam };
		return findList(jpql, objParams, index, length);
	}

	@SuppressWarnings("unchecked")
	public List findPageListNoCache(String jpql, Object[] objParams, int index,
			int length) {
		return findListNoCache(jpql, objParams, index, length);
	}

	@SuppressWarnings("unchecked")
	public List findPageList(String jpql, int index, int length) {
		// The cast picks the Object[] overload of findList; a bare null would be ambiguous against
		// the Map overload.
		return findList(jpql, (Object[]) null, index, length);
	}

	@SuppressWarnings("unchecked")
	public List find(String jpql, Object[] objParams) {
		// Passing -1 for both returns every matching row with no paging.
		return findList(jpql, objParams, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List findListNoCache(String jpql, Object[] objParams) {
		return findListNoCache(jpql, objParams, -1, -1);
	}

	public List find(String jpql, Object objParam) {
		Object[] objParams = { objParam };
		return findList(jpql, objParams, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List find(String jpql) {
		return findList(jpql, (Object[]) null, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List findNoCache(String jpql) {
		return findListNoCache(jpql, (Object[]) null, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public Object load(Class clazz, Object id) {
		// Returns null when no row has that id.
		return em.find(clazz, id);
	}

	@SuppressWarnings("unchecked")
	private List findList(String jpql, Object[] objParams, int index, int length) {
		Query query = em.createQuery(jpql);
		// When both are -1, the query runs with no paging. Otherwise index and length are each
		// applied only when not -1, so index 5 with length -1 skips 5 rows with no limit.
		if ((index == -1) & (length == -1)) {
			if (objParams == null) {
				return query.getResultList();
			}
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
			return query.getResultList();
		}
		if (objParams != null) {
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
		}
		if (index != -1) {
			query.setFirstResult(index);
		}
		if (length != -1) {
			query.setMaxResults(length);
		}
		return query.getResultList();
	}

	/**
	 * clazz : 查询的实体名. properties : 需要的过滤条件属性. values : 与过滤条件对应的值.
	 * isLikes : 是否做模糊查询, true 是, false 否. 最终拼成
	 * "select a from " + clazz + " as a where 1=1 " 加上各条件, 其它与 findPageList 一样.
	 */
	@SuppressWarnings("unchecked")
	public List findPageListByClazz(String clazz, int index, int length, String[] properties, Object[] values, Boolean[] isLikes) {

		// The three arrays must have the same length, or AppException is thrown. A pair is skipped
		// when its property is null or empty or its value is null; a kept pair's isLikes entry is
		// unboxed, so it must not be null. For {name, code}, {"ab", null}, {true, false} the
		// result has one condition: a.name like '%ab%'.
		if (properties.length == values.length && values.length == isLikes.length) {
			List<Object> paramters = new ArrayList<Object>();
			// "where 1=1" lets every condition be appended the same way, starting with "and".
			String hsql = "select a from " + clazz + " as a where 1=1 ";
			for (int i = 0; i < properties.length; i++) {
				String property = properties[i];
				Object value = values[i];
				Boolean isLike = isLikes[i];
				if (property == null || "".equals(property) || value == null)
					continue;
				if (isLike)
					hsql = hsql + " and  a." + property + " like ?  ";
				else
					hsql = hsql + " and  a." + property + " = ?  ";
				if (isLike)
					paramters.add("%" + value + "%");
				else
					paramters.add(value);
			}
			// Parameters were collected in the same order as the ? markers, so they bind by
			// position as ?1, ?2, and so on.
			return findPageList(hsql, paramters.toArray(), index, length);
		} else {
			throw new AppException( "属性长度与值的长度与条件不匹配!!!");
		}
	}

	/**
	 * return Long
	 */
	@SuppressWarnings("unchecked")
	public Long findPageListByClazzCount(String clazz, int index, int length, String[] properties, Object[] values, Boolean[] isLikes) {

		if (properties.length == values.length && values.length == isLikes.length) {
			List<Object> paramters = new ArrayList<Object>();
			// Applies the same conditions as findPageListByClazz but selects count(a.id), so the
			// entity needs an id attribute; it runs through find.
			String hsql = "select count(a.id) from " + clazz + " as a where 1=1 ";
			for (int i = 0; i < properties.length; i++) {
				String property = properties[i];
				Object value = values[i];
				Boolean isLike = isLikes[i];
				if (property == null || "".equals(property) || value == null)
					continue;
				if (isLike)
					hsql = hsql + " and  a." + property + " like ?  ";
				else
					hsql = hsql + " and  a." + property + " = ?  ";
				if (isLike)
					paramters.add("%" + value + "%");
				else
					paramters.add(value);
			}

			List list = find(hsql, paramters.toArray());
			if (list == null || list.isEmpty()) {
				return 0L;
			}
			// count yields a Long; an empty list or a null first element gives 0.
			return (list.get(0) == null ? 0L : (Long) list.get(0));
		} else {
			throw new AppException("属性长度与值的长度与条件不匹配!!!");
		}
	}

	/**
	 * 单个属性条件的分页查询.
	 */
	@SuppressWarnings("unchecked")
	public List findPageListByClazz(String clazz, int index, int length, String properties, Object values, Boolean isLike) {
		// Wraps the single condition into one-element arrays. A null value or a blank property
		// adds no condition, so a page of all rows comes back.
		return findPageListByClazz(clazz, index, length, new String[] { properties }, new Object[] { values }, new Boolean[] { isLike });
	}

	/**
	 * return Long
	 */
	@SuppressWarnings("unchecked")
	public Long findPageListByClazzCount(String clazz, int index, int length, String properties, Object values, Boolean isLike) {
		// Wraps the condition the same way as the single-condition page query, so both apply the
		// same filter.
		return findPageListByClazzCount(clazz, index, length, new String[] { properties }, new Object[] { values }, new Boolean[] { isLike });
	}

	@SuppressWarnings("unchecked")
	private List findListNoCache(String jpql, Object[] objParams, int index,
			int length) {
		// Binds and pages by the same rules as the array-based findList.
		Query query = em.createQuery(jpql);
		if ((index == -1) & (length == -1)) {
			if (objParams == null) {
				return query.getResultList();
			}
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
			return query.getResultList();
		}
		if (objParams != null) {
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
		}
		if (index != -1) {
			query.setFirstResult(index);
		}
		if (length != -1) {
			query.setMaxResults(length);
		}
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List findPageList(String jpql, Map<Integer, Object> map, int index,
			int length) {
		// The Map overloads bind each entry by its integer key, not by array order.
		return findList(jpql, map, index, length);
	}

	@SuppressWarnings("unchecked")
	public List findPageListNoCache(String jpql, Map<Integer, Object> map,
			int index, int length) {
		return findListNoCache(jpql, map, index, length);
	}

	@SuppressWarnings("unchecked")
	public List find(String jpql, Map<Integer, Object> map) {
		return findList(jpql, map, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List findNoCache(String jpql, Map<Integer, Object> map) {
		return findListNoCache(jpql, map, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List findAllData(String className) {
		// className goes into the JPQL as the entity name, so it must match the mapped entity
		// name.
		String jpql = "select a from " + className + " a ";
		return findList(jpql, (Object[]) null, -1, -1);
	}

	@SuppressWarnings("unchecked")
	public List findAllDataNoCache(String className) {
		String jpql = "select a from " + className + " a ";
		return findListNoCache(jpql, (Object[]) null, -1, -1);
	}

	@SuppressWarnings("unchecked")
	private List findList(String jpql, Map<Integer, Object> map, int index,
			int length) {
		Query query = em.createQuery(jpql);
		if ((index == -1) & (length == -1)) {
			if (map == null) {
				return query.getResultList();
			}
			Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Object> e = iterator.next();
				query.setParameter(e.getKey(), e.getValue());
			}

			return query.getResultList();
		}
		if (map != null) {
			Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Object> e = iterator.next();
				query.setParameter(e.getKey(), e.getValue());
			}
		}
		if (index != -1) {
			query.setFirstResult(index);
		}
		if (length != -1) {
			query.setMaxResults(length);
		}
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	private List findListNoCache(String jpql, Map<Integer, Object> map,
			int index, int length) {
		Query query = em.createQuery(jpql);
		// Setting the Hibernate cacheable hint to false keeps this query's results out of the
		// query cache.
		query.setHint("org.hibernate.cacheable", false);
		if ((index == -1) & (length == -1)) {
			if (map == null) {
				return query.getResultList();
			}
			Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Object> e = iterator.next();
				query.setParameter(e.getKey(), e.getValue());
			}

			return query.getResultList();
		}
		if (map != null) {
			Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Object> e = iterator.next();
				query.setParameter(e.getKey(), e.getValue());
			}
		}
		if (index != -1) {
			query.setFirstResult(index);
		}
		if (length != -1) {
			query.setMaxResults(length);
		}
		return query.getResultList();
	}

	/**
	 * An object is new or existing according to its id for BaseEntity (a null id means new), and
	 * according to a lookup by code for CustomBaseEntity. Null, and objects of neither type, are
	 * ignored. An OptimisticLockException from the merge or flush becomes an AppException asking
	 * the user to refresh.
	 */
	public void saveOrUpdate(Object obj) {
		try {
			if (obj == null) {
				return;
			}
			if (obj instanceof BaseEntity) {
				BaseEntity entity = (BaseEntity) obj;
				// createDate is set only for new rows and modifyDate only for updates, so neither
				// overwrites the other.
				if (entity.getId() == null) {
					entity.setCreateDate(new Date());
				} else {
					entity.setModifyDate(new Date());
				}
				if (obj instanceof BaseScmEntity) {
					// Company code and name are filled from CommonUtils.getCompany() only while
					// the code is still null. A blank company code there aborts the save before
					// anything is written.
					if (((BaseScmEntity) obj).getCompanyCode() == null) {
						if ((CommonUtils.getCompany().getCode() == null)
								|| ("".equals(CommonUtils.getCompany()
										.getCode().trim()))) {
							throw new AppException("公司基础资料里加工单位的公司编号不能为空！");
						} else {
							((BaseScmEntity) obj).setCompanyCode(CommonUtils
									.getCompany().getCode());
							((BaseScmEntity) obj).setCompanyName(CommonUtils
									.getCompany().getName());
						}
					}
				}
				if ((entity).getId() == null) {
					em.persist(obj);
				} else {

					// merge returns a managed copy and leaves obj detached. flush forces the
					// update now, so the version check and increment happen inside this try.
					// Copying optLock back lets obj be saved again without a false lock conflict.
					Object temp = em.merge(obj);
					em.flush();

					((BaseEntity) obj)
							.setOptLock(((BaseEntity) temp).getOptLock());
				}
			} else if (obj instanceof CustomBaseEntity) {
				// A null code is rejected before any lookup, since code is the key used to find
				// the row.
				if (((CustomBaseEntity) obj).getCode() == null) {
					final String errInfo = "CustomBaseEntity 的主键不能为空";
					throw new NotFoundDataException(errInfo);
				} else {

					// The lookup by code chooses persist or merge. Unlike the BaseEntity branch,
					// no dates or company fields are set here.
					CustomBaseEntity oldVersionObj = (CustomBaseEntity) em.find(
							obj.getClass(), ((CustomBaseEntity) obj).getCode());
					if (oldVersionObj == null) {
						em.persist(obj);
					} else {
						Object temp = em.merge(obj);
						em.flush();

						((CustomBaseEntity) obj)
								.setOptLock(((CustomBaseEntity) temp)
										.getOptLock());
					}
				}
			}
		} catch (OptimisticLockException ex) {
			throw new AppException("数据已经被另一用户修改,请及时刷新");
		}
	}

	@SuppressWarnings("unchecked")
	public Object load(Object obj) {
		// Re-reads the entity by id or code and returns null if it is gone; any other type raises
		// AppException.
		if (obj instanceof BaseEntity) {
			return em.find(obj.getClass(), ((BaseEntity) obj).getId());
		} else if (obj instanceof CustomBaseEntity) {
			return em.find(obj.getClass(), ((CustomBaseEntity) obj).getCode());
		} else {
			throw new AppException("未识别的实体类型："
					+ obj.getClass().getName());
		}
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	public Date getNowTime() {
		// Reads the database's now() as text to the second and parses it with the matching
		// pattern, so times agree with the database clock. A query or parse failure is printed,
		// and the JVM clock is used instead.
		Object objDate = null;
		Date date = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Query query = em
					.createNativeQuery("select to_char(now(),'yyyy-MM-dd HH24:MI:SS')");
			objDate = query.getSingleResult();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (objDate != null) {
			try {
				date = dateFormat.parse(objDate.toString());
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
		}
		if (date == null) {
			date = new Date();
		}
		return date;
	}

	/**
	 * 根据自定义实体名称查询全部数据
	 * 
	 * @param customBaseName
	 *            自定义实体名称
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List findCustomsBase(String customBaseName) {
		// Returns every row of the named entity, as findAllData does.
		return this.find("select a from " + customBaseName + " a ");
	}

	/**
	 * 根据一个前缀查找最大编号
	 * 
	 * @param entityName
	 * @param filedName
	 * @param prefix
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String findMaxEntityNameByPrefix(String entityName,
			String filedName, String prefix) {
		// Takes the largest field value that starts with prefix; prefix "IM" binds "IM%". max uses
		// the column's ordering, so for text "IM9" ranks above "IM10". Returns the value trimmed,
		// or an empty string when nothing matches.
		List<Object> parameters = new ArrayList<Object>();
		String maxCopEntNo = "";
		String hql = "select max(a." + filedName + ") from " + entityName
				+ " a  where  a." + filedName + " like ? ";
		parameters.add(prefix + "%");
		List list = this.find(hql, parameters.toArray());
		if (list.size() > 0 && list.get(0) != null) {
			maxCopEntNo = list.get(0).toString().trim();
		}
		return maxCopEntNo;
	}

	@Override
	public int executeNativeUpdate(String sql, Object[] objParams) {
		// Native SQL, with the array bound in order as ?1, ?2, and so on. Tables and columns are
		// named directly, and changed rows are not refreshed in the persistence context.
		Query query = em.createNativeQuery(sql);
		if (objParams != null) {
			for (int i = 1; i <= objParams.length; i++) {
				query.setParameter(i, objParams[i - 1]);
			}
		}
		return query.executeUpdate();
	}

	public int executeNativeUpdate(String sql, Map<Integer, Object> map) {
		Query query = em.createNativeQuery(sql);
		// The map must not be null; each key is the 1-based position it fills.
		Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Object> e = iterator.next();
			query.setParameter(e.getKey(), e.getValue());
		}
		return query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public Object findEntityByProperty(String entityName, String fieldName,
			String fieldValue) {
		List<Object> paramters = new ArrayList<Object>();
		// Returns only the first match, or null when none. The query has no order by, so with
		// several matches which row comes first is not fixed.
		String sql = "select a  from " + entityName + " a " + "  where  "
				+ fieldName + "=? ";
		paramters.add(fieldValue);
		List list = this.find(sql, paramters.toArray());
		if (list.size() > 0 && list.get(0) != null) {
			return list.get(0);
		}
		return null;
	}

	private Object copyEntity(Object dist, Object src) {
		if (src == null) {
			return null;
		}
		try {
			BeanUtils.copyProperties(dist, src);
			return dist;
		} catch (IllegalAccessException ex) {
			throw new AppException("复制出错3");
		} catch (InvocationTargetException ex) {
			throw new AppException("复制出错4");
		}
	}

}
