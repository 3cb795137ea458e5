/*
 * Supplies the default data source strategy, which ignores providerId and returns the alias the
 * filter bound to the thread, or dataSource when that alias is null or blank.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.saas.base.db.tenant.filter.DataSourceFilter;

/**
 * 数据源选择策略工厂
 */
public class DataSourceSelectorStrategyFactory {

	/**
	 * 默认策略：当前请求绑定的数据源别名，否则为dataSource
	 */
	public static IDataSourceSelectorStrategy load() {
		return providerId -> {
			String dsAlias = DataSourceFilter.getDsAlias();
			return StringUtil.isBlank(dsAlias) ? "dataSource" : dsAlias;
		};
	}
}
