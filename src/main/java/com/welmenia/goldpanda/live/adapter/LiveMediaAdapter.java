/*
 * Binds live-stream items into list rows, each with a thumbnail, a title, a status icon beside the
 * participant count and a formatted start time. The constructor fixes one image width and height
 * from the screen width. createView applies that height to every new row's image view. bindView
 * asks the image loader to resize to the same size, so the picture matches its slot.
 */
package com.welmenia.goldpanda.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.LiveBean;
import com.welmenia.goldpanda.util.TimeUtils;
import com.teltezo.baselibrary.adapter.BaseRvAdapter;
import com.teltezo.baselibrary.base.CommViewHolder;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.utils.KScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

public class LiveMediaAdapter extends BaseRvAdapter<LiveBean> {

    private int imgWidth;
    private int imgHeight;

    public LiveMediaAdapter(Context context, int layoutId, List<LiveBean> datas) {
        super(context, layoutId, datas);
        float screenWidth = KScreenUtils.getScreenWidth(context);
        // The image width is the screen width less 30dp.
        imgWidth = (int) (screenWidth - KScreenUtils.dp2px(context, 30));
        // The height keeps a 148:353 ratio to the width. For example, on a 1080px screen at
        // density 3, 30dp is 90px, so the width is 990 and the height is 990*148/353 = 415.07,
        // truncated to 415.
        imgHeight = (int) (imgWidth * 148 / 353f);
    }

    @Override
    public void createView(CommViewHolder holder) {
        ImageView img = holder.getView(R.id.item_live_img);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Only the height is forced here; the width stays whatever the row layout gives it.
        layoutParams.height = imgHeight;
        img.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(CommViewHolder holder, LiveBean liveBean) {
        ImageView img = holder.getView(R.id.item_live_img);
        TextView scan_count = holder.getView(R.id.item_live_scan_count);
        TextView time = holder.getView(R.id.item_live_time);
        TextView content = holder.getView(R.id.item_live_content);
        String title = liveBean.getTitle();
        content.setText(title + "");

        Drawable liveing = mContext.getResources().getDrawable(R.mipmap.live_icon_live);
        Drawable prevue = mContext.getResources().getDrawable(R.mipmap.live_icon_prevue);
        Drawable review = mContext.getResources().getDrawable(R.mipmap.live_icon_look_back);
        int status = liveBean.getStatus();
        // Status 0, 1 and 2 pick the prevue, live and look-back icons. Any other value sets no
        // icon, so the row keeps whatever drawable it already held.
        if (status == 0) {
            scan_count.setCompoundDrawablesWithIntrinsicBounds(prevue, null, null, null);
        } else if (status == 1) {
            scan_count.setCompoundDrawablesWithIntrinsicBounds(liveing, null, null, null);
        } else if (status == 2) {
            scan_count.setCompoundDrawablesWithIntrinsicBounds(review, null, null, null);
        }
        long access_user_count = liveBean.getAccess_user_count();
        DecimalFormat df = new DecimalFormat("#.0");
        // Counts above 10000 are shown in 万 with one decimal, so 12345 becomes "1.2万人参与". Exactly
        // 10000 stays as "10000人参与".
        scan_count.setText(access_user_count > 10000 ? df.format((double) access_user_count / 10000) + "万人参与" : (access_user_count + "人参与"));
        time.setText(TimeUtils.formatLiveTimeToString(liveBean.getStart_live_time()));
        // A null or empty thumb URL loads the default picture at the same size and crop, so every
        // row's image goes through one path.
        if (!TextUtils.isEmpty(liveBean.getThumb())) {
            KPicassoUtils.get().placeImage(liveBean.getThumb())
                    .resize(imgWidth, imgHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big).into(img);
        } else {
            KPicassoUtils.get().placeImage(R.mipmap.icon_defailt_big)
                    .resize(imgWidth, imgHeight)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_defailt_big)
                    .error(R.mipmap.icon_defailt_big).into(img);
        }
    }
}
