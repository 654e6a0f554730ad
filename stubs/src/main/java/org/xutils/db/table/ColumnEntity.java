/*
 * Stand-in for xUtils3's org.xutils.db.table.ColumnEntity (not served by any registry): own code
 * written from its callers. One @Column field of an entity class and how it is stored.
 */
package org.xutils.db.table;

import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;

public final class ColumnEntity {

    private final Field field;
    private final Column column;
    private final ColumnConverter<Object> converter;

    ColumnEntity(Field field, Column column) throws DbException {
        this.field = field;
        this.column = column;
        this.converter = ColumnConverterFactory.getColumnConverter(field.getType());
        if (converter == null) {
            throw new DbException("Database Column Not Support: " + field.getType().getName() + " " + field.getName());
        }
        field.setAccessible(true);
    }

    public String getColumnName() {
        return column.name();
    }

    public boolean isId() {
        return column.isId();
    }

    public boolean isAutoId() {
        return column.isId() && column.autoGen();
    }

    public String getProperty() {
        return column.property();
    }

    public String getColumnDbType() {
        return converter.getColumnDbType();
    }

    /** The field's value in the entity, as it is bound in SQL. */
    public Object getColumnValue(Object entity) {
        try {
            return converter.fieldValue2DbValue(field.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True for an auto id that has not been given yet (null or 0): SQLite numbers the row. */
    public boolean isAutoIdUnset(Object entity) {
        Object value = getColumnValue(entity);
        return isAutoId() && (value == null || (value instanceof Number && ((Number) value).longValue() == 0));
    }

    public void setAutoIdValue(Object entity, long id) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                field.set(entity, (int) id);
            } else {
                field.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setValueFromCursor(Object entity, Cursor cursor, int index) throws IllegalAccessException {
        if (!cursor.isNull(index)) {
            field.set(entity, converter.getFieldValue(cursor, index));
        }
    }
}
