INSERT INTO t_tenant_setting (ID_, TENANT_ID_) VALUES ('${tenantId}_default', '${tenantId}');
