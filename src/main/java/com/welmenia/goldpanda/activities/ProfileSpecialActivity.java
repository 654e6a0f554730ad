/*
 * Shows an expert profile page with the logged-in user's name and avatar above a two-tab
 * ViewPager, where each tab holds a pull-to-refresh list. Selecting a tab, by tapping its title or
 * by swiping, moves an underline cursor, highlights the title after a short delay and calls
 * initData. initData starts a refresh only when the current tab's list is still empty. Each
 * refresh listener fills its list with a fixed set of timeline items grouped under two years, then
 * ends the refresh. onCreate must call init before initData, because initData reads the ViewPager
 * and list views that initComponent assigns.
 */
package com.welmenia.goldpanda.activities;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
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

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.adapter.ProfilePublishAskListAdapter;
import com.welmenia.goldpanda.adapter.ProfilePublishListAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.entity.PublishTimelineItem;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心（达人信息）
 */
public class ProfileSpecialActivity extends BaseActivity {

    // ----------------------------------
    private CircleImageView mAvatar;
    private TextView tvAuthorName;

    private Resources res;
    /**
     * Width of one tab in pixels, computed on the first page selection; it stays 0, and is
     * recomputed next time, if the tab layout has not been laid out yet.
     */
    private int offset = 0;
    /**
     * Last selected page; it is the start point of the next cursor animation.
     */
    private int currIndex = 0;

    private TextView title1, title2;
    private TextView[] titles;
    private ImageView imageView;
    private ViewPager mViewPager;
    private List<View> pageList = new ArrayList<View>();
    private LinearLayout pageTabLayout;
    private ColorStateList normalColor;
    private AccountInfo mAccount;

    // ----------------------------------
    protected PullToRefreshListView mPullListView, mPullListView2;
    protected ListView mListView, mListView2;

    private ProfilePublishListAdapter publishAdapter;
    private ProfilePublishAskListAdapter publishAskAdapter;

    // ----------------------------------
    private List<PublishTimelineItem> mItems1, mItems2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_special);
        res = getResources();

        super.init(false);
        initSystemBar();
        initData();
    }

    private void initSystemBar() {
        // Translucent status bar exists from API 19; the right button is pushed down by the status
        // bar height so the bar does not cover it.
        if (Build.VERSION.SDK_INT >= 19) {
            ScreenUtils.setTranslucentStatus(true, this);
            int top = ScreenUtils.getStatusHeight(this);
            findViewById(R.id.titlebtn_right_act).setTranslationY(top);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so name and avatar follow edits made elsewhere; the screen
        // closes if no one is logged in.
        mAccount = AccountUtil.getLoginedAccount(this);
        if (mAccount == null) {
            finish();
        } else {
            tvAuthorName.setText(String.valueOf(mAccount.getUserName()));
            loadAvatar(mAccount.getAvatar(), mAvatar);
        }
    }

    private void initData() {
        // Lists are created once, so later calls from onPageSelected keep loaded items and skip
        // the refresh.
        if (mItems1 == null) {
            mItems1 = new ArrayList<PublishTimelineItem>(0);
        }
        if (mItems2 == null) {
            mItems2 = new ArrayList<PublishTimelineItem>(0);
        }

        if (mViewPager.getCurrentItem() == 0) {
            if (mItems1.size() == 0) {
                // Both tabs use the class simple name as the cache key, so they share one
                // last-update time.
                setLastUpdateTimeFromCache(mPullListView, this.getClass().getSimpleName());
                // The page's refresh listener is what fills the list, through getMyPublish or
                // getMyPublishAsk.
                mPullListView.doPullRefreshing(true, 400);
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            if (mItems2.size() == 0) {
                setLastUpdateTimeFromCache(mPullListView2, this.getClass().getSimpleName());
                mPullListView2.doPullRefreshing(true, 400);
            }
        }
    }

    private void getMyPublish() {
        mItems1.clear();
        String[] years = {"2016", "2015"};
        String[][] dates = new String[][]{
                {"3月1日", "2月14日", "2月8日", "1月1日"},
                {"12月24日", "11月11日", "10月1日", "9月1日", "6月1日", "4月11日"}
        };

        // Indexes years in step with the rows of dates, so both arrays need the same number of
        // rows.
        int c = 0;
        for (String[] ds : dates) {
            boolean yearFirst = true;
            for (String date : ds) {
                PublishTimelineItem item = new PublishTimelineItem();
                item.setDate(date);
                item.setYear(years[c]);
                // True only for the first item of each row: items 0 and 4 start the two year
                // groups, and items 1–3 and 5–9 do not.
                item.setYearFirst(yearFirst);
                mItems1.add(item);
                yearFirst = false;
            }
            c++;
        }

        // The adapter is made on the first refresh only; later refreshes hand the rebuilt list to
        // the adapter's notifyDataSetChanged(list).
        if (publishAdapter == null) {
            publishAdapter = new ProfilePublishListAdapter(this, mItems1);
            mListView.setAdapter(publishAdapter);
        } else {
            publishAdapter.notifyDataSetChanged(mItems1);
        }

        // Ends the pull-down state started by doPullRefreshing or by the user.
        mPullListView.onPullDownRefreshComplete();
    }

    private void getMyPublishAsk() {
        // Same grouping as getMyPublish: ten items, four under the first year and six under the
        // second.
        mItems2.clear();
        String[] years = {"2016", "2015"};
        String[][] dates = new String[][]{
                {"3月1日", "2月14日", "2月8日", "1月1日"},
                {"12月24日", "11月11日", "10月1日", "9月1日", "6月1日", "4月11日"}
        };

        int c = 0;
        for (String[] ds : dates) {
            boolean yearFirst = true;
            for (String date : ds) {
                PublishTimelineItem item = new PublishTimelineItem();
                item.setDate(date);
                item.setYear(years[c]);
                item.setYearFirst(yearFirst);
                mItems2.add(item);
                yearFirst = false;
            }
            c++;
        }
        if (publishAskAdapter == null) {
            publishAskAdapter = new ProfilePublishAskListAdapter(this, mItems2);
            mListView2.setAdapter(publishAskAdapter);
        } else {
            publishAskAdapter.notifyDataSetChanged(mItems2);
        }

        // Ends the second tab's refresh indicator.
        mPullListView2.onPullDownRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_right_act:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        findViewById(R.id.titlebtn_right_act).setOnClickListener(this);
    }

    @Override
    protected void initComponent() {
        // 达人信息
        mAvatar = (CircleImageView) findViewById(R.id.img_profile_special_avatar);
        tvAuthorName = (TextView) findViewById(R.id.tv_author_name);

        initViews();
    }

    private void initViews() {
        // The array must exist before initTitles fills it.
        titles = new TextView[2];

        pageTabLayout = (LinearLayout) findViewById(R.id.wenba_tab_layout);

        initTitles();
        initCursorLine();

        mViewPager = (ViewPager) findViewById(R.id.vp_profile_special);
        pageList = new ArrayList<View>(0);
        // Both pages inflate the same layout, so each page's list is looked up inside its own page
        // view by the shared id.
        for (int i = 0; i < 2; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.page_pull_listview, null);
            pageList.add(page);
        }
        mViewPager.setAdapter(new IndexMenuPageAdapter(this, pageList));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // The pager adapter is set first; the pages are then wired by index 0 and 1, which must
        // match the title order.
        initPage1(pageList.get(0));
        initPage2(pageList.get(1));
    }

    private void initPage1(View v) {
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
        // Only pull-down refresh stays enabled; the pull-up callback below is empty.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyPublish();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mListView = mPullListView.getRefreshableView();
        // Removes list dividers and uses a transparent cache hint so the timeline items sit flush.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint((getResources().getColor(R.color.transparent)));
    }

    private void initPage2(View v) {
        mPullListView2 = (PullToRefreshListView) v.findViewById(R.id.lv_panda_index);
        mPullListView2.setPullLoadEnabled(false);
        mPullListView2.setScrollLoadEnabled(false);
        mPullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyPublishAsk();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mListView2 = mPullListView2.getRefreshableView();
        mListView2.setDivider(null);
        mListView2.setDividerHeight(0);
        mListView2.setCacheColorHint((getResources().getColor(R.color.transparent)));
    }

    private void initTitles() {
        title1 = (TextView) findViewById(R.id.wenba_tab_title_1);
        title2 = (TextView) findViewById(R.id.wenba_tab_title_2);

        titles[0] = title1;
        titles[1] = title2;

        String[] titleArr = new String[]{"我的发布", "专题提问"};
        int c = 0;

        for (TextView t : titles) {
            t.setText(titleArr[c]);
            // Each listener keeps the index of its title, so tapping title c selects page c.
            t.setOnClickListener(new MyPagerTitleListener(c));
            c++;
        }
    }

    private void initCursorLine() {
        imageView = (ImageView) findViewById(R.id.cursor);
        // Narrows the cursor to 82% of its width.
        imageView.setScaleX(0.82f);

    }

    private class MyPagerTitleListener implements View.OnClickListener {

        private int index = 0;

        public MyPagerTitleListener(int idx) {
            index = idx;
        }

        @Override
        public void onClick(View v) {
            // When the page actually changes, onPageSelected also calls setHighTitle, so the
            // highlight is posted twice; tapping the current tab only re-highlights.
            mViewPager.setCurrentItem(index);
            setHighTitle(index);
            clickEventStatistical("pagerTitle");
        }
    }

    private void setHighTitle(int position) {
        // Runs after 300 ms on the main-thread handler; position must be 0 or 1 to index titles.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The gray selector is parsed from XML once and cached; if parsing throws,
                // normalColor stays null and each call retries before using the plain gray
                // fallback.
                if (normalColor == null) {
                    try {
                        XmlResourceParser gray = res.getXml(R.drawable.text_color_selector_gray_light);
                        normalColor = ColorStateList.createFromXml(res, gray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every title is reset first, so only the selected one ends up green.
                for (TextView tv : titles) {
                    if (normalColor != null) {
                        tv.setTextColor(normalColor);
                    } else {
                        tv.setTextColor(res.getColor(R.color.panda_gray_666));
                    }
                }
                // 高亮当前title
                titles[position].setTextColor(res.getColor(R.color.panda_green));
            }
        }, 300);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (offset == 0) {
                offset = pageTabLayout.getWidth() / titles.length;
            }
            // The cursor moves from the old tab's offset to the new one; for example, with a 720
            // px layout and two titles, offset is 360 and going from page 0 to page 1 slides it
            // from 0 to 360.
            Animation animation = new TranslateAnimation(offset * currIndex, offset * position, 0, 0);
            currIndex = position;
            // Keeps the cursor at the end position, since the animation does not move the view
            // itself.
            animation.setFillAfter(true);
            animation.setDuration(200);
            imageView.startAnimation(animation);

            setHighTitle(position);
            // Loads the newly selected tab if its list is still empty.
            initData();
        }
    }

    /**
     * No messages are handled; it is used only for setHighTitle's delayed post.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
}
