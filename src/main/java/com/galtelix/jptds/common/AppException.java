/*
 * Unchecked business exception that the EJB annotation marks for rollback; the cause form reuses
 * the cause's message.
 */
package com.galtelix.jptds.common;

import javax.ejb.ApplicationException;

/**
 * 业务异常：消息直接显示给用户
 */
@ApplicationException(rollback = true)
public class AppException extends RuntimeException {

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
