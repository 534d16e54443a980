/*
 * Data-access contract for PersDepartment, with every method inherited from IBaseDao.
 */
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersDepartment;

public interface IPersDepartmentDao extends IBaseDao<PersDepartment> {

}
