/*
 * Stand-in for xUtils3's org.xutils.db.table.DbModel (not served by any registry): own code written
 * from its callers. One result row of a DbModelSelector, read by column name or alias.
 */
package org.xutils.db.table;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class DbModel {

    private final Map<String, String> values = new HashMap<>();

    public DbModel(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
        }
    }

    public long getLong(String columnName) {
        String value = values.get(columnName);
        return value == null ? 0 : Long.parseLong(value);
    }
}
