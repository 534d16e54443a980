/*
 * Extends IBaseDao for HotelSubOrder with lookups by room, order, check-in type and date range,
 * plus a room-keyed removal.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelSubOrderDao extends IBaseDao<HotelSubOrder> {

	public List<Object> getOrderIdByRoomId(String roomIds);

	public void delSubOrdByRoomId(String roomId);

	/**
	 * 根据入住方式和时间，获取子订单信息
	 * 
	 * @param checkInType
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public List<HotelSubOrder> getSubOrdByCheInTypeAndCheInTime(short checkInType,
			String startDate, String endDate);

	/**
	 * Returns one HotelSubOrder rather than a list, so callers get a single object for the room.
	 */
	public HotelSubOrder getValidSubOrderByRoomId(Integer roomId);

	public HotelSubOrder getValidSubOrderByRoomCode(Integer roomCode);

	public List<HotelSubOrder> getSubOrderByOrderId(Integer orderId);

	/**
	 * Takes an Integer order id together with the room ids passed as one String.
	 */
	public List<HotelSubOrder> getSubOrderByRoomIds(Integer orderId, String roomIds);
}
