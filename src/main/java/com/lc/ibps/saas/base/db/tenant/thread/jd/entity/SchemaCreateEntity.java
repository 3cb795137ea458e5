/*
 * Mutable input to createTenant: tenant id, identify, an optional data source alias and operator
 * parameters. In the tests, identify Ds-1 with prefix Saas-T yields schema
 * saas_t_default_ds_1_platform.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.framework.model.OperatorParamter;

/**
 * 租户空间创建参数
 */
public class SchemaCreateEntity {

	private String tenantId;

	private String identify;

	private String dsAlias;

	private OperatorParamter[] operatorParamters;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	/**
	 * Varargs, so it accepts separate parameters or a whole array; the array is stored as given.
	 */
	public void setOperatorParamters(OperatorParamter... operatorParamters) {
		this.operatorParamters = operatorParamters;
	}
}
