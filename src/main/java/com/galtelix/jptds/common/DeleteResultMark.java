/*
 * Two int markers: 0 named DELETE and 1 named UPDATE.
 */
package com.galtelix.jptds.common;

public class DeleteResultMark {
	public static final int DELETE =  0;
	public static final int UPDATE =  1;
}
