/*
 * Base of the user's own paged lists. onCreate reads the logged-in account and either closes or
 * starts a pull refresh. Pulling down sets currPage to 0, pulling up increments it, and both call
 * getList, which posts method, token, start = currPage*10 and pageSize 10. An "ok" reply goes
 * through the subclass's itemsOf into setData, which replaces the rows on page 0 and appends them
 * on later pages. A failure steps the page back and shows a message. Subclasses pass title,
 * method, empty text and reply class to the constructor and supply newAdapter and itemsOf.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.APIServer;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The user's own records (我的收藏, 我的评论): a titled pull list that asks {@code method} for pages of 10
 * with the login token, and shows {@code emptyText} when there are none. Needs a login, else it closes.
 */
public abstract class MyListActivity<T, E extends BaseResponseEntity> extends BaseSwipeActivity
        implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final String title;
    private final String method;
    private final String emptyText;
    /**
     * Kept because the generic E is erased at run time, and fastjson needs the class to build the
     * reply.
     */
    private final Class<E> entityClass;

    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    private BaseAdapter mAdapter;
    /**
     * This one list is shared with the adapter; page 0 clears it rather than replacing it, so the
     * adapter made once keeps seeing the current rows.
     */
    private List<T> mItems = new ArrayList<T>();
    /**
     * Set in onCreate; getList reads its token and is reached only after the null check.
     */
    private AccountInfo account;

    protected MyListActivity(String title, String method, String emptyText, Class<E> entityClass) {
        this.title = title;
        this.method = method;
        this.emptyText = emptyText;
        this.entityClass = entityClass;
    }

    /** the adapter of the rows, made once over the list that the pages fill */
    protected abstract BaseAdapter newAdapter(List<T> items);

    /** the page's rows in a reply whose rs is ok */
    protected abstract List<T> itemsOf(E entity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panda_my_list);
        account = AccountUtil.getLoginedAccount(this);
        super.init(false);
        if (null == account) {
            showToast("请先登录");
            finish();
            return;
        }
        // The first page loads through the same pull-down refresh the user can start.
        mPullListView.doPullRefreshing(true, 200L);
    }

    private void setData(List<T> items) {
        if (currPage == 0) {
            mItems.clear();
        }
        if (items != null) {
            mItems.addAll(items);
        }
        // Only a full page of 10 allows a pull up: a reply of 10 rows enables it, while 7 rows or
        // null turns it off.
        mPullListView.setPullLoadEnabled(items != null && items.size() >= 10);
        // The adapter is created on the first data and only notified afterwards.
        if (mAdapter == null) {
            mAdapter = newAdapter(mItems);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The empty text depends on the whole list, not this page: if page 2 returns no rows after
        // 20 are shown, the 20 stay and no empty text appears.
        if (mItems.isEmpty()) {
            showFailedInfo(emptyText);
        } else if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        // The class's simple name is passed as the key, so the favourites and comments lists pass
        // different keys.
        setLastUpdateTime(mPullListView, getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebtn_left_act) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initTitlebar() {
        titlebarView = findViewById(R.id.common_titlebar);
        titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
        titleTxtCenter.setText(title);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
        // Pull-up stays off until setData sees a full page.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage = 0;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage++;
        getList();
    }

    private void getList() {
        RequestParams params = new RequestParams(APIServer.REST_HOST);
        params.addBodyParameter("method", method);
        params.addBodyParameter("token", account.getToken());
        // start is a row offset: page 2 asks from row 20.
        params.addBodyParameter("start", String.valueOf(currPage * 10));
        params.addBodyParameter("pageSize", String.valueOf(10));
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    E entity = JSONObject.parseObject(result, entityClass);
                    if ("ok".equals(entity.getRs())) {
                        setData(itemsOf(entity));
                    } else {
                        showFailedInfo(String.valueOf(entity.getRsMgs()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The page steps back so the next pull up asks for the failed page again: if
                    // page 3 fails, currPage becomes 2 and the next pull asks for 3. It never goes
                    // below 0.
                    if (currPage > 0) {
                        currPage--;
                    }
                    showFailedInfo(getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (currPage > 0) {
                    currPage--;
                }
                showFailedInfo(getString(R.string.txt_network_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both pull indicators end after every outcome, since either kind of pull may have
                // started this load.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }
}
