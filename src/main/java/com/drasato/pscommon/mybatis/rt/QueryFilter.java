/*
 * A filter is either a leaf (property, operator, value) or a group (filters only). DyncSqlProvider
 * picks the case by checking whether filters is null, so a group's leaf fields are ignored. All
 * fields are public and mutable, and or() flags this instance and returns it, so it can be used
 * inline in array literals.
 */
package com.drasato.pscommon.mybatis.rt;

/**
 * 查询条件：实体属性与值的比较，或括号内的一组条件；与前一条件以and连接，or()后以or连接
 * 例如 where A and B or (C and D)
 */
public class QueryFilter {

    /**
     * 比较方式，%s为参数；LIKE 两端匹配
     */
    public enum Operator {
        EQ("= %s"), NE("<> %s"), GT("> %s"), GE(">= %s"), LT("< %s"), LE("<= %s"), LIKE("LIKE CONCAT('%%', %s, '%%')");

        public final String sql;

        Operator(String sql) {
            this.sql = sql;
        }
    }

    public String property;
    public Operator operator;
    public Object value;
    public QueryFilter[] filters;
    public boolean or;

    public QueryFilter(String property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    /**
     * 括号内的一组条件
     */
    public QueryFilter(QueryFilter... filters) {
        this.filters = filters;
    }

    public QueryFilter or() {
        this.or = true;
        return this;
    }
}
