package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelRoomStatus;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;

/**
 * 
 * ClassName: IHotelTeamExtensionBiz 
 *
 */
public interface IHotelTeamExtensionBiz {
	//获取团队续住列表
	public JSONArray getTeamRoomList(String opType, String orderId) throws JSONException;

	/**
	 * Looks up teams by floor and building, using begTeamName as the team name filter.
	 */
	public JSONArray getTeamInfoByLeader(String certTypeCode, String certNo, String opType) throws JSONException;

	/**
	 * Returns the team data for one room as a JSON array.
	 */
	public JSONArray getTeamInfoByRoomId(String roomId) throws JSONException;
	
	//团队续住
	public void updateTeamExtensionData(String checkinId, Short extendDays, String checkinTime,String checkoutTime);
	/**
	 * Returns the reservation statuses of the room that conflict with extending the stay; a given
	 * bookId leaves that reservation out.
	 */
	List<HotelRoomStatus> findConflictInfo(String roomId, String bookId);

}
