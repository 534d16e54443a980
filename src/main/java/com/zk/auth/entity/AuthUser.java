package com.zk.auth.entity;

import java.io.Serializable;

/**
 * 用户: the signed-in user, kept in the session under "user"
 */
public class AuthUser implements Serializable {

	/**
	 * Sessions serialized under this id can't be read back if it changes, so keep it when fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String username;

	public AuthUser() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
