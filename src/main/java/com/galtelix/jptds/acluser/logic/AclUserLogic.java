package com.galtelix.jptds.acluser.logic;

import com.galtelix.jptds.acluser.dao.AclUserDao;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.common.AppException;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.SessionIdCache;
import com.galtelix.jptds.common.UserInputState;

import java.util.List;
import java.util.UUID;

import javax.ejb.EJB;

/**
 * 用户登录与权限逻辑
 */
public class AclUserLogic {

	@EJB
	private AclUserDao aclUserDao;

	/**
	 * 初始化管理员：没有 admin 时建立，口令 admin
	 */
	public void initAclUser() {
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
		return !findUsers("AdminAclUser", userId, null).isEmpty();
	}

	/**
	 * 管理员登录
	 */
	public CheckAuthrityResult vaildAdminPassword(String userId, String password) {
		return login(findUsers("AdminAclUser", userId, null), password);
	}

	/**
	 * 企业录入用户（按企业编码）或集中录入用户登录
	 */
	public CheckAuthrityResult vaildPassword(String userId, String password,
			String companyCode) {
		List users = findUsers("CorpAclUser", userId, companyCode);
		if (users.isEmpty()) {
			users = findUsers("LrdAclUser", userId, null);
		}
		return login(users, password);
	}

	/**
	 * 口令相符时生成新的会话号并缓存；不符时返回空
	 */
	private CheckAuthrityResult login(List users, String password) {
		if (users.isEmpty()) {
			return null;
		}
		BaseAclUser user = (BaseAclUser) users.get(0);
		if (password == null
				|| !CommonUtils.encryptData(password).equals(user.getPassword())) {
			return null;
		}
		if (Boolean.TRUE.equals(user.getIsLock())) {
			throw new AppException("用户" + user.getUserId() + "已停用！");
		}
		CheckAuthrityResult result = new CheckAuthrityResult();
		result.setSessionId(UUID.randomUUID().toString());
		result.setUser(user);
		SessionIdCache.cacheSessionId(user.getUserId(), result.getSessionId());
		return result;
	}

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
