/*
 * Checks a sale-in header and its detail rows and returns every problem found as an ErrorMessage
 * list, where an empty list means nothing was flagged. All checks run; none stops the others, so a
 * single record can produce many messages. Header fields are checked first, and the RMB amount is
 * computed from an exchange rate looked up through contractAction. The rows are then loaded by
 * header id through saleInAction and checked for continuous numbering, for a mix of
 * automatic-license goods, and for required fields. Messages flagged with isAllowApply true are
 * notices rather than blocking errors.
 */
package com.galtelix.jptds.salein.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.contract.action.ContractAction;
import com.galtelix.jptds.contract.entity.ErrorMessage;
import com.galtelix.jptds.salein.action.SaleInAction;
import com.galtelix.jptds.salein.entity.SaleIn;
import com.galtelix.jptds.salein.entity.SaleInDetail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SaleinChcker {
	
	/**
	 * Loads the detail rows and the map of restricted commodity codes.
	 */
	private SaleInAction saleInAction= (SaleInAction)CommonVars.getApplicationContext().getBean("saleInAction");// 内销
	/**
	 * Used only to look up the currency's RMB exchange rate.
	 */
	private ContractAction contractAction = (ContractAction) CommonVars.getApplicationContext().getBean("contractAction");
	
	private SaleinChcker(){
		
	}
	/**
	 * Each call builds a new checker, and each new checker looks up both beans again.
	 */
	public static SaleinChcker getInstance(){
		return new SaleinChcker();
	}
	
	public List checkData(SaleIn saleIn){
		// A null flag is treated as paper declaration, so the contract approval number becomes
		// required.
		boolean isEms = saleIn.getIsEms()==null?false:saleIn.getIsEms();
		
		List l=new ArrayList();
		// A number made only of spaces counts as missing.
		if(saleIn.getApplyNo()==null || saleIn.getApplyNo().trim().equals("")){
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("申请文号不能为空");
			l.add(em);
		}
		// 纸质申报,合同批准证号不能为空
		if (!isEms) {
			if (saleIn.getContractApproveNo()==null || saleIn.getContractApproveNo().trim().equals("")) {
				ErrorMessage em=new ErrorMessage() ;
				em.setTitle("内销表头");
				em.setCheckDate(new Date());
				em.setMessage("合同批准证号不能为空");
				l.add(em);
			}
		}
		
		if (saleIn.getCurr() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("币制不能为空");
			l.add(em);
		} else {
			// 获得币制的汇率
			Double rate = contractAction.findCurrRateOfRMB(CommonVars
					.getRequest(), saleIn.getCurr());

			// With no rate found, a rate of 1 is used, so the total is treated as already being in
			// RMB.
			if (rate == null) {
				rate = 1.00;
			}
			// Example: a rate of 6.54321 rounds to 6.5432, and a total of 1000 gives 6543.20,
			// which is below 10000 and adds the notice.
			rate = round(rate, 4);

			// A null total is counted as 0 here, so the notice fires, and the separate null check
			// further down reports it as well.
			Double amount = (saleIn.getSaleInTotalMoney() == null ? 0 : saleIn.getSaleInTotalMoney());
			Double rmbAmount = round(rate * amount, 2);
			// 折人民币金额小于10000元时给出提示（仍允许申报）
			if (rmbAmount < 10000) {		
				ErrorMessage em=new ErrorMessage() ;
				em.setIsAllowApply(true);
				em.setTitle("内销表头");
				em.setCheckDate(new Date());
				em.setMessage("内销折人民币金额为:" + rmbAmount + ",小于10000元,不须向外经申报，请去海关备案");
				l.add(em);
			}
		}
		
		//校验 ,加工单位电子帐册手册号 为空校验
		if (saleIn.getCustomsEmsNo() == null || saleIn.getCustomsEmsNo().trim().equals("")) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("海关登记手册号不能为空");
			l.add(em);
		}
		// 海关登记手册号12位校验
		String tfStr =saleIn.getCustomsEmsNo();
		// An empty number is reported only as missing; a number of only spaces fails both checks,
		// because this test does not trim.
		if(tfStr!=null&&!tfStr.equals("")){
			if(tfStr.length()!=12){
				ErrorMessage em=new ErrorMessage() ;
				em.setTitle("内销表头");
				em.setCheckDate(new Date());
				em.setMessage("海关登记手册号应该是12位");
				l.add(em);
			}
		}
		
		// 校验 海关 为空校验
		if (saleIn.getCustoms() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("主管海关不能为空");
			l.add(em);
		}
		// 校验 贸易方式 为空校验
		if (saleIn.getCustomsTrade()==null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("贸易方式不能为空");
			l.add(em);
		}
		// 校验 内销总金额 为空校验
		if (saleIn.getSaleInTotalMoney() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("内销总金额不能为空");
			l.add(em);
		}
		// 校验 内销美元金额 为空校验
		if (saleIn.getSaleInTotalMoneyDollar() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("内销美元金额不能为空");
			l.add(em);
		}
		// 校验 折美元汇率 为空校验
		if (saleIn.getDollarRate() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("折美元汇率不能为空");
			l.add(em);
		}
		// 校验 申请日期 为空校验
		if (saleIn.getApplyDate() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("申请日期不能为空");
			l.add(em);
		}
		// 校验 是否集中申报 为空校验
		if (saleIn.getIsJiZhong() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("没有选择申报类型[集中申报或非集中申报]");
			l.add(em);
		}
		// 校验 是否保税核查申报 为空校验
		if (saleIn.getIsBaoShui() == null) {
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表头");
			em.setCheckDate(new Date());
			em.setMessage("没有选择申报类型[海关核查保税或非海关核查保]");
			l.add(em);
		}
		
		
		// -----------------------------表体----------------------------
		
		List dlidt = saleInAction.findSaleInDetailByHead(CommonVars.getRequest(), saleIn.getId());
		int i=0;
		if(dlidt.size()>0){
			for (; i < dlidt.size(); i++) {
				SaleInDetail dt = (SaleInDetail) dlidt.get(i);
				Integer lsNum = dt.getLsNum();
				// Example: rows numbered 1, 2, 4 fail at index 2 because 4 is not 3; one message
				// is added and the loop stops.
				if (lsNum == null || lsNum!=i+1 ) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("内销商品序号不连续，请排序后再作检查");
					l.add(em);
					break;
				}
			}
		}
		
		// 自动许可证校验
		Map mapXKZ=saleInAction.findRestrictedForXKZ(CommonVars.getRequest(), true, "I");
		int xkz=0;
		String seqNum="";
		for(i=0;i<dlidt.size();i++){
			SaleInDetail dt = (SaleInDetail) dlidt.get(i);
			String complexCode = dt.getComplexCode();
			if(mapXKZ.get(complexCode)!=null){
				xkz++;
				// Collects the lsNum of each restricted row, for example "2,5,", and the trailing
				// comma is removed below.
				seqNum = seqNum + dt.getLsNum()+",";
			}
		}
		if(seqNum.length()>1){
			seqNum=seqNum.substring(0,seqNum.length()-1);
		}
		
		// When some rows are restricted, the result is a blocking error that lists their numbers;
		// when all rows are restricted, the result is an allowed notice; when none are, no message
		// is added.
		if(xkz!=0 && xkz!=dlidt.size()){
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表体");
			em.setCheckDate(new Date());
			em.setMessage("内销商品中，部分含有自动许可证商品，自动许可证商品必须分开申报!涉证商品序号为:" + seqNum);
			l.add(em);
		}else if(xkz!=0 && xkz==dlidt.size()){
			ErrorMessage em=new ErrorMessage() ;
			em.setIsAllowApply(true);
			em.setTitle("内销表体");
			em.setCheckDate(new Date());
			em.setMessage("内销商品全部是自动许可证商品，须报省!");
			l.add(em);
			
		}
		
		
		// Messages number rows by position (s + 1), not by lsNum, so they still point to a row
		// whose lsNum is null.
		if (dlidt != null && dlidt.size() != 0) {
			for (int s = 0; s < dlidt.size(); s++) {

				SaleInDetail sd = (SaleInDetail) dlidt.get(s);

				// 序号不能为空
				if (sd.getLsNum() == null) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,序号不能为空");
					l.add(em);
				}
				// 商品编号不能为空
				if (sd.getComplexCode() == null || sd.getComplexCode().trim().equals("")) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,商品编码不能为空");
					l.add(em);
				}

				// 商品名称不能为空
				if (sd.getName() == null || sd.getName().trim().equals("")) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,商品名称不能为空");
					l.add(em);
				}

				// 单位不能为空
				if (sd.getUnit() == null ) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,单位不能为空");
					l.add(em);
				}

				// 单价不能为空
				if (sd.getUnitPrice() == null || sd.getUnitPrice() == 0) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,单价不能为空");
					l.add(em);
				}
				// 数量不能为空
				if (sd.getAmount() == null || sd.getAmount() == 0) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,数量不能为空");
					l.add(em);
				}
				// 总金额不能为空
				if (sd.getTotalMoney() == null || sd.getTotalMoney() == 0) {
					ErrorMessage em=new ErrorMessage() ;
					em.setTitle("内销表体");
					em.setCheckDate(new Date());
					em.setMessage("第" + (s + 1) + "条数据,总金额不能为空");
					l.add(em);
				}

			}
		} else {
			// With no rows, the numbering and license checks above add nothing, so this is the
			// only row message.
			ErrorMessage em=new ErrorMessage() ;
			em.setTitle("内销表体");
			em.setCheckDate(new Date());
			em.setMessage("内销表体数据不能为空");
			l.add(em);
		}
		
		return l;
	}
	
	/**
	 * Rounds half up from the exact binary value of the double; for example, round(1234.5678, 2)
	 * gives 1234.57. Zero returns at once.
	 */
	private Double round(double value, int scale) {
		if (value == 0) {
			return 0d;
		}
		// Prints every non-zero value to standard output.
		System.out.println("value"+value);
		return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP)
				.doubleValue();
	}

}
