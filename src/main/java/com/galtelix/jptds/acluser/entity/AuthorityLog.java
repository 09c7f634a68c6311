/*
 * JPA entity recording one authorization action: who performed it, on which user and user type,
 * the operation code and the date string. getAuthorityLogInfoDetail turns these into a readable
 * sentence using the AuthorityUserType and AuthorityOperateType descriptions.
 */
package com.galtelix.jptds.acluser.entity;

import com.galtelix.jptds.common.AuthorityOperateType;
import com.galtelix.jptds.common.AuthorityUserType;
import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Entity;

@Entity
public class AuthorityLog extends BaseEntity {

	private String operateUserId;// 行为执行者
	private String authorizeUserId;// 被授权人
	private String authorizUserType;// 被授权人类型
	private String operateType;
	private String logDate;

	public String getAuthorizUserType() {
		return authorizUserType;
	}

	public void setAuthorizUserType(String authorizUserType) {
		this.authorizUserType = authorizUserType;
	}

	public String getAuthorizeUserId() {
		return authorizeUserId;
	}

	public void setAuthorizeUserId(String authorizeUserId) {
		this.authorizeUserId = authorizeUserId;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateUserId() {
		return operateUserId;
	}

	public void setOperateUserId(String operateUserId) {
		this.operateUserId = operateUserId;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	/**
	 * 生成授权日志的文字描述
	 */
	public String getAuthorityLogInfoDetail() {
		// Builds the target user's label as its type description followed directly by its id.
		String user = AuthorityUserType.getDesc(authorizUserType)
				+ authorizeUserId;
		String operate = AuthorityOperateType.getDesc(operateType);
		// Every "用户" in the operation description is replaced by that label. A null logDate
		// becomes an empty string, which leaves three spaces between "于" and the operation text.
		// The other fields are concatenated as they are, so a null id shows up as "null".
		return "用户" + operateUserId + "于" + "  "
				+ (logDate == null ? "" : logDate) + " "
				+ operate.replace("用户", user);
	}
}
