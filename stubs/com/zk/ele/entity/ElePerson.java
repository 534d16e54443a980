/*
 * Stand-in for the elevator (ele) module's person, which is not rebuilt: a person (sharing the
 * person's id) and the ele levels the person is in, kept in the database (ElePerson.hbm.xml
 * beside it).
 */
package com.zk.ele.entity;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ElePerson implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id of the person. */
	private Integer id;

	private PersPerson person;

	private Set<EleLevel> eleLevelSet = new HashSet<EleLevel>();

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

	public Set<EleLevel> getEleLevelSet() {
		return eleLevelSet;
	}

	public void setEleLevelSet(Set<EleLevel> eleLevelSet) {
		this.eleLevelSet = eleLevelSet;
	}
}
