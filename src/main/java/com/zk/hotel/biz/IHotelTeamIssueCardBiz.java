/*
 * Declares the team card-issue operations. Guest lookups for a sub-order or room code are returned
 * as JSON, and issue-card data is saved from a JSONObject. Registration, card and certificate
 * checks are keyed by order.
 */
package com.zk.hotel.biz;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelTeamIssueCardBiz {

	// 根据房间id获取所有得宾客信息
	JSONObject getAllGuestByRoomCodeToGrid(String subOrderId,String operation) throws JSONException;

	// 获取房间的宾客信息
	JSONArray getAllGuestForRoomToJson(String roomCode) throws JSONException;

	void saveIssueCardInfo(JSONObject param);

	Integer saveRegisterInfo(Integer subOrderId,String guestName,String guestLastName,String certType,String certNo);

	boolean findCardForRoom(String orderId);
	
	int getGuestCount(String ordId);

	boolean isCertInfoRepeatInOneTeam(String orderId, String certType,String certNum);

}
