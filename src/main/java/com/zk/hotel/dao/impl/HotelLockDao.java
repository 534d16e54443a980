/*
 * Repository for HotelLock entities, relying only on BaseDao's generic operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelLockDao;
import com.zk.hotel.entity.HotelLock;

import org.springframework.stereotype.Repository;

@Repository
public class HotelLockDao extends BaseDao<HotelLock> implements
		IHotelLockDao {

}
