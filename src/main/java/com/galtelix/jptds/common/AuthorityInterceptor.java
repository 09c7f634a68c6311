/*
 * Adapts a Spring AOP call to the EJB InvocationContext so that AuthorityAop.checkPermission can
 * wrap action bean methods. Each call gets a fresh context; its target, method and arguments come
 * from the MethodInvocation, and its proceed continues the chain.
 */
package com.galtelix.jptds.common;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.interceptor.InvocationContext;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 把 AuthorityAop 挂到每个 action bean 的方法上：把 Spring 的调用交给它作 InvocationContext
 */
public class AuthorityInterceptor implements MethodInterceptor {

	private AuthorityAop authorityAop;

	public void setAuthorityAop(AuthorityAop authorityAop) {
		this.authorityAop = authorityAop;
	}

	public Object invoke(final MethodInvocation invocation) throws Throwable {
		// Context data lives for this one call only.
		final Map<String, Object> contextData = new HashMap<String, Object>();
		return authorityAop.checkPermission(new InvocationContext() {
			public Object getTarget() {
				return invocation.getThis();
			}

			public Object getTimer() {
				return null;
			}

			public Method getMethod() {
				return invocation.getMethod();
			}

			public java.lang.reflect.Constructor<?> getConstructor() {
				return null;
			}

			public Object[] getParameters() {
				return invocation.getArguments();
			}

			public void setParameters(Object[] params) {
				// Writes into the invocation's own argument array so the target sees the changed
				// values; an array longer than the original throws.
				System.arraycopy(params, 0, invocation.getArguments(), 0, params.length);
			}

			public Map<String, Object> getContextData() {
				return contextData;
			}

			public Object proceed() throws Exception {
				try {
					return invocation.proceed();
				} catch (Exception | Error ex) {
					throw ex;
				} catch (Throwable ex) {
					throw new RuntimeException(ex);
				}
			}
		});
	}
}
