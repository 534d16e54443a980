package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelRoomStatus;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONException;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelRoomStatusDao extends IBaseDao<HotelRoomStatus> {

	/**
	 * Takes an array of building ids, so several buildings can be queried in one call.
	 */
	public List<HotelRoomStatus> getRoomStatusByBuildingId(Integer[] buildingIds);

	public List<HotelRoomStatus> getRoomStatusByFloorId(Integer[] floorIds);

	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer roomId);

	public void delRoomStatusByRoomIdAndStatus(String roomId);

	public void delRoomStatusBySubOrdId(Integer subOrderId);

	public List<HotelRoomStatus> getRoomStatusByRoomId(Integer roomId);

	/**
	 * The room's statuses that block a stay until the checkout time, leaving out the editing lock
	 * and reservations.
	 */
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatusWithCheck(Integer roomId, Timestamp checkoutTime);

	public void delRoomStatusByStatus(short status);

	public void delRoomStatusByReserveId(Integer reserveId);

	/**
	 * Takes two status values, so one call can match rows in either state.
	 */
	public List<HotelRoomStatus> getRoomStatusByStatus(short status, short status2);

	public List<HotelRoomStatus> getUnValidReseRoomStatusByRoomId(String roomId, Timestamp registTime);

	public List<HotelRoomStatus> getReserveByStatus();

	/**
	 * The element type is unspecified, so callers must cast the results.
	 */
	public List<?> checkReserveByStatus();

	/**
	 * The room ids come as one string, not a list.
	 */
	public void delRoomStatusByRoomStatutAndRoomIds(short status, String roomIds);

	public List<HotelRoomStatus> getAllValidRoomStatus();

	/**
	 * 根据房间id和日期时间段，查询房间占用状态
	 * 
	 * @param roomId
	 * @param checkInDate
	 * @param checkOutDate
	 * @return
	 */
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTime(Integer roomId,
			Timestamp checkInDate, Timestamp checkOutDate);

	/**
	 * 根据房间id和单个时间，查询房间占用状态
	 * 
	 * @param roomId
	 * @param time
	 * @return
	 */
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTimePeriod(Integer roomId, Timestamp time);

	public List<HotelRoomStatus> getRoomStatusByTimeAndStatus();

	public List<HotelRoomStatus> getRoomStatusByCheckout();

	public List<HotelRoomStatus> getRoomStatusForReserve(Integer roomId);

	/**
	 * Despite the name, the second parameter is the reservation id, not a status.
	 */
	public void setRoomStatusByRoomIdAndStatus(Integer roomId, Integer reserveId);

	public List<HotelRoomStatus> getRoomStatusByReserveId(Integer reserveId);

	public List<HotelRoomStatus> getEnableRoomStatusByReserveId(Integer reserveId);

	public List<HotelRoomStatus> getRoomStatusByRoomAndReserve(Integer roomId, Integer reserveId,
			Timestamp time);

	/**
	 * The room's valid reservation rows of reservations other than the given one.
	 */
	public List<HotelRoomStatus> getRoomStatusForOtherReserve(Integer roomId, Integer reserveId);

	/**
	 * Declares JSONException, so callers must handle it.
	 */
	public List<HotelRoomStatus> loadValidReserveInfoByGuest(Integer reserveId, Integer roomId)
			throws JSONException;
}
