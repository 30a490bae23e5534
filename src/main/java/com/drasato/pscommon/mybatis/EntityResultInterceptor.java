/*
 * Arguments arrive as MyBatis passes them to Executor, and their count tells which intercepted
 * signature fired: two for update, four for query. For Object-typed queries, the interceptor
 * builds a copy of the MappedStatement with a result map for the requested class. It swaps that
 * copy into the invocation arguments so the real query runs with it. For paged statements, it then
 * runs a second query through the target executor with the same parameter object to fill
 * Page.total.
 */
package com.drasato.pscommon.mybatis;

import com.drasato.pscommon.mybatis.rt.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * @desc 结果类型为Object的查询改按第一个参数的实体Class映射；findOrderLimitInpage*的Page由findCount设置总数；saveReturnId返回实体的id
 */
@Intercepts({@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class EntityResultInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        if (args.length == 2) {
            Object count = invocation.proceed();
            // By the time proceed returns, the generated key has been written into the entity
            // under the statement's first key property. It is read as a Long and narrowed with
            // toIntExact, which throws ArithmeticException above Integer.MAX_VALUE.
            return ms.getId().endsWith(".saveReturnId") ? Math.toIntExact((Long) SystemMetaObject.forObject(args[1]).getValue(ms.getKeyProperties()[0])) : count;
        }
        // Multi-argument mapper calls pass a map keyed param1, param2, and so on. Single-argument
        // calls such as findAll(User.class) pass the argument itself.
        Object first = args[1] instanceof Map<?, ?> params && params.containsKey("param1") ? params.get("param1") : args[1];
        if (ms.getResultMaps().get(0).getType() != Object.class || !(first instanceof Class<?> clazz)) {
            return invocation.proceed();
        }
        ResultMap resultMap = new ResultMap.Builder(ms.getConfiguration(), ms.getId() + "-" + clazz.getName(), clazz, new ArrayList<>()).build();
        // The copy keeps the id, SQL source and command type but carries only the new result map.
        // Writing it into args makes proceed use it, and ms itself is left unchanged.
        args[0] = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(), ms.getSqlSource(), ms.getSqlCommandType())
                .resultMaps(List.of(resultMap)).build();
        List<?> rows = (List<?>) invocation.proceed();
        if (!ms.getId().contains(".findOrderLimitInpage")) {
            return rows;
        }
        Page<Object> page = new Page<>();
        page.addAll(rows);
        // For example, "x.UserMapper.findOrderLimitInpageSelectColumns" becomes
        // "x.UserMapper.findCount".
        MappedStatement count = ms.getConfiguration().getMappedStatement(ms.getId().replaceAll("\\.findOrderLimitInpage.*", ".findCount"));
        // The same parameter map is passed, so the count binds the same filters. findCount's SQL
        // has no LIMIT, so total counts every match, not just the page.
        page.total = (Integer) ((Executor) invocation.getTarget()).query(count, args[1], RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER).get(0);
        return page;
    }
}
