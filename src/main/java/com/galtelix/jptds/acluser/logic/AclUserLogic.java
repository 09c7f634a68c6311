/*
 * Server-side account logic. It seeds the admin account, checks logins against three user entity
 * kinds, saves users and writes an AuthorityLog row for every save and key export, builds
 * registration text with key pairs, changes passwords, builds query where-clauses with positional
 * parameters, and sends mail. On login, a vaild* method looks users up through findUsers and hands
 * the list to login(). login() checks the encrypted password and the lock flag, creates a UUID
 * session id, caches it and marks the user online. All reads and writes go through aclUserDao.
 */
package com.galtelix.jptds.acluser.logic;

import com.galtelix.jptds.acluser.dao.AclUserDao;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.AuthorityLog;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.AuthorityOperateType;
import com.galtelix.jptds.common.AuthorityUserType;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.ConfigurationUtil;
import com.galtelix.jptds.common.OnlineManger;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.common.SessionIdCache;
import com.galtelix.jptds.common.UserInputState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.ejb.EJB;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 用户登录与权限逻辑
 */
public class AclUserLogic {

	/**
	 * Injected by the container; every query and save in this class depends on it.
	 */
	@EJB
	private AclUserDao aclUserDao;

	/**
	 * 初始化管理员：没有 admin 时建立，口令 admin
	 */
	public void initAclUser() {
		// Only an AdminAclUser with code admin is checked, so repeated start-ups create it once
		// and never reset an existing admin's password.
		if (!checkIsAdminUser("admin")) {
			AdminAclUser admin = new AdminAclUser();
			admin.setUserId("admin");
			admin.setPassword(CommonUtils.encryptData("admin"));
			admin.setUserFlag(UserInputState.USER_SUPER);
			admin.setHaveCorp(true);
			admin.setHaveLrd(true);
			admin.setIsLock(false);
			aclUserDao.saveOrUpdate(admin);
		}
	}

	public boolean checkIsAdminUser(String userId) {
		// Any number of matches counts as true, so duplicate codes still return true.
		return !findUsers("AdminAclUser", userId, null).isEmpty();
	}

	/**
	 * 管理员登录
	 */
	public CheckAuthrityResult vaildAdminPassword(String userId, String password) {
		return login(findUsers("AdminAclUser", userId, null), password);
	}

	/**
	 * 企业录入用户（按企业编码，不能为空）或集中录入用户登录
	 */
	public CheckAuthrityResult vaildPassword(String userId, String password,
			String companyCode) {
		// A null or blank company code skips the enterprise lookup entirely; for example, "  "
		// trims to "", gives an empty list, and the concentrated-entry lookup runs instead.
		List users = companyCode == null || "".equals(companyCode.trim()) ? new ArrayList()
				: findUsers("CorpAclUser", userId, companyCode);
		// The concentrated-entry lookup also runs when a company code was given but no enterprise
		// user matched it.
		if (users.isEmpty()) {
			users = findUsers("LrdAclUser", userId, null);
		}
		return login(users, password);
	}

	/**
	 * 口令相符时生成新的会话号并缓存，用户记为在线；不符时返回空
	 */
	private CheckAuthrityResult login(List users, String password) {
		if (users.isEmpty()) {
			return null;
		}
		// When several rows share the code, only the first one returned is checked.
		BaseAclUser user = (BaseAclUser) users.get(0);
		// A wrong or null password returns null, the same result as an unknown user, so callers
		// cannot tell the two apart.
		if (password == null
				|| !CommonUtils.encryptData(password).equals(user.getPassword())) {
			return null;
		}
		// The lock is checked only after the password matches, so a locked account with a wrong
		// password gets null rather than this exception.
		if (Boolean.TRUE.equals(user.getIsLock())) {
			throw new AppException("用户" + user.getUserId() + "已停用！");
		}
		CheckAuthrityResult result = new CheckAuthrityResult();
		result.setSessionId(UUID.randomUUID().toString());
		result.setUser(user);
		SessionIdCache.cacheSessionId(user.getUserId(), result.getSessionId());
		OnlineManger.getInstance().setOnline(user.getUserId(),
				new SimpleDateFormat("yyyy-M-dd   HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(new Date()));
		return result;
	}

	/**
	 * 保存用户，新增记创建日志，否则记修改日志
	 */
	public BaseAclUser save(Request request, BaseAclUser user) {
		// Read before saveOrUpdate so the log type reflects whether the user had an id when passed
		// in.
		String operateType = user.getId() == null ? AuthorityOperateType.CREATE_USER
				: AuthorityOperateType.UPDATE_USER;
		aclUserDao.saveOrUpdate(user);
		log(request, user, operateType);
		return user;
	}

	/**
	 * 写用户权限日志
	 */
	public void log(Request request, BaseAclUser user, String operateType) {
		AuthorityLog log = new AuthorityLog();
		// request.getUser() must be non-null here, otherwise this line throws a
		// NullPointerException.
		log.setOperateUserId(request.getUser().getUserId());
		log.setAuthorizeUserId(user.getUserId());
		// Enterprise users map to ENTP_USER and concentrated-entry users to LRD_USER; any other
		// subclass is logged as ADMIN_USER.
		log.setAuthorizUserType(user instanceof CorpAclUser ? AuthorityUserType.ENTP_USER
				: user instanceof LrdAclUser ? AuthorityUserType.LRD_USER : AuthorityUserType.ADMIN_USER);
		log.setOperateType(operateType);
		// Uses the DAO's time and the yyyy-MM-dd HH:mm:ss text form that logWhere compares
		// against.
		log.setLogDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(aclUserDao.getNowTime()));
		aclUserDao.saveOrUpdate(log);
	}

	/**
	 * 用户编码 -> 注册文件内容；没有密钥的用户先生成密钥对
	 */
	public Map<String, String> declareCompanyKey(Request request, List users) {
		Map<String, String> map = new HashMap<String, String>();
		for (Object o : users) {
			BaseAclUser user = (BaseAclUser) o;
			// Keys are made only when none exist, so later exports reuse the same pair; element 0
			// is stored as the public key and element 1 as the private key.
			if (user.getPrivateKey() == null) {
				String[] keyPair = CommonUtils.genKeyPair();
				user.setPublicKey(keyPair[0]);
				user.setPrivateKey(keyPair[1]);
				aclUserDao.saveOrUpdate(user);
			}
			// Each line is key=value ending in a newline; only enterprise users get companyCode
			// and companyName lines.
			StringBuilder sb = new StringBuilder("userId=" + user.getUserId() + "\n");
			sb.append("modeType=" + user.getModeType() + "\n");
			if (user instanceof CorpAclUser) {
				sb.append("companyCode=" + ((CorpAclUser) user).getCompanyCode() + "\n");
				sb.append("companyName=" + ((CorpAclUser) user).getCompanyName() + "\n");
			}
			sb.append("privateKey=" + user.getPrivateKey() + "\n");
			// Keyed by user code, so if two users in the list share a code the later text replaces
			// the earlier one, although both exports are logged.
			map.put(user.getUserId(), sb.toString());
			log(request, user, AuthorityOperateType.EXPORT_USER_KEY);
		}
		return map;
	}

	/**
	 * 修改当前登录用户的口令；原口令不符、新口令为空或与确认不一致时拒绝
	 */
	public BaseAclUser modifyPassWord(Request request, String userId, String oldPassword,
			String newPassword, String confirmPassword) {
		// The account is loaded by the logged-in user's class and id; the userId argument only has
		// to match it.
		BaseAclUser user = (BaseAclUser) aclUserDao.load(request.getUser().getClass(),
				request.getUser().getId());
		if (user == null || !user.getUserId().equals(userId)) {
			throw new AppException("用户" + userId + "不存在！");
		}
		if (oldPassword == null || !CommonUtils.encryptData(oldPassword).equals(user.getPassword())) {
			throw new AppException("原口令不正确！");
		}
		// Only an exactly empty string is rejected; a new password made of spaces passes.
		if (newPassword == null || "".equals(newPassword)) {
			throw new AppException("新口令不能为空！");
		}
		if (!newPassword.equals(confirmPassword)) {
			throw new AppException("新口令与确认口令不一致！");
		}
		user.setPassword(CommonUtils.encryptData(newPassword));
		// The loaded user already has an id, so save logs this as UPDATE_USER.
		return save(request, user);
	}

	/**
	 * 权限日志的查询条件：操作用户、日期范围（logDate 为 yyyy-MM-dd HH:mm:ss 文本）
	 */
	public String logWhere(String userId, Date beginDate, Date endDate, List params) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parameters are added in the same left-to-right order as the placeholders. For example,
		// user u1 with both dates gives " where 1=1 and a.operateUserId = ? and a.logDate >= ? and
		// a.logDate <= ?" and three params. The end value gets 23:59:59 appended so the whole end
		// day is included in the text comparison.
		return " where 1=1" + equal("a.operateUserId", userId, params)
				+ (beginDate == null ? "" : add(" and a.logDate >= ?", sdf.format(beginDate), params))
				+ (endDate == null ? "" : add(" and a.logDate <= ?", sdf.format(endDate) + " 23:59:59", params));
	}

	public String like(String field, String value, List params) {
		// The trimmed value is wrapped as %value%; a blank value adds neither clause nor
		// parameter.
		return value == null || "".equals(value.trim()) ? "" : add(" and " + field + " like ?", "%" + value.trim() + "%", params);
	}

	public String equal(String field, String value, List params) {
		return value == null || "".equals(value.trim()) ? "" : add(" and " + field + " = ?", value.trim(), params);
	}

	/**
	 * Appends the value and returns the clause, so building with string concatenation keeps params
	 * in placeholder order.
	 */
	public String add(String condition, Object value, List params) {
		params.add(value);
		return condition;
	}

	/**
	 * 经设置文件里的 SMTP 服务器（mail.smtp.host、mail.smtp.port，发件人 mail.from）发信，
	 * text 作为名为 fileName 的附件
	 */
	public void sendMail(String mailAddress, String fileName, String text) {
		// Settings are read on every call, so changed values take effect on the next mail.
		ConfigurationUtil config = ConfigurationUtil.getInstance();
		Properties props = new Properties();
		props.put("mail.smtp.host", config.getValue("mail.smtp.host"));
		props.put("mail.smtp.port", config.getValue("mail.smtp.port"));
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(config.getValue("mail.from")));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailAddress));
			message.setSubject(fileName, "UTF-8");
			MimeBodyPart file = new MimeBodyPart();
			file.setText(text, "UTF-8");
			file.setFileName(MimeUtility.encodeText(fileName, "UTF-8", null));
			// The multipart holds only the attachment part; the message has no separate body text.
			message.setContent(new MimeMultipart(file));
			Transport.send(message);
		} catch (Exception ex) {
			// Any failure in building or sending the message is rethrown as AppException.
			throw new AppException(ex);
		}
	}

	/**
	 * entityName is joined into the query text, so callers pass only entity names; userId is used
	 * untrimmed while companyCode is trimmed.
	 */
	private List findUsers(String entityName, String userId, String companyCode) {
		if (companyCode == null || "".equals(companyCode.trim())) {
			return aclUserDao.find("select a from " + entityName
					+ " a where a.userId = ?", new Object[] { userId });
		}
		return aclUserDao.find("select a from " + entityName
				+ " a where a.userId = ? and a.companyCode = ?", new Object[] {
				userId, companyCode.trim() });
	}
}
