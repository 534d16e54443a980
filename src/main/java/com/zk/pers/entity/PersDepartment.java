/*
 * Holds a department as an Integer id, a code and a name.
 */
package com.zk.pers.entity;

import java.io.Serializable;

/**
 * 部门
 */
public class PersDepartment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String code;

	private String name;

	public PersDepartment() {
	}

	/**
	 * Fills code and name only; id stays null until the department is saved.
	 */
	public PersDepartment(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
