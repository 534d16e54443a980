/*
 * Extends IBaseDao for HotelGuest with one name-based lookup that returns a list of matches.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelGuestDao extends IBaseDao<HotelGuest> {
	public List<HotelGuest> findLikeByName(String name);
	
}
