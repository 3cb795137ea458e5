/*
 * Spring factory that turns the inherited database type into a Spring Data relational Dialect;
 * only mysql, in any letter case, is supported.
 */
package com.lc.ibps.base.db.table.factory;

import com.lc.ibps.base.db.table.base.BaseDbType;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.data.relational.core.dialect.Dialect;
import org.springframework.data.relational.core.dialect.MySqlDialect;

/**
 * 按数据库类型创建方言
 */
public class DialectFactoryBean extends BaseDbType implements FactoryBean<Dialect> {

	@Override
	public Dialect getObject() {
		if ("mysql".equalsIgnoreCase(getDbType())) {
			return MySqlDialect.INSTANCE;
		}
		// Any other type, null included, fails here when the bean is requested, for example
		// db.dbType=oracle.
		throw new IllegalStateException(String.format("No dialect for database type '%s'", getDbType()));
	}

	@Override
	public Class<?> getObjectType() {
		return Dialect.class;
	}
}
