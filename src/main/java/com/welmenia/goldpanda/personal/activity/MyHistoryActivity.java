/*
 * Lists the user's browsing history in a pull-to-refresh list that loads more as it scrolls, paged
 * by mPageIndex starting at 1. Tapping an entry fetches the live or article detail and posts a
 * MediaItemClickEvent on EventBus for the subscriber that opens it. The delete button clears
 * history on the server and reloads page 1. load is the single fetch path: a refresh clears the
 * adapter first, load-more appends, and the page index is rolled back when a later page fails.
 */
package com.welmenia.goldpanda.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.welmenia.goldpanda.bean.ScanListDetailBean;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.welmenia.goldpanda.personal.adapter.MyHistoryAdapter;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 浏览记录
 */
public class MyHistoryActivity extends BaseActivity implements View.OnClickListener, PullRecycleView.PullLoadMoreListener {

    private TextView person_my_collect_delete;
    private MyHistoryAdapter mAdapter;
    private PullRecycleView mRvList;
    /**
     * One-based. It is reset to 1 for a refresh or after clearing, and incremented before each
     * load-more.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_my_history);
        initToolBar();
        setMTitle(getString(R.string.history));
        initView();
    }

    private void initView() {
        person_my_collect_delete = (TextView) findViewById(R.id.person_my_collect_delete);
        mRvList = (PullRecycleView) findViewById(R.id.history_list_rv_view);

        person_my_collect_delete.setOnClickListener(this);
        // Starts with no data; rows arrive from the load(true) call at the end of initView.
        mAdapter = new MyHistoryAdapter(getActivity(), R.layout.item_personal_my_history, null);
        mAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<ScanListDetailBean>() {
            @Override
            public void onItemClick(ScanListDetailBean item, View view, int position) {
                // Only busi_type "live" goes to the live lookup; every other value is treated as
                // an article.
                if (item.getBusi_type().equals("live")) {

                    //直播详情
                    ApiLiveClient.get().getLiveInfo(getActivity(), item.getBusi_id(), new KCallback.KNetCallback<LiveDetailBean>() {
                        @Override
                        public void onSuccess(LiveDetailBean liveDetailBean) {
                            // Only the id is copied, so the event carries a minimal LiveBean built
                            // from the detail.
                            LiveBean liveBean = new LiveBean();
                            liveBean.setId(liveDetailBean.getId());

                            EventBus.getDefault().post(new MediaItemClickEvent(liveBean));
                        }
                    });


                } else {
                    //文章详情
                    APINewsClient.get().getNewsInfo(getActivity(), item.getBusi_id(), new KCallback.KNetCallback<BaseMediaItem>() {
                        @Override
                        public void onSuccess(BaseMediaItem baseMediaItem) {
                            EventBus.getDefault().post(new MediaItemClickEvent(baseMediaItem));


                        }
                    });

                }
            }
        });
        mRvList.setPullLoadMoreListener(this);
        mRvList.setAdapter(mAdapter);
        load(true);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.person_my_collect_delete:
                //删除浏览记录
                APIUserClient.get().clearMyMsgList(this, new KCallback.KNetCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast(getString(R.string.clear_history_success));
                        mPageIndex = 1;
                        load(true);
                    }
                });
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before fetching; onError in load undoes this if the request fails.
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        load(true);
    }

    public void load(final boolean isRefresh) {



        // onPreExecute shows the spinner only for refreshes, and onPostExecute stops whichever
        // indicator was running.
        APIUserClient.get().getMyScanList(getActivity(), mPageIndex, new KCallback.KNetCallback<List<ScanListDetailBean>>() {
            @Override
            public void onPreExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute() {
                if (isRefresh) {
                    mRvList.setRefreshing(false);
                } else {
                    mRvList.finishLoadingMore();
                }
            }

            @Override
            public void onSuccess(List<ScanListDetailBean> baseMediaItems) {

                // Clearing before adding makes page 1 replace the old rows instead of being
                // appended to them.
                if (isRefresh) {
                    mAdapter.clearAll();
                }

                mAdapter.addData(baseMediaItems);

                // The empty view shows when the adapter holds no rows at all.
                mRvList.setEmpty(mAdapter.getItemCount() == 0);
                if (mAdapter.getItemCount() != 0) {


                    if(baseMediaItems!=null){

                        // A full page is taken to be 20 rows. If 13 rows come back, everything is
                        // loaded; if exactly 20 come back, more may follow.
                        mRvList.hasLoadedAllItems(baseMediaItems.size() >= 20 ? false : true);

                    }

                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                // Rolls back only for load-more beyond page 1, so the next scroll retries the same
                // page. For example, if page 3 fails the index returns to 2, and the next
                // load-more asks for 3 again.
                if (!isRefresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                super.onError(e);
            }
        });
    }


}
