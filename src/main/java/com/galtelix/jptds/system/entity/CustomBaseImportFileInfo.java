/*
 * A JPA entity that pairs a base-settings type label with the name of the TXT file imported for
 * it; both are plain strings, and nothing checks that the type is one of the listed tables or that
 * the file exists.
 */
package com.galtelix.jptds.system.entity;

import com.galtelix.jptds.common.BaseEntity;

import javax.persistence.Entity;

/**
 * 基础设定导入TXT参数配置
 */
@Entity
public class CustomBaseImportFileInfo extends BaseEntity {

	/**
	 * 设定类型(海关编码表/国家或地区代码表/港口或地区及包装种类代码表/币制代码表)
	 */
	private String customsBaseType;
	
	/**
	 * 导入存放的TXT文件名
	 */
	private String fileName;

	public String getCustomsBaseType() {
		return customsBaseType;
	}

	public void setCustomsBaseType(String customsBaseType) {
		this.customsBaseType = customsBaseType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
