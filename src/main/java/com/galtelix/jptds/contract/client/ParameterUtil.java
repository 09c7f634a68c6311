/*
 * Reflection helpers for building and inspecting bean objects. CreateInstanceByClass instantiates
 * a class and calls each public one-argument setter taking a String, int, double, long, boolean,
 * their wrappers or Date, feeding random values, with String values suffixed by eight characters
 * from excute, or false, or the current time; setters of other types are left uncalled.
 * findDeclaredObjectByFieldName reads a field by name up the superclass chain, and getFied
 * collects a class's own field names.
 */
package com.galtelix.jptds.contract.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ParameterUtil {

    /**
     * 传递进来Java类字节码Class,根据Class获取这个类对应的对象,把对象中显示的字段分别附上一个个值
     * 如果是String则为属性名加8位随机字符串，如果是数字类型则为随机数,
     * @param c
     * @return
     */
    public static Object CreateInstanceByClass(Class c) {
        Object bean = null;
        try {
            // Needs an accessible no-argument constructor; when instantiation fails the error is
            // logged and null is returned.
            bean = c.newInstance();
            // getMethods lists public methods including inherited ones, so setters declared in
            // superclasses are filled too.
            Method[] mss = c.getMethods();
            for (int i = 0; i < mss.length; i++) {
                Method ms = mss[i];
                //获取方法名称
                String name = ms.getName();
                //判断是否时Set方法。
                if (name.startsWith("set")) {
                    //只处理只有一个参数的set方法
                    Class[] cc = ms.getParameterTypes();
                    if( cc.length==1 ){
                        //获取参数对应的类的类型
                        String type = cc[0].getName();
                        try{
                            // Example: setUserName gives userName; a method named exactly "set"
                            // makes charAt(3) throw, which the inner catch prints.
                            String prop ="";
                            /**
                             * 由set方法名得到属性名: 去掉"set"后把首字母转变为小写
                             */
                            prop = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                            //如果是String，值为属性名加8位随机字符
                            if( type.equals("java.lang.String")  ){
                                // The value is the suffixed name itself, so setUserName receives
                                // something like userNameX7b2Qp0z, and the log line shows that
                                // value as both name and value.
                                prop=prop+excute(8);
                                ms.invoke(bean,prop);
                                System.out.println("给"+prop+"属性赋值为: " + prop);
                            }
                            //如果是int
                            else if( type.equals("int")  || type.equals("java.lang.Integer")  ){
                                // Full int range, negatives included; the double branch uses
                                // nextDouble, so those values fall in [0, 1).
                                Integer ss = new Random().nextInt();
                                ms.invoke(bean,ss);
                                System.out.println("给"+prop+"属性赋值为: " + ss.toString());
                            }
                            //如果是Double
                            else if( type.equals("double")  || type.equals("java.lang.Double")  ){
                                Double dou = new Random().nextDouble();
                                ms.invoke(bean,dou);
                                System.out.println("给"+prop+"属性赋值为: " + dou.toString());
                            }
                            //如果是long类型
                            else if( type.equals("long")  || type.equals("java.lang.Long")  ){
                                Long ll = new Random().nextLong();
                                ms.invoke(bean,ll);
                                System.out.println("给"+prop+"属性赋值为: " + ll.toString());
                            }
                            //如果Boolean类型,全部为false
                            else if( type.equals("boolean")  || type.equals("java.lang.Boolean") ){
                                ms.invoke(bean,new Boolean(false));
                                System.out.println("给"+prop+"属性赋值为: " + "false");
                            }
                            //如果Date类型
                            else if( type.equals("java.util.Date") ){
                                Date date = new Date();
                                ms.invoke(bean,date);
                                System.out.println("给"+prop+"属性赋值为: " + date);
                            }
                        }catch( Exception e){
                            // A failing setter is printed and the loop moves on to the next
                            // method.
                            e.printStackTrace();
                        }
                    }//判断模块结束
                }
            }
        } catch (InstantiationException ex) {
            Logger.getLogger(ParameterUtil.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ParameterUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return bean;
    }

    
    /**
     * 根据类与对象获取该对象中指定属性的值,
     * 如果这个类中没有该字段，则继续向上在父类中查找，直到父类为null，找不到时返回null
     * @param clazz 对象类
     * @param classObject 要寻找的对象
     * @param fieldName 属性名称
     * @return 该属性的值，或则null
     */
    public static Object findDeclaredObjectByFieldName(Class clazz, Object classObject,String fieldName) {
        System.out.println(clazz.toString() );
        try {
            // Looks only at fields declared in clazz; any exception, a missing field included,
            // moves the search to the superclass. Past Object the superclass is null and null
            // comes back, the same result as a found field holding null.
            Field filed = clazz.getDeclaredField(fieldName);  //获得字段
            filed.setAccessible(true); //允许访问私有字段
            return filed.get(classObject); //获得这个属性的值
        } catch (Exception e) { //如果属性类字段不存在执行catch从父类中获取
            if (clazz.getSuperclass() != null) {
                return findDeclaredObjectByFieldName(clazz.getSuperclass(), classObject,fieldName);
            }
            return null;
        }
    }

    /**
     * 获取类中声明的所有字段名称, 加入到list中。
     * @param c
     * @param list
     * @return
     */
    public static List getFied(Class c,List list){
        // A null list gets a fresh ArrayList; otherwise names are appended to the caller's list
        // and that list is returned, so repeated calls add duplicates. Inherited fields are not
        // included.
        if( list == null ){
           list = new ArrayList();
        }
         //获取类的属性（字段）
        Field[] fs = c .getDeclaredFields();
        for(int i=0;i<fs.length;i++){
            Field filed = fs[i];
            String fName = filed.getName(); //获取字段名称
            list.add(fName);
        }
        return list;
    }

    /**
     * 随机生成定长的字母数字串。作为生成String 字符串的辅助方法
     * @param length
     * @return
     */
    public static String excute(int length){
        // 62 candidate characters; nextInt(62) picks an index from 0 to 61 for each position, and
        // a length of 0 or less returns an empty string.
        StringBuffer buffer = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        StringBuffer sb = new StringBuffer();
        Random r = new Random();
        int range = buffer.length();
        for(int i=0; i<length; i++){
            sb.append(buffer.charAt(r.nextInt(range)));
        }
        return sb.toString();
    }
    /**
     * 随机生成一个整数
     */
    public int excute(){
        // An instance method, so callers need a ParameterUtil object; the result can be any int,
        // negatives included.
        Random r = new Random();
        return r.nextInt();
    }
}
