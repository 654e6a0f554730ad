/*
 * Shows the logged-in user's system messages in a pull-to-refresh list, paged ten at a time. A
 * pull down resets currPage to 0 and a pull up advances it. getSystemMsgList posts that page to
 * the REST endpoint, and setData merges the result, clearing the list only for page 0. Loading
 * starts with a pull-down refresh triggered in onCreate.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.SystemMessageListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.SystemMsgResponseEntity;
import com.welmenia.goldpanda.http.response.SystemMsgResponseEntity.SystemMsg;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SystemMessageActivity extends BaseSwipeActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String CURR_TITLE = "系统消息";

    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private SystemMessageListAdapter mAdapter;
    private List<SystemMsg> mItems;
    private AccountInfo account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        account = AccountUtil.getLoginedAccount(this);
        super.init(false);
        // Needs mPullListView, which only initPullList assigns, so the view setup must already
        // have run.
        mPullListView.doPullRefreshing(true, 200L);
    }

    /**
     * Null is treated as an empty page. A page of 10 or more turns on pull-up loading, since a
     * full page may have more after it, and a shorter page turns it off.
     */
    private void setData(ArrayList<SystemMsg> msgs) {
        if (msgs == null)
            msgs = new ArrayList<SystemMsg>();

        if (msgs.size() >= 10) {
            mPullListView.setPullLoadEnabled(true);
        } else {
            mPullListView.setPullLoadEnabled(false);
        }
        if (mItems == null) {
            mItems = new ArrayList<SystemMsg>();
        }
        // Page 0 replaces the list and later pages append; for example, page 1 adds its items
        // after the ten from page 0.
        if (currPage == 0) {
            mItems.clear();
        }
        mItems.addAll(msgs);

        // The adapter is built once over mItems; later calls pass the same list to
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new SystemMessageListAdapter(this, mItems);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(mItems);
        }
        setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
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
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        initPullList();
    }

    private void initPullList() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mPullListView.setOnRefreshListener(this);

        mListView = mPullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mListView.setClipToPadding(false);
        int gap = getResources().getDimensionPixelSize(R.dimen.gap_small);
        mListView.setPadding(0, gap, 0, gap);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage = 0;
        getSystemMsgList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage++;
        getSystemMsgList();
    }

    private void getSystemMsgList() {
        RequestParams params = new RequestParams("http://api.example:2115/rest/");
        params.addBodyParameter("method", "getSysMsgs");
        params.addBodyParameter("token", account.getToken());
        // Offset is currPage times the page size; for example, page 2 starts at 20.
        params.addBodyParameter("start", String.valueOf(currPage * 10));
        params.addBodyParameter("pageSize", String.valueOf(10));
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    SystemMsgResponseEntity entity = JSONObject.parseObject(result, SystemMsgResponseEntity.class);
                    if ("ok".equals(entity.getRs())) {
                        setData(entity.getMsgs());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both pull directions are completed because the callback does not track which one
                // started the request; onFinished repeats this for every outcome.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the page advanced by onPullUpToRefresh, so the next pull up asks for
                // the same page again.
                if (currPage > 0) {
                    currPage--;
                }
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

            @Override
            public void onFinished() {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }
}
