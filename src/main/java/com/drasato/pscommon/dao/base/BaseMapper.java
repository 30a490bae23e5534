package com.drasato.pscommon.dao.base;

import com.drasato.pscommon.aop.DataSourceType;
import com.drasato.pscommon.aop.VPSDataSource;
import com.drasato.pscommon.mybatis.provider.DyncSqlProvider;
import com.drasato.pscommon.mybatis.rt.GroupBy;
import com.drasato.pscommon.mybatis.rt.Page;
import com.drasato.pscommon.mybatis.rt.QueryFilter;
import com.drasato.pscommon.mybatis.rt.ResultBound;
import com.drasato.pscommon.mybatis.rt.ResultOrder;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.SelectKey;
import org.apache.ibatis.annotations.SelectProvider;

/**
 * @desc 动态生成sql语句
 */
public interface BaseMapper {

    /**
     * 默认请求主库
     * 创建entity 实体对象信息
     * @param entity     保存当前的Entity 实体对象信息
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "save")
    <T> void save(T entity);

    /**
     * 默认请求主库
     * 批量保存entity实体对象
     * @param entities
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "batchSave")
    <T> void batchSaveBase(List<T> entities);

    /**
     * 默认请求主库
     * 创建entity 实体对象信息
     * @return Long 并且获取对象Entity传入的id
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "save")
    @SelectKey(before = false, keyProperty = "id", resultType = Long.class, statement = "SELECT LAST_INSERT_ID()")
    <T> Long saveReturnId(T entity);

    /**
     * 根据默认的实体自身 id 作为查询语句的参数进行修改 假定默认的实体对象，必须保留id 为当前选中的依据,强制请求默认主库
     *
     * @param <T>
     * @param entity
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "update")
    <T> void update(T entity);

    /**
     * 根据主键id删除entity 实体对象信息 强制请求主库
     *
     * @param clazz 实体类型
     * @param id    id
     */
    @VPSDataSource
    @DeleteProvider(type = DyncSqlProvider.class, method = "deleteById")
    <T, ID> void deleteById(Class<T> clazz, ID id);

    /**
     * 根据主键id查询单个entity 实体对象信息 强制请求slave库
     *
     * @param id       id
     * @param <T>entity
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findById")
    <T, ID> T findById(Class<T> clazz, ID id);

    /**
     * 根据主键id PK 定位单个entity 实体对象信息 强制请求slave库
     *
     * @param id       id
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findById")
    <T, ID> T findByIdSelectColumns(Class<T> clazz, ID id, List<String> selcolumns);

    /**
     * 查询所有 强制请求slave库
     *
     * @return
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findAll")
    <T> List<T> findAll(Class<T> clazz);

    /**
     * 查询所有 强制请求slave库
     *
     * @return
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findAllSelectColumns")
    <T> List<T> findAllSelectColumns(Class<T> clazz, List<String> selcolumnlist);

    /**
     * 按照查询条件查询配置所有实体列表 强制请求slave库
     *
     * @param filters ， 支持两端匹配
     * @param <T> select * from table where A and B or (C and D)
     * @return List<T> List<T>
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "find")
    <T> List<T> find(Class<T> clazz, QueryFilter[] filters);

    /**
     * Same query as find, but only the columns in selcolumnlist are selected; it shares the find
     * provider method, so that method must handle both parameter sets. Reads go to the slave
     * library and may lag behind writes just made on the master.
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "find")
    <T> List<T> findSelectColumns(Class<T> clazz, QueryFilter[] filters, List<String> selcolumnlist);

    /**
     * 按照查询条件统计实体数量 强制请求slave库
     *
     * @param filters ， 支持两端匹配
     * @return Integer
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findCount")
    @ResultType(Integer.class)
    <T> Integer findCount(Class<T> clazz, QueryFilter[] filters);

    /**
     * 按照查询条件查询配置所有实体列表 并且进行结果集定序 强制请求slave库
     * @param resultorders ， 支持两端匹配
     * select * from table where A and B or (C and D) order by name desc==asc，age desc==asc
     * @return List<T>
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrder")
    <T> List<T> findOrder(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders);

    /**
     * Same as findOrder but selects only the listed columns; shares the findOrder provider method,
     * so the extra selcolumnlist parameter is optional there.
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrder")
    <T> List<T> findOrderSelectColumns(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders, List<String> selcolumnlist);

    /**
     * 按照查询条件查询配置所有实体列表 限定取index起始到 pagesize条数据 强制请求slave库
     *
     * @param resultorders ， 支持两端匹配
     * @param limit                        select * from table where A and B or (C and D)  order by name desc==asc，age desc==asc,limit start,pagesize
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrderLimit")
    <T> List<T> findOrderLimit(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders, ResultBound limit);

    /**
     * Same as findOrderLimit but selects only the listed columns; it is routed to the slave
     * library and shares the findOrderLimit provider.
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrderLimit")
    <T> List<T> findOrderLimitSelectColumns(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders, ResultBound limit, List<String> selcolumnlist);

    /**
     * 按照查询条件分页查询实体列表 限定取index起始到 pagesize条数据 强制请求slave库
     *
     * @param resultorders ， 支持两端匹配
     * @param limit                        select * from table where A and B or (C and D)  order by name desc==asc，age desc==asc,limit start,pagesize
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrderLimitInpage")
    <T> Page<T> findOrderLimitInpage(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders, ResultBound limit);

    /**
     * Paged query returning a Page, limited to the columns in selcolumnlist; shares the
     * findOrderLimitInpage provider and reads from the slave library.
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findOrderLimitInpage")
    <T> Page<T> findOrderLimitInpageSelectColumns(Class<T> clazz,  QueryFilter[] filters, ResultOrder[] resultorders, ResultBound limit, List<String> selcolumnlist);

    /**
     *
     * entity 为 非NUll属性值的更新 强制请求 主库 filter
     * 例如:update base_user set name="B" ,age = 19 where age=32 and name="A"
     * @param <T>
     * @param entity
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "updateByFilter")
    <T> void updateByFilter(T entity, QueryFilter[] filters);

    /**
     * all属性值的更新 强制请求 主库 filter
     * 例如:update base_user set age = NULL  ,name = NULL  where age=32 and name="A"
     * @param <T>
     * @param entity
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "updateAllColumnsByFilter")
    <T> void updateAllColumnsByFilter(T entity, QueryFilter[] filters);

    /**
     * 指定属性名 values 的更新 强制请求 主库 filter
     * 例如:update base_user set name="B" ,age = 19 where age=32 and name="A"
     * @param <T>
     * @param values 要更新的属性名与值
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "updateSomeColumnsByFilter")
    <T> void updateSomeColumnsByFilter(Class<T> clazz, QueryFilter[] filters, Map<String,Object> values);

    /**
     * 设置entity 实体对象信息 中的非NULL值的属性  查询条件为 conditions
     *
     * @param entity            保存当前的Entity 实体对象信息
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "updateBySelective")
    <T> void updateBySelective(T entity, QueryFilter[] conditions);


    /**
     * 设置删除条件为 filter
     *
     * @param filters            删除条件
     */
    @VPSDataSource
    @InsertProvider(type = DyncSqlProvider.class, method = "deleteBySelective")
    <T> void deleteBySelective(Class<T> clazz, QueryFilter[] filters);


    /**
     * 按照查询条件查询配置所有实体列表 并分组 强制请求slave库 返回集合
     *
     * @param groupBy 分组设置
     * @param filters select * from table where A and B or (C and D)
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findGroupByOrderLimit")
    <T> List<T> findGroupBy(Class<T> clazz, QueryFilter[] filters, GroupBy groupBy);

    /**
     * Grouped query limited to the listed columns; it uses the same findGroupByOrderLimit provider
     * as findGroupBy, and runs on the slave library.
     */
    @VPSDataSource(DataSourceType.SLAVE)
    @SelectProvider(type = DyncSqlProvider.class, method = "findGroupByOrderLimit")
    <T> List<T> findGroupBySelectColumns(Class<T> clazz, QueryFilter[] filters, GroupBy groupBy, List<String> selcolumnlist);


}
