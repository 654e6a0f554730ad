/*
 * Runs a paged keyword search over news media items and shows the results in a pull-to-refresh
 * list. Each text change, each pull-down refresh and each scroll to the end goes through load,
 * which reads the current box text. mPageIndex holds the page to request. mSearchGen numbers each
 * fresh search so that replies to older searches are dropped.
 */
package com.welmenia.goldpanda.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.basemedia.adapter.MediaListAdapter;
import com.welmenia.goldpanda.net.APINewsClient;
import com.teltezo.baselibrary.adapter.KRVBaseListAdapter;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.bean.event.MediaItemClickEvent;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,TextWatcher ,PullRecycleView.PullLoadMoreListener{

    private EditText search_ed_search ;
    private TextView cancel ;
    private ImageView btn_delete ;
    /**
     * 1-based page sent with the next request; raised before a load-more and put back when that
     * load cannot start or fails.
     */
    private int mPageIndex = 1;
    /**
     * Counts fresh searches: each refresh-type load takes the next number, and load-more reuses
     * the current one, so a reply whose number no longer matches belongs to an older search.
     */
    private int mSearchGen;
    private PullRecycleView mPullRecycleView;
    private MediaListAdapter mMediaListAdapter ;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private  void initView(){
        btn_delete = (ImageView) findViewById(R.id.search_btn_delete);
        search_ed_search = (EditText) findViewById(R.id.search_ed_search);
        cancel = (TextView) findViewById(R.id.search_btn_cancel);

        btn_delete.setOnClickListener(this);
        cancel.setOnClickListener(this);
        search_ed_search.addTextChangedListener(this);

        mPullRecycleView = (PullRecycleView)findViewById(R.id.search_rv_list);
        mPullRecycleView.setPullLoadMoreListener(this);
        // The adapter starts empty; results are added in onSuccess.
        mMediaListAdapter = new MediaListAdapter(getActivity(),null);
        mMediaListAdapter.setOnItemClickListener(new KRVBaseListAdapter.OnItemClickListener<BaseMediaItem>(){
            @Override
            public void onItemClick(BaseMediaItem t, View view, int position){
                // Item taps are only posted as events on the default EventBus; this screen does no
                // navigation itself.
                EventBus.getDefault().post(new MediaItemClickEvent(t));
            }
        });
        mPullRecycleView.setAdapter(mMediaListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn_delete:
                // Setting empty text fires afterTextChanged with an empty string, which hides this
                // button again.
                search_ed_search.setText("");
                break;
            case R.id.search_btn_cancel:
                finish();
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String r = s.toString();
        // Every edit that leaves text starts a new search, so typing "abc" sends up to three
        // requests; replies to the earlier ones are dropped by the generation check in load.
        if (!TextUtils.isEmpty(r)){
            btn_delete.setVisibility(View.VISIBLE);
            search(r);
        }else{
            btn_delete.setVisibility(View.GONE);
        }
    }

    private void search(String kwrd){
        mPageIndex = 1;
        load(true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and load lowers it again if the box is empty or
        // the request fails, e.g. 2 becomes 3 and goes back to 2.
        mPageIndex++;
        load(false);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        load(true);
    }


    public void load(final boolean isRefresh){
        String s = search_ed_search.getText().toString();
        // An empty box aborts the request; for a load-more the page bump is undone and the loading
        // footer stopped here, because no callback will run.
        if (TextUtils.isEmpty(s)){
            showToast("请输入关键字");
            if (!isRefresh){
                mPageIndex--;
                mPullRecycleView.finishLoadingMore();
            }
            return;
        }
        // A refresh claims a new number (e.g. 4 becomes 5); a load-more keeps the current one, so
        // its reply is also discarded if a newer search starts before it returns.
        final int gen = isRefresh ? ++mSearchGen : mSearchGen;
        // Asks for 10 items on page mPageIndex; this 10 must match the full-page check in
        // onSuccess.
        APINewsClient.get().getNewListByKeyword(getActivity(), s, mPageIndex, 10, new KCallback.KNetCallback<List<BaseMediaItem>>() {
            @Override
            public void onPreExecute(){
                if (isRefresh){
                    mPullRecycleView.setRefreshing(true);
                }
            }

            @Override
            public void onPostExecute(){
                // Not guarded by the generation check, so the indicator this request started is
                // stopped even when its data is dropped.
                if (isRefresh){
                    mPullRecycleView.setRefreshing(false);
                }else{
                    mPullRecycleView.finishLoadingMore();
                }
            }

            @Override
            public void onSuccess(List<BaseMediaItem> baseMediaItems){
                if (gen != mSearchGen){
                    return;
                }
                // A fresh search replaces the list; a load-more appends to it.
                if (isRefresh){
                    mMediaListAdapter.clearAll();
                }

                mMediaListAdapter.addAll(baseMediaItems);

                mPullRecycleView.setEmpty(mMediaListAdapter.getItemCount() == 0);

                // A page shorter than 10 marks the end, e.g. 7 items gives
                // hasLoadedAllItems(true), while exactly 10 leaves load-more open; skipped when
                // the list is empty.
                if (mMediaListAdapter.getItemCount() != 0){
                    mPullRecycleView.hasLoadedAllItems(baseMediaItems.size() >= 10 ? false : true);
                }
                mMediaListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(KBaseException e){
                // Undoes the page bump only for a current load-more, so a retry asks for the same
                // page; a stale failure leaves the newer search's page alone.
                if (!isRefresh && gen == mSearchGen){
                    mPageIndex--;
                }
                super.onError(e);
            }
        });
    }
}
