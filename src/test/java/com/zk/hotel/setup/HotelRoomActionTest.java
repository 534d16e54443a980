/*
 * Tests the room set-up actions against one hotel with building "Main", floors 1F and 2F and one
 * room type, all rebuilt in setUp for each test. Rooms are added through the SetupTestCase helpers
 * rather than through edit, because the form refuses to create rooms. The tests cover grid
 * filters, the window and tree data, name and floor checks, moving a room, the in-use check, what
 * a delete removes with the room, and the CSV export with its sorting and paging.
 */
package com.zk.hotel.setup;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;

public class HotelRoomActionTest extends SetupTestCase {

	private static final String ACTION = "/hotelRoomAction!";

	private HotelInfo hotel;
	private HotelBuilding main;
	private HotelFloor first;
	private HotelFloor second;
	private HotelRoomType type;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		hotel = hotel("Seaside");
		// Puts the saved hotel into the application attribute "hotelInfo", the same attribute the
		// hotel information edit fills, before any action is called.
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotel);
		main = building(hotel, 1, "Main");
		first = floor(main, 1, "1F");
		second = floor(main, 2, "2F");
		type = roomType("Double");
	}

	/**
	 * Clears the session first, so the room comes from the database and reflects what an action
	 * has written.
	 */
	private HotelRoom reload(HotelRoom room) {
		clearSession();
		return sessionFactory.getCurrentSession().get(HotelRoom.class, room.getId());
	}

	public void testCreatingRoomsFromTheFormIsRefusedByTheLicence() throws Exception {
		// A form edit without ids would create rooms A101 and A102; the answer is ret "400" with
		// the no-licence message, and no room row exists afterwards.
		JSONObject answer = new JSONObject(call(ACTION + "edit.action", "entity.particular", "A", "indexList", "101,102",
				"entity.hotelFloor.id", first.getId().toString(), "entity.hotelRoomType.id", type.getId().toString()));
		assertEquals("400", answer.get("ret"));
		assertEquals(PageUtil.i18n("${auth_license_noLicense}"), answer.get("msg"));
		assertEquals(0L, count("select count(*) from HotelRoom"));
	}

	public void testRoomJobs() throws Exception {
		HotelRoom a101 = room(first, type, 1, "A", 101);
		HotelRoom a102 = room(first, type, 2, "A", 102);
		HotelRoom a201 = room(second, type, 3, "A", 201);

		assertEquals(3, new JSONObject(call(ACTION + "getAll.action")).getInt("total"));
		// findEmpIds keeps only the listed rooms (2 of 3) and filterIds drops them (3 - 2 = 1). An
		// empty filterIds filters nothing and gives all 3.
		assertEquals(2, new JSONObject(call(ACTION + "getAll.action", "findEmpIds", a101.getId() + "," + a102.getId())).getInt("total"));
		assertEquals(1, new JSONObject(call(ACTION + "getAll.action", "filterIds", a101.getId() + "," + a102.getId())).getInt("total"));
		assertEquals(3, new JSONObject(call(ACTION + "getAll.action", "filterIds", "")).getInt("total"));

		call(ACTION + "openWindow.action", "ids", a101.getId().toString());
		HotelRoomBean bean = (HotelRoomBean) request.getAttribute("room");
		assertEquals(first.getId(), bean.getFloorId());
		// The start index "101" is the number of room A101, the room named in ids.
		assertEquals("101", request.getAttribute("stratIndex"));
		assertEquals(1, ((List<?>) request.getAttribute("typeList")).size());

		JSONArray floors = new JSONObject(call(ACTION + "getFloorByBuildingId.action", "building.id", main.getId().toString())).getJSONArray("rows");
		assertEquals(2, floors.length());
		assertEquals("1F", floors.getJSONObject(0).getString("name"));

		JSONObject tree = new JSONObject(call(ACTION + "getEnableTreeBuilding.action"));
		// A floor node's id joins hotel, building and floor ids with underscores; for example, ids
		// 3, 4 and 6 give "3_4_6".
		assertTrue(tree.toString().contains("\"" + hotel.getId() + "_" + main.getId() + "_" + second.getId() + "\""));
		assertTrue(new JSONObject(call(ACTION + "getDisableTreeBuilding.action")).has("disableArray"));

		// "false" means a clash: A102 already exists. When ids names A102 itself, the edited room
		// is not counted against itself, so the answer is "true".
		assertEquals("false", call(ACTION + "isRoomNameRepeat.action", "entity.particular", "A", "indexList", "102,103"));
		assertEquals("true", call(ACTION + "isRoomNameRepeat.action", "entity.particular", "A", "indexList", "102,103",
				"ids", a102.getId().toString()));
		// Two rooms on the same floor answer "0"; rooms on 1F and 2F answer "2".
		assertEquals("0", call(ACTION + "checkRoomOpWindow.action", "ids", a101.getId() + "," + a102.getId()));
		assertEquals("2", call(ACTION + "checkRoomOpWindow.action", "ids", a101.getId() + "," + a201.getId()));

		// Gives A102 a status row of 6 before editing it; after the move the status count is
		// asserted to be 0.
		status(a102, 6);
		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "idsArr", a102.getId().toString(), "indexList", "5",
				"entity.particular", "B", "entity.hotelFloor.id", second.getId().toString(),
				"entity.hotelRoomType.id", type.getId().toString())).get("ret"));
		HotelRoom b5 = reload(a102);
		// The new name is the prefix "B" followed by the index "5" from indexList, and the room
		// now hangs on 2F.
		assertEquals("B5", b5.getName());
		assertEquals(second.getId(), b5.getHotelFloor().getId());
		assertEquals(0L, count("select count(*) from HotelRoomStatus"));
	}

	public void testRoomInUseIsReported() throws Exception {
		HotelRoom a101 = room(first, type, 1, "A", 101);
		HotelRoom a102 = room(first, type, 2, "A", 102);
		// With no ids the answer is the bare object {"ret":400}; with two free rooms it is "ok".
		assertEquals("{\"ret\":400}", call(ACTION + "checkRoomOperate.action"));
		assertEquals("ok", new JSONObject(call(ACTION + "checkRoomOperate.action", "ids", a101.getId() + "," + a102.getId())).get("ret"));
		// A status of 0 on A102 makes the check report that room by name together with its status.
		status(a102, 0);
		JSONObject inUse = new JSONObject(call(ACTION + "checkRoomOperate.action", "ids", a101.getId() + "," + a102.getId()));
		assertEquals("A102", inUse.get("roomName"));
		assertEquals(0, inUse.getInt("status"));
	}

	/**
	 * Sets up a room tied to everything a delete has to clear: a status row, an area holding both
	 * rooms, an order whose only sub-order uses the room, an order shared with the kept room, and
	 * a check-in register on the lone sub-order.
	 */
	public void testDeleteTakesStatusesAreaLinksRegistersAndLoneOrders() throws Exception {
		HotelRoom gone = room(first, type, 1, "A", 101);
		HotelRoom kept = room(first, type, 2, "A", 102);
		status(gone, 0);
		HotelArea area = new HotelArea();
		area.setName("East");
		area.getHotelRoomSet().add(gone);
		area.getHotelRoomSet().add(kept);
		HotelOrder lone = new HotelOrder();
		HotelOrder shared = new HotelOrder();
		saveAll(area, lone, shared);
		HotelSubOrder loneSub = subOrder(lone, gone);
		subOrder(shared, gone);
		subOrder(shared, kept);
		HotelCheckinRegister register = new HotelCheckinRegister();
		register.setSubOrderId(loneSub.getId());
		saveAll(register);

		assertEquals("ok", new JSONObject(call(ACTION + "delete.action", "ids", gone.getId().toString())).get("ret"));
		clearSession();
		// Only the shared order's sub-order for the kept room survives; the lone order goes with
		// its single sub-order, while the shared order stays.
		assertNull(sessionFactory.getCurrentSession().get(HotelRoom.class, gone.getId()));
		assertEquals(0L, count("select count(*) from HotelRoomStatus"));
		assertEquals(1, sessionFactory.getCurrentSession().get(HotelArea.class, area.getId()).getHotelRoomSet().size());
		assertEquals(1L, count("select count(*) from HotelSubOrder"));
		assertEquals(0L, count("select count(*) from HotelCheckinRegister"));
		assertNull(sessionFactory.getCurrentSession().get(HotelOrder.class, lone.getId()));
		assertNotNull(sessionFactory.getCurrentSession().get(HotelOrder.class, shared.getId()));
	}

	/**
	 * Saves a sub-order joining the order to the room; the order has to be saved already.
	 */
	private HotelSubOrder subOrder(HotelOrder order, HotelRoom room) {
		HotelSubOrder sub = new HotelSubOrder();
		sub.setHotelOrder(order);
		sub.setRoom(room);
		saveAll(sub);
		return sub;
	}

	public void testExportWritesTheListedRoomsAsCsv() throws Exception {
		room(first, type, 1, "A", 101);
		room(second, type, 2, "A", 201);
		room(second, type, 3, "A", 202);

		// Filters to floor 2F and sorts by name descending, so A202 comes before A201 and the
		// output is a header plus two rows.
		String csv = call(ACTION + "export.action", "queryConditions", "sortName=name&sortOrder=desc&entity.hotelFloor.id=" + second.getId());
		assertEquals("text/csv;charset=UTF-8", response.getContentType());
		// Records end in CRLF; splitting drops the empty text after the last one, so three lines
		// means exactly two data rows.
		String[] lines = csv.split("\r\n");
		assertEquals(3, lines.length);
		assertEquals("\"building name\",\"building code\",\"floor name\",\"floor code\",\"room name\",\"room code\","
				+ "\"prefix\",\"room type\",\"beds\",\"most guests\"", lines[0]);
		assertEquals("\"Main\",\"1\",\"2F\",\"2\",\"A202\",\"3\",\"A\",\"Double\",\"2\",\"3\"", lines[1]);

		// Sorted by code ascending (A101, A201, A202), start 2 with count 1 picks the second
		// record, A201, so the output is one header and one row.
		lines = call(ACTION + "export.action", "queryConditions", "sortName=code&sortOrder=asc", "recordstart", "2",
				"recordcount", "1").split("\r\n");
		assertEquals(2, lines.length);
		assertTrue(lines[1].contains("\"A201\""));
	}
}
