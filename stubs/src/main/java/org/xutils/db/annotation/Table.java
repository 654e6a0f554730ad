/*
 * Stand-in for xUtils3's org.xutils.db.annotation.Table (not served by any registry): own code
 * written from its callers. Names the SQLite table an entity class is stored in.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
