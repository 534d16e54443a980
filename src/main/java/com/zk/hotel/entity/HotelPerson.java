/*
 * Links a PersPerson to the hotel data kept about a guest: document number, document type code and
 * a person type. It is a serializable bean; the person field starts as a new PersPerson, so a
 * default-constructed instance begins with a non-null person.
 */
package com.zk.hotel.entity;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;

/*
* 客人公用信息表
*/
public class HotelPerson implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	/**
	 * 人员
	 */
	private PersPerson person = new PersPerson();

	/**
	 * 证件号码
	 */
	private String certNumber;

	/**
	 * 人员类型
	 */
	private Short peopleType;
	
	/**
	 * 证件类型编码
	 */
	private String certTypeCode;

	public HotelPerson() {
		super();
	}

	/**
	 * Copies the person's id into this object's id; person must not be null or this throws
	 * NullPointerException.
	 */
	public HotelPerson(PersPerson person) {
		this.person = person;
                this.id = person.getId();
	}

	public HotelPerson(String certNumber, Short peopleType,
			String certTypeCode, PersPerson person) {
		super();
		this.certNumber = certNumber;
		this.peopleType = peopleType;
		this.certTypeCode = certTypeCode;
		this.person = person;
	}

	/**
	 * Takes the same values as the previous constructor in a different argument order; neither one
	 * sets id.
	 */
	public HotelPerson(String certNumber, Short peopleType, PersPerson person, String certTypeCode) {
		super();
		this.certNumber = certNumber;
		this.certTypeCode = certTypeCode;
		this.person = person;
                this.peopleType = peopleType;
	}


	public Integer getId() {
            return id;       
	}

	public void setId(Integer id) {
            this.id = id;
	}

	public PersPerson getPerson() {
		return person;
	}

	/**
	 * Replacing the person does not update id, so the two can differ after this call.
	 */
	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public Short getPeopleType() {
		return peopleType;
	}

	public void setPeopleType(Short peopleType) {
		this.peopleType = peopleType;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

}
