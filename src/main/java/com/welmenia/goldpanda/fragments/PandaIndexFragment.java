/*
 * Builds a swipeable index of channel pages from the user's category list, with a tab strip above
 * the pager and at most five indicator dots below it. initComponent binds the views and calls
 * initViewPager, which inflates one page per supported channel type and keeps page, title and
 * channel data in three parallel lists in ViewPager order. When a page is selected,
 * refreshPageData updates the title, creates or reuses the builder for that channel type and has
 * it load the page. currentPageItem and currentBuilder are shared between cachePageItem and
 * cacheBuilder so that the page being left gets onPageHide before the new one gets onPageShow.
 * updateIndexPage tears all of this down and rebuilds it from a freshly loaded category list.
 */
package com.welmenia.goldpanda.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.activities.SearchActivity;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.base.BaseFragment;
import com.welmenia.goldpanda.builder.IndexCommonBuilder;
import com.welmenia.goldpanda.builder.IndexHomeBuilder;
import com.welmenia.goldpanda.builder.IndexVideoBuilder;
import com.welmenia.goldpanda.builder.InteractionBuilder;
import com.welmenia.goldpanda.builder.LiveBuilder;
import com.welmenia.goldpanda.builder.MyRSSBuilder;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.builder.PicsBuilder;
import com.welmenia.goldpanda.builder.SpecialAuthorBuilder;
import com.welmenia.goldpanda.builder.SpecialBuilder;
import com.welmenia.goldpanda.builder.WenbaBuilder;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.entity.IndexPageItem;
import com.welmenia.goldpanda.framework.CategoryTabStrip;
import com.welmenia.goldpanda.utils.CategoryUtil;
import com.welmenia.goldpanda.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PandaIndexFragment extends BaseFragment {

	/**
	 * Caps the number of dots. onPageSelected maps positions onto dots with a modulo, so with 8
	 * pages, page 7 lights dot 2.
	 */
	private static final int DOT_MAX_COUNT = 5;

	private TextView titleName, titleEnName;

	private CategoryTabStrip tabs;
	private ViewPager mViewPager;
	private LinearLayout pageDotLayout;
	private ArrayList<String> catalogs;
	// 圆点项
	private ImageView[] dots;
	/**
	 * The item and builder last shown. cachePageItem reads both to send onPageHide to the old
	 * builder, and cacheBuilder then replaces the builder and calls onPageShow.
	 */
	private IndexPageItem currentPageItem;
	private PandaBaseBuilder currentBuilder;

	/**
	 * Holds pages in ViewPager order, so a pager position is a direct index here. Categories with
	 * unsupported types are skipped, so this index can differ from the category index stored by
	 * setPosition.
	 */
	private List<IndexPageItem> mIndexPageItems;

	/**
	 * Builders are created lazily in refreshPageData and kept, so a revisited channel reuses its
	 * builder. C_FOUCE and NEWS_LIST both share mIndexGuoneiBuilder, which is pointed at each
	 * page's data through setUrl.
	 */
	private IndexHomeBuilder mIndexHomeBuilder;
	private IndexCommonBuilder mIndexIntlabbrBuilder;
	private IndexCommonBuilder mIndexGuoneiBuilder;
	private IndexCommonBuilder mIndexSportsBuilder;
	private IndexCommonBuilder mIndexITBuilder;
	private IndexVideoBuilder mIndexFocusBuilder;
	private IndexVideoBuilder mIndexVideosBuilder;
	private PicsBuilder mPicsBuilder;
	private SpecialBuilder mSpecialBuilder;
	private LiveBuilder mLiveBuilder;
	private MyRSSBuilder mRssBuilder;
	private SpecialAuthorBuilder mSpecialZLBuilder;
	private WenbaBuilder mWenbaBuilder;
	private InteractionBuilder mInteractionBuilder;

	private List<View> pageList = new ArrayList<View>();

	private List<CategoryItem> mCategoryList;

	/**
	 * handleMessage takes no action. The handler is used only to post the delayed page jump in
	 * changeIndexPage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	/**
	 * Read by the Runnable that changeIndexPage posts, when it runs rather than when it is posted.
	 */
	private int tempPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d("PandaNews/Debug", "PandaIndexFragment onCreateView called");
		this.root = inflater.inflate(R.layout.fragment_index, null);
		// Must be loaded before the views are set up, because initViewPager builds its pages from
		// mCategoryList.
		mCategoryList = CategoryUtil.getMyCategoryList(mContext);
		isUsingBaseStatistical = false;
		super.init();
		// ViewPager does not call onPageSelected for the page shown first, so the first page's
		// data is loaded here directly.
		if (mIndexPageItems != null && mIndexPageItems.size() > 0) {
			refreshPageData(mIndexPageItems.get(0));
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.tv_baoliao:
			mIntent = new Intent(mContext, SearchActivity.class);
			mContext.startActivity(mIntent);
			break;

		}
	}

	@Override
	protected void initTitlebar() {

	}

	@Override
	protected void initComponent() {

		// This fragment is the click listener, and onClick opens SearchActivity for this view.
		root.findViewById(R.id.tv_baoliao).setOnClickListener(this);

		tabs = (CategoryTabStrip) root.findViewById(R.id.category_strip);
		mViewPager = (ViewPager) root.findViewById(R.id.vp_panda_index);

		this.pageDotLayout = (LinearLayout) root.findViewById(R.id.index_dot_layout);
		this.titleName = (TextView) root.findViewById(R.id.tv_index_title_name);
		this.titleEnName = (TextView) root.findViewById(R.id.tv_index_title_name_en);

		initViewPager();

	}

	/**
	 * Rebuilds the three parallel lists from mCategoryList, then attaches the adapter, the page
	 * listener and the tab strip. mCategoryList must already be set.
	 */
	private void initViewPager() {
		catalogs = new ArrayList<String>();
		mIndexPageItems = new ArrayList<IndexPageItem>();
		pageList = new ArrayList<View>(0);
		View page;
		// Only the news types listed below get a page. catalogs receives only the names of
		// categories that got a page.
		for (int i = 0, size = mCategoryList.size(); i < size; i++) {
			CategoryItem ci = mCategoryList.get(i);
			// The category index i is stored before the type check, so a skipped category still
			// consumes an index.
			IndexPageItem pageItem = new IndexPageItem(ci.getProgramId(), ci.getProgramName(), ci.getProgramEnName(), ci.getProgramJsonData(), ci
					.getNewsType());
			pageItem.setPosition(i);
			// Types not listed below get no page and no tab.
			switch (ci.getNewsType()) {
			case CategoryItem.Channel.C_HOME:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_pull_listview, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_FOUCE:
			case CategoryItem.Channel.NEWS_LIST:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_pull_listview, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_ATLAS:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_index_pics, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_VIDEOS:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_pull_listview, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_LIVE:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_pull_listview, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_SPECIAL_ZT:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_index_special_zt, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_QUES:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_index_wenba, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_SPECIAL_ZL:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_index_special_zl, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_INTERACT:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_index_interact, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			case CategoryItem.Channel.C_SUBSCRIBE:
				page = LayoutInflater.from(mContext).inflate(R.layout.page_pull_listview, null);
				pageItem.setPage(page);
				mIndexPageItems.add(pageItem);
				break;
			}
		}

		// pageList and catalogs are filled in the same order, so the adapter's title i matches
		// page i.
		for (IndexPageItem item : mIndexPageItems) {
			pageList.add(item.getPage());
			catalogs.add(item.getName());
		}

		// With 3 pages there are 3 dots. With 8 pages there are only 5, and positions then wrap
		// onto them.
		initDots(pageList.size());

		mViewPager.setAdapter(new IndexMenuPageAdapter(mContext, pageList, catalogs));

		mViewPager.setOnPageChangeListener(indexPageChangeListener);

		/** 初始化标签栏 */
		tabs.setViewPager(mViewPager);

	}

	/**
	 * Recreates the dot row from scratch, removing old dots first so that repeated calls do not
	 * stack rows. Only the first dot starts highlighted.
	 */
	private void initDots(int pageCount) {
		if (pageCount > DOT_MAX_COUNT)
			pageCount = DOT_MAX_COUNT;
		// 将ImageView数组的大小设置为圆点个数
		dots = new ImageView[pageCount];
		pageDotLayout.removeAllViews();
		// 循环给数组赋值
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(mContext);
			if (i == 0) {
				// 设置当前页面对应的圆点图片
				imageView.setBackgroundResource(R.drawable.dian2_golden);
			} else {
				// 设置其他页面对应的圆点图片
				imageView.setBackgroundResource(R.drawable.dian1_gray);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The gap is split over both sides of each dot, so neighbours end up one full gap
			// apart. For example, a gap of 10 px gives 5 px on each side.
			int gap = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_gap_size_index);
			params.setMargins(gap / 2, 0, gap / 2, 0);
			imageView.setLayoutParams(params);

			dots[i] = imageView;
			pageDotLayout.addView(imageView);
		}
	}

	/**
	 * 重新刷新主页面内容
	 */
	public void updateIndexPage() {

		mWenbaBuilder = null;

		if (mIndexFocusBuilder != null)
			mIndexFocusBuilder.destroyViews(null);
		if (mIndexIntlabbrBuilder != null)
			mIndexIntlabbrBuilder.destroyViews(null);
		if (mIndexGuoneiBuilder != null)
			mIndexGuoneiBuilder.destroyViews(null);
		if (mIndexSportsBuilder != null)
			mIndexSportsBuilder.destroyViews(null);
		if (mIndexITBuilder != null)
			mIndexITBuilder.destroyViews(null);
		if (mIndexVideosBuilder != null)
			mIndexVideosBuilder.destroyViews(null);
		if (mPicsBuilder != null)
			mPicsBuilder.destroyViews(null);
		if (mSpecialBuilder != null)
			mSpecialBuilder.destroyViews(null);
		if (mLiveBuilder != null)
			mLiveBuilder.destroyViews(null);
		if (mRssBuilder != null)
			mRssBuilder.destroyViews(null);
		if (mSpecialZLBuilder != null)
			mSpecialZLBuilder.destroyViews(null);
		if (mInteractionBuilder != null)
			mInteractionBuilder.destroyViews(null);
		if (mIndexHomeBuilder != null) {
			mIndexHomeBuilder.destroyViews(null);
			mIndexHomeBuilder = null;
		}

		// These are emptied before initViewPager, which then assigns fresh lists to both fields.
		mIndexPageItems.clear();
		pageList.clear();
		mCategoryList = CategoryUtil.getMyCategoryList(mContext);
		initViewPager();

		// An empty category list leaves no page to show, so nothing is loaded.
		if (!mIndexPageItems.isEmpty()) {
			refreshPageData(mIndexPageItems.get(0));
		}
	}

	/**
	 * 切换主页面
	 * 
	 * @param id
	 *            选中频道的targetId
	 */
	public void changeIndexPage(int id) {
		// tempPosition is a field that the delayed Runnable reads when it runs. A second call
		// within 400 ms therefore retargets any jump still pending. If no item matches the id, the
		// call does nothing.
		int position = 0;
		for (IndexPageItem item : mIndexPageItems) {
			if (id == item.getTargetId())
				break;
			++position;
		}
		if (position >= mIndexPageItems.size())
			return;
		tempPosition = position;
		int currPosition = mViewPager.getCurrentItem();
		// No jump is posted when the page is already showing, so the current page is not reloaded.
		if (tempPosition != currPosition) {
			try {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Jumps without animation. The resulting onPageSelected call refreshes the
						// target page's data.
						mViewPager.setCurrentItem(tempPosition, false);
					}
				}, 400);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The distance the tab strip can scroll: the width of its first child minus its own width plus
	 * its horizontal padding, floored at 0. For example, a child 1200 px wide in a strip 480 px
	 * wide with no padding gives 720.
	 */
	private int getScrollRange() {
		return tabs.getChildCount() > 0 ? Math.max(0, tabs.getChildAt(0).getWidth() - tabs.getWidth() + tabs.getPaddingLeft() + tabs.getPaddingRight())
				: 0;
	}

	private ViewPager.OnPageChangeListener indexPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Wraps the position onto the capped dot row, so with 5 dots, position 6 lights dot 1.
			int index = position % DOT_MAX_COUNT;
			int i = 0;
			// Stops at the first unset dot, and i counts the dots visited so the matching one
			// turns golden.
			for (ImageView dot : dots) {
				if (dot == null)
					break;
				if (i == index) {
					dot.setBackgroundResource(R.drawable.dian2_golden);
				} else {
					dot.setBackgroundResource(R.drawable.dian1_gray);
				}
				i++;
			}

			// The position indexes mIndexPageItems directly because the pages were added to the
			// adapter in that same order.
			IndexPageItem currItem = mIndexPageItems.get(position);
			logE("SSS", "onPageSelected=> pos::" + position + "  name::" + currItem.getName());
			refreshPageData(currItem);
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			if (tabs != null) {
				// Keeps the tab indicator moving in step with the swipe offset.
				tabs.setPosition(position, arg1, arg2);
				IndexPageItem currItem = mIndexPageItems.get(position);
				logE("SSS", "onPageScrolled=> pos::" + position + "  name::" + currItem.getName());
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once a swipe settles, the tab strip is scrolled fully to its start for the first
			// page, fully to its end for the last page, and otherwise so that the current tab's
			// child is in view.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (mViewPager.getCurrentItem() == 0) {
					tabs.scrollTo(0, 0);
				} else if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
					tabs.scrollTo(getScrollRange(), 0);
				} else {
					tabs.scrollToChild(mViewPager.getCurrentItem(), 0);
				}
			}
		}
	};

	/**
	 * Records currItem as the visible page. If the visible page changes, the previous builder is
	 * first told its page is hidden.
	 */
	private void cachePageItem(IndexPageItem currItem) {
		logE("cachePageItem", "curritem->" + currItem.getName() + "  " + currItem.getNewsType());
		if (currentBuilder != null)
			logE("cachePageItem", "currentBuilder->" + currentBuilder.getClass().getSimpleName());
		if (currentPageItem != null)
			logE("cachePageItem", "currentPageItem->" + currentPageItem.getName() + "  " + currentPageItem.getNewsType());

		// The comparison is by reference, so selecting the same item again sends no onPageHide.
		if (currItem != currentPageItem) {
			if (currentBuilder != null && currentPageItem != null)
				currentBuilder.onPageHide(currentPageItem.getName());

			currentPageItem = currItem;
		}
	}

	/**
	 * Must run after cachePageItem, so that the hide for the old page comes before this show.
	 */
	private void cacheBuilder(PandaBaseBuilder builder, String pageName) {

		currentBuilder = builder;
		builder.onPageShow(pageName);

		logE("pageShow", "builder->" + builder.getClass().getName());
		logE("pageShow", "currentBuilder->" + currentBuilder.getClass().getName());
		logE("pageShow", "pageName->" + pageName);
	}

	/**
	 * Updates the title, records the page and lets the matching builder load it. The builder is
	 * created on first use and stored in its field.
	 */
	private void refreshPageData(IndexPageItem currItem) {
		/**
		 * Menu添加按钮切换为可用或不可用
		 */
		mListener.showAddMenu(false);

		titleName.setText(String.valueOf(currItem.getName()));
		titleEnName.setText(String.valueOf(currItem.getEnName()));

		cachePageItem(currItem);

		logE("refreshPageData", "channel::" + currItem.getName() + " : " + currItem.getNewsType());

		switch (currItem.getNewsType()) {

		case CategoryItem.Channel.C_HOME:
			// The home builder binds its page once when created, and later visits only call
			// initData.
			if (mIndexHomeBuilder == null) {
				mIndexHomeBuilder = new IndexHomeBuilder(mContext, mListener, currItem.getProgramJsonData());
				mIndexHomeBuilder.initViews(currItem.getPage());
			}
			mIndexHomeBuilder.initData();
			cacheBuilder(mIndexHomeBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_FOUCE:
		case CategoryItem.Channel.NEWS_LIST:
			// Both channel types share this one builder, and setUrl points it at the current
			// item's data source before initData.
			if (mIndexGuoneiBuilder == null) {
				mIndexGuoneiBuilder = new IndexCommonBuilder(mContext, mListener, currItem.getProgramJsonData(), false);
			} else {
				mIndexGuoneiBuilder.setUrl(currItem.getProgramJsonData());
			}
			mIndexGuoneiBuilder.initData(currItem.getPage());
			cacheBuilder(mIndexGuoneiBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_ATLAS:
			if (mPicsBuilder == null) {
				mPicsBuilder = new PicsBuilder(mContext, mListener, currItem.getProgramJsonData());
			}
			mPicsBuilder.initData(currItem.getPage());
			cacheBuilder(mPicsBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_VIDEOS:
			if (mIndexVideosBuilder == null) {
				mIndexVideosBuilder = new IndexVideoBuilder(mContext, mListener, currItem.getProgramJsonData());
			} else {
				mIndexVideosBuilder.setUrl(currItem.getProgramJsonData());
			}
			mIndexVideosBuilder.initData(currItem.getPage());
			cacheBuilder(mIndexVideosBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_LIVE:
			if (mLiveBuilder == null) {
				mLiveBuilder = new LiveBuilder(mContext, mListener, currItem.getProgramJsonData());
			}
			mLiveBuilder.initData(currItem.getPage());
			cacheBuilder(mLiveBuilder, currItem.getName());
			break;

		case CategoryItem.Channel.C_SPECIAL_ZT:
			if (mSpecialBuilder == null) {
				mSpecialBuilder = new SpecialBuilder(mContext, mListener, currItem.getProgramJsonData());
			}
			mSpecialBuilder.initData(currItem.getPage());

			cacheBuilder(mSpecialBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_QUES:
			if (mWenbaBuilder == null) {
				mWenbaBuilder = new WenbaBuilder(mContext, mListener, currItem.getProgramJsonData());
				mWenbaBuilder.initViews(currItem.getPage());
			}
			mWenbaBuilder.initData();

			cacheBuilder(mWenbaBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_INTERACT:
			if (mInteractionBuilder == null) {
				mInteractionBuilder = new InteractionBuilder(mContext, mListener, currItem.getProgramJsonData());
			}
			mInteractionBuilder.initData(currItem.getPage());
			cacheBuilder(mInteractionBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_SPECIAL_ZL:
			/**
			 * Menu添加按钮切换为可用或不可用
			 */
			mListener.showAddMenu(true);

			if (mSpecialZLBuilder == null) {
				mSpecialZLBuilder = new SpecialAuthorBuilder(mContext, mListener, currItem.getProgramJsonData());
			}
			mSpecialZLBuilder.initData(currItem.getPage());
			cacheBuilder(mSpecialZLBuilder, currItem.getName());
			break;
		case CategoryItem.Channel.C_SUBSCRIBE:
			// Unlike the other builders, this one is created without the item's program data and
			// gets only the page.
			if (mRssBuilder == null) {
				mRssBuilder = new MyRSSBuilder(mContext, mListener);
			}
			mRssBuilder.initData(currItem.getPage());
			cacheBuilder(mRssBuilder, currItem.getName());
			break;
		}
	}
}
