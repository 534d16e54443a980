/*
 * Covers booking rooms, refusing overlapping bookings, the availability grid, guest lookups and
 * deletion through the reserve action, plus listing through the reserve manage action. reserve()
 * turns a booking into request parameters and returns only the answer's "ret". The tests then
 * check saved reservations, status rows and booking methods with the inherited rows query helper.
 * Rooms, guests, stays and status rows are built with the inherited helpers, so each test starts
 * from its own data.
 */
package com.zk.hotel.reception;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

public class HotelReserveActionTest extends ReceptionTestCase {

	private static final String ACTION = "/hotelReserveAction!";

	private static final String MANAGE = "/hotelReserveManageAction!";

	/** Books rooms (ids, begin and end times as CSV) for a guest; answers the "ret" of the answer. */
	private String reserve(String roomIds, String begins, String ends, String noExist, String name, String mobile,
			String certType, String certNo, String... more) throws Exception {
		// LinkedHashMap keeps the default order and lets a key in more replace a default in place.
		// For example, "entity.way", "Telephone booking" replaces "Web" but keeps its slot.
		Map<String, String> params = new LinkedHashMap<String, String>();
		String[] given = { "reserveRoomIds", roomIds, "reserveBeginTimes", begins, "reserveEndTimes", ends,
				"noExist", noExist, "entity.reservationType", "0", "entity.way", "Web", "entity.guest.name", name,
				"entity.guest.mobile", mobile, "entity.guest.certTypeCode", certType, "entity.guest.certNo", certNo };
		// more must have an even length, or pairs[i + 1] runs past its end.
		for (String[] pairs : new String[][] { given, more }) {
			for (int i = 0; i < pairs.length; i += 2) {
				params.put(pairs[i], pairs[i + 1]);
			}
		}
		List<String> all = new ArrayList<String>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			all.add(param.getKey());
			all.add(param.getValue());
		}
		// The map is flattened back into key, value, key, value order for call's varargs.
		return new JSONObject(call(ACTION + "saveReserve.action", all.toArray(new String[0]))).getString("ret");
	}

	public void testReservationBooking() throws Exception {
		HotelRoom a = room("101");
		HotelRoom b = room("102");
		String aId = a.getId().toString();
		String bId = b.getId().toString();

		// noExist "0" books without replacing anything. This creates a reservation with status 0
		// and one status 4 row per room, ending at the given end, and saves the way "Web" once as
		// a booking method.
		assertEquals("ok", reserve(aId, "2031-03-01 14:00:00", "2031-03-03 12:00:00", "0", "Ann", "555", "1", "X1"));
		HotelReservation ann = this.<HotelReservation> rows("from HotelReservation").get(0);
		assertEquals("admin", ann.getCreator());
		assertEquals(Short.valueOf((short) 0), ann.getStatus());
		assertEquals("X1", ann.getGuest().getCertNo());
		List<HotelRoomStatus> booked = rows("from HotelRoomStatus where bookId = ?1", ann.getId());
		assertEquals(Short.valueOf((short) 4), booked.get(0).getRoomStatus());
		assertEquals(Timestamp.valueOf("2031-03-03 12:00:00"), booked.get(0).getEndTime());
		assertEquals(1, rows("from HotelBookingMethod where methodName = 'Web'").size());

		// Ann holds a valid reservation: "1" unless she replaces it
		assertEquals("1", reserve(bId, "2031-03-01 14:00:00", "2031-03-03 12:00:00", "0", "Ann", "555", "1", "X1"));
		// With noExist "1" the guest's earlier reservation is replaced, so only the new row on the
		// second room remains.
		assertEquals("ok", reserve(bId, "2031-03-01 14:00:00", "2031-03-03 12:00:00", "1", "Ann", "555", "1", "X1"));
		List<HotelRoomStatus> annRooms = rows("from HotelRoomStatus");
		assertEquals(1, annRooms.size());
		assertEquals(b.getId(), annRooms.get(0).getRoom().getId());

		// more switches the type and way and adds a tour group. Afterwards there is still only one
		// booking method row.
		assertEquals("ok", reserve(aId, "2031-03-01 14:00:00", "2031-03-03 12:00:00", "0", "Bob", "666", "1", "Y2",
				"entity.reservationType", "1", "tourGroupName", "Tour", "entity.way", "Telephone booking"));
		HotelReservation bob = this.<HotelReservation> rows("from HotelReservation where guest.mobile = '666'").get(0);
		assertEquals("Tour", bob.getTourGroup().getTeamName());
		assertEquals(1, rows("from HotelBookingMethod").size());

		// Both end dates are inclusive, giving three days. statusObject maps each room id to one
		// value per day, e.g. [1,1,3] for the first room.
		JSONObject grid = new JSONObject(call(ACTION + "getRoomsForReserve.action", "startDate", "2031-03-01", "endDate", "2031-03-03"));
		assertEquals("[\"2031-03-01\",\"2031-03-02\",\"2031-03-03\"]", grid.getJSONArray("dateArray").toString());
		assertEquals(2, grid.getJSONArray("roomArray").length());
		assertEquals("[1,1,3]", grid.getJSONObject("statusObject").getJSONArray(aId).toString());
		// With no dates the grid still spans three days. No room has the type "Single".
		JSONObject single = new JSONObject(call(ACTION + "getRoomsForReserve.action", "roomType", "Single"));
		assertEquals(3, single.getJSONArray("dateArray").length());
		assertEquals(0, single.getJSONArray("roomArray").length());

		// For a booked room the guest is found through the reservation covering that date. For
		// room c it is found through the stay's order.
		assertEquals("666", new JSONObject(call(ACTION + "loadGuestInfoByRoomDate.action", "roomId", aId, "date", "2031-03-02")).get("mobile"));
		HotelRoom c = room("103");
		HotelOrder order = new HotelOrder();
		order.setGuest(guest("Cid", "777", "-1", ""));
		HotelSubOrder stay = new HotelSubOrder();
		stay.setHotelOrder(order);
		saveAll(order, stay);
		status(c, 0, null, Timestamp.valueOf("2031-04-01 14:00:00"), Timestamp.valueOf("2031-04-03 12:00:00"), 0, stay.getId());
		assertEquals("777", new JSONObject(call(ACTION + "loadGuestInfoByRoomDate.action", "roomId", c.getId().toString(), "date", "2031-04-02")).get("mobile"));
		JSONObject byMobile = new JSONObject(call(ACTION + "queryByMobile.action", "mobile", "666"));
		assertEquals("Tour", byMobile.getJSONObject("bookOrderInfo").getString("tourGroupName"));
		assertEquals(a.getId().intValue(), byMobile.getJSONArray("reserved").getJSONObject(0).getInt("id"));
		JSONArray types = new JSONArray(call(ACTION + "getQueryParam.action"));
		assertEquals(type.getId().intValue(), types.getJSONObject(0).getInt("roomTypeValue"));
		assertEquals("Ann", new JSONObject(call(ACTION + "checkMobileOnly.action", "mobile", "555")).get("name"));
		assertEquals("666", new JSONObject(call(ACTION + "checkCertOnly.action", "certTypeCode", "1", "certNo", "Y2")).get("mobile"));
		// "false" when the mobile and the certificate belong to different guests, "true" when both
		// belong to the same guest.
		assertEquals("false", call(ACTION + "checkGuestOnly.action", "mobile", "555", "certTypeCode", "1", "certNo", "Y2"));
		assertEquals("true", call(ACTION + "checkGuestOnly.action", "mobile", "555", "certTypeCode", "1", "certNo", "X1"));
		// "false" until a check-in register with card state 1 exists for the guest's pin, then
		// "true".
		assertEquals("false", call(ACTION + "isMultiReserve.action", "certId", "1", "certNo", "X1"));
		HotelCheckinRegister card = new HotelCheckinRegister();
		card.setPin(ann.getGuest().getPin());
		card.setCardState((short) 1);
		saveAll(card);
		assertEquals("true", call(ACTION + "isMultiReserve.action", "certId", "1", "certNo", "X1"));

		// Deleting a reservation by id removes its status rows.
		call(ACTION + "delete.action", "id", bob.getId().toString());
		assertTrue(rows("from HotelRoomStatus where room.id = ?1", a.getId()).isEmpty());
		// deletes takes reservation ids in idsArr. Afterwards no reservation is left, and only the
		// stay row on room c remains.
		call(ACTION + "deletes.action", "idsArr", annRooms.get(0).getBookId().toString());
		assertTrue(rows("from HotelReservation").isEmpty());
		assertEquals(1, rows("from HotelRoomStatus").size());
	}

	public void testReservationConflict() throws Exception {
		HotelRoom a = room("101");
		HotelRoom b = room("102");
		String ids = a.getId() + "," + b.getId();
		// Two rooms booked at once, with begins and ends given as lists parallel to the ids.
		assertEquals("ok", reserve(ids, "2031-03-01 14:00:00,2031-03-05 14:00:00", "2031-03-03 12:00:00,2031-03-06 12:00:00", "0",
				"Ann", "555", "-1", ""));
		// overlapping the first room's stay, on either side or inside it
		assertEquals("2", reserve(a.getId().toString(), "2031-02-28 14:00:00", "2031-03-01 15:00:00", "0", "Bob", "666", "-1", ""));
		assertEquals("2", reserve(a.getId().toString(), "2031-03-02 14:00:00", "2031-03-04 12:00:00", "0", "Bob", "666", "-1", ""));
		assertEquals("2", reserve(a.getId().toString(), "2031-03-01 16:00:00", "2031-03-02 12:00:00", "0", "Bob", "666", "-1", ""));
		// Refused bookings save no guest either.
		assertTrue(rows("from HotelGuest where mobile = '666'").isEmpty());
		// a stay in a room is a conflict too
		HotelRoom c = room("103");
		status(c, 0, null, Timestamp.valueOf("2031-03-10 14:00:00"), Timestamp.valueOf("2031-03-12 12:00:00"), 0, 0);
		assertEquals("2", reserve(c.getId().toString(), "2031-03-11 14:00:00", "2031-03-13 12:00:00", "0", "Cid", "777", "-1", ""));
		// arriving on the day the first stay leaves is no conflict; Ann's own rooms are none
		assertEquals("ok", reserve(a.getId().toString(), "2031-03-03 12:00:00", "2031-03-04 12:00:00", "0", "Cid", "777", "-1", ""));
		// With noExist "1" the guest's own existing bookings on these rooms do not count as
		// conflicts.
		assertEquals("ok", reserve(ids, "2031-03-02 14:00:00,2031-03-05 14:00:00", "2031-03-03 12:00:00,2031-03-06 12:00:00", "1",
				"Ann", "555", "-1", ""));
	}

	/** The grid leaves out a room under maintenance and disabled; a stay with no end yet fills its days. */
	public void testReservationGridRoomStates() throws Exception {
		HotelRoom a = room("101");
		HotelRoom b = room("102");
		status(a, 7, null, inMinutes(-60), null, 0, 0);
		status(a, 8, null, inMinutes(-60), null, 0, 0);
		status(b, 0, null, inMinutes(-60), null, 0, 0);
		// With no dates the grid falls back to its three-day default.
		JSONObject grid = new JSONObject(call(ACTION + "getRoomsForReserve.action"));
		assertEquals(1, grid.getJSONArray("roomArray").length());
		assertEquals("[0,0,0]", grid.getJSONObject("statusObject").getJSONArray(b.getId().toString()).toString());
	}

	public void testReservationManagement() throws Exception {
		HotelRoom a = room("101");
		HotelRoom b = room("102");
		HotelReservation older = reservation(guest("Ann", "555", "-1", ""), (short) 0, Timestamp.valueOf("2031-01-01 10:00:00"));
		HotelReservation newer = reservation(guest("Bob", "666", "-1", ""), (short) 0, Timestamp.valueOf("2031-01-02 10:00:00"));
		// A third reservation of type 1, which the manage list leaves out of its total of 2.
		reservation(guest("Cid", "777", "-1", ""), (short) 1, Timestamp.valueOf("2031-01-03 10:00:00"));
		// Both status rows belong to the older reservation. The row for b is saved first but
		// begins a day later.
		status(b, 4, (short) 0, Timestamp.valueOf("2031-03-02 14:00:00"), Timestamp.valueOf("2031-03-03 12:00:00"), older.getId(), 0);
		status(a, 4, (short) 0, Timestamp.valueOf("2031-03-01 14:00:00"), Timestamp.valueOf("2031-03-03 12:00:00"), older.getId(), 0);

		JSONObject grid = new JSONObject(call(MANAGE + "getAll.action"));
		assertEquals(2, grid.getInt("total"));
		// Rows are ordered newest first by the reservation time given to the helper.
		assertEquals(newer.getId().intValue(), grid.getJSONArray("rows").getJSONObject(0).getInt("id"));
		assertEquals("555", call(MANAGE + "getMobileById.action", "id", older.getId().toString()));
		// getRoomById answers room a, not b, whose row was saved first.
		JSONObject room = new JSONObject(call(MANAGE + "getRoomById.action", "id", older.getId().toString()));
		assertEquals(a.getId().intValue(), room.getInt("roomId"));
		assertEquals("555", room.getString("mobile"));
		// A reservation with no status row answers without a "roomId" key.
		assertFalse(new JSONObject(call(MANAGE + "getRoomById.action", "id", newer.getId().toString())).has("roomId"));
	}
}
