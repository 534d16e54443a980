/*
 * Serves room status records (HotelRoomStatus) by passing each call straight to the status DAO,
 * with no checks on or changes to arguments or results. Lookups are keyed by building, floor,
 * room, reservation, status code or time. The methods prefixed del return nothing and forward
 * their keys to DAO calls of the same name. Room ids arrive as single Integers, Integer arrays or
 * a String of ids, and each is forwarded as given, so its accepted format is whatever the DAO
 * expects.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.dao.IHotelRoomStatusDao;
import com.zk.hotel.entity.HotelRoomStatus;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.springframework.stereotype.Service;

/**
 * 房间状态的BIZ接口实现类
 * 
 */
@Service
public class HotelRoomStatusBiz extends
		BaseBiz<HotelRoomStatus, IHotelRoomStatusDao> implements
		IHotelRoomStatusBiz {

	/**
	 * Takes an array of building ids and returns the DAO's list unchanged; an empty or null array
	 * is forwarded as is.
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusListByBuildingId(Integer[] idsArr) {
		return dao.getRoomStatusByBuildingId(idsArr);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusListByFloorId(Integer[] idsArr) {
		return dao.getRoomStatusByFloorId(idsArr);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer roomId) {
		return dao.getRoomStatusByRoomIdAndStatus(roomId);
	}

	/**
	 * Unlike the lookup of the same name above, this method takes the room id as a String.
	 */
	@Override
	public void delRoomStatusByRoomIdAndStatus(String roomId) {
		dao.delRoomStatusByRoomIdAndStatus(roomId);
	}

	@Override
	public void delRoomStatusBySubOrdId(Integer id) {
		dao.delRoomStatusBySubOrdId(id);
	}

	/**
	 * The ids String is passed to the DAO untouched together with the status code, so its format
	 * is fixed by the DAO.
	 */
	@Override
	public void delRoomStatusByRoomStatutAndRoomIds(short status, String ids) {
		dao.delRoomStatusByRoomStatutAndRoomIds(status, ids);
	}

	/**
	 * HotelRoomIndexBiz reads only the first element of this list to choose a room's reported
	 * status, so the DAO's ordering matters there.
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomId(Integer id) {
		return dao.getRoomStatusByRoomId(id);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatusWithCheck(
			Integer id, Timestamp outTime) {
		return dao.getRoomStatusByRoomIdAndStatusWithCheck(id, outTime);
	}

	@Override
	public void delRoomStatusByStatus(short status) {
		dao.delRoomStatusByStatus(status);
	}

	@Override
	public void delRoomStatusByReserveId(Integer id) {
		dao.delRoomStatusByReserveId(id);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByStatus(short firstStatus,
			short secondStatus) {
		return dao.getRoomStatusByStatus(firstStatus, secondStatus);
	}

	@Override
	public List<HotelRoomStatus> getUnValidReseRoomStatusByRoomId(String ids,
			Timestamp endTime) {
		return dao.getUnValidReseRoomStatusByRoomId(ids, endTime);
	}

	@Override
	public List<HotelRoomStatus> getReserveByStatus() {
		return dao.getReserveByStatus();
	}

	/**
	 * Returns an untyped list, unlike the other lookups, so callers must cast its elements
	 * themselves.
	 */
	@Override
	public List<?> checkReserveByStatus() {
		return dao.checkReserveByStatus();

	}

	@Override
	public List<HotelRoomStatus> getAllValidRoomStatus() {
		return dao.getAllValidRoomStatus();

	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTime(Integer roomId,
			Timestamp startTime, Timestamp endTime) {
		return dao.getRoomStatusByRoomIdAndTime(roomId, startTime, endTime);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTimePeriod(
			Integer roomId, Timestamp time) {
		return dao.getRoomStatusByRoomIdAndTimePeriod(roomId, time);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByTimeAndStatus() {
		return dao.getRoomStatusByTimeAndStatus();
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByCheckout() {
		return dao.getRoomStatusByCheckout();
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusForReserve(Integer id) {
		return dao.getRoomStatusForReserve(id);
	}

	/**
	 * Returns nothing; the room id and booking id go to the DAO unchanged.
	 */
	@Override
	public void setRoomStatusByRoomIdAndStatus(Integer roomId, Integer bookId) {
		dao.setRoomStatusByRoomIdAndStatus(roomId, bookId);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByReserveId(Integer id) {
		return dao.getRoomStatusByReserveId(id);
	}

	@Override
	public List<HotelRoomStatus> getEnableRoomStatusByReserveId(Integer id) {
		return dao.getEnableRoomStatusByReserveId(id);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomAndReserve(Integer roomId,
			Integer bookId, Timestamp endTime) {
		return dao.getRoomStatusByRoomAndReserve(roomId, bookId, endTime);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusForOtherReserve(Integer roomId,
			Integer reserveId) {
		return dao.getRoomStatusForOtherReserve(roomId, reserveId);
	}

	/**
	 * Declares JSONException from the DAO call and lets it propagate to the caller unchanged.
	 */
	@Override
	public List<HotelRoomStatus> loadValidReserveInfoByGuest(Integer reserveId,
			Integer roomId) throws JSONException {
		return dao.loadValidReserveInfoByGuest(reserveId, roomId);
	}
}
