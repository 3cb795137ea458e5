/*
 * Builds a table metadata reader for the named data source, taking the JdbcTemplateProvider from
 * the static context.
 */
package com.lc.ibps.base.db.util;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.table.base.BaseTableMeta;

/**
 * 表结构工具类
 */
public class TableMetaUtil {

	public static BaseTableMeta getTableMetaByDsAlias(String dsAlias) {
		return new BaseTableMeta(AppUtil.getBean(JdbcTemplateProvider.class).getJdbcTemplate(dsAlias));
	}
}
