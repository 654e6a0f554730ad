/*
 * Shows the message thread of one feedback entry and lets the user add a reply to it. The feedback
 * id comes from the launching intent and keys both the detail request and the reply screen.
 * onCreate builds the list and an empty adapter. onResume and pull-to-refresh both call
 * load(true). On success, load replaces the adapter's rows, toggles the empty view, marks the list
 * as fully loaded and scrolls to the last row.
 */
package com.welmenia.goldpanda.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.FeedbackDetail;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.personal.adapter.MySuggestDetailAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 *  意见反馈详情界面
 */
public class MySuggestDetailsActivity extends BaseActivity
        implements View.OnClickListener, PullRecycleView.PullLoadMoreListener{

    /**
     * Intent extra key under which this screen expects the feedback id; onCreate reads it.
     */
    public static final String FEED_ID = "feed_id";
    /**
     * Null when the launching intent lacks the FEED_ID extra, since getStringExtra returns null
     * for a missing key.
     */
    private String feedback_id;
    private PullRecycleView mRvList;
    private MySuggestDetailAdapter mMediaListAdapter;
    private TextView commentinputView;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so this single call does the first load and also reloads
        // whenever the user returns from the reply screen.
        load(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suggest_detail);
        feedback_id = getIntent().getStringExtra(FEED_ID);
        initToolBar();
        setMTitle(getString(R.string.my_feedback));
        initView();
    }

    private void initView() {
        mRvList = (PullRecycleView) findViewById(R.id.suggest_detail_list_rv_view);
        commentinputView = (TextView) findViewById(R.id.person_my_suggest_detail_content_input);
        commentinputView.setOnClickListener(this);
        mRvList.setPullLoadMoreListener(this);
        // Starts with no rows; content arrives only through addData in load.
        mMediaListAdapter = new MySuggestDetailAdapter(getActivity() , null);

        mRvList.setAdapter(mMediaListAdapter);
        // Shows the refresh spinner at once, before the first load started in onResume has begun.
        mRvList.setRefreshing(true);

        // A transparent one-pixel divider adds spacing between rows without a visible line.
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(this.getResources().getColor(R.color.transparent))
                .margin(0, 0)
                .size(1)
                .build());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_my_suggest_detail_content_input:
                Intent i = new Intent(this , MySuggestAddActivity.class);
                // Passes the id under the literal key "feedback_id", not under FEED_ID.
                i.putExtra("feedback_id", feedback_id);
                startActivity(i);
                break;
            default:break;
        }

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as onResume: a full reload that clears the current
        // rows.
        load(true);
    }

    /**
     * 载入列表
     *
     * @param isRefresh - 是否刷新加载(如果是刷新加载,加载完毕后会自动清除已有列表数据; 若不是刷新加载,则会在已有列表数据后继续加载数据).
     */
    public void load(final boolean isRefresh) {
        // The request carries only the feedback id and no page position, so isRefresh decides only
        // whether existing rows are cleared and which indicator is stopped.
        APIClient.get().getMyFeedbackDetail(getActivity(), feedback_id,
                new KCallback.KNetCallback<List<FeedbackDetail>>() {
                    @Override
                    public void onPreExecute() {
                        if (isRefresh) mRvList.setRefreshing(true);
                    }

                    @Override
                    public void onPostExecute() {
                        // Stops whichever indicator matches the request kind: the refresh spinner
                        // or the load-more footer.
                        if (isRefresh) mRvList.setRefreshing(false);
                        else mRvList.finishLoadingMore();
                    }

                    @Override
                    public void onSuccess(List<FeedbackDetail> baseMediaItems) {
                        // Example: with 3 rows shown and 4 returned on refresh, the rows are
                        // cleared and then 4 are added, leaving a count of 4 rather than 7.
                        if (isRefresh) mMediaListAdapter.clearAll();
                        mMediaListAdapter.addData(baseMediaItems);
                        // The empty view is shown only when the adapter still holds zero rows
                        // after the new data is added.
                        mRvList.setEmpty(mMediaListAdapter.getItemCount() == 0);
                        if (mMediaListAdapter.getItemCount() != 0){
                            // The whole thread arrives in one response, so any non-empty result
                            // marks the list as having loaded everything.
                            mRvList.hasLoadedAllItems(true);
                        }
                        if (mMediaListAdapter.getItemCount() != 0) {
                            // Scrolls to the last index; with 4 rows that is position 3.
                            mRvList.smoothScrollToPosition(mMediaListAdapter.getItemCount() - 1);

                        }
                        mRvList.hideFooter();
                        mMediaListAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(KBaseException e) {
                        // Shows the error text as a toast and leaves the current rows unchanged.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
