/*
 * Stand-in for xUtils3's org.xutils.db.sqlite.SqlInfo (not served by any registry): own code
 * written from its callers. A SQL statement with its values, bound as parameters.
 */
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public final class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs;

    public SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new ArrayList<Object>() : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getBindArgs() {
        return bindArgs;
    }

    /** The values as strings, for a query (null stays null). */
    public String[] getBindArgsAsStrArray() {
        String[] args = new String[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = bindArgs.get(i);
            args[i] = arg == null ? null : arg.toString();
        }
        return args;
    }

    @Override
    public String toString() {
        return sql + " " + bindArgs;
    }
}
