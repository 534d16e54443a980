/*
 * Serializable holder with only an integer key, null until setId is called; it stores no person or
 * level link.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 权限组人员
 */
public class HotelLevelPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	public HotelLevelPerson() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
