/*
 * Shows the shared step-progress dialog with a fixed wait message, and closes it again; callers
 * pair showDialog with closeDialog.
 */
package com.galtelix.client.common;

import com.galtelix.jptds.client.common.CommonStepProgress;

/**
 * 忙碌提示框，不阻塞调用者
 */
public class BswProgres {

	public static void showDialog() {
		CommonStepProgress.showStepProgressDialog();
		CommonStepProgress.setStepMessage("正在处理，请稍候...");
	}

	public static void closeDialog() {
		CommonStepProgress.closeStepProgressDialog();
	}
}
