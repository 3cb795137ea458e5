/*
 * Turns a data source bean name into a JdbcTemplate over that DataSource.
 */
package com.lc.ibps.base.db.jdbc;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 按数据源别名提供JdbcTemplate
 */
@Component
public class JdbcTemplateProvider {

	private final ApplicationContext context;

	public JdbcTemplateProvider(ApplicationContext context) {
		this.context = context;
	}

	/**
	 * @param dsAlias 数据源bean名称
	 */
	public JdbcTemplate getJdbcTemplate(String dsAlias) {
		// The bean is looked up on every call and nothing is cached, so each call builds a new
		// template; a name with no DataSource bean makes getBean throw.
		return new JdbcTemplate(context.getBean(dsAlias, DataSource.class));
	}
}
