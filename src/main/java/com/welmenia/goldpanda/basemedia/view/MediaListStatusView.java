/*
 * Fills one row of status details for a media item: source, publish time, view count, and at most
 * one of the top, live or special badges. Each of the three constructors inflates the same layout
 * into this view. setStatus is then called for each item the row shows.
 */
package com.welmenia.goldpanda.basemedia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.util.TimeUtils;
import com.teltezo.baselibrary.base.MediaItemType;
import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.text.DecimalFormat;

/**
 * 描    述：状态显示 view
 */
public class MediaListStatusView extends LinearLayout {

    TextView from;
    ImageView live;
    ImageView special;
    ImageView top;
    TextView time;
    TextView scanCount;

    public MediaListStatusView(Context context) {
        super(context);
        initView(context);
    }

    public MediaListStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaListStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this LinearLayout and
     * findViewById on this view finds them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_media_list_status, this, true);

        from = (TextView) findViewById(R.id.item_media_list_article_from);
        time = (TextView) findViewById(R.id.item_media_list_article_time);
        live = (ImageView) findViewById(R.id.item_media_list_article_live);
        special = (ImageView) findViewById(R.id.item_media_list_article_special);
        top = (ImageView) findViewById(R.id.item_media_list_article_top);
        scanCount = (TextView) findViewById(R.id.item_media_list_article_scan_count);
    }


    /**
     * Every child's visibility is set on each call, so a reused row keeps no state from its
     * previous item.
     */
    public void setStatus(BaseMediaItem baseMediaItem) {

        from.setText(baseMediaItem.getFrom());
        time.setText(TimeUtils.formatTimeToString(baseMediaItem.getPtime()));

        // A flag containing "t" anywhere overrides the post type: only the top badge shows. The
        // view count still hides for live items, as it does without the flag.
        if (baseMediaItem.getFlag().contains("t")) {
            top.setVisibility(View.VISIBLE);
            live.setVisibility(View.GONE);
            special.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);

            if (baseMediaItem.getPost_type().equals(MediaItemType.LIVE.getType())) {
                scanCount.setVisibility(View.GONE);
            } else {
                scanCount.setVisibility(View.VISIBLE);
            }
        } else {
            top.setVisibility(View.GONE);

            if (baseMediaItem.getPost_type().equals(MediaItemType.SPECIAL.getType())) {
                live.setVisibility(View.GONE);
                special.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the time's space in the row, so the other views stay in place
                // while special items show no time.
                time.setVisibility(View.INVISIBLE);
                scanCount.setVisibility(View.VISIBLE);
            } else {
                if(baseMediaItem.getPost_type().equals(MediaItemType.LIVE.getType())) {
                    live.setVisibility(View.VISIBLE);
                    special.setVisibility(View.GONE);
                    time.setVisibility(View.VISIBLE);
                    scanCount.setVisibility(View.GONE);

                } else {
                    live.setVisibility(View.GONE);
                    special.setVisibility(View.GONE);
                    time.setVisibility(View.VISIBLE);
                    scanCount.setVisibility(View.VISIBLE);
                }
            }
        }


        // scanCount显示
        int count = Integer.parseInt(baseMediaItem.getScan_count());
        // The count is parsed even when its view is hidden, so scan_count must be a decimal
        // integer or setStatus throws NumberFormatException. From 10000 up it is shown in units of
        // 万 with one decimal: 12345 becomes 1.2345, formatted as "1.2万".
        if (count < 10000) {
            scanCount.setText(baseMediaItem.getScan_count());
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            scanCount.setText(df.format((double) count / 10000) + "万");
        }

    }
}
