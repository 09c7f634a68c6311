package com.galtelix.jptds.common;

import com.galtelix.jptds.message.entity.CspMessageSend;
import com.galtelix.jptds.system.entity.Company;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.DateConverter;

/**
 * 与外经交换的报文文件。The project's own plain format, for everything exchanged with the bureau:
 * declarations out; receipts, notices, backup and company files in.
 * <ul>
 * <li>Folders (jptds.properties): message.outdir for files out, message.indir for files in;
 * defaults ~/jptds/out and ~/jptds/in.</li>
 * <li>File name: {@code <sysType>-<kind>-<key>.txt}, kind DECLARE, RECEIPT, NOTICE, BACKUP or
 * COMPANY, sysType a PtsBusinessType code; e.g. 0-DECLARE-&lt;sendId&gt;.txt, 0-RECEIPT-&lt;sendId&gt;.txt,
 * 2-BACKUP-&lt;applyNo&gt;.txt.</li>
 * <li>Text in UTF-8, one item a line; a line is a tag, a tab, then its tab-separated fields. Blank
 * lines and lines starting with # are skipped. In values, backslash, tab and new line are written
 * \\, \t and \n.
 * <ul>
 * <li>{@code H} head, the first line, fields key=value: kind, sysType, sendId, declareCode
 * (company code), time (yyyy-MM-dd HH:mm:ss); a declaration adds sendEr (user); a receipt adds
 * chkMark (0 已接收, 1 审批通过, 2 审批不通过) and may add keyCode (the one record it answers,
 * e.g. a credence number or apply number).</li>
 * <li>{@code R} a record, fields property=value: in a declaration the declared record's
 * properties; in a receipt the approval fields to set on the declared records, by their property
 * names (e.g. approveNo=..., jbApproveResult=true, kzApproveDate=2026-01-05).</li>
 * <li>{@code I} one line of text (a receipt's detail lines).</li>
 * </ul></li>
 * </ul>
 */
public class CspMessageFile {

	public static final String DECLARE = "DECLARE";

	public static final String RECEIPT = "RECEIPT";

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 把报文里的文本写进实体属性，日期可为 yyyy-MM-dd [HH:mm:ss] */
	public static final BeanUtilsBean BEAN_UTILS;
	static {
		ConvertUtilsBean convert = new ConvertUtilsBean();
		DateConverter date = new DateConverter(null);
		date.setPatterns(new String[] { TIME_FORMAT, "yyyy-MM-dd" });
		convert.register(date, Date.class);
		BEAN_UTILS = new BeanUtilsBean(convert);
	}

	private static long lastSendTime;

	private final Map<String, String> head = new LinkedHashMap<String, String>();

	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

	private final List<String> infos = new ArrayList<String>();

	public Map<String, String> getHead() {
		return head;
	}

	public List<Map<String, String>> getRecords() {
		return records;
	}

	public List<String> getInfos() {
		return infos;
	}

	/** 发出目录 */
	public static File getOutDir() {
		return getDir("message.outdir", "out");
	}

	/** 收到目录 */
	public static File getInDir() {
		return getDir("message.indir", "in");
	}

	private static File getDir(String key, String name) {
		ConfigurationUtil config = ConfigurationUtil.getInstance();
		String path = config.getValue(key).trim();
		File dir = path.length() == 0 ? new File(System.getProperty("user.home"),
				"jptds" + File.separator + name) : new File(path);
		dir.mkdirs();
		return dir;
	}

	public static CspMessageFile read(File file) throws IOException {
		CspMessageFile message = new CspMessageFile();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("I\t")) {
				message.infos.add(unescape(line.substring(2)));
			} else if (line.startsWith("H\t") || line.startsWith("R\t")) {
				Map<String, String> fields = line.startsWith("H") ? message.head
						: new LinkedHashMap<String, String>();
				for (String field : line.substring(2).split("\t")) {
					int i = field.indexOf('=');
					if (i > 0) {
						fields.put(field.substring(0, i).trim(), unescape(field.substring(i + 1)));
					}
				}
				if (fields != message.head) {
					message.records.add(fields);
				}
			}
		}
		return message;
	}

	public void write(File file) throws IOException {
		StringBuilder sb = new StringBuilder();
		appendLine(sb, "H", head);
		for (Map<String, String> record : records) {
			appendLine(sb, "R", record);
		}
		for (String info : infos) {
			sb.append("I\t").append(escape(info)).append('\n');
		}
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void appendLine(StringBuilder sb, String tag, Map<String, String> fields) {
		sb.append(tag);
		for (Map.Entry<String, String> e : fields.entrySet()) {
			sb.append('\t').append(e.getKey()).append('=').append(escape(e.getValue()));
		}
		sb.append('\n');
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("\t", "\\t")
				.replace("\r", "").replace("\n", "\\n");
	}

	private static String unescape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				c = value.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 申报：把记录写成报文放进发出目录，记下一条 CspMessageSend（新的发送号）
	 *
	 * @param sysType
	 *            业务类型 PtsBusinessType
	 * @param records
	 *            要申报的记录（实体或 Map）
	 * @param properties
	 *            每条记录写出的属性，可写 unit.code 这样的路径；值为空的不写
	 */
	public static DeclareFileInfo declare(BaseDao dao, Request request, String sysType,
			List records, String... properties) {
		Company company = request.getCompany() == null ? new Company() : request.getCompany();
		String declareCode = company.getCode() == null ? "" : company.getCode();
		String sendEr = request.getUser() == null ? "" : request.getUser().getUserId();
		Date sendTime = newSendTime();
		SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
		// 发送号 = 企业编码 + 17 位时间，回执编号取其后 17 位
		String sendId = declareCode + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(sendTime);
		CspMessageFile message = new CspMessageFile();
		message.head.put("kind", DECLARE);
		message.head.put("sysType", sysType);
		message.head.put("sendId", sendId);
		message.head.put("declareCode", declareCode);
		message.head.put("sendEr", sendEr);
		message.head.put("time", timeFormat.format(sendTime));
		for (Object record : records) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (String property : properties) {
				Object value;
				try {
					value = PropertyUtils.getNestedProperty(record, property);
				} catch (NestedNullException ex) {
					value = null;
				} catch (Exception ex) {
					throw new AppException(ex);
				}
				if (value != null) { // 空值不写
					fields.put(property, value instanceof Date ? timeFormat.format((Date) value)
							: value.toString());
				}
			}
			message.records.add(fields);
		}
		File dir = getOutDir();
		String fileName = sysType + "-" + DECLARE + "-" + sendId + ".txt";
		try {
			message.write(new File(dir, fileName));
		} catch (IOException ex) {
			throw new AppException(ex);
		}
		CspMessageSend send = new CspMessageSend();
		send.setSysType(sysType);
		send.setDeclareCode(declareCode);
		send.setSendTime(sendTime);
		send.setFileName(fileName);
		send.setSendEr(sendEr);
		send.setSendId(sendId);
		send.setCompanyCode(company.getCode());
		send.setCompanyName(company.getName());
		dao.saveOrUpdate(send);
		return new DeclareFileInfo(sendId, fileName, dir.getPath(), records.size());
	}

	/** 每次申报的时间至少晚 1 毫秒，发送号不重 */
	private static synchronized Date newSendTime() {
		lastSendTime = Math.max(System.currentTimeMillis(), lastSendTime + 1);
		return new Date(lastSendTime);
	}
}
