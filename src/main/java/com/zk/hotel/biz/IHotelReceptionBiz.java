/*
 * Declares room operations: reading room statuses, locking, unlocking and changing a room's state,
 * reissuing cards and listing rooms for the grid. It does not extend IBaseBiz, so it offers no
 * generic CRUD.
 */
package com.zk.hotel.biz;

import com.zk.hotel.bean.HotelReissueCardBean;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

public interface IHotelReceptionBiz{
	public List<HotelRoomStatus> getAllRoomStatus();

	public List<HotelRoomStatus> getRoomStatusByCheckoutTime();

	public List<HotelRoom> getAll();

	/**
	 * Works out one int status for a room from a list of statuses passed in, so the caller chooses
	 * which statuses count.
	 */
	public int getRoomStatus(List<HotelRoomStatus> roomStatusList, HotelRoom room);

	public String getContextMenu(HttpServletRequest request);

	public List<HotelRoomStatus> loadRoomInfo(String id);
	
	/**
	 * Returns a String, while saveUnLockRoom returns nothing, so only locking reports a result to
	 * the caller.
	 */
	public String saveLockRoom(String roomId);

	public void saveUnLockRoom(String roomId);

	/**
	 * Takes the room id as an int, while setToEmpty takes it as a string.
	 */
	public void setToEmptyForReserve(int roomId);

	public void setToEmpty(String roomId, short oldStatus);

	/**
	 * newStatus is passed straight through to the dirty and disable status changes.
	 */
	public void setToDirty(String roomId, short oldStatus, short newStatus);
	
	/**
	 * Unlike setToDirty, this returns a String, so disabling reports a result.
	 */
	public String setToDisable(String roomId, short oldStatus, short newStatus);
	
	public String saveReissueCard(HotelReissueCardBean bean);

	/**
	 * Like getAllRoomsForGrid but keeps only usable rooms.
	 */
	public List<HotelRoom> getAllUsefullRoomsForGrid(String building, String floor, String roomType, String roomName);
	
	public List<HotelRoom> getAllRoomsForGrid(String building, String floor, String roomType, String roomName);
	
	public HotelSubOrder loadRoomInfoByIdForReIssueCard(String id);
	
	public List<HotelBuilding> getEnableTreeBuild();
	
	public JSONArray getReserverValid(String mobile, Integer roomId) throws JSONException;

}
