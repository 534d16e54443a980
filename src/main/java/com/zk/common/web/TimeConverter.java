package com.zk.common.web;

import java.sql.Time;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/**
 * Binds request times of day (HH:mm:ss or HH:mm, e.g. the hotel's check-in time) to java.sql.Time
 * properties; registered for the type in xwork-conversion.properties.
 */
public class TimeConverter extends StrutsTypeConverter {

	@Override
	@SuppressWarnings("rawtypes")
	public Object convertFromString(Map context, String[] values, Class toClass) {
		if (values == null || values.length == 0 || values[0] == null || values[0].trim().isEmpty()) {
			return null;
		}
		String value = values[0].trim();
		try {
			return Time.valueOf(value.length() == 5 ? value + ":00" : value);
		} catch (IllegalArgumentException e) {
			throw new TypeConversionException(e);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public String convertToString(Map context, Object o) {
		return o == null ? null : o.toString();
	}
}
