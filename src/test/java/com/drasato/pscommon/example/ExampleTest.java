/*
 * Integration tests run against two MariaDB schemas through the real ExampleConfig context. Before
 * each test, both tables are reset to the same four users, so expected strings list them in
 * user_id order as name:age. Generated SQL is checked through the rows it reads or writes. Routing
 * is checked by making the slave table differ from master and seeing which one answers.
 */
package com.drasato.pscommon.example;

import static com.drasato.pscommon.mybatis.rt.QueryFilter.Operator.*;
import static org.junit.Assert.*;

import com.drasato.pscommon.aop.DataSourceType;
import com.drasato.pscommon.aop.DynamicDataSourceHolder;
import com.drasato.pscommon.aop.HitDataSource;
import com.drasato.pscommon.aop.VpsTransactional;
import com.drasato.pscommon.mybatis.rt.GroupBy;
import com.drasato.pscommon.mybatis.rt.Page;
import com.drasato.pscommon.mybatis.rt.QueryFilter;
import com.drasato.pscommon.mybatis.rt.ResultBound;
import com.drasato.pscommon.mybatis.rt.ResultOrder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.sql.DataSource;

import org.apache.ibatis.annotations.Select;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 主库 ps_master 与从库 ps_slave 在每个测试前有相同的行
 */
public class ExampleTest {

    /**
     * Each method reads the alphabetically greatest name, so the result shows which database
     * served the call.
     */
    public interface NameMapper {
        @HitDataSource(DataSourceType.SLAVE)
        @Select("SELECT MAX(name) FROM base_user")
        String slave();

        @HitDataSource(useName = true, datasource = "SLAVE")
        @Select("SELECT MAX(name) FROM base_user")
        String named();

        /**
         * The test expects master's rows from this method, so the annotation's default selects
         * master.
         */
        @HitDataSource
        @Select("SELECT MAX(name) FROM base_user")
        String master();
    }

    /**
     * Registered as a bean in start() so the aspect can proxy it. A Writer built with new would
     * bypass the advice.
     */
    public static class Writer {
        @Autowired
        UserMapper mapper;

        @VpsTransactional
        public void save(String name, boolean fail) {
            mapper.save(new User(name, 1));
            if (fail) {
                // The throw comes after the insert, so the rollback has a row to undo.
                throw new IllegalStateException(name);
            }
        }

        @VpsTransactional(DataSourceType.SLAVE)
        public void saveToSlave(String name) {
            mapper.save(new User(name, 1));
        }
    }

    private static AnnotationConfigApplicationContext context;
    private static UserMapper mapper;
    private static JdbcTemplate jdbc;

    /**
     * This matches both Ann rows, ages 31 and 20.
     */
    private static final QueryFilter[] ANNS = {new QueryFilter("name", EQ, "Ann")};
    /**
     * Age descending over the seed rows gives Bob 40, Ann 31, Ann 20, Cid 3.
     */
    private static final ResultOrder[] AGE_DESC = {new ResultOrder("age", false)};
    /**
     * Only name is selected, so age reads back null and prints as ":null".
     */
    private static final List<String> NAME = List.of("name");

    @BeforeClass
    public static void start() {
        // Set before the context so the dataSource bean reads it, and cleared afterwards so it
        // does not affect later contexts.
        System.setProperty("ps.slave.url", "jdbc:mariadb://127.0.0.1:3306/ps_slave");
        context = new AnnotationConfigApplicationContext(ExampleConfig.class, Writer.class);
        System.clearProperty("ps.slave.url");
        mapper = context.getBean(UserMapper.class);
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Before
    public void empty() {
        jdbc.update("DELETE FROM base_user");
        // The schema-qualified name reaches the slave table, even though jdbc uses the routing
        // source with no key and so lands on master.
        jdbc.update("DELETE FROM ps_slave.base_user");
        mapper.batchSaveBase(List.of(new User("Ann", 31), new User("Ann", 20), new User("Bob", 40), new User("Cid", 3)));
        // The copy includes user_id, so ids match across the two schemas.
        jdbc.update("INSERT INTO ps_slave.base_user SELECT * FROM base_user");
    }

    private static Long id(String name) {
        // MAX picks the newest row with that name, which matters after a second save of the same
        // name.
        return jdbc.queryForObject("SELECT MAX(user_id) FROM base_user WHERE name = ?", Long.class, name);
    }

    private static String rows() {
        return rows("base_user");
    }

    private static String rows(String table) {
        // Rows come back in user_id order, which is insertion order here. getObject keeps a null
        // age as null instead of 0.
        return names(jdbc.query("SELECT name, age FROM " + table + " ORDER BY user_id",
                (row, i) -> new User(row.getString(1), (Integer) row.getObject(2))));
    }

    private static String names(List<User> users) {
        return users.stream().map(user -> user.name + ":" + user.age).collect(Collectors.joining(" "));
    }

    @Test
    public void saveLeavesOutIdentityAndIgnorColumn() {
        User user = new User("Dan", 7);
        // The id is preset to show it is ignored: the @Identity column is absent from the INSERT,
        // so the database assigns a different id.
        user.id = 999L;
        user.remark = "not a column";
        mapper.save(user);
        assertEquals("Ann:31 Ann:20 Bob:40 Cid:3 Dan:7", rows());
        assertNotEquals(user.id, id("Dan"));
        // The first argument runs first: it inserts a second Dan row and returns its new id. Only
        // then does id("Dan") read that same maximum.
        assertEquals(mapper.saveReturnId(user), id("Dan"));
        assertEquals(id("Dan"), user.id);
    }

    @Test
    public void updateAndDeleteById() {
        User user = mapper.findById(User.class, id("Bob"));
        user.age = 41;
        mapper.update(user);
        mapper.deleteById(User.class, id("Cid"));
        assertEquals("Ann:31 Ann:20 Bob:41", rows());
    }

    @Test
    public void findByIdReadsTheAliasedId() {
        // findById selects user_id AS id, so the entity's id property is populated.
        assertEquals(id("Bob"), mapper.<User, Long>findById(User.class, id("Bob")).id);
        assertEquals("Bob:null", names(List.of(mapper.findByIdSelectColumns(User.class, id("Bob"), NAME))));
    }

    @Test
    public void findAll() {
        assertEquals(4, mapper.findAll(User.class).size());
        // Without ORDER BY, only the first entry is compared.
        assertEquals("Ann:null", names(mapper.findAllSelectColumns(User.class, NAME)).substring(0, 8));
    }

    @Test
    public void findAndCountLikeMatchesBothEnds() {
        QueryFilter[] filters = {new QueryFilter("name", LIKE, "o")};
        // LIKE becomes '%o%', and only Bob contains an "o".
        assertEquals(Integer.valueOf(1), mapper.findCount(User.class, filters));
        assertEquals("Bob:40", names(mapper.find(User.class, filters)));
        assertEquals("Bob:null", names(mapper.findSelectColumns(User.class, filters, NAME)));
    }

    @Test
    public void findAndOrGroup() {
        //age > 35 or name <> Ann and (age < 5 or name = Ann)
        QueryFilter[] filters = {new QueryFilter("age", GT, 35), new QueryFilter("name", NE, "Ann").or(),
                new QueryFilter(new QueryFilter("age", LT, 5), new QueryFilter("name", EQ, "Ann").or())};
        // Trace: Ann 31 and Ann 20 fail both age > 35 and name <> Ann. Bob passes age > 35. Cid
        // has name <> Ann and age 3 < 5.
        assertEquals("Bob:40 Cid:3", names(mapper.find(User.class, filters)));
    }

    @Test
    public void findOrder() {
        assertEquals("Ann:31 Ann:20", names(mapper.findOrder(User.class, ANNS, AGE_DESC)));
        // A null filter array means no WHERE, so all four rows come back ordered by age
        // descending.
        assertEquals("Bob:null Ann:null Ann:null Cid:null", names(mapper.findOrderSelectColumns(User.class, null, AGE_DESC, NAME)));
    }

    @Test
    public void findOrderLimit() {
        // In age-descending order Bob, Ann 31, Ann 20, Cid, skipping one and taking two leaves Ann
        // 31 and Ann 20.
        assertEquals("Ann:31 Ann:20", names(mapper.findOrderLimit(User.class, null, AGE_DESC, new ResultBound(1, 2))));
        // The Ann rows order as 31 then 20; skipping one leaves Ann 20, read with name only.
        assertEquals("Ann:null", names(mapper.findOrderLimitSelectColumns(User.class, ANNS, AGE_DESC, new ResultBound(1, 2), NAME)));
    }

    @Test
    public void findOrderLimitInpageCountsAllMatches() {
        QueryFilter[] filters = {new QueryFilter("age", GE, 20)};
        Page<User> page = mapper.findOrderLimitInpage(User.class, filters, AGE_DESC, new ResultBound(0, 2));
        // age >= 20 matches Bob, Ann 31 and Ann 20, so the total is 3 and the first page holds two
        // rows.
        assertEquals("Bob:40 Ann:31 of 3", names(page) + " of " + page.total);
        page = mapper.findOrderLimitInpageSelectColumns(User.class, filters, AGE_DESC, new ResultBound(2, 2), NAME);
        // Offset 2 leaves only Ann 20, while the total stays 3 because the count has no LIMIT.
        assertEquals("Ann:null of 3", names(page) + " of " + page.total);
    }

    @Test
    public void updateByFilterSetsOnlyNonNullAndAllColumnsSetsNulls() {
        // name is null, so only age is set, and both Ann rows become 50.
        mapper.updateByFilter(new User(null, 50), ANNS);
        // Only Cid has age <= 3, so its name becomes Bo and its age is kept.
        mapper.updateBySelective(new User("Bo", null), new QueryFilter[]{new QueryFilter("age", LE, 3)});
        // Every column is assigned, so Bob's name becomes NULL along with the new age.
        mapper.updateAllColumnsByFilter(new User(null, 41), new QueryFilter[]{new QueryFilter("name", EQ, "Bob")});
        assertEquals("Ann:50 Ann:50 null:41 Bo:3", rows());
    }

    @Test
    public void updateSomeColumnsByFilter() {
        // Only the name column appears in SET, so ages stay as they were.
        mapper.updateSomeColumnsByFilter(User.class, ANNS, Map.of("name", "Amy"));
        assertEquals("Amy:31 Amy:20 Bob:40 Cid:3", rows());
    }

    @Test
    public void deleteBySelective() {
        mapper.deleteBySelective(User.class, ANNS);
        assertEquals("Bob:40 Cid:3", rows());
    }

    @Test
    public void findGroupBy() {
        GroupBy groupBy = new GroupBy(new String[]{"name"}, new ResultOrder[]{new ResultOrder("name", false)}, new ResultBound(1, 5));
        // age > 20 keeps Ann 31 and Bob 40. Grouping by name and sorting descending gives Bob,
        // Ann; skipping one leaves Ann, whose group has a single row aged 31.
        assertEquals("Ann:31", names(mapper.findGroupBy(User.class, new QueryFilter[]{new QueryFilter("age", GT, 20)}, groupBy)));
        // Without filters the groups are Cid, Bob, Ann in descending order; skipping one leaves
        // Bob and Ann.
        assertEquals("Bob:null Ann:null", names(mapper.findGroupBySelectColumns(User.class, null, groupBy, NAME)));
    }

    @Test
    public void baseMapperWritesToMasterAndReadsFromSlave() {
        jdbc.update("INSERT INTO ps_slave.base_user (name) VALUES ('Sam')");
        // Sam exists only in the slave table, so a count of 5 shows this read went to slave.
        assertEquals(Integer.valueOf(5), mapper.findCount(User.class, null));
        mapper.save(new User("Dan", 1));
        assertEquals("Ann:31 Ann:20 Bob:40 Cid:3 Dan:1", rows());
        assertEquals("Ann:31 Ann:20 Bob:40 Cid:3 Sam:null", rows("ps_slave.base_user"));
    }

    @Test
    public void hitDataSourceReadsFromTheSourceAsked() {
        NameMapper names = context.getBean(NameMapper.class);
        jdbc.update("INSERT INTO ps_slave.base_user (name) VALUES ('Sam')");
        // Slave's greatest name is Sam and master's is Cid.
        assertEquals("Sam Sam Cid", names.slave() + " " + names.named() + " " + names.master());
        // The aspect restored the null key after each call, so nothing is left on the test thread.
        assertNull(DynamicDataSourceHolder.getDataSouce());
    }

    @Test
    public void vpsTransactionalCommitsOrRollsBack() {
        Writer writer = context.getBean(Writer.class);
        writer.save("Dan", false);
        // The insert of Eve is rolled back, so it never appears in master.
        assertThrows(IllegalStateException.class, () -> writer.save("Eve", true));
        // This transaction runs on the SLAVE key, so Sam lands in the slave table only.
        writer.saveToSlave("Sam");
        assertEquals("Ann:31 Ann:20 Bob:40 Cid:3 Dan:1", rows());
        assertEquals("Ann:31 Ann:20 Bob:40 Cid:3 Sam:1", rows("ps_slave.base_user"));
    }
}
