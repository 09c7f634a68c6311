package com.galtelix.jptds.credence.action;

import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.credence.entity.BaseImgExgCredence;
import com.galtelix.jptds.credence.entity.ExgCredence;
import com.galtelix.jptds.credence.entity.ImgCredence;
import com.galtelix.jptds.credence.entity.UnitWasteCredence;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

/**
 * Remote EJB interface. The client gets it from the application context bean "credenceAction", and
 * every method takes the Request as its first argument. Arguments and results cross a remote
 * boundary, so they must be serializable.
 */
@Remote
public interface CredenceAction {

	// 进出口产品关联关系:判断是否已经存在此历史归并序号
	public boolean isExistImgCredence(Request request, Integer seqNum);

	// 进出口产品关联关系:得到信息
	public List findContract(Request request);

	// 进出口货册账簿,出口成品关联表，获得此关联表中的海关备案序号
	public Integer getCredenceNo(Request request);

	// 进出口产品关联关系:合同信息同步
	public void synContract(Request req, Map<Integer, Object> contractItemMap,
			Map<String, Boolean> SelectMap, String ownerCode,
			String credenceNo);
	
	// 出口成品关联表：获得此关联表中的海关备案序号
	public Integer getExgCredenceNo(Request request);
	
	// 保存或更新,修改不校验私有成员变量
	public void saveOrUpdate(Request request, Object obj);
	
	// 根据ID删除,删除校验属于其他用户的
	public void deleteAll(Request request, List list);	
	
	// 根据出口商品归并编码查询进口关联
	public List findAddImg(Request request, String complexCode);
	
	/**进口归并记录--申报
	 * @param request
	 * @return
	 */
	public DeclareFileInfo declareImgCredence(Request request, List list);
	
	/**出口产品归并申报
	 * @param request
	 * @return
	 */
	public DeclareFileInfo declareExgCredence(Request request, List list);
	
	/**删除进口归并关系
	 * @param request
	 * @param list
	 */
	Map<Integer, List<ImgCredence>> deleteImgCredence(Request request, List list);
	
	/**删除出口归并关系
	 * @param request
	 * @param list
	 */
	Map<Integer, List<ExgCredence>> deleteExgCredence(Request request, List list);
	/**
	 * Takes one entity and returns nothing, unlike the list-based delete methods above, which
	 * return a map of lists.
	 */
	public void deleteUnitWasteCredence(Request request, UnitWasteCredence unitWasteCredence);
	
	/**查询归并关系
	 * @param request
	 * @param ownerCode 用户代码
	 * @param credenceType 备案类型
	 * @param complexCode 复杂编码
	 *@return
	 */
	public List findImgCredence(Request request, String ownerCode, String credenceType, String complexCode);
	
	/**查询出口归并关系
	 * @param request
	 * @param ownerCode 用户代码
	 * @param credenceType 备案类型
	 * @param complexCode 复杂编码
	 *@return
	 */
	public List findExgCredence(Request request, String ownerCode, String credenceType, String complexCode);
	
	/**保存或更新进口归并关系
	 * @param request
	 * @param imgCredence
	 * @return
	 */
	public ImgCredence saveImgCredence(Request request, ImgCredence imgCredence);
	
	/**保存或更新出口归并关系
	 * @param request
	 * @param exgCredence
	 * @return
	 */
	public ExgCredence saveExgCredence(Request request, ExgCredence exgCredence);
	/**
	 * Save counterpart for UnitWasteCredence; like saveImgCredence and saveExgCredence, it returns
	 * the entity.
	 */
	public UnitWasteCredence saveUnitWasteCredence(Request request, UnitWasteCredence unitWasteCredence);
	/**
	 * UnitWasteCredence lookup keyed by the export entity id as a String; the next method keys by
	 * the Integer credence number.
	 */
	public List findUnitWasteCredenceByExgId(Request request, String exgId);
	public List findUnitWasteCredenceByCredenceNo(Request request, Integer credenceNo);
	
	/**检查出口产品归并关联关系中, 是否有此备案序号
	 * @param request
	 * @param credenceNo
	 * @return
	 */
	public boolean isExistExgCredence(Request request, Integer credenceNo);

	/**
	 * Import and export lookups keyed by a send id, the same key type taken by
	 * findImgCredenceBySendId and findExgCredenceBySendId.
	 */
	public List findImgCredenceSendIdInDeclaring(Request request, String sendId);
	public List findExgCredenceSendIdInDeclaring(Request request, String sendId);
	
	/**查询修改过没有申报过进口归并关系
	 * @param request
	 * @return
	 */
	public List findModifiedImgCredenceForDeclare(Request request);

	/**查询修改过没有申报过出口归并关系
	 * @param request
	 * @return
	 */
	public List findModifiedExgCredenceForDeclare(Request request);

	/**根据id查询进口成品关联关系
	 * @param request
	 * @param id
	 * @return
	 */
	public ImgCredence findImgCredenceById(Request request, String id);
	
	/**根据id查询出口成品关联关系
	 * @param request
	 * @param id
	 * @return
	 */
	public ExgCredence findExgCredenceById(Request request, String id);

	/**根据id查询单耗差异率数据
	 * @param request
	 * @param id
	 * @return
	 */
	public UnitWasteCredence findUnitWasteCredenceById(Request request, String id);
	
	/**根据备案序号查询进口成品关联关系
	 * @param request
	 * @param seqNum
	 * @return
	 */
	public ImgCredence findImgCredenceBySeqNum(Request request, Integer seqNum);
	
	/**根据备案序号查询出口成品关联关系
	 * @param request
	 * @param seqNum
	 * @return
	 */
	public ExgCredence findExgCredenceBySeqNum(Request request, Integer seqNum);

	/**根据复杂编码查询归并后商品编码
	 * @param request
	 * @param complexCode
	 * @return
	 */
	public List findComplexByCode(Request request, String complexCode);
	
	/**复制进口成品关联关系
	 * @param request
	 * @param imgCredence
	 * @return
	 */
	public ImgCredence copyCredenceImg(Request request,
			ImgCredence imgCredence);

	/**复制出口成品关联关系
	 * @param request
	 * @param exgCredence
	 * @return
	 */
	public ExgCredence copyCredenceExg(Request request,
			ExgCredence exgCredence);
	
	/** 进出口产品关联关系:检查货册序号重号,和表中已存在的备案序号不一致
	 * @param request
	 * @param ownerCode 主管海关
	 * @param credenceNo 货册序号
	 * @param hgsba 备案序号
	 * @return
	 */
	public List checkImgCredenceNotEequeOwer(Request request,
			String ownerCode, String credenceNo, Integer hgsba);
	
	/**查询发送到进区修改过没有申报过出口归并关系
	 * @param request
	 * @param sendId 进区数据id
	 * @return
	 */
	public List findExgCredenceBySendId(Request request, String sendId);
	
	/**查询发送到进区修改过没有申报过进口归并关系
	 * @param request
	 * @param sendId 进区数据id
	 * @return
	 */
	public List findImgCredenceBySendId(Request request, String sendId);

	/**检查导入进来的货册序号是否已经存在
	 * @param request
	 * @param ownerCode 主管海关
	 * @param credenceNo 货册序号
	 * @return
	 */
	public Map<String, Integer> checkCredenceIsExist(Request request,
			String ownerCode, String credenceNo);
	
	/**检查企业资料中主管代码和关联表中的主管代码不一致
	 * @param request
	 * @param ownerCode 主管海关
	 * @return
	 */
	public List findImgCredenceNotEequeOwer(Request request, String ownerCode);
	/**
	 * Export counterpart of findImgCredenceNotEequeOwer, with the same ownerCode argument.
	 */
	public List findExgCredenceNotEequeOwer(Request request, String ownerCode);
	/**把进口关联对应表保存到数据库
	 * @param request
	 * @param list
	 * @param ownerCode 
	 */
	public void saveImportCredenceImg(Request request, List list, String ownerCode);
	/**
	 * Export and BOM counterparts of saveImportCredenceImg. They take the same list and ownerCode
	 * arguments.
	 */
	public void saveImportCredenceExg(Request request, List list, String ownerCode);
	public void saveImportCredenceBom(Request request, List list, String ownerCode);

	/**
	 * credenceNo is an Integer here, while checkImgCredenceNotEequeOwer and checkCredenceIsExist
	 * take it as a String. Callers must convert accordingly.
	 */
	public List checkImgCredenceCredenceNoNotExists(Request request, 
			Integer credenceNo, Integer seqNum, String ownerCode, boolean isAdd);

	/**
	 * Takes the entity id, not a credence number.
	 */
	public boolean checkCredenceIsLien(Request request, String credenceId);

	/**
	 * These three contract lookups (exported goods, BOM, imported goods) all key on the Integer
	 * credence number.
	 */
	public List findContractExgByCredenceNo(Request request, Integer credenceNo);

	public List findContractBomByCredenceNo(Request request, Integer credenceNo);

	public List findContractImgByCredenceNo(Request request, Integer credenceNo);

	/**下载海关数据到归并关系中
	 * @param request
	 * @param ownerCode
	 * @param customCode
	 * @param indexAndCodes
	 * @param impMap
	 */
	public void downloadCustomToWJ(Request request, String ownerCode, String customCode,List indexAndCodes, Map<String, BaseImgExgCredence> impMap);

	/**
	 * No owner code is passed here, unlike the NotEequeOwer finders; the Request alone decides the
	 * scope.
	 */
	public List findExgCredenceByCompany(Request request);

	public List findImgCredenceByCompany(Request request);

	/**检查海关备案数据
	 * @param request
	 * @param ownerCode
	 * @param customCode 
	 * @return
	 */
	public List checkHgImgDataIsCorrect(Request request, String ownerCode, String customCode);
	
	/**检查海关备案数据
	 * @param request
	 * @param ownerCode
	 * @param customCode 
	 * @return
	 */
	public List checkHgExgDataIsCorrect(Request request, String ownerCode, String customCode);
	
	/**查询海关最后一次返回的 海关备案头
	 * @param request
	 * @param ownerCode
	 * @return
	 */
	public List findHgHead(Request request, String ownerCode);
	
	/**删除海关备案数据
	 * @param request
	 * @param ownerCode
	 * @return
	 */
	public List deleteCustomData(Request request, String ownerCode);
	
	/**根据ID查询弹出提示信息
	 * @param request
	 * @param id
	 * @return
	 */
	public List findHgResultById(Request request ,String id);
	
	/**根据ID查询海关头信息
	 * @param request
	 * @param id
	 * @return
	 */
	public List findHgHeadById(Request request, String id);
	
	/**查询海关进口信息
	 * @param request
	 * @param type
	 * @return
	 */
	public List findHgImg(Request request, String type);
	/**查询海关出口信息
	 * @param request
	 * @param type
	 * @return
	 */
	public List findHgExg(Request request, String type);
}
