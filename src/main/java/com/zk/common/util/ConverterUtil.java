package com.zk.common.util;

import java.util.List;

/**
 * Conversions of collections to text.
 */
public class ConverterUtil {

	/**
	 * The elements joined with commas, e.g. [1, 2, 3] gives "1,2,3".
	 */
	public static String collConvertStr(List<?> list) {
		StringBuilder joined = new StringBuilder();
		// A null list gives an empty string; a null element gives "null".
		if (list != null) {
			for (Object element : list) {
				if (joined.length() > 0) {
					joined.append(",");
				}
				joined.append(String.valueOf(element));
			}
		}
		return joined.toString();
	}
}
