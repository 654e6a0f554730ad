/*
 * Reads and writes the two channel tables of SQLHelper. Each public method points one of the two
 * private helpers, or a direct delete or update, at "channel_all" or "channel_my". Rows come back
 * as maps from column name to string value, which ChannelManage parses back into ChannelItem
 * objects. The boolean results report whether an insert succeeded or whether at least one row was
 * deleted or updated.
 */
package com.welmenia.goldpanda.framework.dragview.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmenia.goldpanda.framework.dragview.db.SQLHelper;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel tables of SQLHelper: "all" for the server's channels, "my" for the user's. Rows
 * are listed in orderId order.
 */
public class ChannelDao implements ChannelDaoInface {

	private SQLHelper helper;

	public ChannelDao(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * SQLite has no boolean column, so edit is stored as 1 or 0. insert returns -1 on failure, so
	 * false means no row was added.
	 */
	private boolean add(String table, ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.EDIT, item.isEdit() ? 1 : 0);
		values.put(SQLHelper.NEWSTYPE, item.getNewsType());
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	private List<Map<String, String>> list(String table, String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// A null selection returns every row. Rows with the same orderId are ordered by the
		// autoincrement _id, so they keep their insertion order.
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection, selectionArgs, null, null,
				SQLHelper.ORDERID + ", _id");
		// The finally block closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column, _id included, is read as a string. A NULL column gives a null
					// value in the map, and toItems would then fail to parse it.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public boolean addAllCache(ChannelItem item) {
		return add(SQLHelper.TABLE_ALL, item);
	}

	@Override
	public boolean addMyCache(ChannelItem item) {
		return add(SQLHelper.TABLE_MY, item);
	}

	@Override
	public void clearFeedTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Empties both tables, unlike the delete methods, each of which touches one table.
		db.delete(SQLHelper.TABLE_ALL, null, null);
		db.delete(SQLHelper.TABLE_MY, null, null);
	}

	@Override
	public boolean deleteAllCache(String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row. false means nothing matched, for example when the
		// table is already empty.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_ALL, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean deleteMyCache(String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_MY, whereClause, whereArgs) > 0;
	}

	@Override
	public List<Map<String, String>> listAllCache(String selection, String[] selectionArgs) {
		return list(SQLHelper.TABLE_ALL, selection, selectionArgs);
	}

	@Override
	public List<Map<String, String>> listMyCache(String selection, String[] selectionArgs) {
		return list(SQLHelper.TABLE_MY, selection, selectionArgs);
	}

	@Override
	public boolean updateAllCache(ContentValues values, String whereClause, String[] whereArgs) {
		// Only the columns put in values change, in every row the clause matches.
		return helper.getWritableDatabase().update(SQLHelper.TABLE_ALL, values, whereClause, whereArgs) > 0;
	}

	@Override
	public boolean updateMyCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_MY, values, whereClause, whereArgs) > 0;
	}

	/** the first of the user's channels that matches, or null */
	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		// Searches only the user's table. Because of the sort, the row returned is the one with
		// the lowest orderId.
		List<Map<String, String>> list = listMyCache(selection, selectionArgs);
		return list.isEmpty() ? null : list.get(0);
	}
}
