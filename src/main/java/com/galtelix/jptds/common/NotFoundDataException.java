/*
 * Unchecked exception that prefixes its detail with a fixed deleted-by-another-user message; the
 * annotation makes the EJB container roll back the transaction.
 */
package com.galtelix.jptds.common;

import javax.ejb.ApplicationException;

@ApplicationException(rollback=true)
public class NotFoundDataException extends RuntimeException {

	public NotFoundDataException(String errorMsg) {
		super("此数据已经被另一用户删除," + errorMsg);
	}

}
