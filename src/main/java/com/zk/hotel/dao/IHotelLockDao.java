package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLock;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelLockDao extends IBaseDao<HotelLock> {

}
