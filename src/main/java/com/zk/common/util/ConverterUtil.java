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
		StringBuilder str = new StringBuilder();
		if (list != null) {
			for (Object obj : list) {
				if (str.length() > 0) {
					str.append(",");
				}
				str.append(String.valueOf(obj));
			}
		}
		return str.toString();
	}
}
