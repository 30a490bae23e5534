/*
 * Does a round trip on the example database. It saves a user, and saveReturnId writes the
 * generated id into ann.id, which the later lookups use. It then reads the user back by that id,
 * lists users whose name contains "n", and deletes the saved row. Try-with-resources closes the
 * context.
 */
package com.drasato.pscommon.example;

import com.drasato.pscommon.mybatis.rt.QueryFilter;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ExampleMain {

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleConfig.class)) {
            UserMapper mapper = context.getBean(UserMapper.class);
            User ann = new User("Ann", 31);
            System.out.println("saved id: " + mapper.saveReturnId(ann));
            System.out.println("found: " + mapper.findById(User.class, ann.id));
            QueryFilter[] filters = {new QueryFilter("name", QueryFilter.Operator.LIKE, "n")};
            System.out.println("matching: " + mapper.find(User.class, filters));
            mapper.deleteById(User.class, ann.id);
        }
    }
}
