/*
 * Holds one identity certificate of a person: a certificate type held as text, its number and the
 * owning PersPerson. PersPersonBiz.delRealById removes a person's certificates with an HQL delete
 * on person.id before it deletes the person.
 */
package com.zk.pers.entity;

import java.io.Serializable;

/**
 * 人员证件
 */
public class PersCertificate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/** 证件类型 (BaseCertType.certCode as text) */
	private String certType;

	private String certNumber;

	private PersPerson person;

	public PersCertificate() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}
}
