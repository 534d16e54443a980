/*
 * Holds one card of a person: its number, state, main or supplementary type, card kind, a validity
 * window, an issue time and the owning PersPerson. PersPersonBiz.applyCard creates these cards
 * with state 1 and with type 0 for paramMap "cardNo" or type 1 for each "supplyCards" entry. It
 * also sets issueTime to now and skips any number the person already has.
 */
package com.zk.pers.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 人员卡
 */
public class PersCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/** 卡号 (physical card number) */
	private String cardNo;

	/** 卡状态: 1 valid, 3 lost, 4 invalid */
	private Short cardState;

	/** 卡类型: 0 main card, 1 supplementary card */
	private Short cardType;

	/** 卡操作类型 (the module's card kind, e.g. a hotel guest card) */
	private Short cardOpType;

	/**
	 * Start of the validity window; PersPersonBiz.applyCard leaves it null on the cards it
	 * creates, as it does endTime.
	 */
	private Timestamp startTime;

	private Timestamp endTime;

	private Timestamp issueTime;

	/**
	 * Owning person; PersPersonBiz finds and deletes cards by person.id, and
	 * PersPerson.persCardSet is the inverse side of this link.
	 */
	private PersPerson person;

	public PersCard() {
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

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public Short getCardOpType() {
		return cardOpType;
	}

	public void setCardOpType(Short cardOpType) {
		this.cardOpType = cardOpType;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Timestamp issueTime) {
		this.issueTime = issueTime;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}
}
