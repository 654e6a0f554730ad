/*
 * Builds a news list in two stages: one request fetches a channel index, and its three channel
 * URLs then feed parallel requests for a banner block, ordinary news and topic items. Each reply
 * is parsed with fastjson, reshaped into PandaNews rows and spliced into the shared mItems list
 * through initAdapter, which also creates or refreshes the IndexHomeAdapter. The netings array
 * records which channel requests are still open, and the refresh indicator is stopped once it is
 * empty. A pull-down refresh, also started from onCreate, restarts the whole cycle; pull-up does
 * nothing.
 */
package com.welmenia.goldpanda.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexHomeAdapter;
import com.welmenia.goldpanda.entity.ChannelItem;
import com.welmenia.goldpanda.entity.IndexHomeEntityBase;
import com.welmenia.goldpanda.http.response.IntlabbrResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ArraysUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener {

	protected PullToRefreshListView mPullListView;
	protected ListView mListView;

	public final static int ITEM_TYPE_BANNER = 0;
	public final static int ITEM_TYPE_NEWS = 1;
	public final static int ITEM_TYPE_TOPIC = 2;

	/**
	 * Keys are the ITEM_TYPE_* values of channel requests still in flight; each getter sets its
	 * key before sending and completMutilNeting deletes it, so size 0 means every started request
	 * has ended.
	 */
	private SparseBooleanArray netings = new SparseBooleanArray();

	private IndexHomeAdapter mAdapter;
	private List<PandaNews> mItems;

	private String jsonUrl = "http://file.newsapp.example:2225/trs/xwzd/jh/list.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		initViews();
		// Starts the first load through the same pull-down path a user gesture takes.
		mPullListView.doPullRefreshing(true, 200);
	}

	public void initViews() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(this);

		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(getResources()
				.getColor(R.color.transparent));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getDataFromNet();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	protected void getDataFromNet() {
		x.http().get(new RequestParams(jsonUrl),
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						IndexHomeEntityBase rs = JSON.parseObject(result,
								IndexHomeEntityBase.class);
						
						// Only a case-insensitive "ok" status is used; any other status starts no
						// channel request, and onFinished then ends the refresh.
						if ("ok".equalsIgnoreCase(rs.getRs())) {
							List<ChannelItem> items = rs.getData().getChannel();
							ArraysUtils.removeLastestEmptyItem(items);
							
							// The channels are positional: index 0 feeds the banner, 1 the news
							// list and 2 the topics, so any other count is treated as a data
							// error.
							if(items.size() == 3){
								// Old rows are cleared and the adapter notified before the new
								// requests go out, so a refresh replaces content rather than
								// appending to it.
								if (mItems != null) {
									mItems.clear();
									if (mAdapter != null)
										mAdapter.notifyDataSetChanged(mItems);
								}
								getBannerList(items.get(0).getChannelUrl());
								getNormalNews(items.get(1).getChannelUrl());
								getTopicNews(items.get(2).getChannelUrl());
							}
							else
								Toast.makeText(TestActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// xUtils calls onFinished after onSuccess, so if the channel requests were
						// started their flags are already set and this does nothing; it ends the
						// refresh only when none was started.
						if (netings.size() == 0)
							refreshComplete();
					}
				});
	}

	private void getBannerList(String url) {
		netings.put(ITEM_TYPE_BANNER, true);
		x.http().get(new RequestParams(url),
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						IntlabbrResponseEntity rs = JSON.parseObject(result,
								IntlabbrResponseEntity.class);
						if ("ok".equalsIgnoreCase(rs.getRs())) {
							// The whole banner list travels as one PandaNews row with SHOWTYPE 6,
							// inserted at position 0.
							PandaNews pandaNews = new PandaNews();
							pandaNews.setSHOWTYPE(6);
							List<PandaNews> list = rs.getData().getNewsList();
							ArraysUtils.removeLastestEmptyItem(list);
							pandaNews.setBannerList((ArrayList<PandaNews>) list);
							initAdapter(ITEM_TYPE_BANNER, 0, pandaNews);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						completMutilNeting(ITEM_TYPE_BANNER);
					}
				});
	}

	private void getNormalNews(String url) {
		netings.put(ITEM_TYPE_NEWS, true);
		x.http().get(new RequestParams(url),
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						IntlabbrResponseEntity rs = JSON.parseObject(result,
								IntlabbrResponseEntity.class);
						if ("ok".equalsIgnoreCase(rs.getRs()) && !rs.getData().getNewsList().isEmpty()) {
							
							List<PandaNews> resultNewsList = new ArrayList<PandaNews>();
							List<PandaNews> newsList = rs.getData().getNewsList();
							
							for (int i = 0; i < newsList.size(); i++) {
								PandaNews news = newsList.get(i);
								// Items with newsid -1 are dropped. A SHOWTYPE 2 item takes the
								// next item as its partner, which the loop then skips; if there is
								// no next item, or it has id -1 or SHOWTYPE 3, i steps back and
								// the item is shown as type 1. Example: types 2,1,2,3 give three
								// rows: the first with the second as partner, the third demoted to
								// 1, then the fourth.
								if(news.getNewsid() != -1L){
									// 类型 2 的条目与下一条合并显示
									if(news.getSHOWTYPE() == 2){
										i++;
										PandaNews partner = i < newsList.size() ? newsList.get(i) : null;
										
										if(partner != null && partner.getNewsid() != -1L && partner.getSHOWTYPE() != 3){
											news.setPartner(partner);
											news.setChildId(partner.getNewsid());
											partner.setChilde(true);
										} else {
											i--;
											news.setSHOWTYPE(1);
										}
									} 
									
									resultNewsList.add(news);
								}
							}
							// Position 1 puts the news after a banner already in the list; on an
							// empty list it is clamped to 0.
							initAdapter(ITEM_TYPE_NEWS , 1 ,resultNewsList);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						completMutilNeting(ITEM_TYPE_NEWS);
					}
				});
	}

	private void getTopicNews(String url) {
		netings.put(ITEM_TYPE_TOPIC, true);
		x.http().get(new RequestParams(url),
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						IntlabbrResponseEntity rs = JSON.parseObject(result,
								IntlabbrResponseEntity.class);
						if ("ok".equalsIgnoreCase(rs.getRs()) && !rs.getData().getNewsList().isEmpty()) {
							List<PandaNews> list = rs.getData().getNewsList();
							ArraysUtils.removeLastestEmptyItem(list);
							
							// Every topic item is forced to SHOWTYPE 7 and appended, since
							// Integer.MAX_VALUE is clamped to the list size.
							for (PandaNews news : list)
								news.setSHOWTYPE(7);
							
							initAdapter(ITEM_TYPE_TOPIC,Integer.MAX_VALUE,list);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						completMutilNeting(ITEM_TYPE_TOPIC);
					}
				});
	}

	/**
	 * Clears the type's in-flight flag, then inserts a single PandaNews or a whole List at
	 * insertPos clamped into 0..size; with 3 rows, Integer.MAX_VALUE becomes 3, an append. Any
	 * other non-null type inserts nothing but still refreshes the adapter.
	 */
	private synchronized void initAdapter(int itemType, int insertPos, Object obj) {
		completMutilNeting(itemType);

		if (obj != null) {
			if (mItems == null)
				mItems = new ArrayList<PandaNews>();

			if(insertPos < 0)
				insertPos = 0;
			if(insertPos >= mItems.size())
				insertPos = mItems.size();
			
			if (obj instanceof PandaNews) {
				PandaNews data = (PandaNews) obj;
				mItems.add(insertPos, data);
			}  
			else if (obj instanceof List) {
				List<PandaNews> lis = (List<PandaNews>) obj;
				mItems.addAll(insertPos, lis);
			}

			// The adapter is created on the first insert and shares mItems; later inserts only
			// notify it.
			if (mAdapter == null) {
				mAdapter = new IndexHomeAdapter(this, mItems);
				mListView.setAdapter(mAdapter);
			} else
				mAdapter.notifyDataSetChanged(mItems);
		}
	}

	private void completMutilNeting(int type) {
		netings.delete(type);
		if (netings.size() == 0)
			refreshComplete();
	}

	/**
	 * Ends both the footer and the header refreshing states, whichever one started the load.
	 */
	public void refreshComplete() {
		if (mPullListView != null) {
			mPullListView.onPullUpRefreshComplete();
			mPullListView.onPullDownRefreshComplete();
		}
	}
}
