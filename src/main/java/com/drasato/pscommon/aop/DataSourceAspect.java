/*
 * Three around-advices share one helper, and each resolves a data-source key from its annotation.
 * The helper swaps the thread's key in DynamicDataSourceHolder for the length of the call.
 * Afterwards it puts back whatever key was there before, so nested annotated calls unwind in
 * order. With the transactional advice, the helper also opens a default-settings transaction on
 * the injected manager after the key is set. It commits when the call returns normally and rolls
 * back on any throwable, which is then rethrown unchanged.
 */
package com.drasato.pscommon.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * 按@VPSDataSource、@HitDataSource、@VpsTransactional设置方法执行期间的数据源标识；@VpsTransactional另在该数据源的一个事务中执行
 */
@Aspect
public class DataSourceAspect {

    private final PlatformTransactionManager transactionManager;

    public DataSourceAspect(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Around("@annotation(dataSource)")
    public Object vpsDataSource(ProceedingJoinPoint point, VPSDataSource dataSource) throws Throwable {
        return proceed(point, dataSource.value().name(), false);
    }

    @Around("@annotation(dataSource)")
    public Object hitDataSource(ProceedingJoinPoint point, HitDataSource dataSource) throws Throwable {
        // When useName is true, the literal string wins over the enum constant. For example,
        // useName = true with datasource = "SLAVE" yields "SLAVE", and the default value is then
        // ignored.
        return proceed(point, dataSource.useName() ? dataSource.datasource() : dataSource.value().name(), false);
    }

    @Around("@annotation(transactional)")
    public Object vpsTransactional(ProceedingJoinPoint point, VpsTransactional transactional) throws Throwable {
        return proceed(point, transactional.value().name(), true);
    }

    private Object proceed(ProceedingJoinPoint point, String dataSource, boolean transactional) throws Throwable {
        String previous = DynamicDataSourceHolder.getDataSouce();
        // The key is set before getTransaction, so the connection the transaction obtains is
        // looked up while the chosen key is in effect.
        DynamicDataSourceHolder.setDataSource(dataSource);
        try {
            if (!transactional) {
                return point.proceed();
            }
            TransactionStatus status = transactionManager.getTransaction(TransactionDefinition.withDefaults());
            Object result;
            try {
                result = point.proceed();
            } catch (Throwable e) {
                transactionManager.rollback(status);
                throw e;
            }
            transactionManager.commit(status);
            return result;
        } finally {
            // The key is restored rather than cleared, so an outer annotated call keeps its own
            // key after an inner one returns. A previous value of null restores the default
            // source.
            DynamicDataSourceHolder.setDataSource(previous);
        }
    }
}
