/*
 * Delegates emptiness checks to Hutool's ObjectUtil.isEmpty, which treats null as empty.
 */
package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * 对象工具类
 */
public class BeanUtils {

	public static boolean isEmpty(Object o) {
		return ObjectUtil.isEmpty(o);
	}
}
