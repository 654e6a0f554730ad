/*
 * Base for the app's fragments: on attach it takes the host activity as its MainListener and
 * context, records its class name as the page name, and resets the font configuration. While
 * isUsingBaseStatistical is true, resume and pause report page start and end to the analytics
 * agent under that name. Subclasses call init to build their components and then the title bar,
 * and use the refresh-time helpers to label their pull lists.
 */
package com.welmenia.goldpanda.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.PullRefreshUtil;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected static final String TAG = "BaseFragment";
	protected Context mContext;
	protected View root;
	protected MainListener mListener;
	protected String pageName;
	protected int currPage = 1;

	protected boolean isUsingBaseStatistical = true;

	protected boolean logToggle = false;

	protected abstract void initTitlebar();

	protected abstract void initComponent();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement MainListener fails here with a
		// ClassCastException.
		mListener = (MainListener) activity;
		mContext = activity;
		// This is the full class name, so each subclass is counted as its own page.
		pageName = this.getClass().getName();
		setDefualtFont();

	}

	@Override
	public void onResume() {
		super.onResume();

		if (isUsingBaseStatistical) {
			// 统计页面
			MobclickAgent.onPageStart(pageName);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (isUsingBaseStatistical) {
			// 统计页面
			MobclickAgent.onPageEnd(pageName);
		}
	}

	/**
	 * 从缓存中恢复最后的刷新时间
	 */
	protected void setLastUpdateTimeFromCache(
			PullToRefreshListView mPullListView, String key) {
		String temp = (String) SharedPreferencesUtil.getParam(mContext,
				"pandaNews_lastUpdateTime_" + key, "");
		LogUtil.d("PandaNews/Debug", "cache time:" + temp);

		// When no time is stored yet (the empty default), the current time is stamped and saved
		// instead, so the label is never blank.
		if (temp.isEmpty()) {
			this.setLastUpdateTime(mPullListView, key);
		} else {
			mPullListView.setLastUpdatedLabel(temp);
		}
	}

	/**
	 * 缓存的最后的刷新时间
	 */
	protected void setLastUpdateTime(PullToRefreshListView mPullListView,
			String key) {
		LogUtil.d("BaseFragment", "setLastUpdateTime called");
		String text = PullRefreshUtil.formatDateTime(System
				.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// The time is saved under the same prefixed key that setLastUpdateTimeFromCache reads,
		// e.g. key Foo is stored as pandaNews_lastUpdateTime_Foo.
		SharedPreferencesUtil.setParam(mContext,
				"pandaNews_lastUpdateTime_" + key, text);
	}

	/**
	 * 初始化页面
	 */
	protected void init() {
		initComponent();
		initTitlebar();
	}

	// 恢复默认配置(字体缩放)
	private void setDefualtFont() {
		try {
			Resources res = getResources();
			// A default Configuration has a font scale of 1, so applying it undoes the system
			// font-size setting for this app's resources; any error is only printed.
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** log日志,调试用 */
	public void logI(String tag, String msg) {
		// This is off by default, so these methods log only when a subclass sets logToggle.
		if (logToggle) {
			Log.i(tag, msg);
		}
	}

	/** log日志,调试用 */
	public void logE(String tag, String msg) {
		if (logToggle) {
			Log.e(tag, msg);
		}
	}
}
