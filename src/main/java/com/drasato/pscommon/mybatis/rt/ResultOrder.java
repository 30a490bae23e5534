/*
 * The property is mapped to its column when SQL is built. An unknown property throws
 * IllegalArgumentException at that point.
 */
package com.drasato.pscommon.mybatis.rt;

/**
 * 结果集定序：按实体属性升序(asc)或降序
 */
public class ResultOrder {

    public final String property;
    public final boolean asc;

    public ResultOrder(String property, boolean asc) {
        this.property = property;
        this.asc = asc;
    }
}
