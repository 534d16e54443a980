/*
 * One row of the check-in report, also used as its query filter. The row fields hold guest, room,
 * certificate and card text plus counts and the order id, and the four start/end fields bound the
 * check-in and check-out periods. Every date here is a String, so SqlTimeConverter, which handles
 * only Timestamp and Time, takes no part in binding them.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

/**
 * 入住报表的一行；start/end 开头的字段为查询条件
 */
public class HotelReportBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String guestName;

	private String lastName;

	private String roomName;

	private String roomTypeName;

	/**
	 * 入住类型的显示文本
	 */
	private String checkinType;

	/**
	 * An Integer, so exportNew writes it without grouping separators: 12345 becomes "12345".
	 */
	private Integer orderId;

	/**
	 * Text, so ordering rows by it follows character order, which matches time order only when
	 * every value uses the same zero-padded layout.
	 */
	private String checkInDate;

	private String checkOutDate;

	/**
	 * A null count becomes an empty export cell; a Short prints as its plain number, so 2 becomes
	 * "2".
	 */
	private Short roomCardCount;

	private Short roomGuestCount;

	private String certName;

	private String certNumber;

	private String cardNumber;

	/**
	 * These four are query bounds only, yet exportNew's fallback takes every non-static declared
	 * field as a column, so a report export should name its columns through fieldMap or a
	 * template.
	 */
	private String startCheckinTime;

	private String endCheckinTime;

	private String startCheckoutTime;

	private String endCheckoutTime;

	public HotelReportBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getCheckinType() {
		return checkinType;
	}

	public void setCheckinType(String checkinType) {
		this.checkinType = checkinType;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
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

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getStartCheckinTime() {
		return startCheckinTime;
	}

	public void setStartCheckinTime(String startCheckinTime) {
		this.startCheckinTime = startCheckinTime;
	}

	public String getEndCheckinTime() {
		return endCheckinTime;
	}

	public void setEndCheckinTime(String endCheckinTime) {
		this.endCheckinTime = endCheckinTime;
	}

	public String getStartCheckoutTime() {
		return startCheckoutTime;
	}

	public void setStartCheckoutTime(String startCheckoutTime) {
		this.startCheckoutTime = startCheckoutTime;
	}

	public String getEndCheckoutTime() {
		return endCheckoutTime;
	}

	public void setEndCheckoutTime(String endCheckoutTime) {
		this.endCheckoutTime = endCheckoutTime;
	}
}
