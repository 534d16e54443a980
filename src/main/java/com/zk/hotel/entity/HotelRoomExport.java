/*
 * Serializable flat row for exporting rooms, holding values copied from a room's building, floor,
 * room and room type rather than object references. It keeps only immutable names, codes and
 * counts, so a filled row does not change when the source entities change later. It can be read
 * without walking HotelRoom's links. Filling each field from HotelBuilding, HotelFloor, HotelRoom
 * and HotelRoomType is left to the caller, and the no-argument constructor leaves all fields null.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 房间导出行
 */
public class HotelRoomExport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 楼栋名称
	 */
	private String buildingName;

	/**
	 * 楼栋编号
	 */
	private Integer buildingCode;

	/**
	 * 楼层名称
	 */
	private String floorName;

	/**
	 * 楼层编号
	 */
	private Integer floorCode;

	/**
	 * 房间名称
	 */
	private String hotelRoomName;

	/**
	 * 房间编号
	 */
	private Integer hotelRoomCode;

	/**
	 * 房间名称前缀
	 */
	private String particular;

	/**
	 * 房间类型名称
	 */
	private String hotelRoomTypeName;

	/**
	 * 床位数
	 */
	private Short bedCount;

	/**
	 * 最多入住人数
	 */
	private Short maxGuestCount;

	public HotelRoomExport() {
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	/**
	 * Integer like HotelBuilding.code, so copying it needs no conversion.
	 */
	public Integer getBuildingCode() {
		return buildingCode;
	}

	public void setBuildingCode(Integer buildingCode) {
		this.buildingCode = buildingCode;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public Integer getFloorCode() {
		return floorCode;
	}

	public void setFloorCode(Integer floorCode) {
		this.floorCode = floorCode;
	}

	public String getHotelRoomName() {
		return hotelRoomName;
	}

	public void setHotelRoomName(String hotelRoomName) {
		this.hotelRoomName = hotelRoomName;
	}

	/**
	 * Integer like HotelRoom.code, so copying it needs no conversion.
	 */
	public Integer getHotelRoomCode() {
		return hotelRoomCode;
	}

	public void setHotelRoomCode(Integer hotelRoomCode) {
		this.hotelRoomCode = hotelRoomCode;
	}

	public String getParticular() {
		return particular;
	}

	public void setParticular(String particular) {
		this.particular = particular;
	}

	public String getHotelRoomTypeName() {
		return hotelRoomTypeName;
	}

	public void setHotelRoomTypeName(String hotelRoomTypeName) {
		this.hotelRoomTypeName = hotelRoomTypeName;
	}

	/**
	 * Short like HotelRoomType.bedCount, so copying needs no conversion and cannot overflow.
	 */
	public Short getBedCount() {
		return bedCount;
	}

	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}

	/**
	 * Short like HotelRoomType.maxGuestCount, copied as is.
	 */
	public Short getMaxGuestCount() {
		return maxGuestCount;
	}

	public void setMaxGuestCount(Short maxGuestCount) {
		this.maxGuestCount = maxGuestCount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
