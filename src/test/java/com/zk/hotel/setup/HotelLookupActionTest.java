/*
 * Checks the lookup actions that pages use for autocompletion and form filling: bills, guests,
 * tour groups and persons. Each test saves a few rows, clears the session where links must be
 * loaded from the database, and then compares raw answers. Those answers are either JSON or an XML
 * "complete" list of options, so the exact text, escaping and field order are part of what is
 * checked.
 */
package com.zk.hotel.setup;

import org.codehaus.jettison.json.JSONObject;

import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelBillInformation;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.pers.entity.PersCertificate;
import com.zk.pers.entity.PersPerson;

public class HotelLookupActionTest extends HotelTestCase {

	public void testBillInformationList() throws Exception {
		HotelBillInformation bill = new HotelBillInformation();
		bill.setRoomName("A101");
		bill.setTotal(120.0);
		HotelBillInformation other = new HotelBillInformation();
		other.setRoomName("B7");
		saveAll(bill, other);
		// "A10" matches room "A101" but not "B7", so the grid holds one row, and that row carries
		// the saved total of 120.
		JSONObject grid = new JSONObject(call("/hotelBillInformationAction!getAll.action", "entity.roomName", "A10"));
		assertEquals(1, grid.getInt("total"));
		assertEquals(120.0, grid.getJSONArray("rows").getJSONObject(0).getDouble("total"), 0.001);
	}

	public void testGuestAndTourGroupLookups() throws Exception {
		HotelTourGroup group = new HotelTourGroup();
		group.setTeamName("Alps & Co");
		HotelGuest guest = new HotelGuest();
		guest.setPin("g1");
		guest.setName("Anna");
		guest.setLastName("Berg");
		guest.setCertTypeCode("2");
		guest.setCertNo("X123");
		guest.setStatus((short) 1);
		saveAll(group, guest);
		HotelReservation reservation = new HotelReservation();
		reservation.setGuest(guest);
		reservation.setTourGroup(group);
		reservation.setCompany("Acme");
		// The reservation links guest and tour group; the lookups below reach the group name and
		// company only through this row.
		saveAll(reservation);
		sessionFactory.getCurrentSession().clear();

		// The names come from the guest row and the tour group name from the linked group; an
		// unknown certificate (next assertion) gets an empty JSON object.
		JSONObject byCert = new JSONObject(call("/hotelGuestAction!getGuestByCertInfo.action", "certTypeCode", "2", "certNo", "X123"));
		assertEquals("Anna", byCert.get("guestName"));
		assertEquals("Berg", byCert.get("guestLastName"));
		assertEquals("Alps & Co", byCert.get("tourGroupName"));
		assertEquals("{}", call("/hotelGuestAction!getGuestByCertInfo.action", "certTypeCode", "2", "certNo", "nobody"));

		// "nn" matches inside "Anna", so names are matched anywhere, not only at the start; the
		// option value joins pin and name with an underscore.
		assertEquals("<complete><option value=\"g1_Anna\">Anna</option></complete>",
				call("/hotelGuestAction!getGuestByName.action", "name", "nn"));
		JSONObject byPin = new JSONObject(call("/hotelGuestAction!getGuestInfoByPin.action", "pin", "g1"));
		assertEquals("Acme", byPin.get("company"));
		assertEquals("Alps & Co", byPin.get("tourGroupName"));

		// The ampersand is escaped as &amp; in both value and label. A name with no match gets an
		// empty string, not an empty complete element.
		assertEquals("<complete><option value=\"Alps &amp; Co\">Alps &amp; Co</option></complete>",
				call("/hotelTourGroupAction!getTourGroupByName.action", "name", "lps"));
		assertEquals("", call("/hotelTourGroupAction!getTourGroupByName.action", "name", "Nile"));
	}

	public void testPersonLookups() throws Exception {
		PersPerson person = new PersPerson();
		person.setPin("1001");
		person.setName("Carl");
		person.setPersonType((short) 2);
		saveAll(person);
		PersCertificate cert = new PersCertificate();
		cert.setPerson(person);
		cert.setCertType("2");
		cert.setCertNumber("P77");
		HotelPerson employee = new HotelPerson();
		// The hotel person shares its id with the pers person and holds the certificate the
		// lookups answer with.
		employee.setId(person.getId());
		employee.setPerson(person);
		employee.setCertTypeCode("2");
		employee.setCertNumber("P77");
		employee.setPeopleType((short) 0);
		saveAll(cert, employee);
		sessionFactory.getCurrentSession().clear();

		// The option value joins pin, name, an empty field, certificate type and certificate
		// number with underscores; the label puts the pin in full-width brackets after the name.
		assertEquals("<complete><option value=\"1001_Carl__2_P77\">Carl（1001）</option></complete>",
				call("/hotelPersAction!getSearchPerson.action", "name", "Car"));
		PersPerson quoted = new PersPerson();
		quoted.setPin("1002");
		quoted.setName("Dora \"Dee\"");
		quoted.setPersonType((short) 2);
		saveAll(quoted);
		// A person with no hotel person row gets empty certificate fields, which leaves three
		// trailing underscores, and the double quotes are escaped as &quot; in both places.
		assertEquals("<complete><option value=\"1002_Dora &quot;Dee&quot;___\">Dora &quot;Dee&quot;（1002）</option></complete>",
				call("/hotelPersAction!getSearchPerson.action", "name", "Dora"));
		JSONObject byCert = new JSONObject(call("/hotelPersAction!getPersonByCertInfo.action", "certTypeCode", "2", "certNo", "P77"));
		assertEquals("Carl", byCert.get("empName"));
		assertEquals("1001", byCert.get("guestPin"));

		JSONObject now = new JSONObject(call("/hotelPersAction!getNowTime.action"));
		assertEquals("ok", now.get("ret"));
		// The message has to parse with the system's long date format; any parse failure fails the
		// test.
		assertNotNull(new java.text.SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()).parse(now.getString("msg")));
	}
}
