/*
 * Order lookup that finds team bookings for a guest relative to the current time. It uses a stored
 * HQL template and passes its values in the parameter array.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelOrderDao;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotelOrderDao extends BaseDao<HotelOrder> implements
		IHotelOrderDao {
	
	/**
	 * 根据团队客人获取预订
	 * @param id 团队客人ID
	 */
	@Override
	public List<HotelOrder> getOrderByGuestIdAndType(Integer id) {
		// The current time is read on every call and passed as a Timestamp, so the same guest can
		// yield different results later.
		long currTime = System.currentTimeMillis();
		List<HotelOrder> orderList = this.findEntity(
				SQLUtil.getHQL("hotel.orderDao.getOrderByIdAndTimeAndType"), 
				new Object[]{ id, new Timestamp(currTime), HotelConstUtil.GUEST_TYPE_TEAM });
		return orderList;
	}

}
