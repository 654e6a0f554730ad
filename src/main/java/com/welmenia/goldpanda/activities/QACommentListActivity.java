/*
 * Shows one question with its optional reply at the top and a paged, pull-to-refresh list of
 * comments below, and lets the user comment on the question or reply to a listed comment. onCreate
 * reads the id and either an answer-list item or a my-question item from the Intent, fills the
 * header, then starts a pull-down refresh. Each loaded page goes to setCommentAdapter, which
 * either replaces or appends list data depending on currentPage and decides whether pull-up
 * loading stays on. Tapping a comment stores its id in targerId, which sendComment reads to choose
 * between a question comment and a reply.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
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
import com.welmenia.goldpanda.http.response.QAResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaQuestion;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is itself the refresh, scroll and item-click listener of the comment list, and
 * handles title bar and send clicks in onClick.
 */
public class QACommentListActivity extends BaseSwipeActivity implements OnRefreshListener<ListView>, OnScrollListener, OnItemClickListener {
	/**
	 * Comments requested per page, and also the fullness test for more pages: a page of 15 or more
	 * enables pull-up. The request offset is currentPage * 15, so page 2 starts at 30.
	 */
	private static final int PAGE_SIZE = 15;
	/**
	 * Question id from the "NEWS_ID" extra. It is sent as questionId when commenting on the
	 * question and as newsId when loading comments.
	 */
	private long mNewsId;

	private TextView[] titles;
	/**
	 * Width of one tab in pixels, computed on the first page selection; currIndex below holds the
	 * previously selected page and is where the next tab translation starts.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private ViewPager mViewPager;
	private LinearLayout pageTabLayout;
	/** 识别页数组 **/
	private List<View> pageList = new ArrayList<View>();
	private PullToRefreshListView commentListView;
	private TextView title1;

	InputMethodManager manager = null;
	private boolean isJumpToLogin = false;
	/**
	 * Reloaded on every onResume, so a login made in another screen is picked up on return. Null
	 * means logged out: comment loads then send empty token and userId, and sends carry no token
	 * at all.
	 */
	private AccountInfo mAccount;
	
	/**
	 * Zero-based page index. 0 means the result replaces the list and updates the count; above 0
	 * it is appended. onError moves it back one page.
	 */
	private int currentPage = 0;
	private int pageAll = 0;
	/**
	 * Set by setCommentAdapter from the size of the last page; onPullUpToRefresh does nothing
	 * while it is false.
	 */
	private boolean hasNextPage = false;

	private ListView commentList;

	private EditText etComment;

	private static int commentCount = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	NewsCommentListAdapter adapter = null;
	private ArrayList<CommentDataList> commentDataLists;
	// 当前的评论目标的id
	private String targerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A missing extra reads as 0, which is treated as invalid: a toast shows and the activity
		// closes before any layout is set.
		mNewsId = getIntent().getLongExtra("NEWS_ID", 0);
		if (mNewsId == 0) {
			showToast("新闻ID错误");
			finish();
			// Without this return the rest of onCreate would run on an activity that is already
			// finishing.
			return;
		}
		// 问答的Item
		entity = (QAResponseEntity.AQEntity) getIntent().getSerializableExtra("ENTITY");
		// 我的评论的item
		question = (PandaQuestion) getIntent().getSerializableExtra("QUESTION");

		setContentView(R.layout.activity_qa_comment_list);
		super.init(false);
		// An answer-list item takes precedence over a my-question item when both extras are
		// present.
		if (entity != null) {
			initTitleData(entity);
		} else {
			initQuestionData(question);
		}

		// Starts the list's pull-down refresh after 200 ms. This class loads comments only from
		// its refresh callbacks, so the first page arrives through onPullDownToRefresh.
		commentListView.doPullRefreshing(true, 200);
	}

	/**
	 * Fills the header from a my-question item. Same steps as initTitleData but reads getUpCount
	 * for the question's votes, so changes must be made to both by hand.
	 */
	private void initQuestionData(PandaQuestion question) {
		if (!TextUtils.isEmpty(question.getUserAvatar())) {
			String avatarUrl = question.getUserAvatar();
			if (!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
				avatarUrl = "http://api.example:2115/" + avatarUrl;
			}
			try {
				// The listener shows the default avatar while loading and on a failed load. get()
				// runs asynchronously, so the catch below only handles exceptions thrown while
				// starting the request.
				ImageListener listener = ImageLoader.getImageListener(ivQAvatar, // 用于显示图片的ImageView
						R.drawable.dft_avatar, // 默认图片
						R.drawable.dft_avatar);// 加载失败的图片
				RequestManager.getImageLoader().get(avatarUrl, listener);
				// A visible border is used for a loaded avatar; the catch branch makes the border
				// transparent instead.
				ivQAvatar.setBorderColor(getResources().getColor(R.color.v2_avatar_line));
			} catch (Exception e) {
				LogUtil.e("Volley", "用户头像加载失败!");
				ivQAvatar.setBorderColor(getResources().getColor(R.color.transparent));
				ivQAvatar.setImageResource(R.drawable.dft_avatar);
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(question.getUserName())) {
			tvQName.setText(question.getUserName());
		} else {
			tvQName.setText("匿名用户");
		}

		// A missing question time shows a fixed unknown-time label rather than a relative time.
		if (!TextUtils.isEmpty(question.getQuestionstime())) {
			tvQTime.setText(TimeUtil.time2befor(question.getQuestionstime()));
		} else {
			tvQTime.setText("未知时间");
		}

		tvQUp.setText(String.valueOf(question.getUpCount()));
		tvQContent.setText(question.getQuestionsContent());
		// The whole reply block is shown only when reply content is non-empty. Otherwise it is
		// hidden, and its name, time and count views are left untouched.
		if (!TextUtils.isEmpty(question.getReplyContent())) {
			findViewById(R.id.layout_topic_ask).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(question.getReplyuserName())) {
				tvAName.setText(question.getReplyuserName());
			} else {
				// A reply with no replier name is labelled as coming from the administrator.
				tvAName.setText("管理员");
			}

			if (!TextUtils.isEmpty(question.getReplytime())) {
				tvATime.setText(TimeUtil.time2befor(question.getReplytime()));
			} else {
				// A reply with no time is labelled as just now.
				tvATime.setText("刚刚");
			}
			tvAContent.setText(question.getReplyContent());
			tvAUp.setText(String.valueOf(question.getReplyUpCount()));
		} else {
			findViewById(R.id.layout_topic_ask).setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the header from an answer-list item. Same steps as initQuestionData, but the
	 * question's votes come from getQuestionsUpCount.
	 */
	private void initTitleData(QAResponseEntity.AQEntity entity) {
		if (!TextUtils.isEmpty(entity.getUserAvatar())) {
			String avatarUrl = entity.getUserAvatar();
			if (!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
				avatarUrl = "http://api.example:2115/" + avatarUrl;
			}
			try {
				ImageListener listener = ImageLoader.getImageListener(ivQAvatar, // 用于显示图片的ImageView
						R.drawable.dft_avatar, // 默认图片
						R.drawable.dft_avatar);// 加载失败的图片
				RequestManager.getImageLoader().get(avatarUrl, listener);
				ivQAvatar.setBorderColor(getResources().getColor(R.color.v2_avatar_line));
			} catch (Exception e) {
				LogUtil.e("Volley", "用户头像加载失败!");
				ivQAvatar.setBorderColor(getResources().getColor(R.color.transparent));
				ivQAvatar.setImageResource(R.drawable.dft_avatar);
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(entity.getUserName())) {
			tvQName.setText(entity.getUserName());
		} else {
			tvQName.setText("匿名用户");
		}

		if (!TextUtils.isEmpty(entity.getQuestionstime())) {
			tvQTime.setText(TimeUtil.time2befor(entity.getQuestionstime()));
		} else {
			tvQTime.setText("未知时间");
		}

		tvQUp.setText(String.valueOf(entity.getQuestionsUpCount()));
		tvQContent.setText(entity.getQuestionsContent());

		if (!TextUtils.isEmpty(entity.getReplyContent())) {
			findViewById(R.id.layout_topic_ask).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(entity.getReplyuserName())) {
				tvAName.setText(entity.getReplyuserName());
			} else {
				tvAName.setText("管理员");
			}

			if (!TextUtils.isEmpty(entity.getReplytime())) {
				tvATime.setText(TimeUtil.time2befor(entity.getReplytime()));
			} else {
				tvATime.setText("刚刚");
			}
			tvAContent.setText(entity.getReplyContent());
			tvAUp.setText(String.valueOf(entity.getReplyUpCount()));
		} else {
			findViewById(R.id.layout_topic_ask).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the account is refreshed here; the comment list is not reloaded on resume.
		mAccount = AccountUtil.getLoginedAccount(this);
	}

	/**
	 * Reduces the tab strip to a single comment tab by hiding the second title, the divider line
	 * and the cursor.
	 */
	private void initTitles(int comment, int question) {
		title1 = ((TextView) findViewById(R.id.wenba_tab_title_1));
		
		findViewById(R.id.wenba_tab_title_2).setVisibility(View.GONE);
		findViewById(R.id.common_line).setVisibility(View.GONE);
		findViewById(R.id.cursor).setVisibility(View.GONE);


		titles[0] = title1;
		// With comment 0 this shows "评论(0)". getCommentList rewrites it with the server count
		// after the first page loads.
		String[] titleArr = { "评论(" + comment + ")" };
		titles[0].setText(titleArr[0]);
	}

	private void initCursorLine() {
	}

	/**
	 * 设置高亮的pagertitle
	 * 
	 * @param position
	 */
	private void setHighTitle(final int position) {
		// Runs 300 ms later. The normal text colors are read from an XML selector once and cached
		// in normalColor; if parsing fails, a plain gray is used. Every title then gets the normal
		// color, and the selected one is set to red.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (normalColor == null) {
					try {
						XmlResourceParser xrp1 = getResources().getXml(R.drawable.text_color_selector_gray_dark);
						normalColor = ColorStateList.createFromXml(getResources(), xrp1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (TextView tv : titles) {
					if (normalColor != null) {
						tv.setTextColor(normalColor);
					} else {
						tv.setTextColor(getResources().getColor(R.color.panda_gray_666));
					}
				}
				titles[position].setTextColor(getResources().getColor(R.color.panda_red));
			}
		}, 300);
	}

	/**
	 * Pager listener that only reacts to page selection.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Width is read here, not at setup, because the tab layout has a real width only once
			// it is laid out. With a 720 px layout and two title slots, offset is 360.
			if (offset == 0) {
				offset = pageTabLayout.getWidth() / titles.length;
			}
			// The translation runs from the old tab's x (offset * currIndex) to the new tab's x,
			// so currIndex must still hold the previous page on this line.
			Animation animation = new TranslateAnimation(offset * currIndex, offset * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(200);
			// 设置高亮标题
			setHighTitle(position);
		}
	}

	/**
	 * Cached selector colors; stays null until the XML is parsed successfully.
	 */
	private ColorStateList normalColor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_send_comment:
			// Input is trimmed, so whitespace-only text counts as empty and sends nothing.
			String comment = String.valueOf(etComment.getText()).trim();
			if (!TextUtils.isEmpty(comment)) {
				sendComment(comment);
			} else {
				showToast("请输入评论内容");
			}
			// Recorded on every send tap, whether or not a request was made.
			clickEventStatistical("comment");
			break;
		case R.id.btn_left_act:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the pager to the page index fixed at construction and highlights that title.
	 */
	private class MyPagerTitleListener implements OnClickListener {
		private int index = 0;

		public MyPagerTitleListener(int idx) {
			index = idx;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			// 设置高亮标题
			setHighTitle(index);
			// 数据统计
			clickEventStatistical("pagerTitle");
		}
	}

	// 发送评论
	private void sendComment(String comment) {
		// The token is added only when logged in; a logged-out send goes out without it.
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		if (mAccount != null) {
			params.addBodyParameter("token", mAccount.getToken());
		}
		// 回复用户其他评论
		if (!TextUtils.isEmpty(targerId)) {
			// 对其他评论进行评论
			params.addBodyParameter("method", "addComment");
			// Reply to a comment: type 4, the target comment id goes under newsId and the text
			// under "comment".
			params.addBodyParameter("type", String.valueOf(4));
			params.addBodyParameter("newsId", targerId);
			params.addBodyParameter("comment", comment);
		} else {
			//回复问题
			params.addBodyParameter("method", "addQuestionComment");
			params.addBodyParameter("questionId", String.valueOf(mNewsId));
			// Comment on the question: type 3, the question id goes under questionId and the text
			// under "content".
			params.addBodyParameter("type", String.valueOf(3));
			params.addBodyParameter("content", comment);
		}

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				BaseResponseEntity re = null;
				try {
					 // A parse failure shows the failure toast and returns, so the code below runs
					 // only with a parsed response.
					 re = JSON.parseObject(result, BaseResponseEntity.class);
					LogUtil.e("result", result);
				} catch (Exception e) {
					showToast("评论失败");
					return;
				}
				// The status is compared case-insensitively here.
				if ("ok".equalsIgnoreCase(re.getRs())) {
					showToast("评论已提交。请等待审核！");
					// The same response text is parsed a second time, as a single comment, and
					// handed to addComment.
					CommentDataList data = JSON.parseObject(result, CommentDataList.class);
					if (data != null) {
						addComment(data);
					}
					// After a successful send the input is cleared and reply mode is reset, so the
					// next send goes to the question again.
					etComment.setText("");
					if (!TextUtils.isEmpty(targerId)) {
						etComment.setHint("");
						targerId = "";
					}
					hidenKeyBoard(etComment);
				} else {
					// Shows the server's message when it has one, otherwise a generic failure
					// text.
					if (TextUtils.isEmpty(re.getRsMgs())) {
						showToast("评论失败");
					} else {
						showToast(String.valueOf(re.getRsMgs()));
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("评论失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	protected void initTitlebar() {
		// Both left buttons and the send icon report to this activity's onClick, which has cases
		// only for btn_left_act and iv_send_comment.
		findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		findViewById(R.id.btn_left_act).setOnClickListener(this);
		findViewById(R.id.iv_send_comment).setOnClickListener(this);
		titlebarView = (View) findViewById(R.id.common_title);
		titlebarView.findViewById(R.id.titlebtn_left_act).setVisibility(View.GONE);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		// Fixed title text meaning "original question".
		titleTxtCenter.setText("原提问");
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);

	}

	@Override
	protected void initComponent() {
		// 发表评论的对象
		etComment = (EditText) findViewById(R.id.et_news_comment);
		// Pressing delete while replying drops the reply target and its hint, so the next send
		// goes to the question. Returning false lets the key still delete text as usual.
		etComment.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (!TextUtils.isEmpty(targerId)) {
						etComment.setHint("");
						targerId = "";
					}
				}
				return false;
			}
		});
		ivQAvatar = (CircleImageView) findViewById(R.id.iv_topic_question_avatar);
		tvAContent = (TextView) findViewById(R.id.item_common_reply_content);
		tvAName = (TextView) findViewById(R.id.tv_topic_ask_name);
		tvATime = (TextView) findViewById(R.id.tv_topic_ask_time);
		tvAUp = (TextView) findViewById(R.id.item_common_num_count);

		tvQContent = (TextView) findViewById(R.id.tv_topic_question_content);
		tvQName = (TextView) findViewById(R.id.tv_topic_question_name);
		tvQTime = (TextView) findViewById(R.id.tv_topic_question_time);
		tvQUp = (TextView) findViewById(R.id.tv_topic_question_count);
		// Called after the header view fields are assigned; it builds the tab and the comment
		// list.
		initViewPager();
	}

	private CircleImageView ivQAvatar;
	private TextView tvAContent;
	private TextView tvAName;
	private TextView tvATime;
	private TextView tvAUp;

	private TextView tvQContent;
	private TextView tvQName;
	private TextView tvQTime;
	private TextView tvQUp;
	private QAResponseEntity.AQEntity entity;
	private PandaQuestion question;

	/**
	 * 初始化viewpage
	 */
	private void initViewPager() {
		// Two title slots are created; initTitles fills slot 0.
		titles = new TextView[2];
		pageTabLayout = (LinearLayout) findViewById(R.id.wenba_tab_layout);
		// Shows a zero count until the first page reports the real total.
		initTitles(0, 0);

		mViewPager = (ViewPager) findViewById(R.id.vp_panda_index_wenba);

		pageList = new ArrayList<View>(0);
		// 评论列表的布局
		View commentPage = LayoutInflater.from(this).inflate(R.layout.page_pull_listview, null);
		commentListView = (PullToRefreshListView) commentPage.findViewById(R.id.lv_panda_index);
		commentList = commentListView.getRefreshableView();
		// Pull-up and scroll loading start off. setCommentAdapter turns pull-up on once a full
		// page has arrived.
		commentListView.setPullLoadEnabled(false);
		commentListView.setScrollLoadEnabled(false);
		commentListView.setOnRefreshListener(this);
		// Removes list dividers completely.
		commentList.setDividerHeight(0);
		commentList.setDivider(null);
		// A transparent cache color hint keeps the list background from showing a solid color
		// while scrolling.
		commentList.setCacheColorHint(getResources().getColor(R.color.transparent));
		commentList.setOnScrollListener(this);
		View pageCommon = LayoutInflater.from(this).inflate(R.layout.page_pull_listview, null);
		pageList.add(commentPage);
		commentList.setOnItemClickListener(this);
		// The pager holds a single page, the comment list.
		mViewPager.setAdapter(new IndexMenuPageAdapter(this, pageList));

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 刷新评论
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes the result replace the list and refresh the count in the tab
		// title.
		currentPage = 0;
		getCommentList(String.valueOf(mNewsId));
	}

	/**
	 * 上拉分页加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored unless the last page was full. The page is advanced before the request, and
		// onError moves it back.
		if (hasNextPage) {
			currentPage++;
			getCommentList(String.valueOf(mNewsId));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	/**
	 * 加载评论列表
	 * 
	 * @param newsId
	 */
	private void getCommentList(String newsId) {
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "getNewsComments");
		params.addBodyParameter("type", "3");//全部评论
		params.addBodyParameter("newsId", newsId);
		// When logged out, token and userId are sent as empty strings.
		params.addBodyParameter("token", mAccount == null ? "" : mAccount.getToken());
		params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
		// Offset is derived from the page index: currentPage 2 gives start 30.
		params.addBodyParameter("start", String.valueOf(currentPage * PAGE_SIZE));
		params.addBodyParameter("order", "time");
		params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtil.i("LiveCommentData", "LiveCommentData" + result);
				try {
					CommentData res = JSON.parseObject(result, CommentData.class);
					// On "ok" the total and tab title are updated only for the first page; later
					// pages only add rows.
					if ("ok".equalsIgnoreCase(res.getRs())) {
						if (currentPage == 0) {
							int count = res.getCount();
							pageAll = count;
							titles[0].setText("评论(" + count + ")");
						}
						setCommentAdapter(res.getComments());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Both indicators are completed because the request may have come from either
				// gesture.
				commentListView.onPullDownRefreshComplete();
				commentListView.onPullUpRefreshComplete();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolling back means the next pull-up asks for the same page again; page 0 is
				// never decremented.
				if (currentPage > 0) {
					currentPage--;
				}
				commentListView.onPullDownRefreshComplete();
				commentListView.onPullUpRefreshComplete();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 适配到评论列表
	 * 
	 * @param list
	 */
	protected void setCommentAdapter(ArrayList<CommentDataList> list) {
		// A full page means more may follow: 15 items enable pull-up, 14 disable it. A last page
		// of exactly 15 leaves pull-up on until the next request returns fewer.
		if (list.size() >= PAGE_SIZE) {
			hasNextPage = true;
			commentListView.setPullLoadEnabled(true);
		} else {
			hasNextPage = false;
			commentListView.setPullLoadEnabled(false);
		}

		if (commentDataLists == null) {
			commentDataLists = new ArrayList<CommentDataList>();
		}
		// The first call builds the adapter from this page. Later calls replace its data on page 0
		// and append on higher pages.
		if (adapter == null) {
			adapter = new NewsCommentListAdapter(this, list,false);
		} else {
			if (currentPage == 0) {
				adapter.notifyDataSetChanged(list);
			} else {
				adapter.addList(list);
			}
		}
		// The upvote listener is set again on each load; every instance does the same work.
		adapter.setOnUpClickListneter(new OnUpClickListneter() {

			@Override
			public void onUp(final String newsId, final View v) {
				// When logged out, the login screen opens with IS_JUST_LOGIN set. onResume picks
				// up the new account when the user returns.
				if (mAccount == null) {
					showToast("请先登录!");
					Intent intent = new Intent(QACommentListActivity.this, LoginActivity.class);
					intent.putExtra("IS_JUST_LOGIN", true);
					isJumpToLogin = true;
					startActivity(intent);
				} else {
					// 上传到后台
					RequestParams params = new RequestParams("http://api.example:2115/rest/");
					params.addBodyParameter("method", "addCommentsVote");
					params.addBodyParameter("token", mAccount.getToken());
					params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
					// The tapped comment's id is sent under commentid.
					params.addBodyParameter("commentid", newsId);
					Log.e("post", "URI:" + params.getUri());
					x.http().post(params, new CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							try {
								BaseResponseEntity re = JSON.parseObject(result, BaseResponseEntity.class);
								// Here the status must equal "ok" exactly.
								if ("ok".equals(re.getRs())) {
									//成功
									if(v != null && v instanceof TextView){
										TextView tvCount = (TextView) v;
										String countStr = tvCount.getText().toString();
										int count = Integer.parseInt(countStr);
										count++;
										tvCount.setText(String.valueOf(count));
									}else{
										// When the tapped view is not a TextView, the server
										// message is shown instead.
										showToast(re.getRsMgs());
									}
								}else{
									if(TextUtils.isEmpty(re.getRsMgs())){
										showToast("操作失败");
									}else{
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
		// The adapter is attached only once; later loads change its data in place.
		if (commentList.getAdapter() == null) {
			commentList.setAdapter(adapter);
		}
	}

	protected void addComment(CommentDataList data) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isOtherViewTouch = true;
		// On touch down outside the focused input field, the keyboard is hidden before the event
		// is dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		} else {
			// Other events go to the window's views first and fall back to onTouchEvent when none
			// consumed them.
			isOtherViewTouch = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return isOtherViewTouch;
	}

	/**
	 * True only when the focused view is an EditText and the touch is outside its on-screen
	 * rectangle. For a field at top 1200 and 100 px high, y 1100 gives true and y 1250 gives
	 * false. The comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hidenKeyBoard(View v) {
		// Fetches the input method service on each call; a null service is skipped.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the tapped row into a reply target: the input is cleared, the hint becomes "To:"
		// plus the name (or the anonymous label), and targerId is set to the comment id that
		// sendComment will use.
		Object object = parent.getAdapter().getItem(position);
		if (object != null) {
			CommentDataList dataList = (CommentDataList) object;
			etComment.setText("");
			String userName = dataList.getUserName();
			etComment.setHint("To:" + (TextUtils.isEmpty(userName) ? "匿名用户" : userName));
			targerId = dataList.getCommentId();
		}
	}

	/**
	 * 设置Listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums every row's measured height (measure(0, 0) gives unspecified size), then adds one
		// divider per gap. For 3 rows of 100 px and a 2 px divider the total is 304.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0, length = len; i < length; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// An empty adapter makes the divider term negative (count - 1 = -1), which takes one
			// divider height off the total.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}
