/*
 * Declares the remote EJB business interface through which clients query, save, delete, recount,
 * import and check WJContract headers together with their WJContractImg, WJContractExg and
 * WJContractBom rows. Because of @Remote, each call runs in the server's container, and arguments
 * and results travel by value, so a client sees server-side changes only through what a method
 * returns. Every method except getNowTime takes a Request as its first argument. Lookups step
 * through the signatures from header to WJContractImg and WJContractExg rows, and from a
 * WJContractExg row to its BOM rows; findWJContractBomMapByExgList does that last step for a whole
 * list at once and returns a map. Many list parameters and results are raw List types, so the
 * compiler does not check their element types. getDataSource and findWJContractBom are overloaded
 * on a single parameter, so passing a bare null literal there needs a cast to choose an overload.
 */
package com.galtelix.jptds.contract.action;

import com.galtelix.jptds.common.DeclareFileInfo;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.contract.entity.ApplyType;
import com.galtelix.jptds.contract.entity.WJContract;
import com.galtelix.jptds.contract.entity.WJContractBom;
import com.galtelix.jptds.contract.entity.WJContractExg;
import com.galtelix.jptds.contract.entity.WJContractImg;
import com.galtelix.jptds.contract.entity.WJContractUnitWasteTemp;
import com.galtelix.jptds.custombase.entity.Curr;
import com.galtelix.jptds.custombase.entity.Restrictions;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

/**
 * 外经合同管理
 */
@Remote
public interface ContractAction {

    /**
     * 保存或更新对象
     */
    Object saveOrUpdateObject(Request request, Object o);

    /**
     * 保存或更新对象列表
     */
    List saveOrUpdateObjects(Request request, List list);

    /**
     * 按查询条件查找外经合同
     */
    List findWJContract(Request request, String ownerCode, java.util.Date beginDate,
                        java.util.Date endDate, String ownerCodeTS, String applyNo, boolean isAll);

    /**
     * 根据外经合同ID查询
     */
    WJContract findWJContractByID(Request request, String id);

    /**
     * 根据外经合同查询明细
     */
    List findWJContractImg(Request request, WJContract wjContract);

    /**
     * 根据外经合同ID查询明细
     */
    List findWJContractImg(Request request, String id);

    /**
     * 根据合同号查询所有明细
     */
    List findWJContractImgByApplyNo(Request request, String applyNo);

    /**
     * 根据外经合同删除
     */
    void deleteWJContract(Request request, WJContract wjContract);

    /**
     * 批量删除表头
     */
    void deleteWJContracts(Request request, List wjContracts);

    /**
     * 删除对象
     */
    void deleteObject(Request request, Object o);

    /**
     * 批量删除对象
     */
    void deleteObjects(Request request, List list);

    /**
     * 根据外经合同查询明细
     */
    List findWJContractExg(Request request, WJContract contract);


    /**
     * 根据合同号查询成品
     */
    List findWJContractExgByApplyNo(Request request, String applyNoID);

    /**
     * 根据成品查询外经合同BOM
     */
    List findWJContractBom(Request request, WJContractExg wjContractConstBom);

    /**
     * 查询所有子件列表
     */
    Map<String, List<WJContractBom>> findWJContractBomMapByExgList(Request request, List listExg);


    /**
     * 根据外经合同查询明细
     */
    List getDataSource(Request request, int pageSize, int pageIndex,
                       WJContract wjContract,
                       String applyNo, String currId, Object transCurr, boolean needBom);

    /***
     * 根据外经合同ID查询明细
     */
    List getDataSource(Request request, int pageSize, int pageIndex,
                       String contractId,
                       String applyNo, String currId, Object transCurr, boolean needBom);

    /**
     * 根据外经合同ID查询合同最大的修改次数
     */
    String findMaxApproveNoWJContract(Request request, String currId);

    /**
     * 根据成品查询BOM
     */
    List getDataSource(Request request, int pageSize, int pageIndex,
                       WJContractExg wjContractExg,
                       String applyNo, String currId, Object transCurr, boolean needBom);


    /**
     * 查询出本次核销所要依照的单证
     */
    List findCredemce(Request request, WJContract wjContract, boolean isImp);

    /**
     * 查询合同表体最大序号
     */
    Integer findMaxSeqNo(Request request, WJContract wjContract, boolean isImp);


    /**
     * 删除合同成品
     */
    void deleteWJContractExg(Request request, WJContractExg wjContractExg);

    /**
     * 批量删除合同成品
     */
    void deleteWJContractExgs(Request request, List wjContractExgs);

    /**
     * 根据外经合同BOM，Img_exg 查询成品和原材料的关系
     */
    List findWJContractImgByBom(Request request, WJContractExg wjContractExg);

    /**
     * 根据合同号，查询该合同号中所有表头的ID
     */
    List findWJContractIDByApplyNo(Request request, String applyNo);

    /**
     * 根据外经合同查询对应的成品商品的子件数据
     */
    List findWJContractBom(Request request, WJContract contract);

    /**
     * 根据外经合同查询子件数据
     */
    List findWJContractBom(Request request, String id);

    /**
     * 导出合同*
     */
    public DeclareFileInfo declareContract(Request request, WJContract contract,
                                           ApplyType applyType);

    /***
     * 以下几个为合同变更时，查找某个合同的最大序号以及,某序号下是是否有新增的合同和单证
     *
     */
    //根据WJContract找出合同成品数据中序号最大的数值，但是这个数值可能存在ModifyMark='Add'的表体数据中
    public int findMaxContractExgSeqNumExceptAdd(Request request, WJContract contract);

    //为了能找到标记为”‘Add'”的下面有没有未上报的数据
    public List findContractExgByModifyMark(Request request, WJContract contract, String modifyMark);

    //根据WJContract找出合同单证数据中序号最大的数值，但是这个数值可能存在ModifyMark='Add'的表体数据中
    public int findMaxContractImgSeqNumExceptAdd(Request request, WJContract contract);

    //为了能找到标记为”‘Add'”的下面有没有未上报的数据
    public List findContractImgByModifyMark(Request request, WJContract contract, String modifyMark);

    /**
     * 处理当前的合同（或变更后的合同） 直接删除旧的表体，然后按ModifyMark='ADD'和''先进行编码处理。
     * 再处理ModifyMark='Edit'的表体和料件数据。 如果有ModifyMark='Delete'的表体，则处理完合同处理后，再对它进行删除处理
     * */
    List changeWJContract(Request request, WJContract contract);

    /**
     * Takes a WJContract and returns a WJContract, so the result reaches the caller only as the
     * return value. The call crosses a remote boundary and passes arguments by value, so the
     * object the client passed is not the one the server works on. Callers must keep the returned
     * instance rather than reread the argument.
     */
    public WJContract copyWJContract(Request request, WJContract wjContract);

    //保存表体和子件后，需要重新计算表头汇总数值
    public WJContract reCountWJContract(Request request, WJContract wjContract);

    //查询合同表体总金额,包含标记为“Delete”,去除“Add”
    public Double findWJContractImgMoneyAmountBuyIn(Request request, WJContract contract);

    //查询合同表体总金额,包含标记为“Add”,去除“Delete,Edit”的数
    public Double findWJContractImgMoneyAmountBuyNotIn(Request request, WJContract contract);

    //查询合同表体总金额,包含所有数据,成品数量
    public Double findWJContractExgMoneyAmount(Request request, WJContract contract);

    //查询币制美元的汇率
    public Double findCurrRateOfDollar(Request request, Curr curr);

    //查询币制人民币的汇率
    public Double findCurrRateOfRMB(Request request, Curr curr);

    //根据币制名称查询币制资料
    public Curr findCurrByName(Request request, String CurrName);

    //对上传到海关的合同,或者报关单，进行相应的处理。
    void processContract(Request request, List wjContracts);

    //新增或编辑合同时需要用到的单证
    //根据合同中的Modify_Mark字段，处理本次合同的明细中的料件。
    WJContractImg editWJContractImg(Request request, WJContractImg contractImg);

    //根据合同中的Modify_Mark字段，如果是新增或者编辑的，则将对应料件的Modify_Mark 置为空,同时根据合同ID修改合同表头的Modify_Mark
    public String deleteWJContractImg(Request request, List list);

    /**
     * 普通账册的保存----合同
     * */
    public List saveContractExg(Request request, WJContractExg wjcontractExg);

    /**
     * Belongs to the save group that starts at saveContractExg, but that Javadoc attaches only to
     * saveContractExg. This method takes a single WJContractBom and, like the other two methods in
     * the group, answers with a raw List whose element type the caller must know and cast.
     */
    public List saveContractBom(Request request, WJContractBom wjContractBom);

    /**
     * Third of the single-row save methods, taking one WJContractImg. A remote client sees any
     * change the server makes to that row only through the returned List, never through the
     * argument it passed in.
     */
    public List saveContractImg(Request request, WJContractImg wjContractImg);

    /**
     * 普通账册的更新----合同
     * */
    public List reMarkContractExg(Request request, WJContractExg wjcontractExg);

    /**
     * Update counterpart of saveContractBom, with the same parameter and the same raw List result.
     * It sits under the update heading, which documents only reMarkContractExg, so a caller moving
     * from save to update keeps the same call shape.
     */
    public List reMarkContractBom(Request request, WJContractBom wjContractBom);

    /**
     * Update counterpart of saveContractImg, taking one WJContractImg. Like the other reMark
     * methods it returns a List. The row the client passed is not updated in place, because the
     * call crosses a remote boundary and the server receives its own copy.
     */
    public List reMarkContractImg(Request request, WJContractImg wjContractImg);


    /**
     * Works on a whole header rather than on the single rows that the save and reMark methods
     * above take. It returns a raw List, whereas saveOrUpdateObject returns an Object, so code
     * that calls both cannot handle their results the same way.
     */
    public List saveContract(Request request, WJContract wjContract);

    /*找到表头下各个表体的最大的序号*/
    public List findWJContractImgSeq(Request request, String contractId);

    /*找到表头下各个表体的最大的序号*/
    public List findWJContractExgSeq(Request request, String contractId);

    //对合同中修改后的表体和料件涉及进行处理
    public List editWJContractImg(Request request, List list,
                                  Map<Integer, Integer> contractSeqNum);

    //根据合同中的Modify_Mark字段，如果是新增或者编辑的，则对应料件的Modify_Mark 将结果报出去
    public String deleteWJContractImgForChange(Request request, List list);

    /*检查料件单位 是否跟核销规则 对应*/

    public List<WJContractUnitWasteTemp> getWJUnitWasteTemps(Request request, WJContract wjC, int impF);

    /**
     * 返回自定义币制汇率的键值对
     * */
    public Map<String, Double> findCurrRateMap(Request request);

    /**
     * 获得外经证关务敏感信息，公式变量器
     * */
    public Map<String, String> findRestricted(Request request, String i);

    /**
     * 获得外经证关务敏感信息（限制条6.1,6.2,6.3code.list）
     * */
    public Map<String, List<String>> findRestrictedMap(Request request, String i);

    /**
     * 从文本文件导入合同数据
     * @param lines 文本文件的行
     * @param str 修改的标记
     * */
    public WJContract importDataFromFile(Request request, List lines, WJContract wj, boolean isCover, String str);

    /**
     * 查找成品通过(applyNoID,SeqNo),是否存在
     */
    public WJContractExg findWJContractExgBySeqNum(Request request, String applyNoID, Integer SeqNum);

    /**
     * 查找成品是否存在
     */
    public Boolean findIsExistWJContractExgBySeqNum(Request request, String applyNoID, Integer SeqNum);

    /**
     * 查找料件单证
     */
    public WJContractImg findWJContractImgBySeqNum(Request request, String applyNoID, Integer SeqNum);

    /**
     * 查找料件单证是否存在
     */
    public Boolean findIsExistWJContractImgBySeqNum(Request request, String applyNoID, Integer SeqNum);

    /**
     * 查成品BOM是否存在
     */
    public Boolean findIsExistBomBySeqNum(Request request, String applyNo, Integer exgNo, Integer bomNo);

    /**
     * 通过基本数据中是否有成品来判断 * 合同中最大的序号,序号最大的已上报过，则不能修改
     */
    public List checkCanAddContract(Request request);

    //按合同进行查询敞口买的剩余
    public Hashtable<Integer, Double> getCredemcePrice(Request request, boolean isImp);

    //按合同表体商品计算其已内销商品的数量
    public Hashtable<Integer, Double> getCpDeclarePrice(Request request, WJContract wjC);

    //累计内销数HashTale<EXgID，Float>
    public Hashtable<Integer, Double> getLjDeclareNum(Request request, WJContract wjC);

    //获的之前变更的累计内销数
    public Hashtable<Integer, Double> getBeforeLjPrice(Request request, String ContractId);



    /**
     * 根据ID查找对象findObject
     * */
    public Object findObjectById(Request request, String id, String classNmae);

    /**
     * 获得外经证关务敏感信息(蛇口)
     * */
    public Map<String, String> findRestrictedForXZ(Request request, String i);

    /*根据合同查询出蛇口关注规则的数据*/
    public Map<String, String> findRestrictedForBS(Request request, String i);

    /*根据合同查询出蛇口关注规则的数据*/
    public Map<String, String> findRestrictedForJZ(Request request, String i);

    /*根据合同查询出蛇口特殊关注规则的数据*/
    public List findWJContractImgExgInGuanZhi(Request request, WJContract wjC,
                                              Restrictions res, String strCode);


    /*据合同查询出关务的限制条件*/
    public List findRestrictions(Request request, String curCode);

    /*据合同进行条件筛选，并实现能不能入库*/
    public boolean checkWJContractImgExg(Request request, WJContract wjC, boolean isImp);

    /*针对合同中的 ，监管方式为O,生产国为港澳（143，110），限制性材料*/
    public boolean checkWJContractOForBaoShen(Request request, WJContract wjC, boolean isImp);


    /*检查合同是否过了敞口
     */
    public Double findCompanyIncrementContract(Request request);

    /*
     * 根据企业findCompany返回value
     * */
    public List findCompanyByCode(Request request, String comC);

    /**
     * 合同核销
     */
    /**
     * 查询放行本的料件信息
     */
    public List getDataFormImgCredence(Request request, List ctrImgList,
                                       Map<String, Boolean> hashtable);

    /**
     * 查询放行本的成品信息
     */
    public List getDataFormExgCredence(Request request, List ctrExgList,
                                       Map<String, Boolean> hashmap);

    /**
     * 对合同料件和单证总量进行修正
     * */
    public List repaiyWJContractImg(Request request, String imdID,
                                    List ctrImgList);

    /**
     * 对合同表体的已核销数量进行修正
     */
    public List repaiyWJContractExg(Request request, String ctrID,
                                    List ctrExgList);

    /**
     * 若成品单耗变动，则对该合同成品单耗变动后的合同的BOM的单耗进行更新
     */
    public List repaiyWJContractBom(Request request, String ctrExgID,
                                    WJContractExg newWJContractExg, List ctrBomList);

    /**
     * 依照更改单号来下载合同
     */
    public WJContract findWJContractByApproveNo(Request request, String applyNo);

    /**
     * Returns a List, while findWJContractByApproveNo above returns a single WJContract for a
     * parameter with the same name. This variant therefore leaves room for several headers under
     * one applyNo, which matches findWJContractIDByApplyNo, whose result is also a List.
     */
    public List findWJContractByApplyNo(Request request, String applyNo);

    /**
     * 找到对应合同中所有序号为 num的成品数据
     */
    public List findContractExgBySeqNum(Request request, WJContract contract, Integer num);

    /**
     * 找到对应合同中所有序号为 num的料件（表体）数据
     **/
    public List findContractImgBySeqNum(Request request, WJContract contract, Integer num);

    /**
     * 查看对应合同中有无未上报的修改数据
     */
    public boolean checkCanChange(Request request, String WJContractID);

    /*
     * 按合同表体商品计算其已内销商品的数量
     * */
    public List findCredemceForCheck(Request request, WJContract wjC, boolean isImp);

    /*
     *  通过用合同核销和敞口核销，提出了旧合同中处于“编辑中”的修改数据
     * */
    public void deleteOldContractWhenImportContract(Request request, String str);

    /***
     * 对导入合同料件总量进行修改
     */
    public List reCountContractImg(Request request, WJContract WJC, List ctrList,
                                   boolean isImp);

    /**
     * Takes a raw list and the WJContract passed alongside it. Nothing in the signature fixes the
     * element type, so the caller must supply elements of the type the server expects, and a
     * mismatch is not caught at compile time.
     */
    public List addContractImg(Request request, List imgList, WJContract wjC);

    /**
     * Counterpart of addContractImg for WJContractExg data, with the same shape: a raw list plus a
     * WJContract going in, and a raw List coming back. The same rule about unchecked element types
     * applies.
     */
    public List addContractExg(Request request, List contractExgs, WJContract wjC);

    /**
     * Takes a list and a single WJContractExg but no WJContract, so the server can reach the
     * header only through that exg row. By contrast, addContractBomFromCredenceImg receives the
     * header explicitly.
     */
    public List addContractBomFromContractImg(Request request,
                                              List contractImgs, WJContractExg wjContractExg2);

    /**
     * Differs from addContractBomFromContractImg because it also receives the WJContract header
     * alongside the WJContractExg, so the header does not have to be derived from the exg row.
     * Both methods accept the same raw list parameter type and return a raw List.
     */
    public List addContractBomFromCredenceImg(Request request,
                                              List contractImgs, WJContract wjC, WJContractExg ctrExg);


    /**
     * 按成品查询相应BOM
     */
    public List findCredemceImg(Request request, WJContractExg ctrExgTemp);

    /**
     * Receives a header and returns one. Whatever applyNo the server sets reaches a remote client
     * only through the returned WJContract, so the caller must use the result rather than the
     * object it passed in.
     */
    public WJContract createApplyNo(Request request, WJContract wjC);

    /*找到表头下各个表体的最大的序号*/
    public List findWJContractImgSeq(Request request, WJContract wc);

    /*找到表头下各个表体的最大的序号*/
    public List findWJContractExgSeq(Request request, WJContract wc);

    /*各个表体的数量问题*/
    public Double findCountOfContractImgTotal(Request request, String imgId, boolean isImp);

    /*各个表体的数量问题*/
    public Double findCountOfContractExgTotal(Request request, String exgID);


    /*查找导入的整多台账单证*/
    public List findWJContractEdiTrImg(Request request, String applyNo);

    /*查找导入的整多台账成品*/
    public List findWJContractEdiTrExg(Request request, String applyNo);

    /*查找对应的合同的有效数据,用于多台账单证的出数用*/
    public List findWJContractImgForEdiTrImg(Request request, String applyNo);

    /*查找对应的合同的有效数据(成品),用于多台账单证的出数用*/
    public List findWJContractExgForEdiTrExg(Request request, String applyNo);

    /*增加多台账成品 按照合同成品的出数*/
    public List addContractEdiTrExgFromContractExg(Request request, List eetList, WJContract wjC);

    /*增加多台账料件 按照合同料件的出数*/
    public List addContractEdiTrImgFromContractImg(Request request, List eetiList, WJContract wjC);

    /*按序号合并多台账成品*/
    public List innerMergeContractEdiTrExg(Request request, String appId);

    /*按序号合并多台账料件*/
    public List innerMergeContractEdiTrImg(Request request, String appId);

    //查找表体table对应的BOM申报的是不是为1
    public Integer checkAllWJContractBomsIsBuInByExgID(Request request, String exgID, String appNo);

    /*查询这个合同号是否可以导入*/
    public boolean checkIsCanImportContract(Request request, String applyNO);

    /**
     * Header-level companion of checkAllWJContractBomsIsBuInByExgID. That method takes an exgID
     * plus an appNo and answers with one Integer, while this one needs only the header ID and
     * answers with a List, which leaves room for several results under one header.
     */
    public List checkAllWJContractBomsIsBuInByHeadID(Request request, String hID);

    /*判断出可以单耗关联的成品*/
    public List checkContractExgHasBom(Request request, String imgID);

    //查询 Code.List 中 CodeID=16 的原始数据
    public List getBaseListOfContractCheck(Request request);

    //会合同数据转化为数字
    public HashMap getListOfContractCheck(Request request, WJContract wj);

    /*按核销后合同进行查询*/
    public Hashtable<Integer, Double> getBeforeCpPrice(Request request, WJContract wj);

    // 返回所有合同备案的BOM经营单位
    public List findWJContractCountByOwnerCode(Request request);

    //保存合同表头 和 往来两遍保存
    public WJContract synContractWhenImportFromFile(Request request, WJContract wj, Map<Integer, Integer> contractSeqNum);

    /*转化MESSAGE类为WJContract*/
    public List getContractFromHgData(Request request, List le);

    /*修改applyCodeID=''的&& CopAproveCode='无'的applyNo成currNo的值*/
    public void makeApplyHgMessage(Request request, List ctrlist);

    /*
     * 异地报关：
     * 抓取上报异地报关的合同；
     * */
    public List findHgHead(Request request);

    /*将异地报关上送成功的合同格式删除*/
    public void deleteHgHeads(Request request, List list0);

    /*通过合同号和表体等找对应的合同*/
    public WJContract findWJContract(Request request, String applyNO, String TSOwnerCode, String tradeMethod);

    /*修改正常合同后，修改合同（除了“未上报”的）、料件、成品的逐条下的状态（“上报修改”、“上报新增”、“上报删除”）
     * applyNO:修改合同表头的申请号
     * */
    public void changeModifyMark(Request request, String applyNO);

    /* 查找出未经过生成的异地报关数据的合同*/
    public void makeApplyHgMessage(Request request, String currNo4);

    /*查找对应合同的异地报关数据*/
    public List findHgHead(Request request, String currNo3);

    //判断某合同是否符合规定
    public List checkData(Request req, WJContract wj);

    /*
     * 按导入的文本成品成品，计算对应的成品单耗
     * */
    public WJContractExg reCountExgUnitCost(Request req, WJContractExg wjContractExg);

    /*
     * 按导入的文本成品成品，计算对应的所有的成品的单耗
     * */
    public List reCountAllExgUnitCost(Request req, String wjContractID);


    /*按合同中的序号找到BOM*/
    public List findWJContractBomByImgSeqNum(Request request, WJContract wjC, Integer seqNum);

    /**
     * 取得服务器的当前时间
     */
    public Date getNowTime();
}
