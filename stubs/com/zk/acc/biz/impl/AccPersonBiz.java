/*
 * Stand-in for the access-control (acc) module's person service (bean "accPersonBiz"), which is
 * not rebuilt: it reads and removes the acc rows of persons in the database.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.entity.AccPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.Serializable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("accPersonBiz")
public class AccPersonBiz {

	@Autowired
	private SessionFactory sessionFactory;

	/** The acc settings of the person with this id; null when the person has none. */
	public AccPerson get(Serializable id) {
		return sessionFactory.getCurrentSession().get(AccPerson.class, Integer.valueOf(id.toString()));
	}

	/** Removes the acc rows of the persons (ids separated by commas). */
	public void delByPersonIds(String personIds) {
		for (String personId : PersPersonUtil.cutToArray(personIds)) {
			AccPerson accPerson = get(personId);
			if (accPerson != null) {
				sessionFactory.getCurrentSession().delete(accPerson);
			}
		}
	}
}
