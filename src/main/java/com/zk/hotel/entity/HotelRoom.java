/*
 * Serializable room record placed under one HotelFloor and typed by one HotelRoomType, with a set
 * of HotelArea objects it belongs to. Bed count, capacity and prices live on the HotelRoomType, so
 * rooms pointing at the same type object read the same values, and changing that object changes
 * them for all of those rooms. category is a Short stored without any check, so values other than
 * 0 and 1 are accepted as given.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 房间
 */
public class HotelRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 房间id
	 */
	private Integer id;

	/**
	 * 房间编号
	 */
	private Integer code;

	/**
	 * 房间名称
	 */
	private String name;

	/**
	 * 房间序号
	 */
	private Integer number;

	/**
	 * 房间名称前缀
	 */
	private String particular;

	/**
	 * 房间状态
	 */
	private Short status;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建者
	 */
	private String creator;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 房间类别（0 普通，1 公共）
	 */
	private Short category;

	/**
	 * 所属楼层
	 */
	private HotelFloor hotelFloor;

	/**
	 * 房间类型
	 */
	private HotelRoomType hotelRoomType;

	/**
	 * 所属区域
	 */
	private Set<HotelArea> hotelAreaSet = new HashSet<HotelArea>(0);

	public HotelRoom() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	/**
	 * Kept apart from name and number; nothing here builds a full name from it, so any joining is
	 * left to callers.
	 */
	public String getParticular() {
		return particular;
	}

	public void setParticular(String particular) {
		this.particular = particular;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public Short getCategory() {
		return category;
	}

	public void setCategory(Short category) {
		this.category = category;
	}

	public HotelFloor getHotelFloor() {
		return hotelFloor;
	}

	/**
	 * Setting the floor does not add this room to that floor's hotelRooms set; do both so the two
	 * sides match.
	 */
	public void setHotelFloor(HotelFloor hotelFloor) {
		this.hotelFloor = hotelFloor;
	}

	public HotelRoomType getHotelRoomType() {
		return hotelRoomType;
	}

	public void setHotelRoomType(HotelRoomType hotelRoomType) {
		this.hotelRoomType = hotelRoomType;
	}

	/**
	 * Live set that starts empty; replacing it with null makes later reads return null.
	 */
	public Set<HotelArea> getHotelAreaSet() {
		return hotelAreaSet;
	}

	public void setHotelAreaSet(Set<HotelArea> hotelAreaSet) {
		this.hotelAreaSet = hotelAreaSet;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
