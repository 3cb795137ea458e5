/*
 * Mutable holder for a database type name, shared by the factory beans that extend it.
 */
package com.lc.ibps.base.db.table.base;

/**
 * 数据库类型
 */
public class BaseDbType {

	private String dbType;

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
}
