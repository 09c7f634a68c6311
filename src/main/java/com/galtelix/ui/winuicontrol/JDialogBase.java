/*
 * Modal dialog base with no owner frame. It also holds the Enter-key focus chain, which
 * JInternalFrameBase reuses through the package-level setFocusList.
 */
package com.galtelix.ui.winuicontrol;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;

/**
 * 所有对话框的基类：模态对话框，setVisible(true) 返回时结果已定
 */
public class JDialogBase extends JDialog {

	public JDialogBase() {
		super((Frame) null, true);
	}

	/**
	 * 回车时焦点按列表次序移到下一个组件（空项跳过）
	 */
	public void setComponentFocusList(List components) {
		setFocusList(components);
	}

	/**
	 * Adds one key listener to each non-null component. On Enter, focus moves to the first later
	 * component that is non-null and enabled, and the last component does nothing. The list is
	 * read when the key is pressed, so later edits to it change the chain.
	 */
	static void setFocusList(final List components) {
		for (int i = 0; i < components.size(); i++) {
			if (components.get(i) == null) {
				continue;
			}
			final int index = i;
			((Component) components.get(i)).addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() != KeyEvent.VK_ENTER) {
						return;
					}
					for (int j = index + 1; j < components.size(); j++) {
						Component next = (Component) components.get(j);
						if (next != null && next.isEnabled()) {
							next.requestFocus();
							return;
						}
					}
				}
			});
		}
	}
}
