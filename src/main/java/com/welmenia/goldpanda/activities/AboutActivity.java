/*
 * Shows the about screen: a title bar with a fixed title and a back button, plus the current app
 * version. The layout is set before the base init, because the title bar and version views looked
 * up by the init overrides live in activity_about.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;

public class AboutActivity extends BaseSwipeActivity {

	private static final String CURR_TITLE = "关于我们";
	
	private TextView tvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		super.init(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebtn_left_act:
			// The title bar's left button behaves like the system back key.
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView
				.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(
				this);
		// INVISIBLE rather than GONE keeps the button's space in the title bar layout.
		findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initComponent() {
		TextView versionName = (TextView) findViewById(R.id.tv_about_version);
		// getAppVersionName comes from the base activity.
		versionName.setText("当前版本: " + getAppVersionName());
	}

}
