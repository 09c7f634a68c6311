/*
 * Base for persistent entities: a generated UUID string id, create and modify timestamps, and an
 * optimistic-lock version, with equality decided by id.
 */
package com.galtelix.jptds.common;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.hibernate.annotations.GenericGenerator;

/**
 * 实体基类：字符串主键、创建与修改日期、乐观锁版本
 */
@MappedSuperclass
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	protected String id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	private Date modifyDate;

	/**
	 * JPA checks and raises the version on each update, so saving a stale copy fails.
	 */
	@Version
	private Integer optLock = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public Integer getOptLock() {
		return optLock;
	}

	public void setOptLock(Integer optLock) {
		this.optLock = optLock;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// An object with a null id equals only itself, and objects of different classes are never
		// equal, even with the same id.
		if (other == null || !other.getClass().equals(getClass()) || id == null) {
			return false;
		}
		return id.equals(((BaseEntity) other).getId());
	}

	public int hashCode() {
		// Before an id exists the identity hash is used, so the hash changes once an id is
		// assigned; an unsaved entity placed in a hash set then saved will no longer be found
		// there.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
