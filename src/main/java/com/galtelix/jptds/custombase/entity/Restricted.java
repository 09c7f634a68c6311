/*
 * Persists one import or export restriction condition. Each row holds a code, name, direction flag
 * and extra content, and it is tied to a Restrictions type through the restrictions join column.
 * It also stores a publication date, an effective date, a document number and remarks. It extends
 * BaseEntity, and its own code field carries no @Id, so it is an ordinary column here. The change
 * tag is transient and exists only on the loaded object.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.BaseEntity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
// 限制条件
public class Restricted extends BaseEntity {

	/**
	 * 限制条件代码
	 */
	private String code = null;

	/**
	 * 限制条件名称
	 */
	private String name = null;

	/**
	 * 进出口标志 I 进口 O 出口
	 */
	private String inOutFlag = null;

	/**
	 * 增加内容
	 */
	private String addContent;

	/**
	 * 限制类型
	 */
	@ManyToOne
    @JoinColumn(name="restrictions")
	private Restrictions restrictions;

	/**
	 * 公布日期
	 */
	@Temporal(TemporalType.DATE)
	private Date published;

	/**
	 * 实施时间
	 */
	@Temporal(TemporalType.DATE)
	private Date implementationTime;

	/**
	 * 公文号
	 */
	private String publicNumber;

	/**
	 * 备注
	 */
	private String remarks;
	
	/**
	 * 变更标记
	 */
	@Transient
	private String changeTag;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInOutFlag() {
		return inOutFlag;
	}

	public void setInOutFlag(String inOutFlag) {
		this.inOutFlag = inOutFlag;
	}

	public Restrictions getRestrictions() {
		return restrictions;
	}

	/**
	 * Many conditions may share one Restrictions type; the join column holds that type's code.
	 */
	public void setRestrictions(Restrictions restrictions) {
		this.restrictions = restrictions;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAddContent() {
		return addContent;
	}

	public void setAddContent(String addContent) {
		this.addContent = addContent;
	}

	public Date getImplementationTime() {
		return implementationTime;
	}

	/**
	 * Stored as a date only, so any time of day on the value is dropped when persisted.
	 */
	public void setImplementationTime(Date implementationTime) {
		this.implementationTime = implementationTime;
	}

	public String getPublicNumber() {
		return publicNumber;
	}

	public void setPublicNumber(String publicNumber) {
		this.publicNumber = publicNumber;
	}

	public Date getPublished() {
		return published;
	}

	public void setPublished(Date published) {
		this.published = published;
	}

	public String getChangeTag() {
		return changeTag;
	}

	/**
	 * Being transient, the tag is not saved and is gone once the entity is reloaded.
	 */
	public void setChangeTag(String changeTag) {
		this.changeTag = changeTag;
	}
}
