package com.galtelix.jptds.acluser.action;

import com.galtelix.jptds.acluser.dao.AclUserDao;
import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.acluser.logic.AclUserLogic;
import com.galtelix.jptds.common.OnlineManger;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.system.entity.Company;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;

public class AclUserActionImpl implements AclUserAction {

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
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findLrdUsers(Request request, int firstResult, int maxResults, String userCode, String modeType) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findCorpUsers(Request request, int firstResult, int maxResults, String userCode, String companyCode, String companyName, String modeType, boolean isLock) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findCorpUsersByCompanyCode(Request request, String companyCode) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findAdminUsers(Request request) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public AdminAclUser saveAdminUser(Request request, AdminAclUser adminUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public CorpAclUser saveCorpUser(Request request, CorpAclUser corpUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public LrdAclUser saveLrdUser(Request request, LrdAclUser lrdUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public void deleteLrdUser(Request request, LrdAclUser lrdUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public void deleteAdminUser(Request request, AdminAclUser adminUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public void deleteCorpUser(Request request, CorpAclUser corpUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public Map<String, String> declareCompanyKey(Request request, List companys) {
		throw new UnsupportedOperationException("TODO issue 5");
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
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findAllUserByUserId(Request request, String userId) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public String getMaxCorpAclUserCode(Request request, String districtCode) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public CorpAclUser insertCompanyUser(Request request, CorpAclUser corpAclUser, Company company, String maxUserId) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public List findAuthorityLog(Request request, int firstResult, int maxResults, String userId, Date beginDate, Date endDate) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public int findAuthorityLogCount(Request request,String userId, Date beginDate,Date endDate) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public BaseAclUser lockUser(Request request, BaseAclUser baseAclUser) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public int getOnlineCount() {
		return OnlineManger.getInstance().getOnlineCount();
	}

	public void getRemoveOnlineCount(String userID) {
		OnlineManger.getInstance().removeOnline(userID);
	}

	public void sendMailOutFile(Request request, String mailAddress, String subject, String message) {
		throw new UnsupportedOperationException("TODO issue 5");
	}

	public String findCompanyByCompanyCode(Request req, String companyCode) {
		throw new UnsupportedOperationException("TODO issue 5");
	}
}
