package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;

import java.util.Calendar;
import java.util.List;

/**
 * 
 * ClassName: IHotelReserveBiz 
 * Function: 酒店预定业务逻辑
 *
 */
public interface IHotelReserveBiz extends IBaseBiz<HotelReservation> {

	/**
	 * Builds a list of date strings that starts at calendarNow and covers interval days, so the
	 * count is given as a short.
	 */
	List<String> pieceDate(Calendar calendarNow, short interval);

	/**
	 * Returns the rooms that match the given building, floor, room type and room name filters.
	 */
	List<HotelRoom> pieceRoom(String roomBuildId, String floorId,
			String roomTypeId, String roomName);

	/**
	 * Looks up the status code of one room on the date in calendar, using the room status list passed in
	 * together with the hotel settings.
	 */
	int getStatusByRoomDate(int roomId, Calendar calendar,
			List<HotelRoomStatus> roomStatusList, HotelInfo hotelInfo);

	/**
	 * Saves a reservation or a check-in from the encoded string arguments and returns a result
	 * string; noExist 0 stops at an existing valid reservation, any other value replaces it.
	 */
	String saveReserve(String reserveRoomIds, String reserveBeginTimes, String reserveEndTimes,
			int noExist,HotelReservation hotelReservation,String tourGroupName);

	List<HotelRoomStatus> loadGuestInfoByRoomDate(String roomId,String date);

	

	/**
	 * Finds a reservation by mobile number, limited to reservations with the given status.
	 */
	HotelReservation getReserveByMobile(String mobile, short status);

	HotelReservation getReserveByCertInfo(String certType, String certNo,
			short status);

	List<HotelRoomType> getQueryParam();

	void updateReserveById(Integer reserveID);

	HotelGuest checkMobileOnly(String phoneNum);

	HotelGuest checkCertOnly(String certType, String certNo);

	boolean checkGuestOnly(String mobile, String certType,
			String certNo);

	HotelGuest mergeGuestInfo(String name, String lastName, String mobile,
			String certType, String certNo);

	

	

	
}
