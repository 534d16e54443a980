/*
 * Stand-in for the access-control (acc) module's level service (bean "accLevelBiz"), which is not
 * rebuilt: it keeps levels and their persons in the database and commands no door controller.
 * checkAddCard answers whether the level still exists.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("accLevelBiz")
public class AccLevelBiz {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@SuppressWarnings("unchecked")
	public List<AccLevel> getAll() {
		return session().createQuery("from AccLevel order by id").list();
	}

	public AccLevel get(Serializable id) {
		return session().get(AccLevel.class, Integer.valueOf(id.toString()));
	}

	/** Puts the person into the level. */
	public void addPersonLevel(String levelId, String personId) {
		AccPerson accPerson = session().get(AccPerson.class, Integer.valueOf(personId));
		if (accPerson == null) {
			accPerson = new AccPerson();
			accPerson.setPerson(session().get(PersPerson.class, Integer.valueOf(personId)));
			session().save(accPerson);
		}
		accPerson.getAccLevelSet().add(get(levelId));
	}

	/** Takes the persons (ids separated by commas) out of the level. */
	public void immeDelPersonLevel(String levelId, String personIds) {
		AccLevel level = get(levelId);
		for (String personId : PersPersonUtil.cutToArray(personIds)) {
			AccPerson accPerson = session().get(AccPerson.class, Integer.valueOf(personId));
			if (accPerson != null) {
				accPerson.getAccLevelSet().remove(level);
			}
		}
	}

	/** Whether cards of the persons (pins separated by commas) can be given the level. */
	public boolean checkAddCard(String levelId, String pins) {
		return get(levelId) != null;
	}
}
