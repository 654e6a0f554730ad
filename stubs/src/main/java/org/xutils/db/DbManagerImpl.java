/*
 * Stand-in for xUtils3's org.xutils.db.DbManagerImpl (not served by any registry): own code written
 * from its callers. One open SQLiteDatabase per database file; each @Table class gets its table
 * (CREATE TABLE IF NOT EXISTS) the first time it is written (findAll on a table never written gives null); every value is bound as a parameter, and
 * SQLite errors come out as DbException.
 */
package org.xutils.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.SqlInfoBuilder;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    private DbManagerImpl(DaoConfig daoConfig, File file) {
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.setVersion(daoConfig.getDbVersion());
    }

    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        if (daoConfig == null) {
            daoConfig = new DaoConfig();
        }
        File dir = daoConfig.getDbDir() != null ? daoConfig.getDbDir()
                : x.app().getDatabasePath(daoConfig.getDbName()).getParentFile();
        File file = new File(dir, daoConfig.getDbName());
        DbManagerImpl db = INSTANCES.get(file.getAbsolutePath());
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(daoConfig, file);
            INSTANCES.put(file.getAbsolutePath(), db);
        }
        return db;
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    @Override
    public void replace(Object entity) throws DbException {
        insert(entity, true);
    }

    @Override
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        execute(SqlInfoBuilder.buildDeleteSqlInfo(table(entityType), where), false);
    }

    @Override
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        ColumnEntity id = table(entityType).getId();
        if (id == null) {
            throw new DbException("no id column in " + entityType.getName());
        }
        return selector(entityType).where(id.getColumnName(), "=", idValue).findFirst();
    }

    @Override
    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        // reads do not create the table: as in xUtils, findAll on a table never written gives null
        @SuppressWarnings("unchecked")
        TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
        return new Selector<>(table != null ? table : new TableEntity<>(entityType), this);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> TableEntity<T> table(Class<T> entityType) throws DbException {
        TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
        if (table == null) {
            table = new TableEntity<>(entityType);
            execute(SqlInfoBuilder.buildCreateTableSqlInfo(table), false);
            tables.put(entityType, table);
        }
        return table;
    }

    /** Writes the entity, or each entity of a List in one transaction, and sets the ids SQLite gave. */
    private void insert(Object entity, boolean replace) throws DbException {
        List<?> entities = entity instanceof List ? (List<?>) entity : Collections.singletonList(entity);
        if (entities.isEmpty()) {
            return;
        }
        TableEntity<?> table = table(entities.get(0).getClass());
        ColumnEntity id = table.getId();
        database.beginTransaction();
        try {
            for (Object item : entities) {
                boolean autoId = id != null && id.isAutoIdUnset(item);
                long rowId = execute(replace ? SqlInfoBuilder.buildReplaceSqlInfo(table, item)
                        : SqlInfoBuilder.buildInsertSqlInfo(table, item), true);
                if (autoId) {
                    id.setAutoIdValue(item, rowId);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private long execute(SqlInfo sqlInfo, boolean insert) throws DbException {
        try (SQLiteStatement statement = database.compileStatement(sqlInfo.getSql())) {
            List<Object> args = sqlInfo.getBindArgs();
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    <T> List<T> findAll(TableEntity<T> table, SqlInfo sqlInfo) throws DbException {
        if (!tableIsExist(table)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray())) {
            while (cursor.moveToNext()) {
                result.add(table.createEntity(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    private boolean tableIsExist(TableEntity<?> table) {
        return tables.containsKey(table.getEntityType()) || DatabaseUtils.queryNumEntries(database,
                "sqlite_master", "type='table' AND name=?", new String[]{table.getName()}) > 0;
    }

    DbModel findDbModelFirst(TableEntity<?> table, SqlInfo sqlInfo) throws DbException {
        if (!tableIsExist(table)) {
            return null;
        }
        try (Cursor cursor = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray())) {
            return cursor.moveToFirst() ? new DbModel(cursor) : null;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
