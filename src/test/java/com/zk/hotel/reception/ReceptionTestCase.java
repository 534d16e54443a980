package com.zk.hotel.reception;

import java.sql.Timestamp;

import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;

/**
 * Set-up rows of the reception tests: a hotel (check-out at 12:00, 30 minutes to clean a room)
 * published as the application's hotelInfo, building "Main", floor "F1", room type "Double", and
 * rooms, guests, reservations and room statuses saved behind the licence check.
 */
public abstract class ReceptionTestCase extends HotelTestCase {

	protected HotelFloor floor;

	protected HotelRoomType type;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Rows saved from here on sit behind the licence check, as the class comment says.
		freshSession = true;
		HotelInfo hotel = newHotel();
		hotel.setAdvanceBookDays((short) 3);
		floor = saveHotel(hotel);
		type = newRoomType("Double", 2, 80.0);
		saveAll(type);
	}

	protected HotelRoom room(String name) {
		// The room number is parsed from the name, so "101" gives number 101. A non-numeric name
		// throws NumberFormatException.
		HotelRoom room = newRoom(name, Integer.valueOf(name), floor, type);
		saveAll(room);
		return room;
	}

	protected HotelGuest guest(String name, String mobile, String certTypeCode, String certNo) {
		HotelGuest guest = new HotelGuest();
		// The pin is the mobile with a leading 9, e.g. mobile "5550100" gives pin "95550100".
		guest.setPin("9" + mobile);
		guest.setName(name);
		guest.setMobile(mobile);
		guest.setCertTypeCode(certTypeCode);
		guest.setCertNo(certNo);
		saveAll(guest);
		return guest;
	}

	protected HotelReservation reservation(HotelGuest guest, short status, Timestamp createTime) {
		HotelReservation reservation = new HotelReservation();
		reservation.setGuest(guest);
		reservation.setReservationType((short) 0);
		reservation.setWay("Web");
		reservation.setStatus(status);
		reservation.setCreateTime(createTime);
		saveAll(reservation);
		return reservation;
	}

	/** A room status row; status is the reservation state (null for stays and room settings). */
	protected HotelRoomStatus status(HotelRoom room, int roomStatus, Short status, Timestamp start, Timestamp end,
			int bookId, int subOrderId) {
		HotelRoomStatus row = new HotelRoomStatus();
		row.setRoom(room);
		row.setRoomStatus((short) roomStatus);
		row.setStatus(status);
		row.setStartTime(start);
		row.setEndTime(end);
		row.setBookId(bookId);
		row.setSubOrderId(subOrderId);
		saveAll(row);
		return row;
	}

	protected static Timestamp inMinutes(int minutes) {
		// The long literal keeps the product in long, so large minute counts cannot overflow int.
		// inMinutes(-30) is half an hour ago.
		return new Timestamp(System.currentTimeMillis() + minutes * 60000L);
	}
}
