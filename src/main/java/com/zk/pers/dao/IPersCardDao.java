/*
 * Data-access contract for PersCard, with every method inherited from IBaseDao.
 */
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersCard;

public interface IPersCardDao extends IBaseDao<PersCard> {

}
