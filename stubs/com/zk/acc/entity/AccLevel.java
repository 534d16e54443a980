/*
 * Stand-in for the access-control (acc) module's level, which is not rebuilt: a named level with
 * the ids of the doors it opens, kept in the database (AccLevel.hbm.xml beside it).
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String name;

	/** Ids of the doors the level opens. */
	private Set<Integer> doorIdSet = new HashSet<Integer>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Integer> getDoorIdSet() {
		return doorIdSet;
	}

	public void setDoorIdSet(Set<Integer> doorIdSet) {
		this.doorIdSet = doorIdSet;
	}
}
