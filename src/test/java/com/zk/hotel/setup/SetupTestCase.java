/*
 * Builds and saves the rows the set-up tests stand on: a hotel, its buildings and floors, room
 * types, rooms and room status rows. Each helper saves at once, so a returned row has its id and
 * can be handed to the next helper or sent as a parameter. count and clearSession let a test read
 * back what an action wrote instead of session copies.
 */
package com.zk.hotel.setup;

import java.sql.Timestamp;

import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;

/** Set-up rows of the set-up tests: hotel, building, floor, room type, room, room status. */
public abstract class SetupTestCase extends HotelTestCase {

	protected HotelInfo hotel(String name) {
		HotelInfo hotel = new HotelInfo();
		hotel.setName(name);
		saveAll(hotel);
		return hotel;
	}

	protected HotelBuilding building(HotelInfo hotel, int code, String name) {
		HotelBuilding building = newBuilding(code, name);
		building.setHotelId(hotel.getId());
		saveAll(building);
		return building;
	}

	protected HotelFloor floor(HotelBuilding building, int code, String name) {
		HotelFloor floor = newFloor(building, code, name);
		saveAll(floor);
		return floor;
	}

	protected HotelRoomType roomType(String name) {
		// Every type made here has 3 as its second argument; the type test reads this back as a
		// maximum guest count of 3.
		HotelRoomType type = newRoomType(name, 3);
		saveAll(type);
		return type;
	}

	protected HotelRoom room(HotelFloor floor, HotelRoomType type, int code, String particular, int number) {
		// The name joins prefix and number: "A" and 101 give "A101".
		HotelRoom room = newRoom(particular + number, code, floor, type);
		room.setParticular(particular);
		room.setNumber(number);
		// Every room made here starts with status 5.
		room.setStatus((short) 5);
		saveAll(room);
		return room;
	}

	/** A status of the room from an hour ago to an hour ahead. */
	protected HotelRoomStatus status(HotelRoom room, int roomStatus) {
		HotelRoomStatus status = new HotelRoomStatus();
		status.setRoom(room);
		status.setRoomStatus((short) roomStatus);
		// The window runs from an hour ago to an hour ahead, so the current time falls inside it
		// while the test runs.
		status.setStartTime(new Timestamp(System.currentTimeMillis() - 3600000));
		status.setEndTime(new Timestamp(System.currentTimeMillis() + 3600000));
		saveAll(status);
		return status;
	}

	/**
	 * The query must return a single count; HQL count(*) answers a Long, hence the cast.
	 */
	protected long count(String hql) {
		return (Long) sessionFactory.getCurrentSession().createQuery(hql).uniqueResult();
	}

	protected void clearSession() {
		// Detaches everything loaded so far, so later reads go to the database.
		sessionFactory.getCurrentSession().clear();
	}
}
