/*
 * Shows a paged list of answered questions for the news item named by the NEWS_ID intent extra,
 * loaded ten at a time from the REST endpoint. A pull-down resets currPage to 0 and a pull-up
 * advances it. Both then call getQAList, which posts the page offset and, when logged in, the
 * token. setQAadapter merges the reply into mItems. The right title text opens TopicAddActivity
 * with the same id so the user can ask a new question.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.QAListadapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.QAResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoreQAListActivity extends BaseSwipeActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
	private String newsId;

	private AccountInfo mAcount;

	private QAListadapter mAdapter;
	private ArrayList<QAResponseEntity.AQEntity> mItems;

	protected ListView mListView;
	protected PullToRefreshListView mPullListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_more);
		// Without an id there is nothing to query, so the activity closes before init and no
		// request is ever sent.
		newsId = getIntent().getStringExtra("NEWS_ID");
		if(TextUtils.isEmpty(newsId)) {
			finish();
			return;
		}
		
		super.init();
		// Starts the first load from code: after 200 ms the list goes through onPullDownToRefresh
		// and fetches page 0.
		mPullListView.doPullRefreshing(true, 200);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a login or logout done on another screen decides whether
		// the next request carries a token.
		mAcount = AccountUtil.getLoginedAccount(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		case R.id.titletxt_right_act: // 提问
			Intent intent = new Intent(this, TopicAddActivity.class);
			intent.putExtra("ID", newsId);
			startActivity(intent);
			clickEventStatistical("right_act");
			break;
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.title);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText("更多提问");
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
		titleTxtRight = (TextView) titlebarView.findViewById(R.id.titletxt_right_act);
		titleTxtRight.setVisibility(View.VISIBLE);
		titleTxtRight.setText("提问");
		titleTxtRight.setTextColor(Color.RED);
		titleTxtRight.setOnClickListener(this);
	}

	@Override
	protected void initComponent() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_qa_list);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setOnRefreshListener(this);
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 0 makes setQAadapter clear the old rows instead of appending to them.
		currPage = 0;
		getQAList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// onError steps this back, so a failed pull-up retries the same page next time.
		currPage++;
		getQAList();
	}
	
	private void getQAList() {
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "getTopicQuestions");
		if(mAcount != null) {
			params.addBodyParameter("token", mAcount.getToken());
		}
		params.addBodyParameter("newsId", newsId);
		// The offset is the page times the page size; for example, page 2 sends start=20.
		params.addBodyParameter("start", String.valueOf(currPage * 10));
		params.addBodyParameter("pageSize", String.valueOf(10));
		x.http().post(params, new Callback.CommonCallback<String>() {
			public void onSuccess(String result) {
				try {
					QAResponseEntity responseEntity = new Gson().fromJson(result, QAResponseEntity.class);
					// Only an "ok" reply changes the list. Parse exceptions are caught, so the
					// refresh indicators below are still stopped.
					if (responseEntity != null && "ok".equals(responseEntity.getRs())) {
						setQAadapter(responseEntity.getQuestions());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mPullListView != null) {
					// Both completions are called because either gesture could have started this
					// request.
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
				}
			}

			public void onCancelled(Callback.CancelledException cex) {
			}

			public void onError(Throwable ex, boolean isOnCallback) {
				// Undoes the pull-up increment; the guard keeps the page from going below 0.
				if(currPage > 0) {
					currPage--;
				}
				if (mPullListView != null) {
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
				}
			}

			public void onFinished() {
			}
		});
	}
	
	private void setQAadapter(ArrayList<QAResponseEntity.AQEntity> questions) {
		if(questions != null) {
			// A short page means the end has been reached, so pull-up is turned off. A full page
			// of 10 turns it on, even if the next page comes back empty.
			if(questions.size() < 10) {
				mPullListView.setPullLoadEnabled(false);
			} else {
				mPullListView.setPullLoadEnabled(true);
			}
			
			if(mItems == null) {
				mItems = new ArrayList<QAResponseEntity.AQEntity>();
			}
			
			// Page 0 replaces the rows; later pages append to them.
			if(currPage == 0) {
				mItems.clear();
			}
			for(QAResponseEntity.AQEntity entity : questions) {
				// Entries with no reply text are dropped, so a full page of 10 may add fewer rows
				// while pull-up still stays on, because that is judged by the raw count.
				if(!TextUtils.isEmpty(entity.getReplyContent())) {
					mItems.add(entity);
				}
			}
			// The adapter is built once around mItems; later calls pass the same list to
			// notifyDataSetChanged.
			if(mAdapter == null) {
				mAdapter = new QAListadapter(MoreQAListActivity.this, mItems, false);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged(mItems);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
