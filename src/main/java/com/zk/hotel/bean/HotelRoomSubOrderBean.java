/*
 * Holds the room and sub-order ids on both sides of a room change, plus a type and the check-in
 * ids to update, all as Strings with plain getters and setters. Nothing is parsed or checked here,
 * so callers convert ids to numbers themselves. A null field means it was never set.
 */
package com.zk.hotel.bean;

public class HotelRoomSubOrderBean {
	
	private String newRoomId;
	private String oldRoomId;
	private String hotelSubOrderId;
	private String hotelOldSubOrderId;
	private String type;
	private String updateCheckinIds;

	public String getUpdateCheckinIds() {
		return updateCheckinIds;
	}

	public void setUpdateCheckinIds(String updateCheckinIds) {
		this.updateCheckinIds = updateCheckinIds;
	}

	public String getNewRoomId() {
		return newRoomId;
	}

	public void setNewRoomId(String newRoomId) {
		this.newRoomId = newRoomId;
	}

	public String getOldRoomId() {
		return oldRoomId;
	}

	public void setOldRoomId(String oldRoomId) {
		this.oldRoomId = oldRoomId;
	}

	public String getHotelSubOrderId() {
		return hotelSubOrderId;
	}

	public void setHotelSubOrderId(String hotelSubOrderId) {
		this.hotelSubOrderId = hotelSubOrderId;
	}

	public String getHotelOldSubOrderId() {
		return hotelOldSubOrderId;
	}

	public void setHotelOldSubOrderId(String hotelOldSubOrderId) {
		this.hotelOldSubOrderId = hotelOldSubOrderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
