/*
 * Checks the booking method action against the methods InitExecutor seeds: adding, listing, the
 * select options, editing, the in-use check, duplicate-name checks and refusing to delete seeded
 * methods. setUp calls runAll first. The tests expect two seeded methods, one with init code
 * "telphone", so adding Online makes three. `method` finds a row by init code or by name, which
 * covers both seeded and added methods.
 */
package com.zk.hotel.setup;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import com.zk.common.bean.InitExecutor;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.entity.HotelReservation;

public class HotelBookingMethodActionTest extends HotelTestCase {

	private static final String ACTION = "/hotelBookingMethodAction!";

	private HotelBookingMethod method(String initCodeOrName) {
		return (HotelBookingMethod) sessionFactory.getCurrentSession()
				.createQuery("from HotelBookingMethod where initCode = ?1 or methodName = ?1").setParameter(1, initCodeOrName)
				.uniqueResult();
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		applicationContext.getBean(InitExecutor.class).runAll(applicationContext.getAutowireCapableBeanFactory());
	}

	public void testBookingMethodJobs() throws Exception {
		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.methodName", "Online")).get("ret"));
		HotelBookingMethod online = method("Online");
		String id = online.getId().toString();
		assertEquals("admin", online.getCreateOperator());
		// Two seeded methods plus Online.
		assertEquals(3, new JSONObject(call(ACTION + "getAll.action")).getInt("total"));
		assertTrue(new JSONArray(call(ACTION + "loadBookingMethod.action")).getString(0)
				.contains("<option value='" + id + "'>Online</option>"));

		call(ACTION + "openBookingMethodWindow.action", "entity.id", id);
		assertEquals("Online", ((HotelBookingMethod) request.getAttribute("hotelBookingMethod")).getMethodName());

		call(ACTION + "edit.action", "entity.id", id, "entity.methodName", "Web");
		// Clearing the session makes the next read load the edited row with its change operator.
		sessionFactory.getCurrentSession().clear();
		assertEquals("admin", method("Web").getChangeOperator());

		// "[true]" is expected for a method no reservation uses, and its delete then succeeds.
		assertEquals("[true]", call(ACTION + "isBookingMethodUsed.action", "ids", id));
		assertEquals("ok", new JSONObject(call(ACTION + "delete.action", "idsArr", id)).get("ret"));
		sessionFactory.getCurrentSession().clear();
		assertNull(method("Web"));
	}

	public void testMethodNamesAreUniqueIgnoringCaseAndBuiltInLabels() throws Exception {
		call(ACTION + "edit.action", "entity.methodName", "Online");
		String id = method("Online").getId().toString();
		// Name checks ignore case and also compare against the seeded methods' labels, such as
		// "telephone BOOKING".
		assertEquals("true", call(ACTION + "isMethodNameRepeat.action", "entity.methodName", "telephone BOOKING"));
		assertEquals("true", call(ACTION + "isMethodNameRepeat.action", "entity.methodName", "ONLINE"));
		// A method's own name is not a repeat when its id is given.
		assertEquals("false", call(ACTION + "isMethodNameRepeat.action", "entity.methodName", "online", "entity.id", id));
		assertEquals("false", call(ACTION + "isMethodNameRepeat.action", "entity.methodName", "Agency"));
	}

	public void testBuiltInMethodsAreNotDeleted() throws Exception {
		call(ACTION + "edit.action", "entity.methodName", "Online");
		String telephone = method("telphone").getId().toString();
		JSONObject refused = new JSONObject(call(ACTION + "delete.action", "idsArr", telephone, "idsArr", method("Online").getId().toString()));
		// A delete that includes a seeded method is refused with code 400, and the count of 3
		// shows that Online was kept too.
		assertEquals("400", refused.get("ret"));
		assertEquals("A built-in booking method cannot be deleted", refused.get("msg"));
		assertEquals(3L, sessionFactory.getCurrentSession().createQuery("select count(*) from HotelBookingMethod").uniqueResult());
	}

	public void testMethodOfAReservationIsInUse() throws Exception {
		call(ACTION + "edit.action", "entity.methodName", "Online");
		HotelReservation reservation = new HotelReservation();
		reservation.setWay("Online");
		// The reservation names the method by its name in way, and the check is then expected to
		// answer "[false]".
		saveAll(reservation);
		assertEquals("[false]", call(ACTION + "isBookingMethodUsed.action", "ids", method("Online").getId().toString()));
	}
}
