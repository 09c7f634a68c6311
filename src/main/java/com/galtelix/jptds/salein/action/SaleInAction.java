package com.galtelix.jptds.salein.action;

import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.salein.entity.SaleIn;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

/**
 * 境内销售相关操作
 *
 */
@Remote
public interface SaleInAction {
	/**
	 * 根据条件查询Salein
	 * 
	 * @param request
	 * @param status表示所要查询的状态
	 *            ，0：：未做申报；："":查询所有；1：：正在申报
	 * @param beginDate
	 *            境内销售开始日期
	 * @param endDate
	 *            境内销售结束日期
	 * @return 查找到的符合条件的所有SaleIn
	 */
	public List findSaleIn(Request request, String status, Date beginDate,
			Date endDate, String copNoS, String copNoE,
			boolean isContractUt, boolean containsLog);

	/**
	 * 获取SaleInDetail的信息
	 * 
	 * @param request
	 * @param saleInId
	 *            表头ID
	 * @return 查找该需要的SaleInDetail的信息
	 */
	public List findSaleInDetailByHead(Request request, String saleInId);

	/**
	 * 加载境内销售刷卡对应合同表头
	 * 
	 * @param request
	 * @return
	 */
	public List findWJContractHead(Request request);

	/**
	 * 根据境内销售申请号获取境内销售ID
	 * 
	 * @param request
	 * @param saleInApplyNo
	 * @return
	 */
	public List findSaleInIdForAppNo(Request request, String saleInApplyNo);

	/**
	 * 通过境内销售申请号查询表头
	 * 
	 * @param request
	 * @param applyNo
	 * @return
	 */
	public List findSaleInByAppNo(Request request, String applyNo);

	/***************************************************************************
	 * 根据境内销售合同申请号查询境内销售图片信息
	 * 
	 * @param request
	 * @param beginDate
	 * @param endDate
	 * @return
	 **************************************************************************/
	public List findWJContractImg(Request request, String beginDate,
			String endDate);

	/**
	 * 完全删除境内销售及相关信息
	 * 
	 * @param request
	 * @param saleInIds
	 */
	public void deleteSaleIns(Request request, List saleInIds);

	/**
	 * 进行报关处理
	 * 
	 * @param request
	 * @param copSaleInHead
	 * @return
	 */
	public DeclareFileInfo declareSaleIn(Request request,
			SaleIn copSaleInHead, ApplyType declareType);

	/**
	 * 重新计算境内销售数量信息 将境内销售由于减免税方式，商品代码的不同，形成不同的明细单eb2b由于减免税方式，商品代码的不同，形成不同的明细单
	 * 进行同一商品信息的合并
	 * 
	 * @param request
	 * @param copSaleInHead
	 * @return
	 */
	public SaleIn reCountSalein(Request request, SaleIn copSaleInHead);

	/**
	 * 根据合同编号查询合同对应的境内销售金额。
	 * 
	 * @param request
	 * @param contractApplyNo
	 *            合同编号
	 * @param contractType
	 *            合同类型
	 * @return
	 */
	public Double findSaleInDetailAmountByContractApplyNo(Request request,
			String contractApplyNo, Integer contractType);

	/**
	 * 复制境内销售
	 * 
	 * @param request
	 *            {@link Request}
	 * @param sourceSaleIn
	 *            源{@link SaleIn}
	 * @return copy以后的{@link SaleIn}
	 */
	public SaleIn copySaleIn(Request request, SaleIn sourceSaleIn);

	/**
	 * 查找境内销售的受限制的许可证等信息
	 * @param request
	 * @param numEdocCode 编号
	 * @return
	 */
	public Map<String, String> findRestrictedXkz(Request request,
			String numEdocCode);

	/**
	 * 删除境内销售明细
	 * 
	 * @param request
	 * @param currentSaleIn
	 * @param saleInDetails
	 *            {@link SaleInDetail} List
	 * @return 操作数据后的{@link SaleIn}
	 */
	public SaleIn deleteSaleInDetails(Request request, SaleIn currentSaleIn,
			List saleInDetails);

	/**
	 * 添加境内销售明细
	 * 
	 * @param request
	 *            {@link Request}
	 * @param saleInId
	 *            境内销售ID
	 * @param currentSaleInMatch
	 *            {@link SaleInDetail}*{@link Object[]} List
	 * @return
	 */
	public List saveSaleinDetials(Request request, String saleInId,
			List currentSaleInMatch);

	/**
	 * 查找境内销售的受限制的许可证等信息,包括 范围和方式
	 * 
	 * @param request
	 *            {@link Request}
	 * @param isCheckKc
	 *            是否检查受限制的库存信息
	 * @param regEdocCode
	 *            许可证号
	 * @return
	 */
	public Map findRestrictedForXKZ(Request request, boolean isCheckKc,
			String regEdocCode);

	/**
	 * 查询刷卡中第一个相关合同信息
	 * 
	 * @param request
	 * @param regEdocCode
	 *            许可证号
	 * @return
	 */
	public String findFirstWJContractApproveNo(Request request, String regEdocCode);

	/**
	 * 查询复线电子账册通关综合保税进口报关单和进口金关无纸化备案信息
	 * 
	 * @param request
	 * @param enterpriseCode
	 *            进口 备案编号
	 * @return
	 */
	public List findComplexForEmsSaleIn(Request request, String enterpriseCode);

	/**
	 * 生成境内销售申请号
	 * 
	 * @param request
	 * @param cusSaleIn
	 * @return
	 */
	public SaleIn createApplyyNo(Request request, SaleIn cusSaleIn);

	/**
	 * 根据刷卡备案号当刷卡到已完成后，删除之前未完成的境内销售
	 * 
	 * @param request
	 * @param AppNo
	 */
	public void deleteOldSaleInWhenImportSaleIn(Request request, String AppNo);

	/**
	 * 获取当前时间
	 * 
	 * @return 当前时间
	 */
	public Date getNowtime();
	
	/**
	 * 校验境内销售刷卡记录和备案清单的关联表中是否存在数据，如果存在，就过滤掉
	 * @param request
	 * @param registerNo 刷卡备案号
	 * @return 设置表头isSaledByRK的boolean值
	 */
	public boolean checkIsCanImportSaleIn(Request request,String registerNo);
	
	/**
	 * 判断是否存在绿色通道境内销售
	 * @param request
	 * @param ApproveNo 刷卡备案号
	 * @return true 存在 false 不存在
	 */
	
	public boolean checkSaleInContractApplyNo(Request request,String ApproveNo) ;
}
