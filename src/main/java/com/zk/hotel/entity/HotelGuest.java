/*
 * Serializable guest record holding identity and contact details, a photo path, a status, the id
 * of a tour group and the guest's reservations. The group is kept only as an integer id, so
 * reaching the group itself needs a separate lookup by that id. Reservations are kept as objects
 * in a set that starts empty. All accessors store and return values unchanged, and the no-argument
 * constructor leaves every field except that set null.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 住客
 */
public class HotelGuest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 住客id
	 */
	private Integer id;

	/**
	 * 住客Pin号
	 */
	private String pin;

	/**
	 * 名
	 */
	private String name;

	/**
	 * 姓
	 */
	private String lastName;

	/**
	 * 证件类型编码
	 */
	private String certTypeCode;

	/**
	 * 证件号码
	 */
	private String certNo;

	/**
	 * 手机
	 */
	private String mobile;

	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 照片路径
	 */
	private String photoPath;

	/**
	 * 状态
	 */
	private Short status;

	/**
	 * 所属团队id（HotelTourGroup.id）
	 */
	private Integer teamId;

	/**
	 * 创建者
	 */
	private String creator;

	/**
	 * 预约
	 */
	private Set<HotelReservation> hotelReserves = new HashSet<HotelReservation>(0);

	public HotelGuest() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * Holds only the given name; the family name is kept apart in lastName, so a full display name
	 * has to join both.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * A plain integer, not an object link, so setting it neither checks that the group exists nor
	 * adds the guest to it.
	 */
	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Returns the live set, not a copy, so changes made through it show on this guest. Passing
	 * null to the setter replaces the set, and later reads then return null.
	 */
	public Set<HotelReservation> getHotelReserves() {
		return hotelReserves;
	}

	public void setHotelReserves(Set<HotelReservation> hotelReserves) {
		this.hotelReserves = hotelReserves;
	}
}
