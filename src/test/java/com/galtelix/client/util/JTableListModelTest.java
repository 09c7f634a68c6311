/*
 * Tests JTableListModel through one shared JTable. model() copies the rows into a new list, builds
 * a model with name and parent.name columns, and reads the installed model back from the table.
 * The checks cover the leading row-number column, nested paths, where the current row moves on
 * add, delete and reload, the ends for previous and next, and view indexes after sort and filter.
 */
package com.galtelix.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class JTableListModelTest {

	public static class Row {
		private String name;
		private Row parent;

		public Row(String name, Row parent) {
			this.name = name;
			this.parent = parent;
		}

		public String getName() {
			return name;
		}

		public Row getParent() {
			return parent;
		}
	}

	private JTable table = new JTable();

	/**
	 * The constructor's result is discarded because the table is expected to hold the new model;
	 * reusing the same table is what the reload test relies on.
	 */
	private JTableListModel model(Row... rows) {
		new JTableListModel(table, new ArrayList(Arrays.asList(rows)), new JTableListModelAdapter() {
			public List InitColumns() {
				List list = new ArrayList();
				list.add(addColumn("名称", "name", 100));
				list.add(addColumn("上级", "parent.name", 100));
				return list;
			}
		});
		return (JTableListModel) table.getModel();
	}

	@Test
	public void rowNumberColumnComesFirstAndPathsAreNested() {
		Row top = new Row("top", null);
		JTableListModel m = model(top, new Row("child", top));
		assertEquals(3, table.getColumnCount());
		assertEquals("名称", table.getColumnName(1));
		// Column 0 shows the 1-based row number, so row index 1 gives 2.
		assertEquals(2, m.getValueAt(1, 0));
		assertEquals("child", m.getValueAt(1, 1));
		assertEquals("top", m.getValueAt(1, 2));
		assertNull(m.getValueAt(0, 2));
		assertSame(top, m.getCurrentRow());
		assertNull(m.getDataByRow(2));
	}

	@Test
	public void currentRowFollowsAddAndDelete() {
		Row a = new Row("a", null), b = new Row("b", null), c = new Row("c", null);
		JTableListModel m = model(a, b);
		m.addRow(c);
		assertSame(c, m.getCurrentRow());
		m.setSelectRow(1);
		// Deleting the selected b moves the current row to c, which takes b's index; removing the
		// last row then falls back to a.
		m.deleteRow(b);
		assertSame(c, m.getCurrentRow());
		m.deleteRows(Arrays.asList(c));
		assertSame(a, m.getCurrentRow());
		m.deleteRow(a);
		assertNull(m.getCurrentRow());
		assertEquals(0, m.getList().size());
	}

	@Test
	public void reloadShowsTheNewFirstRowToAHandlerStillHoldingTheOldModel() {
		Row a = new Row("a", null), b = new Row("b", null);
		JTableListModel old = model(a);
		Object[] shown = new Object[1];
		// The handler holds the old model, so reloading must leave that old model reporting the
		// table's new row b.
		table.getSelectionModel().addListSelectionListener(e -> shown[0] = old.getCurrentRow());
		model(b);
		assertSame(b, shown[0]);
		assertEquals(Arrays.asList(b), old.getCurrentRows());
	}

	@Test
	public void previousAndNextStopAtTheEnds() {
		Row a = new Row("a", null), b = new Row("b", null);
		JTableListModel m = model(a, b);
		assertFalse(m.hasPreviousRow());
		assertFalse(m.previousRow());
		assertSame(a, m.getCurrentRow());
		assertTrue(m.nextRow());
		assertSame(b, m.getCurrentRow());
		assertFalse(m.hasNextRow());
		assertFalse(m.nextRow());
		assertSame(b, m.getCurrentRow());
	}

	@Test
	public void filterAndSortKeepViewRowsEqualToModelRows() {
		Row a = new Row("a", null), b = new Row("b", null), c = new Row("c", null);
		JTableListModel m = model(c, a, b);
		m.sortByColumns(new int[] { 1 });
		m.setSelectRow(0);
		assertSame(a, m.getCurrentRow());
		m.filter(1, "b", false);
		assertEquals(1, table.getRowCount());
		assertSame(b, m.getCurrentRow());
		// renderers read the model by view row
		assertEquals("b", m.getValueAt(0, 1));
		// The row number follows the view, so the only filtered row shows 1.
		assertEquals(1, m.getValueAt(0, 0));
		m.filter(1, "", false);
		assertEquals(3, table.getRowCount());
	}
}
