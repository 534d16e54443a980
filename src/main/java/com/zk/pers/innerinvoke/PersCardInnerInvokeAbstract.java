package com.zk.pers.innerinvoke;

import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * Hooks through which the person module tells the other modules about card changes. A module
 * extends this class as a Spring bean and overrides the hooks it needs.
 */
public abstract class PersCardInnerInvokeAbstract {

	/**
	 * Every hook has an empty body, so a module overrides only what it needs and the others do
	 * nothing.
	 */
	public void issuedCard(int id) {
	}

	public void addPersonCardNo(JSONObject jsonObject) {
	}

	public void delPersonCardNo(JSONObject jsonObject) {
	}

	public void loseCard(String cardNo, int personId) {
	}

	public void revertCard(String cardNo, int personId) {
	}

	/**
	 * Only the two level hooks declare Exception, so their callers have to handle it.
	 */
	public void addPersonLevel(Map<String, Object> paramMap) throws Exception {
	}

	public void delPersonAllLevel(Map<String, Object> paramMap) throws Exception {
	}
}
