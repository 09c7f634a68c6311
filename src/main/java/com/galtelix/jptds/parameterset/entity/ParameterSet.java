/*
 * Persisted setting that pairs a ParameterSetType key with its value, held as a string.
 */
package com.galtelix.jptds.parameterset.entity;

import com.galtelix.jptds.common.BaseScmEntity;
import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

/**
 * 申报参数：每个企业每种参数（ParameterSetType）一条
 */
@Entity
public class ParameterSet extends BaseScmEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 参数类型，见 ParameterSetType
	 */
	private Integer parameterType;

	/**
	 * 参数值
	 */
	private String parameterValue;

	public Integer getParameterType() {
		return parameterType;
	}

	public void setParameterType(Integer parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * A null value here makes ParameterSetActionImpl.findParameterSet return the type's default
	 * instead.
	 */
	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
