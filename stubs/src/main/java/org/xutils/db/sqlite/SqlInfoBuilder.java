/*
 * Stand-in for xUtils3's org.xutils.db.sqlite.SqlInfoBuilder (not served by any registry): own
 * code written from its callers. Builds the CREATE TABLE, INSERT/REPLACE and DELETE statements of
 * a table; every value goes in as a bound parameter.
 */
package org.xutils.db.sqlite;

import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    public static SqlInfo buildCreateTableSqlInfo(TableEntity<?> table) throws DbException {
        if (table.getColumns().isEmpty()) {
            throw new DbException("no @Column in " + table.getEntityType().getName());
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.getName()).append("\" (");
        String separator = "";
        for (ColumnEntity column : table.getColumns()) {
            sql.append(separator).append('"').append(column.getColumnName()).append("\" ");
            if (column.isAutoId()) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(column.getColumnDbType());
                if (column.isId()) {
                    sql.append(" PRIMARY KEY");
                }
            }
            if (!column.getProperty().isEmpty()) {
                sql.append(' ').append(column.getProperty());
            }
            separator = ", ";
        }
        return new SqlInfo(sql.append(')').toString(), null);
    }

    /** INSERT of every column, the auto id left out while it is unset. */
    public static SqlInfo buildInsertSqlInfo(TableEntity<?> table, Object entity) {
        return buildInsert("INSERT", table, entity);
    }

    /** As buildInsertSqlInfo, but a row with the same id or unique value is replaced. */
    public static SqlInfo buildReplaceSqlInfo(TableEntity<?> table, Object entity) {
        return buildInsert("REPLACE", table, entity);
    }

    private static SqlInfo buildInsert(String verb, TableEntity<?> table, Object entity) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (ColumnEntity column : table.getColumns()) {
            if (column.isAutoIdUnset(entity)) {
                continue;
            }
            names.append(names.length() == 0 ? "" : ", ").append('"').append(column.getColumnName()).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(column.getColumnValue(entity));
        }
        return new SqlInfo(verb + " INTO \"" + table.getName() + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    public static SqlInfo buildDeleteSqlInfo(TableEntity<?> table, WhereBuilder where) {
        String sql = "DELETE FROM \"" + table.getName() + "\"";
        if (where == null || where.toString().isEmpty()) {
            return new SqlInfo(sql, null);
        }
        return new SqlInfo(sql + " WHERE " + where, new ArrayList<>(where.getArgs()));
    }
}
