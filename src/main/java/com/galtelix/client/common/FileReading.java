/*
 * Reads import files into a list of rows, each row being a list of cell strings. Legacy .xls
 * workbooks are read through Apache POI's HSSF reader, and tab-separated text files through a
 * reader using the given charset. Both readers skip the rows before a 1-based start row. Any
 * failure is rethrown as a RuntimeException that names the file and keeps the original exception
 * as its cause.
 */
package com.galtelix.client.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 读取导入文件：Excel(.xls) 与文本文件，结果为行的列表，每行为单元格文本的列表
 */
public class FileReading {

	/**
	 * 读第一张工作表
	 */
	public static List readExcel(File file, int beginRow, Object notUsed) {
		return readExcel(file, beginRow, notUsed, 0);
	}

	/**
	 * 从第 beginRow 行（从 1 起数，0 同 1）读到最后一行；单元格按显示的文本取值，空单元格为 null，
	 * 空行为空列表。notUsed 调用处均传 null。
	 */
	public static List readExcel(File file, int beginRow, Object notUsed, int sheetIndex) {
		List rows = new ArrayList();
		DataFormatter formatter = new DataFormatter();
		// try-with-resources closes the workbook, and with it the stream, whether reading ends
		// normally or fails.
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			Sheet sheet = workbook.getSheetAt(sheetIndex);
			// The 1-based beginRow becomes a 0-based index: beginRow 3 starts at index 2, and both
			// 0 and 1 start at index 0. The bound is inclusive because getLastRowNum returns the
			// last index itself.
			for (int i = Math.max(beginRow - 1, 0); i <= sheet.getLastRowNum(); i++) {
				List cells = new ArrayList();
				Row row = sheet.getRow(i);
				// A missing row still adds an empty list, so list positions stay aligned with
				// sheet rows. getLastCellNum is one past the last cell, so j stops before it.
				for (int j = 0; row != null && j < row.getLastCellNum(); j++) {
					Cell cell = row.getCell(j);
					cells.add(cell == null ? null : formatter.formatCellValue(cell));
				}
				rows.add(cells);
			}
		} catch (Exception e) {
			throw new RuntimeException("读取文件" + file.getName() + "出错：" + e.getMessage(), e);
		}
		return rows;
	}

	/**
	 * Opens the whole workbook only to count its sheets, so callers can call readExcel for each
	 * index from 0 to count-1.
	 */
	public static int readExcelSheetCount(File file) {
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			return workbook.getNumberOfSheets();
		} catch (Exception e) {
			throw new RuntimeException("读取文件" + file.getName() + "出错：" + e.getMessage(), e);
		}
	}

	/**
	 * 读文本文件，从第 beginRow 行（从 1 起数，0 同 1）开始，每行按制表符分列
	 */
	public static List readTxt(File file, int beginRow, String charsetName) {
		List rows = new ArrayList();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
			String line;
			for (int i = 0; (line = reader.readLine()) != null; i++) {
				if (i >= beginRow - 1) {
					// The -1 limit keeps trailing empty fields: "a\t\t" gives three cells, the
					// last two empty, instead of one.
					rows.add(new ArrayList(Arrays.asList(line.split("\t", -1))));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("读取文件" + file.getName() + "出错：" + e.getMessage(), e);
		}
		return rows;
	}
}
