/*
 * Storage contract for channel items kept in two caches, an "all" cache and a "my" cache. Each
 * cache has add, delete, list and update operations, where updates take ContentValues and deletes,
 * lists and updates select by a string with an argument array. The contract also covers clearing
 * the feed table and reading a single record as a string map.
 */
package com.welmenia.goldpanda.framework.dragview.dao;

import android.content.ContentValues;

import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;

import java.util.List;
import java.util.Map;

public abstract interface ChannelDaoInface {

	public abstract boolean addAllCache(ChannelItem paramChannelItem);

	public abstract boolean addMyCache(ChannelItem paramChannelItem);

	public abstract void clearFeedTable();

	public abstract boolean deleteAllCache(String paramString,
			String[] paramArrayOfString);

	public abstract boolean deleteMyCache(String paramString,
			String[] paramArrayOfString);

	public abstract List<Map<String, String>> listAllCache(
			String paramString, String[] paramArrayOfString);

	public abstract List<Map<String, String>> listMyCache(String selection,
			String[] selectionArgs);

	public abstract boolean updateAllCache(ContentValues paramContentValues,
			String paramString, String[] paramArrayOfString);

	public abstract boolean updateMyCache(ContentValues paramContentValues,
			String paramString, String[] paramArrayOfString);

	public abstract Map<String, String> viewCache(String paramString,
			String[] paramArrayOfString);

}
