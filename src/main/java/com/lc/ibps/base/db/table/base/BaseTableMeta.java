/*
 * Reads the table and column names of the connection's current catalog through JDBC
 * DatabaseMetaData, on one connection borrowed through the JdbcTemplate. Tables are collected
 * first, and their columns are then fetched with one metadata query per table.
 */
package com.lc.ibps.base.db.table.base;

import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 读取数据源当前库的表结构
 */
public class BaseTableMeta {

	private final JdbcTemplate jdbcTemplate;

	public BaseTableMeta(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 当前库的表及其列，name为null时取全部表
	 */
	public List<Table> getTableModelByName(String name) {
		return jdbcTemplate.execute((ConnectionCallback<List<Table>>) connection -> {
			DatabaseMetaData metaData = connection.getMetaData();
			String catalog = connection.getCatalog();
			List<Table> tables = new ArrayList<>();
			// A null name becomes %, which matches every table; a non-null name is a pattern, so %
			// and _ inside it act as wildcards. Only type TABLE is listed, which leaves out views.
			try (ResultSet rs = metaData.getTables(catalog, null, name == null ? "%" : name, new String[] {"TABLE"})) {
				while (rs.next()) {
					tables.add(new Table(rs.getString("TABLE_NAME")));
				}
			}
			// Columns are read after the table result set has closed, so only one metadata result
			// set is open at a time.
			for (Table table : tables) {
				try (ResultSet rs = metaData.getColumns(catalog, null, table.getName(), "%")) {
					while (rs.next()) {
						table.getColumnList().add(new Column(rs.getString("COLUMN_NAME")));
					}
				}
			}
			return tables;
		});
	}
}
