/*
 * Thin wrappers over Hutool StrUtil; build joins its arguments with no separator.
 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return StrUtil.isBlank(str);
	}

	/**
	 * 拼接字符串
	 */
	public static String build(Object... objs) {
		// For example, build("a", 1, "b") yields a1b.
		return StrUtil.join("", objs);
	}
}
