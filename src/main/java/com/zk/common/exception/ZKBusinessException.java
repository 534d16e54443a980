/*
 * Carries a message or a wrapped cause as an unchecked exception, so callers need not declare it.
 */
package com.zk.common.exception;

/**
 * Unchecked business exception of the platform.
 */
public class ZKBusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ZKBusinessException(String message) {
		super(message);
	}

	public ZKBusinessException(Throwable cause) {
		super(cause);
	}
}
