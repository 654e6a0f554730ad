/*
 * A bottom sheet built entirely in code. builder() creates a vertical list holding just a cancel
 * row and wraps it in a dialog; addSheetItem inserts each option above cancel, and show() displays
 * it. builder() must run first, because every other method uses the dialog and list it creates.
 * Tapping any row dismisses the dialog.
 */
package com.welmenia.goldpanda.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;

/**
 * 底部弹出的选项菜单：每个选项一行，最下面一行是"取消"。
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        /**
         * @param which 选项的序号，从1开始
         */
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * The hex strings are parsed by Color.parseColor in newItem.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Uses the platform's own cancel text, so it follows the device language.
        TextView cancel = newItem(context.getString(android.R.string.cancel), "#333333");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in builder(), before any click can reach this.
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog = new Dialog(context, R.style.Custom_share_Dialog);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width so the sheet spans the screen at the bottom.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // 选项排在"取消"之前
        final int which = content.getChildCount();
        // A null colour falls back to Blue.
        TextView item = newItem(name, (color == null ? SheetItemColor.Blue : color).getColor());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The listener runs after the dialog has been dismissed.
                    listener.onClick(which);
                }
            }
        });
        // Example: the first item sees 1 child (cancel), so which is 1 and it goes in at index 0;
        // the second sees 2, so which is 2 at index 1. which is therefore the item's 1-based
        // position, and cancel stays last.
        content.addView(item, which - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newItem(String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        // The size is in sp, the default unit of setTextSize.
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        // A 48dp row height converted to pixels, truncated rather than rounded.
        int h = (int) (48 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return tv;
    }
}
