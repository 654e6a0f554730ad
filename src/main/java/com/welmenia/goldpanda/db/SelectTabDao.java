/*
 * Stores lists of ModulesBean rows in one of the two tables set up by BaseHelper, picked by a
 * boolean flag: true means select_tab_table, false means unselect_tab_table. A single shared
 * instance reuses the helper created on the first getInstance call. Every operation opens the
 * database, runs its statements and closes it before returning, so no connection stays open
 * between calls.
 */
package com.welmenia.goldpanda.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmenia.goldpanda.bean.ModulesBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTabDao {

    public static final String SELECT_TABLE = "select_tab_table";
    public static final String UNSELECT_TABLE = "unselect_tab_table";

    private static SelectTabDao dao;
    static BaseHelper baseHelper;

    /**
     * Only the first call's context is used to build the helper; later calls return the existing
     * instance and ignore their argument.
     */
    public static SelectTabDao getInstance(Context context) {
        if (dao == null) {
            dao = new SelectTabDao();
            baseHelper = BaseHelper.getInstance(context);
        }
        return dao;
    }

    private SelectTabDao() {
    }

    public void insert(ModulesBean item, Boolean isSelect) {

        String sqlTableName;
        if (isSelect) {
            sqlTableName = SELECT_TABLE;
        } else {
            sqlTableName = UNSELECT_TABLE;
        }

        SQLiteDatabase database = baseHelper.getWritableDatabase();

        // Placeholders bind values in the same order as the column list, so a column added to the
        // table must be added at the same position in both.
        String sql = "insert into " + sqlTableName + "(app_id,order_by,title,module_type,module_content,is_default,not_delete,identify_code) values(?,?,?,?,?,?,?,?)";
        database.execSQL(sql, new Object[]{item.getApp_id(), item.getOrder(), item.getTitle(), item.getModule_type(), item.getModule_content(), item.getIs_default(), item.getNot_delete(), item.getIdentify_code()});
        database.close();
    }

    public void insert(List<ModulesBean> items, boolean isSelect) {

        String sqlTableName;
        if (isSelect) {
            sqlTableName = SELECT_TABLE;
        } else {
            sqlTableName = UNSELECT_TABLE;
        }

        SQLiteDatabase database = baseHelper.getWritableDatabase();

        // Each row is a separate statement on one open connection with no enclosing transaction,
        // so an exception partway keeps the rows already written. An empty list still opens and
        // closes the database.
        for (ModulesBean item : items) {
            String sql = "insert into " + sqlTableName + "(app_id,order_by,title,module_type,module_content,is_default,not_delete,identify_code) values(?,?,?,?,?,?,?,?)";
            database.execSQL(sql, new Object[]{item.getApp_id(), item.getOrder(), item.getTitle(), item.getModule_type(), item.getModule_content(), item.getIs_default(), item.getNot_delete(), item.getIdentify_code()});
        }

        database.close();
    }

    public List<ModulesBean> getSelectHomeItems() {
        return getHomeItems(true);
    }

    public List<ModulesBean> getUnSelectHomeItems() {
        return getHomeItems(false);
    }

    private List<ModulesBean> getHomeItems(boolean isSelect) {
        String sqlTableName;
        if (isSelect) {
            sqlTableName = SELECT_TABLE;
        } else {
            sqlTableName = UNSELECT_TABLE;
        }

        List<ModulesBean> items = new ArrayList<>();
        SQLiteDatabase database = baseHelper.getReadableDatabase();
        // There is no ORDER BY clause, so rows come back in the order SQLite returns them, not
        // sorted by order_by; an empty table gives an empty list.
        String sql = "select * from " + sqlTableName;
        Cursor cursor = database.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            ModulesBean item = cursor2HomeItem(cursor);
            items.add(item);
        }
        cursor.close();
        database.close();

        return items;
    }

    /**
     * Clears both tables in two separate open-and-close rounds.
     */
    public void deleteALL() {
        deleteSelectTabAll();
        deleteUnSelectTabAll();
    }

    public void deleteSelectTabAll() {
        String sqlTableName = SELECT_TABLE;
        SQLiteDatabase database = baseHelper.getWritableDatabase();
        String sql = "delete from " + sqlTableName;
        database.execSQL(sql, new Object[]{});
        database.close();
    }

    public void deleteUnSelectTabAll() {
        String sqlTableName = UNSELECT_TABLE;
        SQLiteDatabase database = baseHelper.getWritableDatabase();
        String sql = "delete from " + sqlTableName;
        database.execSQL(sql, new Object[]{});
        database.close();
    }

    /**
     * Reads columns by name for the cursor's current row; the _id key is not copied into the bean,
     * and order_by is read back into the order property.
     */
    private ModulesBean cursor2HomeItem(Cursor cursor) {

        ModulesBean item = new ModulesBean();
        item.setApp_id(cursor.getString(cursor.getColumnIndex("app_id")));
        item.setOrder(cursor.getInt(cursor.getColumnIndex("order_by")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setModule_type(cursor.getString(cursor.getColumnIndex("module_type")));
        item.setModule_content(cursor.getString(cursor.getColumnIndex("module_content")));
        item.setIs_default(cursor.getString(cursor.getColumnIndex("is_default")));
        item.setNot_delete(cursor.getString(cursor.getColumnIndex("not_delete")));
        item.setIdentify_code(cursor.getString(cursor.getColumnIndex("identify_code")));
        return item;
    }

}
