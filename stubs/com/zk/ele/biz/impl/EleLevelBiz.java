/*
 * Stand-in for the elevator (ele) module's level service (bean "eleLevelBiz"), which is not
 * rebuilt: it keeps levels and their persons in the database and commands no elevator controller.
 * checkAddCard answers whether the level still exists.
 */
package com.zk.ele.biz.impl;

import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.ElePerson;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("eleLevelBiz")
public class EleLevelBiz {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@SuppressWarnings("unchecked")
	public List<EleLevel> getAll() {
		return session().createQuery("from EleLevel order by id").list();
	}

	public EleLevel get(Serializable id) {
		return session().get(EleLevel.class, Integer.valueOf(id.toString()));
	}

	/** Puts the person into the level. */
	public void addPersonLevel(String levelId, String personId) {
		ElePerson elePerson = session().get(ElePerson.class, Integer.valueOf(personId));
		if (elePerson == null) {
			elePerson = new ElePerson();
			elePerson.setPerson(session().get(PersPerson.class, Integer.valueOf(personId)));
			session().save(elePerson);
		}
		elePerson.getEleLevelSet().add(get(levelId));
	}

	/** Takes the persons (ids separated by commas) out of the level. */
	public void immeDelPersonLevel(String levelId, String personIds) {
		EleLevel level = get(levelId);
		for (String personId : PersPersonUtil.cutToArray(personIds)) {
			ElePerson elePerson = session().get(ElePerson.class, Integer.valueOf(personId));
			if (elePerson != null) {
				elePerson.getEleLevelSet().remove(level);
			}
		}
	}

	/** Whether cards of the persons (pins separated by commas) can be given the level. */
	public boolean checkAddCard(String levelId, String pins) {
		return get(levelId) != null;
	}

	/** Removes the ele rows of the persons (ids separated by commas). */
	public void delByPersonIds(String personIds) {
		for (String personId : PersPersonUtil.cutToArray(personIds)) {
			ElePerson elePerson = session().get(ElePerson.class, Integer.valueOf(personId));
			if (elePerson != null) {
				session().delete(elePerson);
			}
		}
	}
}
