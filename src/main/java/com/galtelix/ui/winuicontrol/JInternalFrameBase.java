/*
 * Internal frame base that is resizable, closable, maximizable and iconifiable, with JDialogBase's
 * Enter-key focus chain.
 */
package com.galtelix.ui.winuicontrol;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * 主窗口桌面里的子窗体基类
 */
public class JInternalFrameBase extends JInternalFrame {

	public JInternalFrameBase() {
		super("", true, true, true, true);
	}

	/**
	 * 回车时焦点按列表次序移到下一个组件（空项跳过）
	 */
	public void setComponentFocusList(List components) {
		JDialogBase.setFocusList(components);
	}
}
