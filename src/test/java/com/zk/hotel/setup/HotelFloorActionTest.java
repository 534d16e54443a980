/*
 * Exercises the floor action over buildings, floors and rooms saved through SetupTestCase's
 * helpers. It covers existence checks, creating and naming floors, enabling and disabling, the
 * building status of floors, the edit window, the in-use check and deletion. `floor(String)`
 * rereads a floor by name, and clearSession before a reread makes the check see what the action
 * saved. The tests expect codes in creation order and status 1 for a new floor in an enabled
 * building, 0 in a disabled one. Room names are expected to follow their floor's name, including
 * names with apostrophes.
 */
package com.zk.hotel.setup;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

public class HotelFloorActionTest extends SetupTestCase {

	private static final String ACTION = "/hotelFloorAction!";

	private HotelFloor floor(String name) {
		return (HotelFloor) sessionFactory.getCurrentSession().createQuery("from HotelFloor where name = ?1")
				.setParameter(1, name).uniqueResult();
	}

	public void testFloorJobs() throws Exception {
		// With no building yet, this answers "false"; isExistFloor stays "false" until a floor is
		// added.
		assertEquals("false", call(ACTION + "isExistBuilding.action"));
		HotelInfo hotel = hotel("Seaside");
		HotelBuilding main = building(hotel, 1, "Main");
		String mainId = main.getId().toString();
		assertEquals("true", call(ACTION + "isExistBuilding.action"));
		assertEquals("false", call(ACTION + "isExistFloor.action"));

		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.name", "1F", "entity.hotelBuilding.id", mainId)).get("ret"));
		call(ACTION + "edit.action", "entity.name", "2F", "entity.hotelBuilding.id", mainId);
		HotelFloor first = floor("1F");
		HotelFloor second = floor("2F");
		assertEquals(Integer.valueOf(1), first.getCode());
		assertEquals(Integer.valueOf(2), second.getCode());
		assertEquals(Short.valueOf((short) 1), first.getStatus());
		assertEquals("admin", first.getCreator());
		assertEquals("true", call(ACTION + "isExistFloor.action"));
		assertEquals(2, new JSONObject(call(ACTION + "getAll.action")).getInt("total"));

		assertEquals("false", call(ACTION + "checkFloorName.action", "entity.name", "1F", "entity.hotelBuilding.id", mainId));
		// The floor's own name passes when its id is given.
		assertEquals("true", call(ACTION + "checkFloorName.action", "entity.name", "1F", "entity.hotelBuilding.id", mainId,
				"entity.id", first.getId().toString()));

		HotelRoomType type = roomType("Double");
		room(first, type, 1, "Main1F", 1);
		clearSession();
		// Clearing before the edit and again before the read makes the read see the room as the
		// edit left it.
		call(ACTION + "edit.action", "entity.id", first.getId().toString(), "entity.name", "G");
		clearSession();
		// The room built with "Main1F" is expected to be named "MainG1" after its floor becomes G,
		// so a rename swaps the floor name inside room names while the floor code stays 1.
		assertEquals("MainG1", ((HotelRoom) sessionFactory.getCurrentSession().createQuery("from HotelRoom").uniqueResult()).getName());
		assertEquals(Integer.valueOf(1), floor("G").getCode());

		call(ACTION + "disabledFloor.action", "ids", second.getId().toString());
		clearSession();
		assertEquals(Short.valueOf((short) 0), floor("2F").getStatus());
		call(ACTION + "enabledFloor.action", "ids", second.getId().toString());
		clearSession();
		assertEquals(Short.valueOf((short) 1), floor("2F").getStatus());

		// The building is enabled, so status is 1 and the names are those of the floor and its
		// building.
		JSONObject status = new JSONObject(call(ACTION + "getBuildingStatusByFloorId.action", "ids", second.getId().toString()));
		assertEquals(1, status.getInt("status"));
		assertEquals("Main", status.getString("buildingName"));
		assertEquals("2F", status.getString("floorName"));

		call(ACTION + "openFloorWindow.action", "entity.id", second.getId().toString(), "flag", "edit");
		// The edit window publishes the floor, its building id and the list of buildings, one
		// here.
		assertEquals(main.getId(), request.getAttribute("buildingId"));
		assertEquals("2F", ((HotelFloor) request.getAttribute("floorBean")).getName());
		assertEquals(1, ((List<?>) request.getAttribute("buildingList")).size());
	}

	public void testFloorInUseAndDeleteTakesItsRooms() throws Exception {
		HotelBuilding main = building(hotel("Seaside"), 1, "Main");
		HotelFloor first = floor(main, 1, "1F");
		HotelFloor second = floor(main, 2, "2F");
		HotelRoomType type = roomType("Double");
		HotelRoom occupied = room(first, type, 1, "A", 101);
		room(second, type, 2, "A", 201);
		// A status row on room 101 makes its floor count as in use, so checkFloorUse answers
		// "false" for 1F and "true" for 2F.
		status(occupied, 0);

		assertEquals("false", call(ACTION + "checkFloorUse.action", "idsArr", first.getId().toString()));
		assertEquals("true", call(ACTION + "checkFloorUse.action", "idsArr", second.getId().toString()));

		// Deleting 2F is expected to remove its room 201 as well, leaving one room.
		assertEquals("ok", new JSONObject(call(ACTION + "delete.action", "ids", second.getId().toString())).get("ret"));
		clearSession();
		assertNull(floor("2F"));
		assertEquals(1L, count("select count(*) from HotelRoom"));
	}

	public void testFloorsOfDisabledBuildingAreDisabled() throws Exception {
		HotelInfo hotel = hotel("Seaside");
		HotelFloor first = floor(building(hotel, 1, "Main"), 1, "1F");
		HotelBuilding annex = new HotelBuilding();
		annex.setHotelId(hotel.getId());
		annex.setName("Annex");
		annex.setStatus((short) 0);
		saveAll(annex);
		HotelFloor annexFloor = floor(annex, 2, "A1");

		// With one floor in Main and one in the disabled Annex, the reply gives status 0 and
		// Annex's name.
		JSONObject status = new JSONObject(call(ACTION + "getBuildingStatusByFloorId.action", "ids", first.getId() + "," + annexFloor.getId()));
		assertEquals(0, status.getInt("status"));
		assertEquals("Annex", status.getString("buildingName"));
		call(ACTION + "edit.action", "entity.name", "A2", "entity.hotelBuilding.id", annex.getId().toString());
		// A floor added to a disabled building starts disabled.
		assertEquals(Short.valueOf((short) 0), floor("A2").getStatus());
	}

	/** Names with a quote are checked, and a floor's rename carries them into its rooms' names. */
	public void testNamesWithQuotes() throws Exception {
		HotelInfo hotel = hotel("Seaside");
		HotelBuilding kings = building(hotel, 1, "King's");
		HotelFloor first = floor(kings, 1, "1F");
		room(first, roomType("Queen's"), 1, "King's1F", 1);
		String hotelId = hotel.getId().toString();
		assertEquals("false", call("/hotelBuildingAction!checkBuildingName.action", "entity.name", "King's", "entity.hotelId", hotelId));
		assertEquals("true", call("/hotelBuildingAction!checkBuildingName.action", "entity.name", "Duke's", "entity.hotelId", hotelId));
		assertEquals("false", call(ACTION + "checkFloorName.action", "entity.name", "1F", "entity.hotelBuilding.id", kings.getId().toString()));
		assertEquals("true", call(ACTION + "checkFloorName.action", "entity.name", "O'Neil", "entity.hotelBuilding.id", kings.getId().toString()));
		assertEquals("false", call("/hotelRoomTypeAction!checkTypeName.action", "entity.name", "Queen's"));
		assertEquals("true", call("/hotelAreaAction!checkAreaName.action", "entity.name", "Joe's"));
		// King's1F with index 1 matches the saved room, so the repeat check answers "false".
		assertEquals("false", call("/hotelRoomAction!isRoomNameRepeat.action", "entity.particular", "King's1F", "indexList", "1"));

		clearSession();
		call(ACTION + "edit.action", "entity.id", first.getId().toString(), "entity.name", "O'Neil");
		clearSession();
		// The apostrophes of both the building name and the new floor name are carried into the
		// room's name by the rename.
		assertEquals("King'sO'Neil1", ((HotelRoom) sessionFactory.getCurrentSession().createQuery("from HotelRoom").uniqueResult()).getName());
	}
}
