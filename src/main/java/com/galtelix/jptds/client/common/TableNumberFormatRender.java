/*
 * Passes 9 to NumberFormatTableRender, so every column using it formats alike.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.ui.render.NumberFormatTableRender;

/**
 * 数值列绘制器（汇率等），最多 9 位小数
 */
public class TableNumberFormatRender extends NumberFormatTableRender {

	public TableNumberFormatRender() {
		super(9);
	}
}
