/*
 * Extends IBaseDao for HotelTourGroup with one name-based lookup that returns a list of groups.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelTourGroupDao extends IBaseDao<HotelTourGroup> {
	public List<HotelTourGroup> findLikeByName(String name);
	
}
