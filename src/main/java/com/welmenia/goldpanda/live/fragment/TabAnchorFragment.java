/*
 * Shows the anchor's messages for one live broadcast in a pull-to-refresh list and polls the
 * server for new ones every five seconds. The list is treated as newest first. A refresh asks for
 * items above the first item's order id and prepends them, while load-more asks for items below
 * the last item's order id and appends them. Polling runs on a Handler that reposts its own
 * message and is stopped when the view is destroyed.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.live.adapter.LiveAnchorMsgAdapter;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TabAnchorFragment extends KBaseFragment implements PullRecycleView.PullLoadMoreListener {

    private List<LiveChatMsgBean> mDatas = new ArrayList<>();
    private String mLiveId;
    private PullRecycleView mRecycleView;
    private LiveAnchorMsgAdapter mAdapter;
    /**
     * Poll timer; each message triggers a refresh and schedules the next one.
     */
    private Handler mTimer;

    public static TabAnchorFragment newInstance(String liveId) {
        TabAnchorFragment newsFragment = new TabAnchorFragment();
        Bundle bundle = new Bundle();
        //是否需要延时加载
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        bundle.putSerializable("live_id", liveId);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tab_anchor);
        // The live id is read from the arguments set by newInstance.
        mLiveId = getArguments().getString("live_id");
        initView();
        //加载信息
        loadData(true);

        // The Handler is created during view creation on the UI thread, so handleMessage and the
        // list updates it triggers run there.
        mTimer = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                loadData(true);
                mTimer.sendEmptyMessageDelayed(0,5000);
            }
        };
        // The first poll fires five seconds after the initial load, then each tick schedules the
        // next.
        mTimer.sendEmptyMessageDelayed(0,5000);
    }

    @Override
    public void onDestroyView() {
        // Clearing pending message 0 stops the polling chain, so no refresh runs after the view is
        // gone.
        mTimer.removeMessages(0);
        mTimer = null;
        super.onDestroyView();
    }

    private void initView() {
        mRecycleView = (PullRecycleView) findViewById(R.id.liva_tab_anchor_list);
        mAdapter = new LiveAnchorMsgAdapter(getContext(),mDatas);
        mRecycleView.setAdapter(mAdapter);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(0, 0)
                .size(0)
                .build();
        mRecycleView.addItemDecoration(itemDecoration);
        mRecycleView.setPullLoadMoreListener(this);
    }

    /**
     * Picks the cursor and direction: an empty list starts from "0", a refresh reads the head's
     * order id with "greater", and load-more reads the tail's with "less"; each request asks for
     * up to 10 items of kind 2.
     */
    private void loadData(final boolean refresh){
        final String start;
        if ( mDatas.size() == 0 ){
            start = "0";
        }else if ( refresh ){
            start = "" + mDatas.get(0).getOrder_id();
        }else {
            start = "" + mDatas.get(mDatas.size()-1).getOrder_id();
        }

        ApiLiveClient.get().getLiveComment(this, mLiveId, 2, start,
                refresh ? "greater" : "less", 10, new KCallback.KNetCallback<List<LiveChatMsgBean>>() {

                    @Override
                    public void onSuccess(List<LiveChatMsgBean> liveChatMsgBeen) {
                        if ( refresh ){
                            // Recomputes the head cursor the same way as the request did, to check
                            // that no other refresh has changed the head since.
                            String first = mDatas.size() == 0 ? "0" : "" + mDatas.get(0).getOrder_id();
                            if ( !first.equals(start) ){
                                return;
                            }
                            // New messages go to the front. If the request used start "120" but
                            // another poll meanwhile prepended items up to "130", the check above
                            // fails and this reply is discarded, so the same messages are not
                            // added twice.
                            mDatas.addAll(0,liveChatMsgBeen);
                        }else {
                            mDatas.addAll(liveChatMsgBeen);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(KBaseException e) {

                    }

                    // Stops whichever indicator this request belongs to, on both success and
                    // error.
                    @Override
                    public void onPostExecute() {
                        if ( refresh ){
                            mRecycleView.setRefreshing(false);
                        }else {
                            mRecycleView.finishLoadingMore();
                        }
                    }
        });
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
}
