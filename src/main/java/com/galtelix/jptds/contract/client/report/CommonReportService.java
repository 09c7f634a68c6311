/*
 * Builds a receipt label from a contract's send id, reached through one eagerly created shared
 * instance.
 */
package com.galtelix.jptds.contract.client.report;

import com.galtelix.jptds.contract.entity.WJContract;

public class CommonReportService {
	private static CommonReportService instance = new CommonReportService();
	
	public static CommonReportService getInstance() {
		return instance;
	}
	
	public String getSendId(WJContract wjc) {
		String receptcode = "回执编号:";
		if(wjc!=null&&wjc.getSendId()!=null && wjc.getSendId().length()>16){
			// Keeps the last 17 characters, so a 20-character id goes through substring(3).
			receptcode = receptcode + wjc.getSendId().substring(wjc.getSendId().length()-17);
		}
		return receptcode;
	}

}
