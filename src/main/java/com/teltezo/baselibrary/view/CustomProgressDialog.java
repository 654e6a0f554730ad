/*
 * Builds a centred dialog from the custom_progress_dialog layout, using the library's default
 * progress style or a theme passed in by the caller, with an optional message under it.
 */
package com.teltezo.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.R;

public class CustomProgressDialog extends Dialog{

    public CustomProgressDialog(Context context, String strMessage) {
        this(context, R.style.custom_progress_dialog, strMessage);
    }

    public CustomProgressDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(R.layout.custom_progress_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvMsg = (TextView)this.findViewById(R.id.prograss_dlg_msg);
        if (tvMsg != null) {
            // A null message hides the label with GONE so it takes up no space; any non-null
            // string is shown in it.
            tvMsg.setVisibility(strMessage != null ? View.VISIBLE : View.GONE);
            tvMsg.setText(strMessage);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    }
}
