/*
 * Measures and clears the internal cache folder and, only while external storage is mounted, the
 * external cache folder as well. getTotalCacheSize walks both trees, adds up file lengths and
 * formats the sum; clearAllCache empties the same two folders.
 */
package com.welmenia.goldpanda.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存: the size of the app's cache folders and their clearing.
 */
public class CacheUtils {

	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can return null; getFolderSize counts that as 0.
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** empties the folder, keeping the folder itself */
	private static void deleteDir(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first because File.delete cannot remove a directory that still has
				// contents.
				deleteDir(child);
			}
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] children = file == null ? null : file.listFiles();
		if (children == null) {
			// listFiles gives null for a plain file or an unreadable folder, so the file's own
			// length is used; a null file counts 0.
			return file == null ? 0 : file.length();
		}
		for (File child : children) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	/** e.g. 0K, 12.50KB, 3.20MB */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Example: 1000 bytes is under 1 KB and gives "0K"; 1536 bytes gives 1.5 KB, written
		// "1.50KB".
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
