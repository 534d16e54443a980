/*
 * Serializable record linking a local access-level entry to a level that lives in another module,
 * with a display name and audit fields. The module comes from levelModule and the level inside it
 * from moduleId, and it is this pair that locates the outside level. Nothing here checks that the
 * module string is one of the expected values. The audit times are java.util.Date, unlike the
 * Timestamp fields used in the other entities.
 */
package com.zk.hotel.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 酒店权限组（对应门禁或梯控模块的权限组）
 */
public class HotelLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private Integer id;

	/**
	 * 模块：acc 或 ele
	 */
	private String levelModule;

	/**
	 * 该模块中权限组的id
	 */
	private Integer moduleId;

	/**
	 * 权限组名称
	 */
	private String levelName;

	/**
	 * 创建人
	 */
	private String createOperator;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 修改人
	 */
	private String changeOperator;

	/**
	 * 修改时间
	 */
	private Date changeTime;

	public HotelLevel() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLevelModule() {
		return levelModule;
	}

	public void setLevelModule(String levelModule) {
		this.levelModule = levelModule;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	/**
	 * This id only has meaning together with levelModule, since the same number can name different
	 * levels in different modules.
	 */
	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getChangeOperator() {
		return changeOperator;
	}

	public void setChangeOperator(String changeOperator) {
		this.changeOperator = changeOperator;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}
}
