/*
 * Server-side user and authority action that delegates to an injected DAO and an injected logic
 * bean. Queries target one of three user entities, CorpAclUser, LrdAclUser or AdminAclUser,
 * through HQL strings. Their optional conditions come from the logic bean's like and equal
 * helpers, which add their values to a parameter list passed along with the query. Saves go
 * through the logic bean, while deletes and lock changes call the DAO and then write an authority
 * log entry. Online counts come from the OnlineManger instance.
 */
package com.galtelix.jptds.acluser.action;

import com.galtelix.jptds.acluser.dao.AclUserDao;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.acluser.logic.AclUserLogic;
import com.galtelix.jptds.common.AuthorityOperateType;
import com.galtelix.jptds.common.CommonUtils;
import com.galtelix.jptds.common.OnlineManger;
import com.galtelix.jptds.common.PtsUnderlingCompanyType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.system.entity.Company;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

public class AclUserActionImpl implements AclUserAction {

	/**
	 * Both members are injected by the EJB container; nothing in this class assigns them.
	 */
	@EJB
	private AclUserDao aclUserDao;

	@EJB
	private AclUserLogic aclUserLogic;

	public void initAclUser() {
		aclUserLogic.initAclUser();
	}

	public Date getNowTime(Request request) {
		return aclUserDao.getNowTime();
	}

	public Object load(Request request, Class clazz, String id) {
		return aclUserDao.load(clazz, id);
	}

	public void saveOrUpdate(Request request, Object object) {
		aclUserDao.saveOrUpdate(object);
	}

	public List findUserById(Request request, String userId, String modeType) {
		// UNDERLING_CPMPANY selects CorpAclUser, UNDERTAKING_COMPANY selects LrdAclUser, and any
		// other value, null included, selects AdminAclUser. Only these fixed names enter the query
		// text, while userId is a bound parameter.
		String entity = PtsUnderlingCompanyType.UNDERLING_CPMPANY.equals(modeType) ? "CorpAclUser"
				: PtsUnderlingCompanyType.UNDERTAKING_COMPANY.equals(modeType) ? "LrdAclUser" : "AdminAclUser";
		return aclUserDao.find("select a from " + entity + " a where a.userId = ?", userId);
	}

	/**
	 * 第5个参数：界面传入的是录入部门编码
	 */
	public List findLrdUsers(Request request, int firstResult, int maxResults, String userCode, String districtCode) {
		List params = new ArrayList();
		// The fetch join loads each user's department with the user. The where 1=1 lets each
		// helper's fragment be appended as one more condition, with params collecting the values
		// in placeholder order.
		String hql = "select a from LrdAclUser a left join fetch a.distinctCode d where 1=1"
				+ aclUserLogic.like("a.userId", userCode, params)
				+ aclUserLogic.equal("d.code", districtCode, params);
		// Results are ordered by userId before firstResult and maxResults cut out the page.
		return aclUserDao.findPageList(hql + " order by a.userId", params.toArray(), firstResult, maxResults);
	}

	/**
	 * 后两个参数：界面传入的是录入部门编码与“显示最近新增数据”（标志为已更新或新增加）
	 */
	public List findCorpUsers(Request request, int firstResult, int maxResults, String userCode, String companyCode, String companyName, String districtCode, boolean isNew) {
		List params = new ArrayList();
		String hql = "select a from CorpAclUser a left join fetch a.distinctCode d where 1=1"
				+ aclUserLogic.like("a.userId", userCode, params)
				+ aclUserLogic.like("a.companyCode", companyCode, params)
				+ aclUserLogic.like("a.companyName", companyName, params)
				+ aclUserLogic.equal("d.code", districtCode, params)
				+ (isNew ? " and a.isUpdateUser in ('1','3')" : "");
		return aclUserDao.findPageList(hql + " order by a.userId", params.toArray(), firstResult, maxResults);
	}

	public List findCorpUsersByCompanyCode(Request request, String companyCode) {
		return aclUserDao.find("select a from CorpAclUser a where a.companyCode = ?", companyCode);
	}

	public List findAdminUsers(Request request) {
		return aclUserDao.find("select a from AdminAclUser a order by a.userId");
	}

	public AdminAclUser saveAdminUser(Request request, AdminAclUser adminUser) {
		return (AdminAclUser) aclUserLogic.save(request, adminUser);
	}

	public CorpAclUser saveCorpUser(Request request, CorpAclUser corpUser) {
		return (CorpAclUser) aclUserLogic.save(request, corpUser);
	}

	public LrdAclUser saveLrdUser(Request request, LrdAclUser lrdUser) {
		return (LrdAclUser) aclUserLogic.save(request, lrdUser);
	}

	public void deleteLrdUser(Request request, LrdAclUser lrdUser) {
		// Each delete is followed by a DELETE_USER log entry for the same user.
		aclUserDao.delete(lrdUser);
		aclUserLogic.log(request, lrdUser, AuthorityOperateType.DELETE_USER);
	}

	public void deleteAdminUser(Request request, AdminAclUser adminUser) {
		aclUserDao.delete(adminUser);
		aclUserLogic.log(request, adminUser, AuthorityOperateType.DELETE_USER);
	}

	public void deleteCorpUser(Request request, CorpAclUser corpUser) {
		aclUserDao.delete(corpUser);
		aclUserLogic.log(request, corpUser, AuthorityOperateType.DELETE_USER);
	}

	public Map<String, String> declareCompanyKey(Request request, List companys) {
		return aclUserLogic.declareCompanyKey(request, companys);
	}

	public CheckAuthrityResult vaildPassword(String userId, String password, String companyCode) {
		return aclUserLogic.vaildPassword(userId, password, companyCode);
	}

	public boolean checkIsAdminUser(String userId) {
		return aclUserLogic.checkIsAdminUser(userId);
	}

	public CheckAuthrityResult vaildAdminPassword(String userId, String password) {
		return aclUserLogic.vaildAdminPassword(userId, password);
	}

	public BaseAclUser modifyPassWord(Request request, String userId, String oldPassword, String newPassword, String confirmPassword, String companyCode) {
		return aclUserLogic.modifyPassWord(request, userId, oldPassword, newPassword, confirmPassword);
	}

	/**
	 * 只返回找到的用户：企业用户、联网用户、系统用户依次排列
	 */
	public List findAllUserByUserId(Request request, String userId) {
		List list = new ArrayList();
		// Three queries run in a fixed order, so a userId present in several entities appears once
		// per entity.
		for (String entity : new String[] { "CorpAclUser", "LrdAclUser", "AdminAclUser" }) {
			list.addAll(aclUserDao.find("select a from " + entity + " a where a.userId = ?", userId));
		}
		return list;
	}

	public String getMaxCorpAclUserCode(Request request, String districtCode) {
		// A null districtCode becomes the empty prefix.
		return aclUserDao.findMaxEntityNameByPrefix("CorpAclUser", "userId", districtCode == null ? "" : districtCode);
	}

	/**
	 * 企业已有用户时更换其密钥（标志1已更新），否则以企业编码为用户编码新增（标志3新增加，口令admin）
	 */
	public CorpAclUser insertCompanyUser(Request request, CorpAclUser corpAclUser, Company company, String maxUserId) {
		// Only the first user found for the company is changed. The passed corpAclUser is saved
		// itself only when none exists; otherwise it only supplies its keys.
		List users = findCorpUsersByCompanyCode(request, company.getCode());
		CorpAclUser user = users.isEmpty() ? corpAclUser : (CorpAclUser) users.get(0);
		if (users.isEmpty()) {
			user.setUserId(company.getCode());
			// A new user gets the company code as userId, a password stored through
			// CommonUtils.encryptData and the UNDERLING_CPMPANY mode.
			user.setPassword(CommonUtils.encryptData("admin"));
			user.setModeType(PtsUnderlingCompanyType.UNDERLING_CPMPANY);
			user.setIsUpdateUser("3");
		} else {
			user.setPublicKey(corpAclUser.getPublicKey());
			user.setPrivateKey(corpAclUser.getPrivateKey());
			user.setIsUpdateUser("1");
		}
		// In both cases the company code, name, mail address and district are refreshed from the
		// company, so a renamed company updates its user.
		user.setCompanyCode(company.getCode());
		user.setCompanyName(company.getName());
		user.setMailAdress(company.getMailAdress());
		user.setDistinctCode(company.getMasterDepartment());
		return (CorpAclUser) aclUserLogic.save(request, user);
	}

	public List findAuthorityLog(Request request, int firstResult, int maxResults, String userId, Date beginDate, Date endDate) {
		List params = new ArrayList();
		// logWhere builds the where part and fills params; the page query and the count query
		// share it, so their filters agree.
		String hql = "select a from AuthorityLog a" + aclUserLogic.logWhere(userId, beginDate, endDate, params);
		return aclUserDao.findPageList(hql + " order by a.logDate desc", params.toArray(), firstResult, maxResults);
	}

	public int findAuthorityLogCount(Request request,String userId, Date beginDate,Date endDate) {
		List params = new ArrayList();
		String hql = "select count(a.id) from AuthorityLog a" + aclUserLogic.logWhere(userId, beginDate, endDate, params);
		// An HQL count comes back as a Long in a one-row list; intValue narrows it to an int.
		return ((Long) aclUserDao.find(hql, params.toArray()).get(0)).intValue();
	}

	public BaseAclUser lockUser(Request request, BaseAclUser baseAclUser) {
		aclUserDao.saveOrUpdate(baseAclUser);
		// The lock flag picks the log type: only Boolean.TRUE logs a lock, while null or false
		// logs an unlock.
		aclUserLogic.log(request, baseAclUser, Boolean.TRUE.equals(baseAclUser.getIsLock())
				? AuthorityOperateType.LOCKED_USER : AuthorityOperateType.UNLOCKED_USER);
		return baseAclUser;
	}

	public int getOnlineCount() {
		return OnlineManger.getInstance().getOnlineCount();
	}

	public void getRemoveOnlineCount(String userID) {
		OnlineManger.getInstance().removeOnline(userID);
	}

	/**
	 * 经设置文件里的 SMTP 服务器发信，message 作为名为 subject 的附件
	 */
	public void sendMailOutFile(Request request, String mailAddress, String subject, String message) {
		aclUserLogic.sendMail(mailAddress, subject, message);
	}

	/**
	 * 企业编码对应的企业名称，没有时为空
	 */
	public String findCompanyByCompanyCode(Request req, String companyCode) {
		List list = aclUserDao.find("select a.name from Company a where a.code = ?", companyCode);
		// Only the name column is selected; if several rows share the code, the first row returned
		// is used.
		return list.isEmpty() ? null : (String) list.get(0);
	}
}
