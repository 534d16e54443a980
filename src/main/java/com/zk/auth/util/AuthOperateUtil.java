package com.zk.auth.util;

import com.zk.common.util.ApplicationContextUtil;

public class AuthOperateUtil {

	/**
	 * Whether a module with levels is installed, e.g. "acc" or "ele": that is, whether the Spring
	 * bean module + "LevelBiz" exists.
	 */
	public static boolean isExistInSystemModule(String module) {
		// Only the bean name is looked up; the bean itself is not created.
		return ApplicationContextUtil.getContext().containsBean(module + "LevelBiz");
	}
}
