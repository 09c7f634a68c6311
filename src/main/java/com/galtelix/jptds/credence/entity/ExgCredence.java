/*
 * Finished-product credence entity: adds declared and approved processing unit prices and an
 * approval note to the inherited credence fields, and widens the inherited fullEquals check.
 */
package com.galtelix.jptds.credence.entity;

import java.util.Objects;

import javax.persistence.Entity;

/**
 * 成品审批凭证
 */
@Entity
public class ExgCredence extends BaseImgExgCredence {

	// 申报加工费单价
	private Double declareprocessUnitPrice;

	// 批准加工费单价
	private Double approveprocessUnitPrice;

	// 审核意见
	private String appNotion;

	public Double getDeclareprocessUnitPrice() {
		return declareprocessUnitPrice;
	}

	public void setDeclareprocessUnitPrice(Double declareprocessUnitPrice) {
		this.declareprocessUnitPrice = declareprocessUnitPrice;
	}

	public Double getApproveprocessUnitPrice() {
		return approveprocessUnitPrice;
	}

	public void setApproveprocessUnitPrice(Double approveprocessUnitPrice) {
		this.approveprocessUnitPrice = approveprocessUnitPrice;
	}

	public String getAppNotion() {
		return appNotion;
	}

	public void setAppNotion(String appNotion) {
		this.appNotion = appNotion;
	}

	/**
	 * The && short-circuits, so the cast to ExgCredence runs only after the inherited comparison
	 * holds. Of the fields added here, only declareprocessUnitPrice is compared, and
	 * Objects.equals treats two nulls as equal.
	 */
	public boolean fullEquals(Object obj) {
		return super.fullEquals(obj)
				&& Objects.equals(declareprocessUnitPrice, ((ExgCredence) obj).declareprocessUnitPrice);
	}
}
