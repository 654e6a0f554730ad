package com.welmenia.goldpanda.utils.dialog;

import android.content.Context;
import android.view.View;

/**
 * What a confirm dialog shows: its message, whether Back or a touch outside may close it, and
 * the listeners of its two buttons.
 */
public class DialogParam {

	private Context context;
	private String message;
	private boolean cancelable;
	private View.OnClickListener okBtnClickListener;
	private View.OnClickListener cancelBtnClickListener;

	public DialogParam(Context context, String message, boolean cancelable) {
		this.context = context;
		this.message = message;
		this.cancelable = cancelable;
	}

	public Context getContext() {
		return context;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public View.OnClickListener getOkBtnClickListener() {
		return okBtnClickListener;
	}

	public void setOkBtnClickListener(View.OnClickListener okBtnClickListener) {
		this.okBtnClickListener = okBtnClickListener;
	}

	public View.OnClickListener getCancelBtnClickListener() {
		return cancelBtnClickListener;
	}

	public void setCancelBtnClickListener(View.OnClickListener cancelBtnClickListener) {
		this.cancelBtnClickListener = cancelBtnClickListener;
	}
}
