/*
 * Parses text times into Timestamps and turns bad input into ZKBusinessException.
 */
package com.zk.base.util;

import com.zk.common.exception.ZKBusinessException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BaseTimeUtil {

	/**
	 * Reads a "yyyy-MM-dd HH:mm:ss" time, e.g. "2024-05-01 14:30:00". Anything else throws
	 * ZKBusinessException.
	 */
	public static Timestamp stringToTimestamp(String time) {
		if (time == null) {
			throw new ZKBusinessException("no time given");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Strict parsing rejects out-of-range fields such as "2024-02-30 10:00:00" instead of
		// rolling them over into March.
		format.setLenient(false);
		try {
			return new Timestamp(format.parse(time).getTime());
		} catch (ParseException e) {
			throw new ZKBusinessException(e);
		}
	}
}
