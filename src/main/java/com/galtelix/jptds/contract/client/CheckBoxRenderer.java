/*
 * Renders a table cell as a centred check box that is ticked only when the value equals
 * Boolean.TRUE, with the table's selection or normal background.
 */
package com.galtelix.jptds.contract.client;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 表格中以勾选框显示布尔值
 */
@SuppressWarnings("serial")
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	public CheckBoxRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Null and any non-Boolean value show as unticked rather than failing.
		setSelected(Boolean.TRUE.equals(value));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// One instance draws every cell, so each property must be set again on each call.
		return this;
	}
}
