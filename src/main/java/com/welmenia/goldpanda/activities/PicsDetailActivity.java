/*
 * Shows a picture-set news item as a swipeable pager of zoomable images, with the title, abstract,
 * like count and comment count on every page. Loading is a chain of asynchronous requests:
 * onCreate fetches the detail JSON from the intent URL, setNewsDetai keeps the title, abstract and
 * id and calls getNewsInfo, that callback reads the counts and then fetches the HTML content, and
 * analysisHtml pulls out the image sources and builds the pages. Each page gets its text when it
 * is inflated, but its image is loaded only for the first page and for each page the user selects.
 * Like state lives in mFavoriteCount, re and the application's shared MyData, so a like made here
 * is also written where other screens can read it.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.HtmlNodeItem;
import com.welmenia.goldpanda.entity.MyData;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.NewsDetailResponseEntity;
import com.welmenia.goldpanda.http.response.NewsInfoResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNewsDetail;
import com.welmenia.goldpanda.utils.AccountUtil;
import com.welmenia.goldpanda.utils.HtmlParseUtil;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

/**
 * 新闻详情--组图内容详情
 */
public class PicsDetailActivity extends BaseActivity {

	// 轮播图中轮播页面集合
	private List<View> pageList = new ArrayList<View>();
	// 轮播图中的点点
	private ImageView[] dots;
	/**
	 * URL of the detail JSON, read from the NEWS_JSON_URL intent extra; an empty value makes
	 * onCreate call finish().
	 */
	private String newsJsonUrl;
	private ViewPager mViewPager;
	private LinearLayout pageDotLayout;
	private View loadingView;
	/**
	 * Image sources in page order; index i here belongs to the view at index i of pageList.
	 */
	private List<String> imgList = new ArrayList<String>(0);
	private AccountInfo mAccount;
	private String mTitle = "";
	private String mAbstract = "";
	private MyData myData;
	private OnekeyShare oks;
	private int mCommentcount = 0;
	/**
	 * Set by upNews just before it opens the login screen, so the next onResume reloads the
	 * account and counts once.
	 */
	private boolean isJumpToLogin = false;
	private Long mNewsid;
	private int mFavoriteCount = 0;

	/**
	 * Last parsed news-info response; null until getNewsInfo succeeds. Its favorite flag stops
	 * upNews from sending a second like.
	 */
	private NewsInfoResponseEntity re = null;
	/**
	 * Reassigned by initPage and initUp for each page they touch, so it ends up holding the like
	 * view of the last page handled.
	 */
	private TextView tvLikeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pics_detail);
		super.init(false);
		newsJsonUrl = getIntent().getStringExtra("NEWS_JSON_URL");
		if (TextUtils.isEmpty(newsJsonUrl)) {
			finish();
		}
		// A fresh MyData is used when the application has none, so the callbacks below can store
		// responses in it without null checks.
		myData = PandaApplication.getMyData();
		if (null == myData) {
			myData = new MyData();
		}


		// Read before any request so getNewsInfo can send the token when the user is logged in.
		mAccount = AccountUtil.getLoginedAccount(PicsDetailActivity.this);
		getNewsDetail();
	}

	private void getNewsDetail() {
		RequestParams params = new RequestParams(newsJsonUrl);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					// Any exception here, such as bad JSON or a missing data object, hides the
					// spinner and shows the load-failed toast.
					NewsDetailResponseEntity data = JSON.parseObject(result, NewsDetailResponseEntity.class);
					// Kept in MyData because getNewsInfo later reads the content URL from it and
					// initOnekeyShare reads the share fields from it.
					myData.setDetailResponseEntity(data);
					setNewsDetai(data.getData());
				} catch (Exception e) {
					loadingView.setVisibility(View.INVISIBLE);
					showToast("加载失败");
				}
			}

			// A network error does nothing, so the loading view stays visible and no message is
			// shown.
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

	private void setNewsDetai(PandaNewsDetail data) {
		mTitle = data.getNewsTitle();
		mAbstract = data.getAbstract();
		mNewsid = data.getNewsId();
		// News info is requested only once the id is known; its callback then starts the content
		// download.
		getNewsInfo();
	}

	private void getNewsContent(String url) {
		final String picHead = url.substring(0, url.lastIndexOf("/"));
		RequestParams params = new RequestParams(url);
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				analysisHtml(result, picHead);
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

	private void analysisHtml(String html, String picHead) {
		LogUtil.d("PandaNews/Debug", "result  -->  " + html);
		List<HtmlNodeItem> nodeItems = HtmlParseUtil.parseHtml(html, picHead);
		// Cleared first because the onResume refresh after login fetches the content again, and
		// the images must not be added twice.
		imgList.clear();
		for (HtmlNodeItem item : nodeItems) {
			switch (item.getType()) {
				// Only nodes of type 2 (image nodes) are kept; text and other node types are
				// dropped.
				case 2:// 图片节点
					imgList.add(item.getSrc());
					break;
				default:
					break;
			}
		}
		initData();
	}

	private void initData() {
		// A new list is built each time, so a reload replaces the old pages, and the new adapter
		// below holds only the new ones.
		pageList = new ArrayList<View>(0);
		//装轮播图片
		for (int i = 0; i < imgList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_pics_detail, null);
			pageList.add(view);
			// The false flag only fills in title, abstract and counts; image download is put off
			// until the page is shown.
			initPage(i, false);
		}
		// 绑定适配器
		mViewPager.setAdapter(new IndexMenuPageAdapter(this, pageList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 is loaded by hand because the change listener is not told about the page shown at
		// first; the guard stops get(0) from throwing when no images were found.
		if (!pageList.isEmpty()) {
			initPage(0, true);
		}
		loadingView.setVisibility(View.INVISIBLE);
		initDots();
	}

	/**
	 * 初始化点点
	 */
	private void initDots() {
		// One dot per page with the first one red, so dots lines up index for index with pageList.
		dots = new ImageView[pageList.size()];
		pageDotLayout.removeAllViews();
		for (int i = 0; i < pageList.size(); i++) {
			// 新建图片
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.panda_circle_red);
			} else {
				imageView.setBackgroundResource(R.drawable.panda_circle_gray);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// The dot is scaled by 1.3 and gets half its base size as margin on each side. For
			// example, a 10 px base gives a 13×13 dot with 5 px on the left and right (the cast
			// truncates).
			int dotSize = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_size);
			params.width = (int) (dotSize * 1.3);// 放大1.3倍
			params.height = (int) (dotSize * 1.3);// 放大1.3倍
			params.setMargins(dotSize / 2, 0, dotSize / 2, 0);// 边距
			imageView.setLayoutParams(params);

			dots[i] = imageView;
			pageDotLayout.addView(imageView);

		}
	}

	/**
	 * With isLoadImg true, only the page's image is loaded into its PhotoView. With false, only
	 * the text views are filled and wired to onClick.
	 */
	private void initPage(int pos, boolean isLoadImg) {
		View currPage = this.pageList.get(pos);
		if (isLoadImg) {
			final PhotoView imgView = (PhotoView) currPage.findViewById(R.id.iv_pic_detail);
			try {
				LogUtil.e("PIC INFO",imgList.get(pos));
				x.image().loadDrawable(imgList.get(pos), PandaBaseBuilder.imageOptions, new CommonCallback<Drawable>() {

					@Override
					public void onSuccess(Drawable result) {
						try {
							// A drawable that is not a BitmapDrawable makes the cast throw; the
							// exception is swallowed and the page stays blank.
							Bitmap b = ((BitmapDrawable) result).getBitmap();
							imgView.setImageBitmap(b);
						} catch(Exception e){}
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
			} catch (Exception e){
				e.printStackTrace();
			}
		} else {
			TextView tvTitle = (TextView) currPage.findViewById(R.id.tv_pic_detail_title);
			TextView tvDesc = (TextView) currPage.findViewById(R.id.tv_pic_detail_desc);
			tvTitle.setText(String.valueOf(mTitle));
			tvDesc.setText(String.valueOf(mAbstract));
			// Every page's like and comment views use this activity as their listener, so onClick
			// handles them by view id.
			tvLikeCount = (TextView) currPage.findViewById(R.id.tvdianzhan);
			tvLikeCount.setOnClickListener(this);
			tvLikeCount.setText(String.valueOf(mFavoriteCount));
			TextView tvpinglun =  (TextView)currPage.findViewById(R.id.tvpinglun);
			tvpinglun.setOnClickListener(this);
			tvpinglun.setText(String.valueOf(mCommentcount));
		}
	}

	/**
	 * 滑动监听类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The image is requested again every time a page is selected, revisits included.
			initPage(arg0, true);
			int i = 0;
			// Recolours all dots so only the one at the selected index is red.
			for (ImageView dot : dots) {
				if (i == arg0) {
					dot.setBackgroundResource(R.drawable.panda_circle_red);
				} else {
					dot.setBackgroundResource(R.drawable.panda_circle_gray);
				}
				i++;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Ids not handled below leave eventName null, and it is still passed to
		// clickEventStatistical; the back case returns first, so it records nothing.
		String eventName = null;
		switch (v.getId()) {
			case R.id.titlebtn_left_act://返回键
				super.onBackPressed();
				return;
			case R.id.titlebtn_right_act://分享键
				initOnekeyShare();
				eventName = "share";
				break;
			case R.id.tvdianzhan:
				upNews();
				eventName = "like";
				break;
			case R.id.tvpinglun:
				Intent intent2 = new Intent(PicsDetailActivity.this, NewsCommentListActivity.class);
				intent2.putExtra("NEWS_ID",mNewsid);
				startActivity(intent2);
				eventName = "comment";
				break;
			default:
				break;
		}
		clickEventStatistical(eventName);
	}

	@Override
	protected void initTitlebar() {
		findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		findViewById(R.id.titlebtn_right_act).setOnClickListener(this);

	}

	@Override
	protected void initComponent() {
		mViewPager = (ViewPager) findViewById(R.id.vp_pics_detail);
		loadingView = (View)findViewById(R.id.loading_pic_detail);
		pageDotLayout = (LinearLayout) findViewById(R.id.menu_dot_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when the user returns from the login screen opened by upNews. The new token is
		// picked up, and getNewsInfo also reloads the content and rebuilds the pages.
		if (isJumpToLogin) {
			mAccount = AccountUtil.getLoginedAccount(PicsDetailActivity.this);
			if (mNewsid!=-1){
				getNewsInfo();
			}
		}
		// Reset on every resume so the refresh happens once per trip to the login screen.
		isJumpToLogin = false;
	}

	private void getNewsInfo() {
		RequestParams params = new RequestParams("http://api.news.example:2115/rest/");
		params.addBodyParameter("method", "getNewsInfo");
		// The token is optional, so logged-out users still get the counts.
		if (mAccount != null) {
			params.addBodyParameter("token", mAccount.getToken());

		}
		params.addBodyParameter("newsId", String.valueOf(mNewsid));
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				try {
					// Parse failures are swallowed, and the counts keep their earlier values.
					re = JSON.parseObject(result, NewsInfoResponseEntity.class);
					if ("ok".equalsIgnoreCase(re.getRs())) {
						myData.setNewsInfoResponseEntity(re);
						mFavoriteCount = re.getFavoriteCount();
						mCommentcount = re.getCommentCount();
					} else if (!TextUtils.isEmpty(re.getRs())) {
						showToast(String.valueOf(re.getRsMgs()));
					}
				} catch (Exception e) {
				}
				// Content is fetched whatever the info result was, so images still appear when the
				// counts fail. The URL comes from the detail response saved in getNewsDetail.
				getNewsContent(myData.getDetailResponseEntity().getData().getNewsContent());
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

	private void upNews() {
		// Without an account the user is sent to login. With a like already recorded a toast stops
		// the request, and otherwise an upNews request is posted.
		if (null == mAccount) {
			showToast("请先登录!");
			Intent intent = new Intent(PicsDetailActivity.this, LoginActivity.class);
			intent.putExtra("IS_JUST_LOGIN", true);
			// Set before startActivity so onResume knows to reload once the user comes back.
			isJumpToLogin = true;
			startActivity(intent);
		} else {
			// When news info has not loaded, re is null and the request is allowed.
			if (re != null && re.getIsFavorite()) {
				showToast("您已点赞!");
				return;
			} else {

				RequestParams params = new RequestParams("http://api.news.example:2115/rest/");
				params.addBodyParameter("method", "upNews");
				params.addBodyParameter("token", mAccount.getToken());
				params.addBodyParameter("newsId", String.valueOf(mNewsid));
				x.http().post(params, new CommonCallback<String>() {


					@Override
					public void onSuccess(String result) {
						BaseResponseEntity entity;
						try {
							 entity = JSON.parseObject(result, BaseResponseEntity.class);

						} catch (Exception e) {
							showToast("点赞失败");
							return;
						}
						if (entity != null && "ok".equalsIgnoreCase(entity.getRs())) {
							showToast("点赞成功");
							// The count is raised locally instead of being fetched again, e.g. 7
							// becomes 8, and initUp shows it on every page.
							mFavoriteCount += 1;
							initUp(true, mFavoriteCount);
							if (re != null) {
								re.setIsFavorite(true);
								myData.getNewsInfoResponseEntity().setIsUp(true);
								myData.getNewsInfoResponseEntity().setFavoriteCount(mFavoriteCount);
							}

						} else if (entity != null && (!TextUtils.isEmpty(entity.getRsMgs()))) {
							showToast(String.valueOf(entity.getRsMgs()));
						} else {
							showToast("点赞失败");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showToast("点赞失败");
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
	}

	/**
	 * Writes the count to every page's like view and disables it once liked; pages without that
	 * view are skipped.
	 */
	private void initUp(boolean isIdUp, int favoriteCount) {
		for (View page : pageList) {
			tvLikeCount = (TextView) page.findViewById(R.id.tvdianzhan);
			if (tvLikeCount == null) {
				continue;
			}
			if (isIdUp) {
				tvLikeCount.setEnabled(false);
			} else {
				tvLikeCount.setEnabled(true);
			}
			tvLikeCount.setText(String.valueOf(favoriteCount));
		}
	}

	private void initOnekeyShare() {
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		if (myData != null && myData.getDetailResponseEntity() != null
				&& myData.getDetailResponseEntity().getData() != null) {
			oks = new OnekeyShare();
			// title标题
			oks.setTitle(myData.getDetailResponseEntity().getData().getNewsTitle());
			// titleUrl是标题的网络链接
			oks.setTitleUrl(myData.getDetailResponseEntity().getData().getNewsShareH5());
			// text是分享文本
			oks.setText(myData.getDetailResponseEntity().getData().getNewsSubTitle());
			// 多张图片时取第一张作为分享图片
			String imgStr = myData.getDetailResponseEntity().getData().getNewsImage();
			// The image field may hold several URLs separated by ';', and only the first is
			// shared, e.g. "a.jpg;b.jpg" gives "a.jpg".
			if (imgStr.contains(";")) {
				imgStr = imgStr.split(";")[0];
			}
			oks.setImageUrl(imgStr);
			oks.setVenueDescription(myData.getDetailResponseEntity().getData().getNewsSubTitle());
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.site.example");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			//评论
			oks.setComment(myData.getDetailResponseEntity().getData().getNewsSubTitle());
			// 分享链接
			oks.setUrl(myData.getDetailResponseEntity().getData().getNewsShareH5());

			// 新浪微博的分享文本改为分享链接
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if ("Twitter".equals(platform.getName())) {
					}
					// For any platform whose name contains "sinaweibo", ignoring case, the share
					// text is replaced by the H5 share link.
					if (platform.getName().toLowerCase().contains("SinaWeibo".toLowerCase())) {
						paramsToShare.setText(myData.getDetailResponseEntity().getData().getNewsShareH5());
					}
					LogUtil.d("shareSDK", "platform:" + platform.getName() + " other:" + platform.toString() + " shareParams:" + paramsToShare.toString());
				}
			});
			// 启动分享GUI
			oks.show(PicsDetailActivity.this);
		}
	}

}
