/*
 * Holds one biometric template of a person as a serializable bean: the owning PersPerson, a bio
 * type, a template number and the template data. PersPersonBiz.delRealById finds these rows by
 * person.id and deletes them before it deletes the person.
 */
package com.zk.pers.entity;

import java.io.Serializable;

/**
 * 人员生物模板 (e.g. fingerprints)
 */
public class PersBioTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private PersPerson person;

	/** 生物类型, see AuthConstUtil.FP_BIO_TYPE */
	private Short bioType;

	/** 模板编号 (e.g. finger index) */
	private Short templateNo;

	/**
	 * The template data itself, kept as text.
	 */
	private String template;

	public PersBioTemplate() {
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

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Short getBioType() {
		return bioType;
	}

	public void setBioType(Short bioType) {
		this.bioType = bioType;
	}

	public Short getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(Short templateNo) {
		this.templateNo = templateNo;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
