/*
 * Column entry that holds only a name; BaseTableMeta fills it from JDBC metadata.
 */
package com.lc.ibps.base.framework.table.model;

/**
 * 列
 */
public class Column {

	private final String name;

	public Column(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
