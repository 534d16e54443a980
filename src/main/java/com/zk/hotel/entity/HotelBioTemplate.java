/*
 * Serializable holder with only an integer key; the no-argument constructor leaves id null until
 * setId assigns it.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 生物模板
 */
public class HotelBioTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	public HotelBioTemplate() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
