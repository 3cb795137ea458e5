package com.lc.ibps.saas.base.db.tenant.operator;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;

/**
 * 租户处理接口
 */
public interface ITenantOperator {

	/**
	 * 创建租户空间
	 */
	List<SchemaResultEntity> createTenant(SchemaCreateEntity param);

	/**
	 * 删除租户空间
	 */
	void dropTenant(List<SchemaResultEntity> param);
}
