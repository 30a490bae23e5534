/*
 * The list elements are the page's rows. total starts at 0 until EntityResultInterceptor assigns
 * it.
 */
package com.drasato.pscommon.mybatis.rt;

import java.util.ArrayList;

/**
 * 分页结果：当前页的实体，及符合查询条件的总条数
 */
public class Page<T> extends ArrayList<T> {

    public int total;
}
