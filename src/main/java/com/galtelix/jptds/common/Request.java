/*
 * Carries the session id, the user and the company along with each backend call, as one
 * serializable bundle.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.system.entity.Company;

import java.io.Serializable;

/**
 * 每次调用后台时带上的会话信息：会话号、当前用户、当前企业
 */
public class Request implements Serializable {

	private String sessionId;

	private BaseAclUser user;

	private Company company;

	/**
	 * Leaves all three fields null; callers that use this constructor must fill them through the
	 * setters.
	 */
	public Request() {
	}

	public Request(String sessionId, BaseAclUser user, Company company) {
		this.sessionId = sessionId;
		this.user = user;
		this.company = company;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public BaseAclUser getUser() {
		return user;
	}

	public void setUser(BaseAclUser user) {
		this.user = user;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}
}
