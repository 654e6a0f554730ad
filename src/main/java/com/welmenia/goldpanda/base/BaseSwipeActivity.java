package com.welmenia.goldpanda.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.goldpanda.view.SlideFinishLayout;

/**
 * Base of generation A's screens: the BaseActivity API, with the content laid in a
 * SlideFinishLayout so that a swipe to the right closes the screen like Back.
 */
public class BaseSwipeActivity extends BaseActivity {

	/** false keeps the content as it is, without swipe to close */
	protected boolean swipeFinishEnable = true;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		if (!swipeFinishEnable) {
			super.setContentView(view);
			return;
		}
		SlideFinishLayout slideLayout = new SlideFinishLayout(this);
		slideLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		slideLayout.setSlidingDirection(1);
		slideLayout.setOnSildingFinishListener(new SlideFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish(int slidingDirection) {
				if (slidingDirection == 2) {
					onBackPressed();
				}
			}
		});
		super.setContentView(slideLayout);
	}

	@Override
	public void onBackPressed() {
		if (useSupperBackSta) {
			clickEventStatistical("back");
		}
		super.onBackPressed();
	}
}
