/*
 * JRViewer subclass. Each constructor calls changeBtnPrintActionListener after super has built the
 * toolbar, so the print button always uses the replacement behaviour. setPrint and setSave toggle
 * visibility of the inherited print and save buttons.
 */
package com.galtelix.jptds.client.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JRViewer;

/**
 * 报表查看器：可隐藏打印、保存按钮；打印按钮送本机的打印服务，没有打印机时提示
 */
public class BswJRViewer extends JRViewer {

	public BswJRViewer(String sourceFile, boolean isXML) throws JRException {
		super(sourceFile, isXML);
		// Must run after super, because btnPrint only exists once JRViewer has built its toolbar.
		changeBtnPrintActionListener();
	}

	public BswJRViewer(InputStream is, boolean isXML) throws JRException {
		super(is, isXML);
		changeBtnPrintActionListener();
	}

	public BswJRViewer(JasperPrint jasperPrint) {
		super(jasperPrint);
		changeBtnPrintActionListener();
	}

	public void setPrint(boolean b) {
		btnPrint.setVisible(b);
	}

	public void setSave(boolean b) {
		btnSave.setVisible(b);
	}

	/**
	 * 打印按钮改为在事件线程中弹出打印对话框打印当前报表；本机没有打印服务时只提示
	 */
	public void changeBtnPrintActionListener() {
		// Every existing listener, including the default one, is removed, so only the listener
		// added below runs, even if this method is called twice.
		for (ActionListener l : btnPrint.getActionListeners()) {
			btnPrint.removeActionListener(l);
		}
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passing null for both arguments lists every print service; zero means nothing to
				// print to.
				if (PrintServiceLookup.lookupPrintServices(null, null).length == 0) {
					JOptionPane.showMessageDialog(BswJRViewer.this, "本机没有可用的打印机，不能打印！", "提示",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				try {
					// The field is declared on JRViewer, so it is looked up there and made
					// accessible to read the report currently shown.
					Field f = JRViewer.class.getDeclaredField("jasperPrint");
					f.setAccessible(true);
					// true makes JasperReports show the print dialog before printing.
					JasperPrintManager.printReport((JasperPrint) f.get(BswJRViewer.this), true);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(BswJRViewer.this, "打印失败：" + ex.getMessage());
				}
			}
		});
	}
}
