/*
 * Combo box look whose drop-down list is never narrower than a given width; the box itself keeps
 * its own size.
 */
package com.galtelix.jptds.client.common;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 下拉列表宽度不小于给定宽度的下拉框外观
 */
public class CustomBaseComboBoxUI extends BasicComboBoxUI {

	private double popupWidth;

	public CustomBaseComboBoxUI(double popupWidth) {
		this.popupWidth = popupWidth;
	}

	protected ComboPopup createPopup() {
		return new BasicComboPopup(comboBox) {
			protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
				// Only the width is raised: a box 80 wide with popupWidth 200 gets a 200-wide
				// list, and one 250 wide keeps 250.
				return super.computePopupBounds(px, py, Math.max(pw, (int) popupWidth), ph);
			}
		};
	}
}
