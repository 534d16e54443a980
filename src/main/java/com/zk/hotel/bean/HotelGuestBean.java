/*
 * One row of the guest statistics, holding a guest's identity and contact details with counts of
 * check-ins and bookings. It has no logic: values go in and out only through its getters and
 * setters, and ExportCrudAction.exportNew uses those getters, looked up by property name, to fill
 * its cells.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

/**
 * 住客入住、预订次数统计的一行
 */
public class HotelGuestBean implements Serializable {

	/**
	 * Static, so exportNew's fallback column list, which takes only the non-static declared
	 * fields, leaves it out.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 行号
	 */
	private Integer id;

	/**
	 * 住客id
	 */
	private Integer guestId;

	private String guestName;

	private String certTypeCode;

	private String certNum;

	private String certTypeName;

	/**
	 * 住客手机
	 */
	private String phone;

	/**
	 * 入住次数
	 */
	private Integer checkInCount;

	/**
	 * 预订次数
	 */
	private Integer bookCount;

	public HotelGuestBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGuestId() {
		return guestId;
	}

	public void setGuestId(Integer guestId) {
		this.guestId = guestId;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getCertTypeName() {
		return certTypeName;
	}

	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * exportNew writes a null count as an empty cell, not as 0, and a count of 3 as the text "3".
	 */
	public Integer getCheckInCount() {
		return checkInCount;
	}

	public void setCheckInCount(Integer checkInCount) {
		this.checkInCount = checkInCount;
	}

	public Integer getBookCount() {
		return bookCount;
	}

	public void setBookCount(Integer bookCount) {
		this.bookCount = bookCount;
	}
}
