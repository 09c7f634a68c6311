/*
 * Blocks any edit that would leave the text not shaped like a number, by applying the edit to a
 * copy of the text and matching the copy against a pattern built in the constructor.
 */
package com.galtelix.jptds.contract.client;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 只放行数字形式的输入：可选负号（negativeAble）、数字、一个小数点（pointLen &gt; 0）
 */
public class NummberDocumentFilter extends DocumentFilter {

	private String pattern;

	public NummberDocumentFilter(Boolean negativeAble, int pointLen) {
		// For example, true and 2 give -?\d*(\.\d*)?, which accepts "-12."; pointLen only turns
		// the point on and does not limit the digits after it.
		pattern = (negativeAble ? "-?" : "") + "\\d*" + (pointLen > 0 ? "(\\.\\d*)?" : "");
	}

	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		// An insert is a replace of zero length, so both paths run the same check.
		replace(fb, offset, 0, text, attr);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		String s = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength()))
				.replace(offset, offset + length, text == null ? "" : text).toString();
		// "." 与 "-." 不是数字，NummberDocument 的检查会报错
		if (s.matches(pattern) && !s.matches("-?\\.")) {
			fb.replace(offset, length, text, attrs);
		}
	}
}
