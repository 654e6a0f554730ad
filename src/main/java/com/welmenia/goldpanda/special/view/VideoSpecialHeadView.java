/*
 * Header that shows a cover image and title over a video player and starts playback when the play
 * button is tapped. setUrl must be called before play is tapped, because the click hands the
 * stored url to the player and also wires the full-screen listener. setImageUrl and setTitle fill
 * the cover, and setWH sizes the player. Tapping play hides the cover image and title and shows
 * the player; the back button is passed to the player's onBack.
 */
package com.welmenia.goldpanda.special.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.utils.KPicassoUtils;
import com.teltezo.baselibrary.view.VVideoPlayer;

public class VideoSpecialHeadView extends RelativeLayout implements View.OnClickListener {


    private ImageView btn_back;
    private ImageView btn_play;
    private VVideoPlayer video_player;
    private ImageView image;
    private TextView title;
    /**
     * Set by setUrl and read only when play is tapped; it is null until setUrl runs.
     */
    private String url;

    public VideoSpecialHeadView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSpecialHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSpecialHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_special_video_headview, this, true);
        btn_back = findViewById(R.id.custom_video_detail_btn_back);
        btn_play = findViewById(R.id.custom_video_detail_play_btn);
        btn_play.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        video_player = findViewById(R.id.custom_video_detail_player);
        image = findViewById(R.id.custom_video_detail_img);
        title = findViewById(R.id.custom_video_detail_title);
        video_player.setVideoLayout(3, 0);
        video_player.setKeepScreenOn(true);

    }

    public void setUrl(String mUrl, VVideoPlayer.OnFullScreenListener listener) {
        this.url = mUrl;
        video_player.setOnFullScreenListener(listener);
    }

    public void setImageUrl(String url) {
        // The cover loads through the shared Picasso wrapper, resized to 960x180 and
        // center-cropped. The same default image shows while loading and on failure.
        KPicassoUtils.get()
                .placeImage(url)
                .placeholder(R.mipmap.icon_defailt_big)
                .error(R.mipmap.icon_defailt_big)
                .resize(960, 180)
                .centerCrop()
                .into(image);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Takes pixel sizes. It writes them into the player's existing layout params and sets the
     * params again so the new size is applied.
     */
    public void setWH(int w, int h) {
        ViewGroup.LayoutParams layoutParams = video_player.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        video_player.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_video_detail_btn_back:
                if (video_player != null && video_player.onBack()) {
                }
                break;
            case R.id.custom_video_detail_play_btn:
                // Playback is marked as on-demand rather than live before the stored URI is set.
                video_player.setIsLive(false);
                video_player.setVideoURI(url);
                video_player.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
