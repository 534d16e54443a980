/*
 * Records one card issue for a card number and person pin, with a state and with issue and change
 * times. PersPersonBiz.applyCard writes one each time it creates a PersCard, with state 1 and with
 * issueTime and changeTime set to the same instant.
 */
package com.zk.pers.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 发卡记录: one row per card issued to a person pin
 */
public class PersIssueCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String cardNo;

	/**
	 * Links the record to a person by pin, not by id, so delRealById finds these rows only while
	 * this value matches PersPerson.pin.
	 */
	private String pin;

	/** 卡状态: 1 valid, 4 invalid */
	private Short cardState;

	private Timestamp issueTime;

	/** Time of the last state or validity change */
	private Timestamp changeTime;

	public PersIssueCard() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public Timestamp getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Timestamp issueTime) {
		this.issueTime = issueTime;
	}

	public Timestamp getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Timestamp changeTime) {
		this.changeTime = changeTime;
	}
}
