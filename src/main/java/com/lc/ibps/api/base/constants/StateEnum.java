/*
 * Numbered status codes paired with messages; only the code is exposed, through getCode.
 */
package com.lc.ibps.api.base.constants;

/**
 * 状态码
 */
public enum StateEnum {

	ERROR_SAAS_TENANT_DROP_INTERNAL(6140001, "删除租户空间失败");

	private final int code;

	private final String message;

	StateEnum(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}
}
