/*
 * Keeps two per-company flag maps that act as try-locks for contract and sales-in apply numbers: a
 * get call claims the flag and the matching set call releases it.
 */
package com.galtelix.jptds.common;

import java.util.HashMap;
import java.util.Map;

public class KeyLock {
	private static Map keyLockOfContractApplyNo = new HashMap();
	private static Map keyLockOfSaleInApplyNo = new HashMap();

	/**
	 * Returns true and marks the company as taken when it has no entry or its flag is true;
	 * returns false while an earlier claim is unreleased, e.g. two calls in a row for "C1" give
	 * true, then false.
	 */
	public synchronized static boolean getKeyLockOfContractApplyNo(
			String companyCode) {
		if (keyLockOfContractApplyNo.get(companyCode) == null) {
			keyLockOfContractApplyNo.put(companyCode, false);
			return true;
		} else {
			if (Boolean.valueOf(keyLockOfContractApplyNo.get(companyCode)
					.toString())) {
				keyLockOfContractApplyNo.put(companyCode, false);
				return true;
			} else {
				return false;
			}
		}
	}

	public synchronized static void setKeyLockOfContractApplyNoTrue(
			String companyCode) {
		keyLockOfContractApplyNo.put(companyCode, true);
	}

	public synchronized static boolean getKeyLockOfSaleInApplyNo(
			String companyCode) {
		if (keyLockOfSaleInApplyNo.get(companyCode) == null) {
			keyLockOfSaleInApplyNo.put(companyCode, false);
			return true;
		} else {
			if (Boolean.valueOf(keyLockOfSaleInApplyNo.get(companyCode)
					.toString())) {
				keyLockOfSaleInApplyNo.put(companyCode, false);
				return true;
			} else {
				return false;
			}
		}
	}

	public synchronized static void setKeyLockOfSaleInApplyNoTrue(
			String companyCode) {
		keyLockOfSaleInApplyNo.put(companyCode, true);
	}
}
