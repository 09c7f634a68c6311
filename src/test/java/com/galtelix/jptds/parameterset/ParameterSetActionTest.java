/*
 * Checks declaration parameters. Before anything is saved, findParameterSet returns a default for
 * each type. Once a value is saved for the signed-in company, that value is returned and stored
 * under the company's code, while another company still gets the default. CommonVars keeps a
 * cached value per type until clearParameterSetTypeCache is called. After each test, the company's
 * rows are deleted and the cache is cleared.
 */
package com.galtelix.jptds.parameterset;

import com.galtelix.jptds.TestSession;
import static org.junit.Assert.*;

import com.galtelix.jptds.client.common.CommonVars;
import com.galtelix.jptds.common.ParameterSetType;
import com.galtelix.jptds.common.Request;
import com.galtelix.jptds.parameterset.action.ParameterSetAction;
import com.galtelix.jptds.parameterset.entity.ParameterSet;
import com.galtelix.jptds.system.entity.Company;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 申报参数：默认值、保存后按企业读出、客户端缓存与清空
 */
public class ParameterSetActionTest {

	/**
	 * JUnit creates a new instance for each test, so each test gets its own company code.
	 */
	private final String companyCode = "ct" + System.nanoTime();

	@After
	public void clean() {
		new JdbcTemplate((DataSource) CommonVars.getApplicationContext().getBean("dataSource"))
				.update("delete from parameterset where companycode = ?", companyCode);
		CommonVars.clearParameterSetTypeCache();
	}

	@Test
	public void storedValueReplacesDefaultPerCompany() {
		Request req = TestSession.signIn(TestSession.company(companyCode, null));
		ParameterSetAction action = (ParameterSetAction) CommonVars.getApplicationContext().getBean("parameterSetAction");
		int money = ParameterSetType.SALEIN_IMG_MONEY;

		assertEquals("5", action.findParameterSet(req, money));
		assertEquals("2", action.findParameterSet(req, ParameterSetType.CONTRACT_BOM_WASTE_RATE));
		// Clearing here makes the cache load the default now, before the save. The cached 5 is
		// expected to outlast the save further down.
		CommonVars.clearParameterSetTypeCache();
		assertEquals(5, CommonVars.getParameterSetCacheByType(money));

		ParameterSet p = new ParameterSet();
		p.setParameterType(money);
		p.setParameterValue("2");
		// The company code is not set on p. Loading it back shows the code taken from the
		// signed-in company.
		action.saveOrUpdate(req, p);
		assertEquals("2", action.findParameterSet(req, money));
		assertEquals(1, action.findParameterSetByType(req, money).size());
		// Exactly one row, both for the type and in total, because the company has no other
		// parameters.
		assertEquals(1, action.findParameterSet(req).size());
		assertEquals(companyCode, ((ParameterSet) action.load(req, ParameterSet.class, p.getId())).getCompanyCode());
		// another company still gets the default
		Company other = new Company();
		other.setCode(companyCode + "x");
		// Same session and user but another company code, which has nothing stored.
		assertEquals("5", action.findParameterSet(new Request(req.getSessionId(), req.getUser(), other), money));

		// the client keeps its cached value until the cache is cleared
		assertEquals(5, CommonVars.getParameterSetCacheByType(money));
		CommonVars.clearParameterSetTypeCache();
		// Only after clearing does the cache reload and return the saved 2.
		assertEquals(2, CommonVars.getParameterSetCacheByType(money));
	}
}
