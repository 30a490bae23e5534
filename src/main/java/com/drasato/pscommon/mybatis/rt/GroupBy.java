/*
 * This is passed in param3 to findGroupByOrderLimit, whose LIMIT placeholders read the bound
 * through this object. The arrays are stored as passed, not copied.
 */
package com.drasato.pscommon.mybatis.rt;

/**
 * 分组：group by 的实体属性，其后的定序与范围(可为null)
 */
public class GroupBy {

    public final String[] properties;
    public final ResultOrder[] orders;
    public final ResultBound bound;

    public GroupBy(String[] properties, ResultOrder[] orders, ResultBound bound) {
        this.properties = properties;
        this.orders = orders;
        this.bound = bound;
    }
}
