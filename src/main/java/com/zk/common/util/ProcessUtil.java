package com.zk.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

import com.opensymphony.xwork2.ActionContext;

/**
 * The progress of a long task, kept in the HTTP session of the current request under
 * "processBean" so that a page can poll it. Outside a request it is kept only in this object.
 */
public class ProcessUtil {

	public static final String SESSION_KEY = "processBean";

	/**
	 * The last step stored; it carries the message on to a later step that has none.
	 */
	private ProcessBean process;

	/**
	 * Starts the task: status 0 (running), 0 percent, with the message (its "${key}"s resolved).
	 */
	public void beginProcess(String message) {
		ProcessBean bean = new ProcessBean(0, 0);
		bean.message = PageUtil.i18n(message);
		store(bean);
	}

	/**
	 * Records the progress; the message of the task is kept.
	 */
	public void setProcess(ProcessBean bean) {
		// A bean without a message takes the previous step's; one with a message replaces it.
		if (bean.message == null && process != null) {
			bean.message = process.message;
		}
		store(bean);
	}

	/**
	 * Ends the task: status 1 (finished), 100 percent, with the message.
	 */
	public void finishProcess(String message) {
		ProcessBean bean = new ProcessBean(1, 100);
		bean.message = PageUtil.i18n(message);
		store(bean);
	}

	private void store(ProcessBean bean) {
		process = bean;
		// ActionContext is null outside a Struts request thread, e.g. in a background thread; then
		// only this object holds the progress.
		HttpServletRequest request = ActionContext.getContext() == null ? null : ServletActionContext.getRequest();
		if (request != null) {
			// Creates a session when there is none yet.
			HttpSession session = request.getSession();
			session.setAttribute(SESSION_KEY, bean);
		}
	}

	/**
	 * One step of the task: status (0 running, 1 finished) and percent done.
	 */
	public class ProcessBean {

		private final int status;

		private final int percent;

		private String message;

		/**
		 * An inner class, so a bean needs a ProcessUtil instance: util.new ProcessBean(0, 40).
		 */
		public ProcessBean(int status, int percent) {
			this.status = status;
			this.percent = percent;
		}

		public int getStatus() {
			return status;
		}

		public int getPercent() {
			return percent;
		}

		public String getMessage() {
			return message;
		}
	}
}
