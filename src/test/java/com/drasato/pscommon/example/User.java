/*
 * Entity for table base_user, with id mapped to column user_id and generated by the database, so
 * it is left out of INSERTs. remark is never a column. Boxed types let null mean "not set" for
 * selective updates and let a null age read back as null.
 */
package com.drasato.pscommon.example;

import com.drasato.pscommon.annotation.alias.ID;
import com.drasato.pscommon.annotation.alias.Identity;
import com.drasato.pscommon.annotation.alias.IgnorColumn;
import com.drasato.pscommon.annotation.alias.Table;

@Table(name = "base_user")
public class User {

    @ID(name = "user_id")
    @Identity
    public Long id;
    public String name;
    public Integer age;
    @IgnorColumn
    public String remark;

    public User() {
    }

    public User(String name, Integer age) {
        this.name = name;
        this.age = age;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name=" + name + ", age=" + age + "}";
    }
}
