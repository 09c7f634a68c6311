/*
 * Writes a two-sheet .xls with POI and a GBK text file to temp files, then checks what FileReading
 * returns. The checks cover the sheet count, rows from a 1-based begin row, sheet choice by index,
 * and the text of cells and fields.
 */
package com.galtelix.client.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

public class FileReadingTest {

	@Test
	public void readsSheetsFromBeginRowAsCellText() throws Exception {
		File file = File.createTempFile("import", ".xls");
		file.deleteOnExit();
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet s0 = wb.createSheet("img");
			s0.createRow(0).createCell(0).setCellValue("序号");
			Row r = s0.createRow(1);
			r.createCell(0).setCellValue(12);
			r.createCell(2).setCellValue(1.5);
			r.createCell(3).setCellValue("钢材");
			wb.createSheet("exg").createRow(0).createCell(0).setCellValue("成品");
			wb.write(out);
		}
		assertEquals(2, FileReading.readExcelSheetCount(file));
		// rows count from 1: 2 skips the title row, 0 and 1 both start at the first
		List rows = FileReading.readExcel(file, 2, null, 0);
		assertEquals(1, rows.size());
		// The gap at cell 1 comes back as null, and the numeric 12 reads as "12", not "12.0".
		assertEquals(Arrays.asList("12", null, "1.5", "钢材"), rows.get(0));
		assertEquals(Arrays.asList(Arrays.asList("成品")), FileReading.readExcel(file, 0, null, 1));
		// Without a sheet index, two rows come back, the same number as the first sheet has.
		assertEquals(2, FileReading.readExcel(file, 0, null).size());
		assertEquals(2, FileReading.readExcel(file, 1, null, 0).size());
	}

	@Test
	public void readsGbkTextSplitByTabs() throws Exception {
		File file = File.createTempFile("import", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "标题\n料件\t\t3\n".getBytes(Charset.forName("GBK")));
		List rows = FileReading.readTxt(file, 2, "GBK");
		// An empty field between two tabs is kept as an empty string rather than dropped.
		assertEquals(Arrays.asList(Arrays.asList("料件", "", "3")), rows);
	}
}
