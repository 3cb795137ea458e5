/*
 * Spring configuration that is active unless com.lc.db.mybatis.enabled is set to something other
 * than true. It registers the tenant schema process and a tenant operator factory built from the
 * JDBC template, the common DAO and the dialect taken from the dialect factory. It also maps a
 * data source filter onto every request URL.
 */
package com.lc.ibps.saas.base.db.tenant.config;

import com.lc.ibps.base.db.table.factory.DialectFactoryBean;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.saas.base.db.tenant.factory.TenantOperatorFactoryBean;
import com.lc.ibps.saas.base.db.tenant.filter.DataSourceFilter;
import com.lc.ibps.saas.base.db.tenant.process.impl.DefaultTenantSchemaProcess;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 创建租户配置
 */
@Configuration
@ConditionalOnProperty(prefix = "com.lc.db.mybatis", name = {"enabled"}, havingValue = "true", matchIfMissing = true)
public class TenantDatabaseConfigure {

	/** 运行环境 */
	private Environment env;

	@Autowired
	public TenantDatabaseConfigure(Environment env) {
		super();
		this.env = env;
	}

	@Bean
	public DefaultTenantSchemaProcess tenantSchemaProcess() {
		return new DefaultTenantSchemaProcess();
	}

	@Bean
	public TenantOperatorFactoryBean tenantOperator(JdbcTemplate jdbcTemplate, ICommonDao<?> commonDao, DialectFactoryBean dialect) {

		TenantOperatorFactoryBean factory = new TenantOperatorFactoryBean();
		// The database type comes from db.dbType, falls back to mysql when the property is absent,
		// and is handed to the factory unchanged.
		String dbType = env.getProperty("db.dbType", "mysql");
		factory.setDbType(dbType);
		factory.setCommonDao(commonDao);
		factory.setJdbcTemplate(jdbcTemplate);
		try {
			// If the dialect cannot be obtained from its factory, the JVM is ended with status -1,
			// so the application does not start without one.
			factory.setDialect(dialect.getObject());
		} catch (Exception e) {
			System.exit(-1);
		}
		return factory;
	}

	@Bean
	public FilterRegistrationBean<Filter> permissionValidatorRegistration() {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
		// Inside a @Configuration class this call to the bean method normally returns the
		// container-managed filter rather than a fresh instance.
		registration.setFilter(dataSourceFilter());
		registration.addUrlPatterns("/*");
		registration.setName("dataSourceFilter");
		// Lower order values run earlier, so this filter runs after any registered filters with an
		// order below 5.
		registration.setOrder(5);
		return registration;
	}

	@Bean
	public Filter dataSourceFilter() {
		return new DataSourceFilter();
	}
}
