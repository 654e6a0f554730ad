/*
 * Shows one Q&A topic and lets the user follow it, like it, ask a question or share it. onCreate
 * reads the topic id from the intent and posts getTopicInfo to the REST endpoint. That request's
 * success callback stores the result in the shared entity field, fills the header, and only then
 * starts the related-news and question requests, which both return at once while entity is null.
 * Those two callbacks inflate rows straight into LinearLayouts instead of using adapters. Follow,
 * unfollow and like requests need the logged-in account in mAcount, which is re-read on every
 * resume.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.TopicInfoEntity;
import com.welmenia.goldpanda.entity.TopicRelateNewsItem;
import com.welmenia.goldpanda.entity.TopicRelateNewsItemEntity;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.QAResponseEntity;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.TimeUtil;
import com.welmenia.goldpanda.volley.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问吧话题
 * 
 */
public class WenbaTopicActivity extends BaseSwipeActivity {

	/**
	 * Expand/collapse arrow; geTopicDetail makes it visible only when the content lays out at
	 * three or more lines.
	 */
	private ImageView moreArrow;
	private TextView tvContent;
	/**
	 * True while the content is expanded to 80 lines; displayContent flips it after each tap.
	 */
	private boolean isDisplayAll = false;
	private ImageView ivPic;
	private TextView	tvFollow;
	private LinearLayout llTopicQAList;
	/**
	 * Logged-in account, or null when nobody is logged in; its token is added to requests when
	 * present.
	 */
	private AccountInfo mAcount;
	private TextView tvUp;
	private TextView tvComment;
	/**
	 * Two header variants; onCreate shows one of them depending on the TOPIC_TYPE extra.
	 */
	private View topicTitle1;
	private View topicTitle2;
	private OnekeyShare oks;
	private TextView tvTitle;
	private TextView tvImgFollow;
	private View vTxtFollow;
	/**
	 * Set to true when upNews sends the user to the login screen.
	 */
	private boolean isJumpToLogin = false;
	private static final int TOPIC_TYPE_IMG = 0;
	private static final int TOPIC_TYPE_TXT = 1;
	/**
	 * Like count taken from the topic detail, then raised locally by one on each successful like
	 * instead of being fetched again.
	 */
	private int mFavoriteCount = 0;
	/**
	 * Mirrors the server's follow state: set from the detail and again after each successful
	 * follow or unfollow; onClick uses it to pick which request to send.
	 */
	private boolean isFollow = false;
	/**
	 * Created on first use by setQAadapter, which appends to it and then renders every entry it
	 * holds.
	 */
	private ArrayList<QAResponseEntity.AQEntity> mItems;
	private static final String CURR_TITLE = "话题";
	/**
	 * Topic id from the "id" extra; sent as topic or newsId in requests and forwarded to the ask
	 * and more-questions screens.
	 */
	private String newsId;
	/**
	 * Topic detail from getTopicInfo; null until that request succeeds, and the related-news,
	 * question and share code check it first.
	 */
	TopicInfoEntity entity = null;
	private View llRelate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenba_topic);
		newsId = getIntent().getStringExtra("id");
		// topicTitle1 and topicTitle2 are assigned only in initComponent, so they are used only
		// after init; the layout is set before init so those lookups find the views.
		super.init(false);
		// Defaults to the image header; a value other than 0 or 1 leaves both headers as the
		// layout defines them.
		final int currType = getIntent().getIntExtra("TOPIC_TYPE", TOPIC_TYPE_IMG);
		if (currType == TOPIC_TYPE_IMG) {
			topicTitle1.setVisibility(View.VISIBLE);
			topicTitle2.setVisibility(View.GONE);
		} else if (currType == TOPIC_TYPE_TXT) {
			topicTitle2.setVisibility(View.VISIBLE);
			topicTitle1.setVisibility(View.GONE);
		}
		// Read before the detail request so that a logged-in user's token and userId go with it.
		mAcount = AccountUtil.getLoginedAccount(this);
		geTopicDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on resume, so a login finished in LoginActivity applies to the next follow or
		// like tap without reloading the topic.
		mAcount = AccountUtil.getLoginedAccount(this);
	}
	
	@Override
	public void onClick(View view) {
		// Both share buttons lead to initOnekeyShare, though initTitlebar and initComponent hide
		// both of them.
		switch (view.getId()) {
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			break;
		case R.id.titlebtn_right_act://分享
			initOnekeyShare();
			clickEventStatistical("share");
			break;
		case R.id.iv_topic_more_arrow:
			displayContent();
			clickEventStatistical("morArrow");
			break;
		case R.id.btn_more_qa:
			jumpToMoreAQ();
			clickEventStatistical("toMoreAQ");
			break;
		case R.id.bottom_tab_1://分享
			initOnekeyShare();
			clickEventStatistical("share");
			break;
		case R.id.bottom_tab_2://提问
			// The ask screen gets the topic id under the "ID" key, not "NEWS_ID" as the other
			// screens do.
			final Intent intent = new Intent(this, TopicAddActivity.class);
			intent.putExtra("ID", newsId);
			startActivity(intent);
			clickEventStatistical("toTopAdd");
			break;
		case R.id.bottom_tab_3://点赞
			upNews();
			clickEventStatistical("upNews");
			break;
		case R.id.tv_topic_img_follow:
			clickEventStatistical("follow");
			// Sends unfollow or follow based on isFollow; the flag changes only when the server
			// answers "ok".
			if (isFollow) {
				doCancleFollow();
			} else {
				doFollow();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 关注话题
	 */
	private void doFollow() {
		// Without an account no request is sent; the login screen opens, and onResume picks up the
		// new account when the user returns.
		if (mAcount == null) {
			showToast("请先登录!");
			final Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.example:2115/rest/");
			params.addBodyParameter("method", "addMyFollowTopics");
			params.addBodyParameter("token", mAcount.getToken());
			params.addBodyParameter("topic", newsId);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						// Parsed with fastjson; only an exact "ok" in rs counts as success,
						// otherwise the server's rsMgs is shown; any exception in parsing or
						// handling ends in a generic toast.
						BaseResponseEntity entity = JSONObject.parseObject(result, BaseResponseEntity.class);
						if ("ok".equals(entity.getRs())) {
							// The button look and the flag are updated together, so the next tap
							// sends unfollow.
							initFollow(true); WenbaTopicActivity.this.isFollow = true;
						} else {
							showToast(entity.getRsMgs());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("关注失败");
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// On a network error only a toast is shown; isFollow and the button stay as
					// they were.
					showToast("网络异常");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {}

				@Override
				public void onFinished() {}
			});
		}
	}
	
	/**
	 * 取消关注话题
	 */
	private void doCancleFollow() {
		if (mAcount == null) {
			showToast("请先登录!");
			final Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.example:2115/rest/");
			// Same as doFollow but with the unfollow method; on success the button returns to its
			// unfollowed look.
			params.addBodyParameter("method", "noMyFollowTopics");
			params.addBodyParameter("token", mAcount.getToken());
			params.addBodyParameter("topic", newsId);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						BaseResponseEntity entity = JSONObject.parseObject(result, BaseResponseEntity.class);
						if ("ok".equals(entity.getRs())) {
							initFollow(false); WenbaTopicActivity.this.isFollow = false;
						} else {
							showToast(entity.getRsMgs());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("关注失败");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("网络异常");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {}

				@Override
				public void onFinished() {}
			});
		}
	}
	
	/**
	 * 跳转到更多问答
	 */
	private void jumpToMoreAQ() {
		final Intent intent = new Intent(this, MoreQAListActivity.class);
		// The more-questions screen receives the topic id as a String under NEWS_ID.
		intent.putExtra("NEWS_ID", newsId);
		startActivity(intent);
	}
	
	/**
	 * 展开、收起话题内容
	 */
	private void displayContent() {
		// Example: collapsed, the content shows 3 lines with the arrow at 0°; one tap allows up to
		// 80 lines and turns the arrow to 180°; a second tap restores both.
		if (isDisplayAll) {
			tvContent.setMaxLines(3);
			moreArrow.setRotation(0f);
		} else {
			tvContent.setMaxLines(80);
			moreArrow.setRotation(180f);
		}
		isDisplayAll = !isDisplayAll;
	}
	
	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		// The right button gets a listener but is hidden on the next line, so the bottom tabs are
		// the working actions.
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.GONE);
	}

	@Override
	protected void initComponent() {
		moreArrow = (ImageView) findViewById(R.id.iv_topic_more_arrow);
		moreArrow.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tv_topic_content);
		topicTitle1 = findViewById(R.id.wenba_topic_title_1);
		topicTitle2 = findViewById(R.id.wenba_topic_title_2);
		ivPic = (ImageView) findViewById(R.id.iv_topic_big_img);
		tvComment = (TextView) findViewById(R.id.tv_topic_comment);
		tvTitle = (TextView) findViewById(R.id.tv_topic_title);
		tvUp = (TextView) findViewById(R.id.tv_topic_up);
		llRelate = findViewById(R.id.ll_relate_news);
		llTopicQAList = (LinearLayout) findViewById(R.id.ll_topic_qa_list);
		// bottom_tab_1 (share) is wired to the listener and then hidden, like the title bar share
		// button.
		findViewById(R.id.bottom_tab_1).setOnClickListener(this);findViewById(R.id.bottom_tab_1).setVisibility(View.GONE);
		findViewById(R.id.bottom_tab_2).setOnClickListener(this);
		findViewById(R.id.bottom_tab_3).setOnClickListener(this);
		findViewById(R.id.btn_more_qa).setOnClickListener(this);
		tvFollow = (TextView) findViewById(R.id.tv_topic_img_follow);
		tvFollow.setOnClickListener(this);
	}
	
	/**
	 * Starts the loading chain; token and userId are sent only when logged in, and newsId always.
	 */
	private void geTopicDetail() {
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "getTopicInfo");
		if (mAcount != null) {
			params.addBodyParameter("token", mAcount.getToken());
			params.addBodyParameter("userId", String.valueOf(mAcount.getUserId()));
		}
		params.addBodyParameter("newsId", newsId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				entity = new Gson().fromJson(result,
						TopicInfoEntity.class);
				// The check passes when rs is a suffix of "ok", such as "ok" itself; otherwise a
				// toast is shown and neither list is requested.
				if (entity == null || !"ok".endsWith(entity.getRs())) {
					showToast("数据异常");
					return;
				}
				tvTitle.setText(entity.getNewsFirstTitle());
				tvComment.setText(entity.getReplyCount());
				tvContent.setText(entity.getNewsContent());
				mFavoriteCount = entity.getUpCount();
				tvUp.setText(String.valueOf(mFavoriteCount));
				// The server's favorite flag sets both the field that onClick reads and the follow
				// button's look.
				isFollow = entity.isFavorite();
				initFollow(isFollow);
			
				// Reads the TextView's layout right after setText to count the lines. Example: 2
				// lines hide the arrow, 5 lines show it.
				if (tvContent.getLayout().getLineCount() >= 3) {
					moreArrow.setVisibility(View.VISIBLE);
				} else {
					moreArrow.setVisibility(View.GONE);
				}
				// Images load only when NetworkUtil.showPic allows it; related-news thumbnails use
				// the same check.
				if (NetworkUtil.showPic(WenbaTopicActivity.this)) {
					ImageLoader.getInstance().displayImage(entity.getNewsImage(), ivPic,
							PandaBaseBuilder.displayImageOptions);
				}
				// Both list requests start only here, once entity is set.
				getReleatNewsList();
				getAQList();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("网络异常");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {}
		});
	}
	
	/**
	 * The parameter shadows the field and only the button changes. Followed: followed label and
	 * red text. Not followed: plain label, white frame background and white text.
	 */
	private void initFollow(boolean isFollow) {
		if (isFollow) {
			tvFollow.setText("已关注");
			tvFollow.setTextColor(getResources().getColor(R.color.panda_red));
		} else {
			tvFollow.setText("关注");
			tvFollow.setBackgroundResource(R.drawable.kuang_white);
			tvFollow.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	private void getReleatNewsList() {
		if (entity != null) {
			RequestParams params = new RequestParams("http://api.example:2115/rest/");
			params.addBodyParameter("method", "getRelatedNews");
			if (mAcount != null) {
				params.addBodyParameter("token", mAcount.getToken());
			}
			// Uses the id from the loaded detail rather than the intent's newsId.
			params.addBodyParameter("newsId", entity.getNewsId());
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					final TopicRelateNewsItemEntity entity = new Gson().fromJson(result, TopicRelateNewsItemEntity.class);
					// A non-"ok" reply leaves the section as laid out; an empty or missing list
					// hides it.
					if (entity == null || !"ok".equals(entity.getRs())) return;
					if (entity.getNews() == null || entity.getNews().isEmpty()) {
						llRelate.setVisibility(View.GONE);
					} else {
						llRelate.setVisibility(View.VISIBLE);
						setRelateNewsAdapter(entity.getNews());
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {}

				@Override
				public void onCancelled(Callback.CancelledException cex) {}

				@Override
				public void onFinished() {}
			});
		}
	}
	
	/**
	 * Appends one inflated row per item to ll_relate, without removing rows added earlier; a tap
	 * on a row opens NewsDetailActivity with that item's url.
	 */
	protected void setRelateNewsAdapter(ArrayList<TopicRelateNewsItem> list) {
		// A null list is treated as empty, so nothing is added.
		if (list == null) list = new ArrayList<>();
		if (list.size() > 0) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_relate);
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_common_relevant_news, null);
				TextView title = (TextView) view.findViewById(R.id.tv_relate_item_title);
				TextView view1 = (TextView) view.findViewById(R.id.tv_relate_item_count);
				ImageView ivPic = (ImageView) view.findViewById(R.id.iv_relate_item);
				final TopicRelateNewsItem item = list.get(i);
				title.setText(item.getNewsFirtTitle());
				if (NetworkUtil.showPic(WenbaTopicActivity.this)) {
					ImageLoader.getInstance().displayImage(item.getNewsImage(), ivPic, PandaBaseBuilder.displayImageOptions);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(WenbaTopicActivity.this, NewsDetailActivity.class);
						intent.putExtra("NEWS_JSON_URL", item.getUrl());
						// CLEAR_TOP: if NewsDetailActivity is already in the task, the activities
						// above it are closed and it receives this intent.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						clickEventStatistical("temp");
					}
				});
				layout.addView(view);
			}
		}
	}
	
	private void getAQList() {
		if (entity != null) {
			RequestParams params = new RequestParams("http://api.example:2115/rest/");
			params.addBodyParameter("method", "getTopicQuestions");
			if (mAcount != null) {
				params.addBodyParameter("token", mAcount.getToken());
			}
			// Asks for the first page only: start 0, pageSize 10; the full list is on the
			// more-questions screen.
			params.addBodyParameter("newsId", newsId);
			params.addBodyParameter("start", String.valueOf(0));
			params.addBodyParameter("pageSize", String.valueOf(10));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// Parse or rendering errors are only logged, so a failure leaves the question
					// area empty with no message.
					try {
						final QAResponseEntity entity = new Gson().fromJson(result, QAResponseEntity.class);
						if (entity != null && "ok".equals(entity.getRs())) {
							setQAadapter(entity.getQuestions());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {}

				@Override
				public void onCancelled(Callback.CancelledException cex) {}

				@Override
				public void onFinished() {}
			});
		}
	}
	
	/**
	 * Shows at most three questions. Example: 10 returned adds the first 3 and shows the more
	 * button; 2 returned adds both and hides it; null or empty returns before the button is
	 * touched.
	 */
	private void setQAadapter(ArrayList<QAResponseEntity.AQEntity> questions) {
		if (questions == null
				|| questions.isEmpty()) {
			return;
		}
		if (mItems == null) {
			mItems = new ArrayList<QAResponseEntity.AQEntity>();
		}
		if (questions.size() > 3) {
			for (int i = 0; i < 3; i++) {
				mItems.add(questions.get(i));
			}
			findViewById(R.id.btn_more_qa).setVisibility(View.VISIBLE);
		} else {
			mItems.addAll(questions);
			findViewById(R.id.btn_more_qa).setVisibility(View.GONE);
		}
		for (final QAResponseEntity.AQEntity entity : mItems) {
			// Questions without reply content are skipped, so fewer than three rows can appear
			// even when three were taken.
			if (TextUtils.isEmpty(entity.getReplyContent())) {
				continue;
			}
			final View convertView = LayoutInflater.from(this).inflate(R.layout.item_topic_reply, null);
			final CircleImageView ivQAvatar = (CircleImageView) convertView.findViewById(R.id.iv_topic_question_avatar);
			final TextView tvAContent = (TextView) convertView.findViewById(R.id.item_common_reply_content);
			final TextView tvAName = (TextView) convertView.findViewById(R.id.tv_topic_ask_name);
			final TextView tvATime = (TextView) convertView.findViewById(R.id.tv_topic_ask_time);
			final TextView tvAUp = (TextView) convertView.findViewById(R.id.item_common_num_count);
			final TextView tvQContent = (TextView) convertView.findViewById(R.id.tv_topic_question_content);
			final TextView tvQName = (TextView) convertView.findViewById(R.id.tv_topic_question_name);
			final TextView tvQTime = (TextView) convertView.findViewById(R.id.tv_topic_question_time);
			final TextView tvQUp = (TextView) convertView.findViewById(R.id.tv_topic_question_count);
			if (!TextUtils.isEmpty(entity.getUserAvatar())) {
				String avatarUrl = entity.getUserAvatar();
				if (!(avatarUrl.startsWith("http://")
						|| avatarUrl.startsWith("https://"))) {
					avatarUrl = "http://api.example:2115/" + avatarUrl;
				}
				try {
					// The Volley listener shows dft_avatar both while loading and on error; an
					// exception thrown while starting the load falls back to dft_avatar with a
					// transparent border.
					com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(ivQAvatar, R.drawable.dft_avatar, R.drawable.dft_avatar);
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
			// A missing question time shows a placeholder instead of calling TimeUtil.time2befor.
			if (!TextUtils.isEmpty(entity.getQuestionstime())) {
				tvQTime.setText(TimeUtil.time2befor(entity.getQuestionstime()));
			} else {
				tvQTime.setText("未知时间");
			}
			tvQUp.setText(String.valueOf(entity.getQuestionsUpCount()));
			tvQContent.setText(entity.getQuestionsContent());
			if (!TextUtils.isEmpty(entity.getReplyContent())) {
				convertView.findViewById(R.id.layout_topic_ask).setVisibility(View.VISIBLE);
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
				tvAUp.setText(String.valueOf(entity.getReplyCount()));
				
			} else {
				convertView.findViewById(R.id.layout_topic_ask).setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					final Intent intent = new Intent(WenbaTopicActivity.this, QACommentListActivity.class);
					// questionsId must parse as a long; a non-numeric id makes Long.parseLong
					// throw on tap. Passing the entity as an extra requires AQEntity to be
					// Serializable or Parcelable.
					intent.putExtra("NEWS_ID", Long.parseLong(entity.getQuestionsId()));
					intent.putExtra("ENTITY", entity);
					intent.putExtra("IS_WENBA", true);
					startActivity(intent);
					clickEventStatistical("temp");
				}
			});
			llTopicQAList.addView(convertView);
		}
	}
	
	public void setListViewHeight(ListView listView) {
	}
	
	private void initOnekeyShare() {
		// The SDK is initialised on every share tap; with no loaded entity nothing else happens.
		ShareSDK.initSDK(this);
		if (entity != null) {
			 oks = new OnekeyShare();
			oks.setTitle(entity.getNewsFirstTitle());
			oks.setText(entity.getNewsSecondTitle());
			// Only the first of several ';'-separated image URLs is shared, e.g. "a;b" becomes
			// "a".
			oks.setTitleUrl("www.example");
			String imgStr = entity.getNewsImage();
			// 多张图片时只取第一张
			if (imgStr.contains(";")) {
				imgStr = imgStr.split(";")[0];
			}
			logE( "NewsDetailActivity", "imgStr->\n" + imgStr);
			oks.setImageUrl(imgStr);
			// The customise callback changes nothing and only logs the platform and the share
			// parameters.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if ("Twitter".equals(platform.getName())) {
					}
					LogUtil.d("shareSDK", "platform:" + platform.getName() + " other:" + platform.toString() + " shareParams:" + paramsToShare.toString());
				}
			});
			oks.show(this);
		}
	}
	
	private void upNews() {
		// Like needs an account; otherwise login opens and isJumpToLogin is set before
		// startActivity.
		if (mAcount == null) {
			showToast("请先登录!");
			final Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			isJumpToLogin = true;
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.example:2115/rest/");
			params.addBodyParameter("method", "upNews");
			params.addBodyParameter("token", mAcount.getToken());
			params.addBodyParameter("newsId", String.valueOf(newsId));
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re;
					try {
						// A parse failure shows a generic failure toast and stops before any count
						// change.
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("点赞失败");
						return;
					}
					// Unlike follow, success is checked case-insensitively, so "OK" also counts.
					// Example: a count of 12 becomes 13 on screen.
					if ("ok".equalsIgnoreCase(re.getRs())) {
						showToast("点赞成功");
						mFavoriteCount++;
						tvUp.setText(String.valueOf(mFavoriteCount));
					} else {
						// Shows the server's message when it has one, otherwise the generic
						// failure text.
						if (TextUtils.isEmpty(re.getRsMgs())) {
							showToast("点赞失败");
						} else {
							showToast(String.valueOf(re.getRsMgs()));
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Network errors show the same failure toast and leave the count unchanged.
					showToast("点赞失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {}

				@Override
				public void onFinished() {}
			});
		}
	}
}
