/*
 * Spring repository for HotelTimeSeg that adds nothing to the inherited BaseDao operations.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.hotel.dao.IHotelTimeSegDao;
import com.zk.hotel.entity.HotelTimeSeg;

import org.springframework.stereotype.Repository;

@Repository
public class HotelTimeSegDao extends BaseDao<HotelTimeSeg>implements
		IHotelTimeSegDao {
	
	
}
