package com.lc.ibps.base.framework.table;

/**
 * 通用DAO
 */
public interface ICommonDao<T> {
}
