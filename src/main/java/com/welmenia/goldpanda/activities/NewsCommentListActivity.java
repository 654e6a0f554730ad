/*
 * Shows the comments on one news item and lets the user post a comment, reply to a listed comment,
 * or vote a comment up. onCreate reads the news id, builds a one-page ViewPager holding a
 * pull-to-refresh list and starts a pull-down refresh, which fetches the first page from the REST
 * endpoint; pull-up fetches later pages. currentPage, hasNextPage and the shared adapter tie the
 * paging together. targerId is set by tapping a list item and cleared after a successful send or a
 * delete key press; it decides whether a send posts a reply or a top-level comment.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.adapter.NewsCommentListAdapter;
import com.welmenia.goldpanda.adapter.NewsCommentListAdapter.OnUpClickListneter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.entity.CommentData;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>
 * Description: 新闻评论
 * </p>
 */
public class NewsCommentListActivity extends BaseSwipeActivity  implements OnRefreshListener<ListView>, OnScrollListener ,OnItemClickListener{
	
	/**
	 * Comments requested per page. A response with at least this many items is taken to mean
	 * another page may follow.
	 */
	private static final int PAGE_SIZE = 15;
	/**
	 * Width in pixels of one tab. It is computed on the first page selection, and 0 means it has
	 * not been computed yet.
	 */
	private int offset=0;
	private int currIndex=0;
	private TextView title1;
	/**
	 * Allocated with two slots in initViewPager; slot 0 holds the comment tab title, whose text
	 * carries the total count.
	 */
	private TextView[] titles;
	/**
	 * Gray selector colour for unselected titles, loaded once by setHighTitle. It stays null if
	 * the XML cannot be parsed, and a plain gray is used instead.
	 */
	private ColorStateList normalColor;
    private LinearLayout pageTabLayout;
    private ViewPager mViewPager;
    private List<View> pageList=new ArrayList<View>();
    private PullToRefreshListView commentListView;
    private ListView commentList;
    /**
     * Taken from the NEWS_ID extra. 0 counts as missing and finishes the activity in onCreate.
     */
    private long mNewsId;
    /**
     * Re-read on every onResume, so a login finished in LoginActivity is picked up on return. Null
     * means no user is logged in.
     */
    private AccountInfo mAccount;
    private EditText etComment;
    private static int commentCount = 0;
    InputMethodManager manager =null;
    private boolean isJumpToLogin = false;
    private ArrayList<CommentDataList> commentDataLists;
    /**
     * Zero-based page index. The request's start offset is currentPage * PAGE_SIZE, so page 2
     * starts at item 30.
     */
    private int currentPage = 0;
    private int pageAll =0;
    /**
     * Set by setCommentAdapter from the size of the last page received, and checked before a
     * pull-up loads more.
     */
    private boolean hasNextPage = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what  = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		mNewsId = getIntent().getLongExtra("NEWS_ID", 0);
		if(mNewsId == 0){
			showToast("新闻ID错误");
			finish();
			return;
		}
		setContentView(R.layout.activity_news_comment_list);
		super.init(false);
		// Starts the first load through the pull-down path after 200 ms, so onPullDownToRefresh
		// resets currentPage to 0 before the request.
		commentListView.doPullRefreshing(true, 200);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAccount = AccountUtil.getLoginedAccount(this);
	}

	/**
	 * Hides the second tab, its divider and the cursor, leaving a single tab whose label shows the
	 * given comment count.
	 */
	private void initTitles(int comments,int questions) {
		title1 = (TextView) findViewById(R.id.wenba_tab_title_1);
		findViewById(R.id.wenba_tab_title_2).setVisibility(View.GONE);
		findViewById(R.id.common_line).setVisibility(View.GONE);
		findViewById(R.id.cursor).setVisibility(View.GONE);
		titles[0] = title1;
		String[] titleArr = new String[1];
		titleArr[0] = "评论("+comments+")";
		titles[0].setText(titleArr[0]);
		
	}

	private void initCursorLine() {
	}

	/**
	 * After 300 ms, resets every title to the normal colour and then paints the title at index
	 * red, so exactly the selected tab stands out.
	 */
	private void setHighTitle(final int index) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(normalColor == null) {
					try {
						XmlResourceParser xrp1 = getResources().getXml(R.drawable.text_color_selector_gray_dark);
				        normalColor = ColorStateList.createFromXml(getResources(), xrp1);
				    } catch (Exception e) {
				        e.printStackTrace();  
				    }
				}
				
				for(TextView tv:titles) {
					if(normalColor != null) {
						tv.setTextColor(normalColor);
					} else {
						tv.setTextColor(getResources().getColor(R.color.panda_gray_666));
					}
				}
				titles[index].setTextColor(getResources().getColor(R.color.panda_red));
			}
		}, 300);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebtn_left_act:
			// back
			onBackPressed();
			break;
		case R.id.iv_send_comment:
			// The text is trimmed, so input made only of spaces counts as empty and only shows a
			// prompt. The click is counted either way.
			String comment = String.valueOf(etComment.getText()).trim();
			
			if(!TextUtils.isEmpty(comment))
			{
				sendComment(comment);
			}
			else
			{
				showToast("请输入评论内容");
				
			}
			clickEventStatistical("sendComment");
			break;
		default:
			break;
		}
	}
	
	private String targerId = "";
	
	/**
	 * Posts addComment. A non-empty targerId sends type 4 with that comment id in the newsId
	 * field; otherwise type 1 with the news id. The token is added only when a user is logged in.
	 */
	private void sendComment(String comment){
		RequestParams params = new RequestParams("http://newsapi.example:2115/rest/");
		params.addBodyParameter("method", "addComment");
		if(mAccount != null)
			params.addBodyParameter("token", mAccount.getToken());
		if(!TextUtils.isEmpty(targerId))
		{
			// reply to an existing comment
			params.addBodyParameter("type", String.valueOf(4));
			params.addBodyParameter("newsId", targerId);
		}
		else
		{
			// comment on the news item itself
			params.addBodyParameter("newsId", String.valueOf(mNewsId));
			params.addBodyParameter("type", String.valueOf(1));
		}
		params.addBodyParameter("comment", comment);
		
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("评论失败");
			}

			@Override
			public void onFinished() {}

			@Override
			public void onSuccess(String result) {
				BaseResponseEntity re = null;
				try {
					re = JSON.parseObject(result, BaseResponseEntity.class);
					LogUtil.e("result",result);
				} catch (Exception e) {
					showToast("评论失败");
					return;
				}
				// The rs check ignores case here. A failed reply shows the server message, or a
				// generic failure text when that message is empty.
				if ("ok".equalsIgnoreCase(re.getRs())) {
					showToast("评论已提交。请等待审核！");
					// The same response body is parsed a second time as a CommentDataList and
					// handed to addComment when it is not null.
					CommentDataList data = JSON.parseObject(result, CommentDataList.class);
					if(data != null)
						addComment(data);
					etComment.setText("");
					// A successful reply ends reply mode, so the next send is a top-level comment
					// again.
					if(!TextUtils.isEmpty(targerId))
					{
						etComment.setHint("");
						targerId = "";
					}
					hidenKeyBoard(etComment);
				} else {
					if(TextUtils.isEmpty(re.getRsMgs())) {
						showToast("评论失败");
					} else {
						showToast(""+re.getRsMgs());
					}
				}
			}
		});
	}
	
	@Override
	protected void initTitlebar() {
		findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		findViewById(R.id.iv_send_comment).setOnClickListener(this);
	}

	@Override
	protected void initComponent() {
		etComment = (EditText)findViewById(R.id.et_news_comment);
		// Pressing delete cancels a pending reply by clearing the hint and targerId. Returning
		// false leaves the key unconsumed, so the character is still deleted.
		etComment.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL)
				{
					if(!TextUtils.isEmpty(targerId))
					{
						etComment.setHint("");
						targerId = "";
					}
				}
				return false;
			}
		});
		initViewPager();
		
	}

	/**
	 * Builds the only pager page: an inflated pull-to-refresh list wired to this activity's
	 * refresh, scroll and item-click callbacks.
	 */
	private void initViewPager() {
		titles = new TextView[2];
		pageTabLayout = (LinearLayout) findViewById(R.id.wenba_tab_layout);
		initTitles(0,0);
		mViewPager = (ViewPager)findViewById(R.id.vp_panda_index_wenba); //主界面
		pageList=new ArrayList<View>(0);
		View page1 = LayoutInflater.from(this).inflate(R.layout.page_pull_listview, null);
		commentListView = (PullToRefreshListView) page1.findViewById(R.id.lv_panda_index);
		commentList = commentListView.getRefreshableView();
		// Pull-up loading starts off; setCommentAdapter turns it on once a full page has arrived.
		commentListView.setPullLoadEnabled(false);
		commentListView.setScrollLoadEnabled(false);
		commentListView.setOnRefreshListener(this);
		commentList.setDividerHeight(0);
		commentList.setDivider(null);
		commentList.setCacheColorHint(getResources().getColor(R.color.transparent));
		commentList.setOnScrollListener(this);
		LayoutInflater.from(this).inflate(R.layout.page_pull_listview, null);
		
		pageList.add(page1);
		
		commentList.setOnItemClickListener(this);
		mViewPager.setAdapter(new IndexMenuPageAdapter(NewsCommentListActivity.this, pageList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		/**
		 * Moves the tab indicator from offset*currIndex to offset*position. For a 720 px tab
		 * layout with two titles, offset is 360, so moving from page 0 to 1 translates from 0 to
		 * 360. currIndex is then updated for the next move.
		 */
		@Override
		public void onPageSelected(int position) {
			
			if(offset==0){
				offset=pageTabLayout.getWidth()/titles.length;
			}
			Animation animation=new TranslateAnimation(offset*currIndex, offset*position, 0, 0);
			currIndex=position;
			animation.setFillAfter(true);
			animation.setDuration(200);
			setHighTitle(position);
		}
	}
	/**
	 * Click handler for a tab title: switches the pager to its page, highlights that title and
	 * counts the click.
	 */
	private class MyPagerTitleListener implements OnClickListener {
		private int index=0;
		public MyPagerTitleListener(int i) {
			index=i;
		}
		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			setHighTitle(index);
			clickEventStatistical("pagerTitle");
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at page 0, which makes setCommentAdapter replace the list
		// instead of appending to it.
		currentPage = 0;
		getCommentList(String.valueOf(mNewsId));	
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no further page, the pull-up ends without a request.
		if(hasNextPage){
			currentPage ++;
			getCommentList(String.valueOf(mNewsId));
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {}
	
	/**
	 * Requests one page of comments for newsId, ordered by time. When no user is logged in, token
	 * and userId are sent as empty strings.
	 */
	private void getCommentList(String newsId){
		RequestParams params = new RequestParams("http://newsapi.example:2115/rest/");
		params.addBodyParameter("method", "getNewsComments");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("newsId",newsId);
		params.addBodyParameter("token", mAccount == null ? "" : mAccount.getToken());
		params.addBodyParameter("userId", mAccount == null ? "" :String.valueOf(mAccount.getUserId()));
		params.addBodyParameter("start", String.valueOf(currentPage * PAGE_SIZE));
		params.addBodyParameter("order", "time");
		params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolls the page counter back so the next pull-up retries the same page; page 0
				// stays 0.
				if (currentPage > 0) {
					currentPage--;
				}
				// Both completion calls are made because either a pull-down or a pull-up may have
				// started the request.
				commentListView.onPullDownRefreshComplete();
				commentListView.onPullUpRefreshComplete();
			}

			@Override
			public void onFinished() {}

			@Override
			public void onSuccess(String result) {
				LogUtil.i("LiveCommentData", "LiveCommentData" + result);
				try {					
					final CommentData res = JSON.parseObject(result, CommentData.class);
					if ("ok".equalsIgnoreCase(res
							.getRs())) {
						// Only the first page updates the total and the tab label, for example
						// "评论(42)" for a count of 42.
						if(currentPage == 0)
						{
							int count = res.getCount();
							pageAll = count;
							titles[0].setText("评论("+count+")");
						}
						setCommentAdapter(res.getComments());
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取评论失败");
				}
				// Placed after the try block so the refresh indicator stops whether parsing
				// succeeded or failed.
				commentListView.onPullDownRefreshComplete();
				commentListView.onPullUpRefreshComplete();
			}
		});
	}
	NewsCommentListAdapter adapter = null;
	
	/**
	 * A full page enables pull-up and sets hasNextPage; a short one disables both. For example, 15
	 * items enable it and 9 disable it. The first call creates the adapter; later calls replace
	 * its data on page 0 and append otherwise. The vote listener and the list's adapter are set
	 * again on every call.
	 */
	protected void setCommentAdapter(ArrayList<CommentDataList> list) {
		if(list.size() >= PAGE_SIZE)
		{
			hasNextPage = true;
			commentListView.setPullLoadEnabled(true);
		}
		else
		{
			hasNextPage = false;
			commentListView.setPullLoadEnabled(false);
		}
		if(commentDataLists == null)
		{
			commentDataLists = new ArrayList<CommentDataList>();
		}
		if(adapter == null)
		{
			adapter = new NewsCommentListAdapter(this, list,false);
		}
		else
		{
			if(currentPage == 0)
				adapter.notifyDataSetChanged(list);
			else
				adapter.addList(list);
		}
		adapter.setOnUpClickListneter(new OnUpClickListneter() {
			
			@Override
			public void onUp(String newsId, final View v) {
				// Without a login, voting opens LoginActivity in just-login mode; onResume then
				// picks up the new account when the user returns.
				if(mAccount == null)
				{
					showToast("请先登录!");
					Intent intent = new Intent(NewsCommentListActivity.this, LoginActivity.class);
					intent.putExtra("IS_JUST_LOGIN",true);
					isJumpToLogin = true;
					startActivity(intent);
				}
				else
				{
					// The newsId argument is sent as commentid, the id of the comment being voted
					// on.
					RequestParams params = new RequestParams("http://newsapi.example:2115/rest/");
					params.addBodyParameter("method", "addCommentsVote");
					params.addBodyParameter("token", mAccount.getToken());
					params.addBodyParameter("userId", mAccount == null ? "" :String.valueOf(mAccount.getUserId()));
					params.addBodyParameter("commentid",newsId);
					Log.e("post", "URI:"+ params.getUri());
					x.http().post(params, new CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							BaseResponseEntity re = null;
							try {
								re = JSON.parseObject(result, BaseResponseEntity.class);
								// This check is case-sensitive, unlike the other rs checks. On
								// success the tapped count view's text is parsed and raised by
								// one, so "7" becomes "8". Non-numeric text throws, which the
								// catch reports as a failure.
								if ("ok".equals(re.getRs())) {
									
									if(v != null && v instanceof TextView)
									{
										TextView tvCount = (TextView) v;
										String countStr = tvCount.getText().toString();
										int count = Integer.parseInt(countStr) + 1;
										tvCount.setText(String.valueOf(count));
									}
									else
									{
										showToast(re.getRsMgs());
									}
								} else {
									if(TextUtils.isEmpty(re.getRsMgs())) {
										showToast("操作失败");
									} else {
										showToast(re.getRsMgs());
									}
								}
							} catch (Exception e) {
								showToast("操作失败");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
						}

						@Override
						public void onCancelled(CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}
					});
				}
			}
		});
		commentList.setAdapter(adapter);
	}

	protected void addComment (CommentDataList data){
	}
	
	/*点击EditText编辑框之外区域实现隐藏键盘*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
	   // Only ACTION_DOWN is checked for hiding the keyboard, and the event is still dispatched
	   // normally afterwards. Other actions go to the window first and fall back to onTouchEvent
	   // when the window does not handle them.
	   if (ev.getAction() == MotionEvent.ACTION_DOWN)
	   {
	    View v = getCurrentFocus();
	   if (isShouldHideInput(v, ev))
	   {
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	   if (imm != null)
	   {
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	   }
	   }
	   return super.dispatchTouchEvent(ev);
	   }
	   // 必不可少，否则所有的组件都不会有TouchEvent了
	   if (getWindow().superDispatchTouchEvent(ev))
	   {
	    return true;
	   }
	   return onTouchEvent(ev);
	}
	
	 /**
	  * Returns true only when the focused view is an EditText and the touch falls outside its
	  * bounds in the window. For an EditText at (20, 1000) sized 600×80, a touch at (300, 1040)
	  * returns false and one at (300, 900) returns true. The comparisons are strict, so a touch
	  * exactly on an edge counts as outside.
	  */
	 public  boolean isShouldHideInput(View v, MotionEvent event) 
	 {
	  if ((v != null) && (v instanceof EditText)) 
	  {
	   int[] l =
	   { 0, 0 };
	   v.getLocationInWindow(l);
	   int left = l[0],
	   top = l[1],
	   bottom = top + v.getHeight(),
	   right = left + v.getWidth();
	   if (event.getX() > left && event.getX() < right
	   && event.getY() > top && event.getY() < bottom) 
	   {
	    // 点击EditText的事件，忽略它。
	    return false;
	   } else 
	   {
	    return true;
	   }
	   }
	  // 如果焦点不是EditText则忽略
	  return false;
	 }
	 
	 /**
	  * Hides the soft keyboard for the window that holds v; used after a comment is sent
	  * successfully.
	  */
	 private void hidenKeyBoard(View v)
	 {
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		   if (imm != null)
		   {
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		   }
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the tapped comment into a reply target: the input is cleared, the hint shows "To:"
		// plus the user name or an anonymous label, and its comment id goes into targerId for the
		// next sendComment.
		CommentDataList dataList = (CommentDataList) parent.getAdapter().getItem(position);
		if(dataList != null)
		{
			etComment.setText("");
			String userName = dataList.getUserName();
			etComment.setHint("To:"+(TextUtils.isEmpty(userName) ? "匿名用户" : userName));
			targerId = dataList.getCommentId();
		}
	}
}
