/*
 * Renders numeric table cells right-aligned through a per-renderer NumberFormat that caps fraction
 * digits; any other value shows its text, and null shows an empty cell.
 */
package com.galtelix.ui.render;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 数值列绘制器：右对齐，最多保留给定位数的小数
 */
public class NumberFormatTableRender extends DefaultTableCellRenderer {

	private NumberFormat format = NumberFormat.getNumberInstance();

	public NumberFormatTableRender(int maximumFractionDigits) {
		format.setMaximumFractionDigits(maximumFractionDigits);
		// Grouping is off, so large values print without thousands separators.
		format.setGroupingUsed(false);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected void setValue(Object value) {
		setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
	}
}
