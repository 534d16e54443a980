/*
 * DAO contract for BaseCertType with only the generic IBaseDao operations.
 */
package com.zk.base.dao;

import com.zk.base.entity.BaseCertType;
import com.zk.common.dao.generic.IBaseDao;

public interface IBaseCertTypeDao extends IBaseDao<BaseCertType> {

}
