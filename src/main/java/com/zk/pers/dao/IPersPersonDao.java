/*
 * Data-access contract for PersPerson, with every method inherited from IBaseDao.
 */
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonDao extends IBaseDao<PersPerson> {

}
