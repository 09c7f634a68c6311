/*
 * Checkbox renderer and editor for boolean table cells. The renderer paints one reused JCheckBox
 * with the table's selection colors. The editor creates a fresh checkbox for each edit and ends
 * editing on the first click, so the table commits the toggled value.
 */
package com.galtelix.client.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * 表格常用的绘制器与编辑器
 */
public class TableCellRenderers {

	/**
	 * 布尔值显示为复选框
	 */
	public static class TableCheckBoxRender extends JCheckBox implements TableCellRenderer {

		public TableCheckBoxRender() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Any value whose text is "true", ignoring case, shows as checked; null and any other
			// text show as unchecked.
			setSelected(value != null && Boolean.valueOf(value.toString()));
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			return this;
		}
	}

	/**
	 * 复选框编辑器：每次点击调用 actionPerformed，子类在其中写回当前行并 fireEditingStopped
	 */
	public static class CheckBoxEditor extends DefaultCellEditor implements ActionListener {

		protected JCheckBox cb;

		protected JTable table = null;

		public CheckBoxEditor(JCheckBox checkBox) {
			super(checkBox);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// A new checkbox per edit means listeners from earlier edits are not carried over.
			cb = new JCheckBox();
			cb.setSelected(value != null && Boolean.valueOf(value.toString()));
			cb.setHorizontalAlignment(SwingConstants.CENTER);
			cb.addActionListener(this);
			this.table = table;
			return cb;
		}

		public Object getCellEditorValue() {
			// Removing the listener keeps the finished checkbox from triggering this editor again;
			// the committed value is a Boolean.
			cb.removeActionListener(this);
			return cb.isSelected();
		}

		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}
}
