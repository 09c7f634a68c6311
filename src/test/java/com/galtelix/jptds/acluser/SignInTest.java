/*
 * Checks admin sign-in and the session check that guards action calls. A wrong password gives
 * null, a new session is accepted, and two sessions are refused with AuthorityException: one
 * replaced by a later sign-in of the same user, and a request with no session.
 */
package com.galtelix.jptds.acluser;

import static org.junit.Assert.*;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.AuthorityException;
import com.galtelix.jptds.common.Request;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 登录与权限拦截，经 Spring 上下文里的 aclUserAction
 */
public class SignInTest {

	private static AclUserAction aclUserAction;

	@BeforeClass
	public static void init() {
		aclUserAction = (AclUserAction) CommonVars.getApplicationContext()
				.getBean("aclUserAction");
		aclUserAction.initAclUser();
	}

	@Test
	public void adminSignsInWithRightPasswordOnly() {
		assertTrue(aclUserAction.checkIsAdminUser("admin"));
		assertNull(aclUserAction.vaildAdminPassword("admin", "wrong"));
		CheckAuthrityResult result = aclUserAction.vaildAdminPassword("admin", "admin");
		assertNotNull(result.getSessionId());
		assertEquals("admin", result.getUser().getUserId());
		// the new session passes AuthorityAop
		assertNotNull(aclUserAction.getNowTime(new Request(result.getSessionId(),
				result.getUser(), null)));
	}

	@Test
	public void authorityAopRefusesStaleSession() {
		CheckAuthrityResult first = aclUserAction.vaildAdminPassword("admin", "admin");
		// The second sign-in replaces the first session, so a request with the first must fail
		// with the other-computer message.
		CheckAuthrityResult second = aclUserAction.vaildAdminPassword("admin", "admin");
		try {
			// getNowTime serves only as a call guarded by the session check; its return value does
			// not matter here.
			aclUserAction.getNowTime(new Request(first.getSessionId(), first.getUser(), null));
			fail("a session replaced by a later sign-in must be refused");
		} catch (AuthorityException ex) {
			assertTrue(ex.getMessage().contains("当前用户已经在另外一台电脑登录"));
		}
		try {
			// Same user with a null session id; any AuthorityException passes.
			aclUserAction.getNowTime(new Request(null, second.getUser(), null));
			fail("a request without a session must be refused");
		} catch (AuthorityException ex) {
		}
	}
}
