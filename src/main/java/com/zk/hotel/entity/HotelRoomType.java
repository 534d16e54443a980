/*
 * Serializable room-type record that rooms share through HotelRoom.setHotelRoomType. It carries
 * capacity, size, prices, an hourly overtime fee, a deposit and an equipment description. Money
 * values are Double, so sums of them carry binary floating-point rounding; for example 0.1 plus
 * 0.2 gives 0.30000000000000004. bedCount and maxGuestCount are Short and top out at 32767, while
 * maxExtraBed is an Integer. No accessor checks for negative or null values.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 房间类型
 */
public class HotelRoomType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 房间类型id
	 */
	private Integer id;

	/**
	 * 类型名称
	 */
	private String name;

	/**
	 * 状态
	 */
	private Short status;

	/**
	 * 床位数
	 */
	private Short bedCount;

	/**
	 * 最多入住人数
	 */
	private Short maxGuestCount;

	/**
	 * 最多加床数
	 */
	private Integer maxExtraBed;

	/**
	 * 房间面积
	 */
	private Float roomSize;

	/**
	 * 全日价格
	 */
	private Double dayPrice;

	/**
	 * 钟点价格
	 */
	private Double parttimePrice;

	/**
	 * 超时费用（每小时）
	 */
	private Double overTimeFee;

	/**
	 * 押金
	 */
	private Double deposit;

	/**
	 * 房间设施
	 */
	private String roomEquipment;

	public HotelRoomType() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getBedCount() {
		return bedCount;
	}

	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}

	public Short getMaxGuestCount() {
		return maxGuestCount;
	}

	public void setMaxGuestCount(Short maxGuestCount) {
		this.maxGuestCount = maxGuestCount;
	}

	public Integer getMaxExtraBed() {
		return maxExtraBed;
	}

	public void setMaxExtraBed(Integer maxExtraBed) {
		this.maxExtraBed = maxExtraBed;
	}

	public Float getRoomSize() {
		return roomSize;
	}

	public void setRoomSize(Float roomSize) {
		this.roomSize = roomSize;
	}

	public Double getDayPrice() {
		return dayPrice;
	}

	public void setDayPrice(Double dayPrice) {
		this.dayPrice = dayPrice;
	}

	/**
	 * Price for a stay counted in hours, the unit HotelSubOrder.stayDays takes for hourly rooms.
	 */
	public Double getParttimePrice() {
		return parttimePrice;
	}

	public void setParttimePrice(Double parttimePrice) {
		this.parttimePrice = parttimePrice;
	}

	public Double getOverTimeFee() {
		return overTimeFee;
	}

	public void setOverTimeFee(Double overTimeFee) {
		this.overTimeFee = overTimeFee;
	}

	public Double getDeposit() {
		return deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	/**
	 * Free text; nothing here splits or parses it into separate items.
	 */
	public String getRoomEquipment() {
		return roomEquipment;
	}

	public void setRoomEquipment(String roomEquipment) {
		this.roomEquipment = roomEquipment;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
