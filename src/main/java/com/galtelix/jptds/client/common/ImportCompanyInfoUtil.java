/*
 * Builds an unstarted thread that checks for waiting company data files and applies them. The
 * first pass waits 5 seconds and each pass after that waits one hour. Each pass reads the company
 * key, asks systemAction for waiting files, applies them and reports success. A failure is counted
 * and shown. The thread ends when the login session changes or after five failed passes, and the
 * caller must start it.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.system.action.SystemAction;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ImportCompanyInfoUtil {

	public ImportCompanyInfoUtil() {
	}

	public static Thread getImportCompanyInfoTimer() {
		Thread thread = new Thread() {
			// The bean is looked up when the thread object is created, so it happens on the
			// caller's thread inside getImportCompanyInfoTimer.
			private SystemAction systemAction = (SystemAction) CommonVars
					.getApplicationContext().getBean("systemAction");

			// 是否在执行中
			private boolean isExcuting = false;

			private boolean isFirst = true;

			private int errorCount = 0;

			// 登录会话；注销或重新登录后线程结束
			private final String sessionId = CommonVars.getRequest().getSessionId();

			@Override
			public void run() {
				// 线程开始启动时等待5秒开始计时
				while (true && !isExcuting) {
					// errorCount rises only in the inner catch, so a missing company key counts
					// toward the limit of five, just as a failed server call does.
					if (this.errorCount >= 5) {
						return;
					}

					if (isFirst) {
						try {
							Thread.currentThread();
							Thread.sleep(5000);
						} catch (InterruptedException ex) {
							Logger.getLogger(ImportCompanyInfoUtil.class
									.getName()).log(Level.SEVERE, null, ex);
						}
						isFirst = false;
					}
					if (!sessionId.equals(CommonVars.getRequest().getSessionId())) {
						return;
					}

					try {
						isExcuting = true;
						try {
							String key = CommonVars.getCompany().getCompanyKey();
							if (key == null || "".equals(key.trim())) {
								throw new RuntimeException(
										"公司" + CommonVars.getCompany().getCode()
												+ "没有key值!");
							}
							List<String> list = systemAction
									.checkUpdateCompanyIsNew(
											CommonVars.getRequest(), key);
							// An empty list means no company file waits; the next check is in an hour.
							if (!list.isEmpty()) {
								systemAction.updateCompanyFromFile(CommonVars
										.getRequest(), list);

								JOptionPane.showMessageDialog(FmMain
										.getInstance(), "更新企业资料成功！");
							}

						} catch (Exception ex) {
							ex.printStackTrace();
							errorCount++;
							// The failure is rethrown with its message to the outer catch, which
							// shows it to the user, so each failure is both counted and reported.
							throw new RuntimeException(ex.getMessage());
						} finally {
							isExcuting = false;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(FmMain.getInstance(),
								"自动更新企业资料发生错误：" + ex.getMessage());
					}

					try {
						Thread.currentThread();
						// 3600000 ms is one hour; a failed pass waits the same hour before it
						// tries again.
						Thread.sleep(3600000);
					} catch (InterruptedException ex) {
						Logger.getLogger(ImportCompanyInfoUtil.class.getName())
								.log(Level.SEVERE, null, ex);
					}
				}
			}
		};
		return thread;
	}

}
