/*
 * Shows a vote-style interaction parsed from the "INTERACTION_JSON" intent extra, fills the same
 * header views as the survey screen, and posts a getVote request whose callbacks leave the screen
 * unchanged. initComponent binds the bottom tabs and, 500 ms later, measures the pager to set the
 * shared item height mHeight. initViewPager splits the user's category list into pages of ten grid
 * items, with a dot row marking the current page. It reads mHeight when it builds the adapters, so
 * the measurement has to finish before it runs.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.adapter.DragAdapter;
import com.welmenia.goldpanda.adapter.IndexMenuPageAdapter;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.entity.CategoryItem;
import com.welmenia.goldpanda.framework.DragGridView;
import com.welmenia.goldpanda.framework.NoScrollViewPager;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.http.response.common.PandaInteraction;
import com.welmenia.goldpanda.utils.CategoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InteractionVoteActivity extends BaseSwipeActivity {
	private TextView tvTitle, tvDesc, tvTime, tvRule;
	private PandaInteraction mData;
	private ImageView pic;

	@Override
	protected void initTitlebar() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_vote);
		String dataJson = getIntent().getStringExtra("INTERACTION_JSON");
		mData = JSON.parseObject(dataJson, PandaInteraction.class);
		super.init(false);

		// These views are the fields assigned in initComponent, so they must already be set by the
		// time these lines run.
		tvTitle.setText(String.valueOf(mData.getNewsTitle()));
		tvDesc.setText(String.valueOf(mData.getNewsTitle()));
		tvTime.setText(String.valueOf(mData.getPubTime()));
		tvRule.setText(Html.fromHtml(mData.getRule()));
		x.image().bind(pic, mData.getNewsImage(), PandaBaseBuilder.imageOptions);
		getVoteDetail();
	}

	private AccountInfo info;

	/**
	 * Posts getVote with mData's id as voteId. A token is added only when info is non-null.
	 */
	private void getVoteDetail() {
		RequestParams params = new RequestParams("http://api.example:2115/rest/");
		params.addBodyParameter("method", "getVote");
		if (info != null) {
			params.addBodyParameter("token", info.getToken());
		}
		params.addBodyParameter("voteId", String.valueOf(mData.getId()));

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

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

	@Override
	protected void initComponent() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDesc = (TextView) findViewById(R.id.tv_abstract);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		pic = (ImageView) findViewById(R.id.img_interaction);
		findViewById(R.id.bottom_tab_1).setOnClickListener(this);
		findViewById(R.id.bottom_tab_2).setOnClickListener(this);
		findViewById(R.id.bottom_tab_3).setOnClickListener(this);
		findViewById(R.id.bottom_tab_4).setOnClickListener(this);

		mViewPager = (NoScrollViewPager) findViewById(R.id.vp_panda_vote);
		// Measure the pager once it has been laid out
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If the pager is still unmeasured after 500 ms its height is 0, and mHeight keeps
				// its previous value. Example: height 800 and gap 10 give mHeight 760.
				int height = mViewPager.getHeight();
				if (height > 0) {
					int gap = getResources().getDimensionPixelSize(R.dimen.panda_menu_item_gap);
					mHeight = height - gap * 4;
				}
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		// Returns early, so going back is not recorded. With no default case, any other id records
		// a null name.
		case R.id.bottom_tab_1:
			super.onBackPressed();
			return;
		case R.id.bottom_tab_2:
			showToast("分享");
			str = "share";
			break;
		case R.id.bottom_tab_3:
			showToast("评论");
			str = "comment";
			break;
		case R.id.bottom_tab_4:
			showToast("字体");
			str = "font";
			break;
		}
		clickEventStatistical(str);
	}

	private NoScrollViewPager mViewPager;
	private ImageView[] dots;
	private LinearLayout pageDotLayout;
	/**
	 * Static, so it is shared by every instance and survives between screens; it starts at 0 until
	 * a measurement succeeds.
	 */
	private static int mHeight = 0;

	private List<View> pageList = new ArrayList<>();
	private DragGridView[] gridViews;

	/**
	 * Removes only the first item that is the focus channel or named "home", then appends an "Add"
	 * item with id -1. Pages hold ten items, so the page count is count divided by ten, rounded
	 * up. Example: 23 items give 3 pages, and the last page holds indices 20 to 22.
	 */
	private void initViewPager() {
		List<CategoryItem> myAllList = CategoryUtil.getMyCategoryList(this);
		for (CategoryItem item : myAllList) {
			if (item.getNewsType() == CategoryItem.Channel.C_FOUCE || "home".equals(item.getProgramEnName().toLowerCase())) {
				myAllList.remove(item);
				break;
			}
		}

		CategoryItem addItem = new CategoryItem();
		addItem.setProgramId(-1);
		addItem.setProgramName("添加");
		addItem.setProgramEnName("Add");
		myAllList.add(addItem);

		// Ten items per page
		int count = myAllList.size();
		int pageCount = 0;
		if (count % 10 == 0) {
			pageCount = count / 10;
		} else {
			pageCount = count / 10 + 1;
		}
		gridViews = new DragGridView[pageCount];
		dots = new ImageView[pageCount];
		pageDotLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(this);
			// The first dot starts red to match the pager's initial page 0.
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.panda_circle_red);
			} else {

				dot.setBackgroundResource(R.drawable.panda_circle_gray);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int size = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_size);
			int gap = getResources().getDimensionPixelSize(R.dimen.panda_viewpage_dot_gap_size);
			lp.width = size;
			lp.height = size;
			// Half the gap on each side leaves a full gap between neighbouring dots.
			lp.setMargins(gap / 2, 0, gap / 2, 0);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			pageDotLayout.addView(dot);

			View page = LayoutInflater.from(this).inflate(R.layout.menu_common_page, null);
			List<CategoryItem> mList = new ArrayList<>();
			List<CategoryItem> dataList = new ArrayList<>();
			DragGridView mDragGridView = (DragGridView) page.findViewById(R.id.dragGridView);
			gridViews[i] = mDragGridView;
			for (int j = 0; j < 10; j++) {
				int index = i * 10 + j;
				// Stops filling this page once the flat index passes the list's end, so the last
				// page may hold fewer than ten items.
				if (index >= myAllList.size()) {
					break;
				}
				try {
					dataList.add(myAllList.get(index));
				} catch (Exception e) {
					break;
				}
			}

			// Each page's adapter gets the mHeight value current at this moment.
			DragAdapter mDragAdapter = new DragAdapter(this, dataList, mHeight);
			mDragGridView.setAdapter(mDragAdapter);
			// Each listener is created with its page number so clicks can be tied to a page.
			mDragGridView.setOnItemClickListener(new MenuItemClickListener(i));
			pageList.add(page);
		}

		mViewPager.setAdapter(new IndexMenuPageAdapter(this, pageList));
		mViewPager.setOnPageChangeListener(menuPageChangeListener);
	}

	private ViewPager.OnPageChangeListener menuPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			int c = 0;
			for (ImageView dot : dots) {
				if (c == position) {
					dot.setBackgroundResource(R.drawable.panda_circle_red);
				} else {
					dot.setBackgroundResource(R.drawable.panda_circle_gray);
				}
				c++;
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

	};

	/**
	 * Returns the grid built for that page; gridViews is null until initViewPager has run.
	 */
	private DragGridView getGridViews(int index) {
		return gridViews[index];
	}

	/**
	 * Holds the page index it was created with.
	 */
	private class MenuItemClickListener implements AdapterView.OnItemClickListener {
		private int index;

		public MenuItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

	}

}
