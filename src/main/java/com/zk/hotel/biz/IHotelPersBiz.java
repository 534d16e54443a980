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

	public JSONArray loadReserveInfoByGuest(String mobile) throws JSONException;

	/**
	 * Returns the valid reservations of the given room.
	 */
	public JSONArray loadReserveInfoByRoom(String roomId) throws JSONException;

	public boolean onlyGuestJudge(String mobile, String certTypeCode, String certNumber);

	/**
	 * discount is the percentage taken off the room cost, for example 10 for ten percent; null
	 * means no discount.
	 */
	public String savePersCheckin(Short discount, HotelSubOrder subOrder, HotelGuest hotelGuest, String bookOrderId);

	public List<HotelCheckinRegister> getCheckinGuestsByRoomId(String roomId);

	public List<HotelCheckinRegister> getEnableIssuecardByRoomId(String roomId);

	public String savePersExtension(String updateCheckinIds, HotelSubOrder hotelSubOrder);

	public HotelSubOrder toPersChgRoom(String id);

	/**
	 * newGuestNum arrives as a string; the returned bean tells which rooms and sub-orders took part in
	 * the change.
	 */
	public HotelRoomSubOrderBean savePersChgRoom(String changeRoomGuestId, String newRoomId, String oldRoomId, String newGuestNum,
			HotelOrder newOrder);

	public JSONObject getAmountPayable(HotelSubOrder subOrder, HotelInfo hotelInfo);

	public String savePersCheckout(String roomId, HotelInfo hotelInfo);

	/**
	 * Returns an Integer id, unlike the other save methods, which return strings.
	 */
	public Integer saveCheckinRegister(String guestName, String guestLastName, String certTypeCode, String certNo, String subOrderId);
	
	public String saveIssueCard(String optionType, String certType, String certNo, String oldSubOrderId,String subOrderId);

	/**
	 * The access and elevator levels in levelIds are applied to the guest with the given pin and
	 * card numbers.
	 */
	public boolean structureAuth(String cardNo, String physNo, String guestPin, String levelIds);

	public boolean cancelCardByCheckout(String cardNo);

	/**
	 * Takes an int room id, while the other room lookups here take a String.
	 */
	public JSONObject getValidSubOrderByRoomId(int id);
	
	/**
	 * Checks whether the same certificate already appears among the guests of one room.
	 */
	public boolean isCertInfoRepeatInOneRoom(String subOrderId, String guestCertId, String guestCertNo);

	public JSONArray loadValidReserveInfoByGuest(String mobile, Integer roomId) throws JSONException;

}
