/*
 * Spring repository implementing IBaseCertTypeDao; all of its data access comes from the generic
 * BaseDao.
 */
package com.zk.base.dao.impl;

import com.zk.base.dao.IBaseCertTypeDao;
import com.zk.base.entity.BaseCertType;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class BaseCertTypeDao extends BaseDao<BaseCertType> implements IBaseCertTypeDao {

}
