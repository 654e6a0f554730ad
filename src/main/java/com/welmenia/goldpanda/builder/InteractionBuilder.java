/*
 * Drives a pull-to-refresh list of interaction items. initData either shows cached rows, starts a
 * pull-down refresh, or rebinds items it already holds. A pull-down refresh fetches jsonUrl with
 * xUtils; fastjson parses the response, which replaces the contents of mItems, is bound through
 * InteractionListAdapter and is written back to CacheDBUtil. mItems survives destroyViews, so a
 * rebuilt view can show the last list without a request. Item clicks open a web page for
 * third-party items, or one of three interaction screens chosen by type.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.InteractionActActivity;
import com.welmenia.goldpanda.activities.InteractionQuestionActivity;
import com.welmenia.goldpanda.activities.InteractionVoteActivity;
import com.welmenia.goldpanda.activities.WebViewActivity;
import com.welmenia.goldpanda.adapter.InteractionListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.InteractionDetailResponseEntity;
import com.welmenia.goldpanda.http.response.InteractionResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InteractionBuilder extends PandaBaseBuilder implements
		AbsListView.OnScrollListener {

	/**
	 * Leaves res and jsonUrl null, so getDataFromNet on such an instance only ends the refresh.
	 */
	public InteractionBuilder() {
		super();
	}

	/**
	 * res is captured here; jsonUrl may be null or empty, in which case no request is ever made.
	 */
	public InteractionBuilder(Context context, MainListener mListener,
			String jsonUrl) {
		super(context, mListener);
		res = context.getResources();
		this.jsonUrl = jsonUrl;
	}

	private Resources res;
	private int offset = 0;
	private int currIndex = 0;

	private String jsonUrl;

	/**
	 * Null until the first initData(View) call; destroyViews keeps it, and whether it is null or
	 * empty decides which initData branch runs.
	 */
	private List<PandaInteraction> mItems;

	private String mTitle; // 标题

	private TextView title1, title2, title3;
	private TextView[] titles;
	private LinearLayout pageTabLayout;
	private ImageView imageView;
	private ColorStateList normalColor;

	private InteractionListAdapter mAdapter;

	private List<InteractionResponseEntity.InteractionData> mInteractionList; // 互动

	private static int count = 0;

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews(View convertView) {
		mPullListView = (PullToRefreshListView) convertView
				.findViewById(R.id.lv_panda_index);
		// Pull-up and scroll loading are turned off, so only pull-down refresh reaches this
		// builder and onPullUpToRefresh stays empty.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(this);
		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(mContext.getResources().getColor(
				R.color.transparent));
		// This object receives the clicks and scroll events; onScroll and onScrollStateChanged
		// pass the scroll events on to mPullListView.
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void destroyViews() {
		// Only view references and the adapter are dropped; mItems stays, so the next
		// initData(View) rebuilds the views and rebinds the kept items without a request.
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
		// First call: a cache read is requested and the network request starts right away, without
		// waiting for the cache result.
		if (mItems == null) {
			mItems = new ArrayList<PandaInteraction>(0);
			readCache();
			getDataFromNet();
		} else if (mItems.size() == 0) {
			readCache();
			setLastUpdateTimeFromCache(mPullListView, getClass()
					.getSimpleName());
			mPullListView.onPullUpRefreshComplete();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.doPullRefreshing(true, 200);
		} else {
			// Items are already held, for example after destroyViews: no request is made; the
			// adapter is created once and afterwards only told that the list changed.
			checkShowWithNetData(true);
			if (mAdapter == null) {
				mAdapter = new InteractionListAdapter(mContext, mItems);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
		}
	}

	@Override
	public void initData() {
		if (mItems == null) {
			mItems = new ArrayList<PandaInteraction>(0);
		}
		if (mItems.size() == 0) {
			setLastUpdateTimeFromCache(mPullListView, getClass()
					.getSimpleName());
			mPullListView.doPullRefreshing(true, 200);
		}

	}

	@Override
	protected void getDataFromNet() {
		// TextUtils.isEmpty treats null as empty, so a builder without a URL just stops the
		// refresh indicator.
		if (TextUtils.isEmpty(jsonUrl)) {
			mPullListView.onPullDownRefreshComplete();
		} else {
			RequestParams params = new RequestParams(jsonUrl);
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					// analysisData catches its own failures, so this catch mainly covers malformed
					// JSON; it shows a toast and ends the refresh.
					try {
						InteractionDetailResponseEntity interactionTotalData = JSON
								.parseObject(result,
										InteractionDetailResponseEntity.class);
						analysisData(interactionTotalData);
					} catch (Exception e) {
						loadDataError("数据异常");
					}

				}

				// Network failures only end the refresh through the base class; the list keeps
				// whatever it showed.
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
	}

	/**
	 * mItems is cleared before the copy, so if getDataList() fails the list is left empty. The
	 * refresh is ended after the try either way.
	 */
	private void analysisData(InteractionDetailResponseEntity result) {
		try {
			mItems.clear();
			mItems.addAll(result.getDataList());
			checkShowWithNetData(true);

			if (mAdapter == null) {
				mAdapter = new InteractionListAdapter(mContext, mItems);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
			// The cache is written only after binding succeeds; readCache later asks for up to
			// PAGE_SIZE of these rows.
			CacheDBUtil.save(mItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPullListView.onPullDownRefreshComplete();
	}

	@Override
	public void readCache() {
		// The cached rows get their own adapter, which is not stored in mAdapter. While mAdapter
		// is still null, analysisData later binds a new adapter over mItems in its place.
		CacheDBUtil.findListLatelyAsync(PandaInteraction.class, PAGE_SIZE, false,
				new CacheDBUtil.CacheReadCallback<PandaInteraction>() {
					@Override
					public void onListCacheReadCallback(List<PandaInteraction> result) {
						// result may be null. Rows are shown only when checkShowWithNetData(false)
						// returns false, while the network path always passes true.
						if (result != null && !checkShowWithNetData(false)) {
							mListView
									.setAdapter(new InteractionListAdapter(
											mContext, result));
						}
					}

					@Override
					public void onObjectCacheReadCallback(PandaInteraction obj) {

					}
				});

	}

	private void analysisData(List<PandaInteraction> items) {
		try {
			mItems.clear();
			mItems.addAll(items);
			for (PandaInteraction item : mItems) {
				item.setShortTime(TimeUtil.getLongDateFormat(item.getPubTime()));
			}
			Collections.sort(mItems, new SortByTime());

			if (mAdapter == null) {
				mAdapter = new InteractionListAdapter(mContext, mItems);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
			mPullListView.onPullDownRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class SortByTime implements Comparator<PandaInteraction> {
		@Override
		public int compare(PandaInteraction t1, PandaInteraction t2) {
			if (t1.getShortTime() > t2.getShortTime())
				return 1;
			else if (t1.getShortTime() < t2.getShortTime())
				return -1;
			else
				return 0;
		}
	}

	private void loadDataError(String msg) {
		mListener.showToast(msg);
		mPullListView.onPullDownRefreshComplete();
	}

	/**
	 * Reads the row from the list itself, so it works with either the cache adapter or mAdapter.
	 * Items whose isThird is the string "true" open WebViewActivity with their channel URL. Other
	 * items are sent as JSON under INTERACTION_JSON to the screen for type 7, 6 or 8; any other
	 * type starts nothing. Example: isThird null and type 6 opens InteractionVoteActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		try {
			PandaInteraction temp = (PandaInteraction) parent
					.getItemAtPosition(position);
			if (!"true".equals(temp.getIsThird())) {
				if (temp.getType() == 7) {
					intent = new Intent(mContext,
							InteractionActActivity.class);
				} else if (temp.getType() == 6) {
					intent = new Intent(mContext,
							InteractionVoteActivity.class);
				} else if (temp.getType() == 8) {
					intent = new Intent(mContext,
							InteractionQuestionActivity.class);
				}
				if (intent != null) {
					intent.putExtra("INTERACTION_JSON",
							JSON.toJSONString(temp));
					mContext.startActivity(intent);
				}
			} else {
				Intent intent1 = new Intent(mContext, WebViewActivity.class);
				intent1.putExtra("NEWS_JSON_URL",
						temp.getChannelUrl());
				mContext.startActivity(intent1);
			}
		} catch (Exception e) {
			// A failed cast or a missing row ends here with a toast instead of a crash.
			mListener.showToast("数据异常");
		}

	}

	private void initCursorLine(View convertView) {
		imageView = (ImageView) convertView.findViewById(R.id.cursor);
		imageView.setScaleX(0.9f);

	}

	/**
	 * 切换顶部选项卡时的动画
	 */
	private void updateCurr(int toPage) {
		if (offset == 0) {
			offset = pageTabLayout.getWidth() / titles.length;
		}
		Animation anim = new TranslateAnimation(offset * currIndex, offset
				* toPage, 0, 0);
		currIndex = toPage;
		anim.setFillAfter(true);
		anim.setDuration(200);
		imageView.startAnimation(anim);
		setHighTitle(toPage);
		mItems.clear();
		initData();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	private void setHighTitle(final int index) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (normalColor == null) {
					try {
						XmlResourceParser xrp = res
								.getXml(R.drawable.text_color_selector_gray_dark);
						normalColor = ColorStateList.createFromXml(res, xrp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (TextView tv : titles) {
					if (normalColor != null) {
						tv.setTextColor(normalColor);
					} else {
						tv.setTextColor(res.getColor(R.color.panda_gray_666));
					}
				}
				titles[index].setTextColor(res.getColor(R.color.panda_red));
			}
		}, 300);

	}

	/**
	 * initViews made this builder the list's single scroll listener, so scroll events are passed
	 * on to the pull view here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPullListView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The listener receives the first visible position on every scroll callback.
		mListener.displayDragMenu(firstVisibleItem);
		mPullListView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mItems is cleared only while no adapter has been built from it, so rows stay in place
		// during a refresh until analysisData replaces them.
		if (mItems != null && mAdapter == null) {
			mItems.clear();
		}
		getDataFromNet();
	}

	/**
	 * Empty because pull-up loading is disabled in initViews.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
