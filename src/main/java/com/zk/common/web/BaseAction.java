package com.zk.common.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

/**
 * Base of the Struts actions: the request and response, the grid pager and the answer helpers.
 */
public class BaseAction implements ServletRequestAware, ServletResponseAware {

	protected Logger logger = Logger.getLogger(getClass());

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	protected PagerBean pager = new PagerBean();

	protected String retStr = "ok";

	protected String msgStr = "${common_op_succeed}";

	protected JSONObject retJson = new JSONObject();

	protected AuthPageUtil authPageBiz = new AuthPageUtil();

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public PrintWriter getPrintWriter() {
		try {
			// Must come before getWriter; the charset cannot change once the writer has been
			// taken.
			response.setCharacterEncoding("UTF-8");
			// A content type set earlier, e.g. for JSON, is kept; only the charset is forced.
			if (response.getContentType() == null) {
				response.setContentType("text/html;charset=UTF-8");
			}
			return response.getWriter();
		} catch (IOException e) {
			throw new ZKBusinessException(e);
		}
	}

	/** Writes the object's text (JSON for JSON objects) to the response. */
	public void printWriter(Object obj) {
		PrintWriter out = getPrintWriter();
		// String.valueOf writes "null" for null; a JSONObject gives its JSON text.
		out.write(String.valueOf(obj));
		// Flushed, not closed, so the container closes the response.
		out.flush();
	}

	/** Writes {"ret":ret,"msg":msg} with a "${key}" message resolved from the bundle. */
	public void writerRetResult(String ret, String msg) {
		JSONObject json = new JSONObject();
		putRetMsg(json, ret, msg);
		printWriter(json);
	}

	/** Puts "ret" and "msg" into retJson, which the action writes afterwards. */
	public void retMsgResult(String ret, String msg) {
		putRetMsg(retJson, ret, msg);
	}

	private void putRetMsg(JSONObject json, String ret, String msg) {
		try {
			json.put("ret", ret);
			// A null message becomes ""; each "${key}" is replaced by its message, an unknown key
			// by itself.
			json.put("msg", msg == null ? "" : PageUtil.i18n(msg));
		} catch (JSONException e) {
			// JSONException is checked; wrapped so callers need not declare it.
			throw new ZKBusinessException(e);
		}
	}
}
