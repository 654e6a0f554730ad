/*
 * Shows one page-by-page list of the user's favorited media, of the type passed to newInstance,
 * and lets the user delete selected entries. The lazy view setup reads the type from the
 * arguments, wires the adapter into the pull view and starts a refresh. Pulls and end-of-list
 * scrolls go through onRefresh and onLoadMore, which move mPageIndex and call load. load's
 * callback clears or appends adapter data and sets the empty and end-of-list states. Edit mode is
 * held by the adapter: setEdit flips it and shows the delete button only while it is on, and a
 * successful delete reloads from page one.
 */
package com.welmenia.goldpanda.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.net.APIUserClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KLazyFragment;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCollectArticleFragment extends KLazyFragment implements View.OnClickListener , PullRecycleView.PullLoadMoreListener {

    private TextView person_my_collect_delete;
    private MediaListAdapter mMediaListAdapter;
    /**
     * Next page to request, counted from 1. It is reset to 1 by onRefresh and by a successful
     * delete, raised by onLoadMore before loading, and lowered again when a load-more fails.
     */
    private int mPageIndex = 1;
    /**
     * Favorite type sent with every list request. It is read from the arguments in
     * onCreateViewLazy before the first load runs.
     */
    private String busi_type;
    private PullRecycleView mRvList;

    /**
     * The type is stored under the "busi_type" key, the same key onCreateViewLazy reads back.
     */
    public static MyCollectArticleFragment newInstance(String busi_type){
        MyCollectArticleFragment fragment = new MyCollectArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("busi_type" , busi_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_collect_detail);
        busi_type = getArguments().getString("busi_type");
        initView();
    }

    /**
     * Visibility is decided from the state before the toggle. If editing is on, the button hides
     * and editing turns off; otherwise the button shows and editing turns on, so the button is
     * visible exactly while editing. Returns the new state. The adapter and button are set only in
     * initView, so this needs the lazy view to exist.
     */
    public boolean setEdit(){
        person_my_collect_delete.setVisibility(mMediaListAdapter.isEditEnable() ? View.GONE :View.VISIBLE);
        mMediaListAdapter.setIsEdit(!mMediaListAdapter.isEditEnable());
        return mMediaListAdapter.isEditEnable();
    }
    public boolean getEdit(){
        return  mMediaListAdapter.isEditEnable();
    }
    private void initView() {
        person_my_collect_delete = (TextView)findViewById(R.id.person_my_collect_delete);
        person_my_collect_delete.setOnClickListener(this);
        mRvList = (PullRecycleView) findViewById(R.id.collect_list_rv_view);

        mMediaListAdapter = new MediaListAdapter(getActivity(), null);
        mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>() {
            @Override
            public void onItemClick(BaseMediaItem item, View view, int position) {
                // Opening the item is left to whoever subscribes to MediaItemClickEvent on the
                // default bus.
                EventBus.getDefault().post(new MediaItemClickEvent(item));
            }
        });
        mRvList.setPullLoadMoreListener(this);
        mRvList.setAdapter(mMediaListAdapter);

        load(true);//首次进入，默认去刷新一次数据
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.person_my_collect_delete:
                // Joins the ids of selected items with commas and no leading comma: selected ids 3
                // and 7 give "3,7".
                String ids = "";
                List<BaseMediaItem> list = mMediaListAdapter.getList();
                for (BaseMediaItem b:list){
                   boolean select = b.isSelect();
                    if (select)
                       ids +=( TextUtils.isEmpty(ids)?b.getId():","+b.getId());
                }
                // With nothing selected, no delete request is sent.
                if (TextUtils.isEmpty(ids)){
                    showToast(getString(R.string.has_not_check));
                    return;
                }
                APIUserClient.get().deleteFavoriteList(getActivity(), ids, new KCallback.KNetCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showToast(getString(R.string.delete_success));
                        // Reloading page one as a refresh clears the adapter, so the deleted items
                        // drop out of the list.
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
        // Raised before load so the request asks for the next page.
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {//下拉刷新，把pageindex设为1
        mPageIndex = 1;
        load(true);
    }
    public  void load(final boolean isRefresh) {
        // Asks for page mPageIndex with 10 items per page, the same 10 that onSuccess compares
        // against.
        APIUserClient.get().getFavoriteList(getActivity(), busi_type,mPageIndex, 10, new KCallback.KNetCallback<List<BaseMediaItem>>() {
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
            public void onSuccess(List<BaseMediaItem> baseMediaItems) {
                if (isRefresh) {
                    // A refresh replaces the list; a load-more appends to it.
                    mMediaListAdapter.clearAll();
                }
                for (BaseMediaItem base:baseMediaItems){
                    // Every item returned here comes from the favorites list, so each is marked as
                    // favored before display.
                    base.setFavored(1);
                }
                mMediaListAdapter.addData(baseMediaItems);
                mRvList.setEmpty(mMediaListAdapter.getItemCount() == 0);//判断空页面
                if (mMediaListAdapter.getItemCount() != 0) {
                    // A full page of 10 may have more after it, so more loading stays on; a
                    // shorter page, e.g. 4 items, marks the end. The call is skipped when the list
                    // is empty, where the empty view shows instead.
                    mRvList.hasLoadedAllItems(baseMediaItems.size() >= 10?false:true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e) {
                // Only a failed load-more rolls back: a failure on page 3 returns mPageIndex to 2,
                // so the next scroll retries page 3. A failed refresh leaves it at 1.
                if (!isRefresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
