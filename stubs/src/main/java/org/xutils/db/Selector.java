/*
 * Stand-in for xUtils3's org.xutils.db.Selector (not served by any registry): own code written from
 * its callers. A SELECT on one table: where/and conditions, order, limit and offset.
 */
package org.xutils.db;

import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {

    private final TableEntity<T> table;
    private final DbManagerImpl db;
    private WhereBuilder where = WhereBuilder.b();
    private String orderBy;
    private int limit;
    private int offset;

    Selector(TableEntity<T> table, DbManagerImpl db) {
        this.table = table;
        this.db = db;
    }

    public TableEntity<T> getTable() {
        return table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Selects the given column expressions (such as "count(id) as count") instead of entities. */
    public DbModelSelector select(String... columnExpressions) {
        return new DbModelSelector(this, columnExpressions);
    }

    public List<T> findAll() throws DbException {
        return db.findAll(table, build("*", limit, offset, true));
    }

    public T findFirst() throws DbException {
        List<T> first = db.findAll(table, build("*", 1, offset, true));
        return first == null || first.isEmpty() ? null : first.get(0);
    }

    /** The number of rows meeting the conditions (order, limit and offset left aside). */
    public long count() throws DbException {
        DbModel model = db.findDbModelFirst(table, build("count(*) AS count", 0, 0, false));
        return model == null ? 0 : model.getLong("count");
    }

    DbModel findDbModelFirst(String columns) throws DbException {
        return db.findDbModelFirst(table, build(columns, 1, 0, true));
    }

    SqlInfo build(String columns, int limit, int offset, boolean ordered) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(table.getName()).append('"');
        String conditions = where.toString();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(conditions);
        }
        if (ordered && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (ordered && (limit > 0 || offset > 0)) {
            sql.append(" LIMIT ").append(limit > 0 ? limit : -1);
            if (offset > 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return new SqlInfo(sql.toString(), new ArrayList<>(where.getArgs()));
    }

    @Override
    public String toString() {
        return build("*", limit, offset, true).toString();
    }
}
