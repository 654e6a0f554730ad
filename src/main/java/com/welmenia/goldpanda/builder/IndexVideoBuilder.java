/*
 * Loads and displays a paged list of news items for one JSON feed URL inside a pull-to-refresh
 * list. A pull-down resets to page 0 and a pull-up requests the next page; each response is parsed
 * either as a flat paged list or, when its channel field is non-empty, as channel groups. Parsed
 * items go into mItems, where type-2 items absorb the following item as a partner, and are cached
 * to the database. A second request then fetches comment counts, merges them into the items and
 * refreshes the adapter. initViews must run first, because every load and callback path uses the
 * list views it assigns.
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
import com.welmenia.goldpanda.adapter.IndexVideoListAdapter;
import com.welmenia.goldpanda.base.MainListener;
import com.welmenia.goldpanda.http.response.IndexNewsResponseEntity;
import com.welmenia.goldpanda.http.response.IntlabbrResponseEntity;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.ActivityUtils;
import com.welmenia.goldpanda.utils.CacheDBUtil;
import com.welmenia.goldpanda.utils.PandaNewsTwoStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexVideoBuilder extends PandaBaseBuilder implements
		AbsListView.OnScrollListener {
	/**
	 * Backs the adapter after network loads; the same instance is stored in newsList, so it is
	 * cleared and appended in place rather than replaced.
	 */
	private List<PandaNews> mItems;
	private IndexVideoListAdapter mAdapter;
	private String jsonUrl = "";
	private boolean hasNext = false;
	/**
	 * Zero-based page index: incremented before a pull-up request, overwritten by the server's
	 * pageIndex, and decremented again on a failed request.
	 */
	private int currentPage = 0;
	private int allPage = 0;
	/**
	 * In-memory results per feed URL, filled only by the flat-list parse path, so initData(View)
	 * can redisplay without a request.
	 */
	private HashMap<String, List<PandaNews>> newsList;

	public IndexVideoBuilder() {

	}

	public IndexVideoBuilder(Context context, MainListener listener,
			String jsonUrl) {
		super(context, listener);
		this.jsonUrl = jsonUrl;
		this.newsList = new HashMap<String, List<PandaNews>>();
	}

	/**
	 * Registers this object for refresh, item-click and scroll callbacks.
	 */
	public void initViews(View v) {
		mPullListView = (PullToRefreshListView) v
				.findViewById(R.id.lv_panda_index);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);// 没有自动加载下一页功能
		mPullListView.setOnRefreshListener(this);// 上接下拉接口实现
		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}

	/**
	 * Only swaps the URL; loaded items stay until the next refresh.
	 */
	public void setUrl(String url) {
		jsonUrl = url;
	}

	@Override
	public void destroyViews() {
		mPullListView = null;
		mListView = null;
		mAdapter = null;
	}

	/**
	 * Reuses the stored list for jsonUrl when it is non-empty; otherwise it shows database rows
	 * and starts a programmatic pull-down refresh.
	 */
	public void initData(View v) {
		initViews(v);
		mItems = newsList.get(jsonUrl);
		if (mItems == null) {
			mItems = new ArrayList<PandaNews>(0);
		}
		if (newsList.get(jsonUrl) != null && newsList.get(jsonUrl).size() != 0) {
			checkShowWithNetData(true);
			mAdapter = new IndexVideoListAdapter(mContext
					, mItems, true);
			mListView.setAdapter(mAdapter);
		} else {
			readCache();
			setLastUpdateTimeFromCache(mPullListView,getClass().getSimpleName());
			// Ends any pending refresh states before the new refresh starts.
			mPullListView.onPullUpRefreshComplete();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.doPullRefreshing(true, 200);
		}
	}

	/**
	 * Refreshes only when nothing is loaded yet; mPullListView must already be set by initViews.
	 */
	public void initData() {
		if (mItems == null) {
			mItems = new ArrayList<PandaNews>(0);
		}
		if (mItems.size() == 0) {
			setLastUpdateTimeFromCache(mPullListView,getClass().getSimpleName());
			mPullListView.doPullRefreshing(true, 200);
		}
	}

	@Override
	protected void getDataFromNet() {
		// Page 0 uses the base URL; for example, page 2 of "feed.json" becomes "feed_2.json".
		String tempUrl = jsonUrl;
		if (currentPage > 0) {
			tempUrl = getUrl(jsonUrl, currentPage);
		}
		x.http().get(new RequestParams(tempUrl), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					IntlabbrResponseEntity data = JSON.parseObject(result, IntlabbrResponseEntity.class);
					// An empty channel field selects the flat paged format; otherwise the same
					// text is parsed again as channel groups.
					boolean isNotTop = TextUtils.isEmpty(data.getData().getChannel());
					if (isNotTop) {
						analysisData(data);
						get_contents_tatistics(data);
					} else {
						IndexNewsResponseEntity entity = JSON.parseObject(result, IndexNewsResponseEntity.class);
						analysisData(entity);
						get_contents_tatistics(entity);
					}
				} catch (Exception e) {
					refreshComplete();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the pull-up increment so the next pull-up asks for the same page again;
				// page 0 stays 0.
				if (currentPage > 0) {
					currentPage--;
				}
				refreshComplete();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * Joins only this response's ids, e.g. 11 and 12 become "11,12", but applies the returned
	 * counts to every loaded item. onFinished runs after success or error, so the list is shown
	 * even when the counts fail.
	 */
	private void get_contents_tatistics(IntlabbrResponseEntity data){
		List<Long> newsidlist = new ArrayList<Long>();
		List<PandaNews> newsList = data.getData().getNewsList();
		for (int i = 0; i < newsList.size(); i++) {
			newsidlist.add(newsList.get(i).getNewsid());
		}
		String str = TextUtils.join(",", newsidlist.toArray());
		RequestParams params = new RequestParams("http://stats.example:2115/rest/");
		params.addBodyParameter("method", "getcontentstatistics");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("newsIds", str);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
					for (int i = 0; i < mItems.size(); i++) {
						PandaNews obj = mItems.get(i);
						for (int k = 0; k < re.getData().size(); k++) {
							// Ids are numeric here but strings in the statistics reply, so both
							// are compared as strings.
							if (String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())) {
								obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
							}
						}
					}
					CacheDBUtil.replaceAsync(mItems,new PandaNewsTwoStage());
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if (mListView == null || mPullListView == null)
					return;
				checkShowWithNetData(true);
				// Page 0 rebuilt mItems from scratch, so a new adapter is set; later pages only
				// notify the existing one.
				if (currentPage != 0) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new IndexVideoListAdapter(mContext,mItems, true);
					mListView.setAdapter(mAdapter);
				}
				mPullListView.onPullDownRefreshComplete();
				if (currentPage != 0) {
					mPullListView.onPullUpRefreshComplete();
				}
			}
		});

	}

	/**
	 * Same flow for channel groups, skipping channels with id -1; the adapter is always rebuilt
	 * and only the pull-down indicator is ended.
	 */
	private void get_contents_tatistics(IndexNewsResponseEntity data){
		List<Long> newsidlist = new ArrayList<Long>();
		List<PandaChannel<PandaNews>> channels = data.getData().getChannel();
		for (PandaChannel<PandaNews> channel : channels) {
			if (channel.getChannelId() != -1) {
				List<PandaNews> newsList = channel.getNews();
				for (int i = 0; i < newsList.size(); i++) {
					newsidlist.add(newsList.get(i).getNewsid());
				}
			}
		}
		String str = TextUtils.join(",", newsidlist.toArray());
		RequestParams params = new RequestParams("http://stats.example:2115/rest/");
		params.addBodyParameter("method", "getcontentstatistics");
		params.addBodyParameter("newsId", str);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
					for (int i = 0; i < mItems.size(); i++) {
						PandaNews obj = mItems.get(i);
						for (int k = 0; k < re.getData().size(); k++) {
							if (String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())) {
								obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
							}
						}
					}
					CacheDBUtil.replaceAsync(mItems,new PandaNewsTwoStage());
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
					if (mListView == null || mPullListView == null)
						return;
					checkShowWithNetData(true);
					mAdapter = new IndexVideoListAdapter(mContext,mItems, true);
					mListView.setAdapter(mAdapter);
					mPullListView.onPullDownRefreshComplete();
			}
		});

	}


	/**
	 * Example: pageAll 3 with pageIndex 1 gives 1 < 2, so pull-up stays enabled; at pageIndex 2 it
	 * is disabled.
	 */
	private void analysisData(IntlabbrResponseEntity data) {
		allPage = data.getData().getPageAll();
		currentPage = data.getData().getPageIndex();
		// 判断是否还有下一页数据
		if (currentPage < allPage - 1) {
			hasNext = true;
			mPullListView.setPullLoadEnabled(hasNext); // 加载下一页

		} else {
			hasNext = false;
			mPullListView.setPullLoadEnabled(hasNext); // 取消加载下一页

		}
		try {
			// Page 0 replaces the list; later pages append to it.
			if (currentPage == 0) {
				mItems.clear();
			}
			List<PandaNews> newsList = data.getData().getNewsList();
			for (int i = 0; i < newsList.size(); i++) {
				PandaNews news = newsList.get(i);
				// Items with id -1 are dropped.
				if (news.getNewsid() != -1) {
					// A type-2 item consumes the next item as its partner, which is then not added
					// on its own. If the next item is missing, has id -1 or is type 3, i is
					// stepped back so it is handled normally and this item becomes type 1.
					// Example: [A(2), C(3)] leaves A as type 1 and C added alone.
					if (news.getSHOWTYPE()==2) {
						PandaNews partner = ++i < newsList.size() ? newsList.get(i) : null;
						if (partner != null && partner.getNewsid() != -1 && partner.getSHOWTYPE() != 3) {
							news.setPartner(partner);
							news.setChildId(partner.getNewsid());
							partner.setChilde(true);
						} else {
							--i;
							news.setSHOWTYPE(1);
						}
					}

					mItems.add(news);
				}
			}

			// Nothing is written to the cache when the parse produced no items.
			if (mItems.size() > 0) {
				CacheDBUtil.replaceAsync(mItems,new PandaNewsTwoStage());
			}
			this.newsList.put(jsonUrl, mItems);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Channel responses are not paged: the list is always cleared, and allPage and hasNext are
	 * left unchanged.
	 */
	private void analysisData(IndexNewsResponseEntity data) {
		try {
			mItems.clear();
			List<PandaChannel<PandaNews>> channels = data.getData().getChannel();
			for (PandaChannel<PandaNews> channel : channels) {
				if (channel.getChannelId() != -1) {
					List<PandaNews> newsList = channel.getNews();
					for (int i = 0; i < newsList.size(); i++) {
						PandaNews news = newsList.get(i);
						if (news.getNewsid() != -1) {
							// A type-2 item in last position becomes type 1; otherwise the next
							// item is taken as its partner whatever its id or type.
							if (news.getSHOWTYPE() == 2 && i + 1 == newsList.size()) {
								news.setSHOWTYPE(1);
							} else if (news.getSHOWTYPE() == 2) {
								PandaNews partner=newsList.get(++i);
								news.setChildId(partner.getNewsid());
								partner.setChilde(true);
								news.setPartner(partner);
							}
							mItems.add(news);
						}
					}
					// Writes the cache after each channel that leaves items, so the growing list
					// is stored several times.
					if (mItems.size() > 0) {
						CacheDBUtil.replaceAsync(mItems,new PandaNewsTwoStage());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void readCache() {
		// Reads up to PAGE_SIZE rows stored for this URL with isChild "0", which leaves out
		// partner items. They are shown only when checkShowWithNetData(false) returns false, and
		// the adapter wraps this result rather than mItems.
		CacheDBUtil.findListLatelyInColumnsAsync(PandaNews.class, new String[]{"channelUrl", "isChild"}, new String[]{jsonUrl, "0"}, PAGE_SIZE, false, new PandaNewsTwoStage(), new CacheDBUtil.CacheReadCallback<PandaNews>() {
			@Override
			public void onListCacheReadCallback(List<PandaNews> result) {
				if (result != null) {
					if (!checkShowWithNetData(false)) {
						mAdapter = new IndexVideoListAdapter(
								mContext,result, true);
						mListView.setAdapter(mAdapter);
					}
				}
			}

			@Override
			public void onObjectCacheReadCallback(PandaNews result) {

			}
		});
	}

	/**
	 * Shows the message and ends both refresh indicators.
	 */
	private void loadDataError(String msg) {
		mListener.showToast(msg);
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			PandaNews item = (PandaNews) mAdapter.getItem(position);
			Intent intent = ActivityUtils.getIntent(mContext, item);
			if (intent != null) mContext.startActivity(intent);
		} catch (Exception e) {
			mListener.showToast("数据异常");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPullListView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// Reports the first visible position to the listener; exceptions are printed so
			// scrolling is not interrupted.
			mListener.displayDragMenu(firstVisibleItem);
			mPullListView.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 makes getDataFromNet use the base URL and makes the parse replace the list.
		currentPage = 0;
		getDataFromNet();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		getDataFromNet();
	}

	/**
	 * Only URLs ending in ".json" change, with "_" and the page inserted before the first ".json";
	 * other URLs are returned unchanged, so later pages request the same URL.
	 */
	private String getUrl(String url, int postion) {
		String temStr;
		if (url.endsWith(".json")) {
			temStr = url.substring(0, url.indexOf(".json"));
			url = temStr + "_" + postion + ".json";
		}
		return url;
	}
}
