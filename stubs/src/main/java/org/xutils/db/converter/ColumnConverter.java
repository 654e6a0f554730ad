/*
 * Stand-in for xUtils3's org.xutils.db.converter.ColumnConverter (not served by any registry): own
 * code written from its callers. Turns a field value into a SQLite value and back.
 */
package org.xutils.db.converter;

import android.database.Cursor;

public interface ColumnConverter<T> {

    /** Reads the value at index of the cursor's current row (not null there). */
    T getFieldValue(Cursor cursor, int index);

    /** The value to bind for the field value: null, Long, Double, String or byte[]. */
    Object fieldValue2DbValue(T fieldValue);

    /** The column's SQLite type: INTEGER, REAL, TEXT or BLOB. */
    String getColumnDbType();
}
