package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.MyCollectionListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.APIServer;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.MyCollectionResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNewsSimple;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的收藏: the news the user collected (getFavoriteNews), paged; a row opens the news.
 */
public class MyCollectionActivity extends BaseSwipeActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private static final String CURR_TITLE = "我的收藏";

    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private MyCollectionListAdapter mAdapter;
    private List<PandaNewsSimple> mItems = new ArrayList<PandaNewsSimple>();
    private AccountInfo account;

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
        mPullListView.doPullRefreshing(true, 200L);
    }

    private void setData(List<PandaNewsSimple> news) {
        if (currPage == 0) {
            mItems.clear();
        }
        if (news != null) {
            mItems.addAll(news);
        }
        mPullListView.setPullLoadEnabled(news != null && news.size() >= 10);
        if (mAdapter == null) {
            mAdapter = new MyCollectionListAdapter(this, mItems);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged(mItems);
        }
        if (mItems.isEmpty()) {
            showFailedInfo("暂无收藏");
        } else if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        setLastUpdateTime(mPullListView, getClass().getSimpleName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PandaNewsSimple item = (PandaNewsSimple) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("NEWS_JSON_URL", item.getNewsUrl());
            startActivity(intent);
        }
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
        titleTxtCenter.setText(CURR_TITLE);
        titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
        titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
        titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_index);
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
        currPage = 0;
        getCollectionList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage++;
        getCollectionList();
    }

    private void getCollectionList() {
        RequestParams params = new RequestParams(APIServer.REST_HOST);
        params.addBodyParameter("method", APIServer.GET_FAVORITE_NEWS);
        params.addBodyParameter("token", account.getToken());
        params.addBodyParameter("start", String.valueOf(currPage * 10));
        params.addBodyParameter("pageSize", String.valueOf(10));
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MyCollectionResponseEntity entity = JSONObject.parseObject(result, MyCollectionResponseEntity.class);
                    if ("ok".equals(entity.getRs())) {
                        setData(entity.getNews());
                    } else {
                        showFailedInfo(String.valueOf(entity.getRsMgs()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showFailedInfo(getString(R.string.txt_network_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }
}
