/*
 * Binds article rows and, in timeline mode, fills each row's left column with a newly built time
 * marker showing hour and day, with connector lines above and below. Whether a row shows its day
 * label or a time icon depends on how its publish time compares with its neighbours in the shared
 * list. The comparison is by calendar day in the default time zone. The list passed in must be the
 * adapter's own list, so that the positions given to onBindViewHolderItem point at the same items.
 * Outside timeline mode, only items whose list_show_type is left_img are claimed, and no marker is
 * added.
 */
package com.welmenia.goldpanda.special.timedelegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.basemedia.delegate.ArticleAdapterDelegate;
import com.welmenia.goldpanda.special.view.CustomSpecialItemTime;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.bean.BaseMediaItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*文章适配器代理*/
public class TimeArticleAdapterDelegate extends ArticleAdapterDelegate {

    /**
     * True selects timeline mode, which claims every item and builds the time marker on each bind.
     */
    private boolean isTime;


    /**
     * Read at position - 1 and position + 1 to get the neighbours' publish times, so it must hold
     * the same items, in the same order, as the adapter.
     */
    private List<BaseMediaItem> datas;

    /**
     * Holds only the marker built by the most recent bind; each bind overwrites it.
     */
    private CustomSpecialItemTime customSpecialItemTime;

    /**
     * These formatters are reused on every bind: HH:mm and MM-dd fill the two labels, and
     * yyyy-MM-dd is used only by isSameDay.
     */
    private SimpleDateFormat hhmmForamt = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private SimpleDateFormat mmddForamt = new SimpleDateFormat("MM-dd", Locale.getDefault());

    private SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public TimeArticleAdapterDelegate(Context context, int viewType, boolean isTime, List<BaseMediaItem> datas) {
        super(context, viewType);
        this.isTime = isTime;
        this.datas = datas;
    }


    @Override
    public boolean isForViewTypeItem(BaseMediaItem item) {
        // 时间线模式下处理所有 item，否则只处理左图模式的 item
        return isTime || (TextUtils.equals(item.getList_show_type(), "left_img"));
    }

    @Override
    public void onCreateView(CommViewHolder viewHolder) {
        super.onCreateView(viewHolder);


    }

    @Override
    public void onBindViewHolderItem(@NonNull BaseMediaItem item, int position, @NonNull CommViewHolder holder) {
        // The base binding runs first, so the article content is filled before the left column is
        // rebuilt.
        super.onBindViewHolderItem(item, position, holder);

        //时间线左侧的布局
        ViewGroup left = (ViewGroup) holder.getView(R.id.item_media_list_article_left);

        // 格式化好时间（ 时:分 月-日 ）
        String formatHHMM = "";
        String formatMMDD = "";
        // A publish time of zero or less leaves both labels empty instead of formatting the epoch.
        if (item.getPtime() > 0) {
            formatHHMM = hhmmForamt.format(new Date(item.getPtime()));
            formatMMDD = mmddForamt.format(new Date(item.getPtime()));
        }
        if (isTime) {

            //添加自定义的时间线视图
            customSpecialItemTime = new CustomSpecialItemTime(getContext());
            // Every bind creates a new marker, so the old one has to be removed first or recycled
            // rows would pile up several markers.
            left.removeAllViews();
            left.addView(customSpecialItemTime);

            customSpecialItemTime.hour.setText(formatHHMM);
            customSpecialItemTime.day.setText(formatMMDD);
            // This icon sits above the hour on rows that continue a day. Rows that start a day set
            // nulls instead, which clears any icon left on a recycled view.
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_time);
            if (position == 0) {
                // With one item there is no next row, and this check keeps datas.get(1) from being
                // called.
                if (datas.size() == 1) {
                    customSpecialItemTime.line_bottom.setVisibility(View.INVISIBLE);
                } else {
                    BaseMediaItem item1 = datas.get(position + 1);
                    if (isSameDay(item1.getPtime(), item.getPtime())) {
                        customSpecialItemTime.line_bottom.setVisibility(View.VISIBLE);
                    } else {
                        customSpecialItemTime.line_bottom.setVisibility(View.VISIBLE);
                    }
                }
                customSpecialItemTime.line_top.setVisibility(View.INVISIBLE);
                customSpecialItemTime.day.setVisibility(View.VISIBLE);
                customSpecialItemTime.hour.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            } else if (position == datas.size() - 1) {
                // On the last row the bottom line is hidden. If the previous item has the same
                // date, the day label is hidden and the icon is shown; otherwise the row starts a
                // new day and shows its date.
                customSpecialItemTime.line_bottom.setVisibility(View.INVISIBLE);
                BaseMediaItem item2 = datas.get(position - 1);
                if (isSameDay(item2.getPtime(), item.getPtime())) {
                    customSpecialItemTime.line_top.setVisibility(View.VISIBLE);
                    customSpecialItemTime.day.setVisibility(View.GONE);
                    customSpecialItemTime.hour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    customSpecialItemTime.line_top.setVisibility(View.VISIBLE);
                    customSpecialItemTime.day.setVisibility(View.VISIBLE);
                    customSpecialItemTime.hour.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                // Middle rows have both neighbours, so both lines end up visible. Only the
                // comparison with the previous item decides between day label and icon. For
                // example, items at 14:00 and 09:30 on one date give a dated row followed by an
                // icon row.
                BaseMediaItem item3 = datas.get(position - 1);
                BaseMediaItem item4 = datas.get(position + 1);

                if (isSameDay(item.getPtime(), item4.getPtime())) {
                    customSpecialItemTime.line_bottom.setVisibility(View.VISIBLE);
                } else {
                    customSpecialItemTime.line_bottom.setVisibility(View.VISIBLE);
                }

                if (isSameDay(item.getPtime(), item3.getPtime())) {
                    customSpecialItemTime.line_top.setVisibility(View.VISIBLE);
                    customSpecialItemTime.day.setVisibility(View.GONE);
                    customSpecialItemTime.hour.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    customSpecialItemTime.line_top.setVisibility(View.VISIBLE);
                    customSpecialItemTime.day.setVisibility(View.VISIBLE);
                    customSpecialItemTime.hour.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
        }
    }

    /**
     * Compares two epoch-millisecond times by their formatted yyyy-MM-dd strings in the default
     * time zone. So 23:59 and 00:01 the next morning count as different days, even though they are
     * two minutes apart.
     */
    private boolean isSameDay(long ptime1, long ptime2) {
        String time1 = yyyyMMddFormat.format(new Date(ptime1));
        String time2 = yyyyMMddFormat.format(new Date(ptime2));
        return TextUtils.equals(time1, time2);
    }
}
