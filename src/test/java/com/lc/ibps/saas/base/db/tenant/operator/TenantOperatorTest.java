/*
 * Exercises ds mode, where each tenant gets its own MySQL database, through the beans the
 * application starts with and with db.tenant.prefix=Saas-T. It covers a create followed by a drop,
 * and a duplicate create whose failure removes the schema. It also covers a drop on an unknown
 * data source, which must throw the StateEnum drop code, and a filter that routes creation to the
 * data source named in the header. Databases left over from earlier runs are dropped before each
 * test.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.filter.DataSourceFilter;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.ServletException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * "ds" mode and the data source filter, through the beans that the start makes.
 */
@SpringBootTest(properties = "db.tenant.prefix=Saas-T")
class TenantOperatorTest {

	@Autowired
	private ITenantOperator tenantOperator;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@BeforeEach
	void dropLeftovers() {
		for (String identify : new String[] {"ds_1", "dup", "f_1", "f_2"}) {
			// These names use the expected form saas_t_default_<identify>_platform, with each
			// identify already lowered and underscored, so f-1 appears as f_1.
			jdbcTemplate.execute("DROP DATABASE IF EXISTS saas_t_default_" + identify + "_platform");
		}
	}

	private SchemaCreateEntity entity(String tenantId, String identify) {
		SchemaCreateEntity entity = new SchemaCreateEntity();
		entity.setTenantId(tenantId);
		entity.setIdentify(identify);
		return entity;
	}

	private boolean schemaExists(String schema) {
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?",
				Integer.class, schema) > 0;
	}

	@Test
	void createAndDropSchema() {
		List<SchemaResultEntity> result = tenantOperator.createTenant(entity("t1", "Ds-1"));

		assertThat(result).hasSize(1);
		String schema = result.get(0).getSchema();
		// The prefix Saas-T and identify Ds-1 come out lowered with dashes turned to underscores,
		// as saas_t and ds_1, followed by platform, the default provider id.
		assertThat(schema).isEqualTo("saas_t_default_ds_1_platform");
		// The creation script must leave exactly one row in the new schema's t_tenant_setting.
		assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + schema + ".t_tenant_setting", Integer.class)).isEqualTo(1);

		tenantOperator.dropTenant(result);
		assertThat(schemaExists(schema)).isFalse();
	}

	@Test
	void failedCreateIsDroppedAgain() {
		// The first create succeeds and leaves its schema in place.
		tenantOperator.createTenant(entity("t2", "dup"));

		// A second create with the same identify must fail, and the check below requires that the
		// failure also removes the database, including the one made by the first call.
		assertThrows(TenantException.class, () -> tenantOperator.createTenant(entity("t2", "dup")));
		assertThat(schemaExists("saas_t_default_dup_platform")).isFalse();
	}

	@Test
	void failedDropThrowsStateCode() {
		// noSuchDataSource names no bean, and the parameter array is null.
		SchemaResultEntity unknown = new SchemaResultEntity("t3", "platform", "ds", "noSuchDataSource", "saas_t_default_x_platform", null);

		NotRequiredI18nException e = assertThrows(NotRequiredI18nException.class,
				() -> tenantOperator.dropTenant(Collections.singletonList(unknown)));
		// The failure must carry code 6140001, the drop error, not merely some exception.
		assertThat(e.getCode()).isEqualTo(StateEnum.ERROR_SAAS_TENANT_DROP_INTERNAL.getCode());
	}

	@Test
	void filterSendsTenantsToHeaderDataSource(@Autowired FilterRegistrationBean<Filter> permissionValidatorRegistration,
			@Autowired ConfigurableApplicationContext context) throws Exception {
		// Makes tenantDs a second name for the dataSource bean, so the header alias resolves to a
		// real DataSource.
		context.getBeanFactory().registerAlias("dataSource", "tenantDs");
		Filter filter = permissionValidatorRegistration.getFilter();
		List<SchemaResultEntity> result = new ArrayList<>();

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("dsAlias", "tenantDs");
		// With the header present, creation runs inside the filter and must record tenantDs as its
		// alias.
		filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> result.addAll(tenantOperator.createTenant(entity("t4", "f-1"))));
		// Without a header, the default strategy falls back to dataSource.
		filter.doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), (req, res) -> result.addAll(tenantOperator.createTenant(entity("t5", "f-2"))));
		// Drops both tenants so that no databases outlive the test.
		tenantOperator.dropTenant(result);

		assertThat(result).extracting(SchemaResultEntity::getDsAlias).containsExactly("tenantDs", "dataSource");
		// After each filter call, the thread's alias must be cleared.
		assertThat(DataSourceFilter.getDsAlias()).isNull();

		// A chain that throws must still leave the alias cleared, which is checked again below.
		assertThrows(ServletException.class, () -> filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
			throw new ServletException("chain failed");
		}));
		assertThat(DataSourceFilter.getDsAlias()).isNull();
	}
}
