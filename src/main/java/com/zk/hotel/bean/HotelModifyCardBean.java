/*
 * Groups what a card change needs into one object: the guest, the old and new sub-orders, the card
 * record, the old card number, the acting user and a timestamp. It holds no logic and is not
 * Serializable. Every field stays null until its setter runs, so a reader must know which fields
 * the caller filled for the given type.
 */
package com.zk.hotel.bean;

import com.zk.auth.entity.AuthUser;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;

import java.sql.Timestamp;

public class HotelModifyCardBean {

	private String type;
	private HotelGuest hotelGuest;
	private HotelSubOrder oldSubOrder;
	private HotelSubOrder newSubOrder;
	private PersCard persCard;
	private String oldCardNo;
	private AuthUser user;
	/**
	 * Set by the caller; the bean never fills it with the current time itself.
	 */
	private Timestamp now;

	public AuthUser getUser() {
		return user;
	}

	public void setUser(AuthUser user) {
		this.user = user;
	}

	public Timestamp getNow() {
		return now;
	}

	public void setNow(Timestamp now) {
		this.now = now;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public HotelGuest getHotelGuest() {
		return hotelGuest;
	}

	public void setHotelGuest(HotelGuest hotelGuest) {
		this.hotelGuest = hotelGuest;
	}

	public HotelSubOrder getOldSubOrder() {
		return oldSubOrder;
	}

	public void setOldSubOrder(HotelSubOrder oldSubOrder) {
		this.oldSubOrder = oldSubOrder;
	}

	public HotelSubOrder getNewSubOrder() {
		return newSubOrder;
	}

	public void setNewSubOrder(HotelSubOrder newSubOrder) {
		this.newSubOrder = newSubOrder;
	}

	public PersCard getPersCard() {
		return persCard;
	}

	public void setPersCard(PersCard persCard) {
		this.persCard = persCard;
	}

	public String getOldCardNo() {
		return oldCardNo;
	}

	public void setOldCardNo(String oldCardNo) {
		this.oldCardNo = oldCardNo;
	}

}
