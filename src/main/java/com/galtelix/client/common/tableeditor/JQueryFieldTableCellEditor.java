/*
 * Table cell editor that wraps a JQueryFiled. When editing starts, the cell's text is loaded into
 * the field, and pressing Enter in the field ends editing. On stop, any changed, non-blank text is
 * passed to the data listener, and its result replaces the text before the value is committed.
 */
package com.galtelix.client.common.tableeditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * 查询字段单元格编辑器：可点按钮选值，或输入后回车；结束编辑时输入的文本经查找确认
 */
public class JQueryFieldTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private JQueryFiled queryField;

	private JQueryFiled.QueryDataListenser queryDataListenser;

	/**
	 * Holds the text the cell had when editing began, so the lookup is skipped when the user
	 * leaves it unchanged.
	 */
	private String oldText;

	public JQueryFieldTableCellEditor(String tooltip) {
		queryField = new JQueryFiled(tooltip);
		queryField.getTextField().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	public void setQueryFormListenser(JQueryFiled.QueryFormListenser listenser) {
		queryField.setQueryFormListenser(listenser);
	}

	public void setQueryDataListenser(JQueryFiled.QueryDataListenser listenser) {
		this.queryDataListenser = listenser;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		oldText = value == null ? "" : value.toString();
		queryField.getTextField().setText(oldText);
		return queryField;
	}

	public Object getCellEditorValue() {
		return queryField.getTextField().getText();
	}

	public boolean stopCellEditing() {
		String text = queryField.getTextField().getText().trim();
		// Blank text, or text equal to oldText, is committed as typed. Otherwise a null or empty
		// lookup result empties the field, so input that finds no match is committed as empty
		// text.
		if (queryDataListenser != null && !text.equals("") && !text.equals(oldText)) {
			Object value = queryDataListenser.getQueryResult(text);
			queryField.getTextField().setText(value == null ? "" : value.toString());
		}
		return super.stopCellEditing();
	}
}
