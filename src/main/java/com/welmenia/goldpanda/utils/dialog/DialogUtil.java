/*
 * Builds dialogs on the PandaDialog style without showing them; the caller calls show(). The
 * confirm dialog takes all its content from a DialogParam, while the bottom dialog docks a view
 * supplied by the caller at full width along the bottom edge.
 */
package com.welmenia.goldpanda.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmenia.goldpanda.R;

/**
 * 对话框: the confirm dialog (a message with 取消 and 确定) and a dialog that shows a view at the
 * bottom of the screen on a clear background.
 */
public class DialogUtil {

	public static Dialog createConfirmDialog(DialogParam param) {
		Dialog dialog = new Dialog(param.getContext(), R.style.PandaDialog);
		View view = LayoutInflater.from(param.getContext()).inflate(R.layout.panda_confirm_dialog, null);
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(param.getMessage());
		// The listeners are attached as they are and the buttons do not dismiss the dialog
		// themselves, so each listener must dismiss it; a null listener leaves the button doing
		// nothing.
		view.findViewById(R.id.btn_dialog_ok).setOnClickListener(param.getOkBtnClickListener());
		view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(param.getCancelBtnClickListener());
		dialog.setContentView(view);
		dialog.setCancelable(param.isCancelable());
		// One flag controls both Back and a touch outside.
		dialog.setCanceledOnTouchOutside(param.isCancelable());
		return dialog;
	}

	public static Dialog createBottomDialogTrans(View view, Context context) {
		Dialog dialog = new Dialog(context, R.style.PandaDialog);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// A transparent window background leaves only the view's own drawing visible, with no
		// dialog frame behind it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The content's MATCH_PARENT only fills the window, so the window itself is also widened
		// to full width.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return dialog;
	}
}
