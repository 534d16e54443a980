/*
 * Serializable sub-order that books one HotelRoom under one parent HotelOrder. It records check-in
 * and check-out times and types, stay length, card and guest counts, room cost, settlement way and
 * creator. Because stayDays counts days or hours depending on the kind of stay, its meaning rests
 * on the booking type, and as a Short it holds at most 32767. HotelRoomStatus refers to a
 * sub-order only by this integer id, with 0 for none, so the id is the link between a room's state
 * and its sub-order.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 子订单
 */
public class HotelSubOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 子订单id
	 */
	private Integer id;

	/**
	 * 订单
	 */
	private HotelOrder hotelOrder;

	/**
	 * 房间
	 */
	private HotelRoom room;

	/**
	 * 入住时间
	 */
	private Timestamp checkinTime;

	/**
	 * 退房时间
	 */
	private Timestamp checkoutTime;

	/**
	 * 入住类型
	 */
	private Short checkinType;

	/**
	 * 退房类型
	 */
	private Short checkoutType;

	/**
	 * 住宿天数（钟点房为小时数）
	 */
	private Short stayDays;

	/**
	 * 房卡数
	 */
	private Short roomCardCount;

	/**
	 * 入住人数
	 */
	private Short roomGuestCount;

	/**
	 * 房费
	 */
	private Double guestRoomCost;

	/**
	 * 结算方式
	 */
	private Short settleWay;

	/**
	 * 创建者
	 */
	private String creator;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	public HotelSubOrder() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelOrder getHotelOrder() {
		return hotelOrder;
	}

	public void setHotelOrder(HotelOrder hotelOrder) {
		this.hotelOrder = hotelOrder;
	}

	/**
	 * Set independently of HotelRoomStatus.room, so the two entities do not update each other.
	 */
	public HotelRoom getRoom() {
		return room;
	}

	public void setRoom(HotelRoom room) {
		this.room = room;
	}

	public Timestamp getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Timestamp checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Timestamp getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Timestamp checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public Short getCheckinType() {
		return checkinType;
	}

	public void setCheckinType(Short checkinType) {
		this.checkinType = checkinType;
	}

	public Short getCheckoutType() {
		return checkoutType;
	}

	public void setCheckoutType(Short checkoutType) {
		this.checkoutType = checkoutType;
	}

	public Short getStayDays() {
		return stayDays;
	}

	/**
	 * The setter accepts any Short, so it stores the value in whatever unit the caller used.
	 */
	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}

	public Short getRoomCardCount() {
		return roomCardCount;
	}

	public void setRoomCardCount(Short roomCardCount) {
		this.roomCardCount = roomCardCount;
	}

	public Short getRoomGuestCount() {
		return roomGuestCount;
	}

	public void setRoomGuestCount(Short roomGuestCount) {
		this.roomGuestCount = roomGuestCount;
	}

	public Double getGuestRoomCost() {
		return guestRoomCost;
	}

	/**
	 * Stored as given; it is not worked out here from stayDays or the room type's prices, so
	 * callers keep the three consistent.
	 */
	public void setGuestRoomCost(Double guestRoomCost) {
		this.guestRoomCost = guestRoomCost;
	}

	public Short getSettleWay() {
		return settleWay;
	}

	public void setSettleWay(Short settleWay) {
		this.settleWay = settleWay;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
