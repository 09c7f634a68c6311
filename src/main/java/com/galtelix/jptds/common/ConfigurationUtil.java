/*
 * Loads one properties file into memory on first use and serves its values through a cached shared
 * instance. The path depends on WebServiceFileUtil.isWindowSystem, and a failure to open or read
 * the file becomes an AppException. setValue and clear change only the in-memory copy.
 */
package com.galtelix.jptds.common;

import com.galtelix.webservice.util.WebServiceFileUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 读取Configuration文件的类
 */

public class ConfigurationUtil {
	private Properties propertie = new Properties();
	private FileInputStream inputFile;
	private FileOutputStream outputFile;
	private static ConfigurationUtil util = null;

	public static ConfigurationUtil getInstance() {
		// The first caller builds the instance and later calls reuse it, so later edits to the
		// file are not seen.
		if (util == null) {
			String fileName = WebServiceFileUtil.isWindowSystem ?
                                     "c:/jptds.properties":"/home/ubuntu/jptds.properties";
			try {
				util = new ConfigurationUtil(fileName);
			} catch (Exception ex) {
				throw new AppException(ex);
			}
		}
		return util;
	}

	private ConfigurationUtil(String filePath) {
		try {
			inputFile = new FileInputStream(filePath);
			propertie.load(inputFile);
			inputFile.close();
		}  catch (Exception ex) {
			throw new AppException(ex);
		} finally {
			if (inputFile != null) {
				try {
					inputFile.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	public String getValue(String key) {
		// A missing key returns an empty string, never null.
		if (propertie.containsKey(key)) {
			String value = propertie.getProperty(key);
			return value;
		} else {
			return "";
		}
	}

	public void clear() {
		// The instance is shared and never reloaded, so clearing empties the values for every
		// later caller.
		propertie.clear();
	}

	public void setValue(String key, String value) {
		propertie.setProperty(key, value);
	}

	public static void main(String[] args) {
		// Prints several db.* and wsserver.* values to standard output.
		ConfigurationUtil rc = ConfigurationUtil.getInstance();
		System.out.println("db.serverip:" + rc.getValue("db.serverip"));
		System.out.println("db.serverport:" + rc.getValue("db.serverport"));
		System.out.println("db.dbname:" + rc.getValue("db.dbname"));
		System.out.println("db.username:" + rc.getValue("db.username"));
		System.out.println("db.password:" + rc.getValue("db.password"));
		System.out.println("wsserver.ip:" + rc.getValue("wsserver.ip"));
		System.out.println("wsserver.port:" + rc.getValue("wsserver.port"));
	}
}
