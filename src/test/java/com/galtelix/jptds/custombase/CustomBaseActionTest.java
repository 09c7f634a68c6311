/*
 * Checks CustomBaseAction's code-table lookups, the client CustomBaseList cache, the split of
 * restriction categories by ioFlag, and paged and like queries on restricted goods and complex
 * codes. init sets up ACL users, fetches the beans and inserts fixtures with plain JDBC, all under
 * one unique TAG. The fixtures are one import category holding three goods, two named 棉+TAG and
 * one 铜+TAG, and three complex codes TAG1 to TAG3. clean deletes them, together with the unit row
 * one test adds. Every test signs in with a null company.
 */
package com.galtelix.jptds.custombase;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.jptds.acluser.action.AclUserAction;
import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.client.common.CustomBaseList;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.custombase.action.CustomBaseAction;
import com.galtelix.jptds.custombase.entity.Restricted;
import com.galtelix.jptds.custombase.entity.Restrictions;
import com.galtelix.jptds.custombase.entity.Trade;
import com.galtelix.jptds.custombase.entity.Unit;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 代码表、管制类别与管制商品、商品编码分页，经 Spring 上下文里的 customBaseAction
 */
public class CustomBaseActionTest {

	/**
	 * Unique for each run. It serves as code, name and prefix, so a like on TAG matches only these
	 * fixtures and cleanup can delete by it.
	 */
	private static final String TAG = "ct" + System.nanoTime();

	private static CustomBaseAction action;

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void init() {
		AclUserAction aclUserAction = (AclUserAction) CommonVars.getApplicationContext().getBean("aclUserAction");
		aclUserAction.initAclUser();
		action = (CustomBaseAction) CommonVars.getApplicationContext().getBean("customBaseAction");
		jdbc = new JdbcTemplate((DataSource) CommonVars.getApplicationContext().getBean("dataSource"));
		// input: one import category with three goods, three HS codes
		jdbc.update("insert into restrictions (code, name, ioflag, optlock) values (?, ?, 'I', 0)", TAG, TAG);
		for (int i = 1; i <= 3; i++) {
			// The goods' ids and codes are TAG1 to TAG3, all in category TAG. Only the third is
			// named 铜+TAG, which gives the 2 and 1 name counts asserted below.
			jdbc.update("insert into restricted (id, code, name, restrictions, optlock) values (?, ?, ?, ?, 0)",
					TAG + i, TAG + i, (i == 3 ? "铜" : "棉") + TAG, TAG);
			// Sharing the TAG prefix, these three codes are exactly what a code like on TAG
			// counts.
			jdbc.update("insert into complex (code, name, firstunit, optlock) values (?, ?, '035', 0)", TAG + i, "HS" + i);
		}
	}

	@AfterClass
	public static void clean() {
		// Goods are deleted before the category they refer to.
		jdbc.update("delete from restricted where restrictions = ?", TAG);
		jdbc.update("delete from restrictions where code = ?", TAG);
		jdbc.update("delete from complex where code like ?", TAG + "%");
		// Removes the unit that clientListsStayCachedUntilEmptied inserts. The delete does nothing
		// if that test did not run.
		jdbc.update("delete from unit where code = ?", TAG);
	}

	private static Request request() {
		return TestSession.signIn(null);
	}

	@Test
	public void codeTablesComeFromTheDataFile() {
		Request req = request();
		List trades = action.findCustomBase(req, "Trade");
		List<String> names = new ArrayList<String>();
		for (Object t : trades) {
			names.add(((Trade) t).getName());
		}
		assertTrue(names.contains("进料加工") && names.contains("来料加工"));
		assertFalse(action.findCustomBase(req, "CurrRate").isEmpty());
	}

	@Test
	public void clientListsStayCachedUntilEmptied() {
		Request req = request();
		CommonVars.setSessionId(req.getSessionId());
		CommonVars.setUser(req.getUser());
		CustomBaseList cache = CustomBaseList.getInstance();
		// Emptying first makes the next getUnits load fresh instead of reusing a list cached by an
		// earlier test.
		cache.emptyCustomsBaseDataCache();
		List units = cache.getUnits();
		jdbc.update("insert into unit (code, name, optlock) values (?, ?, 0)", TAG, TAG);
		// A row inserted behind the cache is not seen: the same list instance comes back until the
		// cache is emptied.
		assertSame(units, cache.getUnits());
		cache.emptyCustomsBaseDataCache();
		Unit mine = new Unit();
		mine.setCode(TAG);
		// The old list is left as it was, while the list reloaded after emptying includes the new
		// code.
		assertFalse(units.contains(mine));
		assertTrue(cache.getUnits().contains(mine));
	}

	@Test
	public void restrictionsSplitByImportAndExport() {
		Request req = request();
		List all = action.findRestrictions(req);
		List imp = action.findImpRestrictions(req);
		List exp = action.findExpRestrictions(req);
		for (Object o : imp) {
			assertEquals("I", ((Restrictions) o).getIoFlag());
		}
		for (Object o : exp) {
			assertEquals("O", ((Restrictions) o).getIoFlag());
		}
		assertFalse(exp.isEmpty());
		assertTrue(all.containsAll(imp) && all.containsAll(exp));
		Restrictions mine = new Restrictions();
		mine.setCode(TAG);
		// The fixture category was inserted with ioflag 'I', so it must be among the import
		// categories.
		assertTrue(imp.contains(mine));
	}

	@Test
	public void restrictedGoodsPagedAndFilteredByCategoryAndLike() {
		Request req = request();
		// Three goods in category TAG, in pages of size 2: the page at 0 holds two and the page at
		// 2 holds the last one.
		assertEquals(3, action.findRestrictedCountByRestrictionsCode(req, null, null, true, TAG));
		assertEquals(2, action.findRestrictedByRestrictionsCode(req, 0, 2, null, null, true, TAG).size());
		List last = action.findRestrictedByRestrictionsCode(req, 2, 2, null, null, true, TAG);
		assertEquals(1, last.size());
		assertEquals(TAG, ((Restricted) last.get(0)).getRestrictions().getCode());
		// like on a property, with and without the category
		assertEquals(2, action.findRestrictedCountByRestrictionsCode(req, "name", "棉" + TAG, true, TAG));
		assertEquals(1, action.findRestrictedCountByRestrictionsCode(req, "name", "铜", true, TAG));
		assertEquals(2, action.findRestrictedCountByRestrictionsCode(req, "name", "棉" + TAG, true, null));
		// exact match does not take a part of the name
		assertEquals(0, action.findRestrictedCountByRestrictionsCode(req, "name", "棉", false, TAG));
		// With no filter and no category, the total must reach at least 9, more than the fixtures
		// alone.
		assertTrue(action.findRestrictedCountByRestrictionsCode(req, null, null, true, null) >= 3 + 6);
	}

	@Test
	public void complexPagedWithCountAndLike() {
		Request req = request();
		// A like on TAG counts three, paged as 2 plus 1. The last argument, TAG+"2", narrows the
		// count to one, and an exact match on TAG finds nothing because no code equals TAG itself.
		assertEquals(3, action.findComplexCountByCode(req, "code", TAG, true, null));
		assertEquals(2, action.findComplex(req, 0, 2, "code", TAG, true).size());
		assertEquals(1, action.findComplex(req, 2, 2, "code", TAG, true).size());
		assertEquals(1, action.findComplexCountByCode(req, "code", TAG, true, TAG + "2"));
		assertEquals(0, action.findComplexCountByCode(req, "code", TAG, false, null));
		assertTrue(action.findComplexCountByCode(req, null, null, true, null) >= 3 + 7);
	}
}
