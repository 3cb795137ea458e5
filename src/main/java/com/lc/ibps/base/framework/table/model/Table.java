/*
 * Table entry with a name and a column list that can be changed, which BaseTableMeta fills through
 * getColumnList after construction.
 */
package com.lc.ibps.base.framework.table.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 表
 */
public class Table {

	private final String name;

	private final List<Column> columnList = new ArrayList<>();

	public Table(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Column> getColumnList() {
		return columnList;
	}
}
