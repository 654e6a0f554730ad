/*
 * A two-tab screen: tab 0 lists the user's own questions (getMyQuestions) and tab 1 lists followed
 * topics (getMyFollowTopics). Each tab is a PullToRefreshListView inflated from the same layout,
 * with its own page counter, fetch method and setter. Pull-down resets that tab's counter and
 * pull-up increments it. initData runs on create and on every page change, and starts a refresh
 * only for the visible tab whose list is still empty, so each tab loads the first time it is
 * shown. The tab titles and an animated underline cursor follow the ViewPager position.
 */
package com.welmenia.goldpanda.activities;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.adapter.MyAskQuestionListAdapter;
import com.welmenia.goldpanda.adapter.MyAskTopicListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.MyAskListResponseEntity;
import com.welmenia.goldpanda.http.response.MyFollowTopicListResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的问吧
 */
public class MyAskActivity extends BaseSwipeActivity {
	private static final String CURR_TITLE = "我的问吧";
	
	private LinearLayout pageTabLayout;
	private ImageView imageView; // 下划线指示动画
	private ViewPager mViewPager;
	/**
	 * Width in pixels of one tab slot. It is computed on the first page change, because the tab
	 * layout has no width until it has been laid out.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * The cursor's current slot; the next animation starts from here.
	 */
	private int currIndex = 0;// 当前页卡编号
	private Resources res;
	/**
	 * Loaded once from the selector in setHighTitle and reused after that.
	 */
	private ColorStateList normalColor;
	private TextView title1, title2;
	private TextView[] titles;
	private List<View> pageList = new ArrayList<View>();
	
	/**
	 * setHighTitle posts its delayed runnable through this handler; no messages are handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	
	private AccountInfo mAccount;
	
	protected PullToRefreshListView mPullListView;
	protected ListView mListView;

	protected PullToRefreshListView mPullListView2;
	protected ListView mListView2;
	private MyAskQuestionListAdapter publishAdapter;
	private List<MyAskListResponseEntity.MyAskItem> mItems1;
	
	private MyAskTopicListAdapter publishAskAdapter;
	private ArrayList<MyFollowTopicListResponseEntity.MyFollowTopicItem> mItems2;
	
	/**
	 * Each tab keeps its own page counter, so paging one tab never moves the other.
	 */
	private int curPage1 = 0;
	private int curPage2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_my_ask);
	    // Stored before init because setHighTitle reads colors and XML through res.
	    res = getResources();
		
	    // Builds the views (through initComponent) that initData needs, such as mViewPager and the
	    // two list views.
	    super.init(false);
	    // Read before initData, whose refresh leads to a request that sends this account's token.
	    mAccount = AccountUtil.getLoginedAccount(this);
	    initData();
	}
	
	private void getMyAskData() {
    	RequestParams params = new RequestParams("http://api.example:2115/rest/");
    	params.addBodyParameter("method", "getMyQuestions");
    	// Needs a logged-in account: the token is added with no null check on mAccount.
    	params.addBodyParameter("token", mAccount.getToken());
    	params.addBodyParameter("start", String.valueOf(curPage1 * 10));
    	params.addBodyParameter("pageSize", String.valueOf(10));
    	x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the pull-up increment so the failed page is requested again; it never
				// drops below 0.
				if(curPage1 > 0) {
					curPage1--;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String resp) {
				MyAskListResponseEntity re = null;
			    try {
			    	// A parse failure stops both indicators and returns, so setData is never
			    	// reached with bad data.
			    	re = JSON.parseObject(resp, MyAskListResponseEntity.class);
			    } catch(Exception e) {
			    	e.printStackTrace();
			    	mPullListView.onPullDownRefreshComplete();
			    	mPullListView.onPullUpRefreshComplete();
			    	return;
			    }
			    // The status check ignores case here, so "OK" is accepted as well.
			    if(re != null && "ok".equalsIgnoreCase(re.getRs())) {
			    	setData(re.getQuestions());
			    } else {
			    	mPullListView.onPullDownRefreshComplete();
			    	mPullListView.onPullUpRefreshComplete();
			    }
			}
		});
    }
    
    private void setData(ArrayList<MyAskListResponseEntity.MyAskItem> questions) {
    	// A null or empty reply only stops the indicators; the rows already shown stay.
    	if(questions != null && !questions.isEmpty()) {
    		// Ten or more items suggests there may be another page, so pull-up is turned on; fewer
    		// turns it off.
    		if(questions.size() >= 10) {
    			mPullListView.setPullLoadEnabled(true);
    		} else {
    			mPullListView.setPullLoadEnabled(false);
    		}
    		
    		if(mItems1 == null) {
    			mItems1 = new ArrayList<MyAskListResponseEntity.MyAskItem>();
    		}
			
			// Page 0 replaces the list, and later pages are appended below.
			if(curPage1 == 0) {
				mItems1.clear();
			}
			
			mItems1.addAll(questions);
			
			if(publishAdapter == null) {
				publishAdapter = new MyAskQuestionListAdapter(MyAskActivity.this, mItems1);
				mListView.setAdapter(publishAdapter);
			} else {
				publishAdapter.notifyDataSetChanged(mItems1);
			}
			
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
    	} else {
    		mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
    	}
    }
    
    private void initData() {
    	if(mItems1 == null) {
    		// The lists start out empty so the size checks below can run before any data has
    		// arrived.
    		mItems1 = new ArrayList<MyAskListResponseEntity.MyAskItem>(0);
    	}
    	if(mItems2 == null) {
    		mItems2 = new ArrayList<MyFollowTopicListResponseEntity.MyFollowTopicItem>(0);
    	}
    	
    	// Only the visible tab is refreshed, and only while its list is empty, so going back to a
    	// loaded tab does not fetch again. Both tabs pass the same class name as the cache key for
    	// the last-update label.
    	if(mViewPager.getCurrentItem() == 0) {
    		if(mItems1.size() == 0) {
        		setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
    	    	mPullListView.doPullRefreshing(true, 400);
        	}
    	} else if(mViewPager.getCurrentItem() == 1) {
    		if(mItems2.size() == 0) {
        		setLastUpdateTimeFromCache(mPullListView2, getClass().getSimpleName());
    	    	mPullListView2.doPullRefreshing(true, 400);
        	}
    	}
    }
	
    private void getMyFollowTopic() {
    	RequestParams params = new RequestParams("http://api.example:2115/rest/");
    	params.addBodyParameter("method", "getMyFollowTopics");
    	params.addBodyParameter("token", mAccount.getToken());
    	params.addBodyParameter("start", String.valueOf(curPage2 * 10));
    	params.addBodyParameter("pageSize", String.valueOf(10));
    	x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(curPage2 > 0) {
					curPage2--;
				}
				mPullListView2.onPullDownRefreshComplete();
				mPullListView2.onPullUpRefreshComplete();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String resp) {
				try {
					// If parsing returns null, the getRs call throws; the catch below then stops
					// the indicators.
					MyFollowTopicListResponseEntity entity = JSONObject.parseObject(resp, MyFollowTopicListResponseEntity.class);
					if("ok".equals(entity.getRs())) {
						// The followed topics arrive in the reply's news field.
						setFollowTopicData(entity.getNews());
					} else {
						mPullListView2.onPullDownRefreshComplete();
						mPullListView2.onPullUpRefreshComplete();
					}
				} catch(Exception e) {
					mPullListView2.onPullDownRefreshComplete();
					mPullListView2.onPullUpRefreshComplete();
					e.printStackTrace();
				}
			}
		});
    }
    
    private void setFollowTopicData(ArrayList<MyFollowTopicListResponseEntity.MyFollowTopicItem> news) {
    	if(news != null && !news.isEmpty()) {
    		// Same rule as setData: a full page of 10 turns pull-up on.
    		if(news.size() >= 10) {
    			mPullListView2.setPullLoadEnabled(true);
    		} else {
    			mPullListView2.setPullLoadEnabled(false);
    		}
    		
    		if(mItems2 == null) {
    			mItems2 = new ArrayList<MyFollowTopicListResponseEntity.MyFollowTopicItem>();
    		}
			
			// Page 0 replaces the topic list, and later pages append to it.
			if(curPage2 == 0) {
				mItems2.clear();
			}
			mItems2.addAll(news);
			
			if(publishAskAdapter == null) {
				publishAskAdapter = new MyAskTopicListAdapter(MyAskActivity.this, mItems2);
				mListView2.setAdapter(publishAskAdapter);
			} else {
				publishAskAdapter.notifyDataSetChanged(mItems2);
			}
			
			mPullListView2.onPullDownRefreshComplete();
			mPullListView2.onPullUpRefreshComplete();
    	} else {
    		mPullListView2.onPullDownRefreshComplete();
			mPullListView2.onPullUpRefreshComplete();
    	}
    }
    
	@Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.titlebtn_left_act:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = (View) findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText("我的问吧");
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
    	initViews();
    }
	
	private void initViews() {
    	// Sized for exactly two tabs. Its length later divides the tab layout width to get the
    	// cursor offset.
    	titles = new TextView[2];
    	pageTabLayout = (LinearLayout) findViewById(R.id.wenba_tab_layout);
    	initTitles();
    	initCursorLine();
    	mViewPager = (ViewPager) findViewById(R.id.vp_my_ask);
    	pageList = new ArrayList<View>(0);
    	for(int i=0; i<2; i++) {
    		// Both pages inflate the same layout, so each list is found by the same id inside its
    		// own page view.
    		View page = LayoutInflater.from(MyAskActivity.this).inflate(R.layout.page_pull_listview, null);
    		pageList.add(page);
    	}
    	mViewPager.setAdapter(new IndexMenuPageAdapter(MyAskActivity.this, pageList));
    	mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    	
    	// Page 0 becomes the question list and page 1 the topic list, which matches the index
    	// checks in initData.
    	initPage1(pageList.get(0));
    	initPage2(pageList.get(1));
    }
	
	private void initPage1(View v) {
		mPullListView = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage1 = 0;
				getMyAskData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage1++;
				getMyAskData();
			}
		});
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
	}
	
	private void initPage2(View v) {
		mPullListView2 = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
		mPullListView2.setPullLoadEnabled(false);
		mPullListView2.setScrollLoadEnabled(false);
		mPullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage2 = 0;
				getMyFollowTopic();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage2++;
				getMyFollowTopic();
			}
		});
		mListView2 = mPullListView2.getRefreshableView();
		mListView2.setDivider(null);
		mListView2.setDividerHeight(0);
		mListView2.setCacheColorHint(getResources().getColor(R.color.transparent));
	}
    
    private void initTitles() {
    	title1 = (TextView) findViewById(R.id.wenba_tab_title_1);
    	title2 = (TextView) findViewById(R.id.wenba_tab_title_2);
    	titles[0] = title1;
    	titles[1] = title2;
    	String[] titleArr = new String[]{"我的提问","关注话题"};
    	int c = 0;
    	for(TextView t : titles) {
    		t.setText(titleArr[c]);
    		t.setOnClickListener(new MyPagerTitleListener(c));
    		c++;
    	}
    }
    
    private void initCursorLine() {
    	imageView = (ImageView) findViewById(R.id.cursor);
    	// Narrows the cursor image to 82% of its width.
    	imageView.setScaleX(0.82f);
    }
    
    private class MyPagerTitleListener implements View.OnClickListener {
		private int index = 0;
		
		public MyPagerTitleListener(int idx) {
			index = idx;
		}

		@Override
		public void onClick(View v) {
			// When the item changes, setCurrentItem also fires onPageSelected, which moves the
			// cursor and calls initData.
			mViewPager.setCurrentItem(index);
			setHighTitle(index);
			clickEventStatistical("pagerTitle");
		}
	}
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			if(offset == 0) {
				// For example, a tab layout 720 px wide with 2 titles gives 360, so moving from
				// tab 0 to tab 1 animates x from 0 to 360.
				offset = pageTabLayout.getWidth() / titles.length;
			}
			Animation animation = new TranslateAnimation(offset * currIndex, offset * index, 0, 0);
			// Updated only after the animation is built from the old value, so the next move
			// starts where this one ends.
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			imageView.startAnimation(animation);
			setHighTitle(index);
			// Lets the newly shown tab load its first page if it has no data yet.
			initData();
		}
	}
    
    private void setHighTitle(final int position) {
    	// Recolors the titles 300 ms later, on the thread that created mHandler.
    	mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If loading the selector fails, normalColor stays null, the fixed gray is used
				// this time, and the load is tried again on the next call.
				if(normalColor == null) {
	    			try {
	    				XmlResourceParser xrp1 = res.getXml(R.drawable.text_color_selector_gray_dark);
	    				normalColor = ColorStateList.createFromXml(res, xrp1);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
				for(TextView tv : titles) {
	    			if(normalColor != null) {
	    				tv.setTextColor(normalColor);
	    			} else {
	    				tv.setTextColor(res.getColor(R.color.panda_gray_666));
	    			}
	    		}
	    		// The chosen title turns red after every title has been reset to the normal color.
	    		titles[position].setTextColor(res.getColor(R.color.panda_red));
			}
		}, 300);
    }
}
