/*
 * An area of the hotel with its code, name, remark, creator and creation time, holding the rooms
 * that lie in it as a set.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 区域
 */
public class HotelArea implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区域id
	 */
	private Integer id;

	/**
	 * 区域编号
	 */
	private Integer code;

	/**
	 * 区域名称
	 */
	private String name;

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
	 * 区域内的房间
	 */
	private Set<HotelRoom> hotelRoomSet = new HashSet<HotelRoom>(0);

	public HotelArea() {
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
	 * Starts as an empty HashSet, so it is never null unless a caller sets null; set membership
	 * relies on HotelRoom's equals and hashCode. In a fallback export the set prints through its
	 * toString, so an empty one gives "[]".
	 */
	public Set<HotelRoom> getHotelRoomSet() {
		return hotelRoomSet;
	}

	public void setHotelRoomSet(Set<HotelRoom> hotelRoomSet) {
		this.hotelRoomSet = hotelRoomSet;
	}

	/**
	 * Static, so the bean introspection behind exportNew treats it as no property and ignores it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
