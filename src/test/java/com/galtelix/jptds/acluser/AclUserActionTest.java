/*
 * Runs user and authority operations against the Spring aclUserAction bean, using one admin
 * request that init signs in and every test shares. Each code created here starts with P, so
 * checks can pick out this run's rows from shared tables and logs. Each test deletes what it
 * created once its assertions pass. The logs helper reads today's authority log written by admin
 * and keeps one user's entries of one operation type.
 */
package com.galtelix.jptds.acluser;

import static org.junit.Assert.*;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.AuthorityLog;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.ConfigurationUtil;
import com.galtelix.jptds.common.OnlineManger;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.custombase.entity.District;
import com.galtelix.jptds.system.action.SystemAction;
import com.galtelix.jptds.system.entity.Company;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 用户与权限的各项工作，经 Spring 上下文里的 aclUserAction
 */
public class AclUserActionTest {

	static AclUserAction action;

	static Request request;

	/** 本次测试独有的编码前缀 */
	static final String P = "u" + Long.toString(System.currentTimeMillis() % 100000000, 36);

	static District district;

	@BeforeClass
	public static void init() {
		action = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
		action.initAclUser();
		CheckAuthrityResult result = action.vaildAdminPassword("admin", "admin");
		request = new Request(result.getSessionId(), result.getUser(), null);
		// Every company and town-level user made here gets this district, so finder calls filtered
		// by 440306 find them.
		district = (District) action.load(request, District.class, "440306");
	}

	static Company company(String code) {
		Company company = new Company();
		company.setCode(code);
		company.setName("企业" + code);
		// The mail test expects the corp user's mail address to be this one.
		company.setMailAdress(code + "@example.com");
		company.setMasterDepartment(district);
		action.saveOrUpdate(request, company);
		return company;
	}

	/** 镇录入员，口令 old */
	static LrdAclUser lrd(String userId) {
		LrdAclUser user = new LrdAclUser();
		user.setUserId(userId);
		user.setPassword(CommonUtils.encryptData("old"));
		user.setUserFlag("Z");
		user.setModeType("2");
		user.setDistinctCode(district);
		return action.saveLrdUser(request, user);
	}

	static List<AuthorityLog> logs(String userId, String operateType) {
		// The page size of 1000 caps how many entries are examined; removeIf then edits the
		// returned list in place.
		List list = action.findAuthorityLog(request, 0, 1000, "admin", new Date(), new Date());
		list.removeIf(o -> !((AuthorityLog) o).getAuthorizeUserId().equals(userId)
				|| !((AuthorityLog) o).getOperateType().equals(operateType));
		return list;
	}

	@Test
	public void adminUsersAreAddedEditedDeletedAndLogged() {
		AdminAclUser user = new AdminAclUser();
		// The id is the run prefix plus a letter unique to this test. P is base 36 of the millis
		// modulo 10^8, one to six characters; for example, a remainder of 35 gives "uz".
		user.setUserId(P + "a");
		user.setUserFlag("G");
		user = action.saveAdminUser(request, user);
		user.setHaveCorp(true);
		action.saveAdminUser(request, user);
		assertTrue(action.findAdminUsers(request).contains(user));
		action.deleteAdminUser(request, user);
		assertFalse(action.findAdminUsers(request).contains(user));
		// Types 1, 2 and 3 must each appear exactly once for this user after the add, edit and
		// delete; the next line shows that type 1 is the creation entry.
		for (String type : new String[] { "1", "3", "2" }) {
			assertEquals(type, 1, logs(P + "a", type).size());
		}
		assertTrue(logs(P + "a", "1").get(0).getAuthorityLogInfoDetail().contains("创建管理员用户" + P + "a"));
		Date today = new Date();
		// The count query must agree with a page large enough to hold the whole day.
		assertEquals(action.findAuthorityLog(request, 0, 100000, "admin", today, today).size(),
				action.findAuthorityLogCount(request, "admin", today, today));
		// 86400000 ms is one day, and no entry from yesterday may carry this run's prefix.
		Date yesterday = new Date(today.getTime() - 86400000L);
		for (Object o : action.findAuthorityLog(request, 0, 100000, "admin", yesterday, yesterday)) {
			assertFalse(((AuthorityLog) o).getAuthorizeUserId().startsWith(P));
		}
	}

	@Test
	public void duplicateCheckFindsOnlyUsersWithThatCode() {
		assertTrue(action.findAllUserByUserId(request, P + "none").isEmpty());
		LrdAclUser lrd = lrd(P + "d");
		List found = action.findAllUserByUserId(request, P + "d");
		assertEquals(1, found.size());
		assertEquals(lrd.getId(), ((LrdAclUser) found.get(0)).getId());
		action.deleteLrdUser(request, lrd);
	}

	@Test
	public void companyUsersAreMadeFromCompaniesLockedKeyedAndMailed() throws Exception {
		Company company = company(P + "c");
		CorpAclUser user = new CorpAclUser();
		user.setPublicKey("pub");
		user.setPrivateKey("pri");
		// With flag 1, a new user gets update mark 3 and the company code. A second insert for the
		// same company with flag 2 updates that same user to mark 1.
		user = action.insertCompanyUser(request, user, company, "1");
		assertEquals("3", user.getIsUpdateUser());
		assertEquals(company.getCode(), user.getCompanyCode());
		CorpAclUser again = new CorpAclUser();
		again.setPrivateKey("pri2");
		again = action.insertCompanyUser(request, again, company, "2");
		assertEquals(user.getId(), again.getId());
		assertEquals("1", again.getIsUpdateUser());

		List page = action.findCorpUsers(request, 0, 500, "", P + "c", "", "440306", true);
		assertEquals(1, page.size());
		// An unknown district with the last flag false finds nothing.
		assertTrue(action.findCorpUsers(request, 0, 500, "", P + "c", "", "other", false).isEmpty());
		assertEquals(1, action.findCorpUsersByCompanyCode(request, P + "c").size());

		again.setIsLock(true);
		action.lockUser(request, again);
		// The reload shows the lock was stored, and a type-4 log entry is also expected.
		assertTrue(((CorpAclUser) action.load(request, CorpAclUser.class, again.getId())).getIsLock());
		assertEquals(1, logs(P + "c", "4").size());
		try {
			// A locked account throws AppException, whereas a wrong password only returns null.
			action.vaildPassword(P + "c", "admin", P + "c");
			fail("a locked user signs in");
		} catch (AppException ex) {
			assertTrue(ex.getMessage().contains("已停用"));
		}

		Map<String, String> keys = action.declareCompanyKey(request, Arrays.asList(again));
		assertTrue(keys.get(again.getUserId()).contains("privateKey=pri2"));
		assertEquals(1, logs(P + "c", "6").size());

		// A local GreenMail SMTP server on port 3125 receives the mail. The configured port is
		// pointed at it before sending, and finally stops the server even when an assertion fails.
		GreenMail smtp = new GreenMail(new ServerSetup(3125, "127.0.0.1", "smtp"));
		smtp.start();
		try {
			ConfigurationUtil.getInstance().setValue("mail.smtp.port", "3125");
			action.sendMailOutFile(request, again.getMailAdress(), "1-" + again.getUserId() + ".key",
					keys.get(again.getUserId()));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals(company.getMailAdress(), mail.getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getWholeMessage(mail).contains(".key"));
		} finally {
			smtp.stop();
		}
		action.deleteCorpUser(request, again);
		assertTrue(action.findCorpUsersByCompanyCode(request, P + "c").isEmpty());
		((SystemAction) CommonVars.getApplicationContext().getBean("systemAction")).deleteCompany(request, company);
	}

	@Test
	public void companyUserNeedsItsCompanyCodeAndIsOnlineFromSignInUntilAnHourIdle() {
		Company company = company(P + "o");
		CorpAclUser user = action.insertCompanyUser(request, new CorpAclUser(), company, "1");
		int before = action.getOnlineCount();
		// A blank company code returns null; the right code signs in and raises the online count
		// by one.
		assertNull("an empty company code is refused", action.vaildPassword(P + "o", "admin", " "));
		assertNotNull(action.vaildPassword(P + "o", "admin", P + "o"));
		assertEquals(before + 1, action.getOnlineCount());
		// Setting the last activity 61 minutes back, one minute past an hour, must take the user
		// off the online count.
		OnlineManger.getInstance().setOnline(P + "o", new SimpleDateFormat("yyyy-M-dd   HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 61 * 60000L)));
		assertEquals(before, action.getOnlineCount());
		action.deleteCorpUser(request, user);
		((SystemAction) CommonVars.getApplicationContext().getBean("systemAction")).deleteCompany(request, company);
	}

	@Test
	public void lrdUsersArePagedByDistrictAndGetKeysOnExport() {
		LrdAclUser user = lrd(P + "l");
		List page = action.findLrdUsers(request, 0, 500, P + "l", "440306");
		assertEquals(1, page.size());
		assertTrue(action.findLrdUsers(request, 0, 500, P + "l", "other").isEmpty());
		// Exporting keys for the found page must give this user a key and store a private key on
		// it.
		assertNotNull(action.declareCompanyKey(request, page).get(P + "l"));
		assertNotNull(((LrdAclUser) action.load(request, LrdAclUser.class, user.getId())).getPrivateKey());
		action.deleteLrdUser(request, user);
		assertTrue(action.findLrdUsers(request, 0, 500, P + "l", "440306").isEmpty());
	}

	@Test
	public void passwordChangeRefusesWrongOldEmptyOrUnconfirmedNew() {
		LrdAclUser user = lrd(P + "p");
		CheckAuthrityResult login = action.vaildPassword(P + "p", "old", "");
		Request own = new Request(login.getSessionId(), login.getUser(), null);
		// Each row holds the old, new and confirm passwords, then the text the AppException must
		// contain, which also serves as the fail message.
		String[][] refused = { { "bad", "new", "new", "原口令不正确" }, { "old", "", "", "新口令不能为空" },
				{ "old", "new", "other", "不一致" } };
		for (String[] r : refused) {
			try {
				action.modifyPassWord(own, P + "p", r[0], r[1], r[2], "1");
				fail(r[3]);
			} catch (AppException ex) {
				assertTrue(ex.getMessage().contains(r[3]));
			}
		}
		action.modifyPassWord(own, P + "p", "old", "new", "new", "1");
		// Afterwards only the new password signs in; the old one returns null.
		assertNull(action.vaildPassword(P + "p", "old", ""));
		assertNotNull(action.vaildPassword(P + "p", "new", ""));
		action.deleteLrdUser(request, user);
	}
}
