package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersPerson;

import java.util.Map;

/**
 * Hooks through which the person module tells the other modules about person changes. A module
 * extends this class as a Spring bean and overrides the hooks it needs; the person services call
 * every such bean.
 */
public abstract class PersPersonInnerInvokeAbstract {

	/** After a person is saved; params carries the edit keys (cards, levels, module settings). */
	public void edit(PersPerson person, Map<String, Object> params) {
	}

	/**
	 * Default bodies are empty. A module that does not override a hook ignores that change.
	 */
	public void delFakeById(Map<String, Object> params) {
	}

	/** Before persons are deleted for real; params "ids" holds the comma-separated person ids. */
	public void delRealById(Map<String, Object> params) {
	}

	public void updateToRecoverNormal(Map<String, Object> params) {
	}

	public void doDimissionById(Map<String, Object> params) {
	}

	/**
	 * The keys in params are set by the caller of each hook; this base class reads none of them.
	 */
	public void saveImportPerson(Map<String, Object> params) {
	}

	/** A named person operation, e.g. "insertPersonForChildTable". */
	public void operaPersonInfo(String methodName, Map<String, Object> params) {
	}

	public void importPersonData(Map<String, Object> params) {
	}
}
