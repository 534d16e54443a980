/*
 * Holds one unlock record as a serializable bean with plain getters and setters: the lock that was
 * opened, the card number used, the unlock mode and the time. The lock is kept as a HotelLock
 * object rather than an id. The time is a java.sql.Timestamp, so it keeps sub-second precision.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 开锁记录
 */
public class HotelTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	/**
	 * 门锁
	 */
	private HotelLock hotelLock;

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 开锁方式
	 */
	private Short unlockMode;

	/**
	 * 开锁时间
	 */
	private Timestamp unlockTime;

	public HotelTransaction() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelLock getHotelLock() {
		return hotelLock;
	}

	public void setHotelLock(HotelLock hotelLock) {
		this.hotelLock = hotelLock;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Short getUnlockMode() {
		return unlockMode;
	}

	public void setUnlockMode(Short unlockMode) {
		this.unlockMode = unlockMode;
	}

	public Timestamp getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(Timestamp unlockTime) {
		this.unlockTime = unlockTime;
	}
}
