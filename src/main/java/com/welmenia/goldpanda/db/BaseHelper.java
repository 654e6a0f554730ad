/*
 * Creates the SQLite file cateing.db at schema version 2 with two tables of identical columns,
 * select_tab_table and unselect_tab_table, which SelectTabDao reads and writes. Any version
 * increase drops both tables and rebuilds them empty.
 */
package com.welmenia.goldpanda.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseHelper extends SQLiteOpenHelper {
    private static final String DATABSE_NAME = "cateing.db";

    private static final int DATABASE_VERSION = 2;

    /**
     * The name, factory and version arguments are ignored; every instance uses the fixed file name
     * and version, with no cursor factory.
     */
    public BaseHelper(Context context, String name,
                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    public BaseHelper(Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns a new helper on each call rather than a shared one; passing the application context
     * keeps the helper from holding a shorter-lived context such as an activity.
     */
    public static BaseHelper getInstance(Context context) {
        return new BaseHelper(context.getApplicationContext());
    }

    /**
     * 主线 表
     * _id			主键
     * app_id 		模块分配的唯一id
     * order_by		显示的顺序
     * title		标题
     * module_type		新闻/栏目/接口地址/活动/直播/广告
     * module_content		跳转的数据
     * is_default 	是否默认选中
     * not_delete	是否可删
     * identify_code 	模块对应的识别符
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table select_tab_table(_id integer primary key autoincrement," +
                "app_id text," +
                "order_by int," +
                "title text," +
                "module_type text," +
                "module_content text," +
                "is_default text," +
                "not_delete text," +
                "identify_code text)");
        db.execSQL("create table unselect_tab_table(_id integer primary key autoincrement," +
                "app_id text," +
                "order_by int," +
                "title text," +
                "module_type text," +
                "module_content text," +
                "is_default text," +
                "not_delete text," +
                "identify_code text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are discarded here, not migrated, so raising DATABASE_VERSION clears every
        // saved row in both tables.
        db.execSQL("DROP TABLE IF EXISTS select_tab_table");
        db.execSQL("DROP TABLE IF EXISTS unselect_tab_table");
        onCreate(db);
    }
}
