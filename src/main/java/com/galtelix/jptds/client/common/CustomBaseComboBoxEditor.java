/*
 * Makes a code-table combo box editable, so its text field shows an item's name and typed text is
 * matched back to an item by code or name. Callers take the one shared instance from getInstance
 * and call setComboBoxEditor once per box; text for both properties comes from
 * CustomBaseRender.getText.
 */
package com.galtelix.jptds.client.common;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * 代码表下拉框可录入：显示名称，录入代码或名称即选中对应的项
 */
public class CustomBaseComboBoxEditor {

	private static CustomBaseComboBoxEditor customBaseComboBoxEditor = null;

	public static synchronized CustomBaseComboBoxEditor getInstance() {
		if (customBaseComboBoxEditor == null) {
			customBaseComboBoxEditor = new CustomBaseComboBoxEditor();
		}
		return customBaseComboBoxEditor;
	}

	public void setComboBoxEditor(JComboBox comboBox) {
		setComboBoxEditor(comboBox, "code", "name");
	}

	public void setComboBoxEditor(final JComboBox comboBox, final String codeProperty,
			final String nameProperty) {
		comboBox.setEditable(true);
		comboBox.setEditor(new BasicComboBoxEditor() {
			private Object item;

			public void setItem(Object anObject) {
				item = anObject;
				editor.setText(anObject == null ? "" : CustomBaseRender.getText(anObject, nameProperty));
			}

			public Object getItem() {
				String text = editor.getText().trim();
				// Keeping the item last set while its name is still shown holds on to that exact
				// item, where the scan below would return the first item with the same name.
				if (item != null && text.equals(CustomBaseRender.getText(item, nameProperty))) {
					return item;
				}
				for (int i = 0; i < comboBox.getItemCount(); i++) {
					Object o = comboBox.getItemAt(i);
					if (text.equals(CustomBaseRender.getText(o, codeProperty))
							|| text.equals(CustomBaseRender.getText(o, nameProperty))) {
						return o;
					}
				}
				// Text that matches no item's code or name gives null, not the typed string.
				return null;
			}
		});
	}
}
