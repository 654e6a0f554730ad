/*
 * Binds news specials into rows that show a title, the first image, a publish time and a comment
 * count. getView reuses rows through a Holder kept in the view tag and takes the first entry of
 * the semicolon-separated image field. It sizes that image to full screen width at a fixed ratio,
 * using a height computed once and held in a static field shared by all instances. The list can be
 * swapped through the notifyDataSetChanged overload.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.common.PandaSpecial;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;
import com.welmenia.goldpanda.utils.TimeUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class IndexSpecialListAdapter extends BaseAdapter {

    private final String TAG = "IndexSpecialListAdapter";
    private Context context;
    private List<PandaSpecial> mItems;

    public IndexSpecialListAdapter(Context context, List<PandaSpecial> mItems) {
        LogUtil.d(TAG, "new IndexSpecialListAdapter");
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_index_special, null);
            holder = new Holder();
            holder.pic = (ImageView) convertView.findViewById(R.id.index_special_img);
            holder.title = (TextView) convertView.findViewById(R.id.index_special_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_pu_time);
            holder.commnet = (TextView) convertView.findViewById(R.id.tv_pu_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PandaSpecial item = mItems.get(position);
        holder.title.setText(String.valueOf(item.getNewsTitle()));
        // Cancelling any pending load and clearing the drawable first keeps a recycled row from
        // showing the previous item's picture, including when this item has no image or pictures
        // are disabled.
        ImageLoader.getInstance().cancelDisplayTask(holder.pic);
        holder.pic.setImageDrawable(null);
        if (!TextUtils.isEmpty(item.getNewsImage())) {
            // Only the first of the semicolon-separated URLs is shown, so "a.jpg;b.jpg" loads
            // a.jpg. A value of just ";" splits to an empty array, which is why the length is
            // checked before loading.
            String[] img = item.getNewsImage().split(";");
            if (img.length > 0) {
                if (NetworkUtil.showPic(context)) {
                    ImageLoader.getInstance().displayImage(img[0], holder.pic,
                            PandaBaseBuilder.displayImageOptions);
                }

                ViewGroup.LayoutParams lp = holder.pic.getLayoutParams();
                // The height is computed on the first bind that has an image and is reused
                // afterwards. A 1080-pixel-wide screen gives 1080 * 562 / 750 = 809 after integer
                // division.
                if (imgHeight == 0) {
                    // full screen width at a 750:562 aspect ratio
                    int imgWidth = ScreenUtils.getScreenWidth(context);
                    imgHeight = imgWidth * 562 / 750;
                }
                // The height is applied even when pictures are disabled, so the empty image still
                // keeps its space in the row.
                lp.height = imgHeight;
            }
        }

        holder.time.setText(TimeUtil.time2befor(item.getPubTime()));
        holder.commnet.setText(String.valueOf(item.getCommontcount()));
        return convertView;
    }

    /**
     * Static, so the value persists across adapter instances for the life of the process. A value
     * of 0 means it has not been computed yet.
     */
    private static int imgHeight = 0;

    /**
     * Replaces the backing list reference and then refreshes. The new list must not be null, since
     * getCount calls size on it.
     */
    public void notifyDataSetChanged(List<PandaSpecial> mItems) {
        this.mItems = mItems;
        super.notifyDataSetChanged();
    }

    private static class Holder {
        TextView title;
        ImageView pic;
        TextView time;
        TextView commnet;
    }
}
