package com.zk.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null checks where null, a blank string, an empty collection, map or array all count as null.
 */
public class Validator {

	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			// Whitespace-only text counts as null; trim removes only characters up to U+0020.
			return value.toString().trim().length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		// Any other object, e.g. 0 or false, is not null.
		return false;
	}

	public static boolean isNotNull(Object value) {
		return !isNull(value);
	}
}
