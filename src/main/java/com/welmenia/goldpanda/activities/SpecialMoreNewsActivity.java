/*
 * Shows a paged list of news items for one special topic, loaded from a JSON URL passed in the
 * launching intent along with a title. Pull-down resets to page 0 and pull-up advances one page;
 * both go through getDataList, which fetches and parses the page. On success, getDataList stores
 * the server's page index and page count before setDataList merges the items into the shared list.
 * A second POST then fetches comment counts, and the adapter redraws when it finishes. Failed
 * loads roll the page counter back, and tapping a row opens NewsDetailActivity with that item's
 * URL.
 */
package com.welmenia.goldpanda.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.NewsListTatisticsEntity;
import com.welmenia.goldpanda.http.response.SpecialNewsListResponseEntity;
import com.welmenia.goldpanda.http.response.common.SpecialNews;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpecialMoreNewsActivity extends BaseSwipeActivity
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private ArrayList<SpecialNews> list = new ArrayList<>();
    private MoreNewsAdapter adapter;
    private ImageView ivPic;
    private TextView tvTitle;
    private String imageUrl;
    private String jsonUrl;
    /**
     * Zero-based page index; 0 means the plain jsonUrl, higher values use the numbered form built
     * by getUrl.
     */
    private int currentPage;
    /**
     * Total page count reported by the server; pull-up loading stays enabled only while
     * currentPage < pageAll - 1.
     */
    private int pageAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sepcial_more);
        super.init(false);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("IMAGE_URL");
        jsonUrl = intent.getStringExtra("JSON_URL");

        tvTitle = (TextView) findViewById(R.id.titletxt_center_act);
        String title = intent.getStringExtra("TITLE");
        tvTitle.setText(title);

        // A null or empty JSON URL closes the screen with a toast. mPullListView is only assigned
        // in initComponent, so the refresh below depends on that having already run.
        if (TextUtils.isEmpty(jsonUrl)) {
            showToast("数据异常");
            finish();
        } else {
            mPullListView.doPullRefreshing(true, 200);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it acts as back.
        switch (v.getId()) {
            case R.id.titlebtn_left_act:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText("更多");
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        ivPic = (ImageView) findViewById(R.id.iv_special_more_pic);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_sepcial_more);
        // Pull-up loading starts disabled; setDataList turns it on once the server reports more
        // pages.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 0, which makes setDataList clear the list instead of
        // appending.
        currentPage = 0;
        getDataList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances optimistically; the request callbacks undo this if the load fails.
        currentPage++;
        getDataList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialNews news = (SpecialNews) parent.getAdapter().getItem(position);
        // FLAG_ACTIVITY_CLEAR_TOP means an existing NewsDetailActivity in the task is reused, and
        // anything above it is cleared.
        if (news != null) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", news.getNewsUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

    }

    private void getDataList() {
        // Example: page 0 requests jsonUrl as is, while page 2 of "list.json" requests
        // "list_2.json".
        String tempUrl = jsonUrl;
        if (currentPage > 0)
            tempUrl = getUrl(jsonUrl, currentPage);
        // Captured so the callbacks roll back relative to the page actually requested, not
        // whatever currentPage holds when they run.
        final int requestedPage = currentPage;
        RequestParams param = new RequestParams(tempUrl);
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    SpecialNewsListResponseEntity entity = JSON.parseObject(
                            result, SpecialNewsListResponseEntity.class);
                    // Only an rs of "ok" is accepted. The server's pageIndex then replaces the
                    // local counter, so the two stay in sync.
                    if (entity != null && ("ok".equals(entity.getRs()))) {
                        currentPage = entity.getData().getPageIndex();
                        pageAll = entity.getData().getPageAll();
                        setDataList(entity.getData().getNewsList());

                    } else {
                        // Example: a failed request for page 3 sets currentPage to 2, so the next
                        // pull-up asks for page 3 again. Page 0 failures leave it at 0.
                        if (requestedPage > 0) currentPage = requestedPage - 1;
                        pullRefreshComplete(mPullListView);
                    }

                } catch (Exception e) {
                    // Parse failures, including a missing data object, are handled like a server
                    // error.
                    e.printStackTrace();
                    if (requestedPage > 0) currentPage = requestedPage - 1;
                    pullRefreshComplete(mPullListView);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestedPage > 0) currentPage = requestedPage - 1;
                pullRefreshComplete(mPullListView);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setDataList(ArrayList<SpecialNews> newsList) {
        // An empty or missing page only stops the refresh indicator; the existing rows stay.
        if (newsList == null || newsList.size() == 0) {
            pullRefreshComplete(mPullListView);
        } else {
            // Example with pageAll 3: pages 0 and 1 allow pull-up, and page 2 disables it.
            if (currentPage < pageAll - 1) {
                mPullListView.setPullLoadEnabled(true);
            } else {
                mPullListView.setPullLoadEnabled(false);
            }
            if (currentPage == 0) {
                list.clear();
            }
            List<String> newsidlist = new ArrayList<>();
            try {
                for (SpecialNews item : newsList) {
                    // Items without a newsid are dropped, and the kept ids are gathered for the
                    // statistics request.
                    if (item.getNewsid() != null) {
                        list.add(item);
                        newsidlist.add(item.getNewsid());
                    }
                }
                // The adapter shares the same list object, so rows appear at once with their old
                // counts before the statistics reply arrives.
                if (adapter == null) {
                    adapter = new MoreNewsAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged(list);
                }
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Ids are joined with commas, for example "12,15,20".
                String str = TextUtils.join(",", newsidlist.toArray());

                // Fetch comment counts for the listed news and refresh the list afterwards
                RequestParams param = new RequestParams("http://stats.example:2115/rest/");
                param.addBodyParameter("method", "getcontentstatistics");
                param.addBodyParameter("type", "1");
                param.addBodyParameter("newsIds", str);
                x.http().post(param, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            NewsListTatisticsEntity re = JSON.parseObject(result, NewsListTatisticsEntity.class);
                            // Every row in the list is matched, including rows from earlier pages,
                            // by comparing newsid strings against each statistics entry. Counts
                            // that fail to parse as integers leave the row's previous value.
                            for (int i = 0; i < list.size(); i++) {
                                SpecialNews obj = list.get(i);
                                for (int k = 0; k < re.getData().size(); k++) {
                                    if (String.valueOf(obj.getNewsid()).equals(re.getData().get(k).getNewsid())) {
                                        try {
                                            obj.setCommontcount(Integer.valueOf(re.getData().get(k).getCommentcount()));
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                }
                            }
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
                        // onFinished runs after success or error, so rows are redrawn with
                        // whatever counts were set, and the refresh indicators are ended a second
                        // time.
                        if (adapter == null) {
                            adapter = new MoreNewsAdapter(SpecialMoreNewsActivity.this, list);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged(list);
                        }
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();

                    }
                });
            } catch (Exception e) {
                // Errors while merging items or starting the statistics request are only printed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Inserts "_" and the page number before ".json", for example "a/b.json" with 2 gives
     * "a/b_2.json". A URL not ending in ".json" is returned unchanged, so every page would request
     * the same address.
     */
    private String getUrl(String url, int postion) {
        if (url.endsWith(".json")) {
            String temStr = url.substring(0, url.indexOf(".json"));
            url = temStr + "_" + postion + ".json";
        }
        return url;
    }

    /**
     * Holds a reference to the activity's list rather than a copy, so changes the activity makes
     * to that list show up on the next notify.
     */
    private class MoreNewsAdapter extends BaseAdapter {
        private ArrayList<SpecialNews> mItems;
        private Context mContext;

        public MoreNewsAdapter(Context context, ArrayList<SpecialNews> list) {
            mContext = context;
            mItems = list;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once, and their child views are cached in a ViewHolder tag
            // for reuse when scrolling.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_common_relevant_news, null);
                holder.tvReply = (TextView) convertView.findViewById(R.id.tv_relate_item_count);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_relate_item_title);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_relate_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpecialNews news = mItems.get(position);
            holder.tvTitle.setText(news.getNewsTitle());
            // The comment count is shown as a plain number, filled in by the statistics request.
            holder.tvReply.setText(String.valueOf(news.getCommontcount()));

            // NetworkUtil.showPic decides whether images load. When it is false, any pending load
            // for a recycled row is cancelled so an older image cannot land on it, and a
            // placeholder is shown instead.
            if (NetworkUtil.showPic(mContext)) {
                ImageLoader.getInstance().displayImage(news.getNewsImage(), holder.ivPic, PandaBaseBuilder.displayImageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.ivPic);
                holder.ivPic.setImageResource(R.drawable.pic_empty_small);
            }
            return convertView;
        }

        /**
         * Appends to the shared list; a null argument is ignored.
         */
        public void addList(ArrayList<SpecialNews> list) {
            if (list != null) {
                mItems.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears and refills mItems in place, which also changes the activity's list when both
         * refer to the same object.
         */
        public void setList(ArrayList<SpecialNews> list) {
            if (list != null) {
                mItems.clear();
                mItems.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Swaps the backing reference instead of copying, then redraws.
         */
        public void notifyDataSetChanged(ArrayList<SpecialNews> list) {
            mItems = list;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView ivPic;
            TextView tvTitle;
            TextView tvReply;
        }

    }
}
