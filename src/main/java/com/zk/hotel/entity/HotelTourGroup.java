/*
 * Holds a tour group as a serializable bean: an Integer id and a team name, read and written only
 * through plain getters and setters.
 */
package com.zk.hotel.entity;

import java.io.Serializable;

/**
 * 旅行团队
 */
public class HotelTourGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 团队id
	 */
	private Integer id;

	/**
	 * 团队名称
	 */
	private String teamName;

	public HotelTourGroup() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
