package com.galtelix.jptds.acluser.dao;

import com.galtelix.jptds.common.BaseDaoImpl;

/**
 * 用户与权限的数据访问
 */
public class AclUserDao extends BaseDaoImpl {

}
