package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Map;

/**
 * Person service. Beyond the generic operations, these methods reach into the card, issue-card,
 * certificate and template rows. They also hand each change to every PersPersonInnerInvokeAbstract
 * bean. Comma-separated id and pin lists are split with PersPersonUtil.cutToArray.
 */
public interface IPersPersonBiz extends IBaseBiz<PersPerson> {

	/**
	 * Deletes the persons with these comma-separated ids for real, with their cards,
	 * certificates, fingerprint templates and card issue records.
	 */
	void delRealById(String ids);

	/**
	 * Saves the person. The card numbers in paramMap ("cardNo" main card, "supplyCards"
	 * comma-separated supplementary cards, with "cardOpType") become cards of the person when
	 * the person does not have them yet. Then paramMap (level and module keys) is handed on to
	 * every person hook (PersPersonInnerInvokeAbstract.edit).
	 */
	void editPerson(PersPerson person, Map<String, Object> paramMap, Map<String, String> attrMap);

	/**
	 * Hotel persons (person type 2) whose pin contains the given pin or whose name contains the
	 * given name, ordered by pin; only the rows first to last, counted from 1, e.g. (.., 1, 20)
	 * gives the first 20.
	 */
	List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int first, int last);

	/**
	 * Tells the other modules about newly added persons so that they add their own person rows.
	 *
	 * @param pins quoted, comma-separated pins, e.g. "'912345678','987654321'"
	 * @param module the module that added the persons, e.g. "hotel"
	 */
	void insertPersonForChildTable(String pins, String module);
}
