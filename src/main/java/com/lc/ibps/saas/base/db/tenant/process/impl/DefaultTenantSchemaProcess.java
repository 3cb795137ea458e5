package com.lc.ibps.saas.base.db.tenant.process.impl;

/**
 * 默认租户空间处理
 */
public class DefaultTenantSchemaProcess {
}
