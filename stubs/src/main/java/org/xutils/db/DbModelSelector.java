/*
 * Stand-in for xUtils3's org.xutils.db.DbModelSelector (not served by any registry): own code
 * written from its callers. A Selector that reads column expressions into DbModel rows.
 */
package org.xutils.db;

import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public final class DbModelSelector {

    private final Selector<?> selector;
    private final String columns;

    DbModelSelector(Selector<?> selector, String... columnExpressions) {
        this.selector = selector;
        this.columns = String.join(", ", columnExpressions);
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public DbModelSelector and(String columnName, String op, Object value) {
        selector.and(columnName, op, value);
        return this;
    }

    public DbModel findFirst() throws DbException {
        return selector.findDbModelFirst(columns);
    }

    @Override
    public String toString() {
        return selector.build(columns, 1, 0, true).toString();
    }
}
