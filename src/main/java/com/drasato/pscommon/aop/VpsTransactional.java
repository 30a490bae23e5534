/*
 * Runtime method-level annotation holding one data source type, MASTER unless given otherwise.
 */
package com.drasato.pscommon.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VpsTransactional {

    DataSourceType value() default DataSourceType.MASTER;
}
