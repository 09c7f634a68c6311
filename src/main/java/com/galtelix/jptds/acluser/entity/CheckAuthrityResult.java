/*
 * Serializable holder pairing a session id with the logged-in BaseAclUser, so both can be passed
 * together.
 */
package com.galtelix.jptds.acluser.entity;

import java.io.Serializable;

public class CheckAuthrityResult implements Serializable {
	private String sessionId;
	/**
	 * 当前登录用户
	 */
	private BaseAclUser user;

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

}
