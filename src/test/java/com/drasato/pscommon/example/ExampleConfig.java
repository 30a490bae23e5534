/*
 * Wires the example and the tests: a routing data source over master and slave connections, and a
 * MyBatis session factory with EntityResultInterceptor as its plugin. It also adds a JDBC
 * transaction manager on that same routing source and a DataSourceAspect using that manager.
 * AspectJ auto-proxying lets the aspect wrap annotated beans and scanned mappers.
 */
package com.drasato.pscommon.example;

import com.drasato.pscommon.aop.DataSourceAspect;
import com.drasato.pscommon.aop.DynamicDataSource;
import com.drasato.pscommon.mybatis.EntityResultInterceptor;

import java.util.Map;
import javax.sql.DataSource;

import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * 主从库：系统属性 ps.master.url、ps.slave.url(默认同主库)
 */
@Configuration
@EnableAspectJAutoProxy
@MapperScan(basePackageClasses = UserMapper.class)
public class ExampleConfig {

    @Bean
    public DataSource dataSource() {
        String master = System.getProperty("ps.master.url", "jdbc:mariadb://127.0.0.1:3306/ps_master");
        DataSource masterSource = new DriverManagerDataSource(master, "pscommon", "pscommon");
        DynamicDataSource dataSource = new DynamicDataSource();
        // The keys must equal the DataSourceType names, because the aspect stores enum names.
        // Without ps.slave.url, both keys reach the same database.
        dataSource.setTargetDataSources(Map.of("MASTER", masterSource,
                "SLAVE", new DriverManagerDataSource(System.getProperty("ps.slave.url", master), "pscommon", "pscommon")));
        // The default serves threads whose key is null, such as calls made outside any annotated
        // method.
        dataSource.setDefaultTargetDataSource(masterSource);
        return dataSource;
    }

    @Bean
    public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPlugins(new EntityResultInterceptor());
        return factory;
    }

    @Bean
    public PlatformTransactionManager transactionManager(DataSource dataSource) {
        // The manager sits on the routing source, not on master directly, so a transaction follows
        // whatever key the aspect has set.
        return new DataSourceTransactionManager(dataSource);
    }

    @Bean
    public DataSourceAspect dataSourceAspect(PlatformTransactionManager transactionManager) {
        return new DataSourceAspect(transactionManager);
    }
}
