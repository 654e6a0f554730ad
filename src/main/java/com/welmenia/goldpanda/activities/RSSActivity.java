/*
 * Shows the subscription center: it fetches the subscribable authors from the REST endpoint,
 * groups them by subscriber type, and builds one tab per type above a pull-to-refresh list.
 * getAuthors feeds handleData, which rebuilds the map; initViews then derives tagList, the tab
 * titles and the cursor width, and initData binds the selected type's authors to the adapter. Tab
 * clicks go through updateCurr, which slides the cursor, recolors the titles after a short delay
 * and swaps the list data, all keyed by currIndex. The adapter's subscribe button calls back into
 * OnClick, which toggles the subscription on the server and updates that row.
 */
package com.welmenia.goldpanda.activities;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.RSSListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.entity.RSSAuthorEntity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaMessage;
import com.welmenia.goldpanda.http.response.common.RSSAuthor;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功 能:订阅中心列表
 */
public class RSSActivity extends BaseSwipeActivity implements
		OnRefreshListener<ListView>,RSSListAdapter.OnItemClick {
	private static final String CURR_TITLE = "订阅";
	
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private List<PandaMessage> mItems;
	private RSSListAdapter mAdapter;
	private AccountInfo mAccount;

	private ImageView imageView; // 动画图片
	private TextView[] titles;
	/**
	 * Width of one tab in pixels, the screen width divided by the tab count; every cursor
	 * translation is a multiple of it.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index into tagList and titles of the selected tab; it survives refreshes and is reset to 0
	 * only when it falls out of range.
	 */
	private int currIndex = 0;// 当前页卡编号
	private TextView title1, title2, title3, title4,title5; // 页卡、
	private LinearLayout llCursor;
	private ColorStateList normalColor;
	private LinearLayout pageTabLayout;
	private Resources res;
	/**
	 * Handles no message codes; it serves only to post the delayed title recoloring back onto the
	 * main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	/**
	 * Subscriber types in the map's key iteration order, so position i matches titles[i] and the
	 * listener created with index i; HashMap order is not sorted and can differ after a rebuild.
	 */
	private ArrayList<String> tagList = null;
	/**
	 * Authors grouped by subscriber type; cleared and refilled on each successful fetch.
	 */
	private HashMap<String, ArrayList<RSSAuthor>> map = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss);
		mAccount = AccountUtil.getLoginedAccount(this);
		res = getResources();
		init(false);
		// The first fetch also builds the tabs, so the list stays empty until it succeeds.
		getAuthors();
	}
	
	/** 初始化数据 */
	private void initData(int pos) {
		// If map, tagList or the author list for the type is null, the list is left as it was and
		// the pull header is not completed here; pos must be a valid index into tagList.
		if (map != null) {
			if (tagList != null) {
				ArrayList<RSSAuthor> authors =map.get(tagList.get(pos));
				if (authors != null) {
					// The first call creates and attaches the adapter; later calls hand the new
					// list to the same adapter instead of replacing it.
					if (mAdapter == null) {
						mAdapter = new RSSListAdapter(RSSActivity.this, authors);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged(authors);
					}
					mAdapter.setOnItemClick(this);
					// The refresh header is only completed once data has been bound.
					setLastUpdateTimeFromCache(mPullListView,RSSActivity.class.getSimpleName());
					mPullListView.onPullDownRefreshComplete();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView
				.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
	}

	protected void initComponent() {
		initPullList();
	}

	private void initPullList() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(this);
		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		mListView.setClipToPadding(false);
	}
	
	/**
	 * Does nothing for a null or empty map, so the tabs from an earlier load stay on screen after
	 * an empty result.
	 */
	private void initViews(HashMap<String, ArrayList<RSSAuthor>> tags) {
		if (tags != null&& tags.keySet().size() != 0) {
			titles = new TextView[tags.keySet().size()];
			pageTabLayout = (LinearLayout) findViewById(R.id.wenba_tab_layout);
			tagList = new ArrayList<>();
			Iterator<String> iterator = tags.keySet().iterator();
			while (iterator.hasNext()) {
				tagList.add(iterator.next());
			}
			// If a refresh yields fewer types than before, e.g. currIndex 3 with only 2 types,
			// fall back to 0 so tagList.get and titles[] stay in range.
			if (currIndex >= tagList.size()) {
				currIndex = 0;
			}
			initTitles(tagList);
			initCursorLine(tagList);
		}
	}
	
	/**
	 * Rebuilds the tab strip from scratch; each tab gets weight 1 so all tabs share the width
	 * equally.
	 */
	private void initTitles(ArrayList<String> titleList) {
		pageTabLayout.removeAllViews();
		for (int i = 0; i < titleList.size(); i++) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_rss_author_tag, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			TextView title = (TextView) view.findViewById(R.id.wenba_tab_title);
			titles[i] = title;
			title.setText(titleList.get(i));
			title.setOnClickListener(new MyPagerTitleListener(i));
			pageTabLayout.addView(view);
		}
		setHighTitle(currIndex);
	}
	
	private void initCursorLine(ArrayList<String> titleList) {
		llCursor = (LinearLayout) findViewById(R.id.ll_tag_cursor);
		llCursor.setWeightSum(titleList.size());
		imageView = (ImageView) findViewById(R.id.cursor);
		// Example: a 1080 px wide screen with 3 tabs gives an offset of 360.
		offset = ScreenUtils.getScreenWidth(this) / titles.length;
	}
	
	private void updateCurr(int position) {
		// The start point uses the old currIndex, which is why it is overwritten only on the next
		// line; going from tab 0 to tab 2 with offset 360 slides from 0 to 720 px, and fillAfter
		// keeps the cursor there.
		Animation animation = new TranslateAnimation(offset * currIndex, offset
				* position, 0, 0);
		currIndex = position;
		animation.setFillAfter(true);
		animation.setDuration(200);
		imageView.startAnimation(animation);
		setHighTitle(position);
		initData(position);
	}
	
	private void setHighTitle(final int position) {
		// Runs 300 ms later on the handler; the normal color list is parsed once and cached, with
		// a plain gray used if parsing failed.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (normalColor == null) {
					XmlResourceParser xrp1;
					try {
						xrp1 = res.getXml(R.drawable.text_color_selector_gray_dark);
						normalColor = ColorStateList.createFromXml(res, xrp1);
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
				// The selected tab is colored last so it overrides the reset above.
				titles[position].setTextColor(res.getColor(R.color.panda_red));
			};
		}, 300);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getAuthors();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	private void getAuthors() {
		// The token is sent only when an account is logged in.
		RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
		params.addBodyParameter("method", "getSubscribers");
		if(mAccount!=null){
			params.addBodyParameter("token", mAccount.getToken());
		}
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Every failure path, including a non-ok status, a null parse result or an
				// exception thrown from handleData, completes the pull header.
				try {
					RSSAuthorEntity rs = new Gson().fromJson(result,RSSAuthorEntity.class);
					if(rs!=null){
						// Exact, case-sensitive match here, unlike the subscribe calls, which
						// ignore case.
						if ("ok".equals(rs.getRs())) {
							handleData(rs.getSubscribers());
						} else {
							pullRefreshComplete(mPullListView);
						}
					}else{
						pullRefreshComplete(mPullListView);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pullRefreshComplete(mPullListView);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				pullRefreshComplete(mPullListView);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**拿到数据，处理数据同时进行页面初始化*/
	private void handleData(ArrayList<RSSAuthor> subscribers) {
		if (map == null) {
			map = new HashMap<>();
		}
		map.clear();
		// Walks the list backwards, so within each type the authors end up in reverse server
		// order: server [A(x), B(y), C(x)] gives x:[C, A] and y:[B].
		for (int i = subscribers.size()-1; i >= 0; i--) {
			RSSAuthor author = subscribers.get(i);
			String type = author.getSubscriberType();
			if (map.containsKey(type)) {
				ArrayList<RSSAuthor> authors =map.get(type);
				authors.add(author);
			}else {  //不包含类别
				ArrayList<RSSAuthor> authors = new ArrayList<>();
				authors.add(author);
				map.put(type, authors);
			}
		}
		// Tabs are rebuilt first so currIndex is clamped before initData reads tagList with it.
		initViews(map);
		initData(currIndex);
	}
	
	private class MyPagerTitleListener implements View.OnClickListener {
		/**
		 * Tab position this listener selects.
		 */
		private int index = 0;

		public MyPagerTitleListener(int idx) {
			index = idx;
		}

		@Override
		public void onClick(View v) {
			updateCurr(index);
			// updateCurr has already posted a highlight, so this posts a second one for the same
			// index.
			setHighTitle(index);
			clickEventStatistical("pagerTitle");
		}
	}


	/**列表条目的订阅按钮回调：已订阅则取消订阅，否则添加订阅*/
	@Override
	public void OnClick(final RSSAuthor mAuthor, final ImageView v) {
		clickEventStatistical("subscribe");
		// The item's current flag decides whether the server is asked to subscribe or unsubscribe.
		if (mAuthor.isSubscribed()) {
			unsubscribe(mAuthor,v);
		} else {
			addSubscriber(mAuthor,v);
		}
	}

	/**
	 * 添加订阅
	 * 
	 */
	private void addSubscriber(final RSSAuthor mAuthor,final ImageView v) {
		// Re-reads the login on every tap and stores it in the field, so a login made after the
		// screen opened is used here and by the next getAuthors.
		mAccount = AccountUtil.getLoginedAccount(this);
		if (mAccount == null) {
			showToast("请先登录");
		} else {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			params.addBodyParameter("method", "addsubscriber");
			params.addBodyParameter("token", mAccount.getToken());
			params.addBodyParameter("subscriberId", String.valueOf(mAuthor.getSubscriberId()));
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("订阅失败");
						return;
					}
					// On success the button switches to the subscribed icon and the item flag and
					// adapter row are updated; otherwise the server's rsMgs is shown, or a generic
					// message when it is empty.
					if ("ok".equalsIgnoreCase(re.getRs())) {
						showToast("订阅成功");
						v.setImageResource(R.drawable.e8);
						mAuthor.setSubscribed(true);
						if (mAdapter!=null) {
							mAdapter.updateItemData(mAuthor);
						}
					} else {
						if (TextUtils.isEmpty(re.getRsMgs())) {
							showToast("订阅失败");
						} else {
							showToast(String.valueOf(re.getRsMgs()));
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("订阅失败");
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
	 * 取消订阅
	 * 
	 */
	private void unsubscribe(final RSSAuthor mAuthor,final ImageView v) {
		// Local variable shadowing the field, so the field is not refreshed here.
		AccountInfo mAccount = AccountUtil.getLoginedAccount(this);
		if (mAccount == null) {
			showToast("请先登录");
		} else {
			RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
			params.addBodyParameter("method", "unsubscribe");
			params.addBodyParameter("token", mAccount.getToken());
			params.addBodyParameter("subscriberId", String.valueOf(mAuthor.getSubscriberId()));
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("取消订阅失败");
						return;
					}
					if ("ok".equalsIgnoreCase(re.getRs())) {
						// Success is shown only by the icon change; no toast is displayed, unlike
						// addSubscriber.
						v.setImageResource(R.drawable.e6);
						mAuthor.setSubscribed(false);
						if (mAdapter!=null) {
							mAdapter.updateItemData(mAuthor);
						}
					} else {
						if (TextUtils.isEmpty(re.getRsMgs())) {
							showToast("取消订阅失败");
						} else {
							showToast(String.valueOf(re.getRsMgs()));
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("取消订阅失败");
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

	
	
}
