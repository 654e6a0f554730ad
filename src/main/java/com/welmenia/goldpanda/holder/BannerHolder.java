/*
 * Builds and fills one full-width image page for a ConvenientBanner carousel of PandaNews items.
 * createView makes a single ImageView sized to the screen width at a 750:382 ratio and keeps it in
 * a field. UpdateUI later loads one of the item's images into that same view, so createView must
 * run before UpdateUI on each holder.
 */
package com.welmenia.goldpanda.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenia.goldpanda.builder.PandaBaseBuilder;
import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * 广告页面
 */
public class BannerHolder implements Holder<PandaNews>{
    /**
     * Set by createView and reused by every UpdateUI call on this holder.
     */
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Height keeps a 750 by 382 ratio. For a 1080-pixel-wide display, 1080*382/750 = 550 after
        // integer division. Multiplying before dividing avoids losing the fraction early.
        int height= (width*382 / 750);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, PandaNews data) {
        // newsImageName and newsImage are split on ";" as parallel lists, so the position of the
        // name "16-9.jpg" picks the matching URL. When that name is absent, indexOf gives -1, the
        // array access throws, and the catch block takes over.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(data.getNewsImageName().split(";")));
        // 优先显示 16-9 图片，找不到时退回第一张
        try {
            // The image loads only when NetworkUtil.showPic allows it; otherwise the view keeps
            // what it showed before.
            if(NetworkUtil.showPic(context)){
                ImageLoader.getInstance()
                        .displayImage(data.getNewsImage().split(";")[list.indexOf("16-9.jpg")].toString(), imageView, PandaBaseBuilder
                                .displayImageOptions);
            }

        } catch (Exception e) {
            // For names "a.jpg;16-9.jpg" the try block uses URL index 1. For "a.jpg;b.jpg" indexOf
            // is -1, so this branch loads URL index 0.
            if(NetworkUtil.showPic(context)){
                ImageLoader.getInstance()
                        .displayImage(data.getNewsImage().split(";")[0], imageView, PandaBaseBuilder
                                .displayImageOptions);
            }

        }
    }
}
