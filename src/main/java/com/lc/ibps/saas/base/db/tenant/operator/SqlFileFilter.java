/*
 * Accepts only regular files whose names end in .sql; the check is case-sensitive.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import java.io.File;
import java.io.FileFilter;

/**
 * SQL文件过滤器
 */
public class SqlFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(".sql");
	}
}
