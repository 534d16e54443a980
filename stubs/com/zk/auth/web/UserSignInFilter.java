/*
 * Stand-in for the platform's sign-in service, which is not rebuilt: every request runs as the
 * user named by the setting "system.username", kept as an AuthUser in the Shiro session under
 * "user", where AuthPermUtil finds it.
 */
package com.zk.auth.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;

import com.zk.auth.entity.AuthUser;
import com.zk.common.util.PropertiesUtil;

public class UserSignInFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		signIn();
		chain.doFilter(request, response);
	}

	/** Puts the configured user into the current Shiro session when none is there. */
	public static void signIn() {
		Session session = SecurityUtils.getSubject().getSession();
		if (session.getAttribute("user") == null) {
			AuthUser user = new AuthUser();
			user.setUsername(PropertiesUtil.getValue("system.username"));
			session.setAttribute("user", user);
		}
	}

	public void destroy() {
	}
}
