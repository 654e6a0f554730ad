/*
 * Stand-in for xUtils3's org.xutils.DbManager (not served by any registry): own code written from
 * its callers. The entity database: @Table classes stored in SQLite tables made from their
 * annotations. DaoConfig names the database file and its version (kept in the file).
 */
package org.xutils;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.io.File;

public interface DbManager {

    /** Inserts the entity (or each entity of a List); a row with the same id or unique value is replaced. */
    void saveOrUpdate(Object entity) throws DbException;

    /** As saveOrUpdate. */
    void replace(Object entity) throws DbException;

    /** Inserts the entity (or each of a List); fails on a row with the same id or unique value. */
    void save(Object entity) throws DbException;

    void delete(Class<?> entityType, WhereBuilder where) throws DbException;

    <T> T findById(Class<T> entityType, Object idValue) throws DbException;

    <T> T findFirst(Class<T> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    class DaoConfig {
        private String dbName = "xUtils.db";
        private File dbDir;
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        /** The folder of the database file; null means the app's database folder. */
        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public File getDbDir() {
            return dbDir;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
