INSERT INTO ${schemaName}.t_tenant_setting (ID_, TENANT_ID_) VALUES ('default', NULL);
