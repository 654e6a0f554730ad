/*
 * Shows one news article in portrait. It fetches a detail JSON from the NEWS_JSON_URL extra, then
 * fetches the article HTML, parses it into nodes and inflates a video, audio, image/GIF or text
 * view for each node. Fetched results are cached in a MyData object, which onDestroy hands to
 * PandaApplication, so a recreated instance (for example after rotation) rebuilds from cache
 * instead of the network. All video items share one floating Vitamio VideoView placed in an
 * AbsoluteLayout overlay and moved over the tapped placeholder on scroll and rotation, and all
 * audio items share one platform MediaPlayer driven by a Timer. A pull-to-refresh header on the
 * ScrollView clears the cache and reloads, and separate POST requests handle likes, favorites,
 * comment votes and the activity panel.
 */
package com.welmenia.goldpanda.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.PandaBitmapLoadCallbackAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CommentData;
import com.welmenia.goldpanda.entity.CommentDataList;
import com.welmenia.goldpanda.entity.HtmlNodeItem;
import com.welmenia.goldpanda.entity.MyData;
import com.welmenia.goldpanda.entity.ReleateNewsItem;
import com.welmenia.goldpanda.framework.CircleProgressBar;
import com.welmenia.goldpanda.framework.CustomFontTextView;
import com.welmenia.goldpanda.framework.tag.Tag;
import com.welmenia.goldpanda.framework.tag.TagListView;
import com.welmenia.goldpanda.framework.tag.TagView;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.NewsDetailResponseEntity;
import com.welmenia.goldpanda.http.response.NewsInfoResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.http.response.common.PandaNewsDetail;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.FontSizeScaleUtil;
import com.welmenia.goldpanda.utils.HtmlParseUtil;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.MyTextUtils;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;
import com.welmenia.goldpanda.utils.TagUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 新闻详情展示
 */
public class NewsDetailActivity_test extends BaseActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
	private static final int WHAT_GET_NEWS_CONTENT = 0x01;
	/**
	 * Static, so the playback position saved when the full-screen button is pressed outlives this
	 * instance; analysisHtml passes it to initVideoView, and initVideo hides the placeholder image
	 * and loading view when it is non-zero.
	 */
	private static long currentPostion = 0;
	/**
	 * Set to the video path each time full screen is toggled.
	 */
	private static String currentPath = "";

	private LinearLayout llCommentList;

	private TextView newsTitle;

	private TextView authorName;

	private TextView createTiem;
	private TextView tvAbstract;
	private TextView tvReadCount;

	/**
	 * Status bar height in pixels from getStatusHeight, filled by a post at the end of onCreate;
	 * subtracted from getLocationInWindow y values when placing the overlay, and -1 if the lookup
	 * failed.
	 */
	private static int statusHeight = 0;

	private LayoutInflater inflater;

	private TextView tvLikeCount;
	private OnekeyShare oks;

	/**
	 * Pull-to-refresh header states: the scroll view's touch listener moves headerState from DONE
	 * to PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and onRefreshComplete sets it back to
	 * DONE.
	 */
	private static final int PULL_To_REFRESH = 1;

	private static final int RELEASE_To_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	private AbsoluteLayout videoLayout;

	/**
	 * The single layout params object for the floating media view in videoLayout; each reposition
	 * mutates it and passes it to updateViewLayout, and leaving full screen may replace it with
	 * tempParam.
	 */
	private AbsoluteLayout.LayoutParams flParam;
	private String newsJsonUrl;

	private boolean isPortrait;

	/**
	 * Cache of fetched detail, HTML, news info, comments and the media view; getNewsDetail,
	 * getNewsInfo, getNewsContent and getCommentList each check it before sending a request.
	 */
	private MyData myData;

	private AccountInfo mAccount;

	/**
	 * -1 until setNewsDetai runs; onResume asks for news info only once an id is known.
	 */
	private long mNewsId = -1;
	/**
	 * Count shown next to the like button by initUp; upNews adds one after a successful like.
	 */
	private int mFavoriteCount = 0;

	/**
	 * Set just before a login screen is started, so onResume reloads the account and the news info
	 * when the user returns.
	 */
	private boolean isJumpToLogin = false;

	private DisplayMetrics dm;

	private LinearLayout contentLayout;

	/**
	 * Font level from 1.0 to 5.0 read from preferences, 3.0 by default; the layout is built at
	 * level 3.0 and FontSizeScaleUtil rescales from there.
	 */
	private float currFontSize = -1;

	/**
	 * Image shown in video placeholders before playback starts.
	 */
	private String imageUrl = "";

	private TextView tvSize1, tvSize2, tvSize3, tvSize4, tvSize5;
	private TextView[] tvSizeArr;

	private ImageView ivLike;

	private RotateAnimation tipsAnimation;
	private RotateAnimation reverseAnimation;
	private boolean isBack;
	private LinearLayout header;
	private int headerHeight;
	private TextView lastUpdateTxt;
	private ImageView arrowImg;
	private ProgressBar headProgress;
	private TextView tipsTxt;

	/**
	 * The header starts hidden.
	 */
	private int headerState = DONE;
	private ScrollView srcollView;
	/**
	 * Touch-down y plus 1.5 times the scroll offset, set by both dispatchTouchEvent and the scroll
	 * view's ACTION_DOWN; ACTION_MOVE measures the pull from it.
	 */
	private int beginY;
	private LinearLayout globleLayout;

	/**
	 * Current header top padding: -headerHeight hides it fully, 0 shows it fully, and a positive
	 * value means it was pulled past its own height.
	 */
	private int lastHeaderPadding;
	/**
	 * Holds flParam as last set by the portrait scroll listener; copied back into flParam when
	 * full screen is left.
	 */
	private AbsoluteLayout.LayoutParams tempParam;
	/**
	 * GIF views whose files are still loading; each is removed once its file arrives.
	 */
	private final LinkedList<GifImageView> gifimglist = new LinkedList<GifImageView>();
	int statusBarHeight = 0;
	private PandaNewsDetail shareNews = null;
	private NewsInfoResponseEntity newsInfo = null;

	private int padding = 0;
	/**
	 * Each audio play button, so a tap on one can reset the others to the play icon and stopAudio
	 * can reset all of them.
	 */
	private ArrayList<ImageView> playButtons = new ArrayList<ImageView>();
	/**
	 * One player shared by every audio item; currentAudio holds the path it was created for and
	 * decides whether a tap toggles, starts or switches playback.
	 */
	private android.media.MediaPlayer audioPlayer;
	private TimerTask audioTask;
	private Timer audioTimer;
	private TagListView mTagListView;
	private LinearLayout vTags;
	private SeekBar mSeekBar;
	/**
	 * Running index of image nodes during analysisHtml, passed to PicOnClickListener so the image
	 * pager opens at the tapped picture.
	 */
	private int currPosition = 0;
	private String currentAudio;
	private ImageView currentAudioView;
	private ViewGroup layoutLikeBig;
	private ImageView ivCollect;
	private ListView commentList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("NewsDetailActivity", "onCreate");

		// Orientation at creation decides everything below: portrait builds the article, landscape
		// only shows the cached media view full screen.
		isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Rect rectangle = new Rect();
		Window window = getWindow();
		// Visible display frame top, used as the status bar height.
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		statusBarHeight = rectangle.top;
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.activity_news_detail);
		initListView();
		mAccount = AccountUtil.getLoginedAccount(this);
		// Default 3.0f is the base level that getNewsContent scales from after the HTML is loaded.
		currFontSize = (Float) SharedPreferencesUtil.getParam(this, "SETTING_FONT_SIZE", 3.0f);
		super.init(false);

		videoLayout = (AbsoluteLayout) this.findViewById(R.id.fl_video_layout);

		flParam = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
		newsJsonUrl = this.getIntent().getStringExtra("NEWS_JSON_URL");
		imageUrl = this.getIntent().getStringExtra("IMAGE_URL");
		if (TextUtils.isEmpty(newsJsonUrl)) {
			this.finish();
		}
		// Four cases: no cache in portrait fetches everything and installs pull-to-refresh; cached
		// detail in portrait rebuilds from cache with no refresh header, so srcollView stays null,
		// which dispatchTouchEvent checks; a cache without detail refetches; landscape with a
		// cached media view resizes it to the screen. Landscape with no cache builds nothing.
		myData = PandaApplication.getMyData();
		if (myData == null) {// 第一次打开此页面
			if (isPortrait) {
				myData = new MyData();
				getNewsDetail();
				initScrollHeader();
			}
		} else {
			if (isPortrait) {
				if (myData.getDetailResponseEntity() != null) {
					setNewsDetai(myData.getDetailResponseEntity().getData());
				} else {
					getNewsDetail();
					initScrollHeader();
				}
			} else {
				// The media view inflated by the earlier portrait instance, handed over through
				// MyData.
				mediaView = myData.getmMediaView();
				if (mediaView != null) {
					mVideoView = (VideoView) mediaView.findViewById(R.id.buffer);
					initScreenView(false, null, mediaView, mVideoView);
				}
			}
		}
		// Posted so the lookup runs after onCreate returns; the result goes into the static field
		// shared by all instances.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				statusHeight = getStatusHeight();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a login screen: reload the account; getNewsInfo still uses a cached entity
		// when MyData holds one, so a new request goes out only when none was cached.
		if (isJumpToLogin) {
			mAccount = AccountUtil.getLoginedAccount(this);
			if (mNewsId != -1) {
				getNewsInfo();
			}
		}
		// Restarts a video paused by stopVideoView, or just shows the overlay again.
		showVideView();
		isJumpToLogin = false;
	}

	private void getNewsDetail() {
		// Drops the floating player before a reload so a refresh starts with no player; the next
		// tap on a placeholder creates a new one in initVideoView.
		if (videoLayout != null) {
			videoLayout.removeAllViews();
			mVideoView = null;
			mediaView = null;
		}
		// Both error and success call onRefreshComplete to collapse the header; the callbacks
		// arrive on the UI thread after onCreate has called initScrollHeader, so the header views
		// exist.
		x.http().get(new RequestParams(newsJsonUrl), new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				onRefreshComplete();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					// Parse, render, then cache: if parsing or setNewsDetai throws, nothing is
					// cached and a failure toast is shown.
					NewsDetailResponseEntity data = JSON.parseObject(result, NewsDetailResponseEntity.class);
					setNewsDetai(data.getData());
					myData.setDetailResponseEntity(data);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("加载失败");
				}
				onRefreshComplete();
			}
		});
	}

	/**
	 * Stores the detail for sharing and fills the header fields, then starts the comment, content
	 * and news-info loads; views are touched only in portrait, where initComponent looked them up.
	 */
	private void setNewsDetai(PandaNewsDetail detail) {
		shareNews = detail;
		// Must be set before getCommentList and getNewsInfo, which both send it.
		mNewsId = detail.getNewsId();

		if (isPortrait) {
			getCommentList(mNewsId + "");
			// Concatenating with an empty string shows a null field as the text null rather than
			// throwing.
			newsTitle.setText(detail.getNewsTitle() + "");
			authorName.setText(detail.getAuthorName() + "");
			createTiem.setText(detail.getCreatetime() + "");
			tvAbstract.setText(detail.getAbstract() + "");
			if (TextUtils.isEmpty(detail.getAbstract())) {
				tvAbstract.setVisibility(View.GONE);
			} else {
				tvAbstract.setVisibility(View.VISIBLE);
			}
			getNewsContent(detail.getNewsContent());
			getNewsInfo();
			if (!TextUtils.isEmpty(detail.getTags())) {
				// Full-width semicolons are normalized before splitting, so "a；b;c" gives the
				// three tags a, b and c.
				String [] temp = detail.getTags().replace("；", ";").split(";");
				
				mTagListView.setTagViewTextColorRes(R.color.panda_gray_999);
							
				
				mTagListView.setTags(TagUtil.getKeywordList(temp));
				mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
					
					@Override
					public void onTagClick(TagView tagView, Tag tag) {
						// A tag tap opens search with the tag title as the "key" extra.
						String key = tag.getTitle();
						Intent intent = new Intent(NewsDetailActivity_test.this, SearchActivity.class);
						intent.putExtra("key", key);
						startActivity(intent);
						
					}
				});
			} 
			
			// The related section shows only for two or more items, because setRelateNewsAdapter
			// leaves out the last item; one item would give an empty section.
			if (detail != null && detail.getRelateNewsList().size() > 1) {
				
				findViewById(R.id.ll_news_detail_relate).setVisibility(View.VISIBLE);
				setRelateNewsAdapter(detail.getRelateNewsList());
			} else {
				findViewById(R.id.ll_news_detail_relate).setVisibility(View.GONE);
			}
		}
	}

	private void getNewsInfo() {
		// The cached path restores like and favorite state but does not call initActivity, so read
		// count and the activity panel are set only from a network response.
		if (myData.getNewsInfoResponseEntity() != null) {
			newsInfo = myData.getNewsInfoResponseEntity();
			mFavoriteCount = newsInfo.getFavoriteCount();
			initUp(myData.getNewsInfoResponseEntity().getIsUp(), myData.getNewsInfoResponseEntity().getFavoriteCount());
			initFavorite(myData.getNewsInfoResponseEntity().getIsFavorite());
		} else {
			// Token is sent only when logged in; the news id is sent either way.
			RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
			params.addBodyParameter("method", "getNewsInfo");
			if (mAccount != null)
				params.addBodyParameter("token", mAccount.getToken());
			params.addBodyParameter("newsId", String.valueOf(mNewsId));

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					try {
						// A parse failure returns silently; a non-ok result shows the server's
						// message only when it has one.
						newsInfo = JSON.parseObject(result, NewsInfoResponseEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Only ok responses are cached, so a failed lookup is retried on the next
					// call.
					if ("ok".equalsIgnoreCase(newsInfo.getRs())) {
						myData.setNewsInfoResponseEntity(newsInfo);
						mFavoriteCount = newsInfo.getFavoriteCount();
						initUp(newsInfo.getIsUp(), newsInfo.getFavoriteCount());
						initFavorite(newsInfo.getIsFavorite());
						initActivity(newsInfo);

					} else {
						if (!TextUtils.isEmpty(newsInfo.getRsMgs())) {
							showToast(newsInfo.getRsMgs() + "");
						}
					}
				}
			});
		}
	}

	private void getNewsContent(final String url) {
		// Cached HTML and image base are parsed again with no request; the font rescale below runs
		// only on the network path.
		if (myData.getDetail() != null) {
			analysisHtml(myData.getDetail(), myData.getPicHead());
		} else {
			// Everything before the last slash of the content URL, passed to HtmlParseUtil with
			// the HTML; for "a/b/c.html" it is "a/b". A URL with no slash makes substring throw.
			final String picHead = url.substring(0, url.lastIndexOf("/"));
			x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					try {
						analysisHtml(result, picHead);
						myData.setDetail(result);
						myData.setPicHead(picHead);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Layout is built at level 3.0, so it is scaled to the stored level only when
					// they differ; level 4.0 then highlights index 3, the fourth size button.
					if (currFontSize != 3.0f) {
						FontSizeScaleUtil.scaleFontSize(NewsDetailActivity_test.this, 3.0f, currFontSize);
					}
					highLightCurrSize(currFontSize - 1.0f);
				}
			});
		}
	}

	private List<String> picUrls = new ArrayList<String>();

	/**
	 * 分析新闻内容
	 * 
	 * @param result
	 * @param picHead
	 */
	private void analysisHtml(String result, String picHead) {
		// Rebuilds the content from scratch: picUrls and currPosition are reset because each
		// PicOnClickListener appends its URL and receives the running index, and the two must stay
		// in step.
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		picUrls = new ArrayList<String>();
		currPosition = 0;
		List<HtmlNodeItem> htmlNodes = HtmlParseUtil.parseHtml(result, picHead);
		LayoutInflater inflater = getLayoutInflater();

		for (final HtmlNodeItem item : htmlNodes) {
			View view = null;
			// Node types: 1 audio, 0 video, 2 image or GIF, 3 to 6 text with 4, 5 and 6 choosing
			// left, center and right alignment; other types add no view.
			switch (item.getType()) {
			case 1:
				view = inflater.inflate(R.layout.news_detail_audio, null);
				final TextView currentTime = (TextView) view.findViewById(R.id.mediacontroller_time_current);
				final TextView totalTime = (TextView) view.findViewById(R.id.mediacontroller_time_total);
				final SeekBar audiaoBar = (SeekBar) view.findViewById(R.id.mediacontroller_seekbar);
				final ImageView ivPlayBt = (ImageView) view.findViewById(R.id.btn_play_audio);
				playButtons.add(ivPlayBt);
				audiaoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags seek the player; the timer's setProgress calls report
						// fromUser false and so do not seek.
						if (audioPlayer != null && fromUser) {
							audioPlayer.seekTo(progress);
						}
					}
				});
				ivPlayBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Three cases by currentAudio: none yet creates a player for this item;
						// the same path toggles pause and play and restarts the timer if it was
						// cancelled; another path stops and releases the old player and timer
						// before creating a new one.
						clickEventStatistical("ivPlay");
						try {
							currentAudioView = (ImageView) v;
							final String path = item.getSrc();
							final Uri uri = Uri.parse(path);
							if (TextUtils.isEmpty(currentAudio)) {
								currentAudio = path;
								if (audioPlayer != null) {
									audioPlayer.release();
								}
								// 创建一个播放器
								audioPlayer = android.media.MediaPlayer.create(NewsDetailActivity_test.this, uri);
								audiaoBar.setMax(audioPlayer.getDuration());
								totalTime.setText(ShowTime(audioPlayer.getDuration()));
								currentTime.setText(ShowTime(0));
								audioPlayer.start();
								ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);

								// 定时器，每200ms更新seekbar以及时间显示
								audioTask = new TimerTask() {
									@Override
									public void run() {
										// TimerTask runs on the timer's thread, so view updates
										// are posted to the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (audioPlayer.isPlaying()) {
													audiaoBar.setProgress(audioPlayer.getCurrentPosition());
													currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
												}
											}
										});
									}
								};
								audioTimer = new Timer();
								// First update after one second, then every 200 ms.
								audioTimer.schedule(audioTask, 1000, 200);
							} else if (currentAudio.equals(path)) {
								if (audioPlayer.isPlaying()) {
									audioPlayer.pause();
									ivPlayBt.setImageResource(R.drawable.mediacontroller_play);
								} else {
									audioPlayer.start();
									ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);
								}
								// stopAudio nulls the task and timer, so resuming after it needs a
								// fresh timer for the bar to move.
								if (audioTask == null || audioTimer == null) {
									audioTask = new TimerTask() {
										@Override
										public void run() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (audioPlayer.isPlaying()) {
														audiaoBar.setProgress(audioPlayer.getCurrentPosition());
														currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
													}
												}
											});
										}
									};
									audioTimer = new Timer();
									audioTimer.schedule(audioTask, 1000, 200);
								}
							} else {
								currentAudio = path;
								if (audioPlayer != null) {
									if (audioPlayer.isPlaying()) {
										audioPlayer.stop();
									}
									audioPlayer.release();
									if (audioTask != null) {
										audioTask.cancel();
										audioTask = null;
									}
									if (audioTimer != null) {
										audioTimer.cancel();
										audioTimer = null;
									}
								}
								// 创建一个播放器
								audioPlayer = android.media.MediaPlayer.create(NewsDetailActivity_test.this, uri);
								audiaoBar.setMax(audioPlayer.getDuration());
								totalTime.setText(ShowTime(audioPlayer.getDuration()));
								currentTime.setText(ShowTime(0));

								audioPlayer.start();
								ivPlayBt.setImageResource(R.drawable.mediacontroller_pause);
								// 定时器，每200ms更新seekbar以及时间显示
								audioTask = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (audioPlayer != null && audioPlayer.isPlaying()) {
													audiaoBar.setProgress(audioPlayer.getCurrentPosition());
													currentTime.setText(ShowTime(audioPlayer.getCurrentPosition()));
												}
											}
										});
									}
								};
								// A daemon timer, so its thread does not keep the process alive.
								audioTimer = new Timer(true);
								audioTimer.schedule(audioTask, 1000, 200);
							}
							// On completion the bar and time reset and currentAudio is cleared, so
							// the next tap on any item creates a new player.
							audioPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(android.media.MediaPlayer mp) {
									audiaoBar.setProgress(0);
									currentAudio = null;
									if (audioTask != null) {
										audioTask.cancel();
									}
									if (audioTimer != null) {
										audioTimer.cancel();
									}
									currentTime.setText(ShowTime(0));
									ivPlayBt.setImageResource(R.drawable.mediacontroller_play);
								}
							});
							// Audio and video never play together: starting audio pauses a playing
							// video.
							if (audioPlayer != null && audioPlayer.isPlaying() && mVideoView != null && mVideoView.isPlaying()) {
								mVideoView.pause();
							}
						} catch (Exception e) {
							e.printStackTrace();
							currentAudio = null;
						}
						// Every other item's button returns to the play icon, since only one audio
						// item plays at a time.
						for (ImageView view : playButtons) {
							if (view != ivPlayBt) {
								view.setImageResource(R.drawable.mediacontroller_play);
							}
						}
					}
				});
				break;
			case 0:
				view = inflater.inflate(R.layout.news_detail_video, null);
				ImageView ivPic = (ImageView) view.findViewById(R.id.iv_news_detail_df);
				// The placeholder shows the list image from the IMAGE_URL extra until the video is
				// tapped.
				ImageLoader.getInstance().displayImage(imageUrl, ivPic, PandaBaseBuilder.displayImageOptions);
				initVideoView(view, item.getSrc(), currentPostion);
				break;
			case 2:
				view = inflater.inflate(R.layout.news_detail_image, null);
				ImageView img = (ImageView) view.findViewById(R.id.news_detail_content_img);
				final GifImageView gifimg = (GifImageView) view.findViewById(R.id.img_gif);
				View img_fore_layout = view.findViewById(R.id.img_fore_layout);
				// The constructor appends this image's URL to picUrls at the current index, so the
				// index and the list stay in step.
				img_fore_layout.setOnClickListener(new PicOnClickListener(item.getSrc(), currPosition));
				currPosition++;
				// Extension after the last dot, lower-cased below, so "x/y.GIF" is treated as a
				// GIF.
				String type = item.getSrc().substring(item.getSrc().lastIndexOf(".") + 1);
				if (type.toLowerCase().equals("gif")) {
					img.setVisibility(View.GONE);
					gifimglist.add(gifimg);
					// GIFs are downloaded to a file and decoded with GifDrawable; other images go
					// through bind with CustomBitmapLoadCallBack, which resizes the view to the
					// image's aspect ratio.
					x.image().loadFile(item.getSrc(), PandaBaseBuilder.imageOptions, new Callback.CommonCallback<File>() {

						@Override
						public void onCancelled(Callback.CancelledException cex) {

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override
						public void onFinished() {

						}

						@Override
						public void onSuccess(File result) {
							try {
								gifimglist.remove(gifimg);
								GifImageView gif = gifimg;
								gif.setVisibility(View.VISIBLE);

								GifDrawable gifFrom = new GifDrawable(result.getAbsolutePath());
								gif.setImageDrawable(gifFrom);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					x.image().bind(img, item.getSrc(), PandaBaseBuilder.imageOptions, new CustomBitmapLoadCallBack(view));
				}

				break;
			case 3:
			case 4:
			case 5:
			case 6:
				// Paragraph tags are stripped; the node is skipped when nothing remains, or when
				// only ideographic spaces remain.
				String htmlText = item.getText();
				Log.w("htmlText", htmlText);
				htmlText = htmlText.replaceAll("<p>", "").replaceAll("</p>", "");
				String temp = htmlText.replace("　", "");
				if (MyTextUtils.isEmpty(htmlText) || MyTextUtils.isEmpty(temp)) {
					break;
				}
				view = inflater.inflate(R.layout.news_detail_text, null);
				CustomFontTextView tv = (CustomFontTextView) view.findViewById(R.id.news_detail_content_text);
				// Adds 4 px to each line and multiplies spacing by 1.2.
				tv.setLineSpacing(4, 1.2f);
				tv.setText(getClickableHtml(htmlText));
				tv.setAutoLinkMask(Linkify.WEB_URLS);
				switch (item.getType()) {
				case 4:
					tv.setGravity(Gravity.LEFT);
					break;
				case 5:
					tv.setGravity(Gravity.CENTER);
					break;
				case 6:
					tv.setGravity(Gravity.RIGHT);
					break;
				default:
					tv.setGravity(Gravity.LEFT);
					break;
				}
				// LinkMovementMethod is what lets the ClickableSpans from getClickableHtml receive
				// taps.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			default:
				break;
			}
			if (view != null) {
				contentLayout.addView(view);
			}
		}
		// The content section becomes visible only after all nodes are added.
		findViewById(R.id.ll_news_detail_content).setVisibility(View.VISIBLE);
	}

	/**
	 * The single floating player and its inflated overlay, shared by all video items and stored in
	 * MyData for a recreated instance.
	 */
	VideoView mVideoView;
	MediaController mc;
	View mediaView;
	ImageView ivDefaultPic;

	@SuppressLint("InlinedApi")
	private void initVideoView(View parent, final String path, final long position) {

		final ImageView ivPlay = (ImageView) parent.findViewById(R.id.iv_play);

		// Fires on any scroll in the window: while in portrait, the overlay follows the tapped
		// placeholder by copying its size and window position into flParam, with y shifted up by
		// the status bar height.
		ivPlay.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				if (isPortrait && parentView != null) {
					int[] location = new int[2];
					parentView.getLocationInWindow(location);
					if (mediaView != null) {
						flParam.width = parentView.getWidth();
						flParam.height = parentView.getHeight();
						flParam.x = location[0];
						flParam.y = location[1] - statusHeight;
						mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
						videoLayout.updateViewLayout(mediaView, flParam);
						if (isPortrait) {
							// Remembers the portrait position so the full-screen toggle can put
							// the overlay back.
							tempParam = flParam;
						}
					}
				}
			}
		});
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				// A tap stops any current playback and measures the placeholder, then either
				// creates the overlay the first time or moves the existing one here and switches
				// its source.
				if (mVideoView != null) {
					mVideoView.stopPlayback();
				}
				parentView = (View) v.getParent();
				flParam.width = parentView.getWidth();
				flParam.height = parentView.getHeight();
				int[] location = new int[2];
				parentView.getLocationInWindow(location);
				flParam.x = location[0];
				flParam.y = location[1] - statusHeight;
				if (mediaView == null) {
					// initFloatView adds the overlay hidden, so it is made visible before
					// initVideo wires it up.
					initFloatView(parentView);
					if (mediaView.getVisibility() == View.GONE) {
						mediaView.setVisibility(View.VISIBLE);
					}
					initVideo(mediaView, path, position);
				} else {
					// 当前显示视频区域移动到点击区域
					videoLayout.updateViewLayout(mediaView, flParam);
					mVideoView.stopPlayback();
					mVideoView.setVideoURI(Uri.parse(path));
					mVideoView.start();
				}
				// Stored in MyData so a recreated instance, for example in landscape, can find the
				// same overlay and source.
				myData.setmParentView(parentView);
				myData.setVideoInfo(path);
				myData.setmMediaView(mediaView);
			}
		});
	}

	/**
	 * Two roles: the first call inflates the overlay hidden and adds it at flParam; later calls,
	 * such as from onPrepared, resize and move it over parentView. The second branch needs
	 * mVideoView already set.
	 */
	private void initFloatView(View parentView) {
		if (mediaView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// 创建浮动视频视图
			mediaView = inflater.inflate(R.layout.activity_news_detail_video, null);
			mediaView.setVisibility(View.GONE);
			videoLayout.addView(mediaView, flParam);
		} else {
			if (parentView != null) {
				flParam.width = parentView.getWidth();
				flParam.height = parentView.getHeight();
				int[] location = new int[2];
				parentView.getLocationInWindow(location);
				flParam.x = location[0];
				flParam.y = location[1] - statusHeight;
				mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
				videoLayout.updateViewLayout(mediaView, flParam);
			}
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("ND", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// Both branches wait 200 ms so the new layout has sizes before they are read. Back in
		// portrait the overlay returns to the placeholder using the size saved when full screen
		// began; in landscape it fills videoLayout at 0,0.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			quitFullScreen();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (parentView != null) {
						int[] location = new int[2];
						parentView.getLocationInWindow(location);
						flParam.width = parentWidth;
						flParam.height = parentHeight;
						flParam.x = location[0];
						flParam.y = location[1] - statusHeight;
						// Not clickable in portrait, so touches beside the overlay reach the
						// article.
						videoLayout.setClickable(false);
						Log.e("parentView onChange after", "flParam.x:" + flParam.x + " flParam.y:" + parentY);
					}
					mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
					videoLayout.updateViewLayout(mediaView, flParam);
				}
			}, 200);

		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Log.e("videoLayout not isPortrait", "w:" + videoLayout.getWidth() + " h:" + videoLayout.getHeight());
			// A clickable layout consumes touches, so in full screen taps do not reach the article
			// underneath.
			videoLayout.setClickable(true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("videoLayout not isPortrait", "w:" + videoLayout.getWidth() + " h:" + videoLayout.getHeight());
					flParam.width = videoLayout.getWidth();
					flParam.height = videoLayout.getHeight();
					flParam.x = 0;
					flParam.y = 0;

					// Sets the surface buffer to the full-screen size, not only the view size.
					mVideoView.getHolder().setFixedSize(flParam.width, flParam.height);
					mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
					videoLayout.updateViewLayout(mediaView, flParam);
				}
			}, 200);
		}
	}

	/**
	 * Sizes both the overlay and the VideoView; the landscape branch uses the display size less 30
	 * px of height, so a 1920x1080 display gives 1920x1050.
	 */
	private void initScreenView(boolean isPortrait, View videoView, View mediaView, VideoView mVideoView) {
		ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
		if (isPortrait) {
			flParam.width = videoView.getWidth();
			flParam.height = videoView.getHeight();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wManager.getDefaultDisplay().getMetrics(metrics);
			flParam.width = metrics.widthPixels;
			flParam.height = metrics.heightPixels - 30;
		}

		params.width = flParam.width;
		params.height = flParam.height;
		mVideoView.setLayoutParams(params);

		// 动态设置Videoview大小
		mVideoView.getHolder().setFixedSize(params.width, params.height);
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
		videoLayout.updateViewLayout(mediaView, flParam);
	}

	/**
	 * 文本中的链接点击
	 * 
	 * @param html
	 * @return
	 */
	private CharSequence getClickableHtml(String html) {
		// Each URLSpan gets a ClickableSpan over the same range and flags, so a link opens in
		// WebViewActivity instead of going to an outside app.
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	/**
	 * 使文本变成可点击
	 * 
	 * @param clickableHtmlBuilder
	 * @param urlSpan
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View view) {
				Intent intent = new Intent(NewsDetailActivity_test.this, WebViewActivity.class);
				intent.putExtra("NEWS_JSON_URL", urlSpan.getURL());
				startActivity(intent);
				clickEventStatistical("clickableSpan");
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	protected void stopAudio() {
		// Only acts while audio plays: pause, reset every button and cancel the timer. The player
		// is kept, not released, so the same item resumes from where it stopped.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.pause();
			for (ImageView view : playButtons) {
				view.setImageResource(R.drawable.mediacontroller_play);
			}
			if (audioTask != null) {
				audioTask.cancel();
				audioTask = null;
			}
			if (audioTimer != null) {
				audioTimer.cancel();
				audioTimer = null;
			}
		}
	}

	private void initVideo(View v, final String path, final long position) {

		// Portrait finds the player views inside the given overlay; the landscape branch looks
		// them up in the activity content instead.
		if (isPortrait) {
			mVideoView = (VideoView) v.findViewById(R.id.buffer);
			View vpb = v.findViewById(R.id.v_pb);
			pb = (ProgressBar) v.findViewById(R.id.loading_pb);
			circlePb = (CircleProgressBar) v.findViewById(R.id.down_circle_progress);
			ivDefaultPic = (ImageView) v.findViewById(R.id.iv_news_detail_df);
			// 把路径传给Video View
			uri = Uri.parse(path);
			mVideoView.setVideoURI(uri);
			// A non-zero saved position hides the loading view and placeholder image at once.
			if (position != 0) {
				vpb.setVisibility(View.GONE);
				ivDefaultPic.setVisibility(View.GONE);
			}
			// 创建一个MediaController对象
			mc = new MediaController(this, true, v.findViewById(R.id.ll));
		} else {
			mVideoView = (VideoView) findViewById(R.id.buffer);
			pb = (ProgressBar) findViewById(R.id.loading_pb);
			circlePb = (CircleProgressBar) findViewById(R.id.down_circle_progress);
			mc = new MediaController(this, true, findViewById(R.id.ll));
			ivDefaultPic = (ImageView) findViewById(R.id.iv_news_detail_df);
			// 把路径传给Video View
			uri = Uri.parse(path);
			mVideoView.setVideoURI(uri);
		}
		// Entering full screen saves the position, path and placeholder geometry and asks for
		// sensor landscape; leaving restores flParam from tempParam and asks for portrait.
		// onConfigurationChanged then completes the layout.
		mc.setOnFullScreenListener(new MediaController.OnFullScreenListener() {
			@Override
			public void onChange(View v) {
				currentPostion = mVideoView.getCurrentPosition();
				TextView tv = (TextView) v;
				currentPath = path;
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					isPortrait = false;
					if (parentView != null) {
						parentHeight = parentView.getHeight();
						parentWidth = parentView.getWidth();
						int[] location = new int[2];
						parentView.getLocationInWindow(location);
						parentX = location[0];
						parentY = location[1];

						Log.e("parentView onChange before", "parentX:" + parentX + " parentY:" + parentY);
					}
					tv.setBackgroundResource(R.drawable.player_media_fullscreen_shrink);
					// 切换到横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

				} else {
					quitFullScreen();
					tv.setBackgroundResource(R.drawable.player_media_fullscreen_stretch);
					isPortrait = true;

					if (tempParam != null) {
						flParam = tempParam;
					}

					mVideoView.getHolder().setFixedSize(flParam.width, flParam.height);
					mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
					videoLayout.updateViewLayout(mediaView, flParam);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		// When the controller reports playback, audio is paused so the two do not overlap.
		mc.setOnPlayButtonListener(new MediaController.OnPlayButtonListener() {
			@Override
			public void onButtonClick(boolean isPlaying) {
				if (isPlaying) {
					stopAudio();
					clickEventStatistical("playBtn_stop");
				}
			}
		});
		mc.setVisibility(View.GONE);

		mVideoView.setMediaController(mc);

		// Buffer start shows the circular progress from 0; buffer end hides it, starts the video
		// and pauses audio. Returning true marks each info event handled.
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					// 开始缓存，暂停播放
					if (!mVideoView.isPlaying()) {
						mVideoView.pause();
						if (ivDefaultPic != null) {
							ivDefaultPic.setVisibility(View.GONE);
						}
					}
					circlePb.setVisibility(View.VISIBLE);
					circlePb.setProgress(0);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					// 缓存完成，继续播放
					ivDefaultPic.setVisibility(View.GONE);
					mVideoView.start();
					circlePb.setVisibility(View.GONE);
					stopAudio();
					break;
				case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
					// 显示 下载速度
					LogUtil.d("PandaNews/Debug", "************视频正在缓冲，速度：" + extra + " Kb/s");
					break;
				default:
					break;
				}
				return true;
			}
		});
		// Buffering percent goes to onBufferingUpdate on this activity.
		mVideoView.setOnBufferingUpdateListener(this);
		// Once prepared, the overlay is re-synced with the placeholder, and the controller is
		// hidden 100 ms later.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.setPlaybackSpeed(1.0f);
				initFloatView(parentView);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mc.hide();
							}
						});
					}
				}, 100);
			}
		});
	}

	private Uri uri;

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses audio when the screen leaves the foreground; video is left to stopVideoView and
		// showVideView.
		stopAudio();
	}

	@Override
	public void onClick(View view) {
		// Each branch sets operate to the tag that clickEventStatistical records at the end; the
		// back tab returns early and records nothing.
		String operate = null;
		switch (view.getId()) {
		// 收藏
		case R.id.panda_collect:
			// With no news info loaded the tap always tries to add a favorite.
			if(newsInfo !=null && newsInfo.getIsFavorite()){
				unfavoriteNews();
			}else {
				favoriteNews();
			}
			operate = "collect";
			break;

		// 点赞
		case R.id.panda_like_s:
		case R.id.panda_like:
			upNews();
			operate = "like";
			break;

		// 评论
		case R.id.btn_more_reply:
			jumpToNewsComment();
			operate = "morReply";
			break;

		// 活动跳转
		case R.id.tv_act_send:
			if (newsInfo != null && newsInfo.getActinfo() != null) {
				PandaInteraction item = newsInfo.getActinfo();
				// isThird is compared as a string; for in-app activities types 7, 6 and 8 pick the
				// screen, and any other type opens nothing.
				if (!"true".equals(item.getIsThird())) {
					Intent intent = null;
					if (item.getType() == 7) {
						intent = new Intent(this, InteractionActActivity.class);
					} else if (item.getType() == 6) {
						intent = new Intent(this, InteractionVoteActivity.class);
					} else if (item.getType() == 8) {
						intent = new Intent(this, InteractionQuestionActivity.class);
					}
					if (intent != null) {// 打开活动页面
						intent.putExtra("INTERACTION_JSON", JSON.toJSONString(item));
						startActivity(intent);
					}
				} else {// 打开三方页面
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("NEWS_JSON_URL", item.getChannelUrl());
					startActivity(intent);
				}
			}
			operate = "actionDetail";
			break;
		// 隐藏字号面板
		case R.id.iv_font_hiden:
			fontSizeLayout.setVisibility(View.GONE);
			operate = "fontHiden";
			break;
		case R.id.tv_font_size_1:
		case R.id.tv_font_size_2:
		case R.id.tv_font_size_3:
		case R.id.tv_font_size_4:
		case R.id.tv_font_size_5:
			// Button n maps to seek progress (n-1)*10 and font level progress/10+1; the fourth
			// button gives progress 30, level 4.0 and highlight index 3.
			int progress = 0;
			if (view.getId() == R.id.tv_font_size_1) {
				progress = 0;
			} else if (view.getId() == R.id.tv_font_size_2) {
				progress = 10;
			} else if (view.getId() == R.id.tv_font_size_3) {
				progress = 20;
			} else if (view.getId() == R.id.tv_font_size_4) {
				progress = 30;
			} else {
				progress = 40;
			}
			FontSizeScaleUtil.scaleFontSize(this, progress / 10.0f + 1.0f);
			highLightCurrSize(progress / 10);
			mSeekBar.setProgress(progress);
			operate = "fontSize";
			break;
		// 全文回到首页
		case R.id.bottom_tab_0:
			// isExit makes onDestroy drop the cache, since this instance is not coming back.
			isExit = true;
			Intent homeIntent = new Intent(this, PandaMainActivity.class);
			// CLEAR_TOP removes the activities above an existing home screen instead of stacking a
			// new one.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			operate = "toPandaMain";
			break;
		// 全文返回
		case R.id.bottom_tab_1:
			isExit = true;
			super.onBackPressed();
			return;
		// 分享
		case R.id.bottom_tab_2:
			initOnekeyShare();
			operate = "share";
			break;
		// 全文评论
		case R.id.bottom_tab_3:
			jumpToNewsComment();
			operate = "comment";
			break;
		// 字号
		case R.id.bottom_tab_4:
			if (fontSizeLayout.getVisibility() == View.VISIBLE) {
				fontSizeLayout.setVisibility(View.GONE);
			} else {
				fontSizeLayout.setVisibility(View.VISIBLE);
			}
			operate = "font";
			break;
		default:
			break;
		}
		clickEventStatistical(operate);
	}

	/**
	 * 取消收藏
	 */
	private void unfavoriteNews() {
		// Reached from onClick only when news info reports the item as favorited; uses the account
		// token.
		RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
		params.addBodyParameter("method", "deleteFavoriteNews");
		params.addBodyParameter("token", mAccount.getToken());
		params.addBodyParameter("newsIds", String.valueOf(mNewsId));

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("取消收藏失败");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				BaseResponseEntity re = null;
				try {
					re = JSON.parseObject(result, BaseResponseEntity.class);
				} catch (Exception e) {
					showToast("取消收藏失败");
					return;
				}
				// On success the cached news info is updated too, so a recreated instance shows
				// the same icon.
				if ("ok".equalsIgnoreCase(re.getRs())) {
					showToast("取消收藏成功");
					initFavorite(false);
					if (myData.getNewsInfoResponseEntity() != null) {
						myData.getNewsInfoResponseEntity().setIsFavorite(false);
					}
				} else {
					if (TextUtils.isEmpty(re.getRsMgs())) {
						showToast("取消收藏失败");
					} else {
						showToast(re.getRsMgs() + "");
					}
				}
			}
		});

	}

	/** 分享出去 */
	private void initOnekeyShare() {
		// Pauses and hides the video before the share menu covers the screen; nothing is shown
		// until the detail has loaded.
		stopVideoView();

		ShareSDK.initSDK(this);

		if (shareNews != null) {
			// 生成OnekeyShare实例
			oks = new OnekeyShare();

			// title标题，微信、QQ和QQ空间等平台使用
			oks.setTitle(shareNews.getNewsTitle());
			// text是分享文本，所有平台都需要这个字段
			oks.setText(shareNews.getNewsSubTitle());
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl(shareNews.getNewsShareH5());
			// imageUrl是图片的网络路径
			oks.setImageUrl(shareNews.getNewsImage());
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment(shareNews.getNewsSubTitle());

			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl(shareNews.getNewsShareH5());
			// venueDescription是分享社区描述，仅在Foursquare使用
			oks.setVenueDescription(shareNews.getNewsSubTitle());
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl("http://www.newsportal.example");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));

			// 按平台自定义分享内容
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					
					// For Sina Weibo the text is replaced by the share page link; Twitter gets no
					// change.
					if ("Twitter".equals(platform.getName())) {

					} else if (platform.getName().toLowerCase().contains("SinaWeibo".toLowerCase())) {
						oks.setText(shareNews.getNewsShareH5());
					}

					LogUtil.d("shareSDK", "platform:" + platform.getName() + " other:" + platform.toString() + " shareParams:" + paramsToShare.toString());

				}
			});
			// 显示分享菜单
			oks.show(this);
		}
	}

	/**
	 * 跳转到评论
	 */
	private void jumpToNewsComment() {
		// Pauses the video before leaving; onResume restarts it through showVideView.
		stopVideoView();
		Intent intent = new Intent(NewsDetailActivity_test.this, NewsCommentListActivity.class);
		intent.putExtra("NEWS_ID", mNewsId);
		startActivity(intent);

	}

	/**
	 * 停止视频
	 */
	private void stopVideoView() {
		// isStop records that playback was paused here, so showVideView restarts it; the overlay
		// is hidden even when nothing was playing.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			isStop = true;
		}
		if (mediaView != null) {
			mediaView.setVisibility(View.GONE);
		}
	}

	private boolean isStop = false;
	private boolean isExit = false;

	/**
	 * 显示视频
	 */
	private void showVideView() {
		// A video paused by stopVideoView is shown and restarted; otherwise an existing overlay is
		// only made visible.
		if (isStop && mVideoView != null) {
			mediaView.setVisibility(View.VISIBLE);
			mVideoView.start();
			isStop = false;
		} else if (mVideoView != null && mediaView != null) {
			mediaView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点赞
	 */
	private void upNews() {
		// Without an account the user is sent to login, and isJumpToLogin makes onResume reload
		// state on return.
		if (mAccount == null) {
			showToast("请先登录!");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			isJumpToLogin = true;
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
			params.addBodyParameter("method", "upNews");
			params.addBodyParameter("token", mAccount.getToken());
			params.addBodyParameter("newsId", String.valueOf(mNewsId));

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("点赞失败");
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re = null;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("点赞失败");
						return;
					}
					if ("ok".equalsIgnoreCase(re.getRs())) {
						showToast("点赞成功");
						// The count is raised locally rather than refetched: 12 becomes 13, and
						// the like controls are disabled.
						mFavoriteCount += 1;
						initUp(true, mFavoriteCount);
						if (myData.getNewsInfoResponseEntity() != null) {
							myData.getNewsInfoResponseEntity().setIsUp(true);
							myData.getNewsInfoResponseEntity().setFavoriteCount(mFavoriteCount);
						}
					} else {
						if (TextUtils.isEmpty(re.getRsMgs())) {
							showToast("点赞失败");
						} else {
							showToast(re.getRsMgs() + "");
						}
					}
				}
			});
		}
	}

	/**
	 * 设置新闻点赞状态及点赞数
	 * 
	 * @param isUp
	 * @param favoriteCount
	 */
	private void initUp(boolean isUp, int favoriteCount) {
		// Once liked, both like controls are disabled so a second like cannot be sent.
		if (isUp) {
			layoutLikeBig.setEnabled(false);
			ivLike.setEnabled(false);
		} else {
			layoutLikeBig.setEnabled(true);
			ivLike.setEnabled(true);
		}
		if (tvLikeCount != null) {
			tvLikeCount.setText(favoriteCount + "");
		}
	}

	private void initActivity(NewsInfoResponseEntity newsInfo) {
		tvReadCount.setText(newsInfo.getReadCount() + "");

		// actType is compared as a string here, while onClick reads the int type of the activity
		// info when the button is pressed.
		if (newsInfo.getIsact()) {
			findViewById(R.id.ll_act).setVisibility(View.VISIBLE);

			TextView tvName = (TextView) findViewById(R.id.tv_news_detail_act_title);
			TextView tvSend = (TextView) findViewById(R.id.tv_act_send);
			tvSend.setOnClickListener(this);
			if ("6".equals(newsInfo.getActType())) {// 投票活动
				tvName.setText("点击投票按钮进行投票");
				tvSend.setText("投票");
			} else if ("7".equals(newsInfo.getActType())) {// 参与活动
				tvName.setText("点击参与按钮进行参与");
				tvSend.setText("参与");
			} else if ("8".equals(newsInfo.getActType())) {// 调查活动
				tvName.setText("点击调查按钮进行问卷调查");
				tvSend.setText("调查");
			}
		} else {
			findViewById(R.id.ll_act).setVisibility(View.GONE);
		}
	}

	/**
	 * 加入收藏
	 */
	private void favoriteNews() {

		// Same login flow as upNews; on success the icon and cached news info switch to favorited.
		if (mAccount == null) {
			showToast("请先登录!");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			isJumpToLogin = true;
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
			params.addBodyParameter("method", "favoriteNews");
			params.addBodyParameter("token", mAccount.getToken());
			params.addBodyParameter("newsId", String.valueOf(mNewsId));

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("收藏失败");
				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					BaseResponseEntity re = null;
					try {
						re = JSON.parseObject(result, BaseResponseEntity.class);
					} catch (Exception e) {
						showToast("收藏失败");
						return;
					}
					if ("ok".equalsIgnoreCase(re.getRs())) {
						showToast("收藏成功");
						initFavorite(true);
						if (myData.getNewsInfoResponseEntity() != null) {
							myData.getNewsInfoResponseEntity().setIsFavorite(true);
						}
					} else {
						if (TextUtils.isEmpty(re.getRsMgs())) {
							showToast("收藏失败");
						} else {
							showToast(re.getRsMgs() + "");
						}
					}
				}
			});
		}

	}

	private void initFavorite(boolean isFavorite) {
		if (isFavorite) {
			ivCollect.setImageResource(R.drawable.shoucang_press);
		} else {
			ivCollect.setImageResource(R.drawable.shoucang);
		}
	}

	@Override
	protected void initTitlebar() {
	}

	@Override
	protected void initComponent() {
		// The tag list is found in both orientations; every other view is found only in portrait,
		// so portrait-only methods must not run in landscape.
		mTagListView = (TagListView) this.findViewById(R.id.tagview);
		if (isPortrait) {
			newsTitle = (TextView) this.findViewById(R.id.news_detail_title);
			authorName = (TextView) this.findViewById(R.id.news_detail_author);
			createTiem = (TextView) this.findViewById(R.id.news_detail_create_time);
			tvAbstract = (TextView) this.findViewById(R.id.news_detail_abstract);
			llCommentList = (LinearLayout) findViewById(R.id.ll_comment_list);
			tvReadCount = (TextView) this.findViewById(R.id.news_detail_read_count);
			this.findViewById(R.id.bottom_tab_1).setOnClickListener(this);
			this.findViewById(R.id.bottom_tab_2).setOnClickListener(this);
			this.findViewById(R.id.bottom_tab_3).setOnClickListener(this);
			this.findViewById(R.id.bottom_tab_4).setOnClickListener(this);

			findViewById(R.id.btn_more_reply).setOnClickListener(this);

			vTags = (LinearLayout) findViewById(R.id.ll_act_detail_tags);
			
			layoutLikeBig = (ViewGroup) this.findViewById(R.id.panda_like);
			layoutLikeBig.setOnClickListener(this);
			ivCollect = (ImageView) this.findViewById(R.id.panda_collect);
			ivCollect.setOnClickListener(this);
			
			ivLike = (ImageView) this.findViewById(R.id.panda_like_s);
			ivLike.setOnClickListener(this);
			
			tvLikeCount = (TextView) this.findViewById(R.id.panda_like_count);
			contentLayout = (LinearLayout) this.findViewById(R.id.news_detail_content_layout);

			tvSize1 = (TextView) this.findViewById(R.id.tv_font_size_1);
			tvSize2 = (TextView) this.findViewById(R.id.tv_font_size_2);
			tvSize3 = (TextView) this.findViewById(R.id.tv_font_size_3);
			tvSize4 = (TextView) this.findViewById(R.id.tv_font_size_4);
			tvSize5 = (TextView) this.findViewById(R.id.tv_font_size_5);
			tvSize1.setOnClickListener(this);
			tvSize2.setOnClickListener(this);
			tvSize3.setOnClickListener(this);
			tvSize4.setOnClickListener(this);
			tvSize5.setOnClickListener(this);

			tvSizeArr = new TextView[5];
			tvSizeArr[0] = tvSize1;
			tvSizeArr[1] = tvSize2;
			tvSizeArr[2] = tvSize3;
			tvSizeArr[3] = tvSize4;
			tvSizeArr[4] = tvSize5;
			fontSizeLayout = (ViewGroup) this.findViewById(R.id.bottom_font_size_layout);
			fontSizeLayout.setVisibility(View.GONE);

			this.findViewById(R.id.iv_font_hiden).setOnClickListener(this);
			this.findViewById(R.id.bottom_tab_0).setOnClickListener(this);
			mSeekBar = (SeekBar) findViewById(R.id.sb_font_size);
			// The cast applies before the multiply, so level 3.0 gives 20 and 3.5 also gives 20.
			mSeekBar.setProgress((int) (currFontSize - 1.0f) * 10);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						// Snaps a drag to the nearest step: progress 27 gives 2.7, rounded half up
						// to 3, so the bar jumps to 30, the font level becomes 4 and index 3 is
						// highlighted. The nested setProgress reports fromUser false, so it does
						// not recurse.
						int temp = new BigDecimal(String.valueOf(progress / 10.0f)).setScale(0, BigDecimal.ROUND_HALF_UP)
								.intValue();
						Log.e("onProgressChanged", "seekBar:" + seekBar.getProgress() + " temp:" + temp);
						mSeekBar.setProgress(temp * 10);
						FontSizeScaleUtil.scaleFontSize(NewsDetailActivity_test.this, temp + 1);
						highLightCurrSize(temp);
					}
				}
			});
		
		}
	}

	/**
	 * parentView is the tapped placeholder the overlay tracks; parentWidth and parentHeight record
	 * its size when full screen begins, for the return to portrait.
	 */
	private ViewGroup fontSizeLayout;
	private View parentView;
	private View videoItemView;
	private int parentWidth;
	private int parentHeight;
	private int parentX;
	private int parentY;

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void highLightCurrSize(float position) {
		// Highlights the button at the truncated index: 2.0 marks the third button; a value
		// outside 0 to 4 highlights none.
		int c = 0;
		for (TextView tv : tvSizeArr) {
			if ((int) position == c) {
				tv.setTextColor(getResources().getColor(R.color.panda_red));
			} else {
				tv.setTextColor(getResources().getColor(R.color.panda_gray_333));
			}
			c++;
		}
	}

	private CircleProgressBar circlePb;
	private ProgressBar pb;

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The spinner is hidden once the first buffered percent arrives; the circular bar shows
		// the percent.
		circlePb.setProgress(percent);
		if (percent > 0 && pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
	}

	private List<View> getAllChildViews() {
		View view = this.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	/**
	 * Depth-first list of every descendant, the given view excluded; a non-group gives an empty
	 * list.
	 */
	private List<View> getAllChildViews(View view) {
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild));
			}
			return allchildren;
		} else {
			return allchildren;
		}
	}

	private void initListView() {
		// The list view exists only in the portrait layout.
		if (isPortrait) {
			commentList = (ListView) findViewById(R.id.lv_act_news_detail);
			commentList.setDividerHeight(0);
			commentList.setDivider(null);
			commentList.setCacheColorHint(getResources().getColor(R.color.transparent));
		}
	}

	private void getCommentList(String newsId) {
		// Uses cached comments when present; otherwise asks for 3 "hot" comments from offset 0,
		// with empty token and user id when logged out.
		if (myData.getCommentData() != null) {
			setCommentAdapter(myData.getCommentData().getComments());
		} else {
			RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
			params.addBodyParameter("method", "getNewsComments");
			params.addBodyParameter("type", "1");
			params.addBodyParameter("newsId", newsId);
			params.addBodyParameter("token", (mAccount == null ? "" : mAccount.getToken()));
			params.addBodyParameter("userId", mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
			params.addBodyParameter("start", String.valueOf(0));
			params.addBodyParameter("order", "hot");
			params.addBodyParameter("pageSize", String.valueOf(3));
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					try {

						CommentData res = JSON.parseObject(result, CommentData.class);
						// Only ok responses are cached and shown; on failure the comment area
						// keeps its previous state.
						if ("ok".equalsIgnoreCase(res.getRs())) {
							myData.setCommentData(res);
							setCommentAdapter(res.getComments());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	protected void setCommentAdapter(ArrayList<CommentDataList> list) {
		// A null list is treated as empty, which hides the more-replies button and shows the empty
		// view.
		if (list == null) {
			list = new ArrayList<CommentDataList>();
		}
		if (list.size() == 0) {
			findViewById(R.id.btn_more_reply).setVisibility(View.GONE);
			findViewById(R.id.tv_empty_view).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_more_reply).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_empty_view).setVisibility(View.GONE);
		}
		if (llCommentList != null) {
			llCommentList.removeAllViews();
		}
		for (int i = 0; i < list.size(); i++) {
			// At most three rows are shown whatever the list size.
			if (i >= 3) {
				break;
			}
			final CommentDataList item = list.get(i);
			final View commentChildView = LayoutInflater.from(this).inflate(R.layout.item_common_reply_news_detail,
					null);
			
			TextView time = (TextView) commentChildView.findViewById(R.id.tv_comment_time);
			TextView name = (TextView) commentChildView.findViewById(R.id.tv_comment_name);
			TextView content = (TextView) commentChildView.findViewById(R.id.item_common_reply_content);
			ImageView ivAvatar = (ImageView) commentChildView.findViewById(R.id.iv_comment_avatar);
			TextView upCount = (TextView) commentChildView.findViewById(R.id.item_common_num_count);

			TextView tvParentName = (TextView) commentChildView.findViewById(R.id.item_common_reply_parent_name);
			TextView tvParentContent = (TextView) commentChildView.findViewById(R.id.item_common_reply_parent_content);

			time.setText(item.getCommentTime() + "");
			name.setText(TextUtils.isEmpty(item.getUserName()) ? "匿名用户" : item.getUserName() + "");
			content.setText(item.getCommentContent() + "");
			upCount.setText(item.getUpCount() + "");

			// The quoted parent comment shows only when it has content, with a placeholder name
			// when its author is empty.
			if (!TextUtils.isEmpty(item.getParentContent())) {
				commentChildView.findViewById(R.id.ll_comment_parent).setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(item.getParentuserName())) {
					tvParentName.setText(item.getParentuserName() + ":");
				} else {
					tvParentName.setText("匿名用户" + ":");
				}
				tvParentContent.setText(item.getParentContent());
			} else {
				commentChildView.findViewById(R.id.ll_comment_parent).setVisibility(View.GONE);
			}

			// Voting on a comment needs login; on success the shown count is parsed and raised, so
			// "7" becomes "8".
			upCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					clickEventStatistical("upCount");
					if (mAccount == null) {
						showToast("请先登录!");
						Intent intent = new Intent(NewsDetailActivity_test.this, LoginActivity.class);
						intent.putExtra("IS_JUST_LOGIN", true);
						isJumpToLogin = true;
						startActivity(intent);
					} else {
						RequestParams params = new RequestParams("http://api.newsportal.example:2115/rest/");
						params.addBodyParameter("method", "addCommentsVote");
						params.addBodyParameter("token", mAccount.getToken());
						params.addBodyParameter("userId",
								mAccount == null ? "" : String.valueOf(mAccount.getUserId()));
						params.addBodyParameter("commentid", item.getCommentId());

						Log.e("post", "URI:" + params.getUri());
						x.http().post(params, new Callback.CommonCallback<String>() {

							@Override
							public void onCancelled(Callback.CancelledException cex) {

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {

							}

							@Override
							public void onFinished() {

							}

							@Override
							public void onSuccess(String result) {
								BaseResponseEntity re = null;
								try {
									re = JSON.parseObject(result, BaseResponseEntity.class);
									LogUtil.e("result", result);
								} catch (Exception e) {
									showToast("操作失败");
									return;
								}
								if ("ok".equalsIgnoreCase(re.getRs())) {
									showToast("操作成功");

									if (v != null && v instanceof TextView) {
										TextView tvCount = (TextView) v;
										String countStr = tvCount.getText().toString();
										int count = Integer.parseInt(countStr) + 1;
										tvCount.setText(count + "");
									}
								} else {
									if (TextUtils.isEmpty(re.getRsMgs())) {
										showToast("操作失败");
									} else {
										showToast(re.getRsMgs() + "");
									}
								}
							}
						});
					}
				}
			});

			ImageLoader.getInstance().displayImage(item.getUserAvatar(), ivAvatar, PandaBaseBuilder.displayImageOptions);
			llCommentList.addView(commentChildView);
		}
	}

	protected void setRelateNewsAdapter(ArrayList<ReleateNewsItem> list) {
		if (list == null) {
			list = new ArrayList<ReleateNewsItem>();
		}

		// The loop stops one short of the end, so the last item is never shown: four items give
		// three rows.
		if (list.size() > 1) {
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_relate);
			if (layout != null) {
				layout.removeAllViews();
			}
			for (int i = 0; i < list.size() - 1; i++) {
				View view;
				view = LayoutInflater.from(this).inflate(R.layout.item_common_relevant_news, null);
				TextView title = (TextView) view.findViewById(R.id.tv_relate_item_title);
				TextView count = (TextView) view.findViewById(R.id.tv_relate_item_count);
				ImageView ivPic = (ImageView) view.findViewById(R.id.iv_relate_item);

				final ReleateNewsItem item = list.get(i);
				title.setText(item.getTitle());
				// Thumbnails load only when NetworkUtil.showPic allows it.
				if (NetworkUtil.showPic(this)) {
					ImageLoader.getInstance().displayImage(item.getNewsImage(), ivPic, PandaBaseBuilder.displayImageOptions);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the related article in this same activity class, with CLEAR_TOP.
						Intent intent = new Intent(NewsDetailActivity_test.this, NewsDetailActivity_test.class);
						intent.putExtra("NEWS_JSON_URL", item.getUrl());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				layout.addView(view);
			}
		}
	}

	/**
	 * 根据 Item 的数量计算 ListView 的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 得到此 ListView 对应的 Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums each row's height measured with unspecified specs, plus dividers between rows:
		// three 100 px rows with a 2 px divider give 304 px.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			// 累加 ListView 的每项 Item 高度
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving on purpose (back or home) drops the cache; any other destroy, such as rotation,
		// keeps it in PandaApplication for the next instance.
		if (isExit) {
			PandaApplication.setMyData(null);
		} else {
			PandaApplication.setMyData(myData);
		}
		if (audioTask != null) {
			audioTask.cancel();
			audioTask = null;
		}
		if (audioTimer != null) {
			audioTimer.cancel();
			audioTimer = null;
		}
		// The shared audio player is stopped and released here.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
		}

		super.onDestroy();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {

		// Also returns the cache to the framework across a configuration change; onCreate in this
		// class reads it from PandaApplication instead.
		return myData;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back forces portrait, flips isPortrait, marks the exit so onDestroy drops the cache, and
		// finishes; the event is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPortrait = !isPortrait;

			isExit = true;
			super.onBackPressed();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * The header is measured, hidden with a negative top padding equal to its height and placed
	 * first in globleLayout, above the scroll view.
	 */
	private void initScrollHeader() {
		globleLayout = (LinearLayout) this.findViewById(R.id.globleLayout);
		srcollView = (ScrollView) globleLayout.findViewById(R.id.sl_main);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = (LinearLayout) inflater.inflate(R.layout.scroll_header, null);

		measureView(header);
		headerHeight = header.getMeasuredHeight();
		lastHeaderPadding = 0 - headerHeight;
		header.setPadding(0, lastHeaderPadding, 0, 0);
		header.invalidate();

		globleLayout.addView(header, 0);

		headProgress = (ProgressBar) this.findViewById(R.id.pull_to_refresh_header_progressbar);
		arrowImg = (ImageView) this.findViewById(R.id.pull_to_refresh_header_arrow);
		arrowImg.setMinimumHeight(50);
		arrowImg.setMinimumWidth(50);
		tipsTxt = (TextView) this.findViewById(R.id.pull_to_refresh_header_hint_textview);
		lastUpdateTxt = (TextView) this.findViewById(R.id.pull_to_refresh_last_update_time_text);

		// 200 ms arrow flips; fillAfter keeps the arrow turned when an animation ends.
		tipsAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);
		tipsAnimation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		srcollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// At scroll 0 a touch at y=300 gives beginY 300.
					beginY = (int) ((int) event.getY() + srcollView.getScrollY() * 1.5);
					break;

				case MotionEvent.ACTION_MOVE:
					// The pull starts only at the top of the scroll view, or while the header is
					// partly shown, and never during a refresh.
					if ((srcollView.getScrollY() == 0 || lastHeaderPadding > 0 - headerHeight) && (headerState != REFRESHING)) {

						int interval = (int) (event.getY() - beginY);
						if (interval > 0) {
							// The drag is halved: with a 120 px header, a 300 px drag gives 150,
							// padding 30 and release-to-refresh; a 200 px drag gives padding -20
							// and pull-to-refresh.
							interval = interval / 2;
							lastHeaderPadding = 0 - headerHeight + interval;
							header.setPadding(0, lastHeaderPadding, 0, 0);
							if (lastHeaderPadding > 0) {
								headerState = RELEASE_To_REFRESH;
								// isBack makes the arrow flip run once when the drag first crosses
								// the threshold, not on every move.
								if (!isBack) {
									isBack = true;
									changeHeaderViewByState();
								}
							} else {
								headerState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					if (headerState != REFRESHING) {
						switch (headerState) {
						case DONE:
							break;
						case PULL_To_REFRESH:
							headerState = DONE;
							lastHeaderPadding = 0 - headerHeight;
							header.setPadding(0, lastHeaderPadding, 0, 0);
							changeHeaderViewByState();
							break;
						case RELEASE_To_REFRESH:
							isBack = false;
							headerState = REFRESHING;
							changeHeaderViewByState();
							// The page is at the stored font level, and getNewsContent scales from
							// 3.0 again after loading, so it is scaled back to 3.0 first; clearing
							// the cached parts makes the reload hit the network.
							if (myData.getDetail() != null) {
								currFontSize = (Float) SharedPreferencesUtil.getParam(NewsDetailActivity_test.this, "SETTING_FONT_SIZE", 3.0f);
								FontSizeScaleUtil.scaleFontSize(NewsDetailActivity_test.this, currFontSize, 3.0f);
							}
							myData.setDetail(null);
							myData.setNewsInfoResponseEntity(null);
							myData.setCommentData(null);
							getNewsDetail();
							break;
						case REFRESHING:
							break;
						default:
							break;
						}
					}
					break;
				}
				// While the header is shown and not refreshing the event is consumed so the scroll
				// view does not scroll; otherwise normal scrolling goes on.
				if (lastHeaderPadding <= 0 - headerHeight || headerState == REFRESHING) {

					return false;
				} else {
					return true;
				}
			}

		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Records beginY on every touch-down, even when a child consumes the down before the
		// scroll view's listener sees it.
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (srcollView != null) {
				beginY = (int) ((int) ev.getY() + srcollView.getScrollY() * 1.5);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void measureView(View childView) {
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A 0 parent spec with 0 padding gives an unspecified width, so the header is measured at
		// its own size; height is exact only when the params give a positive value.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	private void changeHeaderViewByState() {
		switch (headerState) {
		// Shows the arrow and flips it to say that releasing will refresh.
		case RELEASE_To_REFRESH:
			arrowImg.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			tipsTxt.setVisibility(View.VISIBLE);
			lastUpdateTxt.setVisibility(View.VISIBLE);
			arrowImg.clearAnimation();
			arrowImg.startAnimation(tipsAnimation);
			tipsTxt.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			// When the drag falls back below the threshold after crossing it, the arrow turns
			// back.
			if (isBack) {
				isBack = false;
				arrowImg.startAnimation(reverseAnimation);
				tipsTxt.setText("下拉刷新");
			}
			tipsTxt.setText("下拉刷新");
			break;
		case REFRESHING:
			// Refreshing shows the full header with the spinner and hides the arrow.
			lastHeaderPadding = 0;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
			headProgress.setVisibility(View.VISIBLE);
			arrowImg.clearAnimation();
			arrowImg.setVisibility(View.INVISIBLE);
			tipsTxt.setText("正在刷新...");
			lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		case DONE:
			// Done hides the header again with negative padding and resets its views.
			lastHeaderPadding = 0 - headerHeight;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
			headProgress.setVisibility(View.GONE);
			arrowImg.clearAnimation();
			arrowImg.setVisibility(View.VISIBLE);
			tipsTxt.setText("下拉刷新");
			lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void onRefreshComplete() {
		// Called from both getNewsDetail callbacks; stamps the last update time in the device's
		// locale.
		headerState = DONE;
		lastUpdateTxt.setText("最近更新:" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public int getStatusHeight() {
		int statusHeight = -1;
		try {
			// Reads the resource id of status_bar_height from the internal dimen class by
			// reflection, then converts it to pixels; any failure leaves -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("getStatusHeight", "getStatusHeight:" + statusHeight);
		return statusHeight;
	}

	private int getNavigationBarHeight() {
		Resources resources = this.getResources();
		// getIdentifier gives 0 when no such dimension exists, and getDimensionPixelSize then
		// throws.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// 获取NavigationBar的高度
		int height = resources.getDimensionPixelSize(resourceId);
		Log.v("dbw", "Navi height:" + height);
		return height;
	}

	/**
	 * 退出全屏
	 */
	private void quitFullScreen() {
		// Clears FLAG_FULLSCREEN through the attributes and clears FLAG_LAYOUT_NO_LIMITS.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * The constructor appends its URL to picUrls, so listeners must be created in image order; a
	 * click copies picUrls into an array at that moment and opens the pager at this image's index.
	 */
	private class PicOnClickListener implements View.OnClickListener {
		private int position;

		public PicOnClickListener(String url, int position) {
			this.position = position;
			picUrls.add(url);
		}

		@Override
		public void onClick(View v) {
			String[] imgs = new String[picUrls.size()];
			int c = 0;
			for (String s : picUrls) {
				imgs[c] = s;
				c++;
			}
			stopVideoView();
			Intent intent = new Intent(NewsDetailActivity_test.this, ImagePagerActivity.class);
			intent.putExtra("com.welmenia.goldpanda.IMAGES", imgs);
			intent.putExtra("com.welmenia.goldpanda.IMAGE_POSITION", position);
			intent.putExtra("com.welmenia.goldpanda.IMAGE_NETWORK", true);
			
			intent.setAction("IMAGE_DISPLAY");
			startActivity(intent);
			clickEventStatistical("picOnClick");
		}
	}

	/**
	 * Milliseconds to clock text: 65000 gives "01:05"; 3725000 gives 3725 s, 62 minutes, 1 hour, 5
	 * seconds and 2 minutes after the modulo, so "1:02:05".
	 */
	public String ShowTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		if (hour > 0) {
			return String.format("%d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Once an image loads, the view is set to screen width minus two gap_normal margins and given
	 * a height matching the image's aspect ratio: 1080 px screen, 30 px gap and an 800x600 image
	 * give 1020x765. A zero intrinsic width makes the division throw.
	 */
	public class CustomBitmapLoadCallBack extends PandaBitmapLoadCallbackAdapter {
		private final View view;
		private final ImageView imageView;

		public CustomBitmapLoadCallBack(View view) {
			this.view = view;
			imageView = (ImageView) this.view.findViewById(R.id.news_detail_content_img);
		}

		@Override
		public void onSuccess(Drawable result) {

			int width = result.getIntrinsicWidth();
			int height = result.getIntrinsicHeight();
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			int maxWidth = (int) (ScreenUtils.getScreenWidth(NewsDetailActivity_test.this) - NewsDetailActivity_test.this
					.getResources().getDimension(R.dimen.gap_normal) * 2);
			lp.width = maxWidth;
			lp.height = maxWidth * height / width;
			imageView.setLayoutParams(lp);
		}

	}

}
