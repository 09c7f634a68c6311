/*
 * Static client session state. The Spring context is created lazily. The user, company and session
 * id are set after login and bundled into a new Request for each backend call. Parameter values
 * are cached by type until clearParameterSetTypeCache is called.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.parameterset.action.ParameterSetAction;
import com.galtelix.jptds.system.entity.Company;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 客户端全局状态：应用上下文、当前用户、企业与会话号
 */
public class CommonVars {

	private static ApplicationContext applicationContext;

	private static BaseAclUser user;

	private static Company company;

	private static String sessionId;

	/**
	 * Keyed only by type, not by company, so it must be cleared when the company changes.
	 */
	private static Map<Integer, Integer> parameterSetCache = new HashMap<Integer, Integer>();

	/**
	 * Synchronized so the context is built once, from applicationContext.xml on the classpath, on
	 * the first call.
	 */
	public static synchronized ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			applicationContext = new ClassPathXmlApplicationContext(
					"applicationContext.xml");
		}
		return applicationContext;
	}

	/**
	 * 每次调用后台时带上的会话信息
	 */
	public static Request getRequest() {
		// A new Request is built on each call from the current fields, so before login all three
		// may be null.
		return new Request(sessionId, user, company);
	}

	public static BaseAclUser getUser() {
		return user;
	}

	public static void setUser(BaseAclUser user) {
		CommonVars.user = user;
	}

	public static Company getCompany() {
		return company;
	}

	public static void setCompany(Company company) {
		CommonVars.company = company;
	}

	public static void setSessionId(String sessionId) {
		CommonVars.sessionId = sessionId;
	}

	public static String encryptData(String data) {
		return CommonUtils.encryptData(data);
	}

	public static String decryptData(String data) {
		return CommonUtils.decryptData(data);
	}

	/**
	 * 申报参数（小数位数），按类型缓存，见 ParameterSetType
	 */
	public static synchronized int getParameterSetCacheByType(int type) {
		// On a miss the backend is queried while the class lock is held, so concurrent callers
		// wait; the lock is re-entrant, so the getApplicationContext call works.
		Integer value = parameterSetCache.get(type);
		if (value == null) {
			ParameterSetAction parameterSetAction = (ParameterSetAction) getApplicationContext()
					.getBean("parameterSetAction");
			value = Integer.valueOf(parameterSetAction.findParameterSet(getRequest(), type));
			parameterSetCache.put(type, value);
		}
		return value;
	}

	/**
	 * 切换企业后清空申报参数缓存
	 */
	public static synchronized void clearParameterSetTypeCache() {
		parameterSetCache.clear();
	}
}
