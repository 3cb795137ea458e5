/*
 * Spring factory that builds the tenant operator for the inherited database type. Only mysql, in
 * any letter case, yields an operator, which is a MysqlTenantOperator given the same type string.
 * Every other type throws a TenantException when the bean is requested.
 */
package com.lc.ibps.saas.base.db.tenant.factory;

import com.lc.ibps.base.db.table.base.BaseDbType;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.MysqlTenantOperator;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.data.relational.core.dialect.Dialect;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 按数据库类型创建租户处理器
 */
public class TenantOperatorFactoryBean extends BaseDbType implements FactoryBean<ITenantOperator> {

	private ICommonDao<?> commonDao;

	private JdbcTemplate jdbcTemplate;

	private Dialect dialect;

	@Override
	public ITenantOperator getObject() {
		if ("mysql".equalsIgnoreCase(getDbType())) {
			MysqlTenantOperator operator = new MysqlTenantOperator();
			// The operator needs the type because it formats the type into its SQL script paths.
			operator.setDbType(getDbType());
			return operator;
		}
		// Reached for oracle, for example, or for a null type, since equalsIgnoreCase returns
		// false for null.
		throw new TenantException(String.format("No tenant operator for database type '%s'", getDbType()));
	}

	@Override
	public Class<?> getObjectType() {
		return ITenantOperator.class;
	}

	public void setCommonDao(ICommonDao<?> commonDao) {
		this.commonDao = commonDao;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}
}
