/*
 * Serializable room-state entry covering one time span of one room, tied to a booking and a
 * sub-order by integer ids. The room appears twice, as a HotelRoom object and as roomId, and the
 * two setters are independent, so code that changes one must keep the other matching. bookId and
 * subOrderId use 0 rather than null to mean no link. A check for an absent link should therefore
 * test for 0 as well as null.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 房间状态
 */
public class HotelRoomStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 房态id
	 */
	private Integer id;

	/**
	 * 房间
	 */
	private HotelRoom room;

	/**
	 * 房间id（与 room 同一列，只读）
	 */
	private Integer roomId;

	/**
	 * 房间状态
	 */
	private Short roomStatus;

	/**
	 * 预约有效状态
	 */
	private Short status;

	/**
	 * 开始时间
	 */
	private Timestamp startTime;

	/**
	 * 结束时间
	 */
	private Timestamp endTime;

	/**
	 * 预约id，0 表示无
	 */
	private Integer bookId;

	/**
	 * 子订单id，0 表示无
	 */
	private Integer subOrderId;

	public HotelRoomStatus() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelRoom getRoom() {
		return room;
	}

	public void setRoom(HotelRoom room) {
		this.room = room;
	}

	public Integer getRoomId() {
		return roomId;
	}

	/**
	 * Does not touch room; keep it equal to room's id.
	 */
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public Short getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(Short roomStatus) {
		this.roomStatus = roomStatus;
	}

	/**
	 * This booking-validity flag is separate from roomStatus, so either can change without the
	 * other.
	 */
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	/**
	 * 0 means no booking, so a plain null check does not detect a missing link.
	 */
	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public Integer getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(Integer subOrderId) {
		this.subOrderId = subOrderId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
