package com.zk.common.web;

import java.sql.Timestamp;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/**
 * Binds request times in the program's long format (yyyy-MM-dd HH:mm:ss) to java.sql.Timestamp
 * properties; registered for the type in xwork-conversion.properties.
 */
public class TimestampConverter extends StrutsTypeConverter {

	@Override
	@SuppressWarnings("rawtypes")
	public Object convertFromString(Map context, String[] values, Class toClass) {
		if (values == null || values.length == 0 || values[0] == null || values[0].trim().isEmpty()) {
			return null;
		}
		try {
			return Timestamp.valueOf(values[0].trim());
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
