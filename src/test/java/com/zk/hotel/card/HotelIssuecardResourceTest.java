/*
 * Posts JSON bodies to the /api/hotel resources through a SpringServlet built in-process on the
 * shared servletContext. HotelIssuecardResource is pointed by reflection at a LockDeviceStandIn
 * listening on a free port, so each request reaches a live socket. setUp must start the lock
 * before writing its port into the static field, and both happen before the servlet starts;
 * tearDown destroys the servlet and then stops the lock. One test walks through connect, read,
 * write, refusal and deregistration, and the other checks the answers for a soft-off lock and a
 * stopped one.
 */
package com.zk.hotel.card;

import java.lang.reflect.Field;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import com.sun.jersey.spi.spring.container.servlet.SpringServlet;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.lock.LockDeviceStandIn;
import com.zk.hotel.resources.HotelIssuecardResource;

/**
 * The lock REST API, run through the Jersey servlet of web.xml in-process, against the lock
 * stand-in on a free port.
 */
public class HotelIssuecardResourceTest extends HotelTestCase {

	private LockDeviceStandIn lock;

	private SpringServlet jersey;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Passing 0 and then reading getPort gives the port the lock actually listens on.
		lock = new LockDeviceStandIn(0);
		// the resource reads hotel.lock.port once into this static field
		Field port = HotelIssuecardResource.class.getDeclaredField("devPort");
		port.setAccessible(true);
		// The field is static, so the target is null, and it holds the port as a string.
		port.set(null, String.valueOf(lock.getPort()));
		jersey = new SpringServlet();
		// The servlet is initialised on the same servletContext so it can find the Spring context
		// of the test.
		jersey.init(new MockServletConfig(servletContext, "jersey"));
	}

	@Override
	protected void tearDown() throws Exception {
		jersey.destroy();
		lock.stop();
		super.tearDown();
	}

	/** POSTs a JSON body (IP 127.0.0.1, Buzzer 0 and the given fields) to /api/hotel/{path}. */
	private JSONObject post(String path, String... fields) throws Exception {
		// Every body carries IP and Buzzer. The field pairs are added afterwards and can overwrite
		// either of them.
		JSONObject body = new JSONObject().put("IP", "127.0.0.1").put("Buzzer", "0");
		for (int i = 0; i < fields.length; i += 2) {
			body.put(fields[i], fields[i + 1]);
		}
		// Jersey matches the resource on the path info, so the servlet path and path info are
		// split as a web.xml mapping under /api would split them.
		MockHttpServletRequest post = new MockHttpServletRequest(servletContext, "POST", "/api/hotel/" + path);
		post.setServletPath("/api");
		post.setPathInfo("/hotel/" + path);
		post.setContentType("application/json");
		post.addHeader("Content-Type", "application/json");
		post.setContent(body.toString().getBytes("UTF-8"));
		MockHttpServletResponse answer = new MockHttpServletResponse();
		jersey.service(post, answer);
		// The response body must be JSON; any other text makes the JSONObject constructor throw.
		return new JSONObject(answer.getContentAsString());
	}

	/**
	 * The tests pass ValidDate either as twelve digits or as a dashed date. The dashed form is the
	 * one refused in testLockApi.
	 */
	private JSONObject writeCard(String validDate) throws Exception {
		return post("writeCard", "ValidDate", validDate, "Building", "1", "Floor", "2", "Room", "3", "opType", "11",
				"owner", "Eva,Park", "certType", "1", "certNo", "E55", "sTime", "2026-03-01", "eTime", "2099-12-31",
				"reissueCardRegId", "", "physCardNo", "C1", "cardInfo", "1,2,3", "levelIds", "");
	}

	/**
	 * Counting register rows shows whether a write kept its card number or took it back.
	 */
	private long registers() {
		sessionFactory.getCurrentSession().clear();
		return (Long) sessionFactory.getCurrentSession().createQuery("select count(*) from HotelCheckinRegister").uniqueResult();
	}

	public void testLockApi() throws Exception {
		JSONObject status = post("isConnect");
		assertEquals("0 1", status.getString("ret") + " " + status.getString("reg"));
		assertEquals("1", post("readCard", "CardType", "1").getString("retValue"));

		// A successful write answers card number 1 with retValue 0 and leaves exactly one
		// register.
		assertEquals("{\"cardNum\":\"1\",\"retValue\":0}", writeCard("209912311200").toString());
		assertEquals(1, registers());
		JSONObject read = post("readCard", "CardType", "2");
		assertEquals("0", read.getString("retValue"));
		assertEquals("1 3", read.getJSONObject("data").getString("CardNum") + " " + read.getJSONObject("data").getString("Room"));

		// the lock refuses the card: the new card number is taken back
		assertEquals("{\"cardNum\":\"error\",\"retValue\":3}", writeCard("2099-12-31").toString());
		assertEquals(1, registers());

		// The status value carries a second parameter, "Operate", inside its own text.
		assertEquals("0", post("setDevStatus", "DevStatus", "2&Operate=1").getString("retValue"));
		// once deregistered, the lock cannot be registered again with the refused licence: 49
		assertEquals("0", post("cancelCard").getString("retValue"));
		assertEquals("0", post("isConnect").getString("reg"));
		assertEquals("49", post("readCard", "CardType", "1").getString("retValue"));
	}

	public void testSoftOffAndUnreachableLock() throws Exception {
		// After this status change, both the connection check and a write answer 13, and no
		// register is created.
		assertEquals("0", post("setDevStatus", "DevStatus", "3&Operate=2").getString("retValue"));
		assertEquals("13", post("isConnect").getString("ret"));
		assertEquals("13", writeCard("209912311200").getString("retValue"));
		assertEquals(0, registers());

		lock.stop();
		// With the lock stopped, the connection check answers the text "connect error" and a read
		// answers -1.
		assertEquals("connect error", post("isConnect").getString("retValue"));
		assertEquals("-1", post("readCard", "CardType", "1").getString("retValue"));
	}
}
