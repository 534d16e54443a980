package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelLevelPerson;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelLevelPersonDao extends IBaseDao<HotelLevelPerson> {

}
