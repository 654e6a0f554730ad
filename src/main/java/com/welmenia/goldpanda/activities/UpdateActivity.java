/*
 * Shows the static update_white layout inside the swipe base activity; click handling, title bar
 * and component setup are all left empty.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;

public class UpdateActivity extends BaseSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_white);
		
	}

	@Override
	public void onClick(View v) {}

	@Override
	protected void initTitlebar() {
	}

	@Override
	protected void initComponent() {
	}

}
