/*
 * Stand-in for the platform's licence service, which always refuses: no module has a licence,
 * and every count check answers "unauthorised". There is no key and no way around it.
 */
package com.zk.common.guard;

import com.zk.common.guard.license.bean.ModuleBean;

public class LicenseCheckUtil {

	public enum LicenseModule {
		PULL, PUSH, ELE, HOTEL
	}

	public enum ResultCode {
		SUCCESS, OVER, TRIALEXPIRED, EXPIRED, UNAUTH
	}

	/**
	 * The licence of a module; null when none is found, which is always.
	 */
	public static ModuleBean getModuleInfo(LicenseModule module) {
		return null;
	}

	/**
	 * Whether the given number of hotel rooms is within the licence; always unauthorised.
	 */
	public static ResultCode isCountOutRangeHotel(int count) {
		return ResultCode.UNAUTH;
	}
}
