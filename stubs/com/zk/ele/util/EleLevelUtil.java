/*
 * Stand-in for the elevator (ele) module's level utility, which is not rebuilt: it hands the
 * removal of persons from a level to the eleLevelBiz stand-in.
 */
package com.zk.ele.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.ele.biz.impl.EleLevelBiz;

public class EleLevelUtil {

	/** Takes the persons (ids separated by commas) out of the level at once. */
	public static void immeDelPersonLevel(String levelId, String personIds) {
		((EleLevelBiz) ApplicationContextUtil.getContext().getBean("eleLevelBiz")).immeDelPersonLevel(levelId, personIds);
	}
}
