/*
 * Immutable record of one written declaration message: the send id, file name, directory and
 * record count, plus a summary line for the user.
 */
package com.galtelix.jptds.common;

import java.io.Serializable;

/**
 * 一次申报写出的报文：发送号、文件名、所在目录、记录数
 */
public class DeclareFileInfo implements Serializable {

	private String sendId;

	private String fileName;

	private String filePath;

	private int recordCount;

	public DeclareFileInfo(String sendId, String fileName, String filePath,
			int recordCount) {
		this.sendId = sendId;
		this.fileName = fileName;
		this.filePath = filePath;
		this.recordCount = recordCount;
	}

	public String getSendId() {
		return sendId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * 给用户看的说明
	 */
	public String getFileInfoSpec() {
		// The full path is the directory, then the platform's File.separator, then the file name,
		// so filePath must not already end with a separator.
		return "申报成功！共 " + recordCount + " 条记录，发送号：" + sendId
				+ "\n报文文件：" + filePath + java.io.File.separator + fileName;
	}
}
