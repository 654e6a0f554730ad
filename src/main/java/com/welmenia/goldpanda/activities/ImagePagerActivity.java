/*
 * Adapts the launch intent for the parent image browser: the image array and start position it
 * received are copied into the "images" and "init_position" extras before the parent's onCreate
 * runs.
 */
package com.welmenia.goldpanda.activities;

import android.content.Intent;
import android.os.Bundle;

import com.welmenia.goldpanda.basemedia.activity.ImageDetailBrowserActivity;
import com.welmenia.goldpanda.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 大图浏览: 即 ImageDetailBrowserActivity, 把文章页传来的图片数组 (Constants.Extra.IMAGES) 和位置
 * (IMAGE_POSITION) 换成它读的 "images" 和 "init_position"
 */
public class ImagePagerActivity extends ImageDetailBrowserActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String[] images = intent.getStringArrayExtra(Constants.Extra.IMAGES);
		// A missing array becomes an empty list, so "images" is never null.
		intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(images == null ? new String[0] : images)));
		// With no position passed, this defaults to 0, which is the first image.
		intent.putExtra("init_position", intent.getIntExtra(Constants.Extra.IMAGE_POSITION, 0));
		super.onCreate(savedInstanceState);
	}
}
