/*
 * Form data for reissuing a room card: ids, codes and numbers arrive as text, while the counts of
 * cards and of people sharing the room are Short.
 */
package com.zk.hotel.bean;

import java.io.Serializable;

/**
 * 补发房卡的表单数据
 */
public class HotelReissueCardBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 房间id（操作日志用）
	 */
	private String id;

	/**
	 * 证件类型编码
	 */
	private String certId;

	private String certNo;

	private String roomId;

	/**
	 * 房卡数
	 */
	private Short hasCardNum;

	/**
	 * 同住人数
	 */
	private Short hasPeopleNum;

	/**
	 * 为空表示增加同行人
	 */
	private String checkinRegisterId;

	private String hotelLevel;

	private String cardNo;

	private String physNo;

	public HotelReissueCardBean() {
	}

	/**
	 * id is text here, unlike the Integer room ids of HotelRoomBean, so it is compared as a
	 * string.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Short, so it is null when the form leaves it out and must be checked before unboxing; the
	 * type holds at most 32767.
	 */
	public Short getHasCardNum() {
		return hasCardNum;
	}

	public void setHasCardNum(Short hasCardNum) {
		this.hasCardNum = hasCardNum;
	}

	public Short getHasPeopleNum() {
		return hasPeopleNum;
	}

	public void setHasPeopleNum(Short hasPeopleNum) {
		this.hasPeopleNum = hasPeopleNum;
	}

	public String getCheckinRegisterId() {
		return checkinRegisterId;
	}

	public void setCheckinRegisterId(String checkinRegisterId) {
		this.checkinRegisterId = checkinRegisterId;
	}

	public String getHotelLevel() {
		return hotelLevel;
	}

	public void setHotelLevel(String hotelLevel) {
		this.hotelLevel = hotelLevel;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhysNo() {
		return physNo;
	}

	public void setPhysNo(String physNo) {
		this.physNo = physNo;
	}
}
