/*
 * Reports the current number of rooms for the room-count license check by running an HQL count
 * query through the room biz.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelRoomLicenseBiz;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @class com.zk.hotel.biz.impl.HotelRoomLicenseBiz
 * 
 * @Description:<p>
 * 房间数授权检测BIZ
 * </p>
 */
@Service
@InmutableClassSign(module = "hotel")
public class HotelRoomLicenseBiz implements IHotelRoomLicenseBiz {
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;// 对于房间的操作类

	/**
	 * BIZ接口实现：统计系统当前拥有的房间数
	 */
	@Override
	public int getBeforeLicensedCount() {
		// The count query returns a one-element list holding a Long. The cast to int narrows it,
		// so a count above Integer.MAX_VALUE would not survive.
		@SuppressWarnings("unchecked")
		long roomCount = ((List<Long>) hotelRoomBiz.find(
				"select count(id) from HotelRoom", new Object[] {})).get(0);
		return (int) roomCount;
	}
}
