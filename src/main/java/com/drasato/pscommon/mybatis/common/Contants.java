/*
 * String constants for the MyBatis layer: a mapper tag, an underscore separator, a marker and one
 * distinct key per generated SQL operation.
 */
package com.drasato.pscommon.mybatis.common;

/**
 * @desc Mybatis常量 设置部分配置常量
 */
public class Contants {
    public static final String SQL_TEMP = "MAPPER";
    public static final String __ = "_";

    public static final String MARK = ">>";

    public static final String SAVE = "SAVE";
    public static final String BATCH_SAVE = "BATCH_SAVE";
    public static final String DELETE_BY_ID = "DELETE_BY_ID";
    /**
     * The value is UPDATE_BY_ID; FIND_ALL_COLUMNS and FINDORDERLIMIT likewise hold values unlike
     * their names.
     */
    public static final String UPDATE = "UPDATE_BY_ID";
    public static final String FIND_BY_ID = "FIND_BY_ID";
    /**
     * FIND_ALL is a prefix of FIND_ALL_SELECT_COLUMNS, so prefix-based matching would confuse
     * these keys.
     */
    public static final String FIND_ALL = "FIND_ALL";
    public static final String FIND_ALL_COLUMNS = "FIND_ALL_SELECT_COLUMNS";
    /**
     * The trailing dollar sign is special in regular expressions and in Matcher replacement
     * strings.
     */
    public static final String FIND = "FIND$";
    public static final String FINDORDER = "FINDORDER";
    public static final String FINDORDERLIMIT = "FINDLIMIT";
    public static final String FINDINPAGE = "FINDINPAGE";
    public static final String UPDATE_BY_FILTER = "UPDATE_BY_FILTER";
    public static final String UPDATE_ALL_COLUMNS_BY_FILTER = "UPDATE_ALL_COLUMNS_BY_FILTER";
    public static final String UPDATE_SOME_COLUMNS_BY_FILTER = "UPDATE_SOME_COLUMNS_BY_FILTER";
    public static final String UPDATE_BY_SELECTIVE = "UPDATE_BY_SELECTIVE";
    public static final String FIND_COUNT = "FIND_COUNT";
    public static final String DELETE_BY_SELECTIVE = "DELETE_BY_SELECTIVE";

    public static final String FIND_GROUPBY_ORDER_LIMIT = "FIND_GROUPBY_ORDER_LIMIT";

}
