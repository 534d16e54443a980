/*
 * Display data of a room, gathering the ids and names of its building, floor, room type, area and
 * hotel alongside size, bed count and status. Some queries reuse it for other rows: in the
 * building status query of a floor, id and status hold a building's id and status, so the reader
 * must know which query filled it.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

/**
 * 房间展示数据
 */
public class HotelRoomBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 房间id（楼层的楼栋状态查询中为楼栋id）
	 */
	private Integer id;

	/**
	 * Both name and roomName exist and nothing here ties one to the other, so an export column
	 * must name the one the query actually filled.
	 */
	private String name;

	private String roomName;

	private String particular;

	/**
	 * number and count are both Integer, and neither is derived from the other here.
	 */
	private Integer number;

	private Integer count;

	private String remark;

	private Integer buildingId;

	private String buildingName;

	private Integer floorId;

	private String floorName;

	private Integer roomTypeId;

	private String roomTypeName;

	/**
	 * Short, so null stands for unknown and the value is capped at 32767.
	 */
	private Short bedCount;

	/**
	 * A Float keeps about seven significant digits, and String.valueOf prints it with a decimal
	 * point, so 25 becomes "25.0" in an export.
	 */
	private Float roomSize;

	private String areaName;

	private Integer hotelId;

	private String hotelName;

	/**
	 * 房间状态（楼层的楼栋状态查询中为楼栋状态）
	 */
	private Integer status;

	public HotelRoomBean() {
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

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getParticular() {
		return particular;
	}

	public void setParticular(String particular) {
		this.particular = particular;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(Integer buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public Integer getFloorId() {
		return floorId;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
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

	public Short getBedCount() {
		return bedCount;
	}

	public void setBedCount(Short bedCount) {
		this.bedCount = bedCount;
	}

	public Float getRoomSize() {
		return roomSize;
	}

	public void setRoomSize(Float roomSize) {
		this.roomSize = roomSize;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Integer getHotelId() {
		return hotelId;
	}

	public void setHotelId(Integer hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/**
	 * An Integer code, not text, so an export shows the raw number unless contentConver maps it; a
	 * pair "1=X" turns 1 into X.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
