/*
 * Adds the owning company's code and name to the base entity as mapped fields for every subclass.
 */
package com.galtelix.jptds.common;

import javax.persistence.MappedSuperclass;

/**
 * 属于某个企业的实体基类：企业编码与名称在保存时由 BaseDaoImpl 填写
 */
@MappedSuperclass
public class BaseScmEntity extends BaseEntity {

	private String companyCode;

	private String companyName;

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
