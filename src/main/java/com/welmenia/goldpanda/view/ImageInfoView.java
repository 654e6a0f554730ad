/*
 * Inflates a layout that holds a single text view into this RelativeLayout and lets callers
 * replace its text; every constructor runs init, which also records the screen width and height.
 */
package com.welmenia.goldpanda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.utils.KScreenUtils;

/**
 * 图片弹框，详细信息
 */

public class ImageInfoView extends RelativeLayout {
	//屏幕宽高
	private int screenHeight ;
	private int screenWidth;
	private int MIN_HEIGHT=200;
	//Y轴上的移动距离
	private int lastY;
	private int offY;
	private Context context;
	private TextView txt;


	public ImageInfoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageInfoView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}

	public ImageInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Screen size is read once, at construction, and nothing in this class updates it
		// afterwards.
		screenHeight = KScreenUtils.getScreenHeight(context);
		screenWidth = KScreenUtils.getScreenWidth(context);
		//加载布局
		View view = inflate(context,R.layout.custom_infotext_view,this);
		// The layout is inflated straight into this view, so findViewById on the returned view
		// finds the child text view.
		txt = (TextView) view.findViewById(R.id.txt);

	}

	/**
	 * Relies on init having run, which each constructor guarantees, so txt is never null here.
	 */
	public void setTxt(String string) {
		txt.setText(string);
	}
}
