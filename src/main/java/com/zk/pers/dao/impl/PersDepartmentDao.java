/*
 * Spring repository for PersDepartment, using the generic BaseDao as it stands.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import org.springframework.stereotype.Repository;

@Repository
public class PersDepartmentDao extends BaseDao<PersDepartment> implements IPersDepartmentDao {

}
