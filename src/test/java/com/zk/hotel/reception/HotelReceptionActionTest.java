/*
 * Covers the reception room board, the checkout tips, the context menu, locking, and changes of
 * room status through the reception action, plus the status-combining rule of the reception
 * business bean. Rooms, guests, reservations and status rows come from inherited helpers, which
 * testRoomStatusControl and the board test read back as JSON, plain text answers or queried rows.
 * testCombinedRoomStatus calls getRoomStatus directly on in-memory status rows, with no action and
 * no database.
 */
package com.zk.hotel.reception;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.base.entity.BaseCertType;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelSubOrder;

public class HotelReceptionActionTest extends ReceptionTestCase {

	private static final String ACTION = "/hotelReceptionAction!";

	/**
	 * Scans the board for the entry whose "id" equals the room's id. It returns null when the room
	 * is absent, so a missing room fails later with a NullPointerException rather than an
	 * assertion message.
	 */
	private JSONObject byId(JSONArray rooms, HotelRoom room) throws Exception {
		for (int i = 0; i < rooms.length(); i++) {
			if (rooms.getJSONObject(i).getInt("id") == room.getId()) {
				return rooms.getJSONObject(i);
			}
		}
		return null;
	}

	public void testReceptionBoard() throws Exception {
		HotelRoom staying = room("101");
		HotelRoom reserved = room("102");
		HotelRoom vacant = room("103");
		BaseCertType idCard = new BaseCertType();
		idCard.setCertCode(1);
		idCard.setCertName("ID card");
		// The guests' certificate type "1" matches the certCode 1 saved with idCard, which
		// loadRoomInfo resolves to its name.
		HotelGuest ann = guest("Ann", "555", "1", "X1");
		HotelGuest bob = guest("Bob", "666", "1", "Y2");
		HotelOrder order = new HotelOrder();
		order.setGuest(bob);
		order.setGuestType((short) 0);
		HotelSubOrder subOrder = new HotelSubOrder();
		subOrder.setHotelOrder(order);
		subOrder.setRoom(staying);
		saveAll(idCard, order, subOrder);
		HotelReservation booking = reservation(ann, (short) 0, inMinutes(-60));
		// The staying room gets a status 0 row tied to the sub-order, and the reserved room a
		// status 4 row tied to the booking id. The third room has no row.
		status(staying, 0, null, inMinutes(-60), inMinutes(30), 0, subOrder.getId());
		status(reserved, 4, (short) 0, inMinutes(-60), inMinutes(24 * 60), booking.getId(), 0);

		// The board lists all three rooms. The room without a status row reports status 5 and
		// still carries its building and daily rate.
		JSONArray board = new JSONArray(call(ACTION + "getAll.action"));
		assertEquals(3, board.length());
		assertEquals(0, byId(board, staying).getInt("status"));
		assertEquals(4, byId(board, reserved).getInt("status"));
		assertEquals(1, byId(board, reserved).getInt("isReserve"));
		assertEquals(5, byId(board, vacant).getInt("status"));
		assertEquals("Main", byId(board, vacant).getString("building"));
		assertEquals(80.0, byId(board, vacant).getDouble("dailyRate"));
		// Answers two entries, matching the two rooms given status rows.
		assertEquals(2, new JSONArray(call(ACTION + "refreshRoomStatus.action")).length());

		// The reserved room's info comes from the booking its status row points to. certTypeCode
		// comes back as the cert type's name, not its code.
		JSONObject reserveInfo = new JSONObject(call(ACTION + "loadRoomInfo.action", "roomId", reserved.getId().toString()));
		assertEquals("Ann", reserveInfo.getString("guestName"));
		assertEquals("Web", reserveInfo.getString("bookingMethod"));
		assertEquals("ID card", reserveInfo.getString("certTypeCode"));
		JSONObject stayInfo = new JSONObject(call(ACTION + "loadRoomInfo.action", "roomId", staying.getId().toString()));
		assertEquals("Bob", stayInfo.getString("guestName"));
		assertEquals("Y2", stayInfo.getString("certNo"));
		// A room with neither a stay nor a booking answers an empty JSON object.
		assertEquals(0, new JSONObject(call(ACTION + "loadRoomInfo.action", "roomId", vacant.getId().toString())).length());

		// the stay ends within the hour: new to a page showing no room, known to one showing it
		assertEquals("1", call(ACTION + "hasNewCheckoutTip.action", "roomIds", ""));
		assertEquals("2", call(ACTION + "hasNewCheckoutTip.action", "roomIds", staying.getId().toString()));
		// Each ending room is named as building-->floor-->room followed by <br/>. The stay's row
		// ends 30 minutes ahead, inside the hour.
		JSONObject tips = new JSONObject(call(ACTION + "getAllCheckoutTip.action"));
		assertEquals("Main-->F1-->101<br/>", tips.getString("roomNames"));
		assertEquals(staying.getId().toString(), tips.getString("roomIds"));

		// The tree has root id 0, holding the building, which holds its only floor.
		assertEquals("{\"id\":0,\"item\":[{\"id\":1,\"text\":\"Main\",\"open\":1,\"item\":[{\"id\":2,\"text\":\"F1\"}]}]}",
				call(ACTION + "getEnableTreeBuild.action"));
		String menu = call(ACTION + "getContextMenu.action");
		// With no xmlPath the menu XML is read from its default place.
		assertTrue(menu.contains("<menus>") && menu.contains("hotelReceptionAction!setupRoomStatus.action"));
	}

	public void testContextMenuPathStaysInWebFolder() throws Exception {
		assertTrue(call(ACTION + "getContextMenu.action", "xmlPath", "/hotel/xml/HotelReception.xml").contains("<menus>"));
		// the project's pom.xml lies outside the web folder: refused, nothing read
		assertEquals("", call(ACTION + "getContextMenu.action", "xmlPath", "/../../../pom.xml"));
	}

	public void testCombinedRoomStatus() {
		IHotelReceptionBiz biz = applicationContext.getBean(IHotelReceptionBiz.class);
		HotelRoom room = new HotelRoom();
		room.setId(1);
		HotelRoom other = new HotelRoom();
		other.setId(2);
		HotelRoom free = new HotelRoom();
		free.setId(3);
		// Rows of other rooms are ignored, so a room with none of its own gives 5.
		assertEquals(5, biz.getRoomStatus(statuses(room, 9, other, 6), free));
		assertEquals(4, biz.getRoomStatus(statuses(room, 4, other, 6), room));
		// Traced cases: rows 9 and 6 give 6, rows 4 and 9 give 9, and rows 0 and 4 give 5. The
		// result is therefore neither the smallest nor the largest status.
		assertEquals(6, biz.getRoomStatus(statuses(room, 9, room, 6), room));
		assertEquals(9, biz.getRoomStatus(statuses(room, 4, room, 9), room));
		assertEquals(5, biz.getRoomStatus(statuses(room, 0, room, 4), room));
	}

	/** Status rows given as room, roomStatus pairs. */
	private List<HotelRoomStatus> statuses(Object... pairs) {
		List<HotelRoomStatus> list = new ArrayList<HotelRoomStatus>();
		for (int i = 0; i < pairs.length; i += 2) {
			HotelRoomStatus row = new HotelRoomStatus();
			row.setRoom((HotelRoom) pairs[i]);
			row.setRoomStatus(((Integer) pairs[i + 1]).shortValue());
			list.add(row);
		}
		return list;
	}

	public void testRoomStatusControl() throws Exception {
		HotelRoom room = room("101");
		HotelRoom staying = room("102");
		HotelRoom reserved = room("103");
		String id = room.getId().toString();
		// Room 102 has a status 0 row and serves as the occupied room in the lock calls.
		status(staying, 0, null, inMinutes(-60), inMinutes(600), 0, 0);
		HotelReservation booking = reservation(guest("Ann", "555", "-1", ""), (short) 0, inMinutes(0));
		status(reserved, 4, (short) 0, Timestamp.valueOf("2031-03-01 14:00:00"), Timestamp.valueOf("2031-03-03 12:00:00"),
				booking.getId(), 0);

		// lockRoom answers "1" on the first lock and "3" when the room is already locked. It
		// answers "2" for the room with a status 0 row and when no roomId is given.
		assertEquals("1", call(ACTION + "lockRoom.action", "roomId", id));
		assertEquals("3", call(ACTION + "lockRoom.action", "roomId", id));
		assertEquals("2", call(ACTION + "lockRoom.action", "roomId", staying.getId().toString()));
		assertEquals("2", call(ACTION + "lockRoom.action"));
		// While the room is locked, setupRoomStatus refuses setDirty with msg "450". Unlocking
		// leaves no status row, and the same call then answers "ok".
		assertEquals("450", new JSONObject(call(ACTION + "setupRoomStatus.action", "roomId", id, "logMehtod", "setDirty")).get("msg"));
		assertEquals("ok", call(ACTION + "unLockRoom.action", "roomId", id));
		assertTrue(rows("from HotelRoomStatus where room.id = ?1", room.getId()).isEmpty());
		assertEquals("ok", new JSONObject(call(ACTION + "setupRoomStatus.action", "roomId", id, "logMehtod", "setDirty")).get("msg"));

		// Going from 5 to 6 creates a row ending about 30 minutes ahead; the check allows one
		// minute of drift.
		call(ACTION + "setupRoomStatus.action", "roomId", id, "statusNew", "6", "statusOld", "5");
		List<HotelRoomStatus> dirty = rows("from HotelRoomStatus where room.id = ?1", room.getId());
		assertEquals(Short.valueOf((short) 6), dirty.get(0).getRoomStatus());
		assertTrue(Math.abs(dirty.get(0).getEndTime().getTime() - inMinutes(30).getTime()) < 60000);
		// Going from 6 to 7 replaces the row rather than adding one, and leaves no end time.
		call(ACTION + "setupRoomStatus.action", "roomId", id, "statusNew", "7", "statusOld", "6");
		List<HotelRoomStatus> maintained = rows("from HotelRoomStatus where room.id = ?1", room.getId());
		assertEquals(1, maintained.size());
		assertEquals(Short.valueOf((short) 7), maintained.get(0).getRoomStatus());
		assertNull(maintained.get(0).getEndTime());
		// Going back to 5 removes the room's row entirely.
		call(ACTION + "setupRoomStatus.action", "roomId", id, "statusNew", "5", "statusOld", "7");
		assertTrue(rows("from HotelRoomStatus where room.id = ?1", room.getId()).isEmpty());

		String reservedId = reserved.getId().toString();
		// On the reserved room the change from 5 to 8 is refused with "500", and its one row
		// stays.
		assertEquals("500", new JSONObject(call(ACTION + "setupRoomStatus.action", "roomId", reservedId, "statusNew", "8", "statusOld", "5")).get("msg"));
		assertEquals(1, rows("from HotelRoomStatus where room.id = ?1", reserved.getId()).size());
		// Going from 4 to 5 on the reserved room deletes both its status row and the reservation
		// itself.
		call(ACTION + "setupRoomStatus.action", "roomId", reservedId, "statusNew", "5", "statusOld", "4");
		assertTrue(rows("from HotelRoomStatus where room.id = ?1", reserved.getId()).isEmpty());
		assertTrue(rows("from HotelReservation").isEmpty());
	}
}
