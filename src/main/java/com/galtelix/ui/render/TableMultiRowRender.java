/*
 * Renders cell text in a word-wrapping text area and makes the table row tall enough for the
 * wrapped text. The renderer returns itself, so one instance is reconfigured for every cell it
 * paints.
 */
package com.galtelix.ui.render;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * 多行绘制器：长文本在单元格内折行，行高随内容增高
 */
public class TableMultiRowRender extends JTextArea implements TableCellRenderer {

	public TableMultiRowRender() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setFont(table.getFont());
		// The width is fixed to the column's width so getPreferredSize can report the wrapped
		// height, and the large height leaves wrapping free vertically.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = Math.max(getPreferredSize().height, 16);
		// Rows only grow here, so a short cell never undoes the height set by a taller cell in the
		// same row.
		if (table.getRowHeight(row) < height) {
			table.setRowHeight(row, height);
		}
		return this;
	}
}
