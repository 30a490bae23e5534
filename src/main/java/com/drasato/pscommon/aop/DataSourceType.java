/*
 * ExampleConfig registers its target data sources under these two exact names.
 */
package com.drasato.pscommon.aop;

/**
 * 主从数据源标识，其名称即DynamicDataSource中的数据源key
 */
public enum DataSourceType {
    MASTER, SLAVE
}
