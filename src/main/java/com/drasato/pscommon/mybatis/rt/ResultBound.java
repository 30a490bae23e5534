/*
 * Both values bind as parameters: start rows are skipped, then at most pagesize rows are returned.
 * ResultBound(2, 2) yields the third and fourth rows.
 */
package com.drasato.pscommon.mybatis.rt;

/**
 * 结果集范围：limit start,pagesize
 */
public class ResultBound {

    public final int start;
    public final int pagesize;

    public ResultBound(int start, int pagesize) {
        this.start = start;
        this.pagesize = pagesize;
    }
}
