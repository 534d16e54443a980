package com.zk.hotel;

import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.struts2.StrutsSpringTestCase;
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

/**
 * Base of the tests: the program's Spring context and Struts on the hotel_test database, emptied
 * before each test, with one session open as in a web request and the configured user signed in.
 */
public abstract class HotelTestCase extends StrutsSpringTestCase {

	protected SessionFactory sessionFactory;

	/** The one servlet context of the program, serving the web folder as the web server does. */
	private static MockServletContext application;

	@Override
	protected void initServletMockObjects() {
		if (application == null) {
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
		if (applicationContext == null) {
			XmlWebApplicationContext context = new XmlWebApplicationContext();
			context.setServletContext(servletContext);
			context.setConfigLocation("classpath:applicationContext.xml");
			context.refresh();
			applicationContext = context;
		}
		super.setupBeforeInitDispatcher();
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		application.removeAttribute("hotelInfo");
		application.removeAttribute("hotelLevel");
		sessionFactory = applicationContext.getBean(SessionFactory.class);
		Session session = sessionFactory.openSession();
		@SuppressWarnings("unchecked")
		List<String> tables = session.createNativeQuery(
				"select tablename from pg_tables where schemaname = 'public'").list();
		session.beginTransaction();
		session.createNativeQuery("truncate " + String.join(",", tables) + " cascade").executeUpdate();
		session.getTransaction().commit();
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
		SecurityUtils.setSecurityManager(new DefaultSecurityManager());
		UserSignInFilter.signIn();
	}

	@Override
	protected void tearDown() throws Exception {
		SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory);
		holder.getSession().close();
		super.tearDown();
	}

	/** Runs an action URL the way a browser request does, with fresh parameters and response. */
	protected String call(String uri, String... params) throws Exception {
		MockHttpServletRequest next = new MockHttpServletRequest(servletContext);
		next.setSession(request.getSession());
		request = next;
		response = new MockHttpServletResponse();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		ActionContext.setContext(null);
		return executeAction(uri);
	}

	/** Saves entities directly, as set-up data of a test. */
	protected void saveAll(Object... entities) {
		Session session = sessionFactory.getCurrentSession();
		session.beginTransaction();
		for (Object entity : entities) {
			session.save(entity);
		}
		session.getTransaction().commit();
	}
}
