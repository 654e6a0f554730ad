/*
 * Drives a pull-to-refresh list of live items for one channel URL, with the same view and refresh
 * flow as the interaction list. The response holds channels of live items. analysisData flattens
 * them into mItems, skips entries with id -1, and gives items without a channel URL the jsonUrl,
 * which is the same URL readCache passes to the channel cache lookup. Cached rows are bound
 * through mAdapter, so a later network result updates that adapter instead of replacing it. Clicks
 * open LiveActivity for items that have a news URL.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.LiveActivity;
import com.welmenia.goldpanda.adapter.IndexLiveListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.IndexLiveResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaLive;
import com.welmenia.goldpanda.utils.CacheDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveBuilder extends PandaBaseBuilder implements
		AbsListView.OnScrollListener {

	public LiveBuilder() {
		super();
	}

	public LiveBuilder(Context context, MainListener mListener, String jsonUrl) {
		super(context, mListener);
		this.jsonUrl = jsonUrl;
	}

	private String jsonUrl = "";

	/**
	 * Kept across destroyViews; null or empty means the next initData call reads the cache and
	 * starts a refresh.
	 */
	private List<PandaLive> mItems;

	private IndexLiveListAdapter mAdapter;

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews(View convertView) {
		mPullListView = (PullToRefreshListView) convertView
				.findViewById(R.id.lv_panda_index);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(this);
		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(mContext.getResources().getColor(
				R.color.transparent));
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void destroyViews() {
		mPullListView = null;
		mListView = null;
		mAdapter = null;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData(View convertView) {
		if (mPullListView == null || mListView == null) {
			initViews(convertView);
		}
		// Unlike the interaction list, the first call also takes the empty branch, so the request
		// starts through the pull refresh rather than directly.
		if (mItems == null) {
			mItems = new ArrayList<>(0);
		}
		if (mItems.size() == 0) {
			readCache();
			setLastUpdateTimeFromCache(mPullListView, getClass()
					.getSimpleName());
			mPullListView.onPullUpRefreshComplete();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.doPullRefreshing(true, 200);
		} else {
			// Items held from an earlier view are rebound without a request.
			checkShowWithNetData(true);
			if (mAdapter == null) {
				mAdapter = new IndexLiveListAdapter(mContext, mItems);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
		}
	}

	@Override
	public void initData() {
		if (mItems == null) {
			mItems = new ArrayList<>(0);
		}
		if (mItems.size() == 0) {
			setLastUpdateTimeFromCache(mPullListView, getClass()
					.getSimpleName());
			mPullListView.doPullRefreshing(true, 200);
		}
	}

	@Override
	protected void getDataFromNet() {
		RequestParams params = new RequestParams(jsonUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					IndexLiveResponseEntity liveTotalData = JSON
							.parseObject(result,
									IndexLiveResponseEntity.class);
					analysisData(liveTotalData);
				} catch (Exception e) {
					loadDataError("数据异常");
				}

			}

			// Failures only end the refresh; mItems is untouched.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// 请求异常后的回调方法
				refreshComplete();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Example: channels with ids -1 and 3, where channel 3 holds news ids 10 and -1, leave only
	 * news 10 in mItems. The cache is saved before binding. Any exception, such as a null channel
	 * list, ends the refresh in the catch.
	 */
	private void analysisData(IndexLiveResponseEntity result) {
		try {
			mItems.clear();
			for (PandaChannel<PandaLive> channel : result.getData()
					.getChannel()) {
				if (channel.getChannelId() == -1) {
					continue;
				}
				for (PandaLive live : channel.getNews()) {
					if (live.getNewsid() == -1) {
						continue;
					}
					// Items without a channel URL get jsonUrl, tying them to this list's cache
					// lookup.
					if (live.getChannelUrl() == null) {
						live.setChannelUrl(jsonUrl);
					}
					logE("analysisData", live.getNewsTitle());
					logE("analysisData", "content->" + live.getContent());
					mItems.add(live);
				}
			}
			CacheDBUtil.save(mItems);
			checkShowWithNetData(true);
			if (mAdapter == null) {
				mAdapter = new IndexLiveListAdapter(mContext, mItems);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
			mPullListView.onPullDownRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			refreshComplete();
		}

	}

	@Override
	public void readCache() {
		// Reads up to PAGE_SIZE cached items for this channel. The adapter is stored in mAdapter,
		// so onItemClick and later analysisData calls use it.
		CacheDBUtil.findListLatelyInChannelAsync(PandaLive.class, jsonUrl, PAGE_SIZE,
				new CacheDBUtil.CacheReadCallback<PandaLive>() {
					@Override
					public void onListCacheReadCallback(List<PandaLive> result) {
						// Shown only if result is non-null and checkShowWithNetData(false) returns
						// false.
						if (result != null && !checkShowWithNetData(false)) {
							mAdapter = new IndexLiveListAdapter(
									mContext, result);
							mListView.setAdapter(mAdapter);
						}
					}

					@Override
					public void onObjectCacheReadCallback(PandaLive obj) {

					}
				});
	}

	private void loadDataError(String msg) {
		mListener.showToast(msg);
		mPullListView.onPullDownRefreshComplete();
	}

	/**
	 * Rows come from mAdapter, which may be the cache adapter. Items without a news URL, and any
	 * exception, give a toast instead of opening LiveActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PandaLive live = null;
		try {
			live = (PandaLive) mAdapter.getItem(position);
			if (live != null && !TextUtils.isEmpty(live.getNewsUrl())) {
				Intent intent = new Intent(mContext, LiveActivity.class);
				intent.putExtra("NEWS_JSON_URL",
						live.getNewsUrl());
				intent.putExtra("NEWS_OBJECT", live);
				mContext.startActivity(intent);
			} else {
				mListener.showToast("数据异常");
			}
		} catch (Exception e) {
			mListener.showToast("数据异常");
		}
	}

	/**
	 * Scroll events are passed to the pull view because this builder is the list's scroll
	 * listener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPullListView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mListener.displayDragMenu(firstVisibleItem);
		mPullListView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	/**
	 * mItems is not cleared here; analysisData replaces its contents when the response arrives.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDataFromNet();
	}

	/**
	 * Empty because pull-up loading is disabled in initViews.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
