package com.teltezo.baselibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Message dialogs. Type 2 asks (OK and Cancel), type 3 tells (OK only). The dialog is closed only by
 * a button, and the callback gets which one (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
 */
public class CustomeDialog {

    public static final int TYPE_CONFIRM = 2;

    public static AlertDialog createDialogByType(Context context, int type, String title, String msg, final DialogCallBack callBack) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.dialogToDo(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (type == TYPE_CONFIRM) {
            builder.setNegativeButton(android.R.string.cancel, listener);
        }
        return builder.show();
    }

    public interface DialogCallBack {
        void dialogToDo(int whichButton);
    }
}
