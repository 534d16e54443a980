/*
 * Serializable holder with only an integer key; the no-argument constructor leaves id null until
 * setId assigns it.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 门锁卡设置
 */
public class HotelLockcardSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	public HotelLockcardSet() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
