package com.zk.common.web;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/**
 * Binds request date-times (yyyy-MM-dd HH:mm:ss) to java.sql.Timestamp properties and times of
 * day (HH:mm:ss or HH:mm, e.g. the hotel's check-in time) to java.sql.Time properties; registered
 * for both types in xwork-conversion.properties.
 */
public class SqlTimeConverter extends StrutsTypeConverter {

	@Override
	@SuppressWarnings("rawtypes")
	public Object convertFromString(Map context, String[] values, Class toClass) {
		// A missing or blank value binds null instead of failing conversion.
		if (values == null || values.length == 0 || values[0] == null || values[0].trim().isEmpty()) {
			return null;
		}
		String value = values[0].trim();
		try {
			if (toClass == Time.class) {
				// Time.valueOf needs HH:mm:ss, so "08:30" is padded to "08:30:00".
				return Time.valueOf(value.length() == 5 ? value + ":00" : value);
			}
			// Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any other form
			// becomes a TypeConversionException.
			return Timestamp.valueOf(value);
		} catch (IllegalArgumentException e) {
			throw new TypeConversionException(e);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public String convertToString(Map context, Object o) {
		// A Timestamp prints with a fraction such as ".0", which Timestamp.valueOf reads back.
		return o == null ? null : o.toString();
	}
}
