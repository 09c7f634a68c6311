package com.galtelix.jptds.client.common;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * 控件设置
 */
public class ComponentControl {

	/**
	 * 数值输入框离开时保留输入的值
	 */
	public static void component(Component c) {
		// With COMMIT, valid text becomes the value when focus leaves and invalid text stays
		// without changing the value; components other than formatted fields are ignored.
		if (c instanceof JFormattedTextField) {
			((JFormattedTextField) c).setFocusLostBehavior(JFormattedTextField.COMMIT);
		}
	}

	/**
	 * 数值输入框：不分组，最多 fractionDigits 位小数
	 */
	public static void setFormatterFactory(JFormattedTextField tf, int fractionDigits) {
		// With fractionDigits 2, 1234.567 displays as 1234.57, with no grouping separator.
		DecimalFormat format = new DecimalFormat();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(fractionDigits);
		NumberFormatter formatter = new NumberFormatter(format);
		// Makes the field's value a Double.
		formatter.setValueClass(Double.class);
		tf.setFormatterFactory(new DefaultFormatterFactory(formatter));
	}
}
