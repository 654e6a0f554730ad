/*
 * Shows a pull-to-refresh list of WenbaItem rows under a fixed title, loading more on scroll
 * instead of pull-up. The rows are built locally, not downloaded: each load appends ten items with
 * ids 0 to 9. A pull-down resets currPage to 1 and reloads after a one-second delay through
 * mHandler, while a scroll load raises currPage and appends at once. After the second page no more
 * data is offered.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.WenbaAskListAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.entity.WenbaItem;

import java.util.ArrayList;
import java.util.List;

public class WenbaAskActivity extends BaseSwipeActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	
	private static final String CURR_TITLE = "原提问";
	
	private PullToRefreshListView mPullListView;
    private ListView mListView;
    private WenbaAskListAdapter mAdapter;
    
    private List<WenbaItem> mItems;

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                	getDataFromNet();
                    break;
            }
        }
    };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenba_ask);
		super.init(false);
		// initData dereferences mPullListView, which only initPullList assigns.
		initData();
	}
	
	private void initData() {
        if (mItems == null)
            mItems = new ArrayList<WenbaItem>(0);
        setLastUpdateTimeFromCache(mPullListView, getClass().getSimpleName());
        mPullListView.doPullRefreshing(true, 200);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			this.onBackPressed();
			break;
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView
				.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titlebarView.findViewById(R.id.titlebtn_left_act)
				.setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(
				View.INVISIBLE);
	}

	@Override
	protected void initComponent() {
		initPullList();
	}

	private void initPullList() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_panda_wenba_ask);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(this);

		mListView = mPullListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(getResources()
				.getColor(R.color.transparent));
		mListView.setOnItemClickListener(this);
	}
	
	private void getDataFromNet() {
		// Page 1 starts from an empty list and later pages append. Example: a pull-down gives 10
		// rows, one scroll load makes currPage 2 and 20 rows with ids 0-9 twice, and
		// setHasMoreData(false) then stops further loads.
		if(currPage == 1 && mItems != null)
			mItems.clear();
		for(int i = 0 ; i < 10 ; i++){
			WenbaItem item = new WenbaItem();
			item.setNewsId(i);
			mItems.add(item);
		}
		if (mAdapter == null) {
			mAdapter = new WenbaAskListAdapter(WenbaAskActivity.this, mItems);
			mListView.setAdapter(mAdapter);
		} else
			mAdapter.notifyDataSetChanged(mItems);
		// Both refresh states are ended because this method serves pull-down and scroll loads
		// alike.
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		if(currPage == 2)
			mPullListView.setHasMoreData(false);	
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currPage = 1;
        mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currPage++;
		getDataFromNet();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending delayed reload so getDataFromNet cannot run after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
