/*
 * Runs a room type through the type actions: create, list, read for the form, name check, edit
 * window, disable and enable, rename, use check and delete. The session is cleared before every
 * reread, so the values come from the database. The second test shows that the use check refuses a
 * list if any of its types has a room.
 */
package com.zk.hotel.setup;

import org.codehaus.jettison.json.JSONObject;

import com.zk.hotel.entity.HotelRoomType;

public class HotelRoomTypeActionTest extends SetupTestCase {

	private static final String ACTION = "/hotelRoomTypeAction!";

	/**
	 * Returns null when no type has that name, and throws if more than one has it.
	 */
	private HotelRoomType type(String name) {
		return (HotelRoomType) sessionFactory.getCurrentSession().createQuery("from HotelRoomType where name = ?1")
				.setParameter(1, name).uniqueResult();
	}

	public void testRoomTypeJobs() throws Exception {
		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.name", "Double", "entity.bedCount", "2",
				"entity.maxExtraBed", "1", "entity.roomSize", "24.5", "entity.roomEquipment", "13")).get("ret"));
		HotelRoomType saved = type("Double");
		String id = saved.getId().toString();
		// No status is sent, yet the saved type has status 1.
		assertEquals(Short.valueOf((short) 1), saved.getStatus());
		assertEquals(1, new JSONObject(call(ACTION + "getAll.action")).getInt("total"));

		JSONObject info = new JSONObject(call(ACTION + "getHotelTypeInfo.action", "entity.id", id));
		assertEquals(24.5, info.getDouble("roomSize"), 0.001);
		// bedNumber is 1, the sent maxExtraBed, not the bedCount of 2.
		assertEquals(1, info.getInt("bedNumber"));

		// "false" when the name is taken; passing the type's own id leaves it out of the check, so
		// the answer is "true".
		assertEquals("false", call(ACTION + "checkTypeName.action", "entity.name", "Double"));
		assertEquals("true", call(ACTION + "checkTypeName.action", "entity.name", "Double", "entity.id", id));

		// With roomEquipment "13", box 1 is rendered checked and box 2 unchecked.
		call(ACTION + "openRoomTypeWindow.action", "entity.id", id, "flag", "edit");
		String equipment = request.getAttribute("roomEquipment").toString();
		assertTrue(equipment.contains("value='1' name='optBox' checked='checked'"));
		assertTrue(equipment.contains("value='2' name='optBox' /><label for='equipment2'>Television</label>"));
		assertEquals("Double", ((HotelRoomType) request.getAttribute("roomType")).getName());

		call(ACTION + "disableRoomType.action", "ids", id);
		clearSession();
		assertEquals(Short.valueOf((short) 0), type("Double").getStatus());
		call(ACTION + "enableRoomType.action", "ids", id);
		clearSession();
		assertEquals(Short.valueOf((short) 1), type("Double").getStatus());

		// Renaming keeps the same row: the type found by its new name has the saved id.
		call(ACTION + "edit.action", "entity.id", id, "entity.name", "Twin", "entity.status", "1");
		clearSession();
		assertEquals(saved.getId(), type("Twin").getId());

		// "true" means no room uses the type, so the delete goes ahead.
		assertEquals("true", call(ACTION + "checkTypeUse.action", "ids", id));
		call(ACTION + "delete.action", "ids", id);
		clearSession();
		assertEquals(0L, count("select count(*) from HotelRoomType"));
	}

	public void testTypeOfARoomIsInUse() throws Exception {
		HotelRoomType used = roomType("Double");
		room(floor(building(hotel("Seaside"), 1, "Main"), 1, "1F"), used, 1, "A", 101);
		HotelRoomType free = roomType("Suite");
		// One used id in the list is enough for "false".
		assertEquals("false", call(ACTION + "checkTypeUse.action", "ids", used.getId() + "," + free.getId()));
		assertEquals("true", call(ACTION + "checkTypeUse.action", "ids", free.getId().toString()));
	}
}
