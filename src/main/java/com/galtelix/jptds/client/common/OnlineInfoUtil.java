/*
 * Builds an unstarted thread that asks aclUserAction for the number of users online every 20
 * minutes (1200000 ms) and writes it to the main window's third status field. The loop has no
 * exit.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.acluser.action.AclUserAction;

public class OnlineInfoUtil {

	private static AclUserAction authorityAction = (AclUserAction) CommonVars
			.getApplicationContext().getBean("aclUserAction");

	public OnlineInfoUtil() {
	}

	public static Thread getOnlineInfoUtil(FmMain fmMain) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				int count = 0;
				while (true) {
					try {
						count = authorityAction.getOnlineCount();
						fmMain.setStateInfo3("当前在线用户数：" + count);
					} catch (Exception ex) {
					}
					try {
						Thread.sleep(1200000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		return thread;
	}

}
