/*
 * Serializable record of one booking method: a display name, an optional built-in code, and who
 * created and last changed it and when. Each property is a plain field read and written through a
 * matching getter and setter with no checks, so any value, null included, is stored as given. The
 * no-argument constructor leaves every field null. Nothing here fills the operator or time fields
 * or keeps createTime before changeTime, so callers set them.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 预订方式
 */
public class HotelBookingMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	/**
	 * 预订方式名称（HotelReservation.way 存的就是这个名称）
	 */
	private String methodName;

	/**
	 * 内置方式的编码（telphone、reception），自定义方式为空
	 */
	private String initCode;

	/**
	 * 创建人
	 */
	private String createOperator;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 修改人
	 */
	private String changeOperator;

	/**
	 * 修改时间
	 */
	private Timestamp changeTime;

	public HotelBookingMethod() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMethodName() {
		return methodName;
	}

	/**
	 * The name is stored exactly as passed; no trimming, length or uniqueness check happens here.
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getInitCode() {
		return initCode;
	}

	public void setInitCode(String initCode) {
		this.initCode = initCode;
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

	public String getChangeOperator() {
		return changeOperator;
	}

	public void setChangeOperator(String changeOperator) {
		this.changeOperator = changeOperator;
	}

	public Timestamp getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Timestamp changeTime) {
		this.changeTime = changeTime;
	}
}
