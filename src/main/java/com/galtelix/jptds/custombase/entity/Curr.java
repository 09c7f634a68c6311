/*
 * Persists a currency lookup row that adds a symbol to the inherited code and name.
 */
package com.galtelix.jptds.custombase.entity;

import com.galtelix.jptds.common.CommonUtils;

import javax.persistence.Entity;

@Entity
public class Curr extends CustomBaseEntity {

	private static final long serialVersionUID = CommonUtils.getSerialVersionUID();

	/**
	 * 币制符号
	 */
	private String currSymb;

	public String getCurrSymb() {
		return currSymb;
	}

	public void setCurrSymb(String currSymb) {
		this.currSymb = currSymb;
	}

    /**
     * Prints the symbol alone, so a currency with no symbol set returns null here.
     */
    public String toString() {
        return this.currSymb;
    }
	
	
	
}
