/*
 * Immutable record of one created tenant space: tenant, provider, schema type, data source alias,
 * schema name and operator parameters. createTenant returns these records and dropTenant takes
 * them back, so the MySQL drop rebuilds its SQL only from the schema, alias and parameters stored
 * here.
 */
package com.lc.ibps.saas.base.db.tenant.entity;

import com.lc.ibps.base.framework.model.OperatorParamter;

/**
 * 租户空间创建结果
 */
public class SchemaResultEntity {

	private final String tenantId;

	private final String providerId;

	private final String schemaType;

	private final String dsAlias;

	private final String schema;

	/**
	 * May be null, as the drop test passes it; the array is kept as given, not copied.
	 */
	private final OperatorParamter[] operatorParamters;

	public SchemaResultEntity(String tenantId, String providerId, String schemaType, String dsAlias, String schema,
			OperatorParamter[] operatorParamters) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.schemaType = schemaType;
		this.dsAlias = dsAlias;
		this.schema = schema;
		this.operatorParamters = operatorParamters;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getSchemaType() {
		return schemaType;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public String getSchema() {
		return schema;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}
}
