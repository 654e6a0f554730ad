/*
 * Detects the soft keyboard during measurement by comparing the visible window frame with the root
 * view's height. When the keyboard appears, the layout hides the tool layout and, after 200 ms,
 * selects row 100 of the bound list. The isShowing flag makes each shown or hidden change act only
 * once. setListView and setToolLayout must be called first, or the null access is caught and
 * printed.
 */
package com.welmenia.goldpanda.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welmenia.goldpanda.utils.LogUtil;

public class PandaInputLayout extends RelativeLayout {

	private ListView mListView;
	private int lastHeight = 0;
	private boolean isShowing = false;
	/**
	 * This Handler is bound to the looper of the thread that builds the view, and that looper runs
	 * the delayed selection.
	 */
	private Handler mHandler = new Handler() {
	};
	private ViewGroup toolLayout;
	private Context mContext;

	public PandaInputLayout(Context context) {
		this(context, null);
	}

	public PandaInputLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PandaInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 初始化时，绑定ListView
	 * 
	 * @param mListView
	 */
	public void setListView(ListView mListView) {
		this.mListView = mListView;
	}

	/**
	 * 初始化时，绑定工具栏layout
	 * 
	 * @param toolLayout
	 */
	public void setToolLayout(ViewGroup toolLayout) {
		this.toolLayout = toolLayout;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Rect r = new Rect();
			getWindowVisibleDisplayFrame(r);
			int totalHeight = getRootView().getHeight();
			int nowHeight = (r.bottom - r.top);
			LogUtil.d("InputLayout", "totalHeight:" + totalHeight
					+ ", nowHeight:" + nowHeight);

			// 可见高度明显小于总高度，视为软键盘显示了
			if (totalHeight - nowHeight > totalHeight / 4) {
				// super.onMeasure runs before any early return, because a measure pass must always
				// set a size.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (isShowing) {
					return;
				}
				isShowing = true;
				LogUtil.d("InputLayout", "显示*****" + "nowHeight:" + nowHeight);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.setSelection(100);
					}
				}, 200);
				if (toolLayout.getVisibility() == View.VISIBLE) {
					toolLayout.setVisibility(View.GONE);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (!isShowing) {
					return;
				}
				isShowing = false;
				LogUtil.d("InputLayout", "隐藏*****" + "nowHeight:" + nowHeight);
			}
			lastHeight = nowHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
