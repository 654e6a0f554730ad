package com.welmenia.goldpanda.base;

import com.welmenia.goldpanda.utils.ScreenUtils;

/**
 * Base of generation A's main screen, which hosts fragments: the BaseSwipeActivity API without
 * swipe to close, since its pages scroll sideways.
 */
public class BaseFragmentActivity extends BaseSwipeActivity {

	public BaseFragmentActivity() {
		swipeFinishEnable = false;
	}

	public int getScreenWidth() {
		return ScreenUtils.getScreenWidth(this);
	}
}
