/*
 * Drives the hotel information actions through the life of one hotel: first no row exists, then
 * edit creates it, then it is read back, then renamed. The Hibernate session is cleared before
 * each query, so the asserted values come from the database and not from the session cache. Later
 * steps reuse the id and generated code from the first save. Besides the row itself, the test
 * checks two side effects of saving: a properties value and the application attribute "hotelInfo".
 */
package com.zk.hotel.setup;

import java.sql.Time;

import org.codehaus.jettison.json.JSONObject;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelInfo;

public class HotelInfoActionTest extends HotelTestCase {

	private static final String ACTION = "/hotelInfoAction!";

	public void testHotelInfoJobs() throws Exception {
		assertEquals("false", call(ACTION + "isExistHotelInfo.action"));

		// The checkout time is sent as "12:00" without seconds and is read back as 12:00:00.
		// isCheckoutRemind is not sent at all and is read back as false.
		assertEquals("ok", new JSONObject(call(ACTION + "edit.action", "entity.name", "Seaside", "entity.stayDays", "3",
				"entity.checkinTime", "14:00:00", "entity.checkoutTime", "12:00", "entity.hotelLevel", "true",
				"driverLinkType", "2")).get("ret"));
		sessionFactory.getCurrentSession().clear();
		HotelInfo saved = (HotelInfo) sessionFactory.getCurrentSession().createQuery("from HotelInfo").uniqueResult();
		assertEquals("Seaside", saved.getName());
		// No code is sent, yet the saved row carries a six-character one; the second edit has to
		// pass it back.
		assertEquals(6, saved.getCode().length());
		assertEquals(Short.valueOf((short) 3), saved.getStayDays());
		assertEquals(Time.valueOf("14:00:00"), saved.getCheckinTime());
		assertEquals(Time.valueOf("12:00:00"), saved.getCheckoutTime());
		assertTrue(saved.getHotelLevel());
		assertFalse(saved.getIsCheckoutRemind());
		assertEquals("2", PropertiesUtil.getValue("hotel.ocrDriveVerson"));
		assertEquals("Seaside", ((HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo")).getName());
		assertEquals("true", call(ACTION + "isExistHotelInfo.action"));

		call(ACTION + "getHotelInfoByClass.action", "flag", "set");
		assertEquals("set", request.getAttribute("flag"));
		assertEquals(saved.getId(), ((HotelInfo) request.getAttribute("hotelInfo")).getId());

		// Only id, code and name are sent, so hotelLevel, which was true, is read back as false:
		// fields missing from the form are not kept from the stored row.
		call(ACTION + "edit.action", "entity.id", saved.getId().toString(), "entity.code", saved.getCode(),
				"entity.name", "Seaview");
		sessionFactory.getCurrentSession().clear();
		HotelInfo changed = (HotelInfo) sessionFactory.getCurrentSession().createQuery("from HotelInfo").uniqueResult();
		assertEquals("Seaview", changed.getName());
		assertEquals(saved.getCode(), changed.getCode());
		assertFalse(changed.getHotelLevel());
	}
}
