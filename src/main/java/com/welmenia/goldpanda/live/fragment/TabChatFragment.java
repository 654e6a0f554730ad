/*
 * Shows the chat messages of one live broadcast in a pull-to-refresh list, polls every five
 * seconds for new messages and posts each new batch on the default EventBus for other screens to
 * use. Cursor paging works as in the anchor tab: refresh prepends items above the first order id
 * and load-more appends items below the last one, with 10 items per request of kind 1. The Handler
 * reposts itself and is stopped in onDestroyView.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveChatMsgBean;
import com.welmenia.goldpanda.live.adapter.LiveChatMsgAdapter;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabChatFragment extends KBaseFragment implements PullRecycleView.PullLoadMoreListener {

    private List<LiveChatMsgBean> mDatas = new ArrayList<>();
    private String mLiveId;
    private PullRecycleView mRecycleView;
    private LiveChatMsgAdapter mAdapter;

    /**
     * True until the first refresh reply is applied; it keeps the initial history from being
     * broadcast as new messages.
     */
    private boolean mLoadFrist = true;

    private Handler mTimer;

    public static TabChatFragment newInstance(String liveId) {
        TabChatFragment newsFragment = new TabChatFragment();
        Bundle bundle = new Bundle();
        //是否需要延时加载
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        bundle.putSerializable("live_id", liveId);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tab_chat);
        mLiveId = getArguments().getString("live_id");
        initView();

        loadData(true);

        // Poll loop on the UI thread: each tick refreshes, then schedules the next tick five
        // seconds later.
        mTimer = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                loadData(true);
                mTimer.sendEmptyMessageDelayed(0,5000);
            }
        };
        mTimer.sendEmptyMessageDelayed(0,5000);
    }

    @Override
    public void onDestroyView() {
        mTimer.removeMessages(0);
        mTimer = null;
        super.onDestroyView();
    }

    private void initView() {
        mRecycleView = (PullRecycleView) findViewById(R.id.liva_tab_chat_list);
        mAdapter = new LiveChatMsgAdapter(getContext(),mDatas);
        mRecycleView.setAdapter(mAdapter);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(0, 0)
                .size(0)
                .build();
        mRecycleView.addItemDecoration(itemDecoration);
        mRecycleView.setPullLoadMoreListener(this);
    }

    /**
     * Cursor rules: an empty list starts at "0", a refresh uses the first order id with "greater",
     * and load-more uses the last order id with "less".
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
        // Kind 1 selects chat messages here, where the anchor tab sends 2 to the same call.
        ApiLiveClient.get().getLiveComment(this, mLiveId, 1, start,
                refresh ? "greater" : "less", 10, new KCallback.KNetCallback<List<LiveChatMsgBean>>() {

                    @Override
                    public void onSuccess(List<LiveChatMsgBean> liveChatMsgBeen) {
                        if ( refresh ){
                            // If the head changed while this request was pending, for example from
                            // "120" to "130", the reply is discarded before it is inserted or
                            // posted, so neither the list nor listeners see duplicates.
                            String first = mDatas.size() == 0 ? "0" : "" + mDatas.get(0).getOrder_id();
                            if ( !first.equals(start) ){
                                return;
                            }
                            mDatas.addAll(0,liveChatMsgBeen);
                        }else {
                            mDatas.addAll(liveChatMsgBeen);
                        }
                        mAdapter.notifyDataSetChanged();

                        //刷新才发消息，向外扩散
                        if ( refresh ){
                            // Only refreshes after the first one are posted, and the batch is
                            // posted even when it is empty; load-more results are never posted
                            // because they are older messages.
                            if( mLoadFrist ){
                                mLoadFrist = false;
                            }else {
                                //发消息
                                EventBus.getDefault().post(liveChatMsgBeen);
                            }
                        }
                    }

                    @Override
                    public void onError(KBaseException e) {

                    }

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
