package com.galtelix.jptds.system.action;

import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.system.entity.Company;
import com.galtelix.jptds.system.entity.DownloadInfo;
import com.galtelix.jptds.system.entity.MailAttachment;
import com.galtelix.jptds.system.entity.MailInfo;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

/**
 * 系统维护.
 * 
 */
@Remote
public interface SystemAction {

		

    /**
     * 删除系统使用单位
     * 
     * @param company
     * @param request
     */
    public void deleteCompany(Request request, Company company);

    /**
     * 判断当前企业是否已注册系统使用单位.
     * 
     * @param request
     * @return List
     */
    @SuppressWarnings("unchecked")
    public List checkSystemIsNull(Request request, Company company);

    /**
     * 得到使用单位信息.
     * 
     * @param request
     * @return List
     */
    @SuppressWarnings("unchecked")
    public List findLrdCompanies(Request request, int startrow, int maxrow,
			String code, String engineerCode);
    
    /**
     * 得到使用单位信息的Count.
     * 
     * @param request
     * @param code 
     * @param engineerCode 
     * @return
     */
    public int findLrdCompaniesCount(Request request, String code, String engineerCode);
    
    /**
     * 获取系统维护的企业信息
     * @param request
     * @return
     */
    public Company findCompanies(Request request,String code);
    
    /**
     * 查找符合LRD用户查询的企业信息
     * @param request
     * @return
     */
    public List findCurrentCompanies(Request request);

    /**
     * 添加使用单位
     * 
     * @param request
     * @return Company
     */
    public Company saveCompany(Request request, Company deBond);
    
    /**
     * 修改系统信息.
     * 
     * @param request
     */
    public void saveMutiCompany(Request request);

    @SuppressWarnings("unchecked")
    public List informationRimd(Request request, String declareCode);
    
    /**
 	 * 系统使用单位，数据库类型是否与LRD系统数据库类型相同
 	 * 
 	 * @param company
 	 */
    public Boolean findUnderlingCompanyType(Request request, Company company);


    

	/**
	 * 保存数据校验配置信息
	 * 
	 * @param request
	 * @param downloadInfo
	 * @return
	 */
	public DownloadInfo saveDownloadInfo(Request request, DownloadInfo downloadInfo);

	/**
	 * 查询本企业的数据校验配置信息.
	 * 
	 * @param request
	 * @return
	 */
	public List findDownloadInfo(Request request);

	/**
	 * 删除数据校验配置信息.
	 * 
	 * @param request
	 * @param downloadInfo
	 */
	public void deleteDownloadInfo(Request request, DownloadInfo downloadInfo);

	/**
	 * 包装数据校验的报文
	 * 
	 * @param request
	 * @param downloadInfo
	 * @return
	 */
	public DeclareFileInfo declareDownloadData(Request request, DownloadInfo downloadInfo);
	
	/**
	 * 查询采集器企业设置信息.
	 * 
	 * @param request
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List findCompanyByEnt(Request request,int startrow, int maxrow,
			String code, String name, String nextCode);

	/**
	 * Returns nothing, so the caller sees a failure only as an exception from the remote call.
	 */
	public void processSyncData(Request request, String keyCollectorCode);

	/**
	 * Takes the attachment entity itself, not its key.
	 */
	public void deleteMailAttachment(Request request,  MailAttachment mailAttachment) ;

	/**
	 * Takes the MailInfo entity itself, not its key.
	 */
	public void deleteMailInfo(Request request,  MailInfo mailInfo) ;

	/**
	 * Despite the name mailInfoId, this takes the whole MailInfo object, not an id.
	 */
	@SuppressWarnings("unchecked")
	public List findMailAttachment(Request request, MailInfo mailInfoId) ;

	/**
	 * Filters by two dates and a declare type.
	 */
	@SuppressWarnings("unchecked")
	public List findMailInfo(Request request, Date sendDate, Date updateDate, String declareType);

	/**
	 * Use the returned instance rather than the argument. The server works on a copy, and anything
	 * it sets on the entity reaches the caller only through the return value.
	 */
	public MailAttachment saveMailAttachment(Request request,  MailAttachment mailAttachment) ;

	/**
	 * Same rule as saveMailAttachment: keep the returned MailInfo, not the one passed in.
	 */
	public MailInfo saveMailInfo(Request request,  MailInfo mailInfo) ;

	/**
	 * Returns names as plain strings. Any paths they hold are resolved by the caller.
	 */
	public List<String> getNotProcessMailInfoFile(Request request) ;

	/**
	 * Like processSyncData, this takes the collector code and reports failure only by exception.
	 */
	public void processMailInfoData(Request request,String keyCollectorCode) ;
	
	/**
	 * 发送下一个节点
	 * @param request
	 * @param mailInfo
	 * @return
	 */
	public MailInfo sendMailInfo(Request request, MailInfo mailInfo);

	@SuppressWarnings("unchecked")
	public List findComplexBycode(Request request, String code) ;

	/**
	 * 根据报文名称删除数据
	 * 
	 * @param request
	 * @param className
	 * @param fieldName
	 */
	public void deleteByClassName(Request request,
			String className, String fieldName);
	/**
	 * 系统更新时，校验表和Column是否一致的问题.
	 * 
	 * @param request
	 * @param className
	 * @param sql
	 * @return
	 */
	public List findRenderDataColumn(Request request, String className,
			String sql, String sql2);

	/**
	 * 保存更新时导入的数据到DB
	 * 
	 * @param request
	 * @param rederDataColumnSet
	 */
	public void saveRenderDataColumn(Request request, List rederDataColumnSet);
	
	public List checkWJIsRecvivedMailInfo(Request request);
	
	/**
	 * 备案企业
	 * 
	 * @param request
	 * @param company
	 * @return
	 */
	public DeclareFileInfo declareCompany(Request request, Company company);




	/**
	 * 作用：用于备案企业
	 * @param request
	 * @param companys
	 */
	public void processCompany(Request request, List companys);

	
	/**
	 * Looks the company up by the string recordCompany, not by a Company object.
	 */
	public Company findCompanyById(Request request, String recordCompany);
	/**
	 * Raw List with unchecked suppressed. The element type is not declared, so the caller casts
	 * each element.
	 */
	@SuppressWarnings("unchecked")
	public List findCompanySendIdInDeclaring(Request request);
	/**
	 * 查找服务器上未经处理的回执信息.
	 * 
	 * @param myRequest
	 * @return
	 */
	public List findNotReadedMailInfo(Request myRequest);
	
	public Object load(Request myRequest, Class clazz, String id);
	/**
	 * Pass the same tableName to saveInputTableColumnSet when storing the columns back.
	 */
	@SuppressWarnings("unchecked")
	public List findInputTableColumnSet(Request request,String tableName);
	
	/**
	 * 保存录入表的列设置
	 * @param request
	 * @param inputTableColumnSet
	 * @param tableName
	 */
	public void saveInputTableColumnSet(Request request,List inputTableColumnSet,String tableName);
	/**
	 * 获取系统维护的企业信息
	 * @param request
	 * @return
	 */
	public List findCompanyByMasterDept(Request request,int iStartrow, int iMaxrow, String iMasterDept, String iCode, String iSysDept);
	/**
	 * 获取系统维护的企业信息的数量
	 * @param request
	 * @return
	 */
	public int findCompanyByMasterDeptCount(Request request, String code, String name, String masterDept);
	
	/**
	 * Returns names as plain strings, the same type that updateCompanyFromFile accepts.
	 */
	public List<String> getBackupDataFile(Request request);
	
	/**
	 * Takes a list of file names. An empty list gives the loop nothing to update.
	 */
	public void updateCompanyFromFile(Request request, List<String> fileNames);
	
	/**
	 * Checks a single file name and returns a list of strings.
	 */
	public List<String> checkUpdateCompanyIsNew(Request request, String fileName);
	/**
	 * 更新数据加密
	 * @param request
	 * @return
	 */
    public String encryptData(Request request,String data);
	/**
	 * 更新数据解密
	 * @param request
	 * @return
	 */
    public String decryptData(Request request,String data);
    /**
     * 是否需要同步删除数据
     * @param request
     * @return
     */
    public boolean checkIsMustSyncData(Request request);
    /**
     * 获取字段的最大整数型序号
     * @param request
     * @param clazz
     * @param fieldName
     * @param beforeSize
     * @param afterSize
     * @return
     */
    public int getMaxIntegerSequence(Request request, Class clazz, String fieldName, String beforeSize, String afterSize);
    /**
     * 获取字段的字符型最大序号
     * @param request
     * @param clazz
     * @param fieldName
     * @param beforeSize
     * @param afterSize
     * @param params
     * @param length
     * @return 
     */
    public String getMaxStringSequence(Request request, Class clazz, String fieldName, String beforeSize, String afterSize,String params,int length);
    /**
     * 获取备份数据数量
     * @param request
     * @return
     */
    public int getBackupFileCount(Request request);
}
