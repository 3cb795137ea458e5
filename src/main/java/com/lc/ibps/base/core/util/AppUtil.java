/*
 * Keeps the Spring application context in a static field once Spring injects it, so static helpers
 * can fetch beans and environment properties from code the container does not manage. Every helper
 * reads that field, so calling one before the context is set throws a NullPointerException.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring上下文工具类
 */
@Component
public class AppUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		AppUtil.context = applicationContext;
	}

	public static <T> T getBean(Class<T> beanClass) {
		return context.getBean(beanClass);
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
		return context.getEnvironment().getProperty(key, targetType, defaultValue);
	}

	/**
	 * 第一个激活的profile，没有时为default
	 */
	public static String getProfilesActive() {
		String[] profiles = context.getEnvironment().getActiveProfiles();
		// With active profiles dev and test, dev is returned; with none active, default is
		// returned.
		return profiles.length > 0 ? profiles[0] : "default";
	}
}
