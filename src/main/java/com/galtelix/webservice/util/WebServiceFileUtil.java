package com.galtelix.webservice.util;

/**
 * 文件路径相关的系统判断
 */
public class WebServiceFileUtil {

	/** 当前系统是否 Windows */
	public static boolean isWindowSystem = System.getProperty("os.name", "")
			.toLowerCase().startsWith("windows");
}
