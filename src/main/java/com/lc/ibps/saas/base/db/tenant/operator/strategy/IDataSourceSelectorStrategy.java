package com.lc.ibps.saas.base.db.tenant.operator.strategy;

/**
 * 数据源选择策略
 */
public interface IDataSourceSelectorStrategy {

	/**
	 * 计算租户的数据源别名
	 */
	String calcDsAlias(String providerId);
}
