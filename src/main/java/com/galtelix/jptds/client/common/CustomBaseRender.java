/*
 * Draws code-table items as two fixed-width labels, code then name, in one panel. getText reads
 * one named property of an item; the editable combo editor uses it too, so shown and typed text
 * agree.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.util.JTableListModel;
import com.galtelix.jptds.custombase.entity.CustomBaseEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * 代码表下拉框的显示：代码与名称两栏
 */
public class CustomBaseRender {

	private static CustomBaseRender customBaseRender = null;

	public static synchronized CustomBaseRender getInstance() {
		if (customBaseRender == null) {
			customBaseRender = new CustomBaseRender();
		}
		return customBaseRender;
	}

	/**
	 * The defaults read the properties code and name into columns 50 and 150 pixels wide.
	 */
	public ListCellRenderer getRender() {
		return getRender("code", "name", 50, 150);
	}

	public ListCellRenderer getRender(final String codeProperty, final String nameProperty,
			int codeWidth, int nameWidth) {
		final JLabel lbCode = new JLabel();
		final JLabel lbName = new JLabel();
		lbCode.setPreferredSize(new Dimension(codeWidth, 18));
		lbName.setPreferredSize(new Dimension(nameWidth, 18));
		// One panel and its two labels are built per renderer and reused for every cell, so each
		// call must reset the texts and colours.
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		panel.add(lbCode);
		panel.add(lbName);
		return (list, value, index, isSelected, cellHasFocus) -> {
			lbCode.setText(value == null ? "" : getText(value, codeProperty));
			lbName.setText(value == null ? "" : getText(value, nameProperty));
			Color fg = isSelected ? list.getSelectionForeground() : list.getForeground();
			lbCode.setForeground(fg);
			lbName.setForeground(fg);
			panel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			return panel;
		};
	}

	/**
	 * 项的某属性的文字；没有该属性的项（如 ItemProperty 的名称）取 toString
	 */
	static String getText(Object value, String property) {
		// When the property reads as null, an entity shows empty text and any other object shows
		// its toString; for example, an ItemProperty shows its name.
		Object v = JTableListModel.getPropertyValue(value, property);
		if (v == null) {
			return value instanceof CustomBaseEntity ? "" : value.toString();
		}
		return v.toString();
	}
}
