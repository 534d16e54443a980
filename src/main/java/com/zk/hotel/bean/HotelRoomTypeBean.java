/*
 * Serializable bean describing one room type through its counts, size, rates and time settings,
 * with only getters and setters. Every numeric field is a boxed type that starts null, so unboxing
 * an unset one into a primitive throws NullPointerException. The rates are Strings while sizes and
 * counts are numbers, and the class does no arithmetic on either.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

public class HotelRoomTypeBean implements Serializable {

	/**
	 * Kept at 1L so serialization's version check accepts data written before the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer typeId;
	private String typeName;
	private Integer roomCount;
	private Float roomSize;
	private Integer bedCount;
	private Integer maxExtraBed;
	/**
	 * The four rate fields (totalBookRate, dayRate, hourRate, totalCheckInRate) are Strings, so
	 * any sum or comparison must parse them first.
	 */
	private String totalBookRate;
	private String dayRate;
	private String hourRate;
	private String totalCheckInRate;
	private Integer bookCount;//预订数
	private Integer dayTime;
	/**
	 * hourTime is a Float and can hold fractions, while dayTime is an Integer and holds whole
	 * values only.
	 */
	private Float hourTime;
	private Integer roomId;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getTypeId() {
		return typeId;
	}
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public Integer getRoomCount() {
		return roomCount;
	}
	public void setRoomCount(Integer roomCount) {
		this.roomCount = roomCount;
	}
	public Float getRoomSize() {
		return roomSize;
	}
	public void setRoomSize(Float roomSize) {
		this.roomSize = roomSize;
	}
	public Integer getBedCount() {
		return bedCount;
	}
	public void setBedCount(Integer bedCount) {
		this.bedCount = bedCount;
	}
	public Integer getMaxExtraBed() {
		return maxExtraBed;
	}
	public void setMaxExtraBed(Integer maxExtraBed) {
		this.maxExtraBed = maxExtraBed;
	}
	public String getTotalBookRate() {
		return totalBookRate;
	}
	public void setTotalBookRate(String totalBookRate) {
		this.totalBookRate = totalBookRate;
	}
	public String getDayRate() {
		return dayRate;
	}
	public void setDayRate(String dayRate) {
		this.dayRate = dayRate;
	}
	public String getHourRate() {
		return hourRate;
	}
	public void setHourRate(String hourRate) {
		this.hourRate = hourRate;
	}
	public String getTotalCheckInRate() {
		return totalCheckInRate;
	}
	public void setTotalCheckInRate(String totalCheckInRate) {
		this.totalCheckInRate = totalCheckInRate;
	}
	public Integer getBookCount() {
		return bookCount;
	}
	public void setBookCount(Integer bookCount) {
		this.bookCount = bookCount;
	}
	public Integer getDayTime() {
		return dayTime;
	}
	public void setDayTime(Integer dayTime) {
		this.dayTime = dayTime;
	}
	public Float getHourTime() {
		return hourTime;
	}
	public void setHourTime(Float hourTime) {
		this.hourTime = hourTime;
	}
	public Integer getRoomId() {
		return roomId;
	}
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}
	
	
	
}
