/*
 * Compound view for one timeline marker. It inflates its layout into itself and exposes the hour
 * and day labels and the top and bottom connector lines as public fields that callers set
 * directly. All three constructors go through initView, so these fields are filled however the
 * view is created.
 */
package com.welmenia.goldpanda.special.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;

public class CustomSpecialItemTime extends RelativeLayout {
    public TextView hour;
    public TextView day;
    public View line_top;
    public View line_bottom;
    private Context context;

    public CustomSpecialItemTime(Context context) {
        super(context);
        initView(context);
    }

    public CustomSpecialItemTime(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomSpecialItemTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true places the layout's children under this RelativeLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_media_list_time_article, this, true);
        hour = findViewById(R.id.special_time_hours);
        line_top = findViewById(R.id.special_time_top);
        line_bottom = findViewById(R.id.special_time_bottom);
        day = findViewById(R.id.special_time_day);

    }
}
