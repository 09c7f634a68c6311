/*
 * Builds an unstarted thread that runs once a day while the login session lasts. Each pass asks
 * the server for the company's arrears data and shows a reminder dialog when the server asks for
 * one. An empty or null answer signs the user out: the online count is removed, company, user and
 * session are cleared, and the login window reopens. The thread then sleeps until the next
 * midnight, timed by the server's clock.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.windows.form.FmMain;
import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.client.DgInformationRmind;
import com.galtelix.jptds.client.FmLogin;
import com.galtelix.jptds.system.action.SystemAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class InformationRimdInfoUtil {
	/**
	 * Both beans are fetched when the class is initialised, so the CommonVars application context
	 * must be ready before the class is first used.
	 */
	private static SystemAction systemAction = (SystemAction) CommonVars
			.getApplicationContext().getBean("systemAction");

	private static AclUserAction authorityAction = (AclUserAction) CommonVars
			.getApplicationContext().getBean("aclUserAction");

	public InformationRimdInfoUtil() {
	}

	public static Thread getInformationRimdInfoUtil(FmMain fmMain) {
		Thread thread = new Thread() {
			// 登录会话；注销或重新登录后线程结束
			private final String sessionId = CommonVars.getRequest().getSessionId();

			@Override
			public void run() {
				while (sessionId.equals(CommonVars.getRequest().getSessionId())) {
					// 当前时间
					Date nowDate =authorityAction.getNowTime(CommonVars.getRequest());
					try {
						// A non-empty list is read as index 0 maturity date, 1 reminder flag and 2
						// amount; a list with fewer than three items throws, and the catch below
						// reports it.
						List lsit=systemAction.informationRimd(CommonVars.getRequest(),CommonVars.getCompany().getId());
						//要计算的日期和是否超出大于当前日期
						if(lsit!=null&&lsit.size()>0){
							String maturityDate=lsit.get(0).toString();
							//是否需要提醒
							String isRmind=lsit.get(1).toString();
							//金额
							String moneny=lsit.get(2).toString();
							// Only the exact text "true" shows the reminder; any other flag value
							// shows nothing for that day.
							if("true".equals(isRmind)){
								 DgInformationRmind dg=new DgInformationRmind();
								 dg.setMode(maturityDate);
								 dg.setMoneny(moneny);
								 dg.setVisible(true);
							}
						}else{
							JOptionPane.showMessageDialog(FmMain.getInstance(), 
									"因存在欠费，此企业的所有用户已经被锁，请与外经局信息科联系。\n电  话：55501001、55501002、55501003、55501004");
							// The online count is removed by user id, so this call must come
							// before CommonVars.setUser(null).
							authorityAction.getRemoveOnlineCount(CommonVars.getUser().getUserId());
							CommonVars.setCompany(null);
							CommonVars.setUser(null);
							CommonVars.setSessionId(null);
							FmMain.getInstance().dispose();
							FmLogin fmLogin = new FmLogin();
							fmLogin.setVisible(true);
						}
					} catch (Exception ex) {
						// After an error the thread still sleeps in finally and tries again the
						// next day.
						JOptionPane.showMessageDialog(FmMain.getInstance(),
								"自动计算欠费发生错误：" + ex.getMessage());
					}finally{
						// The sleep is worked out in finally, so it still happens after an error;
						// not after the sign-out above.
						if (sessionId.equals(CommonVars.getRequest().getSessionId())) {
							long currendTime=calcSleepMilis(nowDate);
							System.out.println("信息提醒：－－－－暂停 "+currendTime+"秒数");
							currentThreadTime(currendTime);
						}
					}
				}
			}
		};
		return thread;
	}

	/**
	 * Returns the milliseconds from nowDate to the next midnight: HOUR_OF_DAY 24 rolls over to
	 * 00:00 of the next day. Both times go through a format-and-parse round trip that drops
	 * milliseconds, so 22:30:15.700 gives 1 h 29 min 45 s = 5385000 ms.
	 */
	private static Long calcSleepMilis(Date nowDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-M-dd   HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
		Calendar lastDate = Calendar.getInstance();
		lastDate.setTime(nowDate);
		lastDate.set(Calendar.HOUR_OF_DAY, 24);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		String startDateTime = sdf.format(lastDate.getTime());
		String endDateTime = sdf.format(nowDate);
		Date startTime = null;
		Date endTime = null;
		try {
			startTime = sdf.parse(startDateTime);
			endTime = sdf.parse(endDateTime);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		Long currendTime=startTime.getTime() - endTime.getTime();
		return currendTime;
	}

	private static void currentThreadTime(Long currendTime) {
		// 当前线程休眠到次日零点再继续执行
		try {
			Thread.currentThread();
			// If the thread is interrupted, the stack trace is printed and the loop goes on at
			// once with a new pass.
			Thread.sleep(currendTime.longValue());
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
