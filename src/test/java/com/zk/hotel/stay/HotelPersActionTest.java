/*
 * Walks individual stays through check-in, cards, extension, room changes, checkout and card
 * reissue, each time against two free rooms rebuilt in setUp. checkin posts the check-in form, and
 * issueCard records a card in two steps in a fixed order: issuersCard hands out the logical card
 * number, then saveIssueCard ties that number to the sub-order. get reloads rows after clearing
 * the session, so the assertions see the database. levelIds is shared by issueCard and the level
 * test and is empty otherwise. Amounts are traced from the room type's rates and the discount
 * sent.
 */
package com.zk.hotel.stay;

import java.io.File;
import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.opensymphony.xwork2.ActionProxy;
import com.zk.acc.entity.AccLevel;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.web.HotelPersAction;

/**
 * Individual stays through hotelPersAction (and the card reissue of hotelReceptionAction): a hotel
 * with check-out at 12:00, 10 % tax and 5 % other charges, two rooms of a type at 100 a day, 20 an
 * hour and 50 deposit, saved behind the licence check. Cards are recorded the way the card page
 * does it: hotelOperationCardAction!issuersCard with made-up physical numbers, then saveIssueCard.
 */
public class HotelPersActionTest extends HotelTestCase {

	private static final String PERS = "/hotelPersAction!";

	private static final String RECEPTION = "/hotelReceptionAction!";

	private HotelRoom room1;

	private HotelRoom room2;

	/** The hotel levels issueCard gives the card. */
	private String levelIds = "";

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		freshSession = true;
		HotelFloor floor = saveStayHotel();
		// Daily rate 100; the hourly rate and deposit asserted in the tests also come with this
		// type.
		HotelRoomType type = newRoomType("Double", 3, 100.0);
		room1 = newRoom("101", 101, floor, type);
		room2 = newRoom("102", 102, floor, type);
		saveAll(type, room1, room2);
	}

	private <T> T get(Class<T> type, Object id) {
		sessionFactory.getCurrentSession().clear();
		// The id goes through toString, so both Integer ids and ids read from JSON strings work.
		return sessionFactory.getCurrentSession().get(type, Integer.valueOf(id.toString()));
	}

	/** Checks guest Ann (certificate 2/certNo) into the room: checkinType 1 by the day, 0 by the hour. */
	private JSONObject checkin(HotelRoom room, String certNo, String mobile, int checkinType, int stays, String discount,
			String... more) throws Exception {
		long now = System.currentTimeMillis();
		// For example, 2 stays by the day set the checkout 172800000 ms (2 days) after the
		// check-in; 3 by the hour set it 10800000 ms later.
		long unit = checkinType == 1 ? 86400000L : 3600000L;
		// Two guests are always declared, and the guest is always Ann Lee with certificate type 2.
		String[] params = { "orderDiscount", discount, "hotelSubOrder.room.id",
				room.getId().toString(), "hotelSubOrder.checkinTime", time(now), "hotelSubOrder.checkoutTime",
				time(now + stays * unit), "hotelSubOrder.stayDays", String.valueOf(stays), "hotelSubOrder.checkinType",
				String.valueOf(checkinType), "hotelSubOrder.roomGuestCount", "2", "hotelGuest.name", "Ann",
				"hotelGuest.lastName", "Lee", "hotelGuest.certTypeCode", "2", "hotelGuest.certNo", certNo,
				"hotelGuest.mobile", mobile, "hotelGuest.gender", "F" };
		// Extra pairs are appended after the fixed ones, so a caller can add parameters such as
		// personIdPhoto or hotelBookOrderId.
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return new JSONObject(call(PERS + "savePersCheckin.action", all));
	}

	private String checkinDays(HotelRoom room, String certNo) throws Exception {
		// Two days with 10 % off and no mobile, so the stay costs 180.
		return checkin(room, certNo, "", 1, 2, "10").getString("subOrderId");
	}

	/**
	 * Records a card the encoder wrote (as the card page does) and saves it for the stay; answers
	 * the logical card number.
	 */
	private String issueCard(String optionType, String subOrderId, String oldSubOrderId, String owner, String certNo,
			String physNo) throws Exception {
		// The card's validity window is taken from the sub-order's own check-in and checkout
		// times.
		HotelSubOrder subOrder = get(HotelSubOrder.class, subOrderId);
		JSONObject param = new JSONObject().put("cardType", "7").put("oldLogicCardNo", "").put("owner", owner)
				.put("guestSex", "F").put("certType", "2").put("certNo", certNo)
				.put("sTime", time(subOrder.getCheckinTime().getTime()))
				.put("eTime", time(subOrder.getCheckoutTime().getTime())).put("reissueCardRegId", "")
				.put("physCardNo", physNo).put("cardInfo", "101").put("subOrderId", subOrderId).put("levelIds", levelIds);
		// issuersCard answers the new logical card number in msg; saveIssueCard then has to answer
		// "ok" for that number and physical number.
		String cardNo = new JSONObject(call("/hotelOperationCardAction!issuersCard.action", "param", param.toString()))
				.getString("msg");
		assertEquals("ok", call(PERS + "saveIssueCard.action", "optionType", optionType, "certType", "2", "certNo",
				certNo, "physCardNo", physNo, "logicCardNo", cardNo, "oldSubOrderId", oldSubOrderId, "subOrderId",
				subOrderId, "levelIds", levelIds));
		return cardNo;
	}

	/** Runs an action that answers with a view; answers the page it goes to. */
	private String view(String uri, String... params) throws Exception {
		call(uri, params);
		// The forwarded URL of the mock response is the page the action chose.
		return response.getForwardedUrl();
	}

	private HotelCheckinRegister register(String cardNo) {
		// The first register holding that card number; throws if there is none.
		return this.<HotelCheckinRegister>rows("from HotelCheckinRegister where cardNo = ?1", cardNo).get(0);
	}

	public void testWalkInCheckinWithPhotoAndConflict() throws Exception {
		assertEquals(2, new JSONObject(call(PERS + "getAllUsefullRoomsForGrid.action")).getJSONArray("rows").length());
		HotelGuest known = new HotelGuest();
		known.setPin("900000001");
		known.setName("Anne");
		known.setCertTypeCode("2");
		known.setCertNo("P100");
		HotelGuest other = new HotelGuest();
		other.setPin("900000002");
		other.setName("Bea");
		other.setCertTypeCode("2");
		other.setCertNo("P200");
		saveAll(known, other);
		// Mobile and certificate of an existing guest answer "true".
		assertEquals("true", call(PERS + "onlyGuestJudge.action", "mobile", "5551", "certTypeCode", "2", "certNumber", "P100"));

		// a 1x1 PNG as the certificate reader sends it
		String photo = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNgAAIAAAUAAen63NgAAAAASUVORK5CYII=";
		JSONObject ret = checkin(room1, "P100", "5551", 1, 2, "10", "personIdPhoto", photo);
		assertEquals("ok", ret.getString("ret"));
		assertEquals(room1.getId().intValue(), ret.getInt("newRoomId"));
		HotelSubOrder subOrder = get(HotelSubOrder.class, ret.getString("subOrderId"));
		HotelOrder order = subOrder.getHotelOrder();
		// 2 days at 100 with 10 % off; the room type's deposit
		assertEquals(180.0, order.getAmountPayable());
		assertEquals(180.0, subOrder.getGuestRoomCost());
		assertEquals(50.0, order.getDeposit());
		// The form sent two guests, but the sub-order holds 0 while no card has been issued.
		assertEquals(Short.valueOf((short) 0), subOrder.getRoomGuestCount());
		// the guest with this certificate is taken over, with the new name and mobile
		assertEquals(known.getId(), order.getGuest().getId());
		assertEquals("Ann", order.getGuest().getName());
		assertEquals("5551", order.getGuest().getMobile());
		String photoPath = order.getGuest().getPhotoPath();
		assertTrue(photoPath, photoPath.startsWith("hotel/photo/"));
		File photoFile = new File("src/main/webapp", photoPath);
		assertTrue(photoFile.isFile());
		// The photo written under the web root is removed, so it does not pile up between runs.
		photoFile.delete();
		List<HotelRoomStatus> statuses = rows("from HotelRoomStatus where subOrderId = ?1", subOrder.getId());
		assertEquals(Short.valueOf((short) 0), statuses.get(0).getRoomStatus());
		// The occupied room drops out of the free-room grid: 2 before, 1 now.
		assertEquals(1, new JSONObject(call(PERS + "getAllUsefullRoomsForGrid.action")).getJSONArray("rows").length());

		// the room is taken; Ann's mobile with Bea's certificate is refused
		assertEquals(PageUtil.i18n("${hotel_reception_roomConflict}"), checkin(room1, "P100", "5551", 1, 1, "").getString("msg"));
		assertEquals(PageUtil.i18n("${hotel_reserve_reserveConflict}"), checkin(room2, "P200", "5551", 1, 1, "").getString("msg"));
		// Neither refused check-in saved a sub-order.
		assertEquals(1, rows("from HotelSubOrder").size());
	}

	public void testUploadedSvgPhotoIsKeptAsJpg() throws Exception {
		File svg = File.createTempFile("photo", ".svg");
		// A minimal SVG document; the assertion below expects the stored photo path to end in
		// .jpg.
		FileUtils.writeStringToFile(svg, "<svg xmlns=\"http://www.w3.org/2000/svg\"/>", "UTF-8");
		long now = System.currentTimeMillis();
		String[] params = { "orderDiscount", "", "hotelSubOrder.room.id", room1.getId().toString(), "hotelSubOrder.checkinTime",
				time(now), "hotelSubOrder.checkoutTime", time(now + 86400000L), "hotelSubOrder.checkinType", "1",
				"hotelSubOrder.stayDays", "1", "hotelGuest.name", "Ann", "hotelGuest.certTypeCode", "2", "hotelGuest.certNo",
				"P100", "personPhotoFileName", "me.svg" };
		// Parameters go straight onto the request because the proxy is executed by hand instead of
		// through call.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// the action gets the uploaded file as the upload interceptor hands it over
		ActionProxy proxy = getActionProxy(PERS + "savePersCheckin.action");
		((HotelPersAction) proxy.getAction()).setPersonPhoto(svg);
		proxy.execute();
		String photoPath = this.<HotelGuest>rows("from HotelGuest").get(0).getPhotoPath();
		assertTrue(photoPath, photoPath.matches("hotel/photo/\\d+\\.jpg\\?t=\\d+"));
		// Strips the "?t=" query part to get the file to delete.
		new File("src/main/webapp", photoPath.substring(0, photoPath.indexOf('?'))).delete();
	}

	public void testBookedCheckinTakesOverTheReservation() throws Exception {
		HotelGuest guest = new HotelGuest();
		guest.setPin("900000002");
		guest.setName("Bea");
		guest.setMobile("5552");
		guest.setCertTypeCode("2");
		guest.setCertNo("P500");
		HotelReservation reservation = new HotelReservation();
		reservation.setGuest(guest);
		reservation.setReservationType((short) 0);
		reservation.setStatus((short) 0);
		saveAll(guest, reservation);
		// Status 4 on room2, running from an hour ago to two days ahead, ties the reservation to
		// the room through bookId; subOrderId 0 means it is not linked to any stay.
		HotelRoomStatus booked = new HotelRoomStatus();
		booked.setRoom(room2);
		booked.setRoomStatus((short) 4);
		booked.setStatus((short) 0);
		booked.setStartTime(new Timestamp(System.currentTimeMillis() - 3600000L));
		booked.setEndTime(new Timestamp(System.currentTimeMillis() + 2 * 86400000L));
		booked.setBookId(reservation.getId());
		booked.setSubOrderId(0);
		saveAll(booked);

		// The reservation is found by the guest's mobile and by the room, with a stay of 2 days.
		JSONObject byGuest = new JSONArray(call(PERS + "loadReserveInfoByGuest.action", "mobile", "5552")).getJSONObject(0);
		assertEquals(room2.getId().intValue(), byGuest.getInt("roomId"));
		assertEquals(reservation.getId().intValue(), byGuest.getInt("bookId"));
		assertEquals(2, byGuest.getInt("stayDay"));
		JSONObject byRoom = new JSONArray(call(PERS + "loadReserveInfoByRoom.action", "roomId", room2.getId().toString()))
				.getJSONObject(0);
		assertEquals(reservation.getId().intValue(), byRoom.getInt("bookOrderId"));
		assertEquals("P500", byRoom.getString("certNo"));
		assertEquals(1, new JSONArray(call(PERS + "getReserverValid.action", "mobile", "5552", "room_id",
				room2.getId().toString())).length());

		// Sending hotelBookOrderId makes the check-in take over the reservation: the reservation
		// and the booking status both go to 2, the reservation's guest is reused, and the mobile
		// then finds no reservation left.
		JSONObject ret = checkin(room2, "P500", "5552", 1, 2, "", "hotelBookOrderId", reservation.getId().toString());
		assertEquals("ok", ret.getString("ret"));
		assertEquals(Short.valueOf((short) 2), get(HotelReservation.class, reservation.getId()).getStatus());
		assertEquals(Short.valueOf((short) 2), get(HotelRoomStatus.class, booked.getId()).getStatus());
		assertEquals(guest.getId(), get(HotelSubOrder.class, ret.getString("subOrderId")).getHotelOrder().getGuest().getId());
		assertEquals(0, new JSONArray(call(PERS + "loadReserveInfoByGuest.action", "mobile", "5552")).length());
	}

	public void testRegistrationAndCard() throws Exception {
		String subOrderId = checkinDays(room1, "P100");
		assertEquals("/hotel/hotelPersAction/persIssueCard.jsp",
				view(PERS + "toPersIssueCard.action", "opType", "checkin", "subOrderId", subOrderId));
		JSONObject page = (JSONObject) request.getAttribute("object");
		// The page offers two guests and the main guest's gender as sent at check-in.
		assertEquals(2, page.getInt("remainGuestNum"));
		assertEquals("F", page.getString("guestSex"));
		JSONObject main = new JSONArray(call(PERS + "getCheckinGuestsForIssueCard.action", "subOrderId", subOrderId))
				.getJSONObject(0);
		assertEquals("P100", main.getString("certNum"));
		// "-1" as the card number until a card has been written.
		assertEquals("-1", main.getString("cardNum"));

		// Adds Bob as a registered companion without a card.
		assertEquals("ok", new JSONObject(call(PERS + "saveCheckinRegister.action", "guestName", "Bob", "guestLastName",
				"Ray", "guestCertId", "2", "guestCertNo", "P200", "subOrderId", subOrderId)).getString("ret"));
		// Bob's registered certificate answers "true"; the main guest's answers "false".
		assertEquals("true", call(PERS + "isCertInfoRepeatInOneRoom.action", "subOrderId", subOrderId, "guestCertId", "2",
				"guestCertNo", "P200"));
		assertEquals("false", call(PERS + "isCertInfoRepeatInOneRoom.action", "subOrderId", subOrderId, "guestCertId",
				"2", "guestCertNo", "P100"));

		String cardNo = issueCard("checkin", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		HotelCheckinRegister card = register(cardNo);
		HotelSubOrder subOrder = get(HotelSubOrder.class, subOrderId);
		// One card issued; the guest count of 2 is Ann plus the registered Bob.
		assertEquals(Short.valueOf((short) 1), subOrder.getRoomCardCount());
		assertEquals(Short.valueOf((short) 2), subOrder.getRoomGuestCount());
		// The card's register carries the pin of the order's guest.
		assertEquals(subOrder.getHotelOrder().getGuest().getPin(), card.getPin());
		JSONObject written = new JSONArray(call(PERS + "getCheckinGuestsForIssueCard.action", "subOrderId", subOrderId,
				"updateCheckinIds", card.getId().toString())).getJSONObject(0);
		assertEquals(cardNo, written.getString("cardNum"));
		assertEquals("A1B2C3D4", written.getString("phyNo"));

		JSONObject read = new JSONObject(call(PERS + "readCardForPers.action", "cardNo", cardNo, "opType", "checkout"));
		assertEquals(room1.getId().intValue(), read.getInt("roomId"));
		// Reading the card gives the room, the discount of 10 and both checked-in guests.
		assertEquals(10, read.getInt("discount"));
		assertEquals(2, new JSONObject(read.getString("checkinGuests")).getJSONArray("rows").length());
	}

	public void testExtension() throws Exception {
		String subOrderId = checkinDays(room1, "P100");
		String cardNo = issueCard("checkin", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		String roomId = room1.getId().toString();
		assertEquals("/hotel/hotelPersAction/persExtension.jsp", view(PERS + "toPersExtension.action", "roomId", roomId));
		JSONObject page = (JSONObject) request.getAttribute("subOrder");
		assertEquals(2, page.getInt("stayDays"));
		// The page shows the 2 days stayed so far and the type's daily rate of 100.
		assertEquals(100.0, page.getDouble("dailyRate"));
		String checkinId = register(cardNo).getId().toString();
		JSONObject row = new JSONObject(call(PERS + "getCheckinGuests.action", "roomId", roomId, "type", "extension"))
				.getJSONArray("rows").getJSONObject(0);
		assertEquals(checkinId, row.getString("id"));

		HotelSubOrder before = get(HotelSubOrder.class, subOrderId);
		// Moves the checkout exactly one day later; the sub-order and its status row must both end
		// at this time.
		Timestamp checkout = new Timestamp(before.getCheckoutTime().getTime() + 86400000L);
		JSONObject ret = new JSONObject(call(PERS + "savePersExtension.action", "hotelSubOrder.id", subOrderId,
				"hotelSubOrder.room.id", roomId, "hotelSubOrder.stayDays", "1", "hotelSubOrder.checkoutTime",
				time(checkout.getTime()), "updateCheckinIds", checkinId));
		assertEquals("extension", ret.getString("opType"));
		assertEquals(checkinId, ret.getString("updateCheckinIds"));
		HotelSubOrder subOrder = get(HotelSubOrder.class, subOrderId);
		// one more day at 100 with 10 % off on top of the 180
		assertEquals(Short.valueOf((short) 3), subOrder.getStayDays());
		assertEquals(270.0, subOrder.getGuestRoomCost());
		assertEquals(270.0, subOrder.getHotelOrder().getAmountPayable());
		assertEquals(checkout, subOrder.getCheckoutTime());
		assertEquals(checkout, this.<HotelRoomStatus>rows("from HotelRoomStatus where subOrderId = ?1",
				subOrder.getId()).get(0).getEndTime());
		assertEquals("P100", new JSONObject(call(PERS + "getExtensionGuests.action", "updateCheckinIds", checkinId))
				.getJSONArray("rows").getJSONObject(0).getJSONArray("data").getString(3));
		// an extension rewrites the card without counting it again
		issueCard("extension", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		assertEquals(Short.valueOf((short) 1), get(HotelSubOrder.class, subOrderId).getRoomCardCount());
	}

	public void testWholeRoomChange() throws Exception {
		String oldSubOrderId = checkinDays(room1, "P100");
		// Bob is registered in room1 without a card, so the move below carries one card and one
		// bare register.
		call(PERS + "saveCheckinRegister.action", "guestName", "Bob", "guestLastName", "Ray", "guestCertId", "2",
				"guestCertNo", "P200", "subOrderId", oldSubOrderId);
		String cardNo = issueCard("checkin", oldSubOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		assertEquals("/hotel/hotelPersAction/persChgRoom.jsp",
				view(PERS + "toPersChgRoom.action", "roomId", room1.getId().toString()));
		JSONObject page = (JSONObject) request.getAttribute("hod");
		assertEquals(180.0, page.getDouble("amountPayable"));
		assertEquals(2, page.getInt("guestCount"));

		HotelCheckinRegister card = register(cardNo);
		// registerType 0 picks Bob's register, which has no card.
		Integer registerId = this.<HotelCheckinRegister>rows("from HotelCheckinRegister where registerType = 0").get(0)
				.getId();
		// Both registers move, so the whole room changes.
		String moved = card.getId() + "," + registerId;
		// a room already taken is refused
		assertTrue(new JSONObject(call(PERS + "savePersChgRoom.action", "changeRoomGuestId", moved, "newRoomId",
				room1.getId().toString(), "oldRoomId", room1.getId().toString(), "newGuestNum", "2",
				"hotelOrder.discount", "10", "hotelOrder.deposit", "0", "hotelOrder.amountPayable", "0")).has("msg"));

		JSONObject ret = new JSONObject(call(PERS + "savePersChgRoom.action", "changeRoomGuestId", moved, "newRoomId",
				room2.getId().toString(), "oldRoomId", room1.getId().toString(), "newGuestNum", "2",
				"hotelOrder.discount", "10", "hotelOrder.deposit", "0", "hotelOrder.amountPayable", "0"));
		assertEquals("ok", ret.getString("ret"));
		assertEquals(oldSubOrderId, ret.getString("oldSubOrderId"));
		assertEquals(card.getId().toString(), ret.getString("updateCheckinIds"));
		HotelSubOrder old = get(HotelSubOrder.class, oldSubOrderId);
		// The old sub-order is closed with checkoutType 1 and settleWay 2, and the moved card gets
		// state 6.
		assertEquals(Short.valueOf((short) 1), old.getCheckoutType());
		assertEquals(Short.valueOf((short) 2), old.getSettleWay());
		assertEquals(Short.valueOf((short) 6), register(cardNo).getCardState());
		// room1 is left with a single status row, of status 6.
		List<HotelRoomStatus> dirty = rows("from HotelRoomStatus where room.id = ?1", room1.getId());
		assertEquals(1, dirty.size());
		assertEquals(Short.valueOf((short) 6), dirty.get(0).getRoomStatus());
		HotelSubOrder moving = get(HotelSubOrder.class, ret.getString("subOrderId"));
		assertEquals(room2.getId(), moving.getRoom().getId());
		// The move keeps the same order and links Bob's register to the new sub-order.
		assertEquals(old.getHotelOrder().getId(), moving.getHotelOrder().getId());
		assertEquals(Short.valueOf((short) 1), moving.getRoomGuestCount());
		assertEquals(moving.getId(), get(HotelCheckinRegister.class, registerId).getSubOrderId());

		// the card is written again for the new room
		issueCard("chgRoom", moving.getId().toString(), oldSubOrderId, "Ann,Lee", "P100", "A1B2C3D4");
		assertEquals(Short.valueOf((short) 1), get(HotelSubOrder.class, moving.getId()).getRoomCardCount());
	}

	public void testPartialRoomChange() throws Exception {
		String oldSubOrderId = checkinDays(room1, "P100");
		issueCard("checkin", oldSubOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		String bobCard = issueCard("checkin", oldSubOrderId, "", "Bob,Ray", "P200", "B1B2C3D4");
		// Only Bob's card moves, with one guest, a deposit of 50 and 100 payable.
		JSONObject ret = new JSONObject(call(PERS + "savePersChgRoom.action", "changeRoomGuestId",
				register(bobCard).getId().toString(), "newRoomId", room2.getId().toString(), "oldRoomId",
				room1.getId().toString(), "newGuestNum", "1", "hotelOrder.discount", "", "hotelOrder.deposit", "50",
				"hotelOrder.amountPayable", "100"));
		assertEquals("ok", ret.getString("ret"));
		// An empty oldSubOrderId in the answer: the old sub-order stays open (checkoutType 0).
		assertEquals("", ret.getString("oldSubOrderId"));
		HotelSubOrder old = get(HotelSubOrder.class, oldSubOrderId);
		assertEquals(Short.valueOf((short) 0), old.getCheckoutType());
		assertEquals(Short.valueOf((short) 1), old.getRoomCardCount());
		// Ann's side keeps one card and one guest, and her order keeps the P100 guest.
		assertEquals(Short.valueOf((short) 1), old.getRoomGuestCount());
		assertEquals(Short.valueOf((short) 1), old.getHotelOrder().getGuestCount());
		assertEquals("P100", old.getHotelOrder().getGuest().getCertNo());
		HotelSubOrder moved = get(HotelSubOrder.class, ret.getString("subOrderId"));
		HotelOrder newOrder = moved.getHotelOrder();
		// Bob gets a new order with himself as guest, costing the 100 sent.
		assertFalse(newOrder.getId().equals(old.getHotelOrder().getId()));
		assertEquals("P200", newOrder.getGuest().getCertNo());
		assertEquals(100.0, moved.getGuestRoomCost());
		// the old room stays occupied, the new one is too
		assertEquals(0, new JSONObject(call(PERS + "getAllUsefullRoomsForGrid.action")).getJSONArray("rows").length());
	}

	/** The main guest moves alone: Bob, whose card number 1 is part of her 11, stays and takes over the order. */
	public void testMainGuestRoomChange() throws Exception {
		String oldSubOrderId = checkinDays(room1, "P100");
		issueCard("checkin", oldSubOrderId, "", "Bob,Ray", "P200", "B1B2C3D4");
		// A register with card number "10" makes Ann's card "11", so Bob's card number "1" appears
		// inside hers.
		HotelCheckinRegister tenth = new HotelCheckinRegister();
		tenth.setCardNo("10");
		saveAll(tenth);
		String annCard = issueCard("checkin", oldSubOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		assertEquals("11", annCard);
		call(PERS + "savePersChgRoom.action", "changeRoomGuestId", register(annCard).getId().toString(), "newRoomId",
				room2.getId().toString(), "oldRoomId", room1.getId().toString(), "newGuestNum", "1",
				"hotelOrder.discount", "", "hotelOrder.deposit", "50", "hotelOrder.amountPayable", "100");
		// After Ann leaves, the order's guest is Bob (P200), not Ann.
		assertEquals("P200", get(HotelSubOrder.class, oldSubOrderId).getHotelOrder().getGuest().getCertNo());
	}

	/**
	 * With levels on (as behind the licence check): a change to a taken room takes no level back;
	 * moving two guests' cards takes each guest's level back on the guest's own card only.
	 */
	public void testRoomChangeWithLevels() throws Exception {
		AccLevel lobby = new AccLevel();
		lobby.setName("Lobby");
		saveAll(lobby);
		HotelLevel level = new HotelLevel();
		level.setLevelModule("acc");
		level.setModuleId(lobby.getId());
		saveAll(level);
		((HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo")).setHotelLevel(true);
		levelIds = level.getId().toString();
		String subOrderId = checkinDays(room1, "P100");
		String annCard = issueCard("checkin", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		String moved = register(annCard).getId() + ","
				+ register(issueCard("checkin", subOrderId, "", "Bob,Ray", "P200", "B1B2C3D4")).getId();
		// Counts every access level held by any person: one per card issued with a level.
		String held = "select l from AccPerson p join p.accLevelSet l";
		assertEquals(2, rows(held).size());
		for (HotelRoom room : new HotelRoom[] { room1, room2 }) {
			call(PERS + "savePersChgRoom.action", "changeRoomGuestId", moved, "newRoomId", room.getId().toString(),
					"oldRoomId", room1.getId().toString(), "newGuestNum", "2", "hotelOrder.discount", "10",
					"hotelOrder.deposit", "0", "hotelOrder.amountPayable", "0");
			// Moving to room1 (taken) leaves both levels in place; moving to room2 takes both
			// away.
			assertEquals(room == room1 ? 2 : 0, rows(held).size());
		}
		// Ann's pin still has exactly one card afterwards.
		assertEquals(1, rows("from PersCard where person.pin = ?1", register(annCard).getPin()).size());
	}

	public void testCheckoutWithBill() throws Exception {
		// ids past 32767, as after long use, stay whole on the bill
		sessionFactory.getCurrentSession().createNativeQuery("select setval('hibernate_sequence', 40000)").uniqueResult();
		String subOrderId = checkinDays(room1, "P100");
		String annCard = issueCard("checkin", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		String bobCard = issueCard("checkin", subOrderId, "", "Bob,Ray", "P200", "B1B2C3D4");
		String roomId = room1.getId().toString();
		assertEquals("/hotel/hotelPersAction/persCheckout.jsp", view(PERS + "toPersCheckout.action", "roomId", roomId));
		JSONObject page = (JSONObject) request.getAttribute("hod");
		// Two days booked, one counted as lived so far.
		assertEquals(2, page.getInt("preLiveTime"));
		assertEquals(1, page.getInt("livedTime"));

		// Bob hands his card in: the counts drop, the card is voided; an unknown card is refused
		assertEquals("true", call(PERS + "cancelCardByCheckout.action", "cardNo", bobCard));
		assertEquals("false", call(PERS + "cancelCardByCheckout.action", "cardNo", "404"));
		HotelSubOrder subOrder = get(HotelSubOrder.class, subOrderId);
		// After Bob's card is handed in, one card and one guest remain on the sub-order.
		assertEquals(Short.valueOf((short) 1), subOrder.getRoomCardCount());
		assertEquals(Short.valueOf((short) 1), subOrder.getRoomGuestCount());
		assertEquals(Short.valueOf((short) 6), register(bobCard).getCardState());

		// toSettlement must answer "ok" before the bill page is built.
		assertEquals("ok", new JSONObject(call(PERS + "toSettlement.action", "roomId", roomId)).getString("ret"));
		assertEquals("/hotel/hotelPersAction/persBill.jsp", view(PERS + "settlement.action", "roomId", roomId));
		JSONObject bill = (JSONObject) request.getAttribute("object");
		// one day lived at 100, 10 % off: 90, with 10 % tax and 5 % other charges
		assertEquals("admin", bill.getString("cashier"));
		assertEquals(1, bill.getInt("haveLived"));
		assertEquals("9.0", bill.getString("taxRate"));
		assertEquals("4.5", bill.getString("otherRate"));
		// 90 + 9.0 tax + 4.5 other charges = 103.5.
		assertEquals("103.5", bill.getString("totalAmount"));
		// paid: amount payable 180 and deposit 50
		assertEquals("230.0", bill.getString("amountPay"));
		HotelBillInformation row = this.<HotelBillInformation>rows("from HotelBillInformation").get(0);
		assertEquals(103.5, row.getTotal());
		assertEquals("Ann", row.getFirstName());
		assertEquals(Integer.valueOf(subOrderId), row.getSubOrderId());
		// The bill row keeps the sub-order and order ids whole, above 32767.
		assertEquals(subOrder.getHotelOrder().getId(), row.getOrderId());

		// on a server whose locale writes decimal commas
		Locale locale = Locale.getDefault();
		// The default locale is restored in finally, so later tests run with the old one even if
		// the call throws.
		Locale.setDefault(Locale.GERMANY);
		JSONObject ret;
		try {
			ret = new JSONObject(call(PERS + "savePersCheckout.action", "roomId", roomId));
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(roomId, ret.getString("oldRoomId"));
		subOrder = get(HotelSubOrder.class, subOrderId);
		assertEquals(Short.valueOf((short) 1), subOrder.getCheckoutType());
		// The payable becomes the bill total of 103.5 even though the German locale writes decimal
		// commas.
		assertEquals(103.5, subOrder.getHotelOrder().getAmountPayable());
		assertEquals(Short.valueOf((short) 6), register(annCard).getCardState());
		List<HotelRoomStatus> statuses = rows("from HotelRoomStatus where room.id = ?1", room1.getId());
		assertEquals(1, statuses.size());
		// The room is left with one status row, of status 6.
		assertEquals(Short.valueOf((short) 6), statuses.get(0).getRoomStatus());
		// no card is left to the guests: their persons go
		assertEquals(0, rows("from PersPerson where pin = ?1", register(annCard).getPin()).size());
	}

	public void testHourlyStayIsBilledForTheMinimumHours() throws Exception {
		// By the hour: check-in type 0 with 3 stays, no discount.
		JSONObject ret = checkin(room1, "P100", "", 0, 3, "");
		// 3 hours at 20
		assertEquals(60.0, get(HotelSubOrder.class, ret.getString("subOrderId")).getGuestRoomCost());
		view(PERS + "settlement.action", "roomId", room1.getId().toString());
		JSONObject bill = (JSONObject) request.getAttribute("object");
		// less than an hour lived is billed as the hotel's 2 minimum hours: 40, with 6.0 tax and charges
		assertEquals(2, bill.getInt("haveLived"));
		assertEquals("20.0", bill.getString("unitPrice"));
		// 40 + 4.0 tax + 2.0 other charges = 46.0.
		assertEquals("46.0", bill.getString("totalAmount"));
	}

	public void testCardReissue() throws Exception {
		String subOrderId = checkinDays(room1, "P100");
		// Cat is registered without a card, so the room has one card and two people.
		call(PERS + "saveCheckinRegister.action", "guestName", "Cat", "guestLastName", "Ng", "guestCertId", "2",
				"guestCertNo", "P300", "subOrderId", subOrderId);
		String annCard = issueCard("checkin", subOrderId, "", "Ann,Lee", "P100", "A1B2C3D4");
		String roomId = room1.getId().toString();
		JSONObject info = new JSONObject(call(RECEPTION + "loadRoomInfoByIdForReIssueCard.action", "roomId", roomId));
		assertEquals(1, info.getInt("hasCardNum"));
		assertEquals(2, info.getInt("hasPeopleNum"));
		assertEquals(2, info.getInt("surplusCardNum"));
		assertEquals(2, new JSONObject(call(RECEPTION + "loadGuestsByRoomId.action", "roomId", roomId)).getJSONArray("rows")
				.length());
		JSONObject byCert = new JSONArray(call(RECEPTION + "loadCheckinRoomsByCert.action", "certId", "2", "certNo", "P100"))
				.getJSONObject(0);
		assertEquals(room1.getId().intValue(), byCert.getInt("roomId"));
		// "3" for the live card, "1" for an unknown number.
		assertEquals("3", call(RECEPTION + "isCardValid.action", "cardNo", annCard));
		assertEquals("1", call(RECEPTION + "isCardValid.action", "cardNo", "404"));

		// Ann lost her card: the lock gets a loss card, she gets a new card for her registration
		Integer annRegister = register(annCard).getId();
		// cardType 5 with the old logical number marks Ann's card lost: its register goes to state
		// 3.
		JSONObject param = new JSONObject().put("cardType", "5").put("oldLogicCardNo", annCard).put("owner", "Ann,Lee")
				.put("certType", "2").put("certNo", "P100").put("sTime", "2026-01-01").put("eTime", "2036-01-01")
				.put("reissueCardRegId", "").put("physCardNo", "L0551111").put("cardInfo", "").put("subOrderId", "")
				.put("levelIds", "");
		call("/hotelOperationCardAction!issuersCard.action", "param", param.toString());
		assertEquals(Short.valueOf((short) 3), register(annCard).getCardState());
		// The same param, switched to a guest card (type 7) tied to Ann's register and sub-order,
		// with a new physical number.
		param.put("cardType", "7").put("oldLogicCardNo", "").put("reissueCardRegId", annRegister.toString())
				.put("physCardNo", "A9A9A9A9").put("subOrderId", subOrderId);
		String newCard = new JSONObject(call("/hotelOperationCardAction!issuersCard.action", "param", param.toString()))
				.getString("msg");
		assertEquals("ok", new JSONObject(call(RECEPTION + "saveReissueCard.action", "reissueCardBean.id", roomId,
				"reissueCardBean.roomId", roomId, "reissueCardBean.cardNo", newCard, "reissueCardBean.physNo", "A9A9A9A9",
				"reissueCardBean.certId", "2", "reissueCardBean.certNo", "P100", "reissueCardBean.hasCardNum", "1",
				"reissueCardBean.hasPeopleNum", "2", "reissueCardBean.checkinRegisterId", annRegister.toString(),
				"reissueCardBean.hotelLevel", "")).getString("ret"));
		// Saving the reissue moves the old card to state 6 and makes the new one valid; the card
		// count stays 1 and the order's guest count 2.
		assertEquals(Short.valueOf((short) 6), register(annCard).getCardState());
		assertEquals("3", call(RECEPTION + "isCardValid.action", "cardNo", newCard));
		HotelSubOrder subOrder = get(HotelSubOrder.class, subOrderId);
		assertEquals(Short.valueOf((short) 1), subOrder.getRoomCardCount());
		assertEquals(Short.valueOf((short) 2), subOrder.getHotelOrder().getGuestCount());

		// a companion's card without a registration adds a guest to the order
		call(RECEPTION + "saveReissueCard.action", "reissueCardBean.id", roomId, "reissueCardBean.roomId", roomId,
				"reissueCardBean.certId", "2", "reissueCardBean.certNo", "P300", "reissueCardBean.hasCardNum", "2",
				"reissueCardBean.hasPeopleNum", "3", "reissueCardBean.checkinRegisterId", "",
				"reissueCardBean.hotelLevel", "");
		subOrder = get(HotelSubOrder.class, subOrderId);
		assertEquals(Short.valueOf((short) 2), subOrder.getRoomCardCount());
		assertEquals(Short.valueOf((short) 3), subOrder.getRoomGuestCount());
		assertEquals(Short.valueOf((short) 3), subOrder.getHotelOrder().getGuestCount());
	}
}
