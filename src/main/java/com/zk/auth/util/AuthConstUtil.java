package com.zk.auth.util;

/**
 * FP_BIO_TYPE is a boxed Short; compare it with equals(), not ==.
 */
public class AuthConstUtil {

	/** 生物类型: fingerprint (PersBioTemplate.bioType) */
	public static final Short FP_BIO_TYPE = 1;
}
