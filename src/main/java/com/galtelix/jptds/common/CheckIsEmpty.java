/*
 * Checks entity objects for empty or zero-valued fields and returns ErrorMessage entries
 * describing each problem. An instance plays one of two roles: a field rule (field name, display
 * name, key flag) or a target (entity, module title, list of rules). getIsEmptyHint walks each
 * target's fields, inherited ones included, and passes every field to getIsEmptyHintDetail, which
 * compares it with every rule. The static keyHit, shared across calls, holds the key field's name
 * and value as a message prefix, which is why the entry point is synchronized.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.contract.entity.ErrorMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckIsEmpty {
	
		private String title; // 验证的模块
		
		private String fileds;	//验证的哪个字段
		
		private String filedCn; //验证字段中文
		
		private Object object = null;  //方法里的实体对象
		
		private List list = null;	//实体对象里面明细集合
		
		private Boolean keyFiled=false;    //是否为表主键
		
		/**
		 * Reset for each target and set when a key rule's field is visited. Only messages made
		 * after that visit carry the prefix, so field order decides which messages show it.
		 */
		private static String keyHit="";
		
		public Boolean getKeyFiled() {
			return keyFiled;
		}

		public void setKeyFiled(Boolean keyFiled) {
			this.keyFiled = keyFiled;
		}

		public List getList() {
			return list;
		}

		public void setList(List list) {
			this.list = list;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}

		public String getFiledCn() {
			return filedCn;
		}

		public void setFiledCn(String filedCn) {
			this.filedCn = filedCn;
		}

		public String getFileds() {
			return fileds;
		}

		public void setFileds(String fileds) {
			this.fileds = fileds;
		}

		/**
		 * 验证字段名\中文\是否为表主键
		 * @param fileds
		 * @param filedCn
		 * @param keyFiled
		 */
		public CheckIsEmpty(String fileds,String filedCn,boolean keyFiled){
			//验证的字段名
			setFileds(fileds);
			//验证的字段中文名
			setFiledCn(filedCn);
			//是否为关键字段
			setKeyFiled(keyFiled);
		}
		
		
		/**
		 * 验证的实体对象
		 * @param object
		 * @param title
		 * @param list 
		 */
		public CheckIsEmpty(Object object,String title,List list){
			//验证的实体对象
			setObject(object);
			
			//验证的模块
			setTitle(title);
			
			// 明细集合
			setList(list);
		}
		
		/**
		 * 错误信息提示
		 */
		public static synchronized List getIsEmptyHint(List ls){
			//错误信息list集合
			List errList=new ArrayList();
			
			for(int i=0;i<ls.size();i++){
				keyHit="";
				CheckIsEmpty check=(CheckIsEmpty)ls.get(i);
				//验证的实体对象
				Object obj= check.getObject();
				List listDetail=check.getList();
				//验证的模块提示
				String tilte=check.getTitle();
				//判断是否为空
				if(obj==null){
					// A null entity adds one message and returns at once, so later targets in ls
					// are not checked.
					ErrorMessage em=new ErrorMessage();
					em.setTitle(tilte);
					em.setCheckDate(new Date());
					em.setMessage(keyHit+tilte+"不可为空");
					errList.add(em);
					return errList;
				}
				
				//用来存放实体和父类的所有属性
				List<Field> fields = new ArrayList<Field>();
				Field field;
				Class c = obj.getClass();
				// 初始化字段数组
				initDeclaredFields(c, fields);
				// 运行类每个属性
				for (int m = 0; m < fields.size(); m++) {
					// 取出每个属性
					field = fields.get(m);
					// 由于jdk的安全机制,在运行时需要激活属性的可访问标志
					field.setAccessible(true);
					// 检查该属性
					errList=getIsEmptyHintDetail(listDetail,field, obj,errList,tilte);
				}
				
				
			}
			
			return errList;
		}
		
		private static List getIsEmptyHintDetail(List ls,Field field, Object obj,List errList,String tilte){
		
			String filedName=field.getName();
			// Compares simple type names, so only the wrappers Double and Integer get the zero
			// test. A primitive int or double falls to the other branch, where 0 prints as "0" or
			// "0.0" and is not flagged.
			Object filedType=field.getType().getSimpleName();
			// 验证字段是否为空
			for(int i=0;i<ls.size();i++){
				CheckIsEmpty check=(CheckIsEmpty)ls.get(i);
				String hit = "【"+check.getFiledCn()+"】不可";;
				String fileds =check.getFileds();
				// 是否为关键字段
				boolean keyFiled=check.getKeyFiled();
				ErrorMessage em = new ErrorMessage();
				
				if(!"".equals(filedName)){
					if (fileds.equals(filedName)) {
						try {
							Object values = field.get(obj);
							
							//提示关键字
							if(keyFiled){
								keyHit="【"+check.getFiledCn()+values+"】";
							}
							//是否为像数字，integer，double类型
							if("Double".equals(filedType) || "Integer".equals(filedType)){
								//数值等于零时提示
								if(values!=null){
									// Zero is detected by its text: Double 0.0 prints "0.0" and
									// Integer 0 prints "0"; a null number is not reported. For the
									// rule (amount, 数量, false) with amount = 0.0, the message is
									// 【数量】不可等于零.
									if("0.0".equals(values.toString()) || "0".equals(values.toString())){
										em.setTitle(tilte);
										em.setCheckDate(new Date());
										em.setMessage(keyHit+hit+"等于零");
										errList.add(em);
									}
								}
							}else{
								//如果是其他类型
								
								if(values==null || "".equals(values.toString())){
									em.setTitle(tilte);
									em.setCheckDate(new Date());
									em.setMessage(keyHit+hit+"为空");
									errList.add(em);
								}
								
							}
						} catch (Exception e) {
							// A failed read is printed, and that rule yields no message for this
							// field.
							e.printStackTrace();
						}

					}
				}
			}
			return errList;
		}
		/**
		 * 初始化类属性及其父类所有的属性
		 * @param clazz
		 * @param lists
		 */
		private static void initDeclaredFields(Class clazz, List<Field> lists) {
			// 取classs所有字段
			Field[] fields = clazz.getDeclaredFields();
			// Recurses up to Object and collects static and private fields too. A subclass field
			// that hides a parent field of the same name is checked twice.
			for (Field f : fields) {
				lists.add(f);
			}
			// 取classs父类所有字段
			if (clazz.getSuperclass() != null) {
				initDeclaredFields(clazz.getSuperclass(), lists);
			}
		}

}
