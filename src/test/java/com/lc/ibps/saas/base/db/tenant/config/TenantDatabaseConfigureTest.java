/*
 * Checks the tenant configuration. With the full application, the test finds a MySQL tenant
 * operator, a tenantSchemaProcess bean and a filter registration that wraps DataSourceFilter. With
 * com.lc.db.mybatis.enabled=false and only TenantDatabaseConfigure loaded, none of the three beans
 * may exist.
 */
package com.lc.ibps.saas.base.db.tenant.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.lc.ibps.saas.base.db.tenant.filter.DataSourceFilter;
import com.lc.ibps.saas.base.db.tenant.operator.impl.MysqlTenantOperator;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class TenantDatabaseConfigureTest {

	@Autowired
	private ApplicationContext context;

	@Test
	void startMakesEveryBean() {
		assertThat(context.getBean("tenantOperator")).isInstanceOf(MysqlTenantOperator.class);
		assertThat(context.containsBean("tenantSchemaProcess")).isTrue();
		FilterRegistrationBean<?> registration = context.getBean("permissionValidatorRegistration", FilterRegistrationBean.class);
		assertThat(registration.getFilter()).isInstanceOf(DataSourceFilter.class);
		assertThat(registration.getUrlPatterns()).containsExactly("/*");
	}

	@Test
	void disabledMakesNone() {
		// A bare web context runner loads only this configuration class, so the disabled property
		// alone decides whether the beans appear.
		new WebApplicationContextRunner().withUserConfiguration(TenantDatabaseConfigure.class)
				.withPropertyValues("com.lc.db.mybatis.enabled=false")
				.run(ctx -> assertThat(ctx).doesNotHaveBean("tenantOperator")
						.doesNotHaveBean("tenantSchemaProcess").doesNotHaveBean("dataSourceFilter"));
	}
}
