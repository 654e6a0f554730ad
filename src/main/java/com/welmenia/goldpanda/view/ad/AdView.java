/*
 * Shows one image advertisement for a post and opens its link when tapped. loadDatas finds the
 * column id, either the one passed in or the one read from the post fetched from the news API, and
 * then getAdvList requests ads for the "app_post_info_after_ad" slot. The first entry of the
 * result is bound to the title and image, and an empty result hides the whole view. setHW should
 * be called before the ad arrives, because the width and height it stores are the resize target
 * for the image load.
 */
package com.welmenia.goldpanda.view.ad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.bean.AdvertisingInfo;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.welmenia.goldpanda.net.APINewsClient;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.util.List;

/**
 * 广告，只处理图片形式
 */
public class AdView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG ="AdView" ;
	private ImageView custom_ad_img;
	private TextView custom_ad_title;
	private Context context;
	private AdvertisingInfo advertisingInfo;
	private String post_id;
	private int width;
	private int height;

	public AdView(Context context) {
		super(context);
		initView(context);
	}

	public AdView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_ad_view,this,true);
		custom_ad_img = (ImageView) findViewById(R.id.custom_ad_img);
		custom_ad_title = (TextView) findViewById(R.id.custom_ad_title);
		custom_ad_img.setOnClickListener(this);
	}

	/**
	 * The image is 30 less than the given width, with height at a fixed ratio; for example
	 * animWidth 750 gives 720 wide and (int)(720*0.41870505) = 301 high.
	 */
	public void setHW(int animWidth) {
		ViewGroup.LayoutParams params = custom_ad_img.getLayoutParams();
		params.width = animWidth-30;
		params.height = (int) ((animWidth-30)*0.41870505f);
		height = params.height;
		width = params.width;
		custom_ad_img.setLayoutParams(params);
	}

	/**
	 * An empty or null column_id costs one extra request to fetch the post and read its column id;
	 * otherwise the ad request goes out directly.
	 */
	public void loadDatas(String column_id,String post_id){
		this.post_id = post_id;
		if(TextUtils.isEmpty(column_id)){
			APINewsClient.get().getNewsInfo(context, post_id, new KCallback.KNetCallback<BaseMediaItem>() {
				@Override
				public void onSuccess(BaseMediaItem mediaItem) {
					String column_id = mediaItem.getColumn_id();
					getAdvList(column_id);
				}
			});
		}else{
			getAdvList(column_id);
		}
	}

	public void getAdvList(String column_id){
		APIClient.get().getAdvList(context, "app_post_info_after_ad", 1, column_id, new KCallback.KNetCallback<List<AdvertisingInfo>>() {
			@Override
			public void onSuccess(List<AdvertisingInfo> advertisingInfos) {
				// A null or empty list hides this view entirely, so no blank ad area is left in
				// the page.
				if(advertisingInfos==null||advertisingInfos.size()==0){
					setVisibility(GONE);
				}else {
					setVisibility(VISIBLE);
					// Only the first ad in the list is ever shown and kept for the click handler.
					advertisingInfo = advertisingInfos.get(0);
					String title = advertisingInfo.getTitle();
					String content = advertisingInfo.getMedia_content();
					String type = advertisingInfo.getMedia_type();
					// Ads whose media type is not "image" leave the view visible but set neither
					// title nor image.
					if(TextUtils.equals("image",type)) {
						custom_ad_title.setText(title);
						// The resize uses the size stored by setHW; centerCrop fills that box, and
						// the default icon shows while loading and on failure.
						KPicassoUtils.get().placeImage(content).resize(width, height).centerCrop()
								.placeholder(R.mipmap.icon_defailt_big).error(R.mipmap.icon_defailt_big)
								.into(custom_ad_img);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.custom_ad_img:{
				// Taps before an ad has loaded, or on an ad without a URL, do nothing.
				if(advertisingInfo==null|| TextUtils.isEmpty(advertisingInfo.getAd_url())){
					return;
				}
				String title = advertisingInfo.getTitle();
				WebViewActivity.show(context,title,advertisingInfo.getAd_url(),"");
			}break;

		}
	}

}
