/*
 * Shows a JasperReports report in a dialog owned by the FmMain window, made from a file name, an
 * input stream or a filled JasperPrint. Each constructor first runs initComponents, which creates
 * the main panel and sizes the dialog to the screen, and then adds a BswJRViewer to that panel.
 * The static viewReport methods build the dialog and show it, and the two-argument constructors
 * and viewReport overloads default to modal. Closing the window clears the viewer and drops it, so
 * setPrint, setSave, changeBtnPrintActionListener and getViewer must be used before the window
 * closes. main starts the viewer from command-line flags.
 */
package com.galtelix.jptds.client.common;

import com.galtelix.client.windows.form.FmMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

/**
 * This frame displays a JRViewer object.
 */
public class DgReportViewer extends JDialog {
	/**
	 * Set in every constructor and set to null in exitForm; the delegating methods below
	 * dereference it.
	 */
	private BswJRViewer viewer = null;
	
	/**
	 * 获取报表查看器
	 */
	public JRViewer getViewer(){
		return viewer;
	}
	
	private static final long serialVersionUID = 1L;
	private JPanel pnlMain = null;

	/**
	 * Create a new frame to display the document specified by the File object.
	 */
	public DgReportViewer(String sourceFile, boolean isXMLFile, boolean isModal)
			throws JRException {
		super(FmMain.getInstance());
		this.setModal(isModal);
		initComponents();

		// pnlMain only exists after initComponents, so the viewer is created and added after that
		// call.
		viewer = new BswJRViewer(sourceFile, isXMLFile);

		pnlMain.add(viewer, BorderLayout.CENTER);
	}

	public DgReportViewer(String sourceFile, boolean isXMLFile)
			throws JRException {
		this(sourceFile, isXMLFile, true);
	}

	/**
	 * Create a new frame to display the report document specified by the
	 * InputStream object.
	 */
	public DgReportViewer(InputStream is, boolean isXMLFile, boolean isModal)
			throws JRException {
		super(FmMain.getInstance());
		this.setModal(isModal);
		initComponents();

		viewer = new BswJRViewer(is, isXMLFile);

		pnlMain.add(viewer, BorderLayout.CENTER);
	}

	public DgReportViewer(InputStream is, boolean isXMLFile) throws JRException {
		this(is, isXMLFile, true);
	}

	/**
	 * Create a new frame to display the report document specified by the
	 * JasperPrint object.
	 */
	public DgReportViewer(JasperPrint jasperPrint, boolean isModal)
			throws JRException {
		super(FmMain.getInstance());
		initComponents();
		this.setModal(isModal);

		viewer = new BswJRViewer(jasperPrint);
		// For a filled JasperPrint, printing starts on and saving off; callers can change both
		// through setPrint and setSave.
		viewer.setPrint(true);
		viewer.setSave(false);

		pnlMain.add(viewer, BorderLayout.CENTER);
	}

	public DgReportViewer(JasperPrint jasperPrint) throws JRException {
		this(jasperPrint, true);
	}

	private void initComponents() {
		this.setTitle("报表预览");

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		pnlMain = new JPanel();
		pnlMain.setLayout(new BorderLayout());
		getContentPane().add(pnlMain, BorderLayout.CENTER);
		// pack is followed by setSize, so the final size is the screen size less 25 pixels of
		// height, for example 1920 by 1055 on a 1920 by 1080 screen.
		pack();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		this.setSize(new Dimension(toolkit.getScreenSize().width,
				toolkit.getScreenSize().height - 25));
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	@Override
	public void setVisible(boolean b) {
		// Each show or hide first moves the dialog to the top-left corner, so it lines up with the
		// full-screen size from initComponents.
		this.setLocation(0, 0);
		super.setVisible(b);
	}

	/**
	 * Runs from windowClosing, before DISPOSE_ON_CLOSE disposes the dialog; it frees the report
	 * held by the viewer and empties the content pane.
	 */
	private void exitForm(WindowEvent evt) {
		this.setVisible(false);
		// 清除查看器持有的报表并释放引用
		viewer.clear();
		viewer = null;
		getContentPane().removeAll();
	}

	/**
	 * Main method.
	 */
	public static void main(String[] args) {
		String fileName = null;
		boolean isXMLFile = false;

		// Each argument is checked against both flags: "-Fsales.jrxml" gives fileName
		// "sales.jrxml", the last -F wins, and any argument starting with -XML sets the XML flag.
		// With no -F, fileName stays null and is still passed on.
		for (int k = 0; args.length > k; k++) {
			if (args[k].startsWith("-F")) {
				fileName = args[k].substring(2);
			}

			if (args[k].startsWith("-XML")) {
				isXMLFile = true;
			}
		}

		try {
			viewReport(fileName, isXMLFile);
		} catch (JRException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Show command-line arguments.
	 */
	private static void usage() {
		System.out.println("DgReportViewer usage:");
		System.out.println("\tjava DgReportViewer -XML -Ffile");
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @param sourceFile
	 * @param isXMLFile
	 * @throws JRException
	 */
	public static void viewReport(String sourceFile, boolean isXMLFile)
			throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(sourceFile, isXMLFile,
				true);
		jasperViewer.setVisible(true);
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @throws JRException
	 */
	public static void viewReport(InputStream is, boolean isXMLFile)
			throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(is, isXMLFile, true);
		jasperViewer.setVisible(true);
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @throws JRException
	 */
	public static void viewReport(JasperPrint jasperPrint) throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(jasperPrint, true);
		jasperViewer.setVisible(true);
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @param sourceFile
	 * @param isXMLFile
	 * @throws JRException
	 */
	public static void viewReport(String sourceFile, boolean isXMLFile,
			boolean isModal) throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(sourceFile, isXMLFile,
				isModal);
		jasperViewer.setVisible(true);
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @throws JRException
	 */
	public static void viewReport(InputStream is, boolean isXMLFile,
			boolean isModal) throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(is, isXMLFile, isModal);
		jasperViewer.setVisible(true);
	}

	/**
	 * 供外部程序调用的入口。
	 * 
	 * @throws JRException
	 */
	public static void viewReport(JasperPrint jasperPrint, boolean isModal)
			throws JRException {
		DgReportViewer jasperViewer = new DgReportViewer(jasperPrint, isModal);
		jasperViewer.setVisible(true);
	}

	/**
	 * A null argument counts as true, so null enables printing; setSave treats null the same way.
	 */
	public void setPrint(Boolean f) {
		if (f == null) {
			this.viewer.setPrint(true);
		} else {
			this.viewer.setPrint(f);
		}
	}

	public void setSave(Boolean f) {
		if (f == null) {
			this.viewer.setSave(true);
		} else {
			this.viewer.setSave(f);
		}
	}
	
	//设置自定义打印按钮
	public void changeBtnPrintActionListener() {
		this.viewer.changeBtnPrintActionListener();
	}
}
