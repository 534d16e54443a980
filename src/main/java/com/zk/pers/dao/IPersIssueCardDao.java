/*
 * Data-access contract for PersIssueCard, with every method inherited from IBaseDao.
 */
package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersIssueCard;

public interface IPersIssueCardDao extends IBaseDao<PersIssueCard> {

}
