/*
 * Drives the hotel module's background jobs and a few small hooks through the HotelTestCase
 * helpers: each test saves rows, runs one job bean or action request, then reads the rows back and
 * checks what changed. The room status job is checked against room status rows, reservations,
 * sub-orders and person cards, and the clean-up job against order ages. The remaining tests cover
 * the licence gate on hotel levels, the reception context menu, the room count, the certificate
 * type hook and the booking method grid. Where a test reads back through the session it clears it
 * first, so the read comes from the database and not from the objects saved earlier.
 */
package com.zk.hotel.background;

import java.sql.Timestamp;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;

import com.zk.base.biz.impl.BaseCertTypeBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.license.HotelModuleAuthCheck;
import com.zk.hotel.util.HotelRoomStatusJobUtil;
import com.zk.hotel.util.HotelScheduleDataClean;
import com.zk.pers.entity.PersCard;

public class HotelBackgroundJobsTest extends HotelTestCase {

	/**
	 * Milliseconds in one hour, so 48 * HOUR is 172,800,000. Every time window below is an offset
	 * from the current clock, so the tests never depend on a fixed date.
	 */
	private static final long HOUR = 3600 * 1000L;

	/**
	 * Builds an unsaved row for one room and window and always starts its status field at 0. The
	 * later assertion of 1 on a row therefore shows that the job changed it.
	 */
	private HotelRoomStatus status(HotelRoom room, short roomStatus, long start, long end) {
		HotelRoomStatus status = new HotelRoomStatus();
		status.setRoom(room);
		status.setRoomStatus(roomStatus);
		status.setStatus((short) 0);
		status.setStartTime(new Timestamp(start));
		status.setEndTime(new Timestamp(end));
		return status;
	}

	/**
	 * Reads the clock again on each call, so the result can differ by a few milliseconds from a
	 * test's own captured now. It is only used where whole hours or days matter.
	 */
	private Timestamp ago(long millis) {
		return new Timestamp(System.currentTimeMillis() - millis);
	}

	/**
	 * Sets up three rooms, one for each branch of the job. Room 101 has a room status 6 row that
	 * runs from two hours ago to one hour ahead. Room 102 has a status 4 row that ended a day ago
	 * and points at a reservation still at status 0. Room 103 has a status 0 stay that ended three
	 * days ago and is linked to a sub-order whose checkoutType is 0.
	 */
	public void testRoomStatusRunFreesDirtyRoomsExpiresReservationsAndChecksOutOverdueStays() {
		HotelFloor floor = saveHotel(newHotel());
		HotelRoomType type = newRoomType("Double", 2);
		HotelRoom room101 = newRoom("101", 101, floor, type);
		HotelRoom room102 = newRoom("102", 102, floor, type);
		HotelRoom stayRoom = newRoom("103", 103, floor, type);
		saveAll(type, room101, room102, stayRoom);
		long now = System.currentTimeMillis();

		HotelRoomStatus dirty = status(room101, (short) 6, now - 2 * HOUR, now + HOUR);
		HotelReservation reservation = new HotelReservation();
		reservation.setStatus((short) 0);
		// The reservation is saved before the booked row so that getId returns a generated id for
		// setBookId. The sub-order is saved before the stay row for the same reason.
		saveAll(dirty, reservation);
		HotelRoomStatus booked = status(room102, (short) 4, now - 48 * HOUR, now - 24 * HOUR);
		booked.setBookId(reservation.getId());
		HotelOrder order = new HotelOrder();
		order.setCheckoutTime(ago(72 * HOUR));
		HotelSubOrder subOrder = new HotelSubOrder();
		subOrder.setHotelOrder(order);
		subOrder.setRoom(stayRoom);
		subOrder.setCheckinType((short) 1);
		subOrder.setCheckoutType((short) 0);
		subOrder.setRoomCardCount((short) 1);
		subOrder.setRoomGuestCount((short) 1);
		subOrder.setCheckoutTime(ago(72 * HOUR));
		saveAll(booked, order, subOrder);
		HotelRoomStatus stay = status(stayRoom, (short) 0, now - 96 * HOUR, now - 72 * HOUR);
		stay.setSubOrderId(subOrder.getId());
		saveAll(stay);

		applicationContext.getBean(HotelRoomStatusJobUtil.class).execute();

		Session session = sessionFactory.getCurrentSession();
		// Without clear, get would hand back the very instances saved above, and the deleted or
		// updated state would not be seen.
		session.clear();
		assertNull(session.get(HotelRoomStatus.class, dirty.getId()));
		assertEquals(Short.valueOf((short) 1), session.get(HotelRoomStatus.class, booked.getId()).getStatus());
		assertEquals(Short.valueOf((short) 1), session.get(HotelReservation.class, reservation.getId()).getStatus());
		assertNull(session.get(HotelRoomStatus.class, stay.getId()));
		assertEquals(Short.valueOf((short) 1), session.get(HotelSubOrder.class, subOrder.getId()).getCheckoutType());
	}

	/**
	 * This stay window ends one hour before now after lasting 23 hours, so the stay is overdue by
	 * only an hour. Card A1 is issued through the helper after the stay row is saved, so the card
	 * is tied to that sub-order's id.
	 */
	public void testRoomStatusRunEndsThePhysicalCardOfAnExtendedStay() throws Exception {
		HotelFloor floor = saveHotel(newHotel());
		HotelRoomType type = newRoomType("Double", 2);
		HotelRoom room = newRoom("101", 101, floor, type);
		HotelOrder order = new HotelOrder();
		HotelSubOrder subOrder = new HotelSubOrder();
		subOrder.setHotelOrder(order);
		subOrder.setRoom(room);
		subOrder.setCheckinType((short) 1);
		subOrder.setRoomCardCount((short) 1);
		subOrder.setRoomGuestCount((short) 1);
		saveAll(type, room, order, subOrder);
		long now = System.currentTimeMillis();
		HotelRoomStatus stay = status(room, (short) 0, now - 24 * HOUR, now - HOUR);
		stay.setSubOrderId(subOrder.getId());
		saveAll(stay);
		issueGuestCard(subOrder.getId(), "A1", "");

		applicationContext.getBean(HotelRoomStatusJobUtil.class).execute();

		// a day stay one hour overdue is extended; lock model "ol" cannot extend cards, so its card ends
		PersCard card = this.<PersCard> rows("from PersCard where cardNo = 'A1'").get(0);
		assertEquals(Short.valueOf((short) 4), card.getCardState());
	}

	/**
	 * Two stays are handled in one run: the overdue sub-order has no card or guest count, and the
	 * active one has one card that ends two hours from now. The active stay's card must still read
	 * state 1, and its sub-order must keep a card count of 1, after the overdue stay has been
	 * handled before it.
	 */
	public void testRoomStatusRunJudgesCardsOfAnActiveStayByNow() {
		HotelFloor floor = saveHotel(newHotel());
		HotelRoomType type = newRoomType("Double", 2);
		HotelRoom overdueRoom = newRoom("101", 101, floor, type);
		HotelRoom activeRoom = newRoom("102", 102, floor, type);
		HotelSubOrder overdue = new HotelSubOrder();
		overdue.setHotelOrder(new HotelOrder());
		overdue.setRoom(overdueRoom);
		overdue.setCheckinType((short) 1);
		HotelSubOrder active = new HotelSubOrder();
		active.setHotelOrder(new HotelOrder());
		active.setRoom(activeRoom);
		active.setRoomCardCount((short) 1);
		active.setRoomGuestCount((short) 1);
		long now = System.currentTimeMillis();
		active.setCheckoutTime(new Timestamp(now + 48 * HOUR));
		// Each order is saved before its sub-order, and both sub-orders are saved before the
		// status rows, because setSubOrderId needs their generated ids.
		saveAll(type, overdueRoom, activeRoom, overdue.getHotelOrder(), overdue, active.getHotelOrder(), active);
		// the overdue stay, listed first, is extended by a day; the active stay's card is valid 2 hours more
		HotelRoomStatus overdueStay = status(overdueRoom, (short) 0, now - 24 * HOUR, now - HOUR);
		overdueStay.setSubOrderId(overdue.getId());
		HotelRoomStatus activeStay = status(activeRoom, (short) 0, now - HOUR, now + 48 * HOUR);
		activeStay.setSubOrderId(active.getId());
		// This register row ties physical card B1 to the active sub-order, with register type 1
		// and card state 1. It is the link through which the job reaches the PersCard.
		HotelCheckinRegister register = new HotelCheckinRegister();
		register.setRegisterType((short) 1);
		register.setCardState((short) 1);
		register.setSubOrderId(active.getId());
		register.setPhysCardNo("B1");
		PersCard card = new PersCard();
		card.setCardNo("B1");
		card.setCardState((short) 1);
		card.setEndTime(new Timestamp(now + 2 * HOUR));
		saveAll(overdueStay, activeStay, register, card);

		applicationContext.getBean(HotelRoomStatusJobUtil.class).execute();

		// Only one PersCard exists in this test, so get(0) is card B1.
		assertEquals(Short.valueOf((short) 1), this.<PersCard> rows("from PersCard").get(0).getCardState());
		assertEquals(Short.valueOf((short) 1), this.<HotelSubOrder> rows("from HotelSubOrder where id = ?1", active.getId()).get(0)
				.getRoomCardCount());
	}

	/**
	 * With 12 months kept, an order that checked out 400 days ago lies outside the window and one
	 * from a day ago lies inside it. The old order and its sub-order must be gone, and the new
	 * order must remain.
	 */
	public void testCleanUpDeletesOnlyRowsOlderThanTheKeptMonths() {
		HotelOrder oldOrder = new HotelOrder();
		oldOrder.setCheckoutTime(ago(400 * 24 * HOUR));
		HotelSubOrder oldSubOrder = new HotelSubOrder();
		oldSubOrder.setHotelOrder(oldOrder);
		oldSubOrder.setCheckoutTime(oldOrder.getCheckoutTime());
		HotelOrder newOrder = new HotelOrder();
		newOrder.setCheckoutTime(ago(24 * HOUR));
		saveAll(oldOrder, oldSubOrder, newOrder);

		// The number of months to keep is passed as a string.
		applicationContext.getBean(HotelScheduleDataClean.class).executeHotelTableClean("12");

		Session session = sessionFactory.getCurrentSession();
		session.clear();
		assertNull(session.get(HotelOrder.class, oldOrder.getId()));
		assertNull(session.get(HotelSubOrder.class, oldSubOrder.getId()));
		assertNotNull(session.get(HotelOrder.class, newOrder.getId()));
	}

	/**
	 * A single request to the building grid must turn hotel levels off in two places: the
	 * application attribute hotelLevel and the stored HotelInfo row.
	 */
	public void testLicenceGateSwitchesHotelLevelsOffBeforeAGrid() throws Exception {
		HotelInfo info = new HotelInfo();
		info.setName("Seaside");
		info.setHotelLevel(true);
		saveAll(info);

		call("/hotelBuildingAction!getAll.action");

		assertEquals(Boolean.FALSE, ApplicationContextUtil.getApplication().getAttribute("hotelLevel"));
		// The session is cleared so the flag is read from the database and not from the info
		// object saved above.
		sessionFactory.getCurrentSession().clear();
		assertEquals(Boolean.FALSE, sessionFactory.getCurrentSession().get(HotelInfo.class, info.getId()).getHotelLevel());
	}

	/**
	 * The menu reads hotelInfo and hotelLevel from the application attributes, which are set
	 * directly here. The reissueCard check shows the menu is still built when levels are off, and
	 * that only assignLevels drops out.
	 */
	public void testMenuOffersLevelItemsOnlyWhileLevelsAreOn() throws Exception {
		HotelInfo info = newHotel();
		info.setHotelLevel(true);
		ApplicationContextUtil.getApplication().setAttribute("hotelInfo", info);
		ApplicationContextUtil.getApplication().setAttribute("hotelLevel", true);
		assertTrue(call("/hotelReceptionAction!getContextMenu.action").contains("assignLevels"));

		ApplicationContextUtil.getApplication().setAttribute("hotelLevel", false);
		String menu = call("/hotelReceptionAction!getContextMenu.action");
		assertTrue(menu.contains("reissueCard"));
		assertFalse(menu.contains("assignLevels"));
	}

	/**
	 * The two rooms have only names, with no floor or type, and both still count. The result
	 * equals the number of HotelRoom rows.
	 */
	public void testModuleCountIsTheNumberOfRooms() {
		HotelRoom first = new HotelRoom();
		first.setName("201");
		HotelRoom second = new HotelRoom();
		second.setName("202");
		saveAll(first, second);
		assertEquals(2, applicationContext.getBean(HotelModuleAuthCheck.class).controlCount());
	}

	/**
	 * The guest stores the code as the string "3" while the hook takes the int 3, so the match
	 * crosses that type difference. No guest uses 4.
	 */
	public void testCertificateTypeHookAnswersWhetherAGuestUsesTheType() {
		HotelGuest guest = new HotelGuest();
		guest.setName("Ann");
		guest.setCertTypeCode("3");
		saveAll(guest);
		BaseCertTypeBiz certTypeBiz = applicationContext.getBean(BaseCertTypeBiz.class);
		assertTrue(certTypeBiz.checkCertTypeUsed(3));
		assertFalse(certTypeBiz.checkCertTypeUsed(4));
	}

	/**
	 * Only the first method has an initCode. Sorting by id puts it in row 0 because it is saved
	 * first, and it must be the one without the operate flag.
	 */
	public void testBookingMethodGridMarksBuiltInMethodsWithoutOperations() throws Exception {
		HotelBookingMethod builtIn = new HotelBookingMethod();
		builtIn.setMethodName("Telephone");
		builtIn.setInitCode("telphone");
		HotelBookingMethod own = new HotelBookingMethod();
		own.setMethodName("Travel agency");
		saveAll(builtIn, own);

		JSONArray rows = new JSONObject(call("/hotelBookingMethodAction!getAll.action", "sortName", "id")).getJSONArray("rows");

		assertEquals(false, rows.getJSONObject(0).getBoolean("operate"));
		assertEquals(true, rows.getJSONObject(1).getBoolean("operate"));
	}
}
