/*
 * Declares HotelSubOrder lookups and deletions on top of IBaseBiz, keyed by room id, room code,
 * order id, or check-in type with a date range.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

/**
 * 
 * ClassName: IHotelSubOrderBiz 
 *
 */
public interface IHotelSubOrderBiz extends IBaseBiz<HotelSubOrder>{

	/**
	 * Returns a List of Object rather than a typed list, so callers must cast each element.
	 */
	List<Object> getOrderIdByRoomId(String roomId);

	void delSubOrdByRoomId(String ids);

	//根据入住方式和时间来获取子订单和订单信息（当日入住），入住时间
	List<HotelSubOrder> getSubOrdByCheInTypeAndCheInTime(short cheInType,
			String sdate, String edate);

	//获取当前有效子订单信息
	HotelSubOrder getValidSubOrderByRoomId(Integer roomId);

	HotelSubOrder getValidSubOrderByRoomCode(Integer roomCode);

	List<HotelSubOrder> getSubOrderByOrderId(Integer orderId);

	List<HotelSubOrder> getSubOrderByRoomIds(Integer orderId, String roomIds);
	
	List<HotelSubOrder> getCheckOutSubOrderByOrderId(Integer orderId);

	
}
