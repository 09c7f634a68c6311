/*
 * Saves a bundled Excel template: a save dialog asks for the target, the stream is copied there,
 * and a message box reports success or the failure message.
 */
package com.galtelix.jptds.client.common;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 把随程序带的 Excel 样本另存到用户选的位置
 */
public class ExportXlsUtils {

	public static void exportExcelFile(InputStream excelStream, Component parent) {
		exportExcelFile(excelStream, parent, null);
	}

	public static void exportExcelFile(InputStream excelStream, Component parent, String fileName) {
		// try-with-resources closes the given stream on every path, including when the user
		// cancels.
		try (InputStream in = excelStream) {
			JFileChooser chooser = new JFileChooser();
			if (fileName != null) {
				chooser.setSelectedFile(new File(fileName));
			}
			if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = chooser.getSelectedFile();
			// A name without .xls in any letter case gets it appended: report becomes report.xls,
			// and Report.XLS stays as it is.
			if (!file.getName().toLowerCase().endsWith(".xls")) {
				file = new File(file.getPath() + ".xls");
			}
			// An existing file is overwritten without asking.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			JOptionPane.showMessageDialog(parent, "导出成功：" + file.getPath(), "提示", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, "导出失败：" + e.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
		}
	}
}
