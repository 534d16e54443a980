/*
 * Drives the report actions through `call` and checks their JSON grids and CSV exports against
 * rows each test saves first. setUp saves two buildings, each with one floor and one Double room.
 * `stay` saves a guest, order, sub-order and issued card for one visit, and `twoStays` puts one
 * visit in each building. `grid` parses an action's reply, and `names` flattens one column of the
 * rows so a single assertion checks both content and order. `assertDownload` checks the attachment
 * header before looking for expected CSV lines.
 */
package com.zk.hotel.report;

import java.sql.Timestamp;

import javax.servlet.http.HttpSessionEvent;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.base.entity.BaseCertType;
import com.zk.common.web.I18nSessionListener;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTransaction;

/** The reports over stays, cards and lock records the tests save. */
public class HotelReportActionTest extends HotelTestCase {

	private HotelBuilding main;
	private HotelBuilding annex;
	private HotelFloor floor;
	private HotelRoomType type;
	private HotelRoom room101;
	private HotelRoom room201;

	/** Building Main (room 101) and Annex (room 201), both rooms of type Double; cert type 1 is Passport. */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The certificate type with code 1 is the one stay's guests and cards point at through
		// certTypeCode "1", so the reports can show "Passport" as the certificate name.
		BaseCertType cert = new BaseCertType();
		cert.setCertCode(1);
		cert.setCertName("Passport");
		cert.setModule("hotel");
		main = newBuilding(1, "Main");
		annex = newBuilding(2, "Annex");
		floor = newFloor(main, 1, "M1");
		HotelFloor annexFloor = newFloor(annex, 2, "A2");
		// Both rooms share this type, so the occupancy report treats 101 and 201 as one group of
		// two rooms.
		type = newRoomType("Double", 2);
		type.setRoomSize(20f);
		room101 = newRoom("101", 101, floor, type);
		room201 = newRoom("201", 201, annexFloor, type);
		saveAll(cert, main, annex, floor, annexFloor, type, room101, room201);
	}

	/** A day-rent stay of a guest (the one of certNo, or a new one) with a guest card issued 5 minutes after check-in. */
	private HotelSubOrder stay(String name, String certNo, HotelRoom room, String in, String out, String cardNo) {
		// Looking the guest up by certNo lets a second stay with the same certificate number reuse
		// the guest row; that is how Alice gets two check-ins in testGuestOccupancyCount.
		HotelGuest guest = (HotelGuest) sessionFactory.getCurrentSession().createQuery("from HotelGuest where certNo = ?1")
				.setParameter(1, certNo).uniqueResult();
		if (guest == null) {
			guest = new HotelGuest();
			guest.setName(name);
			guest.setCertTypeCode("1");
			guest.setCertNo(certNo);
			// The mobile is built from certNo, so each new guest gets a distinct value.
			guest.setMobile("555-" + certNo);
		}
		HotelOrder order = new HotelOrder();
		order.setGuest(guest);
		order.setCheckinTime(Timestamp.valueOf(in));
		order.setCheckoutTime(Timestamp.valueOf(out));
		HotelSubOrder subOrder = new HotelSubOrder();
		subOrder.setHotelOrder(order);
		subOrder.setRoom(room);
		subOrder.setCheckinTime(Timestamp.valueOf(in));
		subOrder.setCheckoutTime(Timestamp.valueOf(out));
		// Check-in type 1 is what the guest report is expected to show as "Daily room";
		// testRoomTypeOccupancy sets it to 0 for its 3-hour stay.
		subOrder.setCheckinType((short) 1);
		subOrder.setRoomCardCount((short) 1);
		subOrder.setRoomGuestCount((short) 1);
		saveAll(guest, order, subOrder);
		HotelCheckinRegister card = new HotelCheckinRegister();
		card.setRegisterType((short) 1);
		// The card takes the sub-order's id, read after the saveAll above, so the three rows must
		// be saved before the card is built.
		card.setSubOrderId(subOrder.getId());
		card.setName(name);
		card.setCertTypeCode("1");
		card.setCertNo(certNo);
		card.setCardNo(cardNo);
		// The physical card number is "P" plus the card number, so card 1001 is reported as
		// "P1001" in the guest report's cardNumber column.
		card.setPhysCardNo("P" + cardNo);
		card.setCardOpType((short) 7);
		card.setCardState((short) 1);
		// Issue time is check-in plus 5 × 60000 ms, so a 12:00:00 check-in gives 12:05:00, the
		// issTime testIssueCardReport expects.
		card.setIssueTime(new Timestamp(Timestamp.valueOf(in).getTime() + 5 * 60000));
		card.setEndTime(Timestamp.valueOf(out));
		card.setCreator("admin");
		saveAll(card);
		return subOrder;
	}

	/** Alice in 101 in March, Bob in 201 in April. */
	private void twoStays() {
		stay("Alice", "C123", room101, "2024-03-01 12:00:00", "2024-03-03 12:00:00", "1001");
		stay("Bob", "D456", room201, "2024-04-10 12:00:00", "2024-04-11 12:00:00", "2001");
	}

	/**
	 * The grid actions reply with a JSON object holding total and rows.
	 */
	private JSONObject grid(String uri, String... params) throws Exception {
		return new JSONObject(call(uri, params));
	}

	/**
	 * Returns "" when there are no rows.
	 */
	private String names(JSONObject grid, String property) throws Exception {
		StringBuilder names = new StringBuilder();
		JSONArray rows = grid.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			names.append(names.length() == 0 ? "" : ",").append(rows.getJSONObject(i).getString(property));
		}
		return names.toString();
	}

	private void assertDownload(String csv, String... lines) {
		// The export must come as an attachment before its text is checked.
		assertTrue(response.getHeader("Content-Disposition").startsWith("attachment"));
		for (String line : lines) {
			// The whole CSV is the failure message, so a missing line shows what was actually
			// exported.
			assertTrue(csv, csv.contains(line));
		}
	}

	public void testGuestCheckinReport() throws Exception {
		twoStays();
		String uri = "/hotelGuestCheckinReportAction!getAll.action";
		// Sorting by guest name ascending makes Alice row 0.
		JSONObject all = grid(uri, "sortName", "guestName", "sortOrder", "asc");
		assertEquals(2, all.getInt("total"));
		JSONObject alice = all.getJSONArray("rows").getJSONObject(0);
		assertEquals("Alice", alice.getString("guestName"));
		assertEquals("101", alice.getString("roomName"));
		assertEquals("Double", alice.getString("roomTypeName"));
		assertEquals("Passport", alice.getString("certName"));
		assertEquals("Daily room", alice.getString("checkinType"));
		assertEquals("P1001", alice.getString("cardNumber"));
		assertEquals("2024-03-03 12:00:00", alice.getString("checkOutDate"));

		// The name filter matches part of a name: "o" occurs only in Bob.
		assertEquals("Bob", names(grid(uri, "reportBean.guestName", "o"), "guestName"));
		assertEquals("Alice", names(grid(uri, "reportBean.certNumber", "C12"), "guestName"));
		// A start in early April leaves out Alice's March stay.
		assertEquals("Bob", names(grid(uri, "reportBean.startCheckinTime", "2024-04-01 00:00:00"), "guestName"));
		assertEquals("Alice", names(grid(uri, "reportBean.endCheckoutTime", "2024-03-31 00:00:00"), "guestName"));
		// The value -1 for floor and room is expected to act as no filter, so only the Annex
		// building narrows the rows to Bob.
		assertEquals("Bob", names(grid(uri, "building.id", annex.getId().toString(), "floor.id", "-1", "room.id", "-1"), "guestName"));
		// an end before the start finds nothing
		assertEquals(0, grid(uri, "reportBean.startCheckinTime", "2024-05-01 00:00:00", "reportBean.endCheckinTime",
				"2024-02-01 00:00:00").getInt("total"));
		// the second page of one row keeps the total of both
		JSONObject page = grid(uri, "posStart", "1", "count", "1", "sortName", "guestName", "sortOrder", "asc");
		// posStart 1 with count 1 asks for the second row only.
		assertEquals(2, page.getInt("total"));
		assertEquals("Bob", names(page, "guestName"));

		// Exports take their filters as one query string in queryConditions rather than as
		// separate parameters.
		String csv = call("/hotelGuestCheckinReportAction!exportReport.action", "queryConditions",
				"reportBean.guestName=Ali&building.id=-1&sortName=guestName&sortOrder=asc");
		assertDownload(csv, "\"Alice\",\"\",\"101\",\"Double\",\"Daily room\"");
		assertFalse(csv.contains("Bob"));
	}

	/** Exports skip a condition left blank and read the values URL-encoded, as the pages send them. */
	public void testExportsSkipBlankAndDecodeConditions() throws Exception {
		twoStays();
		// Ann Marie stays in May in room 201, after both other stays.
		stay("Ann Marie", "E789", room201, "2024-05-01 12:00:00", "2024-05-02 12:00:00", "3001");
		String csv = call("/hotelGuestCheckinReportAction!exportReport.action", "queryConditions",
				"building.id=&reportBean.guestName=Ann%20Marie&reportBean.startCheckinTime=2024-04-01%2000:00:00");
		assertDownload(csv, "\"Ann Marie\"");
		csv = call("/hotelIssueCardReportAction!exportReport.action", "queryConditions",
				"issueReportBean.cardNumber=&issueReportBean.toValidTime=2024-04-30%2000:00:00");
		assertDownload(csv, "\"Alice\"", "\"Bob\"");
		assertFalse(csv.contains("Ann Marie"));
	}

	public void testDelReportByPeriod() throws Exception {
		// Held as a long so that 100 * day, about 8.64 billion ms, does not overflow int.
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();
		// The stays are placed about 100 and 12 days before now, so the outcome of the period
		// cut-off does not depend on when the test runs.
		HotelSubOrder old = stay("Alice", "C123", room101, new Timestamp(now - 100 * day).toString(),
				new Timestamp(now - 98 * day).toString(), "1001");
		stay("Bob", "D456", room201, new Timestamp(now - 12 * day).toString(), new Timestamp(now - 10 * day).toString(), "2001");

		String uri = "/hotelGuestCheckinReportAction!delReportByPeriod.action";
		// With timeSlotOfDel 2, the test expects the 100-day-old stay to be removed with its order
		// and card, and the 12-day-old one to be kept.
		assertEquals("success", new JSONObject(call(uri, "timeSlotOfDel", "2")).getString("result"));
		// Clearing the session drops cached entities, so the reads below go to the database and
		// see the deletion.
		sessionFactory.getCurrentSession().clear();
		org.hibernate.Session session = sessionFactory.getCurrentSession();
		assertNull(session.get(HotelSubOrder.class, old.getId()));
		assertNull(session.get(HotelOrder.class, old.getHotelOrder().getId()));
		assertEquals(1L, session.createQuery("select count(*) from HotelOrder").uniqueResult());
		assertEquals("Bob", session.createQuery("select name from HotelCheckinRegister").uniqueResult());
		// A second run finds nothing left in the period and answers "none".
		assertEquals("none", new JSONObject(call(uri, "timeSlotOfDel", "2")).getString("result"));
	}

	public void testRoomCheckinReport() throws Exception {
		twoStays();
		String uri = "/hotelRoomCheckinReportAction!getAll.action";
		// Sorting by room name descending puts 201 first.
		JSONObject all = grid(uri, "sortName", "roomName", "sortOrder", "desc");
		assertEquals(2, all.getInt("total"));
		assertEquals("201,101", names(all, "roomName"));
		assertEquals("Bob,Alice", names(all, "guestName"));
		// the certificate number filter reads the order's guest
		assertEquals("101", names(grid(uri, "reportBean.certNumber", "C12"), "roomName"));
		assertEquals("201", names(grid(uri, "reportBean.guestName", "Bo", "reportBean.startCheckoutTime",
				"2024-04-11 00:00:00"), "roomName"));
		// Room 101's only stay is in March, so a start in April gives no rows.
		assertEquals(0, grid(uri, "room.id", room101.getId().toString(), "reportBean.startCheckinTime",
				"2024-04-01 00:00:00").getInt("total"));

		String csv = call("/hotelRoomCheckinReportAction!exportReport.action", "queryConditions",
				"building.id=" + main.getId() + "&floor.id=-1&room.id=-1");
		assertDownload(csv, "\"Alice\",\"\",\"101\"");
		assertFalse(csv.contains("Bob"));
	}

	public void testIssueCardReport() throws Exception {
		twoStays();
		String uri = "/hotelIssueCardReportAction!getAll.action";
		JSONObject all = grid(uri);
		assertEquals(2, all.getInt("total"));
		// latest issue first
		assertEquals("2001,1001", names(all, "cardNumber"));
		// Row 1 is Alice because the latest issue comes first.
		JSONObject alice = all.getJSONArray("rows").getJSONObject(1);
		assertEquals("Guest card", alice.getString("cardType"));
		assertEquals("Valid", alice.getString("cardState"));
		assertEquals("Passport", alice.getString("credType"));
		assertEquals("2024-03-01 12:05:00", alice.getString("issTime"));

		assertEquals("1001", names(grid(uri, "issueReportBean.cardType", "7", "issueReportBean.toValidTime",
				"2024-03-31 00:00:00"), "cardNumber"));
		assertEquals("2001", names(grid(uri, "issueReportBean.fromValidTime", "2024-04-01 00:00:00",
				"issueReportBean.cardNumber", "200"), "cardNumber"));
		assertEquals(0, grid(uri, "issueReportBean.cardType", "11").getInt("total"));
		// The filter:issTime parameter with an end-of-March value is expected to keep only the
		// March card 1001.
		assertEquals("1001", names(grid(uri, "filter:issTime", "2024-03-31 00:00:00"), "cardNumber"));

		String csv = call("/hotelIssueCardReportAction!exportReport.action", "queryConditions",
				"issueReportBean.cardNumber=100&sortName=cardOwner&sortOrder=asc");
		assertDownload(csv, "\"Alice\"", "\"1001\"");
		assertFalse(csv.contains("Bob"));

		// getCardList replies with an array of [code, label] pairs, and position 7 holds card type
		// 7.
		JSONArray cardTypes = new JSONArray(call("/hotelIssueCardReportAction!getCardList.action"));
		assertEquals("[\"7\",\"Guest card\"]", cardTypes.getJSONArray(7).toString());
	}

	/**
	 * Saves one unlock record for a card; unlock mode 1 is expected to be reported as "Card".
	 */
	private void unlock(HotelLock lock, String cardNo, String time) {
		HotelTransaction record = new HotelTransaction();
		record.setHotelLock(lock);
		record.setCardNo(cardNo);
		record.setUnlockMode((short) 1);
		record.setUnlockTime(Timestamp.valueOf(time));
		saveAll(record);
	}

	public void testOpenLockReport() throws Exception {
		twoStays();
		HotelLock lock101 = new HotelLock();
		// The lock's room id is set to the room number 101 rather than room101's generated id, and
		// the report is still expected to show Main, M1 and 101 for it.
		lock101.setRoomId(101);
		HotelLock lock201 = new HotelLock();
		lock201.setRoomId(201);
		saveAll(lock101, lock201);
		unlock(lock101, "1001", "2024-03-01 13:00:00");
		unlock(lock201, "2001", "2024-04-10 13:00:00");

		String uri = "/hotelOpenLockReportAction!getAll.action";
		JSONObject all = grid(uri);
		assertEquals(2, all.getInt("total"));
		// The owners are expected to follow the card numbers 1001 and 2001 issued in stay.
		assertEquals("Bob,Alice", names(all, "cardOwner"));
		JSONObject alice = all.getJSONArray("rows").getJSONObject(1);
		assertEquals("Main", alice.getString("buildingName"));
		assertEquals("M1", alice.getString("floorName"));
		assertEquals("101", alice.getString("roomName"));
		assertEquals("Card", alice.getString("unLockMode"));
		assertEquals("Guest card", alice.getString("cardType"));
		assertEquals("2024-03-01 13:00:00", alice.getString("unlockDate"));

		assertEquals("Alice", names(grid(uri, "openLockBean.timeLockEnd", "2024-03-31 00:00:00"), "cardOwner"));
		assertEquals("Bob", names(grid(uri, "building.id", annex.getId().toString()), "cardOwner"));
		assertEquals(0, grid(uri, "openLockBean.timeLockStart", "2024-05-01 00:00:00", "openLockBean.timeLockEnd",
				"2024-02-01 00:00:00").getInt("total"));

		String csv = call("/hotelOpenLockReportAction!exportReport.action", "queryConditions",
				"openLockBean.timeLockStart=2024-04-01%2000:00:00&sortName=cardOwner&sortOrder=asc");
		assertDownload(csv, "\"Annex\",\"A2\",\"201\",\"Card\",\"2024-04-10 13:00:00\"");
		assertFalse(csv.contains("Alice"));
	}

	public void testGuestOccupancyCount() throws Exception {
		twoStays();
		// A second stay with certificate C123 reuses Alice's guest row, so her March check-in
		// count is 2.
		stay("Alice", "C123", room201, "2024-03-20 12:00:00", "2024-03-21 12:00:00", "1002");
		HotelGuest alice = (HotelGuest) sessionFactory.getCurrentSession()
				.createQuery("from HotelGuest where name = 'Alice'").uniqueResult();
		// This reservation is expected to count as Alice's one March booking.
		HotelReservation booking = new HotelReservation();
		booking.setGuest(alice);
		booking.setCreateTime(Timestamp.valueOf("2024-03-10 09:00:00"));
		saveAll(booking);

		String uri = "/hotelGuestOccupancyCountAction!getAll.action";
		JSONObject march = grid(uri, "sdate", "2024-03-01", "edate", "2024-03-31", "sortName", "checkInCount", "sortOrder", "desc");
		JSONObject first = march.getJSONArray("rows").getJSONObject(0);
		assertEquals("Alice", first.getString("guestName"));
		assertEquals(2, first.getInt("checkInCount"));
		assertEquals(1, first.getInt("bookCount"));
		assertEquals("Passport", first.getString("certTypeName"));
		assertEquals("C123", first.getString("certNum"));
		assertEquals("Bob", names(grid(uri, "sdate", "2024-04-01", "edate", "2024-04-30"), "guestName"));
		// A start after the end is expected to give an empty grid.
		assertEquals(0, grid(uri, "sdate", "2024-03-31", "edate", "2024-03-01").getInt("total"));
	}

	public void testRoomTypeOccupancy() throws Exception {
		// March (30 days between the dates) of 2 Double rooms: a 2-day stay, a same-day stay
		// counted as 1 day, one reservation, and a 3-hour stay
		stay("Alice", "C123", room101, "2024-03-01 12:00:00", "2024-03-03 12:00:00", "1001");
		stay("Bob", "D456", room201, "2024-03-05 09:00:00", "2024-03-05 18:00:00", "2001");
		HotelSubOrder hours = stay("Carol", "E789", room201, "2024-03-20 10:00:00", "2024-03-20 13:00:00", "2002");
		// The change comes after stay saved the sub-order; the saveAll below writes it.
		hours.setCheckinType((short) 0);
		HotelRoomStatus reserved = new HotelRoomStatus();
		reserved.setRoom(room101);
		// Room status 4 with status 0 is the reservation row the note above counts, covering one
		// day of room 101.
		reserved.setRoomStatus((short) 4);
		reserved.setStatus((short) 0);
		reserved.setStartTime(Timestamp.valueOf("2024-03-10 12:00:00"));
		reserved.setEndTime(Timestamp.valueOf("2024-03-11 12:00:00"));
		// Single has no rooms, and it is still expected in the grid with a 0.000% check-in rate.
		HotelRoomType single = new HotelRoomType();
		single.setName("Single");
		single.setStatus((short) 1);
		single.setBedCount((short) 1);
		single.setRoomSize(12f);
		saveAll(hours, reserved, single);

		String uri = "/hotelRoomTypeOccupancyCountAction!getAll.action";
		JSONObject march = grid(uri, "sdate", "2024-03-01", "edate", "2024-03-31", "sortName", "typeName", "sortOrder", "asc");
		assertEquals(2, march.getInt("total"));
		JSONObject doubles = march.getJSONArray("rows").getJSONObject(0);
		assertEquals("Double", doubles.getString("typeName"));
		assertEquals(2, doubles.getInt("roomCount"));
		// One reserved day over 2 rooms × 30 days = 60 room days gives 1/60 = 1.667%.
		assertEquals("1.667%", doubles.getString("totalBookRate"));
		// The 2-day stay plus the same-day stay counted as one day give 3/60 = 5.000%.
		assertEquals("5.000%", doubles.getString("dayRate"));
		// 3 hours of 2 rooms x 30 days x 24 hours
		assertEquals("0.208%", doubles.getString("hourRate"));
		// 6.667% is the day rate and the book rate added, 5.000% + 1.667%; the hour rate is not
		// part of it.
		assertEquals("6.667%", doubles.getString("totalCheckInRate"));
		JSONObject singles = march.getJSONArray("rows").getJSONObject(1);
		assertEquals("0.000%", singles.getString("totalCheckInRate"));
		// a date not in the short date format is refused: no grid
		assertEquals("", call(uri, "sdate", "01/03/2024", "edate", "2024-03-31"));
	}

	public void testRoomStatusExportAndSelectors() throws Exception {
		// A status row of type 6 with only a start time is expected to make room 101 export as
		// "Dirty", while 201, with no row, exports as "Vacant".
		HotelRoomStatus dirty = new HotelRoomStatus();
		dirty.setRoom(room101);
		dirty.setRoomStatus((short) 6);
		dirty.setStartTime(Timestamp.valueOf("2024-03-01 12:00:00"));
		HotelRoomType disabled = new HotelRoomType();
		disabled.setName("Suite");
		disabled.setStatus((short) 0);
		saveAll(dirty, disabled);
		// the web server fires this on each new session
		new I18nSessionListener().sessionCreated(new HttpSessionEvent(request.getSession()));

		// A building id of -1 exports every room.
		String csv = call("/hotelRoomIndexAction!export.action", "queryConditions", "building.id=-1");
		assertDownload(csv, "\"building name\",\"floor name\",\"room name\",\"room type\",\"area\",\"room size\",\"beds\",\"status\"",
				"\"Main\",\"M1\",\"101\",\"Double\",\"\",\"20.0\",\"2\",\"Dirty\"",
				"\"Annex\",\"A2\",\"201\",\"Double\",\"\",\"20.0\",\"2\",\"Vacant\"");
		csv = call("/hotelRoomIndexAction!export.action", "queryConditions",
				"entity.hotelFloor.hotelBuilding.id=" + annex.getId() + "&hotelRoomType.id=" + type.getId());
		assertTrue(csv.contains("\"201\""));
		assertFalse(csv.contains("\"101\""));

		String index = "/hotelRoomIndexAction!";
		assertEquals(2, new JSONArray(call(index + "getBuildingList.action")).length());
		// Both parameter names select the floors of a building, and the reply is an array of [id,
		// name] pairs.
		assertEquals("[[" + floor.getId() + ",\"M1\"]]", call(index + "getFloorList.action", "building.id", main.getId().toString()));
		assertEquals("[[" + floor.getId() + ",\"M1\"]]",
				call(index + "getFloorList.action", "entity.hotelFloor.hotelBuilding.id", main.getId().toString()));
		// With no building given, the floor list is empty.
		assertEquals("[]", call(index + "getFloorList.action"));
		assertEquals("[[" + room101.getId() + ",\"101\"]]", call(index + "getRoomList.action", "floor.id", floor.getId().toString()));
		assertEquals("[[" + type.getId() + ",\"Double\"]]", call(index + "getRoomTypeList.action"));
	}
}
