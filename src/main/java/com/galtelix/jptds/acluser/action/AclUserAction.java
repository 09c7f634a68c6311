package com.galtelix.jptds.acluser.action;

import com.galtelix.jptds.acluser.entity.AdminAclUser;
import com.galtelix.jptds.acluser.entity.BaseAclUser;
import com.galtelix.jptds.acluser.entity.CheckAuthrityResult;
import com.galtelix.jptds.acluser.entity.CorpAclUser;
import com.galtelix.jptds.acluser.entity.LrdAclUser;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.system.entity.Company;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

@Remote
public interface AclUserAction {

	/**
	 * 初始化管理员
	 */
	public void initAclUser();
	
	/**
	 * 取得当前数据库时间
	 * 
	 * @param request
	 * @return
	 */
	public Date getNowTime(Request request);
	
	public Object load(Request request, Class clazz, String id);

	/**
	 * 保存或更新对象
	 * 
	 * @param request
	 * @param object
	 */
	public void saveOrUpdate(Request request, Object object);

	/**
	 * 通过用户编码查找用户信息
	 * 
	 * @param request
	 * @param userId
	 * @param modeType
	 * @return
	 */
	public List findUserById(Request request, String userId, String modeType);

	/**
	 * 查找所有联网企业系统用户
	 * 
	 * @param request
	 * @param userCode
	 * @param modeType
	 * @return
	 */
	public List findLrdUsers(final Request request, final int firstResult,
			final int maxResults, final String userCode, final String modeType);

	/**
	 * 查找所有企业用户
	 * 
	 * @param request
	 * @return
	 */
	public List findCorpUsers(final Request request, final int firstResult,
			final int maxResults, final String userCode,
			final String companyCode, final String companyName,
			final String modeType, final boolean isLock);

	public List findCorpUsersByCompanyCode(Request request, String companyCode);

	/**
	 * 查找系统用户
	 * 
	 * @param request
	 * @return
	 */
	public List findAdminUsers(final Request request);

	/**
	 * 保存系统用户
	 * 
	 * @param request
	 * @param adminUser
	 * @return
	 */
	public AdminAclUser saveAdminUser(Request request, AdminAclUser adminUser);

	/**
	 * 保存企业用户
	 * 
	 * @param request
	 * @param corpUser
	 * @return
	 */
	public CorpAclUser saveCorpUser(Request request, CorpAclUser corpUser);

	/**
	 * 保存联网企业系统用户
	 * 
	 * @param request
	 * @param lrdUser
	 * @return
	 */
	public LrdAclUser saveLrdUser(Request request, LrdAclUser lrdUser);

	/**
	 * 删除联网企业系统用户
	 * 
	 * @param request
	 * @param lrdUser
	 */
	public void deleteLrdUser(Request request, LrdAclUser lrdUser);

	/**
	 * 删除系统用户
	 * 
	 * @param request
	 * @param adminUser
	 */
	public void deleteAdminUser(Request request, AdminAclUser adminUser);

	/**
	 * 删除企业用户
	 * 
	 * @param request
	 * @param corpUser
	 */
	public void deleteCorpUser(Request request, CorpAclUser corpUser);

	/**
	 * 申报企业秘钥时调用
	 * 
	 * @param companys
	 * @return
	 */
	public Map<String, String> declareCompanyKey(Request request,
			List companys);

	/**
	 * 用户登陆验证用户名和密码(企业用户)
	 * 
	 * @param companyCode
	 *            --企业电商编码
	 * 
	 * @return
	 */
	public CheckAuthrityResult vaildPassword(String userId, String password,
			String companyCode);
	
	/**
	 * 检查用户是否在系统用户表中存在
	 * @param userId
	 * @return
	 */
	public boolean checkIsAdminUser(String userId);
	

	/**
	 * 用户登陆验证用户名和密码(系统用户)
	 * 
	 * @param userId
	 * @param password
	 * @return
	 */
	public CheckAuthrityResult vaildAdminPassword(String userId, String password);

	/**
	 * 用户修改密码
	 * 
	 * @param request
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @param confirmPassword
	 * @param companyCode
	 * @return --BaseAcluser不空时，修改成功，否则修改失败
	 */
	public BaseAclUser modifyPassWord(Request request, String userId,
			String oldPassword, String newPassword, String confirmPassword,
			String companyCode);

	/**
	 * 根据当前用户编码查找所有系统用户
	 * 
	 * @param request
	 * @param userId
	 * @return --resultList.get(0) 企业用户 resultList.get(1) 联网用户 resultList.get(2)
	 *         系统用户
	 */
	public List findAllUserByUserId(Request request, String userId);

	/**
	 * 得到当前系统存在的所有企业用户的最大编码
	 * 
	 * @param request
	 * @return
	 */
	public String getMaxCorpAclUserCode(Request request, String districtCode);

	/**
	 * 企业管理维护品牌企业时批量生成企业用户
	 * 
	 * @param request
	 * @param corpAclUser
	 * @param company
	 * @param maxUserId
	 * @return
	 */
	public CorpAclUser insertCompanyUser(Request request,
			CorpAclUser corpAclUser, Company company, String maxUserId);

	/**
	 * 查询用户权限日志
	 * 
	 * @param request
	 *            ,userid,beginDate
	 * @return
	 */
	public List findAuthorityLog(final Request request, final int firstResult, final int maxResults,
			String userId, Date beginDate, Date endDate);
	
	/**
	 * 查询用户权限日志条数
	 * @param request
	 * @param userId
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public int findAuthorityLogCount(final Request request,String userId, Date beginDate,Date endDate);

	/**
	 * 停用与启用用户
	 * 
	 * @param request
	 *            baseAclUser
	 * @return
	 */
	public BaseAclUser lockUser(Request request, BaseAclUser baseAclUser);

	/**
	 * 取在线人数
	 * 
	 * @return
	 */
	public int getOnlineCount();

	/**
	 * 减少在线人数
	 */
	public void getRemoveOnlineCount(String userID);

	public void sendMailOutFile(Request request, String mailAddress,
			String subject, String message);

	public String findCompanyByCompanyCode(Request req, String companyCode);
}
