/*
 * Holds one reservation: its type, the guest or tour group it is for, the channel and creator, its
 * status, company, creation time and remark. It is a serializable bean with no logic, and nothing
 * here requires exactly one of guest and tourGroup to be set.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 预约
 */
public class HotelReservation implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 预约id
	 */
	private Integer id;

	/**
	 * 预约类型
	 */
	private Short reservationType;
	
	/**
	 * 旅客
	 */
	private HotelGuest guest;
	
	/**
	 * 团队
	 */
	private HotelTourGroup tourGroup;
	
	/**
	 * 预约途径
	 */
	private String way;

	/**
	 * 预约状态
	 */
	private Short status;

	/**
	 * 预约公司
	 */
	private String company;

	/**
	 * 预约创建时间
	 */
	private Timestamp createTime;

	/**
	 * 创建人
	 */
	private String creator;

	/**
	 * 备注
	 */
	private String remark;

	public HotelReservation(){
	}
	
	/**
	 * Sets channel, status, creation time and creator; id, reservationType, guest, tourGroup,
	 * company and remark stay null.
	 */
	public HotelReservation(String way, 
			Short status, Timestamp createTime, String creator) {
		super();
		this.way = way;
		this.status = status;
		this.createTime = createTime;
		this.creator = creator;
	}


	/**
	 * Same as the four-argument constructor but also stores remark.
	 */
	public HotelReservation(String way, Short status,
			Timestamp createTime, String creator, String remark) {
		super();
		this.way = way;
		this.status = status;
		this.createTime = createTime;
		this.creator = creator;
		this.remark = remark;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public HotelGuest getGuest() {
		return guest;
	}

	public void setGuest(HotelGuest guest) {
		this.guest = guest;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public Short getStatus() {
		return status;
	}

	/**
	 * status is a Short code stored as given; no transition between statuses is checked here.
	 */
	public void setStatus(Short status) {
		this.status = status;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Short getReservationType() {
		return reservationType;
	}

	public void setReservationType(Short reservationType) {
		this.reservationType = reservationType;
	}

	public HotelTourGroup getTourGroup() {
		return tourGroup;
	}

	/**
	 * tourGroup and guest are independent references, each set on its own.
	 */
	public void setTourGroup(HotelTourGroup tourGroup) {
		this.tourGroup = tourGroup;
	}
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
