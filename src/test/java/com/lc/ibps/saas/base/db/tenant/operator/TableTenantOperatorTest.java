/*
 * Runs the tenant operator in table mode, where tenants share t_tenant_setting and are told apart
 * by TENANT_ID_. One test creates two tenants and checks that dropping one removes only that
 * tenant's row. The other checks that an unclosed block comment in a script comes out as a
 * TenantException whose message still describes the comment error.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * "table" mode: rows per tenant in the shared table that schema.sql makes.
 */
@SpringBootTest(properties = "db.tenant.schema.type=table")
class TableTenantOperatorTest {

	@Autowired
	private ITenantOperator tenantOperator;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private List<SchemaResultEntity> create(String tenantId) {
		SchemaCreateEntity entity = new SchemaCreateEntity();
		entity.setTenantId(tenantId);
		// Identify reuses the tenant id, so each tenant gets its own identify.
		entity.setIdentify(tenantId);
		return tenantOperator.createTenant(entity);
	}

	private int rows(String tenantId) {
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM t_tenant_setting WHERE TENANT_ID_ = ?", Integer.class, tenantId);
	}

	@Test
	void dropDeletesOnlyThatTenantsRows() {
		// Clears rows left by earlier runs, because the shared table outlives each test.
		jdbcTemplate.update("DELETE FROM t_tenant_setting WHERE TENANT_ID_ IN ('ta', 'tb')");
		List<SchemaResultEntity> a = create("ta");
		List<SchemaResultEntity> b = create("tb");
		// Creation must insert exactly one row per tenant.
		assertThat(rows("ta")).isEqualTo(1);
		assertThat(rows("tb")).isEqualTo(1);

		tenantOperator.dropTenant(a);
		assertThat(rows("ta")).isZero();
		assertThat(rows("tb")).isEqualTo(1);

		// Removes the second tenant too, so the shared table is left as it was found.
		tenantOperator.dropTenant(b);
	}

	@Test
	void scriptErrorWithoutCauseKeepsItsMessage() {
		// The script opens a block comment it never closes; the assertion needs that error's text
		// to appear in the TenantException message.
		assertThatThrownBy(() -> ((BaseTenantOperator) tenantOperator).executeDataSqlScript("/* no end", "dataSource", null))
				.isInstanceOf(TenantException.class).hasMessageContaining("block comment");
	}
}
