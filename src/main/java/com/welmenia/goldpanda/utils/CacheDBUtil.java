/*
 * Static helpers around an xUtils DbManager that save entities, link saved entities to a reference
 * string through SingleRelevance rows, and read entities back by column equality with paging.
 * Every operation gets its manager from initDBManager. Saves are queued with
 * AsyncTask.execute(Runnable), which uses AsyncTask's serial executor. Async reads go through
 * OnlyResultAsync on the thread pool and deliver their list on the main thread through
 * CacheReadCallback. An optional TwoStageOperation receives the same manager after a save or read
 * to do extra work. Most failures are caught and printed, so callers see null or nothing happening
 * rather than an exception.
 */
package com.welmenia.goldpanda.utils;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.welmenia.goldpanda.db.PandaDBUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;
import org.xutils.db.DbModelSelector;
import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.SqlInfoBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 缓存数据库读取写入工具类
 */
public class CacheDBUtil {

    /**
     * Gates logE and logI output, and the extra class-name lookups done inside the catch blocks;
     * off by default.
     */
    public static boolean logToggle = false;

    /**
     * Called at the start of almost every method, including on the calling thread before async
     * work is queued, so PandaDBUtil.init runs before each use of the manager.
     */
    public static DbManager initDBManager() {
        PandaDBUtil.init(null, 1);
        return DbManagerImpl.getInstance(PandaDBUtil.getDaoConfig());
    }

    /**
     * 数据保存
     */
    public static <T> void save(T ob) {
        // Passes no second-stage hook, so the object is saved asynchronously with nothing run
        // afterwards.
        save(ob, null);
    }

    /**
     * 多数据保存
     */
    public static <T> void save(List<T> oob, TwoStageOperation<T> twoStage) {
        // Tasks given to AsyncTask.execute(Runnable) run one at a time in submission order, so
        // queued saves do not overlap each other.
        AsyncTask.execute(new CacheListRunnable<T>(oob, twoStage) {
                              @Override
                              public void run() {
                                  try {
                                      DbManager db = initDBManager();
                                      // ob's static type is List<T>, so this resolves to the list
                                      // overload of saveInBackground. That overload catches its
                                      // own exceptions, so the second stage below still runs when
                                      // the save fails.
                                      saveInBackground(db, ob);
                                      if (twoStageOperation != null) {
                                          twoStageOperation.saveTwoStage(db, ob);
                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      if (logToggle) {
                                          String str = ob.getClass().getSimpleName();
                                          // ob is always a List here, so the logged name comes
                                          // from the first element's class.
                                          if (ob instanceof List) {
                                              str = ob.get(0).getClass().getSimpleName();
                                          }
                                          logE("save list catch Exception  " + str);
                                      }
                                  }
                              }
                          }
        );
    }


    /**
     * 数据保存
     */
    public static <T> void save(T ob, TwoStageOperation<T> twoStage) {
        // A List passed through save(T) lands here, because its static type is T; that is why the
        // catch blocks check for List at run time.
        AsyncTask.execute(new CacheRunnable<T>(ob, twoStage) {
                              @Override
                              public void run() {
                                  try {
                                      DbManager db = initDBManager();
                                      saveInBackground(db, ob);
                                      // The single-object saveTwoStage is declared to throw
                                      // DbException, which the first catch handles separately from
                                      // other failures.
                                      if (twoStageOperation != null) {
                                          twoStageOperation.saveTwoStage(db, ob);
                                      }
                                  } catch (DbException e) {
                                      e.printStackTrace();
                                      if (logToggle) {
                                          String str = ob.getClass().getSimpleName();
                                          if (ob instanceof List) {
                                              str = ((List<T>) ob).get(0).getClass().getSimpleName();
                                          }
                                          logE("save catch DbException  " + str);
                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      if (logToggle) {
                                          String str = ob.getClass().getSimpleName();
                                          if (ob instanceof List) {
                                              str = ((List<T>) ob).get(0).getClass().getSimpleName();
                                          }
                                          logE("save catch Exception  " + str);
                                      }
                                  }
                              }
                          }
        );
    }

    /**
     * 异步更新数据
     */
    public static <T> void replaceAsync(final T ob, final TwoStageOperation<T> twoStage) {
        // Initializes on the caller's thread before queuing; the task below fetches the manager
        // again on the worker thread.
        initDBManager();
        if (ob != null) {
            AsyncTask.execute(new CacheRunnable<T>(ob, twoStage) {
                                  @Override
                                  public void run() {
                                      DbManager db = initDBManager();
                                      try {
                                          // Unlike the save path, an exception from replace skips
                                          // the second stage, because both calls share one try
                                          // block.
                                          db.replace(ob);
                                          if (twoStageOperation != null)
                                              twoStageOperation.saveTwoStage(db, ob);
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              }
            );
        }
    }

    /**
     * 异步更新数据
     */
    public static <T> void replaceAsync(final List<T> oob, final TwoStageOperation<T> twoStage) {
        initDBManager();
        if (oob != null) {
            AsyncTask.execute(new CacheListRunnable<T>(oob, twoStage) {
                                  @Override
                                  public void run() {
                                      DbManager db = initDBManager();
                                      try {
                                          // ob is the whole list; replace receives it as a single
                                          // argument, and the list overload of saveTwoStage runs
                                          // after it.
                                          db.replace(ob);
                                          if (twoStageOperation != null)
                                              twoStageOperation.saveTwoStage(db, ob);
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              }
            );
        }
    }

    /**
     * 内部保存方法
     */
    public static <T> void saveInBackground(DbManager db, T ob) {
        // Records whether this call switched xUtils' process-wide debug flag on, so the finally
        // block switches it off only in that case and leaves a flag that was already on untouched.
        boolean b = false;
        try {
            if (!x.isDebug()) {
                x.Ext.setDebug(true);
                b = true;
            }
            // Uses Log.e directly, so this line is written even when logToggle is off.
            Log.e("CacheDBUtil", "save start only Object");
            logE("save Object is " + ob);
            // A null manager is allowed; one is fetched here.
            if (db == null) {
                db = initDBManager();
            }
            // saveOrUpdate inserts the entity or updates the row with the same id. Failures are
            // logged and swallowed, so callers cannot tell that the save failed.
            db.saveOrUpdate(ob);
            logE("save  only Object complete");

        } catch (DbException e) {
            e.printStackTrace();
            // The class name is computed unconditionally but only logged when logToggle is on.
            String str = ob.getClass().getSimpleName();
            if (logToggle) {
                if (ob instanceof List) {
                    str = ((List<T>) ob).get(0).getClass().getSimpleName();
                }
                logE("save only Object catch DbException  " + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (logToggle) {
                String str = ob.getClass().getSimpleName();
                logE("save only Object catch Exception  " + str);
            }
        } finally {
            // Restores the global debug flag even when saving threw.
            if (b) {
                x.Ext.setDebug(false);
            }
        }
    }

    /**
     * 内部保存方法
     */
    public static <T> void saveInBackground(DbManager db, final List<T> obs) {
        // Same debug-flag handling as the single-object version, except the manager is resolved
        // before the flag is touched.
        boolean b = false;
        try {
            if (db == null) {
                db = initDBManager();
            }
            if (!x.isDebug()) {
                x.Ext.setDebug(true);
                b = true;
            }
            Log.e("CacheDBUtil", "save start list Object");
            db.saveOrUpdate(obs);
            logE("save  list Object complete");
        } catch (DbException e) {
            e.printStackTrace();
            if (logToggle) {
                // Names the failing batch by its first element's class.
                String str = obs.get(0).getClass().getSimpleName();
                logE("save list Object catch DbException  " + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (logToggle) {
                String str = obs.get(0).getClass().getSimpleName();
                logE("save list Object catch Exception  " + str);
            }
        } finally {
            if (b) {
                x.Ext.setDebug(false);
            }
        }
    }

    /**
     * 异步保存关联数据
     *
     * @param twoStage 保存完成之后回调
     */
    public static <T> void saveWithRelevanceAsyn(final String refer, final List<T> oob, final TwoStageOperation<List<T>> twoStage) {
        // Both a non-empty refer and a non-empty list are required. Otherwise nothing is queued
        // and the hook never runs.
        if (!TextUtils.isEmpty(refer) && oob != null && oob.size() > 0) {
            AsyncTask.execute(new CacheRunnable<List<T>>(oob, twoStage) {
                @Override
                public void run() {
                    // saveWithRelevance catches its own failures, so the hook always runs after
                    // it. Here the hook's T is List<T>, so the call resolves to the single-object
                    // saveTwoStage, which declares DbException; that is why it needs this try.
                    saveWithRelevance(refer, ob);
                    if (twoStageOperation != null) {
                        try {
                            twoStageOperation.saveTwoStage(initDBManager(), ob);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            logE("saveWithRelevanceAsyn::param wrong, refer->" + refer + "  oob->" + oob);
        }
    }

    /**
     * 异步保存关联数据
     */
    public static <T> void saveWithRelevanceAsyn(final String refer, final T oob) {
        if (!TextUtils.isEmpty(refer) && oob != null) {
            // The single-entity variant runs no second stage.
            AsyncTask.execute(new CacheRunnable<T>(oob, null) {
                @Override
                public void run() {
                    try {
                        // isSave false makes the callee save the entity first. A null id makes it
                        // look up the id column from the entity's class.
                        saveWithRelevance(refer, null, ob, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            logE("saveWithRelevanceAsyn::param wrong, refer->" + refer + "  oob->" + oob);
        }
    }

    /**
     * 保存以对应于refer的数据s
     */
    public static <T> void saveWithRelevance(String refer, List<T> oob) {
        // Saves the whole batch in one call, then writes one SingleRelevance link per element
        // without saving each element again.
        DbManager db = initDBManager();
        ColumnEntity id = null;
        try {
            db.saveOrUpdate(oob);
            // The id column is read once from the first element's class and reused for every
            // element, so the list is expected to hold a single entity class.
            Selector<T> selector = db.selector((Class<T>) oob.get(0).getClass());
            id = selector.getTable().getId();
            for (int i = 0; i < oob.size(); i++) {
                saveWithRelevance(refer, id, oob.get(i), true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存以对应于refer的数据s
     * isSave 是否已保存到数据库里
     */
    public static <T> void saveWithRelevance(String refer, ColumnEntity id, T oob, boolean isSave) throws Exception {
        // Writes one link row tying an entity's id to refer. When isSave is false, the entity is
        // saved first, and a failed save returns without writing the link.
        DbManager db = initDBManager();
        if (!isSave)
            try {
                db.saveOrUpdate(oob);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        // Callers looping over many entities pass id in to avoid repeating this table lookup.
        if (id == null) {
            Selector<T> selector = db.selector((Class<T>) oob.getClass());
            id = selector.getTable().getId();
        }
        // String concatenation turns the id value into text, e.g. 42 becomes "42", because the
        // link row stores the id as a string.
        String sigle = "" + id.getColumnValue(oob);
        // Readers later find these rows by matching the repeatId column against refer, then load
        // entities with findById on getSingleId.
        SingleRelevance sr = new SingleRelevance(sigle, refer);
        db.saveOrUpdate(sr);
    }


    /**
     * 在频道里找到实体对象
     */
    public static <T> List<T> findWithPagingInChannel(Class<T> entityType, String url, int limit, int offset) {
        // Filters on channelUrl, and the empty columnOrder means primary-key order. Descending
        // order makes the first page the rows with the largest ids.
        return findWithPagingInColumn(entityType, new String[]{"channelUrl"}, new String[]{url}, limit, offset, "", true);
    }

    /**
     * 在某个字段上找到实体对象
     * desc 标明 是从尾读入还是从开头读入
     * columns 和values 长度不同  会截取最小的数值 作为columns 可以是多项 values相对应 相当于 and A=B and C=D  columns是对应表的字段即可
     *
     * @param columnOrder 要以那个列排序
     */
    public static <T> List<T> findWithPagingInColumn(Class<T> entityType, String[] columns, String[] values, int limit, int offset, String columnOrder, boolean desc) {
        // Returns null on invalid arguments or a DbException.
        List<T> list = null;
        // Example: two columns and one value give len 1, so only the first pair is used. Null
        // arrays give 0 and no filter at all.
        int len = getMinLength(columns, values);
        // limit must be positive and offset non-negative. For example, limit 0 logs and returns
        // null without querying.
        if (entityType == null || limit <= 0 || offset < 0) {
            logE("findWithPaging:: param wrong; the param is  entityType=" + entityType + "  limit=" + limit + "  offset=" + offset);
        } else {
            DbManager db = initDBManager();
            try {
                Selector<T> selector = db.selector(entityType).limit(limit).offset(offset);
                // A null columnOrder leaves the query unordered. Blank text means order by the
                // primary-key column. Any other text is used as the column name.
                if (columnOrder != null) {
                    if (columnOrder.trim().equals("")) {
                        columnOrder = selector.getTable().getId().getName();
                    }
                    selector.orderBy(columnOrder, desc);
                }
                // Pairs with an empty column or value are skipped. The first usable pair opens the
                // WHERE clause and later pairs are joined with AND.
                boolean hasWhere = false;
                // If every pair is skipped, no WHERE is added and the page is taken from the whole
                // table.
                for (int i = 0; i < len; i++) {
                    if (TextUtils.isEmpty(columns[i]) || TextUtils.isEmpty(values[i])) {
                        logE("add selector where has wrong -> columns:" + columns[i] + "  value:" + values[i]);
                        continue;
                    }
                    if (!hasWhere) {
                        hasWhere = true;
                        selector.where(columns[i], "=", values[i]);
                        continue;
                    }
                    selector.and(columns[i], "=", values[i]);
                }
                logE("findWithPaging sql->" + selector.toString());
                // Runs the assembled query with its LIMIT, OFFSET, ORDER BY and WHERE parts.
                list = selector.findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * 在频道中查找最新推送回来数据
     */
    public static <T> List<T> findListLatelyInChannel(Class<T> entityType, String url, int count) {
        // Always descending, so the result is newest-first by id.
        return findListLatelyInColumn(entityType, new String[]{"channelUrl"}, new String[]{url}, count, true);
    }

    /**
     * desc  true 後ろから順番に読取
     * desc false 前から順番に読み取り
     * columns 要以哪个列读入
     * 这个是最新返回数据 的数据 一页
     */
    public static <T> List<T> findListLatelyInColumn(Class<T> entityType, String[] columns, String[] values, int limit, boolean desc) {
        // With desc true, the result is the limit rows with the largest ids, largest first. With
        // desc false, the same last rows are returned in ascending order by skipping all earlier
        // matches. Returns null on invalid arguments.
        List<T> dc = null;
        if (entityType == null || limit <= 0) {
            logE("findListLatelyInColumn:: param wrong; the param is  entityType=" + entityType + "  limit=" + limit);
            logE("findListLatelyInColumn:: param wrong; the param is  columns=" + columns + "  values=" + values);
        } else {
            int offset = 0;
            try {
                if (!desc) {
                    // Counts with the same column/value filters as the page query, so the offset
                    // lines up. Example: 25 matching rows and limit 10 give offset 15, returning
                    // rows 16 to 25 ascending.
                    long itemCount = getCountInColumn(entityType, columns, values);
                    logE("findListLatelyInColumn:: count =" + itemCount + "  and column->" + columns + "  and value->" + values);
                    // A count of 0, which is also what a failed count returns, leaves limit and
                    // offset unchanged, so the query starts at the first matching row.
                    if (itemCount > 0l) {
                        if (itemCount <= limit) {
                            // When there are fewer matches than limit, e.g. 4 with limit 10, limit
                            // shrinks to 4 and offset stays 0. The cast is safe because itemCount
                            // is at most limit here.
                            limit = (int) itemCount;
                        } else {
                            offset = (int) (itemCount - limit);
                        }
                    }
                }
                // Empty columnOrder orders by the primary key, which is what makes "last by id"
                // meaningful in both directions.
                dc = findWithPagingInColumn(entityType, columns, values, limit, offset, "", desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dc;
    }

    /**
     * 根据条件查询 返回实体对象
     */
    public static <T> T findByColumn(Class<T> entityType, String column, String value) {
        // Returns null when entityType is null, when nothing matches, or on any exception.
        T t = null;
        if (entityType == null) {
            logE("findByColumn:: param wrong; the param is  entityType=" + entityType);
            logE("findByColumn:: param wrong; the param is  columns=" + column + "  values=" + value);
        } else {
            DbManager db = initDBManager();
            try {
                Selector<T> selector = db.selector(entityType);

                // With an empty column or value, no WHERE is added, so findFirst returns the first
                // row of the whole table rather than null.
                if (TextUtils.isEmpty(column) || TextUtils.isEmpty(value)) {
                    logE("findByColumn add selector where has wrong -> columns:" + column + "  value:" + value);
                } else {
                    selector.where(column, "=", value);
                }
                logE("findByColumn sql->" + selector.toString());
                t = selector.findFirst();
            } catch (Exception e) {
                e.printStackTrace();
                logE("findByColumn sql catch exeption");
            }
        }
        return t;
    }

    /**
     * 根据条件查询 返回实体对象
     */
    public static <T> T findByColumn(Class<T> entityType, String[] columns, String[] values) {
        // Zero usable pairs from getMinLength returns null without querying. Non-empty arrays
        // whose pairs are all empty still run with no filter and return the table's first row.
        T t = null;
        int len = getMinLength(columns, values);
        if (entityType == null || len == 0) {
            logE("findByColumn:: param wrong; the param is  entityType=" + entityType);
            logE("findByColumn:: param wrong; the param is  columns=" + columns + "  values=" + values);
        } else {
            DbManager db = initDBManager();
            try {
                Selector<T> selector = db.selector(entityType);

                boolean hasWhere = false;
                for (int i = 0; i < len; i++) {
                    if (TextUtils.isEmpty(columns[i]) || TextUtils.isEmpty(values[i])) {
                        logE("findByColumn add selector where has wrong -> columns:" + columns[i] + "  value:" + values[i]);
                        continue;
                    }
                    if (!hasWhere) {
                        hasWhere = true;
                        selector.where(columns[i], "=", values[i]);
                        continue;
                    }
                    selector.and(columns[i], "=", values[i]);
                }
                logE("findByColumn sql->" + selector.toString());
                t = selector.findFirst();
            } catch (Exception e) {
                e.printStackTrace();
                logE("findByColumn sql catch exeption");
            }
        }
        return t;
    }

    /**
     * Null arrays give 0. Otherwise the shorter length is used, e.g. 3 columns and 2 values give
     * 2.
     */
    public static int getMinLength(String[] columns, String[] values) {
        int len;
        if (columns == null || values == null) {
            len = 0;
        } else {
            len = columns.length > values.length ? values.length : columns.length;
        }
        return len;
    }

    /**
     * 测试用无用
     */
    public static <T> void test(@NonNull Class<T> entityType) {
        // Everything below only writes logs through logE, so nothing appears unless logToggle is
        // on.
        DbManager dbm = initDBManager();
        try {

            Selector<T> se = dbm.selector(entityType);
            // Logs the CREATE TABLE statement xUtils builds for the entity's table.
            SqlInfo sqlInfo = SqlInfoBuilder.buildCreateTableSqlInfo(se.getTable());
            logE("test:: sql->" + sqlInfo.getSql());
            logE("test:: sql info->" + sqlInfo.toString());
            Field[] fields = entityType.getDeclaredFields();
            for (Field field : fields) {
                int modify = field.getModifiers();
                logE("test:: modify:" + modify + "   field name is " + field.getName());
                // Static and transient fields are skipped when listing column annotations.
                if (Modifier.isStatic(modify) || Modifier.isTransient(modify)) {
                    logE("test:: modifier is static or transient");
                    continue;
                } else {
                    Column columnAnn = field.getAnnotation(Column.class);
                    logE("test:: field->" + field.toString());
                    logE("test:: field  type->" + field.getType().getName());
                    logE("test:: type is AssignableForm->" + ColumnConverter.class.isAssignableFrom(field.getType()));
                    if (columnAnn != null) {
                        logE("test:: columnAnn-> name:" + columnAnn.name() + " isId:" + columnAnn.isId() + " property:" + columnAnn.property() + " autoGen:" + columnAnn.autoGen());
                        if (ColumnConverterFactory.isSupportColumnConverter(field.getType())) {
                            logE("test:: it is support column converter type is ");
                        }
                    }
                }
                logE("test:: >>>>>>>>>>>>>>>>>>>>>>>>>>>");

            }
            logE("test:: end entityType is support column converter->" + ColumnConverterFactory.isSupportColumnConverter(entityType));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回某个列相同值得数据个数
     */

    public static <T> long getCountInColumn(@NonNull Class<T> entityType, String[] columns, String[] values) {
        // Returns 0 both when nothing matches and when the query fails, so callers cannot tell the
        // two apart.
        DbManager dbm = initDBManager();
        DbModelSelector dmSelector;
        try {

            Selector<T> se = dbm.selector(entityType);
            // Builds SELECT count("id") AS count over the primary-key column. The alias is what
            // getLong reads back below.
            dmSelector = se.select("count(\"" + se.getTable().getId().getName() + "\") as count");
            int len = getMinLength(columns, values);
            boolean hasWhere = false;
            for (int i = 0; i < len; i++) {
                // Unlike the find methods, empty pairs are skipped without logging.
                if (TextUtils.isEmpty(columns[i]) || TextUtils.isEmpty(values[i])) {
                    continue;
                }
                if (!hasWhere) {
                    hasWhere = true;
                    dmSelector.where(columns[i], "=", values[i]);
                    continue;
                }
                dmSelector.and(columns[i], "=", values[i]);
            }
            // An aggregate query normally yields one row. If it is null, the method falls through
            // and returns 0.
            DbModel dm = dmSelector.findFirst();
            logE("getCountInColumn sql->" + dmSelector.toString());
            if (dm != null) {
                return dm.getLong("count");
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logE("getCountInColumn   can't find count");
        return 0l;
    }

    /**
     * 根据关联refer 读取最近保存的实体
     */
    public static <T> T findLatelyUseRelevance(Class<T> entityType, String refer) {
        // Returns null for an empty refer, when no link exists, or when the linked entity cannot
        // be loaded.
        T t = null;
        if (TextUtils.isEmpty(refer)) {
            logE("findLatelyUseRelevance :: param is wrong   refer->" + refer);
        } else {
            // Limit 1 with desc false counts the links for refer and skips to the last one, so the
            // list holds only the link row with the largest id.
            List<SingleRelevance> list = findListLatelyInColumn(SingleRelevance.class, new String[]{"repeatId"}, new String[]{refer}, 1, false);
            if (list != null && list.size() > 0) {
                // With limit 1, the last index is the only element.
                SingleRelevance sr = list.get(list.size() - 1);
                DbManager dbm = initDBManager();
                try {
                    t = dbm.findById(entityType, sr.getSingleId());
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**
     * 根据关联refer 读取实体列表
     */
    public static <T> List<T> findLatelyListUseRelevance(Class<T> resultClass, String refer, int count, boolean desc) {
        // Loads linked entities one findById at a time in link order. Links whose entity no longer
        // exists are skipped; for example, 3 links with one missing entity give 2 results.
        DbManager dbm = initDBManager();
        try {
            // desc true returns the newest links first. desc false returns the same newest count
            // links in ascending order.
            List<SingleRelevance> lis = findLatelyRelevanceList(refer, count, desc);
            if (lis != null && lis.size() > 0) {
                List<T> list = new ArrayList<>();
                T t;
                for (int i = 0; i < lis.size(); i++) {
                    t = dbm.findById(resultClass, lis.get(i).getSingleId());
                    if (t != null)
                        list.add(t);
                }
                // An empty result is reported as null, not as an empty list.
                if (list.size() > 0) {
                    return list;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据关联refer 读取关联关系 列表
     */
    public static List<SingleRelevance> findLatelyRelevanceList(String refer, int count, boolean desc) throws Exception {
        // Errors from the query are caught inside findListLatelyInColumn, which returns null
        // instead.
        List<SingleRelevance> list = null;
        if (TextUtils.isEmpty(refer) || count <= 0) {
            logE("findLatelyRelevanceList:: the param has wrong \n singleId->" + refer + "  limit=" + count);
        } else {
            list = findListLatelyInColumn(SingleRelevance.class, new String[]{"repeatId"}, new String[]{refer}, count, desc);
        }
        return list;
    }

    /**
     * 异步读取关联数据的实体数据
     */
    public static <T> void findLatelyListUseRelevanceAsync(@NonNull final Class<T> resultClass, final String refer, final int count, final boolean desc, @NonNull final CacheReadCallback<T> callback) {
        // Delegates with no second-stage hook.
        findLatelyListUseRelevanceAsync(resultClass, refer, count, desc, null, callback);
    }

    /**
     * 异步读取关联数据的实体数据
     */
    public static <T> void findLatelyListUseRelevanceAsync(@NonNull final Class<T> resultClass, final String refer, final int count, final boolean desc, final TwoStageOperation<T> twoStage, @NonNull final CacheReadCallback<T> callback) {
        // When refer is empty or count is not positive, no task starts and the callback is never
        // called, so callers must not wait for it.
        if (!TextUtils.isEmpty(refer) && count > 0) {

            // doInBackground runs on a pool thread and onPostExecute on the main thread. Reads
            // therefore do not wait behind saves still queued on the serial executor, and may miss
            // them.
            new OnlyResultAsync<List<T>>() {

                @Override
                protected List<T> doInBackground(Void... v) {
                    List<T> li;
                    String classname = resultClass.getSimpleName();
                    logE("findLatelyListUseRelevanceAsync::: classname->" + classname);
                    li = CacheDBUtil.findLatelyListUseRelevance(resultClass, refer, count, desc);
                    if (twoStage != null) {
                        // The hook receives the loaded list, which may be null, and its return
                        // value replaces the result.
                        li = twoStage.findTwoStage(initDBManager(), resultClass, li);
                    }
                    return li;
                }

                @Override
                protected void onPostExecute(List<T> result) {
                    // The result may be null. Only the list callback is used by the methods here.
                    callback.onListCacheReadCallback(result);
                }
            }.exc();
        }
    }

    /**
     * columns and values length not match will catch element by min one
     * method had run background thread
     */
    public static <T> void findListLatelyInColumnsAsync(@NonNull final Class<T> resultClass, final String[] columns, final String[] values, final int count, final boolean desc, final TwoStageOperation<T> twoStage, @NonNull final CacheReadCallback<T> callback) {
        // Null or empty arrays give len 0, so no task starts and the callback is never called.
        int len = getMinLength(columns, values);
        if (len != 0 && count > 0) {
            new OnlyResultAsync<List<T>>() {

                @Override
                protected List<T> doInBackground(Void... v) {
                    List<T> li;
                    String classname = resultClass.getSimpleName();
                    logE("findListLatelyInChannelAsync::: classname->" + classname);
                    // Pairs with an empty column or value are dropped inside the query builder.
                    li = findListLatelyInColumn(resultClass, columns, values, count, desc);
                    if (twoStage != null) {
                        li = twoStage.findTwoStage(initDBManager(), resultClass, li);
                    }
                    return li;
                }

                @Override
                protected void onPostExecute(List<T> t) {
                    callback.onListCacheReadCallback(t);
                }
            }.exc();
        }
    }

    /**
     * 异步在频道中读数据  from end to begin
     */
    public static <T> void findListLatelyInChannelAsync(@NonNull final Class<T> resultClass, final String channelUrl, final int count, @NonNull final CacheReadCallback<T> callback) {
        findListLatelyInChannelAsync(resultClass, channelUrl, count, null, callback);
    }

    /**
     * 异步在频道中读数据  from end to begin
     */
    public static <T> void findListLatelyInChannelAsync(@NonNull final Class<T> resultClass, final String channelUrl, final int count, final TwoStageOperation<T> twoStage, @NonNull final CacheReadCallback<T> callback) {
        // Requires a channel URL and a positive count; otherwise the callback is never called.
        if (!TextUtils.isEmpty(channelUrl) && count > 0) {
            new OnlyResultAsync<List<T>>() {

                @Override
                protected List<T> doInBackground(Void... v) {
                    List<T> li;
                    String classname = resultClass.getSimpleName();
                    logE("findListLatelyInChannelAsync::: classname->" + classname);
                    // Always newest-first by id, since the channel query is descending.
                    li = findListLatelyInChannel(resultClass, channelUrl, count);
                    if (twoStage != null) {
                        li = twoStage.findTwoStage(initDBManager(), resultClass, li);
                    }
                    return li;
                }

                @Override
                protected void onPostExecute(List<T> t) {
                    callback.onListCacheReadCallback(t);
                }
            }.exc();
        }
    }

    /**
     * findListLatelyAsync
     */
    public static <T> void findListLatelyAsync(@NonNull final Class<T> resultClass, final int count, final boolean desc, @NonNull final CacheReadCallback<T> callback) {
        findListLatelyAsync(resultClass, count, desc, null, callback);
    }

    /**
     * findListLatelyAsync
     */
    public static <T> void findListLatelyAsync(@NonNull final Class<T> resultClass, final int count, final boolean desc, final TwoStageOperation<T> twoStage, @NonNull final CacheReadCallback<T> callback) {
        // A non-positive count starts nothing and never calls back.
        if (count > 0) {
            new OnlyResultAsync<List<T>>() {

                @Override
                protected List<T> doInBackground(Void... v) {
                    List<T> li;
                    String classname = resultClass.getSimpleName();
                    logE("findListLatelyAsync::: classname->" + classname);
                    // Null arrays mean no filter, so the newest count rows of the whole table are
                    // read, ordered as desc selects.
                    li = findListLatelyInColumn(resultClass, null, null, count, desc);
                    if (twoStage != null) {
                        li = twoStage.findTwoStage(initDBManager(), resultClass, li);
                    }
                    return li;
                }

                @Override
                protected void onPostExecute(List<T> t) {
                    callback.onListCacheReadCallback(t);
                }
            }.exc();
        }
    }

    /**
     * Returns the table's first row, or null on failure.
     */
    private static <T> T findFirst(Class<T> objClass) {
        T t = null;
        DbManager db = initDBManager();
        try {
            logE("start findFirst " + objClass.getSimpleName());
            t = db.findFirst(objClass);
            logE("findFirst end , the result read is " + t);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * Returns the newest row in the channel by id, or null.
     */
    public static <T> T findLatestInChannel(Class<T> objClass, String channelUrl) {
        T t = null;
        DbManager db = initDBManager();
        try {
            Selector<T> se = db.selector(objClass);
            // This count covers the whole table, not just the channel, so it only skips the query
            // when the table is empty.
            long count = se.count();
            if (count > 0l) {
                logE("findLatest the count is " + count);
                // Limit 1 in descending order means the single element is the row with the largest
                // id in the channel.
                List<T> lis = findListLatelyInChannel(objClass, channelUrl, 1);
                int si = lis.size();
                logE("findLatest the list size is " + si);
                if (si > 0) {
                    t = lis.get(si - 1);
                    logE("findLatest the result is " + t);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Every debug message in this class except the two direct Log.e calls in saveInBackground goes
     * through here, so logToggle silences them.
     */
    public static void logE(String msg) {
        if (logToggle) {
            Log.e("CacheDBUtil", msg);
        }
    }

    /**
     * Same gate as logE, at info level.
     */
    public static void logI(String msg) {
        if (logToggle) {
            Log.i("CacheDBUtil", msg);
        }
    }

    /**
     * Called on the main thread from onPostExecute. The list may be null when nothing was found.
     */
    public interface CacheReadCallback<T> {
        void onListCacheReadCallback(List<T> result);

        void onObjectCacheReadCallback(T ts);
    }

    /**
     * Extra steps run with the manager the operation used. The find overloads receive the loaded
     * result and return a replacement. The save overloads run after the primary save or replace.
     */
    public interface TwoStageOperation<T> {
        public T findTwoStage(DbManager db, Class<T> resultClass, T ts);

        public List<T> findTwoStage(DbManager db, Class<T> resultClass, List<T> ts);

        public void saveTwoStage(DbManager db, T t) throws DbException;

        public void saveTwoStage(DbManager db, List<T> t);
    }

    /**
     * Holds the object and hook in fields that the anonymous run() bodies read, capturing them
     * when the task is created.
     */
    private static abstract class CacheRunnable<T> implements Runnable {
        protected T ob;
        protected TwoStageOperation<T> twoStageOperation;

        public CacheRunnable(T ob, TwoStageOperation<T> twoStageOperation) {
            this.ob = ob;
            this.twoStageOperation = twoStageOperation;
        }
    }

    /**
     * Types the payload as List<T>, so calls inside run() resolve to the list overloads of
     * saveInBackground and saveTwoStage.
     */
    private static abstract class CacheListRunnable<T> implements Runnable {
        protected List<T> ob;
        protected TwoStageOperation<T> twoStageOperation;

        public CacheListRunnable(List<T> ob, TwoStageOperation<T> twoStageOperation) {
            this.ob = ob;
            this.twoStageOperation = twoStageOperation;
        }
    }

    /**
     * async read cache
     */
    public abstract static class OnlyResultAsync<Result> extends AsyncTask<Void, Void, Result> {

        /**
         * Uses the parallel thread pool instead of the serial default of execute(), so several
         * reads can run at once.
         */
        public void exc() {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }
}
