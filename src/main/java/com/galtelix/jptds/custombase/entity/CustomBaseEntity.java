/*
 * Supplies the shared mapped columns for the code-keyed lookup entities: a String code as primary
 * key, a name, an isOut flag and a version counter. Subclasses add their own columns. Equality and
 * hashing depend only on the code and the exact runtime class.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@MappedSuperclass
public class CustomBaseEntity implements Serializable {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 代码
	 */
	@Id
	protected String code;

	/**
	 * JPA version column for optimistic locking; it starts at 0 and the provider increments it on
	 * each update, rejecting stale writes.
	 */
	@Version
	private Integer optLock = 0;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 是否税单表体报关单查询带出（1表示把海关数据带出）
	 */
	private String isOut;

	public String getCode() {
		return code;
	}

	public void setCode(String dmodeCode) {
		this.code = dmodeCode;
	}

	public Integer getOptLock() {
		return optLock;
	}

	public void setOptLock(Integer optLock) {
		this.optLock = optLock;
	}

	public String getName() {
		return name;
	}

	public void setName(String dmodeName) {
		this.name = dmodeName;
	}

	public boolean equals(Object other) {
		if (other == null)
			return false;
		// Requires an exact class match, so a Customs and a Trade that share a code are not equal.
		if (!other.getClass().equals(getClass()))
			return false;
		CustomBaseEntity castOther = (CustomBaseEntity) other;
		return new EqualsBuilder().append(this.getCode(), castOther.getCode())
				.isEquals();
	}

	/**
	 * Hashes only the code, which keeps the hash consistent with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getCode()).toHashCode();
	}

	public String getIsOut() {
		return isOut;
	}

	public void setIsOut(String isOut) {
		this.isOut = isOut;
	}

}
