/*
 * One row of the door-opening record report, also used as the report's query filter. The two
 * Timestamp fields mark the bounds of the searched period, while the text fields carry each row's
 * building, floor, room, unlock mode, card and card-owner details.
 */
package com.zk.hotel.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 开锁记录报表的一行，timeLockStart/timeLockEnd 为查询条件
 */
public class HotelOpenLockReportBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String buildingName;

	private String floorName;

	private String roomName;

	private String unLockMode;

	/**
	 * unlockDate is text, so it is shown exactly as stored, and comparing it with the Timestamp
	 * bounds would need parsing first.
	 */
	private String unlockDate;

	private String cardType;

	private String cardOwner;

	private String lastName;

	private String credType;

	private String cardOwnerCretypeNo;

	/**
	 * A Timestamp, so when SqlTimeConverter binds it from the request the text must read
	 * yyyy-MM-dd HH:mm:ss; an empty or blank value binds null and any other text fails with a
	 * conversion error.
	 */
	private Timestamp timeLockStart;

	/**
	 * Null when not given; nothing here checks that it lies after timeLockStart.
	 */
	private Timestamp timeLockEnd;

	public HotelOpenLockReportBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getUnLockMode() {
		return unLockMode;
	}

	public void setUnLockMode(String unLockMode) {
		this.unLockMode = unLockMode;
	}

	public String getUnlockDate() {
		return unlockDate;
	}

	public void setUnlockDate(String unlockDate) {
		this.unlockDate = unlockDate;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardOwner() {
		return cardOwner;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCredType() {
		return credType;
	}

	public void setCredType(String credType) {
		this.credType = credType;
	}

	public String getCardOwnerCretypeNo() {
		return cardOwnerCretypeNo;
	}

	public void setCardOwnerCretypeNo(String cardOwnerCretypeNo) {
		this.cardOwnerCretypeNo = cardOwnerCretypeNo;
	}

	public Timestamp getTimeLockStart() {
		return timeLockStart;
	}

	public void setTimeLockStart(Timestamp timeLockStart) {
		this.timeLockStart = timeLockStart;
	}

	public Timestamp getTimeLockEnd() {
		return timeLockEnd;
	}

	public void setTimeLockEnd(Timestamp timeLockEnd) {
		this.timeLockEnd = timeLockEnd;
	}
}
