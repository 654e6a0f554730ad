/*
 * Stand-in for xUtils3's org.xutils.db.converter.ColumnConverterFactory (not served by any
 * registry): own code written from its callers. Picks the converter for a field type: numbers and
 * booleans as INTEGER/REAL, strings as TEXT, byte[] as BLOB, and any other Serializable object
 * (PandaNews.partner, PandaLive.content) as a BLOB of its Java serialization.
 */
package org.xutils.db.converter;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ColumnConverterFactory {

    private ColumnConverterFactory() {
    }

    private static final ColumnConverter<Object> BOOLEAN = new Simple("INTEGER") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getInt(index) != 0;
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            return fieldValue == null ? null : (Boolean) fieldValue ? 1L : 0L;
        }
    };
    private static final ColumnConverter<Object> INT = new Simple("INTEGER") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getInt(index);
        }
    };
    private static final ColumnConverter<Object> LONG = new Simple("INTEGER") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getLong(index);
        }
    };
    private static final ColumnConverter<Object> FLOAT = new Simple("REAL") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getFloat(index);
        }
    };
    private static final ColumnConverter<Object> DOUBLE = new Simple("REAL") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getDouble(index);
        }
    };
    private static final ColumnConverter<Object> STRING = new Simple("TEXT") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getString(index);
        }
    };
    private static final ColumnConverter<Object> BYTES = new Simple("BLOB") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return cursor.getBlob(index);
        }
    };
    private static final ColumnConverter<Object> SERIALIZABLE = new Simple("BLOB") {
        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            if (fieldValue == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(fieldValue);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    };

    /** The converter for the type, or null when the type can't be a column. */
    public static ColumnConverter<Object> getColumnConverter(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return BOOLEAN;
        if (type == int.class || type == Integer.class) return INT;
        if (type == long.class || type == Long.class) return LONG;
        if (type == float.class || type == Float.class) return FLOAT;
        if (type == double.class || type == Double.class) return DOUBLE;
        if (type == String.class) return STRING;
        if (type == byte[].class) return BYTES;
        if (Serializable.class.isAssignableFrom(type)) return SERIALIZABLE;
        return null;
    }

    public static boolean isSupportColumnConverter(Class<?> type) {
        return getColumnConverter(type) != null;
    }

    private static abstract class Simple implements ColumnConverter<Object> {
        private final String dbType;

        Simple(String dbType) {
            this.dbType = dbType;
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            return fieldValue;
        }

        @Override
        public String getColumnDbType() {
            return dbType;
        }
    }
}
