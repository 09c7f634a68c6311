package com.galtelix.jptds.contract.entity;

//申报类型
public enum ApplyType {
	/**
	 * Declaration order fixes ordinal(); reordering these constants changes every ordinal value.
	 */
	DECLARE,//申请	
	APPLYBACK,//申请打回
	APPLYDELETE;//申请删除
}
