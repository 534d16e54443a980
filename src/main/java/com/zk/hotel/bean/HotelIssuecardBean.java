/*
 * Card details shown after a card is read, all held as text, so no type conversion applies when
 * they are bound or shown. exportNew turns each value into its cell with String.valueOf, so values
 * pass through unchanged and only a null becomes an empty cell. The bean has no behaviour of its
 * own and only carries these values.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

/**
 * 读卡后展示的卡片信息，全部为文本
 */
public class HotelIssuecardBean implements Serializable {

	/**
	 * Fixed at 1, so a serialized instance still reads back after fields are added, and each new
	 * field comes back null.
	 */
	private static final long serialVersionUID = 1L;

	private String antiLockIn;

	private String building;

	private String cardNum;

	private String cardOwner;

	private String cardOwnerLastName;

	private String cardType;

	private String certNo;

	private String certTypeName;

	/**
	 * count is text, not a number, so arithmetic on it needs parsing first, and a text sort puts
	 * "10" before "9".
	 */
	private String count;

	/**
	 * endTime, like issueTime, settingTime and startTime, is free text; nothing here checks its
	 * format or that it falls after startTime.
	 */
	private String endTime;

	private String falseLockAlarm;

	private String floor;

	private String grp;

	private String issueTime;

	private String lossCardInfo;

	private String lossCardName;

	private String lossCardNumber;

	/**
	 * normallyOpenedLock, antiLockIn and falseLockAlarm are plain text, so a contentConver pair
	 * for exportNew replaces a value with its label only when the text before "=" matches the
	 * stored text once both are trimmed.
	 */
	private String normallyOpenedLock;

	private String room;

	private String roomType;

	private String settingTime;

	private String startTime;

	private String status;

	/**
	 * The property name is validDatel as spelled; a fieldMap key or template $F{...} field must
	 * use exactly this name, or exportNew finds no getter and the cell stays empty.
	 */
	private String validDatel;

	public HotelIssuecardBean() {
	}

	public String getAntiLockIn() {
		return antiLockIn;
	}

	public void setAntiLockIn(String antiLockIn) {
		this.antiLockIn = antiLockIn;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardOwner() {
		return cardOwner;
	}

	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}

	public String getCardOwnerLastName() {
		return cardOwnerLastName;
	}

	public void setCardOwnerLastName(String cardOwnerLastName) {
		this.cardOwnerLastName = cardOwnerLastName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertTypeName() {
		return certTypeName;
	}

	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFalseLockAlarm() {
		return falseLockAlarm;
	}

	public void setFalseLockAlarm(String falseLockAlarm) {
		this.falseLockAlarm = falseLockAlarm;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getGrp() {
		return grp;
	}

	public void setGrp(String grp) {
		this.grp = grp;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getLossCardInfo() {
		return lossCardInfo;
	}

	public void setLossCardInfo(String lossCardInfo) {
		this.lossCardInfo = lossCardInfo;
	}

	public String getLossCardName() {
		return lossCardName;
	}

	public void setLossCardName(String lossCardName) {
		this.lossCardName = lossCardName;
	}

	public String getLossCardNumber() {
		return lossCardNumber;
	}

	public void setLossCardNumber(String lossCardNumber) {
		this.lossCardNumber = lossCardNumber;
	}

	public String getNormallyOpenedLock() {
		return normallyOpenedLock;
	}

	public void setNormallyOpenedLock(String normallyOpenedLock) {
		this.normallyOpenedLock = normallyOpenedLock;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getSettingTime() {
		return settingTime;
	}

	public void setSettingTime(String settingTime) {
		this.settingTime = settingTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValidDatel() {
		return validDatel;
	}

	public void setValidDatel(String validDatel) {
		this.validDatel = validDatel;
	}
}
