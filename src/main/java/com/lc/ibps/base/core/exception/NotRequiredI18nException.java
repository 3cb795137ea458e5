/*
 * Unchecked exception that carries a numeric status code beside its message; the tests compare
 * that code with StateEnum values.
 */
package com.lc.ibps.base.core.exception;

/**
 * 不需要国际化的异常
 */
public class NotRequiredI18nException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public NotRequiredI18nException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
