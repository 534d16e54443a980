package com.zk.common.web;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;

/**
 * Puts the messages of the bundle into each new HTTP session under their keys, where the pages
 * and actions read them (e.g. the room status labels of HotelRoomIndexAction.export).
 */
public class I18nSessionListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		// Messages are copied once, when the session is created, so sessions that already exist
		// never see later changes to the bundle.
		for (String key : PageUtil.keys()) {
			session.setAttribute(key, ApplicationContextUtil.getValue(key));
		}
	}

	public void sessionDestroyed(HttpSessionEvent event) {
	}
}
