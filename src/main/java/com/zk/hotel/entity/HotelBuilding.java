/*
 * Serializable building record belonging to a hotel by id, holding a code, name, status, remark,
 * creator, creation time and its floors. Floors point back through HotelFloor.setHotelBuilding,
 * but neither side's setter updates the other. Adding a floor to this set and pointing that floor
 * at this building are therefore two separate steps, and a caller must take both. The other
 * accessors store and return values unchanged, with no validation.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 楼栋
 */
public class HotelBuilding implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 楼栋id
	 */
	private Integer id;

	/**
	 * 楼栋编号
	 */
	private Integer code;

	/**
	 * 楼栋名称
	 */
	private String name;

	/**
	 * 所属酒店id
	 */
	private Integer hotelId;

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
	 * 楼层
	 */
	private Set<HotelFloor> hotelFloors = new HashSet<HotelFloor>(0);

	public HotelBuilding() {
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

	public Integer getHotelId() {
		return hotelId;
	}

	public void setHotelId(Integer hotelId) {
		this.hotelId = hotelId;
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

	/**
	 * Returns the live set, not a copy, so adding to it changes this building. HotelFloor defines
	 * no equals or hashCode, so the set tells floors apart by object identity, not by id.
	 */
	public Set<HotelFloor> getHotelFloors() {
		return hotelFloors;
	}

	public void setHotelFloors(Set<HotelFloor> hotelFloors) {
		this.hotelFloors = hotelFloors;
	}

	/**
	 * Returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
