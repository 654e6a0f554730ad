/*
 * Shows a news special: a header image and abstract, one section per channel listing its news with
 * comment counts, and a short list of hot comments, with bottom-bar actions to go home, go back,
 * share and open the full comment list. Loading is a chain of xUtils requests. The detail JSON at
 * the intent's URL feeds the header and the comment request. Its channel URL yields the channel
 * list, each channel URL yields that channel's news, and a statistics POST adds comment counts
 * before rows are built. The parsed detail kept in entity is later read by the share, comment and
 * more-reply actions, and mAccount, re-read on each resume, supplies the token and user id.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.NewsCommentListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CommentData;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.SpecialDetailResponseEntity;
import com.welmenia.goldpanda.http.response.SpecialNewsListResponseEntity;
import com.welmenia.goldpanda.http.response.common.SpecialChannel;
import com.welmenia.goldpanda.http.response.common.SpecialNews;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpecialDetailActivity extends BaseSwipeActivity {

    private ImageView ivTitlePic;

    private TextView tvAbstract;

    private LinearLayout llNewsContanier;

    private ListView commentList;

    private ViewGroup fontSizeLayout;

    private ScrollView sv;

    /**
     * URL of the special's detail JSON, taken from the NEWS_JSON_URL extra in onCreate before the
     * first request is made.
     */
    private String jsonUrl = "";

    /**
     * Parsed detail response; stays null until getNewsDetail succeeds, which is why the share and
     * comment actions test it before use.
     */
    private SpecialDetailResponseEntity entity;

    /**
     * Logged-in account or null. The vote handler branches on it, and getCommentList sends empty
     * token and userId when it is null.
     */
    private AccountInfo mAccount;

    /**
     * Kept as a field so the customize callback, which runs after show, can still reach the same
     * share object.
     */
    private OnekeyShare oks;

    /**
     * Header image URL, the first entry of newsImage cut at ',' and then at ';'; it is also handed
     * to SpecialMoreNewsActivity as IMAGE_URL.
     */
    private String imageBigPic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_news_datail);

        // Must be read before getNewsDetail, which requests exactly this URL.
        jsonUrl = getIntent().getStringExtra("NEWS_JSON_URL");
        super.init(false);
        // Starts the load chain; its callbacks write to ivTitlePic, tvAbstract and the containers,
        // so those views must be bound by then.
        getNewsDetail();
    }

    /**
     * Fetches the detail JSON with a GET; on an "ok" reply it fills the header, which triggers the
     * channel requests, and asks for the comments using the reply's newsId. Network errors and
     * cancellation do nothing, so the screen simply stays empty.
     */
    private void getNewsDetail() {
        x.http().get(new RequestParams(jsonUrl), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The result is stored in the field before the rs check, so a reply whose rs
                    // is not "ok" still replaces entity.
                    entity = JSON.parseObject(result, SpecialDetailResponseEntity.class);
                    if (entity != null && "ok".equals(entity.getRs())) {
                        initViewData(entity);
                        // Comments load in parallel with the channel sections; both only need the
                        // newsId and channel URL from this reply.
                        getCommentList(entity.getData().getNewsId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login made in LoginActivity, opened from the vote handler,
        // is used by later vote requests.
        mAccount = AccountUtil.getLoginedAccount(this);
    }

    private void initViewData(SpecialDetailResponseEntity entity) {
        if (entity.getData().getNewsImage() != null) {
            // newsImage may hold several images separated by ','; each entry may carry extra
            // fields after ';'.
            String[] temStr = entity.getData().getNewsImage().split(",");
            if (temStr.length > 0) {
                // Example: "a.jpg;640,b.jpg;320" splits to "a.jpg;640", and cutting at ';' leaves
                // "a.jpg".
                imageBigPic = temStr[0].split(";")[0];
                // When showPic returns false the URL is still kept, so SpecialMoreNewsActivity
                // receives it anyway.
                if (NetworkUtil.showPic(this)) {
                    ImageLoader.getInstance().displayImage(imageBigPic, ivTitlePic,
                            PandaBaseBuilder.displayImageOptions);
                }
            }
        }

        tvAbstract.setText(entity.getData().getAbstract());

        // Second request: the channel URL returns a channel list in the same response shape as the
        // detail, which initNewsData turns into sections.
        x.http().get(new RequestParams(entity.getData().getChannelUrl()), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // This local shadows the field, so the channel reply never replaces the detail
                    // kept in entity.
                    SpecialDetailResponseEntity entity = JSON.parseObject(result, SpecialDetailResponseEntity.class);
                    if (entity != null && "ok".equals(entity.getRs())) {
                        initNewsData(entity);
                    }
                } catch (Exception e) {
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

            }
        });
    }

    /**
     * Builds one section per channel and starts one GET per channel to fill it. Each section is
     * added to llNewsContanier right away, before its request returns, so sections appear in
     * channel order whatever order the replies arrive in.
     */
    private void initNewsData(SpecialDetailResponseEntity entity) {
        final ArrayList<SpecialChannel> channels = entity.getData().getChannel();
        if (channels != null && channels.size() > 0) {
            for (final SpecialChannel channel : channels) {
                // Channels with an empty id get no section and no request.
                if (TextUtils.isEmpty(channel.getChannelId())) {
                    continue;
                }
                // A fresh section layout per channel; llContanier and btMore are final so the
                // click listener and the response callback below use this section's views.
                final View layout = LayoutInflater.from(this).inflate(R.layout.special_news_item, null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.tv_specail_news_title);
                tvTitle.setText(channel.getChannelName());
                final LinearLayout llContanier = (LinearLayout) layout.findViewById(R.id.ll_specail_news_list);
                final View btMore = layout.findViewById(R.id.btn_specail_more_news);
                btMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SpecialDetailActivity.this, SpecialMoreNewsActivity.class);
                        // The more-news screen gets the header image, this channel's URL and its
                        // name as title.
                        intent.putExtra("IMAGE_URL", imageBigPic);
                        intent.putExtra("JSON_URL", channel.getChannelUrl());
                        intent.putExtra("TITLE", channel.getChannelName());
                        startActivity(intent);
                        clickEventStatistical("temp");
                    }
                });

                x.http().get(new RequestParams(channel.getChannelUrl()), new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            SpecialNewsListResponseEntity entity = JSON.parseObject(result,
                                    SpecialNewsListResponseEntity.class);
                            if (entity != null && "ok".equals(entity.getRs())) {
                                // A channel with no news hides its whole section; with news it is
                                // shown and filled only after the comment counts arrive.
                                if (entity.getData().getNewsList().isEmpty()) {
                                    layout.setVisibility(View.GONE);
                                } else {
                                    layout.setVisibility(View.VISIBLE);
                                    setDataListAndCommentCount(entity.getData().getNewsList(), llContanier);
                                    // Scrolls back to the top each time a section fills, since
                                    // adding rows may have moved the scroll position.
                                    sv.scrollTo(0, 0);
                                }
                                // The more button shows only when the channel has more than one
                                // page, e.g. pageAll 3 shows it and pageAll 1 hides it.
                                if (entity.getData().getPageAll() > 1) {
                                    btMore.setVisibility(View.VISIBLE);
                                } else {
                                    btMore.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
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

                    }
                });

                llNewsContanier.addView(layout);
            }
        }
    }

    /**
     * Asks the statistics endpoint for the comment counts of the given news, copies them into the
     * SpecialNews objects, then builds the rows. On a network error setDataList is never reached,
     * so the section stays without rows.
     */
    private void setDataListAndCommentCount(final ArrayList<SpecialNews> newsList, final LinearLayout llContanier) {
        List<String> newsidlist = new ArrayList<String>();
        for (SpecialNews news : newsList) {
            // Uses the same empty-channelId skip as setDataList, so ids are sent only for news
            // that will get a row.
            if (TextUtils.isEmpty(news.getChannelId())) {
                continue;
            }
            newsidlist.add(news.getNewsid());
        }
        // Example: ids 101 and 102 give the body value "101,102".
        String str = TextUtils.join(",", newsidlist.toArray());

        RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
        params.addBodyParameter("method", "getcontentstatistics");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("newsIds", str);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
                    // Each news item is compared with every statistics entry by newsid as a
                    // string; a match overwrites its comment count.
                    for (int i = 0; i < newsList.size(); i++) {
                        SpecialNews obj = newsList.get(i);
                        for (int k = 0; k < re.getData().size(); k++) {
                            if (String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())) {
                                // A count that is not a number throws here; the catch ends all
                                // matching, so later items keep their old counts, but rows are
                                // still built.
                                obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Outside the try, so a malformed or unparsable reply still shows the news rows,
                // only without updated counts.
                setDataList(newsList, llContanier);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Adds one row per news item to the section's container. Items with an empty channelId are
     * skipped here as in the id list.
     */
    private void setDataList(final ArrayList<SpecialNews> newsList, final LinearLayout llContanier) {
        for (final SpecialNews news : newsList) {
            if (TextUtils.isEmpty(news.getChannelId())) {
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.item_common_relevant_news, null);
            TextView title = (TextView) view.findViewById(R.id.tv_relate_item_title);
            TextView count = (TextView) view.findViewById(R.id.tv_relate_item_count);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_relate_item);

            // Shows whatever count the statistics step set, or the item's own value if no match
            // was found.
            count.setText(String.valueOf(news.getCommontcount()));
            title.setText(news.getNewsTitle());
            if (NetworkUtil.showPic(this)) {
                ImageLoader.getInstance().displayImage(news.getNewsImage(), ivPic,
                        PandaBaseBuilder.displayImageOptions);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SpecialDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra("NEWS_JSON_URL", news.getNewsUrl());
                    intent.putExtra("IMAGE_URL", news.getNewsImage());
                    // CLEAR_TOP makes an existing NewsDetailActivity in the back stack the target,
                    // with the activities above it closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    clickEventStatistical("temp");
                }
            });
            llContanier.addView(view);
        }
    }

    /**
     * From API 19 on, makes the status bar translucent and moves the right title button down by
     * the status bar height so it does not sit under the bar.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            ScreenUtils.setTranslucentStatus(true, this);
            int top = ScreenUtils.getStatusHeight(this);
            View rightActButton = findViewById(R.id.titlebtn_right_act);
            rightActButton.setTranslationY(top);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the title bar back button, the more-reply button and bottom tabs 0 to
        // 3, registered in initTitlebar, setCommentAdapter and initComponent.
        switch (v.getId()) {
            case R.id.titlebtn_left_act: {
                super.onBackPressed();
                break;
            }

            case R.id.btn_specail_more_reply: {// 更多评论
                Intent intent = new Intent(this, NewsCommentListActivity.class);
                // Long.parseLong throws if newsId is not a plain number; entity is set by then
                // because this button is made visible only after the comment reply, which follows
                // a successful detail reply.
                intent.putExtra("NEWS_ID", Long.parseLong(entity.getData().getNewsId()));
                startActivity(intent);
                clickEventStatistical("moreReply");
                break;
            }

            case R.id.bottom_tab_0: {
                Intent mainIntent = new Intent(this, PandaMainActivity.class);
                // CLEAR_TOP returns to an existing main screen in the back stack rather than
                // adding another on top.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                clickEventStatistical("toMain");
                break;
            }
            case R.id.bottom_tab_1: {
                super.onBackPressed();
                break;
            }
            case R.id.bottom_tab_2:// 分享
                initOnekeyShare();
                clickEventStatistical("share");
                break;
            case R.id.bottom_tab_3: {
                jumpToNewsComment();
                clickEventStatistical("newComment");
            }
            default:
                break;
        }
    }

    /**
     * Builds a OnekeyShare from the stored detail and shows the share UI. Nothing is shown when
     * entity or its data is missing, e.g. a tap before the detail has loaded.
     */
    private void initOnekeyShare() {
        // The SDK is initialized before the null check, so it runs on every tap even when no share
        // follows.
        ShareSDK.initSDK(this);
        if (entity == null || entity.getData() == null) {
            return;
        }
        // 分享
        oks = new OnekeyShare();
        // title标题
        oks.setTitle(entity.getData().getNewsTitle());
        oks.setText(entity.getData().getNewsSubTitle());
        oks.setTitleUrl(entity.getData().getNewsShareH5());
        if (!TextUtils.isEmpty(entity.getData().getNewsImage())) {
            // imageUrl是图片的网络路径
            String imageUrl = entity.getData().getNewsImage().split(";")[0];
            oks.setImageUrl(imageUrl);
        }
        oks.setVenueDescription(entity.getData().getNewsSubTitle());
        oks.setSiteUrl("http://www.newsapp.example");
        oks.setSite(getString(R.string.app_name));
        oks.setComment(entity.getData().getNewsSubTitle());
        oks.setUrl(entity.getData().getNewsShareH5());
        // Runs per chosen platform just before sending; the platform named SinaWeibo has its text
        // replaced with the H5 share link, and every call is logged.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Twitter".equals(platform.getName())) {
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    oks.setText(entity.getData().getNewsShareH5());
                }
                LogUtil.d("shareSDK", "platform:" + platform.getName() + " other:" + platform.toString()
                        + " shareParams:" + paramsToShare.toString());
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /** 跳转到新闻评论列表 */
    private void jumpToNewsComment() {
        // Returns quietly if the detail has not loaded, since the news id comes from it.
        if (entity == null || entity.getData() == null) {
            return;
        }
        Intent intent = new Intent(this, NewsCommentListActivity.class);
        // Long.valueOf throws on a non-numeric newsId, and the exception is not caught here.
        intent.putExtra("NEWS_ID", Long.valueOf(entity.getData().getNewsId()));
        startActivity(intent);
    }

    @Override
    protected void initTitlebar() {
        // titlebarView and titleTxtCenter are fields of the base class; this override binds them
        // to this layout's common title bar.
        titlebarView = (View) findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText("专题");
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        // The right title button is hidden on this screen; only the back button is wired to
        // onClick.
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    /**
     * Binds the views used by the load callbacks and sets up the comment list and bottom bar.
     */
    @Override
    protected void initComponent() {
        ivTitlePic = (ImageView) findViewById(R.id.iv_special_pic);
        tvAbstract = (TextView) findViewById(R.id.tv_specail_news_abstract);
        llNewsContanier = (LinearLayout) findViewById(R.id.ll_news_container);

        commentList = (ListView) findViewById(R.id.lv_special_news_detail);
        // Divider height is forced to 0, so the divider term in setListViewHeight adds nothing.
        commentList.setDividerHeight(0);
        commentList.setDivider(null);
        commentList.setCacheColorHint(getResources().getColor(R.color.transparent));

        sv = (ScrollView) findViewById(R.id.sl_main);

        fontSizeLayout = (ViewGroup) findViewById(R.id.bottom_font_size_layout);
        // The font size panel and its hide control are not used on this screen.
        fontSizeLayout.setVisibility(View.GONE);
        findViewById(R.id.iv_font_hiden).setVisibility(View.GONE);

        findViewById(R.id.bottom_tab_0).setOnClickListener(this);
        findViewById(R.id.bottom_tab_1).setOnClickListener(this);
        findViewById(R.id.bottom_tab_2).setOnClickListener(this);
        findViewById(R.id.bottom_tab_3).setOnClickListener(this);
        // Only tabs 0 to 3 call onClick; tab 4 is hidden.
        findViewById(R.id.bottom_tab_4).setVisibility(View.GONE);
    }

    /**
     * Shows the comment list and wires comment voting. A null list is treated as empty, and the
     * more-reply button appears only when there is at least one comment.
     */
    protected void setCommentAdapter(ArrayList<CommentDataList> list) {
        if (list == null) {
            list = new ArrayList<CommentDataList>();
        }

        if (list.size() == 0) {
            findViewById(R.id.btn_specail_more_reply).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_specail_more_reply).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_specail_more_reply).setOnClickListener(this);
        }

        NewsCommentListAdapter adapter = new NewsCommentListAdapter(this, list, true);
        adapter.setOnUpClickListneter(new NewsCommentListAdapter.OnUpClickListneter() {

            @Override
            public void onUp(String newsId, final View v) {
                // A logged-out user is sent to LoginActivity with IS_JUST_LOGIN set, and no vote
                // is sent.
                if (mAccount == null) {
                    showToast("请先登录!");
                    Intent intent = new Intent(SpecialDetailActivity.this, LoginActivity.class);
                    intent.putExtra("IS_JUST_LOGIN", true);
                    startActivity(intent);
                } else {
                    RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
                    params.addBodyParameter("method", "addCommentsVote");
                    params.addBodyParameter("token", mAccount.getToken());
                    params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
                    // The string passed to onUp as newsId is sent here as the comment id being
                    // voted for.
                    params.addBodyParameter("commentid", newsId);

                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                BaseResponseEntity re = JSON.parseObject(result, BaseResponseEntity.class);
                                if ("ok".equals(re.getRs())) {
                                    // 点赞成功后更新UI
                                    if (v != null && v instanceof TextView) {
                                        TextView tvCount = (TextView) v;
                                        String countStr = tvCount.getText().toString();
                                        // The vote count is read back from the view's own text and
                                        // raised by one, e.g. "12" becomes "13"; text that is not
                                        // a number throws, and the catch shows the failure toast.
                                        int count = Integer.parseInt(countStr) + 1;
                                        tvCount.setText(String.valueOf(count));
                                    } else {
                                        showToast(re.getRsMgs());
                                    }
                                } else {
                                    if (TextUtils.isEmpty(re.getRsMgs())) {
                                        showToast("操作失败");
                                    } else {
                                        showToast(re.getRsMgs());
                                    }
                                }

                            } catch (Exception e) {
                                // Also reached when the reply cannot be parsed or lacks rs.
                                showToast("操作失败");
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
                        }
                    });
                }
            }
        });

        // setListViewHeight must run after setAdapter, since it measures rows through the list's
        // adapter.
        commentList.setAdapter(adapter);
        commentList.setEmptyView(findViewById(R.id.tv_empty_view));
        setListViewHeight(commentList);
    }

    /***
     * 动态设置ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // No adapter means nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view and measured with unspecified size, so
            // its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 120 px with divider 0 give 360 px; with no rows and divider 0 the
        // height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Posts for the first page of hot comments for the news and passes them to setCommentAdapter.
     * start 0 with pageSize 3 asks for at most three; errors leave the list unset.
     */
    private void getCommentList(String newsId) {
        RequestParams params = new RequestParams("http://api.newsapp.example:2115/rest/");
        params.addBodyParameter("method", "getNewsComments");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("newsId", newsId);
        // Sent as empty strings when nobody is logged in, so the request still goes out.
        params.addBodyParameter("token", mAccount == null ? "" : mAccount.getToken());
        params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
        params.addBodyParameter("start", String.valueOf(0));
        params.addBodyParameter("order", "hot");
        params.addBodyParameter("pageSize", String.valueOf(3));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    CommentData res = JSON.parseObject(result, CommentData.class);
                    // Here rs is compared ignoring case, unlike the other replies in this
                    // activity.
                    if ("ok".equalsIgnoreCase(res.getRs())) {
                        setCommentAdapter(res.getComments());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
            }
        });
    }

}
