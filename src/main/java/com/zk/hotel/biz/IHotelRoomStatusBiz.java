/*
 * Declares the room-status operations over HotelRoomStatus records on top of IBaseBiz. They are
 * lookups that return lists filtered by room, reservation, building, floor, status codes or
 * Timestamp bounds, and deletions keyed by room, sub-order, reservation or status. Room ids are
 * Integer in most methods but String in delRoomStatusByRoomIdAndStatus and wherever an ids string
 * is taken, so callers must pass the form each method expects. Only loadValidReserveInfoByGuest
 * declares a checked exception.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelRoomStatus;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONException;

/**
 * 
 * ClassName: IHotelRoomStatusBiz 
 *
 */
public interface IHotelRoomStatusBiz extends IBaseBiz<HotelRoomStatus> {
	
	/**
	 * Takes an array of building ids, so one call covers several buildings;
	 * getRoomStatusListByFloorId does the same for floors.
	 */
	List<HotelRoomStatus> getRoomStatusListByBuildingId(Integer[] buildingIds);

	List<HotelRoomStatus> getRoomStatusListByFloorId(Integer[] floorIds);

	/**
	 *验证房间是否存在非时间段、状态的状态
	 **/
	List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer roomId);

	/**
	 *根据房间id删除房态
	 **/
	void delRoomStatusByRoomIdAndStatus(String roomId);

	/**
	 *删除room_status
	 **/
	void delRoomStatusBySubOrdId(Integer subOrdId);

	/**
	 *判断退房操作窗口期
	 **/
	List<HotelRoomStatus> getRoomStatusByRoomId(Integer roomId);

	/**
	 *根据房间id和时间状态获取room为锁定状态的数据
	 **/
	List<HotelRoomStatus> getRoomStatusByRoomIdAndStatusWithCheck(Integer roomId, Timestamp outTime);

	/**
	 *根据状态删除room_status
	 **/
	void delRoomStatusByStatus(short status);

	/**
	 *删除预定删除房态
	 **/
	void delRoomStatusByReserveId(Integer reserveId);

	/**
	 *根据状态获取房态
	 **/
	List<HotelRoomStatus> getRoomStatusByStatus(short firstStatus,short secondStatus);

	/**
	 *获取房间是否被预定
	 **/
	List<HotelRoomStatus> getUnValidReseRoomStatusByRoomId(String ids, Timestamp endTime);

	List<HotelRoomStatus> getReserveByStatus();

	/**
	 * Unlike getReserveByStatus, the element type is left as a wildcard, so callers cannot rely on
	 * HotelRoomStatus elements.
	 */
	List<?> checkReserveByStatus();

	/**
	 *批量删除房态
	 **/
	void delRoomStatusByRoomStatutAndRoomIds(short status,String ids);

	List<HotelRoomStatus> getAllValidRoomStatus();

	/**
	 * Takes both a start and an end Timestamp, whereas getRoomStatusByRoomIdAndTimePeriod takes a
	 * single point in time.
	 */
	List<HotelRoomStatus> getRoomStatusByRoomIdAndTime(Integer roomId, Timestamp startTime, Timestamp endTime);

	/**
	 *根据房间id和时间段获取房态
	 **/
	List<HotelRoomStatus> getRoomStatusByRoomIdAndTimePeriod(Integer roomId, Timestamp time);


	List<HotelRoomStatus> getRoomStatusByTimeAndStatus();

	List<HotelRoomStatus> getRoomStatusByCheckout();

	

	List<HotelRoomStatus> getRoomStatusForReserve(Integer roomId);


	void setRoomStatusByRoomIdAndStatus(Integer roomId, Integer bookId);

	List<HotelRoomStatus> getRoomStatusByReserveId(Integer reserveId);

	List<HotelRoomStatus> getEnableRoomStatusByReserveId(Integer reserveId);

	List<HotelRoomStatus> getRoomStatusByRoomAndReserve(Integer roomId,Integer reserveId,Timestamp checkoutTime);

	List<HotelRoomStatus> getRoomStatusForOtherReserve(Integer roomId, Integer reserveId);

	List<HotelRoomStatus> loadValidReserveInfoByGuest(Integer reserveId, Integer roomId) throws JSONException;

}
