/*
 * Lists the user's submitted feedback with pull-to-refresh and load-more, one page of 20 per
 * request. mPageIndex is the shared page cursor: refresh and onResume reset it to 1, load-more
 * advances it, and a failed load-more steps it back. load(isRefresh) drives the spinner or the
 * load-more footer and either replaces or appends the rows. Tapping a row opens its details by
 * feed_id, and the add button opens the submission screen. The list is reloaded when the user
 * comes back from either screen.
 */
package com.welmenia.goldpanda.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.Feedbacks;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.personal.adapter.MySuggestListAdapter;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import java.util.List;

/*
意见反馈文字列表
 */
public class MySuggestActivity extends BaseActivity implements View.OnClickListener, PullRecycleView.PullLoadMoreListener, KRVBaseListAdapter.OnItemClickListener<Feedbacks> {


    /**
     * 1-based page number sent with each request.
     */
    private int mPageIndex = 1;

    private MySuggestListAdapter mMediaListAdapter;
    private PullRecycleView mRvList;
    private TextView person_my_suggest_add;

    /**
     * onResume also runs right after onCreate, so the first load happens here. It runs again
     * whenever the user returns, which picks up newly added feedback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPageIndex = 1;
        load(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_suggest);
        initToolBar();
        setMTitle(getString(R.string.idea_suggest));
        initView();
    }

    private void initView() {
        mRvList = (PullRecycleView) findViewById(R.id.suggest_list_rv_view);
        person_my_suggest_add = (TextView) findViewById(R.id.person_my_suggest_add);
        person_my_suggest_add.setOnClickListener(this);

        mRvList.setPullLoadMoreListener(this);

        // The adapter starts with a null list, and rows arrive only through addData in load.
        mMediaListAdapter = new MySuggestListAdapter(getActivity(), R.layout.item_personal_my_suggest, null);
        mMediaListAdapter.setOnItemClickListener(this);
        mRvList.setAdapter(mMediaListAdapter);

        mRvList.setRefreshing(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_my_suggest_add://添加提交意见
                Intent intent = new Intent(this, MySuggestAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so load asks for the next page; onError undoes
        // this if the request fails.
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        load(true);
    }

    public void load(final boolean isRefresh) {

        // Requests 20 items per page for the current mPageIndex.
        APIClient.get().getMyFeedbackList(getActivity(), mPageIndex, 20, new KCallback.KNetCallback<List<Feedbacks>>() {
            @Override
            public void onPreExecute() {
                if (isRefresh) mRvList.setRefreshing(true);
            }

            @Override
            public void onPostExecute() {
                // A refresh stops the pull spinner, while a load-more closes the footer loader
                // instead.
                if (isRefresh) mRvList.setRefreshing(false);
                else mRvList.finishLoadingMore();
            }

            @Override
            public void onSuccess(List<Feedbacks> baseMediaItems) {
                // A refresh replaces the rows, and a load-more appends to them.
                if (isRefresh) {
                    mMediaListAdapter.clearAll();
                }
                mMediaListAdapter.addData(baseMediaItems);
                // The empty view shows only when no rows remain after merging.
                mRvList.setEmpty(mMediaListAdapter.getItemCount() == 0);
                if (mMediaListAdapter.getItemCount() != 0) {
                    // The list is marked fully loaded when a page returns fewer than 10 items.
                    // Example: a page of 7 stops further loading, while a page of 15 keeps
                    // load-more active.
                    mRvList.hasLoadedAllItems(baseMediaItems.size() < 10);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                // A failed refresh keeps the index at 1, and a failed load-more rewinds it so the
                // same page is retried next time.
                if (!isRefresh) mPageIndex--;
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(Feedbacks item, View view, int position) {
        Intent intent = new Intent(this, MySuggestDetailsActivity.class);
        // The details screen receives the feedback id under the "feed_id" key.
        intent.putExtra("feed_id", item.getId());
        startActivity(intent);
    }
}
