/*
 * Loads one channel's news into a pull-to-refresh list, first from a local cache and then from the
 * network, page by page. initData binds the views and either reuses rows already held for the
 * channel URL, or reads the cache and starts a pull-down refresh. Pull-down resets the page to 0
 * and pull-up advances it, and both end in getDataFromNet. The reply is flattened into mItems with
 * paired rows merged and then cached. A second request adds comment counts before the adapter is
 * rebuilt or notified.
 */
package com.welmenia.goldpanda.builder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexNewsListAdapterReal;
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

/**
 * This class is also the refresh, item-click and scroll listener registered in initViews.
 * destroyViews nulls the views, and the statistics callbacks return early when they find them
 * null.
 */
public class IndexCommonBuilder extends PandaBaseBuilder implements
        AbsListView.OnScrollListener{
    private IndexNewsListAdapterReal mAdapter;
    /** 栏目的URL地址(作为查库缓存条件) */
    private String jsonUrl = "";
    
    /**
     * The flag is passed through to every adapter this class creates.
     */
    private boolean isVideo = false;
    
    /**
     * These are the rows currently shown. Page 0 clears and refills the list, and later pages
     * append to it; it is also the list stored in newsList for the current URL.
     */
    private List<PandaNews> mItems;
    
    /**
     * This is true while the server reports pages after currentPage, and it mirrors whether
     * pull-up loading is enabled.
     */
    private boolean hasNext = false;
    /** 当前请求页码 */
    private int currentPage = 0;
    
    /** 总页数*/
    private int allPage = 0;
    
    /**
     * Rows are kept in memory per channel URL, so initData can rebind a channel without a network
     * or cache read. The map holds the same list object as mItems, not a copy, so later changes to
     * mItems show up here.
     */
    private HashMap<String, List<PandaNews>> newsList;
    
    /**
     * This constructor leaves jsonUrl empty and newsList unset; initData(View) reads newsList,
     * which only the other constructor creates.
     */
    public IndexCommonBuilder() {
    }

    public IndexCommonBuilder(Context mContext, MainListener mListener,
            String jsonUrl, boolean isVideo) {
        super(mContext, mListener);
        this.jsonUrl = jsonUrl;
        this.newsList = new HashMap<String, List<PandaNews>>();
        this.isVideo = isVideo;
    }
    
    @Override
    public void initViews(View v) {
        mPullListView = (PullToRefreshListView) v
            .findViewById(R.id.lv_panda_index);
        // Pull-up loading starts on, and analysisData later switches it from the page counts.
        // Scroll loading stays off, so older pages load only on an explicit pull-up.
        mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);

        mListView = mPullListView.getRefreshableView();
        // A zero height together with a null drawable removes the row dividers.
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView
                .setCacheColorHint(mContext.getResources().getColor(
                        R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }
    
    /** 设置接口URL */
    public void setUrl(String url) {
    	// Only the URL used by the next request and cache lookup changes; loaded rows and
    	// currentPage are left as they are.
    	jsonUrl = url;
    }
    
    @Override
    public void destroyViews() {
        // Only the view references are dropped. mItems and newsList survive, so the next
        // initData(View) can show the rows again without reloading.
        mPullListView = null;
        mListView = null;
        mAdapter = null;
    }
    
    @Override
    public void initData(View v) {
        // Views are bound again first, because destroyViews may have cleared them.
        initViews(v);
        mItems = newsList.get(jsonUrl);
        if(mItems == null){
            mItems = new ArrayList<PandaNews>(0);
        }
        // When rows for this URL are in memory, network data is marked as shown and a new adapter
        // is bound to the recreated list, with no request.
        if(newsList.get(jsonUrl) != null  &&  newsList.get(jsonUrl).size() != 0){
            checkShowWithNetData(mItems.size() > 0);
            mAdapter = new IndexNewsListAdapterReal(mContext, mItems, isVideo);
            mListView.setAdapter(mAdapter);
        }else{
            //先从缓存查询数据
            readCache();
            // The label key is the class's simple name, so every instance of this class shares one
            // saved refresh time, whatever its URL.
            setLastUpdateTimeFromCache(mPullListView, this.getClass().getSimpleName());
            // Any pending pull-up or pull-down state is closed before a new pull-down refresh
            // starts.
            mPullListView.onPullUpRefreshComplete();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.doPullRefreshing(true, 200);
        }
        
    }
    
    @Override
    public void initData() {
        // This lighter entry point assumes the views are already bound. It starts a refresh only
        // when nothing has been loaded yet, and otherwise keeps the current rows.
        if(mItems == null){
            mItems = new ArrayList<PandaNews>(0);
        }
        
        //没有数据时刷新
        if(mItems.size() == 0){
            setLastUpdateTimeFromCache(mPullListView, this.getClass().getSimpleName());
            mPullListView.doPullRefreshing(true, 200);
        }
    }
    
    /** 获取远程数据 */
    @Override
    protected void getDataFromNet() {
        //加载远程数据
        String tempUrl = jsonUrl;
        // Page 0 uses the channel URL as it is, and later pages use the numbered URL from getUrl,
        // e.g. page 2 of list.json is list_2.json.
        if(currentPage > 0){
            //分页处理
            tempUrl = getUrl(jsonUrl, currentPage);
        }
        RequestParams params = new RequestParams(tempUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
        	@Override
            public void onSuccess(String result) {
                //请求成功时处理数据
	            try {
	                IntlabbrResponseEntity data = JSON.parseObject(result,
	                        IntlabbrResponseEntity.class);
	                // An empty channel field marks a plain paged list; otherwise the same JSON is
	                // parsed again as a set of channels with their news. Any exception while
	                // parsing or handling the reply is caught and ignored.
	                boolean isNotTop = TextUtils.isEmpty(data.getData().getChannel());
	                if(isNotTop){
	                    //普通列表
	                    analysisData(data);
	                    // Comment counts are fetched only after analysisData has filled mItems,
	                    // because the reply is matched against those rows.
	                    get_contents_tatistics(data);
	                }else{
	                    //置顶列表
                        IndexNewsResponseEntity entity = JSON.parseObject(result, IndexNewsResponseEntity.class);
                        analysisData(entity);
                        get_contents_tatistics(entity);
	                }
	                
	            } catch (Exception e) {
	            }
                
                
            }
        	
        	@Override
              public void onError(Throwable ex, boolean isOnCallback) {
                  String msg = null;
                	if(ex != null){
                	    msg = ex.getMessage();
                	}
                	if(msg == null){
                	    msg = "get Throwable but no message";
                	}
                    Log.e("onError", msg);
                    // This rolls back the page that a pull-up advanced. For example, if page 2
                    // fails, currentPage returns to 1 and the next pull-up requests page 2 again.
                    if(currentPage > 0){
                        currentPage--;
                    }
            }

            @Override
              public void onCancelled(Callback.CancelledException cex) {
            	Log.e("onCancelled", cex.getMessage());
            }

            // The request calls onFinished after success, error or cancellation, so the pull state
            // is completed in every case.
            @Override
              public void onFinished() {
                //网络数据加载完毕
                refreshComplete();
            }
        });
    }
    
    /**
     * Collects the ids from this reply's news list, not from all of mItems, and joins them with
     * commas: ids 101 and 102 become "101,102". It then posts them to ask for comment counts.
     */
    private void get_contents_tatistics(IntlabbrResponseEntity data){
        List<Long> newsidlist = new ArrayList<Long>();
        List<PandaNews>  newsList = data.getData().getNewsList();
        for(int i =0;i <newsList.size();i++){
            newsidlist.add(newsList.get(i).getNewsid());
        }
        String str = TextUtils.join(",", newsidlist.toArray());

        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getcontentstatistics");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("newsIds", str);

        x.http().post(params, new Callback.CommonCallback<String>() {
        	@Override
            public void onSuccess(String result) {
            	try {
		        	NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
		        	
		        	// Each row is matched against each returned entry by comparing its numeric id,
		        	// as text, with the entry's id string; a match copies the comment count. A
		        	// non-numeric count throws NumberFormatException, which the catch ignores.
		        	// Rows handled before it keep their new counts, and the cache write is
		        	// skipped.
		        	for(int i =0;i<mItems.size();i++){
		        		PandaNews obj = mItems.get(i);
		        		for(int k = 0;k<re.getData().size();k++){
		        			if(String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())){
		        				obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
		        			}
		        		}
		        	}
		        	
		        	checkShowWithNetData(mItems.size() > 0);
		        	// Rows are cached again so the stored copies carry the comment counts.
		        	CacheDBUtil.replaceAsync(mItems,
		                    new PandaNewsTwoStage());
            	} catch (Exception e) {
            	}
            }

            @Override
              public void onError(Throwable ex, boolean isOnCallback) {
            	String msg = null;
            	if(ex != null){
            	    msg = ex.getMessage();
            	}
            	if(msg == null){
            	    msg = "get Throwable but no message";
            	}
                Log.e("onError", msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            	String msg = null;
            	if(cex != null){
            	    msg = cex.getMessage();
            	}
            	if(msg == null){
            	    msg = "get Throwable but no CancelledException";
            	}
                Log.e("onCancelled", msg);
            }

            @Override
              public void onFinished() {
            	//网络数据加载完毕
            	if(mItems.size() > 0){
                    checkShowWithNetData(true);
                }
            	// Returns when destroyViews cleared the views while the request was in flight.
            	if(mListView == null || mPullListView == null){
            		return;
            	}
            	// Later pages, which were appended to mItems, only need a notify; page 0 gets a
            	// fresh adapter bound to the list.
            	if(currentPage != 0){
            		mAdapter.notifyDataSetChanged();
            	}else{
            		
            		mAdapter = new IndexNewsListAdapterReal(mContext, mItems, isVideo);
                    mListView.setAdapter(mAdapter);
            	}
            	mPullListView.onPullDownRefreshComplete();
                // Only a page loaded by pull-up has a pull-up state to close.
                if(currentPage != 0){
                    mPullListView.onPullUpRefreshComplete();
                }
            }
        });
    }
    
    /**
     * This variant handles the top-channel reply. It gathers ids from every channel except those
     * with id -1, then requests counts the same way, sending the ids under the newsId parameter.
     */
    private void get_contents_tatistics(IndexNewsResponseEntity data){
        List<Long> newsidlist = new ArrayList<Long>();
        List<PandaChannel<PandaNews>> channels = data.getData().getChannel();
        for(PandaChannel<PandaNews> channel : channels){
            if(channel.getChannelId() != -1){
                List<PandaNews> newsList = channel.getNews();
                for(int i =0;i <newsList.size();i++){
                    newsidlist.add(newsList.get(i).getNewsid());
                }
            }
        }
        
        String str = TextUtils.join(",", newsidlist.toArray());

        RequestParams params = new RequestParams("http://api.example:2115/rest/");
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
			        checkShowWithNetData(mItems.size() > 0);
			        CacheDBUtil.replaceAsync(mItems, new PandaNewsTwoStage());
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
                if (mItems.size() > 0) {
                    checkShowWithNetData(true);
                }
                if (mListView == null || mPullListView == null) {
                    return;
                }
                // A new adapter is bound when none exists yet; otherwise the existing one is
                // notified.
                if (mAdapter != null && mAdapter instanceof IndexNewsListAdapterReal) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter = new IndexNewsListAdapterReal(mContext, mItems, isVideo);
                    mListView.setAdapter(mAdapter);
                }
                mPullListView.onPullDownRefreshComplete();
            }
        });
    }
    
    /** 接口数据解析 */
    private void analysisData(IntlabbrResponseEntity data) {
        //页数以0为起始
        allPage = data.getData().getPageAll();
        // The server's page index overrides the locally advanced currentPage. Pages start at 0, so
        // more remain while currentPage < allPage - 1. With allPage 3, index 1 leaves pull-up on
        // and index 2 turns it off; allPage 0 also turns it off.
        currentPage = data.getData().getPageIndex();
        if(currentPage < allPage - 1){
            hasNext = true;
            mPullListView.setPullLoadEnabled(hasNext);
        }else{
            hasNext = false;
            mPullListView.setPullLoadEnabled(hasNext);
        }
        try {
            // Page 0 replaces the list, and later pages append to it.
            if(currentPage == 0){
                mItems.clear();
            }
            
            List<PandaNews>  newsList = data.getData().getNewsList();
            
            for(int i =0;i <newsList.size();i++){
                PandaNews news = newsList.get(i);
                // Rows with id -1 are dropped.
                if(news.getNewsid() == -1){
            	    continue;
                }
                // A SHOWTYPE 2 row takes the next row as its partner, and the index skips past the
                // partner so it is not added on its own. If there is no next row, or that row has
                // id -1 or SHOWTYPE 3, the index steps back, this row falls back to SHOWTYPE 1,
                // and the next row is handled normally. For example, [A(2), B(1), C(2)] gives [A
                // with partner B, C as type 1].
                if(news.getSHOWTYPE() == 2){
                    i++;
                    PandaNews partner = i < newsList.size() ? newsList.get(i) : null;
                    if(partner == null || partner.getNewsid() == -1 || partner.getSHOWTYPE() == 3){
                        i--;
                        news.setSHOWTYPE(1);
                    }else{
                        news.setPartner(partner);
                        news.setChildId(partner.getNewsid());
                        partner.setChilde(true);
                    }
                
                }
                mItems.add(news);
            }
            
            // All of mItems is written to the cache, not only this page.
            CacheDBUtil.replaceAsync(mItems,
                    new PandaNewsTwoStage());
            
            // The live list is stored for this URL, so a later initData(View) can reuse it.
            this.newsList.put(jsonUrl, mItems);
            if (mItems.size() > 0) {
                checkShowWithNetData(true);
                if(currentPage != 0){
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter = new IndexNewsListAdapterReal(mContext, mItems, isVideo);
                    mListView.setAdapter(mAdapter);
                }
            } else {
                // With no rows, an existing adapter is notified, so a cleared list shows as empty.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 解析置顶栏目 */
    private void analysisData(IndexNewsResponseEntity data) {
        try {
            // Top channels always replace the whole list; there is no paging here, and currentPage
            // and hasNext are left untouched.
            mItems.clear();
            List<PandaChannel<PandaNews>> channels = data.getData().getChannel();
            for (PandaChannel<PandaNews> channel : channels) {
                // A channel with id -1 is skipped together with all its news.
                if (channel.getChannelId() != -1) {
                    List<PandaNews> newsList = channel.getNews();
                    for (int i = 0; i < newsList.size(); i++) {
                        PandaNews news = newsList.get(i);
                        if (news.getNewsid() == -1) {
                            continue;
                        }
                        // Here a SHOWTYPE 2 row takes the next row as its partner. Only a last row
                        // with no next row falls back to SHOWTYPE 1.
                        if (news.getSHOWTYPE() == 2 && i + 1 >= newsList.size()) {
                            news.setSHOWTYPE(1);
                        } else if (news.getSHOWTYPE() == 2) {
                            i++;
                            PandaNews partner = newsList.get(i);
                            news.setChildId(partner.getNewsid());
                            partner.setChilde(true);
                            news.setPartner(partner);
                        }
                        mItems.add(news);
                    }
                }
            }

            CacheDBUtil.replaceAsync(mItems, new PandaNewsTwoStage());

            if (mItems.size() > 0) {
                checkShowWithNetData(true);
                // A new adapter is bound each time rows arrive; an empty result leaves the list as
                // it was.
                mAdapter = new IndexNewsListAdapterReal(mContext, mItems, isVideo);
                mListView.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     
    /** 加载数据出现异常 */
    private void loadDataError(String msg) {
        // Shows the message and closes both pull states, so the list is not left refreshing.
        mListener.showToast(msg);
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    @Override
    public void readCache() {
        // Reads, asynchronously, up to PAGE_SIZE cached rows whose channelUrl equals jsonUrl and
        // whose isChild column is 0.
        CacheDBUtil.findListLatelyInColumnsAsync(PandaNews.class,
                new String[] { "channelUrl", "isChild" },
                new String[] { jsonUrl, "0" }, PAGE_SIZE, false,
                new PandaNewsTwoStage(),
                new CacheDBUtil.CacheReadCallback<PandaNews>() {
                    @Override
                    public void onListCacheReadCallback(List<PandaNews> result) {
                        // checkShowWithNetData(true) is called wherever network rows reach the
                        // list. Here false is passed, and the cached rows are bound only when the
                        // check returns false. They get their own adapter and never enter mItems,
                        // so initData() still sees no data and refreshes.
                        if (result != null && !checkShowWithNetData(false)) {
                            // 能用缓存数据,并且一定要在 没有显示网络数据时 使用
                            mListView.setAdapter(new IndexNewsListAdapterReal(
                                    mContext, result, isVideo));
                            logE("ssss", "show with cache");
                        } else {
                            logE("ssss",
                                    "get cache data,but not use, because resutl ->\n"
                                            + result
                                            + "  \nhaswithnet->"
                                            + checkShowWithNetData(false));
                        }
                    }

                    @Override
                    public void onObjectCacheReadCallback(PandaNews result) {
                        // 忽略
                    }
                });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // A failure while reading the row or building the intent, including a row that is not
            // a PandaNews, ends in a toast; a null intent starts nothing.
            PandaNews item = (PandaNews) parent.getItemAtPosition(position);
            Intent intent = ActivityUtils.getIntent(mContext, item);
            if (intent != null) mContext.startActivity(intent);
        } catch (Exception e) {
            mListener.showToast("数据异常");
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A ListView has one scroll listener slot, and this class holds it, so scroll events are
        // passed on to mPullListView explicitly.
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        try {
            // The first visible position is also reported to the host for the drag menu.
            // Exceptions from either call are printed and swallowed.
            mListener.displayDragMenu(firstVisibleItem);
            mPullListView.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 0, which makes analysisData clear the list.
        currentPage = 0;
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request, so getDataFromNet builds that page's URL; onError
        // undoes the step.
        currentPage++;
        getDataFromNet();
    }

    /** 分页地址: xxx.json -> xxx_页码.json */
    private String getUrl(String url, int postion) {
    	// URLs that do not end in .json are returned unchanged. The cut is at the first .json,
    	// e.g. news.json with page 3 gives news_3.json.
    	if (url.endsWith(".json")) {
			String temStr = url.substring(0, url.indexOf(".json"));
			url = temStr+"_"+postion+".json";
		}
		return url;
    }
}
