package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

/**
 * A module's answer to the licence check: whether it is on, which module it is and how many
 * licensed items (e.g. rooms) it counts.
 */
public interface IModuleAuthDefault {

	boolean enable();

	/**
	 * Which licensed module this answer is for, e.g. SystemModule.HOTEL.
	 */
	SystemModule module();

	int controlCount();
}
