package com.welmenia.goldpanda.framework.dragview.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库: two tables of the same columns, the channels the server offers ("all", the other
 * channels) and the user's own channels in the user's order ("my").
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "channel.db";
	public static final int VERSION = 1;

	public static final String TABLE_ALL = "channel_all";
	public static final String TABLE_MY = "channel_my";

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String EDIT = "edit";
	public static final String NEWSTYPE = "newsType";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[]{TABLE_ALL, TABLE_MY}) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ ID + " INTEGER, " + NAME + " TEXT, " + ORDERID + " INTEGER, " + EDIT + " INTEGER, "
					+ NEWSTYPE + " INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
