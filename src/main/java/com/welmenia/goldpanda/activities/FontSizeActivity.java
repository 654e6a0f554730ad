/*
 * Lets the user pick one of five font sizes, kept as a float from 1 to 5 under the
 * SETTING_FONT_SIZE preference. The five rows are held in an array whose index is the size minus
 * one, and the second child of each row serves as its selection mark. Each tap on a row moves the
 * mark and saves the new size at once. The done button saves the size again and then goes back.
 */
package com.welmenia.goldpanda.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

public class FontSizeActivity extends BaseSwipeActivity {

	private static final String CURR_TITLE = "字号大小";

	/**
	 * Selected size, from 1 to 5. It is -1 only until onCreate reads the stored preference.
	 */
	private float currFontSize = -1;
	private ViewGroup vg1, vg2, vg3, vg4, vg5;
	/**
	 * Rows in size order, so vgs[size - 1] is the row for a given size. Only initComponent fills
	 * this array.
	 */
	private ViewGroup[] vgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_size);
		super.init(false);

		currFontSize = (float) SharedPreferencesUtil.getParam(FontSizeActivity.this, "SETTING_FONT_SIZE",
				3.0F);
		// Relies on initComponent having already filled vgs. With the default of 3.0F the index is
		// 2, so the third row's mark is shown.
		vgs[(int) currFontSize - 1].getChildAt(1).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		String str = null;
		switch (v.getId()) {
		case R.id.font_size_1:
			setCheckedIcon(1);
			str = "font_size_1";
			break;
		case R.id.font_size_2:
			setCheckedIcon(2);
			str = "font_size_2";
			break;
		case R.id.font_size_3:
			setCheckedIcon(3);
			str = "font_size_3";
			break;
		case R.id.font_size_4:
			setCheckedIcon(4);
			str = "font_size_4";
			break;
		case R.id.font_size_5:
			setCheckedIcon(5);
			str = "font_size_5";
			break;
		case R.id.font_size_done:
			str = "done_back";
			useSupperBackSta = false;
			// 保存字号设置并退出
			SharedPreferencesUtil.setParam(FontSizeActivity.this, "SETTING_FONT_SIZE", currFontSize);
			super.onBackPressed();
			break;
		case R.id.titlebtn_left_act:
			super.onBackPressed();
			// Returns early, so a tap on the title back button is not passed to
			// clickEventStatistical.
			return;
		}
		clickEventStatistical(str);
	}

	private void setCheckedIcon(float size) {
		// Tapping the row that is already chosen changes nothing and skips the save.
		if (size == currFontSize)
			return;
		try {
			// Hides the old mark before showing the new one, so only one row stays marked. For
			// example, moving from size 3 to size 5 hides the mark in vgs[2] and shows the one in
			// vgs[4].
			vgs[(int) currFontSize - 1].getChildAt(1).setVisibility(View.INVISIBLE);
			vgs[(int) size - 1].getChildAt(1).setVisibility(View.VISIBLE);
			currFontSize = (int) size;
			// 保存修改后的字号
			SharedPreferencesUtil.setParam(FontSizeActivity.this, "SETTING_FONT_SIZE", currFontSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initTitlebar() {
		titlebarView = findViewById(R.id.common_titlebar);
		titleTxtCenter = (TextView) titlebarView.findViewById(R.id.titletxt_center_act);
		titleTxtCenter.setText(CURR_TITLE);
		titleTxtCenter.setTextColor(getResources().getColor(R.color.panda_red));
		titlebarView.findViewById(R.id.titlebtn_left_act).setOnClickListener(this);
		titlebarView.findViewById(R.id.titlebtn_right_act).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initComponent() {
		findViewById(R.id.font_size_done).setOnClickListener(this);

		vg1 = (ViewGroup) findViewById(R.id.font_size_1);
		vg2 = (ViewGroup) findViewById(R.id.font_size_2);
		vg3 = (ViewGroup) findViewById(R.id.font_size_3);
		vg4 = (ViewGroup) findViewById(R.id.font_size_4);
		vg5 = (ViewGroup) findViewById(R.id.font_size_5);
		vgs = new ViewGroup[5];
		vgs[0] = vg1;
		vgs[1] = vg2;
		vgs[2] = vg3;
		vgs[3] = vg4;
		vgs[4] = vg5;
		for (ViewGroup vg : vgs) {
			vg.setOnClickListener(this);
		}
	}
}
