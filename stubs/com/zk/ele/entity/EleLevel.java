/*
 * Stand-in for the elevator (ele) module's level, which is not rebuilt: a named level kept in the
 * database (EleLevel.hbm.xml beside it).
 */
package com.zk.ele.entity;

import java.io.Serializable;

public class EleLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String name;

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
}
