package com.zk.hotel.biz;

import com.zk.hotel.bean.HotelRoomSubOrderBean;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Check-in, room change, extension and checkout as personnel operations. No base operations are
 * inherited.
 */
public interface IHotelPersBiz {

	public JSONArray loadReserveInfoByGuest(String idCard) throws JSONException;

	/**
	 * The parameter is named idCard, yet results are grouped by room.
	 */
	public JSONArray loadReserveInfoByRoom(String idCard) throws JSONException;

	public boolean onlyGuestJudge(String name, String type, String guestId);

	/**
	 * source is a Short here but a String in savePersExtension and an Integer in
	 * loadValidReserveInfoByGuest.
	 */
	public String savePersCheckin(Short source, HotelSubOrder subOrder, HotelGuest hotelGuest, String cardNum);

	public List<HotelCheckinRegister> getCheckinGuestsByRoomId(String roomId);

	public List<HotelCheckinRegister> getEnableIssuecardByRoomId(String roomId);

	public String savePersExtension(String source, HotelSubOrder subOrder);

	public HotelSubOrder toPersChgRoom(String id);

	/**
	 * money arrives as a string; the returned bean tells which rooms and sub-orders took part in
	 * the change.
	 */
	public HotelRoomSubOrderBean savePersChgRoom(String oldSubOrderId, String newSubOrderId, String type, String money,
			HotelOrder order);

	public JSONObject getAmountPayable(HotelSubOrder subOrder, HotelInfo hotelInfo);

	public String savePersCheckout(String subOrderId, HotelInfo hotelInfo);

	/**
	 * Returns an Integer id, unlike the other save methods, which return strings.
	 */
	public Integer saveCheckinRegister(String hotelRoomId, String certificateNo, String archiveNo, String cretypeNo, String subOrderId);
	
	public String saveIssueCard(String manageType, String personTp, String source, String certificateNo,String currentUserId);

	/**
	 * The access and elevator levels are applied to the person found by certificate and archive
	 * number.
	 */
	public boolean structureAuth(String accessLevel, String eleAccessLevel, String certificateNo, String archiveNo);

	public boolean cancelCardByCheckout(String subOrderId);

	/**
	 * Takes an int room id, while the other room lookups here take a String.
	 */
	public JSONObject getValidSubOrderByRoomId(int id);
	
	/**
	 * Checks whether the same certificate already appears among the guests of one room.
	 */
	public boolean isCertInfoRepeatInOneRoom(String cretypeNo, String archiveNo, String certificateNo);

	public JSONArray loadValidReserveInfoByGuest(String cardContent, Integer source) throws JSONException;

}
