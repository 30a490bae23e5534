/*
 * Each thread sees only its own key. The class offers no remove, so callers such as
 * DataSourceAspect write the earlier value back themselves.
 */
package com.drasato.pscommon.aop;

/**
 * 当前线程的数据源标识：DataSourceType的名称或指定数据源的名称，未设置时用默认数据源
 */
public class DynamicDataSourceHolder {

    private static final ThreadLocal<String> DATA_SOURCE = new ThreadLocal<>();

    public static String getDataSouce() {
        return DATA_SOURCE.get();
    }

    public static void setDataSource(String dataSource) {
        DATA_SOURCE.set(dataSource);
    }
}
