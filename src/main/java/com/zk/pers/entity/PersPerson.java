/*
 * Holds a person: pin, names, gender, photo path, type, status, creator, create time and
 * department, plus the person's cards and certificates. Both collections start empty rather than
 * null and stay that way unless a setter replaces them. PersPersonBiz saves the person when id is
 * null and merges it otherwise. It searches hotel persons by personType 2 and by part of the pin
 * or name. On a real deletion it removes the cards, issue records, templates and certificates
 * before the person.
 */
package com.zk.pers.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 人员
 */
public class PersPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until saved; PersPersonBiz.editPerson uses a null id to choose save over merge.
	 */
	private Integer id;

	/** 人员编号 */
	private String pin;

	/**
	 * Searched with a surrounding-wildcard like by getHotelPersonByPinAndName, so "nn" matches
	 * "Ann".
	 */
	private String name;

	private String lastName;

	private String gender;

	/** 照片路径, relative to the web application root */
	private String photoPath;

	/** 人员类型, 2 = hotel person */
	private Short personType;

	/** 状态, 0 = normal */
	private Short status;

	private String createOperator;

	private Timestamp createTime;

	private PersDepartment dept;

	/** Cards of this person; inverse of PersCard.person */
	private Set<PersCard> persCardSet = new HashSet<PersCard>();

	/** Certificates of this person; inverse of PersCertificate.person */
	private List<PersCertificate> certificateList = new ArrayList<PersCertificate>();

	public PersPerson() {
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

	public Short getPersonType() {
		return personType;
	}

	public void setPersonType(Short personType) {
		this.personType = personType;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public PersDepartment getDept() {
		return dept;
	}

	public void setDept(PersDepartment dept) {
		this.dept = dept;
	}

	/**
	 * Returns the field itself, so adding to or removing from the result changes this person's
	 * set.
	 */
	public Set<PersCard> getPersCardSet() {
		return persCardSet;
	}

	/**
	 * Replaces the whole set; passing null makes getPersCardSet return null.
	 */
	public void setPersCardSet(Set<PersCard> persCardSet) {
		this.persCardSet = persCardSet;
	}

	public List<PersCertificate> getCertificateList() {
		return certificateList;
	}

	public void setCertificateList(List<PersCertificate> certificateList) {
		this.certificateList = certificateList;
	}
}
