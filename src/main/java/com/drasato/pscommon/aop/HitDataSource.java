/*
 * Method-level runtime annotation that says which data source a call should use, either by
 * master/slave type or by an explicit name.
 */
package com.drasato.pscommon.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过标注@HitDataSource的方式标识当前的数据源来选择主从数据源进行切换
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HitDataSource {

    /**
     * Master/slave choice, MASTER when not set.
     */
    DataSourceType value() default DataSourceType.MASTER;

    /**
     * 是否采用指定数据源
     *
     * @return
     */
    boolean useName() default false;

    /**
     * 指定数据源名称
     *
     * @return
     */
    String datasource() default "";
}
