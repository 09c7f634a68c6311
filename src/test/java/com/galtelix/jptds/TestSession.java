/*
 * Gives tests a signed-in admin context: the session goes both into CommonVars and into the
 * returned Request used for action calls. Each call signs in again, which can replace an earlier
 * admin session; SignInTest expects a replaced session to be refused.
 */
package com.galtelix.jptds;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.system.entity.Company;

/**
 * 测试的登录：admin 登录，会话、用户和企业（可为空）放进 CommonVars，并返回同样的 Request
 */
public class TestSession {

	public static Request signIn(Company company) {
		AclUserAction acl = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
		acl.initAclUser();
		CheckAuthrityResult r = acl.vaildAdminPassword("admin", "admin");
		CommonVars.setSessionId(r.getSessionId());
		CommonVars.setUser(r.getUser());
		CommonVars.setCompany(company);
		return new Request(r.getSessionId(), r.getUser(), company);
	}

	/** 未保存的企业 */
	public static Company company(String code, String name) {
		Company company = new Company();
		company.setCode(code);
		company.setName(name);
		return company;
	}
}
