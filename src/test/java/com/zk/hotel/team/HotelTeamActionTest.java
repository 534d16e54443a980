/*
 * Tests the team check-in, card, extension, room-change and checkout actions against a small hotel
 * that setUp saves before each test. The helpers post a team check-in and record cards through the
 * same requests the pages send. They look up the sub-order and room status rows that these calls
 * write. Each test then calls the action methods in the order a receptionist would, reading
 * answers from the JSON text or from request attributes. It then checks the stored rows, so later
 * steps in a test rely on the rows earlier steps wrote.
 */
package com.zk.hotel.team;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;

import com.zk.common.util.PageUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelTimeUtil;

/**
 * Tour groups through the team actions: a hotel with check-out at 12:00, 10 % tax and 5 % other
 * charges, rooms 101 and 102 of a type at 100 a day for 2 guests and a suite 201 at 200 a day,
 * saved behind the licence check. The team checks in through saveTeamCheckinInfo with a 10 %
 * discount; cards are recorded as the card page does it (hotelOperationCardAction!issuersCard).
 */
public class HotelTeamActionTest extends HotelTestCase {

	/**
	 * Action path prefixes; each call appends the method name and ".action".
	 */
	private static final String CHECKIN = "/hotelTeamCheckinAction!";

	private static final String CARD = "/hotelTeamIssueCardAction!";

	private static final String EXTENSION = "/hotelTeamExtensionAction!";

	private static final String CHG = "/hotelTeamChgRoomAction!";

	private static final String CHECKOUT = "/hotelTeamCheckoutAction!";

	/**
	 * Milliseconds, so offsets add directly to System.currentTimeMillis() for the check-in and
	 * checkout times.
	 */
	private static final long HOUR = 3600000L;

	private static final long DAY = 24 * HOUR;

	/**
	 * Assigned afresh in setUp, so each test starts with the same three free rooms.
	 */
	private HotelRoom room101;

	private HotelRoom room102;

	private HotelRoom suite;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		HotelFloor floor = saveStayHotel();
		// Both types hold 2 guests, so rooms 101 and 102 together take at most 4, which
		// checkGuestCountConflict relies on.
		HotelRoomType type = newRoomType("Double", 2, 100.0);
		HotelRoomType suiteType = newRoomType("Suite", 2, 200.0);
		room101 = newRoom("101", 1, floor, type);
		room102 = newRoom("102", 2, floor, type);
		suite = newRoom("201", 3, floor, suiteType);
		// Types are passed before the rooms that refer to them.
		saveAll(type, suiteType, room101, room102, suite);
	}

	/**
	 * Joins room ids with commas and no trailing comma, e.g. ids 3 and 4 give "3,4"; no rooms give
	 * an empty string.
	 */
	private static String ids(HotelRoom... rooms) {
		StringBuilder ids = new StringBuilder();
		for (HotelRoom room : rooms) {
			ids.append(ids.length() > 0 ? "," : "").append(room.getId());
		}
		return ids.toString();
	}

	/**
	 * An empty booking id checks the team in without taking over a reservation.
	 */
	private String checkIn(long from, long to, HotelRoom... rooms) throws Exception {
		return checkIn("", from, to, rooms);
	}

	/** Checks the team "Alps" (leader Ann, passport P1) in to the rooms; answers the order id. */
	private String checkIn(String bookId, long from, long to, HotelRoom... rooms) throws Exception {
		// Every call sends a deposit of 500 and 4 guests; the checkout test's change of 500 minus
		// the bill and the team number 4 come from here.
		JSONObject answer = new JSONObject(call(CHECKIN + "saveTeamCheckinInfo.action", "selRoomIds", ids(rooms),
				"bookOrderId", bookId, "hotelTeam.teamName", "Alps", "hotelGuest.name", "Ann", "hotelGuest.lastName", "Lee",
				"hotelGuest.certTypeCode", "2", "hotelGuest.certNo", "P1", "hotelGuest.mobile", "555",
				"order.checkinTime", time(from), "order.checkoutTime", time(to), "order.guestCount", "4",
				"order.discount", "10", "order.deposit", "500", "order.amountPayable", "0"));
		// Fails the test at once if the action refused the check-in, e.g. on a room conflict.
		assertEquals("ok", answer.getString("ret"));
		return answer.getString("orderId");
	}

	/** Records a guest card of a sub-order as the card page does; answers the logical card number. */
	private String issueCard(String subOrderId, String owner, String certNo) throws Exception {
		// Card valid from now to one day later; the physical number is "PH" plus the certificate
		// number, so it differs per guest.
		String param = new JSONObject().put("cardType", "7").put("oldLogicCardNo", "").put("owner", owner)
				.put("certType", "2").put("certNo", certNo).put("sTime", time(System.currentTimeMillis()))
				.put("eTime", time(System.currentTimeMillis() + DAY)).put("reissueCardRegId", "")
				.put("physCardNo", "PH" + certNo).put("cardInfo", "").put("subOrderId", subOrderId).put("levelIds", "")
				.toString();
		// The card action answers the new logical card number in "msg"; it must be read before the
		// second step can store it.
		String cardNo = new JSONObject(call("/hotelOperationCardAction!issuersCard.action", "param", param)).getString("msg");
		// Only this second request ties the card to the sub-order, which is what raises the room's
		// guest and card counts.
		call(CARD + "saveGuestIssueCard.action", "subOrderId", subOrderId, "LogicCardNo", cardNo, "physCardNo",
				"PH" + certNo, "levelIds", "", "operat", "checkin");
		return cardNo;
	}

	/**
	 * Throws if the order has no sub-order for the room; after a room change the order has one per
	 * room, so the room picks which.
	 */
	private HotelSubOrder subOrder(String orderId, HotelRoom room) {
		return this.<HotelSubOrder> rows("from HotelSubOrder where hotelOrder.id = ?1 and room.id = ?2",
				Integer.valueOf(orderId), room.getId()).get(0);
	}

	/**
	 * Returns null when the room has no status row and the first row when there are several.
	 */
	private HotelRoomStatus status(HotelRoom room) {
		List<HotelRoomStatus> statuses = rows("from HotelRoomStatus where room.id = ?1", room.getId());
		return statuses.isEmpty() ? null : statuses.get(0);
	}

	/** A valid reservation of the room by the booking. */
	private static HotelRoomStatus reserved(HotelRoom room, int bookId) {
		// No start or end time is set, unlike the reservation built in testTeamCheckin.
		HotelRoomStatus status = new HotelRoomStatus();
		status.setRoom(room);
		status.setRoomStatus((short) 4);
		status.setStatus((short) 0);
		status.setBookId(bookId);
		return status;
	}

	/**
	 * Follows one booked team from the check-in page through conflict checks, check-in and the
	 * card page.
	 */
	public void testTeamCheckin() throws Exception {
		HotelGuest booker = new HotelGuest();
		booker.setName("Cy");
		booker.setCertTypeCode("2");
		booker.setCertNo("P9");
		booker.setPin("900001");
		HotelTourGroup bookedTeam = new HotelTourGroup();
		bookedTeam.setTeamName("Booked");
		HotelReservation booking = new HotelReservation();
		booking.setGuest(booker);
		booking.setTourGroup(bookedTeam);
		booking.setStatus((short) 0);
		saveAll(booker, bookedTeam, booking);
		long now = System.currentTimeMillis();
		// The suite is reserved by the booking from an hour ago to a day ahead, which the later
		// time conflict needs.
		HotelRoomStatus reserved = new HotelRoomStatus();
		reserved.setRoom(suite);
		reserved.setRoomStatus((short) 4);
		reserved.setStatus((short) 0);
		reserved.setBookId(booking.getId());
		reserved.setStartTime(new Timestamp(now - HOUR));
		reserved.setEndTime(new Timestamp(now + DAY));
		saveAll(reserved);

		// Opening check-in on the reserved suite fills bookInfo with that booking's id and tour
		// group.
		call(CHECKIN + "teamCheckin.action", "roomId", suite.getId().toString());
		JSONObject bookInfo = (JSONObject) request.getAttribute("bookInfo");
		assertEquals(booking.getId().intValue(), bookInfo.getInt("bookId"));
		assertEquals("Booked", bookInfo.getString("tourGroupName"));

		// two rooms hold 4 guests, not 5; the suite is reserved by someone else before the checkout
		assertEquals("no", new JSONObject(call(CHECKIN + "checkGuestCountConflict.action", "roomIds", ids(room101, room102),
				"guestCount", "5")).getString("msg"));
		assertEquals("ok", new JSONObject(call(CHECKIN + "checkGuestCountConflict.action", "roomIds", ids(room101, room102),
				"guestCount", "4")).getString("msg"));
		assertEquals("ok", new JSONObject(call(CHECKIN + "roomTimeConflict.action", "roomIds", ids(room101, room102),
				"bookId", "", "checkoutTime", time(now + 2 * DAY))).getString("msg"));
		assertEquals("no", new JSONObject(call(CHECKIN + "roomTimeConflict.action", "roomIds", ids(room102, suite),
				"bookId", "", "checkoutTime", time(now + 2 * DAY))).getString("msg"));

		// the booking is taken over: it ends, and its room's reservation turns normal
		String orderId = checkIn(booking.getId().toString(), now - HOUR, now + 2 * DAY, room102, suite);
		// Taking over a booking sets the reservation to 1 and its room's reserved status row to 2.
		assertEquals(Short.valueOf((short) 1), ((HotelReservation) rows("from HotelReservation").get(0)).getStatus());
		assertEquals(Short.valueOf((short) 2), this.<HotelRoomStatus> rows("from HotelRoomStatus where roomStatus = 4")
				.get(0).getStatus());
		HotelOrder order = (HotelOrder) rows("from HotelOrder where id = ?1", Integer.valueOf(orderId)).get(0);
		assertEquals(Short.valueOf((short) 1), order.getGuestType());
		assertEquals("Alps", ((HotelTourGroup) rows("from HotelTourGroup where id = ?1", order.getGuest().getTeamId()).get(0))
				.getTeamName());
		HotelSubOrder sub102 = subOrder(orderId, room102);
		// Days are counted with the same utility the action uses, so the expected costs match
		// whatever rounding it applies to 2 days and 1 hour.
		int days = HotelTimeUtil.getLivedDay(now - HOUR, now + 2 * DAY);
		assertEquals(Short.valueOf((short) days), sub102.getStayDays());
		// 100 a day with the 10 % discount, e.g. 3 days give 270; the suite at 200 gives 540.
		assertEquals(100.0 * days * 0.9, sub102.getGuestRoomCost(), 0.001);
		assertEquals(200.0 * days * 0.9, subOrder(orderId, suite).getGuestRoomCost(), 0.001);
		assertEquals(Short.valueOf((short) 1), status(room102).getRoomStatus());
		assertEquals(subOrder(orderId, room102).getId(), status(room102).getSubOrderId());
		// The leader's passport P1 is now known, so the travel check answers "exist".
		assertEquals("exist", new JSONObject(call(CHECKIN + "checkTravelIsExist.action", "certTypeCode", "2",
				"certNum", "P1")).getString("msg"));

		// the same rooms again: the conflict's message
		String again = call(CHECKIN + "saveTeamCheckinInfo.action", "selRoomIds", ids(room102), "bookOrderId", "",
				"hotelTeam.teamName", "Other", "hotelGuest.name", "Bob", "hotelGuest.certTypeCode", "2",
				"hotelGuest.certNo", "P2", "order.checkinTime", time(now), "order.checkoutTime", time(now + DAY),
				"order.guestCount", "1");
		// Room 102 is occupied by the first team, so a second team asking for it gets the
		// localized room-conflict text.
		assertEquals(PageUtil.i18n("${hotel_reception_roomConflict}"), new JSONObject(again).getString("msg"));

		call(CHECKIN + "issueTeamCard.action", "orderId", orderId, "operation", "checkin");
		JSONArray rooms = (JSONArray) request.getAttribute("mainArray");
		assertEquals(2, rooms.length());
		// The first room listed is room 102's sub-order, the first of the rooms passed to
		// check-in.
		assertEquals(sub102.getId().intValue(), rooms.getJSONObject(0).getInt("subOrderId"));
		// The team number is the order's guest count of 4.
		assertEquals(Short.valueOf((short) 4), request.getAttribute("teamNumber"));
	}

	/** A room another booking holds conflicts, though its id begins the id of a room of this booking. */
	public void testRoomOfAnotherBookingConflicts() throws Exception {
		// Builds an id whose decimal text starts with room 101's id, e.g. 7 gives 71.
		int bookedId = room101.getId() * 10 + 1;
		Session session = sessionFactory.getCurrentSession();
		// The row is inserted by native SQL in its own committed transaction so the session.get
		// below can load it as a HotelRoom.
		session.beginTransaction();
		session.createNativeQuery("insert into hotel_room (id, name, status, hotel_floor_id, hotel_room_type_id)"
				+ " select ?1, '1011', 1, hotel_floor_id, hotel_room_type_id from hotel_room where id = ?2")
				.setParameter(1, bookedId).setParameter(2, room101.getId()).executeUpdate();
		session.getTransaction().commit();
		// The new room is reserved by booking 1 and room 101 by booking 2; the judge is asked on
		// behalf of booking 1.
		saveAll(reserved(session.get(HotelRoom.class, bookedId), 1), reserved(room101, 2));
		for (int roomId : new int[] { bookedId, room101.getId() }) {
			JSONObject answer = new JSONObject(call(CHECKIN + "roomConflictJudge.action", "opType", "1", "objId",
					String.valueOf(roomId), "bookId", "1"));
			// Booking 1's own room is free to it, while room 101 held by booking 2 conflicts.
			assertEquals(roomId == bookedId ? "" : "conflict", answer.getString("roomStatus"));
		}
	}

	/**
	 * Registers a guest and records cards in both rooms, then checks the per-room counts and the
	 * team-wide card check.
	 */
	public void testTeamRegistrationAndCards() throws Exception {
		long now = System.currentTimeMillis();
		String orderId = checkIn(now - HOUR, now + DAY, room101, room102);
		String sub101 = subOrder(orderId, room101).getId().toString();
		String sub102 = subOrder(orderId, room102).getId().toString();
		// Before any card is recorded the check answers "400" instead of "ok".
		assertEquals("400", new JSONObject(call(CARD + "isWriteCardForTeam.action", "orderId", orderId)).getString("ret"));

		JSONObject grid = new JSONObject(call(CARD + "saveGuestRegister.action", "subOrderId", sub101, "guestName", "Bob",
				"guestLastName", "Ray", "certType", "2", "certNum", "P2", "operat", "checkin"));
		// Certificate type "2" is shown as "Passport"; the last cell, the card number, is still
		// empty.
		assertEquals("[\"Bob\",\"Ray\",\"Passport\",\"P2\",\"\"]", grid.getJSONArray("rows").getJSONObject(0)
				.getJSONArray("data").toString());
		// a certificate is repeated within the team whichever room holds it
		assertEquals("true", call(CARD + "isCertRepeatInOneTeam.action", "orderId", orderId, "certType", "2", "certNum", "P2"));
		// P3 is not registered yet, so it is not a repeat; it is recorded with a card right after.
		assertEquals("false", call(CARD + "isCertRepeatInOneTeam.action", "orderId", orderId, "certType", "2", "certNum", "P3"));

		String cardNo = issueCard(sub101, "Dan,Oak", "P3");
		grid = new JSONObject(call(CARD + "getAllGuestForRoomToGrid.action", "subOrderId", sub101, "operation", "checkin"));
		// Room 101 now lists Bob and Dan; Dan's row carries the card number in its fifth cell.
		assertEquals(2, grid.getJSONArray("rows").length());
		assertEquals(cardNo, grid.getJSONArray("rows").getJSONObject(1).getJSONArray("data").getString(4));
		issueCard(sub102, "Eve,Fox", "P4");
		HotelSubOrder sub = subOrder(orderId, room101);
		// Room 101 holds 2 guests, Bob registered without a card and Dan with one, so only 1 card
		// is counted.
		assertEquals(Short.valueOf((short) 2), sub.getRoomGuestCount());
		assertEquals(Short.valueOf((short) 1), sub.getRoomCardCount());
		JSONObject written = new JSONObject(call(CARD + "isWriteCardForTeam.action", "orderId", orderId));
		assertEquals("ok", written.getString("ret"));
		// After Bob, Dan and Eve were added across both rooms, the check answers "ok" with "3".
		assertEquals("3", written.getString("msg"));
	}

	public void testTeamExtension() throws Exception {
		long now = System.currentTimeMillis();
		String orderId = checkIn(now - HOUR, now + DAY, room101, suite);
		double cost101 = subOrder(orderId, room101).getGuestRoomCost();
		double costSuite = subOrder(orderId, suite).getGuestRoomCost();

		call(EXTENSION + "teamExtensionHTML.action", "roomId", room101.getId().toString());
		assertEquals(Integer.valueOf(orderId), request.getAttribute("orderId"));
		JSONObject team = ((JSONArray) request.getAttribute("mainArray")).getJSONObject(0);
		assertEquals(2, team.getInt("roomNum"));
		// The page sums the undiscounted daily rates, 100 plus 200.
		assertEquals(300.0, team.getDouble("totalRoomRate"), 0.001);

		// Adds 2 days to the stay and moves the team checkout to three days ahead.
		JSONObject answer = new JSONObject(call(EXTENSION + "saveTeamExtensionData.action", "orderId", orderId,
				"stayDate", "2", "travelGroupCheckinTime", time(now - HOUR), "travelGroupCheckoutTime", time(now + 3 * DAY)));
		assertEquals("extension", answer.getString("operation"));
		HotelSubOrder sub101 = subOrder(orderId, room101);
		// Each room gains 2 discounted days: 101 gains 180 and the suite 360.
		assertEquals(cost101 + 2 * 100 * 0.9, sub101.getGuestRoomCost(), 0.001);
		assertEquals(costSuite + 2 * 200 * 0.9, subOrder(orderId, suite).getGuestRoomCost(), 0.001);
		assertEquals(time(now + 3 * DAY), time(sub101.getCheckoutTime().getTime()));
		assertEquals(time(now + 3 * DAY), time(status(suite).getEndTime().getTime()));
		HotelOrder order = (HotelOrder) rows("from HotelOrder where id = ?1", Integer.valueOf(orderId)).get(0);
		// The order's payable amount is the two costs after check-in plus the 540 added by the
		// extension.
		assertEquals(cost101 + costSuite + 540.0, order.getAmountPayable(), 0.001);
		assertEquals(2, new JSONObject(call(EXTENSION + "getCheckinTeam.action", "type", "extension", "orderId", orderId))
				.getJSONArray("rows").length());
	}

	public void testTeamRoomChange() throws Exception {
		long now = System.currentTimeMillis();
		String orderId = checkIn(now - HOUR, now + DAY, room101, room102);
		HotelSubOrder old = subOrder(orderId, room102);
		call(CARD + "saveGuestRegister.action", "subOrderId", old.getId().toString(), "guestName", "Bob", "guestLastName",
				"Ray", "certType", "2", "certNum", "P2", "operat", "checkin");

		call(CHG + "toTeamChgRoom.action", "roomId", room102.getId().toString());
		// Only Bob, registered in room 102, is counted as a guest of that room.
		assertEquals(1, ((JSONObject) request.getAttribute("teamInfo")).getInt("guestCount"));
		JSONObject answer = new JSONObject(call(CHG + "saveTeamChgRoom.action", "oldRoomId", room102.getId().toString(),
				"newRoomId", suite.getId().toString()));
		assertEquals("ok", answer.getString("ret"));
		String newSubOrderId = answer.getString("subOrderId");
		old = subOrder(orderId, room102);
		// The old sub-order stays on the order with checkout type 2 and no room cost.
		assertEquals(Short.valueOf((short) 2), old.getCheckoutType());
		assertEquals(0.0, old.getGuestRoomCost(), 0.001);
		HotelSubOrder moved = subOrder(orderId, suite);
		assertEquals(newSubOrderId, moved.getId().toString());
		assertEquals(Short.valueOf((short) 1), moved.getRoomGuestCount());
		// Bob's registration is moved to the new sub-order, which is why its guest count is 1.
		assertEquals(moved.getId(), ((HotelCheckinRegister) rows("from HotelCheckinRegister").get(0)).getSubOrderId());
		assertEquals(Short.valueOf((short) 1), status(suite).getRoomStatus());
		// The suite becomes occupied and room 102 gets status 6.
		assertEquals(Short.valueOf((short) 6), status(room102).getRoomStatus());

		call(CHG + "issueTeamCard.action", "oldSubOrderId", old.getId().toString(), "subOrderId", newSubOrderId,
				"cardCount", "0");
		assertEquals(suite.getId(), request.getAttribute("newRoomId"));
		// A successful card save on the new room answers an empty body, and the new sub-order then
		// counts 1 card.
		assertEquals("", call(CHG + "saveTeamIssueCard.action", "certType", "2", "certNo", "P2", "subOrderId",
				newSubOrderId, "oldSubOrderId", old.getId().toString(), "physCardNo", "PH1", "logicCardNo", "1",
				"levelIds", ""));
		assertEquals(Short.valueOf((short) 1), subOrder(orderId, suite).getRoomCardCount());
	}

	public void testTeamCheckoutAndBill() throws Exception {
		// ids past 32767, as after long use, stay whole on the bill
		sessionFactory.getCurrentSession().createNativeQuery("select setval('hibernate_sequence', 40000)").uniqueResult();
		// Checking in from two days ago makes the bill cover several days.
		long now = System.currentTimeMillis();
		long from = now - 2 * DAY;
		String orderId = checkIn(from, now + DAY, room101, room102);
		// Room 102 moves to the suite, so only 101 and the suite are still staying at checkout.
		call(CHG + "saveTeamChgRoom.action", "oldRoomId", room102.getId().toString(), "newRoomId", suite.getId().toString());
		String sub101 = subOrder(orderId, room101).getId().toString();
		String cardNo = issueCard(sub101, "Dan,Oak", "P3");
		// The room list ends with a comma, the same form as the checkout page's allRoomId.
		String rooms = ids(room101, suite) + ",";

		call(CHECKOUT + "teamCheckoutHTML.action", "roomId", room101.getId().toString());
		assertEquals(rooms, ((JSONArray) request.getAttribute("mainArray")).getJSONObject(0).getString("allRoomId"));
		// Dan's card in room 101 is still active, so checkout is blocked with "hasCard" until it
		// is cancelled.
		assertEquals("hasCard", new JSONObject(call(CHECKOUT + "teamIsAllCancelCard.action", "orderId", orderId, "roomIds",
				rooms)).getString("msg"));
		assertEquals(room101.getId().toString(), new JSONObject(call(CHECKOUT + "teamCheckoutCardValidate.action",
				"cardNo", cardNo, "roomIds", rooms)).getString("roomId"));
		call(CHECKOUT + "teamCheckoutCancelCard.action", "cardNo", cardNo);
		assertEquals("ok", new JSONObject(call(CHECKOUT + "teamIsAllCancelCard.action", "orderId", orderId, "roomIds",
				rooms)).getString("status"));

		// one bill row per room still staying: 101 at 100 and the suite at 200 a day, 10 % off,
		// then 10 % tax and 5 % other charges
		sessionFactory.getCurrentSession().clear();
		// Drops the session's cached entities so settlement and the queries after it read the rows
		// the earlier actions wrote.
		call(CHECKOUT + "settlement.action", "orderId", orderId, "allRoomId", rooms);
		// Days run up to now, not to the booked checkout a day ahead.
		int days = HotelTimeUtil.getLivedDay(from, System.currentTimeMillis());
		JSONObject bill = (JSONObject) request.getAttribute("object");
		// Per day: (100 + 200) × 0.9 = 270, tax 27, other 13.5, total 310.5.
		assertEquals(String.valueOf(310.5 * days), bill.getString("totalAmount"));
		assertEquals(String.valueOf(27.0 * days), bill.getString("taxRate"));
		assertEquals(String.valueOf(13.5 * days), bill.getString("otherRate"));
		assertEquals(270.0 * days, bill.getDouble("roomTotalAmountTemp"), 0.001);
		// The change is the 500 deposit minus the total, and it is negative once the stay passes
		// one day or so.
		assertEquals(String.valueOf(500.0 - 310.5 * days), bill.getString("hange"));
		assertEquals("admin", bill.getString("cashier"));
		List<HotelBillInformation> rows = rows("from HotelBillInformation order by total");
		assertEquals(2, rows.size());
		assertEquals("101", rows.get(0).getRoomName());
		// Room 101 per day: 90 + 9 tax + 4.5 other = 103.5; the suite row is 180 + 18 + 9.
		assertEquals(103.5 * days, rows.get(0).getTotal(), 0.001);
		assertEquals(18.0 * days, rows.get(1).getTax(), 0.001);
		assertEquals(9.0 * days, rows.get(1).getOtherCharges(), 0.001);
		assertEquals(Integer.valueOf(orderId), rows.get(0).getOrderId());
		// After setval every id drawn is above 40000, so these equalities check the full order and
		// sub-order ids.
		assertEquals(Integer.valueOf(sub101), rows.get(0).getSubOrderId());

		call(CHECKOUT + "teamCheckoutOperation.action", "orderId", orderId, "allRoomId", rooms);
		assertEquals(Short.valueOf((short) 1), subOrder(orderId, room101).getCheckoutType());
		assertEquals(Short.valueOf((short) 1), subOrder(orderId, suite).getCheckoutType());
		assertEquals(Short.valueOf((short) 6), status(suite).getRoomStatus());
		// After checkout the suite gets status 6 and room 101's status keeps no sub-order (0).
		assertEquals(Integer.valueOf(0), status(room101).getSubOrderId());
	}
}
