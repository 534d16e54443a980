/*
 * Declares order lookups by guest id and by an end date.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelOrder;

import java.sql.Timestamp;
import java.util.List;

public interface IHotelOrderBiz extends IBaseBiz<HotelOrder>{

	/**
	 * Takes only the guest id; no type argument is passed.
	 */
	public List<HotelOrder> getOrderByGuestIdAndType(Integer guestId);
	
	public List<HotelOrder> getOrderByPeriod(Timestamp endDate);
}
