/*
 * Stand-in for xUtils3's org.xutils.db.annotation.Column (not served by any registry): own code
 * written from its callers. Marks a field stored as a column; isId makes it the primary key,
 * autoGen lets SQLite number it, property is extra column SQL such as "unique".
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;

    boolean autoGen() default true;

    String property() default "";
}
