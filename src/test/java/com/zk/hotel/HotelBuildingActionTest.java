/*
 * Drives the building action through its URLs as the pages do, on a hotel saved directly, and
 * checks codes, creator, grid totals, name checks, renaming, disabling and enabling, the use check
 * and deletion. A second test runs the start-up initialisers twice and checks that each seeded
 * table holds its rows only once.
 */
package com.zk.hotel;

import org.codehaus.jettison.json.JSONObject;

import com.zk.common.bean.InitExecutor;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelInfo;

public class HotelBuildingActionTest extends HotelTestCase {

	private static final String ACTION = "/hotelBuildingAction!";

	/**
	 * Reads a building by exact name in the bound session; null when none exists, and uniqueResult
	 * throws if two share the name.
	 */
	private HotelBuilding building(String name) {
		return (HotelBuilding) sessionFactory.getCurrentSession()
				.createQuery("from HotelBuilding where name = ?1").setParameter(1, name).uniqueResult();
	}

	public void testBuildingJobs() throws Exception {
		HotelInfo hotel = new HotelInfo();
		hotel.setName("Seaside");
		saveAll(hotel);
		String hotelId = hotel.getId().toString();

		// New buildings get codes 1 and 2 in creation order; the action answers JSON whose "ret"
		// is "ok".
		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.name", "Main", "entity.hotelId", hotelId)).get("ret"));
		call(ACTION + "edit.action", "entity.name", "Annex", "entity.hotelId", hotelId);
		HotelBuilding main = building("Main");
		HotelBuilding annex = building("Annex");
		assertEquals(Integer.valueOf(1), main.getCode());
		assertEquals(Integer.valueOf(2), annex.getCode());
		assertEquals("admin", main.getCreator());

		JSONObject grid = new JSONObject(call(ACTION + "getAll.action"));
		assertEquals(2, grid.getInt("total"));
		// The name filter matches part of a name: "nne" occurs only in "Annex", so the total is 1.
		assertEquals(1, new JSONObject(call(ACTION + "getAll.action", "entity.name", "nne")).getInt("total"));

		// A taken name answers "false", but "true" when entity.id is the building that already has
		// it, as when editing it.
		assertEquals("false", call(ACTION + "checkBuildingName.action", "entity.name", "Main", "entity.hotelId", hotelId));
		assertEquals("true", call(ACTION + "checkBuildingName.action", "entity.name", "Main", "entity.hotelId", hotelId,
				"entity.id", main.getId().toString()));

		// Renaming by id keeps code 1; clearing the session forces the next read to come from the
		// database, not the cached object.
		call(ACTION + "edit.action", "entity.id", main.getId().toString(), "entity.name", "Main Hall");
		sessionFactory.getCurrentSession().clear();
		assertEquals(Integer.valueOf(1), building("Main Hall").getCode());

		call(ACTION + "disabledBuilding.action", "ids", annex.getId().toString());
		sessionFactory.getCurrentSession().clear();
		// Disabling sets status 0 and enabling sets it back to 1, each read after a cleared
		// session.
		assertEquals(Short.valueOf((short) 0), building("Annex").getStatus());
		call(ACTION + "enableBuilding.action", "ids", annex.getId().toString());
		sessionFactory.getCurrentSession().clear();
		assertEquals(Short.valueOf((short) 1), building("Annex").getStatus());

		// The use check answers "true" for the annex, and delete then removes it.
		assertEquals("true", call(ACTION + "checkBuildingUse.action", "idsArr", annex.getId().toString()));
		call(ACTION + "delete.action", "ids", annex.getId().toString());
		sessionFactory.getCurrentSession().clear();
		assertNull(building("Annex"));
		assertTrue(call(ACTION + "openBuildingWindow.action", "entity.id", main.getId().toString()).isEmpty());
	}

	/**
	 * Running all initialisers twice must leave one "hotel" department, one time segment, two
	 * booking methods and four certificate types, so a second run adds no rows.
	 */
	public void testStartSeedsOnce() {
		InitExecutor executor = applicationContext.getBean(InitExecutor.class);
		executor.runAll(applicationContext.getAutowireCapableBeanFactory());
		executor.runAll(applicationContext.getAutowireCapableBeanFactory());
		org.hibernate.Session session = sessionFactory.getCurrentSession();
		assertEquals(1L, session.createQuery("select count(*) from PersDepartment where code = 'hotel'").uniqueResult());
		assertEquals(1L, session.createQuery("select count(*) from HotelTimeSeg").uniqueResult());
		assertEquals(2L, session.createQuery("select count(*) from HotelBookingMethod").uniqueResult());
		assertEquals(4L, session.createQuery("select count(*) from BaseCertType").uniqueResult());
	}
}
