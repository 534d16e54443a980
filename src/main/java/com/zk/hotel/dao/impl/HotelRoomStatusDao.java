/*
 * Queries and deletes HotelRoomStatus records, each tied to a room, a time span and a reserve or
 * sub-order. Statements are looked up by key through SQLUtil and reach BaseDao in one of three
 * ways. Positional arrays go to findEntity or excuteHql; parallel name and value arrays go to
 * findByNamedParams; or values are formatted into the statement text with String.format. Several
 * methods read the clock at call time, so the same call can return different rows later. Room
 * status codes and reserve status values come from HotelConstUtil.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelRoomStatusDao;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.springframework.stereotype.Repository;

@Repository
public class HotelRoomStatusDao extends BaseDao<HotelRoomStatus> implements IHotelRoomStatusDao {

	@Override
	public List<HotelRoomStatus> getRoomStatusByBuildingId(Integer[] idsArr) {
		// 获取当前时间
		Date now = new Date();
		Timestamp eTime = new Timestamp(now.getTime());
		// fieldName and objValue are parallel: the name at index i binds the value at index i, so
		// a new parameter must be added to both arrays at the same position.
		String[] fieldName = { "roomStatus","idsArr", "eTime" };
		// These six codes are bound together as one collection under the name roomStatus.
		Short    [] roomStatus={HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,HotelConstUtil.ROOM_STATUS_PERS_DELAY,
						HotelConstUtil.ROOM_STATUS_TEAM_DELAY,HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.ROOM_STATUS_EDITING};
		Object[] objValue = { roomStatus,idsArr, eTime };
		List<HotelRoomStatus> roomStatusList = this.findByNamedParams(SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByBuildingId"),fieldName, objValue);
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByFloorId(Integer [] idsArr) {
		// 获取当前时间
		Date now = new Date();
		// Same binding as the building variant; only the stored query key differs.
		Timestamp eTime = new Timestamp(now.getTime());
		String[] fieldName = { "roomStatus","idsArr", "eTime" };
		Short    [] roomStatus={HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,HotelConstUtil.ROOM_STATUS_PERS_DELAY,
						HotelConstUtil.ROOM_STATUS_TEAM_DELAY,HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.ROOM_STATUS_EDITING};
		Object[] objValue = { roomStatus,idsArr, eTime };
		List<HotelRoomStatus> roomStatusList = this.findByNamedParams(SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByFloorId"),fieldName, objValue);
		return roomStatusList;
	}

	/**
	 * 根据房间id和状态查找该房间当前的房间状态
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatus(Integer rId) {
		Date now = new Date();
		// One instant fills both the second and the third placeholders, followed by rId first and
		// the NORMAL and INVALID reserve values last.
		Timestamp time = new Timestamp(now.getTime());
		List<HotelRoomStatus> roomStatusList = this.findEntity(SQLUtil.getHQL("hotel.roomStatusDao.getValidRoomStatusByRoomId"),
				new Object[]{rId,time,time,HotelConstUtil.RESERVE_STATUS_NORMAL,HotelConstUtil.RESERVE_STATUS_INVALID});
		return roomStatusList;
	}

	/**
	 * 根据房间ID删除该房间的房间状态
	 */
	@Override
	public void delRoomStatusByRoomIdAndStatus(String rId) {
		// The String rId is converted by HotelCommonUtil.strToList into the parameter list for the
		// delete.
		this.excuteHql(
				SQLUtil.getHQL("hotel.roomStatusDao.deleteRoomStatusByRoomId"),
				HotelCommonUtil.strToList(rId));
	}

	/**
	 * 根据子订单ID删除该子订单的所有房间状态
	 */
	@Override
	public void delRoomStatusBySubOrdId(Integer id) {
		// id is formatted into the statement text rather than bound.
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.roomStatusDao.delHotelRoomStatusBySubOrderId"),id),
				new Object[]{});
	}

	/**
	 * 根据房间的状态和房间ID删除脏房的房间状态
	 */
	@Override
	public void delRoomStatusByRoomStatutAndRoomIds(short status, String ids) {
		// Parses ids into Integers after trimming, e.g. "4, 9" gives [4, 9]; an empty or
		// non-numeric entry throws NumberFormatException before anything is deleted. The status is
		// formatted into the text while the id list is bound.
		List<Integer> idList = new ArrayList<Integer>();
		String[] idsArr = ids.split(",");
		for (String id : idsArr) {
			idList.add(Integer.valueOf(id.trim()));
		}
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.roomStatusDao.delDirtyRoomStatus"),status),
				idList);
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomId(Integer id){
		List<HotelRoomStatus> roomStatusList = this.findEntity(String.format(SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByRoomId"),
				id,HotelConstUtil.RESERVE_STATUS_VALID),new Object[]{});
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndStatusWithCheck(Integer id,Timestamp outTime) {
		// Positional order is room id, outTime, EDITING, RESERVE, then VALID.
		List<HotelRoomStatus> roomStatusList = this.findEntity(SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByStartTimeAndStatus"),
				new Object[]{id,outTime,HotelConstUtil.ROOM_STATUS_EDITING,HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.RESERVE_STATUS_VALID});
		return roomStatusList; 
	}

	@Override
	public void delRoomStatusByStatus(short status) {
		// Deletes by status code alone, with no room or time restriction applied here.
		this.excuteHql(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.delRoomStatusByStatus"), status),
				new Object[]{});
		
	}

	@Override
	public void delRoomStatusByReserveId(Integer id) {
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.roomStatusDao.delHotelRoomStatusByBookId"),id),
				new Object[]{});
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByStatus(short statusO,
			short statusT) {
		// statusO and statusT fill the template's two placeholders in that order.
		List<HotelRoomStatus> roomStatusList = this.findEntity(String.format(SQLUtil.getHQL("hotel.roomStatusDao.getDelayRoomStatus"),statusO,statusT),
				new Object[]{});
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getUnValidReseRoomStatusByRoomId(String ids,
			Timestamp endTime) {
		// ids become an Integer array bound as a collection under the name idsArr; endTime is
		// bound as qTime.
		Integer[] idsArr = HotelCommonUtil.getIntegerArray(ids);
		String[] fieldName = { "idsArr", "roomStatus", "qTime", "status" };
		Object[] objValue = { idsArr, HotelConstUtil.ROOM_STATUS_RESERVE, endTime,HotelConstUtil.RESERVE_STATUS_VALID };
		List<HotelRoomStatus> roomStatusList = this.findByNamedParams(SQLUtil
				.getHQL("hotel.roomStatusDao.getUnValidBookRoomStatusByRoomId"),fieldName, objValue);
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getReserveByStatus() {
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.getBookRoomStatus"),HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.RESERVE_STATUS_VALID),
				new Object[]{});
		return roomStatusList;
	}

	@Override
	public List<?> checkReserveByStatus() {
		// Uses getSQL and findBySQL, so the statement is native SQL and the rows are untyped,
		// hence List<?>.
		return this.findBySQL(
				String.format(SQLUtil.getSQL("hotel.roomStatusDao.getBookAndDirtyRoomStatus"),HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.ROOM_STATUS_DIRTY),
		new Object[]{});
	}

	@Override
	public List<HotelRoomStatus> getAllValidRoomStatus() {
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.getAllValidRoomStatus"),HotelConstUtil.RESERVE_STATUS_INVALID,HotelConstUtil.RESERVE_STATUS_NORMAL),
				new Object[]{});
		return roomStatusList;
	}

	/**
	 * 查询给定房间在开始时间和结束时间之间是否有冲突的房间状态
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTime(Integer rId,
			Timestamp sTime, Timestamp eTime) {
		// Bound order is rId, then the sTime/eTime pair three times, then INVALID and NORMAL; the
		// stored conflict query must keep that placeholder order.
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByRoomDateForConflict"),
				new Object[]{rId, sTime, eTime, sTime,eTime, sTime, eTime,
						HotelConstUtil.RESERVE_STATUS_INVALID,HotelConstUtil.RESERVE_STATUS_NORMAL});
		return roomStatusList;
	}

	/**
	 * 给定时间查询该房间ID是否有预订信息包含改时间
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomIdAndTimePeriod(Integer rId,
			Timestamp qTime) {
		// qTime fills both the second and the third placeholders, between rId and VALID.
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByRoomDate"),
				new Object[]{rId,qTime,qTime,HotelConstUtil.RESERVE_STATUS_VALID});
		return roomStatusList;
	}

	/**
	 * 根据当前时间和状态获取房间状态
	 */
	@Override
	public List<HotelRoomStatus> getRoomStatusByTimeAndStatus() {
		Date now = new Date();
		Timestamp sTime = new Timestamp(now.getTime());
		// "qTime" is listed twice, and both entries carry the same sTime, so the bound value is
		// the same either way.
		String[] fieldName = { "qTime", "qTime", "statusList" };
		Short[] statusList = {HotelConstUtil.RESERVE_STATUS_NORMAL,HotelConstUtil.RESERVE_STATUS_INVALID};
		Object[] objValue = { sTime, sTime, statusList };
		List<HotelRoomStatus> roomStatusList = this.findByNamedParams(
				SQLUtil.getHQL("hotel.roomStatusDao.getAllValidRoomStatusByTime"), fieldName, objValue);
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByCheckout() {
		// 当前时间往后一小时
		Calendar now= Calendar.getInstance();
		// Calendar.add carries into the date, so 23:30 becomes 00:30 of the next day.
		now.add(Calendar.HOUR_OF_DAY, 1);
		String[] fieldName = { "eTime", "roomStatus" };
		Timestamp eTime = new Timestamp(now.getTime().getTime());
		// Only the check-in and delay codes are included, not the reserve or editing codes.
		Short[] roomStatus = {HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,
				HotelConstUtil.ROOM_STATUS_PERS_DELAY,HotelConstUtil.ROOM_STATUS_TEAM_DELAY};
		Object[] objValue = { eTime,roomStatus };
		List<HotelRoomStatus> roomStatusList = this.findByNamedParams(SQLUtil.getHQL("hotel.roomStatusDao.getCheckoutTip"), fieldName, objValue);
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusForReserve(Integer id) {
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.getBookRoomStatusByRoomId"), id,HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.RESERVE_STATUS_VALID),
				new Object[]{});
		return roomStatusList;
	}

	/**
	 * 根据给定的房间id和订单id更新房间的预定状态
	 */
	@Override
	public void setRoomStatusByRoomIdAndStatus(Integer roomId, Integer bookId) {
		// The template is filled in the order NORMAL, VALID, roomId, bookId, all as text.
		this.excuteHql(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.setBookHotelRoomStatusByRoomId"),
						HotelConstUtil.RESERVE_STATUS_NORMAL,
						HotelConstUtil.RESERVE_STATUS_VALID, roomId, bookId),
				new Object[]{});
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByReserveId(Integer id) {
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByBookIdAndStauts"),
				new Object[] { id, HotelConstUtil.ROOM_STATUS_RESERVE,
						HotelConstUtil.RESERVE_STATUS_VALID });
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getEnableRoomStatusByReserveId(Integer id) {
		// 获取当前时间
		Date now = new Date();
		Timestamp nowTime = new Timestamp(now.getTime());
		// Bound order is id, RESERVE, VALID, seven room status codes, then nowTime last; changing
		// the code list shifts the position of the time parameter.
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				SQLUtil.getHQL("hotel.roomStatusDao.getEnableRoomStatusByBookIdAndStauts"),
				new Object[] { id, HotelConstUtil.ROOM_STATUS_RESERVE,
						HotelConstUtil.RESERVE_STATUS_VALID,
						HotelConstUtil.ROOM_STATUS_PERS_CHECKIN,
						HotelConstUtil.ROOM_STATUS_TEAM_CHECKIN,
						HotelConstUtil.ROOM_STATUS_PERS_DELAY,
						HotelConstUtil.ROOM_STATUS_TEAM_DELAY,
						HotelConstUtil.ROOM_STATUS_MAINTAIN,
						HotelConstUtil.ROOM_STATUS_DISABLE,
						HotelConstUtil.ROOM_STATUS_EDITING, nowTime });
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusByRoomAndReserve(Integer roomId,
			Integer bookId, Timestamp endTime) {
		// bookId is bound last, after endTime, although it is the second method argument.
		List<HotelRoomStatus> roomStatusList = this.findEntity(SQLUtil
				.getHQL("hotel.roomStatusDao.getRoomStatusByRoomIdAndStatusAndTimeAndBookId"),
				new Object[] { roomId, HotelConstUtil.ROOM_STATUS_RESERVE,
						HotelConstUtil.RESERVE_STATUS_VALID, endTime, bookId });
		return roomStatusList;
	}

	@Override
	public List<HotelRoomStatus> getRoomStatusForOtherReserve(Integer roomId,
			Integer reserveId) {
		// reserveId fills the last template placeholder, after roomId, RESERVE and VALID.
		List<HotelRoomStatus> roomStatusList = this.findEntity(
				String.format(SQLUtil.getHQL("hotel.roomStatusDao.getRoomStatusByRoomIdAndStatusAndBookId"),
				roomId,HotelConstUtil.ROOM_STATUS_RESERVE,HotelConstUtil.RESERVE_STATUS_VALID,reserveId),
				new Object[]{});
		return roomStatusList;
	}

	/**
	 * 查询预订信息
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<HotelRoomStatus> loadValidReserveInfoByGuest(Integer reserveId,Integer roomId) throws JSONException {
		// Uses the untyped find, so the unchecked conversion to HotelRoomStatus is suppressed. The
		// template is filled as reserveId, EDITING, RESERVE, roomId.
		List<HotelRoomStatus> roomStatusList = this.find(String.format(
				SQLUtil.getHQL("hotel.hotelRoomStatusDao.loadValidReserveInfoByGuest"),reserveId,
				HotelConstUtil.ROOM_STATUS_EDITING,HotelConstUtil.ROOM_STATUS_RESERVE,roomId),
				new Object[]{});
		return roomStatusList;
	}
}
