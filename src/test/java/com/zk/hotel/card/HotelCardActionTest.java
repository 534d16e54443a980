/*
 * Exercises the lock card actions by calling the hotelOperationCardAction and hotelIssuecardAction
 * endpoints, reading their JSON answers, and then reading the HotelCheckinRegister and PersCard
 * rows they leave. setUp stores one hotel layout and an open sub-order for two cards, and puts the
 * hotel into the application attribute hotelInfo. Most tests first issue cards through issue,
 * which posts the same URL-encoded parameter JSON each time, so later steps such as loss cards,
 * cancellation, content display and level assignment act on cards numbered in issue order.
 * register and persCard clear the session before querying, so they see stored state.
 */
package com.zk.hotel.card;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.bean.HotelIssuecardBean;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

/** Issuing, showing, cancelling and losing lock cards, lock records, card levels. */
public class HotelCardActionTest extends HotelTestCase {

	/**
	 * Path prefixes for the two actions; each request appends the method name and ".action" after
	 * the "!".
	 */
	private static final String OP = "/hotelOperationCardAction!";

	private static final String IC = "/hotelIssuecardAction!";

	/**
	 * Milliseconds in one day, 24 * 3600 * 1000 = 86,400,000, used as the end-time offset for
	 * PersCard rows.
	 */
	private static final long DAY = 86400000L;

	/**
	 * The layout fields are filled by setUp. Tests use their ids and codes in request parameters
	 * and expected answers.
	 */
	private HotelBuilding building;

	private HotelFloor floor;

	private HotelRoom room;

	private HotelArea area;

	private HotelSubOrder subOrder;

	/** A hotel (levels off) with building 1 "Main", floor 2 "First", room 3 "101" (Double), area 5 "Pool" and an open stay of 2 cards. */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		HotelInfo hotel = newHotel();
		saveAll(hotel);
		building = newBuilding(1, "Main");
		// The hotel is saved first so its id exists for the building.
		building.setHotelId(hotel.getId());
		floor = newFloor(building, 2, "First");
		HotelRoomType type = newRoomType("Double", 2);
		room = newRoom("101", 3, floor, type);
		room.setStatus((short) 0);
		area = new HotelArea();
		area.setCode(5);
		area.setName("Pool");
		subOrder = new HotelSubOrder();
		subOrder.setRoom(room);
		// These fixed check-in and check-out timestamps come back unchanged in the lostCardQuery
		// rows.
		subOrder.setCheckinTime(Timestamp.valueOf("2026-03-01 14:00:00"));
		subOrder.setCheckoutTime(Timestamp.valueOf("2026-03-03 12:00:00"));
		subOrder.setCheckoutType((short) 0);
		subOrder.setRoomCardCount((short) 2);
		subOrder.setRoomGuestCount((short) 2);
		saveAll(building, floor, type, room, area, subOrder);
		// Actions read the hotel from this application attribute. The hotel is set only after it
		// is saved, so it carries an id.
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotel);
	}

	/** Issues a card as the encoder page posts it (param JSON URL-encoded); answers the message. */
	private String issue(String cardType, String physCardNo, String... more) throws Exception {
		// The owner "Ben,Ross" is split at the comma into first and last name. cardInfo "1,2,3"
		// holds the building, floor and room codes from setUp, and eTime lies far ahead so issued
		// cards stay valid.
		JSONObject param = new JSONObject().put("cardType", cardType).put("oldLogicCardNo", "").put("owner", "Ben,Ross")
				.put("guestSex", "M").put("certType", "1").put("certNo", "P777").put("sTime", "2026-03-01 14:00:00")
				.put("eTime", "2099-03-03 12:00:00").put("reissueCardRegId", "").put("physCardNo", physCardNo)
				.put("cardInfo", "1,2,3").put("subOrderId", subOrder.getId().toString()).put("levelIds", "");
		// Extra arguments are read as name and value pairs that overwrite keys of the default
		// parameter JSON, for example "owner", "Ann,Lee,Jr". An odd count runs past the end of the
		// array.
		for (int i = 0; i < more.length; i += 2) {
			param.put(more[i], more[i + 1]);
		}
		// The parameter JSON is URL-encoded the way the encoder page sends it. The answer must
		// carry ret "ok", and its msg is the logical card number just issued.
		JSONObject answer = new JSONObject(call(OP + "issuersCard.action", "param",
				URLEncoder.encode(param.toString(), "UTF-8"), "logMethod", "issue"));
		assertEquals("ok", answer.get("ret"));
		return answer.getString("msg");
	}

	private String msg(String uri, String... params) throws Exception {
		return new JSONObject(call(uri, params)).getString("msg");
	}

	/**
	 * uniqueResult gives null when no register has the number and throws when more than one does.
	 * The tests use the null case to show that a card was removed.
	 */
	private HotelCheckinRegister register(String cardNo) {
		sessionFactory.getCurrentSession().clear();
		return (HotelCheckinRegister) sessionFactory.getCurrentSession()
				.createQuery("from HotelCheckinRegister where cardNo = ?1").setParameter(1, cardNo).uniqueResult();
	}

	private PersCard persCard(String physCardNo) {
		sessionFactory.getCurrentSession().clear();
		return (PersCard) sessionFactory.getCurrentSession().createQuery("from PersCard where cardNo = ?1")
				.setParameter(1, physCardNo).uniqueResult();
	}

	/**
	 * Builds an unsaved valid card whose end time is offset from now. A negative offset such as
	 * -DAY puts the end in the past.
	 */
	private PersCard card(String physCardNo, Short opType, long endOffset) {
		PersCard card = new PersCard();
		card.setCardNo(physCardNo);
		card.setCardState((short) 1);
		card.setCardType((short) 0);
		card.setCardOpType(opType);
		card.setEndTime(new Timestamp(System.currentTimeMillis() + endOffset));
		return card;
	}

	public void testIssueCardsAndTheirChecks() throws Exception {
		assertEquals("noRegist", new JSONObject(call(OP + "getLicenseInfo.action")).get("result"));
		// A prior register numbered "9" makes the next guest card "10". Its state 6 does not keep
		// it from setting the base.
		HotelCheckinRegister old = new HotelCheckinRegister();
		old.setCardNo("9");
		old.setCardState((short) 6);
		PersPerson employee = new PersPerson();
		employee.setPin("1001");
		employee.setName("Eva");
		saveAll(old, employee);

		// numbers follow the highest one as a number ("10" after "9", "11" after "10")
		assertEquals("10", issue("7", "A1"));
		HotelCheckinRegister guestCard = register("10");
		assertEquals(Short.valueOf((short) 7), guestCard.getCardOpType());
		assertEquals(Short.valueOf((short) 1), guestCard.getCardState());
		assertEquals(subOrder.getId(), guestCard.getSubOrderId());
		// Issuing the guest card created a person under the register's pin. The last name comes
		// from the owner text after the comma, and the certificate number is stored on its
		// HotelPerson.
		PersPerson guest = (PersPerson) sessionFactory.getCurrentSession()
				.createQuery("from PersPerson where pin = ?1").setParameter(1, guestCard.getPin()).uniqueResult();
		assertEquals("Ross", guest.getLastName());
		assertEquals("P777", ((HotelPerson) sessionFactory.getCurrentSession().get(HotelPerson.class, guest.getId())).getCertNumber());
		assertEquals(guest.getId(), persCard("A1").getPerson().getId());

		// With empPin set, the master card's physical card is bound to the existing employee 1001
		// and not to a new guest person.
		assertEquals("11", issue("11", "A2", "empPin", "1001"));
		assertEquals("1001", persCard("A2").getPerson().getPin());
		// Card type 2 answers "1" although 10 and 11 already exist, so it is numbered apart from
		// the others. It also binds no PersCard to A3.
		assertEquals("1", issue("2", "A3"));
		assertNull(persCard("A3"));

		// an encoder failure removes the half-issued card and answers the encoder's error text
		assertEquals("The card could not be written", msg(OP + "getErrorInfo.action", "errorCode", "3", "cardNo", "11"));
		assertNull(register("11"));
		assertNull(persCard("A2"));

		// B1 has no op type and is valid for another day; B2 has op type 7 and ended yesterday.
		saveAll(card("B1", null, DAY), card("B2", (short) 7, -DAY));
		// A1 comes from a hotel issue, and B1 is a live card of another kind. B2, being expired
		// and of op type 7, is free, and the check deletes its PersCard row. An unknown number is
		// free as well.
		assertEquals("hotelUsed", msg(OP + "isPhysNoUsed.action", "physCardNo", "A1"));
		assertEquals("otherUsed", msg(OP + "isPhysNoUsed.action", "physCardNo", "B1"));
		assertEquals("", msg(OP + "isPhysNoUsed.action", "physCardNo", "B2"));
		assertNull(persCard("B2"));
		assertEquals("", msg(OP + "isPhysNoUsed.action", "physCardNo", "C9"));

		// an owner name of three parts keeps all after the first comma as the last name
		issue("7", "A4", "owner", "Ann,Lee,Jr", "certNo", "P888");
		// Only the first comma splits the name, so "Ann,Lee,Jr" leaves "Lee,Jr" as the last name.
		assertEquals("Lee,Jr", persCard("A4").getPerson().getLastName());
	}

	public void testIssueFormLookups() throws Exception {
		// The answer holds the floor code, then the building code of that floor.
		assertEquals("2,1", msg(IC + "getCodeByFloorId.action", "id", floor.getId().toString()));
		assertEquals("[{\"name\":\"Main\",\"code\":1}]", call(IC + "getEnableBuilding.action"));
		assertEquals("[{\"name\":\"First\",\"code\":2}]", call(IC + "getEnableFloorByBuildCode.action", "buildCode", "1"));
		assertEquals("1", msg(IC + "getBuildingCodeById.action", "id", building.getId().toString()));
		assertEquals("Double", msg(IC + "getRoomTypeByRoomId.action", "RoomId", room.getId().toString()));
		assertEquals("[[" + area.getId() + ",5,\"Pool\"]]", call(IC + "getAllRoomArea.action"));
		// The room grid row id joins the building, floor and room codes with dashes.
		JSONObject row = new JSONObject(call(IC + "getHotelRoomForGrid.action")).getJSONArray("rows").getJSONObject(0);
		assertEquals("1-2-3", row.getString("id"));
		// The serialized array escapes the slash in "Main/First", so it is unescaped before
		// comparing.
		assertEquals("[\"\",\"101\",\"Main/First\",\"Double\",\"\"]", row.getJSONArray("data").toString().replace("\\/", "/"));
	}

	public void testShowCardContent() throws Exception {
		issue("7", "A1");
		// cardContent is the JSON the encoder reads back from a card. Its addData building, floor
		// and room codes are resolved to the names in setUp, and the owner comes from the register
		// of card number 1.
		call(IC + "showIcCardInfo.action", "cardContent", "{\"cardType\":\"7\",\"cardNum\":\"1\",\"validDate\":\"2099-03-03 12:00:00\","
				+ "\"addData\":{\"building\":\"1\",\"floor\":\"2\",\"room\":\"3\"}}");
		assertEquals("7", request.getAttribute("cardType"));
		HotelIssuecardBean bean = (HotelIssuecardBean) request.getAttribute("cardBean");
		assertEquals("Guest card", bean.getCardType());
		assertEquals("Valid", bean.getStatus());
		assertEquals("Ben", bean.getCardOwner());
		assertEquals("Main First 101 Double", bean.getBuilding() + " " + bean.getFloor() + " " + bean.getRoom() + " " + bean.getRoomType());
		// a floor code of no floor shows no floor name
		call(IC + "showIcCardInfo.action", "cardContent", "{\"cardType\":\"7\",\"cardNum\":\"1\",\"validDate\":\"2099-03-03 12:00:00\","
				+ "\"addData\":{\"building\":\"1\",\"floor\":\"9\",\"room\":\"3\"}}");
		assertEquals("", ((HotelIssuecardBean) request.getAttribute("cardBean")).getFloor());

		// a master card past its own end time shows as cancelled
		issue("11", "A2");
		// The master card's addData carries a daily time window and not room codes, and its
		// validDate already lies in the past.
		call(IC + "showIcCardInfo.action", "cardContent", "{\"cardType\":\"11\",\"cardNum\":\"2\",\"validDate\":\"2020-01-01\","
				+ "\"addData\":{\"StartTime\":\"08:00:00\",\"EndTime\":\"12:00:00\",\"NormallyOpenedLock\":\"0\"}}");
		bean = (HotelIssuecardBean) request.getAttribute("cardBean");
		assertEquals("Master card", bean.getCardType());
		assertEquals("Cancelled", bean.getStatus());
	}

	public void testLostCardAndCancelCard() throws Exception {
		issue("7", "A1");
		// The partial values "P77" and "10" still find certificate P777 and room 101, so these
		// fields match on part of the value.
		JSONArray rows = new JSONObject(call(IC + "lostCardQuery.action", "flag", "0", "certType", "1", "certNum", "P77",
				"roomName", "10")).getJSONArray("rows");
		assertEquals(1, rows.length());
		assertEquals("[\"1\",\"Ben\",\"Ross\",3,\"101\",\"2026-03-01 14:00:00\",\"2026-03-03 12:00:00\"]",
				rows.getJSONObject(0).getJSONArray("data").toString());
		issue("7", "A2");
		assertEquals("ok", msg(IC + "isLastCard.action", "cardNum", "1"));
		// Searching by card type and the first card's pin finds both guest cards, since both were
		// issued to the same owner.
		rows = new JSONObject(call(IC + "lostCardQuery.action", "flag", "1", "cardType", "7", "pin", register("1").getPin()))
				.getJSONArray("rows");
		assertEquals(2, rows.length());
		assertTrue(rows.getJSONObject(1).getJSONArray("data").toString().endsWith(",\"Ben\",\"Ross\",\"2099-03-03 12:00:00\"]"));

		// a loss card for card 1: the old card and its physical card become lost, the stay has one card less
		assertEquals("3", issue("5", "A3", "oldLogicCardNo", "1"));
		assertEquals(Short.valueOf((short) 3), register("1").getCardState());
		assertEquals(Short.valueOf((short) 3), persCard("A1").getCardState());
		assertEquals(Short.valueOf((short) 1), persCard("A3").getCardState());
		assertEquals("no", msg(IC + "isLastCard.action", "cardNum", "2"));

		// Cancelling card 2 sets its register to state 6 and deletes its PersCard. The stay's card
		// and guest counts then read 0 and 1, against the 2 and 2 from setUp.
		call(IC + "cancelCardInfo.action", "cardNum", "2");
		assertEquals(Short.valueOf((short) 6), register("2").getCardState());
		assertNull(persCard("A2"));
		HotelSubOrder stay = (HotelSubOrder) sessionFactory.getCurrentSession().get(HotelSubOrder.class, subOrder.getId());
		assertEquals("0 1", stay.getRoomCardCount() + " " + stay.getRoomGuestCount());
		assertEquals("ok", msg(IC + "isLastCard.action", "cardNum", "2"));
		// With no live guest card left for the stay, the certificate search finds nothing, even
		// with an empty room name.
		assertEquals(0, new JSONObject(call(IC + "lostCardQuery.action", "flag", "0", "certType", "1", "certNum", "P77",
				"roomName", "")).getJSONArray("rows").length());
	}

	/**
	 * Builds the ICCard text a lock read produces: room, read time, unlock count, loss entries,
	 * opening records and area group. The text is wrapped in JSON as param.
	 */
	private String upload(String data, String number, String lossing, String records) throws Exception {
		String card = "{\"info\":{\"room\":\"113\",\"Data\":\"" + data + "\",\"number\":\"" + number + "\"},\"lossing\":" + lossing
				+ ",\"record\":" + records + ",\"group\":\"5\"}";
		return msg(IC + "saveOpenLockInfo.action", "param", new JSONObject().put("ICCard", card).toString());
	}

	public void testUploadLockRecords() throws Exception {
		// The answer lists the times of the records stored by this upload, joined with commas.
		assertEquals("2026-03-01 08:10:00,2026-03-01 08:20:00", upload("2026-03-01 09:00:00", "3",
				"[{\"code\":\"AA\",\"card\":\"3\"},{\"code\":\"00\",\"card\":\"7\"},{\"code\":\"00\",\"card\":\"0\"}]",
				"[{\"date\":\"2026-03-01 08:10:00\",\"card\":\"2\"},{\"date\":\"2026-03-01 08:20:00\",\"card\":\"0\"}]"));
		// a second read of the lock keeps the records already stored once
		upload("2026-03-01 10:00:00", "4", "[]",
				"[{\"date\":\"2026-03-01 08:20:00\",\"card\":\"0\"},{\"date\":\"2026-03-01 09:30:00\",\"card\":\"4\"}]");
		sessionFactory.getCurrentSession().clear();
		// One lock row remains after two uploads, and it holds the values of the later read: count
		// 4, that read time, and area group "5".
		HotelLock lock = (HotelLock) sessionFactory.getCurrentSession().createQuery("from HotelLock").uniqueResult();
		assertEquals(Integer.valueOf(113), lock.getRoomId());
		assertEquals(Integer.valueOf(4), lock.getUnlockTimes());
		assertEquals(Timestamp.valueOf("2026-03-01 10:00:00"), lock.getLockTime());
		assertEquals("5", lock.getAreaList());
		List<?> records = sessionFactory.getCurrentSession()
				.createQuery("select cardNo || ':' || unlockMode from HotelTransaction order by unlockTime").list();
		// The record at 08:20 appears once although both uploads sent it. Records from card 0
		// store unlock mode 0, and the others store 1.
		assertEquals("[2:1, 0:0, 4:1]", records.toString());
	}

	public void testAssignLevelsWithLevelsOff() throws Exception {
		issue("7", "A1");
		// Hotel levels are off in setUp's hotel. Assigning a level still answers ok and leaves the
		// physical card valid.
		assertEquals("ok", new JSONObject(call(IC + "assignLevels.action", "physCardNo", "A1", "logicCardNo", "1",
				"levelIds", "2")).get("ret"));
		assertEquals(Short.valueOf((short) 1), persCard("A1").getCardState());
	}
}
