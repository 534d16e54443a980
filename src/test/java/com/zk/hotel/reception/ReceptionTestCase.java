package com.zk.hotel.reception;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBuilding;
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
		HotelInfo hotel = new HotelInfo();
		hotel.setName("Seaside");
		hotel.setAdvanceBookDays((short) 3);
		hotel.setCheckoutTime(Time.valueOf("12:00:00"));
		hotel.setCleanTimeLimit((short) 30);
		HotelBuilding building = new HotelBuilding();
		building.setName("Main");
		building.setCode(1);
		building.setStatus((short) 1);
		floor = new HotelFloor();
		floor.setName("F1");
		floor.setCode(1);
		floor.setStatus((short) 1);
		floor.setHotelBuilding(building);
		type = new HotelRoomType();
		type.setName("Double");
		type.setStatus((short) 1);
		type.setBedCount((short) 2);
		type.setMaxGuestCount((short) 2);
		type.setDayPrice(80.0);
		type.setParttimePrice(20.0);
		type.setDeposit(50.0);
		saveAll(hotel, building, floor, type);
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotel);
	}

	/** Runs an action URL in a fresh session, as each request of the program has its own. */
	@Override
	protected String call(String uri, String... params) throws Exception {
		sessionFactory.getCurrentSession().clear();
		return super.call(uri, params);
	}

	protected HotelRoom room(String name) {
		HotelRoom room = new HotelRoom();
		room.setName(name);
		room.setCode(Integer.valueOf(name));
		room.setCategory((short) 0);
		room.setHotelFloor(floor);
		room.setHotelRoomType(type);
		saveAll(room);
		return room;
	}

	protected HotelGuest guest(String name, String mobile, String certTypeCode, String certNo) {
		HotelGuest guest = new HotelGuest();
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
		return new Timestamp(System.currentTimeMillis() + minutes * 60000L);
	}

	@SuppressWarnings("unchecked")
	protected <T> List<T> rows(String hql, Object... params) {
		sessionFactory.getCurrentSession().clear();
		org.hibernate.query.Query<T> query = sessionFactory.getCurrentSession().createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		return query.list();
	}
}
