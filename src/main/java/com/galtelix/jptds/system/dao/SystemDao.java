package com.galtelix.jptds.system.dao;

import com.galtelix.jptds.common.BaseDaoImpl;

/**
 * 系统管理的数据访问
 */
public class SystemDao extends BaseDaoImpl {

}
