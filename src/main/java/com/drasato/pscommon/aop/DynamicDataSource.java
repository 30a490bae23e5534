/*
 * Routes each connection request to the target data source registered under the key that
 * DynamicDataSourceHolder currently reports, via AbstractRoutingDataSource.
 */
package com.drasato.pscommon.aop;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

    /**
     * 动态数据源标记的方式利用于设置数据源的切换规则
     *
     * @return
     */
    @Override
    protected Object determineCurrentLookupKey() {
        //从DynamicDataSourceHolder取当前数据源标识
        return DynamicDataSourceHolder.getDataSouce();
    }

}
