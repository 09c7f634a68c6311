/*
 * Finds the declared type at the end of a dotted bean property path, using JavaBeans introspection
 * one segment at a time.
 */
package com.galtelix.client.common;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * 客户端公用方法
 */
public class CommonVariables {

	/**
	 * 取类中属性（可用点号取嵌套属性）的声明类型，找不到时为 null
	 */
	public static Class getTypeByField(Class beanClass, String propertyPath) throws Exception {
		Class cls = beanClass;
		// Each segment is looked up on the type found for the previous one: for "a.b" on X, b is
		// searched in the type of X's property a.
		for (String name : propertyPath.split("\\.")) {
			Class found = null;
			for (PropertyDescriptor pd : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
				if (pd.getName().equals(name)) {
					found = pd.getPropertyType();
				}
			}
			if (found == null) {
				return null;
			}
			cls = found;
		}
		return cls;
	}
}
