/*
 * Serializable floor record sitting between a building and its rooms: it points up to one
 * HotelBuilding and holds a set of HotelRoom objects below it. Rooms point back through
 * HotelRoom.setHotelFloor. No setter here or in HotelRoom keeps the two directions in step, so
 * callers update both. The other accessors store and return values unchanged.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 楼层
 */
public class HotelFloor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 楼层id
	 */
	private Integer id;

	/**
	 * 楼层编号
	 */
	private Integer code;

	/**
	 * 楼层名称
	 */
	private String name;

	/**
	 * 状态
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
	 * 所属楼栋
	 */
	private HotelBuilding hotelBuilding;

	/**
	 * 房间
	 */
	private Set<HotelRoom> hotelRooms = new HashSet<HotelRoom>(0);

	public HotelFloor() {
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

	public HotelBuilding getHotelBuilding() {
		return hotelBuilding;
	}

	/**
	 * Setting the building does not add this floor to that building's hotelFloors set.
	 */
	public void setHotelBuilding(HotelBuilding hotelBuilding) {
		this.hotelBuilding = hotelBuilding;
	}

	/**
	 * Live set that starts empty. HotelRoom defines no equals or hashCode, so two room objects
	 * with the same id count as separate entries.
	 */
	public Set<HotelRoom> getHotelRooms() {
		return hotelRooms;
	}

	public void setHotelRooms(Set<HotelRoom> hotelRooms) {
		this.hotelRooms = hotelRooms;
	}

	/**
	 * Returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
