/*
 * Runtime exception for authorization failures; the container rolls back the transaction and every
 * message is prefixed with '|'.
 */
package com.galtelix.jptds.common;

import javax.ejb.ApplicationException;

/**
 * 
 * 用户权限操作异常
 * 
 * 如果要使程序回滚,则直接使用此异常
 * 
 */
@ApplicationException(rollback = true)
public class AuthorityException extends RuntimeException {

	public AuthorityException() {
		super("|" + "未授权的异常");
	}

	public AuthorityException(String message) {
		super("|" + message);
	}

}
