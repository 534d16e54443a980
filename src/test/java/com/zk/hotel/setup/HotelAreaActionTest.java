/*
 * Takes one area through the area action's jobs on a hotel with two rooms: creating, listing, name
 * checks, the window attributes, adding and removing rooms, renaming and deleting. `area` reads an
 * area by name in the current session. clearSession comes before each reread, so the check sees
 * what the action wrote rather than cached objects. Codes follow creation order, 1 for East and 2
 * for West, and a rename keeps the code.
 */
package com.zk.hotel.setup;

import org.codehaus.jettison.json.JSONObject;

import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

public class HotelAreaActionTest extends SetupTestCase {

	private static final String ACTION = "/hotelAreaAction!";

	private HotelArea area(String name) {
		return (HotelArea) sessionFactory.getCurrentSession().createQuery("from HotelArea where name = ?1")
				.setParameter(1, name).uniqueResult();
	}

	public void testAreaJobs() throws Exception {
		HotelFloor floor = floor(building(hotel("Seaside"), 1, "Main"), 1, "1F");
		HotelRoomType type = roomType("Double");
		HotelRoom a101 = room(floor, type, 1, "A", 101);
		HotelRoom a102 = room(floor, type, 2, "A", 102);

		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.name", "East", "entity.remark", "sea side")).get("ret"));
		call(ACTION + "edit.action", "entity.name", "West");
		HotelArea east = area("East");
		String eastId = east.getId().toString();
		assertEquals(Integer.valueOf(1), east.getCode());
		assertEquals(Integer.valueOf(2), area("West").getCode());
		assertEquals("admin", east.getCreator());
		assertEquals(2, new JSONObject(call(ACTION + "getAll.action")).getInt("total"));
		// The room area list filters by part of the name, so "Wes" finds West only.
		assertEquals(1, new JSONObject(call("/hotelRoomAreaAction!getAll.action", "entity.name", "Wes")).getInt("total"));

		assertEquals("false", call(ACTION + "checkAreaName.action", "entity.name", "East"));
		// The name check allows an area's own name when its id is given.
		assertEquals("true", call(ACTION + "checkAreaName.action", "entity.name", "East", "entity.id", eastId));

		call(ACTION + "openAreaWindow.action", "entity.id", eastId);
		assertEquals("sea side", ((HotelArea) request.getAttribute("areaBean")).getRemark());
		call(ACTION + "openAreaRoomWindow.action", "areaId", eastId);
		// An area without rooms gives "-1" as filterIds.
		assertEquals("-1", request.getAttribute("filterIds").toString());

		assertEquals("ok", new JSONObject(call(ACTION + "saveRoomToArea.action", "entity.id", eastId, "ids", a101.getId() + "," + a102.getId())).get("ret"));
		clearSession();
		assertEquals(2, area("East").getHotelRoomSet().size());
		call(ACTION + "openAreaRoomWindow.action", "areaId", eastId);
		String filterIds = request.getAttribute("filterIds").toString();
		// The area's rooms come from a set, so either order of the two ids is accepted.
		assertTrue(filterIds, filterIds.equals(a101.getId() + "," + a102.getId()) || filterIds.equals(a102.getId() + "," + a101.getId()));

		call(ACTION + "delRoomInArea.action", "areaId", eastId, "ids", a101.getId().toString());
		clearSession();
		assertEquals(a102.getId(), area("East").getHotelRoomSet().iterator().next().getId());

		call(ACTION + "edit.action", "entity.id", eastId, "entity.name", "North");
		clearSession();
		assertEquals(Integer.valueOf(1), area("North").getCode());

		call(ACTION + "delete.action", "ids", eastId);
		clearSession();
		assertNull(area("North"));
		// Deleting the area is expected to leave both rooms in place.
		assertEquals(2L, count("select count(*) from HotelRoom"));
	}
}
