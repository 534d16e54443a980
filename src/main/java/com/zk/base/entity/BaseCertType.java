package com.zk.base.entity;

import java.io.Serializable;

/**
 * 证件类型
 */
public class BaseCertType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/** 证件类型编码, the code that persons and guests store */
	private Integer certCode;

	/** 证件类型名称, an i18n key */
	private String certName;

	/** The module the type belongs to, e.g. "hotel"; empty for a type that every module uses */
	private String module;

	/**
	 * A no-arg constructor, which Hibernate and BaseCertTypeInit need.
	 */
	public BaseCertType() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCertCode() {
		return certCode;
	}

	public void setCertCode(Integer certCode) {
		this.certCode = certCode;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	/**
	 * Null and empty both mean shared by every module; loadCertType matches either.
	 */
	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
