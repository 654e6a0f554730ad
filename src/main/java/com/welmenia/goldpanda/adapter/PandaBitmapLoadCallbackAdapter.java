/*
 * All four callbacks of an xUtils CommonCallback for a Drawable have empty bodies, so a subclass
 * that overrides none of them receives the load results and drops them.
 */
package com.welmenia.goldpanda.adapter;

import android.graphics.drawable.Drawable;

import org.xutils.common.Callback;

/**
 * x.image().bind 的回调, 各方法默认不做事, 子类只重写需要的
 */
public class PandaBitmapLoadCallbackAdapter implements Callback.CommonCallback<Drawable> {

	@Override
	public void onSuccess(Drawable result) {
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
}
