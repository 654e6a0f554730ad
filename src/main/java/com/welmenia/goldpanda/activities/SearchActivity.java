/*
 * Runs a keyword news search whose results are paged ten at a time into a pull-to-refresh list. A
 * query starts from an intent extra, the search button, one of the four key text views, or a
 * hot-keyword tag, and every path ends in getSeachnewslist. That method stores the word in currKey
 * and posts a request whose start offset comes from the inherited currPage. Pull-down resets
 * currPage to 1, pull-up increments it, and the callbacks step it back when a page brings nothing.
 * getHotKeys fills the keywords field, which feeds the tag list and the random "change batch"
 * action in onClick.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.SearchResultAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.entity.SearchKeyWordEntity;
import com.welmenia.goldpanda.entity.SearchResultItem;
import com.welmenia.goldpanda.framework.tag.Tag;
import com.welmenia.goldpanda.framework.tag.TagListView;
import com.welmenia.goldpanda.framework.tag.TagView;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.SearchResultResponseEntity;
import com.welmenia.goldpanda.utils.TagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseSwipeActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener, TagListView.OnTagClickListener {
    private static final String CURR_TITLE = "搜索";
    private EditText etSearch;
    private TextView tvKey1, tvKey2, tvKey3, tvKey4, tvChange;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private List<SearchResultItem> mItems;
    private SearchResultAdapter mAdapter;
    private TagListView mTagListView;
    /**
     * Last searched word, reused by both pull directions; it starts empty, so a pull before any
     * search sends an empty word.
     */
    private String currKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because the findViewById lookups in initTitlebar and
        // initComponent depend on it.
        setContentView(R.layout.activity_panda_search);
        super.init(false);
        getHotKeys();
        // An optional "key" extra starts a search at once and also fills the search box.
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            etSearch.setText(key);
            getSeachnewslist(key);
        }
    }

    private void getSeachnewslist(String key) {
        currKey = key;
        // The offset is zero-based at ten items per page, e.g. currPage 3 gives start 20.
        int start = (currPage - 1) * 10;
        RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
        params.addBodyParameter("method", "getSeachnewslist");
        params.addBodyParameter("word", key);
        params.addBodyParameter("start", String.valueOf(start));
        params.addBodyParameter("pageSize", String.valueOf(10));
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Pull-up incremented currPage before the request, so a failed page is undone,
                // e.g. 3 back to 2, and the next pull-up asks for page 3 again; page 1 is never
                // decremented.
                if (currPage > 1) {
                    currPage = currPage - 1;
                }
                // Both completion calls are made because the request may have come from either
                // pull direction.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                SearchResultResponseEntity re;
                try {
                    re = JSON.parseObject(result,
                            SearchResultResponseEntity.class);
                } catch (Exception e) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    return;
                }
                if (re == null) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    return;
                }
                if ("ok".equalsIgnoreCase(re.getRs())) {
                    // A missing news list shows the server message only on page 1. On later pages
                    // it leaves the loaded results as they are and steps the page back.
                    if (re.getNews() == null && currPage == 1) {
                        SearchActivity.this.showFailedInfo(String.valueOf(re
                                .getRsMgs()));
                    } else if (re.getNews() != null) {
                        initData(re.getNews());
                    } else {
                        // An ok reply with no list on a later page means nothing more to load, so
                        // the page counter is undone.
                        currPage = currPage - 1;
                    }
                } else {
                    if (!TextUtils.isEmpty(re.getRsMgs())) {
                        SearchActivity.this.showFailedInfo(String.valueOf(re
                                .getRsMgs()));
                    }
                }
                // Runs for every ok or non-ok reply, so the list's refreshing state ends however
                // the reply was handled.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

        });
    }

    private void getHotKeys() {
        RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
        params.addBodyParameter("method", "getHotKeys");
        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                BaseResponseEntity re;
                try {
                    // The first parse only reads the status; the keyword payload is parsed again
                    // from the same string as SearchKeyWordEntity.
                    re = JSON.parseObject(result, BaseResponseEntity.class);
                } catch (Exception e) {
                    return;
                }
                if ("ok".equalsIgnoreCase(re.getRs())) {
                    SearchKeyWordEntity entity = JSON.parseObject(result,
                            SearchKeyWordEntity.class);
                    // 传递数据到标签控件中
                    keywords = getKeyWords(entity.getKeyword());
                    // getKeywordList also stores the tag list in keyList and caps it at six tags.
                    mTagListView.setTags(getKeywordList(keywords));
                    mTagListView.setOnTagClickListener(SearchActivity.this);
                } else {
                    if (!TextUtils.isEmpty(re.getRsMgs())) {
                        SearchActivity.this.showFailedInfo(String.valueOf(re
                                .getRsMgs()));
                    }
                }
            }

        });
    }

    /**
     * Splits a comma list, e.g. "a,b,c" gives three keywords; null or empty gives an empty array
     * instead of one empty entry.
     */
    private String[] getKeyWords(String keyword) {
        return !TextUtils.isEmpty(keyword) ? keyword.split(",") : new String[0];
    }

    /**
     * Fills tvKey1 to tvKey4 in order from the first four keys and shows tvChange only when more
     * than four exist; key views beyond the count keep their current state.
     */
    private void handleData(String[] keys) {
        if (keys.length > 4) {
            tvChange.setVisibility(View.VISIBLE);
        } else {
            tvChange.setVisibility(View.GONE);
        }
        if (keys.length > 0) {
            tvKey1.setVisibility(View.VISIBLE);
            tvKey1.setText(keys[0]);
        }
        if (keys.length > 1) {
            tvKey2.setVisibility(View.VISIBLE);
            tvKey2.setText(keys[1]);
        }
        if (keys.length > 2) {
            tvKey3.setVisibility(View.VISIBLE);
            tvKey3.setText(keys[2]);
        }
        if (keys.length > 3) {
            tvKey4.setVisibility(View.VISIBLE);
            tvKey4.setText(keys[3]);
        }
    }

    /**
     * Merges one page of results into mItems, refreshes the list, and decides whether another page
     * can be pulled.
     */
    private void initData(List<SearchResultItem> list) {
        emptyLayout.setVisibility(View.GONE);
        int addSize = list.size();
        if (mItems == null)
            mItems = new ArrayList<SearchResultItem>();
        // Page 1 replaces earlier results, so a new query or a pull-down never appends to the old
        // list.
        if (currPage == 1 && mItems.size() > 0) {
            mItems.clear();
        }
        mItems.addAll(list);
        // The adapter is built once around mItems; later pages reuse it through its
        // notifyDataSetChanged(List) overload.
        if (mAdapter == null) {
            mAdapter = new SearchResultAdapter(this, mItems);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(mItems);
        }
        setLastUpdateTime(mPullListView, getClass().getSimpleName());
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        // A full page of ten suggests more data, so pull-up loading is enabled; a short page, e.g.
        // seven items, disables it.
        if (addSize >= 10) {
            mPullListView.setPullLoadEnabled(true);
        } else {
            mPullListView.setPullLoadEnabled(false);
        }
        // Only an empty list after the merge shows the "no related news" message, which can happen
        // only on page 1.
        if (mItems.size() == 0) {
            this.showFailedInfo("无相关新闻");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebtn_right_act:
            case R.id.titlebtn_left_act:
                super.onBackPressed();
                break;
            case R.id.iv_search_done:
                // Input is trimmed, so spaces alone count as empty and show the toast instead of
                // searching.
                String keyWord = String.valueOf(etSearch.getText()).trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    currPage = 1;
                    getSeachnewslist(keyWord);
                } else {
                    this.showToast("请输入搜索关键字");
                }
                clickEventStatistical("done");
                break;
            case R.id.tv_search_key1:
            case R.id.tv_search_key2:
            case R.id.tv_search_key3:
            case R.id.tv_search_key4:
                // Reads the text of whichever of the four key views was clicked.
                TextView tv = (TextView) findViewById(v.getId());
                String key = tv.getText().toString();
                etSearch.setText(key);
                currPage = 1;
                getSeachnewslist(key);
                clickEventStatistical("searchKey");
                break;
            case R.id.tv_search_update:
                // 随机换一批热门关键字
                int max = keywords.length;
                // Draws indexes in 0..max-1, e.g. max 10 and random 0.57 give index 5. Repeated
                // draws are skipped, and the loop exits after six distinct keywords are
                // collected, or all distinct keywords when there are fewer.
                int min = 0;
                // Capping at the distinct count keeps the loop finite, e.g. ten keywords with only
                // four distinct give a target of four.
                int target = Math.min(6, new HashSet<String>(Arrays.asList(keywords)).size());
                ArrayList<String> tagKeys = new ArrayList<String>();
                while (true) {
                    if (tagKeys.size() >= target) {
                        break;
                    }
                    String str = keywords[(int) (min + Math.random() * max)];
                    if (!tagKeys.contains(str)) {
                        tagKeys.add(str);
                    }
                }
                clickEventStatistical("searchUpdate");
                mTagListView.setTags(TagUtil.key2Tag(tagKeys));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitlebar() {
        // The right button is hidden here, so in practice only the left button calls the onClick
        // back case.
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView
                .findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        initPullList();
        etSearch = (EditText) findViewById(R.id.et_search_ley);
        findViewById(R.id.iv_search_done).setOnClickListener(this);
        tvKey1 = (TextView) findViewById(R.id.tv_search_key1);
        tvKey2 = (TextView) findViewById(R.id.tv_search_key2);
        tvKey3 = (TextView) findViewById(R.id.tv_search_key3);
        tvKey4 = (TextView) findViewById(R.id.tv_search_key4);
        tvChange = (TextView) findViewById(R.id.tv_search_update);
        tvKey2.setOnClickListener(this);
        tvKey3.setOnClickListener(this);
        tvKey4.setOnClickListener(this);
        tvKey1.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        mTagListView = (TagListView) findViewById(R.id.tagview);
    }

    /**
     * Pull-up loading starts disabled and is turned on by initData only after a full page arrives.
     */
    private void initPullList() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null); // 去掉android自带的分割线（虚线）
        mListView.setCacheColorHint(getResources().getColor(
                R.color.transparent));
        mListView.setClipToPadding(false);
        // With clipToPadding off, rows scroll through the top and bottom gap padding instead of
        // being cut at it.
        int gap = getResources().getDimensionPixelSize(R.dimen.gap_min);
        mListView.setPadding(0, gap, 0, gap);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is taken from the parent's adapter, not from mItems by index, and its URL goes
        // to the detail screen as NEWS_JSON_URL.
        SearchResultItem item = (SearchResultItem) parent.getAdapter()
                .getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", item.getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the first page of the last query; initData then replaces the old results.
        currPage = 1;
        getSeachnewslist(currKey);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage = currPage + 1;
        getSeachnewslist(currKey);
    }

    /**
     * Both fields are set by the hot-key callback; keywords is also the pool used by the random
     * change action in onClick.
     */
    private ArrayList<Tag> keyList = null;
    private String[] keywords = null;

    /**
     * 初始化标签数据
     */
    private ArrayList<Tag> getKeywordList(String[] word) {
        // Each call replaces keyList; tags get ids 0 to at most 5, are all checked, and take the
        // first words in order.
        keyList = new ArrayList<Tag>();
        int lenght = word.length;
        if (lenght > 6) {
            lenght = 6;
            // tvChange is shown only when words are cut off, e.g. nine keywords give six tags and
            // a visible change button.
            tvChange.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < lenght; i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(word[i]);
            keyList.add(tag);
        }
        return keyList;
    }

    @Override
    public void onTagClick(TagView tagview, Tag tag) {
        // A tag click behaves like a fresh search: the box shows the tag title and paging restarts
        // at page 1.
        String key = tag.getTitle();
        etSearch.setText(key);
        currPage = 1;
        getSeachnewslist(key);
    }
}
