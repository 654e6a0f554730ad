/*
 * Lists the user's favorited live streams page by page, and lets the user delete checked entries
 * or open one. The lazy view setup wires MyCollectLiveAdapter into the pull view, keeps each
 * item's check flag in step with the adapter's checkbox callback, and starts a refresh. onRefresh
 * and onLoadMore move mPageIndex and call load, whose callback clears or appends data and sets the
 * empty and end-of-list states. A tap first fetches the live's details, then posts a click event
 * carrying a LiveBean with that id. setEdit flips the adapter's edit mode and shows the delete
 * button only while it is on.
 */
package com.welmenia.goldpanda.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.delegate.OnMediaItemCheckListener;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.bean.LiveDetailBean;
import com.welmenia.goldpanda.net.APIUserClient;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.welmenia.goldpanda.personal.adapter.MyCollectLiveAdapter;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 直播收藏
 */
public class MyCollectLiveFragment extends KLazyFragment implements View.OnClickListener , PullRecycleView.PullLoadMoreListener{

    private MyCollectLiveAdapter myCollectLiveAdapter;
    private TextView person_my_collect_delete;
    private PullRecycleView mRvList;
    /**
     * Next page to request, counted from 1. It is reset by refresh and by a successful delete,
     * raised by load-more, and lowered when a load-more fails.
     */
    private int mPageIndex = 1;

    /**
     * The bundle stays empty because load always sends the fixed type "live".
     */
    public static MyCollectLiveFragment newInstance(){
        MyCollectLiveFragment fragment = new MyCollectLiveFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Decides visibility from the state before the toggle, so the delete button is visible exactly
     * while editing is on. Returns the new state. The fields it uses are set only in initView,
     * after the lazy view is created.
     */
    public boolean setEdit(){
        person_my_collect_delete.setVisibility(myCollectLiveAdapter.isEditEnable() ? View.GONE :View.VISIBLE);
        myCollectLiveAdapter.setIsEdit(!myCollectLiveAdapter.isEditEnable());
        return myCollectLiveAdapter.isEditEnable();
    }
    public boolean getEdit(){
        return  myCollectLiveAdapter.isEditEnable();
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_collect_detail);
        initView();
    }

    private void initView() {
        person_my_collect_delete = (TextView)findViewById(R.id.person_my_collect_delete);
        person_my_collect_delete.setOnClickListener(this);
        mRvList = (PullRecycleView) findViewById(R.id.collect_list_rv_view);

        myCollectLiveAdapter = new MyCollectLiveAdapter(getActivity(),R.layout.item_collect_live, null);
        myCollectLiveAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<LiveDetailBean>() {
            @Override
            public void onItemClick(LiveDetailBean item, View view, int position) {
                // The tapped row supplies only its live_id. The full record is fetched first, and
                // nothing is posted unless that request succeeds.
                ApiLiveClient.get().getLiveInfo(getActivity(), item.getLive_id(), new KCallback.KNetCallback<LiveDetailBean>() {
                    @Override
                    public void onSuccess(LiveDetailBean liveDetailBean) {
                        // The event carries a new LiveBean whose only field set here is the id
                        // from the fetched details.
                        LiveBean liveBean = new LiveBean();
                        liveBean.setId(liveDetailBean.getId());
                        EventBus.getDefault().post(new MediaItemClickEvent(liveBean));
                    }
                });
            }
        });
        myCollectLiveAdapter.setOnMediaItemCheckListener(new OnMediaItemCheckListener() {
            @Override
            public void OnMediaItemChecked(int pos, boolean isCheck) {
                // Stores the checkbox state on the item at pos; the delete button later reads it
                // back through isCheck.
                LiveDetailBean item = myCollectLiveAdapter.getItem(pos);
                item.setCheck(isCheck);
            }
        });
        mRvList.setPullLoadMoreListener(this);
        mRvList.setAdapter(myCollectLiveAdapter);

        load(true);//首次进入，默认去刷新一次数据
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.person_my_collect_delete:
                // Joins the ids of checked items with commas and no leading comma: checked ids 12
                // and 15 give "12,15". With none checked, no request is sent.
                String ids = "";
                List<LiveDetailBean> list = myCollectLiveAdapter.getDatas();
                for (LiveDetailBean b:list){
                    boolean select = b.isCheck();
                    if (select)
                        ids +=( TextUtils.isEmpty(ids)?b.getId():","+b.getId());
                }
                if (TextUtils.isEmpty(ids)){
                    showToast(getString(R.string.has_not_check));
                    return;
                }
                APIUserClient.get().deleteFavoriteList(getActivity(), ids, new KCallback.KNetCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast(getString(R.string.delete_success));
                        // Reloading page one as a refresh clears the adapter, so deleted entries
                        // disappear.
                        mPageIndex = 1;
                        load(true);
                    }
                });
                break;
        }
    }
    private void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        // Raised before load so the request asks for the next page; onError undoes this if the
        // request fails.
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {//下拉刷新，把pageindex设为1
        mPageIndex = 1;
        load(true);
    }
    public  void load(final boolean isRefresh) {
        // Sends the fixed type "live" and 10 items per page, the same 10 used in the full-page
        // check below.
        APIUserClient.get().getFavoriteLiveList(getActivity(), "live",mPageIndex, 10, new KCallback.KNetCallback<List<LiveDetailBean>>() {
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
            public void onSuccess(List<LiveDetailBean> baseMediaItems) {
                if (isRefresh) {
                    // A refresh replaces the list; a load-more appends to it.
                    myCollectLiveAdapter.clearAll();
                }
                myCollectLiveAdapter.addData(baseMediaItems);
                mRvList.setEmpty(myCollectLiveAdapter.getItemCount() == 0);//判断空页面
                if (myCollectLiveAdapter.getItemCount() != 0) {
                    // A page of 10 may have more after it, so loading stays enabled; fewer items,
                    // e.g. 6, mark the end. It is skipped when the list is empty, where the empty
                    // view shows instead.
                    mRvList.hasLoadedAllItems(baseMediaItems.size() >= 10?false:true);
                }
                myCollectLiveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                // Only a failed load-more steps back: a failure on page 2 returns mPageIndex to 1,
                // so the next scroll retries page 2.
                if (!isRefresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
