/*
 * Stand-in for the access-control (acc) module's person, which is not rebuilt: the acc settings of
 * a person (sharing the person's id) and the acc levels the person is in, kept in the database
 * (AccPerson.hbm.xml beside it).
 */
package com.zk.acc.entity;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id of the person. */
	private Integer id;

	private PersPerson person;

	private Set<AccLevel> accLevelSet = new HashSet<AccLevel>();

	/** Longer passage time at the doors. */
	private Boolean delayPassage;

	/** Special rights; 15 is a super user. */
	private Short superAuth;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Set<AccLevel> getAccLevelSet() {
		return accLevelSet;
	}

	public void setAccLevelSet(Set<AccLevel> accLevelSet) {
		this.accLevelSet = accLevelSet;
	}

	public Boolean getDelayPassage() {
		return delayPassage;
	}

	public void setDelayPassage(Boolean delayPassage) {
		this.delayPassage = delayPassage;
	}

	public Short getSuperAuth() {
		return superAuth;
	}

	public void setSuperAuth(Short superAuth) {
		this.superAuth = superAuth;
	}
}
