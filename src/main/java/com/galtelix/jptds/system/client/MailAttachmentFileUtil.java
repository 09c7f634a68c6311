/*
 * Turns a file into a MailAttachment holding its name, its size and its bytes as MIME Base64 text,
 * and writes such text back to a file. uploadFile reads the whole file into memory before encoding
 * it. convertASCStringToFile decodes the text and overwrites the target, returning true on success
 * and false when writing fails. Both close their streams in finally, and a failure while closing
 * is only logged.
 */
package com.galtelix.jptds.system.client;

import com.galtelix.jptds.system.entity.MailAttachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import java.util.Base64;

public class MailAttachmentFileUtil {

	/**
	 * 读取文件，以Base64编码存入附件
	 * 
	 * @param file
	 * @return
	 */
	public static MailAttachment uploadFile(File file) {
		MailAttachment mailAttachment = new MailAttachment();

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {

			mailAttachment.setFileName(file.getName());
			// The long byte count goes through its decimal string into a Double, so 1536 bytes
			// becomes 1536.0; File.length gives 0 for a missing file, and opening it on the next
			// lines then throws.
			mailAttachment.setFileSize(Double
					.valueOf(String.valueOf(file.length())));

			System.out.println("file size:" + file.length());
			fis = new FileInputStream(file);
			byte[] chunk = new byte[8192];
			int iChunkLen = 0;
			baos = new ByteArrayOutputStream();
			// read returns -1 at end of file, which ends the loop; each pass copies only the
			// iChunkLen bytes actually read, not the whole 8192-byte buffer.
			while ((iChunkLen = fis.read(chunk, 0, chunk.length)) > 0) {
				baos.write(chunk, 0, iChunkLen);
			}

			// The MIME encoder splits its output into lines of at most 76 characters joined by
			// CRLF.
			Base64.Encoder encoder = Base64.getMimeEncoder();

			String str = encoder.encodeToString(baos.toByteArray());
			mailAttachment.setAttachment(str);
		} catch (IOException ex) {
			// On a read failure no attachment is returned; the error is rethrown unchecked.
			throw new UncheckedIOException(ex);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(MailAttachmentFileUtil.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		return mailAttachment;
	}

	/**
	 * 将Base64字符串解码后写入文件
	 */
	public static boolean convertASCStringToFile(File file, String strBase64) {

		FileOutputStream fos = null;
		try {
			System.out.println("file size:" + file.length());
			// The MIME decoder skips line separators and other characters outside the Base64
			// alphabet, so it accepts uploadFile's output; an IllegalArgumentException from a
			// malformed string is not caught here.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			byte[] bs = decoder.decode(strBase64);

			// Opening without append truncates an existing file before the decoded bytes are
			// written.
			fos = new FileOutputStream(file);
			fos.write(bs);
			fos.flush();
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(MailAttachmentFileUtil.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		return false;
	}

}
