/*
 * Shows one banner page. The serialized BannerInfo travels through the arguments set by
 * newInstance, onCreateView reads it back after inflating the layout, and initView binds the
 * image, title and extra text from it. An optional target size is kept in plain fields, not in the
 * arguments bundle, and decides how the image is sized.
 */
package com.teltezo.baselibrary.view.BannerView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.bean.BaseMediaItem;

/**
 * 图片轮播的单页Fragment
 */

public class KLanternSlidesFragment extends KBaseFragment {

    /**
     * Bundle key under which newInstance stores the banner and onCreateView reads it back.
     */
    private static final String KEY_CONTENT = "BannerFragment:Banner";

    /**
     * Target image height and width in pixels. -1 means unset, and both must be above zero for
     * initView to take the custom-size path.
     */
    private int h = -1;
    private int w = -1;

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public static Fragment newInstance(BannerInfo banner){
        KLanternSlidesFragment fragment = new KLanternSlidesFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_CONTENT, banner);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The sizes go through the setters after creation, so initView sees them only if this runs
     * before the view is created.
     */
    public static Fragment newInstance(BannerInfo banner, int w, int h){
        KLanternSlidesFragment fragment = (KLanternSlidesFragment) KLanternSlidesFragment.newInstance(banner);
        fragment.setH(h);
        fragment.setW(w);
        return fragment;
    }

    private BannerInfo banner;
    private ImageView imageView;
    private TextView title;
    private ImageView imgplay;
    private TextView extra;

    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.teltezo_module_view_lantern_slides_item);

        // get banner content
        Bundle bundle = getArguments();
        banner = (BannerInfo)bundle.getSerializable(KEY_CONTENT);
        // With no banner in the arguments, initView is skipped and the inflated layout stays
        // unbound.
        if(banner != null){
            // init view
            initView();
        }
    }

    private void initView(){
        imageView = (ImageView)findViewById(R.id.teltezo_lantern_slides_item_image);
        imgplay = (ImageView)findViewById(R.id.teltezo_lantern_slides_item_play);
        extra = (TextView)findViewById(R.id.teltezo_lantern_slides_item_extra);
        title = (TextView)findViewById(R.id.teltezo_lantern_slides_item_title);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerView.post(banner);
            }
        });

        // When both sizes are positive, the view itself is resized and Picasso decodes to exactly
        // w by h with a centre crop, so the bitmap matches the view.
        if(h>0 && w>0){
            ViewGroup.LayoutParams para = imageView.getLayoutParams();
            para.height = h;
            para.width = w;
            imageView.setLayoutParams(para);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(banner.getUrl())){
                Picasso.with(getContext()).load(banner.getUrl())
                        .resize(w,h)//修改分辨率
                        .centerCrop()
                        .placeholder(R.mipmap.icon_defailt_big)//设置占位资源
                        .error(R.mipmap.icon_defailt_big)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            }
        }else {
            // Otherwise the view keeps its layout size and the bitmap is decoded at 706 by 398.
            // With RGB_565 at two bytes per pixel, that is 706 × 398 × 2 = 561,976 bytes.
            if (!TextUtils.isEmpty(banner.getUrl())){
                Picasso.with(getContext()).load(banner.getUrl())
                        .resize(706, 398)//修改分辨率
                        .centerCrop()
                        .placeholder(R.mipmap.icon_defailt_big)//设置占位资源
                        .error(R.mipmap.icon_defailt_big)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            }
        }

        // title and extra are null-checked because a layout may omit them. An empty name leaves
        // the title as the layout defines it.
        if(title!=null&&!TextUtils.isEmpty(banner.getName())){
            title.setText(banner.getName());
        }

        // extra is made visible only when there is text for it.
        if(extra!=null&&!TextUtils.isEmpty(banner.getExtra())){
            extra.setVisibility(View.VISIBLE);
            extra.setText(banner.getExtra());
        }
        Object object = banner.getTag();
        if(object instanceof BaseMediaItem){
            BaseMediaItem tag = ((BaseMediaItem)object);
            tag.getPost_type();
        }
    }

}
