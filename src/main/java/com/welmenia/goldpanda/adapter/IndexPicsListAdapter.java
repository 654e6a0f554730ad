/*
 * Binds a list of picture posts to one row layout, showing a title, favourite count, comment count
 * and one image per row. Rows are reused through a holder stored in the view's tag, and the image
 * height is set from the screen width.
 */
package com.welmenia.goldpanda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.common.PandaPics;
import com.welmenia.goldpanda.utils.LogUtil;
import com.welmenia.goldpanda.utils.NetworkUtil;
import com.welmenia.goldpanda.utils.ScreenUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class IndexPicsListAdapter extends BaseAdapter {
    private final String TAG = "IndexPicsListAdapter";
    private Context context;
    private List<PandaPics> mItems;
    /**
     * Static, so it is computed once and then shared by every instance. Zero means it has not been
     * computed yet.
     */
    private static int imgHeight=0;

    public IndexPicsListAdapter(Context context, List<PandaPics> items) {
        LogUtil.d(TAG, "new IndexPicsListAdapter");
        this.context = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A new row gets its holder filled once. A recycled row takes it back from the tag, since
        // there is only one row type.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_index_pics, null);

            holder = new Holder();
            holder.pic = (ImageView) convertView.findViewById(R.id.index_pics_img);
            holder.title = (TextView) convertView.findViewById(R.id.index_pics_title);
            holder.Favoritecout = (TextView) convertView.findViewById(R.id.tvFavoritecout);
            holder.Commontcount = (TextView) convertView.findViewById(R.id.tvCommontcount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PandaPics item = mItems.get(position);
        holder.title.setText(String.valueOf(item.getNewsTitle()));
        holder.Favoritecout.setText(String.valueOf(item.getFavoritecount()));
        holder.Commontcount.setText(String.valueOf(item.getCommontcount()));

        if (NetworkUtil.showPic(context))
            ImageLoader.getInstance().displayImage(item.getNewsImage(), holder.pic,
                    PandaBaseBuilder.displayImageOptions);
        else {
            // With pictures turned off, the pending load is cancelled and the image is cleared, so
            // a reused row does not keep the previous picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            holder.pic.setImageDrawable(null);
        }

        ViewGroup.LayoutParams lp = holder.pic.getLayoutParams();
        if(imgHeight==0){
            // The height keeps the image at 571:730 of its width. Example: a 1080 px screen with a
            // 10 px gap gives 1060 * 571 / 730 = 829 px.
            int imgWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.gap_min)*2;
            imgHeight = imgWidth * 571 / 730;
        }
        lp.height = imgHeight;

        return convertView;
    }

    /**
     * Swaps in the given list, then asks the list view to redraw.
     */
    public void notifyDataSetChanged(List<PandaPics> items) {
        this.mItems = items;
        super.notifyDataSetChanged();
    }

    private static class Holder {
        ImageView pic;
        TextView title;
        TextView Favoritecout;
        TextView Commontcount;
    }

}
