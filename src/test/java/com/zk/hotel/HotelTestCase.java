package com.zk.hotel;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.struts2.StrutsSpringTestCase;
import org.codehaus.jettison.json.JSONObject;
import com.opensymphony.xwork2.ActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.zk.auth.web.UserSignInFilter;
import com.zk.base.entity.BaseCertType;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomType;

/**
 * Base of the tests: the program's Spring context and Struts on the hotel_test database, emptied
 * before each test, with one session open as in a web request and the configured user signed in.
 */
public abstract class HotelTestCase extends StrutsSpringTestCase {

	/**
	 * Taken from the Spring context in setUp. Its current session is the one bound there.
	 */
	protected SessionFactory sessionFactory;

	/** The one servlet context of the program, serving the web folder as the web server does. */
	private static MockServletContext application;

	/** Whether call() empties the session first, as each request of the program has its own. */
	protected boolean freshSession;

	@Override
	protected void initServletMockObjects() {
		// Made once and kept. The Spring context is built once against it, so every test must see
		// the same servlet context.
		if (application == null) {
			// Relative to the working directory, so the tests must run from the project root.
			application = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		}
		servletContext = application;
		response = new MockHttpServletResponse();
		request = new MockHttpServletRequest(servletContext);
		pageContext = new MockPageContext(servletContext, request, response);
	}

	/** Starts the program's context as a web context, as web.xml does. */
	@Override
	protected void setupBeforeInitDispatcher() throws Exception {
		// Built for the first test only. Later tests reuse it, so singleton beans and their state
		// carry over between tests.
		if (applicationContext == null) {
			XmlWebApplicationContext context = new XmlWebApplicationContext();
			context.setServletContext(servletContext);
			context.setConfigLocation("classpath:applicationContext.xml");
			context.refresh();
			applicationContext = context;
		}
		// Runs after the context exists so the Struts dispatcher finds the Spring beans.
		super.setupBeforeInitDispatcher();
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// as the start leaves them on an empty database, with the licence refused
		application.removeAttribute("hotelInfo");
		application.setAttribute("hotelLevel", false);
		sessionFactory = applicationContext.getBean(SessionFactory.class);
		// Opened rather than taken as current, and bound below, so it stays open across all calls
		// until tearDown closes it.
		Session session = sessionFactory.openSession();
		// Every table of the PostgreSQL schema "public". Truncating them together with cascade
		// makes foreign-key order irrelevant. The schema must hold at least one table, or the
		// statement below is malformed.
		@SuppressWarnings("unchecked")
		List<String> tables = session.createNativeQuery(
				"select tablename from pg_tables where schemaname = 'public'").list();
		session.beginTransaction();
		session.createNativeQuery("truncate " + String.join(",", tables) + " cascade").executeUpdate();
		session.getTransaction().commit();
		// Binding makes this session what getCurrentSession answers on this thread, for both the
		// test and the program.
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
		// A security manager must be set before the sign-in, since Shiro needs one to build the
		// subject.
		SecurityUtils.setSecurityManager(new DefaultSecurityManager());
		UserSignInFilter.signIn();
	}

	@Override
	protected void tearDown() throws Exception {
		// Unbound before closing, so nothing later on this thread finds a closed session.
		SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory);
		holder.getSession().close();
		super.tearDown();
	}

	/** Runs an action URL the way a browser request does, with fresh parameters and response. */
	protected String call(String uri, String... params) throws Exception {
		if (freshSession) {
			// Emptying the session makes the action load its entities from the database, as a new
			// request would.
			sessionFactory.getCurrentSession().clear();
		}
		MockHttpServletRequest next = new MockHttpServletRequest(servletContext);
		// The new request keeps the previous HTTP session, so session attributes survive between
		// calls as between browser requests.
		next.setSession(request.getSession());
		request = next;
		response = new MockHttpServletResponse();
		// params come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// Cleared so Struts builds a new action context and value stack instead of reusing the
		// previous request's.
		ActionContext.setContext(null);
		return executeAction(uri);
	}

	/**
	 * Issues a guest card of the sub-order, valid for a day, to Ann Lee (certificate type 2, "P1")
	 * as the card page does (hotelOperationCardAction!issuersCard); answers the logical card number.
	 */
	protected String issueGuestCard(Integer subOrderId, String physCardNo, String levelIds) throws Exception {
		long now = System.currentTimeMillis();
		// 86400000 ms is 24 hours, so eTime is exactly one day after sTime. Certificate type "2"
		// matches the type saved by saveStayHotel.
		String param = new JSONObject().put("cardType", "7").put("oldLogicCardNo", "").put("owner", "Ann,Lee")
				.put("certType", "2").put("certNo", "P1").put("sTime", time(now)).put("eTime", time(now + 86400000L))
				.put("reissueCardRegId", "").put("physCardNo", physCardNo).put("cardInfo", "")
				.put("subOrderId", subOrderId.toString()).put("levelIds", levelIds).toString();
		return new JSONObject(call("/hotelOperationCardAction!issuersCard.action", "param", param)).getString("msg");
	}

	/** Saves entities directly, as set-up data of a test. */
	protected void saveAll(Object... entities) {
		Session session = sessionFactory.getCurrentSession();
		// Committed at once, so the rows are in the database before the action under test reads
		// them.
		session.beginTransaction();
		for (Object entity : entities) {
			session.save(entity);
		}
		session.getTransaction().commit();
	}

	/** Runs a query on an emptied session; params fill ?1, ?2... */
	@SuppressWarnings("unchecked")
	protected <T> List<T> rows(String hql, Object... params) {
		// Cleared first, so the query reads the database and not instances cached by earlier
		// calls.
		sessionFactory.getCurrentSession().clear();
		org.hibernate.query.Query<T> query = sessionFactory.getCurrentSession().createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			// Positional parameters start at 1, so params[0] fills ?1.
			query.setParameter(i + 1, params[i]);
		}
		return query.list();
	}

	/** The time as the pages post it: yyyy-MM-dd HH:mm:ss. */
	protected static String time(long millis) {
		// Formats in the JVM's default time zone. A new SimpleDateFormat each call, since one
		// instance is not safe to share between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Hotel "Seaside": check-out at 12:00, 30 minutes to clean a room, levels off. Not saved. */
	protected static HotelInfo newHotel() {
		HotelInfo hotel = new HotelInfo();
		hotel.setName("Seaside");
		hotel.setCheckoutTime(Time.valueOf("12:00:00"));
		hotel.setCleanTimeLimit((short) 30);
		hotel.setHotelLevel(false);
		return hotel;
	}

	/**
	 * Saves the hotel with building "Main" and its floor "F1" (codes 1) and publishes it as the
	 * application's hotelInfo; answers the floor.
	 */
	protected HotelFloor saveHotel(HotelInfo hotel) {
		HotelBuilding building = newBuilding(1, "Main");
		HotelFloor floor = newFloor(building, 1, "F1");
		saveAll(hotel, building, floor);
		// Published after saving, so the attribute holds the persisted hotel with its id.
		application.setAttribute("hotelInfo", hotel);
		return floor;
	}

	/**
	 * Saves the hotel of the stay tests as saveHotel does: newHotel() with extensions to 14:00 and
	 * 18:00, hour rooms of 2 hours at least, 10 % tax, 5 % other charges in "$"; with certificate
	 * type 2 "Passport". Answers the floor.
	 */
	protected HotelFloor saveStayHotel() {
		HotelInfo hotel = newHotel();
		hotel.setFirstDelayTime(Time.valueOf("14:00:00"));
		hotel.setSecondDelayTime(Time.valueOf("18:00:00"));
		hotel.setHourRoomMinTime((short) 2);
		// Rates are whole percentages: 10 means 10 %.
		hotel.setTaxRate((short) 10);
		hotel.setOtherChargesRate((short) 5);
		hotel.setCurrencySymbol("$");
		BaseCertType cert = new BaseCertType();
		// Saved before the hotel. Code 2 matches the certType "2" that issueGuestCard posts.
		cert.setCertCode(2);
		cert.setCertName("Passport");
		saveAll(cert);
		return saveHotel(hotel);
	}

	/** A building in use; not saved. */
	protected static HotelBuilding newBuilding(int code, String name) {
		HotelBuilding building = new HotelBuilding();
		building.setCode(code);
		building.setName(name);
		// Status 1 is in use, the value the building action test reads back after enableBuilding.
		building.setStatus((short) 1);
		return building;
	}

	/** A floor in use; not saved. */
	protected static HotelFloor newFloor(HotelBuilding building, int code, String name) {
		HotelFloor floor = new HotelFloor();
		floor.setHotelBuilding(building);
		floor.setCode(code);
		floor.setName(name);
		// Status 1 is in use, as for buildings.
		floor.setStatus((short) 1);
		return floor;
	}

	/** A room type in use with 2 beds; not saved. */
	protected static HotelRoomType newRoomType(String name, int maxGuestCount) {
		HotelRoomType type = new HotelRoomType();
		type.setName(name);
		type.setStatus((short) 1);
		type.setBedCount((short) 2);
		type.setMaxGuestCount((short) maxGuestCount);
		return type;
	}

	/** A room type at dayPrice a day, 20 an hour, 15 an hour over time and 50 deposit; not saved. */
	protected static HotelRoomType newRoomType(String name, int maxGuestCount, double dayPrice) {
		HotelRoomType type = newRoomType(name, maxGuestCount);
		type.setDayPrice(dayPrice);
		type.setParttimePrice(20.0);
		type.setOverTimeFee(15.0);
		type.setDeposit(50.0);
		return type;
	}

	/** A common room in use; not saved. */
	protected static HotelRoom newRoom(String name, int code, HotelFloor floor, HotelRoomType type) {
		HotelRoom room = new HotelRoom();
		room.setName(name);
		room.setCode(code);
		room.setStatus((short) 1);
		// Category 0 is the common room named in the javadoc.
		room.setCategory((short) 0);
		room.setHotelFloor(floor);
		room.setHotelRoomType(type);
		return room;
	}
}
