/*
 * Stand-in for xUtils3's org.xutils.db.sqlite.WhereBuilder (not served by any registry): own code
 * written from its callers. Conditions "column op ?" joined with AND; the values are bound as
 * parameters (a boolean as 1/0; "=" and "!=" with null become IS NULL / IS NOT NULL).
 */
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public final class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('"').append(columnName).append('"');
        if (value == null && "=".equals(op)) {
            clause.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            clause.append(" IS NOT NULL");
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value);
        }
        return this;
    }

    public List<Object> getArgs() {
        return args;
    }

    /** The conditions with "?" for each value, empty when there are none. */
    @Override
    public String toString() {
        return clause.toString();
    }
}
