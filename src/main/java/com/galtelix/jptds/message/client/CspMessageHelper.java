/*
 * Client-side receipt viewer. It gets the cspMessageAction bean, first has the server collect any
 * pending receipt files, then for each given send id lists its receipts with notice time and
 * result text followed by their detail lines. All of it is shown in one read-only scrolling
 * message box.
 */
package com.galtelix.jptds.message.client;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.message.action.CspMessageAction;
import com.galtelix.jptds.message.entity.CspReceiptResult;
import com.galtelix.jptds.message.entity.CspReceiptResultDetail;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 查看回执：先收取外经发回的回执，再显示所给发送号的回执及明细
 */
public class CspMessageHelper {

	private static CspMessageHelper instance = null;

	/**
	 * Created lazily on first use; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized CspMessageHelper getInstance() {
		if (instance == null) {
			instance = new CspMessageHelper();
		}
		return instance;
	}

	/**
	 * @param sysType
	 *            业务类型 PtsBusinessType
	 * @param list
	 *            发送号，或带 sendId 属性的对象
	 */
	public void showCspReceiptReturnMessage(String sysType, List list) {
		CspMessageAction action = (CspMessageAction) CommonVars.getApplicationContext()
				.getBean("cspMessageAction");
		// Collecting first means receipts that arrived since the last look are included; the
		// returned list is not used, and an exception here stops before any dialog appears.
		action.downloadRecvFile(CommonVars.getRequest());
		StringBuilder sb = new StringBuilder();
		try {
			for (Object o : list) {
				// Each item is either a send id string or a bean whose sendId property is read by
				// reflection.
				String sendId = o instanceof String ? (String) o : (String) PropertyUtils
						.getProperty(o, "sendId");
				List results = action.findCspReceiptResult(CommonVars.getRequest(), sysType,
						sendId);
				// A send id with no receipts yet gets a single line with the "no receipt yet"
				// note.
				sb.append("发送号 ").append(sendId).append(results.isEmpty() ? "：还没有回执\n" : "\n");
				for (Object r : results) {
					CspReceiptResult result = (CspReceiptResult) r;
					sb.append("  ").append(result.getFormatedNoticeDate()).append("  ").append(
							CspReceiptResult.getResultDesc(sysType, result.getChkMark())).append('\n');
					for (Object d : action.findCspReceiptResultDetail(CommonVars.getRequest(),
							result)) {
						sb.append("    ").append(((CspReceiptResultDetail) d).getResultInfo()).append('\n');
					}
				}
			}
		} catch (ReflectiveOperationException ex) {
			// The checked exceptions from PropertyUtils all extend ReflectiveOperationException
			// and are rethrown unchecked.
			throw new RuntimeException(ex);
		}
		JTextArea ta = new JTextArea(sb.toString());
		ta.setEditable(false);
		JScrollPane sp = new JScrollPane(ta);
		sp.setPreferredSize(new Dimension(560, 300));
		// A null parent centres the modal box on the screen.
		JOptionPane.showMessageDialog(null, sp, "回执信息", JOptionPane.INFORMATION_MESSAGE);
	}
}
