/*
 * Reads the tenant provider id from db.tenant.provider-id, defaulting to platform.
 */
package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 租户工具类
 */
public class TenantUtil {

	public static String getProviderId() {
		return AppUtil.getProperty("db.tenant.provider-id", "platform");
	}
}
