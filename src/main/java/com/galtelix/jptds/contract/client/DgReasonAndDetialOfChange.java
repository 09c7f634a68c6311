/*
 * Reuses the reason-and-detail dialog for contract changes: it shows the change reason and the
 * change detail A and B joined, and on save puts all of the detail in A and clears B.
 */
package com.galtelix.jptds.contract.client;

import com.galtelix.jptds.contract.entity.WJContract;

/**
 * 合同变更原因及内容（变更申请表的 changeReason、changeDetail）
 */
@SuppressWarnings("serial")
public class DgReasonAndDetialOfChange extends DgReasonAndDetialOfContract {

	public DgReasonAndDetialOfChange() {
		super("变更原因及内容");
	}

	protected String[] getData(WJContract c) {
		return new String[] { c.getChangeReason(), join(c.getChangeDetailA(), c.getChangeDetailB()) };
	}

	protected void fillData(WJContract c, String reason, String detail) {
		c.setChangeReason(reason);
		c.setChangeDetailA(detail);
		c.setChangeDetailB(null);
	}
}
