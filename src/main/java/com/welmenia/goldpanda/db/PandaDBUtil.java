package com.welmenia.goldpanda.db;

import org.xutils.DbManager;

import java.io.File;

/**
 * 数据库配置 of generation A's entity cache (xUtils db). init may be called any number of times:
 * the first call makes the configuration, and a call with a folder (the application's start)
 * points it there.
 */
public class PandaDBUtil {

	private static final String DB_NAME = "panda_news.db";
	private static DbManager.DaoConfig daoConfig;

	public static synchronized void init(File dbDir, int version) {
		if (daoConfig == null) {
			daoConfig = new DbManager.DaoConfig().setDbName(DB_NAME).setDbVersion(version);
		}
		if (dbDir != null) {
			daoConfig.setDbDir(dbDir).setDbVersion(version);
		}
	}

	public static synchronized DbManager.DaoConfig getDaoConfig() {
		init(null, 1);
		return daoConfig;
	}
}
