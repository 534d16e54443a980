package com.zk.common.guard.license.bean;

/**
 * The licensed modules of the platform.
 */
public enum SystemModule {
	/**
	 * Its name "HOTEL" is what name() and valueOf use; renaming it changes both.
	 */
	HOTEL
}
