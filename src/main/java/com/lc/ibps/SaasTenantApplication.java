/*
 * Starts the Spring Boot application and adds two beans: a dialect factory whose database type
 * comes from the db.dbType property, and an ICommonDao that implements no methods.
 */
package com.lc.ibps;

import com.lc.ibps.base.db.table.factory.DialectFactoryBean;
import com.lc.ibps.base.framework.table.ICommonDao;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * 租户数据库后端启动类
 */
@SpringBootApplication
public class SaasTenantApplication {

	public static void main(String[] args) {
		SpringApplication.run(SaasTenantApplication.class, args);
	}

	@Bean
	public DialectFactoryBean dialectFactoryBean(Environment env) {
		DialectFactoryBean factory = new DialectFactoryBean();
		// A missing property falls back to mysql, which is the only type the factory accepts; any
		// other value fails once the dialect is requested.
		factory.setDbType(env.getProperty("db.dbType", "mysql"));
		return factory;
	}

	@Bean
	public ICommonDao<Object> commonDao() {
		return new ICommonDao<Object>() {};
	}
}
