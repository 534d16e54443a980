/*
 * Declares the team check-in operations: reading booking and order data for a room, checking
 * certificates, room availability and time conflicts, and saving the team, guest and order data in
 * one call. Several checks give their result as a String or JSONArray instead of a boolean. The
 * interface does not extend IBaseBiz.
 */
package com.zk.hotel.biz;

import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelTeamCheckinBiz {
	// 获取入住信息
	JSONObject getBookInfo(String roomId) throws JSONException;

	// 获取相同的房间号
	String checkTeamCheckin(String certTypeCode, String certNum);

	// 根据订单的id，获取该id的房态,判断界面是否可订
	String getRoomStatusByOrderId(String ordId);

	// 检查房间是否可以入住
	boolean getRoomStatusByBookId(String roomId, String bookId);

	// 判断房间时间冲突
	String roomTimeConflict(String roomIds, String bookId,
			String checkoutTime);

	// 根据手机号查询预定
	HotelReservation getReserveByMobile(String mobile);

	// 根据已经填好的信息保存到数据库中
	String saveTeamCheckinInfo(String selRoomIds, String bookOrderId,
			HotelTourGroup hotelTeam, HotelGuest hotelGuest,
			HotelOrder order);

	List<HotelSubOrder> getOrderDetailInfo(String checkinId, String operation);

	/**
	 * Declares JSONException and returns its conflicts as a JSONArray.
	 */
	JSONArray roomConflictJudge(String opType, String objId,
			String reserveId) throws JSONException;

	String checkGuestAndRoomConflict(String guestCount, String roomIds);

}
