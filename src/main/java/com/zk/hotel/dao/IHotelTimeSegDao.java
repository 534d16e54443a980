package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelTimeSeg;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelTimeSegDao extends IBaseDao<HotelTimeSeg> {

}
