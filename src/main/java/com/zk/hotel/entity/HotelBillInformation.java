/*
 * A bill for one stay: room and room type, the guest's first and last names, check-in and
 * check-out times, the charges with their total, and the order and sub-order it belongs to.
 * Amounts are Double, and nothing here computes total from the other charges, so total holds only
 * what a caller sets.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 账单信息
 */
public class HotelBillInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 账单id
	 */
	private Integer id;

	/**
	 * 房间id
	 */
	private Integer roomId;

	/**
	 * 房间名称
	 */
	private String roomName;

	/**
	 * 房型id
	 */
	private Integer roomTypeId;

	/**
	 * 房型名称
	 */
	private String roomTypeName;

	/**
	 * 名
	 */
	private String firstName;

	/**
	 * 姓
	 */
	private String lastName;

	/**
	 * 入住时间
	 */
	private Timestamp checkinTime;

	/**
	 * 退房时间
	 */
	private Timestamp checkoutTime;

	/**
	 * 入住天数（钟点房为小时数）
	 */
	private Short stayDays;

	/**
	 * 房价
	 */
	private Double roomRate;

	/**
	 * 超时费用
	 */
	private Double overtimeFees;

	/**
	 * 税费
	 */
	private Double tax;

	/**
	 * 其他费用
	 */
	private Double otherCharges;

	/**
	 * 合计
	 */
	private Double total;

	/**
	 * 订单id
	 */
	private Integer orderId;

	/**
	 * 子订单id
	 */
	private Integer subOrderId;

	/**
	 * 入住类型
	 */
	private Short checkinType;

	public HotelBillInformation() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Integer getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(Integer roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * A Timestamp prints through toString as yyyy-mm-dd hh:mm:ss.f with at least one fractional
	 * digit, so an exported cell for a whole second ends in ".0".
	 */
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

	/**
	 * Counts days, or hours for an hourly room, and as a Short it holds at most 32767.
	 */
	public Short getStayDays() {
		return stayDays;
	}

	public void setStayDays(Short stayDays) {
		this.stayDays = stayDays;
	}

	/**
	 * Double amounts are binary floating point, so 0.1 + 0.2 gives 0.30000000000000004 and sums of
	 * charges can show such digits; String.valueOf writes 100 as "100.0".
	 */
	public Double getRoomRate() {
		return roomRate;
	}

	public void setRoomRate(Double roomRate) {
		this.roomRate = roomRate;
	}

	public Double getOvertimeFees() {
		return overtimeFees;
	}

	public void setOvertimeFees(Double overtimeFees) {
		this.overtimeFees = overtimeFees;
	}

	public Double getTax() {
		return tax;
	}

	public void setTax(Double tax) {
		this.tax = tax;
	}

	public Double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(Double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(Integer subOrderId) {
		this.subOrderId = subOrderId;
	}

	/**
	 * A Short code, unlike the display text in HotelReportBean's checkinType, so a contentConver
	 * pair must start with the code's printed number, such as "1=" for 1.
	 */
	public Short getCheckinType() {
		return checkinType;
	}

	public void setCheckinType(Short checkinType) {
		this.checkinType = checkinType;
	}
}
