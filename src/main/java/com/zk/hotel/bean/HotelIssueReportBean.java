/*
 * Carries one issued card's data as a Serializable bean of private fields, each with a getter and
 * setter and no other logic. The validity period is held twice, as Timestamp fields and as String
 * fields, and the class never converts between them. A caller that fills one pair must fill the
 * other itself if both are read. Every field starts null, and no setter checks its argument.
 */
package com.zk.hotel.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class HotelIssueReportBean implements Serializable {
	
	/**
	 * Kept at 1L because Java serialization compares this value, so streams written before a field
	 * change still load until it is changed.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer id;
	
	private String cardOwner;
	
	private String lastName;
	
	private String credType;
	
	private String cretypeNo;
	
	private String cardType;
	
	/**
	 * This is the Timestamp pair; setting it leaves fromValidDate and toValidDate untouched.
	 */
	private Timestamp fromValidTime;
	
	private Timestamp toValidTime;
	
	private String fromValidDate;
	
	private String toValidDate;
	
	private String cardState;
	
	private String cardNumber;
	
	/**
	 * issTime is a String, not a Timestamp, so any ordering or date arithmetic needs parsing by
	 * the caller.
	 */
	private String issTime;
	
	private String issuer;
	
	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getCretypeNo() {
		return cretypeNo;
	}

	public void setCretypeNo(String cretypeNo) {
		this.cretypeNo = cretypeNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public Timestamp getFromValidTime() {
		return fromValidTime;
	}

	public void setFromValidTime(Timestamp fromValidTime) {
		this.fromValidTime = fromValidTime;
	}

	public Timestamp getToValidTime() {
		return toValidTime;
	}

	public void setToValidTime(Timestamp toValidTime) {
		this.toValidTime = toValidTime;
	}

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getIssTime() {
		return issTime;
	}

	public void setIssTime(String issTime) {
		this.issTime = issTime;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getFromValidDate() {
		return fromValidDate;
	}

	public void setFromValidDate(String fromValidDate) {
		this.fromValidDate = fromValidDate;
	}

	public String getToValidDate() {
		return toValidDate;
	}

	public void setToValidDate(String toValidDate) {
		this.toValidDate = toValidDate;
	}
}
