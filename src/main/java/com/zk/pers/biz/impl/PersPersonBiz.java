package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.dao.IPersIssueCardDao;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersIssueCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Person service. Each real delete, edit and child-table insert is also passed to all
 * PersPersonInnerInvokeAbstract beans, so other modules can keep their own rows in step.
 */
@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IPersPersonDao> implements IPersPersonBiz {

	/** 人员类型: hotel person */
	private static final short HOTEL_PERSON_TYPE = 2;

	/** 卡状态: valid */
	private static final short CARD_STATE_VALID = 1;

	/** 卡类型: main card / supplementary card */
	private static final short CARD_TYPE_MAIN = 0;
	private static final short CARD_TYPE_SUPPLY = 1;

	@Autowired
	private IPersCardDao persCardDao;

	@Autowired
	private IPersIssueCardDao persIssueCardDao;

	@Autowired
	private IPersBioTemplateDao persBioTemplateDao;

	@Override
	public void delRealById(String ids) {
		// Blank items are dropped. So null, "" or ",," ends at the next check, with no hook called
		// and nothing deleted.
		List<String> idList = PersPersonUtil.cutToArray(ids);
		if (idList.isEmpty()) {
			return;
		}
		// the other modules remove their rows of these persons first
		Map<String, Object> params = new HashMap<String, Object>();
		// Hooks get the raw ids string, not the split list. They run before any row here is
		// removed, so they can still look the persons up.
		params.put("ids", ids);
		for (PersPersonInnerInvokeAbstract hook : personHooks()) {
			hook.delRealById(params);
		}
		for (String id : idList) {
			// A non-numeric id throws NumberFormatException after the hooks have already run. An
			// id with no person is skipped.
			PersPerson person = dao.get(Integer.valueOf(id));
			if (person == null) {
				continue;
			}
			// Dependants are removed before the person: cards and templates by person id, and
			// certificates by HQL. Issue records are matched by pin, so every record ever issued
			// under that pin goes too.
			persCardDao.delete(persCardDao.findBy("person.id", person.getId()));
			persIssueCardDao.delete(persIssueCardDao.findBy("pin", person.getPin()));
			persBioTemplateDao.delete(persBioTemplateDao.findBy("person.id", person.getId()));
			dao.excuteHql("delete from PersCertificate where person.id = ?", person.getId());
			// Removed last, once nothing deleted in this loop still refers to it.
			dao.delete(person);
		}
	}

	@Override
	public void editPerson(PersPerson person, Map<String, Object> paramMap, Map<String, String> attrMap) {
		// A person with a null id is saved in place. An existing one is merged, and the managed
		// copy returned by merge is what the cards and hooks receive.
		PersPerson saved = person;
		if (person.getId() == null) {
			dao.save(person);
		} else {
			saved = dao.merge(person);
		}
		Short cardOpType = null;
		// cardOpType stays null when absent. A non-numeric value throws NumberFormatException
		// before any card is added, but after the person is saved.
		if (Validator.isNotNull(paramMap.get("cardOpType"))) {
			cardOpType = Short.valueOf(paramMap.get("cardOpType").toString());
		}
		// The main card is handled before the supplementary ones. Any number the person already
		// holds is skipped by applyCard.
		if (Validator.isNotNull(paramMap.get("cardNo"))) {
			applyCard(saved, paramMap.get("cardNo").toString(), CARD_TYPE_MAIN, cardOpType);
		}
		if (Validator.isNotNull(paramMap.get("supplyCards"))) {
			// Empty items between commas are dropped, e.g. "A,,B" gives A and B.
			for (String cardNo : PersPersonUtil.cutToArray(paramMap.get("supplyCards").toString())) {
				applyCard(saved, cardNo, CARD_TYPE_SUPPLY, cardOpType);
			}
		}
		// level keys (addAccLevelIds, delEleLevelIds, accPerson#..., ...) are for the level modules
		for (PersPersonInnerInvokeAbstract hook : personHooks()) {
			// Hooks run after the cards are saved and get the whole paramMap unchanged, card keys
			// included.
			hook.edit(saved, paramMap);
		}
	}

	/**
	 * Gives the person a valid card with this number, unless the person already has a card with
	 * it, and records the issue.
	 */
	private void applyCard(PersPerson person, String cardNo, short cardType, Short cardOpType) {
		// Only this person's cards are checked. The same number held by another person does not
		// stop a new card.
		List<PersCard> cards = persCardDao.findBy(new String[] { "person.id", "cardNo" },
				new Object[] { person.getId(), cardNo });
		if (!cards.isEmpty()) {
			return;
		}
		// One instant is shared by the card issue time and the issue record's issue and change
		// times.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		PersCard card = new PersCard();
		card.setCardNo(cardNo);
		card.setCardType(cardType);
		card.setCardState(CARD_STATE_VALID);
		card.setCardOpType(cardOpType);
		card.setIssueTime(now);
		card.setPerson(person);
		persCardDao.save(card);

		// The issue record is keyed by pin rather than person id, and is written only when a new
		// card was made.
		PersIssueCard issueCard = new PersIssueCard();
		issueCard.setCardNo(cardNo);
		issueCard.setPin(person.getPin());
		issueCard.setCardState(CARD_STATE_VALID);
		issueCard.setIssueTime(now);
		issueCard.setChangeTime(now);
		persIssueCardDao.save(issueCard);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<PersPerson> getHotelPersonByPinAndName(String pin, String name, int first, int last) {
		// pin and name are matched as substrings; a null one becomes "%%", which matches any
		// non-null value. Any % or _ they contain acts as a wildcard. A first of 0 or less is
		// treated as 1.
		String hql = "from PersPerson e where e.personType = ? and (e.pin like ? or e.name like ?) order by e.pin";
		// rows first..last counted from 1 give the row indexes first-1 (inclusive) to last (exclusive)
		return dao.findLimit(hql, Math.max(first - 1, 0), last, HOTEL_PERSON_TYPE,
				"%" + (pin == null ? "" : pin) + "%", "%" + (name == null ? "" : name) + "%");
	}

	/**
	 * This module keeps no per-module person rows of its own; the rows the other modules keep
	 * are theirs to add, so the persons are handed on to the person hooks as operation
	 * "insertPersonForChildTable" with params "module", "pins" (List of String) and "persons"
	 * (List of PersPerson).
	 */
	@Override
	public void insertPersonForChildTable(String pins, String module) {
		List<String> pinList = new ArrayList<String>();
		for (String pin : PersPersonUtil.cutToArray(pins)) {
			// Surrounding single quotes are stripped, so "'912','987'" gives 912 and 987. An item
			// without quotes on both ends, or a lone "'", is kept as it is.
			if (pin.startsWith("'") && pin.endsWith("'") && pin.length() >= 2) {
				pin = pin.substring(1, pin.length() - 1);
			}
			pinList.add(pin);
		}
		// Only blank input leaves the list empty, and then no hook is called.
		if (pinList.isEmpty()) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("module", module);
		params.put("pins", pinList);
		// Holds only the pins found in the person table, so it can be shorter than "pins".
		params.put("persons", dao.findIn("pin", pinList));
		for (PersPersonInnerInvokeAbstract hook : personHooks()) {
			hook.operaPersonInfo("insertPersonForChildTable", params);
		}
	}

	/** The person hooks of all modules (Spring beans extending PersPersonInnerInvokeAbstract). */
	private Collection<PersPersonInnerInvokeAbstract> personHooks() {
		// Looked up on every call. With no such beans, the loops above do nothing.
		return ApplicationContextUtil.getContext().getBeansOfType(PersPersonInnerInvokeAbstract.class).values();
	}
}
