/*
 * Runtime method annotation carrying only a master/slave type; BaseMapper marks its writes with
 * the MASTER default and its reads with SLAVE.
 */
package com.drasato.pscommon.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过标注@VPSDataSource的方式标识当前的数据源来选择主从数据源进行切换
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VPSDataSource {

    DataSourceType value() default DataSourceType.MASTER;

}
