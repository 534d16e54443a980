/*
 * Builds strings of random decimal digits from one shared SecureRandom, so leading zeros can
 * occur.
 */
package com.zk.hotel.util;

import java.security.SecureRandom;

/**
 * 随机数工具
 */
public class HotelRandom {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 返回 length 位随机数字组成的字符串（可以以 0 开头）
	 */
	public static String generateString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(10) gives 0 to 9, so a draw of 7 appends '7'; length 0 gives "".
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}
}
