package com.galtelix.ui.winuicontrol;

import javax.swing.JFrame;

/**
 * 顶层窗口基类
 */
public class JFrameBase extends JFrame {

}
