/*
 * MySQL tenant operator. It reads the schema create and drop scripts from classpath paths built by
 * formatting the database type into the inherited templates, fills their ${...} placeholders, and
 * passes the SQL to the inherited executeDataSqlScript. Script files that the base class supplies
 * are read as UTF-8, filled the same way and wrapped as resources: schema scripts get schemaName
 * and data scripts get tenantId.
 */
package com.lc.ibps.saas.base.db.tenant.operator.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.resource.ResourceUtil;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.resource.StringResource;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.BaseTenantOperator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.util.PropertyPlaceholderHelper;

/**
 * MySQL租户处理
 */
public class MysqlTenantOperator extends BaseTenantOperator {

	/**
	 * SQL中的${name}占位符
	 */
	private final static PropertyPlaceholderHelper PLACEHOLDER_HELPER = new PropertyPlaceholderHelper("${", "}");

	@Override
	protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
		String sql = ResourceUtil.readUtf8Str(String.format(TENANT_SQL_SCHEMA_CREATE, getDbType()));
		executeDataSqlScript(fillSql(sql, "schemaName", schemaName, operatorParamters), dsAlias, schemaName, operatorParamters);
	}

	@Override
	protected void dropTenantInternal1(SchemaResultEntity entity) {
		// The drop uses only what the result entity stored at creation, so it needs no other
		// tenant state.
		String sql = ResourceUtil.readUtf8Str(String.format(TENANT_SQL_SCHEMA_DROP, getDbType()));
		executeDataSqlScript(fillSql(sql, "schemaName", entity.getSchema(), entity.getOperatorParamters()),
				entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters());
	}

	@Override
	protected Resource createSqlResource(File databaseFile, String schemaName, OperatorParamter... operatorParamters) {
		return new StringResource(fillSql(FileUtil.readUtf8String(databaseFile), "schemaName", schemaName, operatorParamters));
	}

	@Override
	protected Resource createDmlSqlResource(File databaseFile, String tenantId, OperatorParamter... operatorParamters) {
		return new StringResource(fillSql(FileUtil.readUtf8String(databaseFile), "tenantId", tenantId, operatorParamters));
	}

	/**
	 * 用name和操作参数填充SQL的占位符
	 */
	private String fillSql(String sql, String name, String value, OperatorParamter... operatorParamters) {
		Map<String, String> values = new HashMap<>();
		for (OperatorParamter paramter : operatorParamters(operatorParamters)) {
			values.put(paramter.getName(), paramter.getValue());
		}
		// Put in last so the fixed name wins over an operator parameter with the same name; a
		// parameter schemaName=x is overwritten by the real schema.
		values.put(name, value);
		// The two-argument helper ignores unresolvable placeholders, so a name missing from the
		// map stays in the SQL as ${name}.
		return PLACEHOLDER_HELPER.replacePlaceholders(sql, values::get);
	}
}
