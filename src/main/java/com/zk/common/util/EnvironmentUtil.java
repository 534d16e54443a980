package com.zk.common.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * The installation's language and date formats.
 */
public class EnvironmentUtil {

	/**
	 * The configured language (setting system.language), "en" when not set.
	 */
	public static String getInstallLanguage() {
		String language = PropertiesUtil.getValue("system.language");
		// A blank setting counts as unset.
		return Validator.isNotNull(language) ? language.trim() : "en";
	}

	public static String getSysLongDataFmt() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	public static String getSysShortDataFmt() {
		return "yyyy-MM-dd";
	}

	public static String getSysTimeFormat() {
		return "HH:mm:ss";
	}

	public static String fmtLongDate(Timestamp time) {
		// A new formatter each call, since SimpleDateFormat is not thread-safe; null gives "".
		return time == null ? "" : new SimpleDateFormat(getSysLongDataFmt()).format(time);
	}
}
