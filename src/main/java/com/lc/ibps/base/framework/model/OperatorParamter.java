/*
 * Immutable name and value pair; the MySQL operator puts these into its SQL placeholder map.
 */
package com.lc.ibps.base.framework.model;

/**
 * 操作参数
 */
public class OperatorParamter {

	private final String name;

	private final String value;

	public OperatorParamter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
