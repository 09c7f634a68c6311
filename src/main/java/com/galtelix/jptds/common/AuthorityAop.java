/*
 * An EJB interceptor that checks the caller's session around each intercepted call and then logs
 * the call before letting it run. checkPermission reads the target, method and arguments from the
 * InvocationContext. It runs check, then logMethod, then proceeds, so an AuthorityException from
 * check stops the call before anything is logged. check skips calls with no arguments and a fixed
 * list of login and online-count method names. Otherwise it takes the first Request argument,
 * requires a session id and a user, and matches the session id against SessionIdCache for that
 * user id. On success it records the user's online time in OnlineManger and stores the request
 * through CommonUtils.setRequest.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.acluser.dao.AclUserDao;
import com.galtelix.jptds.acluser.logic.AclUserLogic;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.apache.log4j.Logger;

public class AuthorityAop {

	private static final Logger logger = Logger.getLogger(AuthorityAop.class);

	@EJB
	private AclUserLogic acluserLogic;

	@EJB
	private AclUserDao acluserDao;

	@AroundInvoke
	public Object checkPermission(InvocationContext ctx) throws Exception {

		// 获取上下文
		ctx.getContextData();
		// 获取目标对象
		Object object = ctx.getTarget();

		// 获取当前运行方法
		Method method = ctx.getMethod();
		// 获取上下文方法参数
		Object[] objectArray = ctx.getParameters();

		check(method, objectArray, object);

		logMethod(method, objectArray, object);

		// This runs only when check threw nothing, and the target method's return value is passed
		// back unchanged.
		return ctx.proceed();
	}

	/**
	 * 日志打印类方法
	 * 
	 * @param method
	 * @param objectArray
	 * @param object
	 */
	private void logMethod(Method method, Object[] objectArray, Object object) {
		// Every argument is followed by ';' and a null argument leaves an empty slot, so the
		// arguments "a" and null print as "a;;".
		StringBuffer parameterString = new StringBuffer();
		if (objectArray != null) {
			for (int i = 0; i < objectArray.length; i++) {
				if (objectArray[i] != null) {
					parameterString.append(objectArray[i].toString() + ";");
				} else {
					parameterString.append(";");
				}
			}
		}
		System.out.println("操作日志 类名：" + object.getClass().getName() + "  方法:" + method.getName() + " 参数:"
				+ parameterString.toString());
	}

	private void check(Method method, Object[] objectArray, Object object)
			throws Exception {

		// 无参数的方法不作权限验证
		if (objectArray == null || objectArray.length == 0) {
			return;
		}

		// 1. 获取当前运行方法
		String methodName = method.getName();
		// 静默登录方法，不作权限验证
		if (!(methodName.equals("vaildAdminPassword")
				|| methodName.equals("vaildPassword")
				|| methodName.equals("checkIsAdminUser")
				|| methodName.equals("getRemoveOnlineByEx")
				|| methodName.equals("getOnlineCount")
				|| methodName.equals("getRemoveOnlineCount")
				)) {

			// 2. 从上下文方法参数找到Request对象
			Request request = null;
			if (objectArray != null) {
				for (int i = 0; i < objectArray.length; i++) {
					if (objectArray[i] instanceof Request) {
						request = (Request) objectArray[i];
						break;
					}
				}
			}

			if (request == null) {
				throw new AuthorityException("Request Object 为空,请与管理员联系。");
			}
			// 3. 如果没有sessionId 抛出未经授权的异常
			if (request.getSessionId() == null) {
				throw new AuthorityException("Request SessionId 为空,请与管理员联系。");
			}
			if (request.getUser() == null) {
				throw new AuthorityException("Request User 为空,请与管理员联系。");
			}
			// The call is refused when the request's session id differs from the one cached for
			// this user id.
			if (!request.getSessionId().equals(
					SessionIdCache.getSessionId(request.getUser().getUserId()))) {
				throw new AuthorityException("当前用户已经在另外一台电脑登录!");
			}

			// 在线用户记录登录事件
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd   HH:mm:ss",Locale.SIMPLIFIED_CHINESE); 
			OnlineManger.getInstance().setOnline(request.getUser().getUserId(),
					sdf.format(new java.util.Date()));
			CommonUtils.setRequest(request);
		}
	}
}
