/*
 * Shows one author's profile header and that author's works as a timeline grouped by year, with a
 * button that subscribes to or unsubscribes from the author. onCreate reads the author from the
 * intent and fills the header, then starts a pull-down refresh. The refresh listener sets currPage
 * and calls getNewsList, which fetches a page of works into pandaNews. handleNews turns those
 * works into timeline rows in mItems and requests their comment and vote counts, and only when
 * that request finishes does getMyPublish bind mItems to the list and close the refresh
 * indicators. The subscribe calls post to the REST endpoint and update the button and the author's
 * subscribed flag.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.ProfilePublishListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.AuthorWorksEntity;
import com.welmenia.goldpanda.entity.PublishTimelineItem;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.common.PandaAuthor;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpecialAuthorDetailActivity extends BaseSwipeActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Author parsed from the AUTHOR_JSON extra; the header, the subscribe toggle and every request
     * read it.
     */
    private PandaAuthor mAuthor;

    private TextView tvName, tvDesc, tvWorkCount, suBtn, tvRssCount;
    private ImageView ivTitle;
    private CircleImageView mAvatar;
    private AccountInfo mAccount;
    // authorworks
    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    /**
     * Raw works gathered across pages: replaced on page 0, appended to on later pages.
     */
    private ArrayList<PandaNews> pandaNews;
    // publish
    private List<PublishTimelineItem> mItems;
    private ProfilePublishListAdapter publishAdapter;
    /**
     * Worklist URL for page 0; getUrl derives the URLs of later pages from it.
     */
    private String jsonUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        String authorJson = getIntent().getStringExtra("AUTHOR_JSON");
        if (!TextUtils.isEmpty(authorJson)) {
            // Later steps read mAuthor without a null check, so this activity expects a non-empty
            // AUTHOR_JSON extra.
            mAuthor = new Gson().fromJson(authorJson, PandaAuthor.class);
            jsonUrl = mAuthor.getWorklist();
        }
        mAccount = AccountUtil.getLoginedAccount(this);
        pandaNews = new ArrayList<>();
        super.init(false);
        initSystemBar();
        // handleNews calls mItems.clear(), so mItems must exist before the first refresh result
        // arrives.
        initData();
        setAuthorInfo();
        // Starts the first load through the same listener as a user pull-down, so currPage is
        // reset to 0 and jsonUrl is fetched unchanged.
        mPullListView.doPullRefreshing(true, 200);
    }

    private void setAuthorInfo() {
        tvName.setText(String.valueOf(mAuthor.getAuthorName()));
        // An empty author description hides the line instead of leaving a blank TextView.
        if (TextUtils.isEmpty(mAuthor.getAuthorInfo())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(String.valueOf(mAuthor.getAuthorInfo()));
        }
        tvWorkCount.setText("文章 " + String.valueOf(mAuthor.getWorksCount()));
        // An already subscribed author gets a disabled button; if not yet subscribed, the button
        // stays clickable so addSubscriber can run.
        if (mAuthor.isSubscribed()) {
            suBtn.setEnabled(false);
            suBtn.setText("已订阅");
        } else {
            suBtn.setEnabled(true);
            suBtn.setText("订阅");
        }
        tvRssCount.setText(String.valueOf("关注 " + mAuthor.getSubscrCount()));
        // The background image loads only when NetworkUtil.showPic allows pictures, but the avatar
        // below always loads.
        if (NetworkUtil.showPic(this))
            ImageLoader.getInstance().displayImage(
                    mAuthor.getSubscriberBgimg(), ivTitle,
                    PandaBaseBuilder.displayImageOptions);
        loadAvatar(mAuthor.getAuthorAvatar(), mAvatar);
    }

    private void initData() {
        if (mItems == null)
            mItems = new ArrayList<>(0);
    }

    /**
     * 设置沉浸式状态栏
     */
    private void initSystemBar() {
        // On KitKat and newer the status bar becomes translucent and content draws beneath it, so
        // the back button is moved down by the status bar height to stay below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(true, this);
            int top = ScreenUtils.getStatusHeight(this);
            findViewById(R.id.titlebtn_right_act).setTranslationY(top);
        }
    }

    @Override
    protected void onResume() {
        // Re-reads the logged-in account, so a login completed elsewhere, such as after
        // addSubscriber's redirect, gives later work requests a token.
        mAccount = AccountUtil.getLoginedAccount(this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_right_act:
                super.onBackPressed();
                break;
            case R.id.btn_sub:
                // The choice follows mAuthor's flag, which the success callbacks update, so
                // repeated taps alternate between subscribe and unsubscribe.
                if (mAuthor.isSubscribed()) {
                    unsubscribe();
                } else {
                    addSubscriber();
                }
                // Recorded on every tap, before the asynchronous request has any result.
                clickEventStatistical("subscribe");
                break;
        }
    }

    private void addSubscriber() {
        // Read fresh instead of trusting the field, since the user may have logged in or out since
        // onResume.
        mAccount = AccountUtil.getLoginedAccount(this);
        if (mAccount == null) {
            showToast("请先登录!");
            // Without an account the user is sent to login, and no subscribe request is made.
            Intent intent = new Intent(this, com.welmenia.goldpanda.activities.LoginActivity.class);
            intent.putExtra("IS_JUST_LOGIN", true);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams("http://api.app.example:2115/rest/");
            params.addBodyParameter("method",
                    "addsubscriber");
            params.addBodyParameter("token",
                    mAccount.getToken());
            params.addBodyParameter("subscriberId",
                    String.valueOf(mAuthor.getAuthorId()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity re = null;
                    try {
                        // Any parse failure counts as a failed subscription and skips the checks
                        // below.
                        re = com.alibaba.fastjson.JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("订阅失败");
                        return;
                    }
                    // Success is a case-insensitive "ok" in rs; any other value shows the server's
                    // message, or a generic failure when the message is empty.
                    if ("ok".equalsIgnoreCase(re.getRs())) {
                        showToast("订阅成功");
                        suBtn.setText("已订阅");
                        mAuthor.setSubscribed(true);
                    } else {
                        if (TextUtils.isEmpty(re.getRsMgs()))
                            showToast("订阅失败");
                        else
                            showToast(String.valueOf(re.getRsMgs()));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean b) {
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

    private void unsubscribe() {
        // Held in a local variable, so unlike addSubscriber this leaves the mAccount field
        // unchanged.
        AccountInfo mAccount = AccountUtil.getLoginedAccount(this);
        if (mAccount == null) {
            showToast("请先登录");
        } else {
            RequestParams params = new RequestParams("http://api.app.example:2115/rest/");
            params.addBodyParameter("method",
                    "unsubscribe");
            params.addBodyParameter("token",
                    mAccount.getToken());
            params.addBodyParameter("subscriberId",
                    String.valueOf(mAuthor.getAuthorId()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseEntity re = null;
                    try {
                        re = com.alibaba.fastjson.JSON.parseObject(result, BaseResponseEntity.class);
                    } catch (Exception e) {
                        showToast("取消订阅失败");
                        return;
                    }
                    // Mirrors addSubscriber: on "ok" the label and flag go back to the
                    // unsubscribed state.
                    if ("ok".equalsIgnoreCase(re.getRs())) {
                        showToast("取消订阅成功");
                        suBtn.setText("订阅");
                        mAuthor.setSubscribed(false);
                    } else {
                        if (TextUtils.isEmpty(re.getRsMgs()))
                            showToast("取消订阅失败");
                        else
                            showToast(String.valueOf(re.getRsMgs()));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean b) {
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

    private void getMyPublish() {
        // The adapter is built once over mItems; later refreshes only notify it, because mItems
        // stays the same list object.
        if (publishAdapter == null) {
            publishAdapter = new ProfilePublishListAdapter(this, mItems);
            mListView.setAdapter(publishAdapter);
        } else {
            publishAdapter.notifyDataSetChanged(mItems);
        }
        setLastUpdateTime(mPullListView, getClass().getSimpleName());
        // Both indicators are closed because this runs at the end of either a pull-down or a
        // pull-up load.
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    @Override
    protected void initTitlebar() {

    }

    @Override
    protected void initComponent() {
        findViewById(R.id.titlebtn_right_act).setOnClickListener(this);
        ivTitle = (ImageView) findViewById(R.id.iv_sa_title);
        tvName = (TextView) findViewById(R.id.tv_author_name);
        tvDesc = (TextView) findViewById(R.id.tv_author_desc);
        tvWorkCount = (TextView) findViewById(R.id.tv_work_count);
        mAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        suBtn = (TextView) findViewById(R.id.btn_sub);
        suBtn.setOnClickListener(this);
        tvRssCount = (TextView) findViewById(R.id.tv_special_detail_count);

        initPullList();
    }

    private void initPullList() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
        // Pull-up and scroll loading start off; getNewsList turns pull-up on only when more pages
        // remain.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 刷新
                currPage = 0;
                // currPage 0 makes getNewsList fetch jsonUrl itself and replace pandaNews.
                getNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载
                currPage++;
                // currPage 1 or above makes getNewsList fetch the page URL from getUrl and append
                // to pandaNews.
                getNewsList();
            }
        });
        mListView = mPullListView.getRefreshableView();
        // Dividers are removed entirely; a null divider alone would not clear the height.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(getResources().getColor(
                R.color.transparent));
        mListView.setOnItemClickListener(this);
    }

    private void getNewsList() {
        // With no worklist URL nothing is requested, and the refresh indicator is not closed here.
        if (!TextUtils.isEmpty(mAuthor.getWorklist())) {
            String tempUrl = jsonUrl;
            if (currPage > 0) {
                // For example, a jsonUrl ending in works.json with currPage 2 becomes
                // works_2.json.
                tempUrl = getUrl(jsonUrl, currPage);
            }
            RequestParams params = new RequestParams("http://api.app.example:2115/rest/");
            params.addBodyParameter("method",
                    "getAuthorWorks");
            if (mAccount != null) {
                params.addBodyParameter("token",
                        mAccount.getToken());
                params.addBodyParameter("userId",
                        String.valueOf(mAccount.getUserId()));
            }
            params.addBodyParameter("authorId",
                    String.valueOf(mAuthor.getAuthorId()));
            params.addBodyParameter("start",
                    String.valueOf(0));
            params.addBodyParameter("pageSize", "1000");
            LogUtil.d(params.getBodyParams().toString());
            // The request actually sent is a GET of tempUrl alone; the body parameters built above
            // go only to the log.
            x.http().get(new RequestParams(tempUrl), // 请求参数
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            BaseResponseEntity rs = null;
                            try {
                                rs = com.alibaba.fastjson.JSON.parseObject(result, BaseResponseEntity.class);
                            } catch (Exception e) {
                                loadDataError();
                                return;
                            }
                            // Unlike the subscribe calls, this "ok" check is case-sensitive.
                            if ("ok".equals(rs.getRs())) {
                                // The same response text is parsed a second time, now as the works
                                // type, to reach its data.
                                AuthorWorksEntity worksEntity = com.alibaba.fastjson.JSON.parseObject(result, AuthorWorksEntity.class);
                                // Pull-up stays enabled while a later page exists: with pageAll 3,
                                // currPage 0 or 1 enables it and currPage 2 disables it.
                                if (currPage < worksEntity.getData().getPageAll() - 1)
                                    mPullListView.setPullLoadEnabled(true);
                                else
                                    mPullListView.setPullLoadEnabled(false);
                                if (currPage == 0) {
                                    pandaNews.clear();
                                    // The old list is cleared and then replaced by the parsed one,
                                    // and later pages are appended to that parsed list.
                                    pandaNews = worksEntity.getData().getNewsList();
                                } else {
                                    pandaNews.addAll(worksEntity.getData().getNewsList());
                                }
                                // handleNews rebuilds the whole timeline from all works gathered
                                // so far, not just the new page.
                                handleNews(pandaNews);
                            } else {
                                loadDataError();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean b) {
                            loadDataError();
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
     * Each row's isFirstYear flag is true only for the first row of a run of equal years; years A,
     * A, B give true, false, true, which the adapter can use to show a year heading.
     */
    private void handleNews(ArrayList<PandaNews> news) {
        String tempYears = null;
        boolean isFirstYear = true;

        mItems.clear();
        List<Long> newsidlist = new ArrayList<>();
        for (PandaNews work : news) {
            // A work whose newsid is -1 gets no row and no statistics request.
            if (work.getNewsid() != -1) {
                String date = work.getPubTime();
                String year = TimeUtil.getYear(date);
                // The first work only records its year; isFirstYear is already true from its
                // initial value.
                if (TextUtils.isEmpty(tempYears)) {
                    tempYears = year;
                } else if (!tempYears.equals(year)) {
                    tempYears = year;
                    isFirstYear = true;
                }
                newsidlist.add(work.getNewsid());
                PublishTimelineItem item = new PublishTimelineItem();
                String day = TimeUtil.getDay(date);
                item.setYear(year);
                item.setDate(day);
                item.setYearFirst(isFirstYear);
                item.setId(work.getNewsid());
                item.setImgUrl(work.getNewsImage());
                // Counts start at 0, so a row keeps 0 if the statistics request fails or has no
                // entry for it.
                item.setLickCount(0);
                item.setReplyCount(0);
                item.setTitle(work.getNewsTitle());
                item.setNewurl(work.getNewsUrl());
                mItems.add(item);
                isFirstYear = false;
            }
        }
        // Builds the id list for the statistics request; ids 5, 9 and 12 become "5,9,12".
        String str = TextUtils.join(",", newsidlist.toArray());
        RequestParams params = new RequestParams("http://api.app.example:2115/rest/");
        params.addBodyParameter("method", "getcontentstatistics");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("newsIds", str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    NewsListTatisticsEntity re = com.alibaba.fastjson.JSON.parseObject(result, NewsListTatisticsEntity.class);
                    for (int i = 0; i < mItems.size(); i++) {
                        PublishTimelineItem obj = mItems.get(i);
                        for (int k = 0; k < re.getData().size(); k++) {
                            // Rows are matched to statistics by comparing the numeric id as text
                            // with the response's string newsid.
                            if (String.valueOf(obj.getId()).equals(re.getData().get(k).getNewsid())) {
                                obj.setReplyCount(Integer.valueOf(re.getData().get(k).getCommentcount()));
                                obj.setLickCount(Integer.valueOf(re.getData().get(k).getVotecount()));
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs whether the statistics request succeeds or fails, so the list is
                // always bound and the refresh closed once works have loaded.
                getMyPublish();
            }
        });
    }

    private void loadDataError() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // After an error no more pages are offered until a new refresh succeeds.
        mPullListView.setHasMoreData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is fetched through the parent's adapter by the clicked position, and a null
        // item does nothing.
        PublishTimelineItem item = (PublishTimelineItem) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", item.getNewurl());
            startActivity(intent);
        }
    }

    /**
     * Only URLs ending in .json change: the text before the first ".json" gets "_" and the page
     * number, then ".json" again; other URLs are returned unchanged.
     */
    private String getUrl(String url, int postion) {
        if (url.endsWith(".json")) {
            String temStr = url.substring(0, url.indexOf(".json"));
            url = temStr + "_" + postion + ".json";
        }
        return url;
    }
}
