/*
 * Paging bar with previous and next buttons and a count label. Subclasses supply one page of rows,
 * the table built from them, and the total; query ties these together and sets the buttons.
 */
package com.galtelix.jptds.client.common;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.galtelix.client.util.JTableListModel;

/**
 * 分页查询条：条件由调用者自己的输入框给出，每页 length 行
 */
public abstract class PnMutiConditionQueryPage extends JPanel {

	/**
	 * Static, so the page size is shared by every bar.
	 */
	protected static int length = 100;

	private int index = 0;

	private long count = 0;

	private JButton btnPrevious = new JButton("上页");

	private JButton btnNext = new JButton("下页");

	private JLabel lbInfo = new JLabel();

	public PnMutiConditionQueryPage() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(btnPrevious);
		add(btnNext);
		add(lbInfo);
		btnPrevious.setEnabled(false);
		btnNext.setEnabled(false);
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				index -= length;
				query();
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				index += length;
				query();
			}
		});
	}

	/**
	 * 重新查询第一页
	 */
	public void setInitState() {
		index = 0;
		query();
	}

	private void query() {
		List list = getDataSource(index, length);
		// A null page is shown as an empty table; tableLoaded is a hook that does nothing here,
		// and PnCommonQueryPage overrides it.
		tableLoaded(initTable(list == null ? new ArrayList() : list));
		Long c = getDataSourceCount();
		count = c == null ? 0 : c;
		// The page count rounds up: 250 rows at 100 a page give 3 pages, and index 200 shows page
		// 3/3.
		long pages = (count + length - 1) / length;
		lbInfo.setText("共 " + count + " 条，第 " + (count == 0 ? 0 : index / length + 1) + "/" + pages + " 页");
		btnPrevious.setEnabled(index > 0);
		// Next is enabled only while rows remain beyond this page: index 200 with count 250
		// disables it.
		btnNext.setEnabled(index + length < count);
	}

	void tableLoaded(JTableListModel model) {
	}

	public abstract JTableListModel initTable(List dataSource);

	public abstract List getDataSource(int startIndex, int length);

	protected abstract Long getDataSourceCount();
}
