/*
 * Each public method returns SQL text built by reflection over an entity class. The table comes
 * from @Table or the simple class name. Columns come from the class's own non-static fields that
 * lack @IgnorColumn, and only an @ID field may rename its column. For the filter methods, param1
 * holds the class or entity and param2 the QueryFilter array. The slot for orders, bounds and
 * selected properties is named by each method. Every value is emitted as a #{path} placeholder
 * into the parameter map, so MyBatis binds it instead of splicing it into the text.
 */
package com.drasato.pscommon.mybatis.provider;

import com.drasato.pscommon.annotation.alias.ID;
import com.drasato.pscommon.annotation.alias.Identity;
import com.drasato.pscommon.annotation.alias.IgnorColumn;
import com.drasato.pscommon.annotation.alias.Table;
import com.drasato.pscommon.mybatis.rt.GroupBy;
import com.drasato.pscommon.mybatis.rt.QueryFilter;
import com.drasato.pscommon.mybatis.rt.ResultBound;
import com.drasato.pscommon.mybatis.rt.ResultOrder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.ibatis.reflection.SystemMetaObject;

/**
 * @desc 按实体类的注解为BaseMapper生成sql；多参数方法传入ParamMap(param1, param2, ...)，值均以#{}绑定
 */
public class DyncSqlProvider {

    public String save(Object entity) {
        // One row with an empty prefix gives placeholders such as #{name}.
        return insert(entity.getClass(), 1, "");
    }

    public String batchSave(Map<String, Object> params) {
        List<?> list = (List<?>) params.get("list");
        // The column list is taken from the first element's class, so an empty list throws from
        // get(0).
        return insert(list.get(0).getClass(), list.size(), "list[%d].");
    }

    public String update(Object entity) {
        Class<?> clazz = entity.getClass();
        // With a null entity, set writes every non-id column, nulls included. The id is bound by
        // field name, for example WHERE user_id = #{id}.
        return "UPDATE " + table(clazz) + set(clazz, null, "") + " WHERE " + column(id(clazz)) + " = #{" + id(clazz).getName() + "}";
    }

    public String deleteById(Map<String, Object> params) {
        return "DELETE FROM " + table(type(params)) + " WHERE " + column(id(type(params))) + " = #{param2}";
    }

    public String findById(Map<String, Object> params) {
        // param3 is the optional selected-property list, and param2 holds the id value.
        return select(params, "param3") + " WHERE " + column(id(type(params))) + " = #{param2}";
    }

    public String findAll(Class<?> clazz) {
        return select(clazz, fields(clazz));
    }

    public String findAllSelectColumns(Map<String, Object> params) {
        return select(params, "param2");
    }

    public String find(Map<String, Object> params) {
        return select(params, "param3") + where(type(params), params);
    }

    public String findCount(Map<String, Object> params) {
        // This uses the same WHERE builder as find, so the count matches find's rows. It has no
        // ORDER BY or LIMIT.
        return "SELECT COUNT(*) FROM " + table(type(params)) + where(type(params), params);
    }

    public String findOrder(Map<String, Object> params) {
        return findOrdered(params, "param4", "");
    }

    public String findOrderLimit(Map<String, Object> params) {
        // A null bound in param4 yields an empty LIMIT clause.
        return findOrdered(params, "param5", limit((ResultBound) params.get("param4"), "param4"));
    }

    public String findOrderLimitInpage(Map<String, Object> params) {
        // The SQL is identical to findOrderLimit; only the statement id, which
        // EntityResultInterceptor matches on, differs.
        return findOrderLimit(params);
    }

    public String updateByFilter(Map<String, Object> params) {
        Object entity = params.get("param1");
        // Nullness is checked on the passed entity while the SQL is built. For example, new
        // User(null, 50) gives SET age = #{param1.age}.
        return "UPDATE " + table(entity.getClass()) + set(entity.getClass(), entity, "param1.") + where(entity.getClass(), params);
    }

    public String updateAllColumnsByFilter(Map<String, Object> params) {
        Class<?> clazz = params.get("param1").getClass();
        // A null entity argument to set means every non-id column is assigned, so null properties
        // write NULL.
        return "UPDATE " + table(clazz) + set(clazz, null, "param1.") + where(clazz, params);
    }

    public String updateSomeColumnsByFilter(Map<String, Object> params) {
        StringJoiner set = new StringJoiner(", ", " SET ", "");
        // The map keys are property names, each resolved through field(), so an unknown key throws
        // IllegalArgumentException. Values bind as #{param3.<key>}.
        for (Object property : ((Map<?, ?>) params.get("param3")).keySet()) {
            set.add(column(field(type(params), (String) property)) + " = #{param3." + property + "}");
        }
        return "UPDATE " + table(type(params)) + set + where(type(params), params);
    }

    public String updateBySelective(Map<String, Object> params) {
        return updateByFilter(params);
    }

    public String deleteBySelective(Map<String, Object> params) {
        // A null or empty filter array yields no WHERE clause, so every row of the table is
        // deleted.
        return "DELETE FROM " + table(type(params)) + where(type(params), params);
    }

    public String findGroupByOrderLimit(Map<String, Object> params) {
        Class<?> clazz = type(params);
        GroupBy groupBy = (GroupBy) params.get("param3");
        // Clauses follow SQL order: SELECT, FROM, WHERE, GROUP BY, ORDER BY, LIMIT. The select
        // list comes from param4, and the limit placeholders reach into the GroupBy object as
        // param3.bound.start and param3.bound.pagesize.
        return select(params, "param4") + where(clazz, params) + " GROUP BY "
                + Arrays.stream(groupBy.properties).map(p -> column(field(clazz, p))).collect(Collectors.joining(", "))
                + orderBy(clazz, groupBy.orders) + limit(groupBy.bound, "param3.bound");
    }

    private static String findOrdered(Map<String, Object> params, String selcolumnlist, String limit) {
        return select(params, selcolumnlist) + where(type(params), params) + orderBy(type(params), (ResultOrder[]) params.get("param3")) + limit;
    }

    private static Class<?> type(Map<String, Object> params) {
        // This is valid only where param1 holds a Class. The entity-based updates call getClass()
        // on param1 instead.
        return (Class<?>) params.get("param1");
    }

    private static String table(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // An empty name falls back to the class's simple name, so an unannotated class User maps
        // to table User.
        return table == null || table.name().isEmpty() ? clazz.getSimpleName() : table.name();
    }

    /**
     * 参与sql的字段：非static，未标注@IgnorColumn
     */
    private static List<Field> fields(Class<?> clazz) {
        return Arrays.stream(clazz.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(IgnorColumn.class)).collect(Collectors.toList());
    }

    private static Field field(Class<?> clazz, String property) {
        // Only SQL-eligible fields are searched, so naming a static or @IgnorColumn field also
        // throws.
        return fields(clazz).stream().filter(f -> f.getName().equals(property)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no column for " + property));
    }

    private static Field id(Class<?> clazz) {
        // This takes the first @ID field in reflection order. A class without one throws
        // NoSuchElementException.
        return fields(clazz).stream().filter(f -> f.isAnnotationPresent(ID.class)).findFirst().orElseThrow();
    }

    private static String column(Field field) {
        ID id = field.getAnnotation(ID.class);
        // Only @ID can rename a column. Every other field uses its own name as its column.
        return id == null || id.name().isEmpty() ? field.getName() : id.name();
    }

    private static String insert(Class<?> clazz, int rows, String prefix) {
        // @Identity fields are left out so the database assigns them, as with User's id.
        List<Field> fields = fields(clazz).stream().filter(f -> !f.isAnnotationPresent(Identity.class)).collect(Collectors.toList());
        StringJoiner values = new StringJoiner(", ");
        for (int i = 0; i < rows; i++) {
            // An empty prefix has no %d, so formatting returns "" and ignores the index.
            String row = prefix.formatted(i);
            values.add(fields.stream().map(f -> "#{" + row + f.getName() + "}").collect(Collectors.joining(", ", "(", ")")));
        }
        // For two Users this yields INSERT INTO base_user (name, age) VALUES (#{list[0].name},
        // #{list[0].age}), (#{list[1].name}, #{list[1].age}).
        return "INSERT INTO " + table(clazz) + fields.stream().map(DyncSqlProvider::column).collect(Collectors.joining(", ", " (", ")"))
                + " VALUES " + values;
    }

    /**
     * set @ID以外的列；entity不为null时只set其非NULL属性
     */
    private static String set(Class<?> clazz, Object entity, String prefix) {
        StringJoiner set = new StringJoiner(", ", " SET ", "");
        for (Field field : fields(clazz)) {
            // Values are read from the entity now, while the SQL is built. The same entity's
            // properties are bound later through the placeholders.
            if (!field.isAnnotationPresent(ID.class) && (entity == null || SystemMetaObject.forObject(entity).getValue(field.getName()) != null)) {
                set.add(column(field) + " = #{" + prefix + field.getName() + "}");
            }
        }
        return set.toString();
    }

    /**
     * select 全部列，或参数selcolumnlist(可无)所列的属性
     */
    @SuppressWarnings("unchecked")
    private static String select(Map<String, Object> params, String selcolumnlist) {
        Class<?> clazz = type(params);
        // Methods without a column-list argument have no such key, so all columns are selected. A
        // present key must hold a List<String> of property names.
        return select(clazz, !params.containsKey(selcolumnlist) ? fields(clazz)
                : ((List<String>) params.get(selcolumnlist)).stream().map(p -> field(clazz, p)).collect(Collectors.toList()));
    }

    /**
     * 列名与属性名不同时以属性名为别名
     */
    private static String select(Class<?> clazz, List<Field> fields) {
        // For User this yields SELECT user_id AS id, name, age FROM base_user, so result columns
        // match property names.
        return fields.stream().map(f -> column(f).equals(f.getName()) ? f.getName() : column(f) + " AS " + f.getName())
                .collect(Collectors.joining(", ", "SELECT ", " FROM " + table(clazz)));
    }

    private static String where(Class<?> clazz, Map<String, Object> params) {
        QueryFilter[] filters = (QueryFilter[]) params.get("param2");
        // A null or empty filter array drops the WHERE keyword entirely.
        return filters == null || filters.length == 0 ? "" : " WHERE " + conditions(clazz, filters, "param2");
    }

    private static String conditions(Class<?> clazz, QueryFilter[] filters, String path) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < filters.length; i++) {
            // The path mirrors nesting. For example, the second child of the first group binds as
            // param2[0].filters[1].value.
            String item = path + "[" + i + "]";
            if (i > 0) {
                // Each connector comes from the filter it precedes, so the first filter's or flag
                // has no effect. SQL precedence applies: A OR B AND C means A OR (B AND C).
                sql.append(filters[i].or ? " OR " : " AND ");
            }
            if (filters[i].filters != null) {
                sql.append('(').append(conditions(clazz, filters[i].filters, item + ".filters")).append(')');
            } else {
                // The operator template receives the placeholder. For LIKE this gives name LIKE
                // CONCAT('%', #{param2[0].value}, '%'), because %% formats to a single %.
                sql.append(column(field(clazz, filters[i].property))).append(' ')
                        .append(filters[i].operator.sql.formatted("#{" + item + ".value}"));
            }
        }
        return sql.toString();
    }

    private static String orderBy(Class<?> clazz, ResultOrder[] orders) {
        // A null or empty array gives no ORDER BY clause.
        return orders == null || orders.length == 0 ? "" : Arrays.stream(orders)
                .map(o -> column(field(clazz, o.property)) + (o.asc ? " ASC" : " DESC"))
                .collect(Collectors.joining(", ", " ORDER BY ", ""));
    }

    private static String limit(ResultBound bound, String path) {
        // This is offset-then-count form. ResultBound(1, 2) skips one row and returns at most two.
        return bound == null ? "" : " LIMIT #{" + path + ".start}, #{" + path + ".pagesize}";
    }
}
