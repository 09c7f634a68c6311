/*
 * Static variant of the same receipt label builder, which also prints the send id to standard
 * output.
 */
package com.galtelix.jptds.contract.client.report;

import com.galtelix.jptds.contract.entity.WJContract;

public class CommonReportUtils {

	public CommonReportUtils() {
	}
	
	public static String getReceptCode(WJContract wjc) {
		String receptcode = "回执编号:";
		System.out.println("..........."+(wjc == null ? null : wjc.getSendId()));
		// A null contract, a null id, or an id of 16 characters or fewer leaves only the label
		// prefix.
		if(wjc!=null&&wjc.getSendId()!=null && wjc.getSendId().length()>16){
			receptcode = receptcode + wjc.getSendId().substring(wjc.getSendId().length()-17);
		}
		return receptcode;
	}

}
