package com.zk.auth.util;

import com.zk.auth.entity.AuthUser;

import org.apache.shiro.SecurityUtils;

public class AuthPermUtil {

	/**
	 * The signed-in user: the AuthUser in the Shiro session under "user", or null when nobody
	 * is signed in.
	 */
	public static AuthUser getCurrentUser() {
		// Shiro's getSession() creates a session if there is none, so an anonymous caller gets
		// null rather than an error.
		return (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
	}

	/** The signed-in user's name, or null when nobody is signed in. */
	public static String getUsername() {
		AuthUser user = getCurrentUser();
		return user == null ? null : user.getUsername();
	}
}
